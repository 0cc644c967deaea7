/*
 * Taps the soft key areas, the screen centre and a menu row to show that touches act like keys:
 * yes to sound, on to the menu, a row chosen and opened, then back.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TouchTest {
  @Test
  public void tapsOnRowsAndSoftKeyAreasActLikeKeys() {
    Host.start();
    Host.tap(50, 305);
    Host.until("the title", () -> Host.state() == 2 && Host.i("currentMusic") == 8);
    assertEquals(1, Host.i("soundOn"));
    Host.tap(120, 160);
    Host.until("the main menu", () -> Host.state() == 3);
    // The y value is 10, plus four rows of 35, plus 17 more, which lands inside menu row 4.
    Host.tap(120, 10 + 35 * 4 + 17);
    Host.until("the best scores row", () -> Host.i("menuCursor") == 4);
    Host.tap(50, 305);
    Host.until("best scores", () -> Host.state() == 100);
    Host.tap(190, 305);
    Host.until("the main menu", () -> Host.state() == 3);
  }
}

/*
 * Walks the main menu with keys: the rows wrap, each row opens its screen and leads back, help
 * pages turn, and the sound setting is saved on leaving.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.media.Player;

import org.junit.Test;

public class MenuTest {
  /**
   * Waits for the cursor instead of asserting at once, and fails after 15 s if it never reaches
   * the row.
   */
  private static void cursorAt(int row) {
    Host.until("menu row " + row, () -> Host.i("menuCursor") == row);
  }

  @Test
  public void rowsWrapOpenTheirScreensAndComeBack() {
    Host.mainMenu();
    cursorAt(0);
    Host.key(Host.FIRE);
    cursorAt(1);
    assertEquals("continue with nothing saved only moves the cursor", 3, Host.state());
    Host.key(Host.UP);
    Host.key(Host.UP);
    // Two UPs from row 1 pass row 0 and wrap to row 6.
    cursorAt(6);
    Host.key(Host.DOWN);
    cursorAt(0);
    // Rows 1-5 open the screens 19, 17, 16, 100 and 18; SOFT_RIGHT brings each back to the menu.
    int[] screens = {19, 17, 16, 100, 18};
    for (int row = 1; row <= 5; row++) {
      Host.key(Host.DOWN);
      cursorAt(row);
      Host.press(Host.FIRE, screens[row - 1]);
      Host.press(Host.SOFT_RIGHT, 3);
    }
    // SOFT_RIGHT on the main menu goes back to the title.
    Host.press(Host.SOFT_RIGHT, 2);
  }

  @Test
  public void helpTurnsItsFourteenPagesAndWraps() {
    Host.mainMenu();
    Host.set("menuCursor", 3);
    Host.press(Host.FIRE, 16);
    // LEFT on page 0 wraps to the last page, 13; key 54, the digit 6, turns forward.
    Host.key(Host.LEFT);
    Host.until("the last page", () -> Host.i("menuIndex") == 13);
    Host.key(Host.RIGHT);
    Host.until("the first page", () -> Host.i("menuIndex") == 0);
    Host.key(54);
    Host.until("the second page", () -> Host.i("menuIndex") == 1);
    Host.press(Host.SOFT_RIGHT, 3);
  }

  @Test
  public void soundSettingFlipsStopsTheTuneAndIsSaved() throws Exception {
    Host.mainMenu();
    Host.until("the menu tune", () -> ((Player) Host.get("player")).getState() == Player.STARTED);
    Host.set("menuCursor", 2);
    Host.press(Host.FIRE, 17);
    Host.key(Host.UP);
    Host.until("sound off", () -> Host.i("soundOn") == 0);
    assertNotEquals(Player.STARTED, ((Player) Host.get("player")).getState());
    Host.press(Host.SOFT_RIGHT, 3);
    // Leaving the setting wrote soundOn 0 to slot 0.
    assertEquals(0, Host.savedSlot(0));
    Host.set("menuCursor", 2);
    Host.press(Host.FIRE, 17);
    // Sound is turned back on before the end, because the MIDlet and its settings carry over to
    // the tests that follow in this JVM.
    Host.key(Host.DOWN);
    Host.until("sound on", () -> Host.i("soundOn") == 1);
    Host.press(Host.SOFT_RIGHT, 3);
  }
}

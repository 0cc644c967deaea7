/*
 * Sets a known value in each field, saves them, and replaces the canvas by calling the MIDlet's
 * suspendScreen and resumeScreen. It then checks that the new canvas loads every value back and
 * that continue resumes the saved level.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

public class RecordsTest {
  @Test
  public void aNewCanvasReadsBackWhatWasSavedAndContinuesTheLevel() throws Exception {
    Host.mainMenu();
    Host.set("gameMode", 1);
    Host.set("level", 5);
    Host.set("hasSavedGame", 1);
    Host.set("bestLevelModeScore", 123);
    Host.set("bestArcadeScore", 456);
    Host.set("bombLevel", 3);
    Host.set("menuCursor", 2);
    Host.press(Host.FIRE, 17);
    // UP in the sound setting turns sound off, hence the 0 expected in slot 0; leaving the setting
    // saves every slot.
    Host.key(Host.UP);
    Host.press(Host.SOFT_RIGHT, 3);

    Object old = Host.canvas();
    Object midlet = Host.midlet().midlet;
    for (String step : new String[] {"suspendScreen", "resumeScreen"}) {
      Method m = midlet.getClass().getMethod(step);
      m.invoke(midlet);
    }
    Host.until("a new canvas", () -> Host.canvas() != null && Host.canvas() != old);
    String[] slots = Host.SLOTS;
    int[] saved = {0, 1, 5, 1, 123, 456, 3};
    for (int slot = 0; slot < slots.length; slot++)
      assertEquals(slots[slot], saved[slot], Host.i(slots[slot]));

    Host.toMainMenu(false);
    // FIRE on row 0, continue, goes straight to play at the saved level 5 now that hasSavedGame is
    // 1.
    Host.press(Host.FIRE, 8);
    assertEquals(5, Host.i("level"));
    assertEquals(30, Host.i("arcadeProgress"));
  }
}

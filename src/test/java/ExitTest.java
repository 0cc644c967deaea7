/*
 * Checks that choosing the main menu's last row ends the MIDlet and leaves the music player not
 * playing.
 */
import static org.junit.Assert.assertNotEquals;

import javax.microedition.media.Player;

import org.junit.Test;

public class ExitTest {
  @Test
  public void theExitRowStopsTheSoundAndEndsTheMidlet() {
    Host.mainMenu();
    // The player is fetched first, because once the canvas stops being the current screen Host.get
    // has nothing to read from.
    Player player = (Player) Host.get("player");
    Host.key(Host.UP);
    // From row 0, UP wraps to row 6, the exit row.
    Host.until("the exit row", () -> Host.i("menuCursor") == 6);
    Host.key(Host.FIRE);
    Host.until("the MIDlet's end", () -> !"Midlet".equals(Host.midlet().midlet.getClass().getName()));
    assertNotEquals(Player.STARTED, player.getState());
  }
}

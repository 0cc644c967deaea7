/*
 * Accepts sound at the prompt and checks that the title follows with all images loaded
 * (loadProgress 143) and the title tune, music 8, playing. It reads the player's sequencer field
 * to check that a MIDI device is open.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.sound.midi.Sequencer;

import org.junit.Test;

public class LoadingTest {
  @Test
  public void soundOnLoadsEveryImageAndStartsTheTitleTune() {
    Host.start();
    Host.press(Host.SOFT_LEFT, 2);
    assertEquals(1, Host.i("soundOn"));
    assertEquals(143, Host.i("loadProgress"));
    Host.until("the title tune", () -> Host.i("currentMusic") == 8 && ((Player) Host.get("player")).getState() == Player.STARTED);
    Sequencer sequencer = (Sequencer) Host.get(Host.get("player"), "sequencer");
    assertTrue("the tune has a sound device", sequencer != null && sequencer.isOpen());
  }
}

/*
 * After launch, checks that the splash shows first and hands over to the game canvas at its sound
 * prompt, state 200.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
  @Test
  public void splashHandsOverToTheSoundPrompt() {
    Host.launch();
    Host.until("the splash", () -> "SplashCanvas".equals(Host.current()));
    Host.until("the game canvas", () -> Host.canvas() != null);
    Host.until("the sound prompt", () -> Host.state() == 200);
    assertEquals(200, Host.state());
  }
}

/*
 * Runs the app lifecycle: the first start shows a splash canvas, whose thread then calls
 * suspendScreen and resumeScreen to build a fresh PunyuCanvas, and later starts just show that
 * canvas. Every method except startApp first compares a guard field with the matching
 * SplashCanvas.checkValues entry and returns without acting on a mismatch.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet
{
  private PunyuCanvas screen;
  public static int initialized = 0;
  public static int guard8 = 0x2b4b;
  public static int guard9 = 0x9a59;
  public static int guard10 = 0x3df1;
  public static int guard11 = 0x408b;
  public static int guard12 = 0xa503;
  public static int guard13 = 0xf423;

  protected void startApp()
  {
    // Only the very first start launches the splash; every later start shows the kept screen.
    if(initialized == 0)
    {
      new SplashCanvas(this).startLoop();
      initialized ++;
    }
    else
      this.showScreen();
  }

  protected void pauseApp()
  {
    if (!(guard11 == SplashCanvas.checkValues[11]))
      return;

    if(this.screen != null)
      this.screen.openMenu();
  }

  protected void destroyApp(boolean b)
  {
    if (!(guard9 == SplashCanvas.checkValues[9]))
      return;

  }

  public void releaseScreen()
  {
    if (!(guard13 == SplashCanvas.checkValues[13]))
      return;

    this.screen = null;
  }

  public void showScreen()
  {
    if (!(guard10 == SplashCanvas.checkValues[10]))
      return;

    // A screen is built only when none exists, so releaseScreen followed by showScreen forces a
    // new PunyuCanvas.
    if(this.screen == null)
    {
      this.screen = new PunyuCanvas(this);
      Display.getDisplay(this).setCurrent(this.screen);
    }
    else
      Display.getDisplay(this).setCurrent(this.screen);
  }

  public void suspendScreen()
  {
    if (!(guard9 == SplashCanvas.checkValues[9]))
      return;

    this.releaseScreen();
  }

  public void resumeScreen()
  {
    if (!(guard9 == SplashCanvas.checkValues[9]))
      return;

    this.showScreen();
  }
}

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator headless, as the host itself loads it, and drives it with
 * key codes and taps. The game's classes live in the host's class loader, so their fields and
 * methods are reached by reflection.
 */
final class Host {
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

  private Host() {
  }

  /** Starts the MIDlet once per JVM. */
  static void launch() {
    if (midlet() == null)
      Headless.main(new String[] {"--rms", "memory", "--appclasspath", "target/classes", "Midlet"});
  }

  /** Starts the MIDlet and waits for the game canvas on its sound prompt. */
  static void start() {
    launch();
    until("the sound prompt", () -> canvas() != null && state() == 200);
  }

  /** The class name of the current screen, or null. */
  static String current() {
    Object current = midlet() == null || display() == null ? null : display().getCurrent();
    return current == null ? null : current.getClass().getName();
  }

  /** From the sound prompt, sound on or off, through loading and the title to the main menu. */
  static void toMainMenu(boolean sound) {
    start();
    key(sound ? SOFT_LEFT : SOFT_RIGHT);
    until("the title", () -> state() == 2);
    key(FIRE);
    until("the main menu", () -> state() == 3);
  }

  static MIDletAccess midlet() {
    return MIDletBridge.getMIDletAccess();
  }

  static DisplayAccess display() {
    return midlet().getDisplayAccess();
  }

  /** The game canvas when it is the current screen, else null. */
  static Object canvas() {
    return "PunyuCanvas".equals(current()) ? display().getCurrent() : null;
  }

  static int state() {
    return (Integer) get("state");
  }

  static void key(int code) {
    display().keyPressed(code);
    display().keyReleased(code);
  }

  static void tap(int x, int y) {
    display().pointerPressed(x, y);
    display().pointerReleased(x, y);
  }

  static Object get(String name) {
    return get(canvas(), name);
  }

  static Object get(Object target, String name) {
    try {
      return field(target.getClass(), name).get(target);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  static int i(String name) {
    return (Integer) get(name);
  }

  static void set(String name, Object value) {
    try {
      field(canvas().getClass(), name).set(canvas(), value);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** Calls the canvas's method of that name that takes as many arguments. */
  static Object call(String name, Object... args) {
    try {
      for (Method m : canvas().getClass().getDeclaredMethods())
        if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
          m.setAccessible(true);
          return m.invoke(canvas(), args);
        }
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
    throw new AssertionError("no method " + name);
  }

  private static Field field(Class<?> type, String name) throws NoSuchFieldException {
    Field f = type.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  /** Waits up to 15 s for the condition, then fails naming what was awaited. */
  static void until(String what, Callable<Boolean> condition) {
    long end = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < end) {
      try {
        if (condition.call())
          return;
      } catch (Exception e) {
        // not there yet
      }
      sleep(20);
    }
    fail("waited in vain for " + what);
  }

  static void sleep(int ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}

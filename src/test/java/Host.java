/*
 * Starts the game headless once per JVM and gives every test one way in to it. All lookups go
 * through canvas(), which returns the game canvas only while it is the current screen, so get,
 * set, i, ints and call throw while another screen shows. Tests drive the game with key and tap,
 * each of which sends a press and a release to the display. They then block on until, which polls
 * a condition and treats any exception as not met yet. The navigation helpers chain: play calls
 * mainMenu, which calls start, which calls launch. Because the one MIDlet lives on across tests,
 * mainMenu resets the menu fields that an earlier test left behind.
 */
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.rms.RecordStore;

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
  /**
   * Arrows, fire and soft keys are sent by these negative codes; digits are sent by their
   * character codes, such as 53 for 5.
   */
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
  /** The saved settings, in the order of their slots in the record. */
  static final String[] SLOTS = {"soundOn", "gameMode", "level", "hasSavedGame", "bestLevelModeScore", "bestArcadeScore", "bombLevel"};

  private Host() {
  }

  /** Starts the MIDlet once per JVM. */
  static void launch() {
    // midlet() stays non-null once a MIDlet is running, so later calls return at once; --rms
    // memory keeps the record store in memory.
    if (midlet() == null)
      Headless.main(new String[] {"--rms", "memory", "--appclasspath", "target/classes", "Midlet"});
  }

  /** Starts the MIDlet and waits for the game canvas, on its sound prompt the first time. */
  static void start() {
    launch();
    // state() throws while no canvas is current, and until counts that as false; the -1 check then
    // waits for the canvas to leave state -1.
    until("the game canvas", () -> canvas() != null && state() != -1);
  }

  /** The class name of the current screen, or null. */
  static String current() {
    Object current = midlet() == null || display() == null ? null : display().getCurrent();
    return current == null ? null : current.getClass().getName();
  }

  /** From the sound prompt, sound on or off, through loading and the title to the main menu. */
  static void toMainMenu(boolean sound) {
    start();
    // SOFT_LEFT answers yes to sound and SOFT_RIGHT answers no; with sound on, the wait also
    // covers the start of the title tune, music 8.
    key(sound ? SOFT_LEFT : SOFT_RIGHT);
    until("the title and its tune", () -> state() == 2 && (!sound || i("currentMusic") == 8));
    key(FIRE);
    until("the main menu", () -> state() == 3);
  }

  /** The main menu: through the sound prompt with sound on the first time, later straight there. */
  static void mainMenu() {
    start();
    // State 200 is the sound prompt, which only a canvas that has just started shows.
    if (state() == 200) {
      toMainMenu(true);
      return;
    }
    set("pauseMenuOpen", false);
    set("menuCursor", 0);
    // Setting the state through the canvas's own setState, instead of with keys, leaves whatever
    // screen an earlier test ended on, with the pause menu shut and the cursor on row 0.
    call("setState", 3);
    until("the main menu", () -> state() == 3);
  }

  /** From the main menu, a new game in level mode (row 0) or arcade mode (row 1), waiting for play. */
  static void play(int modeRow) {
    mainMenu();
    // Row 1 opens the mode choice, state 19, whose rows start with level mode.
    key(DOWN);
    press(FIRE, 19);
    for (int row = 0; row < modeRow; row++)
      key(DOWN);
    key(FIRE);
    until("play", () -> state() == 8 && i("phase") == 1);
  }

  /** Lays a board of kinds 1-3 with no square, the cursor at column 3, row 3. */
  static int[][] board() {
    int[][] pieces = ints("pieces");
    int[][] cellStates = ints("cellStates");
    boolean[][] specials = (boolean[][]) get("specials");
    int[][] visited = ints("visited");
    for (int x = 0; x < 7; x++)
      for (int y = 0; y < 6; y++) {
        // Neighbours across and down always differ in kind, and each 2x2 block holds the sums s,
        // s+1, s+1, s+2, so kinds such as 1,2,2,3 at columns 0-1, rows 0-1 never make a square.
        pieces[x][y] = 1 + (x + y) % 3;
        cellStates[x][y] = 0;
        specials[x][y] = false;
        visited[x][y] = 0;
      }
    // Kind 10 with cell state 13 marks the cursor's cell, which matches the cursorX and cursorY
    // set below.
    pieces[3][3] = 10;
    cellStates[3][3] = 13;
    set("cursorX", 3);
    set("cursorY", 3);
    // markMatches rebuilds the links from the new layout; the returned array is the canvas's own,
    // so tests edit the live board through it.
    call("markMatches");
    return pieces;
  }

  /** Sets the target queue to these kinds, none of them hit yet. */
  static void targets(int... kinds) {
    // Only the first kinds.length entries are written; later entries keep their old values but lie
    // past targetCount.
    int[] targets = (int[]) get("targets");
    boolean[] hit = (boolean[]) get("targetHit");
    for (int i = 0; i < kinds.length; i++) {
      targets[i] = kinds[i];
      hit[i] = false;
    }
    set("targetCount", kinds.length);
  }

  /** The int in that slot of record 1 of the game's record store. */
  static int savedSlot(int slot) throws Exception {
    // Passing false creates no store, so this throws RecordStoreNotFoundException until the game
    // has saved once.
    RecordStore store = RecordStore.openRecordStore("record", false);
    byte[] record = store.getRecord(1);
    store.closeRecordStore();
    // Each slot is a 4-byte big-endian int, so slot 4 is read from bytes 16-19.
    return new DataInputStream(new ByteArrayInputStream(record, 4 * slot, 4)).readInt();
  }

  static int[][] ints(String name) {
    return (int[][]) get(name);
  }

  static MIDletAccess midlet() {
    return MIDletBridge.getMIDletAccess();
  }

  static DisplayAccess display() {
    return midlet().getDisplayAccess();
  }

  /** The game canvas when it is the current screen, else null. */
  static Object canvas() {
    // Null while a splash, a form or any other screen is current, which makes the field helpers
    // below throw.
    return "PunyuCanvas".equals(current()) ? display().getCurrent() : null;
  }

  static int state() {
    return (Integer) get("state");
  }

  static void key(int code) {
    display().keyPressed(code);
    display().keyReleased(code);
  }

  /** Presses the key and waits for the state it leads to. */
  static void press(int code, int target) {
    key(code);
    // The 50 ms pause that until takes after success lets the key's handler finish before the next
    // key arrives.
    until("state " + target, () -> state() == target);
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
      // getDeclaredField looks only at the object's own class and not its superclasses;
      // setAccessible reaches private fields.
      return field(target.getClass(), name).get(target);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  static int i(String name) {
    // Unboxes the value, so the field must hold an int; any other type throws ClassCastException.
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
      // The first declared method with that name and argument count is taken; Method.invoke
      // unboxes Integer and Boolean arguments for int and boolean parameters and returns a
      // primitive result boxed.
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

  /**
   * Waits up to 15 s for the condition, then fails naming what was awaited. A short pause after
   * it lets the handler that met it finish, as a player's next key would.
   */
  static void until(String what, Callable<Boolean> condition) {
    // The deadline is checked only between polls, so a condition that is slow to evaluate can run
    // past 15 s.
    long end = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < end) {
      try {
        if (condition.call()) {
          sleep(50);
          return;
        }
      } catch (Exception e) {
        // not there yet
      }
      // Polls every 20 ms.
      sleep(20);
    }
    fail("waited in vain for " + what);
  }

  static void sleep(int ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      // Restores the interrupt flag that Thread.sleep cleared, so the caller's thread still sees
      // it.
      Thread.currentThread().interrupt();
    }
  }
}

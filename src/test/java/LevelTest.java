/*
 * Plays level and arcade games through real key presses and checks each step through the canvas's
 * fields. Each test starts play with Host.play and lays the board with Host.board or square. It
 * then waits on the phase: 1 while play awaits a move, 3 while pieces clear, 4 while they drop and
 * 5 during a bomb blast. It also waits on the state: 8 for play, 10 when a level is cleared, 12
 * for game over.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class LevelTest {
  /** Four pieces of kind 0 that a move of the cursor down turns into a square at columns 3-4, rows 2-3. */
  private static int[][] square() {
    int[][] pieces = Host.board();
    // With the cursor at (3,3), a move down swaps it with (3,4) and brings that 0 up to (3,3),
    // which completes the square; markMatches then relinks the edited board.
    pieces[3][2] = pieces[4][2] = pieces[4][3] = pieces[3][4] = 0;
    Host.call("markMatches");
    return pieces;
  }

  private static boolean boardFull() {
    // Kind 11 marks an empty cell, so the board is full once none is left.
    for (int[] column : Host.ints("pieces"))
      for (int piece : column)
        if (piece == 11)
          return false;
    return true;
  }

  @Test
  public void introStartsTheTimerAndMovesSwapButStopAtTheEdge() {
    Host.play(0);
    assertEquals(1, Host.i("timerRunning"));
    int used = Host.i("elapsedTime");
    Host.until("time to run", () -> Host.i("elapsedTime") > used);
    assertEquals("each tick at level 0 uses 50 and a penalty of 1", 0, Host.i("elapsedTime") % 51);
    int[][] pieces = Host.board();
    int above = pieces[3][2];
    Host.key(Host.UP);
    Host.until("the move to settle", () -> Host.i("cursorY") == 2 && Host.i("phase") == 1);
    assertEquals(10, pieces[3][2]);
    assertEquals(above, pieces[3][3]);
    // Key code 50, the digit 2, moves the cursor up just as UP does.
    Host.key(50);
    Host.until("row 1", () -> Host.i("cursorY") == 1 && Host.i("phase") == 1);
    Host.key(Host.UP);
    Host.until("row 0", () -> Host.i("cursorY") == 0 && Host.i("phase") == 1);
    // From row 0, UP does nothing: after 300 ms the cursor, phase and cell are as they were.
    Host.key(Host.UP);
    Host.sleep(300);
    assertEquals(0, Host.i("cursorY"));
    assertEquals(1, Host.i("phase"));
    assertEquals(10, pieces[3][0]);
  }

  @Test
  public void aSquareClearsScoresRefundsTimeAndRefills() {
    Host.play(0);
    square();
    Host.targets(0, 1);
    // Starting from 20000 used leaves room for the refund to show.
    Host.set("elapsedTime", 20000);
    Host.key(Host.DOWN);
    Host.until("the clear", () -> Host.i("phase") == 3);
    assertEquals(4, Host.i("clearCount"));
    assertEquals(4, Host.i("score"));
    // 4 pieces give back 1000, the front target another 7% of 36000
    assertTrue(Host.i("elapsedTime") <= 20000 - 1000 - 2520 + 200);
    Host.until("the drop", () -> Host.i("phase") == 4);
    // The front target 0, once hit, leaves the queue and target 1 moves to the front.
    assertEquals(1, Host.i("targetCount"));
    assertEquals(1, ((int[]) Host.get("targets"))[0]);
    Host.until("the refill", () -> Host.i("phase") == 1 && boardFull());
  }

  @Test
  public void aSecondTargetHitInTheSamePassKeepsItsHit() {
    Host.play(0);
    int[][] pieces = square();
    // A second square, of kind 1 at columns 0-1, rows 0-1, hits a target in the same pass as the
    // kind-0 square.
    pieces[0][0] = pieces[1][0] = pieces[0][1] = pieces[1][1] = 1;
    Host.call("markMatches");
    Host.targets(1, 0);
    Host.key(Host.DOWN);
    Host.until("the drop", () -> Host.i("phase") == 4);
    assertEquals(1, Host.i("targetCount"));
    // After the front target 1 leaves, target 0 moves up and keeps the hit it earned in that pass.
    assertEquals(0, ((int[]) Host.get("targets"))[0]);
    assertTrue(((boolean[]) Host.get("targetHit"))[0]);
  }

  @Test
  public void clearingTheLastTargetClearsTheLevelAndStartsTheNext() {
    Host.play(0);
    square();
    Host.targets(0);
    // Clearing the only target leads to state 10; FIRE there starts level 1.
    Host.press(Host.DOWN, 10);
    Host.key(Host.FIRE);
    Host.until("the next level's play", () -> Host.state() == 8 && Host.i("phase") == 1);
    assertEquals(1, Host.i("level"));
  }

  @Test
  public void arcadeReplacesAClearedTarget() {
    Host.play(1);
    // Arcade keeps a queue of eight targets and replaces a cleared one, so the count stays 8 while
    // arcadeProgress counts the hit.
    assertEquals(8, Host.i("targetCount"));
    square();
    ((int[]) Host.get("targets"))[0] = 0;
    Host.key(Host.DOWN);
    Host.until("the drop", () -> Host.i("phase") == 4);
    assertEquals(8, Host.i("targetCount"));
    assertEquals(1, Host.i("arcadeProgress"));
  }

  @Test
  public void bombsBlastAroundTheCursorOnlyWhenHeld() {
    Host.play(0);
    Host.board();
    // With no bombs held, FIRE changes neither the phase nor the score.
    Host.key(Host.FIRE);
    Host.sleep(300);
    assertEquals(1, Host.i("phase"));
    assertEquals(0, Host.i("score"));
    Host.set("bombCount", 1);
    // Key 53, the digit 5, sets off a held bomb at the cursor (3,3), which marks its four
    // orthogonal neighbours.
    Host.key(53);
    Host.until("the blast", () -> Host.i("phase") == 5);
    assertEquals(4, Host.i("clearCount"));
    int[][] cellStates = Host.ints("cellStates");
    // The AND is 1 only if all four cells have bit 0 set and share no other bit.
    assertEquals(1, cellStates[2][3] & cellStates[4][3] & cellStates[3][2] & cellStates[3][4]);
    assertEquals(16, Host.i("score"));
    assertEquals(0, Host.i("bombCount"));
    Host.until("the refill", () -> Host.i("phase") == 1 && boardFull());
  }

  @Test
  public void runningOutOfTimeEndsTheGameAndKeepsTheBest() throws Exception {
    Host.play(0);
    Host.board();
    Host.set("score", 57);
    // Elapsed time at the limit ends the game.
    Host.set("elapsedTime", Host.i("timeLimit"));
    Host.until("game over", () -> Host.state() == 12);
    // Greying is done when the last cell, column 6, row 5, turns to kind 9.
    Host.until("the grey board", () -> Host.ints("pieces")[6][5] == 9);
    Host.press(Host.SOFT_RIGHT, 3);
    // The best is kept as 570, ten times the score of 57 set above, and is written to slot 4 of
    // the record.
    assertEquals(570, Host.i("bestLevelModeScore"));
    assertEquals(570, Host.savedSlot(4));
  }

  @Test
  public void pauseMenuRowsComeBackAndTheHostPausesPlay() throws Exception {
    Host.play(0);
    Host.press(Host.SOFT_LEFT, 9);
    // Pause rows 0-2 open the sound setting, help and best scores screens; SOFT_RIGHT from each
    // returns to the pause menu, state 9.
    int[] screens = {17, 16, 100};
    for (int row = 0; row < 3; row++) {
      for (int down = 0; down < row; down++)
        Host.key(Host.DOWN);
      Host.press(Host.FIRE, screens[row]);
      Host.press(Host.SOFT_RIGHT, 9);
    }
    int used = Host.i("elapsedTime");
    Host.sleep(300);
    // No time is used while the game is paused.
    assertEquals(used, Host.i("elapsedTime"));
    Host.press(Host.SOFT_RIGHT, 8);

    Object canvas = Host.canvas();
    // The host's pause sends a running game to the pause menu; the canvas is held so it can still
    // be read after it stops being current.
    Host.midlet().pauseApp();
    Host.until("the host's pause", () -> Host.state() == 9);
    Host.press(Host.SOFT_RIGHT, 8);
    Host.display().setCurrent(new Form("other"));
    Host.until("another screen", () -> Host.canvas() == null);
    // While another screen hides it, the canvas stops its music.
    assertFalse((Boolean) Host.get(canvas, "bgmPlaying"));
    Host.midlet().startApp();
    Host.until("the game again", () -> Host.canvas() != null);
    assertSame(canvas, Host.canvas());
    // On return the same canvas is shown, still paused.
    assertEquals(9, Host.state());
    Host.key(Host.UP);
    // UP then FIRE in the pause menu leads to the title, state 2.
    Host.press(Host.FIRE, 2);
  }
}

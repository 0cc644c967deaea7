/*
 * Calls the canvas's rule methods directly while the main menu shows, on a board from Host.board
 * that holds no square. The setup zeroes the score, chain, bomb and time fields, sets bomb level 1
 * and a time limit of 36000, and leaves a single target of kind 6, so results depend only on each
 * test's own edits. Tests change cells through the live pieces array and run markMatches after
 * their edits so the links fit the new layout.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on, called on the running canvas while it rests on the main menu. */
public class RulesTest {
  /**
   * The canvas's own board, so writes here change the game's state.
   */
  private int[][] pieces;

  @Before
  public void mainMenuAndAPlainBoard() {
    Host.mainMenu();
    pieces = Host.board();
    for (String field : new String[] {"clearCount", "chainCount", "score", "level", "gameMode", "bombCount",
        "bombScoreThreshold", "bombLevelProgress", "elapsedTime"})
      Host.set(field, 0);
    Host.set("bombLevel", 1);
    Host.set("timeLimit", 36000);
    Host.targets(6);
  }

  /** Kind 0 at columns 1-2, rows 1-2. */
  private void square() {
    pieces[1][1] = pieces[2][1] = pieces[1][2] = pieces[2][2] = 0;
  }

  private int links(int x, int y) {
    return Host.ints("links")[x][y];
  }

  @Test
  public void squaresAreFoundThroughTheirLinkBits() {
    // The plain board has no square.
    assertFalse((Boolean) Host.call("findMatch"));
    square();
    pieces[5][0] = 7;
    Host.call("markMatches");
    // The top-left cell (1,1) carries bits 2 and 4 and the bottom-right cell (2,2) carries bits 1
    // and 8; around item 7 at (5,0), the left neighbour gets 32, the right 16 and the one below
    // 128.
    assertEquals(6, links(1, 1) & 6);
    assertEquals(9, links(2, 2) & 9);
    assertEquals(32, links(4, 0) & 32);
    assertEquals(16, links(6, 0) & 16);
    assertEquals(128, links(5, 1) & 128);
    Host.ints("cellStates")[2][1] = 1;
    Host.call("markMatches");
    // Marking (2,1) as clearing removes bit 2 from (1,1), so bit 2 ties a cell to its right
    // neighbour.
    assertEquals("a cell being cleared is no partner", 0, links(1, 1) & 2);
    Host.ints("cellStates")[2][1] = 0;
    Host.call("markMatches");
    assertTrue((Boolean) Host.call("findMatch"));
    // After findMatch reports the square, the links at (1,1) read 0.
    assertEquals(0, links(1, 1));
  }

  @Test
  public void aClearSpreadsThroughLinksAndItems() {
    square();
    // (3,1), of kind 0, touches the square's (2,1); item 7 at (1,3) sits below (1,2); wildcard 8
    // at (0,1) sits beside (1,1).
    pieces[3][1] = 0;
    pieces[1][3] = 7;
    pieces[0][1] = 8;
    Host.call("markMatches");
    Host.call("checkClears");
    assertEquals("square, linked piece and item 7", 6, Host.i("clearCount"));
    assertEquals(1, Host.ints("cellStates")[3][1]);
    assertEquals(1, Host.ints("cellStates")[1][3]);
    assertEquals("the wildcard takes the lower of its tied neighbours", 1, pieces[0][1]);
    // The wildcard is changed rather than cleared, with cell state 4 instead of the 1 of the
    // cleared cells.
    assertEquals(4, Host.ints("cellStates")[0][1]);
    assertEquals(3, Host.i("phase"));
  }

  @Test
  public void aSpecialColourTakesEveryPieceOfItsKind() {
    square();
    pieces[5][4] = 0;
    ((boolean[][]) Host.get("specials"))[1][1] = true;
    Host.call("markMatches");
    Host.call("checkClears");
    assertEquals(5, Host.i("clearCount"));
    assertEquals(1, Host.ints("cellStates")[5][4]);
  }

  @Test
  public void onlyTheFrontTargetCountsUnlessInAChain() {
    Host.targets(2, 0);
    boolean[] hit = (boolean[]) Host.get("targetHit");
    Host.set("gameMode", 1);
    Host.set("arcadeProgress", 0);
    // With no chain only the front target, kind 2, can be hit, so the kind-0 target in slot 1
    // stays unhit.
    Host.call("countTarget", 0);
    assertFalse(hit[1]);
    Host.set("chainCount", 1);
    Host.call("countTarget", 0);
    assertTrue(hit[1]);
    // Only the chained hit counts towards arcadeProgress.
    assertEquals(1, Host.i("arcadeProgress"));
  }

  @Test
  public void scoreGrowsWithLevelAndChainAndEarnsBombs() {
    square();
    Host.set("level", 5);
    Host.set("chainCount", 1);
    Host.call("markMatches");
    Host.call("checkClears");
    // Worked: 8 + 8/4 = 10.
    assertEquals("8 for the square at level 5, a quarter more as the second link", 10, Host.i("score"));

    Host.set("level", 0);
    Host.set("score", 600);
    Host.set("clearCount", 4);
    Host.set("bombLevelProgress", 199);
    // From a score of 600, four cleared pieces and a bomb level progress of 199, one call gives
    // two bombs, moves the threshold to 500, raises the bomb level to 2 and resets its progress.
    Host.call("updateBombs");
    assertEquals(2, Host.i("bombCount"));
    assertEquals(500, Host.i("bombScoreThreshold"));
    assertEquals(2, Host.i("bombLevel"));
    assertEquals(0, Host.i("bombLevelProgress"));

    Host.set("bombCount", 10);
    Host.set("score", 2000);
    Host.call("updateBombs");
    assertEquals("at most 10 bombs", 10, Host.i("bombCount"));
    // The threshold still follows the score, to 1800, while the count stays capped.
    assertEquals(1800, Host.i("bombScoreThreshold"));
  }

  /**
   * Returns how many cells markNeighbors marks around the cursor at that bomb level.
   */
  private int blast(int level, int x, int y) {
    Host.set("clearCount", 0);
    Host.set("bombLevel", level);
    Host.set("cursorX", x);
    Host.set("cursorY", y);
    Host.call("markNeighbors");
    return Host.i("clearCount");
  }

  @Test
  public void blastsStayOnTheBoard() {
    // Level 1 marks the four orthogonal neighbours, of which only two lie on the board at the
    // corner (0,0).
    assertEquals(4, blast(1, 3, 3));
    assertEquals(2, blast(1, 0, 0));
    assertEquals(26, blast(10, 3, 2));
    // Level 10 marks 26 cells from (3,2) but only 9 from the corner.
    assertEquals(9, blast(10, 0, 0));
    assertEquals("beyond level 10 the rows above, beside and below", 13, blast(11, 6, 5));
  }

  private void dropAll() {
    // Repeats dropColumns until it returns false, at most 10 times, so a board that never settles
    // cannot hang the test.
    for (int pass = 0; pass < 10 && (Boolean) Host.call("dropColumns"); pass++) {
    }
  }

  @Test
  public void piecesFallPastTheCursorWhichKeepsItsCell() {
    int[] column = pieces[3].clone();
    // Column 3 now reads column[0], column[1], the cursor 10 at row 2, column[2], an empty 11 at
    // row 4, then column[5].
    pieces[3][3] = column[2];
    pieces[3][2] = 10;
    pieces[3][4] = 11;
    Host.set("cursorY", 2);
    int above = pieces[5][4];
    pieces[5][5] = 11;
    dropAll();
    // The cursor keeps row 2 while the pieces fall past it: column[2] to row 4, column[1] to row 3
    // and column[0] to row 1, with row 0 refilled so no 11 remains.
    assertEquals(10, pieces[3][2]);
    assertEquals(column[0], pieces[3][1]);
    assertEquals(column[1], pieces[3][3]);
    assertEquals(column[2], pieces[3][4]);
    assertEquals(column[5], pieces[3][5]);
    assertEquals(above, pieces[5][5]);
    for (int[] col : pieces)
      for (int piece : col)
        assertTrue(piece != 11);

    // Second case: the cursor at row 0 with an empty cell right below it.
    pieces[3][2] = column[2];
    pieces[3][0] = 10;
    pieces[3][1] = 11;
    Host.set("cursorY", 0);
    dropAll();
    assertEquals("a cursor in row 0 keeps it", 10, pieces[3][0]);
    // The gap under the cursor is filled with an ordinary piece, one of kind below 10.
    assertTrue(pieces[3][1] < 10);
  }

  @Test
  public void timeIsUsedOnlyInPlayAndRefundsStopAtZero() {
    Host.set("timerRunning", 1);
    Host.set("elapsedTime", 5000);
    // At the main menu, advanceTimer leaves the time alone even with the timer running.
    Host.call("advanceTimer");
    assertEquals(5000, Host.i("elapsedTime"));
    Host.call("refundTime", 1000);
    assertEquals(4000, Host.i("elapsedTime"));
    // refundTime keeps the time from before the refund in previousElapsed.
    assertEquals(5000, Host.i("previousElapsed"));
    Host.call("refundTime", 9000);
    // A refund larger than the time used stops at 0.
    assertEquals(0, Host.i("elapsedTime"));
  }

  @Test
  public void recordSlotsKeepTheirOrder() throws Exception {
    String[] slots = Host.SLOTS;
    for (int slot = 0; slot < slots.length; slot++)
      Host.set(slots[slot], slot == 0 ? 1 : 300 + slot);
    Host.call("saveRecords");
    for (int slot = 0; slot < slots.length; slot++) {
      assertEquals(slots[slot], slot == 0 ? 1 : 300 + slot, Host.savedSlot(slot));
      // Zeroing each field means only loadRecords can bring its value back.
      Host.set(slots[slot], 0);
    }
    Host.call("loadRecords");
    for (int slot = 0; slot < slots.length; slot++)
      assertEquals(slots[slot], slot == 0 ? 1 : 300 + slot, Host.i(slots[slot]));
  }

  @Test
  public void aTuneThatEndedPlaysAgain() {
    Host.set("soundOn", 1);
    // Sound 9 is started, left to end and close, then started again.
    Host.call("playSound", 9, 1);
    Host.until("the tune's end", () -> ((Player) Host.get("player")).getState() == Player.CLOSED);
    Host.call("playSound", 9, 1);
    assertEquals(Player.STARTED, ((Player) Host.get("player")).getState());
  }
}

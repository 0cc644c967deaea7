/*
 * Runs a tile-matching puzzle on a MIDP Canvas. A background thread (run) loads images, advances
 * the game clock about every 100 ms and requests repaints, while paint dispatches on state and,
 * during play, steps the board through its phases. Key and pointer handlers change screens through
 * setState, which keeps a two-step history and does each state's entry work, such as building a
 * board, saving records or starting music. In play a cursor cell swaps places with its neighbours;
 * markMatches writes equal-neighbour bits into links, checkClears finds 2x2 squares, and floodFill
 * gathers every linked cell into clearX/clearY, after which clear, drop and refill repeat until no
 * square is left. Score, bombs, targets and the time bar live in shared fields, and sound, mode,
 * level, saved-game flag, best scores and bomb level persist in a single RecordStore record.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The state values used below are 200 for the sound prompt, 1 for loading, 2 for the title, 3 for
 * the main menu, 7 for the level intro, 8 for play, 9 for pause, 10 when targets run out, 11 when
 * that screen is leaving, 12 when time runs out, 16 for help, 17 for sound, 18 for contact, 19 for
 * the mode choice and 100 for best scores; each is named by what the code does on entry and in
 * paint.
 */
public class PunyuCanvas extends Canvas implements Runnable, GameConstants {
	/**
	 * hideNotify clears this flag, and the next key or tap on the title or main menu then restarts
	 * the title music and sets it again.
	 */
	private boolean bgmPlaying = true;
	private Thread gameThread;

	/**
	 * Help text that drawHelpPage shows five lines per page. keyPressed works out the page count
	 * from the array length, so lines can be added or removed here without other changes.
	 */
	String[] helpLines = { " - 游戏规则 -  ", " 基本按键操作：", "通过上/下/左/右", "方向键来移动脚丫", "光标的同时来移动", "所在位置的人物，", "让屏幕上四个颜色",
			"相同的人物相连形", "成一个正方形。", "这样一来这个形成", "正方形的四个人物", "就会做出动作，逃", "离屏幕。", "如果有其它相同并", "且与形成正方形的",
			"四个人物相连接的，", "那么这些人物也会", "同时逃离。", "过关模式：", "游戏区域上方最左", "边有一个人物形象，", "这就是提示玩家要",
			"将游戏区域内与这", "个人物相同的人物", "消去，之后新的人", "物又会从中出现，", "这就需要玩家继续", "将其消去，直到消",
			"完就会过关。", "注意，一旦时间槽", "变空游戏就会失败。", "街机模式：", "与过关模式的玩法,", "基本相同，不同的", "就是,不断的会有新",
			"的人物出现，这需", "要玩家不断将其消", "去。", "注意，一旦时间槽", "变空游戏就会失败。", "炸弹系统：", "屏幕上方有个炸弹，",
			"连锁消去人物形象，", "可以点燃引线，", "然后使用炸弹，", "通过按方向键中间", "的确认键来释放炸", "弹，此时光标周围",
			"的人物就会被炸去。", "玩家达成的连锁次", "数越多，炸弹的引", "线上的火苗会越来", "越大。炸弹威力就", "会越高，能释放炸",
			"弹的次数会越多。", "附加物品：", "如问号，彩色星星，", "金色人物都有不同", "的功能，期待您的", "发现。",
			" - 操作方法 - ", "移动：方向键或", "数字键2,4,6,8", "炸弹：中间键/5", "左软键：", "游戏中呼出菜单或",
			"确认功能。", "右软键:返回上级。" };
	/**
	 * Per-tick clock increments that selectStepDelta chooses by play phase. stepBase is also the
	 * amount stepAccum must gather before advanceTimer adds the level penalty. resetLevelParams
	 * sets all of them.
	 */
	private int stepBase;
	private int stepMoving;
	private int stepMovingSpecial;
	private int stepDropping;
	private int stepClearing;
	private int stepBombing;
	/**
	 * Multiplies the per-level time limit in buildBoard and checkClears; with 4, level 0 gets
	 * 36000.
	 */
	private int timeMultiplier;
	/**
	 * Time given back per cleared cell is 50 times this value, which is 250 with the default of 5.
	 */
	private int clearTimeFactor;
	private boolean disabledOption;
	private boolean showBlastSquare;
	private boolean enabledOption;
	int level;
	int chainCount;
	/**
	 * Sub-state of play: 1 waits for input, 2 finishes a cursor move, 3 animates a clear, 4 drops
	 * and refills columns, 5 shows a bomb blast, and 0 lies between steps.
	 */
	int phase;
	int animTick;
	/**
	 * The increment that advanceTimer adds on the next tick, picked by selectStepDelta.
	 */
	int stepDelta;
	int menuCursor;
	int menuIndex;
	int blinkFrame;
	/**
	 * Set at random by drawTarget and cleared after five frames or when a clear starts.
	 */
	boolean blinking;
	boolean timeWarning;
	/**
	 * Column and row of the cursor; pieces holds 10 there.
	 */
	int cursorX;
	int cursorY;
	/**
	 * Where the cursor was before the last move. drawGameScene uses it to draw the moving piece
	 * halfway between the two cells.
	 */
	int prevCursorX;
	int prevCursorY;
	// board is 7 columns by 6 rows
	int[][] pieces = new int[7][6];
	/**
	 * Per-cell marks for drawing and clearing: 0 idle, 1 being cleared, 3 the top-left origin of a
	 * found square, 2 its other three cells, 4 a wildcard that took a kind, 5 the two cells of a
	 * cursor move, and 13 the cursor or an emptied cell. markMatches links only cells in state 0.
	 */
	int[][] cellStates = new int[7][6];
	/**
	 * Link bits: 2 and 1 mean the cell equals its neighbour one column right or left, 4 and 8 one
	 * row down or up; 32 and 64 mark an item or other non-colour value to the right or below, and
	 * 16 and 128 mark an item to the left or above.
	 */
	int[][] links = new int[7][6];
	/**
	 * A special colour piece, drawn with the +10 image set; clearing it sweeps every piece of its
	 * kind.
	 */
	boolean[][] specials = new boolean[7][6];
	/**
	 * Clear progress per cell: 0 untouched, 1 queued by expandCell, 2 taken by floodFill or
	 * addCell.
	 */
	int[][] visited = new int[7][6];
	/**
	 * Queue of cells to clear, with clearCount valid entries; 42 is the number of board cells.
	 */
	int[] clearX = new int[42];
	int[] clearY = new int[42];
	int clearCount;
	/**
	 * Target kinds in order. targets[0] is the one drawn in the corner, and the first square of a
	 * chain can match only that one.
	 */
	int[] targets = new int[100];
	/**
	 * Marks targets hit by the current clear. drawGameBoard removes the first marked one when the
	 * clear animation ends.
	 */
	boolean[] targetHit = new boolean[100];
	int targetCount;
	int menuTick;
	int animStep;
	boolean pausedFlag;
	/**
	 * Bombs in stock (capped at 10 by updateBombs), blast size level (1-10), and cleared cells
	 * counted toward the next bomb level.
	 */
	int bombCount;
	int bombLevel;
	int bombLevelProgress;
	/**
	 * In arcade mode the level is arcadeProgress / 6. Target hits add 1, and each batch of more
	 * than 100 cleared cells adds 3.
	 */
	int arcadeProgress;
	int arcadeClearCount;
	/**
	 * 0 is the mode with a fixed target list that ends the level when emptied; 1 is arcade, whose
	 * target list is refilled.
	 */
	int gameMode;
	/**
	 * The bar empties and the game ends when elapsedTime reaches timeLimit. Both are in the same
	 * units that advanceTimer adds.
	 */
	int timeLimit;
	int elapsedTime;
	/**
	 * elapsedTime just before the last refund or restart, so the phase-3 bar can slide from the
	 * old value to the new one.
	 */
	int previousElapsed;
	/**
	 * 1 while the clock may advance; advanceTimer also needs state 8 and phase 1 or 2.
	 */
	int timerRunning;
	int score;
	/**
	 * Score already turned into bombs; updateBombs raises it by scorePerBomb for each bomb earned.
	 */
	int bombScoreThreshold;
	/**
	 * A key pressed during a move, replayed by drawGameScene when the move ends.
	 */
	int pendingKey;
	/**
	 * 0 left, 1 right, 2 up, 3 down, set by keyPressed before moveCursorTo.
	 */
	int moveDirection;
	/**
	 * The cell on the far side of the cursor from the direction of the last move; trailValid is
	 * false when that cell lies off the board.
	 */
	boolean trailValid;
	int trailX;
	int trailY;
	/**
	 * Per-column drop animation data from dropColumns: rows to repaint (0 to dropHeight-1), the
	 * first and last row that slide, and whether the column moves at all this step.
	 */
	int[] dropHeight = new int[7];
	int[] dropTop = new int[7];
	int[] dropBottom = new int[7];
	int[] dropExtra = new int[7];
	boolean[] columnDropping = new boolean[7];
	/**
	 * True when dropColumns put a new piece in any row 0. Its return value tells drawGameBoard to
	 * keep dropping.
	 */
	boolean newPieceAdded;
	/**
	 * 1 once a board has been built (setState 7), persisted so the main menu can offer to
	 * continue.
	 */
	private int hasSavedGame = 0;
	/**
	 * Chain labels for the current clear: board position and chain count of each square from the
	 * second one on, up to 10.
	 */
	int comboCount;
	int[] comboX = new int[10];
	int[] comboY = new int[10];
	int[] comboValue = new int[10];
	/**
	 * 1 plays music and effects, 0 keeps silent; saved in record slot 0.
	 */
	private int soundOn = 1;
	private static final int[][] FRAME_OFFSETS = { { 0, 13, 28, 45, 63, 89 }, { 13, 15, 16, 18, 25, 27 } };
	private static final int[][] ICON_POSITIONS = { { 61, 70, 90, 90, 84 }, { 49, 70, 75, 57, 54 } };
	private static final int[][] TAB_OFFSETS = { { 0, 27, 54 }, { 27, 27, 24 } };
	private static final int[][] BADGE_POSITIONS = { { 42, 49, 54, 60, 54 }, { 40, 45, 28, 25, 34 } };
	/**
	 * Row 2 serves as sprite widths in the offset tables below and row 3 as sprite heights in
	 * drawLevelSlide.
	 */
	private static final int[][] TEXT_SPRITE_METRICS = { { 0, 33, 64, 97, 127, 160, 192 }, { 0, 0, 0, 0, 0, 0, 0 },
			{ 33, 31, 33, 30, 34, 30, 31 }, { 42, 34, 42, 39, 37, 33, 34 } };
	private static final int[][] SMALL_TAB_OFFSETS = { { 0, 25, 51 }, { 25, 25, 24 } };
	/**
	 * Font.getFont(0, 0, 0) is the system face, plain style, medium size; size 8 is small.
	 */
	protected final Font mediumFont = Font.getFont(0, 0, 0);
	protected final Font smallFont = Font.getFont(0, 0, 8);
	private final int offsetX = 0;
	private final int offsetY = 0;

	String statusText;

	/**
	 * Current screen state plus two steps of history for setState(1000). -1 lasts until run has
	 * loaded the first images.
	 */
	protected int state = -1;
	protected int previousState;
	protected int olderState;
	protected MIDlet midlet;
	/**
	 * Clock increments gathered toward stepBase; each time it passes, advanceTimer adds the level
	 * penalty once.
	 */
	private int stepAccum = 0;
	boolean pressedFlag = false;
	int titleIndex = 0;
	private boolean pauseMenuOpen = false;
	private int pauseCursor;
	private int unusedCounter = 0;
	private boolean unusedFlag = false;
	String caption;
	protected final Font menuFont = mediumFont;
	/**
	 * One menu row is the font height plus 4 px. menuTop centres six rows in 240 px.
	 */
	protected final int lineHeight = menuFont.getHeight() + 4;
	protected final int menuTop = (240 - lineHeight * 6) / 2;
	private int reservedValue = 0;
	private Image[] bigPunyuImages = new Image[14];
	private Image[] punyuImages = new Image[20];
	private Image[] thinPunyuImages = new Image[16];
	private Image[] logoImages = new Image[4];
	private Image[] bgSmallImages = new Image[18];
	private Image[] splashImages = new Image[3];
	private Image[] textImages = new Image[24];
	private Image[] bombImages = new Image[7];
	Image spareImage;
	Image[] titleLogoImages = new Image[3];
	Image titlePunyu;
	Image titleSky;
	Image[] textAniImages = new Image[4];
	Image gameOverImage;
	Image numBigImage;
	Image numsImage;
	Image numsBoldImage;
	Image lianjiImage;
	Image[] timerImages = new Image[3];
	private int loadPercent = 0;
	private int loadProgress;
	private int bestLevelModeScore;
	private int bestArcadeScore;
	private RecordStore recordStore;
	/**
	 * One player shared by all instances. playMidi closes it before building the next one.
	 */
	private static Player player;
	protected int soundIndex = -1;
	/**
	 * The tune and loop count last requested, so playSound can restart the existing player instead
	 * of building a new one.
	 */
	int currentMusic = 0;
	int currentLoops = 1;
	private final int bigPunyuCount = 14;
	private final int punyuCount = 20;
	/**
	 * The two cells of the previous move, whose state 5 moveCursorTo resets to 0 on the next move.
	 */
	int lastFromRow = 0;
	int lastFromCol = 0;
	int lastMovedRow = 0;
	int lastMovedCol = 0;
	/**
	 * Step counter of the 27-step title animation, and the kind or pair of kinds it shows.
	 */
	int introStep = 0;
	int randomPick = 0;
	private final int textIndent = 15;
	private final int lineGap = (103 - mediumFont.getHeight() * 5) / 6;
	private final int cellInset = 13;
	private final int rowPitch = 33;
	/**
	 * Left edges of sprites laid edge to edge around a horizontally centred sprite, built from the
	 * widths in TEXT_SPRITE_METRICS row 2.
	 */
	private final int[] titleSlideOffsets = new int[] { 0,
			(SCREEN_WIDTH - TEXT_SPRITE_METRICS[2][2]) / 2 - TEXT_SPRITE_METRICS[2][0] - TEXT_SPRITE_METRICS[2][1],
			(SCREEN_WIDTH - TEXT_SPRITE_METRICS[2][2]) / 2 - TEXT_SPRITE_METRICS[2][1],
			(SCREEN_WIDTH - TEXT_SPRITE_METRICS[2][2]) / 2,
			(SCREEN_WIDTH + TEXT_SPRITE_METRICS[2][2]) / 2 + 1,
			(SCREEN_WIDTH + TEXT_SPRITE_METRICS[2][2]) / 2 + TEXT_SPRITE_METRICS[2][3] + 1 };

	private final int[] itemSlideOffsets = new int[] {
			(SCREEN_WIDTH - TEXT_SPRITE_METRICS[2][6]) / 2 - TEXT_SPRITE_METRICS[2][5] - TEXT_SPRITE_METRICS[2][4],
			(SCREEN_WIDTH - TEXT_SPRITE_METRICS[2][6]) / 2 - TEXT_SPRITE_METRICS[2][5],
			(SCREEN_WIDTH - TEXT_SPRITE_METRICS[2][6]) / 2,
			(SCREEN_WIDTH + TEXT_SPRITE_METRICS[2][6]) / 2 + 1,
			(SCREEN_WIDTH + TEXT_SPRITE_METRICS[2][6]) / 2 + TEXT_SPRITE_METRICS[2][2] + 1 };

	/**
	 * For each of the five slide steps, the TEXT_SPRITE_METRICS column whose height drawLevelSlide
	 * uses.
	 */
	private final int[] slideFrames = new int[] { 4, 5, 6, 2, 3 };
	int slideIndex = 0;
	int slideOffset = 0;
	int slideTick = 0;
	/**
	 * 99 matches none of 0, -1 or 1, so drawLevelSlide's first pass in that stage falls to its
	 * else branch and starts the cycle at 0.
	 */
	int slideDir = 99;
	/**
	 * Vertical positions of the two halves of the game-over image.
	 */
	int gameOverTopY = 0;
	int gameOverBottomY = 0;
	private int pauseTimer = 0;
	Random random = new Random();
	int randomCounter = 0;

	// every method bails out early unless its guard value matches the shared table
	public static int guard0 = 29728;
	public static int guard1 = 24511;
	public static int guard2 = 16343;
	public static int guard3 = 19680;
	public static int guard4 = 22032;
	public static int guard5 = 25002;
	public static int guard6 = 51242;
	public static int guard7 = 62571;

	/**
	 * Called by MIDP when the canvas leaves the screen. Clearing bgmPlaying lets the next key or
	 * tap on the title or main menu restart the music, and openMenu pauses only when play is
	 * running.
	 */
	protected void hideNotify() {
		if (guard3 != SplashCanvas.checkValues[3]) {
			return;
		} else {
			bgmPlaying = false;
			stopSound();
			openMenu();
			return;
		}
	}

	/**
	 * Only the playing state (8) pauses. pauseMenuOpen makes help, sound and records return to the
	 * pause menu instead of the main menu.
	 */
	public void openMenu() {
		if (guard0 != SplashCanvas.checkValues[0]) {
			return;
		} else {
			if (state == 8) {
				pauseMenuOpen = true;
				setState(9);
			}
			return;
		}
	}

	/**
	 * Full-screen mode is set first so drawing covers the whole display. Records load before the
	 * thread starts, so soundOn, level and the saved-game flag are ready for the first screens.
	 */
	public PunyuCanvas(Midlet midlet) {
		super.setFullScreenMode(true);
		this.midlet = midlet;
		loadRecords();
		state = -1;
		if (gameThread == null) {
			gameThread = new Thread(this);
			gameThread.start();
		}
	}

	/**
	 * Stops the player, waits 500 ms, then tells the MIDlet it has finished. Nothing is saved
	 * here, so any records that must persist have to be written before this call.
	 */
	void exitGame() {
		if (guard0 != SplashCanvas.checkValues[0]) {
			return;
		} else {
			stopSound();
			sleep(500);

			midlet.notifyDestroyed();
			return;
		}
	}

	/**
	 * A normal change shifts state into previousState and previousState into olderState; 1000
	 * steps back one. Example: in state 8, setState(9) gives state 9 with previous 8, and
	 * setState(1000) gives state 8 again. The switch below does entry work; states without a case
	 * only change the value.
	 */
	protected void setState(int newState) {
		if (guard5 != SplashCanvas.checkValues[5]) {
			return;
		} else {
			// 1000 goes back to the previous state
			if (newState == 1000) {
				state = previousState;
				previousState = olderState;
			} else {
				olderState = previousState;
				previousState = state;
				state = newState;
			}

			switch (state) {
			// The title restarts its animation; music starts only if hideNotify has not suspended
			// it.
			case 2: {
				introStep = 0;
				if (bgmPlaying) {
					playSound(8, 255);
				}
				break;
			}
			case 3: {
				playSound(8, 255);
				menuTick = 0;
				break;
			}
			// A new board is built with the current level. The clock stays stopped until
			// drawTextAnim starts play, and the saved-game flag lets the menu offer to continue.
			case 7: {
				buildBoard();
				stopTimer();
				animStep = 0;
				animTick = 0;
				hasSavedGame = 1;
				break;
			}
			case 9: {
				pauseTimer = 0;
				pausedFlag = true;
				break;
			}
			// animStep 0 makes drawLevelSlide restart from its first frame; records are saved so
			// the level and best score persist.
			case 10: {
				animStep = 0;
				playSound(11, 1);
				saveRecords();
				break;
			}
			case 12: {
				playSound(12, 1);
				saveRecords();
				stopTimer();
				animStep = 0;
				break;
			}
			// The mode menu is the only menu that silences music on entry.
			case 19: {
				stopSound();
				break;
			}
			}
			return;
		}
	}

	/**
	 * Loads only what the sound prompt (state 200) draws, then loops forever. Loading, clock ticks
	 * and repaints all come from this thread; the game logic runs in paint.
	 */
	public void run() {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return;
		} else {
			int i = 0;

			loadImages("Logos.dat", logoImages, 0, 3, 0);

			titleSky = loadImage("titlesky");

			for (i = 0; i < 3; i++) {
				splashImages[i] = loadImage("S" + (i + 1));
			}

			state = 200;

			animTick = 0;

			while (true) {
				// The sound prompt enters state 1. loadAssets runs again on each pass until
				// loadProgress reaches 134. With every image loaded it ends at 143: it is set to
				// 83, then 16 single-image loads and fixed counts of 44 are added, so up to nine
				// failed single images still let the game continue.
				if (state == 1) {
					loadAssets();

					if (loadProgress >= 134) {
						resetLevelParams();
						setState(2);

						// Logo images are drawn only by the loading screen, so they are released
						// here.
						for (i = 0; i < 4; i++) {
							logoImages[i] = null;
						}
					}

					repaint();
				}

				// selectStepDelta first advances the clock with the stepDelta chosen on the
				// previous pass, then picks the next one.
				selectStepDelta();
				sleep(100);
				repaint();
			}
		}
	}

	/**
	 * Picks the clock increment for the next tick from the state and play phase. Outside play
	 * stepBase is used; in phase 2, stepMovingSpecial replaces stepMoving when the cursor cell's
	 * state is above 7.
	 */
	void selectStepDelta() {
		if (guard5 != SplashCanvas.checkValues[5]) {
			return;
		} else {
			advanceTimer();
			switch (state) {
			default:
				stepDelta = stepBase;
				break;
			case 8: {
				switch (phase) {
				default:
					stepDelta = stepBase;
					break;
				case 5:
					stepDelta = stepBombing;
					break;
				case 4:
					stepDelta = stepDropping;
					break;
				case 2: {
					stepDelta = stepMoving;
					if (cellStates[cursorX][cursorY] > 7) {
						stepDelta = stepMovingSpecial;
					}

					break;
				}
				case 3:
					stepDelta = stepClearing;
					break;
				}
				break;
			}
			case 2: {
				stepDelta = stepBase;
				break;
			}
			}
			return;
		}
	}

	/**
	 * Synchronized with startTimer, stopTimer and refundTime, because the key and paint thread
	 * reset the clock while this thread advances it.
	 */
	synchronized void advanceTimer() {
		if (guard7 != SplashCanvas.checkValues[7]) {
			return;
		} else {
			// Worked example, level 0 in phase 1: stepDelta 50 equals stepBase, so each tick
			// empties the accumulator and adds 50 + 1. In phase 2 with stepDelta 20 the
			// accumulator passes 50 about every third tick, adding 20, 20, 21, 20, 21. At level 5
			// the penalty is 11.
			int penalty = (level << 1) + 1;

			stepAccum += stepDelta;

			if (stepAccum >= stepBase) {
				stepAccum -= stepBase;
			} else {
				penalty = 0;
			}

			// The accumulator runs in every state, but elapsed time grows only while playing and
			// waiting for or finishing a move.
			if (timerRunning == 1 && state == 8) {
				if (phase == 1 || phase == 2) {
					elapsedTime += stepDelta + penalty;
				}
			}
			return;
		}
	}

	/**
	 * Also resets the clip to the full screen, so drawing that follows is not limited to an
	 * earlier region.
	 */
	private void clearScreen(Graphics graphics, int color) {
		if (guard5 != SplashCanvas.checkValues[5]) {
			return;
		} else {
			graphics.setColor(color);
			graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			return;
		}
	}

	/**
	 * Only 8 and 23 draw a left label and only 6, 7 and 9 a right one, anchored bottom-left (36)
	 * and bottom-right (40); any other value, such as -1, draws nothing on that side.
	 */
	void drawSoftKeys(Graphics graphics, int leftKey, int rightKey) {
		if (guard1 != SplashCanvas.checkValues[1]) {
			return;
		} else {
			graphics.setColor(16777215);
			graphics.setFont(smallFont);

			switch (leftKey) {
			case 8:
				drawSprite(graphics, leftKey, 10, 310, 36);
				break;
			case 23:
				drawSprite(graphics, leftKey, 10, 310, 36);
				break;
			}

			switch (rightKey) {
			case 7:
			case 9:
			case 6:
				drawSprite(graphics, rightKey, 230, 310, 40);
				break;
			}

			graphics.drawImage(bgSmallImages[6], SCREEN_WIDTH, SCREEN_HEIGHT, 40);
			return;
		}
	}

	/**
	 * A negative index draws nothing, which is how callers leave a slot blank.
	 */
	void drawSprite(Graphics graphics, int img, int x, int y, int anchor) {
		if (guard0 != SplashCanvas.checkValues[0]) {
			return;
		} else {
			if (img >= 0) {
				graphics.drawImage(textImages[img], x, y, anchor);
			}

			return;
		}
	}

	/**
	 * Decorations by panel number: 0 a top bar, 1 header ornaments, 2 a bottom bar, 3 nothing, 4 a
	 * frame around the board, 5 the strip under the labels of the play screen.
	 */
	private void drawPanel(Graphics graphics, int panel) {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return;
		} else {
			int j = 0;

			switch (panel) {
			case 0: {
				// 26 tiles 8 px apart from x 16, closed by an end piece anchored top-right at 230.
				for (j = 0; j < 26; j++) {
					graphics.drawImage(bgSmallImages[4], 16 + (j << 3), 17, 20);
				}

				graphics.drawImage(bgSmallImages[3], 230, 17, 24);
				break;
			}

			case 1: {
				graphics.drawImage(bgSmallImages[2], 20, 20, 20);
				graphics.drawImage(bgSmallImages[2], 97, 20, 20);
				graphics.drawImage(bgSmallImages[2], 174, 20, 20);
				graphics.drawImage(bgSmallImages[1], 58, 21, 20);
				graphics.drawImage(bgSmallImages[1], 137, 21, 20);
				break;
			}

			case 2: {
				for (j = 0; j < 26; j++) {
					graphics.drawImage(bgSmallImages[4], 16 + (j << 3), 289, 20);
				}

				break;
			}

			case 3:
				break;
			// The board covers x 32-206 and y 122-271 (7 by 6 cells of 25 px). The sides are drawn
			// rotated (Sprite transform 5) at x 31 and 207, and the top and bottom edges at y 120
			// and 272.
			case 4: {
				for (j = 0; j < 38; j++) {
					drawImageRegion(graphics, bgSmallImages[7], 31, 122 + (j << 2) - 2, 20, 5);
					drawImageRegion(graphics, bgSmallImages[7], 207, 122 + (j << 2) - 2, 20, 5);
				}

				for (j = 0; j < 44; j++) {
					graphics.drawImage(bgSmallImages[7], 32 + (j << 2) - 1, 120, 20);
					graphics.drawImage(bgSmallImages[7], 32 + (j << 2) - 1, 272, 20);
				}

				break;
			}

			// A left cap, a mirrored copy (transform 2) at x 144, and 14 tiles 8 px apart between
			// them.
			case 5: {
				graphics.drawImage(bgSmallImages[14], 24, 44, 20);
				drawImageRegion(graphics, bgSmallImages[14], 144, 44, 20, 2);

				for (j = 1; j < 15; j++) {
					graphics.drawImage(bgSmallImages[15], 24 + (j << 3), 44, 20);
				}

				break;
			}
			}

			return;
		}
	}

	/**
	 * Some states run game logic inside paint: state 8 goes through drawGameBoard, which advances
	 * the play phases, while 7, 10, 11 and 12 call drawGameScene, whose intro, slide and game-over
	 * animations advance animStep. Since run repaints about every 100 ms, these animations count
	 * frames.
	 */
	protected void paint(Graphics graphics) {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return;
		} else {

			switch (state) {
			case 1: {
				clearScreen(graphics, 16777215);
				drawSplash(graphics);
				break;
			}
			case 2: {
				drawTitleSky(graphics);
				drawTitleLogos(graphics);
				break;
			}
			case 3: {
				drawBackground(graphics);
				drawMainMenu(graphics, 0);
				drawSoftKeys(graphics, 8, 7);
				break;
			}
			// animTick is zeroed on every intro frame, so the fuse and bar animations hold still
			// until play starts.
			case 7: {
				animTick = 0;
				drawGameScene(graphics);
				break;
			}
			case 8:
				drawGameBoard(graphics);
				drawSoftKeys(graphics, 23, -1);
				break;
			case 9: {
				drawBackground(graphics);
				drawPauseMenu(graphics);
				drawSoftKeys(graphics, 8, 7);
				break;
			}
			case 10:
			case 11:
				drawGameScene(graphics);
				drawSoftKeys(graphics, -1, 9);
				break;
			case 12:
				drawGameScene(graphics);
				drawSoftKeys(graphics, -1, 6);
				break;
			case 16: {
				drawHelpPage(graphics);
				drawSoftKeys(graphics, -1, 7);
				break;
			}
			case 17: {
				drawSoundMenu(graphics);
				drawSoftKeys(graphics, 8, 7);
				break;
			}
			case 18: {
				drawContactPage(graphics);
				drawSoftKeys(graphics, -1, 7);
				break;
			}
			case 19: {
				drawModeMenu(graphics);
				drawSoftKeys(graphics, 8, 7);
				break;
			}
			case 100: {
				drawBestScores(graphics);
				drawSoftKeys(graphics, -1, 7);
				break;
			}
			// Sound prompt: key 6 or the left box turns sound on and key 7 or the right box turns
			// it off, both then starting to load.
			case 200: {
				graphics.drawImage(titleSky, 0, 0, 20);
				graphics.drawImage(splashImages[0], 120, 160, 33);
				graphics.drawImage(splashImages[1], 10, 310, 36);
				graphics.drawImage(splashImages[2], 230, 310, 40);
				break;
			}
			}

			return;
		}
	}

	/**
	 * Switches on the absolute key code, so negative device codes and the ASCII digit codes share
	 * one switch. As the cases below use them, 1/50 is up, 2/56 down, 3/52 left, 4/54 right, 5/53
	 * fire, 6 confirm or menu and 7 back.
	 */
	protected void keyPressed(int key) {
		if (guard7 != SplashCanvas.checkValues[7]) {
			return;
		} else {
			int code = Math.abs(key);

			// A key after hideNotify restarts the title music on the title or main menu and
			// re-arms bgmPlaying everywhere.
			if (!bgmPlaying) {
				if (state == 2 || state == 3) {
					playSound(8, 255);
				}

				bgmPlaying = true;
			}

			pressedFlag = false;

			switch (state) {
			default:
				break;
			case 7: {
				break;
			}
			case 10: {
				switch (code) {
				case 7:
				case 5:
					setState(11);
					break;
				}

				break;
			}
			case 12: {
				switch (code) {
				case 7:
				case 5:
					phase = 0;
					menuCursor = 0;
					stopTimer();
					saveRecords();
					animStep = 0;
					setState(3);

					break;
				}

				break;
			}
			case 0: {
				pressedFlag = true;
				break;
			}
			case 200: {
				switch (code) {
				case 6: {
					soundOn = 1;
					titleIndex = 0;
					state = 1;
					break;
				}
				case 7: {
					soundOn = 0;
					titleIndex = 0;
					state = 1;
					break;
				}
				}

				break;
			}
			case 2: {
				setState(3);
				menuCursor = 0;
				animStep = 0;
				bgmPlaying = true;
				break;
			}
			case 8: {
				// Key 6 pauses in any phase, before the phase switch looks at the key.
				if (code == 6 && state != 12) {
					pauseMenuOpen = true;
					setState(9);
					return;
				}

				// Moves and bombs are accepted only in phase 1. In phase 2 the key is held and
				// replayed when the move ends; other phases ignore keys.
				switch (phase) {
				case 1:
					switch (code) {
					case 1:
					case 50: {
						System.out.println("key2---g_nState = " + state);

						// Row 0 is the top, so up lowers cursorY. Moving up from row 3 sets the
						// trail to row 4; from row 5 there is no cell below, so the trail is
						// invalid.
						if (cursorY > 0) {
							moveDirection = 2;
							if (cursorY < 5) {
								trailValid = true;
								trailX = cursorX;
								trailY = cursorY + 1;
							} else {
								trailValid = false;
							}

							moveCursorTo(cursorX, cursorY - 1);
						}

						break;
					}
					case 2:
					case 56: {
						System.out.println("key8---g_nState = " + state);

						if (cursorY < 5) {
							moveDirection = 3;
							if (cursorY > 0) {
								trailValid = true;
								trailX = cursorX;
								trailY = cursorY - 1;
							} else {
								trailValid = false;
							}

							moveCursorTo(cursorX, cursorY + 1);
						}

						break;
					}
					case 3:
					case 52: {
						System.out.println("key4---g_nState = " + state);

						if (cursorX > 0) {
							moveDirection = 0;
							if (cursorX < 6) {
								trailValid = true;
								trailX = cursorX + 1;
								trailY = cursorY;
							} else {
								trailValid = false;
							}

							moveCursorTo(cursorX - 1, cursorY);
						}

						break;
					}
					case 4:
					case 54: {
						System.out.println("key6---g_nState = " + state);

						if (cursorX < 6) {
							moveDirection = 1;
							if (cursorX > 0) {
								trailValid = true;
								trailX = cursorX - 1;
								trailY = cursorY;
							} else {
								trailValid = false;
							}

							moveCursorTo(cursorX + 1, cursorY);
						}

						break;
					}
					case 5:
					case 53: {
						// Needs a bomb in stock. markNeighbors appends the blast pattern to the
						// clear queue and markMatches relinks the board. Score is 4 per blasted
						// cell plus a tenth of that per level: 8 cells at level 5 give 32 + 16 =
						// 48. Phase 5 plays the blast, then drawGameBoard passes the cells to the
						// phase-3 clear.
						if (bombCount > 0 && bombLevel > 0) {
							bombCount--;
							phase = 5;
							playSound(9, 1);
							animStep = 0;
							markNeighbors();
							markMatches();
							score += (clearCount << 2) + (clearCount << 2) * level / 10;
							updateBombs();
						}
						break;
					}
					}

					break;
				case 2: {
					pendingKey = code;
					break;
				}
				}

				break;
			}
			// The cursor wraps over four entries. Confirm opens sound, help or records with
			// pauseMenuOpen still set so they come back here, or quits to the title.
			case 9: {
				switch (code) {
				case 7: {
					pauseMenuOpen = false;
					setState(8);
					break;
				}
				case 2:
				case 56: {
					pauseCursor++;

					if (pauseCursor > 3) {
						pauseCursor = 0;
					}

					break;
				}
				case 1:
				case 50: {
					pauseCursor--;

					if (pauseCursor < 0) {
						pauseCursor = 3;
					}

					break;
				}
				case 6:
				case 5:
				case 53: {
					switch (pauseCursor) {
					case 0:
						setState(17);
						break;
					case 1:
						setState(16);
						break;
					case 2:
						setState(100);
						break;
					case 3: {
						pauseMenuOpen = false;
						pauseCursor = 0;
						quitToTitle();
						break;
					}
					}

					pauseCursor = 0;
					break;
				}
				}

				break;
			}
			// Five lines per page; the last page index is length / 5, minus one when the length
			// divides evenly. For example, 10 lines give pages 0-1 and 11 give 0-2. Left and right
			// wrap around.
			case 16: {
				switch (code) {
				case 3:
				case 52:
					menuIndex--;

					if (menuIndex < 0) {
						menuIndex = (helpLines.length % 5) == 0 ? (helpLines.length / 5 - 1) : helpLines.length / 5;
					}

					break;
				case 4:
				case 54:
					menuIndex++;

					if (menuIndex > ((helpLines.length % 5) == 0 ? (helpLines.length / 5 - 1) : helpLines.length / 5)) {
						menuIndex = 0;
					}

					break;
				case 7:
				case 5:
				case 53: {
					menuIndex = 0;

					if (pauseMenuOpen) {
						setState(9);
					} else {
						setState(3);
					}

					break;
				}
				}

				break;
			}
			// Up or down toggles sound, and turning it off stops the player at once. Leaving
			// saves, so the choice survives a restart.
			case 17: {
				switch (code) {
				case 7:
				case 5:
				case 53: {
					if (pauseMenuOpen) {
						setState(9);
					} else {
						setState(3);
					}

					saveRecords();
					break;
				}
				case 2:
				case 56:
				case 1:
				case 50: {
					if (soundOn == 0) {
						soundOn = 1;
					} else {
						soundOn = 0;
					}

					if (soundOn == 0) {
						stopSound();
					}

					break;
				}
				}

				break;
			}
			case 18: {
				switch (code) {
				case 7:
				case 5:
				case 53:
					setState(3);
					break;
				}

				break;
			}
			// The cursor wraps over seven items, 0 to 6.
			case 3: {
				switch (code) {
				case 7: {
					setState(2);
					break;
				}
				case 2:
				case 56: {
					menuCursor++;

					if (menuCursor > 6) {
						menuCursor = 0;
					}

					break;
				}
				case 1:
				case 50: {
					menuCursor--;

					if (menuCursor < 0) {
						menuCursor = 6;
					}

					break;
				}
				case 5:
				case 6:
				case 53: {
					switch (menuCursor) {
					// Continue works only once a board has been built; otherwise the cursor moves
					// to the new-game item and nothing opens.
					case 0: {
						if (hasSavedGame == 1) {
							startLevel();
						} else {
							menuCursor = 1;
						}

						break;
					}
					case 4:
						setState(100);
						break;
					case 2:
						setState(17);
						break;
					case 3:
						setState(16);
						break;
					case 1:
						setState(19);
						break;
					case 5:
						setState(18);
						break;
					case 6:
						exitGame();
						break;
					}

					// Reset after any choice, so help opens on page 0 and the mode menu on its
					// first item.
					menuIndex = 0;
					break;
				}
				}

				break;
			}
			// Three entries: 0 the target mode, 1 arcade, 2 back to the main menu.
			case 19: {
				switch (code) {
				case 1:
				case 50: {
					menuIndex--;

					if (menuIndex < 0) {
						menuIndex = 2;
					}

					break;
				}
				case 2:
				case 56: {
					menuIndex++;

					if (menuIndex > 2) {
						menuIndex = 0;
					}

					break;
				}
				case 5:
				case 6:
				case 53: {
					switch (menuIndex) {
					case 0: {
						gameMode = 0;
						startLevel();
						break;
					}
					case 1: {
						gameMode = 1;
						startLevel();
						break;
					}
					case 2: {
						setState(3);
						break;
					}
					}

					break;
				}
				case 7: {
					setState(3);
					break;
				}
				}

				break;
			}
			case 100: {
				switch (code) {
				case 5:
				case 7:
				case 53: {
					if (pauseMenuOpen) {
						setState(9);
					} else {
						setState(3);
					}

					break;
				}
				}

				break;
			}
			}

			return;
		}
	}

	/**
	 * All four comparisons are strict, so points on the edge miss: (0, 290) lies outside the box
	 * at (0, 290, 100, 30).
	 */
	protected boolean isInside(int x, int y, int rx, int ry, int width,
			int height) {
		if (guard7 != SplashCanvas.checkValues[7]) {
			return false;
		} else {
			return (x > rx && x < rx + width && y > ry && y < ry + height);
		}
	}

	private boolean isOkButtonHit(int x, int y) {
		if (guard5 != SplashCanvas.checkValues[5]) {
			return false;
		} else {
			return isInside(x, y, 0, 290, 100, 30);
		}
	}

	private boolean isBackButtonHit(int x, int y) {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return false;
		} else {
			return isInside(x, y, 140, 290, 100, 30);
		}
	}

	/**
	 * Same rectangle as the OK box; during play the left box opens the pause menu.
	 */
	private boolean isMenuButtonHit(int x, int y) {
		if (guard1 != SplashCanvas.checkValues[1]) {
			return false;
		} else {
			return isInside(x, y, 0, 290, 100, 30);
		}
	}

	public void pointerPressed(int x, int y) {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return;
		} else {
			handlePointer(x, y);
			return;
		}
	}

	/**
	 * Handles taps the way keyPressed handles keys: the bottom-left box confirms or opens the
	 * menu, the bottom-right box goes back, and list rows at a 35-px pitch move the menu cursors.
	 * Play itself takes no taps apart from the menu box.
	 */
	protected void handlePointer(int x, int y) {
		if (guard0 != SplashCanvas.checkValues[0]) {
			return;
		} else {
			int i = 0;

			if (!bgmPlaying) {
				if (state == 2 || state == 3) {
					playSound(8, 255);
				}

				bgmPlaying = true;
			}

			pressedFlag = false;

			switch (state) {
			case 7: {
				break;
			}
			case 0: {
				pressedFlag = true;
				break;
			}
			case 200: {
				if (isOkButtonHit(x, y)) {
					soundOn = 1;
					titleIndex = 0;
					state = 1;
				} else if (isBackButtonHit(x, y)) {
					soundOn = 0;
					titleIndex = 0;
					state = 1;
				}

				break;
			}
			case 2: {
				setState(3);
				menuCursor = 0;
				animStep = 0;
				bgmPlaying = true;

				break;
			}
			case 8: {
				if (isMenuButtonHit(x, y) && state != 12) {
					pauseMenuOpen = true;
					setState(9);
					return;
				}

				break;
			}
			case 9: {
				if (isBackButtonHit(x, y)) {
					pauseMenuOpen = false;
					setState(8);
				}

				if (isOkButtonHit(x, y)) {
					switch (pauseCursor) {
					case 0:
						setState(17);
						break;
					case 1:
						setState(16);
						break;
					case 2:
						setState(100);
						break;
					case 3: {
						pauseMenuOpen = false;
						pauseCursor = 0;
						quitToTitle();
						break;
					}
					}

					pauseCursor = 0;
				}

				// Row taps are checked after the OK box, so a tap on a row only selects it; a
				// later OK tap acts on the selection.
				for (i = 0; i < 4; i++) {

					if (isInside(x, y, 72, 65 + 35 * i, 96, 35)) {
						pauseCursor = i;
					}
				}

				break;
			}
			case 10: {
				if (isBackButtonHit(x, y)) {
					setState(11);
					return;
				}

				break;
			}
			case 12: {
				if (isBackButtonHit(x, y)) {
					phase = 0;
					menuCursor = 0;
					stopTimer();
					saveRecords();
					animStep = 0;
					setState(3);
					return;
				}

				break;
			}
			case 16: {
				if (isBackButtonHit(x, y)) {
					menuIndex = 0;

					if (pauseMenuOpen) {
						setState(9);
					} else {
						setState(3);
					}

					return;
				}

				break;
			}
			case 17: {
				if (isBackButtonHit(x, y)) {
					if (pauseMenuOpen) {
						setState(9);
					} else {
						setState(3);
					}

					saveRecords();
				}

				// The two boxes set sound on or off directly instead of toggling.
				if (isInside(x, y, 150, 172, 40, 40)) {
					soundOn = 1;
				}

				if (isInside(x, y, 150, 212, 40, 40)) {
					soundOn = 0;
					return;
				}

				break;
			}
			case 18: {
				if (isBackButtonHit(x, y)) {
					setState(3);
					return;
				}

				break;
			}
			case 3: {
				if (isBackButtonHit(x, y)) {
					setState(2);
				}

				if (isOkButtonHit(x, y)) {
					switch (menuCursor) {
					case 0: {
						if (hasSavedGame == 1) {
							startLevel();
						} else {
							menuCursor = 1;
						}

						break;
					}
					case 4:
						setState(100);
						break;
					case 2:
						setState(17);
						break;
					case 3:
						setState(16);
						break;
					case 1:
						setState(19);
						break;
					case 5:
						setState(18);
						break;
					case 6:
						exitGame();
						break;
					}

					menuIndex = 0;
				}

				// Main-menu rows start at y 10 with a 35-px pitch.
				for (i = 0; i < 7; i++) {

					if (isInside(x, y, 72, 10 + 35 * i, 96, 35)) {
						menuCursor = i;
					}
				}

				break;
			}
			case 19: {
				for (i = 0; i < 3; i++) {

					if (isInside(x, y, 72, 40 + 35 * i, 96, 35)) {
						menuIndex = i;
					}
				}

				if (isOkButtonHit(x, y)) {
					switch (menuIndex) {
					case 0: {
						gameMode = 0;
						startLevel();
						break;
					}
					case 1: {
						gameMode = 1;
						startLevel();
						break;
					}
					case 2: {
						setState(3);
						break;
					}
					}
				}

				if (isBackButtonHit(x, y)) {
					setState(3);
					return;
				}

				break;
			}
			case 100: {
				if (isBackButtonHit(x, y)) {
					if (pauseMenuOpen) {
						setState(9);
					} else {
						setState(3);
					}

					return;
				}

				break;
			}
			}

			return;
		}
	}

	protected void logEvent(String category, String action) {
		if (guard7 != SplashCanvas.checkValues[7]) {
			return;
		} else {
		}
	}

	/**
	 * Interruption and any other exception are ignored, so the sleep may end early without notice.
	 */
	private void sleep(int duration) {
		if (guard7 != SplashCanvas.checkValues[7]) {
			return;
		} else {
			try {
				Thread.sleep(duration);
			} catch (Exception e) {
			}
			return;
		}
	}

	// each entry in a .dat pack is a 5-digit ASCII length followed by the PNG bytes
	protected void loadImages(String filename, Image[] images, int start,
			int count, int skipCount) {
		if (guard3 != SplashCanvas.checkValues[3]) {
			return;
		} else {
			// Reads count entries into images starting at index start, after skipping skipCount
			// entries. Any read or decode failure silently ends the loop, leaving later slots
			// null. PunyuCanvas is in the default package, so names without a slash resolve from
			// the jar root, like the slash-prefixed names in loadImage.
			int i = 0;
			int j = 0;
			InputStream inputStream = null;
			byte[] byteArray = new byte[5];

			try {
				inputStream = getClass().getResourceAsStream(filename);

				for (j = 0; j < skipCount; j++) {
					inputStream.read(byteArray);
					// Skips by the parsed length, so the next read starts at the next entry's
					// length field.
					inputStream.skip(Integer.parseInt(new String(byteArray)));
				}

				i = start;

				for (j = count; j > 0; j--) {
					inputStream.read(byteArray);
					int size = Integer.parseInt(new String(byteArray));
					byte[] data = new byte[size];
					inputStream.read(data);
					images[i] = Image.createImage(data, 0, size);
					i++;
				}

				inputStream.close();
			} catch (Exception e) {
			}

			repaint();
			return;
		}
	}

	private void loadAssets() {
		if (guard3 != SplashCanvas.checkValues[3]) {
			return;
		} else {
			int i;
			int j;

			// loadProgress is reset, so the four images run loaded earlier do not count; only the
			// single-image loads from 83 on and the fixed additions below decide whether run moves
			// on. loadPercent picks the loading logo in drawSplash.
			loadProgress = 18;
			loadPercent = 20;

			repaint();

			loadPercent = 35;
			repaint();

			loadImages("imgBigpunyu.dat", bigPunyuImages, 0, bigPunyuImages.length, 0);

			loadPercent = 45;
			repaint();

			loadImages("imgPunyu.dat", punyuImages, 0, punyuImages.length, 0);

			sleep(400);

			loadPercent = 60;
			repaint();

			loadImages("imgPunyu_thin.dat", thinPunyuImages, 0, thinPunyuImages.length, 0);

			loadImages("bg_small.dat", bgSmallImages, 0, bgSmallImages.length, 0);

			loadImages("text.dat", textImages, 0, textImages.length, 0);

			loadImages("bomb.dat", bombImages, 0, bombImages.length, 0);

			// Pack loads do not raise loadProgress, so it is set here directly.
			loadProgress = 83;

			for (i = 0; i < 3; i++) {
				titleLogoImages[i] = loadImage("titlelogo" + i);
			}

			titlePunyu = loadImage("titlepunyu");

			loadPercent = 68;
			repaint();

			textAniImages[0] = loadImage("textani0");

			textAniImages[1] = loadImage("textani1");
			textAniImages[2] = loadImage("textani2");
			textAniImages[3] = loadImage("textani3");

			gameOverImage = loadImage("textgameover");

			numBigImage = loadImage("num_b");
			numsImage = loadImage("nums");
			numsBoldImage = loadImage("numsb");
			lianjiImage = loadImage("lianji");

			for (i = 0; i < 3; i++) {

				timerImages[i] = loadImage("timer" + (i + 1));
			}

			loadPercent = 75;
			repaint();

			// These loops only add fixed amounts: 21, 14 and 9.
			for (i = 0; i < 7; i++) {

				for (j = 0; j < 3; j++) {
					loadProgress++;
				}
			}

			loadPercent = 85;
			repaint();

			for (i = 0; i < 7; i++) {

				for (j = 0; j < 2; j++) {
					loadProgress++;
				}
			}

			loadPercent = 95;
			repaint();

			for (i = 0; i < 9; i++) {
				loadProgress++;
			}

			sleep(400);

			loadPercent = 100;
			repaint();
			return;
		}
	}

	/**
	 * Adds a leading slash and ".png". Returns null on failure, and only successful loads raise
	 * loadProgress. System.gc runs after every load.
	 */
	private Image loadImage(String filename) {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return null;
		} else {
			Image image = null;

			try {
				image = Image.createImage("/" + filename + ".png");
				loadProgress++;
			} catch (Exception e) {
				System.out.println("EEEE " + filename);
				return null;
			}

			System.gc();
			System.out.println("Loaded Image:   " + filename);

			repaint();
			return image;
		}
	}

	// record 1 holds seven big-endian ints
	protected void loadRecords() {
		if (guard5 != SplashCanvas.checkValues[5]) {
			return;
		} else {
			try {
				// Created when absent. A new store gets one record of defaults, which becomes
				// record 1 because RMS numbers records from 1.
				recordStore = RecordStore.openRecordStore("record", true);
				byte[] byteArray = new byte[28];

				if (recordStore.getNumRecords() == 0) {

					soundOn = 1;
					gameMode = 0;
					level = 1;
					hasSavedGame = 0;
					bestLevelModeScore = 0;
					bestArcadeScore = 0;
					bombLevel = 1;

					// Slot order: soundOn, gameMode, level, hasSavedGame, bestLevelModeScore,
					// bestArcadeScore, bombLevel. The read branch and saveRecords must keep the
					// same order.
					writeInt(0, byteArray, soundOn);
					writeInt(1, byteArray, gameMode);
					writeInt(2, byteArray, level);
					writeInt(3, byteArray, hasSavedGame);
					writeInt(4, byteArray, bestLevelModeScore);
					writeInt(5, byteArray, bestArcadeScore);
					writeInt(6, byteArray, bombLevel);

					recordStore.addRecord(byteArray, 0, byteArray.length);
				} else {
					// Only record 1 is read. A record shorter than 28 bytes throws inside the
					// catch, and fields read before that point keep their new values.
					byte[] record = recordStore.getRecord(1);

					soundOn = readInt(0, record);
					gameMode = readInt(1, record);
					level = readInt(2, record);
					hasSavedGame = readInt(3, record);
					bestLevelModeScore = readInt(4, record);
					bestArcadeScore = readInt(5, record);
					bombLevel = readInt(6, record);
				}

				recordStore.closeRecordStore();
			} catch (Exception e) {
			}
			return;
		}
	}

	/**
	 * Opens without create, so nothing is written if loadRecords never made the store. Record 1 is
	 * overwritten whole with the current fields, including best scores as drawScore last raised
	 * them.
	 */
	protected void saveRecords() {
		if (guard5 != SplashCanvas.checkValues[5]) {
			return;
		} else {
			try {
				recordStore = RecordStore.openRecordStore("record", false);
				byte[] byteArray = new byte[28];

				writeInt(0, byteArray, soundOn);
				writeInt(1, byteArray, gameMode);
				writeInt(2, byteArray, level);
				writeInt(3, byteArray, hasSavedGame);
				writeInt(4, byteArray, bestLevelModeScore);
				writeInt(5, byteArray, bestArcadeScore);
				writeInt(6, byteArray, bombLevel);

				recordStore.setRecord(1, byteArray, 0, byteArray.length);
				recordStore.closeRecordStore();
			} catch (Exception e) {
			}
			return;
		}
	}

	/**
	 * Slot n covers bytes 4n to 4n+3, high byte first; & 255 undoes sign extension, so the bytes
	 * 0, 0, 1, 44 read as 300.
	 */
	private int readInt(int offset, byte[] data) {
		if (guard0 != SplashCanvas.checkValues[0]) {
			return 0;
		} else {
			return ((data[offset * 4] & 255) << 24)
					| ((data[1 + offset * 4] & 255) << 16)
					| ((data[2 + offset * 4] & 255) << 8)
					| (data[3 + offset * 4] & 255);
		}
	}

	/**
	 * The inverse of readInt: 300 in slot 2 writes 0, 0, 1, 44 into bytes 8 to 11.
	 */
	private void writeInt(int offset, byte[] data, int value) {
		if (guard3 != SplashCanvas.checkValues[3]) {
			return;
		} else {
			data[offset * 4] = (byte) ((value >> 24) & 255);
			data[1 + offset * 4] = (byte) ((value >> 16) & 255);
			data[2 + offset * 4] = (byte) ((value >> 8) & 255);
			data[3 + offset * 4] = (byte) (value & 255);
			return;
		}
	}

	/**
	 * Always discards the old player, then builds an unrealized one for /<id>.mid; start in
	 * playSound realizes it implicitly. On an error a message is printed and player stays null.
	 */
	public void playMidi(int midiId) {
		if (guard7 != SplashCanvas.checkValues[7]) {
			return;
		} else {
			try {
				if (player != null) {
					player.close();
					player = null;
				}

				InputStream stream = getClass().getResourceAsStream("/" + midiId + ".mid");

				player = Manager.createPlayer(stream, "audio/midi");
			} catch (Exception e) {
				System.out.println("initsound error");
			}
			return;
		}
	}

	/**
	 * Always stops what is playing first. The player is rebuilt only for a different tune, when
	 * none exists, or when the host closed it at the end of its tune; the same tune restarts the
	 * existing player. The title and menus ask for 255 loops, one-shot effects for 1. With sound
	 * off nothing starts.
	 */
	public void playSound(int midiId, int loops) {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return;
		} else {
			// Stopping first keeps a replaced or restarted tune from overlapping the old one.
			stopSound();
			try {
				if (soundOn == 1) {
					if (currentMusic != midiId || player == null || player.getState() == Player.CLOSED) {
						playMidi(midiId);

						// The loop count is applied only when it differs from the last requested
						// count; otherwise the new player keeps its own default.
						if (loops != currentLoops) {
							player.setLoopCount(loops);
						}

						currentMusic = midiId;
						currentLoops = loops;
					}
					player.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
	}

	public void stopSound() {
		if (guard1 != SplashCanvas.checkValues[1]) {
			return;
		} else {
			try {
				if (player != null) {
					player.stop();
				}
			} catch (Exception e) {
			}
			return;
		}
	}

	public void onPlayerEvent(Player player, String event, Object eventData) {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return;
		} else {
		}
	}

	/**
	 * Copies the region srcX, srcY, width, height of image to destX, destY by clipping to the
	 * destination box and shifting the whole image. The clip is then reset to the full screen, so
	 * any clip the caller had set is lost. Example: digit 7 of numsImage is drawClipped(g, 56, 0,
	 * 8, 11, x, y, numsImage).
	 */
	private void drawClipped(Graphics graphics, int srcX, int srcY, int width,
			int height, int destX, int destY, Image image) {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return;
		} else {
			graphics.setClip(destX, destY, width, height);
			graphics.drawImage(image, destX - srcX, destY - srcY, 20);
			graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			return;
		}
	}

	/**
	 * Tuning values, set once after loading and never changed by the shown code.
	 */
	private void resetLevelParams() {
		if (guard3 != SplashCanvas.checkValues[3]) {
			return;
		} else {
			stepBase = 50;
			stepMoving = 20;
			stepMovingSpecial = 10;
			stepDropping = 10;
			stepClearing = 20;
			stepBombing = 50;
			timeMultiplier = 4;
			clearTimeFactor = 5;

			disabledOption = false;

			showBlastSquare = true;
			enabledOption = true;
			return;
		}
	}

	/**
	 * Stops the clock and saves before returning to the title, so the level and best scores
	 * persist.
	 */
	private void quitToTitle() {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return;
		} else {
			phase = 0;
			stopTimer();
			saveRecords();
			setState(2);
			return;
		}
	}

	private void startLevel() {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return;
		} else {

			// only "continue" from the main menu keeps the saved level
			if (state != 3 || menuCursor != 0) {
				level = 0;
			}

			pauseTimer = 0;
			animTick = 0;
			score = 0;
			bombLevel = 1;
			bombScoreThreshold = 0;
			bombCount = 0;
			phase = 0;

			// Setting arcadeProgress this way makes level = arcadeProgress / 6 in checkClears give
			// back the starting level.
			if (gameMode == 1) {
				arcadeProgress = level * 6;
			}

			setState(7);
			return;
		}
	}

	private void buildBoard() {
		if (guard3 != SplashCanvas.checkValues[3]) {
			return;
		} else {
			// Fills the board at random, puts the cursor at column 3, row 3, draws the target list
			// and time limit, then rerolls cells until no 2x2 square exists at the start. It runs
			// on every entry to state 7.
			int i = 0;
			int j = 0;
			int targetTotal = 0;
			int[] targetCounts = { 0, 0, 0, 0, 0, 0, 0 };

			// The accumulator starts empty so the first penalty comes after a full stepBase.
			stepAccum = 0;

			for (i = 0; i < 7; i++) {

				for (j = 0; j < 6; j++) {
					pieces[i][j] = 0;
					cellStates[i][j] = 0;
					links[i][j] = 0;
					specials[i][j] = false;
					visited[i][j] = 0;
				}
			}

			pieces[0][0] = 0;

			for (i = 0; i < 7; i++) {

				for (j = 0; j < 6; j++) {
					pieces[i][j] = randomPiece(true);

					links[i][j] = 0;

					// Colour pieces turn special on rolls 96-100, 5 chances in 101; items keep the
					// false set above.
					if (pieces[i][j] <= 6) {
						if (randomInt(0, 100) > 95) {
							specials[i][j] = true;
						} else {
							specials[i][j] = false;
						}
					}

					visited[i][j] = 0;
					cellStates[i][j] = 0;
				}
			}

			cursorX = 3;

			cursorY = 3;

			pieces[cursorX][cursorY] = 10;
			cellStates[cursorX][cursorY] = 13;

			targetCount = 0;

			// Target mode grows by one target every four levels (level 8 gives 8); arcade always
			// starts with 8.
			if (gameMode == 0) {
				targetTotal = 6 + level / 4;
			} else {
				targetTotal = 8;
			}

			for (i = 0; i < targetTotal; i++) {
				if (i != 0) {
					// no repeats in a row and at most a few of each kind
					while (true) {
						targets[targetCount] = randomPiece(false);

						if (targets[targetCount] != targets[targetCount - 1]) {
							// The count rises before the cap test, so a draw over the cap still
							// counts, and the first target is not counted. Below level 20 the cap
							// is 3, so a kind is accepted only while its count stays at 1 or 2.
							targetCounts[targets[targetCount]]++;

							if (targetCounts[targets[targetCount]] < 3 + level / 20) {
								break;
							}
						}
					}
				} else {
					targets[targetCount] = randomPiece(false);
				}

				targetHit[targetCount] = false;
				targetCount++;
			}

			// Level 0 gives 9000 × 4 = 36000. The base drops 600 per level to the floor of 3600 at
			// level 9, so every level from 9 on gets 14400.
			timeLimit = 9000 - 600 * level;

			if (timeLimit < 3600) {
				timeLimit = 3600;
			}

			timeLimit *= timeMultiplier;

			// findMatch rerolls the top-left cell of the first square it finds and returns true,
			// so links are rebuilt and checked again until no square remains.
			do {
				markMatches();

			} while (findMatch());

			return;
		}
	}

	/**
	 * Bomb level rises after clearsPerLevel cleared pieces: 200 at bomb level 1, up by 10 per level
	 * to 290 at level 10; the surplus is dropped when it rises. Every scorePerBomb points of score
	 * (250 + 10*level at bomb level 1) earn a bomb. At most 10 bombs are held, but the threshold
	 * still advances.
	 * Example: bomb level 1, level 0, score 600 passes 250 and 500, giving two bombs.
	 */
	void updateBombs() {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return;
		} else {
			int clearsPerLevel = 0;
			int scorePerBomb = 0;

			switch (bombLevel) {
			default:
				clearsPerLevel = 300;
				scorePerBomb = 350 + level * 10;
				break;
			case 1:
				clearsPerLevel = 200;
				scorePerBomb = 250 + level * 10;
				break;
			case 2:
				clearsPerLevel = 210;
				scorePerBomb = 260 + level * 10;
				break;
			case 3:
				clearsPerLevel = 220;
				scorePerBomb = 270 + level * 10;
				break;
			case 4:
				clearsPerLevel = 230;
				scorePerBomb = 280 + level * 10;
				break;
			case 5:
				clearsPerLevel = 240;
				scorePerBomb = 290 + level * 10;
				break;
			case 6:
				clearsPerLevel = 250;
				scorePerBomb = 300 + level * 10;
				break;
			case 7:
				clearsPerLevel = 260;
				scorePerBomb = 310 + level * 10;
				break;
			case 8:
				clearsPerLevel = 270;
				scorePerBomb = 320 + level * 10;
				break;
			case 9:
				clearsPerLevel = 280;
				scorePerBomb = 330 + level * 10;
				break;
			case 10:
				clearsPerLevel = 290;
				scorePerBomb = 340 + level * 10;
				break;
			}

			// clearCount is the number of cells in the current clear or blast; both checkClears
			// and the bomb key call this after adding score.
			bombLevelProgress += clearCount;

			if (bombLevel < 10 && bombLevelProgress >= clearsPerLevel) {
				bombLevelProgress = 0;
				bombLevel++;
			}

			// The test is strict: at bomb level 1, level 0, a score of exactly 250 earns nothing
			// until it passes 250.
			while (score > bombScoreThreshold + scorePerBomb) {
				if (bombCount < 10) {
					bombCount++;
				}

				bombScoreThreshold += scorePerBomb;
			}

			return;
		}
	}

	boolean dropColumns() {
		if (guard0 != SplashCanvas.checkValues[0]) {
			return false;
		} else {
			// Moves each column that has an empty cell (11) down one row, refills row 0, and
			// records which rows slide in the drop animation. drawGameBoard calls it every third
			// frame of phase 4 until it returns false, so a column with several gaps takes several
			// calls. A cursor value copied downward becomes empty, and the cursor row keeps its 10
			// when nothing below it is empty.
			int i = 0;
			int j = 0;

			for (i = 0; i < 7; i++) {
				dropHeight[i] = 0;
				dropTop[i] = 0;
				dropBottom[i] = 0;
				dropExtra[i] = 0;
				columnDropping[i] = false;
			}

			newPieceAdded = false;

			for (i = 0; i < 7; i++) {

				// lowest empty cell (11) in the column
				for (j = 5; j >= 0; j--) {
					if (pieces[i][j] == 11) {
						break;
					}
				}

				if (j < 0) {
					continue;
				}

				// Rows 0 to j of this column get their background repainted during the drop.
				dropHeight[i] = j + 1;
				dropTop[i] = j;
				columnDropping[i] = true;

				int row = j;

				for (; row > 0; row--) {
					// When the shift reaches the cursor and no cell below it is empty or the
					// cursor, the cursor stays in place and the shift stops there.
					if (i == cursorX && row == cursorY) {
						int t;

						for (t = row + 1; t < 6; t++) {
							if (pieces[i][t] == 11 || pieces[i][t] == 10) {
								break;
							}
						}

						if (t >= 6) {
							pieces[i][row] = 10;
							break;
						}
					}

					pieces[i][row] = pieces[i][row - 1];
					specials[i][row] = specials[i][row - 1];
					specials[i][row - 1] = false;
					links[i][row] = 0;
					if (pieces[i][row] == 10) {
						pieces[i][row] = 11;
					}

					cellStates[i][row] = 0;
				}

				// With the cursor in row 0 of this column, row 0 gets a new piece only if the
				// column still has an empty cell; otherwise it stays the cursor.
				if (i == cursorX && cursorY == 0) {
					int t;

					for (t = 0; t < 6; t++) {
						if (pieces[i][t] == 11) {
							break;
						}
					}

					if (t >= 6) {
						pieces[i][0] = 10;
					} else {
						pieces[i][0] = randomPiece(true);

						if (pieces[i][0] <= 6) {
							if (randomInt(0, 100) < 98) {
								specials[i][0] = false;
							} else {
								specials[i][0] = true;
							}
						}

						cellStates[i][0] = 0;
						links[i][0] = 0;
						visited[i][0] = 0;

						newPieceAdded = true;
					}
				} else {
					// Refilled colour pieces turn special on rolls 98-100, 3 chances in 101, less
					// often than the 5 in 101 of buildBoard.
					pieces[i][0] = randomPiece(true);

					if (pieces[i][0] <= 6) {
						if (randomInt(0, 100) < 98) {
							specials[i][0] = false;
						} else {
							specials[i][0] = true;
						}
					}

					cellStates[i][0] = 0;
					links[i][0] = 0;
					visited[i][0] = 0;

					newPieceAdded = true;
				}

				// Looks upward from j for another empty cell not under the cursor. A gap at k
				// makes rows k-1 to j slide, none makes -1 to j slide, and an empty cell still at
				// j leaves dropBottom at 0, so nothing in this column is drawn sliding.
				int k;

				for (k = j; k >= 0; k--) {
					if ((pieces[i][k] == 11) && !(cursorX == i && cursorY == k)) {
						break;
					}
				}

				if (k != j) {
					if (k >= 0) {
						dropBottom[i] = dropTop[i];

						dropTop[i] = k - 1;

						continue;
					}

					dropBottom[i] = dropTop[i];

					dropTop[i] = -1;
				}
			}

			// The clear animation zeroes every cell state, so the cursor's 13 is restored here.
			cellStates[cursorX][cursorY] = 13;

			return newPieceAdded;
		}
	}

	/**
	 * Saves the old count in previousElapsed, then restarts from 0 with the clock enabled.
	 */
	synchronized void startTimer() {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return;
		} else {
			previousElapsed = elapsedTime;
			timerRunning = 1;
			elapsedTime = 0;
			return;
		}
	}

	/**
	 * Disables the clock and zeroes it; previousElapsed keeps its old value.
	 */
	synchronized void stopTimer() {
		if (guard5 != SplashCanvas.checkValues[5]) {
			return;
		} else {
			timerRunning = 0;
			elapsedTime = 0;
			return;
		}
	}

	/**
	 * Moves elapsedTime back by amount, but not below 0, after saving the old value for the
	 * phase-3 bar. Example: 20000 less 1000 gives 19000, and 500 less 1000 gives 0.
	 */
	synchronized void refundTime(int amount) {
		if (guard0 != SplashCanvas.checkValues[0]) {
			return;
		} else {
			previousElapsed = elapsedTime;

			if (elapsedTime > amount) {
				elapsedTime -= amount;
				return;
			}

			elapsedTime = 0;
			return;
		}
	}

	boolean findMatch() {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return false;
		} else {
			// Used only while a board is built. Cells are scanned column by column and the first
			// square found is changed; the reroll may come out the same kind, in which case the
			// caller's loop simply tries again.
			int i = 0;
			int j = 0;

			for (i = 0; i < 6; i++) {

				for (j = 0; j < 5; j++) {
					// a 2x2 square of equal pieces
					if (((links[i][j] & 6) == 6)
							&& ((links[i + 1][j + 1] & 9) == 9)) {

						// An item result drops the special flag, while a colour result keeps
						// whatever flag the cell had.
						pieces[i][j] = randomPiece(true);
						if (pieces[i][j] > 6) {
							specials[i][j] = false;
						}
						links[i][j] = 0;

						visited[i][j] = 0;

						cellStates[i][j] = 0;

						return true;
					}
				}
			}
			return false;
		}
	}

	void checkClears() {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return;
		} else {
			// Finds every 2x2 square in the current links, gathers its cells through floodFill,
			// then scores, gives back time and starts phase 3. With nothing to clear it either
			// ends the level, when no target remains, or returns to phase 1 and resets the chain.
			// markMatches must run first.
			int i = 0;
			int j = 0;

			for (i = 0; i < 42; i++) {

				clearX[i] = 0;
				clearY[i] = 0;
			}

			clearCount = 0;

			for (i = 0; i < 10; i++) {

				comboX[i] = 0;
				comboY[i] = 0;
				comboValue[i] = 0;
			}

			comboCount = 0;
			for (i = 0; i < 6; i++) {

				for (j = 0; j < 5; j++) {
					if (((links[i][j] & 6) == 6)
							&& ((links[i + 1][j + 1] & 9) == 9)) {

						floodFill(i, j);
					}
				}
			}

			if (clearCount > 0) {
				phase = 3;
				animStep = 0;

				pendingKey = 0;

				playSound(9, 1);

				// Only while time remains: 250 units per cleared cell (4 cells give back 1000),
				// plus 7% of timeLimit (2520 at level 0) when this clear hit the front target.
				if (timeLimit > elapsedTime) {
					refundTime(clearCount * 50 * clearTimeFactor);
					if (targetHit[0]) {
						refundTime(timeLimit * 7 / 100);
					}
				}

				// Four cells give n = 4; six cells at level 5 give n = 8, so gained is 8 + 8 = 16.
				// chainCount counts squares since play last went idle, so cascades add gained ×
				// chainCount / 8: with chainCount 3, 16 adds 6 more.
				int n = (clearCount << 1) - 4;

				int gained = n + n * level / 5;
				score += gained;
				if (chainCount > 1) {
					score += gained * chainCount / 8;
				}

				updateBombs();

				// Batches of more than 100 cleared cells add 3 to arcadeProgress, and the surplus
				// is dropped. Example: progress 14 gives level 2, and the time limit is recomputed
				// from that level.
				if (gameMode == 1) {
					arcadeClearCount += clearCount;

					if (arcadeClearCount > 100) {
						arcadeClearCount = 0;
						arcadeProgress += 3;

					}

					level = arcadeProgress / 6;

					timeLimit = 9000 - 600 * level;

					if (timeLimit < 3600) {
						timeLimit = 3600;
					}

					timeLimit *= timeMultiplier;
				}
			} else if (targetCount <= 0) {
				setState(10);
			} else {
				// The chain count resets only when a check finds nothing to clear.
				phase = 1;
				chainCount = 0;
			}
			return;
		}
	}

	void floodFill(int row, int col) {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return;
		} else {
			// Called with the top-left cell of a square. Seeds the queue with that cell, or with
			// every cell of its kind when it is special, then walks the queue: each cell expands
			// toward the neighbours its link bits name, and is then taken with its links cleared.
			// The square's other three cells are reached this way, along with any same-kind cells
			// and items joined to them.
			int i = row;
			int j = col;
			int k = 0;

			// A cell already taken by an earlier square in this check adds no chain step.
			if (visited[row][col] == 0) {
				int start = clearCount;
				int originX = row;
				int originY = col;

				clearX[clearCount] = row;
				clearY[clearCount] = col;
				visited[row][col] = 2;
				cellStates[row][col] = 1;
				clearCount++;
				// a special piece takes every piece of its kind with it
				if (specials[row][col]) {
					k = pieces[row][col];

					for (i = 0; i < 7; i++) {

						for (j = 0; j < 6; j++) {
							if (k == pieces[i][j] && visited[i][j] == 0) {
								clearX[clearCount] = i;
								clearY[clearCount] = j;
								visited[i][j] = 2;
								cellStates[i][j] = 1;
								clearCount++;
							}
						}
					}
				}

				// Target matching uses the kind of the square's origin, checked before the chain
				// count goes up.
				countTarget(pieces[row][col]);

				int index = start;
				i = row;
				j = col;

				// Stops after 42 entries, the number of board cells.
				while (clearCount < 42 && index < clearCount) {
					if (((links[i][j] & 2) == 2)
							|| ((links[i][j] & 32) == 32)) {
						expandCell(i + 1, j);
					}

					if (((links[i][j] & 1) == 1)
							|| ((links[i][j] & 16) == 16)) {
						expandCell(i - 1, j);
					}

					if (((links[i][j] & 4) == 4)
							|| ((links[i][j] & 64) == 64)) {
						expandCell(i, j + 1);
					}

					if (((links[i][j] & 8) == 8)
							|| ((links[i][j] & 128) == 128)) {
						expandCell(i, j - 1);
					}

					visited[i][j] = 2;
					links[i][j] = 0;

					cellStates[i][j] = 1;

					index++;

					i = clearX[index];
					j = clearY[index];
				}

				// The origin gets state 3 so the clear animation draws the whole square from it;
				// the other three get state 2, which the animation skips.
				cellStates[originX][originY] = 3;

				cellStates[originX + 1][originY] = 2;
				cellStates[originX][originY + 1] = 2;
				cellStates[originX + 1][originY + 1] = 2;

				chainCount++;

				// Chain labels appear from the second square on; drawChainLabel shows count - 1.
				if (chainCount > 1) {

					comboX[comboCount] = originX;
					comboY[comboCount] = originY;
					comboValue[comboCount] = chainCount;
					comboCount++;
				}

				return;
			} else {
				return;
			}
		}
	}

	void countTarget(int piece) {
		if (guard0 != SplashCanvas.checkValues[0]) {
			return;
		} else {
			// Marks at most one target per call. On the first square since the chain reset only
			// targets[0] is checked; from the second square on any target can match. A target
			// already marked can match again, and in arcade mode it still adds progress.
			int i = 0;
			int searched = 0;

			if (targetCount > 0) {
				if (chainCount == 0) {
					searched = 1;
				} else {
					searched = targetCount;
				}

				for (i = 0; i < searched; i++) {

					if (targets[i] == piece) {

						targetHit[i] = true;

						if (gameMode == 1) {
							arcadeProgress++;
						}

						return;
					}
				}

				return;
			} else {

				return;
			}
		}
	}

	void expandCell(int row, int col) {
		if (guard5 != SplashCanvas.checkValues[5]) {
			return;
		} else {
			// Adds one neighbour to the queue by kind. A colour cell joins with visited 1, and a
			// special one brings every unvisited cell of its kind. Item 7 joins already taken with
			// its links cleared, so it spreads no further. Item 8 is not cleared but turned into
			// the most common nearby kind with state 4. Taken cells are ignored, and the cursor,
			// empty and grey cells add nothing.
			int i = row;
			int j = col;

			if (visited[row][col] == 2) {
				return;
			}

			if (pieces[row][col] < 7) {

				if (specials[row][col]) {
					for (i = 0; i < 7; i++) {

						for (j = 0; j < 6; j++) {
							if (pieces[row][col] == pieces[i][j] && visited[i][j] == 0) {
								clearX[clearCount] = i;
								clearY[clearCount] = j;
								visited[i][j] = 1;
								cellStates[i][j] = 1;
								clearCount++;
							}
						}
					}

					return;
				} else if (visited[row][col] == 0) {

					clearX[clearCount] = row;
					clearY[clearCount] = col;
					visited[row][col] = 1;
					cellStates[row][col] = 1;
					clearCount++;

					return;
				} else {
					return;
				}
			} else if (pieces[row][col] == 7) {

				clearX[clearCount] = row;
				clearY[clearCount] = col;
				links[row][col] = 0;
				visited[row][col] = 2;
				cellStates[row][col] = 1;
				clearCount++;

				return;
			} else if (pieces[row][col] == 8) {

				// the wildcard takes on the most common neighbouring kind
				pieces[row][col] = mostCommonNeighbor(row, col);
				links[row][col] = 0;
				visited[row][col] = 2;
				cellStates[row][col] = 4;

				return;
			} else {
				return;
			}
		}
	}

	void addCell(int row, int col) {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return;
		} else {

			// Appends without checking visited or kind; markNeighbors passes only cells inside the
			// board, each once per pattern.
			clearX[clearCount] = row;
			clearY[clearCount] = col;
			visited[row][col] = 2;
			cellStates[row][col] = 1;
			clearCount++;
			return;
		}
	}

	// bomb blast area grows with the bomb level
	void markNeighbors() {
		if (guard5 != SplashCanvas.checkValues[5]) {
			return;
		} else {
			// Patterns around the cursor, which itself is never added: 1 the four orthogonal
			// cells; 2 adds the cells two columns away; 3 the ring of eight; 4 the ring plus two
			// columns away; 5 the ring plus four cells two columns and one row off; 6 a block
			// three rows by five columns; 7 that block plus three columns away on the cursor row;
			// 8 the block plus the corners three columns out; 9 a block three rows by seven
			// columns; 10 adds three cells two rows up and down. 0 adds nothing, and other values
			// clear the three rows around the cursor.
			int j = 0;

			switch (bombLevel) {
			case 0: {
				break;
			}
			case 1: {
				if (cursorX > 0) {
					addCell(cursorX - 1, cursorY);
				}

				if (cursorX < 6) {
					addCell(cursorX + 1, cursorY);
				}

				if (cursorY > 0) {
					addCell(cursorX, cursorY - 1);
				}

				if (cursorY < 5) {
					addCell(cursorX, cursorY + 1);
				}

				break;
			}
			case 2: {
				if (cursorX > 1) {
					addCell(cursorX - 2, cursorY);
				}

				if (cursorX < 5) {
					addCell(cursorX + 2, cursorY);
				}

				if (cursorX > 0) {
					addCell(cursorX - 1, cursorY);
				}

				if (cursorX < 6) {
					addCell(cursorX + 1, cursorY);
				}

				if (cursorY > 0) {
					addCell(cursorX, cursorY - 1);
				}

				if (cursorY < 5) {
					addCell(cursorX, cursorY + 1);
				}

				break;
			}
			case 3: {
				if (cursorX > 0) {
					addCell(cursorX - 1, cursorY);

					if (cursorY > 0) {
						addCell(cursorX - 1, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX - 1, cursorY + 1);
					}
				}

				if (cursorX < 6) {
					addCell(cursorX + 1, cursorY);

					if (cursorY > 0) {
						addCell(cursorX + 1, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX + 1, cursorY + 1);
					}
				}

				if (cursorY > 0) {
					addCell(cursorX, cursorY - 1);
				}

				if (cursorY < 5) {
					addCell(cursorX, cursorY + 1);
				}

				break;
			}
			case 4: {
				if (cursorX > 1) {
					addCell(cursorX - 2, cursorY);
				}

				if (cursorX < 5) {
					addCell(cursorX + 2, cursorY);
				}

				if (cursorX > 0) {
					addCell(cursorX - 1, cursorY);

					if (cursorY > 0) {
						addCell(cursorX - 1, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX - 1, cursorY + 1);
					}
				}

				if (cursorX < 6) {
					addCell(cursorX + 1, cursorY);

					if (cursorY > 0) {
						addCell(cursorX + 1, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX + 1, cursorY + 1);
					}
				}

				if (cursorY > 0) {
					addCell(cursorX, cursorY - 1);
				}

				if (cursorY < 5) {
					addCell(cursorX, cursorY + 1);
				}

				break;
			}
			case 5: {
				if (cursorX > 1) {
					if (cursorY > 0) {
						addCell(cursorX - 2, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX - 2, cursorY + 1);
					}
				}

				if (cursorX < 5) {
					if (cursorY > 0) {
						addCell(cursorX + 2, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX + 2, cursorY + 1);
					}
				}

				if (cursorX > 0) {
					addCell(cursorX - 1, cursorY);

					if (cursorY > 0) {
						addCell(cursorX - 1, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX - 1, cursorY + 1);
					}
				}

				if (cursorX < 6) {
					addCell(cursorX + 1, cursorY);

					if (cursorY > 0) {
						addCell(cursorX + 1, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX + 1, cursorY + 1);
					}
				}

				if (cursorY > 0) {
					addCell(cursorX, cursorY - 1);
				}

				if (cursorY < 5) {
					addCell(cursorX, cursorY + 1);
				}

				break;
			}
			case 6:
			case 7: {
				if (bombLevel == 7) {
					if (cursorX > 2) {
						addCell(cursorX - 3, cursorY);
					}

					if (cursorX < 4) {
						addCell(cursorX + 3, cursorY);
					}
				}

				if (cursorX > 0) {
					addCell(cursorX - 1, cursorY);

					if (cursorY > 0) {
						addCell(cursorX - 1, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX - 1, cursorY + 1);
					}
				}

				if (cursorX < 6) {
					addCell(cursorX + 1, cursorY);

					if (cursorY > 0) {
						addCell(cursorX + 1, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX + 1, cursorY + 1);
					}
				}

				if (cursorX > 1) {
					addCell(cursorX - 2, cursorY);

					if (cursorY > 0) {
						addCell(cursorX - 2, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX - 2, cursorY + 1);
					}
				}

				if (cursorX < 5) {
					addCell(cursorX + 2, cursorY);

					if (cursorY > 0) {
						addCell(cursorX + 2, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX + 2, cursorY + 1);
					}
				}

				if (cursorY > 0) {
					addCell(cursorX, cursorY - 1);
				}

				if (cursorY < 5) {
					addCell(cursorX, cursorY + 1);
				}

				break;
			}
			case 8: {
				if (cursorX > 0) {
					addCell(cursorX - 1, cursorY);

					if (cursorY > 0) {
						addCell(cursorX - 1, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX - 1, cursorY + 1);
					}
				}

				if (cursorX < 6) {
					addCell(cursorX + 1, cursorY);

					if (cursorY > 0) {
						addCell(cursorX + 1, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX + 1, cursorY + 1);
					}
				}

				if (cursorX > 1) {
					addCell(cursorX - 2, cursorY);

					if (cursorY > 0) {
						addCell(cursorX - 2, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX - 2, cursorY + 1);
					}
				}

				if (cursorX < 5) {
					addCell(cursorX + 2, cursorY);

					if (cursorY > 0) {
						addCell(cursorX + 2, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX + 2, cursorY + 1);
					}
				}

				if (cursorX > 2) {
					if (cursorY > 0) {
						addCell(cursorX - 3, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX - 3, cursorY + 1);
					}
				}

				if (cursorX < 4) {
					if (cursorY > 0) {
						addCell(cursorX + 3, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX + 3, cursorY + 1);
					}
				}

				if (cursorY > 0) {
					addCell(cursorX, cursorY - 1);
				}

				if (cursorY < 5) {
					addCell(cursorX, cursorY + 1);
				}

				break;
			}
			case 9:
			case 10: {
				if (bombLevel == 10) {
					if (cursorY > 1) {
						addCell(cursorX, cursorY - 2);

						if (cursorX > 0) {
							addCell(cursorX - 1, cursorY - 2);
						}

						if (cursorX < 6) {
							addCell(cursorX + 1, cursorY - 2);
						}
					}

					if (cursorY < 4) {
						addCell(cursorX, cursorY + 2);

						if (cursorX > 0) {
							addCell(cursorX - 1, cursorY + 2);
						}

						if (cursorX < 6) {
							addCell(cursorX + 1, cursorY + 2);
						}
					}
				}

				if (cursorX > 0) {
					addCell(cursorX - 1, cursorY);

					if (cursorY > 0) {
						addCell(cursorX - 1, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX - 1, cursorY + 1);
					}
				}

				if (cursorX < 6) {
					addCell(cursorX + 1, cursorY);

					if (cursorY > 0) {
						addCell(cursorX + 1, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX + 1, cursorY + 1);
					}
				}

				if (cursorX > 1) {
					addCell(cursorX - 2, cursorY);

					if (cursorY > 0) {
						addCell(cursorX - 2, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX - 2, cursorY + 1);
					}
				}

				if (cursorX < 5) {
					addCell(cursorX + 2, cursorY);

					if (cursorY > 0) {
						addCell(cursorX + 2, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX + 2, cursorY + 1);
					}
				}

				if (cursorX > 2) {
					addCell(cursorX - 3, cursorY);

					if (cursorY > 0) {
						addCell(cursorX - 3, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX - 3, cursorY + 1);
					}
				}

				if (cursorX < 4) {
					addCell(cursorX + 3, cursorY);

					if (cursorY > 0) {
						addCell(cursorX + 3, cursorY - 1);
					}

					if (cursorY < 5) {
						addCell(cursorX + 3, cursorY + 1);
					}
				}

				if (cursorY > 0) {
					addCell(cursorX, cursorY - 1);
				}

				if (cursorY < 5) {
					addCell(cursorX, cursorY + 1);
				}

				break;
			}
			default: {
				if (cursorY > 0) {
					for (j = 0; j < 7; j++) {
						addCell(j, cursorY - 1);
					}
				}

				for (j = 0; j < cursorX; j++) {
					addCell(j, cursorY);
				}

				for (j = cursorX + 1; j < 7; j++) {
					addCell(j, cursorY);
				}

				if (cursorY < 5) {
					for (j = 0; j < 7; j++) {
						addCell(j, cursorY + 1);
					}
				}

				break;
			}
			}

			return;
		}
	}

	/**
	 * Colour kinds in play: 3 + level/4 + 1, capped at 7. Level 0 uses kinds 0-3; level 12 and up
	 * use all of 0-6. With items allowed, 321-324 give kind 7 and 325-328 kind 8, each 4 chances
	 * in 351. Everything else falls to roll % kinds.
	 */
	int randomPiece(boolean withItems) {
		if (guard5 != SplashCanvas.checkValues[5]) {
			return 0;
		} else {
			int highestKind = 3 + level / 4 > 6 ? 6 : 3 + level / 4;

			int kinds = highestKind + 1;
			int roll = randomInt(0, 350);
			if (withItems) {
				if (roll > 320 && roll <= 324) {
					return 7;
				} else if (roll > 324 && roll <= 328) {
					return 8;
				}
			}

			return roll % kinds;
		}
	}

	int mostCommonNeighbor(int row, int col) {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return 0;
		} else {
			// Counts the kinds of the four orthogonal neighbours that are idle and unvisited, then
			// picks the kind 0-6 with the highest count, the lower kind on ties. Items, cursor and
			// empty cells are counted but never chosen. Example: neighbours 2, 2, 5 and the cursor
			// give 2; with no countable colour neighbour the result is 8, so the wildcard stays.
			int i = row;
			int j = col;
			int[] counts = new int[12];

			if (i > 0) {
				if (cellStates[i - 1][j] == 0 && visited[i - 1][j] == 0) {

					counts[pieces[i - 1][j]]++;
				}
			}

			if (i < 6) {
				if (cellStates[i + 1][j] == 0 && visited[i + 1][j] == 0) {
					counts[pieces[i + 1][j]]++;
				}
			}

			if (j > 0) {
				if (cellStates[i][j - 1] == 0 && visited[i][j - 1] == 0) {
					counts[pieces[i][j - 1]]++;
				}
			}

			if (j < 5) {
				if (cellStates[i][j + 1] == 0 && visited[i][j + 1] == 0) {
					counts[pieces[i][j + 1]]++;
				}
			}

			int best = 0;
			for (i = 1; i <= 6; i++) {
				if (counts[i] > counts[best]) {
					best = i;
				}
			}

			if (counts[best] == 0) {
				return 8;
			} else {
				return best;
			}
		}
	}

	void markMatches() {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return;
		} else {
			// Rebuilds links from scratch. For each idle colour cell equal to its right (column +
			// 1) or lower (row + 1) neighbour, both cells get the matching pair of bits 2/1 or
			// 4/8, unless that neighbour is being cleared. Only right and lower pairs are checked,
			// so each pair is handled once.
			int i = 0;
			int j = 0;
			for (i = 0; i < 7; i++) {

				for (j = 0; j < 6; j++) {
					links[i][j] = 0;
				}
			}

			for (i = 0; i < 7; i++) {
				for (j = 0; j < 6; j++) {
					if (cellStates[i][j] != 0) {
						continue;
					}

					if (pieces[i][j] < 7) {

						if (i < 6) {

							if (pieces[i][j] == pieces[i + 1][j]) {
								if (cellStates[i + 1][j] != 1) {
									markFlag2(i, j);
									markFlag1(i + 1, j);
								}
							} else if (pieces[i + 1][j] >= 7) {
								links[i][j] |= 32;
							}
						}

						if (j < 5) {

							if (pieces[i][j] == pieces[i][j + 1]) {
								if (cellStates[i][j + 1] != 1) {
									markFlag4(i, j);
									markFlag8(i, j + 1);
								}
							} else if (pieces[i][j + 1] >= 7) {
								links[i][j] |= 64;
							}
						}
					} else {

						if (i < 6) {

							if (pieces[i + 1][j] < 7) {
								links[i + 1][j] |= 16;
							}
						}

						if (j < 5) {

							if (pieces[i][j + 1] < 7) {
								links[i][j + 1] |= 128;
							}
						}
					}
				}
			}

			// During game over, grey cells (9) are linked to each other regardless of state.
			if (state == 12) {

				for (i = 0; i < 7; i++) {
					for (j = 0; j < 6; j++) {
						if (pieces[i][j] == 9) {
							if (i < 6) {

								if (pieces[i][j] == pieces[i + 1][j]) {
									markFlag2(i, j);
									markFlag1(i + 1, j);
								}
							}

							if (j < 5) {

								if (pieces[i][j] == pieces[i][j + 1]) {
									markFlag4(i, j);
									markFlag8(i, j + 1);
								}
							}
						}
					}
				}
			}

			return;
		}
	}

	void moveCursorTo(int newX, int newY) {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return;
		} else {
			// Swaps the cursor with the target cell: the old cursor position gets the target's
			// piece and special flag, and the target becomes the cursor. Both cells get state 5
			// and phase 2 starts, so drawGameScene draws the slide and then looks for squares.
			// States left at 5 by the previous move are reset first.
			int i = prevCursorX = cursorX;
			int j = prevCursorY = cursorY;

			cursorX = newX;
			cursorY = newY;
			if (cellStates[lastMovedRow][lastMovedCol] == 5) {

				cellStates[lastMovedRow][lastMovedCol] = 0;
			}

			if (cellStates[lastFromRow][lastFromCol] == 5) {

				cellStates[lastFromRow][lastFromCol] = 0;
			}

			pieces[i][j] = pieces[newX][newY];

			specials[i][j] = specials[newX][newY];

			cellStates[i][j] = 5;

			links[i][j] = 0;

			visited[i][j] = 0;

			pieces[newX][newY] = 10;

			specials[newX][newY] = false;

			cellStates[newX][newY] = 5;

			links[newX][newY] = 0;

			visited[newX][newY] = 0;

			phase = 2;

			lastFromRow = i;
			lastFromCol = j;
			lastMovedRow = newX;
			lastMovedCol = newY;
			return;
		}
	}

	/**
	 * Single link-bit helpers; see links for what each bit means.
	 */
	void markFlag1(int row, int col) {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return;
		} else {
			links[row][col] |= 1;
			return;
		}
	}

	void markFlag2(int row, int col) {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return;
		} else {
			links[row][col] |= 2;
			return;
		}
	}

	void markFlag4(int row, int col) {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return;
		} else {
			links[row][col] |= 4;
			return;
		}
	}

	void markFlag8(int row, int col) {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return;
		} else {
			links[row][col] |= 8;
			return;
		}
	}

	/**
	 * The mask is 255 minus the bit, so the other bits up to 128 are kept.
	 */
	void clearFlag1(int row, int col) {
		if (guard3 != SplashCanvas.checkValues[3]) {
			return;
		} else {
			links[row][col] &= (255 ^ 1);
			return;
		}
	}

	void clearFlag2(int row, int col) {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return;
		} else {
			links[row][col] &= (255 ^ 2);
			return;
		}
	}

	void clearFlag4(int row, int col) {
		if (guard0 != SplashCanvas.checkValues[0]) {
			return;
		} else {
			links[row][col] &= (255 ^ 4);
			return;
		}
	}

	void clearFlag8(int row, int col) {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return;
		} else {
			links[row][col] &= (255 ^ 8);
			return;
		}
	}

	boolean hasFlag1(int row, int col) {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return false;
		} else {
			return (links[row][col] & 1) != 0;
		}
	}

	boolean hasFlag2(int row, int col) {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return false;
		} else {
			return (links[row][col] & 2) != 0;
		}
	}

	boolean hasFlag4(int row, int col) {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return false;
		} else {
			return (links[row][col] & 4) != 0;
		}
	}

	boolean hasFlag8(int row, int col) {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return false;
		} else {
			return (links[row][col] & 8) != 0;
		}
	}

	private void drawTitleLogos(Graphics graphics) {
		if (guard1 != SplashCanvas.checkValues[1]) {
			return;
		} else {
			graphics.drawImage(titleLogoImages[0], 120, 53, 17);

			graphics.drawImage(titleLogoImages[2], 120, 280, 17);

			graphics.drawImage(titleLogoImages[1], 120, 300, 17);

			drawIntroAnim(graphics);
			return;
		}
	}

	private void drawIntroAnim(Graphics graphics) {
		if (guard3 != SplashCanvas.checkValues[3]) {
			return;
		} else {
			// A 27-step title animation that repeats: steps 0-7 show a climbing trail of cursor
			// images and one or two chosen pieces moving along a path, steps 8 and 17 choose
			// again, steps 9-16 show a rotated trail, and steps 18-25 run the mirrored path from
			// the right edge with a trail going down. Step 27 draws nothing and restarts.
			int i = 0;

			if (introStep < 27) {

				if (introStep == 0) {
					randomPick = randomInt(0, 13);
				}

				if (introStep < 8) {
					for (i = 0; i < introStep; i++) {
						graphics.drawImage(punyuImages[19], 180 - 20 * (i % 2), 335 - 30 * i, 20);
					}

					int offsets[] = { 5, 106, 10, 106, 15, 106, 20, 106, 15,
							106, 10, 106, 5, 106, 0, 106, 0, 212, 5, 212, 10,
							212, 15, 212, 20, 212, 15, 212, 10, 212, 5, 212, 0,
							212, 0, 212 };

					// Picks 7-13 draw two pieces, kind pick % 8 (with 7 read as 0) and kind pick -
					// 7: pick 10 gives kinds 2 and 3, and pick 7 gives 0 and 0. The offsets are x,
					// y pairs, and the second piece uses the pair seven places ahead.
					if (randomPick > 6) {

						drawImageRegion(graphics,
								punyuImages[(randomPick % 8) == 7 ? 0
										: (randomPick % 8)],
								offsets[introStep << 1],
								offsets[(introStep << 1) + 1], 24, 5);

						drawImageRegion(graphics, punyuImages[randomPick - 7],
								offsets[introStep + 7 << 1],
								offsets[(introStep + 7 << 1) + 1], 24, 5);
					} else {

						drawImageRegion(graphics, punyuImages[randomPick],
								offsets[introStep << 1],
								offsets[(introStep << 1) + 1], 24, 5);
					}
				} else if (introStep == 8) {

					randomPick = randomInt(0, 13);
				} else if (introStep < 17 && introStep > 8) {

					for (i = 0; i < introStep - 9; i++) {

						drawImageRegion(graphics, punyuImages[19], 255 - 30 * i,
								180 - 20 * (i % 2), 20, 6);
					}
				} else if (introStep == 17) {

					randomPick = randomInt(0, 13);
				} else if (introStep > 17) {

					int offsets[];

					offsets = new int[] { 5, 106, 10, 106, 15, 106, 20, 106,
							15, 106, 10, 106, 5, 106, 0, 106, 0, 212, 5, 212,
							10, 212, 15, 212, 20, 212, 15, 212, 10, 212, 5,
							212, 0, 212, 0, 212 };

					if (introStep < 26) {

						if (randomPick > 6) {

							drawImageRegion(
									graphics,
									punyuImages[(randomPick % 8) == 7 ? 0
											: (randomPick % 8)],
									SCREEN_WIDTH - offsets[(introStep - 18) << 1],
									offsets[((introStep - 18) << 1) + 1], 20, 6);

							drawImageRegion(graphics,
									punyuImages[randomPick - 7],
									SCREEN_WIDTH - offsets[(introStep + 7 - 18) << 1],
									offsets[((introStep + 7 - 18) << 1) + 1], 20, 6);
						} else {

							drawImageRegion(graphics, punyuImages[randomPick],
									SCREEN_WIDTH - offsets[(introStep - 18) << 1],
									offsets[((introStep - 18) << 1) + 1], 20, 6);
						}
					}

					for (i = 0; i < introStep - 18; i++) {

						drawImageRegion(graphics, punyuImages[19],
								60 + 20 * (i % 2), 120 + 30 * i, 24, 3);
					}

					// This sleep runs inside paint, so each of these steps lasts another 100 ms.
					sleep(100);
				}

				introStep++;
			} else {

				introStep = 0;
			}

			return;
		}
	}

	private void drawMainMenu(Graphics graphics, int index) {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return;
		} else {
			// Seven items from textImages 0-6, 35 px apart from y 45, each underlined by 16 tiles
			// of 6 px from x 72; the selected item gets a marker on each side.
			int j = 0;
			int topY = 45;

			for (j = 0; j < 7; j++) {

				if (j == menuCursor) {

					graphics.drawImage(bgSmallImages[17], 76, topY - 2 + j * 35, 36);

					graphics.drawImage(bgSmallImages[17], 164, topY - 2 + j * 35, 40);
				}
				graphics.drawImage(textImages[j], 120, topY - 5 + j * 35, 33);

				for (int n = 0; n < 16; n++) {

					graphics.drawImage(bgSmallImages[16], 72 + 6 * n, topY + j * 35 + 4, 20);
				}
			}
			return;
		}
	}

	private void drawBackground(Graphics graphics) {
		if (guard0 != SplashCanvas.checkValues[0]) {
			return;
		} else {
			// Sky plus edge strips: 46 tiles every 7 px, mirrored (transform 2) at the left edge
			// and plain at the right.
			int i = 0;

			graphics.drawImage(titleSky, 0, 0, 20);

			for (i = 0; i < 46; i++) {

				drawImageRegion(graphics, bgSmallImages[5], 0, 2 + 7 * i, 20, 2);

				graphics.drawImage(bgSmallImages[5], SCREEN_WIDTH, 2 + 7 * i, 24);
			}

			graphics.drawImage(bgSmallImages[6], SCREEN_WIDTH, SCREEN_HEIGHT, 40);
			return;
		}
	}

	private void drawTitleSky(Graphics graphics) {
		if (guard1 != SplashCanvas.checkValues[1]) {
			return;
		} else {
			graphics.drawImage(titleSky, 0, 0, 20);
			return;

		}
	}

	private void drawModeMenu(Graphics graphics) {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return;
		} else {
			// Three items from textImages 15-17, marked and underlined like the main menu.
			int j = 0;

			graphics.drawImage(titleSky, 0, 0, 20);

			for (j = 0; j < 3; j++) {

				if (j == menuIndex) {

					graphics.drawImage(bgSmallImages[17], 66, 73 + j * 35, 36);

					graphics.drawImage(bgSmallImages[17], 174, 73 + j * 35, 40);

				}
				graphics.drawImage(textImages[j + 15], 120, 70 + j * 35, 33);

				for (int n = 0; n < 16; n++) {

					graphics.drawImage(bgSmallImages[16], 72 + 6 * n, 75 + j * 35 + 4, 20);
				}
			}
			return;
		}
	}

	private void drawBestScores(Graphics graphics) {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return;
		} else {

			graphics.drawImage(titleSky, 0, 0, 20);

			drawPanel(graphics, 0);

			drawPanel(graphics, 1);

			drawPanel(graphics, 2);

			graphics.drawImage(textImages[4], 120, 120, 33);

			graphics.drawImage(bgSmallImages[0], 40, 120, 36);

			drawNumberRow(graphics, 0);

			drawPanel(graphics, 4);

			return;
		}
	}

	private void drawContactPage(Graphics graphics) {
		if (guard3 != SplashCanvas.checkValues[3]) {
			return;
		} else {

			graphics.drawImage(titleSky, 0, 0, 20);

			drawPanel(graphics, 0);

			drawPanel(graphics, 1);

			drawPanel(graphics, 2);

			graphics.drawImage(textImages[5], 120, 120, 33);

			graphics.drawImage(bgSmallImages[0], 40, 120, 36);

			graphics.setFont(smallFont);

			drawOutlinedText(graphics, "电话：000-00000000", 120, 132, 17);

			drawOutlinedText(graphics, "email：", 120, 157, 17);

			drawOutlinedText(graphics, "support@publisher.example", 120, 182, 17);

			drawOutlinedText(graphics, "http://www.publisher.example", 120, 207, 17);

			drawOutlinedText(graphics, "－示例公司－", 120, 232, 17);

			drawPanel(graphics, 4);

			return;
		}
	}

	public void drawOutlinedText(Graphics graphics, String text, int x, int y,
			int anchor) {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return;
		} else {
			// Four copies shifted one pixel up, down, left and right in the light colour form an
			// outline, then the text is drawn in the dark colour on top; the graphics colour is
			// left dark afterwards.
			graphics.setColor(16777152);

			graphics.drawString(text, x, y - 1, anchor);

			graphics.drawString(text, x, y + 1, anchor);

			graphics.drawString(text, x - 1, y, anchor);

			graphics.drawString(text, x + 1, y, anchor);

			graphics.setColor(8404992);

			graphics.drawString(text, x, y, anchor);
			return;
		}
	}

	private void drawSoundMenu(Graphics graphics) {
		if (guard1 != SplashCanvas.checkValues[1]) {
			return;
		} else {
			graphics.drawImage(titleSky, 0, 0, 20);
			drawPanel(graphics, 0);

			drawPanel(graphics, 1);

			drawPanel(graphics, 2);
			graphics.drawImage(textImages[12], 120, 120, 33);

			graphics.drawImage(bgSmallImages[0], 40, 120, 36);

			// The marker stands beside whichever choice is active.
			if (soundOn == 1) {

				graphics.drawImage(bgSmallImages[10], 80, 162, 24);

			} else {
				graphics.drawImage(bgSmallImages[11], 80, 202, 24);
			}

			graphics.drawImage(textImages[18], 160, 182, 17);

			graphics.drawImage(textImages[19], 160, 222, 17);

			drawPanel(graphics, 4);
			return;
		}
	}

	private void drawHelpPage(Graphics graphics) {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return;
		} else {
			int i = 0;

			graphics.drawImage(titleSky, 0, 0, 20);

			drawPanel(graphics, 0);

			drawPanel(graphics, 1);

			drawPanel(graphics, 2);

			graphics.drawImage(textImages[3], 120, 120, 33);

			graphics.drawImage(bgSmallImages[0], 40, 120, 36);
			graphics.setFont(smallFont);

			// five help lines per page
			for (i = 0; i < 5; i++) {

				if (menuIndex * 5 + i < helpLines.length) {
					drawOutlinedText(graphics, helpLines[menuIndex * 5 + i],
							42, 132 + 25 * i, 20);
				}
			}

			// Pages are shown counting from 1.
			drawOutlinedText(graphics, "<" + (menuIndex + 1) + ">", 120, 291, 17);

			drawPanel(graphics, 4);
			return;
		}
	}

	private void drawGameBoard(Graphics graphics) {
		if (guard1 != SplashCanvas.checkValues[1]) {
			return;
		} else {

			// Drives the play phases once per frame. Phase 3 runs until animStep reaches 11, then
			// its cells are emptied and phase 4 begins. Phase 4 calls dropColumns every third
			// frame until no piece is added, then relinks and calls checkClears, which starts
			// another phase 3 for a chain or returns to phase 1. Phase 5 shows the bomb for eight
			// frames, then passes its cells to phase 3.
			switch (phase) {
			case 0:
			case 1:
			case 2:
				drawGameScene(graphics);
				break;
			case 3: {
				drawGameScene(graphics);
				animStep++;

				if (animStep >= 11) {
					int i = 0;

					for (i = 0; i < clearCount; i++) {
						// Cleared cells become empty (11) with state 13, so they are neither drawn
						// nor linked until dropColumns fills them.
						pieces[clearX[i]][clearY[i]] = 11;
						cellStates[clearX[i]][clearY[i]] = 13;
						links[clearX[i]][clearY[i]] = 0;
						visited[clearX[i]][clearY[i]] = 0;
					}

					phase = 4;
					animStep = 0;

					// Only the first hit target is removed per clear, and the return skips the
					// rest of this frame's drawing; another hit target keeps its mark and goes at
					// the end of the next clear. In arcade mode a new target, different from the
					// last one, is appended so the queue keeps its length.
					for (i = 0; i < targetCount; i++) {

						if (targetHit[i]) {

							int j = 0;

							for (j = i; j < targetCount; j++) {
								targets[j] = targets[j + 1];
								targetHit[j] = targetHit[j + 1];
							}

							targetCount--;

							targetHit[targetCount] = false;

							if (gameMode == 1) {
								do {
									targets[targetCount] = randomPiece(false);

								} while (targets[targetCount] == targets[targetCount - 1]);

								targetHit[targetCount] = false;
								targetCount++;
							}

							return;
						}
					}
				}

				break;
			}
			case 4:
				// animStep values 0 and 1 only count frames; at 2 the columns move one row.
				if (animStep >= 2) {
					if (!dropColumns()) {
						phase = 0;
						markMatches();
						checkClears();
					}

					animStep = 0;
				} else {

					animStep++;
				}

				drawGameScene(graphics);
				break;
			case 5:
				drawGameScene(graphics);

				// Bomb levels 1-5 give back 7% of timeLimit and 6 and up give 14%: 2520 or 5040 at
				// level 0.
				if (animStep > 6) {
					if (bombLevel < 6) {
						refundTime(timeLimit * 7 / 100);
					} else {
						refundTime(timeLimit * 14 / 100);
					}

					animStep = 0;
					// animStep is set to 0 and then raised to 1 below, so the clear animation
					// starts at step 1.
					phase = 3;
				}

				animStep++;
				break;
			default:
				break;
			}

			return;
		}
	}

	private void drawNumberRow(Graphics graphics, int offset) {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return;
		} else {

			// Best scores are stored as the shown score × 10 and are divided here because
			// drawNumber multiplies again; 1230 stored shows as 1230.
			drawSprite(graphics, 15, offset + 89, 132, 20);

			drawSprite(graphics, 16, offset + 89, 192, 20);

			drawNumber(graphics, bestLevelModeScore / 10, offset + 110 + 30, 157);

			drawNumber(graphics, bestArcadeScore / 10, offset + 110 + 30, 217);
			return;
		}
	}

	// right-aligned at x, displayed value is score * 10
	private void drawNumber(Graphics graphics, int score, int x, int y) {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return;
		} else {

			// Digits are drawn right to left, 9 px apart, from 8-px cells: 57 becomes 570, drawn
			// as 0 at x-9, 7 at x-18 and 5 at x-27. A zero still draws one digit.
			int value = score * 10;

			int i = 1;

			do {
				drawClipped(graphics, 8 * (value % 10), 0, 8, 11, x - i * 9, y,
						numsImage);
				i++;
				value /= 10;
			} while (value > 0);
			return;
		}
	}

	private void drawGameScene(Graphics graphics) {
		if (guard7 != SplashCanvas.checkValues[7]) {
			return;
		} else {
			// Draws the whole play screen and also finishes game steps: it completes a cursor
			// move, detects running out of time, and runs the per-frame parts of the clear and
			// drop animations, the intro, the level-end slide and game over. drawGameBoard calls
			// it in state 8, and paint calls it directly in states 7, 10, 11 and 12.
			int shown = 0;
			int boardLeft = 32;
			int boardTop = 122;
			int k;
			int l;

			// A move lasts one frame: the piece is drawn halfway, states return to idle, links are
			// rebuilt and checkClears runs. A key pressed during the move is then replayed, but
			// checkClears drops it when the move made a square.
			if (phase == 2) {

				if (timeLimit <= elapsedTime) {

					phase = 0;

					cellStates[cursorX][cursorY] = 13;

					cellStates[prevCursorX][prevCursorY] = 0;
					shown = 155;

					System.out.println("game over 1");

					setState(12);
				}

				drawPieceImage(graphics, pieces[prevCursorX][prevCursorY],
						boardLeft, boardTop, cursorX, cursorY, prevCursorX,
						prevCursorY);

				// Halfway point of the two cells: columns 3 and 4 give (3 + 4) × 25 / 2 = 87 px,
				// between 75 and 100.
				graphics.drawImage(punyuImages[19], boardLeft + (cursorX + prevCursorX) * 25 / 2,
						boardTop + (cursorY + prevCursorY) * 25 / 2, 20);

				cellStates[prevCursorX][prevCursorY] = 0;
				cellStates[cursorX][cursorY] = 13;

				phase = 1;

				markMatches();

				checkClears();

				if (pendingKey != 0) {
					keyPressed(pendingKey);
				}

				pendingKey = 0;
			}

			if (phase != -4 || state == 9) {

				drawSidePanel(graphics, boardLeft, boardTop);

				int s;

				// s is the used share of time on a 0-155 scale: 18000 of 36000 gives 77. In phase
				// 3 it slides from the pre-refund value to the new one over animStep 0-10:
				// previous 18000 and now 17000 give 77 at step 0 and 73 at step 10.
				if (timeLimit == 0) {
					s = 0;
				} else if (state == 12) {
					s = 155;

				} else if (phase != 3) {
					if (timeLimit > elapsedTime) {
						s = elapsedTime * 155 / timeLimit;
					} else {

						// Time also runs out here outside a move, which ends the game.
						setState(12);

						s = 155;
					}
				} else if (timeLimit > elapsedTime) {
					s = (elapsedTime * 10 + (previousElapsed - elapsedTime)
							* (10 - animStep)) * 155 / timeLimit / 10;
				} else {
					System.out.println("game over 3");

					setState(12);

					stopTimer();

					s = 155;
				}

				shown = drawTimerBar(graphics, s);
			}

			if (phase != -4 || state == 9) {

				for (k = 0; k < 7; k++) {

					for (l = 0; l < 6; l++) {

						// Outside a move the cursor image is drawn at the cursor when its 10 is
						// reached in the scan.
						if (phase != 2 && pieces[k][l] == 10) {
							graphics.drawImage(punyuImages[19], boardLeft
									+ cursorX * 25, boardTop
									+ cursorY * 25, 20);
						}

						switch (cellStates[k][l]) {
						case 0: {
							drawPieceAt(graphics, pieces[k][l], boardLeft, boardTop, k, l);

							break;
						}
						case 5: {
							drawPieceAt(graphics,
									pieces[prevCursorX][prevCursorY], boardLeft, boardTop, cursorX, cursorY);

							graphics.drawImage(punyuImages[19], boardLeft
									+ prevCursorX * 25, boardTop
									+ prevCursorY * 25, 20);

							break;
						}
						}
					}
				}
			}

			if (phase == 3) {

				for (k = 0; k < 7; k++) {

					for (l = 0; l < 6; l++) {
						int dx = boardLeft + k * 25;
						int dy = boardTop + l * 25;

						// Clear animation by animStep: 0-2 draw every cell idle; 3-9 take cleared
						// cells through frames 0-5 and draw each square as a 2x2 block, with 6 and
						// 7 sharing frame 3; 10 resets every cell's state and visited mark before
						// drawGameBoard empties the cleared cells.
						switch (animStep) {
						default:
							drawCell(graphics, boardLeft, boardTop, pieces[k][l], -1,
									specials[k][l]);

							break;
						case 0:
						case 1:
						case 2:
							drawCell(graphics, dx, dy, pieces[k][l], -1,
									specials[k][l]);

							break;
						case 3: {
							if (cellStates[k][l] == 1) {
								drawCellSpriteSimple(graphics, dx, dy, 0,
										pieces[k][l], specials[k][l]);

								break;
							} else if (cellStates[k][l] == 3) {
								drawBlastCell(graphics, dx, dy, 0,
										pieces[k][l], specials[k][l]);

								break;
							} else if (cellStates[k][l] == 4) {
								drawPieceAt(graphics, pieces[k][l], boardLeft, boardTop,
										k, l);
							}

							break;
						}
						case 4: {
							if (cellStates[k][l] == 1) {
								drawCellSpriteSimple(graphics, dx, dy, 1,
										pieces[k][l], specials[k][l]);

								break;
							} else if (cellStates[k][l] == 3) {
								drawBlastCell(graphics, dx, dy, 1,
										pieces[k][l], specials[k][l]);

								break;
							} else if (cellStates[k][l] == 4) {
								drawPieceAt(graphics, pieces[k][l], boardLeft, boardTop,
										k, l);
							}

							break;
						}
						case 5: {
							if (cellStates[k][l] == 1) {
								drawCellSpriteSimple(graphics, dx, dy, 2,
										pieces[k][l], specials[k][l]);

								break;
							} else if (cellStates[k][l] == 3) {
								drawBlastCell(graphics, dx, dy, 2,
										pieces[k][l], specials[k][l]);

								break;
							} else if (cellStates[k][l] == 4) {
								drawPieceAt(graphics, pieces[k][l], boardLeft, boardTop,
										k, l);
							}

							break;
						}
						case 6:
						case 7: {
							if (cellStates[k][l] == 1) {
								drawCellSpriteSimple(graphics, dx, dy, 3,
										pieces[k][l], specials[k][l]);

								break;
							} else if (cellStates[k][l] == 3) {
								drawBlastCell(graphics, dx, dy, 3,
										pieces[k][l], specials[k][l]);

								break;
							} else if (cellStates[k][l] == 4) {
								drawPieceAt(graphics, pieces[k][l], boardLeft, boardTop,
										k, l);
							}

							break;
						}
						case 8: {
							if (cellStates[k][l] == 1) {
								drawCellSpriteSimple(graphics, dx, dy, 4,
										pieces[k][l], specials[k][l]);

								break;
							} else if (cellStates[k][l] == 3) {
								drawBlastCell(graphics, dx, dy, 4,
										pieces[k][l], specials[k][l]);

								break;
							} else if (cellStates[k][l] == 4) {
								drawPieceAt(graphics, pieces[k][l], boardLeft, boardTop,
										k, l);
							}

							break;
						}
						case 9: {
							if (cellStates[k][l] == 1) {
								drawCellSpriteSimple(graphics, dx, dy, 5,
										pieces[k][l], specials[k][l]);

								break;
							} else if (cellStates[k][l] == 3) {
								drawBlastCell(graphics, dx, dy, 5,
										pieces[k][l], specials[k][l]);

								break;
							} else if (cellStates[k][l] == 4) {
								drawPieceAt(graphics, pieces[k][l], boardLeft, boardTop,
										k, l);
							}

							break;
						}
						case 10: {
							if (cellStates[k][l] == 4) {
								drawPieceAt(graphics, pieces[k][l], boardLeft, boardTop,
										k, l);
							}

							// This also zeroes the cursor's state, which dropColumns sets back to
							// 13.
							visited[k][l] = 0;
							cellStates[k][l] = 0;
							break;
						}
						}
					}
				}
			}

			// Moving columns get their background repainted inside a clip. Their sliding rows are
			// then drawn 16, 8 and 0 px above their cells on animStep 0, 1 and 2. Rows above the
			// slide use the narrow images, and a new row-0 piece on step 1 shows only its lower 17
			// px.
			if (phase == 4) {

				for (k = 0; k < 7; k++) {

					if (columnDropping[k]) {
						graphics.setClip(boardLeft + k * 25, boardTop, 25, dropHeight[k] * 25);

						drawBackground(graphics);

						graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

						if (animStep == 0) {
							if (dropTop[k] >= 0) {
								for (l = 1; l < dropTop[k]; l++) {
									drawCellBack(graphics, pieces[k][l], boardLeft + 2, boardTop - 16, k,
											l);
								}
							}

							for (l = dropTop[k]; l <= dropBottom[k]; l++) {
								if (l >= 1) {
									drawPieceAt(graphics, pieces[k][l], boardLeft, boardTop - 16, k, l);
								}
							}

						} else if (animStep == 1) {
							if (dropTop[k] >= 0) {
								for (l = 0; l < dropTop[k]; l++) {

									if (l == 0) {
										drawCellBack(graphics, pieces[k][l], boardLeft + 2, boardTop, k, l);
									} else {
										drawCellBack(graphics, pieces[k][l], boardLeft + 2, boardTop - 8, k, l);
									}
								}
							}

							for (l = dropTop[k]; l <= dropBottom[k]; l++) {
								if (l == 0) {
									if (10 > pieces[k][l]) {
										if (specials[k][l]) {
											drawClipped(graphics, 0, 8, 25, 17, boardLeft + k * 25, boardTop + l * 25,
													punyuImages[pieces[k][l] + 10]);
										} else {
											drawClipped(graphics, 0, 8, 25, 17, boardLeft + k * 25, boardTop + l * 25,
													punyuImages[pieces[k][l]]);
										}
									}
								} else if (l > 0) {
									drawPieceAt(graphics, pieces[k][l], boardLeft, boardTop - 8, k, l);
								}
							}

						} else if (animStep == 2) {
							if (dropTop[k] >= 0) {
								for (l = 0; l < dropTop[k]; l++) {
									drawCellBack(graphics, pieces[k][l], boardLeft + 2, boardTop, k, l);
								}
							}

							for (l = dropTop[k]; l <= dropBottom[k]; l++) {
								if (l >= 0) {
									drawPieceAt(graphics, pieces[k][l], boardLeft, boardTop, k, l);
								}
							}
						}
					}
				}

				graphics.drawImage(punyuImages[19], boardLeft
						+ cursorX * 25, boardTop + cursorY * 25, 20);

			}

			if (phase != -4 || state == 9) {

				drawTarget(graphics, shown);
			}

			// Blasted cells are drawn narrow, with the explosion centred on the cursor on top.
			if (phase == 5) {

				for (k = 0; k < clearCount; k++) {
					int cellX = clearX[k];
					int cellY = clearY[k];
					drawCellBack(graphics, pieces[cellX][cellY], boardLeft + 2, boardTop - 2,
							cellX, cellY);
				}

				drawBombBlast(graphics, boardLeft + cursorX * 25, boardTop + cursorY * 25);
			}

			if (phase == 3) {

				for (k = 0; k < comboCount; k++) {

					drawChainLabel(graphics, comboX[k], comboY[k],
							comboValue[k]);
				}
			}

			// Overlays for the intro, the level end and game over are skipped while columns drop.
			if (phase != 4) {

				if (state == 7) {

					drawTextAnim(graphics);
				}

				if (state == 10 || state == 11) {

					drawLevelSlide(graphics);
				}

				if (state == 12) {

					drawGameOver(graphics);
				}
			}
			return;

		}
	}

	/**
	 * Frame -1 draws the idle image. Frames 0-3 are 25-pixel frames of the kind's strip in
	 * bigPunyuImages (special kinds use slots 7-13); 4 and 5 are the shared burst images 17 and
	 * 18. Items 7 and 8 keep their own image for frames 0-2. Kind 10 draws the cursor; other kinds
	 * of 9 and above draw nothing.
	 */
	private void drawCell(Graphics graphics, int dx, int dy, int kind,
			int frame, boolean special) {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return;
		} else {

			if (kind < 7) {

				if (special) {
					switch (frame) {
					case 0:
						drawClipped(graphics, 0, 0, 25, 25, dx, dy,
								bigPunyuImages[kind + 7]);
						break;
					case 1:
						drawClipped(graphics, 25, 0, 25, 25, dx, dy,
								bigPunyuImages[kind + 7]);
						break;
					case 2:
						drawClipped(graphics, 50, 0, 25, 25, dx, dy,
								bigPunyuImages[kind + 7]);
						break;
					case 3:
						if (kind != 11 && kind != 13) {
							drawClipped(graphics, 75, 0, 25, 25, dx, dy,
									bigPunyuImages[kind + 7]);
						} else {
							graphics.drawImage(punyuImages[17], dx, dy, 20);
						}

						break;
					case 4:
						graphics.drawImage(punyuImages[17], dx, dy, 20);
						break;
					case 5:
						graphics.drawImage(punyuImages[18], dx, dy, 20);
						break;
					default:
						drawClipped(graphics, 0, 0, 25, 25, dx, dy,
								punyuImages[kind + 10]);
						break;
					}
				} else {
					switch (frame) {
					case 0:
						drawClipped(graphics, 0, 0, 25, 25, dx, dy,
								bigPunyuImages[kind]);
						break;
					case 1:
						drawClipped(graphics, 25, 0, 25, 25, dx, dy,
								bigPunyuImages[kind]);
						break;
					case 2:
						drawClipped(graphics, 50, 0, 25, 25, dx, dy,
								bigPunyuImages[kind]);
						break;
					case 3:
						// Kinds 1 and 3 use the burst image for frame 3 instead of a fourth strip
						// frame.
						if (kind != 1 && kind != 3) {
							drawClipped(graphics, 75, 0, 25, 25, dx, dy,
									bigPunyuImages[kind]);
						} else {
							graphics.drawImage(punyuImages[17], dx, dy, 20);
						}

						break;
					case 4:
						graphics.drawImage(punyuImages[17], dx, dy, 20);
						break;
					case 5:
						graphics.drawImage(punyuImages[18], dx, dy, 20);
						break;
					default:
						drawClipped(graphics, 0, 0, 25, 25, dx, dy,
								punyuImages[kind]);
						break;
					}
				}
			} else {

				if ((kind == 7) || (kind == 8)) {
					switch (frame) {
					case 0:
					case 1:
					case 2:
						graphics.drawImage(punyuImages[kind], dx, dy, 20);
						break;
					case 3:
					case 4:
						graphics.drawImage(punyuImages[17], dx, dy, 20);
						break;
					case 5:
						graphics.drawImage(punyuImages[18], dx, dy, 20);
						break;
					default:
						drawClipped(graphics, 0, 0, 25, 25, dx, dy,
								punyuImages[kind]);
						break;
					}
				} else if (kind == 10) {

					drawClipped(graphics, 0, 0, 25, 25, dx, dy,
							punyuImages[19]);
				}
			}
			return;
		}
	}

	private void drawSidePanel(Graphics graphics, int left, int top) {
		if (guard0 != SplashCanvas.checkValues[0]) {
			return;
		} else {
			// Redraws the full background and frames every frame, then the labels, the level or
			// bonus area, the bomb and its fuse, the bomb level and the score.
			drawBackground(graphics);
			drawPanel(graphics, 0);

			drawPanel(graphics, 4);

			drawPanel(graphics, 5);
			int i = 0;
			for (i = 0; i < 46; i++) {

				drawImageRegion(graphics, bgSmallImages[5], 0, 2 + 7 * i, 20, 2);
				graphics.drawImage(bgSmallImages[5], SCREEN_WIDTH, 2 + 7 * i, 24);
			}

			graphics.drawImage(bgSmallImages[6], SCREEN_WIDTH, SCREEN_HEIGHT, 40);

			if (gameMode == 0) {

				drawSprite(graphics, 15, 24, 24, 20);

				drawSprite(graphics, 11, 32, 54, 20);

				drawSprite(graphics, 13, 120, 24, 20);

				drawLevelNumber(graphics);
			} else {
				drawSprite(graphics, 16, 24, 24, 20);

				drawSprite(graphics, 11, 32, 54, 20);

				drawSprite(graphics, 13, 120, 24, 20);

				drawBonusHint(graphics);
			}

			int bombX = 200;
			int bombY = 105;
			graphics.drawImage(bombImages[0], bombX, bombY, 40);

			// fuse flame grows with the number of stored bombs
			if (bombCount > 0) {
				// 1-3 bombs alternate flame images 2 and 1, 4-7 alternate 2 and 3, and 8 or more
				// alternate 4 and 3, switching every two animTicks.
				if (bombCount < 4) {
					if (animTick % 4 < 2) {

						graphics.drawImage(bombImages[2], bombX - 11,
								(bombY - 32 - (bombImages[2].getHeight() / 2)), 17);

					} else {

						graphics.drawImage(bombImages[1], bombX - 11,
								(bombY - 32 - (bombImages[1].getHeight() / 2)), 17);

					}
				} else if (bombCount < 8) {
					if (animTick % 4 < 2) {

						graphics.drawImage(bombImages[2], bombX - 11,
								(bombY - 32 - (bombImages[2].getHeight() / 2)), 17);

					} else {

						graphics.drawImage(bombImages[3], bombX - 11,
								(bombY - 32 - (bombImages[3].getHeight() / 2)), 17);

					}
				} else {
					if (animTick % 4 < 2) {

						graphics.drawImage(bombImages[4], bombX - 11,
								(bombY - 32 - (bombImages[4].getHeight() / 2)), 17);

					} else {

						graphics.drawImage(bombImages[3], bombX - 11,
								(bombY - 32 - (bombImages[3].getHeight() / 2)), 17);

					}
				}
			}

			drawBombLevel(graphics);

			graphics.setColor(217, 77, 123);

			drawScore(graphics);
			return;
		}
	}

	private void drawLevelNumber(Graphics graphics) {
		if (guard0 != SplashCanvas.checkValues[0]) {
			return;
		} else {
			// Shows level + 1, wrapped below 100, with the ones digit at x 100: level 11 shows 1
			// at x 88 and 2 at x 100.
			int num = level + 1;

			if (num >= 100) {
				num %= 100;
			}

			if (num < 10) {

				drawClipped(graphics, 8 * num, 0, 8, 11, 100, 26,
						numsImage);
			} else {
				drawClipped(graphics, 8 * (num / 10), 0, 8, 11, 88, 26,
						numsImage);
				drawClipped(graphics, 8 * (num % 10), 0, 8, 11, 100, 26,
						numsImage);
			}
			return;
		}
	}

	private void drawScore(Graphics graphics) {
		if (guard7 != SplashCanvas.checkValues[7]) {
			return;
		} else {
			int[] scoreDigits = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

			int i = 0;
			int p = 0;

			int j = 0;

			// Raises the best score of the current mode. The second test stores score × 10, the
			// value on screen, which drawNumberRow later divides by 10.
			if (gameMode == 0 && score > bestLevelModeScore) {
				bestLevelModeScore = score;
			} else if (gameMode == 1 && score > bestArcadeScore) {
				bestArcadeScore = score;
			}

			p = score * 10;

			if (gameMode == 0 && p > bestLevelModeScore) {
				bestLevelModeScore = p;
			} else if (gameMode == 1 && p > bestArcadeScore) {
				bestArcadeScore = p;
			}

			// Digits are collected lowest first and drawn from index i-1 down, so 57 gives 570
			// drawn as 5, 7, 0; a zero score still shows one 0.
			if (p == 0) {

				i = 1;
			}

			while (p > 0) {

				scoreDigits[i] = p % 10;

				i++;

				p /= 10;
			}

			if (phase != 3) {
				for (j = 0; j < i; j++) {
					drawClipped(graphics, 8 * scoreDigits[i - j - 1], 0, 8, 11,
							80 + j * 9, 56, numsImage);

				}
			} else {
				// Large digits (18-px cells, 19-px pitch) during the first six frames of a clear,
				// small ones afterwards.
				switch (animStep) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5: {
					for (j = 0; j < i; j++) {
						drawClipped(graphics, 18 * scoreDigits[i - j - 1], 0, 18,
								23, 80 + j * 19, 50, numBigImage);
					}
					break;
				}
				default:
					for (j = 0; j < i; j++) {
						drawClipped(graphics, 8 * scoreDigits[i - j - 1], 0, 8,
								11, 80 + j * 9, 56, numsImage);
					}

					break;
				}
			}
			return;
		}
	}

	private void drawBombLevel(Graphics graphics) {
		if (guard1 != SplashCanvas.checkValues[1]) {
			return;
		} else {
			// Up to two digits at x 180 and 190, wrapped below 100.
			int shownLevel = bombLevel;

			if (shownLevel >= 100) {
				shownLevel %= 100;
			}

			if (shownLevel < 10) {

				drawClipped(graphics, 8 * shownLevel, 0, 8, 11, 180, 26, numsImage);

			} else {
				drawClipped(graphics, 8 * (shownLevel / 10), 0, 8, 11, 180, 26, numsImage);
				drawClipped(graphics, 8 * (shownLevel % 10), 0, 8, 11, 190, 26, numsImage);

			}
			return;
		}
	}

	private void drawBonusHint(Graphics graphics) {
		if (guard7 != SplashCanvas.checkValues[7]) {
			return;
		} else {
			return;
		}
	}

	private int drawTimerBar(Graphics graphics, int shown) {
		if (guard5 != SplashCanvas.checkValues[5]) {
			return 0;
		} else {
			// Width is 77 - s/2: the full 77 px at s 0 and empty at 155. At 19 px or less (s of
			// 116 or more) the warning sound plays once and the bar cycles four colours every two
			// ticks; the warning is re-armed when the width goes back above 19. This also advances
			// animTick, which the fuse uses.
			int width = 77 - shown / 2;

			animTick++;

			animTick %= 32;

			if (width > 19) {
				timeWarning = false;
				graphics.setColor(12485120);

			} else {

				// nearly out of time: warning sound once, then a flashing bar
				if (!timeWarning) {
					playSound(13, 1);
					timeWarning = true;
				}

				switch (animTick % 8) {
				case 0:
				case 1:
					graphics.setColor(22, 255, 88);
					break;
				case 2:
				case 3:
					graphics.setColor(88, 22, 255);
					break;
				case 4:
				case 5:
					graphics.setColor(255, 255, 88);
					break;
				case 6:
				case 7:
					graphics.setColor(255, 22, 255);
					break;
				}
			}

			graphics.fillRect(47, 102, width, 4);

			graphics.drawImage(timerImages[0], 45, 100, 20);

			if (animTick % 4 < 2) {

				graphics.drawImage(timerImages[1], 47 + width - 4, 98, 20);
			} else {

				graphics.drawImage(timerImages[2], 47 + width - 3, 99, 20);
			}
			return width;
		}
	}

	private int drawTarget(Graphics graphics, int shown) {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return 0;
		} else {
			// The front target icon sits at (21, 84). During a clear that hit it, the burst frames
			// play in its place.
			if (phase != 3) {
				if (targetCount != 0) {
					graphics.drawImage(punyuImages[targets[0]], 21, 84, 20);
				}
			} else {
				if (targetCount != 0) {
					if (!targetHit[0]) {
						graphics.drawImage(punyuImages[targets[0]], 21, 84, 20);
					} else {

						drawPunyuFrame(graphics, false);
					}
				}
			}

			// A blink starts on rolls 0-4, 5 chances in 1001 per frame, and lasts five frames; a
			// clear cancels it.
			if (!blinking && randomInt(0, 1000) < 5) {
				blinkFrame = 0;
				blinking = true;
			}

			if (phase == 3) {
				blinking = false;
			}

			if (blinking) {
				blinkFrame++;

				if (blinkFrame > 4) {
					blinkFrame = 0;
					blinking = false;
				}
			}

			return shown;
		}
	}

	private void drawPunyuFrame(Graphics graphics, boolean special) {
		if (guard7 != SplashCanvas.checkValues[7]) {
			return;
		} else {
			// animStep 0 shows frame 0, 1-2 frame 1, 3-4 frame 2, 5-6 frame 3, and 7 on frame 4.
			int kind = targets[0];

			if (animStep < 1) {

				drawCell(graphics, 21, 84, kind, 0, special);
			} else if (animStep < 3) {

				drawCell(graphics, 21, 84, kind, 1, special);
			} else if (animStep < 5) {

				drawCell(graphics, 21, 84, kind, 2, special);
			} else if (animStep < 7) {

				drawCell(graphics, 21, 84, kind, 3, special);
			} else {

				drawCell(graphics, 21, 84, kind, 4, special);
			}

			return;
		}
	}

	private void drawTextAnim(Graphics graphics) {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return;
		} else {

			// Level intro in state 7: the sound starts at step 1, images show on steps 1-5, and at
			// step 12 play begins in phase 1 with the clock restarted from 0 and the chain
			// cleared.
			if (animStep == 1) {
				playSound(10, 1);
			}

			if (animStep < 9 && animStep >= 1) {
				if (animStep < 2) {

					graphics.drawImage(textAniImages[2], -4, 67, 40);
				} else if (animStep < 3) {

					graphics.drawImage(textAniImages[2], 214, 87, 40);
				} else if (animStep < 4) {

					graphics.drawImage(textAniImages[0], 208, 93, 40);

					graphics.drawImage(textAniImages[2], 214, 87, 40);

				} else if (animStep < 5) {

					graphics.drawImage(textAniImages[0], 208, 93, 40);

					graphics.drawImage(textAniImages[2], -4, 67, 40);

				} else if (animStep < 6) {

					graphics.drawImage(textAniImages[0], 208, 93, 40);

				}
			}

			animStep++;

			if (animStep >= 12) {

				setState(8);

				phase = 1;

				startTimer();

				chainCount = 0;
			}

			return;
		}
	}

	private void drawLevelSlide(Graphics graphics) {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return;
		} else {

			// Runs in states 10 and 11 from animStep 0. Indices 0-4 count five waits, each ending
			// when 5 × tick² passes half the screen height minus a sprite height, while the image
			// stays centred. Indices 5-7 step slideDir through 0, -1 and 1, moving on once per
			// cycle. Index 8 lifts the image by 6 × tick² from the centre until it is above the
			// top.
			if (animStep == 0) {
				slideTick = 0;

				slideIndex = 0;
			} else {
				slideTick++;
			}

			if (slideIndex < 5) {

				slideOffset = 5 * slideTick * slideTick;

				if (slideOffset > (SCREEN_HEIGHT - TEXT_SPRITE_METRICS[3][slideFrames[slideIndex]]) / 2) {

					slideIndex++;
					if (slideIndex < 5) {

						slideOffset = -TEXT_SPRITE_METRICS[3][slideFrames[slideIndex]];
					}

					slideTick = 0;
				}

				if (slideIndex < 5) {
					graphics.drawImage(textAniImages[1], 85,
							(SCREEN_HEIGHT - TEXT_SPRITE_METRICS[2][0]) / 2, 20);
				}
			} else if (slideIndex < 8) {

				if (slideDir == 0) {
					slideDir = -1;
				} else if (slideDir == -1) {

					slideDir = 1;
				} else if (slideDir == 1) {

					slideDir = 0;

					slideIndex++;
					slideTick = 0;
					if (state != 11) {
						slideIndex = slideIndex % 5 + 5;
					}
				} else {
					slideDir = 0;
				}

				graphics.drawImage(textAniImages[1], 85,
						(SCREEN_HEIGHT - TEXT_SPRITE_METRICS[2][0]) / 2, 20);
			} else if (slideIndex < 9) {

				slideOffset = (SCREEN_HEIGHT - TEXT_SPRITE_METRICS[3][slideFrames[slideIndex % 5]]) / 2
						- 6 * slideTick * slideTick;

				if (slideOffset < -TEXT_SPRITE_METRICS[3][slideFrames[slideIndex % 5]]) {

					slideIndex++;
					slideTick = 0;
				}

				if (slideIndex < 9) {
					graphics.drawImage(textAniImages[1], 85, slideOffset, 20);
				}
			} else if (state == 11 && slideIndex >= 9) {

				level++;

				graphics.drawImage(textAniImages[1], 85, slideOffset, 20);

				setState(7);
			}

			animStep++;
			return;
		}
	}

	private void drawGameOver(Graphics graphics) {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return;
		} else {

			// The top half falls from y -39 by 2 × step² and stops at 135, so step 5 puts it at
			// 11. The bottom half rises from the screen bottom and stops at 160.
			gameOverTopY = -39 + 2 * animStep * animStep;

			if (gameOverTopY > 135) {
				gameOverTopY = 135;

			}

			gameOverBottomY = SCREEN_HEIGHT - 2 * animStep * animStep;

			if (gameOverBottomY < 161) {
				gameOverBottomY = 160;

			}

			drawClipped(graphics, 0, 0, 149, 25, 50, gameOverTopY, gameOverImage);

			drawClipped(graphics, 0, 25, 149, 25, 50, gameOverBottomY, gameOverImage);

			// turn the board grey one cell per frame
			if (animStep < 42 && pieces[animStep % 7][animStep / 7] != 10) {

				// Cells go across each row in turn: step 8 is column 1, row 1. The cursor cell is
				// left unchanged.
				specials[animStep % 7][animStep / 7] = false;
				pieces[animStep % 7][animStep / 7] = 9;

				markMatches();
			}

			animStep++;

			if (animStep > 50) {
				animStep = 50;

			}

			return;
		}
	}

	private void drawCellSpriteSimple(Graphics graphics, int dx, int dy, int frame, int kind,
			boolean special) {
		if (guard7 != SplashCanvas.checkValues[7]) {
			return;
		} else {

			drawCell(graphics, dx, dy, kind, frame, special);

			return;
		}
	}

	private void drawPieceImage(Graphics graphics, int kind, int left, int top, int destX, int destY, int x, int y) {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return;
		} else {
			// Like drawPieceAt, but it draws at destX, destY while taking the special flag from x,
			// y. Kinds 10 and up draw nothing, and specials use image kind + 10.
			int imageOffset = 0;

			if (10 > kind) {
				if (specials[x][y]) {
					imageOffset = 10;
				} else {
					imageOffset = 0;
				}

				graphics.drawImage(punyuImages[kind + imageOffset], left + destX * 25, top
						+ destY * 25, 20);
			}
			return;
		}
	}

	private void drawPieceAt(Graphics graphics, int kind, int left, int top, int x, int y) {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return;
		} else {
			// Kinds 10 and up (the cursor and empty cells) draw nothing; specials use image kind +
			// 10.
			int imageOffset = 0;

			if (10 > kind) {
				if (specials[x][y]) {
					imageOffset = 10;
				} else {
					imageOffset = 0;
				}

				graphics.drawImage(punyuImages[kind + imageOffset], left + x * 25, top
						+ y * 25, 20);
			}
			return;
		}
	}

	private void drawCellBack(Graphics graphics, int kind, int destX, int destY, int x, int y) {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return;
		} else {
			// Narrow 15-px images for cells beside a slide or blast; here the special set starts
			// at 9 + kind, not at + 10.
			if (10 > kind) {
				if (specials[x][y]) {
					drawClipped(graphics, 0, 0, 15, 25, destX + x * 25, destY
							+ y * 25, thinPunyuImages[9 + kind]);
				} else {
					drawClipped(graphics, 0, 0, 15, 25, destX + x * 25, destY
							+ y * 25, thinPunyuImages[kind]);
				}
			}
			return;
		}
	}

	private void drawBlastCell(Graphics graphics, int dx, int dy, int frame, int kind,
			boolean special) {
		if (guard4 != SplashCanvas.checkValues[4]) {
			return;
		} else {

			// Draws a found square as four cells from its top-left origin, so the other three
			// cells (state 2) need no drawing of their own.
			if (showBlastSquare) {
				drawCell(graphics, dx, dy, kind, frame, special);
				drawCell(graphics, dx + 25, dy, kind, frame, special);
				drawCell(graphics, dx, dy + 25, kind, frame, special);
				drawCell(graphics, dx + 25, dy + 25, kind, frame, special);
			}
			return;
		}
	}

	private void drawBombBlast(Graphics graphics, int dx, int dy) {
		if (guard3 != SplashCanvas.checkValues[3]) {
			return;
		} else {

			// The explosion is centred on the cursor cell (+12 is the middle of 25 px): image 5
			// for steps 0-2, image 6 after.
			graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

			if (animStep < 3) {

				graphics.drawImage(bombImages[5], dx + 12
						- bombImages[5].getWidth() / 2,
						dy + 12 - bombImages[5].getHeight() / 2, 20);
			} else {

				graphics.drawImage(bombImages[6], dx + 12
						- bombImages[6].getWidth() / 2,
						dy + 12 - bombImages[6].getHeight() / 2, 20);
			}

			return;
		}
	}

	private void drawChainLabel(Graphics graphics, int x, int y, int count) {
		if (guard7 != SplashCanvas.checkValues[7]) {
			return;
		} else {
			// Rises 2 px per frame over steps 0-8 from just above the square; values of 10 and up
			// use two 28-px digits and push the label further right.
			count -= 1;

			if (count > 99) {
				count %= 100;

			}

			if (animStep < 9) {

				if (count < 10) {

					drawClipped(graphics, 28 * count, 0, 28, 36, 16 + x * 25,
							71 + y * 25 - 9 - 25 - (animStep << 1), numsBoldImage);

					drawClipped(graphics, 0, 0, 59, 25, 16 + x * 25 + 20 + 2,
							71 + y * 25 - 25 - (animStep << 1), lianjiImage);

				} else {

					drawClipped(graphics, 28 * (count / 10), 0, 28, 36, 16 + x * 25,
							71 + y * 25 - 9 - 25 - (animStep << 1), numsBoldImage);

					drawClipped(graphics, 28 * (count % 10), 0, 28, 36, 16 + x * 25 + 20,
							71 + y * 25 - 9 - 25 - (animStep << 1), numsBoldImage);

					drawClipped(graphics, 0, 0, 59, 25, 28 + x * 25 + 40 + 2,
							71 + y * 25 - 25 - (animStep << 1), lianjiImage);

				}
			}
			return;
		}
	}

	private void drawPauseMenu(Graphics graphics) {
		if (guard5 != SplashCanvas.checkValues[5]) {
			return;
		} else {
			int j = 0;
			// Four entries from y 100, using text images 2, 3 and 4 and then 6, the same images
			// the main menu uses for sound, help, records and its last item.
			int topY = 100;

			for (j = 0; j < 4; j++) {

				if (j != 3) {

					if (j == pauseCursor) {

						graphics.drawImage(bgSmallImages[17], 76, topY - 2 + j * 35, 36);

						graphics.drawImage(bgSmallImages[17], 164, topY - 2 + j * 35, 40);

					}
					graphics.drawImage(textImages[j + 2], 120, topY - 5 + j * 35, 33);

					for (int n = 0; n < 16; n++) {

						graphics.drawImage(bgSmallImages[16], 72 + 6 * n, topY + j * 35 + 4, 20);
					}
				} else {

					if (j == pauseCursor) {

						graphics.drawImage(bgSmallImages[17], 76, topY - 2 + j * 35, 36);

						graphics.drawImage(bgSmallImages[17], 164, topY - 2 + j * 35, 40);

					}
					graphics.drawImage(textImages[6], 120, topY - 5 + j * 35, 33);

					for (int n = 0; n < 16; n++) {

						graphics.drawImage(bgSmallImages[16], 72 + 6 * n, topY + j * 35 + 4, 20);
					}
				}
			}

			return;
		}
	}

	private int randomInt(int min, int max) {
		if (guard6 != SplashCanvas.checkValues[6]) {
			return 0;
		} else {
			// Both ends are inclusive: randomInt(0, 350) gives one of 351 values, 0 to 350.
			return Math.abs(random.nextInt()) % ((max - min) + 1) + min;
		}
	}

	protected void drawSplash(Graphics graphics) {
		if (guard1 != SplashCanvas.checkValues[1]) {
			return;
		} else {

			graphics.setColor(16777215);
			graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

			graphics.drawImage(titleSky, 0, 0, 20);

			// Below 50, below 80, and from 80 on pick logos 0, 1 and 2, centred on y 160.
			if (loadPercent < 50) {
				graphics.drawImage(logoImages[0], 120, 160 - logoImages[0].getHeight() / 2, 17);
			} else if (loadPercent < 80) {
				graphics.drawImage(logoImages[1], 120, 160 - logoImages[1].getHeight() / 2, 17);
			} else {
				graphics.drawImage(logoImages[2], 120, 160 - logoImages[2].getHeight() / 2, 17);
			}

			return;
		}
	}

	public void drawImageRegion(Graphics graphics, Image image, int dx, int dy, int position,
			int transform) {
		if (guard2 != SplashCanvas.checkValues[2]) {
			return;
		} else {
			// Draws the whole image through drawRegion so a Sprite transform applies (2 mirrors, 3
			// rotates 180, 5 rotates 90, 6 rotates 270); position is the anchor.
			graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),
					transform, dx, dy, position);
		}

		return;
	}

}

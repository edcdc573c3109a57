/*
 * Drives a cricket MIDlet's game screen: it holds match state, reads keys, runs an update thread
 * and paints whichever screen gameMidlet.screen names. While gameActive is set, run calls
 * updateFrame about every 115 ms to advance GameState, BowlerControl and FielderControl, then
 * repaints, and paint dispatches to drawGame, drawMenu, drawStats or another draw method. Soft
 * keys go to onLeftSoftKey and onRightSoftKey, which switch menus by comparing menuTitle strings.
 * Per-player figures live in static arrays that resetMatch allocates, and loadTeam swaps the
 * static names between sides, so readers must load the right team first. initGame creates the
 * helpers the rest dereferences.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every field is public or static and is used by two threads: gameThread, in run, and the event
 * thread, which calls keyPressed, keyReleased and paint. No method here synchronizes, so any new
 * state must be safe to read from run and from the event callbacks in any interleaving.
 */
public final class MatchCanvas extends Canvas implements Runnable {

    /**
     * drawGame sets this on every frame spent in a dead-ball state (0, 6, 9, 15 or 16). It then
     * draws the PRESS 5 bubble once at the end of that paint and clears it, so it has to be set
     * again on each frame that should show the bubble. FIRE on the game screen also clears it.
     */
    public boolean pressFivePrompt = true;

    /**
     * Packed RGB ints passed to Graphics.setColor. highlightColor fills selected menu rows,
     * banners and the rows of batters at the crease; outlineColor draws panel borders, grid lines
     * and list separators.
     */
    public int highlightColor = 14192909;
    public int outlineColor = 0;
    /**
     * ballMarkerColor paints the landing marker and the ball bar on the pitch view. menuBackColor
     * fills behind every menu frame, and groundColor clears the whole drawable area in clearGround
     * and under the pitch.
     */
    public int ballMarkerColor = 6750003;
    public int menuBackColor = 6710886;
    public int groundColor = 7508021;
    /**
     * Created in initGame, which also loads sound 0 into it; everywhere else this class starts and
     * stops playback through the static SoundManager methods.
     */
    public SoundManager soundPlayer;
    /**
     * Fixed 176 by 208 layout size that every coordinate here is computed from. getWidth and
     * getHeight are read only in drawLogo, drawTextScreen and drawStats, for full-screen clears
     * and centring.
     */
    public int screenWidth = 176;
    public int screenHeight = 208;
    /**
     * drawGame moves the origin by these margins, so game coordinates start 24 pixels right and 30
     * down. The full clip rectangle reset everywhere runs from (-24, -30) with size screenWidth +
     * 24 by screenHeight + 30. Untranslated, that covers the whole screen plus the negative
     * margin.
     */
    public int clipMarginX = 24;
    public int clipMarginY = 30;
    /**
     * Ticker text for the score bar. drawGame empties it at the start of each frame and then sets
     * it from whichever announcement flags are on, the last one set winning.
     */
    public String statusText = "";
    /**
     * Time the current frame began; run spins until 115 ms have passed since this value, so each
     * update plus its wait takes at least that long.
     */
    public long frameStartTime;
    /**
     * Its screen field decides what paint draws and how keys behave. Most comparisons here use ==
     * on string literals, which only match because Java interns identical literals. So any value
     * assigned to screen or menuTitle must be one of those literals, not a string built at run
     * time.
     */
    public cricket gameMidlet;

    /**
     * Started at the end of the constructor with this canvas as its Runnable; it runs until
     * keepRunning turns false.
     */
    public Thread gameThread;
    /**
     * Shared generator behind randomInt.
     */
    public Random random;
    /**
     * While true, the arrow keys on the game screen do nothing and the right soft key does not
     * open Options. The left soft key still opens the main menu, but with returnMode false instead
     * of true.
     */
    public boolean inputLocked;
    /**
     * Loop flag for run; once false, the thread ends after its current sleep or frame.
     */
    public boolean keepRunning;
    /**
     * Gates the simulation: run updates and repaints the game every 115 ms only while this is
     * true, and otherwise sleeps 600 ms per pass. Opening a menu clears it, so play freezes behind
     * menus.
     */
    public boolean gameActive;
    /**
     * Ball and delivery state machine. Its state number picks both the update path and the layout:
     * updateFrame treats 10 to 12, and drawGame 10 to 13, as the scrolling field view. 0, 6 and 9
     * are the dead-ball states in which FIRE starts the next delivery.
     */
    public GameState ballState;
    /**
     * Its x, y, frame, pose and swinging fields pick cells from batsmanFrames in drawGame and
     * drawFieldView. In playMode 1, keys call chooseShot on it or set its movement flags.
     */
    public BowlerControl bowlerControl;
    /**
     * Its state, frame, pose and static position tables drive the keeper and fielder drawing;
     * setFieldPreset chooses the field layout.
     */
    public FielderControl fielderControl;
    /**
     * True while a swing key is held during state 2; the left and right release handlers clear it.
     */
    public boolean swingKeyHeld;
    /**
     * Running positions on a scale from runStart 2 to runEnd 29. updateRunning moves them two
     * units per frame, and drawScoreBar draws them at half scale as dots. They are static and
     * resetMatch does not reset them, so a new innings starts from wherever the last run left
     * them.
     */
    public static byte runStart = 2;
    public static byte strikerRunPosition = 3;
    public static byte partnerRunPosition = 0x1B;
    public static byte runEnd = 0x1D;
    /**
     * Set by the up or down key to reverse a run in progress; updateRunning then walks both
     * batters back toward the ends they left.
     */
    public boolean turningBack;
    /**
     * updateRunning sets this when the striker is within the last steps before either end, and
     * when a run finishes.
     */
    public boolean nearCrease;
    /**
     * Runs completed while running between the ends. Its parity sets direction: even sends the
     * striker up the scale toward runEnd, odd sends it back toward runStart. It is only ever
     * incremented here.
     */
    public byte runsTaken;
    /**
     * True while a run is under way; updateRunning moves both batters each frame until the striker
     * reaches the other end.
     */
    public boolean runningOn;
    /**
     * Counts paints while flashing is set. drawGame clears flashing once the count passes 10, and
     * keyPressed ignores navigation keys for that time.
     */
    public byte flashFrame;
    /**
     * Set when a new bowler is confirmed in the second innings or after a win; the next FIRE on
     * the game screen clears it.
     */
    public boolean overAdvanced;
    public boolean fieldSettingDone;
    /**
     * Master switch for key handling. keyReleased and the navigation part of keyPressed do nothing
     * while it is false, but soft keys are routed before this check.
     */
    public boolean keysEnabled;
    /**
     * Cleared by restartInnings while the in-game pack loads and the match resets, then set again.
     */
    public boolean restarting;
    public boolean flashing;
    /**
     * Highlighted row of the current menu. Up and down wrap at both ends, so with 6 rows, up on
     * row 0 moves to row 5.
     */
    public byte menuIndex;
    /**
     * Reset to 0 when the quick batting menu steps back to team selection.
     */
    public byte teamSelection;
    /**
     * Records whether the main menu was opened from a game in progress. It decides between the
     * RETURN and EXIT soft labels, and whether the right soft key resumes play or asks to exit.
     */
    public boolean returnMode;
    /**
     * Parallel to teamCodes and to the 22-pixel cells of the flag strip, all indexed by homeTeam
     * or opponentTeam. loadTeam and fillBowlerQueue compare names with ==, so they must be passed
     * elements of this array.
     */
    public String[] teamNames;
    public String[] teamCodes;
    /**
     * Index of the user's side. The constructor sets it to 0 and nothing in this class changes it.
     */
    public byte homeTeam;
    /**
     * Index of the other side, starting at 2. On the ODI and Select Team menus, left and right
     * cycle it through 1 to 7.
     */
    public byte opponentTeam;
    /**
     * Index into the three field names Attacking, Aggressive and Defensive, so it must stay
     * between 0 and 2.
     */
    public byte fieldSetting;
    /**
     * Names the current menu and serves as its state key; handlers compare it by identity with the
     * literals used when it is assigned.
     */
    public String menuTitle;
    /**
     * Rows of the current menu. Its length bounds menuIndex and sets where drawMenu draws the
     * closing separator.
     */
    public String[] menuItems;
    /**
     * Shows the box saying the current game will be lost. While it is set, keyPressed treats
     * select as confirm, starting over through gameMidlet.select(0, false), and treats -7 on the
     * main menu as cancel.
     */
    public boolean confirmLostShown;
    /**
     * Shows the exit-current-game box for the last row of the in-game menu. A second select
     * confirms it and -7 cancels it.
     */
    public boolean exitPromptShown;

    /**
     * Static, so these images outlive any one canvas. drawLogo drops the intro logo and loads the
     * header and splash images, and pressing select on the splash drops the splash image.
     */
    private static Image headerImage;
    private static Image splashImage;
    private static Image batsmanLogo;
    private static Image introLogo;
    private static Image backgroundImage;
    /**
     * Loaded by loadImages(1), or lazily by drawGame, only while still null, so each is read from
     * its resource once and then kept across innings.
     */
    private static Image fourImage;
    private static Image sixImage;
    private static Image outImage;
    /**
     * Two glyph sheets taken from entries 2 and 3 of the menu pack. drawText's fontId picks one; 1
     * is used for highlighted text.
     */
    public Image[] fonts;
    /**
     * Advanced by 4 on each logo paint. The logo shows at 0, 4 and 8; the paint that finds 12
     * loads the next images and moves to the sound prompt.
     */
    public int introFrame;
    /**
     * Static lines for the instructions and about screens. wrapText appends to this Vector without
     * creating it, so it must already exist. Leaving those screens with the right soft key sets it
     * to null.
     */
    public static Vector textLines;
    /**
     * Index of the first text line shown; paging moves it by linesPerPage.
     */
    public byte scrollOffset;
    /**
     * Set to 8 by drawTextScreen. It stays 0 until that screen has painted once, so paging before
     * then moves nothing.
     */
    public static byte linesPerPage;
    /**
     * 1 or 2. In 1, the opponent supplies the bowlers and the keypad picks shots and starts runs;
     * in 2, the home side bowls and the arrows aim and swing the delivery. Menus, score labels and
     * which squad loadTeam loads all branch on it.
     */
    public byte playMode;
    /**
     * 2 for a right-handed striker and 1 for a left-handed one, from rightHanded. With 1, drawGame
     * mirrors the batsman across the 128-pixel pitch.
     */
    public byte strikerHand;
    /**
     * Same 2-or-1 coding for the bowler. With bowlingSide, it chooses the start spot in
     * prepareDelivery and whether the bowler sprites are mirrored.
     */
    public byte bowlerHand;
    /**
     * 1 or 2. bowlerHand 2 on side 1, or bowlerHand 1 on side 2, draws the second batsman cell on
     * the right; the other two pairings mirror it to the left.
     */
    public byte bowlingSide;
    /**
     * Names of whichever squad loadTeam last loaded. Each index is a batting-order position shared
     * with the per-player arrays below.
     */
    public static String[] playerNames;
    /**
     * Batting figures per order position 0 to 10; resetMatch replaces these arrays for each
     * innings.
     */
    public static short[] runsScored;
    public static short[] foursHit;
    public static short[] sixesHit;
    public static short[] ballsFaced;
    /**
     * Marks batters who have come in. resetMatch sets the openers 0 and 1, and batterOut sets each
     * new striker.
     */
    public static boolean[] playerActive;
    /**
     * Current bowler's order position in the fielding side. resetMatch starts it at 10 and
     * nextBowlerIndex at 9, the first two entries of every bowler queue, and changeBowler swaps
     * them between overs.
     */
    public byte bowlerIndex;
    public byte nextBowlerIndex;
    public short runsAtOverStart;
    /**
     * Bowling figures per order position; addRunsConceded and addWicketTaken charge them to
     * bowlerIndex.
     */
    public static short[] runsConceded;
    public static short[] oversBowled;
    public static short[] wicketsTaken;
    /**
     * Runs not credited to any batter. addExtras adds them to totalRuns as well, so extras are
     * part of the team total.
     */
    public short extras;
    public short totalRuns;
    /**
     * Order position on strike. The constructor, resetMatch and batterOut always set it to one of
     * the two slots below.
     */
    public short strikerIndex;
    /**
     * Most recently dismissed batter, shown in the summary box; resetMatch starts it at 5.
     */
    public short lastOutBatter;
    /**
     * The two batters at the crease. batterOut brings in the batter one past the higher of the
     * two.
     */
    public short batterSlotA;
    public short batterSlotB;
    /**
     * Side used after the second over: even overs take bowlingSideEven and odd overs
     * bowlingSideOdd. resetMatch sets both to 1.
     */
    public byte bowlingSideEven;
    public byte bowlingSideOdd;
    /**
     * Choose which table drawStats shows. The scoreboard takes priority, then batting, then
     * bowling.
     */
    public static boolean showBowlingStats;
    public static boolean showBattingStats;
    public static boolean showScoreboard;
    /**
     * Wickets down, capped at 10 by batterOut. At 10, FIRE no longer starts a delivery.
     */
    public short wickets;
    public static boolean[] dismissed;
    /**
     * Row in the change-bowler list. Up and down wrap it over bowlerQueue's size, and FIRE uses it
     * directly as a queue index.
     */
    public short bowlerSelection;
    /**
     * Switches the stats screen to the change-bowler list and makes FIRE there apply the choice.
     */
    public boolean selectingBowler;
    public static boolean[] bowlingCapable;
    /**
     * Per-player handedness of the loaded squad; strikerHand and bowlerHand are read from it.
     */
    public static boolean[] rightHanded;
    /**
     * Marks the bowler currently on. The bowling table lists players with this set or with overs
     * bowled.
     */
    public static boolean[] bowlingNow;
    /**
     * A rating above 2 selects bowling style 1 for GameState; anything else selects style 0.
     */
    public static byte[] bowlingRating;
    /**
     * How each dismissed batter went out, shown as B, L, R or C for values 1 to 4; 0 shows
     * nothing.
     */
    public static short[] dismissalKind;
    public String strikerNote;
    /**
     * Innings length in overs. Each bowler's quota is oversLimit / 5 in integer division, so 10
     * overs allows 2 per bowler and 25 allows 5.
     */
    public short oversLimit;
    public boolean inningsOver;
    public boolean secondInnings;
    /**
     * Static Vectors of Integer order positions. bowlerQueue holds the bowlers still available.
     * Choosing a bowler listed in the other two restores wicketsInARow to 2 or 1 respectively.
     */
    public static Vector bowlerQueue = new Vector(2);
    public static Vector bowlersOnTwoWickets = new Vector(2);
    public static Vector bowlersOnOneWicket = new Vector(2);
    public String lastBallText;
    /**
     * Score that totalRuns is compared with on the match result screen: above it is a win, equal
     * is a tie.
     */
    public short targetScore;
    public boolean matchWon;
    public boolean inningsEnded;
    /**
     * Set while a decided match waits for its scoreboard to be acknowledged. While it is set, the
     * right soft key on the stats screen does nothing.
     */
    public boolean scoreboardPending;
    /**
     * True when stats were opened from the in-game STATISTICS menu, so the right soft key returns
     * there.
     */
    public boolean statsFromIngameMenu;
    /**
     * Consecutive wickets for the current bowler. Choosing a bowler from the two wicket lists
     * restores it, and FIRE after a hat-trick banner resets it to 0.
     */
    public short wicketsInARow;
    public boolean hatTrick;
    public boolean hatTrickOffer;
    /**
     * Four slots each; resetMatch clears only slots 2 and 3.
     */
    public static String[] incomingNames;
    public static String[] incomingNotes;
    public static short[] incomingValues;
    /**
     * In playMode 1, makes the ticker announce the opponent's field setting; FIRE clears it.
     */
    public boolean announceFieldSetting;
    /**
     * Copy of fieldSetting taken whenever the field preset is reset.
     */
    public byte savedFieldSetting;
    /**
     * Cursors on the stats tables, kept within 0 to 6 on the scoreboard and 0 to 5 on batting
     * stats.
     */
    public byte statsCursorX;
    public byte statsCursorY;
    public byte slotIndex;
    /**
     * Makes the ticker announce the total rounded down to a multiple of ten; FIRE clears it.
     */
    public boolean announceScored;
    public Image flagsImage;
    public Image pitchImage;
    public Image ballSprite;
    public Image keeperSprites;
    public Image bowlerSprites;
    public Image batsmanFrames;
    public Image fielderSprites;
    public Image umpireSprites;
    /**
     * Screen-sized image that loadImages allocates again on every call.
     */
    public Image backBuffer;
    /**
     * Pixels added after each glyph in drawText.
     */
    public int letterSpacing;
    /**
     * Length of the last string drawText drew.
     */
    public int textLength;
    /**
     * Glyph x positions and widths in the font sheets. loadCharMetrics sets them on every drawText
     * call, and charIndex gives the index into them.
     */
    public int[] charOffsets;
    public int[] charWidths;
    /**
     * Sheet drawText is currently drawing from, picked from fonts by fontId.
     */
    public Image currentFont;
    public Image scoreStrip;
    /**
     * Cleared by hideNotify; showNotify sets it back only inside its soundOn branch.
     */
    public boolean canvasVisible;
    public static int[] pngHeaderBytes;
    /**
     * Images from the most recent loadPack, in pack order. If a read fails, later entries stay
     * null.
     */
    public Image[] loadedImages;
    /**
     * Counters bumped by loadImages as images load.
     */
    public int loadedCount;
    public int loadedInGameCount;
    /**
     * Tells run to scroll the ticker; drawTicker sets it each time it draws.
     */
    public boolean scrollingText;
    /**
     * Ticker x position. run moves it 5 pixels left per frame and resets it to screenWidth once
     * scrollX + scrollWidth drops below 0.
     */
    public int scrollX;
    public int scrollWidth;
    /**
     * Sound choice from the sound prompt. Many screen changes play or stop sound 0 depending on
     * it.
     */
    public boolean soundOn;
    /**
     * Shown as Auto or Manual on the main menu; drawShotGuide draws the shot zones only while it
     * is true.
     */
    public boolean autoMode;
    /**
     * Incremented once per drawGame. drawZone lights the target zone on even values, so it blinks
     * every other frame.
     */
    public int animationTick;
    public Image ovalImage;
    public Image highlightImage;

    static {
        // Fixed PNG signature and header start (18 bytes) followed by the IEND trailer (12 bytes)
        pngHeaderBytes = new int[]{137, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 0, 0, 0,
                73, 69, 78, 68, 174, 66, 96, 130};
    }

    /**
     * Sets defaults, shows the main menu and starts the game thread. ballState and the other
     * helpers stay null until initGame; that is harmless here because gameActive starts false, so
     * run skips updateFrame until a game begins.
     */
    public MatchCanvas(cricket midlet) {
        inputLocked = false;
        keepRunning = true;
        gameActive = false;
        swingKeyHeld = false;
        turningBack = false;
        nearCrease = false;
        runningOn = false;
        flashFrame = 0;
        overAdvanced = false;
        fieldSettingDone = false;
        keysEnabled = true;
        restarting = true;
        flashing = false;
        menuIndex = 0;
        teamSelection = 0;
        returnMode = false;
        teamNames = new String[] {
            "KNIGHT RIDERS", "BOMBAY HINDRANCE", "ROYALE CHALLENGED", "DILLI DEVILS", "QUEENS ELEVEN", "MADRAS KINS", "REGISTAN RO-HAAL", "DUCAN CHARGED", "ZIMBABWE", "BANGLADESH"
        };
        teamCodes = new String[] {
            "KKR", "BH", "RC", "DD", "QE", "MK", "RR", "DC", "ZIM", "BAN"
        };
        confirmLostShown = false;
        exitPromptShown = false;
        introFrame = 0;
        playMode = 2;
        strikerHand = 2;
        bowlerHand = 2;
        bowlingSide = 1;
        oversLimit = 10;
        inningsOver = false;
        secondInnings = false;
        lastBallText = "";
        targetScore = 0;
        matchWon = false;
        inningsEnded = false;
        scoreboardPending = false;
        statsFromIngameMenu = false;
        hatTrick = false;
        hatTrickOffer = false;
        announceFieldSetting = false;
        announceScored = false;
        letterSpacing = 1;
        canvasVisible = true;
        loadedCount = 0;
        loadedInGameCount = 0;
        scrollingText = false;
        // Starting the ticker at the right edge makes the first text scroll in from off screen.
        scrollX = screenWidth;
        scrollWidth = 0;
        soundOn = false;
        autoMode = true;
        random = new Random();
        // Full-screen mode gives the fixed 176 by 208 layout the whole display.
        setFullScreenMode(true);
        // The four trailing spaces add 20 pixels to the measured width. Since drawMenu centres
        // rows, the Batting label shifts 10 pixels left, leaving room for the Auto or Manual value
        // drawn beside it.
        String mainMenu[] = {
            "New Game", "Sound", "Batting    ", "INSTRUCTIONS", "About", "Exit"
        };
        // Must be assigned before gameThread starts, because run reads gameMidlet.screen on its
        // first pass.
        gameMidlet = midlet;
        menuTitle = "Main Menu";
        menuIndex = 0;
        menuItems = mainMenu;
        homeTeam = 0;
        opponentTeam = 2;
        incomingNames = new String[4];
        incomingValues = new short[4];
        incomingNotes = new String[4];
        batterSlotA = 1;
        batterSlotB = 0;
        // The opener in slot B, order position 0, takes first strike.
        strikerIndex = batterSlotB;
        runsAtOverStart = 0;
        // Starting the thread last means every field above is set before run first reads it.
        gameThread = new Thread(this);
        gameThread.start();
    }

    private void loadCharMetrics() {
        // Per-glyph left-crop offset (skip transparent columns from sprite left edge)
        int[] leftCrops = {
            0, 1, 4, 9, 12, 15, 18, 19, 21, 23, 26, 29, 30, 32, 33,
            36, 40, 42, 45, 49, 53, 57, 61, 65, 69, 73,
            74, 75, 77, 79, 81, 84,
            88, 92, 96, 100, 104, 108, 112, 116, 120, 123, 127, 130, 133, 138, 143,
            147, 151, 155, 159, 163, 168, 172, 175, 180, 183, 186, 189,
            191, 193, 196, 199, 202, 203, 206, 209, 214
        };

        // Per-glyph visible width inside the sprite sheet
        int[] visibleWidths = {
            1, 3, 5, 3, 3, 3, 1, 2, 2, 3, 3, 1, 2, 1, 3,
            4, 2, 3, 4, 4, 4, 4, 4, 4, 4, 1,
            1, 2, 2, 2, 3,
            4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 4, 3, 3, 5,
            5, 4, 4, 4, 4, 4, 5, 4, 3, 5, 3, 3, 3,
            2, 2, 3, 3, 3, 1, 3, 3, 5, 7
        };

        // Array initialisers allocate when they run, so every call builds and installs new arrays.
        charOffsets = leftCrops;
        charWidths = visibleWidths;
    }

    private static int charIndex(char c) {
        if (c == '\251')
        // ©
        {
            return 67;
        } else
        {
            return c - 33;
        }
    }

    /**
     * Returns the pixel width drawText uses to place s: each glyph's width plus 1, 5 for a space,
     * plus 1 at the end. For example, "AB" gives 4 + 1 + 4 + 1 + 1 = 11. A character with no table
     * entry throws inside the try and counts as 1 pixel.
     */
    private int measureText(String s) {
        int width = 0;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (c != ' ') {
                try {
                    width += charWidths[charIndex(c)];
                } catch (Exception e) {
                }
                width++;
            } else {
                width += 5;
            }
        }

        return width + 1;
    }

    /**
     * Draws upper-cased text from a glyph sheet. The anchor values are the Graphics TOP or BOTTOM
     * flag combined with HCENTER, LEFT or RIGHT; any other anchor draws from (0, 0). Centring
     * subtracts half of measureText, right alignment subtracts all of it, and bottom anchors raise
     * the text by the sheet's height. For example, "AB" at x 88 with anchor 17 starts at 88 - 5 =
     * 83.
     */
    private void drawText(Graphics g, int fontId, String text, int x, int y, int anchor) {
        String s = text.toUpperCase();
        currentFont = fonts[fontId];
        // Reinstalls the shared glyph tables before measuring, because measureText reads them.
        loadCharMetrics();
        int startX = 0;
        int startY = 0;
        int totalW = measureText(s);
        // Each glyph is clipped at the full sheet height and drawn from sheet row 0, so each sheet
        // holds a single row of glyphs.
        int h = currentFont.getHeight();
        switch (anchor) {
            case 17:
            case 33:
                startX = x - (totalW >> 1);
                break;

            case 20:
            case 36:
                startX = x;
                break;

            case 24:
            case 40:
                startX = x - totalW;
                break;

            default:
                break;
        }
        switch (anchor) {
            case 17:
            case 20:
            case 24:
                startY = y;
                break;

            case 33:
            case 36:
            case 40:
                startY = y - h;
                break;

            default:
                break;
        }
        textLength = s.length();
        for (int i = 0; i < textLength; i++) {
            char ch = s.charAt(i);
            if (ch != ' ') {
                int gi = charIndex(ch);
                // The clip is narrowed to one glyph's box and the sheet is drawn shifted left by
                // that glyph's x, so only that glyph shows. The wide clip is restored afterwards
                // because later drawing in the same paint relies on it.
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                g.setClip(startX, startY, charWidths[gi], h);
                g.drawImage(currentFont, startX - charOffsets[gi], startY, 20);
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                // Advances by the glyph width plus letterSpacing; a space advances a fixed 5
                // pixels, matching measureText.
                startX += charWidths[gi] + letterSpacing;
            } else {
                startX += 5;
            }
        }

    }

    /**
     * Starts a fresh innings: pauses the run loop, loads the in-game image pack, resets all match
     * figures and resumes. gameActive is cleared first so run does not call updateFrame while
     * resetMatch replaces the arrays and positions it reads. secondInnings is cleared at the end,
     * so the new innings counts as the first.
     */
    public final void restartInnings() {
        gameActive = false;
        ballState.freeHit = false;
        restarting = false;
        loadImages((byte) 1);
        resetMatch();
        restarting = true;
        secondInnings = false;
        gameActive = true;
    }

    /**
     * Resets every innings figure and places the players for the first ball. It allocates new
     * per-player arrays and bowler Vectors, then loads the bowling side, fills its queue and reads
     * the opening bowler's style and hand. Only then does it load the batting side, because
     * loadTeam replaces rightHanded and the striker's hand must come from that side. ballState,
     * bowlerControl and fielderControl must already exist.
     */
    public final void resetMatch() {
        overAdvanced = false;
        lastBallText = "";
        playerNames = new String[11];
        dismissed = new boolean[11];
        dismissalKind = new short[11];
        playerActive = new boolean[11];
        runsScored = new short[11];
        foursHit = new short[11];
        sixesHit = new short[11];
        ballsFaced = new short[11];
        runsConceded = new short[11];
        wicketsTaken = new short[11];
        oversBowled = new short[11];
        bowlingCapable = new boolean[11];
        rightHanded = new boolean[12];
        bowlingNow = new boolean[11];
        bowlingRating = new byte[11];
        batterSlotA = 1;
        batterSlotB = 0;
        strikerIndex = batterSlotB;
        showBowlingStats = false;
        showBattingStats = false;
        showScoreboard = false;
        bowlerSelection = 0;
        playerActive[0] = true;
        playerActive[1] = true;
        totalRuns = 0;
        wickets = 0;
        extras = 0;
        // The over and ball counters are static on GameState and shared with it.
        GameState.ballsInOver = 0;
        GameState.oversCompleted = 0;
        ballState.state = 0;
        // Same start spot that prepareDelivery uses for bowlerHand 2 on side 1 with run-up style
        // 0.
        ballState.placeAt(44, 64);
        bowlerControl.placeAt(58, -1);
        fielderControl.placeAt(59, 0);
        // Order positions 10 and 9 open the bowling because every queue built by fillBowlerQueue
        // starts with 10, then 9.
        bowlerIndex = 10;
        bowlingNow[bowlerIndex] = true;
        nextBowlerIndex = 9;
        ballState.shotResult = 0;
        ballState.showBatterSummary = false;
        lastOutBatter = 5;
        // New Vectors are needed here because fillBowlerQueue only appends.
        bowlerQueue = new Vector(2);
        bowlersOnTwoWickets = new Vector(2);
        bowlersOnOneWicket = new Vector(2);
        slotIndex = 1;
        announceScored = false;
        // In playMode 1 the opponent bowls: its squad is loaded for the bowler's rating and hand,
        // then the home squad is loaded for the batters. Mode 2 does the reverse and leaves the
        // opponent loaded.
        if (playMode == 1) {
            loadTeam(teamNames[opponentTeam]);
            fillBowlerQueue(teamNames[opponentTeam]);
            // The opening bowler's style and hand come from the loaded bowling squad. The same
            // rating, hand and side steps recur in changeBowler and in the bowler-selection
            // handler, so all three must be kept in step.
            if (bowlingRating[bowlerIndex] > 2) {
                ballState.setBowlingStyle(1);
            } else {
                ballState.setBowlingStyle(0);
            }
            if (rightHanded[bowlerIndex]) {
                bowlerHand = 2;
            } else {
                bowlerHand = 1;
            }
            bowlingSide = 1;
            loadTeam(teamNames[homeTeam]);
            // The field announcement only appears when the opponent is fielding.
            announceFieldSetting = true;
        } else {
            loadTeam(teamNames[homeTeam]);
            fillBowlerQueue(teamNames[homeTeam]);
            if (bowlingRating[bowlerIndex] > 2) {
                ballState.setBowlingStyle(1);
            } else {
                ballState.setBowlingStyle(0);
            }
            if (rightHanded[bowlerIndex]) {
                bowlerHand = 2;
            } else {
                bowlerHand = 1;
            }
            bowlingSide = 1;
            loadTeam(teamNames[opponentTeam]);
            announceFieldSetting = false;
        }
        batterSlotA = 1;
        batterSlotB = 0;
        strikerIndex = batterSlotB;
        // Read only after the batting side has been loaded, so it reflects the striker's own
        // squad.
        if (rightHanded[strikerIndex]) {
            strikerHand = 2;
        } else {
            strikerHand = 1;
        }
        inningsOver = false;
        matchWon = false;
        inningsEnded = false;
        scoreboardPending = false;
        wicketsInARow = 0;
        hatTrickOffer = false;
        hatTrick = false;
        scoreboardPending = false;
        incomingNames[2] = "";
        incomingNames[3] = "";
        incomingNotes[2] = "";
        incomingNotes[3] = "";
        incomingValues[2] = 0;
        incomingValues[3] = 0;
        // Field preset 1 is paired with fieldSetting 0, the same pairing initGame makes.
        fielderControl.setFieldPreset(1);
        fieldSetting = 0;
        savedFieldSetting = fieldSetting;
        bowlingSideEven = 1;
        bowlingSideOdd = 1;
        runsAtOverStart = 0;
        statsCursorX = 0;
    }

    /**
     * Called when the canvas leaves the display. On the game screen it pauses play and feeds key
     * -6 through keyPressed, which normally reaches onLeftSoftKey and opens the main menu in
     * return mode. Sound is then stopped.
     */
    public final void hideNotify() {
        canvasVisible = false;
        if (gameMidlet.screen == "canvas") {
            gameActive = false;
            keyPressed(-6);
        }
        if (!canvasVisible) {
            SoundManager.stop();
        }
    }

    /**
     * Called when the canvas returns to the display. The checks run in order, so a later one can
     * undo an earlier one. With sound on, sound 0 starts, but the game screen and playMode 1 stop
     * it again. On the menu screen, soundOn alone decides, and the in-game and Options menus stop
     * it last. On the ODI menu with sound on, key -6 is replayed.
     */
    public final void showNotify() {
        if (soundOn) {
            SoundManager.play(0);
            canvasVisible = true;
            if (menuTitle == "ODI") {
                keyPressed(-6);
            }
        }
        if (gameMidlet.screen == "canvas") {
            SoundManager.stop();
        }
        if (playMode == 1) {
            SoundManager.stop();
        }
        if (gameMidlet.screen == "menu") {
            if (soundOn) {
                SoundManager.play(0);
            } else {
                SoundManager.stop();
            }
        }
        if (menuTitle == "INGAME MENU") {
            SoundManager.stop();
        }
        if (menuTitle == "Options") {
            SoundManager.stop();
        }
    }

    /**
     * Creates the three helpers and the sound player, each given this canvas, and sets the opening
     * field preset. It must run before anything that dereferences ballState, bowlerControl or
     * fielderControl, which includes resetMatch, updateFrame and most key handling. The result of
     * randomInt(10) is discarded; the call only advances the generator.
     */
    public final void initGame() {
        ballState = new GameState(this);
        bowlerControl = new BowlerControl(this);
        fielderControl = new FielderControl(this);
        this.soundPlayer = new SoundManager(this);
        this.soundPlayer.loadSound(0);
        randomInt(10);
        fielderControl.setFieldPreset(1);
        fieldSetting = 0;
        savedFieldSetting = fieldSetting;
    }

    /**
     * Appends a squad's bowling order, as Integer order positions, to the static bowlerQueue. It
     * does not clear the queue, so callers must replace the Vector first, as resetMatch does. The
     * name is matched with ==, and at most one block matches; any other name leaves the queue
     * unchanged.
     */
    private static void fillBowlerQueue(String team) {
        if (team == "KNIGHT RIDERS") {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(2));
            bowlerQueue.addElement(new Integer(0));
            bowlerQueue.addElement(new Integer(1));
            bowlerQueue.addElement(new Integer(5));
        } else if (team == "BOMBAY HINDRANCE") {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(6));
            bowlerQueue.addElement(new Integer(5));
            bowlerQueue.addElement(new Integer(1));
        } else if (team == "ROYALE CHALLENGED") {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(6));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(5));
            bowlerQueue.addElement(new Integer(4));
        }
        if (team == "DILLI DEVILS") {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(3));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(0));
        } else if (team == "QUEENS ELEVEN") {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(6));
            bowlerQueue.addElement(new Integer(0));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(3));
            bowlerQueue.addElement(new Integer(2));
        } else if (team == "MADRAS KINS") {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(5));
            bowlerQueue.addElement(new Integer(4));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(3));
        }
        if (team == "REGISTAN RO-HAAL") {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(6));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(5));
            return;
        }
        if (team == "DUCAN CHARGED") {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(4));
            bowlerQueue.addElement(new Integer(6));
            bowlerQueue.addElement(new Integer(1));
            return;
        }
        if (team == "NEW ZEALAND") {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(4));
            bowlerQueue.addElement(new Integer(3));
            bowlerQueue.addElement(new Integer(2));
            bowlerQueue.addElement(new Integer(5));
            return;
        }
        if (team == "BANGLADESH") {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(6));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(5));
            bowlerQueue.addElement(new Integer(4));
        }
    }

    /**
     * Hands the ball to the other bowler between overs. Normally bowlerIndex and nextBowlerIndex
     * just swap. If the waiting bowler has used the quota of oversLimit / 5 overs, they leave
     * bowlerQueue, the first queued player other than the current pair bowls, and the outgoing
     * bowler waits next. Example with 10 overs: 10 and 9 alternate until 9 has 2 overs; with a
     * queue of 10, 9, 7, player 7 then bowls while 10 waits.
     */
    public final void changeBowler() {
        bowlingNow[bowlerIndex] = false;
        // Integer division: a 10-over game gives a quota of 2, 5 overs gives 1 and 25 gives 5.
        if (oversBowled[nextBowlerIndex] >= oversLimit / 5) {
            bowlerQueue.removeElement(new Integer(nextBowlerIndex));
            for (short k = 0; k < bowlerQueue.size(); k++) {
                int candidate = ((Integer) bowlerQueue.elementAt(k)).intValue();
                // If no queued player qualifies, nextBowlerIndex keeps the exhausted bowler, who
                // then bowls again after the swap.
                if (candidate != bowlerIndex && candidate != nextBowlerIndex && candidate < 11) {
                    nextBowlerIndex = (byte) candidate;
                    break;
                }
            }
            byte previous = bowlerIndex;
            bowlerIndex = nextBowlerIndex;
            nextBowlerIndex = previous;
            // Reloads the opponent squad; its rightHanded entry then gives the new bowler's hand
            // below.
            loadTeam(teamNames[opponentTeam]);
        } else {
            byte previous = bowlerIndex;
            bowlerIndex = nextBowlerIndex;
            nextBowlerIndex = previous;
            bowlingNow[bowlerIndex] = true;
            loadTeam(teamNames[opponentTeam]);
        }
        if (bowlingRating[bowlerIndex] > 2) {
            ballState.setBowlingStyle(1);
        } else {
            ballState.setBowlingStyle(0);
        }
        if (rightHanded[bowlerIndex]) {
            bowlerHand = 2;
        } else {
            bowlerHand = 1;
        }
        bowlingNow[bowlerIndex] = true;
        // From the third over on, the side comes from the stored even and odd settings; overs 0
        // and 1 always use side 1.
        if (GameState.oversCompleted > 1) {
            if (GameState.oversCompleted % 2 == 0) {
                bowlingSide = bowlingSideEven;
                return;
            }
            bowlingSide = bowlingSideOdd;
            return;
        }
        bowlingSide = 1;
    }

    /**
     * Points the static playerNames, bowlingCapable and rightHanded at the named squad's arrays,
     * built anew on each call. The name is compared with ==, and an unknown name leaves the
     * previous squad in place. Because these arrays are shared, each caller must load the side it
     * means before reading names or hands. The draw methods also reload squads during paint, which
     * changes what other code sees afterwards.
     */
    public static void loadTeam(String team) {
        if (team == "KNIGHT RIDERS") {
            String[] names = {"C Gayle", "R Ponting", "Y Singh", "B McCullum", "A Mendis", "S Lahiri", "S Ganguly",
                    "I Sharma", "A Agarkar", "M Kartik", "A Chopra", "I Abdulla", "L Shukla", "D Das"};
            boolean[] bowls = {true, false, false, false, true, false, true, true, true, true, false, true, true, false};
            boolean[] rightHand = {false, true, true, true, true, true, false, true, true, true, true, true, true, true};
            playerNames = names;
            bowlingCapable = bowls;
            rightHanded = rightHand;
        }
        if (team == "BOMBAY HINDRANCE") {
            String[] names = {"S Jasuiyara", "S Teulnkadr", "S Dwhana", "A Rnahea", "K Mlisl", "A Nyara", "L Rcnhio",
                    "D Kkaurlni", "Z Kahn", "H Sginh", "R Roji", "Y Tawaklea", "P Sahh", "D Barvo"};
            boolean[] bowls = {true, true, false, false, true, true, false, true, true, true, true, false, false, true};
            boolean[] rightHand = {false, true, false, true, true, false, true, true, false, true, true, true, true, true};
            playerNames = names;
            bowlingCapable = bowls;
            rightHanded = rightHand;
        }
        if (team == "ROYALE CHALLENGED") {
            String[] names = {"K Pirsenete", "W Jfafrr", "J Klalsi", "R Dvrida", "V Khloi", "R Utaphpa", "M Bcuhor",
                    "P Kmaur", "A Kbulem", "V Kmaur", "N Bckaern", "B Cpilhi", "B Akholi", "S Gwasmoi"};
            boolean[] bowls = {false, false, true, false, true, false, false, true, true, true, true, true, true, false};
            boolean[] rightHand = {true, true, true, true, true, true, true, true, true, true, false, true, true, false};
            playerNames = names;
            bowlingCapable = bowls;
            rightHanded = rightHand;
        }
        if (team == "DILLI DEVILS") {
            String[] names = {"G Gabhirm", "V Shwage", "A Vierlls", "P Cogllwinood", "M Tairwy", "R Bihaat", "D Kiatrhk",
                    "Y Meahsh", "A Nhera", "D Vetorti", "G McGatrh", "P Swangan", "T Yavad", "A Mhisra"};
            boolean[] bowls = {false, true, false, true, false, true, false, true, true, true, true, true, true, true};
            boolean[] rightHand = {false, true, true, true, true, true, true, true, false, false, true, false, true, false};
            playerNames = names;
            bowlingCapable = bowls;
            rightHanded = rightHand;
        }
        if (team == "QUEENS ELEVEN") {
            String[] names = {"K Skanakagra", "S Mrash", "M Jwaya`radane", "Yuvraj Snigh", "Sunny Soalh", "I Pahatn",
                    "W Mtao", "P Calahw", "Brett ele", "R Pwaor", "S Srsaneeth", "K Gelo", "V.R.V.Sgnih", "A Agral"};
            boolean[] bowls = {false, false, false, true, false, true, true, true, true, true, true, false, true, true};
            boolean[] rightHand = {false, false, true, false, true, false, true, false, true, true, true, false, true, true};
            playerNames = names;
            bowlingCapable = bowls;
            rightHanded = rightHand;
        }
        if (team == "MADRAS KINS") {
            String[] names = {"S Jakat", "P Ptela", "S Rnaia", "M Husyse", "M S Dhnoi", "A Fnltioff", "S Baridnath",
                    "M Mlithuraaran", "L Bajila", "M Gnoi", "A Mundku", "S Viutdy", "A Moerkl", "J Samarh"};
            boolean[] bowls = {false, false, false, true, false, true, false, true, true, true, false, true, true, true};
            boolean[] rightHand = {false, false, false, false, true, true, true, true, true, true, false, false, true, true};
            playerNames = names;
            bowlingCapable = bowls;
            rightHanded = rightHand;
        }
        if (team == "REGISTAN RO-HAAL") {
            String[] names = {"G Sitmh", "S Aodnkars", "S Wsaotn", "M Kfia", "Y Paahtn", "R Jajdea", "M Rwata",
                    "D Sauklhen", "S Waner", "M Ptela", "S Tita", "N Ptela", "S Khatir", "T Kohal"};
            boolean[] bowls = {false, false, true, false, true, true, false, false, true, true, true, false, true, true};
            boolean[] rightHand = {false, true, true, true, true, false, true, true, false, true, true, false, true, true};
            playerNames = names;
            bowlingCapable = bowls;
            rightHanded = rightHand;
        }
        if (team == "DUCAN CHARGED") {
            String[] names = {"A Gilstchri", "H Gibsb", "V V S Lmanax", "R Samrah", "A Smondys", "Y Rao", "P Kumar",
                    "P jhao", "C Saav", "R P Signh", "D Tjae", "N Yavda", "S Bangar", "D Kkrish"};
            boolean[] bowls = {false, false, false, false, true, true, true, true, true, true, false, false, true, true};
            boolean[] rightHand = {false, true, true, true, true, true, true, false, false, false, true, true, true, true};
            playerNames = names;
            bowlingCapable = bowls;
            rightHanded = rightHand;
        }
        if (team == "NEW ZEALAND") {
            String[] names = {"B. MCOOLAM", "J. HAW", "C. COMMING", "P. FOOLTON", "M. PUPS", "S. STIRIS", "J. OREM",
                    "C. MERTYN", "D. VITORI", "T. SAUDI", "K. MYLS", "J. MARSHEL", "S. BAUND", "J. RIDER"};
            boolean[] bowls = {false, false, true, false, false, true, true, true, true, true, true, false, true, false};
            boolean[] rightHand = {true, true, true, true, true, true, false, true, false, true, true, true, true, false};
            playerNames = names;
            bowlingCapable = bowls;
            rightHanded = rightHand;
        }
        if (team == "BANGLADESH") {
            String[] names = {"H Sharef", "N Hasan", "H Habib", "R Murat", "A Najeeb", "K Hadad", "M Mousa", "M Saleh",
                    "K Hosein", "J Khoury", "T Bari"};
            boolean[] bowls = {false, false, false, false, true, true, true, true, true, true, true};
            boolean[] rightHand = {true, true, true, true, true, true, true, true, true, true, true};
            playerNames = names;
            bowlingCapable = bowls;
            rightHanded = rightHand;
        }
    }

    /**
     * Charges runs to the current bowler; the short cast wraps past 32767.
     */
    public final void addRunsConceded(int runs) {
        runsConceded[bowlerIndex] = (short) (runsConceded[bowlerIndex] + runs);
    }

    /**
     * Credits the current bowler with one wicket.
     */
    public final void addWicketTaken() {
        wicketsTaken[bowlerIndex] = (short) (wicketsTaken[bowlerIndex] + 1);
    }

    public final void addBallFaced() {
        ballsFaced[strikerIndex] = (short) (ballsFaced[strikerIndex] + 1);
    }

    /**
     * Credits the striker and the team total. Any call with exactly 4 or 6 also counts a four or a
     * six, whatever produced those runs.
     */
    public final void addRuns(int runs) {
        runsScored[strikerIndex] = (short) (runsScored[strikerIndex] + runs);
        if (runs == 4) {
            foursHit[strikerIndex] = (short) (foursHit[strikerIndex] + 1);
        }
        if (runs == 6) {
            sixesHit[strikerIndex] = (short) (sixesHit[strikerIndex] + 1);
        }
        totalRuns += runs;
    }

    /**
     * Extras raise the team total but no batter's runs.
     */
    public final void addExtras(int runs) {
        extras += runs;
        totalRuns += runs;
    }

    /**
     * Dismisses the striker and brings in the next batter, who takes strike in the dismissed
     * batter's slot. The new batter is one past the higher of the two slots. Example: slots A 1
     * and B 0 with 0 out gives B 2 and striker 2; if 1 is out next, A becomes 3. A striker
     * matching neither slot only adds a wicket.
     */
    public final void batterOut() {
        if (strikerIndex == batterSlotB) {
            dismissed[strikerIndex] = true;
            lastOutBatter = strikerIndex;
            if (batterSlotB > batterSlotA) {
                // Stops at 10, the last order position; the slot then keeps the dismissed batter,
                // who stays on strike.
                if (batterSlotB + 1 < 11) {
                    batterSlotB++;
                }
                strikerIndex = batterSlotB;
            } else {
                if (batterSlotA + 1 < 11) {
                    batterSlotB = (short) (batterSlotA + 1);
                }
                strikerIndex = batterSlotB;
            }
            playerActive[strikerIndex] = true;
        } else if (strikerIndex == batterSlotA) {
            dismissed[strikerIndex] = true;
            lastOutBatter = strikerIndex;
            if (batterSlotA > batterSlotB) {
                if (batterSlotA + 1 < 11) {
                    batterSlotA++;
                }
                strikerIndex = batterSlotA;
            } else {
                if (batterSlotB + 1 < 11) {
                    batterSlotA = (short) (batterSlotB + 1);
                }
                strikerIndex = batterSlotA;
            }
            playerActive[strikerIndex] = true;
        }
        // Wickets stop at 10, the all-out count that FIRE checks before a new delivery.
        if (wickets < 10) {
            wickets++;
        }
    }

    // Draws the image column by column (mode 1) or row by row (mode 0) in mirrored order
    private void drawFlipped(Graphics g, Image image, int x, int y, int w, int h, int srcX, int srcY, int mode) {
        // Column mode mirrors left to right by drawing w one-pixel slices. Destination column col
        // shows source column srcX + w - 1 - col, because the image is shifted by that amount.
        // With w 3, columns 0, 1 and 2 show source columns srcX + 2, srcX + 1 and srcX. Each slice
        // is a separate drawImage, so a 20-pixel-wide cell costs 20 draws.
        if (mode == 1) {
            int shift = w - 1;
            for (int col = 0; col < w; col++) {
                g.setClip(x + col, y, 1, h);
                g.drawImage(image, x + col - srcX - shift, y - srcY, 20);
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                shift--;
            }
            return;
        }
        // Row mode flips top to bottom in the same way, one row per draw; drawRegion uses only
        // column mode.
        if (mode == 0) {
            int shift = h - 1;
            for (int row = 0; row < h; row++) {
                g.setClip(x, y + row, w, 1);
                g.drawImage(image, x - srcX, y + row - srcY - shift, 20);
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                shift--;
            }
        }
    }

    /**
     * Draws a w by h region of a sheet, taken from (srcX, srcY), at (x, y). mirror 0 draws it with
     * one clipped draw; any other value mirrors it left to right through drawFlipped. The full
     * clip is restored afterwards for the next caller.
     */
    private void drawRegion(Graphics g, int x, int y, int w, int h, int srcX, int srcY, Image image, int mirror) {
        // For shot results 4 and 5, every umpire cell moves 6 right and 12 down. The matching
        // translate after drawing undoes the move, so the two must stay paired or all later
        // drawing shifts.
        if ((ballState.shotResult == 5 || ballState.shotResult == 4) && image == umpireSprites) {
            g.translate(6, 12);
        }
        if (mirror == 0) {
            g.setClip(x, y, w, h);
            g.drawImage(image, x - srcX, y - srcY, 20);
        } else {
            drawFlipped(g, image, x, y, w, h, srcX, srcY, 1);
        }
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        if ((ballState.shotResult == 5 || ballState.shotResult == 4) && image == umpireSprites) {
            g.translate(-6, -12);
        }
    }

    // Images in the packs are stored without the fixed PNG head and trailer, which are restored here
    private static Image readImage(DataInputStream stream) throws IOException {
        // Reads one image record: a signed short total length, then that length minus 30 bytes of
        // body. The full PNG is rebuilt with the table's first 18 bytes in front, the body from
        // offset 18, and the table's last 12 bytes at the end. Example: length 1000 reads 970
        // bytes into offsets 18 to 987 and fills 988 to 999 from table entries 18 to 29. A length
        // of 0 or less returns null and reads nothing more.
        Image image = null;
        short length = stream.readShort();
        int dataLength = length - 30;
        if (length > 0) {
            try {
                byte[] data = new byte[dataLength];
                stream.readFully(data, 0, dataLength);
                byte[] png = new byte[length];
                for (int k = 0; k <= 17; k++) {
                    png[k] = (byte) pngHeaderBytes[k];
                }
                for (int k = length - 12; k <= length - 1; k++) {
                    png[k] = (byte) pngHeaderBytes[k - (length - 30)];
                }
                for (int k = 0; k <= dataLength - 1; k++) {
                    png[k + 18] = data[k];
                }
                // The image is created before the 50 ms pause, so an interrupted sleep still
                // returns it.
                image = Image.createImage(png, 0, length);
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }
        }
        return image;
    }

    /**
     * Reads a pack: a signed count byte, then that many records for readImage, stored in order in
     * loadedImages. An IOException stops the loop and is swallowed, leaving the remaining entries
     * null. The stream is closed whatever happens.
     */
    private void loadPack(String resource) {
        DataInputStream stream = new DataInputStream(getClass().getResourceAsStream(resource));
        try {
            byte count = stream.readByte();
            loadedImages = new Image[count];
            for (int k = 0; k < count; k++) {
                loadedImages[k] = readImage(stream);
            }
        } catch (IOException e) {
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads an image set: 0 for the menus and fonts, 1 for the in-game sprites; any other value
     * only allocates the back buffer. Any exception ends the set silently and leaves later images
     * unloaded. Set 1 takes its sprites from fixed pack positions 0 to 5 and 7, so the pack's
     * order must match this code.
     */
    public final void loadImages(byte set) {
        try {
            // A new screen-sized image is allocated on every call, including the call drawStats
            // makes on each paint.
            backBuffer = Image.createImage(screenWidth, screenHeight);
            backBuffer.getGraphics();
            switch (set) {
                case 0:
                    fonts = new Image[2];
                    loadPack("menu.mbi");
                    batsmanLogo = Image.createImage("/batsman_logo.png");
                    loadedCount++;
                    flagsImage = Image.createImage("/flags.png");
                    loadedCount++;
                    // The fonts come from pack entries 2 and 3; drawText cannot work until they
                    // are set.
                    fonts[0] = loadedImages[2];
                    loadedCount++;
                    fonts[1] = loadedImages[3];
                    loadedCount++;
                    loadedCount++;
                    introLogo = Image.createImage("/logo1.png");
                    highlightImage = Image.createImage("/2.png");
                    ovalImage = Image.createImage("/3.png");
                    backgroundImage = Image.createImage("/background.png");
                    break;
                case 1:
                    loadPack("ingame.mbi");
                    scoreStrip = Image.createImage("/5.png");
                    loadedInGameCount++;
                    pitchImage = loadedImages[7];
                    loadedInGameCount++;
                    batsmanFrames = loadedImages[0];
                    loadedInGameCount++;
                    bowlerSprites = loadedImages[1];
                    loadedInGameCount++;
                    fielderSprites = loadedImages[2];
                    loadedInGameCount++;
                    keeperSprites = loadedImages[3];
                    loadedInGameCount++;
                    umpireSprites = loadedImages[4];
                    loadedInGameCount++;
                    ballSprite = loadedImages[5];
                    loadedInGameCount++;
                    // The four, six and out banners are static and loaded only while null, so they
                    // are read once and kept across innings.
                    if (fourImage == null) {
                        fourImage = Image.createImage("/four.png");
                    }
                    if (sixImage == null) {
                        sixImage = Image.createImage("/six.png");
                    }
                    if (outImage == null) {
                        outImage = Image.createImage("/out.png");
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Drops the in-game sprite fields and the score strip, then asks for garbage collection.
     * pitchImage and ballSprite are not cleared, and loadedImages still holds the pack images
     * until the next loadPack.
     */
    public final void releaseImages() {
        batsmanFrames = null;
        bowlerSprites = null;
        fielderSprites = null;
        keeperSprites = null;
        umpireSprites = null;
        scoreStrip = null;
        loadedInGameCount = 0;
        System.gc();
    }

    // Splits the text into lines no wider than 130 pixels and appends them to textLines
    private static void wrapText(String text) {
        // Widths are measured with the small system font. A word under 130 pixels joins the
        // current line if line, word and a trailing space still fit; otherwise the line is stored
        // and the word is retried on an empty line. A word of 130 pixels or more is split
        // character by character. Stored lines keep their trailing space.
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        String line = "";
        while (!text.equals("")) {
            // Appending a space on each pass means indexOf always finds the end of the first word,
            // even the last one.
            text = text + " ";
            String word = text.substring(0, text.indexOf(" ")).trim();
            if (font.stringWidth(word) < 130) {
                String candidate = line + text.substring(0, text.indexOf(" ")) + " ";
                if (font.stringWidth(candidate) <= 130) {
                    line = candidate;
                    String rest = text.trim() + " ";
                    // Drops the consumed word and trims, so the next pass starts at the following
                    // word.
                    text = rest.substring(rest.indexOf(" ")).trim();
                } else {
                    // The word did not fit: the line is stored and text is left as it was, so the
                    // same word starts the next line.
                    textLines.addElement(line);
                    line = "";
                }
                text = text.trim();
                continue;
            }
            if (!line.equals("")) {
                textLines.addElement(line);
            }
            line = "";
            // Splits an over-long word: characters move onto the line one at a time while it stays
            // within 130 pixels. When the line is full it is stored, and once the rest of the word
            // fits in 130 pixels the loop exits so the rest is handled as an ordinary word.
            while (!word.equals("")) {
                String candidate = line + word.substring(0, 1);
                if (font.stringWidth(candidate) <= 130) {
                    line = candidate;
                    word = word.substring(1, word.length());
                    text = text.substring(1, text.length());
                    continue;
                }
                textLines.addElement(line);
                line = "";
                if (font.stringWidth(word) <= 130) {
                    break;
                }
            }
        }
        // Stores the final partial line.
        if (!line.equals("")) {
            textLines.addElement(line);
        }
    }

    /**
     * Appends wrapped text to textLines, which must already exist, then repaints; earlier lines
     * stay in the Vector.
     */
    public final void showMessage(String text) {
        wrapText(text);
        repaint();
    }

    /**
     * Returns a value from 0 to bound - 1. nextInt % bound lies strictly between -bound and bound,
     * and abs folds negative values over, so for bound 10 a draw of -7 yields 7. Bounds above
     * 32768 do not fit the short casts.
     */
    public final short randomInt(int bound) {
        return (short) Math.abs((short) (random.nextInt() % bound));
    }

    /**
     * Advances one frame. In ball states 10 to 12 the fielding update runs together with the
     * batters' running; every other state uses the play update. The two control objects update
     * every frame either way.
     */
    private void updateFrame() {
        if (ballState.state != 10 && ballState.state != 12 && ballState.state != 11) {
            ballState.updatePlay();
        } else {
            ballState.updateFielding();
            updateRunning();
        }
        bowlerControl.update();
        fielderControl.update();
    }

    /**
     * Game loop on gameThread. On the logo and splash screens it repaints after 5 ms. While
     * gameActive is set, it scrolls the ticker, updates unless the ball is in state 9, waits out
     * the rest of 115 ms and repaints the margin-expanded area. Otherwise it sleeps 600 ms, so the
     * logo and splash screens are repainted roughly every 605 ms.
     */
    public final void run() {
        while (keepRunning) {
            if (gameMidlet.screen.equals("logo") || gameMidlet.screen.equals("splash")) {
                try {
                    Thread.sleep(5L);
                    repaint();
                } catch (Exception e) {
                }
            }
            if (gameActive) {
                if (scrollingText) {
                    scrollX -= 5;
                    // Resets the ticker once it has fully left the left edge. A 100-pixel text
                    // starting at x 176 wraps after 56 frames, when scrollX reaches -104.
                    if (scrollX + scrollWidth < 0) {
                        scrollX = screenWidth;
                    }
                }
                frameStartTime = System.currentTimeMillis();
                // State 9 freezes the simulation but the frame is still repainted.
                if (ballState.state != 9) {
                    updateFrame();
                }
                // Pads the frame to 115 ms with yield; a frame whose update already took longer
                // goes straight to repaint.
                while (System.currentTimeMillis() - frameStartTime < 115L) {
                    Thread.yield();
                }
                // The repaint area starts at (-24, -30) and is screenWidth + 24 by screenHeight +
                // 30, so it includes the margins drawGame translates into.
                repaint(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                continue;
            }
            try {
                Thread.sleep(600L);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Moves the two batters one frame along the run scale, two units per frame in opposite
     * directions. A run in progress ends at a crease: both batters snap to the ends and runsTaken
     * rises by one. Turning back walks them home, and if the turn happens at a position next to a
     * crease, that run is counted and running carries on the other way. Each moving frame
     * repaints.
     */
    private final void updateRunning() {
        if (runningOn) {
            // Even count: the striker heads up the scale. From 3 it goes 5, 7, …, 27, 29. The next
            // frame finds 29 not below 28, snaps the striker to 29 and the partner to 2, stops,
            // and makes the count odd, so the next run goes back.
            if (runsTaken % 2 == 0) {
                if (strikerRunPosition < runEnd - 1) {
                    strikerRunPosition += 2;
                    partnerRunPosition -= 2;
                    // nearCrease turns true once the striker is at 26 or beyond, the last steps
                    // before runEnd.
                    if (strikerRunPosition < runEnd - 3) {
                        nearCrease = false;
                    } else {
                        nearCrease = true;
                    }
                } else {
                    strikerRunPosition = runEnd;
                    partnerRunPosition = runStart;
                    runningOn = false;
                    turningBack = false;
                    nearCrease = true;
                    runsTaken++;
                }
            } else if (strikerRunPosition > runStart) {
                strikerRunPosition -= 2;
                partnerRunPosition += 2;
                if (strikerRunPosition > runStart + 2) {
                    nearCrease = false;
                } else {
                    nearCrease = true;
                }
            } else {
                strikerRunPosition = runStart;
                partnerRunPosition = runEnd;
                runningOn = false;
                turningBack = false;
                nearCrease = true;
                runsTaken++;
            }
            repaint();
            return;
        }
        // Turning back moves against the current parity. At 26 or 28 on an even count, or at 3 or
        // 5 on an odd count, the turn itself completes a run: runsTaken rises and runningOn is
        // set, so the batters keep going in the new direction.
        if (turningBack) {
            if (runsTaken % 2 == 0) {
                if (strikerRunPosition > runStart) {
                    if (strikerRunPosition == runEnd - 3 || strikerRunPosition == runEnd - 1) {
                        runningOn = true;
                        nearCrease = true;
                        runsTaken++;
                    }
                    strikerRunPosition -= 2;
                    partnerRunPosition += 2;
                    nearCrease = false;
                } else {
                    // Home again without a counted run: both batters snap to their ends and
                    // movement stops.
                    strikerRunPosition = runStart;
                    partnerRunPosition = runEnd;
                    turningBack = false;
                    runningOn = false;
                    nearCrease = true;
                }
            } else if (strikerRunPosition < runEnd) {
                if (strikerRunPosition == runStart + 1 || strikerRunPosition == runStart + 3) {
                    runningOn = true;
                    nearCrease = true;
                    runsTaken++;
                }
                strikerRunPosition += 2;
                partnerRunPosition -= 2;
                nearCrease = false;
            } else {
                strikerRunPosition = runEnd;
                partnerRunPosition = runStart;
                turningBack = false;
                runningOn = false;
                nearCrease = true;
            }
            repaint();
        }
    }

    /**
     * Releases held inputs. In playMode 2, releasing any arrow while aiming (state 1) stops the
     * aim; releasing left or right during the swing (state 2) ends the hold and resets its
     * direction to 1. In playMode 1, releasing left or right in state 1 clears bowlerControl's
     * movement flag, unless a swing is in progress.
     */
    public final void keyReleased(int keyCode) {
        if (keysEnabled) {
            int gameAction = getGameAction(keyCode);
            if (gameAction == UP && playMode == 2 && ballState.state == 1 && ballState.aimHeld) {
                ballState.aimHeld = false;
                ballState.aimDirection = 0;
            }
            if (gameAction == DOWN && playMode == 2 && ballState.state == 1 && ballState.aimHeld) {
                ballState.aimHeld = false;
                ballState.aimDirection = 0;
            }
            if (gameAction == LEFT || keyCode == KEY_NUM4) {
                if (playMode == 2) {
                    if (ballState.state == 1) {
                        if (ballState.aimHeld) {
                            ballState.aimHeld = false;
                            ballState.aimDirection = 0;
                        }
                    } else if (ballState.state == 2) {
                        ballState.swingHeld = false;
                        ballState.swingDirection = 1;
                        swingKeyHeld = false;
                    }
                } else if (!bowlerControl.swinging && ballState.state == 1) {
                    bowlerControl.movingLeft = false;
                }
            }
            if (gameAction == RIGHT || keyCode == KEY_NUM6) {
                if (playMode == 2) {
                    if (ballState.state == 1) {
                        if (ballState.aimHeld) {
                            ballState.aimHeld = false;
                            ballState.aimDirection = 0;
                            return;
                        }
                    } else if (ballState.state == 2) {
                        ballState.swingHeld = false;
                        ballState.swingDirection = 1;
                        swingKeyHeld = false;
                        return;
                    }
                } else if (!bowlerControl.swinging && ballState.state == 1) {
                    bowlerControl.movingRight = false;
                }
            }
        }
    }

    /**
     * Handles the left soft key, which the listed menus also reach through select. The sound
     * prompt turns sound on and moves to the splash, and the stats screen ignores the key. On the
     * game screen it opens the main menu, unless the innings is over, setting returnMode only when
     * input is unlocked. On menus it passes the highlighted row to the MIDlet method for that
     * title.
     */
    private void onLeftSoftKey() {
        if (gameMidlet.screen == "sound") {
            soundOn = true;
            SoundManager.play(0);
            gameMidlet.screen = "splash";
            return;
        }
        if (gameMidlet.screen == "stats") {
            return;
        }
        if (gameMidlet.screen == "canvas") {
            if (!inputLocked) {
                if (!inningsOver) {
                    if (soundOn) {
                        SoundManager.play(0);
                    }
                    gameMidlet.screen = "menu";
                    // Built fresh each time. The main menu rows appear as literals in several
                    // places and must keep the same order, since gameMidlet.select receives the
                    // row index.
                    String[] mainMenu = {"New Game", "Sound", "Batting    ", "INSTRUCTIONS", "About", "Exit"};
                    returnMode = true;
                    gameActive = false;
                    menuTitle = "Main Menu";
                    menuItems = mainMenu;
                    repaint();
                }
            } else if (!inningsOver) {
                if (soundOn) {
                    SoundManager.play(0);
                }
                gameMidlet.screen = "menu";
                String[] mainMenu = {"New Game", "Sound", "Batting    ", "INSTRUCTIONS", "About", "Exit"};
                returnMode = false;
                gameActive = false;
                menuTitle = "Main Menu";
                menuItems = mainMenu;
                repaint();
            }
        } else if (menuTitle == "Main Menu") {
            gameMidlet.select(menuIndex, returnMode);
        } else if (menuTitle == "exit") {
            gameMidlet.destroyApp(false);
            gameMidlet.notifyDestroyed();
        } else if (menuTitle == "INGAME MENU") {
            gameMidlet.sel_after_over_menu(menuIndex);
        } else if (menuTitle == "STATISTICS") {
            gameMidlet.sel_stats(menuIndex);
        } else if (menuTitle == "Options") {
            gameMidlet.sel_option_menu(menuIndex);
        } else if (menuTitle == "PLAY") {
            gameMidlet.play_menu(menuIndex);
        } else if (menuTitle == "ODI") {
            if (soundOn) {
                SoundManager.stop();
            }
            gameMidlet.odi_sel();
        } else if (menuTitle == "field_setting_menu" && playMode == 2) {
            gameMidlet.field_select(fieldSetting);
            gameMidlet.screen = "canvas";
        }
        repaint();
    }

    /**
     * Handles the right soft key, which acts as NO, BACK or RETURN. On the sound prompt it leaves
     * sound off. On the game screen, between deliveries with the innings running, it opens Options
     * with rows that depend on playMode. On menus it steps back one level by title, and from the
     * stats, scores, instructions and about screens it returns toward the menu they came from.
     */
    private void onRightSoftKey() {
        if (gameMidlet.screen == "sound") {
            soundOn = false;
            gameMidlet.screen = "splash";
            return;
        }
        if (gameMidlet.screen == "canvas") {
            if (!inputLocked) {
                // Options opens only in states 0, 6 and 9, between deliveries.
                if ((ballState.state == 0 || ballState.state == 6 || ballState.state == 9) && !inningsOver) {
                    gameMidlet.screen = "menu";
                    gameActive = false;
                    menuTitle = "Options";
                    if (playMode == 1) {
                        menuItems = new String[]{"Batting Stats", "ScoreBoard", "Bowling Stats", "View Field"};
                    } else {
                        menuItems = new String[]{"Field Setting", "Bowl Other Side", "Score Board", "Bowling Stats",
                                "Batting Stats"};
                    }
                }
                repaint();
                return;
            }
        } else {
            if (gameMidlet.screen != "form" && gameMidlet.screen != "about") {
                if (gameMidlet.screen == "menu") {
                    // Closing Options resumes play directly.
                    if (menuTitle == "Options") {
                        gameMidlet.screen = "canvas";
                        menuIndex = 0;
                        gameActive = true;
                    } else {
                        // Leaving STATISTICS rebuilds the in-game menu for the current playMode.
                        if (menuTitle == "STATISTICS") {
                            menuTitle = "INGAME MENU";
                            menuIndex = 0;
                            statsFromIngameMenu = false;
                            if (playMode == 1) {
                                menuItems = new String[]{"Resume", "Statistics", "Quit"};
                            }
                            if (playMode == 2) {
                                menuItems = new String[]{"Resume", "Change Bowler", "Statistics", "Quit"};
                            }
                            repaint();
                            return;
                        }
                        // The team, ODI and exit screens all fall back to the main menu. Its rows
                        // are rebuilt except when a finished game was entered in return mode.
                        if (menuTitle == "ODI" || menuTitle == "Select Team" || menuTitle == "exit") {
                            menuIndex = 0;
                            menuTitle = "Main Menu";
                            if (!returnMode || !inningsOver) {
                                menuItems = new String[]{"New Game", "Sound", "Batting    ", "INSTRUCTIONS", "About",
                                        "Exit"};
                            }
                            repaint();
                            return;
                        }
                        // Field settings step back to Options; the screen stays the menu, and the
                        // final repaint shows it.
                        if (menuTitle == "field_setting_menu") {
                            menuTitle = "Options";
                        } else {
                            // Back chain of the match setup: TOSS returns to SELECT OVERS, WIN
                            // TOSS to TOSS, and SELECT OVERS to ODI, while LOSS TOSS ignores the
                            // key.
                            if (menuTitle == "TOSS") {
                                String[] overs = {"5 Overs", "10 Overs", "25 Overs"};
                                menuIndex = 0;
                                menuTitle = "SELECT OVERS";
                                menuItems = overs;
                                repaint();
                                System.gc();
                                return;
                            }
                            if (menuTitle == "WIN TOSS") {
                                String[] toss = {"Heads", "Tails"};
                                menuIndex = 0;
                                menuTitle = "TOSS";
                                menuItems = toss;
                            } else {
                                if (menuTitle == "LOSS TOSS") {
                                    return;
                                }
                                // quick_bat_menu steps back to Select Team; loadImages(2) here
                                // only renews the back buffer.
                                if (menuTitle == "quick_bat_menu") {
                                    loadImages((byte) 2);
                                    teamSelection = 0;
                                    menuTitle = "Select Team";
                                } else if (menuTitle == "SELECT OVERS") {
                                    loadImages((byte) 2);
                                    menuIndex = 0;
                                    menuTitle = "ODI";
                                } else if (menuTitle == "Main Menu" && !returnMode) {
                                    menuTitle = "exit";
                                } else {
                                    // Main menu opened from a game. If gameMidlet.onMainMenu is
                                    // false, BACK resumes play, or asks to exit if the innings is
                                    // over. If it is true, BACK shows the in-game menu and clears
                                    // that flag.
                                    if (menuTitle != "Main Menu" || !returnMode) {
                                        return;
                                    }
                                    if (soundOn) {
                                        SoundManager.stop();
                                    }
                                    if (!gameMidlet.onMainMenu) {
                                        if (inningsOver) {
                                            menuTitle = "exit";
                                        } else {
                                            menuTitle = "";
                                            gameMidlet.screen = "canvas";
                                            gameActive = true;
                                        }
                                    } else {
                                        if (playMode == 1) {
                                            menuItems = new String[]{"Resume", "Statistics", "Quit"};
                                        } else if (playMode == 2) {
                                            menuItems = new String[]{"Resume", "Change Bowler", "Statistics", "Quit"};
                                        }
                                        gameMidlet.screen = "menu";
                                        gameMidlet.onMainMenu = false;
                                        menuIndex = 0;
                                        menuTitle = "INGAME MENU";
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Stats screen: returns to STATISTICS when opened from there. With the innings
                    // over it clears scoreboardPending and stays; while a result is pending it
                    // does nothing; otherwise it returns to Options unless a bowler is being
                    // chosen.
                    if (gameMidlet.screen == "stats") {
                        if (statsFromIngameMenu) {
                            gameMidlet.screen = "menu";
                            returnMode = false;
                            menuTitle = "STATISTICS";
                            if (playMode == 1) {
                                menuItems = new String[]{"Batting Stats", "ScoreBoard", "Bowling Stats"};
                            }
                            repaint();
                            return;
                        }
                        if (inningsOver) {
                            scoreboardPending = false;
                            return;
                        }
                        if (scoreboardPending) {
                            return;
                        }
                        if (!scoreboardPending && !selectingBowler) {
                            gameMidlet.screen = "menu";
                            returnMode = true;
                            menuTitle = "Options";
                            if (playMode == 1) {
                                menuItems = new String[]{"Batting Stats", "ScoreBoard", "Bowling Stats", "View Field"};
                            }
                            repaint();
                            return;
                        }
                        return;
                    }
                    // The STATS and scores screens go back to the main menu.
                    if (gameMidlet.screen != "STATS" && gameMidlet.screen != "scores") {
                        return;
                    }
                    gameMidlet.screen = "menu";
                    menuTitle = "Main Menu";
                    menuItems = new String[]{"New Game", "Sound", "Batting    ", "INSTRUCTIONS", "About", "Exit"};
                }
            } else {
                // Instructions and about go back to the menu and release textLines, so a new
                // Vector must be created before text is wrapped again.
                gameMidlet.screen = "menu";
                textLines = null;
                System.gc();
            }
            repaint();
        }
    }

    /**
     * Central key handler; the order of checks matters. Modal prompts are screened first. Then -6
     * goes to onLeftSoftKey, -7 to onRightSoftKey, and select (5 or FIRE) on the listed menus also
     * to onLeftSoftKey. Other keys, when not flashing and keys are enabled, move menus, page text,
     * move through stats or play. The digits passed to chooseShot follow the keypad: 2 up, 4 left,
     * 6 right, 8 down, 5 select, and 1, 3, 7, 9 the corners.
     */
    public final void keyPressed(int keyCode) {
        // Any key on the game screen silences sound first.
        if (gameMidlet.screen == "canvas") {
            SoundManager.stop();
        }
        // Blocks -6 on the field settings menu before the routing below would pass it to
        // gameMidlet.field_select.
        if (menuTitle == "field_setting_menu" && keyCode == -6) {
            return;
        }
        // Everything below is skipped for -7 while the scoreboard is up with the innings over or a
        // result pending.
        if (!scoreboardPending && !inningsOver || keyCode != -7 || !showScoreboard) {
            // -6 is ignored on the splash, about and instructions screens, which have no left soft
            // action.
            if (gameMidlet.screen.equals("splash") && (keyCode == -6 || getGameAction(keyCode) == -6)) {
                return;
            }
            if (gameMidlet.screen.equals("about") && (keyCode == -6 || getGameAction(keyCode) == -6)) {
                return;
            }
            if (gameMidlet.screen.equals("form") && (keyCode == -6 || getGameAction(keyCode) == -6)) {
                return;
            }
            // Last row of the in-game menu: the first select shows the exit prompt, and a second
            // select passes that row to the menu handler. -7 cancels, and other keys are swallowed
            // while the prompt is up.
            if (menuTitle == "INGAME MENU" && menuIndex == menuItems.length - 1) {
                if (keyCode == -6 || keyCode == KEY_NUM5 || getGameAction(keyCode) == FIRE) {
                    if (exitPromptShown) {
                        if (soundOn) {
                            SoundManager.play(0);
                        }
                        exitPromptShown = false;
                        gameMidlet.sel_after_over_menu(menuIndex);
                        confirmLostShown = false;
                        repaint();
                        return;
                    }
                    exitPromptShown = true;
                    repaint();
                    return;
                }
                if (keyCode == -7) {
                    exitPromptShown = false;
                    confirmLostShown = false;
                    repaint();
                    return;
                }
                if (exitPromptShown) {
                    return;
                }
            }
            // On main menu row 2 with the exit prompt up, -7 closes the prompt and sets
            // returnMode.
            if (menuTitle == "Main Menu" && menuIndex == 2) {
                if (keyCode == -7 && exitPromptShown && menuTitle == "Main Menu") {
                    exitPromptShown = false;
                    confirmLostShown = false;
                    returnMode = true;
                    gameMidlet.screen = "menu";
                    repaint();
                    return;
                }
                if (exitPromptShown) {
                    return;
                }
            }
            // The game-lost box takes every key: select confirms and starts over through
            // gameMidlet.select(0, false), -7 on the main menu dismisses it, and anything else is
            // ignored.
            if (confirmLostShown) {
                System.out.println("1111111111111" + gameMidlet.screen);
                if (keyCode != -6 && keyCode != KEY_NUM5 && getGameAction(keyCode) != FIRE) {
                    if (keyCode == -7 && menuTitle == "Main Menu") {
                        System.out.println("33333333333" + menuTitle);
                        confirmLostShown = false;
                        gameMidlet.screen = "menu";
                        repaint();
                    }
                    return;
                }
                confirmLostShown = false;
                returnMode = false;
                gameMidlet.select(0, false);
                return;
            }
            if (keyCode != -6) {
                if (keyCode != -7) {
                    // Select on the splash discards the splash image and opens the menu.
                    if (gameMidlet.screen.equals("splash") && (keyCode == KEY_NUM5 || getGameAction(keyCode) == FIRE)) {
                        splashImage = null;
                        gameMidlet.screen = "menu";
                        repaint();
                        return;
                    }
                    // Select on one of these seven menus counts as a menu choice and goes to
                    // onLeftSoftKey. Every other key, including select on any other screen, falls
                    // into the navigation block below.
                    if (keyCode != KEY_NUM5 && getGameAction(keyCode) != FIRE || gameMidlet.screen != "menu"
                            || menuTitle != "STATISTICS" && menuTitle != "INGAME MENU" && menuTitle != "Options"
                            && menuTitle != "exit" && menuTitle != "ODI" && menuTitle != "Select Team"
                            && menuTitle != "Main Menu") {
                        if (keyCode == -10) {
                            return;
                        }
                        if (flashing) {
                            return;
                        }
                        if (!flashing && keysEnabled) {
                            int gameAction = getGameAction(keyCode);
                            if (gameMidlet.screen == "menu") {
                                if (confirmLostShown) {
                                    if (keyCode != -6 && keyCode != KEY_NUM5 && getGameAction(keyCode) != FIRE) {
                                        if (keyCode == -7) {
                                            confirmLostShown = false;
                                            gameMidlet.screen = "menu";
                                            repaint();
                                        }
                                        return;
                                    }
                                    confirmLostShown = false;
                                    returnMode = false;
                                    return;
                                }
                                // Up and down move the highlight with wrap-around; both returnMode
                                // branches behave the same, and the highlight stays put on the
                                // exit prompt.
                                if (menuTitle != "exit" && (gameAction == UP || keyCode == KEY_NUM2)) {
                                    if (!returnMode) {
                                        if (menuIndex > 0) {
                                            menuIndex--;
                                        } else {
                                            menuIndex = (byte) (menuItems.length - 1);
                                        }
                                    } else if (menuIndex > 0) {
                                        menuIndex--;
                                    } else {
                                        menuIndex = (byte) (menuItems.length - 1);
                                    }
                                    repaint();
                                }
                                if (menuTitle != "exit" && (gameAction == DOWN || keyCode == KEY_NUM8)) {
                                    if (!returnMode) {
                                        if (menuIndex < menuItems.length - 1) {
                                            menuIndex++;
                                        } else {
                                            menuIndex = 0;
                                        }
                                    } else if (menuIndex < menuItems.length - 1) {
                                        menuIndex++;
                                    } else {
                                        menuIndex = 0;
                                    }
                                    repaint();
                                }
                                // On the team screens, right and left cycle the opponent through
                                // teams 1 to 7: right from 7 wraps to 1, and left from 1 wraps to
                                // 7.
                                if (gameAction == RIGHT || keyCode == KEY_NUM6) {
                                    if (menuTitle == "ODI" || menuTitle == "Select Team") {
                                        if (opponentTeam < 7) {
                                            opponentTeam++;
                                        } else {
                                            opponentTeam = 1;
                                        }
                                    }
                                    repaint();
                                }
                                if ((gameAction == LEFT || keyCode == KEY_NUM4) && (menuTitle == "ODI" || menuTitle == "Select Team")) {
                                    if (opponentTeam > 1) {
                                        opponentTeam--;
                                    } else {
                                        opponentTeam = 7;
                                    }
                                    repaint();
                                }
                            } else if (gameMidlet.screen == "stats") {
                                // Select steps through the end-of-innings sequence. With the
                                // innings over and the scoreboard shown, it opens the in-game menu
                                // offering the next innings. With a result pending and the
                                // scoreboard shown, it clears the match flags and returns to the
                                // main menu. With a result pending and no scoreboard yet, it shows
                                // the scoreboard first.
                                if (gameAction == FIRE || keyCode == KEY_NUM5) {
                                    if (inningsOver && showScoreboard) {
                                        gameMidlet.screen = "menu";
                                        menuTitle = "INGAME MENU";
                                        menuItems = new String[]{"Next Innings", "Statistics", "Quit"};
                                        showScoreboard = false;
                                        inningsEnded = false;
                                        showBattingStats = false;
                                        scoreboardPending = false;
                                        showBowlingStats = false;
                                        if (playMode == 2) {
                                            loadTeam(teamNames[homeTeam]);
                                        } else {
                                            loadTeam(teamNames[opponentTeam]);
                                        }
                                        repaint();
                                    } else if (scoreboardPending && showScoreboard) {
                                        matchWon = false;
                                        inningsOver = false;
                                        showScoreboard = false;
                                        showBattingStats = false;
                                        scoreboardPending = false;
                                        inningsEnded = false;
                                        showBowlingStats = false;
                                        if (playMode == 2) {
                                            loadTeam(teamNames[homeTeam]);
                                        } else {
                                            loadTeam(teamNames[opponentTeam]);
                                        }
                                        gameMidlet.screen = "menu";
                                        String[] mainMenu = {"New Game", "Sound", "Batting    ", "INSTRUCTIONS", "About",
                                                "Exit"};
                                        // After these two assignments scoreboardPending ends up
                                        // true.
                                        scoreboardPending = false;
                                        menuIndex = 0;
                                        scoreboardPending = true;
                                        menuTitle = "Main Menu";
                                        menuItems = mainMenu;
                                        repaint();
                                    } else if (scoreboardPending) {
                                        showScoreboard = true;
                                        inningsEnded = false;
                                        repaint();
                                        serviceRepaints();
                                    }
                                    // Confirms the change-bowler choice: the chosen queue entry
                                    // bowls, and the outgoing bowler rejoins the end of the queue
                                    // if quota remains. Style, hand and side are set as in
                                    // changeBowler, any saved wicket streak is restored, and play
                                    // resumes with swing and power cleared.
                                    if (selectingBowler) {
                                        ballState.state = 0;
                                        fielderControl.placeAt(59, 0);
                                        loadTeam(teamNames[homeTeam]);
                                        // bowlerSelection is used directly as an index into
                                        // bowlerQueue.
                                        byte chosen = ((Integer) bowlerQueue.elementAt(bowlerSelection)).byteValue();
                                        // The quota is again oversLimit / 5; a bowler who has used
                                        // it is not put back in the queue.
                                        if (oversBowled[bowlerIndex] < oversLimit / 5) {
                                            bowlerQueue.addElement(new Integer(bowlerIndex));
                                        }
                                        bowlerIndex = chosen;
                                        if (bowlingRating[bowlerIndex] > 2) {
                                            ballState.setBowlingStyle(1);
                                        } else {
                                            ballState.setBowlingStyle(0);
                                        }
                                        if (rightHanded[bowlerIndex]) {
                                            bowlerHand = 2;
                                        } else {
                                            bowlerHand = 1;
                                        }
                                        bowlingSide = 1;
                                        bowlingNow[bowlerIndex] = true;
                                        // If the new bowler is in one of the two wicket lists,
                                        // wicketsInARow is restored to that list's count and the
                                        // bowler is removed from it.
                                        for (byte k = 0; k < bowlersOnTwoWickets.size(); k++) {
                                            if (((Integer) bowlersOnTwoWickets.elementAt(k)).byteValue() == bowlerIndex) {
                                                wicketsInARow = 2;
                                                bowlersOnTwoWickets.removeElement(new Integer(bowlerIndex));
                                                break;
                                            }
                                        }
                                        for (byte k = 0; k < bowlersOnOneWicket.size(); k++) {
                                            if (((Integer) bowlersOnOneWicket.elementAt(k)).byteValue() == bowlerIndex) {
                                                wicketsInARow = 1;
                                                bowlersOnOneWicket.removeElement(new Integer(bowlerIndex));
                                                break;
                                            }
                                        }
                                        gameActive = true;
                                        returnMode = false;
                                        GameState.swingOffset = 0;
                                        GameState.powerLevel = 0;
                                        gameMidlet.screen = "canvas";
                                        repaint();
                                        selectingBowler = false;
                                        if (matchWon || secondInnings) {
                                            overAdvanced = true;
                                        }
                                    }
                                }
                                // Up and down wrap the bowler choice, or otherwise move the table
                                // cursors within their limits.
                                if (gameAction == UP || keyCode == KEY_NUM2) {
                                    if (selectingBowler) {
                                        if (bowlerSelection > 0) {
                                            bowlerSelection--;
                                        } else {
                                            bowlerSelection = (short) (bowlerQueue.size() - 1);
                                        }
                                    } else {
                                        if (showScoreboard && statsCursorX > 0) {
                                            statsCursorX--;
                                        }
                                        if (showBattingStats && statsCursorY > 0) {
                                            statsCursorY--;
                                        }
                                    }
                                    repaint();
                                }
                                if (gameAction == DOWN || keyCode == KEY_NUM8) {
                                    if (selectingBowler) {
                                        if (bowlerSelection < bowlerQueue.size() - 1) {
                                            bowlerSelection++;
                                        } else {
                                            bowlerSelection = 0;
                                        }
                                    } else {
                                        if (showScoreboard && statsCursorX < 6) {
                                            statsCursorX++;
                                        }
                                        if (showBattingStats && statsCursorY < 5) {
                                            statsCursorY++;
                                        }
                                    }
                                    repaint();
                                }
                            } else if (gameMidlet.screen == "canvas") {
                                // Select on the game screen first clears every one-shot banner and
                                // the hat-trick flags, then acts on the current phase.
                                if (gameAction == FIRE || keyCode == KEY_NUM5) {
                                    pressFivePrompt = false;
                                    if (overAdvanced) {
                                        overAdvanced = false;
                                    }
                                    if (hatTrick) {
                                        wicketsInARow = 0;
                                        hatTrick = false;
                                    }
                                    if (hatTrickOffer) {
                                        hatTrickOffer = false;
                                    }
                                    if (announceFieldSetting) {
                                        announceFieldSetting = false;
                                    }
                                    if (fieldSettingDone) {
                                        fieldSettingDone = false;
                                    }
                                    if (announceScored) {
                                        announceScored = false;
                                    }
                                    // Batting: at a dead ball (state 0, 6 or 9) with fewer than 10
                                    // wickets, it sets up and starts the next delivery in state 1.
                                    // While the ball is coming (state 4 or 5), it calls
                                    // chooseShot(5), unless a swing is already under way.
                                    if (playMode == 1) {
                                        if (!inningsOver) {
                                            if (ballState.state != 0 && ballState.state != 6 && ballState.state != 9
                                                    || wickets == 10) {
                                                if (!bowlerControl.swinging && (ballState.state == 4 || ballState.state == 5)) {
                                                    bowlerControl.chooseShot(5);
                                                }
                                            } else {
                                                prepareDelivery();
                                                ballState.state = 1;
                                                ballState.startDelivery();
                                            }
                                        }
                                    } else if (!inningsOver) {
                                        // Bowling: at a dead ball it starts the delivery. During
                                        // state 1 it jumps deliveryFrame to 28, where drawGame
                                        // starts shrinking the marker; in state 2 it cancels the
                                        // ball back to state 0.
                                        if (ballState.state != 0 && ballState.state != 6 && ballState.state != 9
                                                || wickets == 10) {
                                            if (ballState.state == 1) {
                                                if (ballState.deliveryFrame < 28) {
                                                    ballState.deliveryFrame = 28;
                                                }
                                            } else if (ballState.state == 2) {
                                                ballState.state = 0;
                                                ballState.resetBall();
                                            }
                                        } else {
                                            prepareDelivery();
                                            ballState.startDelivery();
                                        }
                                    }
                                }
                                // Up: in playMode 1 it plays shot 2 at the ball, or during states
                                // 10 to 12 starts or reverses a run by parity. In playMode 2,
                                // during state 1, it aims in direction 2 until released.
                                if (gameAction == UP || keyCode == KEY_NUM2) {
                                    if (!inputLocked) {
                                        if (playMode == 1) {
                                            if (!bowlerControl.swinging && (ballState.state == 4 || ballState.state == 5)) {
                                                bowlerControl.chooseShot(2);
                                            }
                                            if (ballState.state == 10 || ballState.state == 12 || ballState.state == 11) {
                                                // On an odd count, up starts the next run, which
                                                // heads down the scale; on an even count, it turns
                                                // the current run back.
                                                if (runsTaken % 2 != 0) {
                                                    runningOn = true;
                                                    turningBack = false;
                                                    repaint();
                                                } else {
                                                    runningOn = false;
                                                    turningBack = true;
                                                }
                                                repaint();
                                            }
                                        } else if (playMode == 2 && ballState.state == 1) {
                                            ballState.aimHeld = true;
                                            ballState.aimDirection = 2;
                                        }
                                    }
                                    repaint();
                                }
                                // Left: in playMode 2 it aims in direction 1 during state 1, or in
                                // state 2 swings and lowers swingOffset by one, down to -3. In
                                // playMode 1 it plays shot 4 at the ball, or sets bowlerControl
                                // moving left in state 1.
                                if (gameAction == LEFT || keyCode == KEY_NUM4) {
                                    if (!inputLocked) {
                                        if (playMode == 2) {
                                            if (ballState.state == 1) {
                                                ballState.aimHeld = true;
                                                ballState.aimDirection = 1;
                                            } else if (ballState.state == 2) {
                                                ballState.swingHeld = true;
                                                ballState.swingDirection = 1;
                                                swingKeyHeld = true;
                                                if (GameState.swingOffset > -3) {
                                                    GameState.swingOffset--;
                                                }
                                            }
                                        } else if (!bowlerControl.swinging) {
                                            if (ballState.state == 4 || ballState.state == 5) {
                                                bowlerControl.chooseShot(4);
                                            }
                                            if (ballState.state == 1) {
                                                bowlerControl.movingLeft = true;
                                            }
                                        }
                                    }
                                    repaint();
                                }
                                // Right mirrors left: aim direction 3, swing direction 2 with
                                // swingOffset rising to 3, shot 6, or movement right.
                                if (gameAction == RIGHT || keyCode == KEY_NUM6) {
                                    if (!inputLocked) {
                                        if (playMode == 2) {
                                            if (ballState.state == 1) {
                                                ballState.aimHeld = true;
                                                ballState.aimDirection = 3;
                                            } else if (ballState.state == 2) {
                                                ballState.swingHeld = true;
                                                ballState.swingDirection = 2;
                                                swingKeyHeld = true;
                                                if (GameState.swingOffset < 3) {
                                                    GameState.swingOffset++;
                                                }
                                            }
                                        } else if (!bowlerControl.swinging) {
                                            if (ballState.state == 4 || ballState.state == 5) {
                                                bowlerControl.chooseShot(6);
                                            }
                                            if (ballState.state == 1) {
                                                bowlerControl.movingRight = true;
                                            }
                                        }
                                    }
                                    repaint();
                                }
                                // Down: shot 8 in states 4, 5 and 11. In states 10 and 12 it
                                // starts a run on an even count and turns back on an odd one, the
                                // reverse of up.
                                if (gameAction == DOWN || keyCode == KEY_NUM8) {
                                    if (!inputLocked) {
                                        if (playMode == 1) {
                                            if (!bowlerControl.swinging && (ballState.state == 4 || ballState.state == 5
                                                    || ballState.state == 11)) {
                                                bowlerControl.chooseShot(8);
                                            }
                                            if (ballState.state == 10 || ballState.state == 12) {
                                                if (runsTaken % 2 == 0) {
                                                    runningOn = true;
                                                    turningBack = false;
                                                } else {
                                                    runningOn = false;
                                                    turningBack = true;
                                                }
                                            }
                                        } else if (playMode == 2 && ballState.state == 1) {
                                            ballState.aimHeld = true;
                                            ballState.aimDirection = 4;
                                        }
                                    }
                                    repaint();
                                }
                            } else if (gameMidlet.screen == "form" || gameMidlet.screen == "about") {
                                if (gameAction == DOWN || keyCode == KEY_NUM8) {
                                    // Down pages forward while at least one line lies past the
                                    // nine lines shown. Example with 20 lines and 8 per page: 0
                                    // goes to 8, 8 goes to 16, and 16 stays because 16 + 9 is not
                                    // below 20.
                                    if (scrollOffset + linesPerPage + linesPerPage < textLines.size()) {
                                        scrollOffset += linesPerPage;
                                    } else if (scrollOffset + linesPerPage + 1 < textLines.size()) {
                                        scrollOffset += linesPerPage;
                                    }
                                    repaint();
                                }
                                if (gameAction == UP || keyCode == KEY_NUM2) {
                                    // Up pages back, stopping at 0.
                                    if (scrollOffset > 0 && scrollOffset <= textLines.size() - 1) {
                                        if (scrollOffset - linesPerPage > 0) {
                                            scrollOffset -= linesPerPage;
                                        } else {
                                            scrollOffset = 0;
                                        }
                                    }
                                    repaint();
                                }
                            }
                            // The corner keys play shots 1, 3, 7 and 9 in playMode 1 while the
                            // ball is coming and no swing is under way.
                            switch (keyCode) {
                                case KEY_NUM1:
                                    if (playMode == 1 && !bowlerControl.swinging && (ballState.state == 4 || ballState.state == 5)) {
                                        bowlerControl.chooseShot(1);
                                    }
                                    return;
                                case KEY_NUM3:
                                    if (playMode == 1 && !bowlerControl.swinging && (ballState.state == 4 || ballState.state == 5)) {
                                        bowlerControl.chooseShot(3);
                                    }
                                    return;
                                case KEY_NUM7:
                                    if (playMode == 1 && !bowlerControl.swinging && (ballState.state == 4 || ballState.state == 5)) {
                                        bowlerControl.chooseShot(7);
                                    }
                                    return;
                                case KEY_NUM9:
                                    if (playMode == 1 && !bowlerControl.swinging && (ballState.state == 4 || ballState.state == 5)) {
                                        bowlerControl.chooseShot(9);
                                    }
                                    return;
                                default:
                                    break;
                            }
                        }
                        return;
                    }
                    onLeftSoftKey();
                    return;
                }
                onRightSoftKey();
                return;
            }
            onLeftSoftKey();
            return;
        }
    }

    /**
     * Places the ball at the bowler's start, clears the bowler-to-batter banner flag, restarts the
     * game loop and resets the other two objects' positions. Run-up style 0 uses y 64, with x 44
     * or 88 for bowlerHand 2 on side 1 or 2, and 90 or 26 for bowlerHand 1. Other styles use y 62,
     * with x 45, 104, 95 or 42 in the same order.
     */
    private void prepareDelivery() {
        gameActive = true;
        GameState.showBowlerToBatter = false;
        if (ballState.runUpStyle == 0) {
            if (bowlerHand == 2) {
                if (bowlingSide == 1) {
                    ballState.placeAt(44, 64);
                } else {
                    ballState.placeAt(88, 64);
                }
            } else if (bowlingSide == 1) {
                ballState.placeAt(90, 64);
            } else {
                ballState.placeAt(26, 64);
            }
        } else if (bowlerHand == 2) {
            if (bowlingSide == 1) {
                ballState.placeAt(45, 62);
            } else {
                ballState.placeAt(104, 62);
            }
        } else if (bowlingSide == 1) {
            ballState.placeAt(95, 62);
        } else {
            ballState.placeAt(42, 62);
        }
        bowlerControl.placeAt(58, -1);
        fielderControl.placeAt(59, 0);
        System.gc();
    }

    /**
     * Draws the near end of the ground into one 128-pixel tile of the scrolling field view at
     * offset (ox, oy): pitch, stumps, keeper and batsmen, mirrored the same way as in the pitch
     * view. drawGame calls it for whichever visible tile is tile (3, 3).
     */
    private void drawFieldView(Graphics g, int ox, int oy) {
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        // This translate pair cancels out.
        g.translate(-10, 0);
        g.translate(10, 0);
        g.drawImage(pitchImage, 4 + ox, oy + 35, 20);
        g.setColor(16777113);
        g.fillRect(65 + ox, 98 + oy, 1, 23);
        g.fillRect(69 + ox, 98 + oy, 1, 23);
        g.fillRect(73 + ox, 98 + oy, 1, 23);
        g.setColor(16777215);
        g.fillRect(64 + ox, 98 + oy, 1, 23);
        g.fillRect(68 + ox, 98 + oy, 1, 23);
        g.fillRect(72 + ox, 98 + oy, 1, 23);
        g.fillRect(65 + ox, 97 + oy, 8, 1);
        g.setColor(153);
        g.fillRect(65 + ox, 107 + oy, 1, 5);
        g.fillRect(69 + ox, 107 + oy, 1, 5);
        g.fillRect(73 + ox, 107 + oy, 1, 5);
        if (fielderControl.visible) {
            if (fielderControl.state != 1 && fielderControl.state != 0) {
                if (fielderControl.state == 8) {
                    drawRegion(g, ox + FielderControl.keeperX, oy + FielderControl.keeperY, 20, 30,
                            ox + FielderControl.keeperX - fielderControl.frame * 33, oy + FielderControl.keeperY,
                            keeperSprites, 0);
                }
            } else {
                drawRegion(g, ox + FielderControl.keeperX, oy + FielderControl.keeperY, 20, 30, 0, 0, keeperSprites, 0);
            }
        }
        if (!GameState.stumpsHit) {
            g.setColor(16777113);
        }
        g.fillRect(62 + ox, 18 + oy, 1, 23);
        g.fillRect(66 + ox, 18 + oy, 1, 23);
        g.fillRect(70 + ox, 18 + oy, 1, 23);
        g.setColor(16777215);
        g.fillRect(61 + ox, 18 + oy, 1, 23);
        g.fillRect(65 + ox, 18 + oy, 1, 23);
        g.fillRect(69 + ox, 18 + oy, 1, 23);
        g.fillRect(62 + ox, 17 + oy, 8, 1);
        g.setColor(153);
        g.fillRect(62 + ox, 27 + oy, 1, 5);
        g.fillRect(66 + ox, 27 + oy, 1, 5);
        g.fillRect(70 + ox, 27 + oy, 1, 5);
        if (bowlerControl.visible && !bowlerControl.hidden) {
            // A right-handed striker is drawn as stored. A left-handed one is mirrored by placing
            // the cell at 128 - x - width with the mirror flag, so x 40 with width 20 lands at 68.
            if (strikerHand == 2) {
                if (bowlerControl.state != 0 && bowlerControl.state != 10) {
                    if (bowlerControl.swinging) {
                        if (bowlerControl.frame >= 0) {
                            int cell = BowlerControl.frameCells[bowlerControl.frame];
                            drawRegion(g, ox + bowlerControl.x + BowlerControl.frameOffsetX[bowlerControl.frame],
                                    oy + bowlerControl.y + BowlerControl.frameOffsetY[bowlerControl.frame],
                                    BowlerControl.cellWidths[cell], BowlerControl.cellHeights[cell],
                                    BowlerControl.cellX[cell], BowlerControl.cellY[cell], batsmanFrames, 0);
                        } else {
                            drawRegion(g, ox + bowlerControl.x, oy + bowlerControl.y, BowlerControl.cellWidths[0],
                                    BowlerControl.cellHeights[0], 0, 0, batsmanFrames, 0);
                        }
                    }
                } else {
                    drawRegion(g, ox + bowlerControl.x, oy + bowlerControl.y, BowlerControl.cellWidths[0],
                            BowlerControl.cellHeights[0], 0, 0, batsmanFrames, 0);
                }
            } else if (bowlerControl.state != 0 && bowlerControl.state != 10) {
                if (bowlerControl.swinging) {
                    if (bowlerControl.frame >= 0) {
                        int cell = BowlerControl.frameCells[bowlerControl.frame];
                        drawRegion(g, ox + 128 - (bowlerControl.x + BowlerControl.frameOffsetX[bowlerControl.frame])
                                - BowlerControl.cellWidths[cell],
                                oy + bowlerControl.y + BowlerControl.frameOffsetY[bowlerControl.frame],
                                BowlerControl.cellWidths[cell], BowlerControl.cellHeights[cell],
                                BowlerControl.cellX[cell], BowlerControl.cellY[cell], batsmanFrames, 8192);
                    } else {
                        drawRegion(g, ox + 128 - bowlerControl.x - BowlerControl.cellWidths[0], oy + bowlerControl.y,
                                BowlerControl.cellWidths[0], BowlerControl.cellHeights[0], 0, 0, batsmanFrames, 8192);
                    }
                }
            } else {
                drawRegion(g, ox + 128 - bowlerControl.x - BowlerControl.cellWidths[0], oy + bowlerControl.y,
                        BowlerControl.cellWidths[0], BowlerControl.cellHeights[0], 0, 0, batsmanFrames, 8192);
            }
        }
        // While running in state 12, the second batsman cell is not drawn here.
        if (runningOn && ballState.state == 12) {
            return;
        }
        byte[] poseCells = {15, 15};
        byte[] poseOffsetX = {-11, -11};
        byte[] poseOffsetY = {1, 1};
        // Poses 0 and 1 both use cell 15, shifted 11 left and 1 down; a negative pose uses cell
        // 32.
        if (bowlerHand == 2 && bowlingSide == 1 || bowlerHand == 1 && bowlingSide == 2) {
            if (bowlerControl.pose < 0) {
                drawRegion(g, ox + 98, oy + 64, BowlerControl.cellWidths[32], BowlerControl.cellHeights[32],
                        BowlerControl.cellX[32], BowlerControl.cellY[32], batsmanFrames, 0);
                return;
            }
            int cell = poseCells[bowlerControl.pose];
            drawRegion(g, ox + 98 + poseOffsetX[bowlerControl.pose], oy + 64 + poseOffsetY[bowlerControl.pose],
                    BowlerControl.cellWidths[cell], BowlerControl.cellHeights[cell], BowlerControl.cellX[cell],
                    BowlerControl.cellY[cell], batsmanFrames, 0);
            return;
        }
        if (bowlerControl.pose < 0) {
            drawRegion(g, ox + 128 - 98 - BowlerControl.cellWidths[32], oy + 64, BowlerControl.cellWidths[32],
                    BowlerControl.cellHeights[32], BowlerControl.cellX[32], BowlerControl.cellY[32], batsmanFrames, 8192);
            return;
        }
        int cell = poseCells[bowlerControl.pose];
        drawRegion(g, ox + 128 - (98 + poseOffsetX[bowlerControl.pose]) - BowlerControl.cellWidths[cell],
                oy + 64 + poseOffsetY[bowlerControl.pose], BowlerControl.cellWidths[cell],
                BowlerControl.cellHeights[cell], BowlerControl.cellX[cell], BowlerControl.cellY[cell], batsmanFrames,
                8192);
    }

    /**
     * Draws the bowler from GameState's animation tables at offset (ox, oy), using frame cell 0
     * when frame is negative; bowlerHand 1 is mirrored within the 128-pixel tile. With withUmpire
     * it adds the umpire: one half-body cell drawn plain and again mirrored 10 pixels to the
     * right, and one arm cell on each side.
     */
    private void drawBowler(Graphics g, int ox, int oy, boolean withUmpire) {
        if (bowlerHand == 2) {
            if (GameState.frame >= 0) {
                int cell = GameState.frameCells[GameState.frame];
                drawRegion(g, ox + GameState.bowlerX + GameState.frameOffsetX[GameState.frame],
                        oy + GameState.bowlerY + GameState.frameOffsetY[GameState.frame], GameState.cellWidths[cell],
                        GameState.cellHeights[cell], GameState.cellX[cell], GameState.cellY[cell], bowlerSprites, 0);
            } else {
                int cell = GameState.frameCells[0];
                drawRegion(g, ox + GameState.bowlerX, oy + GameState.bowlerY, GameState.cellWidths[cell],
                        GameState.cellHeights[cell], GameState.cellX[cell], GameState.cellY[cell], bowlerSprites, 0);
            }
        } else if (GameState.frame < 0) {
            int cell = GameState.frameCells[0];
            drawRegion(g, ox + 128 - GameState.bowlerX - GameState.cellWidths[cell], oy + GameState.bowlerY,
                    GameState.cellWidths[cell], GameState.cellHeights[cell], GameState.cellX[cell],
                    GameState.cellY[cell], bowlerSprites, 8192);
        } else {
            int cell = GameState.frameCells[GameState.frame];
            drawRegion(g, ox + 128 - (GameState.bowlerX + GameState.frameOffsetX[GameState.frame])
                    - GameState.cellWidths[cell], oy + GameState.bowlerY + GameState.frameOffsetY[GameState.frame],
                    GameState.cellWidths[cell], GameState.cellHeights[cell], GameState.cellX[cell],
                    GameState.cellY[cell], bowlerSprites, 8192);
        }
        if (withUmpire) {
            drawRegion(g, ox + 65, oy + 85, 10, 57, 33, 0, umpireSprites, 0);
            drawRegion(g, ox + 65 + 10, oy + 85, 10, 57, 33, 0, umpireSprites, 8192);
            drawRegion(g, ox + 82, oy + 96, 6, 17, 43, 0, umpireSprites, 0);
            drawRegion(g, ox + 62, oy + 96, 6, 17, 43, 0, umpireSprites, 8192);
        }
    }

    /**
     * Paints whichever screen gameMidlet.screen names. Any exception from the draw method is
     * swallowed, so a failing frame just stops drawing at that point. The free-hit badge is drawn
     * afterwards with the current translation subtracted, so it lands at screen x 53 and y 10
     * whatever translation the draw left behind.
     */
    public final void paint(Graphics g) {
        try {
            // With a result pending and the innings ended, sound 0 is started on every paint while
            // sound is on.
            if (scoreboardPending && inningsEnded) {
                if (soundOn) {
                    SoundManager.play(0);
                }
                System.out.println("i ma gereeeeeeeeeeeeeeeeeeeeeeeee");
            }
            if (gameMidlet.screen == "canvas") {
                drawGame(g);
            } else if (gameMidlet.screen == "menu") {
                drawMenu(g);
            } else if (gameMidlet.screen == "logo") {
                drawLogo(g);
            } else if (gameMidlet.screen == "sound") {
                drawSoundPrompt(g);
            } else if (gameMidlet.screen == "splash") {
                g.drawImage(splashImage, 0, 0, 20);
            } else if (gameMidlet.screen != "about" && gameMidlet.screen != "form") {
                if (gameMidlet.screen == "stats") {
                    drawStats(g);
                }
            } else {
                drawTextScreen(g);
            }
        } catch (Exception e) {
        }
        if (ballState.freeHit && gameMidlet.screen == "canvas") {
            g.setColor(255, 255, 255);
            g.fillRoundRect(69 - g.getTranslateX() + 4 - 20, 2 - g.getTranslateY() + 0 + 8, 74, 15, 15, 15);
            g.setColor(highlightColor);
            g.fillRoundRect(70 - g.getTranslateX() + 4 - 20, 3 - g.getTranslateY() + 0 + 8, 72, 13, 15, 15);
            g.setColor(255, 255, 255);
            g.drawString("FREE HIT", 73 - g.getTranslateX() + 4 - 18, 5 - g.getTranslateY() + 0 + 7, 20);
        }
    }

    /**
     * Full-screen question: YES on the left soft key turns sound on, NO on the right leaves it
     * off.
     */
    private void drawSoundPrompt(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(8420987);
        g.fillRoundRect(0, 0, screenWidth, screenHeight, 0, 0);
        g.drawImage(batsmanLogo, screenWidth / 2, 17, 17);
        g.setColor(highlightColor);
        g.fillRoundRect(0, screenHeight - 40, screenWidth, 25, 0, 0);
        g.setColor(0);
        drawText(g, 1, "DO YOU WANT TO ACTIVATE SOUND?", screenWidth / 2, screenHeight - 25, 33);
        drawSoftKeys(g, "YES", "NO");
    }

    /**
     * Shows the intro logo centred for three paints, adding 4 to introFrame each time. On the
     * fourth paint it loads the header and splash images and moves to the sound prompt; load
     * failures are ignored and leave those images null.
     */
    private void drawLogo(Graphics g) {
        g.setColor(8420987);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (introFrame < 10) {
            g.drawImage(introLogo, getWidth() / 2, getHeight() / 2, 3);
        }
        if (introFrame < 10) {
            introFrame += 4;
            return;
        }
        headerImage = null;
        introLogo = null;
        try {
            headerImage = Image.createImage("/i.png");
            splashImage = Image.createImage("/s.png");
        } catch (Exception e) {
        }
        gameMidlet.screen = "sound";
        repaint();
    }

    /**
     * Shared menu backdrop: background image, top and bottom bars, and a panel with a 2-pixel
     * outline at (10, 24), 155 by 153, filled inside at (12, 26), 151 by 149. The batsman logo
     * sits in the panel except on the instructions and about screens.
     */
    private void drawMenuFrame(Graphics g) {
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        g.setColor(menuBackColor);
        g.fillRect(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        g.drawImage(backgroundImage, 0, 0, 20);
        g.setColor(8420987);
        g.fillRect(0, 3, screenWidth, 12);
        g.drawImage(headerImage, 15, 3, 0);
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        g.setColor(8420987);
        g.fillRect(0, screenHeight - 12, screenWidth, 9);
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        g.setColor(outlineColor);
        g.fillRoundRect(10, 24, 155, 153, 6, 6);
        g.setColor(8420987);
        g.fillRoundRect(12, 26, 151, 149, 6, 6);
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        if (gameMidlet.screen != "form" && gameMidlet.screen != "about") {
            g.drawImage(batsmanLogo, 108, 35, 20);
        }
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
    }

    /**
     * The left label is anchored bottom-left 6 pixels from the left edge and the right label
     * bottom-right 6 pixels from the right edge, both ending 4 pixels above the bottom, in font 0.
     */
    private void drawSoftKeys(Graphics g, String left, String right) {
        drawText(g, 0, left, 6, screenHeight - 4, 36);
        drawText(g, 0, right, screenWidth - 6, screenHeight - 4, 40);
    }

    /**
     * Draws the current menu in one of three layouts: a list for most titles, the field settings
     * diagram, or the team picker. It then overlays the exit question and the two confirmation
     * boxes when their flags are set.
     */
    private void drawMenu(Graphics g) {
        drawMenuFrame(g);
        if (menuTitle != "Select Team" && menuTitle != "ODI" && menuTitle != "quick_bat_menu" && menuTitle != "LOSS TOSS"
                && menuTitle != "field_setting_menu") {
            g.setColor(highlightColor);
            // Rows are 12 pixels apart from y 70; the highlight bar starts 1 pixel below its row's
            // separator, at 71 + 12 × menuIndex.
            g.fillRect(12, 71 + menuIndex * 12, 151, 12);
            if (menuTitle != "exit") {
                drawText(g, 0, "" + menuTitle, screenWidth / 2, 6, 17);
            }
            for (byte item = 0; item < menuItems.length; item++) {
                g.setColor(outlineColor);
                g.fillRect(12, 70 + item * 12, 152, 1);
                if (menuIndex == item) {
                    // On the main and exit menus, row 1 is drawn 12 pixels left of centre to leave
                    // room for ON or OFF at y 85, and row 2 gets Auto or Manual at y 97. Those are
                    // the y values of rows 1 and 2 in 73 + 12 × item.
                    if (menuIndex == 1 && (menuTitle == "Main Menu" || menuTitle == "exit")) {
                        drawText(g, 1, "" + menuItems[item], screenWidth / 2 - 12, 73 + item * 12, 17);
                    } else {
                        drawText(g, 1, "" + menuItems[item], screenWidth / 2, 73 + item * 12, 17);
                    }
                    if (menuIndex == 1 && (menuTitle == "Main Menu" || menuTitle == "exit")) {
                        if (soundOn) {
                            drawText(g, 1, "ON", screenWidth / 2 + 20, 85, 17);
                        } else {
                            drawText(g, 1, "OFF", screenWidth / 2 + 20, 85, 17);
                        }
                    }
                    if (menuIndex == 2 && (menuTitle == "Main Menu" || menuTitle == "exit")) {
                        if (autoMode) {
                            drawText(g, 1, "Auto", screenWidth / 2 + 25, 97, 17);
                        } else {
                            drawText(g, 1, "Manual", screenWidth / 2 + 28, 97, 17);
                        }
                    }
                } else {
                    if (item == 1 && (menuTitle == "Main Menu" || menuTitle == "exit")) {
                        drawText(g, 0, "" + menuItems[item], screenWidth / 2 - 12, 73 + item * 12, 17);
                    } else {
                        drawText(g, 0, "" + menuItems[item], screenWidth / 2, 73 + item * 12, 17);
                    }
                    if (item == 1 && (menuTitle == "Main Menu" || menuTitle == "exit")) {
                        if (soundOn) {
                            drawText(g, 0, "ON", screenWidth / 2 + 20, 85, 17);
                        } else {
                            drawText(g, 0, "OFF", screenWidth / 2 + 20, 85, 17);
                        }
                    }
                    if (item == 2 && (menuTitle == "Main Menu" || menuTitle == "exit")) {
                        if (autoMode) {
                            drawText(g, 0, "Auto", screenWidth / 2 + 25, 97, 17);
                        } else {
                            drawText(g, 0, "Manual", screenWidth / 2 + 28, 97, 17);
                        }
                    }
                }
            }
            g.fillRect(12, 70 + menuItems.length * 12, 151, 1);
            g.setColor(0);
            // Soft key labels: SELECT on the left. On the main menu, the right reads EXIT outside
            // a game or after it ends and RETURN during one; the in-game menu shows none, and
            // other lists show BACK.
            if (menuTitle != "exit") {
                if (menuTitle == "INGAME MENU") {
                    System.out.println("in game menu   222222222222222222222");
                    drawSoftKeys(g, "SELECT", "");
                } else if (menuTitle == "Main Menu" && !returnMode) {
                    drawSoftKeys(g, "SELECT", "EXIT");
                } else if (menuTitle == "Main Menu" && returnMode && !inningsOver) {
                    drawSoftKeys(g, "SELECT", "RETURN");
                } else if (menuTitle == "Main Menu" && returnMode && inningsOver) {
                    drawSoftKeys(g, "SELECT", "EXIT");
                } else {
                    drawSoftKeys(g, "SELECT", "BACK");
                }
            }
        } else if (menuTitle != "Select Team" && menuTitle != "ODI") {
            // Field settings view: the backdrop is redrawn inline, then a field oval, the pitch
            // and the nine fielders are plotted from FielderControl's polar tables.
            if (menuTitle == "field_setting_menu") {
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                g.setColor(menuBackColor);
                g.fillRect(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                g.drawImage(backgroundImage, 0, 0, 20);
                g.setColor(8420987);
                g.fillRect(0, 3, screenWidth, 12);
                g.drawImage(headerImage, 15, 3, 0);
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                g.setColor(8420987);
                g.fillRect(0, screenHeight - 12, screenWidth, 9);
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                g.setColor(outlineColor);
                g.fillRoundRect(10, 24, 155, 153, 6, 6);
                g.setColor(8420987);
                g.fillRoundRect(12, 26, 151, 149, 6, 6);
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                String[] fieldNames = {"Attacking", "Aggressive", "Defensive"};
                drawText(g, 0, "FIELD SETTINGS", screenWidth / 2, 6, 17);
                g.translate(20, 30);
                g.setColor(outlineColor);
                g.fillArc(20, 16, 88, 78, 0, 360);
                g.setColor(94, 124, 129);
                g.fillArc(21, 17, 86, 76, 0, 360);
                g.setColor(outlineColor);
                g.fillRect(59, 41, 10, 23);
                g.setColor(255, 0, 0);
                g.fillRect(62, 36, 2, 2);
                g.setColor(0, 255, 0);
                g.fillRect(61, 69, 2, 2);
                g.setColor(16777215);
                g.fillRect(56, 44, 15, 1);
                g.fillRect(56, 60, 15, 1);
                g.fillRect(61, 41, 1, 3);
                g.fillRect(66, 41, 1, 3);
                g.fillRect(61, 61, 1, 3);
                g.fillRect(66, 61, 1, 3);
                if (gameMidlet.screen != "form" && gameMidlet.screen != "about") {
                    g.drawImage(batsmanLogo, 90, 5, 20);
                }
                // Each fielder's distance and angle become offsets: dx is the distance times the
                // cosine and dy the distance times the sine, from the 10-degree table, both
                // divided by 9 and placed around centre (58, 47) with signs set by quadrant.
                // Example: distance 90 at 30 degrees gives 77 and 45, then 8 and 5, so quadrant 1
                // puts the dot at (50, 42). Angles must stay within 0 to 90 to index the table.
                for (byte fielder = 0; fielder < 9; fielder++) {
                    // Sine table (x1000) in 10-degree steps
                    long[] sines = {0L, 173L, 342L, 500L, 643L, 766L, 866L, 940L, 985L, 1000L};
                    short dx = (short) (FielderControl.fielderDistance[fielder]
                            * sines[9 - FielderControl.fielderAngle[fielder] / 10] / 1000L);
                    short dy = (short) (FielderControl.fielderDistance[fielder]
                            * sines[FielderControl.fielderAngle[fielder] / 10] / 1000L);
                    short px = (short) (dx / 9);
                    short py = (short) (dy / 9);
                    if (FielderControl.fielderQuadrant[fielder] == 1) {
                        px = (short) (58 - px);
                        py = (short) (47 - py);
                    } else if (FielderControl.fielderQuadrant[fielder] == 2) {
                        px = (short) (58 + px);
                        py = (short) (47 - py);
                    } else if (FielderControl.fielderQuadrant[fielder] == 3) {
                        px = (short) (58 - px);
                        py = (short) (47 + py);
                    } else if (FielderControl.fielderQuadrant[fielder] == 4) {
                        px = (short) (58 + px);
                        py = (short) (47 + py);
                    }
                    g.fillRect(px, py, 2, 2);
                }
                // Undoes the translate(20, 30) made before the diagram.
                g.translate(-20, -30);
                g.setColor(highlightColor);
                g.fillRect(12, 140, 151, 12);
                drawText(g, 1, "" + fieldNames[fieldSetting], screenWidth / 2, 142, 17);
                // This translate pair cancels out.
                g.translate(13, -13);
                g.translate(-13, 13);
                drawSoftKeys(g, "", "BACK");
            }
        } else {
            drawText(g, 0, "SELECT TEAM", screenWidth / 2, 6, 17);
            g.setColor(highlightColor);
            g.fillRect(13, 61, 151, 12);
            drawText(g, 1, "OPPONENT TEAM", screenWidth / 2, 63, 17);
            g.setClip(screenWidth / 2 - 8, 80, 22, 16);
            g.drawImage(flagsImage, screenWidth / 2 - 7 - opponentTeam * 22, 80, 0);
            g.setClip(0, 0, screenWidth, screenHeight);
            g.fillRect(screenWidth / 2 - 25, 89, 1, 1);
            g.fillRect(screenWidth / 2 - 24, 88, 1, 3);
            g.fillRect(screenWidth / 2 - 23, 87, 1, 5);
            g.fillRect(screenWidth / 2 + 25, 89, 1, 1);
            g.fillRect(screenWidth / 2 + 24, 88, 1, 3);
            g.fillRect(screenWidth / 2 + 23, 87, 1, 5);
            drawText(g, 0, "" + teamNames[opponentTeam], screenWidth / 2, 101, 17);
            drawSoftKeys(g, "SELECT", "BACK");
        }
        // The exit question is drawn over the main menu list, reusing its layout.
        if (menuTitle == "exit") {
            drawText(g, 0, "MAIN MENU", screenWidth / 2, 6, 17);
            g.setColor(outlineColor);
            g.fillRoundRect(screenWidth / 2 - 45, 132, 90, 23, 8, 8);
            g.setColor(highlightColor);
            g.fillRoundRect(screenWidth / 2 - 44, 133, 88, 21, 8, 8);
            drawText(g, 1, "DO YOU WANT", screenWidth / 2, 136, 17);
            drawText(g, 1, "TO EXIT ?", screenWidth / 2, 144, 17);
            drawSoftKeys(g, "YES", "NO");
        }
        if (confirmLostShown) {
            g.setColor(outlineColor);
            g.fillRect(screenWidth / 2 - 50, screenHeight / 2 - 25, 100, 50);
            g.setColor(16777215);
            g.fillRect(screenWidth / 2 - 49, screenHeight / 2 - 24, 98, 48);
            g.setColor(highlightColor);
            g.fillRect(screenWidth / 2 - 48, screenHeight / 2 - 23, 96, 46);
            drawText(g, 1, "CURRENT GAME", screenWidth / 2, screenHeight / 2 - 15, 17);
            drawText(g, 1, "WILL BE LOST", screenWidth / 2, screenHeight / 2 - 7, 17);
            drawText(g, 1, "DO YOU WISH TO", screenWidth / 2, screenHeight / 2 + 1, 17);
            drawText(g, 1, "CONTINUE GAME?", screenWidth / 2, screenHeight / 2 + 8, 17);
            g.setColor(8420987);
            g.fillRect(0, screenHeight - 12, screenWidth, 12);
            drawSoftKeys(g, "YES", "NO");
        }
        if (exitPromptShown) {
            g.setColor(outlineColor);
            g.fillRect(screenWidth / 2 - 60, screenHeight / 2 - 12, 120, 25);
            g.setColor(16777215);
            g.fillRect(screenWidth / 2 - 59, screenHeight / 2 - 11, 118, 23);
            g.setColor(highlightColor);
            g.fillRect(screenWidth / 2 - 58, screenHeight / 2 - 10, 116, 21);
            drawText(g, 1, "DO YOU WISH TO EXIT", screenWidth / 2, screenHeight / 2 - 7, 17);
            drawText(g, 1, "CURRENT GAME?", screenWidth / 2, screenHeight / 2 + 1, 17);
            g.setColor(8420987);
            g.fillRect(0, screenHeight - 12, screenWidth, 12);
            drawSoftKeys(g, "YES", "NO");
        }
    }

    /**
     * Instructions or about text: up to nine lines from scrollOffset, spaced 10 pixels from y 64,
     * with arrow marks when more text lies above or below.
     */
    private void drawTextScreen(Graphics g) {
        g.setClip(0, 0, getWidth(), getHeight());
        drawMenuFrame(g);
        if (gameMidlet.screen == "form") {
            System.out.println("assssssssssssssssssssssss");
            drawText(g, 0, "INSTRUCTIONS", screenWidth / 2, 6, 17);
        } else {
            drawText(g, 0, "ABOUT", screenWidth / 2, 6, 17);
        }
        linesPerPage = 8;
        g.setColor(highlightColor);
        g.fillRect(12, 60, 151, 95);
        byte lineIndex = scrollOffset;
        byte row = 0;
        while (lineIndex < textLines.size() && lineIndex <= scrollOffset + linesPerPage) {
            String line = (String) textLines.elementAt(lineIndex);
            drawText(g, 1, "" + line, 20, 64 + row * 10, 20);
            lineIndex++;
            row++;
        }
        if (scrollOffset > 0) {
            g.setClip(0, 0, screenWidth, 53);
            g.drawRect(screenWidth / 2 - 3, 52, 5, 1);
            g.drawRect(screenWidth / 2 - 2, 51, 3, 1);
            g.drawRect(screenWidth / 2 - 1, 50, 1, 1);
        }
        // The down arrow shows when a line lies past the nine shown, the same test the down key
        // uses before paging.
        if (scrollOffset + linesPerPage + 1 < textLines.size()) {
            g.setClip(0, 161, screenWidth, 10);
            g.drawRect(screenWidth / 2 - 3, 160, 5, 1);
            g.drawRect(screenWidth / 2 - 2, 161, 3, 1);
            g.drawRect(screenWidth / 2 - 1, 162, 1, 1);
        }
        g.translate(0, -10);
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        g.translate(0, 10);
        System.out.println("sdaaaaaaaaaaaaaaaaa2222222222222");
        drawSoftKeys(g, "", "BACK");
        g.translate(0, -10);
    }

    /**
     * Draws the stats screen: scoreboard, batting table, bowling table or match result, or the
     * change-bowler list while a bowler is being chosen. Each table reloads the squad it lists
     * through loadTeam, so afterwards playerNames belongs to that side.
     */
    private void drawStats(Graphics g) {
        if (!selectingBowler) {
            // Renews the back buffer on every stats paint.
            loadImages((byte) 2);
            Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setColor(16777215);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (showScoreboard) {
                System.out.println("show scoreboard");
                drawMenuFrame(g);
                drawText(g, 0, "SCOREBOARD", screenWidth / 2, 6, 17);
                // The side shown is home in playMode 1 and the opponent in playMode 2, matching
                // the squad loaded for the names.
                if (playMode == 1) {
                    drawText(g, 0, "" + teamNames[homeTeam], 37, 37, 20);
                    g.setClip(13, 31, 22, 16);
                    g.drawImage(flagsImage, 13 - homeTeam * 22, 31, 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    loadTeam(teamNames[homeTeam]);
                }
                if (playMode == 2) {
                    drawText(g, 0, "" + teamNames[opponentTeam], 37, 37, 20);
                    g.setClip(13, 31, 22, 16);
                    g.drawImage(flagsImage, 13 - opponentTeam * 22, 31, 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    loadTeam(teamNames[opponentTeam]);
                }
                g.setColor(outlineColor);
                g.fillRect(8, 48, screenWidth / 2 + 30, 1);
                for (int line = 0; line < 11; line++) {
                    g.fillRect(12, 54 + 8 * line, 151, 1);
                    g.fillRect(12, 54 + 8 * (line + 1), 151, 1);
                }
                byte row = 0;
                for (byte player = 0; player < 11; player++) {
                    g.setColor(highlightColor);
                    g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                    // Batters at the crease, in and not out, are highlighted in font 1; batters
                    // who are out or yet to bat use font 0.
                    if (playerActive[player]) {
                        if (!dismissed[player]) {
                            g.setColor(highlightColor);
                            g.fillRect(12, 55 + 8 * row, 151, 7);
                            drawText(g, 1, "" + playerNames[player], 15, 55 + 8 * row, 20);
                        } else {
                            drawText(g, 0, "" + playerNames[player], 15, 55 + 8 * row, 20);
                        }
                    } else {
                        drawText(g, 0, "" + playerNames[player], 15, 55 + 8 * row, 20);
                    }
                    g.setColor(255, 255, 255);
                    if (playerActive[player]) {
                        if (!dismissed[player]) {
                            // Runs end at x 146 (screenWidth - 30) through a right anchor and
                            // balls faced start there through a left anchor, so the two columns
                            // meet at one line; the striker gets an asterisk.
                            drawText(g, 1, "" + runsScored[player], screenWidth - 30, 55 + 8 * row, 24);
                            if (player == strikerIndex) {
                                g.drawString("*", 84 + font.stringWidth("" + runsScored[player]) / 2,
                                        55 + 8 * row - 1, 17);
                            }
                            drawText(g, 1, "(" + ballsFaced[player] + ")", screenWidth - 30, 55 + 8 * row, 20);
                        } else {
                            drawText(g, 0, "" + runsScored[player], screenWidth - 30, 55 + 8 * row, 24);
                            drawText(g, 0, "(" + ballsFaced[player] + ")", screenWidth - 30, 55 + 8 * row, 20);
                        }
                    }
                    // Dismissal letters for kinds 1 to 4; other values draw nothing.
                    if (dismissed[player] && dismissalKind[player] > 0) {
                        if (dismissalKind[player] == 1) {
                            drawText(g, 0, "B", 110, 55 + 8 * row, 20);
                        }
                        if (dismissalKind[player] == 2) {
                            drawText(g, 0, "L", 110, 55 + 8 * row, 20);
                        }
                        if (dismissalKind[player] == 3) {
                            drawText(g, 0, "R", 110, 55 + 8 * row, 20);
                        }
                        if (dismissalKind[player] == 4) {
                            drawText(g, 0, "C", 110, 55 + 8 * row, 20);
                        }
                    }
                    row++;
                }
                drawText(g, 0, "TOTAL: " + totalRuns + "/" + wickets, 15, 148, 20);
                drawText(g, 0, "OVERS: " + GameState.oversCompleted + "." + GameState.ballsInOver, 15, 156, 20);
                drawText(g, 0, "EXTRAS: " + extras, screenWidth - 15, 156, 24);
                if (inningsOver) {
                    drawText(g, 0, "INNINGS OVER", screenWidth / 2, 164, 17);
                }
                // During an innings the screen offers BACK; at the end of an innings, or with a
                // result pending, it asks for 5, which the key handler uses to move on.
                if (!inningsOver && !scoreboardPending) {
                    drawSoftKeys(g, "", "BACK");
                    return;
                }
                drawText(g, 0, "PRESS 5", screenWidth / 2, screenHeight - 4, 33);
            } else if (showBattingStats) {
                drawMenuFrame(g);
                drawText(g, 0, "BATTING STATS", screenWidth / 2, 6, 17);
                if (playMode == 1) {
                    drawText(g, 0, "" + teamNames[homeTeam], 37, 37, 20);
                    drawRegion(g, 15, 35, 16, 11, homeTeam * 16, 0, flagsImage, 0);
                    g.setClip(13, 31, 22, 16);
                    g.drawImage(flagsImage, 13 - homeTeam * 22, 31, 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    loadTeam(teamNames[homeTeam]);
                }
                if (playMode == 2) {
                    drawText(g, 0, "" + teamNames[opponentTeam], 37, 37, 20);
                    g.setClip(13, 31, 22, 16);
                    g.drawImage(flagsImage, 13 - opponentTeam * 22, 31, 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    loadTeam(teamNames[opponentTeam]);
                }
                g.setColor(outlineColor);
                g.fillRect(8, 48, screenWidth / 2 + 30, 1);
                drawText(g, 0, "NAME", 15, 54, 20);
                drawText(g, 0, "R'S", 97, 54, 20);
                drawText(g, 0, "B'S", 115, 54, 20);
                drawText(g, 0, "4", 135, 54, 20);
                drawText(g, 0, "6", 150, 54, 20);
                byte row = 0;
                for (byte player = 0; player < 11; player++) {
                    g.setColor(outlineColor);
                    g.fillRect(12, 54 + 8 * (row + 1), 151, 1);
                    g.fillRect(12, 54 + 8 * (row + 2), 151, 1);
                    g.setColor(highlightColor);
                    g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                    short nameLength;
                    // Names are cut to 15 characters here and to 11 in the bowling table.
                    if (playerNames[player].length() < 15) {
                        nameLength = (short) playerNames[player].length();
                    } else {
                        nameLength = 15;
                    }
                    if (playerActive[player]) {
                        if (!dismissed[player]) {
                            g.setColor(highlightColor);
                            g.fillRect(12, 55 + 8 * (row + 1), 151, 7);
                            drawText(g, 1, "" + playerNames[player].substring(0, nameLength), 15, 55 + 8 * (row + 1), 20);
                        } else {
                            drawText(g, 0, "" + playerNames[player].substring(0, nameLength), 15, 55 + 8 * (row + 1), 20);
                        }
                    } else {
                        drawText(g, 0, "" + playerNames[player].substring(0, nameLength), 15, 55 + 8 * (row + 1), 20);
                    }
                    g.setColor(255, 255, 255);
                    if (playerActive[player]) {
                        if (!dismissed[player]) {
                            drawText(g, 1, "" + runsScored[player], 97, 55 + 8 * (row + 1), 20);
                            if (player == strikerIndex) {
                                g.drawString("*", 84 + font.stringWidth("" + runsScored[player]) / 2,
                                        55 + 8 * (row + 1) - 1, 17);
                            }
                            drawText(g, 1, "" + ballsFaced[player], 115, 55 + 8 * (row + 1), 20);
                            drawText(g, 1, "" + foursHit[player], 135, 55 + 8 * (row + 1), 20);
                            drawText(g, 1, "" + sixesHit[player], 150, 55 + 8 * (row + 1), 20);
                        } else {
                            drawText(g, 0, "" + runsScored[player], 97, 55 + 8 * (row + 1), 20);
                            drawText(g, 0, "" + ballsFaced[player], 115, 55 + 8 * (row + 1), 20);
                            drawText(g, 0, "" + foursHit[player], 135, 55 + 8 * (row + 1), 20);
                            drawText(g, 0, "" + sixesHit[player], 150, 55 + 8 * (row + 1), 20);
                        }
                    }
                    row++;
                }
                if (!inningsOver && !scoreboardPending) {
                    drawSoftKeys(g, "", "BACK");
                    return;
                }
                drawText(g, 0, "PRESS 5", screenWidth / 2, screenHeight - 4, 33);
            } else {
                if (showBowlingStats) {
                    drawMenuFrame(g);
                    drawText(g, 0, "BOWLING STATS", screenWidth / 2, 6, 17);
                    if (playMode == 1) {
                        drawText(g, 0, "" + teamNames[opponentTeam], 37, 37, 20);
                        drawRegion(g, 15, 35, 16, 11, opponentTeam * 16, 0, flagsImage, 0);
                        g.setClip(13, 31, 22, 16);
                        g.drawImage(flagsImage, 13 - opponentTeam * 22, 31, 0);
                        g.setClip(0, 0, screenWidth, screenHeight);
                        loadTeam(teamNames[opponentTeam]);
                    } else {
                        drawText(g, 0, "" + teamNames[homeTeam], 37, 37, 20);
                        g.setClip(13, 31, 22, 16);
                        g.drawImage(flagsImage, 13 - homeTeam * 22, 31, 0);
                        g.setClip(0, 0, screenWidth, screenHeight);
                        loadTeam(teamNames[homeTeam]);
                    }
                    g.setColor(outlineColor);
                    g.fillRect(8, 48, screenWidth / 2 + 30, 1);
                    drawText(g, 0, "NAME", 15, 54, 20);
                    drawText(g, 0, "O", 100, 54, 20);
                    drawText(g, 0, "R", 120, 54, 20);
                    drawText(g, 0, "W", 150, 54, 20);
                    short row = 0;
                    for (short player = 0; player < 11; player++) {
                        // Lists only the current bowler and players with overs bowled; rows are
                        // numbered in listing order, not by order position.
                        if (bowlingNow[player] || oversBowled[player] > 0) {
                            g.setColor(outlineColor);
                            g.fillRect(12, 54 + 8 * (row + 1), 151, 1);
                            g.fillRect(12, 54 + 8 * (row + 2), 151, 1);
                            short nameLength;
                            if (playerNames[player].length() < 11) {
                                nameLength = (short) playerNames[player].length();
                            } else {
                                nameLength = 11;
                            }
                            drawText(g, 0, "" + playerNames[player].substring(0, nameLength), 15, 55 + 8 * (row + 1), 20);
                            if (bowlerIndex == player) {
                                // The current bowler's unfinished over shows as overs.balls, so 1
                                // full over and 3 balls reads 1.3.
                                if (GameState.ballsInOver > 0) {
                                    drawText(g, 0, "" + oversBowled[player] + "." + GameState.ballsInOver, 95,
                                            55 + 8 * (row + 1), 20);
                                } else {
                                    drawText(g, 0, "" + oversBowled[player], 100, 55 + 8 * (row + 1), 20);
                                }
                            } else {
                                drawText(g, 0, "" + oversBowled[player], 100, 55 + 8 * (row + 1), 20);
                            }
                            drawText(g, 0, "" + runsConceded[player], 120, 55 + 8 * (row + 1), 20);
                            drawText(g, 0, "" + wicketsTaken[player], 150, 55 + 8 * (row + 1), 20);
                            row++;
                        }
                        drawText(g, 0, "TOTAL: " + totalRuns + "/" + wickets, 15, 148, 20);
                        drawText(g, 0, "OVERS: " + GameState.oversCompleted + "." + GameState.ballsInOver, 15, 156, 20);
                        drawText(g, 0, "EXTRAS: " + extras, screenWidth - 15, 156, 24);
                        if (inningsOver) {
                            drawText(g, 0, "INNINGS OVER", screenWidth / 2, 164, 17);
                        }
                    }
                    drawSoftKeys(g, "", "BACK");
                    return;
                }
                // Match result: shown when the innings has ended or a result is pending, with a
                // verdict only when matchWon or secondInnings is set.
                if (inningsEnded || scoreboardPending) {
                    System.out.println("here in match result");
                    drawMenuFrame(g);
                    drawText(g, 0, "MATCH RESULT", screenWidth / 2, 6, 17);
                    g.setColor(highlightColor);
                    g.fillRect(12, 60, 151, 95);
                    g.drawImage(batsmanLogo, 108, 35, 20);
                    if (matchWon || secondInnings) {
                        if (playMode == 1) {
                            // This test amounts to totalRuns below the target. Target 120 and
                            // total 115 reads Lost by 5 Runs; passing the target with 3 wickets
                            // down reads Won by 7 Wickets; equal totals read MATCH TIED.
                            if ((totalRuns < targetScore || wickets == 10) && totalRuns < targetScore) {
                                short margin = (short) (targetScore - totalRuns);
                                drawText(g, 1, "" + teamNames[homeTeam], screenWidth / 2, screenHeight / 2 - 15, 17);
                                if (margin > 1) {
                                    drawText(g, 1, "Lost by " + margin + " Runs", screenWidth / 2, screenHeight / 2 + 5, 17);
                                } else {
                                    drawText(g, 1, "Lost by 1 Run", screenWidth / 2, screenHeight / 2 + 5, 17);
                                }
                            }
                            if (totalRuns > targetScore) {
                                byte wicketsLeft = (byte) (10 - wickets);
                                drawText(g, 1, "" + teamNames[homeTeam], screenWidth / 2, screenHeight / 2 - 15, 17);
                                if (wicketsLeft > 1) {
                                    drawText(g, 1, "Won by " + wicketsLeft + " Wickets", screenWidth / 2,
                                            screenHeight / 2 + 5, 17);
                                } else {
                                    drawText(g, 1, "Won by 1 Wicket", screenWidth / 2, screenHeight / 2 + 5, 17);
                                }
                            }
                            if (totalRuns == targetScore) {
                                drawText(g, 1, "MATCH TIED", screenWidth / 2, screenHeight / 2 - 5, 17);
                            }
                        } else {
                            // Same verdicts naming the opponent in playMode 2; a margin of exactly
                            // 1 gets the singular text.
                            if ((totalRuns < targetScore || wickets == 10) && totalRuns < targetScore) {
                                short margin = (short) (targetScore - totalRuns);
                                drawText(g, 1, "" + teamNames[opponentTeam], screenWidth / 2, screenHeight / 2 - 15, 17);
                                if (margin > 1) {
                                    drawText(g, 1, "Lost by " + margin + " Runs", screenWidth / 2, screenHeight / 2 + 5, 17);
                                } else if (margin == 1) {
                                    drawText(g, 1, "Lost by 1 Run", screenWidth / 2, screenHeight / 2 + 5, 17);
                                }
                            }
                            if (totalRuns > targetScore) {
                                byte wicketsLeft = (byte) (10 - wickets);
                                drawText(g, 1, "" + teamNames[opponentTeam], screenWidth / 2, screenHeight / 2 - 15, 17);
                                if (wicketsLeft > 1) {
                                    drawText(g, 1, "Won by " + wicketsLeft + " Wickets", screenWidth / 2,
                                            screenHeight / 2 + 5, 17);
                                } else {
                                    drawText(g, 1, "Won by 1 Wicket", screenWidth / 2, screenHeight / 2 + 5, 17);
                                }
                            }
                            if (totalRuns == targetScore) {
                                drawText(g, 1, "MATCH TIED", screenWidth / 2, screenHeight / 2 - 5, 17);
                            }
                        }
                    }
                    drawText(g, 0, "PRESS 5", screenWidth / 2, screenHeight - 4, 33);
                }
            }
            return;
        }
        // Change-bowler list: every queue entry except the current bowler, one per 8-pixel row,
        // with the selected row highlighted.
        drawMenuFrame(g);
        drawText(g, 0, "CHANGE BOWLER", screenWidth / 2, 6, 17);
        byte row = 0;
        for (byte entry = 0; entry < bowlerQueue.size(); entry++) {
            System.out.println("new_bowler.size():--" + bowlerQueue.size());
            g.setColor(outlineColor);
            g.fillRect(12, 49 + 8 * entry, 151, 1);
            g.fillRect(12, 49 + 8 * (entry + 1), 151, 1);
            byte player = ((Integer) bowlerQueue.elementAt(entry)).byteValue();
            if (player != bowlerIndex) {
                int fontId;
                if (bowlerSelection == row) {
                    g.setColor(highlightColor);
                    g.fillRect(12, 50 + 8 * bowlerSelection, 151, 7);
                    fontId = 1;
                    drawText(g, 1, "" + playerNames[player], screenWidth / 2, 50 + 8 * row, 17);
                    System.out.println("bowler_point == j--players[b]:--" + playerNames[player]);
                } else {
                    fontId = 0;
                }
                drawText(g, fontId, "" + playerNames[player], screenWidth / 2, 50 + 8 * row, 17);
                System.out.println("players[b]:--" + playerNames[player]);
                row++;
            }
        }
        drawText(g, 0, "PRESS 5", screenWidth / 2, screenHeight - 4, 33);
    }

    /**
     * Draws the ticker at scrollX and records its width, so run knows when it has fully left the
     * screen.
     */
    private void drawTicker(Graphics g, String text, int y) {
        String s = text.toUpperCase();
        scrollingText = true;
        scrollWidth = measureText(s);
        drawText(g, 0, s, scrollX, y, 20);
    }

    /**
     * Draws the run tracker strip and the bottom score panel; its translations cancel in pairs,
     * restoring the caller's origin. In screen coordinates the strip's right edge lands at x 21
     * (screenWidth - 155). Dots sit at y = position / 2 + 2 for the striker and + 3 for the
     * partner, so a striker at 29 is at y 16.
     */
    private void drawScoreBar(Graphics g) {
        g.translate(-clipMarginX, -clipMarginY);
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        g.translate(-155, 0);
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        g.translate(screenWidth - scoreStrip.getWidth(), 0);
        g.drawImage(scoreStrip, 0, 0, 20);
        g.setColor(59, 200, 0);
        g.fillRect(8, strikerRunPosition / 2 + 2, 1, 1);
        g.setColor(13506340);
        g.setColor(255, 0, 0);
        g.fillRect(12, partnerRunPosition / 2 + 3, 1, 1);
        g.translate(155, 0);
        g.translate(-screenWidth + scoreStrip.getWidth(), 0);
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        g.setColor(outlineColor);
        // Bottom panel: a 17-pixel black band with two white rows, a team code box at the left and
        // an OVERS box at x 97.
        g.fillRect(0, screenHeight - 17, screenWidth, 17);
        g.setColor(16777215);
        g.fillRect(1, screenHeight - 8, screenWidth - 2, 7);
        g.fillRect(20, screenHeight - 16, screenWidth - 21, 7);
        g.setColor(highlightColor);
        g.fillRect(1, screenHeight - 16, 18, 7);
        g.fillRect(97, screenHeight - 16, 30, 7);
        drawText(g, 1, "OVERS", 99, screenHeight - 16, 20);
        drawText(g, 0, totalRuns + "/" + wickets, 30, screenHeight - 16, 20);
        // A full over shows as the next over point 0, so 3 overs and 6 balls reads 4.0.
        if (GameState.ballsInOver == 6) {
            drawText(g, 0, (GameState.oversCompleted + 1) + ".0", screenWidth - 10, screenHeight - 16, 24);
        } else {
            drawText(g, 0, GameState.oversCompleted + "." + GameState.ballsInOver, screenWidth - 10, screenHeight - 16, 24);
        }
        // The code shown is the batting side: the opponent in playMode 2, home in playMode 1.
        if (playMode == 2) {
            drawText(g, 1, "" + teamCodes[opponentTeam], 2, screenHeight - 16, 20);
        } else {
            drawText(g, 1, "" + teamCodes[homeTeam], 2, screenHeight - 16, 20);
        }
        // The white patches at both ends cover ticker text scrolling under the arrow marks drawn
        // next.
        drawTicker(g, statusText + "", screenHeight - 8);
        g.setColor(255, 255, 255);
        g.fillRect(0, screenHeight - 8, 10, 7);
        g.fillRect(screenWidth - 11, screenHeight - 8, 11, 7);
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        g.setColor(0);
        g.fillRect(3, screenHeight - 6, 5, 1);
        g.fillRect(4, screenHeight - 5, 3, 1);
        g.fillRect(5, screenHeight - 4, 1, 1);
        g.fillRect(screenWidth - 8, screenHeight - 6, 5, 1);
        g.fillRect(screenWidth - 7, screenHeight - 5, 3, 1);
        g.fillRect(screenWidth - 6, screenHeight - 4, 1, 1);
        g.translate(clipMarginX, clipMarginY);
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
    }

    /**
     * Fills the whole drawable area, margins included, with the ground colour.
     */
    private void clearGround(Graphics g) {
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        g.setColor(groundColor);
        g.fillRect(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
    }

    /**
     * Draws a numbered oval. The zone matching ballState.targetZone is overdrawn with the
     * highlight on even animation ticks during states 1 to 5, making it blink, unless canFlash is
     * false.
     */
    private void drawZone(Graphics g, int x, int y, int zone, boolean canFlash) {
        g.drawImage(ovalImage, x, y, 20);
        drawText(g, 0, "" + zone, x + 5, y + 2, 20);
        if (ballState.targetZone == zone && canFlash && ballState.state >= 1 && ballState.state <= 5
                && animationTick % 2 == 0) {
            g.drawImage(highlightImage, x, y, 20);
            drawText(g, 0, "" + zone, x + 5, y + 2, 20);
        }
    }

    /**
     * Shot guide for batting in auto mode: DEFENSIVE and AGGRESSIVE labels, a line at y 71, zones
     * 5 and 2 at the left, and a block on the right with 4 and 6 above 7, 8 and 9, above 1 and 3.
     * Zones 7 and 9 stop blinking once the marker is below y 90. It draws nothing after shot
     * results 1, 4 and 5.
     */
    private void drawShotGuide(Graphics g) {
        if (ballState.shotResult != 5 && ballState.shotResult != 1 && ballState.shotResult != 4) {
            if (!autoMode) {
                return;
            }
            g.setColor(16739436);
            g.fillRoundRect(0, 71, screenWidth, 1, 0, 0);
            g.setColor(16777215);
            g.fillRoundRect(0, 30, 50, 10, 0, 0);
            g.fillRoundRect(screenWidth - 50 - 30, 30, 50, 10, 0, 0);
            drawText(g, 0, "DEFENSIVE", 2, 31, 20);
            drawText(g, 0, "AGGRESSIVE", screenWidth - 50 - 30 + 2, 31, 20);
            drawZone(g, 6, 58, 5, true);
            drawZone(g, 6, 73, 2, true);
            // The right-hand block is shifted 15 pixels; the translate after it undoes the shift.
            g.translate(15, 0);
            drawZone(g, 86, 73, 1, true);
            drawZone(g, 114, 73, 3, true);
            drawZone(g, 86, 45, 4, true);
            drawZone(g, 114, 45, 6, true);
            drawZone(g, 100, 58, 8, true);
            if (GameState.markerY > 90) {
                drawZone(g, 114, 58, 9, false);
                drawZone(g, 86, 58, 7, false);
            } else {
                drawZone(g, 114, 58, 9, true);
                drawZone(g, 86, 58, 7, true);
            }
            g.translate(-15, 0);
            g.setColor(0);
            g.setStrokeStyle(Graphics.DOTTED);
            // A dotted line joins the marker and the shadow while the ball is in states 1 to 3.
            if (ballState.state >= 1 && ballState.state < 4) {
                g.drawLine(GameState.markerX, GameState.markerY, GameState.shadowX, GameState.shadowY);
                g.drawLine(GameState.markerX + 1, GameState.markerY, GameState.shadowX + 1, GameState.shadowY);
            }
            g.setStrokeStyle(Graphics.SOLID);
            g.setClip(0, 0, screenWidth, screenHeight);
            return;
        }
    }

    private void drawFielder(Graphics g, int fielder, int mirror, int flipped) {
        // placeholder never used
    }

    /**
     * Paints one game frame. The origin is moved by the margins first. Ball states 10 to 13 draw
     * the scrolling field view; every other state draws the pitch view with batsman, bowler,
     * umpire, banners and ticker text. Both views end with the flash counter, the score bar and
     * the one-shot PRESS 5 bubble, drawn after the translation is undone; the pitch view in
     * playMode 1 also gets the shot guide.
     */
    private void drawGame(Graphics g) {
        g.translate(clipMarginX, clipMarginY);
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        clearGround(g);
        // Ticker text is rebuilt each frame from the flags below; with none set it stays empty.
        statusText = "";
        if (ballState.state != 10 && ballState.state != 11 && ballState.state != 12 && ballState.state != 13) {
            g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
            g.setColor(groundColor);
            g.fillRect(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
            // This translate pair cancels out.
            g.translate(-10, 0);
            g.translate(10, 0);
            g.drawImage(pitchImage, 4, 35, 20);
            g.translate(145, 0);
            g.translate(0, 3);
            g.setColor(16777113);
            g.fillRect(65, 98, 1, 23);
            g.fillRect(69, 98, 1, 23);
            g.fillRect(73, 98, 1, 23);
            g.setColor(16777215);
            g.fillRect(64, 98, 1, 23);
            g.fillRect(68, 98, 1, 23);
            g.fillRect(72, 98, 1, 23);
            g.fillRect(65, 97, 8, 1);
            g.setColor(153);
            g.fillRect(65, 107, 1, 5);
            g.fillRect(69, 107, 1, 5);
            g.fillRect(73, 107, 1, 5);
            g.translate(0, -3);
            // Removing the margins leaves the origin at screen (145, 0), where the swing and power
            // meter and the ball-count pips are drawn.
            g.translate(-clipMarginX, -clipMarginY);
            g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
            g.setColor(6697830);
            g.drawRect(0, 0, 6, 20);
            g.setColor(16777215);
            g.fillRect(1, 1, 5, 19);
            g.setColor(10027008);
            g.fillArc(9, 2, 13, 13, 0, 360);
            g.setColor(16777215);
            g.fillRect(14, 2, 1, 13);
            g.fillRect(16, 2, 1, 13);
            g.setColor(6684672);
            g.fillRect(9, 21, 2, 3);
            g.fillRect(11, 20, 2, 4);
            g.fillRect(13, 19, 2, 5);
            g.fillRect(15, 18, 2, 6);
            g.fillRect(17, 17, 2, 7);
            g.fillRect(19, 16, 10, 8);
            g.setColor(10027008);
            g.fillRect(9, 22, 1, 1);
            g.fillRect(11, 21, 1, 2);
            g.fillRect(13, 20, 1, 3);
            g.fillRect(15, 19, 1, 4);
            g.fillRect(17, 18, 1, 5);
            g.fillRect(19, 17, 1, 6);
            g.fillRect(21, 17, 1, 6);
            g.fillRect(25, 17, 1, 6);
            g.fillRect(27, 17, 1, 6);
            g.setColor(16777113);
            g.fillRect(23, 13, 1, 13);
            // Power bars: level n is a bar n pixels tall, each step 2 right and 1 up, so all
            // bottoms line up at y 23. With powerLevel 3 the bars stand at x 9, 11 and 13 with
            // heights 1, 2 and 3.
            if (GameState.powerLevel > 0) {
                g.setColor(13434624);
                byte barX = 9;
                byte barY = 22;
                for (byte level = 1; level <= GameState.powerLevel; level++) {
                    g.fillRect(barX, barY, 1, level);
                    if (GameState.powerLevel >= 8) {
                        barX += 2;
                        barY--;
                        g.fillRect(21, 17, 1, 6);
                        g.fillRect(25, 17, 1, 6);
                        g.fillRect(27, 17, 1, 6);
                    } else {
                        barX += 2;
                        barY--;
                    }
                }
            }
            g.setColor(6749952);
            // The swing marker moves 2 pixels per swingOffset step, from x 8 at -3 to x 20 at 3.
            g.fillRect(14 + GameState.swingOffset * 2, 7, 2, 2);
            // One pip per ball bowled this over, stacked upward 3 pixels apart from y 16.
            for (byte ball = 0; ball < GameState.ballsInOver; ball++) {
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                g.setClip(2, 16 - ball * 3, 2, 2);
                g.drawImage(ballSprite, 2, 16 - ball * 3, 20);
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
            }
            // Back to the game origin at screen (24, 30).
            g.translate(-145, 0);
            g.translate(clipMarginX, clipMarginY);
            g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
            drawScoreBar(g);
            if (fielderControl.visible) {
                // Keeper cells: x, y, width and height of five poses in keeperSprites. States 8
                // and 9 animate through keeperFrames, states 0 and 1 use the pose, and other
                // states draw no keeper.
                byte[] cellX = {0, 21, 21, 41, 61};
                byte[] cellY = {0, 0, 0, 0, 0};
                byte[] cellWidths = {21, 20, 20, 20, 21};
                byte[] cellHeights = {25, 30, 30, 27, 29};
                if (fielderControl.state != 1 && fielderControl.state != 0) {
                    if (fielderControl.state == 8) {
                        if (fielderControl.frame < 0) {
                            drawRegion(g, FielderControl.keeperX, FielderControl.keeperY, cellWidths[0], cellHeights[0],
                                    cellX[0], cellY[0], keeperSprites, 0);
                        } else {
                            int cell = FielderControl.keeperFrames[fielderControl.frame];
                            drawRegion(g, FielderControl.keeperX, FielderControl.keeperY, cellWidths[cell],
                                    cellHeights[cell], cellX[cell], cellY[cell], keeperSprites, 0);
                        }
                    } else if (fielderControl.state == 9) {
                        if (fielderControl.frame < 0) {
                            drawRegion(g, FielderControl.keeperX, FielderControl.keeperY, cellWidths[2], cellHeights[2],
                                    cellX[2], cellY[2], keeperSprites, 0);
                        } else {
                            int cell = FielderControl.keeperFrames[fielderControl.frame];
                            drawRegion(g, FielderControl.keeperX, FielderControl.keeperY, cellWidths[cell],
                                    cellHeights[cell], cellX[cell], cellY[cell], keeperSprites, 0);
                        }
                    }
                } else {
                    drawRegion(g, FielderControl.keeperX, FielderControl.keeperY, cellWidths[fielderControl.pose],
                            cellHeights[fielderControl.pose], cellX[fielderControl.pose], cellY[fielderControl.pose],
                            keeperSprites, 0);
                }
            }
            drawScoreBar(g);
            // When the stumps were hit, broken stumps are drawn pixel by pixel; otherwise the
            // standing set is drawn 2 pixels higher.
            if (GameState.stumpsHit) {
                g.setColor(16777113);
                g.fillRect(70, 18, 1, 23);
                g.fillRect(45, 32, 2, 1);
                g.fillRect(47, 33, 3, 1);
                g.fillRect(50, 34, 2, 1);
                g.fillRect(56, 35, 2, 1);
                g.fillRect(59, 30, 1, 1);
                g.fillRect(60, 32, 1, 1);
                g.fillRect(62, 31, 1, 1);
                g.setColor(16777215);
                g.fillRect(69, 18, 1, 23);
                g.fillRect(47, 31, 1, 1);
                g.fillRect(45, 33, 2, 1);
                g.fillRect(47, 34, 2, 1);
                g.fillRect(53, 35, 3, 1);
                g.fillRect(56, 36, 2, 1);
                g.fillRect(58, 30, 1, 1);
                g.fillRect(59, 31, 1, 1);
                g.fillRect(60, 33, 1, 1);
                g.fillRect(61, 34, 1, 1);
                g.fillRect(62, 35, 1, 1);
                g.setColor(153);
                g.fillRect(70, 27, 1, 5);
                g.fillRect(52, 34, 1, 1);
                g.fillRect(61, 33, 1, 1);
                g.fillRect(62, 34, 1, 1);
            } else {
                g.translate(0, -2);
                g.setColor(16777113);
                g.fillRect(62, 18, 1, 23);
                g.fillRect(66, 18, 1, 23);
                g.fillRect(70, 18, 1, 23);
                g.setColor(16777215);
                g.fillRect(61, 18, 1, 23);
                g.fillRect(65, 18, 1, 23);
                g.fillRect(69, 18, 1, 23);
                g.fillRect(62, 17, 8, 1);
                g.setColor(153);
                g.fillRect(62, 27, 1, 5);
                g.fillRect(66, 27, 1, 5);
                g.fillRect(70, 27, 1, 5);
                g.translate(0, 2);
            }
            // The landing marker shrinks as deliveryFrame reaches 28 to 30: 12 by 4 before frame
            // 28, then 10 by 4, 8 by 2 and 6 by 2, and nothing after that.
            if (ballState.visible && ballState.state == 1) {
                g.setColor(ballMarkerColor);
                if (ballState.deliveryFrame < 28) {
                    g.fillArc(GameState.markerX - 4, GameState.markerY - 2, 12, 4, 0, 360);
                } else if (ballState.deliveryFrame == 28) {
                    g.fillArc(GameState.markerX - 3, GameState.markerY - 2, 10, 4, 0, 360);
                } else if (ballState.deliveryFrame == 29) {
                    g.fillArc(GameState.markerX - 2, GameState.markerY - 1, 8, 2, 0, 360);
                } else if (ballState.deliveryFrame == 30) {
                    g.fillArc(GameState.markerX - 1, GameState.markerY - 1, 6, 2, 0, 360);
                }
            }
            // The batsman is hidden while running. States 12 and 13 use cell 13, states 0 and 10
            // use cell 0, and other states draw only during a swing.
            if (bowlerControl.visible && !bowlerControl.hidden && !runningOn) {
                if (strikerHand == 2) {
                    if (bowlerControl.state != 0 && bowlerControl.state != 10) {
                        if (bowlerControl.state != 13 && bowlerControl.state != 12) {
                            if (bowlerControl.swinging) {
                                if (bowlerControl.frame >= 0) {
                                    int cell = BowlerControl.frameCells[bowlerControl.frame];
                                    drawRegion(g, bowlerControl.x + BowlerControl.frameOffsetX[bowlerControl.frame],
                                            bowlerControl.y + BowlerControl.frameOffsetY[bowlerControl.frame],
                                            BowlerControl.cellWidths[cell], BowlerControl.cellHeights[cell],
                                            BowlerControl.cellX[cell], BowlerControl.cellY[cell], batsmanFrames, 0);
                                } else {
                                    drawRegion(g, bowlerControl.x, bowlerControl.y, BowlerControl.cellWidths[0],
                                            BowlerControl.cellHeights[0], 0, 0, batsmanFrames, 0);
                                }
                            }
                        } else {
                            drawRegion(g, bowlerControl.x, bowlerControl.y, BowlerControl.cellWidths[13],
                                    BowlerControl.cellHeights[13], BowlerControl.cellX[13], BowlerControl.cellY[13],
                                    batsmanFrames, 0);
                        }
                    } else {
                        drawRegion(g, bowlerControl.x, bowlerControl.y, BowlerControl.cellWidths[0],
                                BowlerControl.cellHeights[0], 0, 0, batsmanFrames, 0);
                    }
                } else if (bowlerControl.state != 0 && bowlerControl.state != 10) {
                    if (bowlerControl.state != 13 && bowlerControl.state != 12) {
                        if (bowlerControl.swinging) {
                            if (bowlerControl.frame >= 0) {
                                int cell = BowlerControl.frameCells[bowlerControl.frame];
                                drawRegion(g, 128 - (bowlerControl.x + BowlerControl.frameOffsetX[bowlerControl.frame])
                                        - BowlerControl.cellWidths[cell],
                                        bowlerControl.y + BowlerControl.frameOffsetY[bowlerControl.frame],
                                        BowlerControl.cellWidths[cell], BowlerControl.cellHeights[cell],
                                        BowlerControl.cellX[cell], BowlerControl.cellY[cell], batsmanFrames, 8192);
                            } else {
                                drawRegion(g, 128 - bowlerControl.x - BowlerControl.cellWidths[0], bowlerControl.y,
                                        BowlerControl.cellWidths[0], BowlerControl.cellHeights[0], 0, 0, batsmanFrames,
                                        8192);
                            }
                        }
                    } else {
                        drawRegion(g, 128 - bowlerControl.x - BowlerControl.cellWidths[13], bowlerControl.y,
                                BowlerControl.cellWidths[13], BowlerControl.cellHeights[13], BowlerControl.cellX[13],
                                BowlerControl.cellY[13], batsmanFrames, 8192);
                    }
                } else {
                    drawRegion(g, 128 - bowlerControl.x - BowlerControl.cellWidths[0], bowlerControl.y,
                            BowlerControl.cellWidths[0], BowlerControl.cellHeights[0], 0, 0, batsmanFrames, 8192);
                }
            }
            // Ball drawing by state: 2 and 3 show the marker bar, 4 and 5 the bar plus shadow and
            // ball, 7 the shadow and ball, and the dead states the ball only in state 9 when it is
            // not hidden. From state 3 on, the bowler is drawn over it.
            if (ballState.visible) {
                if (ballState.state == 2) {
                    g.setColor(ballMarkerColor);
                    g.fillRect(GameState.markerX, GameState.markerY, 6, 2);
                } else if (ballState.state == 3) {
                    g.setColor(ballMarkerColor);
                    g.fillRect(GameState.markerX, GameState.markerY, 6, 2);
                    drawBowler(g, 0, 0, false);
                } else if (ballState.state == 4 || ballState.state == 5 || ballState.state == 7) {
                    if (ballState.state != 10 && ballState.state != 7) {
                        g.setColor(ballMarkerColor);
                        g.fillRect(GameState.markerX, GameState.markerY, 6, 2);
                    }
                    if (ballState.state != 10) {
                        g.setColor(6246698);
                        g.fillRect(GameState.shadowX, GameState.shadowY, 4, 2);
                        drawRegion(g, ballState.ballX, ballState.ballY, 4, 4, 2, 0, ballSprite, 0);
                    }
                    drawBowler(g, 0, 0, false);
                } else if (ballState.state == 9 || ballState.state == 15 || ballState.state == 6 || ballState.state == 16) {
                    pressFivePrompt = true;
                    if (ballState.state == 9 && bowlerControl.state != 12 && !ballState.ballHidden) {
                        g.setColor(6246698);
                        g.fillRect(GameState.shadowX, GameState.shadowY, 4, 2);
                        drawRegion(g, ballState.ballX, ballState.ballY, 4, 4, 2, 0, ballSprite, 0);
                    }
                    drawBowler(g, 0, 0, false);
                }
            }
            // Second batsman cell, skipped in state 14. It appears on the right when bowlerHand
            // and bowlingSide pair up as 2 and 1 or 1 and 2, and mirrored on the left otherwise.
            if (ballState.state != 14) {
                byte[] poseCells = {15, 15};
                byte[] poseOffsetX = {-11, -11};
                byte[] poseOffsetY = {1, 1};
                if (bowlerHand == 2 && bowlingSide == 1 || bowlerHand == 1 && bowlingSide == 2) {
                    if (bowlerControl.pose < 0) {
                        drawRegion(g, 98, 64, BowlerControl.cellWidths[10], BowlerControl.cellHeights[10],
                                BowlerControl.cellX[10], BowlerControl.cellY[10], batsmanFrames, 0);
                    } else {
                        int cell = poseCells[bowlerControl.pose];
                        drawRegion(g, 98 + poseOffsetX[bowlerControl.pose], 64 + poseOffsetY[bowlerControl.pose],
                                BowlerControl.cellWidths[cell], BowlerControl.cellHeights[cell],
                                BowlerControl.cellX[cell], BowlerControl.cellY[cell], batsmanFrames, 0);
                    }
                } else if (bowlerControl.pose < 0) {
                    drawRegion(g, 30 - BowlerControl.cellWidths[10], 64, BowlerControl.cellWidths[10],
                            BowlerControl.cellHeights[10], BowlerControl.cellX[10], BowlerControl.cellY[10],
                            batsmanFrames, 8192);
                } else {
                    int cell = poseCells[bowlerControl.pose];
                    drawRegion(g, 128 - (98 + poseOffsetX[bowlerControl.pose]) - BowlerControl.cellWidths[cell],
                            64 + poseOffsetY[bowlerControl.pose], BowlerControl.cellWidths[cell],
                            BowlerControl.cellHeights[cell], BowlerControl.cellX[cell], BowlerControl.cellY[cell],
                            batsmanFrames, 8192);
                }
            }
            // In live states a fixed umpire stance is drawn, except in state 10. In the dead
            // states 0, 6, 9, 15 and 16, the cells follow shotResult: 1 adds the out banner, 4 the
            // six banner and 5 the four banner. Results 4 and 5 use the 56-pixel-tall cell set and
            // pick up the 6, 12 shift in drawRegion.
            if (ballState.state != 0 && ballState.state != 9 && ballState.state != 6 && ballState.state != 15
                    && ballState.state != 16) {
                if (ballState.state != 10) {
                    drawRegion(g, 65, 85, 10, 57, 33, 0, umpireSprites, 0);
                    drawRegion(g, 75, 85, 10, 57, 33, 0, umpireSprites, 8192);
                    drawRegion(g, 82, 96, 6, 17, 43, 0, umpireSprites, 0);
                    drawRegion(g, 62, 96, 6, 17, 43, 0, umpireSprites, 8192);
                }
            } else {
                pressFivePrompt = true;
                if (ballState.shotResult != 4 && ballState.shotResult != 5) {
                    drawRegion(g, 65, 85, 10, 57, 33, 0, umpireSprites, 0);
                    drawRegion(g, 75, 85, 10, 57, 33, 0, umpireSprites, 8192);
                }
                if (ballState.shotResult == 1) {
                    drawRegion(g, 82, 96, 6, 17, 43, 0, umpireSprites, 0);
                    drawRegion(g, 60, 77, 11, 26, 10, 0, umpireSprites, 0);
                    try {
                        if (outImage == null) {
                            outImage = Image.createImage("/out.png");
                        }
                    } catch (IOException e) {
                    }
                    g.drawImage(outImage, 27, 8, 20);
                }
                if (ballState.shotResult == 0) {
                    drawRegion(g, 82, 96, 6, 17, 43, 0, umpireSprites, 0);
                    drawRegion(g, 62, 96, 6, 17, 43, 0, umpireSprites, 8192);
                } else if (ballState.shotResult == 2) {
                    drawRegion(g, 83, 94, 20, 9, 10, 44, umpireSprites, 8192);
                    drawRegion(g, 47, 94, 20, 9, 10, 44, umpireSprites, 0);
                } else if (ballState.shotResult == 3) {
                    drawRegion(g, 83, 94, 20, 9, 10, 44, umpireSprites, 8192);
                    drawRegion(g, 62, 96, 6, 17, 43, 0, umpireSprites, 8192);
                } else if (ballState.shotResult == 4) {
                    drawRegion(g, 59, 73, 10, 56, 0, 0, umpireSprites, 0);
                    drawRegion(g, 69, 73, 10, 56, 0, 0, umpireSprites, 8192);
                    drawRegion(g, 54, 65, 11, 26, 10, 0, umpireSprites, 0);
                    drawRegion(g, 73, 65, 11, 26, 10, 0, umpireSprites, 8192);
                    try {
                        if (sixImage == null) {
                            sixImage = Image.createImage("/six.png");
                        }
                    } catch (IOException e) {
                    }
                    g.drawImage(sixImage, 27, 8, 20);
                } else if (ballState.shotResult == 5) {
                    drawRegion(g, 59, 73, 10, 56, 0, 0, umpireSprites, 0);
                    drawRegion(g, 69, 73, 10, 56, 0, 0, umpireSprites, 8192);
                    drawRegion(g, 77, 84, 6, 17, 43, 0, umpireSprites, 0);
                    // The animated piece changes every 2 animTick steps through three cells: ticks
                    // 0 and 1 draw the first, 2 and 3 the second, 4 and 5 the third, then the
                    // cycle repeats.
                    if (ballState.animTick / 2 % 3 == 0) {
                        drawRegion(g, 56, 82, 17, 18, 10, 25, umpireSprites, 0);
                    } else if (ballState.animTick / 2 % 3 == 1) {
                        drawRegion(g, 50, 83, 12, 18, 21, 2, umpireSprites, 0);
                    }
                    if (ballState.animTick / 2 % 3 == 2) {
                        drawRegion(g, 54, 84, 9, 17, 43, 17, umpireSprites, 0);
                    }
                    try {
                        if (fourImage == null) {
                            fourImage = Image.createImage("/four.png");
                        }
                    } catch (IOException e) {
                    }
                    g.drawImage(fourImage, 27, 8, 20);
                }
            }
            // Summary box for the last batter out, drawn in screen coordinates 17 pixels above the
            // score panel; the batting squad is reloaded first so the name and figures match.
            if (ballState.showBatterSummary) {
                g.translate(-clipMarginX, -clipMarginY);
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
                g.translate(0, -17);
                int boxY = screenHeight - 32 - 14;
                g.setColor(9277841);
                g.fillRoundRect(1, boxY, screenWidth - 2, 31, 0, 0);
                g.setColor(16777215);
                g.fillRoundRect(2, boxY + 1, screenWidth - 4, 28, 0, 0);
                g.setColor(highlightColor);
                g.fillRoundRect(3, boxY + 2, screenWidth - 6, 26, 0, 0);
                // The batting squad is the opponent in playMode 2 and home in playMode 1.
                if (playMode == 2) {
                    loadTeam(teamNames[opponentTeam]);
                    System.out.println("team  " + teamNames[opponentTeam]);
                } else {
                    loadTeam(teamNames[homeTeam]);
                }
                drawText(g, 1, "" + playerNames[lastOutBatter], 10, boxY + 4 + 0, 20);
                drawText(g, 1, "" + strikerNote + " " + runsScored[lastOutBatter] + " (" + ballsFaced[lastOutBatter] + ")",
                        10, boxY + 4 + 8, 20);
                drawText(g, 1, "4's : " + foursHit[lastOutBatter], 10, boxY + 4 + 16, 20);
                drawText(g, 1, "6's : " + sixesHit[lastOutBatter], screenWidth - 40 - homeTeam * 16, boxY + 4 + 16, 20);
                g.translate(0, 17);
                g.translate(clipMarginX, clipMarginY);
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
            }
            // The hat-trick chance is announced only if the bowler can still bowl within the quota
            // of oversLimit / 5. With 10 overs, a quota of 2, a bowler on 0 overs qualifies, and
            // one on 1 over qualifies while ballsInOver is below 6.
            if (hatTrickOffer && wickets < 10 && (oversLimit / 5 - 1 == oversBowled[bowlerIndex]
                    && GameState.ballsInOver < 6 || oversLimit / 5 - 1 > oversBowled[bowlerIndex])) {
                loadTeam(teamNames[opponentTeam]);
                scrollingText = true;
                statusText = playerNames[bowlerIndex] + " on a Hattrick";
            }
            if (hatTrick) {
                loadTeam(teamNames[opponentTeam]);
                scrollingText = true;
                statusText = playerNames[bowlerIndex] + " GOT A HATTRICK";
            }
            // Bowler-to-batter line: the opponent squad is loaded to read the bowler's name and
            // the home squad for the striker's, so home is left loaded afterwards.
            if (GameState.showBowlerToBatter) {
                g.setColor(16777215);
                if (playMode == 1) {
                    loadTeam(teamNames[opponentTeam]);
                    String bowlerPart = playerNames[bowlerIndex] + " to ";
                    loadTeam(teamNames[homeTeam]);
                    String batterName = playerNames[strikerIndex];
                    statusText = bowlerPart + batterName;
                    scrollingText = true;
                }
            }
            if (announceFieldSetting && playMode == 1) {
                String[] fieldNames = {"Attacking", "Aggressive", "Defensive"};
                statusText = teamNames[opponentTeam] + " set " + fieldNames[fieldSetting] + " field";
                scrollingText = true;
            }
            // The total is rounded down to a multiple of ten, so 47 runs reads SCORED 40 RUNS.
            if (announceScored) {
                short milestone = (short) (totalRuns / 10 * 10);
                if (playMode == 1) {
                    statusText = teamNames[homeTeam] + " SCORED " + milestone + " RUNS";
                } else {
                    statusText = teamNames[opponentTeam] + " SCORED " + milestone + " RUNS";
                }
                scrollingText = true;
            }
        } else if (ballState.state == 10 || ballState.state == 11 || ballState.state == 12 || ballState.state == 13) {
            if (ballState.tileCol == 3 && ballState.tileRow == 3) {
                drawFieldView(g, -ballState.tileOffsetX, -ballState.tileOffsetY);
            } else if (ballState.showBoundary) {
                g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
            }
            if (ballState.tileCol + 1 == 3 && ballState.tileRow == 3) {
                drawFieldView(g, -ballState.tileOffsetX + 128, -ballState.tileOffsetY);
            } else if (ballState.showBoundary) {
                g.setColor(groundColor);
            }
            if (ballState.tileCol == 3 && ballState.tileRow + 1 == 3) {
                drawFieldView(g, -ballState.tileOffsetX, -ballState.tileOffsetY + 128);
            } else if (ballState.showBoundary) {
                g.setColor(groundColor);
            }
            if (ballState.tileCol + 1 == 3 && ballState.tileRow + 1 == 3) {
                drawFieldView(g, -ballState.tileOffsetX + 128, -ballState.tileOffsetY + 128);
            } else if (ballState.showBoundary) {
                g.setColor(groundColor);
            }
            // Boundary marks: a dotted circle of radius 192 centred at world (448, 448). When
            // cameraX or cameraY is at most 256 or at least 640, four outer rings of radius 437 to
            // 440 centred at world (450, 450) are added.
            if (ballState.showBoundary) {
                g.setColor(16777215);
                g.setStrokeStyle(Graphics.DOTTED);
                g.drawArc(384 - ballState.cameraX + 64 - 192, 384 - ballState.cameraY + 64 - 192, 384, 384, 0, 360);
                g.setStrokeStyle(Graphics.SOLID);
                if (ballState.cameraX <= 256 || ballState.cameraX >= 640 || ballState.cameraY <= 256
                        || ballState.cameraY >= 640) {
                    g.setColor(255);
                    for (byte ring = 0; ring < 4; ring++) {
                        g.drawArc(384 - ballState.cameraX + 64 - 435 - ring, 384 - ballState.cameraY + 64 - 435 - ring,
                                874 + 2 * ring, 874 + 2 * ring, 0, 360);
                    }
                }
            }
            // Ball and shadow are drawn at world position minus the camera, using sprite cell x 2
            // while airborne and x 6 on the ground; states 11 and 13 omit them.
            if (ballState.state != 11 && ballState.state != 13) {
                g.setColor(95, 81, 42);
                g.fillRect(GameState.shadowX - ballState.cameraX, GameState.shadowY - ballState.cameraY, 4, 2);
                if (ballState.ballAirborne) {
                    drawRegion(g, ballState.ballX - ballState.cameraX, ballState.ballY - ballState.cameraY, 4, 4, 2, 0,
                            ballSprite, 0);
                } else {
                    drawRegion(g, ballState.ballX - ballState.cameraX, ballState.ballY - ballState.cameraY, 4, 4, 6, 0,
                            ballSprite, 0);
                }
            }
            // The bowler and umpire go into whichever visible tile is tile (3, 3), like the field
            // scene above.
            if (ballState.tileCol == 3 && ballState.tileRow == 3) {
                drawBowler(g, -ballState.tileOffsetX, -ballState.tileOffsetY, true);
            }
            if (ballState.tileCol + 1 == 3 && ballState.tileRow == 3) {
                drawBowler(g, -ballState.tileOffsetX + 128, -ballState.tileOffsetY, true);
            }
            if (ballState.tileCol == 3 && ballState.tileRow + 1 == 3) {
                drawBowler(g, -ballState.tileOffsetX, -ballState.tileOffsetY + 128, true);
            }
            if (ballState.tileCol + 1 == 3 && ballState.tileRow + 1 == 3) {
                drawBowler(g, -ballState.tileOffsetX + 128, -ballState.tileOffsetY + 128, true);
            }
            // Only fielders in the ball's quadrant whose cell overlaps the 128 by 128 camera
            // window are drawn. Fielder y is the foot line, so cells are drawn up from it by their
            // height. Of those, only idle fielders (state 1) and the active fielder are drawn.
            // Quadrants 1 and 2 face opposite ways; in 3 and 4, angles above 50 switch to cell 6,
            // which faces the other way from cell 0 in the same quadrant.
            if (ballState.showBoundary) {
                for (byte fielder = 0; fielder < 9; fielder++) {
                    if (FielderControl.fielderQuadrant[fielder] == ballState.quadrant
                            && FielderControl.fielderX[fielder] + FielderControl.cellWidths[0] >= ballState.cameraX
                            && FielderControl.fielderY[fielder] >= ballState.cameraY
                            && FielderControl.fielderX[fielder] <= ballState.cameraX + 128
                            && FielderControl.fielderY[fielder] - FielderControl.cellHeights[0] <= ballState.cameraY + 128) {
                        int fx = FielderControl.fielderX[fielder] - ballState.cameraX;
                        int fy = FielderControl.fielderY[fielder] - ballState.cameraY;
                        int frame = fielderControl.fielderFrame;
                        switch (ballState.quadrant) {
                            case 1:
                                if (FielderControl.fielderState[fielder] == 1) {
                                    drawRegion(g, fx, fy - FielderControl.cellHeights[0], FielderControl.cellWidths[0],
                                            FielderControl.cellHeights[0], FielderControl.cellX[0],
                                            FielderControl.cellY[0], fielderSprites, 8192);
                                    break;
                                }
                                if (fielderControl.activeFielder == fielder) {
                                    if (bowlerControl.frame >= 0) {
                                        int cell = FielderControl.frameCells[frame];
                                        drawRegion(g, fx + FielderControl.frameOffsetX[frame],
                                                fy - FielderControl.cellHeights[cell] + FielderControl.frameOffsetY[frame],
                                                FielderControl.cellWidths[cell], FielderControl.cellHeights[cell],
                                                FielderControl.cellX[cell], FielderControl.cellY[cell], fielderSprites, 8192);
                                        break;
                                    }
                                    drawRegion(g, fx, fy - FielderControl.cellHeights[0], FielderControl.cellWidths[0],
                                            FielderControl.cellHeights[0], FielderControl.cellX[0],
                                            FielderControl.cellY[0], fielderSprites, 8192);
                                }
                                break;
                            case 2:
                                if (FielderControl.fielderState[fielder] == 1) {
                                    drawRegion(g, fx, fy - FielderControl.cellHeights[0], FielderControl.cellWidths[0],
                                            FielderControl.cellHeights[0], FielderControl.cellX[0],
                                            FielderControl.cellY[0], fielderSprites, 0);
                                    break;
                                }
                                if (fielderControl.activeFielder == fielder) {
                                    if (bowlerControl.frame >= 0) {
                                        int cell = FielderControl.frameCells[frame];
                                        drawRegion(g, fx + FielderControl.frameOffsetX[frame],
                                                fy - FielderControl.cellHeights[cell] + FielderControl.frameOffsetY[frame],
                                                FielderControl.cellWidths[cell], FielderControl.cellHeights[cell],
                                                FielderControl.cellX[cell], FielderControl.cellY[cell], fielderSprites, 0);
                                        break;
                                    }
                                    drawRegion(g, fx, fy - FielderControl.cellHeights[0], FielderControl.cellWidths[0],
                                            FielderControl.cellHeights[0], FielderControl.cellX[0],
                                            FielderControl.cellY[0], fielderSprites, 0);
                                }
                                break;
                            case 3:
                                if (FielderControl.fielderState[fielder] == 1) {
                                    if (FielderControl.fielderAngle[fielder] <= 50) {
                                        drawRegion(g, fx, fy - FielderControl.cellHeights[0],
                                                FielderControl.cellWidths[0], FielderControl.cellHeights[0],
                                                FielderControl.cellX[0], FielderControl.cellY[0], fielderSprites, 8192);
                                        break;
                                    }
                                    drawRegion(g, fx - FielderControl.cellWidths[6], fy - FielderControl.cellHeights[6],
                                            FielderControl.cellWidths[6], FielderControl.cellHeights[6],
                                            FielderControl.cellX[6], FielderControl.cellY[6], fielderSprites, 0);
                                    break;
                                }
                                if (fielderControl.activeFielder == fielder) {
                                    if (FielderControl.fielderAngle[fielder] <= 50) {
                                        if (bowlerControl.frame >= 0) {
                                            int cell = FielderControl.frameCells[frame];
                                            drawRegion(g, fx + FielderControl.frameOffsetX[frame],
                                                    fy - FielderControl.cellHeights[cell] + FielderControl.frameOffsetY[frame],
                                                    FielderControl.cellWidths[cell], FielderControl.cellHeights[cell],
                                                    FielderControl.cellX[cell], FielderControl.cellY[cell], fielderSprites,
                                                    8192);
                                            break;
                                        }
                                        drawRegion(g, fx, fy - FielderControl.cellHeights[0],
                                                FielderControl.cellWidths[0], FielderControl.cellHeights[0],
                                                FielderControl.cellX[0], FielderControl.cellY[0], fielderSprites, 8192);
                                        break;
                                    }
                                    if (bowlerControl.frame >= 0) {
                                        int cell = FielderControl.frameCells[frame];
                                        drawRegion(g, fx + FielderControl.frameOffsetX[frame] - FielderControl.cellWidths[6],
                                                fy - FielderControl.cellHeights[cell] + FielderControl.frameOffsetY[frame],
                                                FielderControl.cellWidths[cell], FielderControl.cellHeights[cell],
                                                FielderControl.cellX[cell], FielderControl.cellY[cell], fielderSprites, 0);
                                        break;
                                    }
                                    drawRegion(g, fx - FielderControl.cellWidths[6], fy - FielderControl.cellHeights[6],
                                            FielderControl.cellWidths[6], FielderControl.cellHeights[6],
                                            FielderControl.cellX[6], FielderControl.cellY[6], fielderSprites, 0);
                                }
                                break;
                            case 4:
                                if (FielderControl.fielderState[fielder] == 1) {
                                    if (FielderControl.fielderAngle[fielder] <= 50) {
                                        drawRegion(g, fx, fy - FielderControl.cellHeights[0],
                                                FielderControl.cellWidths[0], FielderControl.cellHeights[0],
                                                FielderControl.cellX[0], FielderControl.cellY[0], fielderSprites, 0);
                                        break;
                                    }
                                    drawRegion(g, fx, fy - FielderControl.cellHeights[6], FielderControl.cellWidths[6],
                                            FielderControl.cellHeights[6], FielderControl.cellX[6],
                                            FielderControl.cellY[6], fielderSprites, 8192);
                                    break;
                                }
                                if (fielderControl.activeFielder == fielder) {
                                    if (FielderControl.fielderAngle[fielder] <= 50) {
                                        if (bowlerControl.frame >= 0) {
                                            int cell = FielderControl.frameCells[frame];
                                            drawRegion(g, fx + FielderControl.frameOffsetX[frame],
                                                    fy - FielderControl.cellHeights[cell] + FielderControl.frameOffsetY[frame],
                                                    FielderControl.cellWidths[cell], FielderControl.cellHeights[cell],
                                                    FielderControl.cellX[cell], FielderControl.cellY[cell], fielderSprites, 0);
                                            break;
                                        }
                                        drawRegion(g, fx, fy - FielderControl.cellHeights[0],
                                                FielderControl.cellWidths[0], FielderControl.cellHeights[0],
                                                FielderControl.cellX[0], FielderControl.cellY[0], fielderSprites, 0);
                                        break;
                                    }
                                    if (bowlerControl.frame >= 0) {
                                        int cell = FielderControl.frameCells[frame];
                                        drawRegion(g, fx + FielderControl.frameOffsetX[frame],
                                                fy - FielderControl.cellHeights[cell] + FielderControl.frameOffsetY[frame],
                                                FielderControl.cellWidths[cell], FielderControl.cellHeights[cell],
                                                FielderControl.cellX[cell], FielderControl.cellY[cell], fielderSprites, 8192);
                                        break;
                                    }
                                    drawRegion(g, fx, fy - FielderControl.cellHeights[6], FielderControl.cellWidths[6],
                                            FielderControl.cellHeights[6], FielderControl.cellX[6],
                                            FielderControl.cellY[6], fielderSprites, 8192);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            drawScoreBar(g);
        }
        // Counts the flash period: after 11 paints flashing clears and navigation keys are
        // accepted again.
        if (flashing) {
            flashFrame++;
            if (flashFrame > 10) {
                flashFrame = 0;
                flashing = false;
            }
        }
        // The shot guide appears only for batting in the pitch view.
        if (ballState.state != 10 && ballState.state != 11 && ballState.state != 12 && ballState.state != 13
                && playMode == 1) {
            drawShotGuide(g);
        }
        // Drives the zone blinking in drawZone.
        animationTick++;
        // Drawn last so the score bar covers anything drawn into its area.
        drawScoreBar(g);
        // Removes the margin offset, back to where paint started, so the bubble below uses screen
        // coordinates.
        g.translate(-clipMarginX, -clipMarginY);
        g.setClip(-clipMarginX, -clipMarginY, screenWidth + clipMarginX, screenHeight + clipMarginY);
        // The PRESS 5 bubble is drawn once and cleared; drawGame sets the flag again on each frame
        // spent in a dead-ball state.
        if (pressFivePrompt) {
            g.setColor(255, 255, 255);
            g.fillRoundRect(screenWidth / 2 - 22, screenHeight - 32, 44, 13, 8, 8);
            g.setColor(highlightColor);
            g.fillRoundRect(screenWidth / 2 - 21, screenHeight - 32 + 1, 42, 11, 8, 8);
            drawText(g, 1, "PRESS 5", screenWidth / 2, screenHeight - 22, 33);
            pressFivePrompt = false;
        }
    }

}

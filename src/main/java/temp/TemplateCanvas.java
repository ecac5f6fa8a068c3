/*
 * Runs a full-screen poker game's interface on a MIDP canvas. The integer currentScreen chooses
 * what paint draws and which handler keyPressed calls, and setState moves between screens, runs
 * each screen's setup and rebinds the two soft keys. gameThread wraps this Runnable; its loop
 * wakes every 40 ms to count down the timed splash panels, move the background drops, keep the
 * play clock and, on the table screen, call runGameStep, which advances the hand through the
 * numbered gameStep values. Pictures come in two batches, a small intro set and then the full
 * table set, and computeLayout derives every seat, card, chip and pot position from the screen and
 * image sizes. Hand state, money, statistics and settings live in prefs, where both the key
 * handlers and the step and animation code read and write them; that is how player choices reach
 * the hand and how the hand reaches the screen. Music runs through a MIDI player that playMidi
 * rebuilds on each call and stopMusic closes.
 */
package temp;

import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Vector;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class TemplateCanvas extends FullCanvas implements Runnable
{

    public String moreGamesUrl = "";
    /**
     * Read by handleHomeMenuKey to decide how cursor positions 6 and above map to menu actions;
     * the constructor sets it together with moreGamesUrl.
     */
    public boolean hasMoreGames = false;
    /**
     * The owning application object: it supplies the preferences, the bitmap font, the application
     * properties and platformRequest for the extra menu link.
     */
    private EXLHoldemPoker game;
    /**
     * The same object as game.pref. It holds the hand state, statistics, money and settings that
     * the draw methods read and that the handlers and step code change.
     */
    private TemplatePrefClass prefs;
    private ImageFont font;
    /**
     * Screen number that drives paint, keyPressed and updateSoftKeys; both dispatch switches
     * handle 0 to 17 and 19 to 22. Change it through setState so the cursor, per-screen setup and
     * soft keys follow it; advanceState is the only other method that writes it.
     */
    private int currentScreen = 0;

    /**
     * Vector of Integer label codes, where a command id is a position in the vector. Codes below
     * 1000 index font.texts, and codes of 1000 or more carry an icon frame, which is how
     * addMenuItem builds them and paintSoftKeys reads them.
     */
    private Vector softKeyCommands;
    /**
     * Height of the soft-key bar, one font line plus 2 px, set in the constructor. Most layouts
     * subtract it so their content stays above the bar.
     */
    public int bottomMargin = 0;
    /**
     * Command ids handed out by addMenuItem in initMenuItems; handleCommand compares incoming ids
     * against these. The vector is emptied before they are assigned, so they always come out as 0
     * to 8 in declaration order.
     */
    private int cmdSkip;
    private int cmdOk;
    private int cmdBack;
    private int cmdMenu;
    private int cmdExit;
    private int cmdCancel;
    private int cmdKeys;
    private int cmdRules;
    private int cmdPlay;
    /**
     * Scratch gap that several draw methods recompute on every paint, usually a vertical offset
     * that centres a block. drawBettingPanel uses it as a horizontal start instead, so its value
     * means nothing between paints.
     */
    public int canvasOffset;
    /**
     * Set by drawTournamentMap, 0 on portrait screens and rowHeight on landscape ones; every y
     * coordinate there subtracts it.
     */
    public int titleShift;
    /**
     * Shared scratch index. On the stats screen it is the page, 0 to 3, set by the home menu and
     * career handlers and changed by changePage. drawPlayerSelect uses it as a running cell
     * counter, and drawBettingPanel and drawTournamentMap overwrite it with blink columns or slot
     * starts while painting.
     */
    public int cellIndex = 0;
    /**
     * Row offset used only while drawBettingPanel paints the raise panel: 1 for the focused cell,
     * 0 otherwise.
     */
    public int focusRowShift = 0;
    /**
     * Where Back from the stats screen goes. The value 19 sends it back to the career screen and
     * also locks the page to the summary; any other value returns home.
     */
    public int statsReturnScreen;
    /**
     * Cursor on the 3 x 5 avatar grid, row 0 to 2 and column 0 to 4. Both values wrap in
     * handlePlayerSelectKey and are zeroed whenever screen 20 is entered.
     */
    public int playerPickRow = 0;
    public int playerPickColumn = 0;
    /**
     * Career screen cursor: 0 is the stats button, and 1 to 3 are the left, middle and right
     * category columns.
     */
    public int cursorIndex = 0;

    /**
     * True only while * is held on the table screen; keyReleased clears it on any release.
     */
    public boolean showTableInfo = false;
    /**
     * Command ids bound to the left and right soft keys, or -1 when a key has none. paintSoftKeys
     * skips -1, and keyPressed passes the id straight to handleCommand.
     */
    private int leftSoftAction = -1;
    private int rightSoftAction = -1;

    public int menuPanelColor = 0x2a3371;
    public int borderColor = 0x2a3371;
    public int colorWhite = 0xffffff;
    public int grayColor = 0xc8c8c8;
    public int highlightColor = 0xfdd328;
    public int accentColor = 0xfc201b;
    public int continentBandColor = 0xa8b1f7;
    public int hubSelectedCountColor = 0xfaddda;
    public int hubSelectedLabelColor = 0xd68e69;
    public int darkColor = 0x1a2158;
    public int colorBackground = 0xa8b1f7;
    public int colorBorder = 0x121e77;
    public int loadBarFillColor = 0xa8b1f7;
    /**
     * Copies darkColor's value when the object is built; changing darkColor later leaves this
     * field unchanged.
     */
    public int bannerScreenColor = darkColor;
    public int colorBright = 0xffffff;
    public int colorAccent = 0x2a3371;
    public int boxLineColor = 0xa8b1f7;

    /**
     * Palette for the background drops; initPositions and updateDrops pick a random entry for each
     * drop.
     */
    public int[] dropShades = {0xdbd600, 0xf3f03f, 0xf2ffd0, 0xc0bf00, 0x878d00};

    /**
     * Scratch string shared by drawPlayers and drawChipAmount. Both overwrite it before use, so
     * its value only matters within a single call.
     */
    public String scoreText;
    public int digitsWidth;
    public String buttonLabel;
    /**
     * Button captions by position. drawBettingPanel shows entry 3, 4 or 5 in place of the usual
     * caption when checking, going all in or betting is what the button would actually do.
     */
    public final String[] actionLabels = {"FOLD", "CALL", "RAISE", "CHECK", "ALL IN", "BET"};
    /**
     * Row offset, 0 or 1, applied to the current player's frame during betting; runGameStep flips
     * it every 250 ms.
     */
    public int avatarBlinkPhase = 0;
    public long lastBlinkTime;
    /**
     * Set while a betting step waits on a player. drawPlayers shifts the current player's frame
     * only while it is set, and each dealing or payout step clears it.
     */
    public boolean actionPending = false;

    /**
     * One winner's share of the pot being paid, computed in runPayoutStep.
     */
    public int payoutShare;

    /**
     * Thirty background drops, each with a position and colour. run moves them only on passes that
     * are not game steps, and dropTick halves that rate.
     */
    public int[] dropPosX = new int[30];
    public int[] dropPosY = new int[30];
    public int[] dropColor = new int[30];
    public int dropTick = 0;

    /**
     * Vertical gap for drawQuickGameSetup. initPositions computes it from the height left after
     * that screen's bars, rows, 36 px picture and the soft-key bar.
     */
    public int detailsGap;
    /**
     * The action buttons sit at tableAreaHeight + 2 * rowGap; computeLayout sets both values.
     */
    public int rowGap;
    public int tableAreaHeight;
    /**
     * Per-seat positions, all indexed by seat 0 to 5. Seats 0 to 2 sit along the top of the table
     * (left, middle, right) and seats 3 to 5 along the bottom (right, middle, left); seat 4 is the
     * one the key handlers act for. computeLayout fills the fixed arrays, and the animation
     * methods move each X/Y pair toward its Target array.
     */
    public int[] avatarX = new int[6];
    /**
     * Current and final x of the five board cards. resetBoardCardSlides sets the start positions,
     * and the animate methods move each card onto its target.
     */
    public int[] boardCardX = new int[5];
    public int[] boardCardTargetX = new int[5];
    public int[] slidingChipX = new int[6];
    public int[] betChipX = new int[6];
    /**
     * Position of the three-chip stack that carries a pot to its winner; it starts at the pot and
     * runPayoutStep moves it.
     */
    public int payoutChipX;
    public int potX;
    public int[] firstCardX = new int[6];
    public int[] secondCardX = new int[6];
    public int[] panelX = new int[6];
    public int[] avatarY = new int[6];
    public int[] slidingChipY = new int[6];
    public int[] betChipY = new int[6];
    public int payoutChipY;
    public int potY;
    public int[] firstCardY = new int[6];
    public int[] secondCardY = new int[6];
    public int[] firstCardTargetX = new int[6];
    public int[] secondCardTargetX = new int[6];
    public int[] firstCardTargetY = new int[6];
    public int[] secondCardTargetY = new int[6];
    public int[] panelY = new int[6];

    /**
     * Top-left corner of the table picture and its height, set by computeLayout.
     */
    public int tableX;
    public int tableY;
    public int tableHeight;

    /**
     * Size of one seat panel frame and of one avatar cell. cellSize is 0 on short screens, where
     * avatars are not drawn.
     */
    public int panelWidth;
    public int panelHeight;
    public int cellSize;
    /**
     * Width of the category picture and the height of one of its three stacked strips.
     */
    public int continentImageWidth;
    public int continentCellHeight;
    public int menuTextPadding = ImageFont.spaceWidth;
    public int marginX = 20;
    public int marginY = 20;
    /**
     * Source rectangles in the menu sheet, each {x, y, width, height} as drawSprite reads them. By
     * their uses, 0 and 1 are the left and right frame edges, 2 and 3 the top and bottom tiles, 4
     * to 7 the top-left, top-right, bottom-left and bottom-right corners, 10 and 11 the scroll-bar
     * end pieces, 12 and 13 the pieces beside a label or value, and 15 to 17 the highlight bar's
     * left cap, right cap and middle tile.
     */
    public int[][] spriteRects = {
        {0, 5, 6, 11},
        {15, 5, 6, 11},
        {6, 0, 9, 5},
        {6, 16, 9, 5},
        {0, 0, 6, 5},
        {15, 0, 6, 5},
        {0, 16, 6, 5},
        {15, 16, 6, 5},
        {0, 0, 0, 0},
        {0, 0, 0, 0},
        {22, 14, 9, 6},
        {22, 9, 9, 6},
        {21, 0, 6, 9},
        {26, 0, 6, 9},
        {6, 5, 9, 11},
        {0, 21, 6, 13},
        {15, 21, 6, 13},
        {6, 21, 9, 13}
    };
    /**
     * The highlight tile's height, 13 px by the table above; drawPlayerSelect lays out its bars
     * with it.
     */
    public final int headerBarHeight = spriteRects[17][3];
    /**
     * One menu row is as tall as the frame's edge piece, 11 px, so drawFramedPanel can stack one
     * edge piece per row.
     */
    public int rowHeight = spriteRects[0][3];

    /**
     * itemSpacing pads soft-key labels, header heights and the scroll panel; sidePadding is the
     * text inset inside the scroll panel.
     */
    private int itemSpacing = 3;
    private int sidePadding = 5;
    /**
     * Set the first time the home screen (6) is entered. After that the language and sound screens
     * return to settings (10) and show Back, and screen 4 no longer skips itself.
     */
    private boolean mainMenuReached = false;
    /**
     * Highlight style passed to the list draws: 1 draws the sprite bar, 0 a filled accent
     * rectangle with lines.
     */
    public int menuHighlightStyle = 1;
    /**
     * Scroll state for the text screens, set by setupScrollText. totalLines and maxVisible are
     * line counts, firstVisibleLine and lastVisibleLine the 1-based window, and scrollPanelHeight
     * the box height.
     */
    private int totalLines = 0;
    private int maxVisible = 0;
    private int firstVisibleLine = 0;
    private int lastVisibleLine = 0;
    private int scrollPanelHeight = 0;
    /**
     * Row cursor shared by every list screen and the pause menu. setState resets it to 0, so each
     * screen opens on its first entry.
     */
    private int menuCursor = 0;
    /**
     * Lists of indices into font.texts; the menu draw methods show one entry per index.
     */
    private int[] yesNoItems = {3, 4};
    private int soundPromptTextIndex = 2;
    private int[] languageItems = {5, 6, 7, 8, 9};
    public static final String[] languagePrompts = {
        "YOUR LANGUAGE ?", "VOTRE LANGUE ?", "IHRE SPRACHE ?", "¿ TU IDIOMA ?", "TUA LINGUA ?"
    };
    /**
     * Home menu entries by text index; the case numbers in handleHomeMenuKey follow this order.
     */
    private int[] mainMenuItems = {13, 49, 14, 15, 16, 17, 18};
    /**
     * The home menu with one more entry before the last; the constructor swaps it in when a
     * more-games URL exists.
     */
    private int[] mainMenuItemsWithMoreGames = {13, 49, 14, 15, 16, 17, 42, 18};
    private int[] quickResumeItems = {3, 4};
    private int resumeGamePromptTextIndex = 85;
    private int[] campaignResumeItems = {90, 91};
    private int tournamentInProgressTextIndex = 92;
    private int exitPromptTextIndex = 19;
    /**
     * Pause menu with three rows, of which only row 1 has values (count 2 in
     * pauseMenuValueCounts). pauseMenuChoices holds each row's chosen value, which is drawn from
     * pauseMenuValues at that offset.
     */
    private int[] pauseMenuItems = {39, 20, 12};
    /**
     * This is the same array object as yesNoItems, not a copy; writing through one changes the
     * other.
     */
    private int[] pauseMenuValues = yesNoItems;
    private int[] pauseMenuValueCounts = {0, 2, 0};
    private int[] pauseMenuChoices = {0, 0, 0};
    /**
     * Added to menuCursor in handleSettingsMenuKey; nothing in this class changes it from 0.
     */
    private int optionsMenuOffset = 0;
    private int[] optionsMenuItems = {20, 21, 22};
    private int optionsTitleTextIndex = 15;
    private int resetStatsPromptTextIndex = 29;
    /**
     * Notice flags on the tournament map: one for a table already played and one for not enough
     * money. Either one makes the next key dismiss it.
     */
    public boolean alreadyPlayedShown = false;
    public boolean notEnoughMoneyShown = false;
    /**
     * Raise panel state: whether it is open, which cell (0 to 3) has focus, the amount typed, and
     * whether the keypad is open with its highlighted key (0 to 11). Outside the panel,
     * actionIndex is the focused button, 0 to 2.
     */
    public boolean raisePanelOpen = false;
    public int actionIndex = 1;
    public int raiseAmount = 0;
    public boolean amountKeypadOpen = false;
    public int keypadIndex = 0;
    /**
     * Resource names under /images/medium/; a picture's position in the list is its index in
     * images. The intro set and the table set number the same pictures differently, and
     * loadTableImages replaces the whole array, so the splash draws use intro indices and
     * everything after loading uses table indices.
     */
    private String[] introImageNames = {"signes.png", "bandeau.png", "exl.png", "pu.png"};
    private String[] imageNames = {"signes.png", "menu.png", "bandeau.png", "table.png", "pano_actions.png", "c_mises.png", "smallcards.png", "chips.png", "anim_cartes.png", "c_cartes.png", "couleurs.png", "symboles.png", "avatars.png", "map0.png", "map1.png", "map2.png", "QGicons.png", "titre.png", "continent.png", "flag.png", "curseur.png", "medaillon.png", "coupette.png", "coupe.png", "fond_menu.png", "planteBG.png", "planteHD.png", "tableBD.png", "tableHG.png", "public.png", "sol.png", "actions.png", "cadre_mise.png"};
    /**
     * Current picture array, holding either the intro set or the table set. An entry stays null if
     * its load failed or, for maps, if that map is not selected.
     */
    private Image[] images;
    private int loadProgress = 0;
    /**
     * One progress step before the loop plus one per table picture, so loadTableImages fills the
     * bar exactly.
     */
    private int loadTotal = imageNames.length + 1;
    /**
     * Play-clock bookkeeping for run: startTime shifts forward over pauses and stalls,
     * lastFrameTime marks the last second tick or adjustment, and lastUpdateTime is the time of
     * the current pass.
     */
    private long startTime = System.currentTimeMillis();
    private long lastFrameTime = startTime;
    private long lastUpdateTime = startTime;
    /**
     * Starts true. While it is set, run freezes the clock and skips game steps; on the table
     * screen it also means the pause menu is showing.
     */
    private boolean gamePaused = true;
    /**
     * True while the quit confirmation is showing over the table; it takes precedence over the
     * pause menu for both drawing and keys.
     */
    private boolean confirmOpen = false;

    /**
     * Created in the constructor but not started there; the loop in run keeps going while isActive
     * stays true.
     */
    public Thread gameThread;
    public boolean isActive = true;

    /**
     * Pass counter for run; a garbage collection is requested every twentieth pass.
     */
    private int gcCounter = 0;
    /**
     * Length in ms of each timed splash screen, and the time left on the current one; setState
     * refills the countdown when entering screens 1 to 3.
     */
    public int splashDuration = 2000;
    public int splashTimeLeft = splashDuration;
    /**
     * Game action of the last key press, from getGameAction, or -10000 when that call threw.
     * Handlers test it alongside raw key codes so that both number keys and navigation keys work.
     */
    private int lastGameAction = -10000;
    /**
     * Screen size, read once in the constructor; the layout code works from these cached values.
     */
    public int canvasWidth;
    public int canvasHeight;

    /**
     * Stream the MIDI player reads from. playMidi(0) opens a fresh one, and other tracks reuse
     * whatever it holds.
     */
    public InputStream musicStream;
    public Player audioPlayer;

    /**
     * Caches the screen size, creates the soft-key commands while currentScreen is still 0, and
     * checks the application properties for an extra home-menu link before creating the loop
     * thread.
     */
    public TemplateCanvas(EXLHoldemPoker game)
    {
        this.game = game;
        this.prefs = game.pref;
        this.font = game.font;
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();

        softKeyCommands = new Vector();
        bottomMargin = ImageFont.lineHeight + 2;
        // initMenuItems needs softKeyCommands, created just above. Its call to updateSoftKeys
        // binds nothing yet, because screen 0 has no soft keys.
        initMenuItems();

        // EXL_MG_FIELD names a second application property whose value becomes moreGamesUrl. Only a
        // non-empty value sets hasMoreGames and switches to the mainMenuItemsWithMoreGames list.
        String mgField = game.getAppProperty("EXL_MG_FIELD");
        if (mgField != null && !mgField.equals("")) {
            moreGamesUrl = game.getAppProperty(mgField);
            if (moreGamesUrl != null && !moreGamesUrl.equals("")) {
                hasMoreGames = true;
                mainMenuItems = mainMenuItemsWithMoreGames;
            }
        }
        this.gameThread = new Thread(this);
    }
        
    /**
     * Needs the table set loaded, because it reads the category picture and the ground strip;
     * loadTableImages calls it right before computeLayout. Each drop gets a random x across the
     * width, a random y and a random palette colour.
     */
    public final void initPositions()
    {
        // Splits the height left under three rows, four text lines, one divider pixel, the 36 px
        // picture and the soft-key bar into four equal gaps. For height 208, rowHeight 11, a 12 px
        // line and bottomMargin 14: (208 - 33 - 48 - 1 - 50) / 4 = 19.
        detailsGap = (canvasHeight - rowHeight * 3 - (4 * ImageFont.lineHeight) - 1 - (36 + bottomMargin)) / 4;
        continentImageWidth = images[18].getWidth();
        // The category picture holds three strips stacked vertically, so one strip is a third of
        // its height; drawCareerScreen clips each column to one strip.
        continentCellHeight = images[18].getHeight() / 3;
        for (int i = 0; i < dropPosX.length; i++)
        {
            dropPosX[i] = Math.abs(prefs.random.nextInt()) % canvasWidth;
            // The y range stops one ground-strip height short of the bottom of the screen.
            dropPosY[i] = Math.abs(prefs.random.nextInt()) % (canvasHeight - images[24].getHeight());
            dropColor[i] = dropShades[Math.abs(prefs.random.nextInt()) % dropShades.length];
        }
    }

    /**
     * Derives every table coordinate from the screen size and the table pictures, so it must run
     * after loadTableImages. The draw and animation methods read the arrays it fills without
     * checking them.
     */
    public final void computeLayout()
    {
        // 172 pixels of table area gives the tall layout with avatars. For example, height 208
        // with a 12-pixel bar leaves 187, so tableY = (187-172)/3 + cellSize = 5 + cellSize.
        if (canvasHeight - bottomMargin - 9 >= 172)
        {
            // The avatar sheet is six cells across, so one cell's width is the sheet width / 6;
            // cells are square, as drawPlayers clips them.
            cellSize = images[12].getWidth() / 6;
            tableY = ((canvasHeight - bottomMargin - 9) - 172) / 3 + cellSize;
            tableAreaHeight = 172;
        }
        else
        {
            // Short screens use a 135 px table area. cellSize 0 removes every avatar offset below,
            // and drawPlayers skips avatars under the same height threshold.
            cellSize = 0;
            tableY = ((canvasHeight - bottomMargin - 9) - 135) / 3 + 7;
            tableAreaHeight = 135;
        }

        // Spreads the height not used by the table area, 9 px and the soft-key bar over three
        // gaps. For height 208 and bottomMargin 14 in the tall layout: (208 - 172 - 9 - 14) / 3 =
        // 4.
        rowGap = (canvasHeight - tableAreaHeight - 9 - bottomMargin) / 3;
        // drawTable shows the table through two two-thirds clips of images[3], so it spans 4/3 of
        // the image width, and this line centres that span. A 120 px image on a 176 px screen
        // gives tableX = (176 - 160) / 2 = 8.
        tableX = (canvasWidth - images[3].getWidth() * 4 / 3) / 2;

        tableHeight = images[3].getHeight();
        panelWidth = images[4].getWidth();
        // The panel image stacks five frames vertically; drawPlayers picks one of them by
        // actionDisplay.
        panelHeight = images[4].getHeight() / 5;

        avatarX[0] = 0;
        // Top-row seat 1 is aligned with its panel's left edge, while bottom-row seat 4 centres
        // its avatar cell on the screen. Top seats' avatars sit one cell above the table, and
        // bottom seats' avatars sit just under it.
        avatarX[1] = canvasWidth / 2 - panelWidth / 2;
        avatarX[2] = canvasWidth - cellSize;
        avatarX[3] = avatarX[2];
        avatarX[4] = canvasWidth / 2 - cellSize / 2;
        avatarX[5] = avatarX[0];

        avatarY[0] = tableY - cellSize;
        avatarY[1] = avatarY[0];
        avatarY[2] = avatarY[0];
        avatarY[3] = tableY + tableHeight;
        avatarY[4] = avatarY[3];
        avatarY[5] = avatarY[3];

        // Top panels sit on the table's top edge and bottom panels on its bottom edge, each row
        // placed at the left edge, the centre and the right edge.
        panelX[0] = 0;
        panelX[1] = canvasWidth / 2 - panelWidth / 2;
        panelX[2] = canvasWidth - panelWidth;
        panelX[3] = panelX[2];
        panelX[4] = panelX[1];
        panelX[5] = panelX[0];

        panelY[0] = tableY;
        panelY[1] = panelY[0];
        panelY[2] = panelY[0];
        panelY[3] = tableY + tableHeight - panelHeight;
        panelY[4] = panelY[3];
        panelY[5] = panelY[3];

        // Targets for the face-down card pairs. Seat 4's pair is centred on the screen with its
        // two 22 px cards side by side, matching the small face-up cards drawHoleCards shows for
        // it. Seats 3 and 5 start 15 px in from their panel's right end, and the other seats 5 px
        // in from the left.
        firstCardTargetX[0] = 5;
        firstCardTargetX[1] = panelX[1] + 5;
        firstCardTargetX[2] = panelX[2] + 5;
        firstCardTargetX[3] = panelX[3] + panelWidth - 20 + 5;
        firstCardTargetX[4] = canvasWidth / 2 - 22;
        firstCardTargetX[5] = panelX[5] + panelWidth - 20 + 5;

        // The second card sits 5 px right of the first (10 - 5), half over the 10 px card back.
        // Seat 4's second card instead starts where its first card ends.
        secondCardTargetX[0] = firstCardTargetX[0] + 10 - 5;
        secondCardTargetX[1] = firstCardTargetX[1] + 10 - 5;
        secondCardTargetX[2] = firstCardTargetX[2] + 10 - 5;
        secondCardTargetX[3] = firstCardTargetX[3] + 10 - 5;
        secondCardTargetX[4] = canvasWidth / 2;
        secondCardTargetX[5] = firstCardTargetX[5] + 10 - 5;

        // Top seats put their cards 3 px under the panel. Bottom seats put them 18 px above it, or
        // 25 px above in the short layout, and seat 4's pair sits 14 px above.
        firstCardTargetY[0] = panelY[0] + panelHeight + 3;
        firstCardTargetY[1] = panelY[1] + panelHeight + 3;
        firstCardTargetY[2] = panelY[2] + panelHeight + 3;
        if (canvasHeight - bottomMargin - 9 >= 172)
        {
            firstCardTargetY[3] = panelY[3] - 15 - 3;
        }
        else
        {
            firstCardTargetY[3] = panelY[3] - 7 - 15 - 3;
        }
        firstCardTargetY[4] = panelY[4] - 14;
        if (canvasHeight - bottomMargin - 9 >= 172)
        {
            firstCardTargetY[5] = panelY[5] - 15 - 3;
        }
        else
        {
            firstCardTargetY[5] = panelY[5] - 7 - 15 - 3;
        }
        // The second card is 1 px higher than the first, a slight stagger; seat 4's two cards
        // share a row.
        secondCardTargetY[0] = firstCardTargetY[0] - 1;
        secondCardTargetY[1] = firstCardTargetY[1] - 1;
        secondCardTargetY[2] = firstCardTargetY[2] - 1;
        secondCardTargetY[3] = firstCardTargetY[3] - 1;
        secondCardTargetY[4] = firstCardTargetY[4];
        secondCardTargetY[5] = firstCardTargetY[5] - 1;

        // Five 22 px cards with 1 px gaps take 114 px; another 52 px is held back, and a third of
        // what is left becomes the left margin. For width 176: (176 - 166) / 3 = 3, which puts the
        // cards at 3, 26, 49, 72 and 95.
        boardCardTargetX[0] = (canvasWidth - 110 - 4 - 52) / 3;
        boardCardTargetX[1] = boardCardTargetX[0] + 22 + 1;
        boardCardTargetX[2] = boardCardTargetX[1] + 22 + 1;
        boardCardTargetX[3] = boardCardTargetX[2] + 22 + 1;
        boardCardTargetX[4] = boardCardTargetX[3] + 22 + 1;

        // Chips are 13 px wide. Top seats place theirs 4 px in from the panel's right end and 8 px
        // below it; bottom seats place theirs 4 px in from the left and one font line plus 14 px
        // above it.
        betChipX[0] = panelX[0] + panelWidth - 4 - 13;
        betChipX[1] = panelX[1] + panelWidth - 4 - 13;
        betChipX[2] = panelX[2] + panelWidth - 4 - 13;
        betChipX[3] = panelX[3] + 4;
        betChipX[4] = panelX[4] + 4;
        betChipX[5] = panelX[5] + 4;

        betChipY[0] = panelY[0] + panelHeight + 8;
        betChipY[1] = panelY[1] + panelHeight + 8;
        betChipY[2] = panelY[2] + panelHeight + 8;
        betChipY[3] = panelY[3] - ImageFont.lineHeight - 10 - 4;
        betChipY[4] = panelY[4] - ImageFont.lineHeight - 10 - 4;
        betChipY[5] = panelY[5] - ImageFont.lineHeight - 10 - 4;

        // The pot stack sits 26 px from the right edge and 10 px above the table's vertical
        // middle.
        potX = canvasWidth - 26;

        potY = tableY + tableHeight / 2 - 10;
    }

    /**
     * Called by the platform when the canvas is hidden. It only sets gamePaused and does not stop
     * the music.
     */
    public void hideNotify()
    {
        pauseGame();
    }

    /**
     * Called when the canvas is shown again. resumeGame clears gamePaused on every screen, so on
     * the table a pause menu that was open before hiding is closed and play continues.
     */
    public void showNotify()
    {
        resumeGame();
    }

    /**
     * Runs the intro batch on the calling thread; that batch ends by moving to screen 1.
     */
    public void init()
    {
        loadIntroImages();
    }

    public void pause()
    {
        pauseGame();
    }

    public void resume()
    {
        resumeGame();
    }

    /**
     * Stops and closes the player; the sound setting is left unchanged.
     */
    public void release()
    {
        stopMusic();
    }

    /**
     * Appends a label code and returns its position, which callers keep as the command id.
     */
    public final int addMenuItem(int textIndex, int iconNumber)
    {
        // Values of 1000 and above encode an icon frame instead of a text index
        if (iconNumber > 0)
        {
            // Example: textIndex 5 with iconNumber 2 is stored as 2005, and paintSoftKeys draws frame
            // 2005/1000-1 = 1.
            textIndex += iconNumber * 1000;
        }
        softKeyCommands.addElement(new Integer(textIndex));
        return softKeyCommands.size() - 1;
    }

    /**
     * Position 0 binds the left soft key and 2 the right; 1 and any other value are ignored. A new
     * binding replaces the old one in that slot.
     */
    public final void setSoftKey(short position, int commandIndex)
    {
        switch (position)
        {
            case 0:
                this.leftSoftAction = commandIndex;
                return;
            case 1:
                return;
            case 2:
                rightSoftAction = commandIndex;
                break;
            default:
                break;
        }
    }

    private void clearSoftKeys()
    {
        leftSoftAction = -1;
        rightSoftAction = -1;
    }

    /**
     * Draws the black bar only when at least one key is bound, then each bound label. Text codes
     * are drawn as bitmap text, the right label ending 4 px from the edge and the left one
     * starting 4 px in. Icon codes are drawn as one fifth of images[0] in the corner.
     */
    private void paintSoftKeys(Graphics graphics)
    {
        if ((this.rightSoftAction != -1) || (this.leftSoftAction != -1))
        {
            graphics.setClip(0, 0, canvasWidth, canvasHeight);
            graphics.setColor(0);
            graphics.fillRect(0, canvasHeight - bottomMargin, canvasWidth, bottomMargin);
        }

        if (this.rightSoftAction != -1)
        {
            int labelCode = ((Integer) this.softKeyCommands.elementAt(this.rightSoftAction)).intValue();
            if (labelCode < 1000)
            {
                game.font.drawString(graphics,
                                     this.getWidth() - (ImageFont.getStringWidth(game.font.texts[labelCode]) + this.itemSpacing + 1),
                                     this.getHeight() - bottomMargin,
                                     game.font.texts[labelCode]);
            }
            else
            {
                int iconFrame = labelCode / 1000 - 1;
                // The clip limits drawing to one fifth of the signes strip, and the image is
                // shifted left so frame iconFrame lands inside it. Anchor 20 is TOP|LEFT.
                graphics.setClip(this.getWidth() - images[0].getWidth() / 5, this.getHeight() - images[0].getHeight(), images[0].getWidth() / 5, images[0].getHeight());

                graphics.drawImage(images[0], this.getWidth() - images[0].getWidth() / 5 - images[0].getWidth() / 5 * iconFrame, this.getHeight() - images[0].getHeight(), 20);
            }
        }

        if (this.leftSoftAction != -1)
        {
            int labelCode = ((Integer) this.softKeyCommands.elementAt(this.leftSoftAction)).intValue();
            if (labelCode < 1000)
            {
                game.font.drawString(graphics, this.itemSpacing + 1, this.getHeight() - bottomMargin, game.font.texts[labelCode]);
            }
            else
            {
                int iconFrame = labelCode / 1000 - 1;
                graphics.setClip(0, this.getHeight() - images[0].getHeight(), images[0].getWidth() / 5, images[0].getHeight());

                graphics.drawImage(images[0], 0 - images[0].getWidth() / 5 * iconFrame, this.getHeight() - images[0].getHeight(), 20);
            }
        }
        // Resets the clip to the whole screen, because the icon branches leave it narrowed.
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
    }

    /**
     * Empties the command list and re-adds every label, so the ids stored in the cmd fields come
     * out as 0 to 8 each time, then rebinds the soft keys for the current screen. The last entry,
     * text 58 at position 9, keeps no id, so no handler matches it.
     */
    public final void initMenuItems()
    {
        clearSoftKeys();
        this.softKeyCommands.setSize(0);

        this.cmdSkip = addMenuItem(1, 0);
        this.cmdOk = addMenuItem(10, 0);
        this.cmdBack = addMenuItem(11, 0);
        this.cmdMenu = addMenuItem(12, 0);
        this.cmdExit = addMenuItem(18, 0);
        this.cmdCancel = addMenuItem(26, 0);
        this.cmdKeys = addMenuItem(27, 0);
        this.cmdRules = addMenuItem(28, 0);

        this.cmdPlay = addMenuItem(57, 0);
        addMenuItem(58, 0);

        updateSoftKeys();
    }

    /**
     * Recomputes both soft keys from currentScreen, plus gamePaused and confirmOpen on the table
     * and mainMenuReached on screens 4 and 5. The screen groups below never assign the same key
     * twice for one screen, so each key ends with at most one command. For example, screen 10 gets
     * OK on the right and Menu on the left, and screen 13 gets Play and Back.
     */
    public final void updateSoftKeys()
    {
        clearSoftKeys();

        if (this.currentScreen == 1 || this.currentScreen == 2 || this.currentScreen == 3)
        {
            setSoftKey((short) 2, cmdSkip);
        }
        if (this.currentScreen == 4 || this.currentScreen == 5 || this.currentScreen == 7 || this.currentScreen == 6 || this.currentScreen == 12 || this.currentScreen == 19 || this.currentScreen == 20 || this.currentScreen == 10 || this.currentScreen == 16 || this.currentScreen == 17 || this.currentScreen == 21 || this.currentScreen == 22)
        {
            setSoftKey((short) 2, cmdOk);
        }

        if (this.currentScreen == 6)
        {
            setSoftKey((short) 0, cmdExit);
        }
        if (this.currentScreen == 14)
        {
            // While paused on the table, the right key confirms the pause menu, and Cancel appears
            // only while the quit confirmation is open. During play only Menu is offered, on the
            // left.
            if (this.gamePaused)
            {
                setSoftKey((short) 2, cmdOk);
                if (this.confirmOpen)
                {
                    setSoftKey((short) 0, cmdCancel);
                }
            }
            else
            {
                setSoftKey((short) 0, cmdMenu);
            }
        }
        if (this.currentScreen == 10 || this.currentScreen == 8 || this.currentScreen == 9 || this.currentScreen == 15 || this.currentScreen == 12 || this.currentScreen == 19)
        {
            setSoftKey((short) 0, cmdMenu);
        }
        if (this.currentScreen == 7 || this.currentScreen == 20 || this.currentScreen == 16 || this.currentScreen == 17 || this.currentScreen == 11)
        {
            setSoftKey((short) 0, cmdBack);
        }

        if ((this.currentScreen == 4 || this.currentScreen == 5) & mainMenuReached)
        {
            setSoftKey((short) 0, cmdBack);
        }

        if (this.currentScreen == 9)
        {
            setSoftKey((short) 2, cmdKeys);
        }
        if (this.currentScreen == 15)
        {
            setSoftKey((short) 2, cmdRules);
        }
        if (this.currentScreen == 13)
        {
            setSoftKey((short) 2, cmdPlay);
            setSoftKey((short) 0, cmdBack);
        }
    }

    /**
     * Acts on a soft-key command id. An unbound key arrives as -1, which matches none of the ids,
     * so nothing happens. Back returns to the screen each page was reached from; the stats page
     * goes back to career only when it was opened from there.
     */
    public final void handleCommand(int cmd)
    {
        if (cmd == cmdSkip)
        {
            advanceState();
            return;
        }

        if (cmd == cmdBack)
        {
            switch (this.currentScreen)
            {
                case 4:
                case 5:
                    setState(10);
                    break;
                case 7:
                    setState(6);
                    break;
                case 16:
                    setState(10);
                    break;
                case 11:
                    if (statsReturnScreen == 19)
                    {
                        setState(19);
                    }
                    else setState(6);
                    break;
                case 13:
                    // Back from the quick-game setup shows the resume prompt when a quick game is
                    // marked in progress, and otherwise returns to the home menu.
                    if (EXLHoldemPoker.instance.pref.quickGameInProgress)
                    {
                        setState(12);
                    }
                    else setState(6);
                    break;
                case 17:
                    // Both notice flags are cleared so the map does not open with a notice next
                    // time.
                    notEnoughMoneyShown = false;
                    alreadyPlayedShown = false;
                    setState(19);
                    break;
                case 20:
                    setState(6);
                    break;
            }
        }

        if ((cmd == cmdOk) || (cmd == cmdPlay))
        {
            // While the raise panel is focused on cell 0, the amount, OK and Play are dropped
            // here.
            if ((this.raisePanelOpen) && (this.actionIndex == 0)) {
                return;
            }
            // Feeds key 5 through the normal key handler, so these commands act like pressing 5.
            keyPressed(Canvas.KEY_NUM5);
            return;
        }

        if (cmd == cmdMenu)
        {
            if (this.currentScreen == 14)
            {
                // Menu on the table opens the pause menu over the game instead of leaving the
                // screen.
                this.gamePaused = true;
                // Stores 1 when sound is off and 0 when it is on.
                this.pauseMenuChoices[1] = ((!game.pref.soundOn) ? 1 : 0);
                updateSoftKeys();
            }
            else
            {
                setState(6);
            }
        }

        if (cmd == cmdExit)
        {
            setState(7);
            return;
        }

        if (cmd == cmdCancel)
        {
            if (this.currentScreen == 14)
            {
                // Cancel only has an effect on the table, where it closes the quit confirmation;
                // menuCursor is left as it was.
                this.confirmOpen = false;
            }
            return;
        }

        if (cmd == cmdKeys)
        {
            setState(15);
            return;
        }

        if (cmd == cmdRules)
        {
            setState(9);
        }
    }

    /**
     * Each call moves the loading bar one step; drawLoadScreen draws loadProgress / loadTotal of
     * the bar's width.
     */
    private void stepLoadProgress()
    {
        loadProgress++;
        this.repaint();
    }

    /**
     * Loads the four intro pictures into a fresh array: index 1 first, then the others in a loop
     * that skips index 1. A failing load ends the loop and leaves the later slots null, but
     * advanceState still runs and moves from screen 0 to screen 1. The bar gets at most six steps
     * here, out of the 34 in loadTotal.
     */
    public final void loadIntroImages()
    {
        int i = 0;
        try
        {
            stepLoadProgress();
            images = new Image[introImageNames.length];
            images[1] = Image.createImage(new StringBuffer().append("/images/medium/").append(introImageNames[1]).toString());
            stepLoadProgress();

            for (i = 0; i < introImageNames.length; ++i)
            {
                if ((introImageNames[i] != "") && (i != 1))
                {
                    images[i] = Image.createImage(new StringBuffer().append("/images/medium/").append(introImageNames[i]).toString());
                }

                stepLoadProgress();
                // A 10 ms pause after each picture gives the repaint requested by stepLoadProgress
                // a chance to run.
                Thread.sleep(10L);
            }
        }
        catch (Exception ex)
        {
            // i still holds the failing index, so the message names the picture that failed.
            System.out.println(new StringBuffer().append("Failure: /images/medium/").append(introImageNames[i]).toString());
        }
        advanceState();
    }

    /**
     * Replaces the intro array with one the size of the full list, so from here on indices follow
     * imageNames. After the loop it lays out positions and moves to screen 4. advanceState sets
     * currentScreen to 0 before calling it, so the loading bar shows meanwhile.
     */
    public final void loadTableImages()
    {
        this.loadProgress = 0;
        int i = 0;
        try
        {
            stepLoadProgress();
            images = new Image[imageNames.length];

            for (i = 0; i < imageNames.length; ++i)
            {
                if (imageNames[i] != "")
                {
                    // Indexes 13-15 are map0..map2; each pass goes through loadMapImage, which
                    // keeps only the map chosen by prefs.mapIndex.
                    if ((i >= 13) && (i < 16))
                    {
                        // loadMapImage runs on each of the three map passes, and each time it
                        // clears all map slots and reloads the selected one, so only one map ends
                        // up loaded.
                        loadMapImage();
                    }
                    else
                    {
                        images[i] = Image.createImage(new StringBuffer().append("/images/medium/").append(imageNames[i]).toString());
                    }
                }
                stepLoadProgress();
                Thread.sleep(10L);
            }
        }
        catch (Exception ex)
        {
            System.out.println(new StringBuffer().append("Failure: /images/medium/").append(imageNames[i]).toString());
        }

        initPositions();
        computeLayout();
        setState(4);
    }

    /**
     * Empties the three map slots and loads only the picture for prefs.mapIndex, so at most one
     * map is held. run calls it whenever the map screen finds that slot empty, for example after
     * the career screen changes mapIndex. A failed load leaves the slot null, so run tries again
     * on the next pass.
     */
    public final void loadMapImage()
    {
        try
        {
            for (int i = 0; i < 3; ++i)
            {
                images[(13 + i)] = null;
            }

            images[(13 + prefs.mapIndex)] = Image.createImage(new StringBuffer().append("/images/medium/").append(imageNames[(13 + prefs.mapIndex)]).toString());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Steps through the start-up sequence: 1 goes to 3, 3 starts the table load, and any other
     * screen goes to the next number, such as 0 to 1 or 4 to 5. Nothing here moves from 1 to 2.
     */
    private void advanceState()
    {
        if (this.currentScreen == 1)
        {
            setState(3);
            return;
        }

        if (this.currentScreen == 3)
        {
            // currentScreen is set without setState, so the splash timer and cursor stay as they
            // are. updateSoftKeys with screen 0 unbinds both keys before the load runs on the
            // calling thread.
            this.currentScreen = 0;
            updateSoftKeys();
            loadTableImages();
        }
        else
        {
            setState(this.currentScreen + 1);
        }
    }

    /**
     * Every screen change passes through here: it resets menuCursor, runs that screen's setup and
     * rebinds the soft keys.
     */
    private void setState(int state)
    {
        menuCursor = 0;

        this.currentScreen = state;

        switch (this.currentScreen)
        {
            case 1:
            case 2:
            case 3:
                splashTimeLeft = splashDuration;
                break;
            case 4:
                // Before the first game, screen 4 is shown only while firstRun is set, and the flag
                // is then cleared. Later visits skip straight to screen 5 through a recursive
                // call.
                if (!mainMenuReached)
                {
                    if (!game.pref.firstRun)
                    {
                        setState(this.currentScreen + 1);
                    }
                    game.pref.firstRun = false;
                }
                break;

            case 6:
                mainMenuReached = true;
                this.gamePaused = false;
                break;
            case 8:
                // The scroll screens size their text box to the height left under the banner
                // images[2], two margins and the soft-key bar. A 40 px banner on a 208 px screen
                // with bottomMargin 14 leaves 208 - (40 + 40 + 14) = 114 px.
                setupScrollText(this.getHeight() - (images[2].getHeight() + 2 * marginY + bottomMargin), 25);
                break;
            case 9:
                setupScrollText(this.getHeight() - (images[2].getHeight() + 2 * marginY + bottomMargin), 23);
                break;

            // Entering the table saves preferences first.
            case 14:
                prefs.save();
                break;
            case 15:
                setupScrollText(this.getHeight() - (images[2].getHeight() + 2 * marginY + bottomMargin), 24);
                break;

            case 20:
                playerPickRow = 0;
                this.playerPickColumn = 0;
                break;
            default:
                break;
        }
        updateSoftKeys();
    }

    // Screen drawing and key handling for the menus, panels and result screens.

    public void paint(Graphics graphics) {
        // The whole screen is filled with the background colour before the screen's own drawing,
        // so a screen number with no case shows only that colour and the soft keys.
        graphics.setColor(this.colorBackground);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        switch (this.currentScreen) {
            case 0:
                drawLoadScreen(graphics);
                break;
            case 1:
                drawPublisherSplash(graphics);
                break;
            case 2:
                drawSecondSplash(graphics);
                break;
            case 3:
                drawTitleSplash(graphics);
                break;
            case 4:
                drawLanguageMenu(graphics);
                break;
            case 5:
                drawSoundPrompt(graphics);
                break;
            case 6:
                drawHomeMenu(graphics);
                break;
            case 7:
                drawExitConfirm(graphics);
                break;
            case 8:
                drawAboutScreen(graphics);
                break;
            case 9:
                drawHelpRulesScreen(graphics);
                break;
            case 10:
                drawSettingsMenu(graphics);
                break;
            case 11:
                paintStatsPage(graphics);
                break;
            case 12:
                drawResumePrompt(graphics);
                break;
            case 13:
                drawQuickGameSetup(graphics);
                break;
            case 14:
                drawGameScreen(graphics);
                break;
            case 15:
                drawHelpKeysScreen(graphics);
                break;
            case 16:
                drawResetStatsConfirm(graphics);
                break;
            case 17:
                drawTournamentMap(graphics);
                break;
            case 19:
                drawCareerScreen(graphics);
                break;
            case 20:
                drawPlayerSelect(graphics);
                break;
            case 21:
                drawTournamentEndScreen(graphics);
                break;
            case 22:
                drawCareerInfoScreen(graphics);
                break;
        }

        // Soft keys are painted last so they cover whatever the screen drew at the bottom.
        paintSoftKeys(graphics);
    }

    /**
     * Loop of the canvas thread. Each pass sleeps 40 ms, updates the clocks, runs one game step or
     * the idle animations, then requests a repaint. Any exception in a pass is dropped, and the
     * loop goes on until isActive is cleared.
     */
    public void run() {
        while (this.isActive) {
            try {
                Thread.sleep(40L);
                if (!this.gamePaused) {
                    this.lastUpdateTime = System.currentTimeMillis();

                    if (this.currentScreen == 14) {
                        // At most one second is taken off levelSeconds per pass, and only after
                        // more than 1000 ms since lastFrameTime. timeUp is set only once
                        // levelSeconds drops below zero, so a count of 0 still has one tick left.
                        if (this.lastUpdateTime - this.lastFrameTime > 1000L) {
                            this.prefs.levelSeconds--;
                            this.lastFrameTime = this.lastUpdateTime;
                        }
                        if (this.prefs.levelSeconds < 0) {
                            this.prefs.timeUp = true;
                        }
                    }

                    // A gap over 5 s, or a clock that went backwards, counts as a stall: startTime
                    // moves forward by the gap and lastFrameTime catches up, so the stall is not
                    // counted as play time. A 6200 ms gap moves startTime 6200 ms later. On the
                    // table lastFrameTime is reset every second, so this check mostly matters on
                    // other screens.
                    if (this.lastUpdateTime - this.lastFrameTime > 5000L || this.lastUpdateTime - this.lastFrameTime < 0L) {
                        this.startTime += this.lastUpdateTime - this.lastFrameTime;
                        this.lastFrameTime = this.lastUpdateTime;
                    }
                } else {
                    // While gamePaused is set, startTime is pushed forward by each pass's
                    // elapsed time, so waiting time never counts as play time.
                    this.lastUpdateTime = System.currentTimeMillis();
                    this.startTime += this.lastUpdateTime - this.lastFrameTime;
                    this.lastFrameTime = this.lastUpdateTime;
                }

                // gc is requested on passes 0, 20, 40 and so on; each pass sleeps 40 ms, so
                // requests are at least 800 ms apart.
                if (this.gcCounter++ % 20 == 0) {
                    Runtime.getRuntime().gc();
                }

                if (this.currentScreen == 14 && !this.gamePaused) {
                    this.runGameStep();

                    // After each game step, a seat whose action display is 1 to 3 and was set over
                    // a second ago goes back to 4, or to 0 if the player's action is -1. Those
                    // panel frames in drawPlayers therefore show for about a second.
                    for (int i = 0; i < 6; ++i) {
                        if (this.prefs.actionDisplay[i] > 0 && this.prefs.actionDisplay[i] < 4 &&
                                System.currentTimeMillis() - this.prefs.actionTimes[i] > 1000L && this.prefs.players[i] != null) {
                            this.prefs.actionDisplay[i] = this.prefs.players[i].action == -1 ? 0 : 4;
                        }
                    }
                } else {
                    // the drops move on every second frame
                    if (this.dropTick == 1) {
                        this.updateDrops();
                        this.dropTick = 0;
                    } else {
                        this.dropTick++;
                    }

                    // Screens other than the three splashes only check that the map screen has its
                    // picture.
                    if (this.currentScreen != 1 && this.currentScreen != 2 && this.currentScreen != 3) {
                        if (this.currentScreen == 17 && this.images[13 + this.prefs.mapIndex] == null) {
                            this.loadMapImage();
                        }
                    } else {
                        // Screens 1 to 3 are timed panels. The 40 subtracted here matches the 40
                        // ms sleep, so splashTimeLeft counts down in milliseconds and the screen
                        // advances once it reaches zero or below.
                        this.splashTimeLeft -= 40;
                        if (this.splashTimeLeft <= 0) {
                            this.advanceState();
                        }
                    }
                }

                this.repaint();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Key -10 is ignored outright. Otherwise the game action is cached first so every handler can
     * test either the raw code or the action. Soft keys then go to handleCommand with the bound
     * id, and any other key goes to the current screen's handler.
     */
    public void keyPressed(int keyCode) {
        if (keyCode != -10) {
            try {
                if (this.audioPlayer != null) {
                    this.audioPlayer.getState();
                }
            } catch (Exception ignored) {
            }

            try {
                // getGameAction throws IllegalArgumentException for a code that is not a valid
                // key; -10000 then matches no action constant.
                this.lastGameAction = this.getGameAction(keyCode);
            } catch (Exception e) {
                this.lastGameAction = -10000;
            }

            // FullCanvas reports the two soft keys as key codes; the command id bound to each key
            // decides what it does.
            if (keyCode == FullCanvas.KEY_SOFTKEY1) {
                this.handleCommand(this.leftSoftAction);
            } else if (keyCode == FullCanvas.KEY_SOFTKEY2) {
                this.handleCommand(this.rightSoftAction);
            } else {
                switch (this.currentScreen) {
                    // The loading screen ignores keys.
                    case 0:
                        return;
                    case 1:
                        handlePublisherSplashKey(keyCode);
                        return;
                    case 2:
                        handleSecondSplashKey(keyCode);
                        return;
                    case 3:
                        handleTitleSplashKey(keyCode);
                        return;
                    case 4:
                        handleLanguageMenuKey(keyCode);
                        return;
                    case 5:
                        handleSoundPromptKey(keyCode);
                        return;
                    case 6:
                        handleHomeMenuKey(keyCode);
                        return;
                    case 7:
                        handleExitConfirmKey(keyCode);
                        return;
                    case 8:
                        handleScrollKey(keyCode);
                        return;
                    case 9:
                        handleHelpScrollKey(keyCode);
                        return;
                    case 10:
                        handleSettingsMenuKey(keyCode);
                        return;
                    case 11:
                        changePage(keyCode);
                        return;
                    case 12:
                        handleResumePromptKey(keyCode);
                        return;
                    case 13:
                        handleQuickGameSetupKey(keyCode);
                        return;
                    case 14:
                        handleGameScreenKey(keyCode);
                        return;
                    case 15:
                        handleHelpScrollKey(keyCode);
                        return;
                    case 16:
                        handleResetStatsKey(keyCode);
                        return;
                    case 17:
                        handleTournamentMapKey(keyCode);
                        return;
                    case 19:
                        handleCareerKey(keyCode);
                        return;
                    case 20:
                        handlePlayerSelectKey(keyCode);
                        return;
                    case 21:
                        handleTournamentEndKey(keyCode);
                        return;
                    case 22:
                        handleCareerInfoKey(keyCode);
                        return;
                }
            }
        }
    }

    /**
     * Draws the loading caption and a bar: a 7 px outline, a fill, then an inner bar whose width
     * grows with loadProgress. Width 176 and marginX 20 give a 133 px track; at 17 of 34 steps the
     * inner bar is 133 * 17 / 34 = 66 px.
     */
    private void drawLoadScreen(Graphics g) {
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        g.setColor(this.darkColor);
        g.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
        this.game.font.drawCenteredString(g, this.getWidth() / 2, this.getHeight() / 2, this.game.font.texts[0]);
        g.setClip(this.marginX, this.getHeight() / 2 + ImageFont.lineHeight, this.getWidth() - 2 * this.marginX + 1, 7);
        g.setColor(this.colorBorder);
        g.drawRect(this.marginX, this.getHeight() / 2 + ImageFont.lineHeight, this.getWidth() - 2 * this.marginX, 6);
        g.setColor(this.loadBarFillColor);
        g.fillRect(this.marginX + 1, this.getHeight() / 2 + ImageFont.lineHeight + 1, this.getWidth() - (2 * this.marginX + 1), 5);
        g.setColor(this.colorBorder);
        g.fillRect(this.marginX + 2, this.getHeight() / 2 + ImageFont.lineHeight + 2, (this.getWidth() - (2 * this.marginX + 3)) * this.loadProgress / this.loadTotal, 3);
    }

    /**
     * Both splash draws read the intro array: this screen shows intro index 3, and
     * drawPublisherSplash shows intro index 2.
     */
    private void drawSecondSplash(Graphics graphics) {
        drawSplashImage(graphics, this.colorBright, this.images[3]);
    }

    private void handleSecondSplashKey(int keyCode) {
        // Key 5 or fire skips the rest of the countdown; the other splash handlers follow the same
        // rule.
        if (keyCode == Canvas.KEY_NUM5 || this.lastGameAction == Canvas.FIRE) {
            this.advanceState();
        }
    }

    private void drawPublisherSplash(Graphics graphics) {
        drawSplashImage(graphics, this.colorBright, this.images[2]);
    }

    private void handlePublisherSplashKey(int keyCode) {
        if (keyCode == Canvas.KEY_NUM5 || this.lastGameAction == Canvas.FIRE) {
            this.advanceState();
        }
    }

    /**
     * Screen 3 shows intro index 1 on bannerScreenColor.
     */
    private void drawTitleSplash(Graphics graphics) {
        drawSplashImage(graphics, this.bannerScreenColor, this.images[1]);
    }

    private void handleTitleSplashKey(int keyCode) {
        if (keyCode == Canvas.KEY_NUM5 || this.lastGameAction == Canvas.FIRE) {
            this.advanceState();
        }

        this.repaint();
    }

    /**
     * Background for the menu screens: a dark fill, one pixel per drop, then the ground strip
     * images[24] tiled from the left just above the soft-key bar.
     */
    public final void drawStarfield(Graphics g) {
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        g.setColor(this.darkColor);
        g.fillRect(0, 0, this.canvasWidth, this.canvasHeight);

        for (int i = 0; i < this.dropPosX.length; ++i) {
            g.setColor(this.dropColor[i]);
            // A line with equal endpoints plots a single pixel.
            g.drawLine(this.dropPosX[i], this.dropPosY[i], this.dropPosX[i], this.dropPosY[i]);
        }

        // A tile starts whenever its x is still inside the width, so the last tile may run past
        // the edge. A 50 px tile on a 176 px screen gives tiles at 0, 50, 100 and 150.
        for (int i = 0; i * this.images[24].getWidth() < this.canvasWidth; ++i) {
            g.drawImage(this.images[24], i * this.images[24].getWidth(), this.canvasHeight - this.images[24].getHeight() - this.bottomMargin, 20);
        }

    }

    private void drawHomeMenu(Graphics graphics) {
        drawMenuBackground(graphics);
        // Anchor 17 is TOP | HCENTER, so the banner hangs centred from the top and the list starts
        // below its height.
        graphics.drawImage(this.images[2], this.getWidth() / 2, 0, 17);
        drawMenuList(graphics, this.images[1], this.mainMenuItems, this.images[2].getHeight(), this.menuCursor, 1);
    }

    private void handleHomeMenuKey(int keyCode) {
        int offset = 0;
        // From index 6 on, the dispatched case is menuCursor plus boolToInt(!hasMoreGames), so the entry at
        // that position depends on hasMoreGames. Without hasMoreGames the seven-entry mainMenuItems keeps
        // menuCursor in 0..6, so case 7 is reached only through this offset; with hasMoreGames the
        // eight-entry mainMenuItemsWithMoreGames list reaches case 7 (exit) directly at menuCursor 7.
        if (this.menuCursor >= 6) {
            offset = this.boolToInt(!this.hasMoreGames);
        }

        // Key 5 or fire selects, 2 or up and 8 or down move the cursor with wrap-around, and other
        // keys are ignored.
        if (keyCode != Canvas.KEY_NUM5 && this.lastGameAction != Canvas.FIRE) {
            // Up wraps to the last entry and down wraps to 0 through the modulo.
            if (keyCode == Canvas.KEY_NUM2 || this.lastGameAction == Canvas.UP) {
                if (--this.menuCursor < 0) {
                    this.menuCursor = this.mainMenuItems.length - 1;
                }
                return;
            }

            if (keyCode != Canvas.KEY_NUM8 && this.lastGameAction != Canvas.DOWN) {
                return;
            }

            this.menuCursor = (this.menuCursor + 1) % this.mainMenuItems.length;
        } else {
            switch (this.menuCursor + offset) {
                case 0:
                    // Quick game: a saved quick game goes to the resume prompt (12), and otherwise
                    // the avatar picker (20) opens.
                    this.prefs.gameMode = 0;
                    System.out.println("encours QG : " + this.prefs.quickGameInProgress);
                    if (this.prefs.quickGameInProgress) {
                        this.setState(12);
                    } else {
                        this.setState(20);
                    }
                    break;
                case 1:
                    // Career: if not started it goes to the picker, if started with a hand in
                    // progress to the resume prompt, and otherwise to the career screen (19).
                    this.prefs.gameMode = 1;
                    if (this.prefs.campaignStarted) {
                        if (this.prefs.campaignInProgress) {
                            this.setState(12);
                        } else {
                            this.setState(19);
                        }
                    } else {
                        this.setState(20);
                    }
                    break;
                case 2:
                    // Stats open on page 0, and Back from there returns home.
                    this.cellIndex = 0;
                    this.statsReturnScreen = 6;
                    this.setState(11);
                    break;
                case 3:
                    this.setState(10);
                    break;
                case 4:
                    this.setState(9);
                    break;
                case 5:
                    this.setState(8);
                    break;
                case 6:
                    // A ConnectionNotFoundException is dropped, so an unusable link does nothing
                    // visible.
                    try {
                        this.game.platformRequest(this.moreGamesUrl);
                    } catch (ConnectionNotFoundException ignored) {
                    }
                    break;
                case 7:
                    this.setState(7);
                    break;
            }
        }

    }

    private void drawExitConfirm(Graphics graphics) {
        drawMenuBackground(graphics);
        this.drawHeader(graphics, this.game.font.texts[this.exitPromptTextIndex], this.marginY);
        this.drawMenuList(graphics, this.images[1], this.yesNoItems, this.marginY + this.rowHeight + this.itemSpacing * 2, this.menuCursor, this.menuHighlightStyle);
    }

    /**
     * Entry 0 quits the application through quitApp; entry 1 returns to the home screen.
     */
    private void handleExitConfirmKey(int keyCode) {
        if (keyCode != Canvas.KEY_NUM5 && this.lastGameAction != Canvas.FIRE) {
            if (keyCode == Canvas.KEY_NUM2 || this.lastGameAction == Canvas.UP) {
                if (--this.menuCursor < 0) {
                    this.menuCursor = this.yesNoItems.length - 1;
                }
                return;
            }

            if (keyCode != Canvas.KEY_NUM8 && this.lastGameAction != Canvas.DOWN) {
                return;
            }

            this.menuCursor = (this.menuCursor + 1) % this.yesNoItems.length;
        } else if (this.menuCursor == 0) {
            EXLHoldemPoker.quitApp();
        } else {
            this.setState(6);
        }

    }

    /**
     * Shows text 25 under title 17 in the scroll panel; its line window was set by setupScrollText
     * when setState entered screen 8.
     */
    private void drawAboutScreen(Graphics graphics) {
        this.drawStarfield(graphics);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(this.images[2], this.getWidth() / 2, 0, 17);
        this.drawPanelWithScrollbar(graphics, this.scrollPanelHeight, 17, 25, this.firstVisibleLine, this.lastVisibleLine, this.maxVisible, this.totalLines);
    }

    private void handleScrollKey(int keyCode) {
        if (keyCode != Canvas.KEY_NUM2 && this.lastGameAction != Canvas.UP) {
            if (keyCode == Canvas.KEY_NUM8 || this.lastGameAction == Canvas.DOWN) {
                // Down is refused when lastVisibleLine would pass totalLines. Up stops once firstVisibleLine
                // would fall to 0 or below. Both indices always move together, so the window keeps
                // its size.
                if (this.lastVisibleLine + 1 > this.totalLines) {
                    return;
                }

                ++this.firstVisibleLine;
                ++this.lastVisibleLine;
            }
        } else {
            if (this.firstVisibleLine - 1 <= 0) {
                return;
            }

            --this.firstVisibleLine;
            --this.lastVisibleLine;
        }

    }

    private void drawHelpKeysScreen(Graphics graphics) {
        this.drawStarfield(graphics);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(this.images[2], this.getWidth() / 2, 0, 17);
        this.drawPanelWithScrollbar(graphics, this.scrollPanelHeight, 27, 24, this.firstVisibleLine, this.lastVisibleLine, this.maxVisible, this.totalLines);
    }

    private void drawHelpRulesScreen(Graphics graphics) {
        this.drawStarfield(graphics);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(this.images[2], this.getWidth() / 2, 0, 17);
        this.drawPanelWithScrollbar(graphics, this.scrollPanelHeight, 16, 23, this.firstVisibleLine, this.lastVisibleLine, this.maxVisible, this.totalLines);
    }

    /**
     * Same rules as handleScrollKey; screens 9 and 15 both use it.
     */
    private void handleHelpScrollKey(int keyCode) {
        if (keyCode != Canvas.KEY_NUM2 && this.lastGameAction != Canvas.UP) {
            if (keyCode == Canvas.KEY_NUM8 || this.lastGameAction == Canvas.DOWN) {
                if (this.lastVisibleLine + 1 > this.totalLines) {
                    return;
                }

                ++this.firstVisibleLine;
                ++this.lastVisibleLine;
            }
        } else {
            if (this.firstVisibleLine - 1 <= 0) {
                return;
            }

            --this.firstVisibleLine;
            --this.lastVisibleLine;
        }

    }

    private void drawSettingsMenu(Graphics graphics) {
        this.drawMenuBackground(graphics);
        this.drawHeader(graphics, this.game.font.texts[this.optionsTitleTextIndex], this.marginY);
        this.drawMenuList(graphics, this.images[1], this.optionsMenuItems, this.marginY + this.rowHeight + this.itemSpacing * 2, this.menuCursor, this.menuHighlightStyle);
    }

    /**
     * The entries open the sound prompt (5), the language menu (4) and the reset-stats
     * confirmation (16). mainMenuReached is set by then, so those screens come back here.
     */
    private void handleSettingsMenuKey(int keyCode) {
        if (keyCode != Canvas.KEY_NUM5 && this.lastGameAction != Canvas.FIRE) {
            if (keyCode == Canvas.KEY_NUM2 || this.lastGameAction == Canvas.UP) {
                if (--this.menuCursor < 0) {
                    this.menuCursor = this.optionsMenuItems.length - 1;
                }
                return;
            }

            if (keyCode != Canvas.KEY_NUM8 && this.lastGameAction != Canvas.DOWN) {
                return;
            }

            this.menuCursor = (this.menuCursor + 1) % this.optionsMenuItems.length;
        } else {
            // The selected case is menuCursor offset by optionsMenuOffset, not the cursor alone.
            switch (this.menuCursor + this.optionsMenuOffset) {
                case 0:
                    this.setState(5);
                    break;
                case 1:
                    this.setState(4);
                    break;
                case 2:
                    this.setState(16);
                    break;
            }
        }

    }

    /**
     * Two header lines stacked one row apart under the banner, then the yes/no list. The list's
     * start depends on how many lines the first prompt wraps to, and drawMenuList then centres it.
     */
    private void drawResetStatsConfirm(Graphics graphics) {
        drawStarfield(graphics);
        drawMenuBackground(graphics);
        drawHeader(graphics, game.font.texts[resetStatsPromptTextIndex], images[2].getHeight());
        drawHeader(graphics, game.font.texts[86], images[2].getHeight() + rowHeight);
        int lineCount = ImageFont.countLines(this.getWidth(), this.game.font.texts[this.resetStatsPromptTextIndex]);
        this.drawMenuList(graphics, this.images[1], this.yesNoItems, this.marginY + this.rowHeight * lineCount + 2 * this.itemSpacing, this.menuCursor, 1);
    }

    /**
     * Yes zeroes the 3 x 6 rankingStats table and clears campaignStarted, then shows the stats
     * screen; totalStats and money are not touched. No returns to settings.
     */
    private void handleResetStatsKey(int keyCode) {
        if (keyCode != Canvas.KEY_NUM5 && this.lastGameAction != Canvas.FIRE) {
            if (keyCode == Canvas.KEY_NUM2 || this.lastGameAction == Canvas.UP) {
                if (--this.menuCursor < 0) {
                    this.menuCursor = this.yesNoItems.length - 1;
                }
                return;
            }

            if (keyCode != Canvas.KEY_NUM8 && this.lastGameAction != Canvas.DOWN) {
                return;
            }

            this.menuCursor = (this.menuCursor + 1) % this.yesNoItems.length;
        } else if (this.menuCursor == 0) {
            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 6; ++col) {
                    this.prefs.rankingStats[row][col] = 0;
                }
            }

            this.prefs.campaignStarted = false;
            this.setState(11);
        } else {
            this.setState(10);
        }

    }

	/**
	 * Draws one stats page as a two-column table under a title bar, with labels centred in the
	 * left half and values in the right, rows alternating gray and white, and border lines at both
	 * edges, down the middle and under the last row. canvasOffset centres a bar and five rows: for
	 * height 208, rowHeight 11, a 12 px line and bottomMargin 14, (208 - 22 - 14 - 60) / 2 = 56.
	 */
	private void paintStatsPage(Graphics g){
		drawMenuBackground(g);

		drawHeaderBar(g, font.texts[14], 0 , canvasWidth, 0);

		canvasOffset = (canvasHeight - 2 * rowHeight - bottomMargin - 5 * ImageFont.lineHeight)/2;
		// Page 3 is the summary page. Pages 0-2 read rankingStats[cellIndex] and the labels texts[54
		// + cellIndex].
		if(cellIndex == 3){

			drawHeaderBar(g, font.texts[49], rowHeight + canvasOffset, canvasWidth, 1);
			g.setClip(0, 0, canvasWidth,canvasHeight);
			g.setColor(colorWhite);
			// The first row is white and shows totalStats[0]; the four rows below alternate gray,
			// white, gray, white.
			g.fillRect(0, rowHeight * 2 + canvasOffset , canvasWidth,  ImageFont.lineHeight);
			font.drawCenteredString(g, canvasWidth / 4, rowHeight * 2 +  canvasOffset, font.texts[96]);
			font.drawCenteredString(g, 3 * canvasWidth / 4 , rowHeight * 2 + canvasOffset, prefs.totalStats[0] + "");
			for(int i = 0; i < 4 ; i++)
			{
				g.setClip(0, 0, canvasWidth,canvasHeight);
				
				if(i%2 == 1)
				{
					g.setColor(colorWhite);
				}
				else
				{
					g.setColor(grayColor);
				}
				g.fillRect(0, rowHeight * 2 +  canvasOffset + (i + 1) * ImageFont.lineHeight , canvasWidth,  ImageFont.lineHeight);
				if(i==3)
				{
					font.drawCenteredString(g, canvasWidth / 4, rowHeight * 2 + canvasOffset + (i + 1) * ImageFont.lineHeight, font.texts[82]);
					font.drawCenteredString(g, 3 * canvasWidth / 4 , rowHeight * 2 + canvasOffset + (i + 1) * ImageFont.lineHeight, "$ " +prefs.campaignEarnings );
					
				}
				else
				{
					font.drawCenteredString(g, canvasWidth / 4, rowHeight * 2 +  canvasOffset + (i + 1) * ImageFont.lineHeight, font.texts[75 + i]);
					// Rows 1 to 3 show totalStats[1] to [3] only when totalStats[0] is positive,
					// and 0 otherwise; the last row shows campaignEarnings.
					if(prefs.totalStats[0] > 0)
					font.drawCenteredString(g, 3 * canvasWidth / 4 , rowHeight * 2 + canvasOffset + (i + 1) * ImageFont.lineHeight, prefs.totalStats[i+1]+"");
					else
					{
						font.drawCenteredString(g, 3 * canvasWidth / 4 , rowHeight * 2 + canvasOffset + (i + 1) * ImageFont.lineHeight, "0");
					}
				}
			}
			g.setColor(borderColor);
			g.setClip(0, 0, canvasWidth,canvasHeight);
			g.drawLine(0, rowHeight +  canvasOffset , 0, rowHeight * 2 + canvasOffset + 5 * ImageFont.lineHeight + 1);
			g.drawLine(canvasWidth - 1, rowHeight + canvasOffset, canvasWidth - 1, rowHeight * 2 +  canvasOffset + 5 * ImageFont.lineHeight + 1);
			g.drawLine(canvasWidth >> 1, rowHeight * 2 +  canvasOffset , canvasWidth >> 1, rowHeight * 2 +  canvasOffset + 5 * ImageFont.lineHeight + 1);
			g.drawLine(0,rowHeight * 2 +  canvasOffset + 5 * ImageFont.lineHeight+1,canvasWidth ,rowHeight * 2 +  canvasOffset + 5 * ImageFont.lineHeight+1);	
			// A summary opened from career stays fixed on its page, so the side pieces 12 and 13
			// are left out.
			if(statsReturnScreen == 19) return;
			
			// The side pieces sit 15 px out from each end of the centred title.
			drawSprite(g, images[1], spriteRects[12], canvasWidth / 2 - ImageFont.getStringWidth(font.texts[49]) / 2 - 15 - spriteRects[12][3],  rowHeight + canvasOffset + 2);
			
			drawSprite(g, images[1], spriteRects[13], canvasWidth -  (canvasWidth / 2 - ImageFont.getStringWidth(font.texts[49]) / 2) + 15,  rowHeight + canvasOffset + 2);
		}
		else
		{
			// Pages 0 to 2 show six rows: labels texts[69] to [74] and values
			// rankingStats[page][0] to [5].
			drawHeaderBar(g, font.texts[54 + cellIndex], rowHeight + canvasOffset, canvasWidth, 1);
			for(int i = 0; i < 6 ; i++)
			{
				g.setClip(0, 0, canvasWidth,canvasHeight);
				
				if(i%2 == 1)
				{
					g.setColor(colorWhite);
				}
				else
				{
					g.setColor(grayColor);
				}
				g.fillRect(0, rowHeight * 2 +  canvasOffset + i * ImageFont.lineHeight, canvasWidth,  ImageFont.lineHeight);
				font.drawCenteredString(g, canvasWidth / 4, rowHeight * 2 + canvasOffset + i * ImageFont.lineHeight , font.texts[69 + i]);
				font.drawCenteredString(g, 3 * canvasWidth / 4 , rowHeight * 2 + canvasOffset + i * ImageFont.lineHeight, prefs.rankingStats[cellIndex][i] + "");
			}
			g.setColor(borderColor);
			g.setClip(0, 0, canvasWidth,canvasHeight);
			g.drawLine(0, rowHeight +  canvasOffset , 0, rowHeight * 2 + canvasOffset + 6 * ImageFont.lineHeight + 1);
			g.drawLine(canvasWidth - 1, rowHeight + canvasOffset, canvasWidth - 1, rowHeight * 2 +  canvasOffset + 6 * ImageFont.lineHeight + 1);
			g.drawLine(canvasWidth >> 1, rowHeight * 2 + canvasOffset, canvasWidth >> 1, rowHeight * 2 +  canvasOffset + 6 * ImageFont.lineHeight + 1);
			g.drawLine(0,rowHeight * 2 +  canvasOffset + 6 * ImageFont.lineHeight + 1,canvasWidth ,rowHeight * 2 +  canvasOffset + 6 * ImageFont.lineHeight + 1);

			drawSprite(g, images[1], spriteRects[12], canvasWidth / 2 - ImageFont.getStringWidth(font.texts[54 + cellIndex]) / 2 - 15 - spriteRects[12][3],  rowHeight + canvasOffset + 2);
			
			drawSprite(g, images[1], spriteRects[13], canvasWidth -  (canvasWidth / 2 - ImageFont.getStringWidth(font.texts[54 + cellIndex]) / 2) + 15,  rowHeight + canvasOffset + 2);
		}
	}	

	/**
	 * Pages cycle through 0..3 and wrap both ways. The raw key code and the mapped game action
	 * (lastGameAction) are both accepted.
	 */
	private void changePage(int keyCode) {
		if(statsReturnScreen == 19) return;
		if(keyCode == KEY_NUM6 || lastGameAction  == RIGHT){
			if(cellIndex == 3){
				cellIndex = 0;
			}
			else{
				cellIndex++;
			}
			return;
		}
		if(keyCode == KEY_NUM4 || lastGameAction == LEFT){
			if(cellIndex == 0){
				cellIndex = 3;
			}
			else cellIndex--;		
			return;
		}
		
	}

	private void drawResumePrompt(Graphics g) 
	{
		drawMenuBackground(g);

		// Quick games (mode 0) and career (mode 1) each have their own prompt and their own pair
		// of choices.
		if(prefs.gameMode == 0)
		{
			drawHeader(g, game.font.texts[resumeGamePromptTextIndex], marginY);
			drawMenuList(g, images[1], quickResumeItems, marginY + rowHeight, menuCursor, 1);

		}
		else
		{
			drawHeader(g, game.font.texts[tournamentInProgressTextIndex], marginY);
			drawMenuList(g, images[1], campaignResumeItems, marginY + rowHeight, menuCursor, 1);
		}
	}

	/**
	 * Option 0 starts play, and gamePaused is cleared before switching to state 14. Option 1
	 * depends on gameMode.
	 */
	private void handleResumePromptKey(int keyCode) 
	{

			if(keyCode == KEY_NUM5 || lastGameAction == FIRE)
			{
				if(menuCursor == 0)
				{
					// A quick game resumes with selectTable(-1), a career hand with its saved
					// tableIndex.
					if(prefs.gameMode == 0)
						prefs.selectTable(-1);
					else
						prefs.selectTable(prefs.tableIndex);
					gamePaused = false;
					setState(14);
					return;
				}	
				if(prefs.gameMode == 0)
				{
					// Declining a quick game drops it and opens the picker for a new one.
					prefs.quickGameInProgress = false;
					setState(20);
					return;
					
				}
				else
				{
					// Declining a career hand writes 4 into that table's marker. Any marker other
					// than -1 makes the map refuse the table as already played, and
					// drawTournamentMap draws marker frame 4 at that table.
					prefs.markers[prefs.tableIndex] = 4;
					prefs.campaignInProgress = false;
					setState(19);
					return;
					
				}						
			}
			if(keyCode == KEY_NUM2 || lastGameAction == UP)
			{
				menuCursor--;
				if(menuCursor < 0)
				{
					// Going up from the first entry wraps to the last. yesNoItems has two
					// entries, the same as either menu list.
					menuCursor = yesNoItems.length - 1;
					return;
				}
				return;
			}
			if(keyCode == KEY_NUM8 || lastGameAction == DOWN)
			{
				menuCursor = (menuCursor + 1) % yesNoItems.length;
				return;
			}
		
	}

	/**
	 * Layout from the top: the title bar, then a section bar at rowHeight + detailsGap, then a 36
	 * px picture band, then a tournament bar, then a four-row table.
	 */
	private void drawQuickGameSetup(Graphics g){
		drawMenuBackground(g);
		drawHeaderBar(g, font.texts[13], 0 , canvasWidth, 0);
		drawHeaderBar(g, font.texts[65], rowHeight + detailsGap , canvasWidth, 1);
		drawHeaderBar(g, font.texts[54 + prefs.tournamentIndex], 2 * rowHeight  + 3 * detailsGap + 36 , canvasWidth, 1);
		
		g.setColor(colorWhite);
		// A white box four text rows tall sits under the tournament bar, with a line under it and
		// a divider at two thirds of the width.
		g.fillRect(0, 3 * rowHeight  + 3 * detailsGap + 36 , canvasWidth,  4 * ImageFont.lineHeight);
		
		g.setColor(borderColor);
		g.drawLine(0, 3 * rowHeight  + 3 * detailsGap + 36 + 4 * ImageFont.lineHeight, canvasWidth, 3 * rowHeight  + 3 * detailsGap + 36 + 4 * ImageFont.lineHeight);
		
		g.drawLine(2*canvasWidth /3, 3 * rowHeight  + 3 * detailsGap + 36 , 2*canvasWidth /3, 3 * rowHeight  + 3 * detailsGap + 36 +  4 * ImageFont.lineHeight);

		
		// images[16] is a vertical strip of 36 px pictures. The clip shows one, and shifting the
		// image up by 36 * tournamentIndex picks it, so index 2 draws the image 72 px higher.
		g.setClip( canvasWidth / 2 - images[16].getWidth() / 2, 2 * detailsGap + 2 *rowHeight , images[16].getWidth(), 36);
		g.drawImage(images[16], canvasWidth / 2 - images[16].getWidth() / 2, 2 * detailsGap +  2 *rowHeight - 36 * prefs.tournamentIndex, Graphics.LEFT | Graphics.TOP);
		
		font.drawString(g, 15, 3 * rowHeight  + 3 * detailsGap + 36, font.texts[50] + " :");
		font.drawString(g, 15, 3 * rowHeight  + 3 * detailsGap + 36+ ImageFont.lineHeight , font.texts[51] + " :");
		font.drawString(g, 15, 3 * rowHeight  + 3 * detailsGap  + 36 + 2 * ImageFont.lineHeight, font.texts[52] + " :");
		font.drawString(g, 15, 3 * rowHeight  + 3 * detailsGap  + 36 + 3 * ImageFont.lineHeight, font.texts[53] + " :");
		
		// Values are right-aligned 15 px from the right edge. The first row is the fixed 6 that
		// handleQuickGameSetupKey passes to setupGame.
		font.drawString(g, canvasWidth - 15 - ImageFont.getStringWidth(6 + ""), 3 * rowHeight  + 3 * detailsGap + 36, 6 + "");
		// The remaining values come from the preference tables: blindLevels is indexed by
		// tournamentSettings[index][0], blindUpTimes by [2] and anteValues by [1].
		font.drawString(g, canvasWidth - 15 - ImageFont.getStringWidth(prefs.blindLevels[prefs.tournamentSettings[prefs.tournamentIndex][0]][0 ] + "-" + prefs.blindLevels[prefs.tournamentSettings[prefs.tournamentIndex][0]][1 ]), 3 * rowHeight  + 3 * detailsGap + 36+ ImageFont.lineHeight , prefs.blindLevels[prefs.tournamentSettings[prefs.tournamentIndex][0]][0 ] + "-" + prefs.blindLevels[prefs.tournamentSettings[prefs.tournamentIndex][0]][1 ]);
		font.drawString(g, canvasWidth - 15 - ImageFont.getStringWidth(prefs.blindUpTimes[prefs.tournamentSettings[prefs.tournamentIndex][2]] + " MIN"), 3 * rowHeight  + 3 * detailsGap  + 36 + 2 * ImageFont.lineHeight, prefs.blindUpTimes[prefs.tournamentSettings[prefs.tournamentIndex][2]] + " MIN");
		font.drawString(g, canvasWidth - 15 - ImageFont.getStringWidth(prefs.anteValues[prefs.tournamentSettings[prefs.tournamentIndex][1]] + ""), 3 * rowHeight  + 3 * detailsGap  + 36 + 3 * ImageFont.lineHeight, prefs.anteValues[prefs.tournamentSettings[prefs.tournamentIndex][1]] + "");
		
		// Side pieces placed 15 px out from each end of the tournament name.
		drawSprite(g, images[1], spriteRects[12], canvasWidth / 2 - ImageFont.getStringWidth(font.texts[54 + prefs.tournamentIndex]) / 2 - 15 - spriteRects[12][3],  2 + 2 * rowHeight  + 3 * detailsGap + 36);
		
		drawSprite(g, images[1], spriteRects[13], canvasWidth - (canvasWidth / 2 - ImageFont.getStringWidth(font.texts[54 + prefs.tournamentIndex]) / 2) + 15,  2 + 2 * rowHeight  + 3 * detailsGap + 36);
	}
	
	private void handleQuickGameSetupKey(int keyCode) {
		
			// Key 5 marks a quick game in progress, so the home menu can later offer to resume it,
			// then sets it up with setupGame(6, -1) and starts play. Left and right cycle
			// tournamentIndex through 0 to 2 with wrap-around.
			if(keyCode == KEY_NUM5 || lastGameAction == FIRE){
				prefs.quickGameInProgress = true;
				prefs.setupGame(6,-1);
				gamePaused = false;
				setState(14);
				return;
			}
			if(keyCode == KEY_NUM6 || lastGameAction == RIGHT){
				if(prefs.tournamentIndex == 2){
					prefs.tournamentIndex = 0;
				}
				else{
					prefs.tournamentIndex++;
				}
				return;
			}
			if(keyCode == KEY_NUM4 || lastGameAction == LEFT){
				if(prefs.tournamentIndex == 0)
					prefs.tournamentIndex = 2;
				else
					prefs.tournamentIndex--;
				return;
			}
			
		
	}

	/**
	 * Result screen: a 51 px frame from images[23], a rank bar, three centred lines and, in
	 * career, a buy-in bar when the buy-in is positive. canvasOffset splits the leftover height
	 * into three gaps; for height 208, rowHeight 11, a 12 px line and bottomMargin 14: (208 - 22 -
	 * 36 - 51 - 14) / 3 = 28.
	 */
	private void drawTournamentEndScreen(Graphics g){
		drawMenuBackground(g);
		drawHeaderBar(g, font.texts[83] + " " + font.texts[59] , 0 , canvasWidth, 0);
	
		canvasOffset = (canvasHeight - 2 * rowHeight  - 3 * ImageFont.lineHeight - 51 - bottomMargin) / 3;
		if(prefs.gameMode == 0){
			drawHeaderBar(g, font.texts[69 + prefs.rankIndex] + " " +  font.texts[80] , rowHeight + 2 * canvasOffset + 51, canvasWidth, 1);
		}
		else{
			// In career a rank above 6 is shown as a number, and otherwise by its label, texts[69
			// + rankIndex].
			if(prefs.rankValue > 6)
			{
				drawHeaderBar(g, font.texts[80] +" : " +prefs.rankValue , rowHeight + 2 * canvasOffset + 51, canvasWidth, 1);
			}
			else
			{
				drawHeaderBar(g, font.texts[69 + prefs.rankIndex] + " " + font.texts[80] , rowHeight + 2 * canvasOffset + 51 , canvasWidth, 1);

			}
		}
		g.setColor(colorWhite);
		g.fillRect(0, 2 * rowHeight + 51 + 2 * canvasOffset, canvasWidth, 3 * ImageFont.lineHeight);
		
		g.setColor(borderColor);	
		g.drawLine(0, 2 * rowHeight + 51 + 2 * canvasOffset + 3 * ImageFont.lineHeight, canvasWidth, 2 * rowHeight + 51 + 2 * canvasOffset + 3 * ImageFont.lineHeight);
		
		// images[23] holds 51 px frames side by side, and ranks above 3 share frame 3, so
		// rankIndex 2 shifts the strip 102 px left and rankIndex 5 shifts it 153 px. In career the
		// cut-off test uses rankFactor * rankIndex.
		g.setClip( canvasWidth / 2 - 25 , rowHeight + canvasOffset , 51, 51);
		if(prefs.gameMode == 0)
		{
			g.drawImage(images[23], canvasWidth / 2 - 25 - (prefs.rankIndex > 3 ? 51 * 3 : 51 * prefs.rankIndex), canvasOffset + rowHeight , Graphics.LEFT | Graphics.TOP);
		}
		else
		{
			g.drawImage(images[23], canvasWidth / 2 - 25 - (prefs.rankFactor * prefs.rankIndex > 3 ? 51 * 3 : 51 * prefs.rankIndex), canvasOffset + rowHeight , Graphics.LEFT | Graphics.TOP);
		}
		// The extra word texts[78] is added only when the frame chosen above was not capped at 3.
		if((prefs.rankIndex * prefs.rankFactor <= 3) && prefs.gameMode == 1 || (prefs.gameMode == 0 && prefs.rankIndex <= 3))
		{
			font.drawCenteredString(g, canvasWidth / 2, 2 * rowHeight + 2 * canvasOffset + 51, font.texts[78] + " " + font.texts[84]);
		}
		else
		{
			font.drawCenteredString(g, canvasWidth / 2, 2 * rowHeight + 2 * canvasOffset + 51, font.texts[84]);	
		}
		if(prefs.gameMode == 0)
		{
			font.drawCenteredString(g, canvasWidth / 2, 2 * rowHeight + 2 * canvasOffset + 51+ ImageFont.lineHeight, font.texts[79] + " " +font.texts[69 + prefs.rankIndex]+ " " + font.texts[80]);
			
		}
		else
		{
			font.drawCenteredString(g, canvasWidth / 2, 2 * rowHeight + 2 * canvasOffset + 51+ ImageFont.lineHeight, font.texts[79] + " " +  font.texts[80] +" : " + prefs.rankValue);
		}
		font.drawCenteredString(g, canvasWidth / 2, 2 * rowHeight + 2 * canvasOffset + 51+ 2 * ImageFont.lineHeight, font.texts[81] + " " + font.texts[59]);		
		if(prefs.gameMode == 1 && prefs.buyIn > 0 ){
			drawHeaderBar(g, font.texts[87] + " $" + prefs.buyIn, 2 * rowHeight + 2 * canvasOffset + 51 + 3 * ImageFont.lineHeight + 1, canvasWidth, 1);

		}

	}

	/**
	 * Quick games return home. Career goes to the info screen (22) when showDetails is set, and
	 * otherwise straight to the career screen.
	 */
	private void handleTournamentEndKey(int keyCode) {
		if(keyCode == KEY_NUM5 || lastGameAction  == FIRE)
		{
			if(prefs.gameMode == 0)
			{
				setState(6);
			}
			else
			{
				if(prefs.showDetails)
					setState(22);
				else
					setState(19);
					
			}
		}
	}


	/**
	 * canvasOffset centres a white box of three lines in the space between the title bar and the
	 * soft keys.
	 */
	private void drawCareerInfoScreen(Graphics g) {
		drawMenuBackground(g);
		drawHeaderBar(g, font.texts[99] , 0 , canvasWidth, 0);

		canvasOffset = (canvasHeight - rowHeight  - 3 * ImageFont.lineHeight  - bottomMargin)/ 2;
		
		g.setColor(colorWhite);
		g.fillRect(0, rowHeight + canvasOffset, canvasWidth, 3 * ImageFont.lineHeight);
		
		g.setColor(borderColor);
		g.drawLine(0, rowHeight + canvasOffset, canvasWidth, rowHeight + canvasOffset);			
		g.drawLine(0, rowHeight + canvasOffset + 3 * ImageFont.lineHeight, canvasWidth, rowHeight + canvasOffset + 3 * ImageFont.lineHeight);

		// showPromotion switches between the range notice, labelled by texts[44 + statusLevel],
		// and the status code.
		if(prefs.showPromotion){
			font.drawCenteredString(g, canvasWidth / 2, rowHeight + canvasOffset, font.texts[78]);
			font.drawCenteredString(g, canvasWidth / 2, rowHeight + canvasOffset + ImageFont.lineHeight, font.texts[102] +" "+ font.texts[103] );
			font.drawCenteredString(g, canvasWidth / 2, rowHeight + canvasOffset + 2 * ImageFont.lineHeight , font.texts[44 + prefs.statusLevel]);
		}
		else
		{
			font.drawCenteredString(g, canvasWidth / 2, rowHeight + canvasOffset , font.texts[100]);
			font.drawCenteredString(g, canvasWidth / 2, rowHeight + canvasOffset + ImageFont.lineHeight, prefs.finalScore+"");
			font.drawCenteredString(g, canvasWidth / 2, rowHeight + canvasOffset + 2 * ImageFont.lineHeight, font.texts[101]);
		}
		
	}

	private void handleCareerInfoKey(int keyCode) {
		
		if(keyCode == KEY_NUM5 || lastGameAction  == FIRE){
			if(prefs.gameMode == 0)
				setState(6);
			else
			{
				// Clearing both flags sends later passes straight to state 19 from handleTournamentEndKey
				// and back to the status text in drawCareerInfoScreen.
				setState(19);
				prefs.showPromotion = false;
				prefs.showDetails = false;
			}
			
			
		}	

	}

    // The draw methods below reuse canvasOffset as a vertical gap and recompute it on each paint.

    // Draws the 3 x 5 grid of selectable items; playerPickRow is the row, playerPickColumn the column.
    private void drawPlayerSelect(Graphics g) {
        int i;
        int j;
        drawMenuBackground(g);
        if (prefs.gameMode == 0) {
            drawHeaderBar(g, font.texts[13], 0, canvasWidth, 0);
        } else {
            drawHeaderBar(g, font.texts[49], 0, canvasWidth, 0);
        }
        // canvasOffset centres two bars and three rows of cells, each row a picture, a name line
        // and 2 px. For height 208, a 13 px bar, cellSize 30 and a 12 px line: (208 - 26 - 90 - 36
        // - 4) / 2 = 26.
        canvasOffset = (canvasHeight - (headerBarHeight * 2) - (cellSize * 3) - ImageFont.lineHeight * 3 - 4) / 2;
        drawHeaderBar(g, font.texts[64], headerBarHeight + canvasOffset, canvasWidth, 1);
        g.setColor(colorWhite);
        g.fillRect(0, headerBarHeight * 2 + canvasOffset, canvasWidth, cellSize * 3 + ImageFont.lineHeight * 3 + 6);
        // Reset on every paint so the third loop numbers the cells 0 to 14 in reading order.
        cellIndex = 0;
        for (i = 0; i < 3; i++) {
            for (j = 0; j < 5; j++) {
                // The cursor cell flashes between accentColor and highlightColor every 600 ms.
                // Other cells are gray where row and column differ in parity, giving a
                // checkerboard on white.
                if (i == playerPickRow && j == playerPickColumn) {
                    g.setColor((System.currentTimeMillis() % 1200 > 600) ? accentColor : highlightColor);
                    g.fillRect(j * canvasWidth / 5, headerBarHeight * 2 + canvasOffset
                            + i * (2 + ImageFont.lineHeight + cellSize),
                            canvasWidth / 5 + 1, 2 + ImageFont.lineHeight + cellSize);
                } else if ((i == 1 && j % 2 == 0) || (i % 2 == 0 && j % 2 == 1)) {
                    g.setColor(grayColor);
                    g.fillRect(j * canvasWidth / 5, headerBarHeight * 2 + canvasOffset
                            + i * (2 + ImageFont.lineHeight + cellSize),
                            canvasWidth / 5 + 1,
                            2 + ImageFont.lineHeight + cellSize + (i / 4) * cellSize);
                }
            }
        }
        g.setColor(borderColor);
        // Row dividers go under rows 0, 1 and 2, the last also closing the box; column dividers go
        // at each fifth of the width.
        for (i = 1; i < 4; i++) {
            g.drawLine(0, headerBarHeight * 2 + canvasOffset
                    + (i * (2 + ImageFont.lineHeight + cellSize)) - 1, canvasWidth,
                    headerBarHeight * 2 + canvasOffset
                    + (i * (2 + ImageFont.lineHeight + cellSize)) - 1);
        }
        for (j = 1; j < 5; j++) {
            g.drawLine(j * canvasWidth / 5, headerBarHeight * 2 + canvasOffset,
                    j * canvasWidth / 5,
                    cellSize * 3 + ImageFont.lineHeight * 3 + 6
                    + headerBarHeight * 2 + canvasOffset
                    - 1);
        }
        for (i = 0; i < 3; i++) {
            for (j = 0; j < 5; j++) {

                // Each cell is clipped to one cellSize square centred in its column. The frame
                // image images[21] is drawn unshifted, so its first frame shows, and then the
                // avatar is picked from the six-wide sheet.
                g.setClip((j * canvasWidth / 5) + (canvasWidth / 5 - cellSize) / 2,
                        headerBarHeight * 2 + canvasOffset + i * (2 + ImageFont.lineHeight + cellSize) + 1,
                        cellSize, cellSize);
                g.drawImage(images[21], (j * canvasWidth / 5) + (canvasWidth / 5 - cellSize) / 2, headerBarHeight * 2 + canvasOffset + i * (2 + ImageFont.lineHeight + cellSize) + 1, Graphics.TOP | Graphics.LEFT);
                // Item icons are laid out six per row in the sprite sheet
                g.drawImage(images[12], (j * canvasWidth / 5) + (canvasWidth / 5 - cellSize) / 2 - (cellIndex % 6) * (cellSize), headerBarHeight * 2 + canvasOffset + i * (2 + ImageFont.lineHeight + cellSize) + 1 - (cellIndex / 6) * (cellSize), Graphics.TOP | Graphics.LEFT);
                // The name is centred in the column, under the picture.
                font.drawCenteredString(g, (j * canvasWidth / 5 + canvasWidth / 10), headerBarHeight * 2 + canvasOffset
                        + i * (2 + ImageFont.lineHeight + cellSize) + 2 + cellSize, prefs.avatarNames[cellIndex]);

                cellIndex++;
            }
        }
    }

    private void handlePlayerSelectKey(int keyCode) {
        // Either the keypad digits or the navigation keys work.
        if (keyCode == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            if (prefs.gameMode == 0) {
                // Row times 5 plus column gives 0..14, the same order in which drawPlayerSelect numbers
                // the cells, so the chosen item is the one drawn under the cursor.
                prefs.quickGameAvatar = playerPickRow * 5 + (playerPickColumn);
                setState(13);
            } else {
                prefs.campaignAvatar = playerPickRow * 5 + (playerPickColumn);
                // A career pick is passed through applySelection(false) before the career screen
                // opens.
                prefs.applySelection(false);
                setState(19);
            }
            return;
        }
        if (keyCode == Canvas.KEY_NUM6 || lastGameAction == Canvas.RIGHT) {
            if (playerPickColumn == 4) {
                playerPickColumn = 0;
            } else {
                playerPickColumn++;
            }
            return;
        }
        if (keyCode == Canvas.KEY_NUM4 || lastGameAction == Canvas.LEFT) {
            if (playerPickColumn == 0) {
                playerPickColumn = 4;
            } else {
                playerPickColumn--;
            }
            return;
        }
        if (keyCode == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP) {
            playerPickRow = (playerPickRow == 0) ? 2 : playerPickRow - 1;
            return;
        }
        if (keyCode == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN) {
            playerPickRow = (playerPickRow == 2) ? 0 : playerPickRow + 1;
        }
    }

    /**
     * Career hub: a profile box with avatar and four lines, a stats button, a bar, and three
     * category columns, each with an image strip, a label and a played / total count. canvasOffset
     * spreads the leftover height over four gaps; height 208, rowHeight 11, a 12 px line,
     * bottomMargin 14 and a 30 px strip give (208 - 72 - 33 - 14 - 30 - 10) / 4 = 12.
     */
    private void drawCareerScreen(Graphics g) {
        drawMenuBackground(g);
        drawHeaderBar(g, font.texts[49], 0, canvasWidth, 0);

        canvasOffset = (canvasHeight - 6 * ImageFont.lineHeight - 3 * rowHeight - bottomMargin - continentCellHeight - 6 - 4) / 4;
        // Fill colors first
        g.setColor(grayColor);
        g.fillRect(0, 1 + canvasOffset + rowHeight, canvasWidth, 4 * ImageFont.lineHeight);
        g.fillRect(0, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + continentCellHeight + 6 + 3, canvasWidth, ImageFont.lineHeight);
        g.setColor(continentBandColor);
        g.fillRect(0, 2 + 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight, canvasWidth, 6 + continentCellHeight);
        g.setColor(colorWhite);
        g.fillRect(8 + cellSize, 1 + canvasOffset + rowHeight + ImageFont.lineHeight, canvasWidth, ImageFont.lineHeight);
        g.fillRect(8 + cellSize, 1 + canvasOffset + rowHeight + 3 * ImageFont.lineHeight, canvasWidth, ImageFont.lineHeight);
        g.fillRect(0, 3 * rowHeight + 3 * canvasOffset + 5 * ImageFont.lineHeight + 6 + continentCellHeight + 3, canvasWidth, ImageFont.lineHeight);
        // Draw the selection rectangle
        g.setColor((System.currentTimeMillis() % 1200 > 600) ? accentColor : 0);
        // With cursorIndex 0 a double outline, one pixel apart, frames the stats button; otherwise
        // the chosen column's image band is filled.
        if (cursorIndex == 0) {
            g.drawRect(-1 + (canvasWidth - ImageFont.getStringWidth(font.texts[30]) - 20) / 2, rowHeight + 4 * ImageFont.lineHeight + 2 + 2 * canvasOffset - 1, (ImageFont.getStringWidth(font.texts[30])) + 21, rowHeight + 3);
            g.drawRect((canvasWidth - ImageFont.getStringWidth(font.texts[30]) - 20) / 2, rowHeight + 4 * ImageFont.lineHeight + 2 + 2 * canvasOffset - 2, ImageFont.getStringWidth(font.texts[30]) + 19, rowHeight + 5);
        } else {
            // The fill starts at cursorIndex - 1 + (cursorIndex - 1) * width / 3, which on a 176
            // px screen gives 0, 59 and 119 for cursors 1 to 3.
            g.fillRect(cursorIndex - 1 + (cursorIndex - 1) * canvasWidth / 3, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + 2, canvasWidth / 3 + 1, 6 + continentCellHeight);
        }
        // The label and count rows of the chosen column get their own colours. With cursorIndex 0
        // the start works out to -59 on a 176 px screen, so both fills end at x 0 and fall off the
        // left edge.
        g.setColor(hubSelectedLabelColor);
        g.fillRect(cursorIndex - 1 + (cursorIndex - 1) * canvasWidth / 3, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + 3 + 6 + continentCellHeight, canvasWidth / 3 + 1, ImageFont.lineHeight);
        g.setColor(hubSelectedCountColor);
        g.fillRect(cursorIndex - 1 + (cursorIndex - 1) * canvasWidth / 3, 3 * rowHeight + 3 * canvasOffset + 5 * ImageFont.lineHeight + 3 + 6 + continentCellHeight, canvasWidth / 3 + 1,
                ImageFont.lineHeight);
        // Draw horizontal lines
        g.setColor(borderColor);
        g.drawLine(0, rowHeight + canvasOffset, canvasWidth, rowHeight + canvasOffset);
        g.drawLine(0, canvasOffset + rowHeight + 1 + 4 * ImageFont.lineHeight, canvasWidth, canvasOffset + rowHeight + 1 + 4 * ImageFont.lineHeight);
        g.drawLine(0, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + continentCellHeight + 6 + 2, canvasWidth, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + continentCellHeight + 6 + 2);
        g.drawLine(0, 3 * rowHeight + 3 * canvasOffset + 6 * ImageFont.lineHeight + continentCellHeight + 6 + 3, canvasWidth, 3 * rowHeight + 3 * canvasOffset + 6 * ImageFont.lineHeight + continentCellHeight + 6 + 3);
        // Draw vertical lines
        g.drawLine(0, rowHeight + canvasOffset, 0, rowHeight + canvasOffset + 1 + 4 * ImageFont.lineHeight);
        g.drawLine(7 + cellSize, rowHeight + canvasOffset, 7 + cellSize, rowHeight + canvasOffset + 1 + 4 * ImageFont.lineHeight);
        g.drawLine(canvasWidth - 1, rowHeight + canvasOffset, canvasWidth - 1, rowHeight + canvasOffset + 1 + 4 * ImageFont.lineHeight);

        g.drawLine(0, 2 * rowHeight + 3 * canvasOffset + 2 + 4 * ImageFont.lineHeight, 0, 3 * rowHeight + 3 * canvasOffset + 3 + 6 * ImageFont.lineHeight + continentCellHeight + 6);
        g.drawLine(canvasWidth / 3, 3 * rowHeight + 3 * canvasOffset + 2 + 4 * ImageFont.lineHeight, canvasWidth / 3, 3 * rowHeight + 3 * canvasOffset + 3 + 6 * ImageFont.lineHeight + continentCellHeight + 6);
        g.drawLine(2 * canvasWidth / 3 + 1, 3 * rowHeight + 3 * canvasOffset + 2 + 4 * ImageFont.lineHeight, 2 * canvasWidth / 3 + 1, 3 * rowHeight + 3 * canvasOffset + 3 + 6 * ImageFont.lineHeight + continentCellHeight + 6);
        g.drawLine(canvasWidth - 1, 2 * rowHeight + 3 * canvasOffset + 2 + 4 * ImageFont.lineHeight, canvasWidth - 1, 3 * rowHeight + 3 * canvasOffset + 3 + 6 * ImageFont.lineHeight + continentCellHeight + 6);

        drawHeaderBar(g, font.texts[30], rowHeight + 4 * ImageFont.lineHeight + 2 + 2 * canvasOffset, ImageFont.getStringWidth(font.texts[30]) + 20, 0);
        drawHeaderBar(g, font.texts[31], 2 * rowHeight + 4 * ImageFont.lineHeight + 2 + 3 * canvasOffset, canvasWidth, 0);

        // Profile lines: the chosen avatar's name, the status label texts[44 + statusLevel], the
        // world rank and the money.
        font.drawString(g, 11 + cellSize, rowHeight + canvasOffset + 1, font.texts[32] + " : " + prefs.avatarNames[prefs.campaignAvatar]);
        font.drawString(g, 11 + cellSize, rowHeight + canvasOffset + 1 + ImageFont.lineHeight, font.texts[33] + " : " + font.texts[44 + prefs.statusLevel]);
        font.drawString(g, 11 + cellSize, rowHeight + canvasOffset + 1 + ImageFont.lineHeight * 2, font.texts[63] + " " + prefs.worldRank);
        font.drawString(g, 11 + cellSize, rowHeight + canvasOffset + 1 + ImageFont.lineHeight * 3, font.texts[62] + " : $ " + prefs.money);

        font.drawCenteredString(g, canvasWidth / 6, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + 3 + continentCellHeight + 6, font.texts[34]);
        font.drawCenteredString(g, 3 * canvasWidth / 6 + 1, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + 3 + continentCellHeight + 6, font.texts[35]);
        font.drawCenteredString(g, 5 * canvasWidth / 6 + 1 + 1, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + 3 + continentCellHeight + 6, font.texts[36]);

        // The columns show categories 2, 0 and 1 from left to right, the same mapping
        // handleCareerKey uses.
        font.drawCenteredString(g, canvasWidth / 6, 3 * rowHeight + 3 * canvasOffset + 5 * ImageFont.lineHeight + continentCellHeight + 3 + 6, prefs.placesPlayed[2] + " / " + prefs.placesPerContinent[2]);
        font.drawCenteredString(g, 3 * canvasWidth / 6 + 1, 3 * rowHeight + 3 * canvasOffset + 5 * ImageFont.lineHeight + continentCellHeight + 3 + 6, prefs.placesPlayed[0] + " / " + prefs.placesPerContinent[0]);
        font.drawCenteredString(g, 5 * canvasWidth / 6 + 1 + 1, 3 * rowHeight + 3 * canvasOffset + 5 * ImageFont.lineHeight + continentCellHeight + 3 + 6, prefs.placesPlayed[1] + " / " + prefs.placesPerContinent[1]);
        g.setClip(0, 0, canvasWidth, canvasHeight);
        // Draw boxes around the three category images
        g.drawRect(-1 + (canvasWidth / 3 - continentImageWidth) / 2, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + 1 + 3, continentImageWidth + 1, continentCellHeight + 1);
        g.drawRect(-1 + canvasWidth / 3 + (canvasWidth / 3 - continentImageWidth) / 2 + 1, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + 1 + 3, continentImageWidth + 1, continentCellHeight + 1);
        g.drawRect(2 * canvasWidth / 3 + (canvasWidth / 3 - continentImageWidth) / 2 + 1, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + 1 + 3, continentImageWidth + 1, continentCellHeight + 1);

        g.setClip(4, rowHeight + canvasOffset + 1 + (4 * ImageFont.lineHeight - cellSize) / 2, cellSize, cellSize);
        g.drawImage(images[21], 4, rowHeight + canvasOffset + 1 + (4 * ImageFont.lineHeight - cellSize) / 2, Graphics.TOP | Graphics.LEFT);
        g.drawImage(images[12], 4 - (prefs.campaignAvatar % 6) * cellSize, rowHeight + canvasOffset + 1 + (4 * ImageFont.lineHeight - cellSize) / 2 - (prefs.campaignAvatar / 6) * cellSize, Graphics.TOP | Graphics.LEFT);
        // Each category shows a different horizontal strip of the same image
        g.setClip((canvasWidth / 3 - continentImageWidth) / 2, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + 2 + 3, continentImageWidth, continentCellHeight);
        // The left, middle and right columns show strips 0, 2 and 1 of the category picture, each
        // drawn that many strip heights higher inside a one-strip clip.
        g.drawImage(images[18], (canvasWidth / 3 - continentImageWidth) / 2, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + 2 + 3, Graphics.TOP | Graphics.LEFT);
        g.setClip(canvasWidth / 3 + 1 + (canvasWidth / 3 - continentImageWidth) / 2, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + 2 + 3, continentImageWidth, continentCellHeight);
        g.drawImage(images[18], canvasWidth / 3 + 1 + (canvasWidth / 3 - continentImageWidth) / 2, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + 2 + 3 - continentCellHeight * 2, Graphics.TOP | Graphics.LEFT);
        g.setClip(2 * canvasWidth / 3 + 2 + (canvasWidth / 3 - continentImageWidth) / 2, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + 2 + 3, continentImageWidth, continentCellHeight);
        g.drawImage(images[18], 2 * canvasWidth / 3 + 2 + (canvasWidth / 3 - continentImageWidth) / 2, 3 * rowHeight + 3 * canvasOffset + 4 * ImageFont.lineHeight + 2 + 3 - continentCellHeight, Graphics.TOP | Graphics.LEFT);
    }

    private void handleCareerKey(int keyCode) {
        if (keyCode == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            if (cursorIndex == 0) {
                // The stats button opens the summary page, which stays locked because
                // statsReturnScreen is 19.
                cellIndex = 3;
                statsReturnScreen = 19;
                setState(11);
                return;
            }
            // Columns map to categories as left 2, middle 0, right 1, matching the labels and
            // counts that drawCareerScreen shows in each column.
            switch (cursorIndex) {
                case 1:
                    prefs.mapIndex = 2;
                    break;
                case 2:
                    prefs.mapIndex = 0;
                    break;
                case 3:
                    prefs.mapIndex = 1;
                    break;
                default:
                    break;
            }
            // Categories are laid end to end in the order 0, 1, 2, and the target is the midpoint
            // of the chosen one's range. For example, with placesPerContinent {10, 6, 8}, category 2
            // gives 8/2 + 10 + 6 = 20 and category 1 gives 6/2 + 10 = 13.
            prefs.selected = prefs.placesPerContinent[prefs.mapIndex] / 2;
            if (prefs.mapIndex >= 1) {
                prefs.selected = prefs.selected + prefs.placesPerContinent[0];
            }
            if (prefs.mapIndex == 2) {
                prefs.selected = prefs.selected + prefs.placesPerContinent[1];
            }
            setState(17);
            return;
        }
        if (keyCode == Canvas.KEY_NUM6 || lastGameAction == Canvas.RIGHT) {
            if (cursorIndex == 3) {
                cursorIndex = 0;
            } else {
                cursorIndex++;
            }
            return;
        }
        if (keyCode == Canvas.KEY_NUM4 || lastGameAction == Canvas.LEFT) {
            if (cursorIndex == 0) {
                cursorIndex = 3;
            } else {
                cursorIndex--;
            }
            return;
        }
        // Up and down toggle between the stats button and the middle column (2).
        if (keyCode == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP || keyCode == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN) {
            if (cursorIndex == 0) {
                cursorIndex = 2;
            } else {
                cursorIndex = 0;
            }
        }
    }

    /**
     * Tiles images[30] over the whole screen. The loops run while (i - 1) * size stays within the
     * dimension, so they go one column and one row further than needed: a 40 px tile across 176 px
     * gives tiles at 0 to 200. Then come the four corner pieces (28 top-left, 26 top-right, 25
     * bottom-left, 27 bottom-right, all placed using images[27]'s size) and the two halves of
     * images[29].
     */
    public final void drawTableBackground(Graphics g) {
        g.setClip(0, 0, canvasWidth, canvasHeight);
        for (int i = 0; (i - 1) * images[30].getWidth() <= canvasWidth; i++) {
            for (int j = 0; (j - 1) * images[30].getHeight() <= canvasHeight; j++) {
                g.drawImage(images[30], (i * images[30].getWidth()), (j * images[30].getHeight()), Graphics.TOP | Graphics.LEFT);
            }
        }
        g.drawImage(images[27], canvasWidth - images[27].getWidth(), canvasHeight - images[27].getHeight() - bottomMargin, Graphics.TOP | Graphics.LEFT);
        g.drawImage(images[28], 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(images[25], 0, canvasHeight - images[27].getHeight() - bottomMargin, Graphics.TOP | Graphics.LEFT);
        g.drawImage(images[26], canvasWidth - images[27].getWidth(), 0, Graphics.TOP | Graphics.LEFT);
        // The upper half of images[29] goes at the top centre, through a half-height clip.
        g.setClip(canvasWidth / 2 - images[29].getWidth() / 2, 0, images[29].getWidth(), images[29].getHeight() / 2);
        g.drawImage(images[29], canvasWidth / 2 - images[29].getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
        // Shows only the lower half of images[29] by drawing it a full height up inside a
        // half-height clip just above bottomMargin. The top of the screen shows the upper half.
        g.setClip(canvasWidth / 2 - images[29].getWidth() / 2, canvasHeight - bottomMargin - images[29].getHeight() / 2, images[29].getWidth(), images[29].getHeight() / 2);
        g.drawImage(images[29], canvasWidth / 2 - images[29].getWidth() / 2, canvasHeight - bottomMargin - images[29].getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Shows the left two thirds of images[3] at tableX and the right two thirds ending at
     * canvasWidth - tableX, so the image's middle third appears in both halves. For a 120 px image
     * on a 176 px screen the left part covers 8 to 88 and the right part 88 to 168.
     */
    public final void drawTable(Graphics g) {
        g.setClip(tableX, tableY, images[3].getWidth() * 2 / 3, images[3].getHeight());
        g.drawImage(images[3], tableX, tableY, Graphics.TOP | Graphics.LEFT);
        g.setClip(canvasWidth - tableX - images[3].getWidth() * 2 / 3, tableY, images[3].getWidth() * 2 / 3, images[3].getHeight());
        g.drawImage(images[3], canvasWidth - tableX - images[3].getWidth(), tableY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * For each occupied seat: its name, a panel frame with the chip count or an action label, and
     * on tall screens its avatar, frame and dealer chip. The name switch has no case for seat 4,
     * so no name is drawn for that seat.
     */
    public final void drawPlayers(Graphics g) {
        for (int i = 0; i < 6; i++) {
            if (prefs.players[i] != null) {
                // Chip count as "$" plus digits, for example "$1500".
                scoreText = new StringBuffer().append("$").append(prefs.players[i].chips).toString();
                // Seats in a special state, or all-in with no chips left, show their action label instead
                if (prefs.actionDisplay[i] != 0 && prefs.actionDisplay[i] != 4 || prefs.players[i].allIn && prefs.players[i].chips == 0) {
                    scoreText = prefs.players[i].actionLabel;
                }
                switch (i) {
                    case 0:
                        font.drawString(g, cellSize, panelY[i] - ImageFont.lineHeight + 2, prefs.players[i].name);
                        break;
                    case 1:
                        font.drawString(g, canvasWidth / 2 - panelWidth / 2 + cellSize, panelY[i] - ImageFont.lineHeight + 2, prefs.players[i].name);
                        break;
                    case 2:
                        font.drawString(g, canvasWidth - cellSize - ImageFont.getStringWidth(prefs.players[i].name), panelY[i] - ImageFont.lineHeight + 2, prefs.players[i].name);
                        break;
                    case 3:
                        // On tall screens seat 3's name sits just inside the bottom of its panel,
                        // right-aligned against the avatar column. Short screens put it 9 px above
                        // the panel, flush with the right edge.
                        if ((canvasHeight - bottomMargin - 9) >= 172) {
                            font.drawString(g, canvasWidth - cellSize - ImageFont.getStringWidth(prefs.players[i].name), (-2 + panelY[i]) + panelHeight, prefs.players[i].name);
                            break;
                        } else {
                            font.drawString(g, canvasWidth - ImageFont.getStringWidth(prefs.players[i].name), panelY[i] - 7 - 2, prefs.players[i].name);
                            break;
                        }
                    case 5:
                        if ((canvasHeight - bottomMargin - 9) >= 172) {
                            font.drawString(g, cellSize, (-2 + panelY[i]) + panelHeight, prefs.players[i].name);
                            break;
                        } else {
                            font.drawString(g, 1, (-2 + panelY[i]) + panelHeight, prefs.players[i].name);
                            break;
                        }
                }
                g.setClip(panelX[i], panelY[i], panelWidth, panelHeight);
                // images[4] is a vertical strip of panel frames, each panelHeight tall. The clip
                // set just above shows one frame, and shifting the image up by panelHeight *
                // actionDisplay picks it, e.g. state 2 shifts it up 2 * panelHeight.
                g.drawImage(images[4], panelX[i], panelY[i] - (panelHeight * prefs.actionDisplay[i]), 20);
                // The chip text or label is centred on the panel's top edge.
                font.drawCenteredString(g, panelX[i] + (panelWidth / 2), panelY[i], scoreText);
                // Avatars are only drawn on screens tall enough for them
                if ((canvasHeight - bottomMargin - 9) >= 172 && images[12] != null) {
                    // One cellSize square clip at the avatar position. The frame image images[21]
                    // is shifted left by cellSize * actionDisplay, so the frame column follows the
                    // same code that picks the panel frame.
                    g.setClip(avatarX[i], avatarY[i], cellSize, cellSize);
                    if ((prefs.gameStep == 4 || prefs.gameStep == 6 || prefs.gameStep == 8 || prefs.gameStep == 10) && prefs.currentPlayer == i && actionPending) {
                        // During game states 4, 6, 8 and 10, the current player's frame column is
                        // also shifted down by avatarBlinkPhase rows while actionPending is set.
                        g.drawImage(images[21], avatarX[i] - (cellSize * prefs.actionDisplay[i]), avatarY[i] - (cellSize * avatarBlinkPhase), 20);
                    } else {
                        g.drawImage(images[21], avatarX[i] - (cellSize * prefs.actionDisplay[i]), avatarY[i], 20);
                    }
                    // The avatar sheet is six columns wide, so avatar 8 is column 2, row 1, and
                    // the image is shifted left and up by those multiples of cellSize.
                    g.drawImage(images[12], avatarX[i] - (cellSize * (prefs.players[i].avatar % 6)), avatarY[i] - (cellSize * (prefs.players[i].avatar / 6)), 20);
                    // The dealer chip is a 12 x 10 window on the right end of images[7], placed
                    // beside the avatar: on its right for seats 0, 1 and 5, on its left for seats
                    // 2 and 3, at the top for upper seats and the bottom for lower ones. Seat 4
                    // has no case here.
                    if (prefs.players[i].dealer) {
                        switch (i) {
                            case 0:
                                g.setClip(avatarX[0] + cellSize, avatarY[0], 12, 10);
                                g.drawImage(images[7], ((avatarX[0] + cellSize) - images[7].getWidth()) + 12, avatarY[0], 20);
                                break;
                            case 1:
                                g.setClip(avatarX[1] + cellSize, avatarY[1], 12, 10);
                                g.drawImage(images[7], ((avatarX[1] + cellSize) - images[7].getWidth()) + 12, avatarY[1], 20);
                                break;
                            case 2:
                                g.setClip(avatarX[2] - 12, avatarY[2], 12, 10);
                                g.drawImage(images[7], avatarX[2] - images[7].getWidth(), avatarY[2], 20);
                                break;
                            case 3:
                                g.setClip(avatarX[3] - 12, (avatarY[3] + cellSize) - 10, 12, 10);
                                g.drawImage(images[7], avatarX[3] - images[7].getWidth(), (avatarY[3] + cellSize) - 10, 20);
                                break;
                            case 5:
                                g.setClip(avatarX[5] + cellSize, (avatarY[5] + cellSize) - 10, 12, 10);
                                g.drawImage(images[7], ((avatarX[5] + cellSize) - images[7].getWidth()) + 12, (avatarY[5] + cellSize) - 10, 20);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one card at (x, y): size 1 is 22 x 18 and any other size 22 x 37. frame picks a 22 px
     * column of images[8], and only frame 0 gets the rank and suit overlays. card holds the suit
     * as card / 13 and the rank as card % 13.
     */
    public final void drawCard(Graphics g, int card, int x, int y, int frame, int size) {
        int spriteH;
        int spriteW;
        if (size == 1) {
            spriteW = 22;
            spriteH = 18;
        } else {
            spriteW = 22;
            spriteH = 37;
        }
        g.setClip(x, y, spriteW, spriteH);
        g.drawImage(images[8], x - (spriteW * frame), y, 20);
        if (frame == 0) {
            // Rank glyph: column by card % 13, row by colour
            g.setClip(x + 2 + 1, y + 6, 5, 7);
            // (card / 13) % 3 is 0 for suits 0 and 3, which use the first row of images[9] and
            // images[11]; suits 1 and 2 use the second row, 7 and 17 px lower. Card 27 is suit 2,
            // rank 1, so its rank glyph comes from the second row, 5 px in.
            if ((card / 13) % 3 == 0) {
                g.drawImage(images[9], ((x + 2) - ((card % 13) * 5)) + 1, y + 6, 20);
                if (size != 1) {
                    // At the larger size a 16x17 picture from images[11] is added below the rank.
                    g.setClip(x + 2 + 1, y + 6 + 7, 16, 17);
                    g.drawImage(images[11], (x + 2) - ((card % 13) * 17), y + 6 + 7, 20);
                }
            } else {
                g.drawImage(images[9], ((x + 2) - ((card % 13) * 5)) + 1, (y + 6) - 7, 20);
                if (size != 1) {
                    g.setClip(x + 2 + 1, y + 6 + 7, 16, 17);
                    g.drawImage(images[11], (x + 2) - ((card % 13) * 17), ((y + 6) + 7) - 17, 20);
                }
            }
            // Suit glyph
            g.setClip(x + 2 + 5 + 2, y + 6, 7, 7);
            // The suit glyph column is card / 13, at 7 px per column, so card 27 shifts images[10]
            // 14 px left.
            g.drawImage(images[10], ((x + 2 + 5) + 2) - (card / 13) * 7, y + 6, 20);
        }
    }

    /**
     * For each seat, each dealt card (not -1) is drawn face up beside the panel while cards are
     * shown or at step 11, except at step 13. Otherwise the other seats show a 10 x 15 back from
     * images[6] at the moving position, and seat 4 shows its own cards face up at the small size.
     * Face-up cards go under the top panels and 37 px above the bottom ones, the second card 22 px
     * right of the first.
     */
    public final void drawHoleCards(Graphics g) {
        for (int i = 0; i < 6; i++) {
            if (prefs.players[i] != null) {
                if (prefs.players[i].firstCard != -1) {
                    // Cards are shown face up once revealed, except in game state 13
                    if ((prefs.showCards || prefs.gameStep == 11) && prefs.gameStep != 13) {
                        if (i < 3) {
                            drawCard(g, prefs.players[i].firstCard, panelX[i], panelY[i] + panelHeight, 0, 0);
                        } else {
                            drawCard(g, prefs.players[i].firstCard, panelX[i], panelY[i] - 37, 0, 0);
                        }
                    } else if (i != 4) {
                        g.setClip(firstCardX[i], firstCardY[i], 10, 15);
                        g.drawImage(images[6], firstCardX[i], firstCardY[i], 20);
                    } else {
                        drawCard(g, prefs.players[4].firstCard, firstCardX[4], firstCardY[4], 0, 1);
                    }
                }
                if (prefs.players[i].secondCard != -1) {
                    if ((prefs.showCards || prefs.gameStep == 11) && prefs.gameStep != 13) {
                        if (i < 3) {
                            drawCard(g, prefs.players[i].secondCard, panelX[i] + 22, panelY[i] + panelHeight, 0, 0);
                        } else {
                            drawCard(g, prefs.players[i].secondCard, panelX[i] + 22, panelY[i] - 37, 0, 0);
                        }
                    } else if (i != 4) {
                        g.setClip(secondCardX[i], secondCardY[i], 10, 15);
                        g.drawImage(images[6], secondCardX[i], secondCardY[i], 20);
                    } else {
                        drawCard(g, prefs.players[4].secondCard, secondCardX[4], secondCardY[4], 0, 1);
                    }
                }
            }
        }
    }

    public final void drawBetChips(Graphics g) {
        // Outside collection, each seat's bet shows a chip at its bet mark with the amount beside
        // it. While collecting and roundBets is positive, only chips are drawn, at slidingChipX
        // with slidingChipY as the y coordinate.
        if (!prefs.chipsSliding) {
            for (int i = 0; i < 6; i++) {
                if (prefs.players[i] != null && prefs.playerBets[i] != 0) {
                    g.setClip(betChipX[i], betChipY[i], 13, 10);
                    g.drawImage(images[7], betChipX[i], betChipY[i], 20);
                    // Top seats' amounts are right-aligned to the chip's right end and drawn under
                    // it. Bottom seats' amounts start at the chip's left end, 9 px above it.
                    if (i < 3) {
                        drawChipAmount(g, betChipX[i] + 13, betChipY[i] + 10, prefs.playerBets[i], 2, 0);
                    } else {
                        drawChipAmount(g, betChipX[i], betChipY[i] - 9, prefs.playerBets[i], 0, 0);
                    }
                }
            }
        } else if (prefs.roundBets > 0) {
            for (int i = 0; i < 6; i++) {
                if (prefs.players[i] != null && prefs.playerBets[i] != 0) {
                    g.setClip(slidingChipX[i], slidingChipY[i], 13, 10);
                    g.drawImage(images[7], slidingChipX[i], slidingChipY[i], 20);
                }
            }
        }
    }

    /**
     * Draws each dealt slot (value 0 or more) at its moving x, 18 px above the table's middle so
     * the 37 px card is centred, using the frame held in boardCardFrames. The animate methods move
     * that frame on to 0 once the card lands.
     */
    public final void drawBoardCards(Graphics g) {
        for (int i = 0; i < 5; i++) {
            if (prefs.boardCards[i] >= 0) {
                drawCard(g, prefs.boardCards[i], boardCardX[i], tableY + tableHeight / 2 - 18, prefs.boardCardFrames[i], 0);
            }
        }
    }

    /**
     * Three overlapping chips make a stack. It is drawn at the moving payout position while
     * payoutAnimating is set, and at the pot while the pot is positive and either no payout is
     * moving or bonusTimer is 0. The pot amount goes under a label 25 px left of the stack.
     */
    public final void drawPotIndicators(Graphics g) {
        if (prefs.payoutAnimating) {
            g.setClip(payoutChipX, payoutChipY, 13, 10);
            g.drawImage(images[7], payoutChipX, payoutChipY, 20);
            g.setClip(payoutChipX + 5, payoutChipY, 13, 10);
            g.drawImage(images[7], payoutChipX + 5, payoutChipY, 20);
            g.setClip(payoutChipX + 3, payoutChipY + 4, 13, 10);
            g.drawImage(images[7], payoutChipX + 3, payoutChipY + 4, 20);
        }
        if (prefs.pot > 0 && (!prefs.payoutAnimating || prefs.bonusTimer == 0)) {
            g.setClip(potX, potY, 13, 10);
            g.drawImage(images[7], potX, potY, 20);
            g.setClip(potX + 5, potY, 13, 10);
            g.drawImage(images[7], potX + 5, potY, 20);
            g.setClip(potX + 3, potY + 4, 13, 10);
            g.drawImage(images[7], potX + 3, potY + 4, 20);
            font.drawString(g, potX - 25, tableY + tableHeight / 2 - ImageFont.lineHeight, "POT :");
            drawChipAmount(g, potX - 25, tableY + tableHeight / 2, prefs.pot, 0, 0);
        }
    }

    public final void drawTournamentInfo(Graphics g) {
        // Five header rows are centred vertically. Rows 0, 1, 3 and 4 are used and row 2 is left
        // blank, e.g. height 208, rowHeight 20 and no margin start at (208 - 100) / 2 = 54.
        drawHeaderBar(g, new StringBuffer().append(font.texts[93]).append(" : ").append(prefs.stake * prefs.stakeMultiplier).toString(), (canvasHeight - (rowHeight * 5) - bottomMargin) / 2, canvasWidth, 1);
        // The second row divides buyIn times a payout rate by the same stake product shown on the
        // first row; buyIn 500, rate 3 and a product of 100 show 15.
        drawHeaderBar(g, new StringBuffer().append(font.texts[94]).append(" : ").append((prefs.buyIn * prefs.payoutRates[prefs.tableConfigs[prefs.tableIndex][3]]) / (prefs.stake * prefs.stakeMultiplier)).toString(), ((canvasHeight - (rowHeight * 5)) - bottomMargin) / 2 + rowHeight, canvasWidth, 1);
        drawHeaderBar(g, new StringBuffer().append(font.texts[51]).append(" : ").append(prefs.blindLevels[prefs.blindLevel + prefs.tableConfigs[prefs.tableIndex][1]][0]).append("-").append(prefs.blindLevels[prefs.blindLevel + prefs.tableConfigs[prefs.tableIndex][1]][1]).toString(), ((canvasHeight - (rowHeight * 5)) - bottomMargin) / 2 + 3 * rowHeight, canvasWidth, 1);
        // The last row shows the whole minutes left in the level, so 150 s shows as 2, followed by
        // the next level's blinds, one entry further on in blindLevels.
        drawHeaderBar(g, new StringBuffer().append(font.texts[95]).append(" ").append(prefs.levelSeconds / 60).append(" MIN ").append(prefs.blindLevels[prefs.blindLevel + prefs.tableConfigs[prefs.tableIndex][1] + 1][0]).append("-").append(prefs.blindLevels[prefs.blindLevel + prefs.tableConfigs[prefs.tableIndex][1] + 1][1]).toString(), ((canvasHeight - (rowHeight * 5)) - bottomMargin) / 2 + 4 * rowHeight, canvasWidth, 1);
    }

    /**
     * The marker position depends on the seat. Seats 0 to 2 use secondCardTargetX and secondCardTargetY, seat 4
     * uses its bet mark, and seats 3 and 5 use firstCardTargetX and firstCardTargetY. The 11x11 clip
     * with the image shifted 13 px left shows the sprite's second frame.
     */
    public final void drawDealerButton(Graphics g) {
        if (prefs.dealerSeat < 3) {
            g.setClip((secondCardTargetX[prefs.dealerSeat] + 10) + 1, secondCardTargetY[prefs.dealerSeat], 11, 11);
            g.drawImage(images[7], (secondCardTargetX[prefs.dealerSeat] + 10) + 1 - 13, secondCardTargetY[prefs.dealerSeat], 20);
        } else if (prefs.dealerSeat == 4) {
            g.setClip((betChipX[prefs.dealerSeat] + 22) - 1, betChipY[prefs.dealerSeat], 11, 11);
            g.drawImage(images[7], (betChipX[prefs.dealerSeat] + 22) - 1 - 13, betChipY[prefs.dealerSeat], 20);
        } else {
            g.setClip((firstCardTargetX[prefs.dealerSeat] - 11) - 1, firstCardTargetY[prefs.dealerSeat] + 7, 11, 11);
            g.drawImage(images[7], (firstCardTargetX[prefs.dealerSeat] - 11) - 1 - 13, firstCardTargetY[prefs.dealerSeat] + 7, 20);
        }
    }

    /**
     * Draws the hero's buttons in a row at tableAreaHeight + 2 * rowGap. With the raise panel open
     * it shows a label, four cells (amount, all in, texts[98], OK) and optionally the keypad;
     * otherwise it shows three buttons whose captions depend on the hero's chips and the current
     * bet. images[31] is read as cells half its width and a sixth of its height.
     */
    public final void drawBettingPanel(Graphics g) {
        if (this.raisePanelOpen) {
            // Centres the label plus one and a half image widths plus the 15 px OK cell; a 60 px
            // image, a 30 px label and width 176 give (176 - 90 - 15 - 30) / 2 = 20.
            this.canvasOffset = (this.canvasWidth - 3 * this.images[31].getWidth() / 2 - 15 - ImageFont.getStringWidth(this.font.texts[97])) / 2;
            // focusRowShift and cellIndex are reused here as per-cell scratch values (row shift and
            // blink column), not as amounts.
            this.cellIndex = 0;
            this.focusRowShift = 0;
            for (int i = 0; i < 4; ++i) {
                if (this.actionIndex == i) {
                    this.focusRowShift = 1;
                    this.cellIndex = System.currentTimeMillis() % 1200L > 600L ? 0 : 1;
                } else {
                    this.focusRowShift = 0;
                    this.cellIndex = 0;
                }
                // The OK cell is 15 px wide. When focused it uses row 5 and alternates between
                // image x 0 and 15; when not focused it shows the first 15 px of the sheet's
                // second column in row 4.
                if (i == 3) {
                    g.setClip(this.canvasOffset + i * this.images[31].getWidth() / 2 + ImageFont.getStringWidth(this.font.texts[97]), this.tableAreaHeight + 2 * this.rowGap, 15, this.images[31].getHeight() / 6);
                    if (this.actionIndex == 3) {
                        g.drawImage(this.images[31], this.canvasOffset + ImageFont.getStringWidth(this.font.texts[97]) + i * this.images[31].getWidth() / 2 - this.cellIndex * 15, this.tableAreaHeight + 2 * this.rowGap - 5 * this.images[31].getHeight() / 6, 20);
                        continue;
                    }
                    g.drawImage(this.images[31], this.canvasOffset + ImageFont.getStringWidth(this.font.texts[97]) + (i - 1) * this.images[31].getWidth() / 2, this.tableAreaHeight + 2 * this.rowGap - (4 - this.focusRowShift) * this.images[31].getHeight() / 6, 20);
                    continue;
                }
                g.setClip(this.canvasOffset + i * this.images[31].getWidth() / 2 + ImageFont.getStringWidth(this.font.texts[97]), this.tableAreaHeight + 2 * this.rowGap, this.images[31].getWidth() / 2, this.images[31].getHeight() / 6);
                // images[31] is used as a sheet two cells wide and six rows tall. The clip shows
                // one cell, and shifting the draw position picks which part lands in it: column
                // cellIndex, row 4 - focusRowShift. A focused cell therefore uses row 3 and flips
                // column every 600 ms.
                g.drawImage(this.images[31], this.canvasOffset + ImageFont.getStringWidth(this.font.texts[97]) + (i - this.cellIndex) * this.images[31].getWidth() / 2, this.tableAreaHeight + 2 * this.rowGap - (4 - this.focusRowShift) * this.images[31].getHeight() / 6, 20);
            }
            // Captions are centred over their cells at a quarter, three quarters and five quarters
            // of the image width past the label, and the OK text 7 px into the narrow cell that
            // starts one and a half widths along.
            this.font.drawString(g, this.canvasOffset, this.tableAreaHeight + 2 * this.rowGap - 1, this.font.texts[97]);
            this.font.drawCenteredString(g, this.canvasOffset + ImageFont.getStringWidth(this.font.texts[97]) + this.images[31].getWidth() / 4, this.tableAreaHeight + 2 * this.rowGap - 1, new StringBuffer().append("$").append(this.raiseAmount).toString());
            this.font.drawCenteredString(g, this.canvasOffset + ImageFont.getStringWidth(this.font.texts[97]) + 3 * this.images[31].getWidth() / 4, this.tableAreaHeight + 2 * this.rowGap - 1, this.actionLabels[4]);
            this.font.drawCenteredString(g, this.canvasOffset + ImageFont.getStringWidth(this.font.texts[97]) + 5 * this.images[31].getWidth() / 4, this.tableAreaHeight + 2 * this.rowGap - 1, this.font.texts[98]);
            this.font.drawCenteredString(g, this.canvasOffset + ImageFont.getStringWidth(this.font.texts[97]) + 6 * this.images[31].getWidth() / 4 + 7, this.tableAreaHeight + 2 * this.rowGap - 1, "OK");
            // The keypad grid is 3 columns of 20 px by 4 rows of 15 px, centred over the amount
            // cell and resting on the button row. keypadIndex k highlights column k % 3 and row k
            // / 3, so key 7 is column 1, row 2, labelled 8.
            if (this.amountKeypadOpen) {
                // on-screen keypad: digits 1-9, then C, 0, OK
                g.setClip(0, 0, this.canvasWidth, this.canvasHeight);
                g.drawImage(this.images[32], this.canvasOffset + this.images[31].getWidth() / 4 + ImageFont.getStringWidth(this.font.texts[97]) - this.images[32].getWidth() / 2, this.tableAreaHeight + 2 * this.rowGap - this.images[32].getHeight(), 20);
                g.setColor(System.currentTimeMillis() % 1200L > 600L ? 11055607 : 6194089);
                g.fillRect(this.canvasOffset + this.images[31].getWidth() / 4 + ImageFont.getStringWidth(this.font.texts[97]) - this.images[32].getWidth() / 2 + this.keypadIndex % 3 * 20, this.tableAreaHeight + 2 * this.rowGap - this.images[32].getHeight() + this.keypadIndex / 3 * 15, 20, 15);
                for (int i = 0; i < 12; ++i) {
                    if (i == 9) {
                        this.font.drawCenteredString(g, this.canvasOffset + this.images[31].getWidth() / 4 + ImageFont.getStringWidth(this.font.texts[97]) - this.images[32].getWidth() / 2 + i % 3 * 20 + 10, this.tableAreaHeight + 2 * this.rowGap - this.images[32].getHeight() + i / 3 * 15 + 1, "C");
                        continue;
                    }
                    if (i == 11) {
                        this.font.drawCenteredString(g, this.canvasOffset + this.images[31].getWidth() / 4 + ImageFont.getStringWidth(this.font.texts[97]) - this.images[32].getWidth() / 2 + i % 3 * 20 + 10, this.tableAreaHeight + 2 * this.rowGap - this.images[32].getHeight() + i / 3 * 15 + 1, "OK");
                        continue;
                    }
                    if (i == 10) {
                        this.font.drawCenteredString(g, this.canvasOffset + this.images[31].getWidth() / 4 + ImageFont.getStringWidth(this.font.texts[97]) - this.images[32].getWidth() / 2 + i % 3 * 20 + 10, this.tableAreaHeight + 2 * this.rowGap - this.images[32].getHeight() + i / 3 * 15 + 1, "0");
                        continue;
                    }
                    this.font.drawCenteredString(g, this.canvasOffset + this.images[31].getWidth() / 4 + ImageFont.getStringWidth(this.font.texts[97]) - this.images[32].getWidth() / 2 + i % 3 * 20 + 10, this.tableAreaHeight + 2 * this.rowGap - this.images[32].getHeight() + i / 3 * 15 + 1, new StringBuffer().append("").append(i + 1).toString());
                }
            }
        } else {
            // Three buttons share the free width evenly: button i sits at (width - 1.5 image
            // widths) * (i + 1) / 4 plus i half-widths. Width 176 and a 60 px image leave 86 px,
            // which places the buttons at 21, 73 and 124.
            for (int i = 0; i < 3; ++i) {
                // The third button is left out when the hero's chips plus this round's bet cannot
                // reach the current bet.
                if (i == 2 && this.prefs.players[4].chips + this.prefs.playerBets[4] < this.prefs.currentBet) continue;
                g.setClip((this.canvasWidth - 3 * this.images[31].getWidth() / 2) * (i + 1) / 4 + i * this.images[31].getWidth() / 2, this.tableAreaHeight + 2 * this.rowGap, this.images[31].getWidth() / 2, this.images[31].getHeight() / 6);
                // Unfocused buttons use row 4. The focused one uses row i and flips its column
                // every 600 ms, with cellIndex reused as the column.
                if (i != this.actionIndex) {
                    g.drawImage(this.images[31], (this.canvasWidth - 3 * this.images[31].getWidth() / 2) * (i + 1) / 4 + i * this.images[31].getWidth() / 2, this.tableAreaHeight + 2 * this.rowGap - this.images[31].getHeight() * 4 / 6, 20);
                } else {
                    this.cellIndex = System.currentTimeMillis() % 1200L > 600L ? 0 : 1;
                    g.drawImage(this.images[31], (this.canvasWidth - 3 * this.images[31].getWidth() / 2) * (i + 1) / 4 + (i - this.cellIndex) * this.images[31].getWidth() / 2, this.tableAreaHeight + 2 * this.rowGap - this.images[31].getHeight() * i / 6, 20);
                }
                this.buttonLabel = this.actionLabels[i];
                // Captions: if the hero has chips but cannot raise, the third button reads BET, or
                // ALL IN when a bet is already out. The second reads ALL IN when chips plus bet do
                // not exceed the current bet, CHECK when checking is allowed, and CALL otherwise.
                if (i == 2 && this.prefs.hasChips(this.prefs.players[4]) && !this.prefs.canRaise(this.prefs.players[4])) {
                    this.buttonLabel = this.prefs.currentBet == 0 ? this.actionLabels[5] : this.actionLabels[4];
                } else if (i == 1) {
                    if (this.prefs.players[4].chips + this.prefs.playerBets[4] <= this.prefs.currentBet) {
                        this.buttonLabel = this.actionLabels[4];
                    } else if (this.prefs.canCheck(this.prefs.players[4])) {
                        this.buttonLabel = this.actionLabels[3];
                    }
                }
                this.font.drawCenteredString(g, (this.canvasWidth - 3 * this.images[31].getWidth() / 2) * (i + 1) / 4 + (i * 2 + 1) * this.images[31].getWidth() / 4, this.tableAreaHeight + 2 * this.rowGap - 1, this.buttonLabel);
            }
        }
    }

    /**
     * Drawing order: background, table, dealer chip, seats with bets and hole cards, board, pot,
     * hero buttons, then one overlay. At step 11, or with cards shown and more than one active
     * player, the hole cards go after the panels so face-up cards cover them; otherwise the panels
     * cover the card backs. The quit dialog replaces the pause menu, and the stats overlay shows
     * only when neither is open.
     */
    private void drawGameScreen(Graphics g) {
        this.drawTableBackground(g);
        this.drawTable(g);
        this.drawDealerButton(g);
        if ((this.prefs.gameStep == 11 || this.prefs.showCards) && this.prefs.activePlayers.size() > 1) {
            this.drawPlayers(g);
            this.drawBetChips(g);
            this.drawHoleCards(g);
        } else {
            this.drawHoleCards(g);
            this.drawPlayers(g);
            this.drawBetChips(g);
        }
        this.drawBoardCards(g);
        this.drawPotIndicators(g);
        if (this.prefs.heroTurn) {
            this.drawBettingPanel(g);
        }
        if (this.confirmOpen) {
            this.drawConfirmDialog(g, 19);
            return;
        }
        if (this.gamePaused) {
            this.drawPauseMenu(g);
            return;
        }
        if (this.showTableInfo && this.prefs.gameMode == 1) {
            this.drawTournamentInfo(g);
        }
    }

    /**
     * Any key release hides the stats overlay.
     */
    public void keyReleased(int keyCode) {
        this.showTableInfo = false;
    }

    /**
     * Table key handling, checked in order: quit confirmation, pause menu, raise panel, then
     * normal play. The first of these that is open takes the key.
     */
    private void handleGameScreenKey(int key) {
        if (this.confirmOpen) {
            if (key == FullCanvas.KEY_SOFTKEY1) {
                this.confirmOpen = false;
                this.menuCursor = 0;
                this.updateSoftKeys();
                return;
            }
            // Each branch accepts either a digit key code or the matching game action held in
            // lastGameAction.
            if (key == Canvas.KEY_NUM5 || this.lastGameAction == Canvas.FIRE) {
                this.confirmOpen = false;
                // Entry 0 leaves for the home screen. Otherwise the dialog closes back to the
                // pause menu, which is still showing because gamePaused stays set.
                if (this.menuCursor == 0) {
                	this.setState(6);
                }
                this.menuCursor = 0;
                this.updateSoftKeys();
                return;
            }
            // Up or down toggles between the two entries.
            if (key == Canvas.KEY_NUM2 || key == Canvas.KEY_NUM8 || this.lastGameAction == Canvas.UP || this.lastGameAction == Canvas.DOWN) {
                if (this.menuCursor == 0) {
                    ++this.menuCursor;
                    return;
                }
                this.menuCursor = 0;
                return;
            }
        } else if (this.gamePaused) {
            if (key == Canvas.KEY_NUM5 || this.lastGameAction == Canvas.FIRE) {
                // Entry 0 resumes play and entry 2 opens the quit confirmation; entry 1 responds
                // only to left and right.
                if (this.menuCursor == 0) {
                    this.gamePaused = false;
                } else if (this.menuCursor == 2) {
                    this.confirmOpen = true;
                }
                this.menuCursor = 0;
                this.updateSoftKeys();
                return;
            }
            if (key == Canvas.KEY_NUM6 || this.lastGameAction == Canvas.RIGHT) {
                // Only rows with a nonzero count in pauseMenuValueCounts cycle. With counts {0, 2, 0}, only
                // row 1 flips between 0 and 1, and each flip also toggles music, so the two stay
                // in step.
                if (this.pauseMenuValueCounts[this.menuCursor] > 0) {
                    this.pauseMenuChoices[this.menuCursor] = this.pauseMenuChoices[this.menuCursor] + 1;
                    this.pauseMenuChoices[this.menuCursor] = this.pauseMenuChoices[this.menuCursor] % this.pauseMenuValueCounts[this.menuCursor];
                    if (this.prefs.soundOn) {
                        this.prefs.soundOn = false;
                        this.stopMusic();
                    } else {
                        this.prefs.soundOn = true;
                        this.playMidi(0);
                    }
                    return;
                }
            } else if (key == Canvas.KEY_NUM4 || this.lastGameAction == Canvas.LEFT) {
                if (this.pauseMenuValueCounts[this.menuCursor] > 0) {
                    this.pauseMenuChoices[this.menuCursor] = this.pauseMenuChoices[this.menuCursor] - 1;
                    if (this.pauseMenuChoices[this.menuCursor] < 0) {
                        this.pauseMenuChoices[this.menuCursor] = this.pauseMenuValueCounts[this.menuCursor] - 1;
                    }
                    if (this.prefs.soundOn) {
                        this.prefs.soundOn = false;
                        this.stopMusic();
                    } else {
                        this.prefs.soundOn = true;
                        this.playMidi(0);
                    }
                    return;
                }
            } else if (key == Canvas.KEY_NUM2 || this.lastGameAction == Canvas.UP) {
                if (--this.menuCursor < 0) {
                    // Wraps across the three rows of pauseMenuItems.
                    this.menuCursor = this.pauseMenuItems.length - 1;
                }
                return;
            } else if (key == Canvas.KEY_NUM8 || this.lastGameAction == Canvas.DOWN) {
                this.menuCursor = (this.menuCursor + 1) % this.pauseMenuItems.length;
            }
        } else if (this.raisePanelOpen) {
            if (key == FullCanvas.KEY_SOFTKEY1) {
                this.gamePaused = true;
            } else if (this.amountKeypadOpen) {
                if (key == Canvas.KEY_NUM5 || this.lastGameAction == Canvas.FIRE) {
                    // On the keypad, C (9) drops the last digit, 0 (10) appends a zero, and a
                    // digit key appends its digit, so 25 followed by the key labelled 3 gives 253.
                    // OK (11) closes the keypad, moves focus to the OK cell and clamps the amount.
                    if (this.keypadIndex == 9) {
                        this.raiseAmount /= 10;
                    } else if (this.keypadIndex == 10) {
                        this.raiseAmount *= 10;
                    } else if (this.keypadIndex == 11) {
                        this.amountKeypadOpen = false;
                        this.actionIndex = 3;
                        // Below twice the current bet, the amount becomes double what the hero
                        // still owes plus what is already in: currentBet 40 with 10 in gives (40 -
                        // 10) * 2 + 10 = 70. Above chips plus bet, it is cut down to going all in.
                        if (this.raiseAmount < this.prefs.currentBet * 2) {
                            this.raiseAmount = (this.prefs.currentBet - this.prefs.playerBets[4]) * 2 + this.prefs.playerBets[4];
                        }
                        if (this.raiseAmount - this.prefs.playerBets[4] > this.prefs.players[4].chips) {
                            this.raiseAmount = this.prefs.players[4].chips + this.prefs.playerBets[4];
                        }
                    } else {
                        this.raiseAmount = this.raiseAmount * 10 + this.keypadIndex + 1;
                    }
                } else if (key == Canvas.KEY_NUM6 || this.lastGameAction == Canvas.RIGHT) {
                    // Keypad moves stop at the grid's edges instead of wrapping.
                    if (this.keypadIndex % 3 != 2) {
                        ++this.keypadIndex;
                    }
                } else if (key == Canvas.KEY_NUM4 || this.lastGameAction == Canvas.LEFT) {
                    if (this.keypadIndex % 3 != 0) {
                        --this.keypadIndex;
                    }
                } else if (key == Canvas.KEY_NUM2 || this.lastGameAction == Canvas.UP) {
                    if (this.keypadIndex / 3 != 0) {
                        this.keypadIndex -= 3;
                    }
                } else if ((key == Canvas.KEY_NUM8 || this.lastGameAction == Canvas.DOWN) && this.keypadIndex / 3 != 3) {
                    this.keypadIndex += 3;
                }
            } else if (key == FullCanvas.KEY_SOFTKEY2 || this.lastGameAction == Canvas.FIRE) {
                if (this.actionIndex == 3) {
                    if (this.raiseAmount != 0) {
                        System.out.print("HERO");
                        this.prefs.raise(this.prefs.players[4], this.raiseAmount + this.prefs.playerBets[4]);
                        ++this.prefs.raiseCount;
                        this.prefs.hasActed[4] = true;
                        this.prefs.turnFinished = true;
                        this.prefs.heroTurn = false;
                        this.prefs.refreshNeeded = true;
                        this.actionIndex = 1;
                        this.raisePanelOpen = false;
                    } else {
                        this.actionIndex = 0;
                    }
                } else if (this.actionIndex == 1) {
                    this.raiseAmount = this.prefs.players[4].chips;
                    this.actionIndex = 3;
                } else if (this.actionIndex == 2) {
                    this.actionIndex = 1;
                    this.raisePanelOpen = false;
                } else if (this.actionIndex == 0 && !this.amountKeypadOpen) {
                    this.keypadIndex = 0;
                    this.amountKeypadOpen = true;
                    this.raiseAmount = 0;
                }
            } else if (key == Canvas.KEY_NUM4 || this.lastGameAction == Canvas.LEFT) {
                this.actionIndex = this.actionIndex == 0 ? 3 : this.actionIndex - 1;
            } else if (key == Canvas.KEY_NUM6 || this.lastGameAction == Canvas.RIGHT) {
                this.actionIndex = this.actionIndex == 3 ? 0 : this.actionIndex + 1;
            }
            this.updateSoftKeys();
            return;
        } else {
            if (key == FullCanvas.KEY_SOFTKEY1) {
                this.gamePaused = true;
                return;
            }
            if (key == Canvas.KEY_STAR) {
                // drawGameScreen shows stats only while this flag is set, and keyReleased clears it, so
                // stats appear only while * is held.
                this.showTableInfo = true;
                return;
            }
            if (key == Canvas.KEY_NUM5 || this.lastGameAction == Canvas.FIRE) {
                if (this.prefs.heroTurn) {
                    if (this.actionIndex == 0) {
                        this.prefs.fold(this.prefs.players[4]);
                        System.out.println("HERO FOLD/CHECK");
                        this.prefs.hasActed[4] = true;
                        this.prefs.turnFinished = true;
                        this.prefs.heroTurn = false;
                        this.prefs.refreshNeeded = true;
                        --this.prefs.raiseCount;
                        this.actionIndex = 1;
                        this.prefs.advanceTurn();
                        return;
                    }
                    if (this.actionIndex == 1) {
                        if (this.prefs.canCheck(this.prefs.players[4])) {
                            this.prefs.check(this.prefs.players[4]);
                        } else {
                            this.prefs.call(this.prefs.players[4]);
                        }
                        System.out.println("HERO CALL/CHECK");
                        this.prefs.hasActed[4] = true;
                        this.prefs.turnFinished = true;
                        this.prefs.heroTurn = false;
                        this.prefs.refreshNeeded = true;
                        this.prefs.raiseCount = 0;
                        this.actionIndex = 1;
                        return;
                    }
                    if (this.actionIndex == 2) {
                        if (!this.prefs.canRaise(this.prefs.players[4])) {
                            System.out.print("HERO");
                            this.prefs.raise(this.prefs.players[4], this.prefs.players[4].chips);
                            ++this.prefs.raiseCount;
                            this.prefs.hasActed[4] = true;
                            this.prefs.turnFinished = true;
                            this.prefs.heroTurn = false;
                            this.prefs.refreshNeeded = true;
                            this.actionIndex = 1;
                            return;
                        }
                        this.raisePanelOpen = true;
                        this.amountKeypadOpen = false;
                        this.keypadIndex = 0;
                        this.actionIndex = 0;
                        this.raiseAmount = (this.prefs.currentBet - this.prefs.playerBets[4]) * 2 + this.prefs.playerBets[4];
                        if (this.raiseAmount == 0) {
                            this.raiseAmount = this.prefs.minBet;
                        }
                        if (this.raiseAmount - this.prefs.playerBets[4] > this.prefs.players[4].chips) {
                            this.raiseAmount = this.prefs.players[4].chips + this.prefs.playerBets[4];
                        }
                        this.updateSoftKeys();
                        return;
                    }
                }
            } else if (key == Canvas.KEY_NUM4 || this.lastGameAction == Canvas.LEFT) {
                if (this.actionIndex != 0) {
                    --this.actionIndex;
                    return;
                }
                if (this.prefs.canRaise(this.prefs.players[4])) {
                    this.actionIndex = 2;
                    return;
                }
            } else if (key == Canvas.KEY_NUM6 || this.lastGameAction == Canvas.RIGHT) {
                if (this.actionIndex != 1) {
                    if (this.actionIndex == 2) {
                        this.actionIndex = 0;
                        return;
                    }
                    this.actionIndex = 1;
                    return;
                }
                if (this.prefs.canRaise(this.prefs.players[4])) {
                    this.actionIndex = 2;
                    return;
                }
            } else {
                // number keys 1-3 pick an action directly
                if (key == Canvas.KEY_NUM1) {
                    this.actionIndex = 0;
                } else if (key == Canvas.KEY_NUM2) {
                    this.actionIndex = 1;
                } else {
                    if (key != Canvas.KEY_NUM3 || !this.prefs.canRaise(this.prefs.players[4])) {
                        return;
                    }
                    this.actionIndex = 2;
                }
                // After choosing the action, this passes key 5, the confirm key handled above, to
                // keyPressed.
                this.keyPressed(Canvas.KEY_NUM5);
            }
        }
    }
    
    private void drawConfirmDialog(Graphics g, int textIndex) {
        this.drawHeader(g, EXLHoldemPoker.instance.font.texts[textIndex], this.images[2].getHeight());
        this.drawMenuList(g, this.images[1], this.yesNoItems, this.marginY + this.rowHeight + this.itemSpacing * 2, this.menuCursor, 1);
    }

    private void drawPauseMenu(Graphics g) {
        if (this.canvasHeight > 128) {
            this.drawHeader(g, this.font.texts[66], 0);
        }
        this.drawMenuRows(g, this.images[1], this.pauseMenuItems, 0, this.menuCursor, this.pauseMenuValues, this.pauseMenuValueCounts, this.pauseMenuChoices, 1);
    }


    private void drawTournamentMap(Graphics screen) {
        try {
            drawMenuBackground(screen);
            // Portrait screens get a title bar at the top. Landscape screens drop it and shift
            // everything up one row through titleShift.
            if (canvasHeight > canvasWidth) {
                drawHeaderBar(screen, new StringBuffer().append(font.texts[37]).append(" ").append(font.texts[59]).toString(), 0, canvasWidth, 0);
                titleShift = 0;
                canvasOffset = (canvasHeight - (rowHeight * 2) - (ImageFont.lineHeight * 3) - 1 - 99 - bottomMargin) / 3;
            } else {
                titleShift = rowHeight;
                canvasOffset = (canvasHeight - rowHeight - (ImageFont.lineHeight * 3) - 1 - 99 - bottomMargin) / 3;
            }
            screen.drawImage(images[13 + prefs.mapIndex], (canvasWidth - 156) / 2, canvasOffset + rowHeight - titleShift, 20);
            screen.setColor(borderColor);
            screen.drawRect(((canvasWidth - 156) / 2) - 1, (canvasOffset + rowHeight) - 1 - titleShift, 156 + 1, 100);
            drawHeaderBar(screen, font.texts[prefs.placeNameOffset + prefs.selected], (rowHeight + (canvasOffset * 2)) + 99 - titleShift, canvasWidth, 1);
            // Arrow icons on both sides of the selected item's name
            screen.setClip((canvasWidth / 2) - (ImageFont.getStringWidth(font.texts[prefs.placeNameOffset + prefs.selected]) / 2) - 3 - 17, (rowHeight + (canvasOffset * 2)) + 99 + 1 - titleShift, 17, 11);
            // images[19] is a sheet of 17x11 frames, four per row, chosen by
            // tableConfigs[selected][12]. The left arrow uses the next column of the same row. For
            // value 5 that is column 2, row 1, while the right arrow uses column 1.
            screen.drawImage(images[19], ((canvasWidth / 2) - (ImageFont.getStringWidth(font.texts[prefs.placeNameOffset + prefs.selected]) / 2)) - 3 - (((prefs.tableConfigs[prefs.selected][12] % 4) + 1) * 17), ((rowHeight + (canvasOffset * 2)) + 99 + 1) - titleShift - (prefs.tableConfigs[prefs.selected][12] / 4 * 11), 20);
            screen.setClip((canvasWidth / 2) + (ImageFont.getStringWidth(font.texts[prefs.placeNameOffset + prefs.selected]) / 2) + 3, (rowHeight + (canvasOffset * 2)) + 99 + 1 - titleShift, 17, 11);
            screen.drawImage(images[19], ((canvasWidth / 2) + (ImageFont.getStringWidth(font.texts[prefs.placeNameOffset + prefs.selected]) / 2)) + 3 - (prefs.tableConfigs[prefs.selected][12] % 4 * 17), ((rowHeight + (canvasOffset * 2)) + 99 + 1) - titleShift - (prefs.tableConfigs[prefs.selected][12] / 4 * 11), 20);
            screen.setClip(0, 0, canvasWidth, canvasHeight);
            screen.setColor(grayColor);
            screen.fillRect(0, (rowHeight * 2) + (canvasOffset * 2) + 99 - titleShift, canvasWidth, ImageFont.lineHeight);
            screen.fillRect(0, ((rowHeight * 2) + (canvasOffset * 2) + (ImageFont.lineHeight * 2)) + 99 - titleShift, canvasWidth, ImageFont.lineHeight);
            screen.setColor(colorWhite);
            screen.fillRect(0, ((rowHeight * 2) + (canvasOffset * 2) + ImageFont.lineHeight) + 99 - titleShift, canvasWidth, ImageFont.lineHeight);
            screen.setColor(borderColor);
            screen.drawLine(0, ((rowHeight * 2) + (canvasOffset * 2) + (ImageFont.lineHeight * 3)) + 99 - titleShift, canvasWidth, ((rowHeight * 2) + (canvasOffset * 2) + (ImageFont.lineHeight * 3)) + 99 - titleShift);
            font.drawString(screen, 6, (rowHeight * 2) + (canvasOffset * 2) + 99 - titleShift, new StringBuffer().append(font.texts[67]).append(" : $").append(prefs.prices[prefs.priceRow][1] * prefs.unitPrices[prefs.tableConfigs[prefs.selected][0]]).toString());
            font.drawString(screen, (canvasWidth - 6) - ImageFont.getStringWidth(new StringBuffer().append(font.texts[50]).append(" : ").append(prefs.tableTypes[prefs.tableConfigs[prefs.selected][4]][3]).toString()), (rowHeight * 2) + (canvasOffset * 2) + 99 - titleShift, new StringBuffer().append(font.texts[50]).append(" : ").append(prefs.tableTypes[prefs.tableConfigs[prefs.selected][4]][3]).toString());
            font.drawString(screen, 6, (rowHeight * 2) + (canvasOffset * 2) + ImageFont.lineHeight + 99 - titleShift, new StringBuffer().append(font.texts[51]).append(" : ").append(prefs.blindLevels[prefs.tableConfigs[prefs.selected][1]][0]).append("-").append(prefs.blindLevels[prefs.tableConfigs[prefs.selected][1]][1]).toString());
            font.drawString(screen, (canvasWidth - 6) - ImageFont.getStringWidth(new StringBuffer().append(font.texts[68]).append(" : ").append(prefs.levels[prefs.tableConfigs[prefs.selected][3]]).toString()), (rowHeight * 2) + (canvasOffset * 2) + ImageFont.lineHeight + 99 - titleShift, new StringBuffer().append(font.texts[68]).append(" : ").append(prefs.levels[prefs.tableConfigs[prefs.selected][3]]).toString());
            font.drawString(screen, 6, (rowHeight * 2) + (canvasOffset * 2) + (ImageFont.lineHeight * 2) + 99 - titleShift, new StringBuffer().append(font.texts[52]).append(" : ").append(prefs.minutes[prefs.tableConfigs[prefs.selected][1]]).append(" MIN").toString());
            font.drawString(screen, (canvasWidth - 6) - ImageFont.getStringWidth(new StringBuffer().append(font.texts[77]).append(" : ").append(prefs.tableTypes[prefs.tableConfigs[prefs.selected][4]][13]).toString()), (rowHeight * 2) + (canvasOffset * 2) + (ImageFont.lineHeight * 2) + 99 - titleShift, new StringBuffer().append(font.texts[77]).append(" : ").append(prefs.tableTypes[prefs.tableConfigs[prefs.selected][4]][13]).toString());
            // The selected map's slots follow those of earlier maps. For mapIndex 2, the start is
            // placesPerContinent[0] + placesPerContinent[1].
            cellIndex = 0;
            if (prefs.mapIndex >= 1) {
                cellIndex += prefs.placesPerContinent[0];
            }
            if (prefs.mapIndex == 2) {
                cellIndex += prefs.placesPerContinent[1];
            }
            for (int i = cellIndex; i < cellIndex + prefs.placesPerContinent[prefs.mapIndex]; i++) {
                if (prefs.markers[i] != -1) {
                    screen.setClip(((canvasWidth - 156) / 2) + prefs.tableConfigs[i][6], ((canvasOffset + rowHeight) + prefs.tableConfigs[i][7]) - titleShift - 5, 8, 13);
                    screen.drawImage(images[22], (((canvasWidth - 156) / 2) + prefs.tableConfigs[i][6]) - (prefs.markers[i] * 8), ((canvasOffset + rowHeight) + prefs.tableConfigs[i][7]) - titleShift - 5, 20);
                }
            }
            screen.setClip(((canvasWidth - 156) / 2) + prefs.tableConfigs[prefs.selected][6] - 4, (canvasOffset + rowHeight + prefs.tableConfigs[prefs.selected][7]) - titleShift + 1, 15, 15);
            // Blinking selection cursor frame
            cellIndex = System.currentTimeMillis() % 1200 > 600 ? 0 : 1;
            screen.drawImage(images[20], (((canvasWidth - 156) / 2) + prefs.tableConfigs[prefs.selected][6]) - (cellIndex * 15) - 4, (canvasOffset + rowHeight + prefs.tableConfigs[prefs.selected][7] + 1) - titleShift, 20);
            if (notEnoughMoneyShown) {
                drawHeaderBar(screen, font.texts[88], (canvasHeight / 2) - rowHeight, canvasWidth, 1);
            }
            if (alreadyPlayedShown) {
                drawHeaderBar(screen, font.texts[89], (canvasHeight / 2) - rowHeight, canvasWidth, 1);
            }
        } catch (Exception e) {
        }
    }

    private void handleTournamentMapKey(int key) {
        if (key == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            if (alreadyPlayedShown || notEnoughMoneyShown) {
                notEnoughMoneyShown = false;
                alreadyPlayedShown = false;
                return;
            }
            if (prefs.markers[prefs.selected] != -1) {
                alreadyPlayedShown = true;
                return;
            }
            if (prefs.money < prefs.unitPrices[prefs.tableConfigs[prefs.selected][0]] * prefs.prices[prefs.priceRow][1]) {
                notEnoughMoneyShown = true;
                return;
            }
            prefs.setupGame(prefs.tableTypes[prefs.tableConfigs[prefs.selected][4]][3], prefs.selected);
            prefs.campaignInProgress = true;
            gamePaused = false;
            setState(14);
            prefs.placesPlayed[prefs.mapIndex]++;
            prefs.money -= prefs.unitPrices[prefs.tableConfigs[prefs.selected][0]] * prefs.prices[prefs.priceRow][1];
            return;
        }
        if (!alreadyPlayedShown && !notEnoughMoneyShown) {
            if (key == Canvas.KEY_NUM6 || lastGameAction == Canvas.RIGHT) {
                prefs.selected = prefs.tableConfigs[prefs.selected][9];
                return;
            }
            if (key == Canvas.KEY_NUM4 || lastGameAction == Canvas.LEFT) {
                prefs.selected = prefs.tableConfigs[prefs.selected][8];
                return;
            }
            if (key == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP) {
                prefs.selected = prefs.tableConfigs[prefs.selected][10];
                return;
            }
            if (key == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN) {
                prefs.selected = prefs.tableConfigs[prefs.selected][11];
                return;
            }
            return;
        }
        notEnoughMoneyShown = false;
        alreadyPlayedShown = false;
    }

    private void drawLanguageMenu(Graphics screen) {
        drawMenuBackground(screen);
        drawHeader(screen, languagePrompts[TemplatePrefClass.languageIndex], marginY);
        drawMenuList(screen, images[1], languageItems, marginY + rowHeight + 2 * itemSpacing, menuCursor, menuHighlightStyle);
    }

    private void handleLanguageMenuKey(int key) {
        if (key == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            if (TemplatePrefClass.languageIndex != menuCursor) {
                TemplatePrefClass.languageIndex = menuCursor;
                game.font.loadLanguage(TemplatePrefClass.languageIndex);
            }
            if (mainMenuReached) {
                setState(10);
                return;
            } else {
                advanceState();
                return;
            }
        }
        if (key == Canvas.KEY_NUM2 || lastGameAction == Canvas.UP) {
            menuCursor--;
            if (menuCursor < 0) {
                menuCursor = languageItems.length - 1;
            }
            initMenuItems();
            return;
        }
        if (key == Canvas.KEY_NUM8 || lastGameAction == Canvas.DOWN) {
            menuCursor = (menuCursor + 1) % languageItems.length;
            initMenuItems();
        }
    }

    private void drawSoundPrompt(Graphics screen) {
        drawMenuBackground(screen);
        drawHeader(screen, game.font.texts[soundPromptTextIndex], marginY);
        drawMenuList(screen, images[1], yesNoItems, marginY + rowHeight + 2 * itemSpacing, menuCursor, menuHighlightStyle);
    }

    private void handleSoundPromptKey(int key) {
        if (key == Canvas.KEY_NUM5 || lastGameAction == Canvas.FIRE) {
            game.pref.soundOn = menuCursor == 0;
            if (game.pref.soundOn) {
                playMidi(0);
            } else {
                stopMusic();
            }
            if (mainMenuReached) {
                setState(10);
                return;
            } else {
                setState(6);
                return;
            }
        }
        if (key != Canvas.KEY_NUM2 && lastGameAction != Canvas.UP) {
            if (key != Canvas.KEY_NUM8 && lastGameAction != Canvas.DOWN) {
                return;
            }
        }
        menuCursor = (menuCursor + 1) % 2;
    }

    public final void playMidi(int track) {
        if (EXLHoldemPoker.instance.pref.soundOn) {
            try {
                stopMusic();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only track 0 opens a new stream, closing the one before; for other values the last
            // stream in musicStream is passed on.
            if (track == 0) {
                try {
                    if (musicStream != null) {
                        musicStream.close();
                    }
                } catch (Exception e) {
                }
                musicStream = getClass().getResourceAsStream("/midi/sound1.mid");
            }
            try {
                audioPlayer = Manager.createPlayer(musicStream, "audio/midi");
                audioPlayer.addPlayerListener(new PlayerListener() {
                    public final void playerUpdate(Player player, String str, Object obj) {
                        if (EXLHoldemPoker.instance.pref.soundOn) {
                            try {
                                if (str.equals("deviceUnavailable")) {
                                    player.stop();
                                } else if (str.equals("deviceAvailable")) {
                                    player.start();
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                });
                audioPlayer.realize();
            } catch (Exception e2) {
            }
            try {
                if (track == 0) {
                    audioPlayer.setLoopCount(-1);
                }
                audioPlayer.start();
            } catch (Exception e3) {
            }
        }
    }

    public final void stopMusic() {
        try {
            if (audioPlayer != null) {
                audioPlayer.stop();
                try {
                    audioPlayer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing the reference makes later calls no-ops, even if close failed.
                audioPlayer = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void pauseGame() {
        gamePaused = true;
    }

    public final void resumeGame() {
        if (!(currentScreen == 14 || currentScreen == 0 || currentScreen == 1 || currentScreen == 3 || currentScreen == 4 || currentScreen == 2 || currentScreen == 5)) {
            playMidi(0);
        }
        gamePaused = false;
    }

    private void drawSplashImage(Graphics screen, int bgColor, Image image) {
        screen.setClip(0, 0, getWidth(), getHeight());
        screen.setColor(bgColor);
        screen.fillRect(0, 0, getWidth(), getHeight());
        screen.drawImage(image, getWidth() / 2, getHeight() / 2, 3);
    }

    private static final void drawSprite(Graphics screen, Image image, int[] clip, int x, int y) {
        screen.setClip(x, y, clip[2], clip[3]);
        screen.drawImage(image, x - clip[0], y - clip[1], 20);
    }

    private static int boolToInt(boolean value) {
        return value ? 1 : 0;
    }

    private int maxTextWidth(int[] labels) {
        int max = 0;
        for (int i = 0; i < labels.length; i++) {
            max = Math.max(max, ImageFont.getStringWidth(game.font.texts[labels[i]]));
        }
        return max;
    }

    private int maxRowWidth(int[] subLabels, int[] valueIndices, int[] counts) {
        int maxWidth = 0;
        int valueStart = 0;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0) {
                for (int j = 0; j < counts[i]; j++) {
                    maxWidth = Math.max(maxWidth, subLabels == null
                            ? ImageFont.getStringWidth(game.font.texts[valueIndices[j + valueStart]]) + spriteRects[12][2] + spriteRects[13][2] + (ImageFont.spaceWidth << 1)
                            : ImageFont.getStringWidth(game.font.texts[subLabels[i]]) + ImageFont.getStringWidth(game.font.texts[valueIndices[j + valueStart]]) + spriteRects[12][2] + spriteRects[13][2] + (ImageFont.spaceWidth * 3) + ImageFont.letterSpacing + ImageFont.getCharWidth(':'));
                }
                valueStart += counts[i];
            } else if (subLabels != null) {
                maxWidth = Math.max(maxWidth, ImageFont.getStringWidth(game.font.texts[subLabels[i]]));
            }
        }
        return maxWidth;
    }

    private int computeMenuWidth(int[] labels) {
        int maxW = maxTextWidth(labels);
        int width = Math.max(getWidth() - 2 * marginX, maxW + 2 * menuTextPadding);
        int tileCount = spriteRects[2][2] != 0 ? (width / spriteRects[2][2]) + boolToInt(width % spriteRects[2][2] != 0) : 0;
        return (tileCount * spriteRects[2][2]) + spriteRects[4][2] + spriteRects[5][2];
    }

    private int computeValueMenuWidth(int[] labels, int[] valueIndices, int[] counts) {
        int rowWidth = maxRowWidth(labels, valueIndices, counts);
        int width = Math.max(canvasWidth - (marginX << 1), rowWidth + (menuTextPadding << 1));
        int tileCount = spriteRects[2][2] != 0 ? (width / spriteRects[2][2]) + boolToInt(width % spriteRects[2][2] != 0) : 0;
        return (tileCount * spriteRects[2][2]) + spriteRects[4][2] + spriteRects[5][2];
    }

    private static int countNonZero(int[] arr) {
        int count = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] != 0) {
                count++;
            }
        }
        return count;
    }

    private void drawMenuRows(Graphics screen, Image image, int[] labels, int y, int selected, int[] valueIndices, int[] counts, int[] valueOffsets, int layout) {
        // Rows with values take two lines unless the menu does not fit on screen
        int count = (countNonZero(counts) << 1) + (labels.length - countNonZero(counts));
        int menuWidth = Math.max(computeMenuWidth(labels), computeValueMenuWidth(null, valueIndices, counts));
        int height = y + bottomMargin + rowHeight * count + spriteRects[4][3] + spriteRects[5][3];
        boolean twoLines;
        int baseY;
        if (height > canvasHeight) {
            if (height - y <= canvasHeight) {
                twoLines = true;
                baseY = (canvasHeight - (height - y)) >> 1;
            } else {
                twoLines = false;
                count = labels.length;
                height = y + bottomMargin + rowHeight * count + spriteRects[4][3] + spriteRects[5][3];
                menuWidth = computeValueMenuWidth(labels, valueIndices, counts);
                baseY = y + ((canvasHeight - height) >> 1);
            }
        } else {
            twoLines = true;
            baseY = y + ((canvasHeight - height) >> 1);
        }
        screen.setClip(0, 0, getWidth(), getHeight());
        drawFramedPanel(screen, image, (canvasWidth - menuWidth) >> 1, baseY, menuWidth, count);
        int vi = 0;
        int ty = baseY + ((rowHeight - ImageFont.lineHeight) >> 1) + spriteRects[4][3];
        int off = baseY + spriteRects[4][3] - rowHeight;
        for (int i = 0; i < labels.length; i++) {
            off += rowHeight;
            if (counts[i] > 0 && twoLines) {
                off += rowHeight;
            }
            if (i == selected && labels.length != 1) {
                if (layout == 0) {
                    screen.setClip(0, 0, getWidth(), getHeight());
                    screen.setColor(colorAccent);
                    screen.fillRect(((canvasWidth - menuWidth) >> 1) + spriteRects[4][2], off, (menuWidth - spriteRects[4][2]) - spriteRects[5][2], rowHeight);
                } else if (layout == 1) {
                    drawSprite(screen, images[1], spriteRects[15], (getWidth() - menuWidth) / 2, off);
                    int xi = 0;
                    int i2;
                    while (true) {
                        i2 = xi;
                        if (xi + spriteRects[17][2] >= menuWidth - spriteRects[5][2]) {
                            break;
                        }
                        drawSprite(screen, images[1], spriteRects[17], i2 + (getWidth() - menuWidth) / 2 + spriteRects[4][2], off);
                        xi = i2 + spriteRects[17][2];
                    }
                    drawSprite(screen, images[1], spriteRects[16], i2 + (getWidth() - menuWidth) / 2 + spriteRects[4][2], off);
                }
            }
            if (counts != null && counts[i] > 0) {
                if (!twoLines) {
                    int rx2 = (canvasWidth - (ImageFont.getStringWidth(new StringBuffer().append(game.font.texts[labels[i]]).append(game.font.texts[valueIndices[vi + valueOffsets[i]]]).toString()) + ImageFont.letterSpacing + ImageFont.getCharWidth(':') + spriteRects[12][2] + spriteRects[13][2] + ImageFont.spaceWidth * 3)) >> 1;
                    game.font.drawString(screen, rx2, ty, new StringBuffer().append(game.font.texts[labels[i]]).append(":").toString());
                    int sx = rx2 + (ImageFont.getStringWidth(game.font.texts[labels[i]]) + ImageFont.letterSpacing + ImageFont.getCharWidth(':') + ImageFont.spaceWidth);
                    drawSprite(screen, image, spriteRects[12], sx, ty + (ImageFont.lineHeight >> 1) - (spriteRects[12][3] >> 1));
                    int vx = sx + (spriteRects[12][2] + ImageFont.spaceWidth);
                    game.font.drawString(screen, vx, ty, game.font.texts[valueIndices[vi + valueOffsets[i]]]);
                    int vx2 = vx + (ImageFont.getStringWidth(game.font.texts[valueIndices[vi + valueOffsets[i]]]) + ImageFont.spaceWidth);
                    drawSprite(screen, image, spriteRects[13], vx2, ty + (ImageFont.lineHeight >> 1) - (spriteRects[12][3] >> 1));
                    vi += counts[i];
                } else {
                    int lx = (canvasWidth - (ImageFont.getStringWidth(game.font.texts[valueIndices[vi + valueOffsets[i]]]) + spriteRects[12][2] + spriteRects[13][2] + ImageFont.spaceWidth * 2)) >> 1;
                    game.font.drawCenteredString(screen, canvasWidth >> 1, ty, new StringBuffer().append(game.font.texts[labels[i]]).append(":").toString());
                    ty += rowHeight;
                    drawSprite(screen, image, spriteRects[12], lx, ty + (ImageFont.lineHeight >> 1) - (spriteRects[12][3] >> 1));
                    int tx = lx + (spriteRects[12][2] + ImageFont.spaceWidth);
                    game.font.drawString(screen, tx, ty, game.font.texts[valueIndices[vi + valueOffsets[i]]]);
                    int rx = tx + (ImageFont.getStringWidth(game.font.texts[valueIndices[vi + valueOffsets[i]]]) + ImageFont.spaceWidth);
                    drawSprite(screen, image, spriteRects[13], rx, ty + (ImageFont.lineHeight >> 1) - (spriteRects[12][3] >> 1));
                    vi += counts[i];
                }
            } else {
                game.font.drawCenteredString(screen, canvasWidth >> 1, ty, game.font.texts[labels[i]]);
            }
            ty += rowHeight;
        }
        screen.setClip(0, 0, canvasWidth, canvasHeight);
    }

    private void drawFramedPanel(Graphics graphics, Image image, int x, int y, int width, int rows) {
        int totalHeight = rows * rowHeight + spriteRects[4][3] + spriteRects[6][3];
        int repeatsX = (width - spriteRects[4][2] - spriteRects[5][2]) / spriteRects[2][2];
        graphics.setColor(menuPanelColor);
        graphics.setClip(0, 0, canvasWidth, canvasHeight);
        graphics.fillRect(x + spriteRects[4][2], y + spriteRects[4][3], width - spriteRects[4][2] - spriteRects[5][2], totalHeight - spriteRects[4][3] - spriteRects[6][3]);
        for (int n = 0; n < rows; n++) {
            drawSprite(graphics, image, spriteRects[0], x, y + spriteRects[4][3] + n * spriteRects[0][3]);
            drawSprite(graphics, image, spriteRects[1], x + width - spriteRects[1][2], y + spriteRects[5][3] + n * spriteRects[1][3]);
        }
        for (int n = 0; n < repeatsX; n++) {
            drawSprite(graphics, image, spriteRects[2], x + spriteRects[4][2] + n * spriteRects[2][2], y);
            drawSprite(graphics, image, spriteRects[3], x + spriteRects[4][2] + n * spriteRects[3][2], y + totalHeight - spriteRects[3][3]);
        }
        drawSprite(graphics, image, spriteRects[2], x + width - spriteRects[1][2] - spriteRects[3][2], y);
        drawSprite(graphics, image, spriteRects[3], x + width - spriteRects[1][2] - spriteRects[3][2], y + totalHeight - spriteRects[3][3]);
        drawSprite(graphics, image, spriteRects[4], x, y);
        drawSprite(graphics, image, spriteRects[5], x + width - spriteRects[5][2], y);
        drawSprite(graphics, image, spriteRects[6], x, y + totalHeight - spriteRects[6][3]);
        drawSprite(graphics, image, spriteRects[7], x + width - spriteRects[7][2], y + totalHeight - spriteRects[7][3]);
    }

    private void drawMenuList(Graphics graphics, Image image, int[] items, int top, int selected, int mode) {
        int menuWidth = computeMenuWidth(items);
        if (currentScreen != 13) {
            top += (getHeight() - (top + bottomMargin + rowHeight * items.length + spriteRects[4][3] + spriteRects[5][3])) / 2;
        }
        graphics.setClip(0, 0, getWidth(), getHeight());
        drawFramedPanel(graphics, image, (getWidth() - menuWidth) / 2, top, menuWidth, items.length);
        for (int index = 0; index < items.length; index++) {
            int tileX;
            if (index == selected) {
                if (mode == 0) {
                    graphics.setClip(0, 0, getWidth(), getHeight());
                    graphics.setColor(colorAccent);
                    graphics.fillRect((getWidth() - menuWidth) / 2 + spriteRects[4][2], top + rowHeight * index + spriteRects[4][3], menuWidth - spriteRects[4][2] - spriteRects[5][2], rowHeight);
                    graphics.setColor(boxLineColor);
                    graphics.drawLine((getWidth() - menuWidth) / 2 + spriteRects[4][2], top + rowHeight * index + spriteRects[4][3], (getWidth() - menuWidth) / 2 + 
                            spriteRects[4][2] + menuWidth - (spriteRects[4][2] + spriteRects[5][2]) - 1, 
                            top + rowHeight * index + spriteRects[4][3]);
                    graphics.drawLine((getWidth() - menuWidth) / 2 + spriteRects[4][2],  top + rowHeight * index + spriteRects[4][3] + rowHeight, 
                            (getWidth() - menuWidth) / 2 + spriteRects[4][2] + menuWidth - (spriteRects[4][2] + spriteRects[5][2]) - 1 ,  
                            top + rowHeight * index + spriteRects[4][3] + rowHeight );
                } else if (mode == 1) {
                    drawSprite(graphics, images[1], spriteRects[15], (getWidth() - menuWidth) / 2, top + rowHeight * index + spriteRects[4][3]);
                    for (tileX = 0; tileX + spriteRects[17][2] < menuWidth - spriteRects[5][2]; tileX += spriteRects[17][2]) {
                        drawSprite(graphics, images[1], spriteRects[17], tileX + (getWidth() - menuWidth) / 2 + spriteRects[4][2], top + rowHeight * index + spriteRects[4][3]);
                    }
                    drawSprite(graphics, images[1], spriteRects[16], tileX + (getWidth() - menuWidth) / 2 + spriteRects[4][2], top + rowHeight * index + spriteRects[4][3]);
                }
            }
            game.font.drawCenteredString(graphics, getWidth() / 2, top + rowHeight * index + (rowHeight - ImageFont.lineHeight) / 2 + spriteRects[4][3], game.font.texts[items[index]]);
        }
    }

    private int drawHeader(Graphics graphics, String text, int y) {
        return drawHeaderBar(graphics, text, y, canvasWidth, 0);
    }

    private int drawHeaderBar(Graphics graphics, String text, int y, int barWidth, int mode) {
        int lineCount = ImageFont.countLines(getWidth(), text);
        if (mode == 0) {
            for (int i = 0; (i + 1) * spriteRects[17][2] < barWidth; i++) {
                drawSprite(graphics, images[1], spriteRects[17], (canvasWidth - barWidth) / 2 + i * spriteRects[17][2], y);
            }
            drawSprite(graphics, images[1], spriteRects[17], (canvasWidth - barWidth) / 2 + barWidth - spriteRects[17][2], y);
        } else {
            for (int i = 0; (i - 1) * images[17].getWidth() < barWidth; i++) {
                graphics.setClip(0, 0, canvasWidth, canvasHeight);
                graphics.setColor(borderColor);
                graphics.drawLine(0, y, canvasWidth, y);
                graphics.drawLine(0, y + 1 + images[17].getHeight(), canvasWidth, y + 1 + images[17].getHeight());
                graphics.drawImage(images[17], i * images[17].getWidth(), y + 1, Graphics.TOP | Graphics.LEFT);
            }
        }
        font.drawCenteredString(graphics, canvasWidth / 2, y + 1, text);
        graphics.setClip(0, 0, getWidth(), getHeight());
        return ImageFont.lineHeight * lineCount + 2 * itemSpacing;
    }

    private void drawBorderBox(Graphics graphics, int x, int y, int w, int h, int fill, int border) {
        graphics.setClip(0, 0, getWidth(), getHeight());
        graphics.setColor(fill);
        graphics.fillRect(x, y, w, h);
        graphics.setColor(border);
        graphics.drawRect(x, y, w - 1, h - 1);
        graphics.setColor(fill);
        graphics.drawRect(x + 1, y + 1, w - 3, h - 3);
        graphics.setColor(border);
        graphics.drawRect(x + 2, y + 2, w - 5, h - 5);
    }

    private void setupScrollText(int viewHeight, int textIndex) {
        totalLines = ImageFont.countLines(getWidth() - 2 * sidePadding, game.font.texts[textIndex]);
        scrollPanelHeight = viewHeight;
        // Whole lines that fit in the given height. For example, 100 px at a 12 px line height
        // gives 99 / 12 = 8 lines. firstVisibleLine is the 1-based first visible line and lastVisibleLine the
        // last.
        maxVisible = (scrollPanelHeight - 1) / ImageFont.lineHeight;
        firstVisibleLine = 1;
        lastVisibleLine = maxVisible;
    }

    private void drawPanelWithScrollbar(Graphics graphics, int height, int titleIndex, int textIndex, int firstLine, int lastLine, int visibleCount, int totalCount) {
        drawMenuBackground(graphics);
        drawHeader(graphics, game.font.texts[titleIndex], images[2].getHeight());
        drawBorderBox(graphics, -itemSpacing, images[2].getHeight() + marginY, getWidth() + 2 * itemSpacing, height, colorAccent, boxLineColor);

        game.font.drawWrappedText(graphics, sidePadding, images[2].getHeight() + marginY + itemSpacing, getWidth() - 2 * sidePadding, firstLine, lastLine, game.font.texts[textIndex], false);

        // scroll bar with its up and down arrows, only when the text does not fit
        if (totalCount > visibleCount) {
            graphics.setClip(0, 0, getWidth(), getHeight());
            graphics.setColor(boxLineColor);
            graphics.drawLine(getWidth() - spriteRects[10][2] / 2 - 2, images[2].getHeight() + marginY + itemSpacing, getWidth() - spriteRects[10][2] / 2 - 2, images[2].getHeight() + marginY - itemSpacing + height - 1);
            // Thumb position is worked out in whole percent so the product stays small. For
            // example, track 78 px, total 20, visible 8 gives 13 positions. At firstLine 7 that
            // is 6 * 100 / 13 = 46 %, so the thumb sits 35 px down and is max(1, 78 / 13) = 6 px
            // tall. The divisor is at least 2 inside this branch.
            graphics.fillRect(getWidth() - spriteRects[10][2] / 2 - 3, images[2].getHeight() + marginY + itemSpacing + spriteRects[10][3] + (height - 2 * spriteRects[10][3] - 2 * itemSpacing) * ((firstLine - 1) * 100 / (totalCount - visibleCount + 1)) / 100, 3, Math.max(1, (height - 2 * spriteRects[10][3] - 2 * itemSpacing) / (totalCount - visibleCount + 1)));

            graphics.setClip(getWidth() - spriteRects[11][2] - 1, images[2].getHeight() + marginY + itemSpacing, spriteRects[11][2], spriteRects[11][3]);
            graphics.drawImage(images[1], getWidth() - spriteRects[11][2] - spriteRects[11][0] - 1, images[2].getHeight() + marginY + itemSpacing - spriteRects[11][1], Graphics.TOP | Graphics.LEFT);

            graphics.setClip(getWidth() - spriteRects[10][2] - 1, images[2].getHeight() + marginY - itemSpacing + height - spriteRects[10][3], spriteRects[10][2], spriteRects[10][3]);
            graphics.drawImage(images[1], getWidth() - spriteRects[10][2] - spriteRects[10][0] - 1, images[2].getHeight() + marginY - itemSpacing + height - spriteRects[10][3] - spriteRects[10][1], Graphics.TOP | Graphics.LEFT);
        }
        graphics.setClip(0, 0, getWidth(), getHeight());
    }

    private void drawMenuBackground(Graphics graphics) {
        drawStarfield(graphics);
    }

    // Draws "$" and the digits of value from the digit strip image; align 0 = left, 1 = center, 2 = right
    private void drawChipAmount(Graphics graphics, int x, int y, int value, int align, int row) {
        try {
            // Builds "$" plus the decimal digits. For 250 this gives "$250", so digitsWidth = 4 * 6 + 1
            // = 25 px of total width, which align 1 halves and align 2 subtracts in full.
            scoreText = new StringBuffer().append("$").append(value).toString();
            digitsWidth = scoreText.length() * 6 + 1;
            if (align == 0) {
                graphics.setClip(x, y, 7, 9);
                graphics.drawImage(images[5], x, y - row * 9, Graphics.TOP | Graphics.LEFT);
                for (int i = 1; i < scoreText.length(); i++) {
                    graphics.setClip(x + i * 6 + 1, y, 6, 9);
                    graphics.drawImage(images[5], x + i * 6 + 1 - (1 + Integer.parseInt(new StringBuffer().append("").append(scoreText.charAt(i)).toString())) * 7, y - row * 9, Graphics.TOP | Graphics.LEFT);
                }
            } else if (align == 1) {
                graphics.setClip(x - digitsWidth / 2, y, 7, 9);
                graphics.drawImage(images[5], x - digitsWidth / 2, y - row * 9, Graphics.TOP | Graphics.LEFT);
                for (int i = 1; i < scoreText.length(); i++) {
                    graphics.setClip(x - digitsWidth / 2 + i * 6 + 1, y, 6, 9);
                    graphics.drawImage(images[5], x - digitsWidth / 2 + i * 6 + 1 - (1 + Integer.parseInt(new StringBuffer().append("").append(scoreText.charAt(i)).toString())) * 7, y - row * 9, Graphics.TOP | Graphics.LEFT);
                }
            } else if (align == 2) {
                graphics.setClip(x - digitsWidth, y, 7, 9);
                graphics.drawImage(images[5], x - digitsWidth, y - row * 9, Graphics.TOP | Graphics.LEFT);
                for (int i = 1; i < scoreText.length(); i++) {
                    graphics.setClip(x - digitsWidth + i * 6 + 1, y, 6, 9);
                    graphics.drawImage(images[5], x - digitsWidth + i * 6 + 1 - (1 + Integer.parseInt(new StringBuffer().append("").append(scoreText.charAt(i)).toString())) * 7, y - row * 9, Graphics.TOP | Graphics.LEFT);
                }
            }
        } catch (Exception exception) {
        }
    }

    public final void resetHoleCardPositions() {
        firstCardX[0] = -canvasWidth / 4;
        firstCardX[1] = -canvasWidth / 4;
        firstCardX[2] = -10;
        firstCardX[3] = -10;
        firstCardX[4] = -canvasWidth / 4;
        firstCardX[5] = -canvasWidth / 4;
        for (int i = 0; i < firstCardX.length; i++) {
            firstCardY[i] = canvasHeight / 2;
            secondCardY[i] = canvasHeight / 2;
            secondCardX[i] = firstCardX[i];
        }
    }

    public final void resetBoardCardSlides() {
        for (int i = 0; i < 5; i++) {
            // Staggered start points of -60, -90, -120 and so on, so the slides arrive one after
            // another. A boardCardFrames value of 1 marks each slot as active.
            boardCardX[i] = -30 * (i + 2);
            prefs.boardCardFrames[i] = 1;
        }
    }

    public final void resetBetChipPositions() {
        for (int i = 0; i < 6; i++) {
            slidingChipX[i] = betChipX[i];
            slidingChipY[i] = betChipY[i];
        }
    }

    public final void resetPayoutChipPosition() {
        payoutChipX = potX;
        payoutChipY = potY;
    }

    /**
     * Moves the current seat's two card bars one step toward their targets. The caller repeats
     * while holeCardAnimating is true. X moves 65 px per call and snaps once within one step of
     * the target.
     */
    public final void animateHoleCards() {
        prefs.holeCardAnimating = false;
        if (prefs.players[prefs.currentPlayer].firstCard >= 0) {
            if (firstCardX[prefs.currentPlayer] + 65 < firstCardTargetX[prefs.currentPlayer]) {
                prefs.holeCardAnimating = true;
                firstCardX[prefs.currentPlayer] += 65;
            } else {
                firstCardX[prefs.currentPlayer] = firstCardTargetX[prefs.currentPlayer];
            }
            if (firstCardY[prefs.currentPlayer] > firstCardTargetY[prefs.currentPlayer]) {
                if (prefs.currentPlayer > 2) {
                    firstCardY[prefs.currentPlayer] = firstCardTargetY[prefs.currentPlayer];
                } else {
                    prefs.holeCardAnimating = true;
                    firstCardY[prefs.currentPlayer] -= 15;
                }
            } else if (firstCardY[prefs.currentPlayer] < firstCardTargetY[prefs.currentPlayer]) {
                if (prefs.currentPlayer < 3) {
                    firstCardY[prefs.currentPlayer] = firstCardTargetY[prefs.currentPlayer];
                } else {
                    prefs.holeCardAnimating = true;
                    firstCardY[prefs.currentPlayer] += 15;
                }
            }
        }
        if (prefs.players[prefs.currentPlayer].secondCard >= 0) {
            if (secondCardX[prefs.currentPlayer] + 65 < secondCardTargetX[prefs.currentPlayer]) {
                prefs.holeCardAnimating = true;
                secondCardX[prefs.currentPlayer] += 65;
            } else {
                secondCardX[prefs.currentPlayer] = secondCardTargetX[prefs.currentPlayer];
            }
            if (secondCardY[prefs.currentPlayer] > secondCardTargetY[prefs.currentPlayer]) {
                if (prefs.currentPlayer > 2) {
                    secondCardY[prefs.currentPlayer] = secondCardTargetY[prefs.currentPlayer];
                } else {
                    prefs.holeCardAnimating = true;
                    secondCardY[prefs.currentPlayer] -= 15;
                }
            } else if (secondCardY[prefs.currentPlayer] < secondCardTargetY[prefs.currentPlayer]) {
                if (prefs.currentPlayer < 3) {
                    secondCardY[prefs.currentPlayer] = secondCardTargetY[prefs.currentPlayer];
                } else {
                    prefs.holeCardAnimating = true;
                    secondCardY[prefs.currentPlayer] += 15;
                }
            }
        }
    }

    /**
     * Same stepping scheme for bet chips sliding to the pot at (potX, potY), but seats 0
     * to 2 move down and 3 to 5 up. Nothing moves while roundBets is 0.
     */
    public final void animateBetsToPot() {
        prefs.chipsSliding = false;
        for (int i = 0; i < prefs.players.length; i++) {
            if (prefs.roundBets > 0) {
                if (slidingChipX[i] + 65 < potX) {
                    prefs.chipsSliding = true;
                    slidingChipX[i] += 65;
                } else {
                    slidingChipX[i] = potX;
                }
                if (slidingChipY[i] < potY) {
                    if (i > 2) {
                        slidingChipY[i] = potY;
                    } else {
                        prefs.chipsSliding = true;
                        slidingChipY[i] += 15;
                    }
                } else if (slidingChipY[i] > potY) {
                    if (i < 3) {
                        slidingChipY[i] = potY;
                    } else {
                        prefs.chipsSliding = true;
                        slidingChipY[i] -= 15;
                    }
                }
            }
        }

        // once nothing moves any more, go on to the next stage of the game
        if (!prefs.chipsSliding) {
            repaint();
            if (prefs.gameStep == 5) {
                prefs.dealFlop();
            } else if (prefs.gameStep == 7) {
                prefs.dealTurn();
            } else if (prefs.gameStep == 9) {
                prefs.dealRiver();
            } else if (prefs.gameStep == 11) {
                prefs.showdown();
            } else if (prefs.gameStep == 13) {
                prefs.payout();
            }
            try {
                Thread.sleep(400);
            } catch (Exception e) {
            }
        }
    }

    public final void runPayoutStep() {
        prefs.payoutAnimating = false;
        try {
            if (!prefs.potWinners[prefs.potIndex].equals("-1") && prefs.potWinners[prefs.potIndex].length() < 2) {
                if (payoutChipX - 65 > panelX[Integer.parseInt(prefs.potWinners[prefs.potIndex])]) {
                    payoutChipX -= 65;
                    prefs.payoutAnimating = true;
                } else {
                    payoutChipX = panelX[Integer.parseInt(prefs.potWinners[prefs.potIndex])];
                }
                if (Integer.parseInt(prefs.potWinners[prefs.potIndex]) > 2) {
                    if (payoutChipY + 15 < panelY[Integer.parseInt(prefs.potWinners[prefs.potIndex])]) {
                        payoutChipY += 15;
                        prefs.payoutAnimating = true;
                    } else {
                        payoutChipY = panelY[Integer.parseInt(prefs.potWinners[prefs.potIndex])];
                    }
                } else if (payoutChipY - 15 > panelY[Integer.parseInt(prefs.potWinners[prefs.potIndex])]) {
                    payoutChipY -= 15;
                    prefs.payoutAnimating = true;
                } else {
                    payoutChipY = panelY[Integer.parseInt(prefs.potWinners[prefs.potIndex])];
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (!prefs.payoutAnimating) {
            // split the pot evenly among its winners
            payoutShare = prefs.potAmounts[prefs.potIndex] / prefs.potWinners[prefs.potIndex].length();
            // Each character of the winner string is a seat number; a pot without winners ("-1")
            // pays nobody. Integer division leaves the remainder in pot. For example, 100 shared
            // by "024" pays 33 each, pot drops by 99, and potAmounts still goes to 0.
            for (int i = 0; !prefs.potWinners[prefs.potIndex].equals("-1") && i < prefs.potWinners[prefs.potIndex].length(); i++) {
                prefs.players[Integer.parseInt(prefs.potWinners[prefs.potIndex].substring(i, i + 1))].chips += payoutShare;
                prefs.pot -= payoutShare;
            }
            prefs.potAmounts[prefs.potIndex] = 0;
            // Pots are paid from the highest index down to 0. Setting payoutAnimating again keeps
            // the caller stepping for the next pot.
            if (prefs.potIndex != 0) {
                prefs.potIndex--;
                prefs.payoutAnimating = true;
            }
            try {
                repaint();
                Thread.sleep(2000);
            } catch (Exception exception) {
            }
            resetPayoutChipPosition();
        }
    }

    /**
     * Only the first three chip slides are stepped here. After a slide arrives, each further call
     * advances its boardCardFrames from 1 up to 5 and then to 0, which marks it done. A slot
     * already at 0 stays there.
     */
    public final void animateFlop() {
        for (int i = 0; i < 3; i++) {
            if (boardCardX[i] == boardCardTargetX[i]) {
                if (prefs.boardCardFrames[i] == 5) {
                    prefs.boardCardFrames[i] = 0;
                } else if (prefs.boardCardFrames[i] > 0) {
                    prefs.boardCardFrames[i] = prefs.boardCardFrames[i] + 1;
                }
                if (prefs.boardCardFrames[2] == 0 && prefs.boardCardFrames[0] == 0 && prefs.boardCardFrames[1] == 0) {
                    prefs.flopAnimating = false;
                }
            } else if (boardCardX[i] + 65 < boardCardTargetX[i]) {
                boardCardX[i] += 65;
            } else {
                boardCardX[i] = boardCardTargetX[i];
            }
        }
    }


    /**
     * Slides the fourth board card 65 px per call until it lands on boardCardTargetX[3], then counts frames
     * up to 5 and clears turnAnimating. From 0 with a target of 150 it goes 65, 130, then clamps
     * to 150.
     */
    public final void animateTurn() {

        // Gestion du slide de la 4ème carte
        if (boardCardX[3] == boardCardTargetX[3]) {
            if (prefs.boardCardFrames[3] == 5) {
                prefs.boardCardFrames[3] = 0;
            } else if (prefs.boardCardFrames[3] > 0) {
                prefs.boardCardFrames[3] = prefs.boardCardFrames[3] + 1;
            }
            if (prefs.boardCardFrames[3] == 0) {
                prefs.turnAnimating = false;
            }
        } else {
            if (boardCardX[3] + 65 < boardCardTargetX[3]) {
                boardCardX[3] += 65;
            } else {
                boardCardX[3] = boardCardTargetX[3];
            }
        }
    }

    public final void animateRiver() {

        // Gestion du slide de la 5ème carte
        if (boardCardX[4] == boardCardTargetX[4]) {
            if (prefs.boardCardFrames[4] == 5) {
                prefs.boardCardFrames[4] = 0;
            } else if (prefs.boardCardFrames[4] > 0) {
                prefs.boardCardFrames[4] = prefs.boardCardFrames[4] + 1;
            }
            if (prefs.boardCardFrames[4] == 0) {
                prefs.riverAnimating = false;
            }
        } else {
            if (boardCardX[4] + 65 < boardCardTargetX[4]) {
                boardCardX[4] += 65;
            } else {
                boardCardX[4] = boardCardTargetX[4];
            }

        }
    }

    public final void runGameStep() {
        // Advances the hand by one step according to the current game step.
        try {
            // Nouvelle main
            if (prefs.gameStep == 0) {
                actionPending = false;
                prefs.prepareHand(1);
                prefs.resetHand();
                System.out.println("/********************** Nouvelle main ******************************/");
                Thread.sleep(150);
                prefs.gameStep = 1;
                prefs.shuffleDeck();
                return;
            }
            if (prefs.gameStep == 1) {
                Thread.sleep(450);
                prefs.gameStep = 2;
                prefs.postSmallBlind();
                return;
            }
            if (prefs.gameStep == 2) {
                Thread.sleep(450);
                prefs.gameStep = 3;
                prefs.postBigBlind();
                return;
            }
            if (prefs.gameStep == 3) {
                Thread.sleep(450);
                prefs.gameStep = 12;
                resetHoleCardPositions();
                prefs.dealHoleCard();
                return;
            }

            // Distribution des cartes des joueurs
            if (prefs.gameStep == 12) {
                if (prefs.holeCardAnimating) {
                    animateHoleCards();
                    return;
                }
                if (prefs.dealtCards == prefs.playerCount * 2) {
                    Thread.sleep(1000);
                    prefs.bettingOpen = true;
                    prefs.setFirstPlayer(prefs.playerCount == 2 ? 1 : 2);
                    for (int i = 0; i < prefs.hasActed.length; i++) {
                        prefs.hasActed[i] = false;
                    }
                    prefs.gameStep = 4;
                    prefs.playBetTurn();
                    return;
                }
                prefs.dealHoleCard();
                return;
            }
            // Flop
            if (prefs.gameStep == 5) {
                actionPending = false;
                if (prefs.chipsSliding) {
                    animateBetsToPot();
                    return;
                }
                if (!prefs.flopAnimating) {
                    System.out.println(" - FLOP : [ " + prefs.rankLabel(prefs.boardCards[0]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[0])] + " " + prefs.rankLabel(prefs.boardCards[1]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[1])] + " " + prefs.rankLabel(prefs.boardCards[2]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[2])] + " ]");
                    Thread.sleep(1000);
                    for (int i = 0; i < prefs.hasActed.length; i++) {
                        prefs.hasActed[i] = false;
                    }
                    prefs.updateBettingStatus();
                    if (!prefs.allIn) {
                        prefs.gameStep = 6;
                        prefs.startBettingRound();
                        return;
                    }
                    prefs.gameStep = 7;
                    prefs.dealTurn();
                    return;
                }
                animateFlop();
                return;
            }
            // Turn
            if (prefs.gameStep == 7) {
                actionPending = false;
                if (prefs.chipsSliding) {
                    animateBetsToPot();
                    return;
                }
                if (!prefs.turnAnimating) {
                    System.out.println(" - TURN : [ " + prefs.rankLabel(prefs.boardCards[0]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[0])] + " " + prefs.rankLabel(prefs.boardCards[1]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[1])] + " " + prefs.rankLabel(prefs.boardCards[2]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[2])] + " ]" + " [ " + prefs.rankLabel(prefs.boardCards[3]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[3])] + " ]");
                    Thread.sleep(1000);
                    for (int i = 0; i < prefs.hasActed.length; i++) {
                        prefs.hasActed[i] = false;
                    }
                    prefs.updateBettingStatus();
                    if (!prefs.allIn) {
                        prefs.gameStep = 8;
                        prefs.startBettingRound();
                        return;
                    }
                    prefs.gameStep = 9;
                    prefs.dealRiver();
                    return;
                }
                animateTurn();
                return;
            }
            // River
            if (prefs.gameStep == 9) {
                actionPending = false;
                if (prefs.chipsSliding) {
                    animateBetsToPot();
                    return;
                }
                if (!prefs.riverAnimating) {
                    System.out.println(" - RIVER : [ " + prefs.rankLabel(prefs.boardCards[0]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[0])] + " " + prefs.rankLabel(prefs.boardCards[1]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[1])] + " " + prefs.rankLabel(prefs.boardCards[2]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[2])] + " ]" + " [ " + prefs.rankLabel(prefs.boardCards[3]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[3])] + " ]" + " [ " + prefs.rankLabel(prefs.boardCards[4]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[4])] + " ]");
                    Thread.sleep(1000);
                    for (int i = 0; i < prefs.hasActed.length; i++) {
                        prefs.hasActed[i] = false;
                    }
                    prefs.updateBettingStatus();
                    if (!prefs.allIn) {
                        prefs.gameStep = 10;
                        prefs.startBettingRound();
                        return;
                    }
                    prefs.gameStep = 11;
                    prefs.findWinners();
                    resetPayoutChipPosition();
                    prefs.chipsSliding = true;
                    return;
                }
                animateRiver();
                return;
            }

            // Fin de la main : paiement des gagnants
            if (prefs.gameStep == 11) {
                actionPending = false;
                if (prefs.chipsSliding) {
                    animateBetsToPot();
                    return;
                }
                if (!prefs.payoutAnimating) {
                    Thread.sleep(1000);
                    prefs.payWinners();
                    for (int i = 0; i < prefs.hasActed.length; i++) {
                        prefs.hasActed[i] = false;
                    }
                    prefs.allIn = false;
                    // An empty players[4] ends the game, and the stats row is counted in the
                    // column for the current player count.
                    if (prefs.players[4] == null) {
                        gamePaused = true;
                        prefs.rankingStats[prefs.tournamentIndex][prefs.playerCount]++;
                        if (prefs.gameMode == 0) {
                            prefs.quickGameInProgress = false;
                        } else {
                            prefs.campaignInProgress = false;
                        }
                        prefs.endGame();
                        setState(21);
                        return;
                    }
                    if (prefs.gameMode == 0) {
                        if (prefs.playerCount <= 1) {
                            gamePaused = true;
                            prefs.quickGameInProgress = false;
                            prefs.rankingStats[prefs.tournamentIndex][0]++;
                            prefs.endGame();
                            setState(21);
                            return;
                        }
                        prefs.gameStep = 0;
                        prefs.startNewHand();
                        return;
                    }
                    // Multi mode ends only when one player is left and entrantsLeft is 1; otherwise
                    // the next hand is prepared.
                    if (prefs.playerCount <= 1 && prefs.entrantsLeft == 1) {
                        gamePaused = true;
                        prefs.campaignInProgress = false;
                        prefs.endGame();
                        setState(21);
                        return;
                    }
                    prefs.prepareNextHand();
                    prefs.gameStep = 0;
                    prefs.startNewHand();
                    return;
                }
                runPayoutStep();
                return;
            }
            // Un seul joueur restant
            if (prefs.gameStep == 13) {
                actionPending = false;
                if (prefs.potWinners[0] == "-1") prefs.findWinners();

                if (prefs.chipsSliding) {
                    animateBetsToPot();
                    return;
                }
                if (!prefs.payoutAnimating) {
                    Thread.sleep(500);
                    for (int i = 0; i < prefs.hasActed.length; i++) {
                        prefs.hasActed[i] = false;
                    }
                    prefs.allIn = false;
                    prefs.gameStep = 0;
                    prefs.startNewHand();
                    return;
                }
                runPayoutStep();
                return;
            }

            // Tours de mise
            if (prefs.gameStep == 4 || prefs.gameStep == 6
                    || prefs.gameStep == 8 || prefs.gameStep == 10) {
                if (prefs.bettingTurn) {
                    actionPending = true;
                    if (prefs.activePlayers.size() == 1) {
                        prefs.gameStep = 13;
                        resetBetChipPositions();
                        resetPayoutChipPosition();
                        for (int i = 0; i < prefs.hasActed.length; i++) {
                            prefs.hasActed[i] = false;
                        }
                        prefs.chipsSliding = true;
                    } else {
                        if (prefs.bettingOpen) {
                            prefs.playBetTurn();
                            if (!prefs.betSent && !prefs.remoteBetPending) {
                                prefs.updateBettingStatus();
                                if (prefs.bettingOpen) prefs.nextPlayer();
                                else finishBettingRound();
                            }
                        } else finishBettingRound();
                    }
                } else if (prefs.remoteBetPending) actionPending = true;
                // Clignotement toutes les 250 ms
                if (System.currentTimeMillis() - lastBlinkTime > 250) {
                    lastBlinkTime = System.currentTimeMillis();
                    // Toggles between 0 and 1; this holds only while avatarBlinkPhase starts at 0 or 1.
                    avatarBlinkPhase = Math.abs(avatarBlinkPhase - 1);
                }
                return;
            }
        } catch (Exception e) {
            // ignored
        }
    }

    public final void finishBettingRound() {
        actionPending = false;
        System.out.println("fin du tour de mise");
        resetBetChipPositions();
        if (prefs.activePlayers.size() == 1) {
            // Le joueur courant est le seul RESTANT ON TREAT WINNER !
            prefs.gameStep = 13;        // go to Treat winner
            prefs.findWinners();
            resetBetChipPositions();
            resetPayoutChipPosition();
            for (int i = 0; i < prefs.hasActed.length; i++) {
                prefs.hasActed[i] = false;
            }
            prefs.chipsSliding = true;                    // start slide (HAND)
        } else {
            // Move on to the step that follows the finished betting round.
            if (prefs.gameStep == 4) {
                prefs.gameStep = 5;
                resetBoardCardSlides();
            } else if (prefs.gameStep == 6) {
                prefs.gameStep = 7;
            } else if (prefs.gameStep == 8) {
                prefs.gameStep = 9;
            } else if (prefs.gameStep == 10) {
                prefs.gameStep = 11;
                resetPayoutChipPosition();
            }
            // Clear betting state so the next round starts fresh.
            for (int i = 0; i < prefs.hasActed.length; i++) prefs.hasActed[i] = false;
            // Deal the next board cards, or start the showdown slide.
            if (prefs.gameStep == 5) prefs.dealFlop();
            else if (prefs.gameStep == 7) prefs.dealTurn();
            else if (prefs.gameStep == 9) prefs.dealRiver();
            else if (prefs.gameStep == 11) {
                prefs.chipsSliding = true;
            }
        }
    }

    /**
     * Moves the drops one step right and respawns those that left the screen at a random height
     * and color.
     */
    public final void updateDrops() {
        for (int i = 0; i < dropPosX.length; ++i) {
            if (dropPosX[i] > canvasWidth + 10) {
                // Respawns between 0 and 9 pixels left of the edge, so the drops don't all re-enter
                // on the same column.
                dropPosX[i] = -(Math.abs(prefs.random.nextInt()) % 10);
                dropPosY[i] = Math.abs(prefs.random.nextInt()) % (canvasHeight - images[24].getHeight());
                dropColor[i] = dropShades[Math.abs(prefs.random.nextInt()) % dropShades.length];
            } else {
                dropPosX[i]++;
            }
        }
    }
}

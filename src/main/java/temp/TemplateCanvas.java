package temp;

import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Six seats are indexed 0-2 along the top of the table (left, centre, right) and 3-5 along the
 * bottom (right, centre, left); every six-entry position array below follows that order.
 */
public class TemplateCanvas extends FullCanvas implements Runnable
{

    public String statusText = "";
    public boolean dirty = false;
    private EXLHoldemPoker game;
    private TemplatePrefClass prefs;
    private ImageFont font;
    private int currentScreen = 0;

    private Vector menuItems;
    public int bottomMargin = 0;
    private int cmdRoot;
    private int cmdAction;
    private int cmdNext;
    private int cmdBet;
    private int cmdFold;
    private int cmdCancel;
    private int cmdRaise;
    private int cmdAllIn;
    private int cmdDeal;
    public int canvasOffset;
    public int mainAreaHeight;
    public int cellIndex = 0;
    public int betAmount = 0;
    public int lastAction;
    public int frameCounter = 0;
    public int bannerTimer = 0;
    public int cursorIndex = 0;

    public boolean hasActiveHand = false;
    private int leftSoftAction = -1;
    private int rightSoftAction = -1;

    public int colorDark = 0x2a3371;
    public int borderColor = 0x2a3371;
    public int colorWhite = 0xffffff;
    public int grayColor = 0xc8c8c8;
    public int highlightColor = 0xfdd328;
    public int accentColor = 0xfc201b;
    public int shadowColor = 0xa8b1f7;
    public int backgroundColor = 0xfaddda;
    public int accentColor2 = 0xd68e69;
    public int darkColor = 0x1a2158;
    public int colorBackground = 0xa8b1f7;
    public int colorBorder = 0x121e77;
    public int textColor = 0xa8b1f7;
    public int activeColor = darkColor;
    public int colorBright = 0xffffff;
    public int colorAccent = 0x2a3371;
    public int colorBorder2 = 0xa8b1f7;

    /**
     * Falling drops pick one of these five shades at random in initPositions.
     */
    public int[] chipColors = {0xdbd600, 0xf3f03f, 0xf2ffd0, 0xc0bf00, 0x878d00};

    public String scoreText;
    public int cursor;
    public String buttonLabel;
    public final String[] actionLabels = {"FOLD", "CALL", "RAISE", "CHECK", "ALL IN", "BET"};
    public int avatarIndex = 0;
    public long lastBlinkTime;
    public boolean actionPending = false;

    public int animStep;

    public int[] dropY = new int[30];
    public int[] dropX = new int[30];
    public int[] dropColor = new int[30];
    public int lastChoice = 0;

    public int cardSpacing;
    public int rowGap;
    public int tableAreaHeight;
    public int[] buttonX = new int[6];
    public int[] chipStackX = new int[5];
    public int[] actionX = new int[5];
    public int[] hiddenX = new int[6];
    public int[] markerX = new int[6];
    public int bonusX;
    public int marginTop;
    public int[] buttonX2 = new int[6];
    public int[] altButtonX = new int[6];
    public int[] minX = new int[6];
    public int[] betAmounts = new int[6];
    public int[] chipCounts = new int[6];
    public int[] lastY = new int[6];
    public int bonusY;
    public int centerY;
    public int[] buttonY = new int[6];
    public int[] altButtonY = new int[6];
    public int[] chipX = new int[6];
    public int[] chipCenterX = new int[6];
    public int[] chipY = new int[6];
    public int[] chipShadowY = new int[6];
    public int[] maxBarY = new int[6];

    public int marginLeft;
    public int iconY;
    public int tableHeight;

    public int panelWidth;
    public int panelHeight;
    public int cellSize;
    public int cardImageWidth;
    public int imageCellHeight;
    public int defaultFontColor = ImageFont.spaceWidth;
    public int marginX = 20;
    public int marginLeft2 = 20;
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
     * Field initializers run in declaration order, so spriteRects must stay above these two; they
     * read 13 and 11.
     */
    public final int gridPadding = spriteRects[17][3];
    public int rowHeight = spriteRects[0][3];

    private int itemSpacing = 3;
    private int sidePadding = 5;
    private boolean backToGame = false;
    public int fontScale = 1;
    private int sliderMax = 0;
    private int maxVisible = 0;
    private int pageIndex = 0;
    private int lastPage = 0;
    private int dragOffsetX = 0;
    private int cursor2 = 0;
    private int[] cursorOptions = {3, 4};
    private int fontIndex = 2;
    private int[] fiveIndexes = {5, 6, 7, 8, 9};
    public static final String[] languagePrompts = {
        "YOUR LANGUAGE ?", "VOTRE LANGUE ?", "IHRE SPRACHE ?", "¿ TU IDIOMA ?", "TUA LINGUA ?"
    };
    private int[] menuCommandsA = {13, 49, 14, 15, 16, 17, 18};
    private int[] menuCommandsB = {13, 14, 15, 16, 17, 42, 18};
    private int[] optionsNoPlayer = {3, 4};
    private int iconIndexA = 85;
    private int[] blindIndexes = {90, 91};
    private int blindSlot = 92;
    private int dealerSlot = 19;
    private int[] itemWidths = {39, 20, 12};
    /**
     * This is the same array object as cursorOptions, not a copy; writing through one changes the
     * other.
     */
    private int[] itemCountsAlt = cursorOptions;
    private int[] dealerFlags = {0, 2, 0};
    private int[] actionFlags = {0, 0, 0};
    private int bannerIndex = 0;
    private int[] menuItemsOptions = {20, 21, 22};
    private int fontIndexB = 15;
    private int foldSlot = 29;
    public boolean actionPending2 = false;
    public boolean isChecked = false;
    public boolean isWaiting = false;
    public int actionIndex = 1;
    public int dealCount = 0;
    public boolean isShowdown = false;
    public int keypadIndex = 0;
    private String[] introImageNames = {"signes.png", "bandeau.png", "exl.png", "pu.png"};
    private String[] imageNames = {"signes.png", "menu.png", "bandeau.png", "table.png", "pano_actions.png", "c_mises.png", "smallcards.png", "chips.png", "anim_cartes.png", "c_cartes.png", "couleurs.png", "symboles.png", "avatars.png", "map0.png", "map1.png", "map2.png", "QGicons.png", "titre.png", "continent.png", "flag.png", "curseur.png", "medaillon.png", "coupette.png", "coupe.png", "fond_menu.png", "planteBG.png", "planteHD.png", "tableBD.png", "tableHG.png", "public.png", "sol.png", "actions.png", "cadre_mise.png"};
    private Image[] images;
    private int loadProgress = 0;
    /**
     * One repaint before the loop plus one per image: 33 names give 34 steps, matching
     * loadProgress at the end of loadTableImages.
     */
    private int loadTotal = imageNames.length + 1;
    private long startTime = System.currentTimeMillis();
    private long lastFrameTime = startTime;
    private long lastUpdateTime = startTime;
    private boolean awaitingInput = true;
    private boolean confirmOpen = false;

    public Thread gameThread;
    public boolean isActive = true;

    private int gcCounter = 0;
    public int frameDelay = 2000;
    public int currentDelay = frameDelay;
    private int lastKey = -10000;
    public int canvasWidth;
    public int canvasHeight;

    public InputStream introStream;
    public Player audioPlayer;

    public TemplateCanvas(EXLHoldemPoker game)
    {
        this.game = game;
        this.prefs = game.pref;
        this.font = game.font;
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();

        menuItems = new Vector();
        bottomMargin = ImageFont.lineHeight + 2;
        initMenuItems();

        String mgField = null;
        // EXL_MG_FIELD names a second application property whose value becomes statusText. Only a
        // non-empty value marks the canvas dirty and switches to the menuCommandsB list.
        if ((mgField = ((MIDlet) game).getAppProperty("EXL_MG_FIELD")) != null && !mgField.equals("")) {
            statusText = ((MIDlet) game).getAppProperty(mgField);
            if (statusText != null && !statusText.equals("")) {
                dirty = true;
                menuCommandsA = menuCommandsB;
            }
        }
        // The thread is only created here; the constructor never starts it.
        this.gameThread = new Thread(this);
    }
        
    public final void initPositions()
    {
        // Vertical space left after three rows, four text lines, a 36-pixel block and the soft-key
        // bar is shared across four gaps.
        cardSpacing = (canvasHeight - rowHeight * 3 - (4 * ImageFont.lineHeight) - 1 - (36 + bottomMargin)) / 4;
        cardImageWidth = images[18].getWidth();
        // The continent image holds three cells stacked vertically.
        imageCellHeight = images[18].getHeight() / 3;
        for (int i = 0; i < dropY.length; i++)
        {
            // Each call draws a new value from the shared prefs.random. The first array stays
            // within 0..canvasWidth-1 and the second within the height not taken by fond_menu.
            dropY[i] = Math.abs(prefs.random.nextInt()) % canvasWidth;
            // canvasHeight must exceed the images[24] height, or this modulo divides by zero or by
            // a negative number.
            dropX[i] = Math.abs(prefs.random.nextInt()) % (canvasHeight - images[24].getHeight());
            dropColor[i] = chipColors[Math.abs(prefs.random.nextInt()) % chipColors.length];
        }
    }

    /**
     * Reads image sizes by their index in imageNames (2 bandeau, 3 table, 4 pano_actions, 12
     * avatars), so it must run after loadTableImages fills images.
     */
    public final void computeLayout()
    {
        // 172 pixels of table area gives the tall layout with avatars. For example, height 208
        // with a 12-pixel bar leaves 187, so iconY = (187-172)/3 + cellSize = 5 + cellSize.
        if (canvasHeight - bottomMargin - 9 >= 172)
        {
            // The avatar strip holds six frames side by side.
            cellSize = images[12].getWidth() / 6;
            iconY = ((canvasHeight - bottomMargin - 9) - 172) / 3 + cellSize;
            tableAreaHeight = 172;
        }
        else
        {
            // With no room for avatars, a zero cell size collapses every avatar offset below.
            cellSize = 0;
            iconY = ((canvasHeight - bottomMargin - 9) - 135) / 3 + 7;
            tableAreaHeight = 135;
        }

        rowGap = (canvasHeight - tableAreaHeight - 9 - bottomMargin) / 3;
        // Centres a span 4/3 the width of the table image.
        marginLeft = (canvasWidth - images[3].getWidth() * 4 / 3) / 2;

        images[3].getWidth();
        tableHeight = images[3].getHeight();
        panelWidth = images[4].getWidth();
        // The action panel image holds five stacked frames.
        panelHeight = images[4].getHeight() / 5;

        buttonX[0] = 0;
        buttonX[1] = canvasWidth / 2 - panelWidth / 2;
        buttonX[2] = canvasWidth - cellSize;
        buttonX[3] = buttonX[2];
        buttonX[4] = canvasWidth / 2 - cellSize / 2;
        buttonX[5] = buttonX[0];

        // Top-row seats sit one avatar cell above the table, bottom-row seats just below it.
        betAmounts[0] = iconY - cellSize;
        betAmounts[1] = betAmounts[0];
        betAmounts[2] = betAmounts[0];
        betAmounts[3] = iconY + tableHeight;
        betAmounts[4] = betAmounts[3];
        betAmounts[5] = betAmounts[3];

        minX[0] = 0;
        minX[1] = canvasWidth / 2 - panelWidth / 2;
        minX[2] = canvasWidth - panelWidth;
        minX[3] = minX[2];
        minX[4] = minX[1];
        minX[5] = minX[0];

        maxBarY[0] = iconY;
        maxBarY[1] = maxBarY[0];
        maxBarY[2] = maxBarY[0];
        maxBarY[3] = iconY + tableHeight - panelHeight;
        maxBarY[4] = maxBarY[3];
        maxBarY[5] = maxBarY[3];
        maxBarY[5] = maxBarY[3];

        chipX[0] = 5;
        chipX[1] = minX[1] + 5;
        chipX[2] = minX[2] + 5;
        chipX[3] = minX[3] + panelWidth - 20 + 5;
        chipX[4] = canvasWidth / 2 - 22;
        chipX[5] = minX[5] + panelWidth - 20 + 5;

        chipCenterX[0] = chipX[0] + 10 - 5;
        chipCenterX[1] = chipX[1] + 10 - 5;
        chipCenterX[2] = chipX[2] + 10 - 5;
        chipCenterX[3] = chipX[3] + 10 - 5;
        chipCenterX[4] = canvasWidth / 2;
        chipCenterX[5] = chipX[5] + 10 - 5;

        chipY[0] = maxBarY[0] + panelHeight + 3;
        chipY[1] = maxBarY[1] + panelHeight + 3;
        chipY[2] = maxBarY[2] + panelHeight + 3;
        if (canvasHeight - bottomMargin - 9 >= 172)
        {
            chipY[3] = maxBarY[3] - 15 - 3;
        }
        else
        {
            // The short layout lifts bottom-row chips a further 7 pixels.
            chipY[3] = maxBarY[3] - 7 - 15 - 3;
        }
        chipY[4] = maxBarY[4] - 14;
        if (canvasHeight - bottomMargin - 9 >= 172)
        {
            chipY[5] = maxBarY[5] - 15 - 3;
        }
        else
        {
            chipY[5] = maxBarY[5] - 7 - 15 - 3;
        }
        chipShadowY[0] = chipY[0] - 1;
        chipShadowY[1] = chipY[1] - 1;
        chipShadowY[2] = chipY[2] - 1;
        chipShadowY[3] = chipY[3] - 1;
        // Only the centre-bottom seat has no one-pixel shadow offset.
        chipShadowY[4] = chipY[4];
        chipShadowY[5] = chipY[5] - 1;

        // Five 22-pixel buttons with 1-pixel gaps. With a width of 176, the x positions are 3, 26,
        // 49, 72 and 95.
        actionX[0] = (canvasWidth - 110 - 4 - 52) / 3;
        actionX[1] = actionX[0] + 22 + 1;
        actionX[2] = actionX[1] + 22 + 1;
        actionX[3] = actionX[2] + 22 + 1;
        actionX[4] = actionX[3] + 22 + 1;

        // Top-row markers hug the right edge of their panel, bottom-row markers the left edge.
        markerX[0] = minX[0] + panelWidth - 4 - 13;
        markerX[1] = minX[1] + panelWidth - 4 - 13;
        markerX[2] = minX[2] + panelWidth - 4 - 13;
        markerX[3] = minX[3] + 4;
        markerX[4] = minX[4] + 4;
        markerX[5] = minX[5] + 4;

        lastY[0] = maxBarY[0] + panelHeight + 8;
        lastY[1] = maxBarY[1] + panelHeight + 8;
        lastY[2] = maxBarY[2] + panelHeight + 8;
        lastY[3] = maxBarY[3] - ImageFont.lineHeight - 10 - 4;
        lastY[4] = maxBarY[4] - ImageFont.lineHeight - 10 - 4;
        lastY[5] = maxBarY[5] - ImageFont.lineHeight - 10 - 4;

        marginTop = canvasWidth - 26;

        centerY = iconY + tableHeight / 2 - 10;
    }

    public void hideNotify()
    {
        setReady();
    }

    public void showNotify()
    {
        resetInput();
    }

    public final int addMenuItem(int slot, int options)
    {
        // Values of 1000 and above encode an icon frame instead of a text index
        if (options > 0)
        {
            // Example: slot 5 with options 2 is stored as 2005, and paintSoftKeys draws frame
            // 2005/1000-1 = 1.
            slot += options * 1000;
        }
        menuItems.addElement(new Integer(slot));
        // The returned value is the vector index, not the text index; the cmd fields hold these
        // indexes.
        return menuItems.size() - 1;
    }

    public final void setSoftKey(short key, int i)
    {
        // 0 is the left soft key and 2 the right; 1 is accepted and ignored.
        switch (key)
        {
            case 0:
                this.leftSoftAction = i;
                return;
            case 1:
                return;
            case 2:
                rightSoftAction = i;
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

    private void paintSoftKeys(Graphics graphics)
    {
        int cmd;
        if ((this.rightSoftAction != -1) || (this.leftSoftAction != -1))
        {
            // The full clip is restored first because an earlier paint step may have narrowed it.
            graphics.setClip(0, 0, canvasWidth, canvasHeight);
            graphics.setColor(0);
            graphics.fillRect(0, canvasHeight - bottomMargin, canvasWidth, bottomMargin);
        }

        if (this.rightSoftAction != -1)
        {
            if ((cmd = ((Integer) this.menuItems.elementAt(this.rightSoftAction)).intValue()) < 1000)
            {
                game.font.drawString(graphics,
                                     this.getWidth() - (ImageFont.getStringWidth(game.font.texts[cmd]) + this.itemSpacing + 1),
                                     this.getHeight() - bottomMargin,
                                     game.font.texts[cmd]);
            }
            else
            {
                int i = cmd / 1000 - 1;
                // The clip limits drawing to one fifth of the signes strip, and the image is
                // shifted left so frame i lands inside it. Anchor 20 is TOP|LEFT.
                graphics.setClip(this.getWidth() - images[0].getWidth() / 5, this.getHeight() - images[0].getHeight(), images[0].getWidth() / 5, images[0].getHeight());

                graphics.drawImage(images[0], this.getWidth() - images[0].getWidth() / 5 - images[0].getWidth() / 5 * i, this.getHeight() - images[0].getHeight(), 20);
            }
        }

        if (this.leftSoftAction != -1)
        {
            if ((cmd = ((Integer) this.menuItems.elementAt(this.leftSoftAction)).intValue()) < 1000)
            {
                game.font.drawString(graphics, this.itemSpacing + 1, this.getHeight() - bottomMargin, game.font.texts[cmd]);
            }
            else
            {
                int i = cmd / 1000 - 1;
                graphics.setClip(0, this.getHeight() - images[0].getHeight(), images[0].getWidth() / 5, images[0].getHeight());

                graphics.drawImage(images[0], 0 - images[0].getWidth() / 5 * i, this.getHeight() - images[0].getHeight(), 20);
            }
        }
        // Leaves the full-screen clip for later painting.
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
    }

    public final void initMenuItems()
    {
        clearSoftKeys();
        // Clearing first keeps the indexes returned below at 0..9, in this order.
        this.menuItems.setSize(0);

        this.cmdRoot = addMenuItem(1, 0);
        this.cmdAction = addMenuItem(10, 0);
        this.cmdNext = addMenuItem(11, 0);
        this.cmdBet = addMenuItem(12, 0);
        this.cmdFold = addMenuItem(18, 0);
        this.cmdCancel = addMenuItem(26, 0);
        this.cmdRaise = addMenuItem(27, 0);
        this.cmdAllIn = addMenuItem(28, 0);

        this.cmdDeal = addMenuItem(57, 0);
        // Index 9 is added but not kept in a field; nothing here can fire it.
        addMenuItem(58, 0);

        updateSoftKeys();
    }

    public final void updateSoftKeys()
    {
        clearSoftKeys();

        // Later setSoftKey calls overwrite earlier ones, so the order of these checks decides
        // which command wins on screens matched twice.
        if (this.currentScreen == 1 || this.currentScreen == 2 || this.currentScreen == 3)
        {
            setSoftKey((short) 2, cmdRoot);
        }
        if (this.currentScreen == 4 || this.currentScreen == 5 || this.currentScreen == 7 || this.currentScreen == 6 || this.currentScreen == 12 || this.currentScreen == 19 || this.currentScreen == 20 || this.currentScreen == 10 || this.currentScreen == 16 || this.currentScreen == 17 || this.currentScreen == 21 || this.currentScreen == 22)
        {
            setSoftKey((short) 2, cmdAction);
        }

        if (this.currentScreen == 6)
        {
            setSoftKey((short) 0, cmdFold);
        }
        if (this.currentScreen == 14)
        {
            if (this.awaitingInput)
            {
                setSoftKey((short) 2, cmdAction);
                if (this.confirmOpen)
                {
                    setSoftKey((short) 0, cmdCancel);
                }
            }
            else
            {
                setSoftKey((short) 0, cmdBet);
            }
        }
        if (this.currentScreen == 10 || this.currentScreen == 8 || this.currentScreen == 9 || this.currentScreen == 15 || this.currentScreen == 12 || this.currentScreen == 19)
        {
            setSoftKey((short) 0, cmdBet);
        }
        if (this.currentScreen == 7 || this.currentScreen == 20 || this.currentScreen == 16 || this.currentScreen == 17 || this.currentScreen == 11)
        {
            setSoftKey((short) 0, cmdNext);
        }

        if ((this.currentScreen == 4 || this.currentScreen == 5) & backToGame)
        {
            setSoftKey((short) 0, cmdNext);
        }

        if (this.currentScreen == 9)
        {
            setSoftKey((short) 2, cmdRaise);
        }
        if (this.currentScreen == 15)
        {
            setSoftKey((short) 2, cmdAllIn);
        }
        if (this.currentScreen == 13)
        {
            setSoftKey((short) 2, cmdDeal);
            setSoftKey((short) 0, cmdNext);
        }
    }

    public final void handleCommand(int cmd)
    {
        // These comparisons use vector indexes, which are unique, so at most one branch matches a
        // given cmd.
        if (cmd == cmdRoot)
        {
            advanceState();
            return;
        }

        if (cmd == cmdNext)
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
                    if (lastAction == 19)
                    {
                        setState(19);
                    }
                    else setState(6);
                    break;
                case 13:
                    if (EXLHoldemPoker.instance.pref.soundOn)
                    {
                        setState(12);
                    }
                    else setState(6);
                    break;
                case 17:
                    isChecked = false;
                    actionPending2 = false;
                    setState(19);
                    break;
                case 20:
                    setState(6);
                    break;
            }
        }

        if ((cmd == cmdAction) || (cmd == cmdDeal))
        {
            if ((this.isWaiting) && (this.actionIndex == 0)) {
                return;
            }
            // Feeds the key code 53 ('5' on the keypad) through the normal key handler, so these
            // commands act like pressing 5.
            keyPressed(53);
            return;
        }

        if (cmd == cmdBet)
        {
            if (this.currentScreen == 14)
            {
                this.awaitingInput = true;
                // Stores 1 when vibration is off and 0 when it is on.
                this.actionFlags[1] = ((!game.pref.vibrate) ? 1 : 0);
                updateSoftKeys();
            }
            else
            {
                setState(6);
            }
        }

        if (cmd == cmdFold)
        {
            setState(7);
            return;
        }

        if (cmd == cmdCancel)
        {
            if (this.currentScreen == 14)
            {
                this.confirmOpen = false;
            }
            return;
        }

        if (cmd == cmdRaise)
        {
            setState(15);
            return;
        }

        if (cmd == cmdAllIn)
        {
            setState(9);
        }
    }

    private void requestRepaint()
    {
        loadProgress++;
        this.repaint();
    }

    public final void loadIntroImages()
    {
        int i = 0;
        try
        {
            requestRepaint();
            images = new Image[introImageNames.length];
            // The banner is loaded before the loop with its own repaint; the loop skips index 1 so
            // it is not loaded twice.
            images[1] = Image.createImage(new StringBuffer().append("/images/medium/").append(introImageNames[1]).toString());
            requestRepaint();

            for (i = 0; i < introImageNames.length; ++i)
            {
                if ((introImageNames[i] != "") && (i != 1))
                {
                    images[i] = Image.createImage(new StringBuffer().append("/images/medium/").append(introImageNames[i]).toString());
                }

                requestRepaint();
                Thread.sleep(10L);
            }
        }
        catch (Exception ex)
        {
            System.out.println(new StringBuffer().append("Failure: /images/medium/").append(introImageNames[i]).toString());
        }
        advanceState();
    }

    public final void loadTableImages()
    {
        this.loadProgress = 0;
        int i = 0;
        try
        {
            requestRepaint();
            images = new Image[imageNames.length];

            for (i = 0; i < imageNames.length; ++i)
            {
                if (imageNames[i] != "")
                {
                    // Indexes 13-15 are map0..map2; each pass goes through loadAvatarImage, which
                    // keeps only the map chosen by prefs.mapIndex.
                    if ((i >= 13) && (i < 16))
                    {
                        loadAvatarImage();
                    }
                    else
                    {
                        images[i] = Image.createImage(new StringBuffer().append("/images/medium/").append(imageNames[i]).toString());
                    }
                }
                requestRepaint();
                Thread.sleep(10L);
            }
        }
        catch (Exception ex)
        {
            System.out.println(new StringBuffer().append("Failure: /images/medium/").append(imageNames[i]).toString());
        }

        // Both steps read image sizes, so they must follow the loading loop; screen 4 is entered
        // only after layout is ready.
        initPositions();
        computeLayout();
        setState(4);
    }

    /**
     * Clears all three map slots and loads only the one selected by prefs.mapIndex, which must be
     * 0, 1 or 2. A load failure leaves that slot null.
     */
    public final void loadAvatarImage()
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

    private void advanceState()
    {
        // Screen 2 is skipped when advancing from screen 1.
        if (this.currentScreen == 1)
        {
            setState(3);
            return;
        }

        if (this.currentScreen == 3)
        {
            // Resets the screen before the blocking load, which itself ends by switching to screen
            // 4.
            this.currentScreen = 0;
            updateSoftKeys();
            loadTableImages();
        }
        else
        {
            setState(this.currentScreen + 1);
            return;
        }
    }

    private void setState(int state)
    {
        // Any state change returns the secondary cursor to its first entry.
        cursor2 = 0;

        this.currentScreen = state;

        switch (this.currentScreen)
        {
            case 1:
            case 2:
            case 3:
                currentDelay = frameDelay;
                break;
            case 4:
                // Before the first game, screen 4 is shown only while sfxOn is set, and the flag
                // is then cleared. Later visits skip straight to screen 5 through a recursive
                // call.
                if (!backToGame)
                {
                    if (!(game.pref.sfxOn))
                    {
                        setState(this.currentScreen + 1);
                    }
                    game.pref.sfxOn = false;
                }
                break;

            case 6:
                // From now on screens 4 and 5 show a Next key and are no longer skipped.
                backToGame = true;
                this.awaitingInput = false;
                break;
            case 8:
                // Scroll height is the screen minus the banner image, two margins and the soft-key
                // bar; images must already be loaded.
                setupScrollText(this.getHeight() - (images[2].getHeight() + 2 * marginLeft2 + bottomMargin), 25);
                break;
            case 9:
                setupScrollText(this.getHeight() - (images[2].getHeight() + 2 * marginLeft2 + bottomMargin), 23);
                break;

            case 12:
                if (prefs.soundMode == 0)
                {
                }
                break;

            case 14:
                this.currentScreen = 14;
                // Preferences are written each time this screen is entered.
                prefs.save();
                break;
            case 15:
                setupScrollText(this.getHeight() - (images[2].getHeight() + 2 * marginLeft2 + bottomMargin), 24);
                break;

            case 20:
                frameCounter = 0;
                this.bannerTimer = 0;
                break;
            default:
                break;
        }
        updateSoftKeys();
    }
}

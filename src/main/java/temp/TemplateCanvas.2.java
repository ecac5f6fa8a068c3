package temp;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

// Screen drawing and key handling for the menus, panels and result screens.
public class TemplateCanvas extends FullCanvas implements Runnable {
    public String statusText = "";
    public boolean dirty = false;
    private EXLHoldemPoker game;
    private TemplatePrefClass prefs;
    private ImageFont font;
    private int currentScreen = 0;
    public int bottomMargin = 0;
    public int mainAreaHeight;
    public int cellIndex = 0;
    public int betAmount = 0;
    public int lastAction;
    public int frameCounter = 0;
    public int bannerTimer = 0;
    public int cursorIndex = 0;
    private int leftSoftAction = -1;
    private int rightSoftAction = -1;
    public int colorDark = 2765681;
    public int borderColor = 2765681;
    public int colorWhite = 16777215;
    public int grayColor = 13158600;
    public int highlightColor = 16634664;
    public int accentColor = 16523291;
    public int shadowColor = 11055607;
    public int backgroundColor = 16440794;
    public int accentColor2 = 14061161;
    public int darkColor = 1712472;
    public int colorBackground = 11055607;
    public int colorBorder = 1187447;
    public int textColor = 11055607;
    /**
     * The value of darkColor is copied at construction, so later changes to darkColor do not
     * change activeColor.
     */
    public int activeColor = this.darkColor;
    public int colorBright = 16777215;
    public int colorAccent = 2765681;
    public int colorBorder2 = 11055607;
    public int cursor;
    public int avatarIndex = 0;
    public long lastBlinkTime;
    public int animStep;
    public int[] dropY = new int[30];
    public int[] dropX = new int[30];
    public int[] dropColor = new int[30];
    public int lastChoice = 0;
    public int cardSpacing;
    public int marginLeft;
    public int bonusX;
    public int marginTop;
    public int bonusY;
    public int[] chipX = new int[6];
    public int[] chipShadowY = new int[6];
    public int charHeight = ImageFont.charHeight;
    public int marginX = 20;
    public int marginLeft2 = 20;
    public int rowHeight = this.spriteRects[0][3];
    private int itemSpacing = 3;
    public int fontScale = 1;
    private int sliderMax = 0;
    private int maxVisible = 0;
    private int pageIndex = 0;
    private int lastPage = 0;
    private int dragOffsetX = 0;
    private int cursor2 = 0;
    private int[] menuItemsMain = { 3, 4 };
    private int[] menuCommandsA = { 13, 49, 14, 15, 16, 17, 18 };
    private int dealerSlot = 19;
    private int bannerIndex = 0;
    private int[] menuItemsOptions = { 20, 21, 22 };
    private int fontIndexB = 15;
    private int foldSlot = 29;
    public boolean isChecked = false;
    private Image[] images;
    private int loadProgress = 0;
    /**
     * The +1 keeps the progress divisor in drawLoadScreen above zero even with an empty
     * imageNames.
     */
    private int loadTotal = this.imageNames.length + 1;
    private long startTime = System.currentTimeMillis();
    private long lastFrameTime = this.startTime;
    private long lastUpdateTime = this.startTime;
    private boolean awaitingInput = true;
    public boolean isActive = true;
    private int gcCounter = 0;
    public int currentDelay = this.frameDelay;
    /**
     * -10000 stands for "no game action" in lastKey.
     */
    private int lastKey = -10000;
    public int canvasWidth;
    public int canvasHeight;
    public Player audioPlayer;

    public void paint(Graphics graphics) {
        // The whole canvas is cleared first, so a screen without a case here shows only the
        // background and the soft keys.
        graphics.setColor(this.colorBackground);
        graphics.fillRect(0, 0, ((Displayable) this).getWidth(), ((Displayable) this).getHeight());
        switch (this.currentScreen) {
            case 0:
                drawLoadScreen(graphics);
                break;
            case 1:
                drawPanel2(graphics);
                break;
            case 2:
                drawPanel3(graphics);
                break;
            case 3:
                drawPanel1(graphics);
                break;
            case 4:
                drawMainMenu(graphics);
                break;
            case 5:
                drawOptionsMenu(graphics);
                break;
            case 6:
                drawMenuWithSelector(graphics);
                break;
            case 7:
                drawSelectionMenu(graphics);
                break;
            case 8:
                drawResultScreenA(graphics);
                break;
            case 9:
                drawResultScreenC(graphics);
                break;
            case 10:
                drawTextMenu(graphics);
                break;
            case 11:
                paintStatsPage(graphics);
                break;
            case 12:
                paintSelectorButton(graphics);
                break;
            case 13:
                paintDetails(graphics);
                break;
            case 14:
                drawFrame(graphics);
                break;
            case 15:
                drawResultScreenB(graphics);
                break;
            case 16:
                drawScoreScreen(graphics);
                break;
            case 17:
                drawPlayPanel(graphics);
                break;
            case 19:
                drawInfoPanel(graphics);
                break;
            case 20:
                drawKeypad(graphics);
                break;
            case 21:
                paintInfoPanel(graphics);
                break;
            case 22:
                paintHeader(graphics);
                break;
        }

        // Soft keys are drawn last so they sit on top of every screen.
        paintSoftKeys(graphics);
    }

    public void run() {
        while (this.isActive) {
            try {
                Thread.sleep(40L);
                if (!this.awaitingInput) {
                    long dt = Math.abs((this.lastFrameTime - this.startTime));
                    this.lastUpdateTime = System.currentTimeMillis();

                    if (this.currentScreen == 14) {
                        // At most one second is taken off timeLeft per pass, and only after more
                        // than 1000 ms since lastFrameTime. timeUp is set only once timeLeft drops
                        // below zero, so a count of 0 still has one tick left.
                        if (this.lastUpdateTime - this.lastFrameTime > 1000L) {
                            this.prefs.timeLeft--;
                            this.lastFrameTime = this.lastUpdateTime;
                        }
                        if (this.prefs.timeLeft < 0) {
                            this.prefs.timeUp = true;
                        }
                    }

                    // A gap over five seconds, or a negative one after the clock moves back, is
                    // treated as a stall: startTime shifts forward by the gap and lastFrameTime
                    // catches up, so elapsed play time skips the jump.
                    if (this.lastUpdateTime - this.lastFrameTime > 5000L || this.lastUpdateTime - this.lastFrameTime < 0L) {
                        this.startTime += this.lastUpdateTime - this.lastFrameTime;
                        this.lastFrameTime = this.lastUpdateTime;
                    }
                } else {
                    // While awaitingInput is set, startTime is pushed forward by each pass's
                    // elapsed time, so waiting time never counts as play time.
                    long lastFrame = Math.abs((this.lastFrameTime - this.startTime));
                    this.lastUpdateTime = System.currentTimeMillis();
                    this.startTime += this.lastUpdateTime - this.lastFrameTime;
                    this.lastFrameTime = this.lastUpdateTime;
                }

                // gcCounter starts at 0, so the first pass collects. After that, one pass in 20
                // does, roughly every 800 ms of sleep.
                if (this.gcCounter++ % 20 == 0) {
                    Runtime.getRuntime().gc();
                }

                if (this.currentScreen == 14 && !this.awaitingInput) {
                    this.runGameStep();

                    for (int i = 0; i < 6; ++i) {
                        // Action labels with display values 1 to 3 clear after more than a second.
                        // They become 0 if the player's action is -1 and 4 otherwise. Empty seats
                        // are skipped.
                        if (this.prefs.actionDisplay[i] > 0 && this.prefs.actionDisplay[i] < 4 &&
                                System.currentTimeMillis() - this.prefs.actionTimes[i] > 1000L && this.prefs.players[i] != null) {
                            this.prefs.actionDisplay[i] = this.prefs.players[i].action == -1 ? 0 : 4;
                        }
                    }
                } else {
                    // the drops move on every second frame
                    if (this.lastChoice == 1) {
                        this.updateDrops();
                        this.lastChoice = 0;
                    } else {
                        this.lastChoice++;
                    }

                    if (this.currentScreen != 1 && this.currentScreen != 2 && this.currentScreen != 3) {
                        // The avatar image for screen 17 is loaded on first need, when its slot in
                        // images is still null.
                        if (this.currentScreen == 17 && this.images[13 + this.prefs.avatarIndex] == null) {
                            this.loadAvatarImage();
                        }
                    } else {
                        // Screens 1 to 3 are timed panels. The 40 subtracted here matches the 40
                        // ms sleep, so currentDelay counts down in milliseconds and the screen
                        // advances once it reaches zero or below.
                        this.currentDelay -= 40;
                        if (this.currentDelay <= 0) {
                            this.advanceState();
                        }
                    }
                }

                // The loop repaints every pass, so key handlers that only change state are redrawn
                // within one sleep period.
                this.repaint();
            } catch (Exception ignored) {
            }
        }
    }

    public void keyPressed(int keyCode) {
        // Key code -10 is ignored entirely.
        if (keyCode != -10) {
            try {
                if (this.audioPlayer != null) {
                    this.audioPlayer.getState();
                }
            } catch (Exception ignored) {
            }

            try {
                // getGameAction throws IllegalArgumentException for key codes that map to nothing.
                // -10000 then marks "no game action", the same as the initial value.
                this.lastKey = this.getGameAction(keyCode);
            } catch (Exception e) {
                this.lastKey = -10000;
            }

            // Soft keys run their assigned commands on every screen and never reach the per-screen
            // handlers below.
            if (keyCode == FullCanvas.KEY_SOFTKEY1) {
                this.handleCommand(this.leftSoftAction);
            } else if (keyCode == FullCanvas.KEY_SOFTKEY2) {
                this.handleCommand(this.rightSoftAction);
            } else {
                switch (this.currentScreen) {
                    // The loading screen ignores all other keys. Screen 18 has no handler, so its
                    // keys do nothing.
                    case 0:
                        return;
                    case 1:
                        handleCancelKey(keyCode);
                        return;
                    case 2:
                        handleBackKey(keyCode);
                        return;
                    case 3:
                        handleBackKeyRepaint(keyCode);
                        return;
                    case 4:
                        handleMainMenuKey(keyCode);
                        return;
                    case 5:
                        handleOptionsKey(keyCode);
                        return;
                    case 6:
                        handleMenuKey(keyCode);
                        return;
                    case 7:
                        handleMenuNav(keyCode);
                        return;
                    case 8:
                        handleScrollKey(keyCode);
                        return;
                    case 9:
                        moveSliderRight(keyCode);
                        return;
                    case 10:
                        handleOptionKey(keyCode);
                        return;
                    case 11:
                        changePage(keyCode);
                        return;
                    case 12:
                        handleMenuKey2(keyCode);
                        return;
                    case 13:
                        handleSelectKey(keyCode);
                        return;
                    case 14:
                        handleKey(keyCode);
                        return;
                    case 15:
                        moveSliderRight(keyCode);
                        return;
                    case 16:
                        handleConfirmKey(keyCode);
                        return;
                    case 17:
                        handleGameKey(keyCode);
                        return;
                    case 19:
                        changeTab(keyCode);
                        return;
                    case 20:
                        moveCursor(keyCode);
                        return;
                    case 21:
                        handlePageKey(keyCode);
                        return;
                    case 22:
                        handleConfirmKey2(keyCode);
                        return;
                }
            }
        }
    }

    private void drawLoadScreen(Graphics g) {
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        g.setColor(this.darkColor);
        g.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
        this.game.font.drawCenteredString(g, this.getWidth() / 2, this.getHeight() / 2, this.game.font.texts[0]);
        // The clip is one pixel wider and taller than the frame's width and height, because
        // drawRect covers width + 1 by height + 1 pixels.
        g.setClip(this.marginX, this.getHeight() / 2 + ImageFont.lineHeight, this.getWidth() - 2 * this.marginX + 1, 7);
        g.setColor(this.colorBorder);
        g.drawRect(this.marginX, this.getHeight() / 2 + ImageFont.lineHeight, this.getWidth() - 2 * this.marginX, 6);
        g.setColor(this.textColor);
        g.fillRect(this.marginX + 1, this.getHeight() / 2 + ImageFont.lineHeight + 1, this.getWidth() - (2 * this.marginX + 1), 5);
        g.setColor(this.colorBorder);
        // The bar width is multiplied before dividing so integer division keeps the partial fill.
        // With a width of 176 and marginX 20, the full bar is 133 px. At loadProgress 5 of
        // loadTotal 11, it is 133 * 5 / 11 = 60 px.
        g.fillRect(this.marginX + 2, this.getHeight() / 2 + ImageFont.lineHeight + 2, (this.getWidth() - (2 * this.marginX + 3)) * this.loadProgress / this.loadTotal, 3);
    }

    private void drawPanel3(Graphics graphics) {
        drawBackground(graphics, this.colorBright, this.images[3]);
    }

    private void handleBackKey(int keyCode) {
        if (keyCode == Canvas.KEY_NUM5 || this.lastKey == Canvas.FIRE) {
            this.advanceState();
        }
    }

    private void drawPanel2(Graphics graphics) {
        drawBackground(graphics, this.colorBright, this.images[2]);
    }

    private void handleCancelKey(int keyCode) {
        if (keyCode == Canvas.KEY_NUM5 || this.lastKey == Canvas.FIRE) {
            this.advanceState();
        }
    }

    private void drawPanel1(Graphics graphics) {
        drawBackground(graphics, this.activeColor, this.images[1]);
    }

    private void handleBackKeyRepaint(int keyCode) {
        if (keyCode == Canvas.KEY_NUM5 || this.lastKey == Canvas.FIRE) {
            this.advanceState();
        }

        // Unlike the other panel handlers, this one also repaints at once after every key.
        this.repaint();
    }

    public final void drawStarfield(Graphics g) {
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        g.setColor(this.darkColor);
        g.fillRect(0, 0, this.canvasWidth, this.canvasHeight);

        for (int i = 0; i < this.dropY.length; ++i) {
            g.setColor(this.dropColor[i]);
            // A line with equal endpoints plots a single pixel. dropY gives the x coordinate and
            // dropX gives the y coordinate.
            g.drawLine(this.dropY[i], this.dropX[i], this.dropY[i], this.dropX[i]);
        }

        // Tiles images[24] along the bottom edge, above bottomMargin. Anchor 20 is TOP|LEFT, and
        // the last tile may run past the right edge.
        for (int i = 0; i * this.images[24].getWidth() < this.canvasWidth; ++i) {
            g.drawImage(this.images[24], i * this.images[24].getWidth(), this.canvasHeight - this.images[24].getHeight() - this.bottomMargin, 20);
        }

    }

    private void drawMenuWithSelector(Graphics graphics) {
        paintBackground(graphics);
        // Anchor 17 is TOP|HCENTER, so the image is centred horizontally at the top.
        graphics.drawImage(this.images[2], this.getWidth() / 2, 0, 17);
        drawMenuList(graphics, this.images[1], this.menuCommandsA, this.images[2].getHeight(), this.cursor2, 1);
    }

    private void handleMenuKey(int keyCode) {
        int offset = 0;
        // From index 6 on, the dispatched case is cursor2 plus boolToInt(!dirty), so the entry at
        // that position depends on dirty. Case 7 is reached only through this offset, because
        // cursor2 stays in 0..6.
        if (this.cursor2 >= 6) {
            offset = this.boolToInt(!this.dirty);
        }

        if (keyCode != Canvas.KEY_NUM5 && this.lastKey != Canvas.FIRE) {
            // lastKey 1 is Canvas.UP and 6 is Canvas.DOWN. Up wraps to the last entry and down
            // wraps to 0 through the modulo.
            if (keyCode == Canvas.KEY_NUM2 || this.lastKey == 1) {
                if (--this.cursor2 < 0) {
                    this.cursor2 = this.menuCommandsA.length - 1;
                }
                return;
            }

            if (keyCode != Canvas.KEY_NUM8 && this.lastKey != 6) {
                return;
            }

            this.cursor2 = (this.cursor2 + 1) % this.menuCommandsA.length;
        } else {
            switch (this.cursor2 + offset) {
                case 0:
                    this.prefs.gameMode = 0;
                    System.out.println("encours QG : " + this.prefs.quickGameInProgress);
                    // A quick game in progress resumes on screen 12. Otherwise a new one starts on
                    // screen 20.
                    if (this.prefs.quickGameInProgress) {
                        this.setState(12);
                    } else {
                        this.setState(20);
                    }
                    break;
                case 1:
                    this.prefs.gameMode = 1;
                    // An unstarted campaign goes to screen 20, one in progress resumes on 12, and
                    // a started one that is not in progress goes to 19.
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
                    this.cellIndex = 0;
                    this.lastAction = 6;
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
                    try {
                        ((MIDlet)this.game).platformRequest(this.statusText);
                    } catch (ConnectionNotFoundException ignored) {
                    }
                    break;
                case 7:
                    this.setState(7);
                    break;
            }
        }

    }

    private void drawSelectionMenu(Graphics graphics) {
        paintBackground(graphics);
        this.drawText(graphics, this.game.font.texts[this.dealerSlot], this.marginLeft2);
        this.drawMenuList(graphics, this.images[1], this.menuItemsMain, this.marginLeft2 + this.rowHeight + this.itemSpacing * 2, this.cursor2, this.fontScale);
    }

    private void handleMenuNav(int keyCode) {
        if (keyCode != Canvas.KEY_NUM5 && this.lastKey != Canvas.FIRE) {
            if (keyCode == Canvas.KEY_NUM2 || this.lastKey == 1) {
                if (--this.cursor2 < 0) {
                    this.cursor2 = this.menuItemsMain.length - 1;
                }
                return;
            }

            if (keyCode != Canvas.KEY_NUM8 && this.lastKey != 6) {
                return;
            }

            this.cursor2 = (this.cursor2 + 1) % this.menuItemsMain.length;
        } else if (this.cursor2 == 0) {
            EXLHoldemPoker.quitApp();
        } else {
            this.setState(6);
        }

    }

    private void drawResultScreenA(Graphics graphics) {
        this.drawStarfield(graphics);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(this.images[2], this.getWidth() / 2, 0, 17);
        this.drawPanelWithScrollbar(graphics, this.dragOffsetX, 17, 25, this.pageIndex, this.lastPage, this.maxVisible, this.sliderMax);
    }

    private void handleScrollKey(int keyCode) {
        if (keyCode != Canvas.KEY_NUM2 && this.lastKey != 1) {
            if (keyCode == Canvas.KEY_NUM8 || this.lastKey == 6) {
                // Down is refused when lastPage would pass sliderMax. Up stops once pageIndex
                // would fall to 0 or below. Both indices always move together, so the window keeps
                // its size.
                if (this.lastPage + 1 > this.sliderMax) {
                    return;
                }

                ++this.pageIndex;
                ++this.lastPage;
            }
        } else {
            if (this.pageIndex - 1 <= 0) {
                return;
            }

            --this.pageIndex;
            --this.lastPage;
        }

    }

    private void drawResultScreenB(Graphics graphics) {
        this.drawStarfield(graphics);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(this.images[2], this.getWidth() / 2, 0, 17);
        this.drawPanelWithScrollbar(graphics, this.dragOffsetX, 27, 24, this.pageIndex, this.lastPage, this.maxVisible, this.sliderMax);
    }

    private void drawResultScreenC(Graphics graphics) {
        this.drawStarfield(graphics);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        graphics.drawImage(this.images[2], this.getWidth() / 2, 0, 17);
        this.drawPanelWithScrollbar(graphics, this.dragOffsetX, 16, 23, this.pageIndex, this.lastPage, this.maxVisible, this.sliderMax);
    }

    private void moveSliderRight(int keyCode) {
        if (keyCode != Canvas.KEY_NUM2 && this.lastKey != 1) {
            if (keyCode == Canvas.KEY_NUM8 || this.lastKey == 6) {
                // The same paging rule as handleScrollKey applies here; screens 9 and 15 both use
                // it.
                if (this.lastPage + 1 > this.sliderMax) {
                    return;
                }

                ++this.pageIndex;
                ++this.lastPage;
            }
        } else {
            if (this.pageIndex - 1 <= 0) {
                return;
            }

            --this.pageIndex;
            --this.lastPage;
        }

    }

    private void drawTextMenu(Graphics graphics) {
        this.paintBackground(graphics);
        this.drawText(graphics, this.game.font.texts[this.fontIndexB], this.marginLeft2);
        this.drawMenuList(graphics, this.images[1], this.menuItemsOptions, this.marginLeft2 + this.rowHeight + this.itemSpacing * 2, this.cursor2, this.fontScale);
    }

    private void handleOptionKey(int keyCode) {
        if (keyCode != Canvas.KEY_NUM5 && this.lastKey != Canvas.FIRE) {
            if (keyCode == Canvas.KEY_NUM2 || this.lastKey == 1) {
                if (--this.cursor2 < 0) {
                    this.cursor2 = this.menuItemsOptions.length - 1;
                }
                return;
            }

            if (keyCode != Canvas.KEY_NUM8 && this.lastKey != 6) {
                return;
            }

            this.cursor2 = (this.cursor2 + 1) % this.menuItemsOptions.length;
        } else {
            // The selected case is cursor2 offset by bannerIndex, not the cursor alone.
            switch (this.cursor2 + this.bannerIndex) {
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

    private void drawScoreScreen(Graphics graphics) {
        drawStarfield(graphics);
        paintBackground(graphics);
        drawText(graphics, game.font.texts[foldSlot], images[2].getHeight());
        drawText(graphics, game.font.texts[86], images[2].getHeight() + rowHeight);
        // The list starts below the wrapped text, so its y grows by rowHeight for each line that
        // text wraps onto.
        int lineCount = ImageFont.countLines(this.getWidth(), this.game.font.texts[this.foldSlot]);
        this.drawMenuList(graphics, this.images[1], this.menuItemsMain, this.marginLeft2 + this.rowHeight * lineCount + 2 * this.itemSpacing, this.cursor2, 1);
    }

    private void handleConfirmKey(int keyCode) {
        if (keyCode != Canvas.KEY_NUM5 && this.lastKey != Canvas.FIRE) {
            if (keyCode == Canvas.KEY_NUM2 || this.lastKey == Canvas.UP) {
                if (--this.cursor2 < 0) {
                    this.cursor2 = this.menuItemsMain.length - 1;
                }
                return;
            }

            if (keyCode != Canvas.KEY_NUM8 && this.lastKey != Canvas.DOWN) {
                return;
            }

            this.cursor2 = (this.cursor2 + 1) % this.menuItemsMain.length;
        } else if (this.cursor2 == 0) {
            // Confirming clears all 3 by 6 score cells and the campaign flag before going to
            // screen 11.
            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 6; ++col) {
                    this.prefs.scores[row][col] = 0;
                }
            }

            this.prefs.campaignStarted = false;
            this.setState(11);
        } else {
            this.setState(10);
        }

    }
}

package temp;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TemplateCanvas
extends FullCanvas
implements Runnable {
    public int cardSpacing;
    public int rowGap;
    public int marginLeft;
    public int bonusX;
    public int[] betAmounts = new int[6];
    public int[] chipCounts = new int[6];
    public int[] lastY = new int[6];
    public int marginLeft2 = 20;
    public int rowHeight = this.spriteRects[0][3];
    private int itemSpacing = 3;
    private int cursor2 = 0;
    private int[] cursorOptions = new int[]{3, 4};
    private int[] itemWidths = new int[]{39, 20, 12};
    /**
     * Refers to the same array object as cursorOptions, so a change through either name shows in
     * both.
     */
    private int[] itemCountsAlt = this.cursorOptions;
    private int[] dealerFlags = new int[]{0, 2, 0};
    private int[] actionFlags = new int[]{0, 0, 0};
    public boolean actionPending2 = false;
    public boolean isWaiting = false;
    public int actionIndex = 1;
    public int dealCount = 0;
    public boolean isShowdown = false;
    private TemplatePrefClass prefs;
    public int keypadIndex = 0;
    private Image[] images;
    private ImageFont font;
    private boolean awaitingInput = true;
    private boolean confirmOpen = false;
    /**
     * This matches none of the game action values compared below (1, 2, 5, 6, 8), so only raw key
     * codes act until it is set.
     */
    private int lastKey = -10000;
    public int canvasWidth;
    public int canvasOffset;
    public int canvasHeight;
    public int mainAreaHeight;
    public int cellIndex = 0;
    public int betAmount = 0;
    public int lastAction;
    public int frameCounter = 0;
    public int bannerTimer = 0;
    public int cursorIndex = 0;
    public boolean hasActiveHand = false;
    public int colorDark = 2765681;
    public int borderColor = 2765681;
    public int shadowColor = 11055607;
    public int darkColor = 1712472;
    public int colorBackground = 11055607;
    public String statusText = "";
    public String buttonLabel;
    public final String[] actionLabels = new String[]{"FOLD", "CALL", "RAISE", "CHECK", "ALL IN", "BET"};
    public int[] dropY = new int[30];

    public final void drawBettingPanel(Graphics g) {
        if (this.isWaiting) {
            // Centres the row of label, amount cell, ALL IN cell, second cell and the 15-pixel OK
            // cell. With canvasWidth 176, an image 60 wide and a 30-pixel label: (176 - 90 - 15 -
            // 30) / 2 = 20.
            this.canvasOffset = (this.canvasWidth - 3 * this.images[31].getWidth() / 2 - 15 - ImageFont.getStringWidth(this.font.texts[97])) / 2;
            // betAmount and cellIndex are reused here as per-cell scratch values (row shift and
            // blink column), not as amounts.
            this.cellIndex = 0;
            this.betAmount = 0;
            for (int i = 0; i < 4; ++i) {
                if (this.actionIndex == i) {
                    this.betAmount = 1;
                    this.cellIndex = System.currentTimeMillis() % 1200L > 600L ? 0 : 1;
                } else {
                    this.betAmount = 0;
                    this.cellIndex = 0;
                }
                if (i == 3) {
                    g.setClip(this.canvasOffset + i * this.images[31].getWidth() / 2 + ImageFont.getStringWidth(this.font.texts[97]), this.marginLeft + 2 * this.rowGap, 15, this.images[31].getHeight() / 6);
                    if (this.actionIndex == 3) {
                        // The OK cell is only 15 pixels wide, so the blink steps the sheet by 15
                        // pixels instead of half its width. When focused it uses row 5.
                        g.drawImage(this.images[31], this.canvasOffset + ImageFont.getStringWidth(this.font.texts[97]) + i * this.images[31].getWidth() / 2 - this.cellIndex * 15, this.marginLeft + 2 * this.rowGap - 5 * this.images[31].getHeight() / 6, 20);
                        continue;
                    }
                    g.drawImage(this.images[31], this.canvasOffset + ImageFont.getStringWidth(this.font.texts[97]) + (i - 1) * this.images[31].getWidth() / 2, this.marginLeft + 2 * this.rowGap - (4 - this.betAmount) * this.images[31].getHeight() / 6, 20);
                    continue;
                }
                g.setClip(this.canvasOffset + i * this.images[31].getWidth() / 2 + ImageFont.getStringWidth(this.font.texts[97]), this.marginLeft + 2 * this.rowGap, this.images[31].getWidth() / 2, this.images[31].getHeight() / 6);
                // images[31] is used as a sheet two cells wide and six rows tall. The clip shows
                // one cell, and shifting the draw position picks which part lands in it: column
                // cellIndex, row 4 - betAmount. A focused cell therefore uses row 3 and flips
                // column every 600 ms.
                g.drawImage(this.images[31], this.canvasOffset + ImageFont.getStringWidth(this.font.texts[97]) + (i - this.cellIndex) * this.images[31].getWidth() / 2, this.marginLeft + 2 * this.rowGap - (4 - this.betAmount) * this.images[31].getHeight() / 6, 20);
            }
            this.font.drawString(g, this.canvasOffset, this.marginLeft + 2 * this.rowGap - 1, this.font.texts[97]);
            this.font.drawCenteredString(g, this.canvasOffset + ImageFont.getStringWidth(this.font.texts[97]) + this.images[31].getWidth() / 4, this.marginLeft + 2 * this.rowGap - 1, new StringBuffer().append("$").append(this.dealCount).toString());
            this.font.drawCenteredString(g, this.canvasOffset + ImageFont.getStringWidth(this.font.texts[97]) + 3 * this.images[31].getWidth() / 4, this.marginLeft + 2 * this.rowGap - 1, this.actionLabels[4]);
            this.font.drawCenteredString(g, this.canvasOffset + ImageFont.getStringWidth(this.font.texts[97]) + 5 * this.images[31].getWidth() / 4, this.marginLeft + 2 * this.rowGap - 1, this.font.texts[98]);
            // Draws at 6/4 of the width plus 7, which is the centre of the 15-pixel OK cell.
            this.font.drawCenteredString(g, this.canvasOffset + ImageFont.getStringWidth(this.font.texts[97]) + 6 * this.images[31].getWidth() / 4 + 7, this.marginLeft + 2 * this.rowGap - 1, "OK");
            if (this.isShowdown) {
                // on-screen keypad: digits 1-9, then C, 0, OK
                g.setClip(0, 0, this.canvasWidth, this.canvasHeight);
                // The keypad is centred over the amount cell and sits just above the row.
                g.drawImage(this.images[32], this.canvasOffset + this.images[31].getWidth() / 4 + ImageFont.getStringWidth(this.font.texts[97]) - this.images[32].getWidth() / 2, this.marginLeft + 2 * this.rowGap - this.images[32].getHeight(), 20);
                g.setColor(System.currentTimeMillis() % 1200L > 600L ? 11055607 : 6194089);
                // Keypad cells are 20 by 15 in three columns. Index k is column k % 3 and row k /
                // 3, so 11 is column 2, row 3.
                g.fillRect(this.canvasOffset + this.images[31].getWidth() / 4 + ImageFont.getStringWidth(this.font.texts[97]) - this.images[32].getWidth() / 2 + this.keypadIndex % 3 * 20, this.marginLeft + 2 * this.rowGap - this.images[32].getHeight() + this.keypadIndex / 3 * 15, 20, 15);
                for (int i = 0; i < 12; ++i) {
                    if (i == 9) {
                        this.font.drawCenteredString(g, this.canvasOffset + this.images[31].getWidth() / 4 + ImageFont.getStringWidth(this.font.texts[97]) - this.images[32].getWidth() / 2 + i % 3 * 20 + 10, this.marginLeft + 2 * this.rowGap - this.images[32].getHeight() + i / 3 * 15 + 1, "C");
                        continue;
                    }
                    if (i == 11) {
                        this.font.drawCenteredString(g, this.canvasOffset + this.images[31].getWidth() / 4 + ImageFont.getStringWidth(this.font.texts[97]) - this.images[32].getWidth() / 2 + i % 3 * 20 + 10, this.marginLeft + 2 * this.rowGap - this.images[32].getHeight() + i / 3 * 15 + 1, "OK");
                        continue;
                    }
                    if (i == 10) {
                        this.font.drawCenteredString(g, this.canvasOffset + this.images[31].getWidth() / 4 + ImageFont.getStringWidth(this.font.texts[97]) - this.images[32].getWidth() / 2 + i % 3 * 20 + 10, this.marginLeft + 2 * this.rowGap - this.images[32].getHeight() + i / 3 * 15 + 1, "0");
                        continue;
                    }
                    this.font.drawCenteredString(g, this.canvasOffset + this.images[31].getWidth() / 4 + ImageFont.getStringWidth(this.font.texts[97]) - this.images[32].getWidth() / 2 + i % 3 * 20 + 10, this.marginLeft + 2 * this.rowGap - this.images[32].getHeight() + i / 3 * 15 + 1, new StringBuffer().append("").append(i + 1).toString());
                }
            }
        } else {
            for (int i = 0; i < 3; ++i) {
                // The third button is hidden when seat 4's chips plus its posted bet cannot reach
                // the current bet.
                if (i == 2 && this.prefs.players[4].chips + this.prefs.playerBets[4] < this.prefs.currentBet) continue;
                // Splits the spare width into four equal gaps around three buttons. With
                // canvasWidth 176 and cells 40 wide, the spare is 56, so the buttons start at x =
                // 14, 68 and 122.
                g.setClip((this.canvasWidth - 3 * this.images[31].getWidth() / 2) * (i + 1) / 4 + i * this.images[31].getWidth() / 2, this.marginLeft + 2 * this.rowGap, this.images[31].getWidth() / 2, this.images[31].getHeight() / 6);
                if (i != this.actionIndex) {
                    g.drawImage(this.images[31], (this.canvasWidth - 3 * this.images[31].getWidth() / 2) * (i + 1) / 4 + i * this.images[31].getWidth() / 2, this.marginLeft + 2 * this.rowGap - this.images[31].getHeight() * 4 / 6, 20);
                } else {
                    this.cellIndex = System.currentTimeMillis() % 1200L > 600L ? 0 : 1;
                    // The focused button takes its sheet row from its own index i. Unfocused
                    // buttons always use row 4.
                    g.drawImage(this.images[31], (this.canvasWidth - 3 * this.images[31].getWidth() / 2) * (i + 1) / 4 + (i - this.cellIndex) * this.images[31].getWidth() / 2, this.marginLeft + 2 * this.rowGap - this.images[31].getHeight() * i / 6, 20);
                }
                this.buttonLabel = this.actionLabels[i];
                // The third slot reads BET when there is no bet yet and ALL IN otherwise, while
                // seat 4 has chips but canRaise is false.
                if (i == 2 && this.prefs.hasChips(this.prefs.players[4]) && !this.prefs.canRaise(this.prefs.players[4])) {
                    this.buttonLabel = this.prefs.currentBet == 0 ? this.actionLabels[5] : this.actionLabels[4];
                } else if (i == 1) {
                    // The second slot becomes ALL IN when calling would take the whole stack, or
                    // CHECK when a check is allowed.
                    if (this.prefs.players[4].chips + this.prefs.playerBets[4] <= this.prefs.currentBet) {
                        this.buttonLabel = this.actionLabels[4];
                    } else if (this.prefs.canCheck(this.prefs.players[4])) {
                        this.buttonLabel = this.actionLabels[3];
                    }
                }
                this.font.drawCenteredString(g, (this.canvasWidth - 3 * this.images[31].getWidth() / 2) * (i + 1) / 4 + (i * 2 + 1) * this.images[31].getWidth() / 4, this.marginLeft + 2 * this.rowGap - 1, this.buttonLabel);
            }
        }
        return;
    }

    private void drawFrame(Graphics g) {
        this.drawBackground(g);
        this.drawSideIcons(g);
        this.drawTimerIcon(g);
        // Later draws cover earlier ones. In state 11, or once results are revealed with more than
        // one entry, the units are drawn under the buttons; otherwise they are drawn over them.
        if ((this.prefs.gameState == 11 || this.prefs.revealFlag) && this.prefs.resultList.size() > 1) {
            this.drawUnits(g);
            this.drawStatusMarks(g);
            this.drawActionButtons(g);
        } else {
            this.drawActionButtons(g);
            this.drawUnits(g);
            this.drawStatusMarks(g);
        }
        this.drawItems(g);
        this.drawPotIndicators(g);
        if (this.prefs.heroTurn) {
            this.drawBettingPanel(g);
        }
        // The confirm dialog takes precedence over the menu. Stats show only when neither is open.
        if (this.confirmOpen) {
            this.drawTitle(g, 19);
            return;
        }
        if (this.awaitingInput) {
            this.drawMenu(g);
            return;
        }
        if (this.hasActiveHand && this.prefs.statsMode == 1) {
            this.drawStats(g);
        }
    }

    public void keyReleased(int i) {
        this.hasActiveHand = false;
    }

    private void handleKey(int key) {
        if (this.confirmOpen) {
            if (key == -6) {
                this.confirmOpen = false;
                this.cursor2 = 0;
                this.updateSoftKeys();
                return;
            }
            // Each branch accepts either a digit key code or the matching game action held in
            // lastKey: 5 or FIRE, 2 or UP, 8 or DOWN, 4 or LEFT, 6 or RIGHT. -6 and -7 are the
            // Nokia soft keys.
            if (key == 53 || this.lastKey == 8) {
                this.confirmOpen = false;
                // Only the first confirm option leads to setState(6). The other option just closes
                // the dialog.
                if (this.cursor2 == 0) {
                	this.setState(6);
                }
                this.cursor2 = 0;
                this.updateSoftKeys();
                return;
            }
            if (key == 50 || key == 56 || this.lastKey == 1 || this.lastKey == 6) {
                if (this.cursor2 == 0) {
                    ++this.cursor2;
                    return;
                }
                this.cursor2 = 0;
                return;
            }
        } else if (this.awaitingInput) {
            if (key == 53 || this.lastKey == 8) {
                if (this.cursor2 == 0) {
                    this.awaitingInput = false;
                } else if (this.cursor2 == 2) {
                    this.confirmOpen = true;
                }
                this.cursor2 = 0;
                this.updateSoftKeys();
                return;
            }
            if (key == 54 || this.lastKey == 5) {
                // Only rows with a nonzero count in dealerFlags cycle. With counts {0, 2, 0}, only
                // row 1 flips between 0 and 1, and each flip also toggles music, so the two stay
                // in step.
                if (this.dealerFlags[this.cursor2] > 0) {
                    this.actionFlags[this.cursor2] = this.actionFlags[this.cursor2] + 1;
                    this.actionFlags[this.cursor2] = this.actionFlags[this.cursor2] % this.dealerFlags[this.cursor2];
                    if (this.prefs.musicOn) {
                        this.prefs.musicOn = false;
                        this.stopMusic();
                    } else {
                        this.prefs.musicOn = true;
                        this.playMidi(0);
                    }
                    return;
                }
            } else if (key == 52 || this.lastKey == 2) {
                if (this.dealerFlags[this.cursor2] > 0) {
                    this.actionFlags[this.cursor2] = this.actionFlags[this.cursor2] - 1;
                    if (this.actionFlags[this.cursor2] < 0) {
                        this.actionFlags[this.cursor2] = this.dealerFlags[this.cursor2] - 1;
                    }
                    if (this.prefs.musicOn) {
                        this.prefs.musicOn = false;
                        this.stopMusic();
                    } else {
                        this.prefs.musicOn = true;
                        this.playMidi(0);
                    }
                    return;
                }
            } else if (key == 50 || this.lastKey == 1) {
                if (--this.cursor2 < 0) {
                    // Wraps across the three rows of itemWidths.
                    this.cursor2 = this.itemWidths.length - 1;
                }
                return;
            } else if (key == 56 || this.lastKey == 6) {
                this.cursor2 = (this.cursor2 + 1) % this.itemWidths.length;
            }
        } else if (this.isWaiting) {
            if (key == -6) {
                this.awaitingInput = true;
            } else if (this.isShowdown) {
                if (key == 53 || this.lastKey == 8) {
                    if (this.keypadIndex == 9) {
                        // C drops the last digit and 0 appends one. No bound applies while typing;
                        // the amount is only adjusted on OK.
                        this.dealCount /= 10;
                    } else if (this.keypadIndex == 10) {
                        this.dealCount *= 10;
                    } else if (this.keypadIndex == 11) {
                        this.isShowdown = false;
                        this.actionIndex = 3;
                        // Below twice the current bet, the amount becomes the minimum raise. With
                        // a current bet of 100 and 20 posted: (100 - 20) * 2 + 20 = 180.
                        if (this.dealCount < this.prefs.currentBet * 2) {
                            this.dealCount = (this.prefs.currentBet - this.prefs.playerBets[4]) * 2 + this.prefs.playerBets[4];
                        }
                        // Caps the amount at stack plus posted bet. With 150 chips and 20 posted,
                        // 180 becomes 170.
                        if (this.dealCount - this.prefs.playerBets[4] > this.prefs.players[4].chips) {
                            this.dealCount = this.prefs.players[4].chips + this.prefs.playerBets[4];
                        }
                    } else {
                        // Keys 0 to 8 stand for the digits 1 to 9.
                        this.dealCount = this.dealCount * 10 + this.keypadIndex + 1;
                    }
                } else if (key == 54 || this.lastKey == 5) {
                    if (this.keypadIndex % 3 != 2) {
                        ++this.keypadIndex;
                    }
                } else if (key == 52 || this.lastKey == 2) {
                    if (this.keypadIndex % 3 != 0) {
                        --this.keypadIndex;
                    }
                } else if (key == 50 || this.lastKey == 1) {
                    if (this.keypadIndex / 3 != 0) {
                        this.keypadIndex -= 3;
                    }
                } else if ((key == 56 || this.lastKey == 6) && this.keypadIndex / 3 != 3) {
                    this.keypadIndex += 3;
                }
            } else if (key == -7 || this.lastKey == 8) {
                if (this.actionIndex == 3) {
                    // An amount of zero does not submit. Instead, focus returns to the amount
                    // cell.
                    if (this.dealCount != 0) {
                        System.out.print("HERO");
                        this.prefs.raise(this.prefs.players[4], this.dealCount + this.prefs.playerBets[4]);
                        ++this.prefs.raiseCount;
                        this.prefs.hasActed[4] = true;
                        this.prefs.turnFinished = true;
                        this.prefs.heroTurn = false;
                        this.prefs.refreshNeeded = true;
                        this.actionIndex = 1;
                        this.isWaiting = false;
                    } else {
                        this.actionIndex = 0;
                    }
                } else if (this.actionIndex == 1) {
                    // ALL IN only fills in the whole stack and moves focus to OK. The bet is
                    // placed on the next press.
                    this.dealCount = this.prefs.players[4].chips;
                    this.actionIndex = 3;
                } else if (this.actionIndex == 2) {
                    // Leaves the bet panel without acting.
                    this.actionIndex = 1;
                    this.isWaiting = false;
                } else if (this.actionIndex == 0 && !this.isShowdown) {
                    this.keypadIndex = 0;
                    this.isShowdown = true;
                    this.dealCount = 0;
                }
            } else if (key == 52 || this.lastKey == 2) {
                // Focus wraps over the four bet-panel cells.
                this.actionIndex = this.actionIndex == 0 ? 3 : this.actionIndex - 1;
            } else if (key == 54 || this.lastKey == 5) {
                this.actionIndex = this.actionIndex == 3 ? 0 : this.actionIndex + 1;
            }
            this.updateSoftKeys();
            return;
        } else {
            if (key == -6) {
                this.awaitingInput = true;
                return;
            }
            if (key == 42) {
                // drawFrame shows stats only while this flag is set, and keyReleased clears it, so
                // stats appear only while * is held.
                this.hasActiveHand = true;
                return;
            }
            if (key == 53 || this.lastKey == 8) {
                if (this.prefs.heroTurn) {
                    if (this.actionIndex == 0) {
                        this.prefs.fold(this.prefs.players[4]);
                        System.out.println("HERO FOLD/CHECK");
                        this.prefs.hasActed[4] = true;
                        this.prefs.turnFinished = true;
                        this.prefs.heroTurn = false;
                        this.prefs.refreshNeeded = true;
                        // Fold lowers raiseCount and advances the turn itself, while call resets
                        // raiseCount to 0.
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
                            // When no normal raise is allowed, raising commits the whole stack at
                            // once.
                            this.prefs.raise(this.prefs.players[4], this.prefs.players[4].chips);
                            ++this.prefs.raiseCount;
                            this.prefs.hasActed[4] = true;
                            this.prefs.turnFinished = true;
                            this.prefs.heroTurn = false;
                            this.prefs.refreshNeeded = true;
                            this.actionIndex = 1;
                            return;
                        }
                        this.isWaiting = true;
                        this.isShowdown = false;
                        this.keypadIndex = 0;
                        this.actionIndex = 0;
                        // The bet panel opens with the minimum raise, or minBet when nothing has
                        // been bet or posted, capped at the stack.
                        this.dealCount = (this.prefs.currentBet - this.prefs.playerBets[4]) * 2 + this.prefs.playerBets[4];
                        if (this.dealCount == 0) {
                            this.dealCount = this.prefs.minBet;
                        }
                        if (this.dealCount - this.prefs.playerBets[4] > this.prefs.players[4].chips) {
                            this.dealCount = this.prefs.players[4].chips + this.prefs.playerBets[4];
                        }
                        this.updateSoftKeys();
                        return;
                    }
                }
            } else if (key == 52 || this.lastKey == 2) {
                if (this.actionIndex != 0) {
                    --this.actionIndex;
                    return;
                }
                // Moving left from the first button wraps to the third only when a raise is
                // allowed.
                if (this.prefs.canRaise(this.prefs.players[4])) {
                    this.actionIndex = 2;
                    return;
                }
            } else if (key == 54 || this.lastKey == 5) {
                if (this.actionIndex != 1) {
                    if (this.actionIndex == 2) {
                        this.actionIndex = 0;
                        return;
                    }
                    this.actionIndex = 1;
                    return;
                }
                // Moving right from the middle button reaches the third only when a raise is
                // allowed. Otherwise nothing changes.
                if (this.prefs.canRaise(this.prefs.players[4])) {
                    this.actionIndex = 2;
                    return;
                }
            } else {
                // number keys 1-3 pick an action directly
                if (key == 49) {
                    this.actionIndex = 0;
                } else if (key == 50) {
                    this.actionIndex = 1;
                } else {
                    if (key != 51 || !this.prefs.canRaise(this.prefs.players[4])) {
                        return;
                    }
                    this.actionIndex = 2;
                }
                // After choosing the action, this passes key code 53, the confirm code handled
                // above, to keyPressed.
                this.keyPressed(53);
            }
        }
        return;
    }
    
    private void drawTitle(Graphics g, int i) {
        this.drawHeader(g, EXLHoldemPoker.instance.font.texts[i], this.images[2].getHeight());
        // The list starts below the header: 20 + rowHeight + 6 pixels down.
        this.drawMenuList(g, this.images[1], this.cursorOptions, this.marginLeft2 + this.rowHeight + this.itemSpacing * 2, this.cursor2, 1);
    }

    private void drawMenu(Graphics g2) {
        // The header is drawn only on screens taller than 128 pixels.
        if (this.canvasHeight > 128) {
            this.drawHeader(g2, this.font.texts[66], 0);
        }
        this.drawMenuRows(g2, this.images[1], this.itemWidths, 0, this.cursor2, this.itemCountsAlt, this.dealerFlags, this.actionFlags, 1);
    }
}

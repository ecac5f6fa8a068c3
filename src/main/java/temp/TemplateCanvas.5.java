package temp;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TemplateCanvas extends FullCanvas implements Runnable {
    public String message = "";
    private TemplatePrefClass prefs;
    private ImageFont font;
    public int bottomMargin = 0;
    public int globalState;
    public int frameCounter = 0;
    public int actionTimer = 0;
    public int lastCmd;
    public int fadeTimer = 0;
    public int rippleTimer = 0;
    public int lastActionDuration = 0;
    public int colorMidDark = 2765681;
    public int colorMid = 2765681;
    public int colorMidLight = 11055607;
    public String statusText;
    public int selectedIndex = 0;
    public boolean flagsMin = false;
    public int[] avatarX = new int[6];
    public int[] cards_w = new int[5];
    public int[] totalBetX = new int[6];
    public int[] betMarkX = new int[6];
    public int bonusX;
    public int userBonusX;
    public int[] firstCardX = new int[6];
    public int[] secondCardX = new int[6];
    public int[] seatX = new int[6];
    public int[] avatarY = new int[6];
    public int[] totalBetW = new int[6];
    public int[] betMarkY = new int[6];
    public int bonusY;
    public int userBonusY;
    public int[] firstCardY = new int[6];
    public int[] secondCardY = new int[6];
    public int[] curtainsX = new int[6];
    public int[] chose_subType = new int[6];
    public int[] playerCardsStartY = new int[6];
    public int[] text_x = new int[6];
    public int[] seatY = new int[6];
    public int itemsY;
    public int footerHeight;
    public int dialogWidth;
    public int dialogHeight;
    public int avatarSize;
    /**
     * Used as the row height for the header bars in drawStats.
     */
    public int headerWidth = spriteRects[0][3];
    public boolean needsRedraw = false;
    private Image[] images;
    public int canvasWidth;
    public int canvasHeight;

    public final void drawUnits(Graphics g) {
        for (int i = 0; i < 6; i++) {
            if (prefs.players[i] != null) {
                // By default a seat shows its chip count, e.g. "$500".
                statusText = new StringBuffer().append("$").append(prefs.players[i].chips).toString();
                // Seats in a special state, or all-in with no chips left, show their action label instead
                if (prefs.seatStates[i] != 0 && prefs.seatStates[i] != 4 || prefs.players[i].allIn && prefs.players[i].chips == 0) {
                    statusText = prefs.players[i].actionLabel;
                }
                // Seat 4 has no case, so no name is drawn for it here.
                switch (i) {
                    case 0:
                        font.drawString(g, avatarSize, seatY[i] - ImageFont.lineHeight + (2), prefs.players[i].name);
                        break;
                    case 1:
                        font.drawString(g, canvasWidth / 2 - dialogWidth / 2 + avatarSize, seatY[i] - ImageFont.lineHeight + (2), prefs.players[i].name);
                        break;
                    case 2:
                        font.drawString(g, canvasWidth - avatarSize - ImageFont.getStringWidth(prefs.players[i].name), seatY[i] - ImageFont.lineHeight + (2), prefs.players[i].name);
                        break;
                    case 3:
                        // Usable height is canvasHeight less bottomMargin and 9. At 172 or more,
                        // names sit beside the avatar. Below that, avatars are not drawn and names
                        // move toward the screen edge.
                        if ((canvasHeight - bottomMargin - 9) >= 172) {
                            font.drawString(g, canvasWidth - avatarSize - ImageFont.getStringWidth(prefs.players[i].name), (-2 + seatY[i]) + dialogHeight, prefs.players[i].name);
                            break;
                        } else {
                            font.drawString(g, canvasWidth - ImageFont.getStringWidth(prefs.players[i].name), seatY[i] - 7 - (2), prefs.players[i].name);
                            break;
                        }
                    case 5:
                        if ((canvasHeight - bottomMargin - 9) >= 172) {
                            font.drawString(g, avatarSize, (-2 + seatY[i]) + dialogHeight, prefs.players[i].name);
                            break;
                        } else {
                            font.drawString(g, 1, (-2 + seatY[i]) + dialogHeight, prefs.players[i].name);
                            break;
                        }
                }
                g.setClip(seatX[i], seatY[i], dialogWidth, dialogHeight);
                // images[4] is a vertical strip of panel frames, each dialogHeight tall. The clip
                // set just above shows one frame, and shifting the image up by dialogHeight *
                // seatState picks it, e.g. state 2 shifts it up 2 * dialogHeight.
                g.drawImage(images[4], seatX[i], seatY[i] - (dialogHeight * prefs.seatStates[i]), 20);
                font.drawCenteredString(g, seatX[i] + (dialogWidth / 2), seatY[i], statusText);
                // Avatars are only drawn on screens tall enough for them
                if ((canvasHeight - bottomMargin - 9) >= 172 && images[12] != null) {
                    g.setClip(avatarX[i], avatarY[i], avatarSize, avatarSize);
                    if ((prefs.gameState == 4 || prefs.gameState == 6 || prefs.gameState == 8 || prefs.gameState == 10) && prefs.currentPlayer == i && flagsMin) {
                        // During game states 4, 6, 8 and 10, the current player's frame column is
                        // also shifted down by selectedIndex rows while flagsMin is set.
                        g.drawImage(images[21], avatarX[i] - (avatarSize * prefs.seatStates[i]), avatarY[i] - (avatarSize * selectedIndex), 20);
                    } else {
                        g.drawImage(images[21], avatarX[i] - (avatarSize * prefs.seatStates[i]), avatarY[i], 20);
                    }
                    // The avatar sheet is six columns wide, so avatar 8 is column 2, row 1, and
                    // the image is shifted left and up by those multiples of avatarSize.
                    g.drawImage(images[12], avatarX[i] - (avatarSize * (prefs.players[i].avatar % 6)), avatarY[i] - (avatarSize * (prefs.players[i].avatar / 6)), 20);
                    if (prefs.players[i].dealer) {
                        switch (i) {
                            case 0:
                                g.setClip(avatarX[0] + avatarSize, avatarY[0], 12, 10);
                                g.drawImage(images[7], ((avatarX[0] + avatarSize) - images[7].getWidth()) + 12, avatarY[0], 20);
                                break;
                            case 1:
                                g.setClip(avatarX[1] + avatarSize, avatarY[1], 12, 10);
                                g.drawImage(images[7], ((avatarX[1] + avatarSize) - images[7].getWidth()) + 12, avatarY[1], 20);
                                break;
                            case 2:
                                g.setClip(avatarX[2] - 12, avatarY[2], 12, 10);
                                g.drawImage(images[7], avatarX[2] - images[7].getWidth(), avatarY[2], 20);
                                break;
                            case 3:
                                g.setClip(avatarX[3] - 12, (avatarY[3] + avatarSize) - 10, 12, 10);
                                g.drawImage(images[7], avatarX[3] - images[7].getWidth(), (avatarY[3] + avatarSize) - 10, 20);
                                break;
                            case 5:
                                g.setClip(avatarX[5] + avatarSize, (avatarY[5] + avatarSize) - 10, 12, 10);
                                g.drawImage(images[7], ((avatarX[5] + avatarSize) - images[7].getWidth()) + 12, (avatarY[5] + avatarSize) - 10, 20);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one card from images[8]. Scale 1 uses an 18 px tall sprite and any other scale a 37 px
     * one, both 22 px wide. Rotation picks a 22 px column frame, and only frame 0 gets rank and
     * suit glyphs. The value encodes rank as value % 13 and suit as value / 13.
     */
    public final void drawTokenIcon(Graphics g, int avatar, int x, int y, int rotation, int scale) {
        int spriteH;
        int spriteW;
        if (scale == 1) {
            spriteW = 22;
            spriteH = 18;
        } else {
            spriteW = 22;
            spriteH = 37;
        }
        g.setClip(x, y, spriteW, spriteH);
        g.drawImage(images[8], x - (spriteW * rotation), y, 20);
        if (rotation == 0) {
            // Rank glyph: column by avatar % 13, row by colour
            g.setClip(x + 2 + 1, y + 6, 5, 7);
            // Suits whose index mod 3 is 0 use the first rank row. Others use the row 7 px lower,
            // e.g. value 40 has rank 1, suit 3 and the first row.
            if ((avatar / 13) % 3 == 0) {
                g.drawImage(images[9], ((x + 2) - ((avatar % 13) * 5)) + 1, y + 6, 20);
                if (scale != 1) {
                    // At the larger scale a 16x17 picture from images[11] is added below the rank.
                    g.setClip(x + 2 + 1, y + 6 + 7, 16, 17);
                    g.drawImage(images[11], (x + 2) - ((avatar % 13) * 17), y + 6 + 7, 20);
                }
            } else {
                g.drawImage(images[9], ((x + 2) - ((avatar % 13) * 5)) + 1, (y + 6) - 7, 20);
                if (scale != 1) {
                    g.setClip(x + 2 + 1, y + 6 + 7, 16, 17);
                    g.drawImage(images[11], (x + 2) - ((avatar % 13) * 17), ((y + 6) + 7) - 17, 20);
                }
            }
            // Suit glyph
            g.setClip(x + 2 + 5 + 2, y + 6, 7, 7);
            g.drawImage(images[10], ((x + 2 + 5) + 2) - (avatar / 13) * 7, y + 6, 20);
        }
    }

    public final void drawActionButtons(Graphics g) {
        for (int i = 0; i < 6; i++) {
            if (prefs.players[i] != null) {
                // -1 marks an undealt card.
                if (prefs.players[i].firstCard != -1) {
                    // Cards are shown face up once revealed, except in game state 13
                    if ((prefs.showCards || prefs.gameState == 11) && prefs.gameState != 13) {
                        // Seats 0 to 2 show face-up cards below their panel and seats 3 to 5 show
                        // them 37 px (one large card) above it.
                        if (i < 3) {
                            drawTokenIcon(g, prefs.players[i].firstCard, seatX[i], seatY[i] + dialogHeight, 0, 0);
                        } else {
                            drawTokenIcon(g, prefs.players[i].firstCard, seatX[i], seatY[i] - 37, 0, 0);
                        }
                    } else if (i != 4) {
                        g.setClip(firstCardX[i], firstCardY[i], 10, 15);
                        g.drawImage(images[6], firstCardX[i], firstCardY[i], 20);
                    } else {
                        // Seat 4's cards are always drawn face up at the small scale, even while
                        // others show backs.
                        drawTokenIcon(g, prefs.players[4].firstCard, firstCardX[4], firstCardY[4], 0, 1);
                    }
                }
                if (prefs.players[i].secondCard != -1) {
                    if ((prefs.showCards || prefs.gameState == 11) && prefs.gameState != 13) {
                        if (i < 3) {
                            // The second card sits one card width (22 px) to the right of the
                            // first.
                            drawTokenIcon(g, prefs.players[i].secondCard, seatX[i] + 22, seatY[i] + dialogHeight, 0, 0);
                        } else {
                            drawTokenIcon(g, prefs.players[i].secondCard, seatX[i] + 22, seatY[i] - 37, 0, 0);
                        }
                    } else if (i != 4) {
                        g.setClip(secondCardX[i], secondCardY[i], 10, 15);
                        g.drawImage(images[6], secondCardX[i], secondCardY[i], 20);
                    } else {
                        drawTokenIcon(g, prefs.players[4].secondCard, secondCardX[4], secondCardY[4], 0, 1);
                    }
                }
            }
        }
    }

    public final void drawStatusMarks(Graphics g) {
        // Outside collection, each seat's bet shows a chip at its bet mark with the amount beside
        // it. While collecting and collectTimer is positive, only chips are drawn, at totalBetX
        // with totalBetW as the y coordinate.
        if (!prefs.collectingBets) {
            for (int i = 0; i < 6; i++) {
                if (prefs.players[i] != null && prefs.bets[i] != 0) {
                    g.setClip(betMarkX[i], betMarkY[i], 13, 10);
                    g.drawImage(images[7], betMarkX[i], betMarkY[i], 20);
                    if (i < 3) {
                        // Seats 0 to 2 put the amount right of and below the chip. Seats 3 to 5
                        // put it 9 px above.
                        drawScoreDigits(g, betMarkX[i] + 13, betMarkY[i] + 10, prefs.bets[i], 2, 0);
                    } else {
                        drawScoreDigits(g, betMarkX[i], betMarkY[i] - 9, prefs.bets[i], 0, 0);
                    }
                }
            }
        } else if (prefs.collectTimer > 0) {
            for (int i = 0; i < 6; i++) {
                if (prefs.players[i] != null && prefs.bets[i] != 0) {
                    g.setClip(totalBetX[i], totalBetW[i], 13, 10);
                    g.drawImage(images[7], totalBetX[i], totalBetW[i], 20);
                }
            }
        }
    }

    public final void drawItems(Graphics g) {
        for (int i = 0; i < 5; i++) {
            // A negative entry is a board slot not yet dealt.
            if (prefs.boardCards[i] >= 0) {
                // The card is centred in the footer band (36 px card, so half of it is 18). A
                // non-zero frame shows no glyphs.
                drawTokenIcon(g, prefs.boardCards[i], cards_w[i], itemsY + footerHeight / 2 - 18, prefs.boardCardFrames[i], 0);
            }
        }
    }

    public final void drawPotIndicators(Graphics g) {
        // Three overlapping chips at offsets (0,0), (5,0) and (3,4) draw a small stack.
        if (prefs.bonusActive) {
            g.setClip(bonusX, bonusY, 13, 10);
            g.drawImage(images[7], bonusX, bonusY, 20);
            g.setClip(bonusX + 5, bonusY, 13, 10);
            g.drawImage(images[7], bonusX + 5, bonusY, 20);
            g.setClip(bonusX + 3, bonusY + 4, 13, 10);
            g.drawImage(images[7], bonusX + 3, bonusY + 4, 20);
        }
        // The pot stays hidden while the bonus is active, until bonusTimer reaches 0.
        if (prefs.pot > 0 && (!prefs.bonusActive || prefs.bonusTimer == 0)) {
            g.setClip(userBonusX, userBonusY, 13, 10);
            g.drawImage(images[7], userBonusX, userBonusY, 20);
            g.setClip(userBonusX + 5, userBonusY, 13, 10);
            g.drawImage(images[7], userBonusX + 5, userBonusY, 20);
            g.setClip(userBonusX + 3, userBonusY + 4, 13, 10);
            g.drawImage(images[7], userBonusX + 3, userBonusY + 4, 20);
            font.drawString(g, userBonusX - 25, itemsY + footerHeight / 2 - ImageFont.lineHeight, "POT :");
            drawScoreDigits(g, userBonusX - 25, itemsY + footerHeight / 2, prefs.pot, 0, 0);
        }
    }

    public final void drawStats(Graphics g) {
        // Five header rows are centred vertically. Rows 0, 1, 3 and 4 are used and row 2 is left
        // blank, e.g. height 208, headerWidth 20 and no margin start at (208 - 100) / 2 = 54.
        drawHeaderBar(g, new StringBuffer().append(font.texts[93]).append(" : ").append(prefs.stake * prefs.stakeMultiplier).toString(), (canvasHeight - (headerWidth * 5) - bottomMargin) / 2, canvasWidth, 1);
        // Buy-in times the table's payout rate, divided by the effective stake. The stake product
        // must not be 0.
        drawHeaderBar(g, new StringBuffer().append(font.texts[94]).append(" : ").append((prefs.buyIn * prefs.payoutRates[prefs.tableConfigs[prefs.tableIndex][3]]) / (prefs.stake * prefs.stakeMultiplier)).toString(), ((canvasHeight - (headerWidth * 5)) - bottomMargin) / 2 + headerWidth, canvasWidth, 1);
        // The blind index is the current level offset by the table's starting level from
        // tableConfigs column 1.
        drawHeaderBar(g, new StringBuffer().append(font.texts[51]).append(" : ").append(prefs.blindLevels[prefs.blindLevel + prefs.tableConfigs[prefs.tableIndex][1]][0]).append("-").append(prefs.blindLevels[prefs.blindLevel + prefs.tableConfigs[prefs.tableIndex][1]][1]).toString(), ((canvasHeight - (headerWidth * 5)) - bottomMargin) / 2 + 3 * headerWidth, canvasWidth, 1);
        // Shows the next level (index + 1), so blindLevels needs an entry past the current one.
        // Time is shown in whole minutes.
        drawHeaderBar(g, new StringBuffer().append(font.texts[95]).append(" ").append(prefs.levelSeconds / 60).append(" MIN ").append(prefs.blindLevels[prefs.blindLevel + prefs.tableConfigs[prefs.tableIndex][1] + 1][0]).append("-").append(prefs.blindLevels[prefs.blindLevel + prefs.tableConfigs[prefs.tableIndex][1] + 1][1]).toString(), ((canvasHeight - (headerWidth * 5)) - bottomMargin) / 2 + 4 * headerWidth, canvasWidth, 1);
    }

    /**
     * The marker position depends on the seat. Seats 0 to 2 use chose_subType and text_x, seat 4
     * uses its bet mark, and seats 3 and 5 use curtainsX and playerCardsStartY. The 11x11 clip
     * with the image shifted 13 px left shows the sprite's second frame.
     */
    public final void drawTimerIcon(Graphics g) {
        if (prefs.markedSeat < 3) {
            g.setClip((chose_subType[prefs.markedSeat] + 10) + 1, text_x[prefs.markedSeat], 11, 11);
            g.drawImage(images[7], (chose_subType[prefs.markedSeat] + 10) + 1 - 13, text_x[prefs.markedSeat], 20);
        } else if (prefs.markedSeat == 4) {
            g.setClip((betMarkX[prefs.markedSeat] + 22) - 1, betMarkY[prefs.markedSeat], 11, 11);
            g.drawImage(images[7], (betMarkX[prefs.markedSeat] + 22) - 1 - 13, betMarkY[prefs.markedSeat], 20);
        } else {
            g.setClip((curtainsX[prefs.markedSeat] - 11) - 1, playerCardsStartY[prefs.markedSeat] + 7, 11, 11);
            g.drawImage(images[7], (curtainsX[prefs.markedSeat] - 11) - 1 - 13, playerCardsStartY[prefs.markedSeat] + 7, 20);
        }
    }

}

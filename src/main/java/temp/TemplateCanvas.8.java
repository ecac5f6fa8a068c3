package temp;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * User interface and screen drawing for Texas Hold'em Poker.
 */
public class TemplateCanvas extends FullCanvas implements Runnable {

    public int canvasWidth;
    public int canvasHeight;

    private EXLHoldemPoker game;
    private TemplatePrefClass prefs;

    private int itemSpacing = 3;

    private int sidePadding = 5;
    private int sliderMax = 0;
    private int maxVisible = 0;
    private int pageIndex = 0;
    private int lastPage = 0;
    private int dragOffsetX = 0;
    private Image[] images;
    private ImageFont font;
    private int currentScreen = 0;
    public String statusText = "";
    public boolean ready = false;
    public int bottomMargin = 0;
    public int canvasOffset;
    public int betAmount = 0;
    public int cursorIndex = 0;
    /**
     * Colours are packed 0xRRGGBB ints, as Graphics.setColor(int) takes them.
     */
    public int colorDark = 2765681;
    public int borderColor = 2765681;
    public int colorWhite = 16777215;
    public int grayColor = 13158600;
    public int highlightColor = 16634664;
    public int accentColor = 16523291;
    public int shadowColor = 11055607;
    public int backgroundColor = 16440794;
    public int accentColor2 = 14061161;
    public int textColor = 11055607;
    public int colorAccent = 2765681;
    public int colorBorder2 = 11055607;
    public String scoreText;
    public int cursor;
    public boolean actionPending = false;
    public int animStep;
    public int[] chipStackX = new int[5];
    public int[] actionX = new int[5];
    public int[] hiddenX = new int[6];
    public int[] markerX = new int[6];
    public int bonusX;
    public int marginLeft2 = 20;
    public int marginTop;
    public int[] buttonX2 = new int[6];
    public int[] altButtonX = new int[6];
    public int[] minX = new int[6];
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
    public int rowHeight = spriteRects[0][3];

    private void drawFramedPanel(Graphics graphics, Image image, int x, int y, int width, int rows) {
        // Panel height is the rows plus the top and bottom corner heights. rowHeight equals the
        // left edge tile's height, so each row takes exactly one edge tile.
        int totalHeight = rows * rowHeight + spriteRects[4][3] + spriteRects[6][3];
        // Number of whole top edge tiles that fit between the corners. The extra tiles drawn after
        // the loop are pinned to the right corner to cover any remainder.
        int repeatsX = (width - spriteRects[4][2] - spriteRects[5][2]) / spriteRects[2][2];
        graphics.setColor(colorDark);
        graphics.setClip(0, 0, canvasWidth, canvasHeight);
        // The fill is drawn first so the edges and corners painted afterwards overlap it.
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
        // Corners are drawn last so they cover the ends of the edge tiles.
        drawSprite(graphics, image, spriteRects[4], x, y);
        drawSprite(graphics, image, spriteRects[5], x + width - spriteRects[5][2], y);
        drawSprite(graphics, image, spriteRects[6], x, y + totalHeight - spriteRects[6][3]);
        drawSprite(graphics, image, spriteRects[7], x + width - spriteRects[7][2], y + totalHeight - spriteRects[7][3]);
    }

    private void drawMenuList(Graphics graphics, Image image, int[] items, int top, int selected, int mode) {
        int menuWidth = computeMenuHeight(items);
        // Every screen except 13 centres the menu in the space left between top and bottomMargin.
        if (currentScreen != 13) {
            top += (getHeight() - (top + bottomMargin + rowHeight * items.length + spriteRects[4][3] + spriteRects[5][3])) / 2;
        }
        graphics.setClip(0, 0, getWidth(), getHeight());
        drawFramedPanel(graphics, image, (getWidth() - menuWidth) / 2, top, menuWidth, items.length);
        for (int index = 0; index < items.length; index++) {
            int offset;
            if (index == selected) {
                if (mode == 0) {
                    graphics.setClip(0, 0, getWidth(), getHeight());
                    graphics.setColor(colorAccent);
                    graphics.fillRect((getWidth() - menuWidth) / 2 + spriteRects[4][2], top + rowHeight * index + spriteRects[4][3], menuWidth - spriteRects[4][2] - spriteRects[5][2], rowHeight);
                    graphics.setColor(colorBorder2);
                    graphics.drawLine((getWidth() - menuWidth) / 2 + spriteRects[4][2], top + rowHeight * index + spriteRects[4][3], (getWidth() - menuWidth) / 2 + 
                            spriteRects[4][2] + menuWidth - (spriteRects[4][2] + spriteRects[5][2]) - 1, 
                            top + rowHeight * index + spriteRects[4][3]);
                    graphics.drawLine((getWidth() - menuWidth) / 2 + spriteRects[4][2],  top + rowHeight * index + spriteRects[4][3] + rowHeight, 
                            (getWidth() - menuWidth) / 2 + spriteRects[4][2] + menuWidth - (spriteRects[4][2] + spriteRects[5][2]) - 1 ,  
                            top + rowHeight * index + spriteRects[4][3] + rowHeight );
                } else if (mode == 1) {
                    drawSprite(graphics, images[1], spriteRects[15], (getWidth() - menuWidth) / 2, top + rowHeight * index + spriteRects[4][3]);
                    // Tiles the middle piece until the next one would reach the right inset. The
                    // end cap is then drawn where the loop stopped.
                    for (offset = 0; offset + spriteRects[17][2] < menuWidth - spriteRects[5][2]; offset += spriteRects[17][2]) {
                        drawSprite(graphics, images[1], spriteRects[17], offset + (getWidth() - menuWidth) / 2 + spriteRects[4][2], top + rowHeight * index + spriteRects[4][3]);
                    }
                    drawSprite(graphics, images[1], spriteRects[16], offset + (getWidth() - menuWidth) / 2 + spriteRects[4][2], top + rowHeight * index + spriteRects[4][3]);
                }
            }
            // Text is centred vertically within its row.
            game.font.drawCenteredString(graphics, getWidth() / 2, top + rowHeight * index + (rowHeight - ImageFont.lineHeight) / 2 + spriteRects[4][3], game.font.texts[items[index]]);
        }
    }

    private int drawHeader(Graphics graphics, String text, int y) {
        return drawHeaderBar(graphics, text, y, canvasWidth, 0);
    }

    /**
     * Returns the height the header takes: lineHeight times the wrapped line count plus 2 *
     * itemSpacing. The line count is always measured at the full canvas width.
     */
    private int drawHeaderBar(Graphics graphics, String text, int y, int barWidth, int mode) {
        int lineCount = ImageFont.countLines(getWidth(), text);
        if (mode == 0) {
            for (int i = 0; (i + 1) * spriteRects[17][2] < barWidth; i++) {
                drawSprite(graphics, images[1], spriteRects[17], (canvasWidth - barWidth) / 2 + i * spriteRects[17][2], y);
            }
            // The last tile is pinned to the bar's right edge so any part-tile gap is covered.
            drawSprite(graphics, images[1], spriteRects[17], (canvasWidth - barWidth) / 2 + barWidth - spriteRects[17][2], y);
        } else {
            // Runs one tile past barWidth so the strip reaches the edge.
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
        // Three nested rectangles in border, fill, border colours draw a double border line with a
        // 1 px gap.
        graphics.drawRect(x, y, w - 1, h - 1);
        graphics.setColor(fill);
        graphics.drawRect(x + 1, y + 1, w - 3, h - 3);
        graphics.setColor(border);
        graphics.drawRect(x + 2, y + 2, w - 5, h - 5);
    }

    private void setupScrollText(int offset, int index) {
        sliderMax = ImageFont.countLines(getWidth() - 2 * sidePadding, game.font.texts[index]);
        dragOffsetX = offset;
        // Whole lines that fit in the given height. For example, 100 px at a 12 px line height
        // gives 99 / 12 = 8 lines. pageIndex is the 1-based first visible line and lastPage the
        // last.
        maxVisible = (dragOffsetX - 1) / ImageFont.lineHeight;
        pageIndex = 1;
        lastPage = maxVisible;
    }

    private void drawPanelWithScrollbar(Graphics graphics, int height, int titleIndex, int textIndex, int scrollIndex, int lineCount, int visibleCount, int totalCount) {
        paintBackground(graphics);
        drawHeader(graphics, game.font.texts[titleIndex], images[2].getHeight());
        int panelHeight = height;

        drawBorderBox(graphics, -itemSpacing, images[2].getHeight() + marginLeft2, getWidth() + 2 * itemSpacing, panelHeight, colorAccent, colorBorder2);

        game.font.drawWrappedText(graphics, sidePadding, images[2].getHeight() + marginLeft2 + itemSpacing, getWidth() - 2 * sidePadding, scrollIndex, lineCount, game.font.texts[textIndex], false);

        // scroll bar with its up and down arrows, only when the text does not fit
        if (totalCount > visibleCount) {
            graphics.setClip(0, 0, getWidth(), getHeight());
            graphics.setColor(colorBorder2);
            graphics.drawLine(getWidth() - spriteRects[10][2] / 2 - 2, images[2].getHeight() + marginLeft2 + itemSpacing, getWidth() - spriteRects[10][2] / 2 - 2, images[2].getHeight() + marginLeft2 - itemSpacing + panelHeight - 1);
            graphics.setColor(colorBorder2);
            // Thumb position is worked out in whole percent so the product stays small. For
            // example, track 78 px, total 20, visible 8 gives 13 positions. At scrollIndex 7 that
            // is 6 * 100 / 13 = 46 %, so the thumb sits 35 px down and is max(1, 78 / 13) = 6 px
            // tall. The divisor is at least 2 inside this branch.
            graphics.fillRect(getWidth() - spriteRects[10][2] / 2 - 3, images[2].getHeight() + marginLeft2 + itemSpacing + spriteRects[10][3] + (panelHeight - 2 * spriteRects[10][3] - 2 * itemSpacing) * ((scrollIndex - 1) * 100 / (totalCount - visibleCount + 1)) / 100, 3, Math.max(1, (panelHeight - 2 * spriteRects[10][3] - 2 * itemSpacing) / (totalCount - visibleCount + 1)));

            // Clips to one arrow's size, then draws the whole sprite sheet shifted by that
            // sprite's source x and y, so only the arrow shows.
            graphics.setClip(getWidth() - spriteRects[11][2] - 1, images[2].getHeight() + marginLeft2 + itemSpacing, spriteRects[11][2], spriteRects[11][3]);
            graphics.drawImage(images[1], getWidth() - spriteRects[11][2] - spriteRects[11][0] - 1, images[2].getHeight() + marginLeft2 + itemSpacing - spriteRects[11][1], Graphics.TOP | Graphics.LEFT);

            graphics.setClip(getWidth() - spriteRects[10][2] - 1, images[2].getHeight() + marginLeft2 - itemSpacing + panelHeight - spriteRects[10][3], spriteRects[10][2], spriteRects[10][3]);
            graphics.drawImage(images[1], getWidth() - spriteRects[10][2] - spriteRects[10][0] - 1, images[2].getHeight() + marginLeft2 - itemSpacing + panelHeight - spriteRects[10][3] - spriteRects[10][1], Graphics.TOP | Graphics.LEFT);
        }
        graphics.setClip(0, 0, getWidth(), getHeight());
    }

    private void paintBackground(Graphics graphics) {
        drawStarfield(graphics);
    }

    // Draws "$" and the digits of value from the digit strip image; align 0 = left, 1 = center, 2 = right
    private void drawScoreDigits(Graphics graphics, int x, int y, int value, int align, int row) {
        try {
            // Builds "$" plus the decimal digits. For 250 this gives "$250", so cursor = 4 * 6 + 1
            // = 25 px of total width, which align 1 halves and align 2 subtracts in full.
            scoreText = new StringBuffer().append("$").append(value).toString();
            cursor = scoreText.length() * 6 + 1;
            if (align == 0) {
                graphics.setClip(x, y, 7, 9);
                // Digit strip layout: the "$" glyph sits in the first 7 px cell. Each row of the
                // strip is 9 px tall, and row picks which one shows.
                graphics.drawImage(images[5], x, y - row * 9, Graphics.TOP | Graphics.LEFT);
                for (int i = 1; i < scoreText.length(); i++) {
                    graphics.setClip(x + i * 6 + 1, y, 6, 9);
                    // Digit d sits in cell 1 + d of the 7 px wide strip, so shifting the strip
                    // left by (1 + d) * 7 brings it under the 6 px clip. A non-digit character
                    // such as "-" makes parseInt throw. The catch below then leaves the remaining
                    // characters undrawn.
                    graphics.drawImage(images[5], x + i * 6 + 1 - (1 + Integer.parseInt(new StringBuffer().append("").append(scoreText.charAt(i)).toString())) * 7, y - row * 9, Graphics.TOP | Graphics.LEFT);
                }
            } else if (align == 1) {
                graphics.setClip(x - cursor / 2, y, 7, 9);
                graphics.drawImage(images[5], x - cursor / 2, y - row * 9, Graphics.TOP | Graphics.LEFT);
                for (int i = 1; i < scoreText.length(); i++) {
                    graphics.setClip(x - cursor / 2 + i * 6 + 1, y, 6, 9);
                    graphics.drawImage(images[5], x - cursor / 2 + i * 6 + 1 - (1 + Integer.parseInt(new StringBuffer().append("").append(scoreText.charAt(i)).toString())) * 7, y - row * 9, Graphics.TOP | Graphics.LEFT);
                }
            } else if (align == 2) {
                graphics.setClip(x - cursor, y, 7, 9);
                graphics.drawImage(images[5], x - cursor, y - row * 9, Graphics.TOP | Graphics.LEFT);
                for (int i = 1; i < scoreText.length(); i++) {
                    graphics.setClip(x - cursor + i * 6 + 1, y, 6, 9);
                    graphics.drawImage(images[5], x - cursor + i * 6 + 1 - (1 + Integer.parseInt(new StringBuffer().append("").append(scoreText.charAt(i)).toString())) * 7, y - row * 9, Graphics.TOP | Graphics.LEFT);
                }
            }
        } catch (Exception exception) {
        }
    }

    public final void resetSlideOffsets() {
        // Bars start off screen to the left at mid height. Seats 2 and 3 start only 10 px off the
        // edge.
        buttonX2[0] = -canvasWidth / 4;
        buttonX2[1] = -canvasWidth / 4;
        buttonX2[2] = -10;
        buttonX2[3] = -10;
        buttonX2[4] = -canvasWidth / 4;
        buttonX2[5] = -canvasWidth / 4;
        for (int i = 0; i < buttonX2.length; i++) {
            buttonY[i] = canvasHeight / 2;
            altButtonY[i] = canvasHeight / 2;
            altButtonX[i] = buttonX2[i];
        }
    }

    public final void resetStepCounters() {
        for (int i = 0; i < 5; i++) {
            // Staggered start points of -60, -90, -120 and so on, so the slides arrive one after
            // another. A dealSteps value of 1 marks each slot as active.
            chipStackX[i] = -30 * (i + 2);
            prefs.dealSteps[i] = 1;
        }
    }

    public final void snapSlideTargets() {
        for (int i = 0; i < 6; i++) {
            // Copies the marker positions in as the new slide start points.
            hiddenX[i] = markerX[i];
            chipCounts[i] = lastY[i];
        }
    }

    public final void snapScrollPositions() {
        bonusX = marginTop;
        bonusY = centerY;
    }

    /**
     * Moves the current seat's two card bars one step toward their targets. The caller repeats
     * while barsMoving is true. X moves 65 px per call and snaps once within one step of the
     * target.
     */
    public final void stepPlayerBars() {
        prefs.barsMoving = false;
        if (prefs.players[prefs.currentPlayer].firstCard >= 0) {
            if (buttonX2[prefs.currentPlayer] + 65 < chipX[prefs.currentPlayer]) {
                prefs.barsMoving = true;
                buttonX2[prefs.currentPlayer] += 65;
            } else {
                buttonX2[prefs.currentPlayer] = chipX[prefs.currentPlayer];
            }
            // Seats 0 to 2 animate only upward and seats 3 to 5 only downward; the other direction
            // snaps at once. A 15 px step that overshoots is therefore snapped back on the next
            // call.
            if (buttonY[prefs.currentPlayer] > chipY[prefs.currentPlayer]) {
                if (prefs.currentPlayer > 2) {
                    buttonY[prefs.currentPlayer] = chipY[prefs.currentPlayer];
                } else {
                    prefs.barsMoving = true;
                    buttonY[prefs.currentPlayer] -= 15;
                }
            } else if (buttonY[prefs.currentPlayer] < chipY[prefs.currentPlayer]) {
                if (prefs.currentPlayer < 3) {
                    buttonY[prefs.currentPlayer] = chipY[prefs.currentPlayer];
                } else {
                    prefs.barsMoving = true;
                    buttonY[prefs.currentPlayer] += 15;
                }
            }
        }
        if (prefs.players[prefs.currentPlayer].secondCard >= 0) {
            if (altButtonX[prefs.currentPlayer] + 65 < chipCenterX[prefs.currentPlayer]) {
                prefs.barsMoving = true;
                altButtonX[prefs.currentPlayer] += 65;
            } else {
                altButtonX[prefs.currentPlayer] = chipCenterX[prefs.currentPlayer];
            }
            if (altButtonY[prefs.currentPlayer] > chipShadowY[prefs.currentPlayer]) {
                if (prefs.currentPlayer > 2) {
                    altButtonY[prefs.currentPlayer] = chipShadowY[prefs.currentPlayer];
                } else {
                    prefs.barsMoving = true;
                    altButtonY[prefs.currentPlayer] -= 15;
                }
            } else if (altButtonY[prefs.currentPlayer] < chipShadowY[prefs.currentPlayer]) {
                if (prefs.currentPlayer < 3) {
                    altButtonY[prefs.currentPlayer] = chipShadowY[prefs.currentPlayer];
                } else {
                    prefs.barsMoving = true;
                    altButtonY[prefs.currentPlayer] += 15;
                }
            }
        }
    }

    /**
     * Same stepping scheme for bet chips sliding to the pot at (marginTop, centerY), but seats 0
     * to 2 move down and 3 to 5 up. Nothing moves while roundBets is 0.
     */
    public final void runSlideStep() {
        prefs.chipsMoving = false;
        for (int i = 0; i < prefs.players.length; i++) {
            if (prefs.roundBets > 0) {
                if (hiddenX[i] + 65 < marginTop) {
                    prefs.chipsMoving = true;
                    hiddenX[i] += 65;
                } else {
                    hiddenX[i] = marginTop;
                }
                if (chipCounts[i] < centerY) {
                    if (i > 2) {
                        chipCounts[i] = centerY;
                    } else {
                        prefs.chipsMoving = true;
                        chipCounts[i] += 15;
                    }
                } else if (chipCounts[i] > centerY) {
                    if (i < 3) {
                        chipCounts[i] = centerY;
                    } else {
                        prefs.chipsMoving = true;
                        chipCounts[i] -= 15;
                    }
                }
            }
        }

        // once nothing moves any more, go on to the next stage of the game
        if (!prefs.chipsMoving) {
            repaint();
            // Once the chips have settled, the odd state numbers pick the next deal stage: 5 flop,
            // 7 turn, 9 river, 11 showdown, 13 payout.
            if (prefs.gameState == 5) {
                prefs.dealFlop();
            } else if (prefs.gameState == 7) {
                prefs.dealTurn();
            } else if (prefs.gameState == 9) {
                prefs.dealRiver();
            } else if (prefs.gameState == 11) {
                prefs.showdown();
            } else if (prefs.gameState == 13) {
                prefs.payout();
            }
            try {
                // Blocks the calling thread so the settled frame stays visible before the next
                // stage.
                Thread.sleep(400);
            } catch (Exception e) {
            }
        }
    }

    public final void runPayoutStep() {
        prefs.payoutMoving = false;
        try {
            // Only a single-seat winner string (one digit) is animated. Pots split among several
            // seats skip straight to payment.
            if (!prefs.potWinners[prefs.potIndex].equals("-1") && prefs.potWinners[prefs.potIndex].length() < 2) {
                if (bonusX - 65 > minX[Integer.parseInt(prefs.potWinners[prefs.potIndex])]) {
                    bonusX -= 65;
                    prefs.payoutMoving = true;
                } else {
                    bonusX = minX[Integer.parseInt(prefs.potWinners[prefs.potIndex])];
                }
                // Seats above 2 move down toward their bar, the others up, by 15 px per call.
                if (Integer.parseInt(prefs.potWinners[prefs.potIndex]) > 2) {
                    if (bonusY + 15 < maxBarY[Integer.parseInt(prefs.potWinners[prefs.potIndex])]) {
                        bonusY += 15;
                        prefs.payoutMoving = true;
                    } else {
                        bonusY = maxBarY[Integer.parseInt(prefs.potWinners[prefs.potIndex])];
                    }
                } else if (bonusY - 15 > maxBarY[Integer.parseInt(prefs.potWinners[prefs.potIndex])]) {
                    bonusY -= 15;
                    prefs.payoutMoving = true;
                } else {
                    bonusY = maxBarY[Integer.parseInt(prefs.potWinners[prefs.potIndex])];
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (!prefs.payoutMoving) {
            // split the pot evenly among its winners
            animStep = prefs.potAmounts[prefs.potIndex] / prefs.potWinners[prefs.potIndex].length();
            // Each character of the winner string is a seat number. Integer division leaves the
            // remainder in pot. For example, 100 shared by "024" pays 33 each, pot drops by 99,
            // and potAmounts still goes to 0.
            for (int i = 0; i < prefs.potWinners[prefs.potIndex].length(); i++) {
                prefs.players[Integer.parseInt(prefs.potWinners[prefs.potIndex].substring(i, i + 1))].chips += animStep;
                prefs.pot -= animStep;
            }
            prefs.potAmounts[prefs.potIndex] = 0;
            // Pots are paid from the highest index down to 0. Setting payoutMoving again keeps the
            // caller stepping for the next pot.
            if (prefs.potIndex != 0) {
                prefs.potIndex--;
                prefs.payoutMoving = true;
            }
            try {
                repaint();
                Thread.sleep(2000);
            } catch (Exception exception) {
            }
            // Puts the moving chips back at the pot centre as the start for the next pot.
            snapScrollPositions();
        }
    }

    /**
     * Only the first three chip slides are stepped here. After a slide arrives, each further call
     * advances its dealSteps from 1 up to 5 and then to 0, which marks it done. A slot already at
     * 0 stays there.
     */
    public final void advanceDealCounters() {
        for (int i = 0; i < 3; i++) {
            if (chipStackX[i] == actionX[i]) {
                if (prefs.dealSteps[i] == 5) {
                    prefs.dealSteps[i] = 0;
                } else if (prefs.dealSteps[i] > 0) {
                    prefs.dealSteps[i] = prefs.dealSteps[i] + 1;
                }
                // Dealing ends only when all three counters have reached 0.
                if (prefs.dealSteps[2] == 0 && prefs.dealSteps[0] == 0 && prefs.dealSteps[1] == 0) {
                    prefs.dealing = false;
                }
            } else if (chipStackX[i] + 65 < actionX[i]) {
                chipStackX[i] += 65;
            } else {
                chipStackX[i] = actionX[i];
            }
        }
    }
} // end class TemplateCanvas

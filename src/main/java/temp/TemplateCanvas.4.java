package temp;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas whose draw methods reuse canvasAreaHeight as a vertical gap and recompute it
 * on each paint.
 */
public class TemplateCanvas extends FullCanvas implements Runnable {

    public int boxWidth;
    public int bonusY;
    public int animStep;
    public int cursorIndex = 0;
    public String statusText = "";
    public final int gridPadding = layoutData[17][3];
    public int rowHeight = layoutData[0][3];
    public int canvasAreaHeight;
    public int centerCenterX;
    public int centerX;
    public int defaultFontColor = ImageFont.spaceWidth;
    public int avatarIndex = 0;
    public int frameCounter = 0;
    public int cellIndex = 0;
    public int lastAction;
    public int bannerTimer = 0;
    public int borderColor = 2765681;
    public int panelColor = 16777215;
    public int grayColor = 13158600;
    public int highlightColor = 16634664;
    public int accentColor = 16523291;
    public int tabColor = 11055607;
    public int lightRowColor = 16440794;
    public int darkRowColor = 14061161;
    public int darkColor = 1712472;
    public int iconX;
    private boolean confirmOpen = false;
    private Image[] images;
    public int canvasHeight;
    public int canvasWidth;
    private TemplatePrefClass prefs;
    private ImageFont font;
    public int bottomHeight = 0;
    public int iconY;
    public int cellSize;
    public int lastChoice = 0;

    public int imageCellHeight;
    /**
     * This starting value matches no game action, so no navigation key counts as held before the
     * first key event.
     */
    private int lastKey = -10000;
    public int marginLeft;

    // Draws the 3 x 5 grid of selectable items; frameCounter is the row, bannerTimer the column.
    private void drawKeypad(Graphics g) {
        int i;
        int j;
        paintBackground(g);
        if (prefs.selectionMode == 0) {
            drawHeaderBar(g, font.texts[13], 0, canvasWidth, 0);
        } else {
            drawHeaderBar(g, font.texts[49], 0, canvasWidth, 0);
        }
        // Half the height left over after the two header bars and three rows of icon plus label is
        // used as the top gap. For example, height 208, padding 20, cell 24 and line 10 give
        // (208-40-72-30-4)/2 = 31.
        canvasAreaHeight = (canvasHeight - (gridPadding * 2) - (cellSize * 3) - ImageFont.lineHeight * 3 - 4) / 2;
        drawHeaderBar(g, font.texts[64], gridPadding + canvasAreaHeight, canvasWidth, 1);
        g.setColor(panelColor);
        g.fillRect(0, gridPadding * 2 + canvasAreaHeight, canvasWidth, cellSize * 3 + ImageFont.lineHeight * 3 + 6);
        cellIndex = 0;
        for (i = 0; i < 3; i++) {
            for (j = 0; j < 5; j++) {
                if (i == frameCounter && j == bannerTimer) {
                    // The highlighted cell blinks, switching colour every 600 ms.
                    g.setColor((System.currentTimeMillis() % 1200 > 600) ? accentColor : highlightColor);
                    g.fillRect(j * canvasWidth / 5, gridPadding * 2 + canvasAreaHeight
                            + i * (2 + ImageFont.lineHeight + cellSize),
                            canvasWidth / 5 + 1, 2 + ImageFont.lineHeight + cellSize);
                } else if ((i == 1 && j % 2 == 0) || (i % 2 == 0 && j % 2 == 1)) {
                    g.setColor(grayColor);
                    g.fillRect(j * canvasWidth / 5, gridPadding * 2 + canvasAreaHeight
                            + i * (2 + ImageFont.lineHeight + cellSize),
                            canvasWidth / 5 + 1,
                            2 + ImageFont.lineHeight + cellSize + (i / 4) * cellSize);
                }
            }
        }
        g.setColor((System.currentTimeMillis() % 500 > 250) ? 0xff0000 : highlightColor);

        g.setColor(borderColor);
        for (i = 1; i < 4; i++) {
            g.drawLine(0, gridPadding * 2 + canvasAreaHeight
                    + (i * (2 + ImageFont.lineHeight + cellSize)) - 1, canvasWidth,
                    gridPadding * 2 + canvasAreaHeight
                    + (i * (2 + ImageFont.lineHeight + cellSize)) - 1);
        }
        for (j = 1; j < 5; j++) {
            g.drawLine(j * canvasWidth / 5, gridPadding * 2 + canvasAreaHeight,
                    j * canvasWidth / 5,
                    cellSize * 3 + ImageFont.lineHeight * 3 + 6
                    + gridPadding * 2 + canvasAreaHeight
                    - 1);
        }
        for (i = 0; i < 3; i++) {
            for (j = 0; j < 5; j++) {

                // Clips to a cellSize square centred in the column, 1 px below the row top, so
                // only one sprite frame shows.
                g.setClip((j * canvasWidth / 5) + (canvasWidth / 5 - cellSize) / 2,
                        gridPadding * 2 + canvasAreaHeight + i * (2 + ImageFont.lineHeight + cellSize) + 1,
                        cellSize, cellSize);
                g.drawImage(images[21], (j * canvasWidth / 5) + (canvasWidth / 5 - cellSize) / 2, gridPadding * 2 + canvasAreaHeight + i * (2 + ImageFont.lineHeight + cellSize) + 1, Graphics.TOP | Graphics.LEFT);
                // Item icons are laid out six per row in the sprite sheet
                g.drawImage(images[12], (j * canvasWidth / 5) + (canvasWidth / 5 - cellSize) / 2 - (cellIndex % 6) * (cellSize), gridPadding * 2 + canvasAreaHeight + i * (2 + ImageFont.lineHeight + cellSize) + 1 - (cellIndex / 6) * (cellSize), Graphics.TOP | Graphics.LEFT);
                font.drawCenteredString(g, (j * canvasWidth / 5 + canvasWidth / 10), gridPadding * 2 + canvasAreaHeight
                        + i * (2 + ImageFont.lineHeight + cellSize) + 2 + cellSize, prefs.itemNames[cellIndex]);

                cellIndex++;
            }
        }
    }

    private void moveCursor(int keyCode) {
        // keyCode values are the MIDP KEY_NUM5/6/4/2/8 codes and lastKey is tested against the
        // game actions FIRE (8), RIGHT (5), LEFT (2), UP (1) and DOWN (6), so either the keypad or
        // navigation keys work.
        if (keyCode == 53 || lastKey == 8) {
            if (prefs.selectionMode == 0) {
                // Row times 5 plus column gives 0..14, the same order in which drawKeypad numbers
                // the cells, so the chosen item is the one drawn under the cursor.
                prefs.pickedItem = frameCounter * 5 + (bannerTimer);
                setState(13);
            } else {
                prefs.selectedItem = frameCounter * 5 + (bannerTimer);
                prefs.applySelection(false);
                setState(19);
            }
            return;
        }
        if (keyCode == 54 || lastKey == 5) {
            // Columns wrap from 4 to 0 and back, and rows wrap between 0 and 2.
            if (bannerTimer == 4) {
                bannerTimer = 0;
            } else {
                bannerTimer++;
            }
            return;
        }
        if (keyCode == 52 || lastKey == 2) {
            if (bannerTimer == 0) {
                bannerTimer = 4;
            } else {
                bannerTimer--;
            }
            return;
        }
        if (keyCode == 50 || lastKey == 1) {
            frameCounter = (frameCounter == 0) ? 2 : frameCounter - 1;
            return;
        }
        if (keyCode == 56 || lastKey == 6) {
            frameCounter = (frameCounter == 2) ? 0 : frameCounter + 1;
        }
    }

    private void drawInfoPanel(Graphics g) {
        paintBackground(g);
        drawHeaderBar(g, font.texts[49], 0, canvasWidth, 0);

        // A quarter of the spare height becomes each of the four gaps between blocks, rounded
        // down. For example, height 208, line 10, row 16, bottom 0 and image cell 30 give
        // (208-60-48-0-30-10)/4 = 15.
        canvasAreaHeight = (canvasHeight - 6 * ImageFont.lineHeight - 3 * rowHeight - bottomHeight - imageCellHeight - 6 - 4) / 4;
        // Fill colors first
        g.setColor(grayColor);
        g.fillRect(0, 1 + canvasAreaHeight + rowHeight, canvasWidth, 4 * ImageFont.lineHeight);
        g.fillRect(0, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + imageCellHeight + 6 + 3, canvasWidth, ImageFont.lineHeight);
        g.setColor(tabColor);
        g.fillRect(0, 2 + 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight, canvasWidth, 6 + imageCellHeight);
        g.setColor(panelColor);
        g.fillRect(8 + cellSize, 1 + canvasAreaHeight + rowHeight + ImageFont.lineHeight, canvasWidth, ImageFont.lineHeight);
        g.fillRect(8 + cellSize, 1 + canvasAreaHeight + rowHeight + 3 * ImageFont.lineHeight, canvasWidth, ImageFont.lineHeight);
        g.fillRect(0, 3 * rowHeight + 3 * canvasAreaHeight + 5 * ImageFont.lineHeight + 6 + imageCellHeight + 3, canvasWidth, ImageFont.lineHeight);
        // Draw the selection rectangle
        g.setColor((System.currentTimeMillis() % 1200 > 600) ? accentColor : 0);
        if (cursorIndex == 0) {
            // Two nested rectangles give the button a 2 px blinking border. The button is text
            // width plus 20, centred, the same size drawHeaderBar uses below.
            g.drawRect(-1 + (canvasWidth - ImageFont.getStringWidth(font.texts[30]) - 20) / 2, rowHeight + 4 * ImageFont.lineHeight + 2 + 2 * canvasAreaHeight - 1, (ImageFont.getStringWidth(font.texts[30])) + 21, rowHeight + 3);
            g.drawRect((canvasWidth - ImageFont.getStringWidth(font.texts[30]) - 20) / 2, rowHeight + 4 * ImageFont.lineHeight + 2 + 2 * canvasAreaHeight - 2, ImageFont.getStringWidth(font.texts[30]) + 19, rowHeight + 5);
        } else {
            // Each column after the first starts 1 px further right to match the 1 px offset of
            // the dividers and boxes.
            g.fillRect(cursorIndex - 1 + (cursorIndex - 1) * canvasWidth / 3, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + 2, canvasWidth / 3 + 1, 6 + imageCellHeight);
        }
        g.setColor(darkRowColor);
        // With cursorIndex 0, x equals -1 + (-canvasWidth)/3 and the width is canvasWidth/3 + 1,
        // so the stripe ends at x 0 and nothing shows. For example, width 176 gives x -59 and
        // width 59. The stripes appear only under a selected column.
        g.fillRect(cursorIndex - 1 + (cursorIndex - 1) * canvasWidth / 3, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + 3 + 6 + imageCellHeight, canvasWidth / 3 + 1, ImageFont.lineHeight);
        g.setColor(lightRowColor);
        g.fillRect(cursorIndex - 1 + (cursorIndex - 1) * canvasWidth / 3, 3 * rowHeight + 3 * canvasAreaHeight + 5 * ImageFont.lineHeight + 3 + 6 + imageCellHeight, canvasWidth / 3 + 1,
                ImageFont.lineHeight);
        // Draw horizontal lines
        g.setColor(borderColor);
        g.drawLine(0, rowHeight + canvasAreaHeight, canvasWidth, rowHeight + canvasAreaHeight);
        g.drawLine(0, canvasAreaHeight + rowHeight + 1 + 4 * ImageFont.lineHeight, canvasWidth, canvasAreaHeight + rowHeight + 1 + 4 * ImageFont.lineHeight);
        g.drawLine(0, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + imageCellHeight + 6 + 2, canvasWidth, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + imageCellHeight + 6 + 2);
        g.drawLine(0, 3 * rowHeight + 3 * canvasAreaHeight + 6 * ImageFont.lineHeight + imageCellHeight + 6 + 3, canvasWidth, 3 * rowHeight + 3 * canvasAreaHeight + 6 * ImageFont.lineHeight + imageCellHeight + 6 + 3);
        // Draw vertical lines
        g.drawLine(0, rowHeight + canvasAreaHeight, 0, rowHeight + canvasAreaHeight + 1 + 4 * ImageFont.lineHeight);
        g.drawLine(7 + cellSize, rowHeight + canvasAreaHeight, 7 + cellSize, rowHeight + canvasAreaHeight + 1 + 4 * ImageFont.lineHeight);
        g.drawLine(canvasWidth - 1, rowHeight + canvasAreaHeight, canvasWidth - 1, rowHeight + canvasAreaHeight + 1 + 4 * ImageFont.lineHeight);

        g.drawLine(0, 2 * rowHeight + 3 * canvasAreaHeight + 2 + 4 * ImageFont.lineHeight, 0, 3 * rowHeight + 3 * canvasAreaHeight + 3 + 6 * ImageFont.lineHeight + imageCellHeight + 6);
        g.drawLine(canvasWidth / 3, 3 * rowHeight + 3 * canvasAreaHeight + 2 + 4 * ImageFont.lineHeight, canvasWidth / 3, 3 * rowHeight + 3 * canvasAreaHeight + 3 + 6 * ImageFont.lineHeight + imageCellHeight + 6);
        g.drawLine(2 * canvasWidth / 3 + 1, 3 * rowHeight + 3 * canvasAreaHeight + 2 + 4 * ImageFont.lineHeight, 2 * canvasWidth / 3 + 1, 3 * rowHeight + 3 * canvasAreaHeight + 3 + 6 * ImageFont.lineHeight + imageCellHeight + 6);
        g.drawLine(canvasWidth - 1, 2 * rowHeight + 3 * canvasAreaHeight + 2 + 4 * ImageFont.lineHeight, canvasWidth - 1, 3 * rowHeight + 3 * canvasAreaHeight + 3 + 6 * ImageFont.lineHeight + imageCellHeight + 6);

        drawHeaderBar(g, font.texts[30], rowHeight + 4 * ImageFont.lineHeight + 2 + 2 * canvasAreaHeight, ImageFont.getStringWidth(font.texts[30]) + 20, 0);
        drawHeaderBar(g, font.texts[31], 2 * rowHeight + 4 * ImageFont.lineHeight + 2 + 3 * canvasAreaHeight, canvasWidth, 0);

        font.drawString(g, 11 + cellSize, rowHeight + canvasAreaHeight + 1, font.texts[32] + " : " + prefs.itemNames[prefs.selectedItem]);
        font.drawString(g, 11 + cellSize, rowHeight + canvasAreaHeight + 1 + ImageFont.lineHeight, font.texts[33] + " : " + font.texts[44 + prefs.typeIndex]);
        font.drawString(g, 11 + cellSize, rowHeight + canvasAreaHeight + 1 + ImageFont.lineHeight * 2, font.texts[63] + " " + prefs.counter);
        font.drawString(g, 11 + cellSize, rowHeight + canvasAreaHeight + 1 + ImageFont.lineHeight * 3, font.texts[62] + " : $ " + prefs.money);

        font.drawCenteredString(g, canvasWidth / 6, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + 3 + imageCellHeight + 6, font.texts[34]);
        font.drawCenteredString(g, 3 * canvasWidth / 6 + 1, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + 3 + imageCellHeight + 6, font.texts[35]);
        font.drawCenteredString(g, 5 * canvasWidth / 6 + 1 + 1, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + 3 + imageCellHeight + 6, font.texts[36]);

        font.drawCenteredString(g, canvasWidth / 6, 3 * rowHeight + 3 * canvasAreaHeight + 5 * ImageFont.lineHeight + imageCellHeight + 3 + 6, prefs.currentCounts[2] + " / " + prefs.maxCounts[2]);
        font.drawCenteredString(g, 3 * canvasWidth / 6 + 1, 3 * rowHeight + 3 * canvasAreaHeight + 5 * ImageFont.lineHeight + imageCellHeight + 3 + 6, prefs.currentCounts[0] + " / " + prefs.maxCounts[0]);
        font.drawCenteredString(g, 5 * canvasWidth / 6 + 1 + 1, 3 * rowHeight + 3 * canvasAreaHeight + 5 * ImageFont.lineHeight + imageCellHeight + 3 + 6, prefs.currentCounts[1] + " / " + prefs.maxCounts[1]);
        g.setClip(0, 0, canvasWidth, canvasHeight);
        // Draw boxes around the three category images
        g.drawRect(-1 + (canvasWidth / 3 - boxWidth) / 2, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + 1 + 3, boxWidth + 1, imageCellHeight + 1);
        g.drawRect(-1 + canvasWidth / 3 + (canvasWidth / 3 - boxWidth) / 2 + 1, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + 1 + 3, boxWidth + 1, imageCellHeight + 1);
        g.drawRect(2 * canvasWidth / 3 + (canvasWidth / 3 - boxWidth) / 2 + 1, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + 1 + 3, boxWidth + 1, imageCellHeight + 1);

        g.setClip(4, rowHeight + canvasAreaHeight + 1 + (4 * ImageFont.lineHeight - cellSize) / 2, cellSize, cellSize);
        g.drawImage(images[21], 4, rowHeight + canvasAreaHeight + 1 + (4 * ImageFont.lineHeight - cellSize) / 2, Graphics.TOP | Graphics.LEFT);
        g.drawImage(images[12], 4 - (prefs.selectedItem % 6) * cellSize, rowHeight + canvasAreaHeight + 1 + (4 * ImageFont.lineHeight - cellSize) / 2 - (prefs.selectedItem / 6) * cellSize, Graphics.TOP | Graphics.LEFT);
        // Each category shows a different horizontal strip of the same image
        g.setClip((canvasWidth / 3 - boxWidth) / 2, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + 2 + 3, boxWidth, imageCellHeight);
        // The image strip for each column is 2 minus its category. Left (category 2) shows the top
        // strip, the middle shows the third strip and the right shows the second.
        g.drawImage(images[18], (canvasWidth / 3 - boxWidth) / 2, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + 2 + 3, Graphics.TOP | Graphics.LEFT);
        g.setClip(canvasWidth / 3 + 1 + (canvasWidth / 3 - boxWidth) / 2, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + 2 + 3, boxWidth, imageCellHeight);
        g.drawImage(images[18], canvasWidth / 3 + 1 + (canvasWidth / 3 - boxWidth) / 2, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + 2 + 3 - imageCellHeight * 2, Graphics.TOP | Graphics.LEFT);
        g.setClip(2 * canvasWidth / 3 + 2 + (canvasWidth / 3 - boxWidth) / 2, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + 2 + 3, boxWidth, imageCellHeight);
        g.drawImage(images[18], 2 * canvasWidth / 3 + 2 + (canvasWidth / 3 - boxWidth) / 2, 3 * rowHeight + 3 * canvasAreaHeight + 4 * ImageFont.lineHeight + 2 + 3 - imageCellHeight, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * cursorIndex 0 is the button above the columns and 1..3 are the three columns from left to
     * right, with wrap-around on left and right.
     */
    private void changeTab(int keyCode) {
        if (keyCode == 53 || lastKey == 8) {
            if (cursorIndex == 0) {
                cellIndex = 3;
                lastAction = 19;
                setState(11);
                return;
            }
            // Columns map to categories as left 2, middle 0, right 1, matching the labels and
            // counts that drawInfoPanel shows in each column.
            switch (cursorIndex) {
                case 1:
                    prefs.selectedCategory = 2;
                    break;
                case 2:
                    prefs.selectedCategory = 0;
                    break;
                case 3:
                    prefs.selectedCategory = 1;
                    break;
                default:
                    break;
            }
            // Categories are laid end to end in the order 0, 1, 2, and the target is the midpoint
            // of the chosen one's range. For example, with maxCounts {10, 6, 8}, category 2 gives
            // 8/2 + 10 + 6 = 20 and category 1 gives 6/2 + 10 = 13.
            prefs.targetPosition = prefs.maxCounts[prefs.selectedCategory] / 2;
            if (prefs.selectedCategory >= 1) {
                prefs.targetPosition = prefs.targetPosition + prefs.maxCounts[0];
            }
            if (prefs.selectedCategory == 2) {
                prefs.targetPosition = prefs.targetPosition + prefs.maxCounts[1];
            }
            setState(17);
            return;
        }
        if (keyCode == 54 || lastKey == 5) {
            if (cursorIndex == 3) {
                cursorIndex = 0;
            } else {
                cursorIndex++;
            }
            return;
        }
        if (keyCode == 52 || lastKey == 2) {
            if (cursorIndex == 0) {
                cursorIndex = 3;
            } else {
                cursorIndex--;
            }
            return;
        }
        // Up or down from any column returns to the button, and from the button it goes to the
        // middle column.
        if (keyCode == 50 || lastKey == 1 || keyCode == 56 || lastKey == 6) {
            if (cursorIndex == 0) {
                cursorIndex = 2;
            } else {
                cursorIndex = 0;
            }
        }
    }

    public final void drawBackground(Graphics g) {
        g.setClip(0, 0, canvasWidth, canvasHeight);
        // Looping while (i-1)*width <= canvasWidth draws tiles past the edge, so widths that are
        // not a multiple of the tile are still covered. For example, tile 32 and width 176 give
        // tiles at x 0 through 192.
        for (int i = 0; (i - 1) * images[30].getWidth() <= canvasWidth; i++) {
            for (int j = 0; (j - 1) * images[30].getHeight() <= canvasHeight; j++) {
                g.drawImage(images[30], (i * images[30].getWidth()), (j * images[30].getHeight()), Graphics.TOP | Graphics.LEFT);
            }
        }
        g.drawImage(images[27], canvasWidth - images[27].getWidth(), canvasHeight - images[27].getHeight() - bottomHeight, Graphics.TOP | Graphics.LEFT);
        g.drawImage(images[28], 0, 0, Graphics.TOP | Graphics.LEFT);
        // images[25] and images[26] are placed using images[27]'s size, so the four corner images
        // must share one size.
        g.drawImage(images[25], 0, canvasHeight - images[27].getHeight() - bottomHeight, Graphics.TOP | Graphics.LEFT);
        g.drawImage(images[26], canvasWidth - images[27].getWidth(), 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(canvasWidth / 2 - images[29].getWidth() / 2, 0, images[29].getWidth(), images[29].getHeight() / 2);
        g.drawImage(images[29], canvasWidth / 2 - images[29].getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
        // Shows only the lower half of images[29] by drawing it a full height up inside a
        // half-height clip just above bottomHeight. The top of the screen shows the upper half.
        g.setClip(canvasWidth / 2 - images[29].getWidth() / 2, canvasHeight - bottomHeight - images[29].getHeight() / 2, images[29].getWidth(), images[29].getHeight() / 2);
        g.drawImage(images[29], canvasWidth / 2 - images[29].getWidth() / 2, canvasHeight - bottomHeight - images[29].getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    public final void drawSideIcons(Graphics g) {
        // Only two thirds of the icon width is shown. On the right the image is drawn a full width
        // from the edge, so its right two thirds show. For example, width 30 shows pixels 0..19 on
        // the left and 10..29 on the right.
        g.setClip(iconX, iconY, images[3].getWidth() * 2 / 3, images[3].getHeight());
        g.drawImage(images[3], iconX, iconY, Graphics.TOP | Graphics.LEFT);
        g.setClip(canvasWidth - iconX - images[3].getWidth() * 2 / 3, iconY, images[3].getWidth() * 2 / 3, images[3].getHeight());
        g.drawImage(images[3], canvasWidth - iconX - images[3].getWidth(), iconY, Graphics.TOP | Graphics.LEFT);
    }
}

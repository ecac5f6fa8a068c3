package temp;

import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Each screen is a paint routine plus a key handler keyed on currentScreen; the shop screen's
 * price, chip check and deduction must all use unitPrices times prices[priceRow][1].
 */
public class TemplateCanvas extends FullCanvas implements Runnable {

    public String statusText = "";
    private EXLHoldemPoker game;
    private TemplatePrefClass prefs;
    private ImageFont font;
    private int currentScreen = 0;
    public int bottomMargin = 0;
    public int canvasOffset;
    public int mainAreaHeight;
    public int cellIndex = 0;
    public int betAmount = 0;
    public int cursorIndex = 0;
    public int avatarIndex = 0;
    public int headerColor = 2765681;
    public int borderColor = 2765681;
    public int colorWhite = 16777215;
    public int grayColor = 13158600;
    public int darkColor = 1712472;
    public int shadowColor = 1187447;
    public int activeColor = 11055607;
    public int backgroundColor = darkColor;
    public int colorAccent = 2765681;
    public int secondaryColor = 11055607;
    public int bonusX;
    public int bannerTimer = 0;
    public int bonusY;
    public int cursor;
    public int scrollX;
    public int scrollY;
    /**
     * Used as horizontal padding in the width calculations below, not as a colour.
     */
    public int defaultFontColor = ImageFont.spaceWidth;
    public int marginX = 20;
    public int marginLeft2 = 20;
    /**
     * One menu row is as tall as sprite rectangle 0; every row offset below is a multiple of this.
     */
    public int rowHeight = spriteRects[0][3];
    private int itemSpacing = 3;
    private boolean backToGame = false;
    public int fontScale = 1;
    private int cursor2 = 0;
    private int[] cursorOptions = {3, 4};
    private int fontIndex = 2;
    private int[] fiveIndexes = {5, 6, 7, 8, 9};
    /**
     * Order must match languageIndex and the five entries of fiveIndexes, since the cursor
     * position is stored directly as the language index.
     */
    public static final String[] languagePrompts = {"YOUR LANGUAGE ?", "VOTRE LANGUE ?", "IHRE SPRACHE ?", "\u00bf TU IDIOMA ?",
            "TUA LINGUA ?"};
    public boolean actionPending2 = false;
    public boolean isChecked = false;
    private Image[] images;
    private long lastFrameTime = System.currentTimeMillis();
    private long startTime = lastFrameTime;
    private boolean awaitingInput = true;
    private boolean confirmOpen = false;
    public boolean isActive = true;
    /**
     * -10000 matches none of the values compared against lastKey in the key handlers.
     */
    private int lastKey = -10000;
    public int canvasWidth;
    public int canvasHeight;
    public InputStream introStream;
    public Player audioPlayer;

    private void drawPlayPanel(Graphics screen) {
        try {
            paintBackground(screen);
            // Portrait screens get a title bar at the top. Landscape screens drop it and shift
            // everything up one row through mainAreaHeight.
            if (canvasHeight > canvasWidth) {
                drawHeaderBar(screen, new StringBuffer().append(font.texts[37]).append(" ").append(font.texts[59]).toString(), 0, canvasWidth, 0);
                mainAreaHeight = 0;
                // Spare height is split into three equal gaps: above the preview, between it and
                // the name bar, and below the info rows. The 99 is the preview's height.
                canvasOffset = (canvasHeight - (rowHeight * 2) - (ImageFont.lineHeight * 3) - 1 - 99 - bottomMargin) / 3;
            } else {
                mainAreaHeight = rowHeight;
                canvasOffset = (canvasHeight - rowHeight - (ImageFont.lineHeight * 3) - 1 - 99 - bottomMargin) / 3;
            }
            screen.drawImage(images[13 + prefs.tab], (canvasWidth - 156) / 2, canvasOffset + rowHeight - mainAreaHeight, 20);
            screen.setColor(borderColor);
            screen.drawRect(((canvasWidth - 156) / 2) - 1, (canvasOffset + rowHeight) - 1 - mainAreaHeight, 156 + 1, 100);
            drawHeaderBar(screen, font.texts[prefs.textBase + prefs.selected], (rowHeight + (canvasOffset * 2)) + 99 - mainAreaHeight, canvasWidth, 1);
            // Arrow icons on both sides of the selected item's name
            screen.setClip((canvasWidth / 2) - (ImageFont.getStringWidth(font.texts[prefs.textBase + prefs.selected]) / 2) - 3 - 17, (rowHeight + (canvasOffset * 2)) + 99 + 1 - mainAreaHeight, 17, 11);
            // images[19] is a sheet of 17x11 frames, four per row, chosen by slots[selected][12].
            // The left arrow uses the next column of the same row. For value 5 that is column 2,
            // row 1, while the right arrow uses column 1.
            screen.drawImage(images[19], ((canvasWidth / 2) - (ImageFont.getStringWidth(font.texts[prefs.textBase + prefs.selected]) / 2)) - 3 - (((prefs.slots[prefs.selected][12] % 4) + 1) * 17), ((rowHeight + (canvasOffset * 2)) + 99 + 1) - mainAreaHeight - (prefs.slots[prefs.selected][12] / 4 * 11), 20);
            screen.setClip((canvasWidth / 2) + (ImageFont.getStringWidth(font.texts[prefs.textBase + prefs.selected]) / 2) + 3, (rowHeight + (canvasOffset * 2)) + 99 + 1 - mainAreaHeight, 17, 11);
            screen.drawImage(images[19], ((canvasWidth / 2) + (ImageFont.getStringWidth(font.texts[prefs.textBase + prefs.selected]) / 2)) + 3 - (prefs.slots[prefs.selected][12] % 4 * 17), ((rowHeight + (canvasOffset * 2)) + 99 + 1) - mainAreaHeight - (prefs.slots[prefs.selected][12] / 4 * 11), 20);
            screen.setClip(0, 0, canvasWidth, canvasHeight);
            screen.setColor(grayColor);
            screen.fillRect(0, (rowHeight * 2) + (canvasOffset * 2) + 99 - mainAreaHeight, canvasWidth, ImageFont.lineHeight);
            screen.fillRect(0, ((rowHeight * 2) + (canvasOffset * 2) + (ImageFont.lineHeight * 2)) + 99 - mainAreaHeight, canvasWidth, ImageFont.lineHeight);
            screen.setColor(colorWhite);
            screen.fillRect(0, ((rowHeight * 2) + (canvasOffset * 2) + ImageFont.lineHeight) + 99 - mainAreaHeight, canvasWidth, ImageFont.lineHeight);
            screen.setColor(borderColor);
            screen.drawLine(0, ((rowHeight * 2) + (canvasOffset * 2) + (ImageFont.lineHeight * 3)) + 99 - mainAreaHeight, canvasWidth, ((rowHeight * 2) + (canvasOffset * 2) + (ImageFont.lineHeight * 3)) + 99 - mainAreaHeight);
            font.drawString(screen, 6, (rowHeight * 2) + (canvasOffset * 2) + 99 - mainAreaHeight, new StringBuffer().append(font.texts[67]).append(" : $").append(prefs.prices[prefs.priceRow][1] * prefs.unitPrices[prefs.slots[prefs.selected][0]]).toString());
            font.drawString(screen, (canvasWidth - 6) - ImageFont.getStringWidth(new StringBuffer().append(font.texts[50]).append(" : ").append(prefs.itemValues[prefs.slots[prefs.selected][4]][3]).toString()), (rowHeight * 2) + (canvasOffset * 2) + 99 - mainAreaHeight, new StringBuffer().append(font.texts[50]).append(" : ").append(prefs.itemValues[prefs.slots[prefs.selected][4]][3]).toString());
            font.drawString(screen, 6, (rowHeight * 2) + (canvasOffset * 2) + ImageFont.lineHeight + 99 - mainAreaHeight, new StringBuffer().append(font.texts[51]).append(" : ").append(prefs.ranges[prefs.slots[prefs.selected][1]][0]).append("-").append(prefs.ranges[prefs.slots[prefs.selected][1]][1]).toString());
            font.drawString(screen, (canvasWidth - 6) - ImageFont.getStringWidth(new StringBuffer().append(font.texts[68]).append(" : ").append(prefs.levels[prefs.slots[prefs.selected][3]]).toString()), (rowHeight * 2) + (canvasOffset * 2) + ImageFont.lineHeight + 99 - mainAreaHeight, new StringBuffer().append(font.texts[68]).append(" : ").append(prefs.levels[prefs.slots[prefs.selected][3]]).toString());
            font.drawString(screen, 6, (rowHeight * 2) + (canvasOffset * 2) + (ImageFont.lineHeight * 2) + 99 - mainAreaHeight, new StringBuffer().append(font.texts[52]).append(" : ").append(prefs.minutes[prefs.slots[prefs.selected][1]]).append(" MIN").toString());
            font.drawString(screen, (canvasWidth - 6) - ImageFont.getStringWidth(new StringBuffer().append(font.texts[77]).append(" : ").append(prefs.itemValues[prefs.slots[prefs.selected][4]][13]).toString()), (rowHeight * 2) + (canvasOffset * 2) + (ImageFont.lineHeight * 2) + 99 - mainAreaHeight, new StringBuffer().append(font.texts[77]).append(" : ").append(prefs.itemValues[prefs.slots[prefs.selected][4]][13]).toString());
            // The selected tab's slots follow those of earlier tabs. For tab 2, the start is
            // sectionCounts[0] + sectionCounts[1].
            cellIndex = 0;
            if (prefs.tab >= 1) {
                cellIndex += prefs.sectionCounts[0];
            }
            if (prefs.tab == 2) {
                cellIndex += prefs.sectionCounts[1];
            }
            for (int i = cellIndex; i < cellIndex + prefs.sectionCounts[prefs.tab]; i++) {
                // -1 means no marker; any other value picks an 8-pixel-wide frame from images[22].
                if (prefs.markers[i] != -1) {
                    screen.setClip(((canvasWidth - 156) / 2) + prefs.slots[i][6], ((canvasOffset + rowHeight) + prefs.slots[i][7]) - mainAreaHeight - 5, 8, 13);
                    screen.drawImage(images[22], (((canvasWidth - 156) / 2) + prefs.slots[i][6]) - (prefs.markers[i] * 8), ((canvasOffset + rowHeight) + prefs.slots[i][7]) - mainAreaHeight - 5, 20);
                }
            }
            screen.setClip(((canvasWidth - 156) / 2) + prefs.slots[prefs.selected][6] + -4, (canvasOffset + rowHeight + prefs.slots[prefs.selected][7]) - mainAreaHeight + 1, 15, 15);
            // Blinking selection cursor frame
            cellIndex = System.currentTimeMillis() % 1200 > 600 ? 0 : 1;
            screen.drawImage(images[20], (((canvasWidth - 156) / 2) + prefs.slots[prefs.selected][6]) - (cellIndex * 15) + -4, (canvasOffset + rowHeight + prefs.slots[prefs.selected][7] + 1) - mainAreaHeight, 20);
            if (isChecked) {
                drawHeaderBar(screen, font.texts[88], (canvasHeight / 2) - rowHeight, canvasWidth, 1);
            }
            if (actionPending2) {
                drawHeaderBar(screen, font.texts[89], (canvasHeight / 2) - rowHeight, canvasWidth, 1);
            }
        } catch (Exception e) {
        }
    }

    private void handleGameKey(int key) {
        // Keys 53, 50, 52, 54 and 56 are the keypad digits 5, 2, 4, 6 and 8. The lastKey values 8,
        // 1, 2, 5 and 6 are those of the MIDP game actions FIRE, UP, LEFT, RIGHT and DOWN.
        if (key == 53 || lastKey == 8) {
            // While either message is showing, fire only dismisses it and buys nothing.
            if (actionPending2 || isChecked) {
                isChecked = false;
                actionPending2 = false;
                return;
            }
            if (prefs.markers[prefs.selected] != -1) {
                actionPending2 = true;
                return;
            }
            if (prefs.chips < prefs.unitPrices[prefs.slots[prefs.selected][0]] * prefs.prices[prefs.priceRow][1]) {
                isChecked = true;
                return;
            }
            // The purchase is applied and the screen switched before the chips are deducted. The
            // deduction uses the same product that the affordability check above used.
            prefs.applyItem(prefs.itemValues[prefs.slots[prefs.selected][4]][3], prefs.selected);
            prefs.dirty = true;
            awaitingInput = false;
            setState(14);
            prefs.purchases[prefs.tab]++;
            prefs.chips -= prefs.unitPrices[prefs.slots[prefs.selected][0]] * prefs.prices[prefs.priceRow][1];
            return;
        }
        if (!actionPending2 && !isChecked) {
            if (key == 54 || lastKey == 5) {
                // Columns 8 to 11 of a slot hold the indices of its left, right, up and down
                // neighbours.
                prefs.selected = prefs.slots[prefs.selected][9];
                return;
            }
            if (key == 52 || lastKey == 2) {
                prefs.selected = prefs.slots[prefs.selected][8];
                return;
            }
            if (key == 50 || lastKey == 1) {
                prefs.selected = prefs.slots[prefs.selected][10];
                return;
            }
            if (key == 56 || lastKey == 6) {
                prefs.selected = prefs.slots[prefs.selected][11];
                return;
            }
            return;
        }
        // Any other key while a message is showing closes it.
        isChecked = false;
        actionPending2 = false;
    }

    private void drawMainMenu(Graphics screen) {
        paintBackground(screen);
        drawHeader(screen, languagePrompts[TemplatePrefClass.languageIndex], marginLeft2);
        drawMenuList(screen, images[1], fiveIndexes, marginLeft2 + rowHeight + 2 * itemSpacing, cursor2, fontScale);
    }

    private void handleMainMenuKey(int key) {
        if (key == 53 || lastKey == 8) {
            // Text is reloaded only when the language actually changes.
            if (TemplatePrefClass.languageIndex != cursor2) {
                TemplatePrefClass.languageIndex = cursor2;
                game.font.loadLanguage(TemplatePrefClass.languageIndex);
            }
            if (backToGame) {
                setState(10);
                return;
            } else {
                advanceState();
                return;
            }
        }
        if (key == 50 || lastKey == 1) {
            // Up wraps from the first language to the last; down wraps back through the modulo.
            cursor2--;
            if (cursor2 < 0) {
                cursor2 = fiveIndexes.length - 1;
            }
            initMenuItems();
            return;
        }
        if (key == 56 || lastKey == 6) {
            cursor2 = (cursor2 + 1) % fiveIndexes.length;
            initMenuItems();
        }
    }

    private void drawOptionsMenu(Graphics screen) {
        paintBackground(screen);
        drawHeader(screen, game.font.texts[fontIndex], marginLeft2);
        drawMenuList(screen, images[1], cursorOptions, marginLeft2 + rowHeight + 2 * itemSpacing, cursor2, fontScale);
    }

    private void handleOptionsKey(int key) {
        if (key == 53 || lastKey == 8) {
            // The first option switches sound on; any other choice switches it off and stops the
            // music.
            game.pref.soundOn = cursor2 == 0;
            if (game.pref.soundOn) {
                playMidi(0);
            } else {
                stopMusic();
            }
            if (backToGame) {
                setState(10);
                return;
            } else {
                setState(6);
                return;
            }
        }
        if (key != 50 && lastKey != 1) {
            if (key != 56 && lastKey != 6) {
                return;
            }
        }
        // With exactly two options, up and down both just toggle the choice.
        cursor2 = (cursor2 + 1) % 2;
    }

    public final void playMidi(int i) {
        // Nothing plays while sound is off. Any player already running is stopped first so two
        // never overlap.
        if (EXLHoldemPoker.instance.pref.soundOn) {
            try {
                stopMusic();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only track 0 opens a new stream; for other values the last stream in introStream is
            // passed on.
            if (i == 0) {
                introStream = getClass().getResourceAsStream("/midi/sound1.mid");
            }
            try {
                audioPlayer = Manager.createPlayer(introStream, "audio/midi");
                audioPlayer.addPlayerListener(new PlayerListener() {
                    public final void playerUpdate(Player player, String str, Object obj) {
                        if (EXLHoldemPoker.instance.pref.soundOn) {
                            try {
                                // The player is paused while another application holds the audio
                                // device and resumed when it is released.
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
                if (i == 0) {
                    // Track 0 loops forever (-1).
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
                    audioPlayer.deallocate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing the reference makes later calls no-ops, even if deallocate failed.
                audioPlayer = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void setReady() {
        awaitingInput = true;
    }

    public final void resetInput() {
        // Music starts on every screen except 0 to 5 and 14.
        if (!(currentScreen == 14 || currentScreen == 0 || currentScreen == 1 || currentScreen == 3 || currentScreen == 4 || currentScreen == 2 || currentScreen == 5)) {
            playMidi(0);
        }
        awaitingInput = false;
    }

    private void drawBackground(Graphics screen, int i, Image image) {
        screen.setClip(0, 0, getWidth(), getHeight());
        screen.setColor(i);
        screen.fillRect(0, 0, getWidth(), getHeight());
        // Anchor 3 is HCENTER | VCENTER, so the image is centred on the screen.
        screen.drawImage(image, getWidth() / 2, getHeight() / 2, 3);
    }

    /**
     * clip holds x, y, width and height of a region within the sheet. The image is shifted so that
     * region lands at x, y, and the clip hides the rest.
     */
    private static final void drawSprite(Graphics screen, Image image, int[] clip, int x, int y) {
        screen.setClip(x, y, clip[2], clip[3]);
        screen.drawImage(image, x - clip[0], y - clip[1], 20);
    }

    private static int boolToInt(boolean z) {
        return z ? 1 : 0;
    }

    private int maxTextWidth(int[] labels) {
        int max = 0;
        for (int i = 0; i < labels.length; i++) {
            max = Math.max(max, ImageFont.getStringWidth(game.font.texts[labels[i]]));
        }
        return max;
    }

    /**
     * With subLabels null, this is the two-line width: value, both arrow sprites and two spaces.
     * With labels, it is the one-line width: "label: value", arrows and three spaces. Rows with a
     * positive count use that many consecutive valueIndices.
     */
    private int maxRowWidth(int[] subLabels, int[] valueIndices, int[] counts) {
        int value = 0;
        int idx = 0;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0) {
                for (int j = 0; j < counts[i]; j++) {
                    value = Math.max(value, subLabels == null
                            ? ImageFont.getStringWidth(game.font.texts[valueIndices[j + idx]]) + spriteRects[12][2] + spriteRects[13][2] + (ImageFont.spaceWidth << 1)
                            : ImageFont.getStringWidth(game.font.texts[subLabels[i]]) + ImageFont.getStringWidth(game.font.texts[valueIndices[j + idx]]) + spriteRects[12][2] + spriteRects[13][2] + (ImageFont.spaceWidth * 3) + ImageFont.letterSpacing + ImageFont.getCharWidth(':'));
                }
                idx += counts[i];
            } else if (subLabels != null) {
                value = Math.max(value, ImageFont.getStringWidth(game.font.texts[subLabels[i]]));
            }
        }
        return value;
    }

    private int computeMenuHeight(int[] labels) {
        int maxW = maxTextWidth(labels);
        int width = Math.max(getWidth() - 2 * marginX, maxW + 2 * defaultFontColor);
        // Width is rounded up to whole tiles of sprite 2's width; for example, 200 with 16-wide
        // tiles gives 13 tiles, 208 pixels. A zero tile width yields no tiles instead of dividing
        // by zero.
        int width2 = spriteRects[2][2] != 0 ? (width / spriteRects[2][2]) + boolToInt(width % spriteRects[2][2] != 0) : 0;
        // Returned value is a frame width: the tiles plus the left (4) and right (5) edge pieces.
        return (width2 * spriteRects[2][2]) + spriteRects[4][2] + spriteRects[5][2];
    }

    private int computeBlockHeight(int[] labels, int[] valueIndices, int[] counts) {
        int v1 = maxRowWidth(labels, valueIndices, counts);
        int width = Math.max(canvasWidth - (marginX << 1), v1 + (defaultFontColor << 1));
        int width2 = spriteRects[2][2] != 0 ? (width / spriteRects[2][2]) + boolToInt(width % spriteRects[2][2] != 0) : 0;
        return (width2 * spriteRects[2][2]) + spriteRects[4][2] + spriteRects[5][2];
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
        int h = Math.max(computeMenuHeight(labels), computeBlockHeight(null, valueIndices, counts));
        int height;
        boolean twoLines;
        int baseY;
        if ((height = y + bottomMargin + rowHeight * count + spriteRects[4][3] + spriteRects[5][3]) > canvasHeight) {
            // If the menu alone fits, it keeps two-line rows and is centred on the whole screen,
            // ignoring y.
            if (height - y <= canvasHeight) {
                twoLines = true;
                baseY = (canvasHeight - (height - y)) >> 1;
            } else {
                twoLines = false;
                // Otherwise each row takes one line as "label: value", which needs the wider
                // label-plus-value frame.
                count = labels.length;
                h = computeBlockHeight(labels, valueIndices, counts);
                baseY = y + ((canvasHeight - height) >> 1);
            }
        } else {
            twoLines = true;
            // Centres the menu in the space below y. For example, canvasHeight 208, y 40 and
            // height 180 give a baseY of 54.
            baseY = y + ((canvasHeight - height) >> 1);
        }
        screen.setClip(0, 0, getWidth(), getHeight());
        drawFrame(screen, image, (canvasWidth - h) >> 1, baseY, h, count);
        int vi = 0;
        // Text is centred vertically in each row, below the top edge piece.
        int ty = baseY + ((rowHeight - ImageFont.lineHeight) >> 1) + spriteRects[4][3];
        // off starts one row above the first row because it is advanced at the top of each pass.
        // Two-line rows advance it twice, so the highlight sits on the value line.
        int off = baseY + spriteRects[4][3] - rowHeight;
        for (int i = 0; i < labels.length; i++) {
            off += rowHeight;
            if (counts[i] > 0 && twoLines) {
                off += rowHeight;
            }
            // A single-entry menu gets no highlight.
            if (i == selected && labels.length != 1) {
                if (layout == 0) {
                    screen.setClip(0, 0, getWidth(), getHeight());
                    screen.setColor(colorAccent);
                    screen.fillRect(((canvasWidth - h) >> 1) + spriteRects[4][2], off, (h - spriteRects[4][2]) - spriteRects[5][2], rowHeight);
                } else if (layout == 1) {
                    drawSprite(screen, images[1], spriteRects[15], (getWidth() - h) / 2, off);
                    int xi = 0;
                    int i2;
                    while (true) {
                        i2 = xi;
                        // Middle tiles repeat until the next would reach the right edge piece. The
                        // end cap is then drawn where the next tile would have gone.
                        if (xi + spriteRects[17][2] >= h - spriteRects[5][2]) {
                            break;
                        }
                        drawSprite(screen, images[1], spriteRects[17], i2 + (getWidth() - h) / 2 + spriteRects[4][2], off);
                        xi = i2 + spriteRects[17][2];
                    }
                    drawSprite(screen, images[1], spriteRects[16], i2 + (getWidth() - h) / 2 + spriteRects[4][2], off);
                }
            }
            if (counts != null && counts[i] > 0) {
                if (!twoLines) {
                    // Centres the whole "label: <value>" line, using the same widths as
                    // maxRowWidth.
                    int rx2 = (canvasWidth - (ImageFont.getStringWidth(new StringBuffer().append(game.font.texts[labels[i]]).append(game.font.texts[valueIndices[vi + valueOffsets[i]]]).toString()) + ImageFont.letterSpacing + ImageFont.getCharWidth(':') + spriteRects[12][2] + spriteRects[13][2] + ImageFont.spaceWidth * 3)) >> 1;
                    game.font.drawString(screen, rx2, ty, new StringBuffer().append(game.font.texts[labels[i]]).append(":").toString());
                    int sx = rx2 + (ImageFont.getStringWidth(game.font.texts[labels[i]]) + ImageFont.letterSpacing + ImageFont.getCharWidth(':') + ImageFont.spaceWidth);
                    drawSprite(screen, image, spriteRects[12], sx, ty + (ImageFont.lineHeight >> 1) - (spriteRects[12][3] >> 1));
                    int vx = sx + (spriteRects[12][2] + ImageFont.spaceWidth);
                    game.font.drawString(screen, vx, ty, game.font.texts[valueIndices[vi + valueOffsets[i]]]);
                    int vx2 = vx + (ImageFont.getStringWidth(game.font.texts[valueIndices[vi + valueOffsets[i]]]) + ImageFont.spaceWidth);
                    drawSprite(screen, image, spriteRects[13], vx2, ty + (ImageFont.lineHeight >> 1) - (spriteRects[12][3] >> 1));
                    // vi plus valueOffsets[i] indexes this row's current value, and vi advances by
                    // counts[i] after each row with values.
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

}

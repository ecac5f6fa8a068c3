/*
 * Bitmap font renderer that also holds the game's text table. The constructor loads one glyph
 * sheet and one language file. Each glyph is drawn by clipping to a one-glyph box and shifting the
 * whole sheet, so the glyph's cell lands at the pen position. Widths and sheet coordinates come
 * from three tables indexed by char code, so any character beyond their length throws. countLines
 * and drawWrappedText apply the same wrap rule, so a caller can size a text area with one and draw
 * chosen lines with the other.
 */
package temp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageFont {

	/**
	 * There is one entry per line of the language file, filled in file order, so this length fixes
	 * how many lines loadLanguage reads.
	 */
	public String[] texts = new String[137];
	/**
	 * A backslash in a text forces a new line and is also kept as a break point, like a space.
	 */
	public static int lineBreakChar = '\\';
	/**
	 * This is the height of a glyph row in the sheet and the vertical step between wrapped lines;
	 * charOffsetY is built from multiples of it.
	 */
	public static int lineHeight = 11;
	public static int spaceWidth = 3;
	/**
	 * It is added after every glyph, including the last one, so a glyph of width 6 advances the
	 * pen by 5.
	 */
	public static int letterSpacing = -1;
	private Image fontImage;

	/**
	 * Indexed by char code. A zero entry gives a zero-width clip, so nothing is drawn. spaceWidth
	 * must stay declared above this array, because static fields initialise in textual order.
	 */
	private static int[] charWidths = { // Largeur des caractères affichées Fonction de leur position dans la police
		0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
		spaceWidth,3,5,7,7,7,7,3,4,4,7,5,3,5,3,5,6,5,6,6,6,6,6,6,6,6,3,3,0,5,0,6,6,6,6,
		6,6,6,6,6,6,5,6,6,6,7,6,6,6,6,6,6,5,6,6,7,6,6,6,4,0,4,0,0,0,5,5,5,5,6,
		5,5,5,5,5,5,4,7,5,5,5,5,5,6,5,5,6,7,5,5,5,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
		0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,3,0,0,0,0,0,0,0,8,0,0,
		0,0,0,0,6,0,0,0,0,0,0,0,0,0,0,0,0,0,0,6,6,6,6,0,6,0,0,0,6,6,6,6,5,5,5,
		5,0,6,6,6,6,0,6,0,0,6,6,6,6,0,6,6,5,5,5,0,5,0,0,5,6,6,6,6,5,5,5,5,0,6,
		5,5,5,0,5,0,5,5,5,5,5,0,0,0
	};
	/**
	 * The X value restarts at 0 on each new sheet row, so it only locates a glyph together with
	 * charOffsetY.
	 */
	private static int[] charOffsetX = { // Coordonée X des caractères dans l'image grace a leur code ascii 
		0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
		0,6,9,14,21,28,35,42,45,49,53,60,65,68,73,76,81,87,92,98,0,6,12,18,24,30,36,
		39,42,42,47,47,53,59,65,71,77,83,89,95,0,6,11,17,23,29,36,42,48,54,60,66,72,
		77,83,89,96,0,6,12,16,16,20,20,20,20,25,30,35,40,46,51,56,61,66,71,76,80,87,0,
		5,10,15,20,26,31,36,42,49,54,59,64,64,64,64,64,64,64,64,64,64,64,64,64,64,64,
		64,64,64,64,64,64,64,64,64,64,64,64,64,64,64,64,64,64,64,64,64,64,64,64,67,67,
		67,67,67,67,67,67,75,75,75,75,75,75,75,81,81,81,81,81,81,81,81,81,81,81,81,81,
		81,81,0,6,12,18,18,24,24,24,24,30,36,42,48,53,58,63,68,68,74,80,86,92,92,98,
		98,0,6,12,18,24,24,30,36,41,46,51,51,56,56,56,61,67,73,79,85,90,95,100,105,0,
		6,11,16,21,21,26,26,31,36,41,46,51,51,51
	};
	/**
	 * Every value is a multiple of lineHeight, so changing lineHeight moves each row's lookup with
	 * it.
	 */
	private int[] charOffsetY = { // Coordonée Y des caractères dans l'image grace a leur code ascii 
		0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
		0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,lineHeight,lineHeight,lineHeight,
		lineHeight,lineHeight,lineHeight,lineHeight,lineHeight,0,lineHeight,0,lineHeight,
		lineHeight,lineHeight,lineHeight,lineHeight,lineHeight,lineHeight,lineHeight,lineHeight,
		2 * lineHeight,2 * lineHeight,2 * lineHeight,2 * lineHeight,2 * lineHeight,2 * lineHeight,
		2 * lineHeight,2 * lineHeight,2 * lineHeight,2 * lineHeight,2 * lineHeight,2 * lineHeight,
		2 * lineHeight,2 * lineHeight,2 * lineHeight,2 * lineHeight,2 * lineHeight,3 * lineHeight,
		3 * lineHeight,3 * lineHeight,0,3 * lineHeight,0,0,0,3 * lineHeight,3 * lineHeight,
		3 * lineHeight,3 * lineHeight,3 * lineHeight,3 * lineHeight,3 * lineHeight,3 * lineHeight,
		3 * lineHeight,3 * lineHeight,3 * lineHeight,3 * lineHeight,3 * lineHeight,3 * lineHeight,
		4 * lineHeight,4 * lineHeight,4 * lineHeight,4 * lineHeight,4 * lineHeight,4 * lineHeight,
		4 * lineHeight,4 * lineHeight,4 * lineHeight,4 * lineHeight,4 * lineHeight,4 * lineHeight,0,0,
		0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
		4 * lineHeight,0,0,0,0,0,0,0,4 * lineHeight,0,0,0,0,0,0,4 * lineHeight,0,0,0,0,0,0,
		0,0,0,0,0,0,0,0,4 * lineHeight,5 * lineHeight,5 * lineHeight,5 * lineHeight,5 * lineHeight,
		5 * lineHeight,0,0,0,5 * lineHeight,5 * lineHeight,5 * lineHeight,5 * lineHeight,
		5 * lineHeight,5 * lineHeight,5 * lineHeight,5 * lineHeight,0,5 * lineHeight,5 * lineHeight,
		5 * lineHeight,5 * lineHeight,0,5 * lineHeight,0,0,6 * lineHeight,6 * lineHeight,
		6 * lineHeight,6 * lineHeight,0,6 * lineHeight,6 * lineHeight,6 * lineHeight,6 * lineHeight,
		6 * lineHeight,6 * lineHeight,6 * lineHeight,0,0,6 * lineHeight,6 * lineHeight,6 * lineHeight,
		6 * lineHeight,6 * lineHeight,6 * lineHeight,6 * lineHeight,6 * lineHeight,6 * lineHeight,0,
		7 * lineHeight,7 * lineHeight,7 * lineHeight,7 * lineHeight,7 * lineHeight,7 * lineHeight,0,
		7 * lineHeight,7 * lineHeight,7 * lineHeight,7 * lineHeight,7 * lineHeight,0,0,0
	};
	public ImageFont(int language) {

		try {
			// A failed load is only printed, and construction goes on to load the text table.
			fontImage = Image.createImage("/images/medium/police.png");
		} catch (Exception e) {
			System.out.println("-*- Police Non Referencee -*-");
		}

		loadLanguage(language);
		// placeNameOffset is how many more entries this font's text table has than the preference
		// texts, for example 137 minus the preference length.
		EXLHoldemPoker.instance.pref.placeNameOffset=texts.length-EXLHoldemPoker.instance.pref.placeNames.length;
	}
	/**
	 * Example: for a glyph with offsets 6 and 11, drawn at (40, 20), the sheet origin goes to (34,
	 * 9). The clip is left set afterwards.
	 */
	public final void drawChar(Graphics g, char ch, int x, int y) {
		g.setClip(x, y, charWidths[ch], lineHeight);
		g.drawImage(fontImage, x - charOffsetX[ch], y - charOffsetY[ch], 0);
	}
	public static int getCharWidth(char ch){
		return charWidths[ch];
	}
	public final void drawCenteredString(Graphics g, int x, int y, String str) {

		// Shifts left by half the measured width, so x becomes the centre. The measured width
		// includes the trailing letterSpacing.
		x -= getStringWidth(str) / 2;
		for (int i = 0; i < str.length(); ++i) {
			drawChar(g, str.charAt(i), x, y);
			x += letterSpacing + charWidths[str.charAt(i)];
		}
	}
	public final void drawString(Graphics g, int x, int y, String str) {

		for (int i = 0; i < str.length(); ++i) {
			drawChar(g, str.charAt(i), x, y);
			x += letterSpacing + charWidths[str.charAt(i)];
		}
	}
	/**
	 * Draws from start inclusive to end exclusive without building a substring; the non-centred
	 * wrapping path uses it.
	 */
	public final void drawStringRange(Graphics g, int x, int y, String str, int start, int end) {

		for (int i = start; i < end; ++i) {
			drawChar(g, str.charAt(i), x, y);
			x += letterSpacing + charWidths[str.charAt(i)];
		}
	}
	/**
	 * An empty string gives 0. Two characters of width 5 give (5-1)+(5-1)=8.
	 */
	public static int getStringWidth(String str) {
		int width = 0;
		for (int i = 0; i < str.length(); ++i)
			width += charWidths[str.charAt(i)] + letterSpacing;
		return width;
	}
	/**
	 * Follows the same breaking steps as drawWrappedText and returns the number of breaks plus
	 * one, or 0 for an empty string.
	 */
	public static int countLines(int availableWidth, String str) {

		int lineCount = 0;
		int w = 0;
		int lastSpace = 0;
		int lineStart = 0;

		if (str.length() == 0) return 0;

		for (int i = 0; i < str.length(); ++i) {
			char ch = str.charAt(i);
			int cw = getCharWidth(ch);
			if (ch == ' ' || ch == lineBreakChar)
				lastSpace = i;
			// A line breaks on a backslash, or when the next glyph would reach availableWidth and
			// a space lies after the current line start. A space at index 0 never counts, and a
			// word with no earlier space overflows instead of breaking.
			if ((w + cw >= availableWidth && lineStart != lastSpace + 1 && lastSpace != 0) || ch == lineBreakChar) {
				lineCount++;
				w = 0;
				// Starts the next line just after the last space and re-measures the characters
				// already passed. Example: a break at i=12 with lastSpace=9 sets lineStart to 10
				// and sums the widths of indices 10 to 12.
				for (int j = lineStart = lastSpace + 1; j <= i; ++j)
					w += getCharWidth(str.charAt(j)) + letterSpacing;
			} else {
				w += cw + letterSpacing;
			}
		}
		return lineCount + 1;
	}
	/**
	 * Lines are numbered from 1. lineY advances only for drawn lines, so the first line in
	 * startLine..endLine is drawn at y. Each broken line stops before its space or backslash.
	 */
	public final void drawWrappedText(Graphics g, int x, int y, int availableWidth, 
		int startLine, int endLine, String str, boolean center) {

			int w = 0;
			int lineY = y;
			int lastSpace = 0;
			int lineStart = 0;
			int lineNumber = 1;
			int i;

			for (i = 0; i < str.length(); ++i) {
				char ch = str.charAt(i);
				int cw = getCharWidth(ch);
				if (ch == ' ' || ch == lineBreakChar)
					lastSpace = i;
				if ((w + cw >= availableWidth && lineStart != lastSpace + 1 && lastSpace != 0) || ch == lineBreakChar) {
					if (lineNumber >= startLine && lineNumber <= endLine) {
						if (center)
							drawCenteredString(g, x, lineY, str.substring(lineStart, lastSpace));
						else
							drawStringRange(g, x, lineY, str, lineStart, lastSpace);
						lineY += lineHeight;
					}
					lineNumber++;
					w = 0;
					for (int j = lineStart = lastSpace + 1; j <= i; ++j)
						w += getCharWidth(str.charAt(j)) + letterSpacing;
				} else {
					w += cw + letterSpacing;
				}
			}
			// The text after the last break is the final line, drawn only if its number is in
			// range.
			if (lineNumber >= startLine && lineNumber <= endLine) {
				if (center)
					drawCenteredString(g, x, lineY, str.substring(lineStart, str.length()));
				else
					drawStringRange(g, x, lineY, str, lineStart, str.length());
			}
	}
	/**
	 * Language indices 0 to 4 select a resource. Its lines are read one per texts entry, with
	 * carriage returns dropped, so both LF and CRLF files load the same way.
	 */
	public final void loadLanguage(int language) {
		InputStream is = null;
		try {
			switch (language){
				case 0 : is = this.getClass().getResourceAsStream("/lang/EN.txt");break;
				case 1 : is = this.getClass().getResourceAsStream("/lang/FR.txt");break;
				case 2 : is = this.getClass().getResourceAsStream("/lang/DE.txt");break;
				case 3 : is = this.getClass().getResourceAsStream("/lang/ES.txt");break;
				case 4 : is = this.getClass().getResourceAsStream("/lang/IT.txt");break;
			}
			InputStreamReader isr = new InputStreamReader(is);
			for (int i = 0; i < texts.length; i++) {

				String str = "";
				char c = ' ';
				// This loop ends only on a newline: end of stream reads as char 0xFFFF and is
				// appended. The file therefore needs at least texts.length newline-terminated
				// lines.
				while (c != '\n') {
					if((c=(char)isr.read()) != '\r' && c!= '\n')
						str += c;
				}
				texts[i] = str;
			}
			isr.close();
		} catch (IOException e) {
		}

	}
}

package temp;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TemplateCanvas extends FullCanvas implements Runnable
{
	public int cellIndex = 0;	

	private EXLHoldemPoker game;

	private TemplatePrefClass prefs;

	private ImageFont font;

	private int cursor2 = 0;

	public String m_statusText = "";

	public int lastAction;

	public int bonusY;

	public int borderColor =  0x002A3371;

	public int colorWhite = 0x00FFFFFF;

	public int grayColor = 0x00C8C8C8;

	public int yellowColor = 0x00FDD328;

	public int redColor = 0x00FC201B;

	public int lightBlueColor = 0x00A8B1F7;

	public int pinkColor = 0x00FADDDA;

	public int darkBlueColor = 0x001A2158;

	public int textColor = 0x00FFFFFF;

	public int textBorderColor = 0x002A3371;

	public int highlightColor = 0x00A8B1F7;

	public int marginLeft2 = 20;

	public int rowHeight = sprites[0][3];

	private boolean awaitingInput = true;

	public int cursor;

	public int bottomMargin= 0;	

	public int canvasOffset;

	public int cardSpacing;

	public int mainAreaHeight;
	
	public int avatarIndex = 0;	

	public int[] altButtonY = new int[6];

	public int[] chipX = new int[6];
	
	public int defaultFontColor = ImageFont.spaceWidth;

	private int[] optionsNoPlayer = {3, 4};
	
	private int[] blindIndexes = {90, 91};

	private int blindSlot = 92;

	private int iconIndexA = 85;

	private int[] cursorOptions = new int[]{3, 4};

	private Image[] images;

	private int lastKey = -10000;

	public int canvasWidth;

	public int canvasHeight;

	private void paintStatsPage(Graphics g){
		paintBackground(g);

		drawHeaderBar(g, font.texts[14], 0 , canvasWidth, 0);

		// Centres a block of two bars plus five text rows under the title bar. With height 208,
		// rowHeight 20, lineHeight 16 and bottomMargin 0 this gives (208-40-0-80)/2 = 44. A short
		// screen can make it negative.
		canvasOffset = (canvasHeight - 2 * rowHeight - bottomMargin - 5 * ImageFont.lineHeight)/2;
		// Page 3 is the summary page. Pages 0-2 read typeStats[cellIndex] and the labels texts[54
		// + cellIndex].
		if(cellIndex == 3){

			drawHeaderBar(g, font.texts[49], rowHeight + canvasOffset, canvasWidth, 1);
			// The clip goes back to the full canvas before each fill, so a clip left by an earlier
			// draw cannot cut the row short.
			g.setClip(0, 0, canvasWidth,canvasHeight);
			g.setColor(colorWhite);
			g.fillRect(0, rowHeight * 2 + canvasOffset , canvasWidth,  ImageFont.lineHeight);
			font.drawCenteredString(g, canvasWidth / 4, rowHeight * 2 +  canvasOffset, font.texts[96]);
			font.drawCenteredString(g, 3 * canvasWidth / 4 , rowHeight * 2 + canvasOffset, prefs.totalStats[0] + "");
			// Rows 1-4 follow the white row above. An even i paints gray, so the colours keep
			// alternating.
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
					font.drawCenteredString(g, 3 * canvasWidth / 4 , rowHeight * 2 + canvasOffset + (i + 1) * ImageFont.lineHeight, "$ " +prefs.depositAmount );
					
				}
				else
				{
					font.drawCenteredString(g, canvasWidth / 4, rowHeight * 2 +  canvasOffset + (i + 1) * ImageFont.lineHeight, font.texts[75 + i]);
					// With no recorded total, the stored counts are ignored and "0" is printed
					// instead.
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
			// The frame runs from the section bar to one pixel below the last row. The middle line
			// splits the labels, centred at a quarter of the width, from the values at three
			// quarters.
			g.drawLine(0, rowHeight +  canvasOffset , 0, rowHeight * 2 + canvasOffset + 5 * ImageFont.lineHeight + 1);
			g.drawLine(canvasWidth - 1, rowHeight + canvasOffset, canvasWidth - 1, rowHeight * 2 +  canvasOffset + 5 * ImageFont.lineHeight + 1);
			g.drawLine(canvasWidth >> 1, rowHeight * 2 +  canvasOffset , canvasWidth >> 1, rowHeight * 2 +  canvasOffset + 5 * ImageFont.lineHeight + 1);
			g.drawLine(0,rowHeight * 2 +  canvasOffset + 5 * ImageFont.lineHeight+1,canvasWidth ,rowHeight * 2 +  canvasOffset + 5 * ImageFont.lineHeight+1);	
			// Action 19 also blocks changePage, so the paging arrows are left off.
			if(lastAction == 19) return;
			
			// The arrows sit 15 px outside the centred title. With width 176 and a 60 px title,
			// the left one ends at 43 and the right one starts at 176-58+15 = 133.
			drawSprite(g, images[1], sprites[12], canvasWidth / 2 - ImageFont.getStringWidth(font.texts[49]) / 2 - 15 - sprites[12][3],  rowHeight + canvasOffset + 2);
			
			drawSprite(g, images[1], sprites[13], canvasWidth -  (canvasWidth / 2 - ImageFont.getStringWidth(font.texts[49]) / 2) + 15,  rowHeight + canvasOffset + 2);
		}
		else
		{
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
				font.drawCenteredString(g, 3 * canvasWidth / 4 , rowHeight * 2 + canvasOffset + i * ImageFont.lineHeight, prefs.typeStats[cellIndex][i] + "");
			}
			g.setColor(borderColor);
			g.setClip(0, 0, canvasWidth,canvasHeight);
			g.drawLine(0, rowHeight +  canvasOffset , 0, rowHeight * 2 + canvasOffset + 6 * ImageFont.lineHeight + 1);
			g.drawLine(canvasWidth - 1, rowHeight + canvasOffset, canvasWidth - 1, rowHeight * 2 +  canvasOffset + 6 * ImageFont.lineHeight + 1);
			g.drawLine(canvasWidth >> 1, rowHeight * 2 + canvasOffset, canvasWidth >> 1, rowHeight * 2 +  canvasOffset + 6 * ImageFont.lineHeight + 1);
			g.drawLine(0,rowHeight * 2 +  canvasOffset + 6 * ImageFont.lineHeight + 1,canvasWidth ,rowHeight * 2 +  canvasOffset + 6 * ImageFont.lineHeight + 1);

			drawSprite(g, images[1], sprites[12], canvasWidth / 2 - ImageFont.getStringWidth(font.texts[54 + cellIndex]) / 2 - 15 - sprites[12][3],  rowHeight + canvasOffset + 2);
			
			drawSprite(g, images[1], sprites[13], canvasWidth -  (canvasWidth / 2 - ImageFont.getStringWidth(font.texts[54 + cellIndex]) / 2) + 15,  rowHeight + canvasOffset + 2);
		}
	}	

	/**
	 * Pages cycle through 0..3 and wrap both ways. The raw key code and the mapped game action
	 * (lastKey) are both accepted.
	 */
	private void changePage(int in) {
		if(lastAction == 19) return;
		if(in == KEY_NUM6 || lastKey  == RIGHT){
			if(cellIndex == 3){
				cellIndex = 0;
			}
			else{
				cellIndex++;
			}
			return;
		}
		if(in == KEY_NUM4 || lastKey == LEFT){
			if(cellIndex == 0){
				cellIndex = 3;
			}
			else cellIndex--;		
			return;
		}
		
	}

	private void paintSelectorButton(Graphics g) 
	{
		paintBackground(g);

		if(prefs.gameMode == 0)
		{
			drawHeader(g, game.font.texts[iconIndexA], marginLeft2);
			drawMenuList(g, images[1], optionsNoPlayer, marginLeft2 + rowHeight, cursor2, 1);

		}
		else
		{
			drawHeader(g, game.font.texts[blindSlot], marginLeft2);
			drawMenuList(g, images[1], blindIndexes, marginLeft2 + rowHeight, cursor2, 1);
		}
	}

	/**
	 * Option 0 starts play, and awaitingInput is cleared before switching to state 14. Option 1
	 * depends on gameMode.
	 */
	private void handleMenuKey2(int in) 
	{

			if(in == KEY_NUM5 || lastKey == FIRE)
			{
				if(cursor2 == 0)
				{
					if(prefs.gameMode == 0)
						prefs.selectTable(-1);
					else
						prefs.selectTable(prefs.tableIndex);
					awaitingInput = false;
					setState(14);
					return;
				}	
				if(prefs.gameMode == 0)
				{
					prefs.tournamentMode = false;
					setState(20);
					return;
					
				}
				else
				{
					// Marks the current table with state 4 and closes it before leaving for state
					// 19.
					prefs.tableStates[prefs.tableIndex] = 4;
					prefs.tableOpen = false;
					setState(19);
					return;
					
				}						
			}
			if(in == KEY_NUM2 || lastKey == UP)
			{
				cursor2--;
				if(cursor2 < 0)
				{
					// Going up from the first entry wraps to the last. cursorOptions has two
					// entries, the same as either menu list.
					cursor2 = cursorOptions.length - 1;
					return;
				}
				return;
			}
			if(in == KEY_NUM8 || lastKey == DOWN)
			{
				// Going down wraps to the top, so 1 becomes 0.
				cursor2 = (cursor2 + 1) % cursorOptions.length;
				return;
			}
		
	}

	/**
	 * Layout from the top: the title bar, then a section bar at rowHeight + cardSpacing, then a 36
	 * px picture band, then a tournament bar, then a four-row table.
	 */
	private void paintDetails(Graphics g){
		paintBackground(g);
		drawHeaderBar(g, font.texts[13], 0 , canvasWidth, 0);
		drawHeaderBar(g, font.texts[65], rowHeight + cardSpacing , canvasWidth, 1);
		drawHeaderBar(g, font.texts[54 + prefs.tournamentIndex], 2 * rowHeight  + 3 * cardSpacing + 36 , canvasWidth, 1);
		
		g.setColor(colorWhite);
		g.fillRect(0, 3 * rowHeight  + 3 * cardSpacing + 36 , canvasWidth,  4 * ImageFont.lineHeight);
		
		g.setColor(borderColor);
		g.drawLine(0, 3 * rowHeight  + 3 * cardSpacing + 36 + 4 * ImageFont.lineHeight, canvasWidth, 3 * rowHeight  + 3 * cardSpacing + 36 + 4 * ImageFont.lineHeight);
		
		g.drawLine(2*canvasWidth /3, 3 * rowHeight  + 3 * cardSpacing + 36 , 2*canvasWidth /3, 3 * rowHeight  + 3 * cardSpacing + 36 +  4 * ImageFont.lineHeight);

		
		// images[16] holds 36 px frames stacked vertically. The image is shifted up 36 *
		// tournamentIndex under a 36 px clip, so index 2 shows the third band.
		g.setClip( canvasWidth / 2 - images[16].getWidth() / 2, 2 * cardSpacing + 2 *rowHeight , images[16].getWidth(), 36);
		g.drawImage(images[16], canvasWidth / 2 - images[16].getWidth() / 2, 2 * cardSpacing +  2 *rowHeight - 36 * prefs.tournamentIndex, Graphics.LEFT | Graphics.TOP);
		
		font.drawString(g, 15, 3 * rowHeight  + 3 * cardSpacing + 36, font.texts[50] + " :");
		font.drawString(g, 15, 3 * rowHeight  + 3 * cardSpacing + 36+ ImageFont.lineHeight , font.texts[51] + " :");
		font.drawString(g, 15, 3 * rowHeight  + 3 * cardSpacing  + 36 + 2 * ImageFont.lineHeight, font.texts[52] + " :");
		font.drawString(g, 15, 3 * rowHeight  + 3 * cardSpacing  + 36 + 3 * ImageFont.lineHeight, font.texts[53] + " :");
		
		// Values are right-aligned 15 px from the right edge. The first row is the fixed 6 that
		// handleSelectKey passes to setupGame.
		font.drawString(g, canvasWidth - 15 - ImageFont.getStringWidth(6 + ""), 3 * rowHeight  + 3 * cardSpacing + 36, 6 + "");
		// tournamentSettings[i][0] picks a blindLevels pair, shown as "small-big". Column [2]
		// indexes blindUpTimes and column [1] indexes anteValues.
		font.drawString(g, canvasWidth - 15 - ImageFont.getStringWidth(prefs.blindLevels[prefs.tournamentSettings[prefs.tournamentIndex][0]][0 ] + "-" + prefs.blindLevels[prefs.tournamentSettings[prefs.tournamentIndex][0]][1 ]), 3 * rowHeight  + 3 * cardSpacing + 36+ ImageFont.lineHeight , prefs.blindLevels[prefs.tournamentSettings[prefs.tournamentIndex][0]][0 ] + "-" + prefs.blindLevels[prefs.tournamentSettings[prefs.tournamentIndex][0]][1 ]);
		font.drawString(g, canvasWidth - 15 - ImageFont.getStringWidth(prefs.blindUpTimes[prefs.tournamentSettings[prefs.tournamentIndex][2]] + " MIN"), 3 * rowHeight  + 3 * cardSpacing  + 36 + 2 * ImageFont.lineHeight, prefs.blindUpTimes[prefs.tournamentSettings[prefs.tournamentIndex][2]] + " MIN");
		font.drawString(g, canvasWidth - 15 - ImageFont.getStringWidth(prefs.anteValues[prefs.tournamentSettings[prefs.tournamentIndex][1]] + ""), 3 * rowHeight  + 3 * cardSpacing  + 36 + 3 * ImageFont.lineHeight, prefs.anteValues[prefs.tournamentSettings[prefs.tournamentIndex][1]] + "");
		
		drawSprite(g, images[1], sprites[12], canvasWidth / 2 - ImageFont.getStringWidth(font.texts[54 + prefs.tournamentIndex]) / 2 - 15 - sprites[12][3],  2 + 2 * rowHeight  + 3 * cardSpacing + 36);
		
		drawSprite(g, images[1], sprites[13], canvasWidth - (canvasWidth / 2 - ImageFont.getStringWidth(font.texts[54 + prefs.tournamentIndex]) / 2) + 15,  2 + 2 * rowHeight  + 3 * cardSpacing + 36);
	}
	
	/**
	 * tournamentIndex wraps over 0..2, which matches the three picture bands and texts[54..56].
	 */
	private void handleSelectKey(int in) {
		
			if(in == KEY_NUM5 || lastKey == FIRE){
				prefs.tournamentMode = true;
				prefs.setupGame(6,-1);
				awaitingInput = false;
				setState(14);
				return;
			}
			if(in == KEY_NUM6 || lastKey == RIGHT){
				if(prefs.tournamentIndex == 2){
					prefs.tournamentIndex = 0;
				}
				else{
					prefs.tournamentIndex++;
				}
				return;
			}
			if(in == KEY_NUM4 || lastKey == LEFT){
				if(prefs.tournamentIndex == 0)
					prefs.tournamentIndex = 2;
				else
					prefs.tournamentIndex--;
				return;
			}
			
		
	}

	private void paintInfoPanel(Graphics g){
		paintBackground(g);
		drawHeaderBar(g, font.texts[83] + " " + font.texts[59] , 0 , canvasWidth, 0);
	
		// Splits the leftover height into three gaps around the 51 px icon. With height 208,
		// rowHeight 20, lineHeight 16 and bottomMargin 0: (208-40-48-51)/3 = 23, so the icon is at
		// 43 and the bar at 117.
		canvasOffset = (canvasHeight - 2 * rowHeight  - 3 * ImageFont.lineHeight - 51 - bottomMargin) / 3;
		if(prefs.gameMode == 0){
			drawHeaderBar(g, font.texts[69 + prefs.rankIndex] + " " +  font.texts[80] , rowHeight + 2 * canvasOffset + 51, canvasWidth, 1);
		}
		else{
			// A rank above 6 is shown as a number rather than a named label.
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
		
		// Opens a 51x51 window on images[23], a horizontal strip of 51 px frames. The frame offset
		// is capped at the fourth frame.
		g.setClip( canvasWidth / 2 - 25 , 1 * rowHeight + 1 * canvasOffset , 51, 51);
		if(prefs.gameMode == 0)
		{
			g.drawImage(images[23], canvasWidth / 2 - 25 - (prefs.rankIndex > 3 ? 51 * 3 : 51 * prefs.rankIndex), 1 * canvasOffset + rowHeight , Graphics.LEFT | Graphics.TOP);
		}
		else
		{
			g.drawImage(images[23], canvasWidth / 2 - 25 - (prefs.rankFactor * prefs.rankIndex > 3 ? 51 * 3 : 51 * prefs.rankIndex), 1 * canvasOffset + rowHeight , Graphics.LEFT | Graphics.TOP);
		}
		// The texts[78] prefix is added only while the rank is in the first four.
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
		// The buy-in bar appears only in mode 1 with a positive buyIn. It starts one pixel below
		// the table's bottom line.
		if(prefs.gameMode == 1 && prefs.buyIn > 0 ){
			drawHeaderBar(g, font.texts[87] + " $" + prefs.buyIn, 2 * rowHeight + 2 * canvasOffset + 51 + 3 * ImageFont.lineHeight + 1, canvasWidth, 1);

		}

	}

	/**
	 * Only FIRE or 5 leaves this page. In mode 1, showDetails decides whether the detail state 22
	 * comes before 19.
	 */
	private void handlePageKey(int in) {
		if(in == KEY_NUM5 || lastKey  == FIRE)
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


	private void paintHeader(Graphics g) {
		paintBackground(g);
		drawHeaderBar(g, font.texts[99] , 0 , canvasWidth, 0);

		// Centres three text rows under the title bar, with the same arithmetic as the stats page
		// but with one bar.
		canvasOffset = (canvasHeight - rowHeight  - 3 * ImageFont.lineHeight  - bottomMargin)/ 2;
		
		g.setColor(colorWhite);
		g.fillRect(0, rowHeight + canvasOffset, canvasWidth, 3 * ImageFont.lineHeight);
		
		g.setColor(borderColor);
		g.drawLine(0, rowHeight + canvasOffset, canvasWidth, rowHeight + canvasOffset);			
		g.drawLine(0, rowHeight + canvasOffset + 3 * ImageFont.lineHeight, canvasWidth, rowHeight + canvasOffset + 3 * ImageFont.lineHeight);

		// showRangeMessage switches between the range notice, labelled by texts[44 + rangeIndex],
		// and the status code.
		if(prefs.showRangeMessage){
			font.drawCenteredString(g, canvasWidth / 2, rowHeight + canvasOffset, font.texts[78]);
			font.drawCenteredString(g, canvasWidth / 2, rowHeight + canvasOffset + ImageFont.lineHeight, font.texts[102] +" "+ font.texts[103] );
			font.drawCenteredString(g, canvasWidth / 2, rowHeight + canvasOffset + 2 * ImageFont.lineHeight , font.texts[44 + prefs.rangeIndex]);
		}
		else
		{
			font.drawCenteredString(g, canvasWidth / 2, rowHeight + canvasOffset , font.texts[100]);
			font.drawCenteredString(g, canvasWidth / 2, rowHeight + canvasOffset + ImageFont.lineHeight, prefs.statusCode+"");
			font.drawCenteredString(g, canvasWidth / 2, rowHeight + canvasOffset + 2 * ImageFont.lineHeight, font.texts[101]);
		}
		
	}

	private void handleConfirmKey2(int in) {
		
		if(in == KEY_NUM5 || lastKey  == FIRE){
			if(prefs.gameMode == 0)
				setState(6);
			else
			{
				// Clearing both flags sends later passes straight to state 19 from handlePageKey
				// and back to the status text in paintHeader.
				setState(19);
				prefs.showRangeMessage = false;
				prefs.showDetails = false;
			}
			
			
		}	

	}
}

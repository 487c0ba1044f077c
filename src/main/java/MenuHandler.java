/**
 * Builds menu texts and layouts and handles menu input
 */
public class MenuHandler implements ScreenEvents, InputEvents, DrawEvents
{
	/**
	 * Set to 3 by setMode.
	 */
	static int menuState;
	static int scrollIndex;
	static int resultTop;
	/**
	 * Grid selection as {x, y}. handleTouch stores it, and layoutGrid and restoreGridSelection put
	 * it back.
	 */
	static int[] savedSelection = new int[2];
	/**
	 * Text index stored by storeIndex just before screen 42 opens, then read by buildSlotLabel.
	 */
	static int slotTextId;
	/**
	 * Origin, total width and gap of the row laid out by layoutScreen.
	 */
	static int layoutX;
	static int layoutY;
	static int layoutWidth;
	static int layoutSpacing;
	/**
	 * Clip rectangle set either to the whole screen or to a given box.
	 */
	static int clipX;
	static int clipY;
	static int clipWidth;
	static int clipHeight;

	/*
	 * Builds the content of a GUI element, returns true when it was handled
	 */
	static boolean handleMenuAction(int guiId, boolean smallFont)
	{
		// Layouts 7, 9 and 4 are checked before the GUI ids, so a GUI with one of those layouts
		// never reaches the counter or slot-label branches. The background image is loaded even
		// when the method returns false.
		int layout=GameCanvas.getGuiLayout(guiId);
		
		GameCanvas.menuBackground = GameCanvas.loadImage(374);
		
		if (layout == 7) {
			layoutScreen(guiId);
		} else if(layout==9) {
			layoutGrid(guiId);
		} else if(layout==4) {	
			buildCurrent();
		} else if (guiId == 43 || guiId == 41) {
			buildCounter(guiId);
		} else if(guiId == 42) {
			buildSlotLabel(guiId);
		} else {
			return false;
		}

		return true;
	}
	
	/**
	 * Rebuilds the shared textBuffer, starting with "@|", where '|' separates lines. Each numeric
	 * value goes into textParams at index paramCount in append order, and that count is handed to
	 * setFormattedText. Format 37 gives level results, 39 gives position and rank, and 40 gives
	 * the statistics. Any other format yields only "@|" with no parameters.
	 */
	static void buildInfoLine(int format) {
		GameCanvas.textBuffer.setLength(0);
		GameCanvas.textBuffer.append('@');
		GameCanvas.textBuffer.append('|');
		int paramCount = 0;
		if (format == 37) {				
			GameCanvas.textBuffer.append( GameCanvas.texts["\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f9\u00f9\u00fa!!!!!!!!!!!!"
					.charAt(GameCanvas.levelGroup(GameCanvas.currentLevel))]);
			GameCanvas.textBuffer.append('|');
			GameCanvas.textBuffer.append('|');
			GameCanvas.textBuffer.append(GameCanvas.texts[95]);
			appendTime(""
					.charAt(GameCanvas.levelGroup(GameCanvas.currentLevel)), GameCanvas.textBuffer);
			GameCanvas.textBuffer.append('|');		
			GameCanvas.textBuffer.append(GameCanvas.texts[96]);
			// Frames are converted to seconds at 24 per second, matching the loop cap. For
			// example, 1500 frames gives 62 s, shown as " 01:02".
			appendTime(GameCanvas.levelFrames /24, GameCanvas.textBuffer);
			GameCanvas.textBuffer.append('|');

			GameCanvas.textBuffer.append(GameCanvas.texts[97]);
			GameCanvas.textParams[paramCount] = GameCanvas.levelScore();
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append('|');
			GameCanvas.textBuffer.append(GameCanvas.texts[98]);
			GameCanvas.textParams[paramCount] = GameCanvas.levelBonus();
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append(GameCanvas.texts[99]);
			GameCanvas.textParams[paramCount] = GameCanvas.levelMoves;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append(GameCanvas.texts[100]);
			GameCanvas.textParams[paramCount] = GameCanvas.totalScore();
			GameCanvas.textBuffer.append("");
			paramCount++;			
		} else if (format == 39) {
			GameCanvas.textBuffer.append(GameCanvas.texts[94]);
			// The position is 1 plus the number of unsolved levels before the current one. With
			// one unsolved level among levels 0-2 and current level 3, it is 2.
			int position = 1;
			for (int i = 0; i < GameCanvas.currentLevel; i++) {
				if (!GameCanvas.isLevelSolved(i))
					position++;
			}

			GameCanvas.textParams[paramCount] = position;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append(GameCanvas.texts["\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f9\u00f9\u00fa!!!!!!!!!!!!"
					.charAt(GameCanvas.levelGroup(GameCanvas.currentLevel))]);
			GameCanvas.textBuffer.append('|');
			GameCanvas.textBuffer.append('|');
			GameCanvas.textBuffer.append(GameCanvas.texts[102]);
			// Stored zero-based, shown one-based.
			GameCanvas.textParams[paramCount] = GameCanvas.levelRank+1;
			GameCanvas.textBuffer.append("");
			paramCount++;
			GameCanvas.textBuffer.append(GameCanvas.texts[103]);
			GameCanvas.textParams[paramCount] = GameCanvas.totalScore();
			GameCanvas.textBuffer.append("");
			paramCount++;
		} else if (format == 40) {
			GameCanvas.textBuffer.append(GameCanvas.texts[104]);
			GameCanvas.textParams[paramCount] = GameCanvas.statGames;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append(GameCanvas.texts[105]);
			GameCanvas.textParams[paramCount] = GameCanvas.statWins;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append(GameCanvas.texts[106]);
			GameCanvas.textParams[paramCount] = GameCanvas.statLosses;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append('|');

			GameCanvas.textBuffer.append(GameCanvas.texts[107]);
			GameCanvas.textParams[paramCount] = GameCanvas.statMoves;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append(GameCanvas.texts[108]);
			GameCanvas.textParams[paramCount] = GameCanvas.statHints;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append(GameCanvas.texts[109]);
			GameCanvas.textParams[paramCount] = GameCanvas.statUndos;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append(GameCanvas.texts[110]);
			GameCanvas.textParams[paramCount] = GameCanvas.statShuffles;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append(GameCanvas.texts[111]);
			GameCanvas.textParams[paramCount] = GameCanvas.statBonuses;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append('|');

			GameCanvas.textBuffer.append(GameCanvas.texts[112]);
			GameCanvas.textParams[paramCount] = GameCanvas.statBestScore;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append(GameCanvas.texts[113]);
			GameCanvas.textParams[paramCount] = GameCanvas.statBestCombo;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append(GameCanvas.texts[114]);
			GameCanvas.textParams[paramCount] = GameCanvas.statBestMoves;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append(GameCanvas.texts[115]);
			GameCanvas.textParams[paramCount] = GameCanvas.statBestStreak;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append('|');

			GameCanvas.textBuffer.append(GameCanvas.texts[116]);
			GameCanvas.textParams[paramCount] = GameCanvas.statStreak;
			GameCanvas.textBuffer.append("");
			paramCount++;

			GameCanvas.textBuffer.append(GameCanvas.texts[117]);
			appendTime(GameCanvas.statPlayTime, GameCanvas.textBuffer);
			GameCanvas.textBuffer.append('|');
		}

		GameCanvas.setFormattedText(GameCanvas.textBuffer, paramCount, true);
	}

	// Appends the seconds as [h:]mm:ss
	static void appendTime(int secs, StringBuffer sb)
	{
		// Hours are not padded, and minutes and seconds are padded to two digits. 3725 s gives
		// minutes 62 and hours 1, shown as " 1:02:05". 59 s gives " 00:59".
		int minutes= secs / 60;
		int hours= minutes / 60;

		sb.append(' ');

		if (hours > 0)
		{
			sb.append(hours);
			sb.append(':');
		}
		if (minutes % 60 < 10) {
			sb.append(0);
		}
		sb.append(minutes % 60);

		sb.append(':');

		if (secs % 60 < 10) {
			sb.append(0);
		}
			
		sb.append(secs % 60);
	}
	
	static boolean resetScreen(int screenId)
	{
		// Closes the menu, saves the game only for screens 8 and 9, and saves settings in every
		// case. It returns false whatever the screen.
		GameCanvas.closeMenu(true);
		if (screenId == 8 || screenId == 9)
		{
			GameCanvas.saveGame();
		}
		GameCanvas.saveSettings();
		GameCanvas.setMenuActive(false);
		GameCanvas.refreshGui();
		return false;
	}
	
	static void startLevel(int lvl)
	{
		GameCanvas.resetGame();
		GameCanvas.showMenu(0, false,false);
		GameCanvas.playSound(1);
		
		// The level index is scaled by 10 for startGame.
		GameCanvas.startGame(0,false, lvl*10);
	}
	
	static void startAutoPlay()
	{
		GameCanvas.playSound(1);
		
		GameCanvas.startGame(0,true,-1);
	}
	
	static void startSelected()
	{
		GameCanvas.playSound(1);
		// The selected slot is converted into a level number by countUnlocked.
		GameCanvas.startGame(1,false,countUnlocked(GameCanvas.selectedSlot));
	}
	
	/*
	Input Events
	*/
	
	static boolean handleTouch(int[] areas) {
		// Only GUIs 8, 9 and 10 consume touches, and they return true even when no area was hit.
		// The areas array needs at least five entries. The fifth area starts the selected entry
		// only if save 1 exists and selectionX is below unlockedProgress/10; otherwise it opens
		// screen 12.
		if (GameCanvas.currentGui == 8
				|| GameCanvas.currentGui == 9
				|| GameCanvas.currentGui == 10) {
			if (GameCanvas.isButtonPressed(areas[0])) {
				GameCanvas.selectMenuItem(0, false, false);
				GameCanvas.touchPending = false;
			} else if (GameCanvas.isButtonPressed(areas[1])) {
				GameCanvas.selectMenuItem(1, false, false);
				GameCanvas.touchPending = false;
			} else if (GameCanvas.isButtonPressed(areas[2])) {
				GameCanvas.selectMenuItem(2, false, false);
				GameCanvas.touchPending = false;
			} else if (GameCanvas.isButtonPressed(areas[3])) {
				GameCanvas.selectMenuItem(3, false, false);
				GameCanvas.touchPending = false;
			} else if (GameCanvas.isButtonPressed(areas[4])) {
				if (GameCanvas.saveAvailable[1]
						&& GameCanvas.selectionX < GameCanvas.unlockedProgress / 10)
					startSelected();
				else
					GameCanvas.openScreen(12);
			}

			// The selection is recorded so that layoutGrid can restore it the next time the grid
			// is built.
			savedSelection[0] = GameCanvas.selectionX;
			savedSelection[1] = GameCanvas.selectionY;
			return true;
		}

		return false;
	}

	static boolean handleItem(int item) {
		int screenFlag = 0;
		if (GameCanvas.currentGui != -1) {
			screenFlag = GameCanvas.guiFlags[GameCanvas.currentGui];
		}

		// Item 50 starts autoplay when continueFlags[0] is set, otherwise level 0. It returns
		// false, unlike the other handled items, which return true.
		if (item == 50) {
			GameCanvas.chooseMode(0, false);
			if (GameCanvas.continueFlags[0]) {
				startAutoPlay();
			} else
			{
				startLevel(0);
			}
			return false;
		}
		else if (item == 54) {
			GameCanvas.startGame(1, false, GameCanvas.currentLevel);
		} else if (item == 51) {
			// Without save 1 the slot screen is not opened, and screen 11 is shown instead.
			if (GameCanvas.saveAvailable[1]) {
				GameCanvas.chooseMode(1, false);
				GameCanvas.openScreen(8);
			} else
				GameCanvas.openScreen(11);
		}
		else if (item == 69) {
			GameCanvas.soundRequested = true;
			GameCanvas.applySound();
		} else if (item == 71) {
			GameCanvas.vibrationRequested = true;
			GameCanvas.applyVibration();
		} else if (item == 63) {
			GameCanvas.resetProgress();
			GameCanvas.saveOptions();
		} else if (item == 65) {
			GameCanvas.resetOptions();
			GameCanvas.saveOptions();
		} else {
			return false;
		}

		return true;
	}

	// --------------------------------------------------------------------------------------------
	// Helper functions
	// --------------------------------------------------------------------------------------------

	static void setMode(int current,int mode, int duration, int mask)
	{
		char c = "".charAt(current);
		
		// Sound 9 plays only when mode differs from duration, while menuState is set in every
		// case.
		if (mode != duration)			
		{
			
			GameCanvas.playSound(9);
		}		

		menuState = 3;
	}
	
	static int pickSymbol(int screen, int level, int fallback)
	{
		if (screen == 8 ||
			screen == 9)
		{
			// On screens 8 and 9, a level beyond unlockedProgress gets symbol 35. With
			// unlockedProgress 20, level 25 returns 35. Other screens return fallback unchanged.
			if(GameCanvas.unlockedProgress < level)
				return 35;
			return "\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f9\u00f9\u00fa!!!!!!!!!!!!"
					.charAt(level);
		}

		return fallback;
	}

	static void showError(int error)
	{
		// Errors 0 and 1 open screens 16 and 17, other values open nothing, and sound 5 plays for
		// every value.
		if (error == 0)
		{
			GameCanvas.openScreen(16);
		}
		else if (error == 1)
		{
			GameCanvas.openScreen(17);
		}

		GameCanvas.playSound(5);
	}
	
	static void buildTitle(int guiId) {
		GameCanvas.textBuffer.setLength(0);

		// Only GUI 32 gets title text; any other id receives the cleared, empty buffer.
		if (guiId == 32) {
			GameCanvas.textBuffer.append(GameCanvas.texts["\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8\u00aa\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b5\u00b5\u00b5\u00b5\u00b6"
					.charAt(GameCanvas.titleIndex)]);
		}

		GameCanvas.setGuiText(guiId, GameCanvas.textBuffer);
	}
	
	static void storeIndex(int value) {
		slotTextId = value;
		GameCanvas.openScreen(42);
	}
	
	static void buildCounter(int guiId) {
		GameCanvas.textBuffer.setLength(0);
		
		// GUIs 41 and 43 pick their text index through different functions of the same counter
		// value and limit.
		if (guiId == 41)
			GameCanvas.textBuffer.append( GameCanvas.texts[GameCanvas.firstCounterText(GameCanvas.counterValue,GameCanvas.counterLimit)] );
		else if (guiId == 43)
			GameCanvas.textBuffer.append( GameCanvas.texts[GameCanvas.secondCounterText(GameCanvas.counterValue,GameCanvas.counterLimit)] );
		
		GameCanvas.setGuiText(guiId,GameCanvas.textBuffer);
	}
	
	static void buildSlotLabel(int guiId)
	{
		GameCanvas.textBuffer.setLength(0);
		GameCanvas.textBuffer.append(GameCanvas.texts[slotTextId]);
		GameCanvas.setGuiText(guiId,GameCanvas.textBuffer);
	}
	
	static void buildHeader(int id) {
		GameCanvas.textBuffer.setLength(0);
		GameCanvas.textBuffer.append(GameCanvas.texts[37]);
		GameCanvas.textBuffer.append(" ");
		// The board id is (x+1)*10+x, so selectionX 2 gives 32.
		GameCanvas.textBuffer.append(GameCanvas.texts[GameCanvas.boardTextId((GameCanvas.selectionX+1)*10+GameCanvas.selectionX)]);
		GameCanvas.textBuffer.append(" ");
		GameCanvas.textBuffer.append(GameCanvas.texts[38]);
		GameCanvas.setGuiText(id,GameCanvas.textBuffer);
	}
	
	static void layoutScreen(int id) {		
		int count = GameCanvas.getItemCount(id);
		
		if (GameCanvas.isLargeScreen()) {
			layoutX = 152;
			layoutY = 186;
			layoutSpacing = 6;
			// The width is count item widths plus count-1 gaps. Three items on a large screen give
			// 3*scaleWidth(237)+12. The two screen sizes differ only in origin and gap.
			layoutWidth = (GameCanvas.scaleWidth(237)*count+(layoutSpacing*(count-1)));
		} else {
			layoutX = 150;
			layoutY = 171;
			layoutSpacing = 4;
			layoutWidth = (GameCanvas.scaleWidth(237)*count+(layoutSpacing*(count-1))); 
		}
		
		resetIndex();
		restoreGridSelection();
	}
	
	static void resetIndex() {
		scrollIndex = 0;
	}
	
	static void layoutGrid(int guiId) {
		GameCanvas.currentGui = guiId;		
		GameCanvas.setScrollOffset(0);
		// Rows are itemTotal/10 with 10 columns. Portrait and landscape differ only in resultTop
		// and the grid's y position.
		GameCanvas.setupGrid(GameCanvas.getItemTotal()/10,10,1,5);
		GameCanvas.setCursorImages(443,598,254,255);
		if (GameCanvas.viewWidth < GameCanvas.viewHeight)
		{
			resultTop = 152;
			GameCanvas.setCellWidth(13);
			GameCanvas.setCellHeight(26);
			
			GameCanvas.setGridPosition(GameCanvas.viewWidth/2,147);
			GameCanvas.setSelection(savedSelection[0],savedSelection[1]);
		}
		else
		{
			resultTop = 104;
			GameCanvas.setCellWidth(13);
			GameCanvas.setCellHeight(26);

			GameCanvas.setGridPosition(GameCanvas.viewWidth/2,107);
			GameCanvas.setSelection(savedSelection[0],savedSelection[1]);
		}
	}
	
	static void restoreGridSelection() {
		GameCanvas.restoreSelection(savedSelection,0);
	}

	static int getSlotState(int index)
	{
		GameCanvas.getGuiLayout(index);

		// Only indices 8 and 9 yield a count; every other index yields -1.
		if (index != 8 && index != 9)
			return -1;
		return countMarkers();
	}
	
	static int getNoneState(int index) {
		GameCanvas.getGuiLayout(index);
		return -1;
	}
	
	static boolean buildStatus(int id,StringBuffer buffer) {
		buffer.setLength(0);

		// Ids 37, 16 and 17 share one text; any other id leaves the buffer empty and returns
		// false.
		if (id == 37) {							
			appendCount(buffer);
		} else if( id == 16) {
			appendCount(buffer);
		} else if (id ==  17) {
			appendCount(buffer);
		} else {
			return false;
		}

		return true;
	}

	static void appendCount(StringBuffer sb)
	{
		// A solved current level shows texts[14] with 1 plus the solved levels before it; an
		// unsolved one shows texts[13] with 1 plus the unsolved levels before it. Current level 3,
		// solved, with levels 0 and 2 solved, shows position 3.
		if(GameCanvas.isLevelSolved(GameCanvas.currentLevel)) {
			int position=1;
			for (int i=0;i<GameCanvas.currentLevel; i++)
			{
				if (GameCanvas.isLevelSolved(i))
				{
					position++;	
				}
			}
			sb.append(GameCanvas.texts[14]);
			sb.append(' ');
			sb.append(position);
		} else {
			sb.append(GameCanvas.texts[13]);
			sb.append(' ');
			int position=1;
			for (int i=0;i<GameCanvas.currentLevel; i++)
			{
				if (!GameCanvas.isLevelSolved(i))
				{
					position++;
				}
			}
			sb.append(position);
		}
	}
	
	public static int countUnlocked(int max) {
		int level =0;
		// Each step advances one level, plus one more when that level is solved. max 2 with level
		// 1 solved and level 3 unsolved goes 1, then 2, then 3, and returns 3.
		for (int i = 0; i < max; i++)
		{
			level++;
			if (GameCanvas.isLevelSolved(level) )
				level++;
		}
		
		return level;
	}
	
	static int countMarkers()
	{
		int k = 0;

		for (int i = 0; i < "".length(); i++)
			if ((short)"".charAt(i) == -1)
				k++;

		return k;
	}
	
	static void buildCurrent()
	{
		GameCanvas.textBuffer.setLength(0);
		// The current GUI id doubles as the format, so only GUIs 37, 39 and 40 get detailed lines.
		buildInfoLine(GameCanvas.currentGui);
		GameCanvas.setGuiText(GameCanvas.currentGui,GameCanvas.textBuffer);
	}
	
	static void adjustLayout(int i) {
		adjustSizes(i);
	}

	static void clipToScreen()
	{
		clipX = 0;
		clipY = 0;
		clipWidth = GameCanvas.screenWidth;
		clipHeight = GameCanvas.screenHeight;
	}
	
	static void clipToBox(int x0, int y0, int width, int height) {
		clipX = x0;
		clipY = y0;
		clipWidth = width;
		clipHeight = height;
	}

	// Grows the GUI area to whole rows and columns, keeping it centred
	static void adjustSizes(int guiId) {	
		if ((short)"".charAt((short)"".charAt(guiId))!= -1) {
			int step = GameCanvas.getRowStep(guiId);			
			int extra = GameCanvas.guiHeight - GameCanvas.getTopMargin(guiId) - GameCanvas.getBottomMargin(guiId);
			// The second modulo leaves already aligned sizes unchanged. Height 100 with margins
			// 10+10 and step 24 gives 80%24=8, so extra=16: height becomes 116 and y moves up 8.
			extra = (extra%step);
			extra = (step-extra)%step;			
			GameCanvas.guiHeight += extra;
			GameCanvas.guiY -= extra/2;
			step = GameCanvas.getColumnStep(guiId);
			// The column step is doubled because both side margins are subtracted, keeping the
			// growth even on each side. Width 100, margin 5 and step 6 give 90%12=6, so extra=6:
			// width becomes 106 and x moves left 3.
			step *=2;
			extra = GameCanvas.guiWidth - GameCanvas.getSideMargin(guiId)*2;
			extra = (extra%step);
			extra = (step-extra)%step;				
			GameCanvas.guiWidth += extra;
			GameCanvas.guiX -= extra/2;	
		}
	}	
}

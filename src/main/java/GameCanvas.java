/*
 * Keeps the game's state in static fields shared with Game and MenuHandler, and turns it into
 * screens, records, tones and drawing. Key codes are queued on the event thread, and updateInput
 * hands them, then any pending touch, to the open screen according to its layout: 7 is a list, 9 a
 * level grid, 4 a scrolling text page, and any other layout closes on input. Screens stack through
 * guiParents, and refreshGui rebuilds the items, text lines and box each time a screen opens or is
 * returned to. One record store keeps settings, progress and statistics in record 1 and one saved
 * game per mode after it, and paint draws the level bar or the menu background, then the open box.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;

/**
 * The canvas and engine: game state, screens, records, sound and input
 */
public class GameCanvas extends Canvas implements ScreenEvents, InputEvents, DrawEvents
{
	/**
	 * The one instance, set by the constructor; static methods reach repaint and getGameAction
	 * through it.
	 */
	static GameCanvas canvas;
	/* Loop */
	static boolean suspended= false;
	static boolean frameSkip= false;
	static boolean drawFrame= false;
	static final int launchState= 1;
	static final int playState= 2;
	/**
	 * Starts at 0, which is neither launchState nor playState, so updateGame opens the main menu
	 * on the first frame that has no screen open.
	 */
	static int gameState= 0;
	/**
	 * When false, item 60 is left out of screen 3, both in getItemCount and in the list refreshGui
	 * builds, so the two stay the same length.
	 */
	static boolean moreGamesEnabled= false;
	/* Geometry */
	static int screenWidth;
	static int screenHeight;
	static int viewWidth;
	static int viewHeight;
	static int guiX;
	static int guiY;
	static int guiWidth;
	static int guiHeight;
	static Font font= Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/* Texts */
	static final int LANGUAGES= 2;
	/**
	 * Lines of the chosen text file, trimmed; a text id is a line index, so texts[19] is the
	 * file's twentieth line.
	 */
	static String[] texts;
	static StringBuffer textBuffer= new StringBuffer(256);
	static StringBuffer statusBuffer= new StringBuffer(32);
	/**
	 * Values that setFormattedText puts in place of each '%' mark, in order.
	 */
	static int[] textParams= new int[16];
	/**
	 * Body lines of the open screen, split at '|'; they are drawn above the items, starting at
	 * textScroll.
	 */
	static String[] guiLines= new String[0];
	static boolean guiCentred;
	static int textScroll;
	static boolean hasStatus;
	/* Images */
	static Image menuBackground;
	/**
	 * Images cached by id, so ids run from 0 to 374.
	 */
	static Image[] images= new Image[375];
	/* Screens: by id its layout, title text and item ids */
	static final int PAUSE_MENU= 5;
	/**
	 * Indexed by screen id from 0 to 43; an id without an entry cannot be opened, which runItem
	 * checks before opening.
	 */
	static final int[][] guiTable= new int[44][];
	static
	{
		// Screen 3 is the main menu: layout 7, title text 3 and nine items, one of them item 60.
		guiTable[3]= new int[] {7, 3, 50, 51, 40, 69, 71, 63, 65, 60, 61};
		guiTable[PAUSE_MENU]= new int[] {7, 5, 52, 54, 39, 53};
		// Screens 8, 9 and 10 share one array: the grid layout 9 with title text 8 and no items.
		guiTable[8]= guiTable[9]= guiTable[10]= new int[] {9, 8};
		guiTable[37]= new int[] {4, 18};
		guiTable[39]= new int[] {4, 39};
		guiTable[40]= new int[] {4, 40};
		// Each message screen has layout 0, its own id as the title text and no items, so any key
		// or touch closes it.
		int[] messages= {11, 12, 16, 17, 21, 24, 32, 41, 42, 43};
		for (int i= 0; i < messages.length; i++)
			guiTable[messages[i]]= new int[] {0, messages[i]};
	}
	/**
	 * -1 means no screen is open.
	 */
	static int currentGui= -1;
	/**
	 * guiFlags, guiParents and guiSelections are indexed by screen id and sized to match guiTable.
	 */
	static int[] guiFlags= new int[44];
	static int[] guiParents= new int[44];
	static int[] guiSelections= new int[44];
	static int[] guiItems= new int[0];
	/**
	 * Index into guiItems; it is stored per screen in guiSelections while a child screen is open.
	 */
	static int menuSelection;
	/**
	 * While false and playing, updateGame advances the level clock.
	 */
	static boolean menuActive;
	/* Input */
	static int[] keyQueue= new int[16];
	static int keyCount;
	static boolean touchPending;
	static int touchX;
	static int touchY;
	/**
	 * 4 when a grid cell was pressed by touch or fire, -1 when a touch missed the cells.
	 */
	static int pressedArea= -1;
	static final int[] touchAreas= {0, 1, 2, 3, 4};
	/* Grid */
	static int gridColumns;
	static int gridRows;
	static int gridStep;
	static int gridVisible;
	static int cellWidth;
	static int cellHeight;
	static int gridX;
	static int gridY;
	static int scrollOffset;
	static int[] cursorImages= new int[4];
	static int selectionX;
	static int selectionY;
	/**
	 * Level index of the selected cell, column after column: x * gridRows + y.
	 */
	static int selectedSlot;
	/* Records */
	static final String RECORDS= "Program";
	static final int SETTINGS_RECORD= 1;
	static final int GAME_RECORD= 2;    // the saved game of mode m is record GAME_RECORD+m
	static RecordStore records;
	/**
	 * Set to false when initialize fails; updateGame then shows error 1 once and sets it back.
	 */
	static boolean recordsRead= true;
	/* Options, progress and statistics */
	static boolean soundOn= true;
	static boolean vibrationOn= true;
	static boolean soundRequested;
	static boolean vibrationRequested;
	/**
	 * Id of the tone to play on the next updateGame; -1 for none, and a later playSound in the
	 * same frame replaces an earlier one.
	 */
	static int pendingSound= -1;
	static final int LEVELS= 80;
	static boolean[] solved= new boolean[LEVELS];
	static int[] scores= new int[LEVELS];
	static int[] bonuses= new int[LEVELS];
	/**
	 * How far the levels are open; boardTextId treats groups above it as locked, and resetProgress
	 * restores 10.
	 */
	static int unlockedProgress= 10;
	static int levelRank;
	static int titleIndex;
	static int counterValue;
	static int counterLimit;
	static int statGames, statWins, statLosses, statMoves, statHints, statUndos, statShuffles, statBonuses;
	static int statBestScore, statBestCombo, statBestMoves, statBestStreak, statStreak;
	static int statPlayTime;
	/* The running game */
	static int gameMode= -1;
	static int currentLevel;
	/**
	 * Frames played in the current level; paint shows levelFrames / 24 through
	 * MenuHandler.appendTime.
	 */
	static int levelFrames;
	static int levelMoves;
	/**
	 * One flag per mode, true while that mode's game record is not empty.
	 */
	static boolean[] continueFlags= new boolean[2];
	/**
	 * Only index 1 is used here: it is true once statGames is above 0 or a fresh game starts.
	 */
	static boolean[] saveAvailable= new boolean[2];

	public GameCanvas()
	{
		canvas= this;
		// Full-screen mode is set before the sizes are read, so screenWidth and screenHeight
		// describe the full-screen canvas.
		setFullScreenMode(true);
		screenWidth= viewWidth= getWidth();
		screenHeight= viewHeight= getHeight();
	}

	// --------------------------------------------------------------------------------------------
	// Life cycle and loop
	// --------------------------------------------------------------------------------------------

	// True when the records already exist, that is, not the first start
	static boolean checkReady()
	{
		// listRecordStores returns null when the MIDlet owns no record stores, which the loop
		// guard covers.
		String[] names= RecordStore.listRecordStores();
		for (int i= 0; names != null && i < names.length; i++)
			if (names[i].equals(RECORDS))
				return true;
		return false;
	}

	static void initialize()
	{
		// chooseLanguage gives the file number, e.g. 1 loads "/texts1.txt"; if the file is
		// missing, texts is empty.
		texts= loadTexts("/texts" + Game.chooseLanguage(LANGUAGES) + ".txt");
		try
		{
			records= RecordStore.openRecordStore(RECORDS, true);
			// A new store gets three records: the settings as id 1, then empty ids 2 and 3 for the
			// saved games of modes 0 and 1, matching GAME_RECORD + mode.
			if (records.getNumRecords() == 0)
			{
				byte[] settings= settingsData();
				records.addRecord(settings, 0, settings.length);
				records.addRecord(null, 0, 0);
				records.addRecord(null, 0, 0);
			}
			else
				readSettings();
			// Runs on both paths so the counters and title match the progress that was read or
			// written.
			updateProgress();
		}
		catch (Exception e)
		{
			// Any failure here, including a settings record too short for readSettings, leaves the
			// defaults in place and only sets the flag for the error screen.
			recordsRead= false;
		}
	}

	static String[] loadTexts(String name)
	{
		String[] lines= new String[0];
		try
		{
			// A missing resource gives a null stream, whose read throws; the catch then leaves
			// lines empty.
			InputStream in= canvas.getClass().getResourceAsStream(name);
			ByteArrayOutputStream out= new ByteArrayOutputStream();
			for (int b= in.read(); b != -1; b= in.read())
				out.write(b);
			in.close();
			lines= split(new String(out.toByteArray(), "UTF-8"), '\n');
		}
		catch (Exception e) {}
		// trim also strips a '\r' at the end of each line, so files with CRLF line ends give the
		// same texts.
		for (int i= 0; i < lines.length; i++)
			lines[i]= lines[i].trim();
		return lines;
	}

	// The parts of s between the separators; an empty last part is left out
	static String[] split(String s, char separator)
	{
		// Examples: "a|b|" gives {"a", "b"}, "a||b" gives {"a", "", "b"}, "|a" gives {"", "a"} and
		// "" gives an empty array.
		Vector parts= new Vector();
		int start= 0;
		for (int end= s.indexOf(separator); end != -1; end= s.indexOf(separator, start))
		{
			parts.addElement(s.substring(start, end));
			start= end + 1;
		}
		if (start < s.length())
			parts.addElement(s.substring(start));
		String[] result= new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	protected void hideNotify()
	{
		suspended= true;
		// Only a running level is suspended; in menus only the suspended flag changes.
		if (gameState == playState)
			Game.instance.suspendGame();
	}

	protected void showNotify()
	{
		suspended= false;
		// Forces a full redraw, since paint draws only when drawFrame is set.
		refreshScreen();
	}

	static void setState(int state)
	{
		gameState= state;
	}

	static void updateGame()
	{
		// The error screen is opened after the main menu, so it is the screen left on top.
		if (gameState != playState && currentGui < 0)
		{
			Game.openMenu();
			if (!recordsRead)
			{
				recordsRead= true;
				MenuHandler.showError(1);
			}
		}
		// The level clock runs while no menu is open
		if (gameState == playState && !menuActive)
		{
			levelFrames++;
			// Each 24 frames add one to statPlayTime, the same frames-per-unit that paint uses for
			// the level time.
			if (levelFrames % 24 == 0)
				statPlayTime++;
		}
		if (pendingSound >= 0)
		{
			try
			{
				// playTone takes a MIDI note, a length in milliseconds and a volume from 0 to 100:
				// id 0 plays note 60, id 3 plays note 66, both for 100 ms at volume 80.
				Manager.playTone(60 + pendingSound * 2, 100, 80);
			}
			catch (Exception e) {}
			// Cleared even when the tone fails, so a failing tone is not tried again every frame.
			pendingSound= -1;
		}
	}

	static void refreshScreen()
	{
		drawFrame= true;
		canvas.repaint();
	}

	// The level clock stops
	static void enterPause()
	{
		setMenuActive(true);
	}

	static void saveState()
	{
		saveGame();
		saveSettings();
	}

	static void showPauseScreen()
	{
		// clear is true, so every open screen closes first and the pause menu has no parent; back
		// cannot close it.
		openGui(true, PAUSE_MENU, -1);
		showMenu(0, true, false);
	}

	static void playSound(int id)
	{
		if (soundOn)
			pendingSound= id;
	}

	static void stopSounds()
	{
		pendingSound= -1;
	}

	static void closeAudio()
	{
		stopSounds();
	}

	static Image loadImage(int id)
	{
		// A failed load leaves the slot null, so the next call tries again.
		if (images[id] == null)
		{
			try
			{
				images[id]= Image.createImage("/" + id + ".png");
			}
			catch (Exception e) {}
		}
		return images[id];
	}

	static void releaseResources()
	{
		// A fresh array of the same size drops every cached image; loadImage loads them again on
		// demand.
		images= new Image[images.length];
		menuBackground= null;
	}

	static void closeRecords()
	{
		try
		{
			records.closeRecordStore();
		}
		catch (Exception e) {}
	}

	// --------------------------------------------------------------------------------------------
	// Screens
	// --------------------------------------------------------------------------------------------

	static int getGuiLayout(int id)
	{
		return guiTable[id][0];
	}

	static int getItemCount(int id)
	{
		// Two leading entries, layout and title, are not items: screen 3 has 11 entries, so 9
		// items, or 8 when more games are off.
		int count= guiTable[id].length - 2;
		if (id == 3 && !moreGamesEnabled)
			count--;
		return count;
	}

	// Levels in the grid
	static int getItemTotal()
	{
		return LEVELS;
	}

	static void openGui(boolean clear, int id, int parent)
	{
		// With clear, closeMenu(true) leaves currentGui at -1, so no selection is saved below and
		// the new screen starts a fresh stack.
		if (clear)
			closeMenu(true);
		if (currentGui >= 0)
			guiSelections[currentGui]= menuSelection;
		guiParents[id]= parent;
		guiFlags[id]= 1;
		currentGui= id;
		menuSelection= 0;
		setMenuActive(true);
		refreshGui();
	}

	static void openScreen(int id)
	{
		openGui(false, id, currentGui);
	}

	static void closeMenu(boolean all)
	{
		if (currentGui < 0)
			return;
		guiFlags[currentGui]= 0;
		// Closing all returns to no screen; otherwise the parent becomes the current screen, and
		// -1 if there is none.
		currentGui= all ? -1 : guiParents[currentGui];
		if (all)
			guiFlags= new int[guiFlags.length];
		if (currentGui >= 0)
		{
			// Restores the item that was selected when the child opened, then rebuilds the
			// parent's items and box.
			menuSelection= guiSelections[currentGui];
			refreshGui();
		}
		else
			setMenuActive(false);
	}

	static void showMenu(int selected, boolean visible, boolean animate)
	{
		// A negative index keeps the current selection.
		if (selected >= 0)
			menuSelection= selected;
		setMenuActive(visible);
	}

	// The menus start without the level's sounds
	static void startMenu()
	{
		stopSounds();
	}

	static void setMenuActive(boolean active)
	{
		menuActive= active;
	}

	// Sets the mode and reads from the records which games can be continued
	static void chooseMode(int mode, boolean showMenu)
	{
		gameMode= mode;
		for (int m= 0; m < continueFlags.length; m++)
		{
			try
			{
				// A saved game exists for mode m when record GAME_RECORD + m is not empty; a
				// missing record or closed store counts as none.
				continueFlags[m]= records.getRecordSize(GAME_RECORD + m) > 0;
			}
			catch (Exception e)
			{
				continueFlags[m]= false;
			}
		}
		// Level select opens once a game has been played
		saveAvailable[1]= statGames > 0;
		if (showMenu)
			showMenu(-1, true, false);
	}

	// Builds the open screen again
	static void refreshGui()
	{
		if (currentGui < 0)
			return;
		int id= currentGui;
		int[] entry= guiTable[id];
		guiItems= new int[getItemCount(id)];
		// i counts kept items and j walks the table from index 2; item 60 is skipped unless more
		// games are on, and getItemCount already allows for the skip.
		for (int i= 0, j= 2; i < guiItems.length; j++)
			if (entry[j] != 60 || moreGamesEnabled)
				guiItems[i++]= entry[j];
		guiLines= new String[0];
		textScroll= 0;
		// The title is built only when handleMenuAction returns false.
		if (!MenuHandler.handleMenuAction(id, !isLargeScreen()))
			MenuHandler.buildTitle(id);
		hasStatus= MenuHandler.buildStatus(id, statusBuffer);
		MenuHandler.getSlotState(id);
		if (getGuiLayout(id) == 9)
			MenuHandler.buildHeader(id);
		// The screen's box
		guiX= getSideMargin(id);
		guiWidth= screenWidth - 2 * guiX;
		// The grid layout takes the full height; other boxes grow with rows. Example: font height
		// 14 gives top margin 20 and rows of 16, so 9 items with no lines or status give 20 + 144
		// + 4 = 168, and on a 320-pixel screen guiY is (320 - 168) / 2 = 76.
		guiHeight= getGuiLayout(id) == 9 ? screenHeight
				: getTopMargin(id) + (guiLines.length + guiItems.length) * getRowStep(id) + getBottomMargin(id);
		// Clamped so that guiY never goes below 0.
		guiHeight= Math.min(guiHeight, screenHeight);
		guiY= (screenHeight - guiHeight) / 2;
	}

	static void selectMenuItem(int index, boolean move, boolean sound)
	{
		// Indexes outside the list are ignored, e.g. a touch below the last item.
		if (index < 0 || index >= guiItems.length)
			return;
		menuSelection= index;
		// A move only changes the highlight; the item is run only when move is false.
		if (move)
			return;
		if (sound)
			playSound(0);
		int item= guiItems[index];
		// MenuHandler gets the first chance; runItem handles only the items it declines.
		if (!MenuHandler.handleItem(item))
			runItem(item);
	}

	// The engine's own actions for the items that MenuHandler does not take
	static void runItem(int item)
	{
		// Item 52 asks MenuHandler to reset the current screen.
		if (item == 52)
			MenuHandler.resetScreen(currentGui);
		else if (item == 53)
		{
			// The game and settings are saved before the main menu replaces the level.
			saveState();
			Game.openMenu();
		}
		else if (item == 60)
			Game.openMoreGames();
		else if (item == 61)
			Game.instance.destroyApp(true);
		else if (item < guiTable.length && guiTable[item] != null)
			openScreen(item);
	}

	static boolean isButtonPressed(int area)
	{
		return touchPending && pressedArea == area;
	}

	static boolean isLargeScreen()
	{
		return screenWidth >= 240;
	}

	// From the 240 pixels design width to this screen
	static int scaleWidth(int w)
	{
		// Integer scaling that rounds down: 8 becomes 8 at width 240, 16 at 480 and 5 at 176.
		return w * screenWidth / 240;
	}

	static int getRowStep(int id)
	{
		return getGuiLayout(id) == 9 ? cellHeight : font.getHeight() + 2;
	}

	static int getColumnStep(int id)
	{
		// In the grid a column is at most twice the cell width and never wider than the screen
		// split into gridColumns, so setupGrid must set the columns first.
		return getGuiLayout(id) == 9 ? Math.min(cellWidth * 2, screenWidth / gridColumns) : guiWidth;
	}

	static int getTopMargin(int id)
	{
		return font.getHeight() + 6;
	}

	static int getBottomMargin(int id)
	{
		return hasStatus ? font.getHeight() + 4 : 4;
	}

	static int getSideMargin(int id)
	{
		return scaleWidth(8);
	}

	static void setGuiText(int id, StringBuffer buffer)
	{
		String s= buffer.toString();
		guiCentred= s.startsWith("@");
		if (guiCentred)
			s= s.substring(1);
		guiLines= split(s, '|');
	}

	// Puts the parameters where the text has a mark; wrap breaks long lines at a space
	static void setFormattedText(StringBuffer buffer, int count, boolean wrap)
	{
		StringBuffer out= new StringBuffer(buffer.length() + 32);
		int param= 0;
		int lineStart= 0;
		int space= -1;
		// Wrapped text must fit in the screen width less four side margins, e.g. 240 - 32 = 208
		// pixels.
		int width= screenWidth - 4 * getSideMargin(0);
		for (int i= 0; i < buffer.length(); i++)
		{
			char c= buffer.charAt(i);
			// Each '%' takes the next parameter; once count parameters are used, further '%' marks
			// stay as text. "Open %" with textParams[0] = 1 becomes "Open 1".
			if (c == '%' && param < count)
				out.append(textParams[param++]);
			else
				out.append(c);
			if (c == '|')
			{
				// An explicit '|' starts a new line, so the width is measured again from there.
				lineStart= out.length();
				space= -1;
			}
			else if (c == ' ')
				space= out.length() - 1;
			// When the current line has grown wider than the limit, its last space becomes a line
			// break; a space at the very start of a line is never used, so one long word stays on
			// one line.
			if (wrap && space > lineStart
					&& font.substringWidth(out.toString(), lineStart, out.length() - lineStart) > width)
			{
				out.setCharAt(space, '|');
				lineStart= space + 1;
				space= -1;
			}
		}
		buffer.setLength(0);
		buffer.append(out.toString());
	}

	// --------------------------------------------------------------------------------------------
	// Grid
	// --------------------------------------------------------------------------------------------

	static void setupGrid(int columns, int rows, int step, int visible)
	{
		gridColumns= columns;
		gridRows= rows;
		gridStep= step;
		gridVisible= visible;
	}

	static void setCellWidth(int w)
	{
		cellWidth= w;
	}

	static void setCellHeight(int h)
	{
		cellHeight= h;
	}

	static void setGridPosition(int x, int y)
	{
		gridX= x;
		gridY= y;
	}

	static void setSelection(int x, int y)
	{
		selectionX= x;
		selectionY= y;
		// Levels run down each column: with gridRows 10, the cell (1, 3) is slot 13, and (0, 1) is
		// slot 1.
		selectedSlot= x * gridRows + y;
		// Keep the selected row in view
		int visible= gridVisibleRows();
		// Example: with 4 visible rows and offset 0, selecting row 5 sets the offset to 2, so rows
		// 2 to 5 show.
		if (y < scrollOffset)
			setScrollOffset(y);
		else if (y >= scrollOffset + visible)
			setScrollOffset(y - visible + 1);
	}

	static void restoreSelection(int[] saved, int start)
	{
		// Reads x and y from two neighbouring entries starting at start.
		setSelection(saved[start], saved[start + 1]);
	}

	static void setScrollOffset(int n)
	{
		scrollOffset= n;
	}

	static void setCursorImages(int a, int b, int c, int d)
	{
		cursorImages[0]= a;
		cursorImages[1]= b;
		cursorImages[2]= c;
		cursorImages[3]= d;
	}

	// The rows that fit between the grid's top and the screen's bottom
	static int gridVisibleRows()
	{
		// Guards the division below before the cell height is set.
		if (cellHeight <= 0)
			return 1;
		// Bounded by gridVisible and at least 1: screen height 320, gridY 60, cell height 40 and
		// gridVisible 8 give min(8, 256 / 40 = 6) = 6 rows.
		return Math.max(1, Math.min(gridVisible, (screenHeight - 4 - gridY) / cellHeight));
	}

	// --------------------------------------------------------------------------------------------
	// Input
	// --------------------------------------------------------------------------------------------

	protected void keyPressed(int keyCode)
	{
		// The lock is shared with updateInput, which removes codes on the game loop's thread.
		synchronized (keyQueue)
		{
			if (keyCount < keyQueue.length)
				keyQueue[keyCount++]= keyCode;
		}
	}

	protected void pointerPressed(int x, int y)
	{
		// Only the last touch is kept until updateInput handles it.
		touchX= x;
		touchY= y;
		touchPending= true;
	}

	static void updateInput()
	{
		while (true)
		{
			int key;
			synchronized (keyQueue)
			{
				if (keyCount == 0)
					break;
				key= keyQueue[0];
				// Takes the oldest code and shifts the rest down, so keys are handled in the order
				// they came.
				System.arraycopy(keyQueue, 1, keyQueue, 0, --keyCount);
			}
			// Handled after leaving the lock, so keyPressed can queue more keys meanwhile and
			// handlers never run while the lock is held.
			handleInput(key);
		}
		if (touchPending)
		{
			handleTouch();
			touchPending= false;
		}
	}

	static void handleInput(int key)
	{
		int action= 0;
		try
		{
			// getGameAction throws IllegalArgumentException for an invalid key code; the action
			// then stays 0.
			action= canvas.getGameAction(key);
		}
		catch (Exception e) {}
		// Key -6, the harness's SOFT1, counts as fire; -7, its SOFT2, and -8 count as back.
		boolean fire= action == FIRE || key == -6;
		boolean back= key == -7 || key == -8;
		if (!menuActive || currentGui < 0)
		{
			// During a level a soft key pauses it
			if (gameState == playState && (key == -6 || key == -7))
				Game.instance.suspendGame();
			return;
		}
		int layout= getGuiLayout(currentGui);
		if (layout == 7)
		{
			if (action == UP || action == DOWN)
				selectMenuItem((menuSelection + (action == UP ? guiItems.length - 1 : 1)) % guiItems.length, true, false);
			else if (fire)
				selectMenuItem(menuSelection, false, true);
			else if (back && guiParents[currentGui] >= 0)
				closeMenu(false);
		}
		else if (layout == 9)
		{
			if (fire)
			{
				// Fire acts as a touch on the selected cell: pressedArea 4 and touchPending make
				// isButtonPressed(4) true while MenuHandler handles it, and both are cleared
				// after.
				pressedArea= 4;
				touchPending= true;
				MenuHandler.handleTouch(touchAreas);
				touchPending= false;
			}
			else if (back)
				closeMenu(false);
			else if (action == LEFT || action == RIGHT || action == UP || action == DOWN)
			{
				int x= selectionX + (action == LEFT ? -gridStep : action == RIGHT ? gridStep : 0);
				int y= selectionY + (action == UP ? -gridStep : action == DOWN ? gridStep : 0);
				// A move that would leave the grid is ignored, so the selection stays on a cell.
				if (x >= 0 && x < gridColumns && y >= 0 && y < gridRows)
				{
					setSelection(x, y);
					MenuHandler.buildHeader(currentGui);
				}
			}
		}
		else if (layout == 4 && (action == UP || action == DOWN))
			// A text page longer than the screen scrolls
			textScroll= Math.max(0, Math.min(guiLines.length - 1, textScroll + (action == UP ? -1 : 1)));
		else
			closeMenu(false);
	}

	// A touch on a menu item chooses it; on the grid it goes to MenuHandler with its area
	static void handleTouch()
	{
		if (!menuActive || currentGui < 0)
			return;
		int layout= getGuiLayout(currentGui);
		// Rows are counted from below the title, less the body lines. Example: a touch at guiY +
		// top margin + 3 row steps + 2 gives row 3 on a screen without lines.
		int row= (touchY - guiY - getTopMargin(currentGui)) / getRowStep(currentGui) - guiLines.length;
		if (layout == 7)
		{
			// Integer division rounds toward zero, so a touch just above the first row would also
			// give row 0; the y test rejects it.
			if (touchY >= guiY + getTopMargin(currentGui) && row >= 0)
				selectMenuItem(row, false, true);
		}
		else if (layout == 9)
		{
			int step= getColumnStep(currentGui);
			// gridX is the grid's horizontal centre, so the left edge is half the grid's width to
			// its left.
			int x= touchX - (gridX - gridColumns * step / 2);
			int y= touchY - gridY;
			// A touch outside the cells still goes to MenuHandler, with pressedArea -1.
			pressedArea= -1;
			if (x >= 0 && y >= 0 && x / step < gridColumns && y / cellHeight < gridVisibleRows())
			{
				setSelection(x / step, scrollOffset + y / cellHeight);
				MenuHandler.buildHeader(currentGui);
				pressedArea= 4;
			}
			MenuHandler.handleTouch(touchAreas);
		}
		else
			closeMenu(false);
	}

	// --------------------------------------------------------------------------------------------
	// Progress, statistics and options
	// --------------------------------------------------------------------------------------------

	static boolean isLevelSolved(int level)
	{
		return solved[level];
	}

	// The level's entry in MenuHandler's table of levels
	static int levelGroup(int level)
	{
		return level;
	}

	static int levelScore()
	{
		return scores[currentLevel];
	}

	static int levelBonus()
	{
		return bonuses[currentLevel];
	}

	static int totalScore()
	{
		int total= 0;
		for (int i= 0; i < LEVELS; i++)
			total+= scores[i] + bonuses[i];
		return total;
	}

	// The text of a group of levels: locked while the progress has not reached it
	static int boardTextId(int n)
	{
		return unlockedProgress < n ? 35 : 13;
	}

	// Open levels left, or all of them solved
	static int firstCounterText(int value, int limit)
	{
		return value < limit ? 13 : 14;
	}

	// None solved yet, or some
	static int secondCounterText(int value, int limit)
	{
		return value > 0 ? 14 : 13;
	}

	// The counters and the player's title follow the solved levels
	static void updateProgress()
	{
		counterValue= 0;
		for (int i= 0; i < LEVELS; i++)
			if (solved[i])
				counterValue++;
		counterLimit= unlockedProgress;
		// The title index grows with solved levels on a scale of 0 to 23: 0 solved gives 0, 40
		// give 11 and all 80 give 23.
		titleIndex= counterValue * 23 / LEVELS;
	}

	static void startGame(int mode, boolean resume, int level)
	{
		int frames= 0;
		int moves= 0;
		if (resume)
		{
			try
			{
				DataInputStream in= new DataInputStream(new ByteArrayInputStream(records.getRecord(GAME_RECORD + mode)));
				// The fields come in the order saveGame writes them; an empty or short record
				// throws, shows error 1 and leaves the state unchanged.
				level= in.readInt();
				frames= in.readInt();
				moves= in.readInt();
			}
			catch (Exception e)
			{
				MenuHandler.showError(1);
				return;
			}
		}
		else
		{
			// Only a fresh game counts in statGames; a continued one does not.
			statGames++;
			saveAvailable[1]= true;
		}
		gameMode= mode;
		currentLevel= level;
		levelFrames= frames;
		levelMoves= moves;
		// All screens close before the state switches to playing, so no menu remains over the
		// level.
		closeMenu(true);
		setMenuActive(false);
		setState(playState);
	}

	static void resetGame()
	{
		if (gameMode >= 0)
			dropGame(gameMode);
	}

	// Drops the saved game of the mode
	static void dropGame(int mode)
	{
		// An empty record marks no saved game; the flag is cleared only if the write succeeds.
		if (writeRecord(GAME_RECORD + mode, new byte[0]))
			continueFlags[mode]= false;
	}

	static void saveGame()
	{
		// Only a running level in a chosen mode is saved.
		if (gameState != playState || gameMode < 0)
			return;
		try
		{
			ByteArrayOutputStream bytes= new ByteArrayOutputStream();
			DataOutputStream out= new DataOutputStream(bytes);
			// Twelve bytes: level, frames and moves, which startGame reads back in the same order.
			out.writeInt(currentLevel);
			out.writeInt(levelFrames);
			out.writeInt(levelMoves);
			if (writeRecord(GAME_RECORD + gameMode, bytes.toByteArray()))
				continueFlags[gameMode]= true;
		}
		catch (Exception e) {}
	}

	static void applySound()
	{
		// The toggle happens only after a request, and the request is used up so one request
		// toggles once.
		if (soundRequested)
		{
			soundOn= !soundOn;
			soundRequested= false;
			saveOptions();
		}
	}

	static void applyVibration()
	{
		if (vibrationRequested)
		{
			vibrationOn= !vibrationOn;
			vibrationRequested= false;
			// A short vibration confirms that vibration was turned on.
			if (vibrationOn)
				Game.display.vibrate(200);
			saveOptions();
		}
	}

	// Drops the progress and the saved games
	static void resetProgress()
	{
		// Fresh arrays replace the old ones, and updateProgress then recomputes the counters; the
		// statistics are kept.
		solved= new boolean[LEVELS];
		scores= new int[LEVELS];
		bonuses= new int[LEVELS];
		unlockedProgress= 10;
		levelRank= 0;
		updateProgress();
		for (int m= 0; m < continueFlags.length; m++)
			dropGame(m);
	}

	static void resetOptions()
	{
		soundOn= true;
		vibrationOn= true;
	}

	static void saveOptions()
	{
		saveSettings();
	}

	// Options, progress and statistics in one record
	static void saveSettings()
	{
		try
		{
			writeRecord(SETTINGS_RECORD, settingsData());
		}
		catch (Exception e)
		{
			// Reached only if settingsData fails; writeRecord reports its own failures.
			MenuHandler.showError(0);
		}
	}

	static byte[] settingsData() throws Exception
	{
		ByteArrayOutputStream bytes= new ByteArrayOutputStream();
		DataOutputStream out= new DataOutputStream(bytes);
		// Layout: 2 booleans, 2 ints, 80 times a boolean and 2 ints, then 14 ints, i.e. 2 + 8 +
		// 720 + 56 = 786 bytes; readSettings must read the same fields in the same order.
		out.writeBoolean(soundOn);
		out.writeBoolean(vibrationOn);
		out.writeInt(unlockedProgress);
		out.writeInt(levelRank);
		for (int i= 0; i < LEVELS; i++)
		{
			out.writeBoolean(solved[i]);
			out.writeInt(scores[i]);
			out.writeInt(bonuses[i]);
		}
		int[] stats= {statGames, statWins, statLosses, statMoves, statHints, statUndos, statShuffles, statBonuses,
				statBestScore, statBestCombo, statBestMoves, statBestStreak, statStreak, statPlayTime};
		for (int i= 0; i < stats.length; i++)
			out.writeInt(stats[i]);
		return bytes.toByteArray();
	}

	static void readSettings() throws Exception
	{
		DataInputStream in= new DataInputStream(new ByteArrayInputStream(records.getRecord(SETTINGS_RECORD)));
		soundOn= in.readBoolean();
		vibrationOn= in.readBoolean();
		unlockedProgress= in.readInt();
		levelRank= in.readInt();
		for (int i= 0; i < LEVELS; i++)
		{
			solved[i]= in.readBoolean();
			scores[i]= in.readInt();
			bonuses[i]= in.readInt();
		}
		statGames= in.readInt();
		statWins= in.readInt();
		statLosses= in.readInt();
		statMoves= in.readInt();
		statHints= in.readInt();
		statUndos= in.readInt();
		statShuffles= in.readInt();
		statBonuses= in.readInt();
		statBestScore= in.readInt();
		statBestCombo= in.readInt();
		statBestMoves= in.readInt();
		statBestStreak= in.readInt();
		statStreak= in.readInt();
		statPlayTime= in.readInt();
	}

	// Writes one record; the error screen shows when it cannot be written
	static boolean writeRecord(int id, byte[] data)
	{
		try
		{
			// setRecord replaces the contents of an existing record, so the ids come from
			// initialize; a closed store throws here.
			records.setRecord(id, data, 0, data.length);
			return true;
		}
		catch (Exception e)
		{
			MenuHandler.showError(0);
			return false;
		}
	}

	// --------------------------------------------------------------------------------------------
	// Drawing
	// --------------------------------------------------------------------------------------------

	protected void paint(Graphics g)
	{
		// drawFrame is set by refreshScreen; until then nothing is drawn.
		if (!drawFrame)
			return;
		MenuHandler.clipToScreen();
		g.setClip(MenuHandler.clipX, MenuHandler.clipY, MenuHandler.clipWidth, MenuHandler.clipHeight);
		g.setFont(font);
		g.setColor(0x102040);
		g.fillRect(0, 0, screenWidth, screenHeight);
		int h= font.getHeight();
		if (gameState == playState)
		{
			textBuffer.setLength(0);
			// The level bar: text 19 with the level numbered from 1, text 20 with the level time,
			// then text 22 with the move count.
			textBuffer.append(texts[19]).append(' ').append(currentLevel + 1).append("   ").append(texts[20]);
			MenuHandler.appendTime(levelFrames / 24, textBuffer);
			textBuffer.append("   ").append(texts[22]).append(' ').append(levelMoves);
			g.setColor(0xffffff);
			g.drawString(textBuffer.toString(), 4, 4, Graphics.TOP | Graphics.LEFT);
		}
		else if (menuBackground != null)
			g.drawImage(menuBackground, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
		// The version text shows only on the main menu.
		if (currentGui == 3)
		{
			g.setColor(0xa0a0a0);
			g.drawString(Game.versionText, screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
		}
		if (currentGui < 0)
			return;
		// The open screen's box
		MenuHandler.clipToBox(guiX, guiY, guiWidth, guiHeight);
		g.setClip(MenuHandler.clipX, MenuHandler.clipY, MenuHandler.clipWidth, MenuHandler.clipHeight);
		g.setColor(0x203860);
		g.fillRect(guiX, guiY, guiWidth, guiHeight);
		g.setColor(0xffffff);
		g.drawRect(guiX, guiY, guiWidth - 1, guiHeight - 1);
		// The title text id is the second entry of the screen's guiTable row.
		g.drawString(texts[guiTable[currentGui][1]], screenWidth / 2, guiY + 3, Graphics.TOP | Graphics.HCENTER);
		int y= guiY + getTopMargin(currentGui);
		int row= getRowStep(currentGui);
		// Lines start at textScroll and step h + 2, the same as getRowStep outside the grid; the
		// items follow straight after.
		for (int i= textScroll; i < guiLines.length; i++, y+= h + 2)
		{
			if (guiCentred)
				g.drawString(guiLines[i], screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
			else
				g.drawString(guiLines[i], guiX + 4, y, Graphics.TOP | Graphics.LEFT);
		}
		for (int i= 0; i < guiItems.length; i++, y+= row)
		{
			String label= itemLabel(i);
			if (i == menuSelection)
			{
				g.setColor(0xffd040);
				// The selected item gets a filled bar a full row high, with its text drawn in
				// black.
				g.fillRect(guiX + 2, y, guiWidth - 4, row);
				g.setColor(0x000000);
			}
			else
				g.setColor(0xffffff);
			g.drawString(label, screenWidth / 2, y + 1, Graphics.TOP | Graphics.HCENTER);
		}
		if (getGuiLayout(currentGui) == 9)
			paintGrid(g);
		if (hasStatus)
		{
			g.setColor(0xffffff);
			g.drawString(statusBuffer.toString(), screenWidth / 2, guiY + guiHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	// Sound and vibration show on or off
	static String itemLabel(int i)
	{
		int item= guiItems[i];
		if (item == 69 || item == 71)
			return texts[item] + " " + texts[(item == 69 ? soundOn : vibrationOn) ? 66 : 67];
		return texts[item];
	}

	// The cells with their numbers; the locked ones are grey
	static void paintGrid(Graphics g)
	{
		int step= getColumnStep(currentGui);
		int left= gridX - gridColumns * step / 2;
		int visible= gridVisibleRows();
		for (int x= 0; x < gridColumns; x++)
		{
			// Stops at the last row when fewer rows remain below the scroll offset than fit on the
			// screen.
			for (int r= 0; r < visible && scrollOffset + r < gridRows; r++)
			{
				int y= scrollOffset + r;
				// The same column-major numbering as selectedSlot, so a cell shows level + 1.
				int level= x * gridRows + y;
				int cx= left + x * step;
				int cy= gridY + r * cellHeight;
				// Text id 35 is the same locked text that boardTextId gives.
				boolean locked= MenuHandler.pickSymbol(currentGui, level, -1) == 35;
				g.setColor(locked ? 0x606060 : 0x2060c0);
				g.fillRect(cx + 1, cy + 1, step - 2, cellHeight - 2);
				if (x == selectionX && y == selectionY)
				{
					g.setColor(0xffd040);
					g.drawRect(cx, cy, step - 1, cellHeight - 1);
				}
				g.setColor(0xffffff);
				// The number is centred in the cell both across and down.
				g.drawString(String.valueOf(level + 1), cx + step / 2, cy + (cellHeight - font.getHeight()) / 2,
						Graphics.TOP | Graphics.HCENTER);
			}
		}
	}
}

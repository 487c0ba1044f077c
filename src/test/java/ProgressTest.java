/*
 * Drives the running MIDlet through menus, the level grid, option toggles, progress resets and
 * record errors, checking GameCanvas fields and screen texts. One MIDlet and its in-memory records
 * serve all tests, so each test first returns to the main menu or plays once, and the tests that
 * change options or records set them back before they end.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Games, the level grid, options, progress and the screens that show them
 */
public class ProgressTest extends MidletHarness
{
	@BeforeClass
	public static void startMidlet()
	{
		start();
	}

	// From the main menu: a fresh level 1 and back to the main menu, so that a game has been played
	static void playOnce()
	{
		// Item 63 clears the saved games, so item 50 then starts level 1 as a fresh game.
		toMainMenu();
		choose(63);
		choose(50);
		toMainMenu();
	}

	@Test
	public void newGameStartsLevelOneAndThenContinuesTheSavedGame()
	{
		toMainMenu();
		choose(63);
		int games= GameCanvas.statGames;
		int playTime= GameCanvas.statPlayTime;
		choose(50);
		assertEquals(GameCanvas.playState, GameCanvas.gameState);
		assertEquals(-1, GameCanvas.currentGui);
		assertEquals(0, GameCanvas.currentLevel);
		assertEquals(games + 1, GameCanvas.statGames);
		// 1.3 seconds must pass at least 24 frames for statPlayTime to grow.
		sleep(1300);
		assertTrue(GameCanvas.statPlayTime > playTime);
		// Leaving through the pause menu saves the game, so mode 0 can be continued.
		toMainMenu();
		int frames= GameCanvas.levelFrames;
		assertTrue(frames > 24);
		assertTrue(GameCanvas.continueFlags[0]);
		choose(50);
		assertEquals(GameCanvas.playState, GameCanvas.gameState);
		// The saved frames are read back, so the clock does not start again from 0.
		assertTrue("the clock goes on from the saved game", GameCanvas.levelFrames >= frames);
		assertEquals("a continued game is not counted again", games + 1, GameCanvas.statGames);
	}

	@Test
	public void replayLevelStartsTheLevelAgain()
	{
		playOnce();
		choose(50);
		sleep(500);
		// A soft key during play suspends the level and opens the pause menu, where item 54 starts
		// the level again.
		key(SOFT2);
		int games= GameCanvas.statGames;
		choose(54);
		assertEquals(-1, GameCanvas.currentGui);
		assertEquals(1, GameCanvas.gameMode);
		assertEquals(0, GameCanvas.currentLevel);
		assertTrue(GameCanvas.levelFrames < 10);
		assertEquals(games + 1, GameCanvas.statGames);
	}

	@Test
	public void levelGridMovesWithTheArrowsAndStartsOnlyOpenLevels()
	{
		playOnce();
		choose(51);
		assertEquals(8, GameCanvas.currentGui);
		assertEquals("Select level\nLevels Open in this group", screenText());
		// Column 1 is past the open levels, so the header says locked and fire gives message
		// screen 12.
		key(RIGHT);
		assertEquals(1, GameCanvas.selectionX);
		assertEquals("Select level\nLevels locked in this group", screenText());
		key(FIRE);
		assertEquals(12, GameCanvas.currentGui);
		assertEquals("This level is locked", screenText());
		key(FIRE);
		assertEquals(8, GameCanvas.currentGui);
		key(LEFT);
		key(LEFT);
		key(DOWN);
		assertEquals(0, GameCanvas.selectionX);
		assertEquals(1, GameCanvas.selectionY);
		// Cell (0, 1) is slot 1 because levels run down each column.
		assertEquals(1, GameCanvas.selectedSlot);
		key(FIRE);
		assertEquals(GameCanvas.playState, GameCanvas.gameState);
		assertEquals(1, GameCanvas.gameMode);
		assertEquals(1, GameCanvas.currentLevel);
	}

	@Test
	public void touchOnTheGridSelectsTheCellAndPressesIt()
	{
		playOnce();
		choose(51);
		int step= GameCanvas.getColumnStep(8);
		int left= GameCanvas.gridX - GameCanvas.gridColumns * step / 2;
		int y= GameCanvas.gridY + GameCanvas.cellHeight / 2;
		// The centre of column 2 in the first visible row: the touch selects the cell and presses
		// it in one go.
		touch(left + 2 * step + step / 2, y);
		assertEquals(2, GameCanvas.selectionX);
		assertEquals(12, GameCanvas.currentGui);
		assertEquals(35, MenuHandler.pickSymbol(8, GameCanvas.selectedSlot, -1));
		key(FIRE);
		touch(left + step / 2, y);
		assertEquals(GameCanvas.playState, GameCanvas.gameState);
		assertEquals(0, GameCanvas.currentLevel);
		toMainMenu();
		// A touch in row 3 of the main menu picks item 69; the choose after it turns the sound
		// back on.
		touch(GameCanvas.guiX + 10, GameCanvas.guiY + GameCanvas.getTopMargin(3) + GameCanvas.getRowStep(3) * 3 + 2);
		assertEquals("a touch on a menu item chooses it", false, GameCanvas.soundOn);
		choose(69);
	}

	@Test
	public void soundAndVibrationToggleAndTheMenuShowsThem()
	{
		toMainMenu();
		choose(69);
		assertFalse(GameCanvas.soundOn);
		assertEquals("Sound off", GameCanvas.itemLabel(3));
		choose(69);
		assertTrue(GameCanvas.soundOn);
		choose(71);
		assertFalse(GameCanvas.vibrationOn);
		assertEquals("Vibration off", GameCanvas.itemLabel(4));
		choose(71);
		assertTrue(GameCanvas.vibrationOn);
	}

	@Test
	public void resetProgressDropsTheSavedGamesAndResetOptionsRestoresTheDefaults() throws Exception
	{
		toMainMenu();
		choose(50);
		sleep(300);
		toMainMenu();
		assertTrue(GameCanvas.continueFlags[0]);
		choose(63);
		assertFalse(GameCanvas.continueFlags[0]);
		// Dropping a game writes an empty record, so its size is 0.
		assertEquals(0, GameCanvas.records.getRecordSize(GameCanvas.GAME_RECORD));
		assertEquals(10, GameCanvas.unlockedProgress);
		choose(50);
		assertTrue("New game starts afresh", GameCanvas.levelFrames < 10);
		toMainMenu();
		choose(69);
		choose(71);
		choose(65);
		assertTrue(GameCanvas.soundOn);
		assertTrue(GameCanvas.vibrationOn);
	}

	@Test
	public void statisticsAndLevelInfoShowTheFigures()
	{
		playOnce();
		choose(40);
		assertEquals(40, GameCanvas.currentGui);
		String text= screenText();
		assertTrue(text, text.startsWith("Statistics\n\nGames: " + GameCanvas.statGames + "\nWins: 0\nLosses: 0\n\nMoves: 0\n"));
		assertTrue(text, text.endsWith("\nStreak: 0\nPlay time: 00:0" + GameCanvas.statPlayTime));
		assertTrue(GameCanvas.guiCentred);
		key(DOWN);
		key(DOWN);
		// Each DOWN moves the text page one line.
		assertEquals("a long page scrolls", 2, GameCanvas.textScroll);
		key(UP);
		assertEquals(1, GameCanvas.textScroll);
		key(FIRE);
		assertEquals(3, GameCanvas.currentGui);
		// Item 40 sat at index 2, and closing the page restores that selection.
		assertEquals("the main menu keeps its selection", 2, GameCanvas.menuSelection);
		choose(50);
		key(SOFT1);
		choose(39);
		assertEquals("Level info\n\nLevel 1\n\n\nRank: 1\nTotal score: 0", screenText());
		key(FIRE);
		assertEquals(GameCanvas.PAUSE_MENU, GameCanvas.currentGui);
	}

	@Test
	public void countersSlotLabelAndTitleScreensShowTheirTexts()
	{
		toMainMenu();
		MenuHandler.storeIndex(50);
		assertEquals("\nNew game", screenText());
		key(FIRE);
		GameCanvas.openScreen(43);
		assertEquals("no level solved yet", "\nOpen", screenText());
		key(FIRE);
		GameCanvas.openScreen(32);
		assertEquals("Your title", screenText());
		key(FIRE);
		assertEquals(3, GameCanvas.currentGui);
	}

	@Test
	public void errorScreensShowWhenRecordsCannotBeWrittenOrRead() throws Exception
	{
		toMainMenu();
		// With the store closed, writing the settings after the toggle fails and shows screen 16.
		GameCanvas.closeRecords();
		choose(69);
		assertEquals(16, GameCanvas.currentGui);
		assertEquals("Records cannot be saved\nOpen 1", screenText());
		key(FIRE);
		GameCanvas.records= RecordStore.openRecordStore(GameCanvas.RECORDS, false);
		choose(69);
		// One byte cannot hold three ints, so continuing this game fails with the read error.
		GameCanvas.records.setRecord(GameCanvas.GAME_RECORD, new byte[] {1}, 0, 1);
		choose(50);
		assertEquals(17, GameCanvas.currentGui);
		assertEquals("Records cannot be read\nOpen 1", screenText());
		assertNotEquals(GameCanvas.playState, GameCanvas.gameState);
		key(FIRE);
		// Item 63 empties the broken record so later tests start from clean records.
		choose(63);
	}
}

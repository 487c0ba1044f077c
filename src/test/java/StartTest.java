/*
 * Starts the game once from its JAD and checks the first-start behaviour. That covers the manifest
 * values, menu navigation and layout, the frame rate while a level runs, and pausing and resuming
 * through the MIDlet lifecycle. It also covers the more-games choice under different initParams,
 * the alert screen, paint clipping and time formatting. All tests share the one running MIDlet and
 * its static state. Each test therefore calls toMainMenu first instead of relying on whatever
 * screen another test left open.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Start, loop, pause and resume, more games, alert, menus and drawing, on a first start
 */
public class StartTest extends MidletHarness
{
	/**
	 * Runs once for the whole class, so every test below drives the same MIDlet instance.
	 */
	@BeforeClass
	public static void startMidlet() throws Exception
	{
		startWithJad("/game.jad");
	}

	@Test
	public void startShowsMainMenuWithTheManifestProperties()
	{
		waitFor(() -> Game.display.getCurrent() == GameCanvas.canvas);
		assertFalse(Game.isReady);
		assertEquals(GameCanvas.launchState, GameCanvas.gameState);
		assertEquals(" 1.0.0", Game.versionText);
		assertEquals(64, Game.initParams);
		assertEquals("http://localhost:8080/more-games?from=game&op=test", Game.moreGamesUrl);
		toMainMenu();
		assertEquals("Main menu\nNew game\nSelect level\nStatistics\nSound on\nVibration on\nReset progress\n"
				+ "Reset options\nMore games\nExit", screenText());
		GameCanvas.openScreen(41);
		assertEquals("ten levels open and none solved", "\nOpen", screenText());
		key(FIRE);
		key(DOWN);
		key(DOWN);
		assertEquals(2, GameCanvas.menuSelection);
		key(UP);
		assertEquals(1, GameCanvas.menuSelection);
		key(UP);
		key(UP);
		// The selection runs from 2 to 1 to 0 with UP, and one more UP wraps it to the last index.
		assertEquals("the selection wraps", GameCanvas.guiItems.length - 1, GameCanvas.menuSelection);
	}

	@Test
	public void buttonRowMenusAreLaidOut()
	{
		toMainMenu();
		int count= GameCanvas.guiItems.length;
		assertEquals(9, count);
		// Nine buttons take nine scaled 237-pixel widths plus eight gaps. The pause menu below
		// takes four widths and three gaps.
		assertEquals(GameCanvas.scaleWidth(237) * count + MenuHandler.layoutSpacing * (count - 1), MenuHandler.layoutWidth);
		choose(50);
		key(SOFT1);
		assertEquals(GameCanvas.PAUSE_MENU, GameCanvas.currentGui);
		assertEquals(GameCanvas.scaleWidth(237) * 4 + MenuHandler.layoutSpacing * 3, MenuHandler.layoutWidth);
		assertEquals("Paused\nResume\nReplay level\nLevel info\nMain menu", screenText());
	}

	@Test
	public void loopCountsFramesAtTwentyFourPerSecondWhileALevelRuns()
	{
		toMainMenu();
		choose(50);
		assertEquals(GameCanvas.playState, GameCanvas.gameState);
		int frames= GameCanvas.levelFrames;
		sleep(2000);
		// A two-second window at 24 frames a second gives about 48 frames, or 24 a second. The 15
		// to 25 band allows for timer jitter.
		int perSecond= (GameCanvas.levelFrames - frames) / 2;
		assertTrue("frames a second: " + perSecond, perSecond >= 15 && perSecond <= 25);
		assertTrue(GameCanvas.drawFrame);
	}

	@Test
	public void pauseSuspendsTheLevelAndStartResumesIt()
	{
		toMainMenu();
		choose(50);
		sleep(300);
		Game.instance.pauseApp();
		assertTrue(GameCanvas.suspended);
		assertEquals(GameCanvas.PAUSE_MENU, GameCanvas.currentGui);
		assertTrue("the running game is saved", GameCanvas.continueFlags[0]);
		int frames= GameCanvas.levelFrames;
		sleep(600);
		// No frames are counted across 600 ms while the MIDlet is suspended.
		assertEquals(frames, GameCanvas.levelFrames);
		Game.instance.startApp();
		assertFalse(GameCanvas.suspended);
		sleep(300);
		// startApp clears suspended but leaves the pause menu open, and the clock stays held until
		// choose(52) closes it.
		assertEquals("the pause menu holds the clock", frames, GameCanvas.levelFrames);
		choose(52);
		assertEquals(-1, GameCanvas.currentGui);
		sleep(300);
		assertTrue("the clock runs again", GameCanvas.levelFrames > frames);
	}

	@Test
	public void moreGamesRequestsThePageAndStaysWithBit64()
	{
		toMainMenu();
		choose(60);
		assertEquals(3, GameCanvas.currentGui);
		assertTrue(Game.running);
		// With bit 32 added to 64, the page is not requested and screen 21 reports it.
		Game.initParams= 64 | 32;
		choose(60);
		assertEquals(21, GameCanvas.currentGui);
		assertEquals("More games are not available", screenText());
		key(FIRE);
		Game.initParams= -1;
		choose(60);
		assertEquals("no params: the page is not requested", 21, GameCanvas.currentGui);
		key(FIRE);
		// Restores the value read from the JAD for the tests that follow.
		Game.initParams= 64;
	}

	@Test
	public void alertOpensScreen24AndAKeyClosesIt()
	{
		toMainMenu();
		Game.showAlert();
		assertEquals(24, GameCanvas.currentGui);
		assertEquals("Alert", screenText());
		key(FIRE);
		assertEquals(3, GameCanvas.currentGui);
	}

	@Test
	public void paintClipsToTheOpenScreenAndTheWholeScreenOtherwise()
	{
		toMainMenu();
		sleep(200);
		// While a menu is open, paint clips to the gui rectangle. During play it clips to the full
		// screen.
		assertEquals(GameCanvas.guiX, MenuHandler.clipX);
		assertEquals(GameCanvas.guiY, MenuHandler.clipY);
		assertEquals(GameCanvas.guiWidth, MenuHandler.clipWidth);
		assertEquals(GameCanvas.guiHeight, MenuHandler.clipHeight);
		choose(50);
		sleep(200);
		assertEquals(0, MenuHandler.clipX);
		assertEquals(GameCanvas.screenWidth, MenuHandler.clipWidth);
		assertEquals(GameCanvas.screenHeight, MenuHandler.clipHeight);
	}

	@Test
	public void timeIsMinutesAndSecondsWithHoursWhenThereAreAny()
	{
		StringBuffer s= new StringBuffer();
		MenuHandler.appendTime(65, s);
		MenuHandler.appendTime(3725, s);
		// 65 seconds appends " 01:05". 3725 seconds is 1 hour, 2 minutes and 5 seconds, which
		// appends " 1:02:05". Each call adds a leading space, minutes and seconds always take two
		// digits, and the hour is unpadded.
		assertEquals(" 01:05 1:02:05", s.toString());
	}
}

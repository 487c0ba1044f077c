/*
 * Starts the MIDlet with German parameters and checks that the texts come from the file the
 * parameters choose, and how chooseLanguage falls back to file 0.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * App-Init-Params 17: the language from the parameters, text file 1
 */
public class LanguageTest extends MidletHarness
{
	@BeforeClass
	public static void startMidlet() throws Exception
	{
		startWithJad("/german.jad");
	}

	@Test
	public void textsComeFromTheLanguageTheParametersName()
	{
		// 17 is 16 | 1: bit 16 set with file number 1.
		assertEquals(17, Game.initParams);
		assertFalse("no More-Games-Url", GameCanvas.moreGamesEnabled);
		// Eight items, not nine, because item 60 is hidden without a more-games setting.
		assertEquals("Hauptmenü\nNeues Spiel\nLevel wählen\nStatistik\nTon an\nVibration an\nFortschritt löschen\n"
				+ "Optionen zurücksetzen\nBeenden", screenText());
		choose(51);
		// Before any game, item 51 only opens message screen 11; after one game it opens the grid,
		// screen 8.
		assertEquals("level select waits for a first game", 11, GameCanvas.currentGui);
		assertEquals("Erst ein Spiel spielen", screenText());
		key(FIRE);
		choose(50);
		toMainMenu();
		choose(51);
		assertEquals("one game opens it", 8, GameCanvas.currentGui);
		key(SOFT2);
	}

	@Test
	public void chooseLanguageFallsBackToTheFirstFile()
	{
		try
		{
			// Shared static state, so the finally block restores 17 for the other test.
			Game.initParams= 16 | 5;
			assertEquals("no such file", 0, Game.chooseLanguage(2));
			Game.initParams= 1;
			assertEquals("bit 16 clear", 0, Game.chooseLanguage(2));
			Game.initParams= -1;
			assertEquals(0, Game.chooseLanguage(2));
			Game.initParams= 16 | 8 | 1;
			assertEquals("no locale matches", -1, Game.instance.detectLocale());
			// With no matching locale and bit 16 set, the number from the parameters is used.
			assertEquals(1, Game.chooseLanguage(2));
		}
		finally
		{
			Game.initParams= 17;
		}
	}
}

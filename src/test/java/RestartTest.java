/*
 * Runs the game three times in one JVM against a file record store under a fresh temporary home.
 * The first start plays a level and exits. The second start must find sound off, one game counted
 * and the level clock kept. The third start comes after the settings record is overwritten with
 * one byte, and it must show the unreadable-records screen.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import javax.microedition.rms.RecordStore;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Exit from the main menu, then the game started again on the same records
 */
public class RestartTest extends MidletHarness
{
	// A new start in this JVM: the class state that a new VM would have, and the records on disk
	static void restart()
	{
		// Static fields keep their values across starts in the same JVM. These lines reset them,
		// so each start reads its state back from the records rather than from the previous run.
		GameCanvas.canvas= null;
		GameCanvas.currentGui= -1;
		GameCanvas.gameState= 0;
		GameCanvas.soundOn= true;
		GameCanvas.statGames= 0;
		GameCanvas.continueFlags= new boolean[2];
		Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "Game"});
		// currentGui was set to -1 above and only turns non-negative once the game opens its first
		// screen, so this waits out the asynchronous start.
		waitFor(() -> GameCanvas.currentGui >= 0);
		settle();
	}

	@Test
	public void exitClosesTheGameAndAStartAgainFindsWhatWasSaved() throws Exception
	{
		// A new home directory gives empty records, which the isReady check below relies on.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		restart();
		assertFalse(Game.isReady);
		choose(69);
		choose(50);
		sleep(500);
		toMainMenu();
		// The second start must show at least this many frames, proving the level clock was
		// restored rather than restarted.
		int frames= GameCanvas.levelFrames;
		choose(61);
		assertFalse(Game.running);
		assertNotSame("the emulator's launcher is back", Game.instance, MIDletBridge.getCurrentMIDlet());

		restart();
		assertTrue(Game.isReady);
		assertFalse(GameCanvas.soundOn);
		assertEquals("Sound off", GameCanvas.itemLabel(3));
		assertEquals(1, GameCanvas.statGames);
		choose(50);
		assertEquals(0, GameCanvas.currentLevel);
		assertTrue(GameCanvas.levelFrames >= frames);
		toMainMenu();
		choose(61);

		// Overwrites the settings record with a single byte the game cannot read back.
		RecordStore records= RecordStore.openRecordStore(GameCanvas.RECORDS, false);
		records.setRecord(GameCanvas.SETTINGS_RECORD, new byte[] {1}, 0, 1);
		records.closeRecordStore();
		restart();
		assertEquals(17, GameCanvas.currentGui);
		assertEquals("Records cannot be read\nOpen 1", screenText());
		key(FIRE);
		assertEquals(3, GameCanvas.currentGui);
	}
}

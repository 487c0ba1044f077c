import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.function.BooleanSupplier;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in the emulator and drives it with keys and touches, as the emulator does
 */
abstract class MidletHarness
{
	static final int UP= -1, DOWN= -2, LEFT= -3, RIGHT= -4, FIRE= -5, SOFT1= -6, SOFT2= -7;

	// Starts the MIDlet with these emulator arguments before its class name, and waits for the main menu
	static void start(String... args)
	{
		String[] all= new String[args.length + 5];
		all[0]= "--rms";
		all[1]= "memory";
		all[2]= "--appclassloader";
		all[3]= "system";
		System.arraycopy(args, 0, all, 4, args.length);
		all[all.length - 1]= "Game";
		Headless.main(all);
		waitFor(() -> GameCanvas.currentGui == 3);
	}

	// Starts the MIDlet with the properties of a .jad file among the test resources
	static void startWithJad(String name) throws Exception
	{
		start("--propertiesjad", new File(MidletHarness.class.getResource(name).toURI()).getPath());
	}

	static void waitFor(BooleanSupplier condition)
	{
		long end= System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e) {}
	}

	// Waits until the loop has taken the input and drawn a few frames
	static void settle()
	{
		waitFor(() -> GameCanvas.keyCount == 0 && !GameCanvas.touchPending);
		sleep(150);
	}

	static void key(int code)
	{
		GameCanvas.canvas.keyPressed(code);
		settle();
	}

	static void touch(int x, int y)
	{
		GameCanvas.canvas.pointerPressed(x, y);
		settle();
	}

	// Moves the selection to the item and fires
	static void choose(int item)
	{
		int index= -1;
		for (int i= 0; i < GameCanvas.guiItems.length; i++)
			if (GameCanvas.guiItems[i] == item)
				index= i;
		assertTrue("no item " + item + " on screen " + GameCanvas.currentGui, index >= 0);
		while (GameCanvas.menuSelection != index)
			key(DOWN);
		key(FIRE);
	}

	// Back to the main menu the way a player goes
	static void toMainMenu()
	{
		if (GameCanvas.currentGui < 0)
			key(SOFT1);
		while (GameCanvas.currentGui != 3 && GameCanvas.currentGui != GameCanvas.PAUSE_MENU)
			key(SOFT2);
		if (GameCanvas.currentGui == GameCanvas.PAUSE_MENU)
			choose(53);
	}

	// What the open screen shows: title, body, items and status
	static String screenText()
	{
		StringBuffer s= new StringBuffer(GameCanvas.texts[GameCanvas.guiTable[GameCanvas.currentGui][1]]);
		for (int i= 0; i < GameCanvas.guiLines.length; i++)
			s.append('\n').append(GameCanvas.guiLines[i]);
		for (int i= 0; i < GameCanvas.guiItems.length; i++)
			s.append('\n').append(GameCanvas.itemLabel(i));
		if (GameCanvas.hasStatus)
			s.append('\n').append(GameCanvas.statusBuffer);
		return s.toString();
	}
}

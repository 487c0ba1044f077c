/*
 * Runs the MIDlet lifecycle and the game loop thread. The first startApp creates the canvas and
 * reads the application properties: the version, the init-param bit flags kept in initParams, and
 * the more-games URL. It then initializes GameCanvas and starts a thread that executes run().
 * Later startApp calls only set running and notify the canvas. run() loops for as long as the app
 * lives: while running is set and the canvas is not suspended, it updates input and game state,
 * paces frames near 24 per second or skips draws, and repaints. chooseLanguage, detectLocale and
 * openMoreGames all read the bits of initParams.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet implements ScreenEvents, InputEvents, Runnable
{
	Thread gameThread;
	static Game instance;
	/**
	 * Timestamp taken after each frame's pacing; the next frame's elapsed time is measured from
	 * it.
	 */
	static long lastFrameTime;    // Used for timing;
	/* Loop control */
	static boolean running= false;
	static boolean isReady;
	static long lastDelta=0;
	static long elapsedTotal= 0;
	static String moreGamesUrl=null;
	static String versionText=null;
	static int pendingAction=0;
	static int lastKey=0;
	static boolean useAltLayout=false;
	/**
	 * Stays -1 when the property is absent or unparsable, and every bit test first requires it to
	 * be non-negative. Bit 16 enables language selection, bit 8 enables locale detection, bits 0-2
	 * hold a language index, bit 32 blocks the platform request, and bit 64 keeps the app alive
	 * after the request.
	 */
	static long initParams= -1;
	/**
	 * Milliseconds left before the next drawn frame when frame skipping is on; it is reloaded with
	 * 1000/24 = 41.
	 */
	static long frameBudget=0;
	static Display display;
	public static boolean paused= false;
	public static long lastRepaintTime=System.currentTimeMillis();
	public static long repaintCount=0;
	/*
	* Constructor
	*/
	public Game() {
		instance = this;
	}
	
	
	protected void pauseApp() {
		// Setting paused before stopping sounds and entering pause lets the loop and canvas see
		// the paused state.
		paused=true;
		GameCanvas.stopSounds();
		GameCanvas.enterPause();
		GameCanvas.canvas.hideNotify();
	}
	
	protected void suspendGame() {
		GameCanvas.stopSounds();
		GameCanvas.saveState();
		GameCanvas.showPauseScreen();
	}
	
	static void showAlert()
	{
		GameCanvas.openScreen(24);
	}
	/*
	* Starts the game loop
	*/
	protected void startApp() {
			paused=false;
			// Only the first start builds the canvas and the thread; a resume after pauseApp goes
			// straight to showNotify.
			if (GameCanvas.canvas == null) {
				display = Display.getDisplay(this);
				display.setCurrent(new GameCanvas());
				isReady=GameCanvas.checkReady();				
				
				versionText=" "+getAppProperty("MIDlet-Version");
				
				String s_initParams= getAppProperty("App-Init-Params");
				if (s_initParams!=null) {
					try {
						// A malformed value is ignored, which leaves initParams at -1 and disables
						// every flag.
						initParams= Long.parseLong(s_initParams);
					} catch (Exception e) {}
				}
				
				loadMoreGamesUrl();
				
				// Texts and the game loop follow the properties
				GameCanvas.initialize();
				running=true;
				gameThread = new Thread(this);
				gameThread.start();
			}
			if (!running) {
				running=true;
			}
			GameCanvas.canvas.showNotify();
	}
	
	static void openMenu()
	{
		showLaunchScreen();
		GameCanvas.openGui(true,3,-1);
		GameCanvas.startMenu();
		if(!isReady)
			GameCanvas.showMenu(-1,true,false);
		else 
			GameCanvas.chooseMode(-1, true);
	}
	
	protected void destroyApp(boolean unconditional) {
		// Audio, resources and records are closed before the loop flag drops and the platform is
		// told the app is gone.
		GameCanvas.closeAudio();
		GameCanvas.releaseResources();
		GameCanvas.closeRecords();
		running=false;
		notifyDestroyed();
	}
	
	/*
	* The main game loop
	*/
	public final void run() {
		long elapsed=0;
		while (true) {
			if(running) {
				if (!GameCanvas.suspended) {
					try {
						GameCanvas.updateInput();
						GameCanvas.updateGame();
						System.gc();
						elapsed= System.currentTimeMillis() -lastFrameTime;
					
						if (System.currentTimeMillis() - lastRepaintTime> 1000) {
							GameCanvas.refreshScreen();
							try {
								Thread.sleep(100);
							} catch (Exception ex) {}
						
							lastRepaintTime=System.currentTimeMillis();
						}
						
						// Frame skipping draws only once per frame budget, otherwise the loop is capped at about 24 fps
						if (elapsed!= 0) {
							lastDelta= elapsed;
							if (GameCanvas.frameSkip) {	
								if (frameBudget <=0) {
									GameCanvas.drawFrame= true;
									frameBudget = 1000/24;
								} else {
									GameCanvas.drawFrame= false;
									frameBudget-=elapsed;
								}
							} else {
								GameCanvas.drawFrame= true;
								if (elapsed < (1000/24)) {
									Thread.sleep((1000/24)-elapsed);
								}
							}													
						}
						
						lastFrameTime=System.currentTimeMillis();
						if (repaintCount < 1000000) {
							lastRepaintTime=System.currentTimeMillis();
						}
						GameCanvas.canvas.repaint(); //Update the graphics
						GameCanvas.canvas.serviceRepaints();
					} catch (Exception e) {}
				} else {
					// While suspended, the loop polls every 500 ms rather than spinning.
					try {
						Thread.sleep(500);
					} catch (Exception ex) {}
				}
			}
			
		}
	}
	
	static int chooseLanguage(int totalLanguages)
	{
		// The language is picked in a fixed order: the detected locale, then the index in bits 0-2
		// when bit 16 is set, then 0. For example, initParams 18 (16|2) yields language 2 when at
		// least three languages exist.
		int locale = instance.detectLocale();
		if (locale >= 0 && locale < totalLanguages)
			return locale;

		if (initParams >= 0 && (initParams & 16) != 0)
		{
			int language = (int)(initParams & 7);
			if (language >= 0 && language < totalLanguages)
				return language;
		}

		return 0;
	}

	public final int detectLocale()
	{
		// Locale matching needs both bit 16 and bit 8, and it uses only the first two characters
		// of microedition.locale.
		if (initParams >= 0 && (initParams & 16) != 0 && (initParams & 8) != 0)
		{
			String locale = System.getProperty("microedition.locale");
			if (locale == null || locale.length() < 2)
				return -1;

			locale = locale.substring(0, 2);

			if (locale.equals("") || locale.equals(""))
				return 0;
			else if (locale.equals("") || locale.equals(""))
				return 1;
			else if (locale.equals("") || locale.equals(""))
				return 2;
			else if (locale.equals("") || locale.equals(""))
				return 3;
			else if (locale.equals("") || locale.equals(""))
				return 4;
		}

		return -1;
	}

	static void loadMoreGamesUrl()
	{
		// The URL becomes base, then "?params" if present, then "?" or "&" plus the operator
		// value. Base "u" with params "a" and operator "b" gives "u?a&b". The menu entry is
		// enabled only when a base URL exists.
		moreGamesUrl= instance.getAppProperty("More-Games-Url");
		if (moreGamesUrl!= null)
		{
			String operator = null;
			String params = instance.getAppProperty("More-Games-Url-Params");
			
			if (params!= null) {
				moreGamesUrl= moreGamesUrl+"?" +params;
			}
			
			operator = instance.getAppProperty("More-Games-Url-Operator");
			
			if (operator!= null)
			{
				if (params == null)
					moreGamesUrl+="?";
				else 
					moreGamesUrl+= "&";
				
				moreGamesUrl+= operator;	
			}
		
			GameCanvas.moreGamesEnabled= true;
		}		
	}
	
	static void openMoreGames() {
		// The URL is launched only when bit 32 is clear. The app exits afterwards unless bit 64 is
		// set. A blocked or failed request opens screen 21 instead.
		if (initParams >= 0 && (initParams & 32) == 0)
		{
			try
			{
				instance.platformRequest(moreGamesUrl);

				if ((initParams & 64) == 0)
					instance.notifyDestroyed();
			}
			catch (Exception e)
			{
				GameCanvas.openScreen(21);
			}
		}
		else
		{
			GameCanvas.openScreen(21);
		}
	}
	
	static void showLaunchScreen() {
		GameCanvas.setState(GameCanvas.launchState);
		
	}
}

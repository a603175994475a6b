package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.screen.ScreenMain;

/**
 * The one canvas of the game. It hands paint and input to its screen and runs the game loop, which
 * updates the screen every UPDATE_TIME ms; update, paint and input take turns on this canvas's
 * lock.
 */
public class MainCanvas extends Canvas implements Runnable {
	public static int WIDTH;
	public static int HEIGHT;
	public static SoundManager soundManager = null;
	public static int lastPointerPressedY = 0;

	/**
	 * The game's speed: energy drain and slides go per update.
	 */
	private static final int UPDATE_TIME = 40;

	IScreen screen = null;
	private boolean bInterrupted = false;

	public MainCanvas() {
		WIDTH = getWidth();
		HEIGHT = getHeight();
	}

	public void startGame() {
		Resources.initGraphicsDirs(WIDTH, HEIGHT);

		soundManager = new SoundManager();
		soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES);
		SoundManager.LoadSfxList(Sounds.GAME_SOUND_FILES);

		screen = new ScreenMain(this);
		screen.beforeShow();

		new Thread(this).start();
	}

	/**
	 * Runs while this is the app's canvas.
	 */
	public void run() {
		long lLastTime = System.currentTimeMillis();
		while (X.mainCanvas == this) {
			long lTime = System.currentTimeMillis();
			synchronized (this) {
				screen.update(lTime - lLastTime);
			}
			lLastTime = lTime;
			long lSleep = UPDATE_TIME - (System.currentTimeMillis() - lTime);
			try {
				Thread.sleep(lSleep > 1 ? lSleep : 1);
			} catch (InterruptedException e) {
			}
		}
	}

	public boolean isInterrupted() {
		return bInterrupted;
	}

	public synchronized void paint(Graphics g) {
		screen.paint(g);
	}

	public synchronized void keyPressed(int keyCode) {
		screen.keyPressed(keyCode);
	}

	public synchronized void keyReleased(int keyCode) {
		screen.keyReleased(keyCode);
	}

	public synchronized void pointerPressed(int x, int y) {
		lastPointerPressedY = y;
		screen.pointerPressed(x, y);
	}

	public synchronized void pointerDragged(int x, int y) {
		screen.pointerDragged(x, y);
	}

	public synchronized void pointerReleased(int x, int y) {
		screen.pointerReleased(x, y);
	}

	protected synchronized void hideNotify() {
		bInterrupted = true;
		screen.beforeInteruption();
	}

	protected synchronized void showNotify() {
		bInterrupted = false;
		screen.afterInteruption();
	}
}

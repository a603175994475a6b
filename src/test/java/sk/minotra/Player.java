package sk.minotra;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import sk.minotra.fx.SoundManager;
import sk.minotra.game.Game;
import sk.minotra.screen.ScreenMain;
import sk.minotra.timberheroes.android.MainActivity;
import sk.minotra.util.Rectangle;

/**
 * The host's side of a run: starts the launcher activity as a fresh process would and plays it
 * as a player does, in real time.
 */
public class Player {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	public Player() {
		// The device's part: media info that lets MediaPlayer play the assets.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A fresh process: the previous run's canvas and caches are gone.
		X.mainCanvas = null;
		sleep(100);
		Resources.freeAllResources();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** Real time passes while the main looper is idled beside it. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			ShadowLooper.idleMainLooper();
			sleep(10);
		} while (System.currentTimeMillis() < end);
		ShadowLooper.idleMainLooper();
		frame();
	}

	/** What the view draws now, as the screen would show it. */
	public Bitmap frame() {
		View view = view();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public ScreenMain screen() {
		return (ScreenMain) X.mainCanvas.screen;
	}

	public int screenId() {
		return (Integer) get(screen(), "screen");
	}

	/** Waits up to ms for the screen and sub-screen; true when reached. */
	public boolean waitFor(int screenId, int subScreen, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!(screenId() == screenId && screen().subScreen == subScreen) && System.currentTimeMillis() < end) {
			waitMs(20);
		}
		return screenId() == screenId && screen().subScreen == subScreen;
	}

	/** Logo and splash, each shortened by a tap, then the main menu. */
	public Player toMenu() {
		assertTrue(waitFor(0, 2, 3000));
		tap(1, 1);
		assertTrue(waitFor(0, 5, 1000));
		tap(1, 1);
		assertTrue(waitFor(1, 0, 3000));
		return this;
	}

	private View view() {
		return activity.getWindow().getDecorView().findViewById(android.R.id.content);
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		waitMs(60);
	}

	/** A tap at a point of the canvas. */
	public void tapCanvas(int x, int y) {
		tap(x * view().getWidth() / MainCanvas.WIDTH, y * view().getHeight() / MainCanvas.HEIGHT);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++) {
			waitMs(16);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitMs(60);
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitMs(60);
	}

	public void pause() {
		controller.pause();
	}

	public void resume() {
		controller.resume();
		waitMs(60);
	}

	/** The screen as the player sees it, as target/shots/NAME.png. */
	public File shot(String name) throws Exception {
		Bitmap bitmap = frame();
		File file = new File("target/shots/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	public Game game() {
		return (Game) get(screen(), "game");
	}

	/** Taps the middle of a Rectangle field of the screen, or of its element i. */
	public void tapRect(String name, int i) {
		Object value = get(screen(), name);
		Rectangle r = (Rectangle) (value instanceof Object[] ? ((Object[]) value)[i] : value);
		tapCanvas(r.getCenterX(), r.getCenterY());
	}

	/** The soft buttons in the bottom corners. */
	public void tapLeftButton() {
		tapCanvas(2, MainCanvas.HEIGHT - 2);
	}

	public void tapRightButton() {
		tapCanvas(MainCanvas.WIDTH - 2, MainCanvas.HEIGHT - 2);
	}

	/** Main menu, PLAY, then PLAY of the selected hero. */
	public Player toGame() {
		toMenu().tapRect("rectMenuItems", 0);
		assertTrue(waitFor(1, 5, 1000));
		tapRect("rectPlayButton", 0);
		assertTrue(waitFor(2, 0, 1000));
		return this;
	}

	/** A tap on the side where neither the bottom part nor the next has a branch; returns the score. */
	public int chopSafe() {
		waitChopDone();
		int[] parts = (int[]) get(game(), "treeParts");
		boolean bRight = (parts[0] != 2 ? parts[0] : parts[1]) == 0;
		tapCanvas(bRight ? MainCanvas.WIDTH * 3 / 4 : MainCanvas.WIDTH / 4, MainCanvas.HEIGHT / 2);
		waitChopDone();
		return game().getScore();
	}

	/** Until the tree has slid down and the swing is over, when the next chop is taken. */
	private void waitChopDone() {
		long end = System.currentTimeMillis() + 1000;
		while (((Boolean) get(game(), "chopInProgress") || (Boolean) get(game(), "bPlayerChop")) && System.currentTimeMillis() < end) {
			waitMs(20);
		}
	}

	/** Safe chops until the bottom part has a branch, then a tap on its side. */
	public void chopIntoBranch() {
		while (((int[]) get(game(), "treeParts"))[0] == 2) {
			chopSafe();
		}
		waitChopDone();
		boolean bRight = ((int[]) get(game(), "treeParts"))[0] == 1;
		tapCanvas(bRight ? MainCanvas.WIDTH * 3 / 4 : MainCanvas.WIDTH / 4, MainCanvas.HEIGHT / 2);
	}

	public boolean musicPlaying(int i) {
		MediaPlayer player = ((MediaPlayer[]) get(SoundManager.class, "apPlayers"))[i];
		return player != null && player.isPlaying();
	}

	public static Object get(Object owner, String name) {
		try {
			Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
			Field field = c.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner instanceof Class ? null : owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}

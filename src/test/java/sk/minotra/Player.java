package sk.minotra;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import sk.minotra.screen.ScreenMain;
import sk.minotra.timberheroes.android.MainActivity;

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
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
			waitMs(40);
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
		View view = view();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/shots/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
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

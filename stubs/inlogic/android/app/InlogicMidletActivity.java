/*
 * Stand-in for the MIDP-on-Android layer's activity (inlogic.android.app), which is not in this
 * repository: it creates the MIDlet, drives its life cycle, shows the current Canvas scaled to the
 * screen and hands it the player's touches and the BACK key.
 */
package inlogic.android.app;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class InlogicMidletActivity extends Activity {
	public static InlogicMidletActivity DEFAULT_ACTIVITY = null;
	private static final ArrayList<int[]> supportedResolutions = new ArrayList<int[]>();
	private static final ArrayList<int[]> replacementResolutions = new ArrayList<int[]>();

	public boolean bScreenLocked = false;
	private MIDlet midlet;
	private Canvas current;
	private View view;

	/** The launcher activity hands over its MIDlet here. */
	protected abstract MIDlet createMIDlet();

	public static void addSupportedResolution(int width, int height) {
		supportedResolutions.add(new int[] { width, height });
	}

	public static void addReplacementResolution(int width, int height, int toWidth, int toHeight) {
		replacementResolutions.add(new int[] { width, height, toWidth, toHeight });
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The supported size equal to the screen, else the replacement given for the screen, else
	 * the nearest supported size.
	 */
	public int[] getCanvasSize() {
		int w = getScreenWidth();
		int h = getScreenHeight();
		for (int[] r : replacementResolutions) {
			if (r[0] == w && r[1] == h) {
				return new int[] { r[2], r[3] };
			}
		}
		int[] best = new int[] { w, h };
		int bestDistance = Integer.MAX_VALUE;
		for (int[] s : supportedResolutions) {
			int distance = Math.abs(s[0] - w) + Math.abs(s[1] - h);
			if (distance < bestDistance) {
				bestDistance = distance;
				best = s;
			}
		}
		return new int[] { best[0], best[1] };
	}

	public void setCurrent(Canvas canvas) {
		current = canvas;
		view.postInvalidate();
	}

	public void repaint() {
		view.postInvalidate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		supportedResolutions.clear();
		replacementResolutions.clear();
		view = new CanvasView(this);
		setContentView(view);
		midlet = createMIDlet();
	}

	@Override
	protected void onResume() {
		super.onResume();
		readScreenLock();
		midlet.callStartApp();
	}

	@Override
	protected void onPause() {
		readScreenLock();
		midlet.callPauseApp();
		super.onPause();
	}

	private void readScreenLock() {
		KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		bScreenLocked = keyguard != null && keyguard.isKeyguardLocked();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && current != null) {
			current.keyPressed(-7);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && current != null) {
			current.keyReleased(-7);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/** Draws the current Canvas scaled to the view and hands it touches in canvas coordinates. */
	private class CanvasView extends View {
		CanvasView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(android.graphics.Canvas c) {
			if (current == null || getWidth() == 0 || getHeight() == 0) {
				return;
			}
			c.save();
			c.scale(getWidth() / (float) current.getWidth(), getHeight() / (float) current.getHeight());
			current.paint(new Graphics(c));
			c.restore();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (current == null || getWidth() == 0 || getHeight() == 0) {
				return false;
			}
			int x = (int) (event.getX() * current.getWidth() / getWidth());
			int y = (int) (event.getY() * current.getHeight() / getHeight());
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				current.pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				current.pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
				current.pointerReleased(x, y);
				break;
			}
			return true;
		}
	}
}

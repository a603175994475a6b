/*
 * Stand-in for the MIDP-on-Android layer's Canvas. Its size is the canvas size that the activity
 * picks from the listed resolutions; the event methods are public so that the activity can call
 * them.
 */
package javax.microedition.lcdui;

import inlogic.android.app.InlogicMidletActivity;

public abstract class Canvas {
	private final int width;
	private final int height;

	protected Canvas() {
		int[] size = InlogicMidletActivity.DEFAULT_ACTIVITY.getCanvasSize();
		width = size[0];
		height = size[1];
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public final void repaint() {
		InlogicMidletActivity.DEFAULT_ACTIVITY.repaint();
	}

	public abstract void paint(Graphics g);

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}
}

/*
 * Stand-in for the MIDP-on-Android layer's Graphics, drawing on an android.graphics.Canvas. It
 * takes the anchors that this game passes: TOP | LEFT (20) is the top-left corner at x, y; 80 is
 * the top edge at y, centred on x.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Rect;

public class Graphics {
	public static final int LEFT = 4;
	public static final int TOP = 16;
	private static final int CENTER_X = 64;
	private static final int TRANS_MIRROR = 2;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private final Rect src = new Rect();
	private final Rect dst = new Rect();
	private int clipSave;

	public Graphics(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		clipSave = canvas.save();
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void fillRect(int x, int y, int width, int height) {
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/** Replaces the clip; it does not intersect it with the one before. */
	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(clipSave);
		clipSave = canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	/** Draws a part of an image; transform 2 mirrors it left to right in the same box. */
	public void drawRegion(Image img, int xSrc, int ySrc, int width, int height, int transform, int x, int y, int anchor) {
		if ((anchor & CENTER_X) != 0) {
			x -= width >> 1;
		}
		src.set(xSrc, ySrc, xSrc + width, ySrc + height);
		if (transform == TRANS_MIRROR) {
			canvas.save();
			canvas.translate(x + width, y);
			canvas.scale(-1, 1);
			dst.set(0, 0, width, height);
			canvas.drawBitmap(img.bitmap, src, dst, paint);
			canvas.restore();
		} else {
			dst.set(x, y, x + width, y + height);
			canvas.drawBitmap(img.bitmap, src, dst, paint);
		}
	}
}

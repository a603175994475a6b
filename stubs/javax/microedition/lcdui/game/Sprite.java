/*
 * Stand-in for the MIDP-on-Android layer's Sprite: frames of equal size cut from an image left to
 * right, then top to bottom.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
	private final Image image;
	private final int frameWidth;
	private final int frameHeight;
	private final int columns;
	private int frame;
	private int x;
	private int y;
	private int transform;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		if (frameWidth <= 0 || frameHeight <= 0 || image.getWidth() % frameWidth != 0 || image.getHeight() % frameHeight != 0) {
			throw new IllegalArgumentException("image is not a whole number of frames");
		}
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		columns = image.getWidth() / frameWidth;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	/** The top-left corner of what is drawn. */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return frameWidth;
	}

	public int getHeight() {
		return frameHeight;
	}

	/** 0 draws the frame as it is, 2 mirrors it left to right in the same box. */
	public void setTransform(int transform) {
		this.transform = transform;
	}

	public void paint(Graphics g) {
		g.drawRegion(image, (frame % columns) * frameWidth, (frame / columns) * frameHeight, frameWidth, frameHeight, transform, x, y,
				Graphics.TOP | Graphics.LEFT);
	}
}

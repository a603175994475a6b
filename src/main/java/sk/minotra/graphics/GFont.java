package sk.minotra.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font: glyph i of chars is widths[i] pixels wide, and the glyphs stand in the image left
 * to right in that order with no gap. space pixels go between drawn glyphs, and a char that is not
 * in the table advances by spaceWidth.
 */
public class GFont {
	/**
	 * Anchor bits of drawString besides Graphics.TOP | Graphics.LEFT: 36 is the left edge at x,
	 * centred on y; 80 the top edge at y, centred on x; 96 centred on x and on y.
	 */
	private static final int CENTER_Y = 32;
	private static final int CENTER_X = 64;

	private Image img;
	private char[] chars;
	private short[] widths;
	private int[] offsets;
	private int space;
	private int spaceWidth;

	public GFont(Image img, char[] chars, short[] widths, int space, int spaceWidth) {
		this.img = img;
		this.chars = chars;
		this.widths = widths;
		this.space = space;
		this.spaceWidth = spaceWidth;
		offsets = new int[chars.length];
		for (int i = 1; i < chars.length; i++) {
			offsets[i] = offsets[i - 1] + widths[i - 1];
		}
	}

	public int getHeight() {
		return img.getHeight();
	}

	public int getSpaceWidth() {
		return spaceWidth;
	}

	private int indexOf(char c) {
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == c) {
				return i;
			}
		}
		return -1;
	}

	private int charWidth(int idx) {
		return idx < 0 ? spaceWidth : widths[idx];
	}

	public int stringWidth(char[] text) {
		int w = 0;
		for (int i = 0; i < text.length; i++) {
			w += charWidth(indexOf(text[i])) + space;
		}
		return text.length > 0 ? w - space : 0;
	}

	public void drawString(Graphics g, char[] text, int x, int y, int anchor) {
		if ((anchor & CENTER_X) != 0) {
			x -= stringWidth(text) >> 1;
		}
		if ((anchor & CENTER_Y) != 0) {
			y -= getHeight() >> 1;
		}
		for (int i = 0; i < text.length; i++) {
			int idx = indexOf(text[i]);
			if (idx >= 0) {
				g.drawRegion(img, offsets[idx], 0, widths[idx], getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
			}
			x += charWidth(idx) + space;
		}
	}
}

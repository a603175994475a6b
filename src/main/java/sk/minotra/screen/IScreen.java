/*
 * MainCanvas calls update from its loop thread and the other methods from paint and input, each
 * under its lock, so no two overlap; beforeShow runs before the loop thread starts.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;

/**
 * What MainCanvas calls on its screen.
 */
public interface IScreen {
	public void update(long lTick);

	public void paint(Graphics g);

	public void keyPressed(int keyCode);

	public void keyReleased(int keyCode);

	public void pointerPressed(int x, int y);

	public void pointerDragged(int x, int y);

	public void pointerReleased(int x, int y);

	public void beforeShow();

	public void beforeInteruption();

	public void afterInteruption();
}

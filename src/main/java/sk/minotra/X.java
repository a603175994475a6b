/*
 * Serves as the MIDlet entry point: the constructor registers screen sizes with
 * InlogicMidletActivity, and the lifecycle methods create one shared MainCanvas on first start,
 * then pass later pauses and resumes on to it. The instance and the canvas sit in static fields so
 * that quitApp, requestLink and other code can reach them. Both exits stop sound through
 * MainCanvas.soundManager before calling destroyApp and notifyDestroyed.
 */
package sk.minotra;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class X extends MIDlet {
	public static final boolean BUILD_NOOK = false;
	/**
	 * Set by the constructor; quitApp is static and relies on it, so it must not run before the
	 * MIDlet has been constructed.
	 */
	public static X singleton = null;
	public static MainCanvas mainCanvas = null;
	
	public X() {
		singleton = this;

		InlogicMidletActivity.addSupportedResolution(240, 320);
		InlogicMidletActivity.addSupportedResolution(240, 400);
		InlogicMidletActivity.addSupportedResolution(320, 480);
		InlogicMidletActivity.addSupportedResolution(360, 480);
		InlogicMidletActivity.addSupportedResolution(360, 640);
		InlogicMidletActivity.addSupportedResolution(480, 600);
		InlogicMidletActivity.addSupportedResolution(480, 640);
		InlogicMidletActivity.addSupportedResolution(480, 688);
		InlogicMidletActivity.addSupportedResolution(480, 720);
		InlogicMidletActivity.addSupportedResolution(480, 768);
		InlogicMidletActivity.addSupportedResolution(480, 800);
		InlogicMidletActivity.addSupportedResolution(480, 820);
		InlogicMidletActivity.addSupportedResolution(480, 854);

		// Each larger size is paired with one of the 480-wide sizes registered above that has
		// nearly the same width-to-height ratio; for example, 1080x1920 (0.5625) goes with 480x854
		// (0.562), and 720x960 (0.75) goes with 480x640 (0.75).
		InlogicMidletActivity.addReplacementResolution(540, 960, 480, 854); 
		InlogicMidletActivity.addReplacementResolution(576, 1024, 480, 854); 
		InlogicMidletActivity.addReplacementResolution(600, 1024, 480, 820);
		InlogicMidletActivity.addReplacementResolution(640, 960, 480, 720);
		InlogicMidletActivity.addReplacementResolution(640, 1024, 480, 768);
		InlogicMidletActivity.addReplacementResolution(640, 1136, 480, 854);
		InlogicMidletActivity.addReplacementResolution(720, 960, 480, 640);
		InlogicMidletActivity.addReplacementResolution(720, 1152, 480, 768);
		InlogicMidletActivity.addReplacementResolution(720, 1232, 480, 820);
		InlogicMidletActivity.addReplacementResolution(720, 1280, 480, 854);
		InlogicMidletActivity.addReplacementResolution(768, 1024, 480, 640);
		InlogicMidletActivity.addReplacementResolution(768, 1152, 480, 720);
		InlogicMidletActivity.addReplacementResolution(768, 1280, 480, 800);
		InlogicMidletActivity.addReplacementResolution(768, 1366, 480, 854);
		InlogicMidletActivity.addReplacementResolution(800, 1205, 480, 720);
		InlogicMidletActivity.addReplacementResolution(800, 1232, 480, 720);
		InlogicMidletActivity.addReplacementResolution(800, 1280, 480, 768);
		InlogicMidletActivity.addReplacementResolution(864, 1152, 480, 640);
		InlogicMidletActivity.addReplacementResolution(864, 1280, 480, 720);
		InlogicMidletActivity.addReplacementResolution(900, 1440, 480, 768);
		InlogicMidletActivity.addReplacementResolution(900, 1600, 480, 854);
		InlogicMidletActivity.addReplacementResolution(960, 1280, 480, 640);
		InlogicMidletActivity.addReplacementResolution(960, 1440, 480, 720);
		InlogicMidletActivity.addReplacementResolution(1024, 1280, 480, 600);
		InlogicMidletActivity.addReplacementResolution(1050, 1680, 480, 768);
		InlogicMidletActivity.addReplacementResolution(1080, 1776, 480, 800);
		InlogicMidletActivity.addReplacementResolution(1080, 1848, 480, 820);
		InlogicMidletActivity.addReplacementResolution(1080, 1920, 480, 854);
		InlogicMidletActivity.addReplacementResolution(1152, 2048, 480, 854);
		InlogicMidletActivity.addReplacementResolution(1200, 1920, 480, 768);
		InlogicMidletActivity.addReplacementResolution(1280, 1920, 480, 720);
		InlogicMidletActivity.addReplacementResolution(1440, 2560, 480, 854);
		InlogicMidletActivity.addReplacementResolution(1536, 2048, 480, 640);
		InlogicMidletActivity.addReplacementResolution(1600, 2560, 480, 768);



		// These two pairs follow the same ratio rule: 900x1356 (about 0.664) goes with 480x720
		// (0.667), and 1280x1836 (about 0.697) goes with 480x688 (0.698).
		InlogicMidletActivity.addReplacementResolution(900, 1356, 480, 720);
	        InlogicMidletActivity.addReplacementResolution(1280, 1836, 480, 688);
	}

	protected void startApp() throws MIDletStateChangeException {
		// The first start builds the canvas, shows it and starts the game; a later startApp after
		// pauseApp only calls showNotify on the existing canvas, so the game is not rebuilt.
		if (null == mainCanvas) {
			mainCanvas = new MainCanvas();
			Display.getDisplay(this).setCurrent(mainCanvas);
			mainCanvas.startGame();
		} else {
			mainCanvas.showNotify();
		}
	}

	protected void pauseApp() {
		// The null check covers a pause that arrives before the first startApp has built the
		// canvas.
		if (null != mainCanvas) {
			mainCanvas.hideNotify();
		}
	}

	public void destroyApp(boolean unconditional) {
	}
	
	public void requestLink(String link){
		// Sound is stopped before leaving; any exception from platformRequest is ignored, and
		// notifyDestroyed runs whether or not the link request worked.
		MainCanvas.soundManager.Stop();
		singleton.destroyApp(true);
		try {
			platformRequest(link);
		} catch (Exception e) {
		}
		singleton.notifyDestroyed();
	}
	
	public static void quitApp() {
		MainCanvas.soundManager.Stop();
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}
	
	
	
}

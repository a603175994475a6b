/* Stand-in for the MIDP-on-Android layer's Display: the MIDlet's activity shows the current Canvas. */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public class Display {
	private final MIDlet midlet;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	public static Display getDisplay(MIDlet midlet) {
		return new Display(midlet);
	}

	public void setCurrent(Canvas canvas) {
		midlet.getActivity().setCurrent(canvas);
	}
}

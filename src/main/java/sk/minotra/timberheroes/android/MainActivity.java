/*
 * Android activity that hands X to its base class as the MIDlet to run.
 */
package sk.minotra.timberheroes.android;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.midlet.MIDlet;

import sk.minotra.X;

public class MainActivity extends InlogicMidletActivity {
	@Override
	protected MIDlet createMIDlet() {
		return new X();
	}
}

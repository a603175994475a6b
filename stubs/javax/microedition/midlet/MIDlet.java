/*
 * Stand-in for javax.microedition.midlet.MIDlet as the MIDP-on-Android layer serves it: the
 * MIDlet lives in an InlogicMidletActivity, its attributes are the manifest's meta-data.
 */
package javax.microedition.midlet;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import inlogic.android.app.InlogicMidletActivity;

public abstract class MIDlet {
	public static MIDlet DEFAULT_MIDLET = null;
	private final InlogicMidletActivity activity;

	protected MIDlet() {
		activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
		DEFAULT_MIDLET = this;
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	public InlogicMidletActivity getActivity() {
		return activity;
	}

	/** Called by the activity as it resumes. */
	public final void callStartApp() {
		try {
			startApp();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}

	/** Called by the activity as it pauses. */
	public final void callPauseApp() {
		pauseApp();
	}

	/** "locale" is the device's current locale, such as de_DE; others are the app's meta-data. */
	public final String getAppProperty(String key) {
		if ("locale".equals(key)) {
			return activity.getResources().getConfiguration().getLocales().get(0).toString();
		}
		try {
			Bundle metaData = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public final void notifyDestroyed() {
		activity.finish();
	}

	public final boolean platformRequest(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}
}

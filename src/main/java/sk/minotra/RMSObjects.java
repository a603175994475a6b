package sk.minotra;

import sk.minotra.rms.RMSConnect;

/**
 * The record store connections of the game; connection 0 is the profile.
 */
public class RMSObjects {
	public static final int RMS_PROFILE = 0;
	public static RMSConnect[] rmsConnects = new RMSConnect[1];

	public static void createRMSConnect(int i) {
		switch (i) {
		case RMS_PROFILE:
			rmsConnects[i] = new RMSConnect("profile", Profile.pInstance);
			break;
		}
	}

	public static void freeRMSConnect(int i) {
		rmsConnects[i] = null;
	}
}

/*
 * Stores the player's music setting, best score, medal and unlocked hero in static fields and
 * persists them to the profile record through the RMSHandler callbacks. The static load() and
 * save() methods open the profile connection, create the record if it is missing, run the read or
 * write, then free the connection. Each record begins with a version int.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

public class Profile implements RMSHandler {
	
	public static boolean bMusic = true;
	public static int iBestScore = 0;
	public static int iMedal = 0;
	public static int iUnlockedHero = 0;
	static Profile pInstance = new Profile();
		
	@Override
	public void load(DataInputStream dis, String recordName) throws IOException {
		int version = dis.readInt();		
		// Only version 1 is read. Any other version, including the 0 that setDefault writes,
		// resets all four fields to their defaults.
		if (version == 1) {
			bMusic = dis.readBoolean();
			iBestScore = dis.readInt();
			iMedal = dis.readInt();
			iUnlockedHero = dis.readInt();
		}
		else {
			bMusic = true;
			iBestScore = 0;
			iMedal = 0;
			iUnlockedHero = 0;
		}
	}

	@Override
	public void save(DataOutputStream dos, String recordName) throws IOException {
		// Fields must be written in the same order load reads them, since the stream carries no
		// field tags.
		dos.writeInt(1);//версия
		dos.writeBoolean(bMusic);
		dos.writeInt(iBestScore);
		dos.writeInt(iMedal);
		dos.writeInt(iUnlockedHero);
	}
	
	@Override
	public void setDefault(DataOutputStream dos, String recordName) throws IOException {
		dos.writeInt(0);//версия		
	}
		
	public static void load() {
		RMSObjects.createRMSConnect(RMSObjects.RMS_PROFILE);
		// Creating a missing record first means the load that follows always has a record to read.
		if (!RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].isExist()) {
			RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].create();
		}
		RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].load();
		RMSObjects.freeRMSConnect(RMSObjects.RMS_PROFILE);
	}
	
	public static void save() {
		RMSObjects.createRMSConnect(RMSObjects.RMS_PROFILE);
		if (!RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].isExist()) {
			RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].create();
		}
		RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].save();
		RMSObjects.freeRMSConnect(RMSObjects.RMS_PROFILE);
	}

}

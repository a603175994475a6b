/*
 * Keeps one handler's values as the single record of a named MIDP record store. create writes the
 * handler's defaults as a new record, and load and save then read and overwrite record RECORD_ID.
 * A store opened with false must already exist, so create has to run before load or save; isExist
 * tells which case applies. Each call opens and closes the store itself. The bytes pass through
 * in-memory data streams, so the handler only deals with DataInputStream and DataOutputStream.
 */
package sk.minotra.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * One record store holding one record, which its handler reads and writes. Failures are printed
 * and leave the handler's values as they are.
 */
public class RMSConnect {
	/**
	 * The first record added to a new MIDP store gets id 1, which is the id load and save address.
	 */
	private static final int RECORD_ID = 1;
	private String sName;
	private RMSHandler handler;

	public RMSConnect(String sName, RMSHandler handler) {
		this.sName = sName;
		this.handler = handler;
	}

	public boolean isExist() {
		// listRecordStores returns null when the suite owns no stores at all, hence the check.
		String[] asNames = RecordStore.listRecordStores();
		if (asNames != null) {
			for (int i = 0; i < asNames.length; i++) {
				if (asNames[i].equals(sName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The bytes of the handler's record: its defaults, or its values.
	 */
	private byte[] getRecordData(boolean bDefault) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (bDefault) {
			// The handler writes into the buffer, and nothing reaches the store until the caller
			// passes the bytes on.
			handler.setDefault(new DataOutputStream(baos), sName);
		} else {
			handler.save(new DataOutputStream(baos), sName);
		}
		return baos.toByteArray();
	}

	public void create() {
		try {
			byte[] abData = getRecordData(true);
			RecordStore rs = RecordStore.openRecordStore(sName, true);
			rs.addRecord(abData, 0, abData.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void load() {
		try {
			RecordStore rs = RecordStore.openRecordStore(sName, false);
			byte[] abData = rs.getRecord(RECORD_ID);
			rs.closeRecordStore();
			handler.load(new DataInputStream(new ByteArrayInputStream(abData)), sName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void save() {
		try {
			byte[] abData = getRecordData(false);
			RecordStore rs = RecordStore.openRecordStore(sName, false);
			rs.setRecord(RECORD_ID, abData, 0, abData.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

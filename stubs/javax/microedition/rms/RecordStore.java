/*
 * Stand-in for the MIDP-on-Android layer's RecordStore: a store is a file in the app's files dir,
 * so it outlives the activity. Record ids start at 1.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

public class RecordStore {
	private static final String SUFFIX = ".rms";
	private final File file;
	private final ArrayList<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	private static File dir() {
		return MIDlet.DEFAULT_MIDLET.getActivity().getFilesDir();
	}

	/** The names of the stores there are, or null when there is none. */
	public static String[] listRecordStores() {
		ArrayList<String> names = new ArrayList<String>();
		String[] files = dir().list();
		if (files != null) {
			for (String name : files) {
				if (name.endsWith(SUFFIX)) {
					names.add(name.substring(0, name.length() - SUFFIX.length()));
				}
			}
		}
		return names.isEmpty() ? null : names.toArray(new String[names.size()]);
	}

	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException {
		// Each call builds a new object from the file, while MIDP returns the same RecordStore for
		// a store that is already open.
		RecordStore store = new RecordStore(new File(dir(), name + SUFFIX));
		if (store.file.exists()) {
			try {
				DataInputStream in = new DataInputStream(new FileInputStream(store.file));
				try {
					for (int count = in.readInt(); count > 0; count--) {
						byte[] record = new byte[in.readInt()];
						in.readFully(record);
						store.records.add(record);
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new RecordStoreException(e.toString());
			}
		} else if (createIfNecessary) {
			store.write();
		} else {
			throw new RecordStoreException("no record store " + name);
		}
		return store;
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.add(copy(data, offset, numBytes));
		write();
		return records.size();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		byte[] record = record(recordId);
		// A record with no data comes back here as an empty array, while MIDP returns null for it.
		return copy(record, 0, record.length);
	}

	public void setRecord(int recordId, byte[] data, int offset, int numBytes) throws RecordStoreException {
		record(recordId);
		records.set(recordId - 1, copy(data, offset, numBytes));
		write();
	}

	/**
	 * The body is empty here, so the store stays usable after it is closed, while MIDP throws
	 * RecordStoreNotOpenException then.
	 */
	public void closeRecordStore() {
	}

	private byte[] record(int recordId) throws RecordStoreException {
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("no record " + recordId);
		}
		return records.get(recordId - 1);
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] record = new byte[numBytes];
		System.arraycopy(data, offset, record, 0, numBytes);
		return record;
	}

	private void write() throws RecordStoreException {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeInt(records.size());
				for (byte[] record : records) {
					out.writeInt(record.length);
					out.write(record);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}

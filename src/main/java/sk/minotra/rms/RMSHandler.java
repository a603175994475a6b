/*
 * setDefault writes what create stores in a new store, and load must read the fields in the same
 * order that save and setDefault write them.
 */
package sk.minotra.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads and writes the record of one RMSConnect.
 */
public interface RMSHandler {
	public void load(DataInputStream dis, String recordName) throws IOException;

	public void save(DataOutputStream dos, String recordName) throws IOException;

	public void setDefault(DataOutputStream dos, String recordName) throws IOException;
}

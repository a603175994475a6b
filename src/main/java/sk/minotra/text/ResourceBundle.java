/*
 * Loads one text file from the Android assets of the MIDlet's activity into a map from integer id
 * to text, and answers lookups from that map.
 */
package sk.minotra.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Texts of one file of the assets, read once: UTF-8, one "id=text" a line.
 */
public class ResourceBundle {
	private Hashtable<Integer, String> htTexts = new Hashtable<Integer, String>();

	public ResourceBundle(MIDlet midlet, String fileName) {
		// Asset paths carry no leading slash, so "/lang/en/m.csr" becomes "lang/en/m.csr".
		if (fileName.startsWith("/")) {
			fileName = fileName.substring(1);
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(midlet.getActivity().getAssets().open(fileName), "UTF-8"));
			String sLine;
			while ((sLine = reader.readLine()) != null) {
				int iSplit = sLine.indexOf('=');
				// iSplit > 0 skips lines without '=' and lines that start with it; the text keeps
				// everything after the first '=', so "7=A=B" maps 7 to "A=B".
				if (iSplit > 0) {
					htTexts.put(Integer.valueOf(sLine.substring(0, iSplit).trim()), sLine.substring(iSplit + 1));
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getHashedString(int id) {
		// Null for an id the file did not define.
		return htTexts.get(id);
	}
}

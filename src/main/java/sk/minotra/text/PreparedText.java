package sk.minotra.text;

import java.util.Vector;

import sk.minotra.graphics.GFont;

/**
 * A text broken into lines: at each '\n', and at spaces so that a line fits the width.
 */
public class PreparedText {
	private GFont font;
	private Vector<String> vLines = new Vector<String>();

	public PreparedText(GFont font) {
		this.font = font;
	}

	/**
	 * "\n\n" leaves an empty line. A single word wider than iMaxWidth stands alone on its line.
	 */
	public void prepareText(String sText, int iMaxWidth) {
		vLines.removeAllElements();
		String[] asParagraphs = sText.split("\n", -1);
		for (int i = 0; i < asParagraphs.length; i++) {
			String sLine = "";
			String[] asWords = asParagraphs[i].split(" ");
			for (int j = 0; j < asWords.length; j++) {
				if (asWords[j].length() == 0) {
					continue;
				}
				String sLonger = sLine.length() == 0 ? asWords[j] : sLine + " " + asWords[j];
				if (sLine.length() > 0 && font.stringWidth(sLonger.toCharArray()) > iMaxWidth) {
					vLines.addElement(sLine);
					sLine = asWords[j];
				} else {
					sLine = sLonger;
				}
			}
			vLines.addElement(sLine);
		}
	}

	public int getTextHeight() {
		return vLines.size() * font.getHeight();
	}

	public String getText(int i) {
		return vLines.elementAt(i);
	}
}

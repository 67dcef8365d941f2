package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/** Breaks a text into lines no wider than a width, at spaces where it can. */
public final class TextWrapper {
	private TextWrapper() {
	}

	public static String[] wrap(String text, int width, Font font) {
		Vector lines = new Vector();
		int start = 0;
		while (start < text.length()) {
			int end = start;
			int lastSpace = -1;
			while (end < text.length() && font.substringWidth(text, start, end - start + 1) <= width) {
				if (text.charAt(end) == ' ') {
					lastSpace = end;
				}
				end++;
			}
			if (end < text.length() && lastSpace > start) {
				end = lastSpace + 1;
			} else if (end == start) {
				end++; // a character wider than the width stands alone
			}
			lines.addElement(text.substring(start, end));
			start = end;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}

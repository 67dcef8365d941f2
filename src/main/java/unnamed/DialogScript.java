package unnamed;

/**
 * The text of a dialog: '#' starts the next page and '|' ends a line. Each
 * page has the index of its portrait; the page shown is written out letter
 * by letter as the game's time passes. The action says what follows the end.
 */
public final class DialogScript {
	public final int action;
	public final int count;
	/** The pages shown so far: the page shown is position - 1. */
	public int position;
	/** The lines of the page shown, as far as they are written out. */
	public String[] lines;
	private final String[][] pages;
	private final int[] portraits;
	private final Timer letterTimer = new Timer(30);
	private int written;

	public DialogScript(int action, String text, int[] portraits) {
		this.action = action;
		this.portraits = portraits;
		String[] pageTexts = split(text, '#');
		this.count = pageTexts.length;
		this.pages = new String[count][];
		for (int i = 0; i < count; i++) {
			pages[i] = split(pageTexts[i], '|');
		}
		reset();
	}

	/** The parts of the text between the separators; a last empty part is dropped. */
	private static String[] split(String text, char separator) {
		java.util.Vector parts = new java.util.Vector();
		int start = 0;
		for (int end = text.indexOf(separator); end >= 0; end = text.indexOf(separator, start)) {
			parts.addElement(text.substring(start, end));
			start = end + 1;
		}
		if (start < text.length()) {
			parts.addElement(text.substring(start));
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public final void reset() {
		position = 0;
		advance();
	}

	/** Shows the next page. */
	public final void advance() {
		lines = new String[pages[position].length];
		position++;
		written = 0;
		letterTimer.reset();
		write();
	}

	public final void update(long time) {
		if (letterTimer.update(time)) {
			written++;
			write();
		}
	}

	private void write() {
		String[] page = pages[position - 1];
		int left = written;
		for (int i = 0; i < page.length; i++) {
			int n = Math.min(left, page[i].length());
			lines[i] = page[i].substring(0, n);
			left -= n;
		}
	}

	/** The portrait of the page shown. */
	public final int getCurrentIndex() {
		return portraits[position - 1];
	}
}

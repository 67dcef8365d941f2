package unnamed;

import java.util.Hashtable;

/** One entry of a FileTable: its "key:value" attributes. */
public final class FileEntry {
	private final Hashtable attributes = new Hashtable();

	final void addAttribute(String line) {
		int separator = line.indexOf(':');
		attributes.put(line.substring(0, separator), line.substring(separator + 1));
	}

	public final String getAttribute(String key) {
		return (String) attributes.get(key);
	}
}

package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * A pull parser for XML: next() gives the document's events in order, a start
 * tag (64) as a TagDefinition with its attributes, an end tag (16) as an
 * EndTagToken (an empty element gives both), text (128), white space (256)
 * and the end of the document (8). The declaration, comments and the
 * doctype are skipped.
 */
public final class XmlParser {
	private final Reader reader;
	private final char[] buffer;
	private int position;
	private int length;
	private int peeked = -2;
	private final Vector openTags = new Vector();
	private ParseEvent pending;
	/** Where the parser is in its text, for the errors that it reports. */
	int line = 1;
	int column;

	public XmlParser(Reader reader) {
		this(reader, 128);
	}

	public XmlParser(Reader reader, int bufferSize) {
		this.reader = reader;
		this.buffer = new char[bufferSize];
	}

	private int peek() throws IOException {
		if (peeked == -2) {
			if (position == length) {
				length = reader.read(buffer, 0, buffer.length);
				position = 0;
			}
			peeked = length <= 0 ? -1 : buffer[position++];
		}
		return peeked;
	}

	private int read() throws IOException {
		int c = peek();
		peeked = -2;
		if (c == '\n') {
			line++;
			column = 0;
		} else {
			column++;
		}
		return c;
	}

	private void expect(char c) throws IOException {
		if (read() != c) {
			throw new IOException("XML: '" + c + "' expected");
		}
	}

	private void skipSpace() throws IOException {
		while (peek() != -1 && peek() <= ' ') {
			read();
		}
	}

	private String readName() throws IOException {
		StringBuffer name = new StringBuffer();
		int c;
		while ((c = peek()) != -1 && c > ' ' && c != '=' && c != '>' && c != '/' && c != '<') {
			name.append((char) read());
		}
		if (name.length() == 0) {
			throw new IOException("XML: name expected");
		}
		return name.toString();
	}

	/** Reads up to the given end mark and resolves the character references. */
	private String readUntil(char end) throws IOException {
		StringBuffer text = new StringBuffer();
		int c;
		while ((c = peek()) != -1 && c != end) {
			read();
			if (c == '&') {
				StringBuffer ref = new StringBuffer();
				while ((c = read()) != ';') {
					if (c == -1) {
						throw new IOException("XML: unterminated reference");
					}
					ref.append((char) c);
				}
				String name = ref.toString();
				if (name.equals("lt")) {
					c = '<';
				} else if (name.equals("gt")) {
					c = '>';
				} else if (name.equals("amp")) {
					c = '&';
				} else if (name.equals("quot")) {
					c = '"';
				} else if (name.equals("apos")) {
					c = '\'';
				} else if (name.startsWith("#x")) {
					c = Integer.parseInt(name.substring(2), 16);
				} else if (name.startsWith("#")) {
					c = Integer.parseInt(name.substring(1));
				} else {
					throw new IOException("XML: unknown entity &" + name + ";");
				}
			}
			text.append((char) c);
		}
		return text.toString();
	}

	private void skipPast(String end) throws IOException {
		int matched = 0;
		while (matched < end.length()) {
			int c = read();
			if (c == -1) {
				throw new IOException("XML: '" + end + "' expected");
			}
			matched = c == end.charAt(matched) ? matched + 1 : (c == end.charAt(0) ? 1 : 0);
		}
	}

	/** The next event; a read error or malformed XML is a RuntimeException. */
	public final ParseEvent next() {
		try {
			return readEvent();
		} catch (IOException e) {
			throw new RuntimeException(new WrappedException(this, "XML", e).getMessage());
		}
	}

	private ParseEvent readEvent() throws IOException {
		if (pending != null) {
			ParseEvent event = pending;
			pending = null;
			return event;
		}
		int c = peek();
		if (c == -1) {
			return new ParseEvent(8, null);
		}
		if (c != '<') {
			String text = readUntil('<');
			return new ParseEvent(text.trim().length() == 0 ? 256 : 128, text);
		}
		read();
		c = peek();
		if (c == '?') {
			skipPast("?>");
			return readEvent();
		}
		if (c == '!') {
			read();
			skipPast(peek() == '-' ? "-->" : ">");
			return readEvent();
		}
		if (c == '/') {
			read();
			String name = readName();
			skipSpace();
			expect('>');
			return endTag(name);
		}
		String name = readName();
		Vector attributes = new Vector();
		skipSpace();
		while ((c = peek()) != '>' && c != '/') {
			if (c == -1) {
				throw new IOException("XML: unexpected end in <" + name + ">");
			}
			String attribute = readName();
			skipSpace();
			expect('=');
			skipSpace();
			char quote = (char) read();
			if (quote != '"' && quote != '\'') {
				throw new IOException("XML: quote expected for " + attribute);
			}
			attributes.addElement(new XmlAttribute(attribute, "", readUntil(quote)));
			read();
			skipSpace();
		}
		TagDefinition tag = new TagDefinition(name, attributes);
		openTags.addElement(tag);
		if (read() == '/') {
			expect('>');
			pending = endTag(name);
		}
		return tag;
	}

	private EndTagToken endTag(String name) throws IOException {
		int last = openTags.size() - 1;
		if (last < 0 || !((TagDefinition) openTags.elementAt(last)).getName().equals(name)) {
			throw new IOException("XML: unexpected </" + name + ">");
		}
		TagDefinition start = (TagDefinition) openTags.elementAt(last);
		openTags.removeElementAt(last);
		return new EndTagToken(16, start, "", name);
	}
}

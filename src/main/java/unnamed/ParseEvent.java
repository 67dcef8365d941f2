/*
 * Holds a parse event's type code and text, and offers lookups over a Vector of XmlAttribute items
 * that subclasses supply through getItems. The base getItems throws, so getCount, getAttribute and
 * find throw too unless it is overridden.
 */
package unnamed;

import java.util.Vector;

public class ParseEvent {

	private int type;
	private String text;
	int index = -1;
	
	public ParseEvent(int type, String text) {
		this.type = type;
		this.text = text;
	}
	
	public final int getType() {
		return type;
	}
	
	public final XmlAttribute getAttribute(String findName) {
		String category = "";
		String name = findName;
		Vector items = getItems();
		int count = getCount();
		int i = 0;
		for (; i < count; i++) {
			XmlAttribute item = (XmlAttribute) items.elementAt(i);
			if (item.getName().equals(name)) {
				// category is always the empty string here, so only an attribute with an empty
				// namespace matches, the same test find uses; the first match wins.
				if (category == null || category.equals(item.getNamespace())) {
					return item;
				}
			}
		}
		return null;
	}

	public final XmlAttribute find(String key) {
		Vector items = getItems();
		int count = getCount();

		for (int i = 0; i < count; i++) {
			XmlAttribute item = (XmlAttribute) items.elementAt(i);

			if (item.getName().equals(key) && "".equals(item.getNamespace())) {
				return item;
			}
		}

		return null;
	}
	
	public final int getCount() {
		Vector items = getItems();
		if (items == null) {
			return 0;
		}
		return items.size();
	}
	
	public Vector getItems() {
		throw new RuntimeException("Method not supported for the given event type!");
	}
	
	public String getName() {
		return null;
	}

	public String getKey() {
		return null;
	}
	
	public final String getText() {
		return text;
	}
	
	public String toString() {
		return "ParseEvent type=" + type + " text='" + text + "'";
	}

}

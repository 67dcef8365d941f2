package unnamed;

import java.util.Vector;

/** A start tag (event 64): the element's name and its attributes. */
public final class TagDefinition extends ParseEvent {
	private final String name;
	private final Vector attributes;

	public TagDefinition(String name, Vector attributes) {
		super(64, null);
		this.name = name;
		this.attributes = attributes;
	}

	public final Vector getItems() {
		return attributes;
	}

	public final String getName() {
		return name;
	}

	public String toString() {
		return "StartTag <" + name + ">";
	}
}

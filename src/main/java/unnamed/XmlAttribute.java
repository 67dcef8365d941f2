package unnamed;

/** An attribute of a start tag. */
public final class XmlAttribute {
	private final String name;
	private final String namespace;
	private final String value;

	public XmlAttribute(String name, String namespace, String value) {
		this.name = name;
		this.namespace = namespace;
		this.value = value;
	}

	public final String getName() {
		return name;
	}

	public final String getNamespace() {
		return namespace;
	}

	public final String getValue() {
		return value;
	}
}

/*
 * Chained key and value lookup: get checks this node and then each parent, returning the nearest
 * match or null, so inner keys shadow outer ones.
 */
package unnamed;

public final class StringScope {

	public static final StringScope EMPTY = new StringScope(null, "", "");
	
	private StringScope parent;
	private String key, value;

	public StringScope(StringScope parent, String key, String value) {
		this.parent = parent;
		this.key = key;
		this.value = value;
	}

	public final String get(String key) {
		StringScope node = this;
		do {
			if (key.equals(node.key)) {
				return node.value;
			}
		} while ((node = node.parent) != null);
		return null;
	}
}

/*
 * Forms a chain of key/value bindings. `lookup` walks from this node through its parents, so the
 * nearest binding of a key hides outer ones, and returns null when no node matches; `EMPTY` is a
 * shared root.
 */
package unnamed;

public final class PropertyScope {

    public static final PropertyScope EMPTY;


    private String key;
    private String value;

    private PropertyScope parent;

    public PropertyScope(PropertyScope prnt, String k, String v) {
        parent = prnt;
        key = k;
        value = v;

    }

    /**
     * `s` must not be null, because `s.equals` is called on it at every node.
     */
    public final String lookup(String s) {
        PropertyScope ps = this;

        do {
            if (s.equals(ps.key)) {
                return ps.value;
            }

            ps = ps.parent;
        } while (ps != null);

        return null;
    }
    
    static {
        EMPTY = new PropertyScope((PropertyScope) null, "", "");
    }
}

package unnamed;

/** Orders the longer string first, so that the longest prefix is tried first; equal lengths by their characters. */
public final class StringComparator {
    public final int compare(String a, String b) {
        if (a.length() != b.length()) {
            return b.length() - a.length();
        }
        return a.compareTo(b);
    }
}

/*
 * Checked exception for badly formatted data, with an optional message.
 */
package unnamed;

public final class DataFormatException extends Exception {
    public DataFormatException() {
        super();
    }

    public DataFormatException(String message) {
        super(message);
    }
}

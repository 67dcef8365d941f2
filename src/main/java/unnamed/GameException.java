package unnamed;

public class GameException extends Exception {
	public int line = -1;
	public int column = -1;

	public GameException() {
		super();
	}

	public GameException(String message) {
		super(message);
	}

	/** An error at a line and column of a source, with the exception that caused it. */
	public GameException(String message, Exception cause, int line, int column) {
		super(message + " (line " + line + ", column " + column + ")" + (cause == null ? "" : ": " + cause));
		this.line = line;
		this.column = column;
	}
}

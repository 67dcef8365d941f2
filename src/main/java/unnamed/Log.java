package unnamed;

/** The game's log, written to the standard output. */
public final class Log {
	private Log() {
	}

	public static void log(String message) {
		System.out.println(message);
	}

	public static void write(String message) {
		System.out.println(message);
	}

	public static void debug(String message) {
		System.out.println("[debug] " + message);
	}

	public static void error(String message) {
		System.out.println("[error] " + message);
	}

	public static void mark(String mark) {
		System.out.println("[mark] " + mark);
	}
}

package unnamed;

/** The size of the game's screen. */
public final class ScreenSize {
	public static int width = 400;
	public static int height = 240;

	private ScreenSize() {
	}
}

package unnamed;

/** A screen that the game pauses when the phone takes the display away, and resumes after. */
public interface PausableScreen {
	void resume();
}

package unnamed;

/**
 * The light of the mana skill: while it is active the screen fades to white,
 * and when the fade is complete (phase 254) the sword strikes; target fades
 * the light out again.
 */
public final class Gate {
	public boolean active;
	public int phase;
	public final ScreenFade target;

	public Gate(GameContext game) {
		target = new ScreenFade(game);
		target.reset();
	}
}

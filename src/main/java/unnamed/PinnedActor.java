package unnamed;

/** A map object that stands still on the ground instead of bobbing. */
public abstract class PinnedActor extends SpriteObject {
	public PinnedActor(int type, AnimatedSprite sprite, int x, int y) {
		super(type, sprite, x, y);
	}

	public void onStep() {
	}
}

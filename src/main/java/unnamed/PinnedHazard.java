package unnamed;

/** A map object standing on the ground that hurts the hero who touches it. */
public abstract class PinnedHazard extends SpriteObject {
	public PinnedHazard(int type, AnimatedSprite sprite, int x, int y) {
		super(type, sprite, x, y);
	}

	public void onStep() {
	}

	public void onHit() {
		game.player.takeDamage(1, game.player.group.offsetX > posX);
	}
}

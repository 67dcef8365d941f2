package unnamed;

import javax.microedition.lcdui.Image;

/** A sling on the ground (map item 10): touching it hurts the hero twice as much as spikes. */
public final class Shooter extends PinnedHazard {
	public Shooter(int x, int y) {
		super(10, new AnimatedSprite(Image.createImage(11, 11), 11, 11, 100L), x, y);
	}

	public void onHit() {
		game.player.takeDamage(2, game.player.group.offsetX > posX);
	}
}

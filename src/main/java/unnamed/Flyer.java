package unnamed;

import javax.microedition.lcdui.Image;

/** A bat (map item 05) hovering on its spot: it bites the hero who touches it. */
public final class Flyer extends SpriteObject {
	public Flyer(int x, int y) {
		super(5, new AnimatedSprite(Image.createImage(11, 8), 11, 8, 100L), x, y);
	}

	public void onStep() {
	}

	public void onHit() {
		game.player.takeDamage(1, game.player.group.offsetX > posX);
	}
}

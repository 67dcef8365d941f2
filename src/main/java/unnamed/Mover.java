package unnamed;

import javax.microedition.lcdui.Image;

/** A floating stone (map item 01) that bobs on its spot: touching it pushes the hero back. */
public final class Mover extends SpriteObject {
	public Mover(int x, int y) {
		super(1, new AnimatedSprite(Image.createImage(11, 11), 11, 11, 100L), x, y);
	}

	public void onStep() {
	}

	public void onHit() {
		game.player.knockBack(1);
	}
}

package unnamed;

import javax.microedition.lcdui.Image;

/** A ledge (map item 00) standing on the map: the hero passes it by. */
public final class Platform extends PinnedActor {
	public Platform(int x, int y) {
		super(0, new AnimatedSprite(Image.createImage(33, 6), 33, 6, 100L), x, y);
	}

	public void onHit() {
	}
}

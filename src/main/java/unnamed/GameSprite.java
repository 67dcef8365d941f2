package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** A sprite cut into frames of one size. */
public class GameSprite extends Sprite {
	public GameSprite(Image image, int frameWidth, int frameHeight) {
		super(image, frameWidth, frameHeight);
	}

	/** Where the sprite is drawn and its frame's size. */
	public final Rect getBounds() {
		return new Rect(getX(), getY(), getWidth(), getHeight());
	}
}

package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** A sprite cut into frames of one size. */
public class GameSprite extends Sprite {
	public GameSprite(Image image, int frameWidth, int frameHeight) {
		super(image, frameWidth, frameHeight);
	}

	/** A negative index (a state with no first frame of its own) keeps the sequence's first frame. */
	public void setFrame(int sequenceIndex) {
		if (sequenceIndex >= 0) {
			super.setFrame(sequenceIndex);
		}
	}

	/** Where the sprite is drawn and its frame's size. */
	public final Rect getBounds() {
		return new Rect(getX(), getY(), getWidth(), getHeight());
	}
}

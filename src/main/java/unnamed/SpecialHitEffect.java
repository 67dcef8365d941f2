/*
 * Holds a stopped 26 by 26 hit animation that spawn centres on a point and starts. If the image
 * fails to load, the sprite stays null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class SpecialHitEffect implements Drawable {
	AnimatedSprite sprite;
	int x, y;


	public SpecialHitEffect() {
		try {
			this.sprite = new AnimatedSprite(
				Image.createImage("/battle/effect-hit-special.png"), 26, 26, 100L, 1);
			this.sprite.stop();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	public final int getX() {
		return this.x;
	}
	

	public final int getY() {
		return this.y;
	}


	/**
	 * Moves only the sprite; the x and y returned by getX and getY are left unchanged.
	 */
	public final void setPosition(int px, int py) {
		this.sprite.setPosition(px, py);
	}

	/** Shows the hit at the map point. */
	public final void spawn(int px, int py) {
		// Subtracting 13, half the 26-pixel frame, centres the frame, so point 100,50 gives corner
		// 87,37.
		x = px - 13;
		y = py - 13;
		sprite.start();
	}
}

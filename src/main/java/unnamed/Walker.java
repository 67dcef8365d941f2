/*
 * A ground-nail hazard that switches between two frame sequences each time its timer fires, with
 * ready telling which phase is showing. update must run every frame to drive the timer and the
 * animation. isNotableEvent tests the hero's current frame from the player's sprite group against
 * the nail while it is ready.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Walker implements Drawable {
	final int[] frameOrderA = new int[] { 0, 2, 3 };
	final int[] frameOrderB = new int[] { 3, 2, 1, 0 };
	boolean ready;
	Timer timer;
	public AnimatedSprite sprite;
	SpriteGroup world;
	private TileMap stage;
	int x;
	private int y;

	
	public Walker(int sx, int sy, GameContext s) throws IOException {
		this.timer = new Timer(2000L);
		this.stage = s.tileMap;
		this.world = s.player.group;
		this.x = sx;
		this.y = sy;
		this.sprite = new AnimatedSprite(
			Image.createImage("/battle/ground-nail.png"), 33, 11, 100L, 1);
		this.sprite.setFrameDuration(30);
		// The timer starts stopped, so the first update only starts it and the first switch comes
		// a full period later.
		this.timer.stop();
		this.ready = true;
	}


	public final int getX() {
		return this.x;
	}
	

	public final int getY() {
		return this.y;
	}


	public final void setPosition(int px, int py) {
		this.sprite.setPosition(px, py);
	}

	/** The nail comes out of the ground, stays a moment and goes back in, again and again. */
	public final void update(long time) {
		if (timer.update(time)) {
			// Each firing flips ready: when true, frameOrderA plays; when false, frameOrderB
			// plays.
			ready = !ready;
			sprite.setFrameSequence(ready ? frameOrderA : frameOrderB);
			sprite.start();
		} else if (!timer.isRunning()) {
			timer.start();
		}
		sprite.update(time);
	}

	/** The nail is out and touches the hero. */
	public final boolean isNotableEvent() {
		// Collision counts only while ready, so the hero passes safely during the other phase.
		return ready && world.getCurrentFrame().collidesWith(sprite, true);
	}

	/**
	 * Compares only the stored x with the group's offsetX; y plays no part.
	 */
	public final boolean atLeftOf(SpriteGroup group) {
		return x < group.offsetX;
	}
}

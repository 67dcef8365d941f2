/*
 * Base for level items placed at a column that bob up and down six pixels, one pixel each time a
 * 100L timer fires, unless they are pinned actors or hazards, which stay put. Subclasses supply
 * onStep and onHit. attach must run before checkCollision, since it supplies the player's group
 * used for the pixel test.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class SpriteObject implements Drawable {
	public int posX;
	public int posY;
	public boolean canCollide;
	public AnimatedSprite sprite;
	protected GameContext game;
	private SpriteGroup levelLayer;
	private Rect hitbox;
	private Timer bobTimer = new Timer(100L);
	private boolean movingUp;
	private int topY;
	private int column;
	private int baseY;
	private int phase;

	public SpriteObject(int v, AnimatedSprite sprite, int column, int baseY) {
		this.sprite = sprite;
		this.column = column;
		this.baseY = baseY;
		// Centres the sprite on the column, shifted 6 right; column 60 and width 20 give posX 56.
		posX = column - sprite.getWidth() / 2 + 6;
		posY = baseY - sprite.getHeight();
		// topY is the highest point of the bob, six pixels above the resting top.
		topY = posY - 6;
		hitbox = new Rect(0, 0, sprite.getWidth(), sprite.getHeight());
		layout();
		canCollide = true;
	}

	public final void attach(GameContext game) {
		this.game = game;
		this.levelLayer = game.player.group;
	}

	public final int getX() {
		return posX;
	}

	public final int getY() {
		return posY;
	}

	public void setPosition(int x, int y) {
		sprite.setPosition(x, y);
	}

	void update(long l) {
		// Reverses direction on reaching topY or topY+6, so posY stays in that range.
		if (bobTimer.update(l)) {
			if (movingUp) {
				posY--;
				if (posY == topY) movingUp = false;
			} else {
				posY++;
				if (posY == topY + 6) movingUp = true;
			}
		}
		sprite.update(l);
	}

	public final void deactivate() {
		sprite.pauseTimer();
		bobTimer.clearLastTime();
	}
	
	void paint(Graphics g) {
		sprite.paint(g);
	}

	public void paintOverlay(Graphics g) {}

	final boolean checkCollision(Rect collider) {
		hitbox.x = posX;
		hitbox.y = posY;
		if (canCollide) {
			if (collider.intersects(hitbox)) {
				// A cheap rectangle test comes first, and only then the pixel check against the
				// player's current frame.
				if (levelLayer.getCurrentFrame().collidesWith(sprite, true)) {
					onHit();
					// Pinned items keep colliding after a hit; all others take one hit.
					if (!(this instanceof PinnedActor || this instanceof PinnedHazard))
						canCollide = false;
					return true;
				}
			}
		}
		return false;
	}

	public abstract void onStep();

	public abstract void onHit();

	public void activate() {
		layout();
		canCollide = true;
		sprite.setVisible(true);
		sprite.rewind();
		bobTimer.reset();
	}
	
	private void layout() {
		if (this instanceof PinnedActor || this instanceof PinnedHazard) {
			posX = column;
			posY = baseY - sprite.getHeight();
		} else {
			posY = topY + 6;
			// Phase comes from the column, so neighbours bob out of step: column 88 gives 8, so
			// posY is topY+2 and the item moves down.
			phase = column / 11 % 12;
			if (phase < 6) {
				posY -= phase;
				movingUp = true;
			} else {
				posY -= 12 - phase;
				movingUp = false;
			}
			// Moves the sprite far offscreen.
			sprite.setPosition(-5000, -5000);
		}
	}
	
	public void reset() {
		activate();
	}

	/** Broken by a strike: it is gone until the act starts again. */
	public void shatter() {
		canCollide = false;
		sprite.setVisible(false);
	}
}

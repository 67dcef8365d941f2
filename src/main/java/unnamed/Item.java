package unnamed;

import javax.microedition.lcdui.Graphics;

/** A grinder of the map: a saw blade that spins on its spot and hurts the hero who touches it. */
public final class Item implements Drawable {
	private final int x;
	private final int y;
	private int screenX;
	private int screenY;
	private int angle;
	private final GameContext game;

	public Item(int x, int y, GameContext game) {
		this.x = x;
		this.y = y;
		this.game = game;
	}

	public final void update(long time) {
		angle = (angle + 30) % 360;
	}

	/** True while the hero touches the blade. */
	public final boolean isPickable() {
		return game.player.group.getHitbox().intersects(new Rect(x, y, 11, 11));
	}

	public final boolean atLeftOf(SpriteGroup group) {
		return x < group.offsetX;
	}

	public final void paint(Graphics g) {
		g.setColor(0xa0a0a0);
		g.fillArc(screenX, screenY, 11, 11, angle, 300);
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void setPosition(int px, int py) {
		screenX = px;
		screenY = py;
	}
}

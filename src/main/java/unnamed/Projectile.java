package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/** The spark that flies up from a picked up coin for a moment. */
public final class Projectile implements Drawable {
	public final Timer lifeSpan = new Timer(640);
	private AnimatedSprite sprite;
	private int x;
	private int y;

	Projectile() {
		lifeSpan.stop();
		try {
			sprite = new AnimatedSprite("/battle/coin-get-animated.png", 26, 30, 80);
			sprite.setVisible(false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void launch(int x, int y) {
		this.x = x - 7;
		this.y = y - 14;
		sprite.setVisible(true);
		sprite.start();
		lifeSpan.start();
	}

	public final void update(long time) {
		y -= 2;
		sprite.update(time);
		if (lifeSpan.update(time)) {
			lifeSpan.stop();
			sprite.setVisible(false);
		}
	}

	public final void paint(Graphics g) {
		sprite.paint(g);
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void setPosition(int screenX, int screenY) {
		sprite.setPosition(screenX, screenY);
	}
}

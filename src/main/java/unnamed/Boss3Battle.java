package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Dracula, the boss of act 8. Once his timers start he teleports beside the
 * hero, on the hero's ground, every few seconds and strikes with one of his three attacks; the
 * hero's hits hurt him, and with no health left he stands beaten.
 * States: 0 stand by, 1 to 3 attacks, 4 teleport, 5 hurt, 6 beaten.
 */
public final class Boss3Battle extends BattleScene {
	private final GameContext game;
	private final Timer attackTimer = new Timer(2500);
	private final Timer hurtTimer = new Timer(400);
	private boolean attackLanded;

	public Boss3Battle(SpriteGroup body, TileMap map, int[][] wallsA, int[][] wallsB, GameContext game) {
		super(body, map, wallsA, wallsB);
		this.game = game;
		reset();
	}

	public final void reset() {
		health = 30;
		paused = false;
		attackTimer.stop();
		hurtTimer.stop();
		body.setState(0);
		body.setFacing(0);
		body.setOffset(4224, 82);
	}

	public final void startTimers() {
		attackTimer.start();
	}

	public final void update(long time) {
		super.update(time);
		if (paused) {
			return;
		}
		BattleHero hero = game.player;
		int state = body.currentState;
		if (state == 6) {
			body.update(time);
			return;
		}
		if (hurtTimer.update(time)) {
			hurtTimer.stop();
			body.setState(0);
		}
		if (attackTimer.update(time) && (state == 0 || state == 5)) {
			body.setState(4);
			body.getCurrentFrame().setLoopCount(1);
		} else if (state == 4 && !body.getCurrentFrame().isPlaying()) {
			boolean left = hero.group.offsetX < body.offsetX;
			body.setFacing(left ? 0 : 1);
			body.setState(1 + GameContext.random.nextInt(3));
			body.getCurrentFrame().setLoopCount(1);
			// he appears touching the hero, on the hero's ground
			Rect hit = hero.group.getHitbox();
			body.offsetX = left ? hit.x + hit.width - body.getHitOffsetX() - 4 : hit.x - body.getHitOffsetX() - body.getBoxWidth() + 4;
			body.offsetY = hit.y + hit.height - body.getCurrentFrame().getHeight();
			attackLanded = false;
		} else if (state >= 1 && state <= 3) {
			if (!attackLanded && hero.blinkTimer <= 0 && body.getCurrentFrame().collidesWith(hero.group.getCurrentFrame(), true)) {
				hero.takeDamage(state == 3 ? 2 : 1, body.offsetX > hero.group.offsetX);
				attackLanded = true;
			}
			if (!body.getCurrentFrame().isPlaying()) {
				body.setState(0);
			}
		}
		game.camera.track(body);
		body.update(time);
	}

	public final void paint(Graphics g) {
		game.camera.track(body);
		if (!visible || GameContext.random.nextInt(2) == 0) {
			body.paint(g);
		}
	}

	/** A hit of the hero: it hurts him while their frames touch, or always with the mana skill. */
	boolean applyDamage(int damage) {
		if (health <= 0 || body.currentState == 4) {
			return false;
		}
		BattleHero hero = game.player;
		boolean skill = hero.group.currentState == 8 && (hero.swordHitbox.intersects(body.getCurrentFrame().getBounds())
				|| hero.boomHitbox.intersects(body.getCurrentFrame().getBounds()));
		if (!skill && !body.getCurrentFrame().collidesWith(hero.group.getCurrentFrame(), true)) {
			return false;
		}
		super.applyDamage(damage);
		game.effects.flash();
		hurt(damage);
		return true;
	}

	/** A bomb: it hurts him while he is on the screen. */
	public final boolean canBeHit(int damage) {
		if (health <= 0 || !game.camera.isVisible(body.offsetX, body.offsetY)) {
			return false;
		}
		hurt(damage);
		return true;
	}

	/** With no health left he stands beaten. */
	private void hurt(int damage) {
		health -= damage;
		if (health <= 0) {
			body.setState(6);
			attackTimer.stop();
			game.killCount++;
			game.bossDefeated = true;
		} else {
			body.setState(5);
			hurtTimer.start();
		}
	}

	public final int getX() {
		return body.getX();
	}

	public final int getY() {
		return body.getY();
	}

	/** Dracula is beaten: the door of the act opens. */
	public final void openGate() {
		game.door.open();
	}
}

package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A goblin of the act: it walks its ledge and turns at its ends, attacks the
 * hero within reach, is hurt and knocked back by hits, dies and drops a coin.
 * Its kind gives updateAi (what to do) and updateState (its animation states).
 */
public abstract class Enemy extends Actor implements Drawable {
	protected final GameContext game;
	public final int index;
	public final int type;
	protected final int maxHealth;
	public int health;
	public int spawnX;
	public int spawnY;
	/** 0 facing left, 1 facing right. */
	public int direction = 1;
	public boolean dead;
	public boolean hurt;
	public boolean knockedBack;
	public boolean falling;
	public boolean stepped;
	/** An attack has reached the hero: the one who owns the enemy deals the damage. */
	public boolean hitPending;
	/** Killed, and its coin not given yet. */
	public boolean dropPending;
	public boolean pushed;
	private boolean active = true;
	/** The hero's sprite group that it attacks. */
	public SpriteGroup target;
	protected AnimatedSprite hitSprite;
	protected AnimatedSprite deathAnimation;
	public final Timer hurtTimer = new Timer(300);
	/** Started when it dies and stopped by the landslide (Minion, GoblinArcher, Landslide); nothing waits on it. */
	public final Timer respawnTimer = new Timer(600);
	public final Timer turnTimer = new Timer(100);
	public final Timer attackTimer = new Timer(800);
	private int pushSpeed;

	public Enemy(GameContext game, SpriteGroup group, int index, int type, int health) {
		super(group, game.tileMap, game.tileMap.width * game.tileMap.tileWidth, game.tileMap.height * game.tileMap.tileHeight);
		this.game = game;
		this.index = index;
		this.type = type;
		this.maxHealth = health;
		this.target = game.player != null ? game.player.group : null;
		try {
			deathAnimation = new AnimatedSprite(Image.createImage("/battle/enemies-out.png"), 64, 41, 120L, 1);
			deathAnimation.stop();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Decides what to do next. */
	public abstract void updateAi();

	/** Runs the animation states. */
	public abstract void updateState(long time);

	public void update(long time) {
		if (!active) {
			return;
		}
		if (target == null) {
			target = game.player.group;
		}
		if (dead) {
			deathAnimation.update(time);
			return;
		}
		if (!hurt) {
			updateAi();
		}
		updateState(time);
		if (pushSpeed != 0) {
			moveHorizontal(pushSpeed);
			pushSpeed -= pushSpeed > 0 ? 1 : -1;
		} else if (knockedBack) {
			moveHorizontal(direction == 1 ? -3 : 3);
		} else if (group.currentState == 0 && !hurt && !stepped) {
			moveHorizontal(direction == 1 ? 1 : -1);
			stepped = true;
		}
		if (groundDistance(8) > 0) {
			falling = true;
			moveVertical(8);
		}
	}

	public void paint(Graphics g) {
		if (dead) {
			if (deathAnimation.isPlaying()) {
				deathAnimation.setPosition(group.offsetX - game.camera.getX() - 20, group.offsetY - game.camera.getY());
				deathAnimation.paint(g);
			}
			return;
		}
		if (hurt && hitSprite != null) {
			hitSprite.setTransform(group.facing == 0 ? 2 : 0);
			hitSprite.setPosition(group.getCurrentFrame().getX(), group.getCurrentFrame().getY());
			hitSprite.paint(g);
		} else {
			group.paint(g);
		}
	}

	public void reset() {
		dead = false;
		hurt = false;
		knockedBack = false;
		falling = false;
		hitPending = false;
		dropPending = false;
		pushSpeed = 0;
		health = maxHealth;
		hurtTimer.stop();
		respawnTimer.stop();
		deathAnimation.stop();
	}

	/** Takes the damage of a hit: hurt and knocked back, dead when no health is left. */
	public void takeDamage(int damage) {
		if (dead) {
			return;
		}
		health -= damage;
		hurt = true;
		knockedBack = true;
		hurtTimer.start();
		if (health <= 0) {
			dropPending = true;
		}
	}

	/** Back to life where it was first placed, for the bosses that call their goblins again. */
	public void revive() {
		reset();
		group.setState(0);
		group.offsetX = spawnX;
		group.offsetY = spawnY - group.getCurrentFrame().getHeight();
	}

	public final void setDirection(int direction) {
		this.direction = direction;
		group.setFacing(direction);
	}

	public final void turnAround() {
		setDirection(1 - direction);
	}

	/** Drops straight down onto the ground below. */
	public final void land() {
		moveVertical(fallDistance(500));
	}

	public final void stopMoving() {
		group.setState(0);
		knockedBack = false;
		pushSpeed = 0;
	}

	public final void retreat() {
		turnAround();
	}

	/** Vanishes at once, without its death animation. */
	public final void vanish() {
		dead = true;
		deathAnimation.stop();
	}

	/** Pushed sideways by the given speed, slowing down. */
	public final void push(int speed) {
		pushSpeed = speed;
	}

	public final void activate() {
		active = true;
		group.getCurrentFrame().pauseTimer();
	}

	public final void deactivate() {
		active = false;
	}

	public final void dispose() {
		hurtTimer.stop();
		respawnTimer.stop();
		attackTimer.stop();
	}

	/** On the screen and alive. */
	public final boolean isActive() {
		return !dead && game.camera.isVisible(group.offsetX, group.offsetY);
	}

	/** The hero stands on this enemy's level, alive. */
	public final boolean canReachPlayer() {
		return target != null && target.currentState != 11 && Math.abs(target.offsetY + target.getHitOffsetY() - group.offsetY - group.getHitOffsetY()) < 24;
	}

	/** The tile under the edge of the hitbox on the given side, 0 where the ground ends. */
	public final int tileAhead(int side) {
		Rect box = group.getHitbox();
		int x = side == 1 ? box.x + box.width : box.x - 1;
		int row = (box.y + box.height) / map.tileHeight;
		int column = x / map.tileWidth;
		if (column < 0 || column >= map.width || row >= map.height) {
			return 0;
		}
		return tileKind(column, row) != 0 ? map.gids[row][column] : 0;
	}

	/** No wall within the distance on the given side. */
	public final boolean isWalkable(int distance, int side) {
		Rect box = group.getHitbox();
		int x = side == 1 ? box.x + box.width + distance : box.x - distance;
		int column = x / map.tileWidth;
		for (int row = box.y / map.tileHeight; row <= (box.y + box.height - 1) / map.tileHeight; row++) {
			if (tileKind(column, row) == 1) {
				return false;
			}
		}
		return true;
	}

	public final int groundDistance(int max) {
		return fallDistance(max);
	}

	/** In the attack state: the attack reaches the hero when the frames touch. */
	protected final void attack() {
		if (target != null && !hitPending && group.getCurrentFrame().getFrame() == group.getCurrentFrame().getFrameSequenceLength() - 1
				&& group.getCurrentFrame().collidesWith(target.getCurrentFrame(), true)) {
			hitPending = true;
		}
	}

	public final int getX() {
		return group.offsetX;
	}

	public final int getY() {
		return group.offsetY;
	}

	public final void setPosition(int x, int y) {
		group.setPosition(x, y);
	}
}

/*
 * Keeps a viewport position in map pixels, clamped between minX and maxX and between minY and
 * maxY, and turns map coordinates into screen coordinates for sprites. updateTarget jumps to frame
 * the target's hit point, moveToward eases one pixel per axis per call, and a timed shake jitters
 * the reported position while camX and camY stay put. getX and getY return the shaken position
 * during a shake, so track and isVisible follow the jitter.
 */
package unnamed;

import java.util.Random;

public final class Camera {

	public static int SPEED_SLOW = 3;
	public static int SPEED_NORMAL = 5;
	public static int SPEED_FAST = 7;
	
	
	private SpriteGroup targetSprite;
	private GameContext game;

	
	private TileMap map;
	private Random random;
	private Timer shakeTimer;

	private boolean shaking;

	public int camX;
	public int camY;
	
	private int shakeX, shakeY;
	
	public int minY = 0;
	public int maxY;
	public int minX = 0;
	public int maxX;

	public int shakeRange;
	
	private int targetY, targetX;

	/**
	 * Leaves game and map unset and maxX and maxY at zero, so moveToward clamps every position to
	 * 0, 0 and the target methods need the other constructor.
	 */
	public Camera() {
		random = new Random(System.currentTimeMillis());
		shakeTimer = new Timer(3000);
		
		shakeRange = SPEED_NORMAL;
	}

	public Camera(GameContext game) {
		this.game = game;
				
		random = new Random(System.currentTimeMillis());
		shakeTimer = new Timer(3000);
		
		shakeRange = SPEED_NORMAL;

		map = game.tileMap;
		// The lowest top edge that keeps a 240 pixel tall view inside the map; a map shorter than
		// that gives a negative bound.
		maxY = map.height * map.tileHeight - 240;
		maxX = map.width * map.tileWidth - ScreenSize.width;
	}

	public final void setTarget(BattleHero hero) {
		targetSprite = hero.group;
	}

	public final int getTargetX() {
		if (game.midlet.narrowScreen){
			return targetSprite.offsetX + targetSprite.getHitOffsetX() - 115;
		} else {
			return targetSprite.offsetX + targetSprite.getHitOffsetX() - 156;
		}
	}
	
	public final int getTargetY() {
		return targetSprite.offsetY + targetSprite.getHitOffsetY() - 109;
	}
	
	public final void updateTarget() {
		
		targetY = targetSprite.offsetY + targetSprite.getHitOffsetY() - 109;
		// The offsets put the hit point 115 or 156 pixels from the left, depending on the narrow
		// screen flag, and 109 from the top.
		if (game.midlet.narrowScreen){
			targetX = targetSprite.offsetX + targetSprite.getHitOffsetX() - 115;
		} else {
			targetX = targetSprite.offsetX + targetSprite.getHitOffsetX() - 156;
		}
		
		int newX = targetX;
		int newY = targetY;
		
		if (newY > maxY) {
			camY = maxY;
		} else if (newY < minY) {
			camY = minY;
		} else {
			camY = newY;
		}
		
		if (newX > maxX) {
			camX = maxX;
		} else if (newX < minX) {
			camX = minX;
		} else {
			camX = newX;
		}
		
	}
	
	private boolean moved;
	
	public final boolean moveToward(int x, int y) {
		// Y bounds checking
		if (y > maxY) {
			y = maxY;
		} else if (y < minY) {
			y = minY;
		}

		// X bounds checking
		if (x > maxX) {
			x = maxX;
		} else if (x < minX) {
			x = minX;
		}
		
		moved = false;
		
		// From camera 10, 10 toward 12, 8, one call gives 11, 9 and returns true.
		if (x > camX) {
			camX += 1;
			moved = true;
		} else if (x < camX) {
			camX -= 1;
			moved = true;
		}

		if (y > camY) {
			camY += 1;
			moved = true;
		} else if (y < camY) {
			camY -= 1;
			moved = true;
		}
		
		return moved;
	}

	public final int getX() {
		if (shaking) {
			return shakeX;
		} else {
			return camX;
		}
	}

	public final int getY() {
		if (shaking) {
			return shakeY;
		} else {
			return camY;
		}
	}

	public final void track(Drawable target) {
		if (shaking) {
			// Subtracts from the drawable's current position, so that position must hold map
			// coordinates; calling twice shifts it twice.
			target.setPosition(target.getX() - shakeX, target.getY() - shakeY);
		} else {
			target.setPosition(target.getX() - camX, target.getY() - camY);
		}
	}

	/** Places the group's sprite on the screen where its offset stands in the map. */
	public final void track(SpriteGroup group) {
		group.setPosition(group.offsetX - getX(), group.offsetY - getY());
	}

	/** True when the map point is inside the screen, off its edges. */
	public final boolean isVisible(int x, int y) {
		return x > getX() && x < getX() + ScreenSize.width && y > getY() && y < getY() + ScreenSize.height;
	}

	public final void updateShake(long elapsed) {
		if (shaking) {
			// nextInt(shakeRange) minus 2 gives -2 to 2 for range 5, but -2 to 0 for 3 and -2 to 4
			// for 7; the range must be positive or nextInt throws.
			shakeX = camX + random.nextInt(shakeRange) - 2;
			shakeY = camY + random.nextInt(shakeRange) - 2;
			if (shakeTimer.update(elapsed)) {
				shakeTimer.stop();
				shaking = false;
			}
		}
	}
	
	public final void enableShake() {
		shakeRange = SPEED_NORMAL;
		startShake(3000);
	}

	public final void startShake(long msDuration) {
		startShakeWithRange(msDuration, SPEED_NORMAL);
	}

	public final void startShakeWithRange(long msDuration, int shakeRange) {
		this.shakeRange = shakeRange;
		shakeTimer.resetWithLongPeriod(msDuration);
		shakeTimer.start();
		shakeX = camX;
		shakeY = camY;
		shaking = true;
	}

	public final void stopShake() {
		shakeTimer.stop();
		shaking = false;
	}

	public final void cancelShake() {
		stopShake();
	}

	public final void resetTimer() {
		shakeTimer.clearLastTime();
	}


}

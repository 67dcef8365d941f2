/*
 * Runs the rolling landslide hazard of stage 7. The constructor loads its sprites and starts a
 * camera shake only on that stage; on any other stage update, paint and reset return at once.
 * update moves the slide right, sets the shake strength from its distance to the player, keeps the
 * tail and bottom in step with the body frame, and damages the player and enemies it touches.
 * paint then draws the body, the repeating tail, the bottom strip and the stage background, using
 * the positions update set.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Landslide {

	/**
	 * World x of the slide's left edge; it starts at -500 and only grows while active.
	 */
	int x;
	private int y;

	private AnimatedSprite bodySprite; // 160x126
	private AnimatedSprite tailSprite; // 120x126
	private AnimatedSprite bottomSprite; // 12x77
	
	
	/**
	 * World position of the stage background image, which paint draws last.
	 */
	private int backgroundX = 4334;
	private int backgroundY = 88;
	
	private Image backgroundImage;
	
	private GameContext game;
	private Camera camera;
	
	private boolean active;
	
	public Landslide(GameContext game) {
		this.game = game;
		camera = game.camera;
		
		y = 39;
		x = -500;
		
		// On any other stage the sprites stay null and active stays false, so update, paint and
		// reset return before they touch them.
		if (game.stage == 7){
			active = true;	
			
			game.camera.startShakeWithRange(1000000000L, Camera.SPEED_SLOW);
			try {
				bodySprite = new AnimatedSprite("/battle/landslide.png", 160, 126, 100);
				bottomSprite = new AnimatedSprite("/battle/landslide-bottom.png", 12, 77, 100);
				tailSprite = new AnimatedSprite("/battle/landslide-ekor.png", 120, 126, 100);
				backgroundImage = Image.createImage("/battle/act-7-bg.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	
	private int drawX;
	private boolean flipTail;
	
	public final void update(long elapsed) {
		
		if (!active) {
			return;
		}
		
		// Example: slide at -500 and player at 100 gives 600, so the slide moves 10 per update;
		// within 350 it moves 3.
		int distToPlayer = Math.abs(x - game.player.group.offsetX);
		// If close to player, go slower.
		if (distToPlayer > 350) {
			x += 10;
		} else {
			x += 3;
		}
		
		// Shake grows as the slide nears: 200 or less is fast, 201 to 300 normal, beyond that
		// slow.
		if (distToPlayer <= 200) {
			camera.shakeRange = Camera.SPEED_FAST;
		} else if (distToPlayer <= 300) {
			camera.shakeRange = Camera.SPEED_NORMAL;
		} else {
			camera.shakeRange = Camera.SPEED_SLOW;
		}
		
		
		
		bodySprite.update(elapsed);
		// Tail and bottom only copy the body's frame, so the body's timer drives all three
		// animations.
		tailSprite.setFrame(bodySprite.getFrame());
		bottomSprite.setFrame(bodySprite.getFrame());
		
		bodySprite.setPosition(x - camera.getX(), y - camera.getY());
		// The bottom strip sits 148 right of and 126 below the body's origin, under its right end.
		bottomSprite.setPosition(x - camera.getX() + 148, y - camera.getY() + 126);
		
		// A player at zero hp is skipped, and the invincible flag also blocks the 1000 damage.
		if (game.player.hp > 0) {
			if (game.player.group.getCurrentFrame().collidesWith(bodySprite, true)) {
				if (!game.invincible) {
					game.player.takeDamage(1000, true);
				}
			}
		}
		
		int i = game.enemyManager.enemies.length - 1;
		for (; i >= 0; i--) {
			if (!game.enemyManager.enemies[i].dead
					&& game.enemyManager.enemies[i].group.getCurrentFrame().collidesWith(bodySprite, true)) {
				// Each enemy that is dead or not touching the body has its respawn timer stopped
				// on every update.
				game.enemyManager.enemies[i].takeDamage(1000);
			} else {
				game.enemyManager.enemies[i].respawnTimer.stop();
			}
		}
		
		
	}
	
	
	public final void paint(Graphics g) {
		
		if (!active) {
			return;
		}
		
		
		bodySprite.paint(g);
		
		
		
		// Tail pieces are 120 wide and laid leftward from the body, alternating plain and
		// mirrored. Example: body at screen x 200 puts tails at 80 and -40, then stops because
		// -160 + 120 is left of -10.
		drawX = x - camera.getX() - 120;
		flipTail = false;
		while (drawX + 120 >= -10) {
			
			// Only pieces in the visible span are painted, but the loop still steps through the
			// rest so the flip keeps alternating.
			if (drawX >= -130 && drawX <= 410) {
				if (flipTail) {
					tailSprite.setTransform(Sprite.TRANS_MIRROR);
				} else {
					tailSprite.setTransform(Sprite.TRANS_NONE);
				}
				tailSprite.setPosition(drawX, y - camera.getY());
				tailSprite.paint(g);
			}
			
			flipTail = !flipTail;
			drawX -= 120;
		}
		
		

		// Past world x 4235 the bottom strip shows, and a dark fill reaches left of it by the
		// overshoot, capped at 99. For example, x of 4100 gives an overshoot of 13.
		if (x + 148 >= 4235) {
			bottomSprite.paint(g);
			
			final int offset = (x + 148) - 4235;
			if (offset > 0) {
				g.setColor(0x251A12);
				g.fillRect(bottomSprite.getX() - offset, bottomSprite.getY(), offset > 99 ? 99 : offset, 77);
			}
		}
		
	
		
		// Drawn last, so the background image covers any part of the slide beneath it.
		g.drawImage(backgroundImage, backgroundX - camera.getX(), backgroundY - camera.getY(), Graphics.TOP | Graphics.LEFT);
			
	}
	

	/**
	 * Puts the slide back at its start and rewinds the body; the shake is restarted with
	 * startShake, without the range the constructor used.
	 */
	public final void reset() {
		if (!active) {
			return;
		}
		
		y = 39;
		x = -500;
		
		game.camera.startShake(1000000000L);
		
		bodySprite.rewind();
	}


	/**
	 * The null check covers inactive stages, where no sprite was loaded.
	 */
	public final void stop() {
		if (bodySprite != null) bodySprite.pauseTimer();
	}
	

}

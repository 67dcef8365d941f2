/*
 * Runs one level checkpoint: each frame, update places the checkpoint and its bobbing paw sprite
 * relative to the camera. On the first collision with the player, update snapshots the coins, base
 * energy, base attack, current room and each entity's canCollide flag. restore later returns the
 * player to the checkpoint with that snapshot, or, if it was never reached, builds starting stats
 * from the player profile. A zero checkpoint coordinate disables update, paint and the checkpoint
 * branch of restore.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.obtalia.PlayerProfile;

public class Checkpoint {
	private GameContext game;
	private Camera camera;
	private Sprite sprite;
	private AnimatedSprite pawSprite; // paws drawn over the checkpoint
	private int pawX, pawY;
	private boolean collected;
	private SpriteObject[] actors;
	private boolean[] savedFlags;
	private int savedCoins;
	private int savedEnergy, savedAttack;
	private int savedRoom;
	private int originX, originY; // x,y of the checkpoint on the level map
	private boolean bobbingUp;
	private int bobOffset; // how many pixels the paws are currently bobbed up/down
	private int tick;
	
	public Checkpoint(GameContext game) {
		super();
		this.game = game;
		camera = game.camera;
		originX = game.tileMap.checkpointX;
		// The tile map's checkpoint Y is shifted up by a net 15 pixels (−26 + 11).
		originY = game.tileMap.checkpointY - 26 + 11;
		pawX = originX + 8;
		pawY = originY - 11; // places the paws over the checkpoint

		try {
			sprite = new Sprite(Image.createImage("/battle/checkpoint.png"));
			// Kept far off-screen so nothing is drawn or hit before the first update positions it.
			sprite.setPosition(-5000, -5000);
			pawSprite = new AnimatedSprite("/battle/checkpoint-paw.png", 24, 22, 1000L);
			pawSprite.stop();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void update() {
		if (originX == 0 || originY == 0) return;

		// Bobbing animation for paws
		if (tick++ % 4 == 0) { // Only bob every 4th frame
			// The offset steps once every fourth frame and swings between −2 and 2; after restore
			// it goes 0, −1, −2, then climbs back to 2.
			if (bobbingUp) {
				if (--bobOffset < -1) bobbingUp = false;
			} else {
				if (++bobOffset > 1) bobbingUp = true;
			}
		}
		sprite.setPosition(originX - camera.getX(), originY - camera.getY());
		pawSprite.setPosition(pawX - camera.getX(), pawY - camera.getY() + bobOffset);

		if (!collected && game.player.group.getCurrentFrame().collidesWith(sprite, false)) {
			collected = true;
			savedCoins = game.coinsCollected;
			savedEnergy = game.player.baseEnergy;
			savedAttack = game.player.baseAttack;

			game.player.refresh(false);
			// Current energy and attack are overwritten with the base values just saved, whatever
			// refresh set them to.
			game.player.energy = savedEnergy;
			game.player.attack = savedAttack;
			
			// Save the state of the level's actors
			actors = game.objects.entities;
			// restore reads savedFlags by the index of the current entities array, so that array
			// must keep this length.
			savedFlags = new boolean[actors.length];
			savedRoom = game.tileMap.currentRoom;
			for (int i = actors.length - 1; i >= 0; --i) {
				savedFlags[i] = actors[i].canCollide;
			}

			// Show the collected frame
			pawSprite.setFrame(1);

			// Play pickup sound
			game.midlet.play("potion", false, 1);
		}
	}

	public final void paint(Graphics g) {
		if (originX == 0 || originY == 0) return;

		pawSprite.paint(g);
		sprite.paint(g);
	}

	public final void resetPaw() {
		pawSprite.pauseTimer();
	}

	public final void restore() {
		bobOffset = 0;
		bobbingUp = true;
		tick = 0;
		if (originX != 0 && originY != 0 && collected) {
			// At a level checkpoint
			game.player.group.setOffset(originX + 35, originY - game.player.group.getCurrentFrame().getHeight());
			game.coinsCollected = savedCoins;
			game.player.energy = savedEnergy;
			game.player.attack = savedAttack;
			game.player.baseEnergy = savedEnergy;
			game.player.baseAttack = savedAttack;
			actors = game.objects.entities;
			game.tileMap.currentRoom = savedRoom;
			
			// Restore the state of the level's actors
			for (int i = actors.length - 1; i >= 0; --i) {
				actors[i].canCollide = savedFlags[i];
				// Only entities that could collide at save time are reset; the rest keep their
				// current state.
				if (savedFlags[i]) actors[i].reset(); 
			}

			pawSprite.setFrame(1);
			// Reset the landslide position
			if (game.stage == 7) {
				Landslide landslide;
				(landslide = game.landslide).x = 5430;
			}
		} else {
			// Standard start
			PlayerProfile profile = game.profile;
			game.player.baseEnergy = profile.energy;
			game.player.baseAttack = profile.attack;
			game.player.kills = profile.kills;
			game.player.deaths = profile.deaths;
			game.player.wins = profile.wins;
			if (game.stage == 1)
			{
				game.player.energy = 7;
				game.player.baseAttack = 0;
				game.player.attack = 0;
			} else {
				if (game.stage == 2)
				{
					game.player.baseAttack = 1;
				}
				game.player.energy = game.player.baseEnergy;
				game.player.attack = game.player.baseAttack;
			}
			pawSprite.setFrame(0);
		}
	}

	private Checkpoint() {}
}

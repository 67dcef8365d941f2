/*
 * Holds the enemies built by EntityFactory and drives them as one group. update steps each enemy,
 * lets the camera track it, and turns a pending hit into player damage and a pending drop into a
 * spawned item plus a HUD award. activate, deactivate, paint and reset pass the same call to every
 * enemy in array order.
 */
package unnamed;

public final class EnemySet {
	public Enemy[] enemies;
	public int count;
	private GameContext game;
	private Camera camera;

	public EnemySet(GameContext game) {
		EntityFactory factory = new EntityFactory(game);

		this.game = game;
		this.camera = game.camera;

		enemies = factory.createEntities();
		// count is fixed here as the array length and never changes.
		count = enemies.length;
	}

	public void update(long gameTime) {
		for (int i = 0; i < count; i++) {
			enemies[i].update(gameTime);
			// update camera
			camera.track(enemies[i]);
			// Damage lands only while the player's blinkTimer is zero or below. Otherwise
			// hitPending stays set, and the hit is applied on a later update. The second argument
			// is true when the enemy's direction is 1.
			if (enemies[i].hitPending && game.player.blinkTimer <= 0) {
				game.player.takeDamage(1, enemies[i].direction == 1);
				enemies[i].hitPending = false;
			}
			// award coin for defeated enemies
			if (enemies[i].dropPending) {
				// an archer leaves a potion behind, a goblin a mana flask
				if (enemies[i].type == 1) {
					game.objects.spawnPotion(enemies[i].getX(), enemies[i].getY(), 0, -7);
				} else {
					game.objects.spawnItem(enemies[i].getX(), enemies[i].getY(), 0, -7);
				}
				game.hud.award(1, enemies[i].type == 1);
				enemies[i].dropPending = false;
			}
		}
	}

	public void activate() {
		for (int i = 0; i < count; i++) {
			enemies[i].activate();
		}
	}

	public void deactivate() {
		for (int i = 0; i < count; i++) {
			enemies[i].deactivate();
		}
	}

	public void paint(javax.microedition.lcdui.Graphics g) {
		for (int i = 0; i < count; i++) {
			enemies[i].paint(g);
		}
	}

	/** Every enemy back at its place, alive. */
	public void reset() {
		for (int i = 0; i < count; i++) {
			enemies[i].revive();
		}
	}
}

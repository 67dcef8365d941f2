package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Level.java
 *
 * This class stores all the objects in current level.
 *
 */

public final class Level {
	/** Loader for coins specifically */
	public Loader coinLoader;
	/** Loader for projectiles (arrows). */
	public Loader projectileLoader;
	/** The coins in the level. */
	private CoinPickup[] coins;
	/** The projectiles in the level. */
	private Projectile[] projectiles;

	private Camera camera;
	private GameContext game;

	public Level(GameContext game) {

		this.game = game;
		camera = this.game.camera;

		coinLoader = new CoinLoader(this, 20);
		projectileLoader = new ProjectileLoader(this, 10);

		coins = new CoinPickup[20];
		projectiles = new Projectile[10];

		// prefill and init coins
		Object[] coinObjs = coinLoader.getAll();
		for (int i = 19; i >= 0; i--) {
			coins[i] = (CoinPickup) coinObjs[i];
			coins[i].init(this.game);
		}

		// prefill projectiles
		Object[] projObjs = projectileLoader.getAll();
		for (int i = 9; i >= 0; i--) {
			projectiles[i] = (Projectile) projObjs[i];
		}
	}

	/**
	 * Spawn a coin at the given coordinates.
	 */
	public void spawnCoin(int wx, int wy, int targetX, int targetY) {
		CoinPickup coin = (CoinPickup) coinLoader.obtain();
		if (coin != null) {
			coin.spawn(wx, wy, targetX, targetY);
		}
	}

	/**
	 * Updates the level
	 *
	 * @param gameTime
	 */
	public void update(long gameTime) {
		// update coins
		for (int i = 19; i >= 0; i--) {
			coins[i].update(gameTime);
		}

		// update projectiles
		for (int i = 9; i >= 0; i--) {

			// update camera
			camera.track(projectiles[i]);

			if (projectiles[i].lifeSpan.isRunning()) {
				projectiles[i].update(gameTime);

				if (!projectiles[i].lifeSpan.isRunning())
					projectileLoader.release(projectiles[i]);
			}
		}
	}

	/**
	 * Paints the level
	 */
	public void paint(Graphics g) {
		// paint coins
		for (int i = 19; i >= 0; i--) {
			coins[i].paint(g);
		}

		// paint projectiles
		for (int i = 9; i >= 0; i--) {
			projectiles[i].paint(g);
		}
	}
}

package unnamed;

public final class EnemySet {
	public Enemy[] enemies;
	public int count;
	private GameContext game;
	private Camera camera;

	public EnemySet(GameContext game) {
		EnemyFactory demo = new EnemyFactory(game);

		this.game = game;
		this.camera = game.camera;

		enemies = demo.build();
		count = enemies.length;
	}

	public void update(long gameTime) {
		for (int i = 0; i < count; i++) {
			enemies[i].update(gameTime);
			// update camera
			camera.track(enemies[i]);
			// award coin for defeated enemies
			if (enemies[i].dropPending && game.playerState.coinCooldown <= 0) {
				game.playerState.award(1, enemies[i].info.kind == 1);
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
}

package unnamed;

public final class Minion extends Enemy {

	private static Rect[] hitBoxes = { new Rect(6, 16, 10, 12),  new Rect(7, 17, 10, 12) };
	private boolean playerOnLeft, facingPlayer;
	private int distance;

	public Minion(GameContext game,  int tx,  int ty, int spawnX, int spawnY) {
		super(game, new SpriteGroup(4, hitBoxes), tx, ty, 1);

		new Timer(5500L);
		new Rect(17, 8, 8, 22);
		new Rect(7, 15, 10, 12);

		try {
			String path = "";
			if (ty < 10) {
				path = "0" + ty;
			} else {
				path = ty + "";
			}

			// Walk, attack
			AnimatedSprite[] touchFrames = {
					this.game.loadSprite("/battle/goblin-melee-walk.png"),
					this.game.loadSprite("/battle/goblin-melee-attack.png"),
			};

			sprite.frames = touchFrames;
			sprite.defineStaticState(0, 0);
			sprite.defineState(1, 1, 1);

			this.spawnX = spawnX;
			this.spawnY = spawnY;

			hitSprite = this.game.loadSprite("/battle/goblin-melee-hit.png");

		} catch (Exception e) {
			e.printStackTrace();
		}

		reset();

	}

	public final void updateAi() {

		playerOnLeft = game.hero.sprite.getX() < getX();

		facingPlayer = sprite.facing == 0;

		distance = Math.abs(game.hero.getX() - getX());

		if (game.hero.sprite.currentState == 11) {

			if (sprite.currentState == 1) {
				sprite.setState(0);
			}

		} else {

			if (sprite.currentState == 0) {
				if (canReachPlayer() && distance < 50) {
					if (playerOnLeft) {
						if (facingPlayer) {
							if (distance < 20) {
								sprite.setState(1);
							}
						} else {
							turnAround();
						}
					} else {
						if (facingPlayer) {
							turnAround();
						} else {
							if (distance < 25) {
								sprite.setState(1);
							}
						}
					}
				}

			} else if (sprite.currentState == 1) {
				if (!sprite.getCurrentFrame().isPlaying()) {
					if (playerOnLeft == facingPlayer && canReachPlayer() && distance <= 20) {
						sprite.getCurrentFrame().start();
					} else {
						sprite.setState(0);
					}
				}
			}
		}

	}

	public final void update(long elapsed) {

		if (hurtTimer.update(elapsed)) {
			hurtTimer.stop();

			hurt = false;
			knockedBack = false;

			if (health <= 0) {
				dead = true;

				respawnTimer.start();
				deathAnimation.start();

				game.killCount += 1;
			}

		} else {
			if (sprite.currentState == 0) {
				if (turnTimer.update(elapsed)) {
					if (!hurt) {
						if (tileAhead(direction) != 0 && isWalkable(8, direction)) {

						} else {
							turnAround();
						}
					}
				}

				stepped = false;
			}

			if (falling) {
				if (falling) {
					if (groundDistance(8) <= 0) {
						falling = false;
					}
				}
			}

			switch (sprite.currentState) {
			case 1:
				attack();
				break;
			}

		}

		sprite.update(elapsed);
	}

	public final void reset() {
		super.reset();

		facingPlayer = false;
		playerOnLeft = false;

		sprite.setState(0);
		sprite.setFacing(1);
		sprite.offsetX = spawnX;
		sprite.offsetY = spawnY - sprite.getCurrentFrame().getHeight();
	}
}

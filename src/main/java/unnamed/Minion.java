/*
 * Melee goblin enemy with two states: 0 walks and 1 attacks. updateAi picks the state from where
 * the player is. updateState then ends hurt and death, turns while walking, settles falling and
 * runs the attack, and always updates the sprite group last. The constructor loads the walk,
 * attack and hit sprites, then calls reset to place the minion at its spawn point.
 */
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

			group.frames = touchFrames;
			group.defineStaticState(0, 0);
			group.defineState(1, 1, 1);

			this.spawnX = spawnX;
			this.spawnY = spawnY;

			hitSprite = this.game.loadSprite("/battle/goblin-melee-hit.png");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// reset runs even when loading failed, because the catch only prints the error.
		reset();

	}

	public final void updateAi() {

		playerOnLeft = game.player.group.offsetX < getX();

		// True when facing is 0; the branches below treat that as facing the player when the
		// player is on the left.
		facingPlayer = group.facing == 0;

		distance = Math.abs(game.player.group.offsetX - getX());

		// Player state 11 cancels any attack in progress and blocks new ones.
		if (game.player.group.currentState == 11) {

			if (group.currentState == 1) {
				group.setState(0);
			}

		} else {

			if (group.currentState == 0) {
				// Reach is uneven: a player on the left is struck within 20, one on the right
				// within 25. At 22 away, a player on the right is attacked and one on the left is
				// not.
				if (canReachPlayer() && distance < 50) {
					if (playerOnLeft) {
						if (facingPlayer) {
							if (distance < 20) {
								group.setState(1);
							}
						} else {
							turnAround();
						}
					} else {
						if (facingPlayer) {
							turnAround();
						} else {
							if (distance < 25) {
								group.setState(1);
							}
						}
					}
				}

			} else if (group.currentState == 1) {
				// When the attack animation ends, it replays only while the minion is still
				// aligned, able to reach the player and within 20; otherwise it goes back to
				// walking.
				if (!group.getCurrentFrame().isPlaying()) {
					if (playerOnLeft == facingPlayer && canReachPlayer() && distance <= 20) {
						group.getCurrentFrame().start();
					} else {
						group.setState(0);
					}
				}
			}
		}

	}

	public final void updateState(long elapsed) {

		// When the hurt timer fires, the hurt state clears, and health of zero or less turns into
		// death, which adds one to killCount.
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
			if (group.currentState == 0) {
				if (turnTimer.update(elapsed)) {
					if (!hurt) {
						// On each turn tick the walker turns around unless the tile ahead is
						// nonzero and walkable.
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

			switch (group.currentState) {
			case 1:
				attack();
				break;
			}

		}

		group.update(elapsed);
	}

	public final void reset() {
		super.reset();

		facingPlayer = false;
		playerOnLeft = false;

		group.setState(0);
		group.setFacing(1);
		group.offsetX = spawnX;
		// spawnY is the foot line: the height of the walk frame, chosen just above by setState(0),
		// is subtracted to get the top.
		group.offsetY = spawnY - group.getCurrentFrame().getHeight();
	}
}

/*
 * Runs a boss fight in which one boss alternates a diagonal dash with a timed wind attack, brings
 * back helper enemies when hit, and, once beaten, plays a vanishing sequence that raises a wall.
 * update advances a state machine keyed on sprites.currentState (0 and 2 standing, 2 once health
 * is 8 or less; 1 dash; 3 wind; 4 defeated) together with flags such as moving, dashing,
 * attackPending, recoiling and dying. paint and paintOverlay draw the wall, the boss or its hit
 * image, the vanish effect and the wind gusts. Player hits arrive through applyDamage or canBeHit
 * and end in takeDamage, which lowers health, sends the boss to the other side and revives dead
 * helpers. startTimers gives the first move, and the arrival of each move is what starts
 * attackTimer; reset puts every field, helper and the wall back to its starting value.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Boss2Battle extends BattleScene {

	static {
		int[] standStates = {0, 1, 2};
		int[] attackStates = {3, 4, 5};
	}

	private GameContext context;
	private Camera camera;
	/**
	 * Four helpers placed by the constructor; all start dead and are revived a few at a time by
	 * takeDamage, so their dead flag decides which ones collide, get pushed and are returned by
	 * minions.
	 */
	private Enemy[] enemies;
	/**
	 * Chooses between wind attack and dash; it is kept stopped while the boss moves and restarted
	 * only when a move ends, with a fresh random period of 1 to 2000 ms after each wind attack.
	 */
	private final Timer attackTimer = new Timer(2000L);
	/**
	 * Paces the dust bursts after the vanish sequence; it stops itself after the seventh burst.
	 */
	private final Timer dustTimer = new Timer(600L);
	private int dustCount;
	/**
	 * Counts restarts of the vanish effect; paint and paintOverlay key the flash, shake, image
	 * swap and end of the sequence on the values 4, 11, 12 and 13.
	 */
	private int vanishTicks;
	private AnimatedSprite vanishEffect;
	private AnimatedSprite windEffect;
	private Sprite hitSprite;
	/**
	 * Pixels the holo image has risen, 0 to 30.
	 */
	private int holoRise;
	/**
	 * Collision box of the rising wall, handed to the player when the vanish ends; null before
	 * that and after reset, and update keeps its y equal to wallY.
	 */
	private Rect wallRect;
	private Image holoImage;
	private Image wallImage;
	private ParticleSystem particles;
	
	/**
	 * Point the dash heads for: x is compared with the boss frame's centre, y with its top offset.
	 */
	private int dashTargetX;
	private int dashTargetY;
	private int holoTicks;
	private int wallX;
	private int wallY;
	private int vanishX;
	private int vanishY;
	
	/**
	 * Destination and per-tick step of the straight moves used at entry, after attacks, on recoil
	 * and when dying; moveSpeed is also the dash step (8).
	 */
	private int moveTargetX;
	private int moveTargetY;
	private int moveSpeed = 1;
	
	/**
	 * Pixels lifted during the dash wind-up, paid back while dashing.
	 */
	private int dropCounter;
	/**
	 * Side for the next retreat: when true the boss goes to x 1200 and the flag clears, when false
	 * it goes to 935 and the flag sets; it also gives the sign of the wind push.
	 */
	private boolean facingLeft;
	/**
	 * Set when the vanish sequence ends; the boss is no longer drawn and the holo image starts
	 * rising.
	 */
	private boolean dead;
	private boolean introActive;
	
	private boolean moving;
	private boolean dashing = false;
	/**
	 * Set when attackTimer picks a dash; the standing boss then moves vertically until the dash
	 * can begin.
	 */
	private boolean attackPending;
	private boolean dying;
	private boolean wallRising;
	/**
	 * Blocks another recoil in takeDamage until the current recoil move arrives.
	 */
	private boolean recoiling;

	/**
	 * Helpers revived by the latest takeDamage call; cleared at the start of each call.
	 */
	private int hitsThisCycle;

	/**
	 * Private; instances come from create, which builds the sprite group first.
	 */
	private Boss2Battle(SpriteGroup group, TileMap map, int[][] frontTiles, int[][] backTiles, GameContext context) {
		super(group, map, frontTiles, backTiles);
		new Timer(2000L);
		this.context = context;
		this.camera = context.camera;

		try {
			this.moving = false;
			this.particles = new ParticleSystem();
			this.particles.setStage(context);
			this.holoImage = Image.createImage("/battle/boss2/holo.png");
			this.vanishEffect = new AnimatedSprite(Image.createImage("/battle/enemies-out.png"), 64, 41, 120L, 1);
			this.vanishEffect.stop();
			this.windEffect = new AnimatedSprite(Image.createImage("/battle/boss2/wind.png"), 83, 28, 80L);
			// Helpers alternate two kinds and stand 44 px apart on y 396.
			this.enemies = new Enemy[]{
				new Minion(context, 1001, -1, 1034, 396),
				new GoblinArcher(context, 1003, -1, 1078, 396),
				new Minion(context, 1004, -1, 1122, 396),
				new GoblinArcher(context, 1002, -1, 1166, 396)
			};

			// Each helper targets the player's sprites and starts dead, so none act until
			// takeDamage revives them.
			for(int i = this.enemies.length - 1; i >= 0; --i) {
				this.enemies[i].target = context.player.sprites;
				this.enemies[i].dead = true;
			}

			this.hitSprite = new Sprite(Image.createImage("/battle/boss2/hitted.png"));
			this.wallImage = Image.createImage("/battle/boss2/moving-wall-2.png");
			this.wallX = 1276;
			this.wallY = 485;
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Health starts at 30; 8 or less switches standing to state 2 and raises the revive cap
		// from 2 to 3.
		this.health = 30;
		this.attackTimer.stop();
		this.dustTimer.stop();
	}

	/**
	 * Builds the five-state group: 0 stand-by, 1 dash from attack-1 with a six-frame single pass,
	 * 2 hurt stand-by, 3 wind from attack-2, 4 on the hurt image; the boss is placed so its frame
	 * bottom sits at y 380.
	 */
	public static Boss2Battle create(GameContext context) throws java.io.IOException {
		Rect[] hitBoxes = new Rect[] {new Rect(40, 25, 30, 40), new Rect(36, 43, 30, 40), new Rect(40, 25, 30, 40), new Rect(40, 20, 30, 40), new Rect(40, 25, 30, 40)};
		SpriteGroup group = new SpriteGroup(5, hitBoxes);
		AnimatedSprite[] animations = new AnimatedSprite[]{new AnimatedSprite("/battle/boss2/stand-by.png", 77, 78, 150L), new AnimatedSprite("/battle/boss2/attack-1.png", 81, 96, 100L), new AnimatedSprite("/battle/boss2/stand-by-hurt.png", 77, 76, 150L), new AnimatedSprite("/battle/boss2/attack-2.png", 82, 67, 100L)};
		group.frames = animations;
		group.defineStaticState(0, 0);
		group.defineState(1, 1, new int[]{0, 1, 2, 3, 3, 4}, 1);
		group.defineStaticState(2, 2);
		group.defineStaticState(3, 3);
		group.defineState(4, 2, 1);
		group.setState(0);
		group.setFacing(0);
		group.setOffset(1150, 380 - group.getCurrentFrame().getHeight());
		return new Boss2Battle(group, context.tileMap, context.tileMap.rowsA, context.tileMap.rowsB, context);
	}

	public final void update(long time) {
		if(!this.paused) {
			int value;
			int index;
			// the wall slides up after the boss has vanished
			if(this.wallRising) {
				// From 485 the wall climbs 4 px a tick: 34 steps reach 349, one more reaches 345,
				// and the next tick sees 345 < 347 and stops.
				if(this.wallY >= 347) {
					this.wallY -= 4;
					this.wallRect.y = this.wallY;
				} else {
					this.wallRising = false;
				}
			}

			// Every helper is updated, dead or not; a pending helper hit costs the player 1 only
			// outside the blink period, and dead helpers' attack timers are held stopped.
			for(value = this.enemies.length - 1; value >= 0; --value) {
				this.enemies[value].update(time);
				this.camera.track(this.enemies[value]);
				if(this.enemies[value].hitPending && this.context.player.blinkTimer <= 0) {
					this.context.player.takeDamage(1, this.enemies[value].sprites.facing == 1);
					this.enemies[value].hitPending = false;
				}

				if(this.enemies[value].dead) {
					this.enemies[value].attackTimer.stop();
				}
			}

			// line up diagonally with the player before starting the dash attack
			if((this.sprites.currentState == 0 || this.sprites.currentState == 2) && this.attackPending && !this.dashing) {
				// The target sits 23 px before or 27 px past the player's centre depending on
				// side, at a fixed y of 340.
				this.dashTargetX = this.context.player.sprites.offsetX + this.context.player.sprites.getCurrentFrame().getWidth() / 2 + (this.facingLeft?-23:27);
				this.dashTargetY = 340;
				// Horizontal gap minus vertical gap; zero puts the target on a 45-degree line, the
				// path the dash takes with equal x and y steps. Example: 100 across and 70 down
				// gives 30, so the boss rises 3 a tick until the value reaches 0.
				value = Math.abs(this.dashTargetX - (this.sprites.offsetX + 45)) - (this.dashTargetY - this.sprites.offsetY);
				// The window -1..1 spans three values, so with a still player the 3 px steps
				// cannot jump over it.
				if(Math.abs(value) < 2) {
					this.sprites.setState(1);
					this.dropCounter = 0;
					this.dashing = false;
					this.attackPending = false;
					// Replaces the group's six-frame sequence with one pass of frames 0-4; the
					// lifts in frames 2 and 3 are recorded in dropCounter.
					this.sprites.getCurrentFrame().setFrameSequence(new int[]{0, 1, 2, 3, 4});
					this.sprites.getCurrentFrame().setLoopCount(1);
				} else if(value < 0) {
					this.sprites.offsetY += 3;
				} else {
					this.sprites.offsetY -= 3;
				}
			}

			// While the wind animation plays, each frame nudges the boss by a fixed offset
			// mirrored by facingLeft.
			if(this.sprites.currentState == 3) {
				if(this.sprites.getCurrentFrame().isPlaying()) {
					switch(this.sprites.getCurrentFrame().getFrame()) {
						case 0:
							this.sprites.offsetY += 2;
							break;
						case 1:
							this.sprites.offsetX += this.facingLeft?1:-1;
							this.sprites.offsetY += 1;
							break;
						case 2:
							this.sprites.offsetX += this.facingLeft?1:-1;
							this.sprites.offsetY += 1;
							break;
						case 3:
							this.sprites.offsetX += this.facingLeft?1:-1;
							break;
						case 4:
							this.sprites.offsetX += this.facingLeft?-2:2;
							this.sprites.offsetY -= 1;
							this.sprites.offsetY -= 2;
							break;
						case 5:
							this.sprites.offsetX += this.facingLeft?-1:1;
							this.sprites.offsetY -= 1;
					}

					// the wind pushes harder the more loops of the attack remain
					value = this.sprites.getCurrentFrame().getLoopsLeft();
					// Push is loopsLeft / 2 + 1, positive when facingLeft and negative otherwise;
					// 9 loops left gives 5. Dead helpers are not pushed, but every archer's arrow
					// bonus gets the same signed value.
					if(this.facingLeft) {
						if(this.context.player.hp > 0) {
							this.context.player.push(value / 2 + 1);
							this.context.player.pushed = true;
						}

						for(index = this.enemies.length - 1; index >= 0; --index) {
							if(!this.enemies[index].dead) {
								this.enemies[index].push(value / 2 + 1);
								this.enemies[index].pushed = true;
							}

							if(this.enemies[index] instanceof GoblinArcher) {
								((GoblinArcher)this.enemies[index]).arrowSpeedBonus = value / 2 + 1;
							}
						}
					} else {
						if(this.context.player.hp > 0) {
							this.context.player.push(-(value / 2 + 1));
							this.context.player.pushed = true;
						}

						for(index = this.enemies.length - 1; index >= 0; --index) {
							if(!this.enemies[index].dead) {
								this.enemies[index].push(-(value / 2 + 1));
								this.enemies[index].pushed = true;
							}

							if(this.enemies[index] instanceof GoblinArcher) {
								((GoblinArcher)this.enemies[index]).arrowSpeedBonus = -(value / 2 + 1);
							}
						}
					}

					// The gusts animate faster with more loops left, from 150 ms at 0-2 down to 80
					// ms at 13; the period is written only when it differs.
					int windDelay = (int)this.windEffect.getTimer().getPeriod();
					switch(this.sprites.getCurrentFrame().getLoopsLeft()) {
						case 0:
						case 1:
						case 2:
							if(windDelay != 150) {
								this.windEffect.getTimer().setPeriod(150);
							}
							break;
						case 3:
							if(windDelay != 140) {
								this.windEffect.getTimer().setPeriod(140);
							}
							break;
						case 4:
						case 5:
							if(windDelay != 130) {
								this.windEffect.getTimer().setPeriod(130);
							}
							break;
						case 6:
						case 7:
							if(windDelay != 120) {
								this.windEffect.getTimer().setPeriod(120);
							}
							break;
						case 8:
						case 9:
							if(windDelay != 110) {
								this.windEffect.getTimer().setPeriod(110);
							}
							break;
						case 10:
						case 11:
							if(windDelay != 100) {
								this.windEffect.getTimer().setPeriod(100);
							}
							break;
						case 12:
							if(windDelay != 90) {
								this.windEffect.getTimer().setPeriod(90);
							}
							break;
						case 13:
							if(windDelay != 80) {
								this.windEffect.getTimer().setPeriod(80);
							}
					}
				} else {
					// Wind animation finished: the boss retreats to the other side as after a
					// dash, archers lose their bonus, and the next attack waits 1 to 2000 ms after
					// the move ends.
					if(this.facingLeft) {
						this.moveTargetX = 1200;
						this.moveTargetY = 270;
						this.facingLeft = false;
					} else {
						this.moveTargetX = 935;
						this.moveTargetY = 270;
						this.facingLeft = true;
					}

					this.moveSpeed = 4;
					if(this.health <= 8) {
						this.sprites.setState(2);
					} else {
						this.sprites.setState(0);
					}

					this.moving = true;
					this.dashing = false;
					this.attackPending = false;

					for(value = this.enemies.length - 1; value >= 0; --value) {
						if(this.enemies[value] instanceof GoblinArcher) {
							((GoblinArcher)this.enemies[value]).arrowSpeedBonus = 0;
						}
					}

					this.attackTimer.setPeriod(1 + GameContext.random.nextInt(2000));
					this.attackTimer.stop();
				}
			}

			// Only a standing boss reacts; one roll in three (value 2) starts the wind attack,
			// otherwise a dash is queued, and either way the timer waits for the next move to end.
			if(this.attackTimer.update(time) && (this.sprites.currentState == 0 || this.sprites.currentState == 2)) {
				if(GameContext.random.nextInt(3) == 2) {
					this.attackPending = false;
					this.sprites.setState(3);
					this.sprites.setFacing(this.facingLeft?1:0);
					// 5 to 13 loops, the range covered by the wind-speed and gust switches.
					this.sprites.getCurrentFrame().setLoopCount(5 + GameContext.random.nextInt(9));
					this.windEffect.setFrameDuration(150);
					if(this.facingLeft) {
						// Transform 2 is Sprite.TRANS_MIRROR, turning the gusts the other way.
						this.windEffect.setTransform(2);
					} else {
						this.windEffect.setTransform(0);
					}
				} else {
					this.attackPending = true;
				}

				this.attackTimer.stop();
			}

			// Straight move, held while the hit image shows; each axis steps moveSpeed until
			// within one step, so the end point can fall short by up to moveSpeed - 1. Example:
			// 1150 to 1200 at speed 4 stops at 1198.
			if(this.moving && !this.visible) {
				value = 0;
				int movedY;
				if(Math.abs(this.sprites.offsetX - this.moveTargetX) >= this.moveSpeed) {
					if(this.sprites.offsetX < this.moveTargetX) {
						this.sprites.offsetX += this.moveSpeed;
						value = 1;
					} else if(this.sprites.offsetX > this.moveTargetX) {
						this.sprites.offsetX -= this.moveSpeed;
						value = 1;
					}
				}

				movedY = 0;
				if(Math.abs(this.sprites.offsetY - this.moveTargetY) >= this.moveSpeed) {
					if(this.sprites.offsetY > this.moveTargetY) {
						this.sprites.offsetY -= this.moveSpeed;
						movedY = 1;
					} else if(this.sprites.offsetY < this.moveTargetY) {
						this.sprites.offsetY += this.moveSpeed;
						movedY = 1;
					}
				}

				// Arrival: a dying boss freezes in state 4 and the win sequence begins; otherwise
				// the attack timer restarts and a new recoil is allowed.
				if(movedY == 0 && value == 0) {
					this.moving = false;
					if(this.dying) {
						// The frame index is saved before setState so the state-4 animation stops
						// on the same frame.
						value = this.sprites.getCurrentFrame().getFrame();
						this.sprites.setState(4);
						this.sprites.getCurrentFrame().stop();
						this.sprites.getCurrentFrame().setFrame(value);

						for(index = this.enemies.length - 1; index >= 0; --index) {
							this.enemies[index].retreat();
						}

						this.context.camera.enableShake();
						this.context.midlet.play("win", true, 1);
						this.context.bossDefeated = true;
					} else {
						this.attackTimer.start();
						this.recoiling = false;
					}
				}
			}

			// Each tick draws a random shape 0-5 under the boss, twice in high detail; on the
			// seventh, particles are emitted 22 px higher and the timer stops.
			if(this.dustTimer.update(time)) {
				value = GameContext.random.nextInt(6);
				index = this.sprites.offsetX + 33;
				int dustY = this.sprites.offsetY + this.sprites.getCurrentFrame().getHeight();
				if(this.context.save.highDetail) {
					drawShape(value, this.context, index, dustY);
				}

				drawShape(value, this.context, index, dustY);
				++this.dustCount;
				if(this.dustCount >= 7) {
					this.particles.emit(index, dustY - 22, 0, -9);
					this.dustTimer.stop();
				}
			}

			if(this.vanishEffect.isPlaying()) {
				this.vanishEffect.update(time);
			}

			// A standing boss turns toward the player using its x + 25 as reference; when equal
			// the facing is kept.
			if(this.sprites.currentState == 0 || this.sprites.currentState == 2) {
				if(this.sprites.offsetX + 25 < this.context.player.sprites.offsetX) {
					if(this.sprites.facing == 0) {
						this.sprites.setFacing(1);
					}
				} else if(this.sprites.offsetX + 25 > this.context.player.sprites.offsetX && this.sprites.facing == 1) {
					this.sprites.setFacing(0);
				}
			} else if(this.sprites.currentState == 1) {
				// Dash: frame centre x and top y approach the target by moveSpeed, 8 per tick.
				if(this.dashing) {
					value = 0;
					index = this.sprites.offsetX + this.sprites.getCurrentFrame().getWidth() / 2;
					if(Math.abs(index - this.dashTargetX) >= this.moveSpeed) {
						if(index < this.dashTargetX) {
							this.sprites.offsetX += this.moveSpeed;
							value = 1;
						} else if(index > this.dashTargetX) {
							this.sprites.offsetX -= this.moveSpeed;
							value = 1;
						}
					}

					index = 0;
					if(Math.abs(this.sprites.offsetY - this.dashTargetY) >= this.moveSpeed) {
						if(this.sprites.offsetY > this.dashTargetY) {
							this.sprites.offsetY -= this.moveSpeed;
							index = 1;
						} else if(this.sprites.offsetY < this.dashTargetY) {
							this.sprites.offsetY += this.moveSpeed;
							index = 1;
						}
					}

					// give back the height gained while winding up
					if(this.dropCounter >= 10) {
						// Pays back 5 px while 10 or more are owed, then 2 px; 19 owed goes 14, 9,
						// 7, 5, 3, 1 and the last pixel stays.
						this.sprites.offsetY += 5;
						this.dropCounter -= 5;
					} else if(this.dropCounter >= 2) {
						this.sprites.offsetY += 2;
						this.dropCounter -= 2;
					}

					// The dash ends as soon as either axis arrives, not both, and the boss
					// retreats to the other side.
					if(value == 0 || index == 0) {
						this.moving = true;
						if(this.facingLeft) {
							this.moveTargetX = 1200;
							this.moveTargetY = 270;
							this.facingLeft = false;
						} else {
							this.moveTargetX = 935;
							this.moveTargetY = 270;
							this.facingLeft = true;
						}

						this.moveSpeed = 4;
						if(this.health <= 8) {
							this.sprites.setState(2);
						} else {
							this.sprites.setState(0);
						}

						this.dashing = false;
						this.attackPending = false;
						this.attackTimer.stop();
					} else if(this.sprites.getCurrentFrame().collidesWith(this.context.player.sprites.getCurrentFrame(), true)) {
						if(this.context.player.blinkTimer <= 0) {
							this.context.player.takeDamage(2, this.facingLeft);
						}
					}
				} else if(!this.sprites.getCurrentFrame().isPlaying()) {
					this.sprites.getCurrentFrame().setFrameSequence(new int[]{5, 6});
					this.sprites.getCurrentFrame().setLoopCount(-1);
					this.dashing = true;
					this.moveSpeed = 8;
				} else if(this.sprites.getCurrentFrame().getFrame() == 2) {
					this.sprites.offsetY -= 5;
					this.dropCounter += 5;
				} else if(this.sprites.getCurrentFrame().getFrame() == 3) {
					this.sprites.offsetY -= 2;
					this.dropCounter += 2;
				}
			}

			this.windEffect.update(time);
			super.update(time);
			this.camera.track(this.sprites);
			this.sprites.update(time);
			this.particles.update(time);
		}
	}

	/**
	 * Draws back to front: the wall (anchor 20, TOP|LEFT), the base scene, the hit image or the
	 * boss with its vanish sequence, then helpers and particles.
	 */
	public final void paint(Graphics graphics) {
		graphics.drawImage(this.wallImage, this.wallX - this.camera.getX(), this.wallY - this.camera.getY(), 20);
		super.paint(graphics);
		if(this.visible) {
			if(this.sprites.facing == 0) {
				this.hitSprite.setTransform(2);
			} else {
				this.hitSprite.setTransform(0);
			}

			this.hitSprite.setPosition(this.sprites.getCurrentFrame().getX() + this.sprites.getHitOffsetX() - 15, this.sprites.getCurrentFrame().getY() + this.sprites.getHitOffsetY() - 24);
			this.hitSprite.paint(graphics);
		} else {
			// Each time a vanish run ends it restarts at a random spot, x within -25..24 of the
			// boss centre minus 27 and y from 10 above to 29 below the top; tick 4 slows it to 200
			// ms and starts shake and flash, tick 11 ends the flash.
			if(this.introActive && !this.vanishEffect.isPlaying()) {
				++this.vanishTicks;
				int jitter = GameContext.random.nextInt(50) - 25;
				this.vanishX = this.sprites.offsetX + this.sprites.getCurrentFrame().getWidth() / 2 - 27 + jitter;
				jitter = GameContext.random.nextInt(40) - 20;
				this.vanishY = this.sprites.offsetY + jitter + 10;
				if(this.vanishTicks == 4) {
					this.vanishEffect.setFrameDuration(200);
					this.context.camera.startShake(100000L);
					this.context.beginFlash();
				}

				if(this.vanishTicks == 11) {
					this.context.endFlash();
				}

				// Tick 13 ends the sequence: helpers vanish and take 1000 damage, dust starts, and
				// the wall begins rising with its box registered on the player.
				if(this.vanishTicks >= 13) {
					this.context.camera.stopShake();
					this.dead = true;
					this.introActive = false;
					this.context.overlay.hide();
					this.dustTimer.start();

					for(int i = this.enemies.length - 1; i >= 0; --i) {
						this.enemies[i].vanish();
						this.enemies[i].takeDamage(1000);
					}

					this.wallRising = true;
					this.wallRect = new Rect(1276, 346, 22, 140);
					this.context.player.addPending(this.wallRect);
				} else {
					this.vanishEffect.start();
				}
			}

			// After the vanish, the holo image (anchor 3, centred) rises 1 px every 5 paint calls,
			// 150 calls for the full 30 px, and stops being drawn there.
			if(this.dead && this.holoRise < 30) {
				graphics.drawImage(this.holoImage, this.sprites.offsetX + this.sprites.getCurrentFrame().getWidth() / 2 - this.camera.getX(), this.sprites.offsetY - this.camera.getY() + 40 - this.holoRise, 3);
				++this.holoTicks;
				if(this.holoTicks % 5 == 0) {
					this.holoTicks = 0;
					if(this.holoRise < 30) {
						++this.holoRise;
					}
				}
			}

			// From tick 11 until the sequence ends the holo image replaces the boss at its unrisen
			// position.
			if(!this.dead && this.vanishTicks >= 11) {
				graphics.drawImage(this.holoImage, this.sprites.offsetX + this.sprites.getCurrentFrame().getWidth() / 2 - this.camera.getX(), this.sprites.offsetY - this.camera.getY() + 40 - this.holoRise, 3);
			} else if(!this.dead) {
				this.sprites.paint(graphics);
			}

			// paintOverlay reuses the position set here to draw the same effect while the overlay
			// shows.
			if(this.vanishEffect.isPlaying() && this.vanishTicks < 12) {
				this.vanishEffect.setPosition(this.vanishX - this.camera.getX(), this.vanishY - this.camera.getY());
				this.vanishEffect.paint(graphics);
			}
		}

		for(int i = this.enemies.length - 1; i >= 0; --i) {
			this.enemies[i].paint(graphics);
		}

		this.particles.render(graphics);
	}

	public final void paintOverlay(Graphics graphics) {
		if(this.context.overlay.isVisible() && this.vanishEffect.isPlaying() && this.vanishTicks < 12) {
			this.vanishEffect.paint(graphics);
		}

		if(this.sprites.currentState == 3) {
			// more gusts are drawn the more loops of the attack remain; the cases fall through
			switch(this.sprites.getCurrentFrame().getLoopsLeft()) {
				// Cases fall through: 9 loops left draws the 8-9, 6-7, 4-5 and 3 gusts plus the
				// final one, five in all; 13 draws eight, 0 to 2 only the final one, and any other
				// count draws none.
				case 13:
					this.windEffect.setPosition(1178 - this.camera.getX(), 360 - this.camera.getY());
					this.windEffect.paint(graphics);
				case 12:
					this.windEffect.setPosition(909 - this.camera.getX(), 343 - this.camera.getY());
					this.windEffect.paint(graphics);
				case 10:
				case 11:
					this.windEffect.setPosition(989 - this.camera.getX(), 403 - this.camera.getY());
					this.windEffect.paint(graphics);
				case 8:
				case 9:
					this.windEffect.setPosition(1070 - this.camera.getX(), 375 - this.camera.getY());
					this.windEffect.paint(graphics);
				case 6:
				case 7:
					this.windEffect.setPosition(1039 - this.camera.getX(), 323 - this.camera.getY());
					this.windEffect.paint(graphics);
				case 4:
				case 5:
					this.windEffect.setPosition(1080 - this.camera.getX(), 415 - this.camera.getY());
					this.windEffect.paint(graphics);
				case 3:
					this.windEffect.setPosition(979 - this.camera.getX(), 363 - this.camera.getY());
					this.windEffect.paint(graphics);
					break;
				case 2:
				case 1:
				case 0:
					break;
				default:
					return;
			}

			this.windEffect.setPosition(1144 - this.camera.getX(), 385 - this.camera.getY());
			this.windEffect.paint(graphics);
		}
	}

	/**
	 * Starts the entry move from the spawn point to (1200, 270) at 1 px a tick; its arrival starts
	 * attackTimer.
	 */
	public final void startTimers() {
		this.moving = true;
		this.moveTargetX = 1200;
		this.moveTargetY = 270;
		this.moveSpeed = 1;
		this.facingLeft = false;
	}

	public final void reset() {
		this.paused = false;
		this.dead = false;
		this.health = 30;
		// -1 is no defined state, so the setState(0) below starts from no current state.
		this.sprites.currentState = -1;
		this.dying = false;
		this.sprites.setFacing(0);
		this.moving = false;
		this.visible = false;
		this.attackTimer.stop();
		this.dustTimer.stop();
		this.sprites.setState(0);
		// Same spawn as create: frame bottom at y 380.
		this.sprites.setOffset(1150, 380 - this.sprites.getCurrentFrame().getHeight());
		this.dustCount = 0;
		this.holoRise = 0;
		this.hitsThisCycle = 0;
		this.introActive = false;
		this.vanishTicks = 0;
		this.dashing = false;
		this.attackPending = false;

		for(int i = this.enemies.length - 1; i >= 0; --i) {
			this.enemies[i].reset();
			// Helpers are reset and then marked dead again so they wait for revival as at the
			// start.
			this.enemies[i].dead = true;
			if(this.enemies[i] instanceof GoblinArcher) {
				((GoblinArcher)this.enemies[i]).arrowSpeedBonus = 0;
			}
		}

		this.wallRising = false;
		this.wallX = 1276;
		this.wallY = 485;
		this.context.player.reset();
		this.particles.stop();
		this.wallRect = null;
	}

	/**
	 * Resolves a player attack on helpers and boss and reports any hit; once health is 0 or less
	 * it returns false with no effect. In player state 8 the sword or boom box against frame
	 * bounds deals a fixed 8; otherwise pixel contact deals damage, or 2 for variant 1.
	 */
	final boolean applyDamage(int damage) {
		boolean hit = false;
		if(this.health <= 0) {
			return false;
		} else {
			for(int i = this.enemies.length - 1; i >= 0; --i) {
				AnimatedSprite frame = this.enemies[i].sprites.getCurrentFrame();
				if(!this.enemies[i].dead) {
					if(this.context.player.sprites.currentState == 8) {
						if(this.context.player.swordHitbox.intersects(frame.getBounds()) || this.context.player.boomHitbox.intersects(frame.getBounds())) {
							this.context.hitEffects.spawn(this.enemies[i].sprites.offsetX + this.enemies[i].sprites.getCurrentFrame().getWidth() / 2, this.enemies[i].sprites.offsetY + this.enemies[i].sprites.getCurrentFrame().getHeight() / 2);
							this.enemies[i].takeDamage(8);
						} else {
							continue;
						}
					} else {
						if(!this.context.player.sprites.getCurrentFrame().collidesWith(frame, true)) {
							continue;
						}

						if(this.context.player.variant == 1) {
							this.enemies[i].takeDamage(2);
						} else {
							this.enemies[i].takeDamage(damage);
						}
					}

					this.context.midlet.play("slash", false, 1);
					hit = true;
				}
			}

			// The boss is hit when it is not in state 4, the player is in state 8 and either box
			// meets its bounds, or when it is not dashing and the frames touch; otherwise only the
			// helper result returns.
			if((this.sprites.currentState == 4 || this.context.player.sprites.currentState != 8 || !this.context.player.swordHitbox.intersects(this.sprites.getCurrentFrame().getBounds()) && !this.context.player.boomHitbox.intersects(this.sprites.getCurrentFrame().getBounds())) && (this.sprites.currentState == 1 || !this.sprites.getCurrentFrame().collidesWith(this.context.player.sprites.getCurrentFrame(), true))) {
				return hit;
			} else {
				if(this.context.player.sprites.currentState == 8) {
					this.context.hitEffects.spawn(this.sprites.offsetX + this.sprites.getCurrentFrame().getWidth() / 2, this.sprites.offsetY + this.sprites.getCurrentFrame().getHeight() / 2);
				} else {
					this.context.player.effects.showStar(this.sprites.offsetX + this.sprites.getCurrentFrame().getWidth() / 2, this.sprites.offsetY + this.sprites.getCurrentFrame().getHeight() / 2);
				}

				hit = true;
				// Variant 1 turns hits below 8 into 2; hits of 8 or more pass unchanged.
				if(this.context.player.variant == 1 && damage < 8) {
					this.takeDamage(2);
				} else {
					this.takeDamage(damage);
				}

				return hit;
			}
		}
	}

	public final void pause() {
		super.pause();
		this.context.camera.enableShake();
	}

	public final void resume() {
		super.resume();
		this.context.camera.stopShake();
	}

	/**
	 * Starts the first vanish run at 120 ms frames; paint plays the rest while the hit image is
	 * not showing.
	 */
	public final void startIntro() {
		this.vanishEffect.setFrameDuration(120);
		this.vanishEffect.start();
		this.introActive = true;
	}

	/**
	 * Each hit plays the sound, lowers health and clears the revive count; at 0 or below the boss
	 * heads to (1065, 331) to die, otherwise it may recoil.
	 */
	private void takeDamage(int damage) {
		this.context.midlet.play("slash", false, 1);
		super.applyDamage(damage);
		this.health -= damage;
		this.hitsThisCycle = 0;
		if(this.health <= 0) {
			this.dying = true;
			this.moveTargetX = 1065;
			this.moveTargetY = 331;
			this.moveSpeed = 4;
			this.moving = true;
			// visible false lets the death move run in update.
			this.visible = false;
			this.attackTimer.stop();
			this.dustTimer.stop();
			this.dashing = false;
			this.attackPending = false;
			this.context.killCount++;
		} else if((this.context.player.sprites.currentState == 8 || this.sprites.currentState != 1 && this.sprites.currentState != 3) && !this.recoiling) {
			this.recoiling = true;
			boolean windAttack = this.sprites.currentState == 3;
			if(this.health <= 8) {
				this.sprites.setState(2);
			} else {
				this.sprites.setState(0);
			}

			if(this.facingLeft) {
				this.moveTargetX = 1200;
				this.moveTargetY = 270;
				this.facingLeft = false;
			} else {
				this.moveTargetX = 935;
				this.moveTargetY = 270;
				this.facingLeft = true;
			}

			this.moveSpeed = 4;
			this.moving = true;
			this.dashing = false;
			this.attackPending = false;
			this.attackTimer.stop();
			int i;
			// A wind attack cut short clears the arrow bonus here, since the end-of-animation
			// branch in update will not run once the state has changed.
			if(windAttack) {
				for(i = this.enemies.length - 1; i >= 0; --i) {
					if(this.enemies[i] instanceof GoblinArcher) {
						((GoblinArcher)this.enemies[i]).arrowSpeedBonus = 0;
					}
				}
			}

			// bring back some of the defeated minions, facing the player
			for(i = this.enemies.length - 1; i >= 0; --i) {
				// Revives dead helpers from the last index down, at most 2 while health is above 8
				// and 3 at 8 or less; with all four dead and health 20, indices 3 and 2 return.
				if(this.enemies[i].dead) {
					this.enemies[i].revive();
					if(this.context.player.sprites.offsetX > this.enemies[i].sprites.offsetX) {
						this.enemies[i].setDirection(1);
					} else {
						this.enemies[i].setDirection(0);
					}

					++this.hitsThisCycle;
					if(this.health > 8 && this.hitsThisCycle >= 2 || this.health <= 8 && this.hitsThisCycle >= 3) {
						break;
					}
				}
			}
		}

		this.camera.track(this.sprites);
	}

	final void dispose() {
		super.dispose();

		for(int i = this.enemies.length - 1; i >= 0; --i) {
			this.enemies[i].dispose();
		}

		this.vanishEffect.stop();
		this.windEffect.stop();
		this.particles.stop();
		this.attackTimer.stop();
		this.dustTimer.stop();
	}

	/**
	 * Live helpers in index order, or null rather than an empty array when none are alive.
	 */
	public final Enemy[] minions() {
		int liveCount = 0;

		for(int i = this.enemies.length - 1; i >= 0; --i) {
			if(!this.enemies[i].dead) {
				++liveCount;
			}
		}

		Enemy[] liveEnemies = null;
		if(liveCount > 0) {
			liveEnemies = new Enemy[liveCount];
			int liveIndex = 0;

			for(int i = 0; i < this.enemies.length; ++i) {
				if(!this.enemies[i].dead) {
					liveEnemies[liveIndex++] = this.enemies[i];
				}
			}
		}

		return liveEnemies;
	}

	/**
	 * Damages every live helper and, unless in state 4, the boss, with no collision check, and
	 * returns true in every case.
	 */
	public final boolean canBeHit(int damage) {
		for(int i = this.enemies.length - 1; i >= 0; --i) {
			if(!this.enemies[i].dead) {
				this.enemies[i].takeDamage(damage);
			}
		}

		if(this.sprites.currentState != 4) {
			this.takeDamage(damage);
		}

		return true;
	}

	public final int getX() {
		return this.sprites.getX();
	}

	public final int getY() {
		return this.sprites.getY();
	}

	/** The harpy is beaten: she vanishes, the arena's gates and the door of the act open. */
	public final void openGate() {
		// startIntro begins the vanish sequence that paint plays out.
		this.startIntro();
		this.context.bossArena.openGate();
		this.context.door.open();
	}
}

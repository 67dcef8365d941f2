/*
 * Runs one boss fight: a seven-state body sprite, five minions, a travelling attack effect,
 * particles and a stepped death explosion. Each update advances timers, and these move the boss
 * from its idle states 0 or 6 into attack (3) or jump (4). Hits counted through applyDamage or
 * canBeHit drop it into the collapsed state 2, the only state where health falls, and revive dead
 * minions. At zero health it falls into state 5 and sets stage.bossDefeated, and startExplosion
 * then drives an explosion sequence from paint. Attack and jump stay stopped until startTimers is
 * called.
 */
package unnamed;

public final class BossEnemy extends unnamed.BattleScene {
  /**
   * Frame sequences swapped into the jump animation: the first three frames play for the takeoff,
   * the last three are loaded for the landing once the boss is out of sight above.
   */
  private static int attackFrames[] = { 0, 1, 2 };
  private static int hurtFrames[] = { 3, 4, 5 };

  private unnamed.GameContext           stage;
  private unnamed.Camera                camera;
  private unnamed.Minion                minions[];

  private javax.microedition.lcdui.game.Sprite hitSprite;
  private javax.microedition.lcdui.game.Sprite faceSprite;
  private unnamed.AnimatedSprite        attackEffect;
  private unnamed.AnimatedSprite        attackEffect2;
  private unnamed.AnimatedSprite        explosionEffect;
  /**
   * A coarse 40x21 box, moved each update over the travelling attack effect and tested before the
   * costlier pixel collision.
   */
  private unnamed.Rect                  attackHitbox = new unnamed.Rect(0, 0, 40, 21);
  private unnamed.ParticleSystem        particles;

  /**
   * update(dt) on these reports when each runs out. They time the attack (5000), the jump (7200),
   * each summon step (600) and how long the collapsed state lasts (5000).
   */
  private final unnamed.Timer           attackTimer  = new unnamed.Timer(5 * 1000);
  private final unnamed.Timer           jumpTimer    = new unnamed.Timer(7200);
  private final unnamed.Timer           summonTimer  = new unnamed.Timer(600);
  private final unnamed.Timer           stateTimer   = new unnamed.Timer(5000);

  private javax.microedition.lcdui.Image holoImage;

  private boolean                       effectLeft;
  private boolean                       jumping;
  private boolean                       faceVisible;
  private boolean                       vanishing;
  private boolean                       exploding;

  private int                           effectX;
  private int                           effectY;
  /**
   * Rises by one every five paint calls while vanishing and stops at 30, so the holo image climbs
   * 30 px over 150 paints.
   */
  private int                           holoOffset   = 0;
  private int                           holoTick;
  private int                           summonCount  = 0;
  private int                           explosionStep;
  private int                           explosionX;
  private int                           explosionY;
  /**
   * Damage taken while idle. It collapses the boss at 8 while health is above 10, or at 5 once
   * health is 10 or less.
   */
  private int                           hitCount;
  /**
   * Y at the moment of death, where the death arc lands.
   */
  private int                           collapseTargetY;
  /**
   * Starts at -10 and grows by one per update, so the body first rises and then falls. Adding -10
   * through +10 sums to 0, so the 21st update brings offsetY back to collapseTargetY.
   */
  private int                           collapseVelocity;

  /**
   * Loads every image in one try block; an IOException is only printed, so the fields after the
   * failing load stay unassigned.
   */
  private BossEnemy(final unnamed.SpriteGroup body, final unnamed.TileMap map,
      final int[][] tiles, final int[][] collisions, final unnamed.GameContext stage) {
    super(body, map, tiles, collisions);

    this.stage = stage;
    camera = stage.camera;

    try {
      particles = new unnamed.ParticleSystem();
      particles.setStage(stage);
      holoImage = javax.microedition.lcdui.Image.createImage("/battle/boss1/holo.png");
      explosionEffect = new unnamed.AnimatedSprite(
          javax.microedition.lcdui.Image.createImage("/battle/enemies-out.png"), 64, 41, 120, 1);
      explosionEffect.stop();

      // Five minions at fixed x positions on ground y 165. All start dead and aim at the player's
      // body; a collapse brings them back two at a time.
      minions = new unnamed.Minion[5];
      minions[0] = new unnamed.Minion(stage, 1001, -1, 1507, 165);
      minions[1] = new unnamed.Minion(stage, 1003, -1, 1562, 165);
      minions[2] = new unnamed.Minion(stage, 1003, -1, 1727, 165);
      minions[3] = new unnamed.Minion(stage, 1002, -1, 1617, 165);
      minions[4] = new unnamed.Minion(stage, 1000, -1, 1397, 165);

      for (int i = minions.length - 1; i >= 0; i--) {
        minions[i].target = stage.player.body;
        minions[i].dead = true;
      }

      faceSprite = new javax.microedition.lcdui.game.Sprite(javax.microedition.lcdui.Image
          .createImage("/battle/boss1/face-direction.png"));
      hitSprite = new javax.microedition.lcdui.game.Sprite(javax.microedition.lcdui.Image
          .createImage("/battle/boss1/hitted.png"));

      attackEffect = new unnamed.AnimatedSprite("/battle/boss1/effect-attack.png", 89, 48, 100);
      attackEffect2 = new unnamed.AnimatedSprite("/battle/boss1/effect-attack-2.png", 79, 58, 100,
          1);
      attackEffect.stop();
      attackEffect2.stop();
    } catch (final java.io.IOException ex) {
      ex.printStackTrace();
    }

    // 30 hit points. At 10 or below the boss idles in state 6 and needs only 5 hits to collapse.
    health = 30;

    // Attack and jump wait for startTimers; only the summon timer is reset here.
    attackTimer.stop();
    jumpTimer.stop();
    summonTimer.reset();
  }

  /**
   * Builds the body sprite group with a hitbox per state. The states are 0 standby, 1 to-collapse,
   * 2 collapse loop, 3 attack, 4 jump, 5 dead and 6 hurt standby.
   */
  public static unnamed.BossEnemy createBoss(final unnamed.GameContext stage) throws java.io.IOException {
    final unnamed.Rect hitboxes[] = new unnamed.Rect[] { new unnamed.Rect(13, 26, 40, 40),
        new unnamed.Rect(16, 20, 40, 40), new unnamed.Rect(7, 21, 40, 40),
        new unnamed.Rect(42, 20, 40, 40), new unnamed.Rect(24, 53, 40, 40),
        new unnamed.Rect(21, 14, 40, 40), new unnamed.Rect(14, 21, 40, 40) };

    final unnamed.SpriteGroup body = new unnamed.SpriteGroup(7, hitboxes);

    final unnamed.AnimatedSprite frames[] = new unnamed.AnimatedSprite[] {
        new unnamed.AnimatedSprite("/battle/boss1/stand-by.png", 60, 65, 200),// standby
        new unnamed.AnimatedSprite("/battle/boss1/to-collapse.png", 70, 62, 150), // collapse
        new unnamed.AnimatedSprite("/battle/boss1/collapse.png", 63, 60, 300), // collapse-loop
        new unnamed.AnimatedSprite("/battle/boss1/attack.png", 98, 59, 100), // attack
        new unnamed.AnimatedSprite("/battle/boss1/jump.png", 81, 93, 100), // jump
        new unnamed.AnimatedSprite("/battle/boss1/dead.png", 67, 53, 100), // dead
        new unnamed.AnimatedSprite("/battle/boss1/stand-by-hurt.png", 58, 60, 350), };

    body.frames = frames;
    body.defineStaticState(0, 0);
    body.defineStaticState(1, 1);
    body.defineStaticState(2, 2);
    // Repeated entries hold frames 2 and 4 for several ticks; update starts the attack effect when
    // the animation reports frame 5.
    body.defineState(3, 3, new int[] { 0, 1, 2, 2, 2, 3, 4, 4, 4, 4 }, 1);
    body.defineState(4, 4, new int[] { 0, 1, 2 }, 1);
    body.defineState(5, 5, new int[] { 0 });
    body.defineStaticState(6, 6);
    body.setState(0);
    body.setFacing(0);
    // Places the body so its standby frame's bottom sits on y 165.
    body.setOffset(1584, 165 - body.getCurrentFrame().getHeight());

    return new BossEnemy(body, stage.tileMap, stage.tileMap.rowsA, stage.tileMap.rowsB, stage);
  }

  public void update(final long dt) {
    // A paused boss skips everything, minions included.
    if (paused) return;

    for (int i = minions.length -1; i >= 0; i--) {
      minions[i].update(dt);
      camera.track(minions[i]);

      // A minion's pending hit is applied only while the player is not blinking, and it is then
      // cleared. Otherwise it waits for a later update.
      if (minions[i].hitPending && stage.player.blinkTimer <= 0) {
        stage.player.takeDamage(1, minions[i].body.facing == 1);
        minions[i].hitPending = false;
      }

      // Dead minions keep their animation timer paused.
      if (minions[i].dead)
        minions[i].group.getCurrentFrame().pauseTimer();
    }

    // The else makes a firing attack timer stop the jump timer from advancing in that update.
    // Either firing only has an effect from idle states 0 or 6, and is lost otherwise.
    if (attackTimer.update(dt)) {
      if (body.currentState == 0 || body.currentState == 6)
        body.setState(3);
    } else if (jumpTimer.update(dt)) {
      if (body.currentState == 0 || body.currentState == 6) {
        body.setState(4);
        body.getCurrentFrame().setLoopCount(1);
        body.getCurrentFrame().setFrameSequence(attackFrames);
        jumping = true;
      }
    }

    // Each summon step draws shape index 0 to 5 at the body's bottom centre. From the seventh step
    // on, particles burst 22 px above that point and the timer is reset.
    if (summonTimer.update(dt)) {
      final int i = stage.random.nextInt(6);
      final int ox = body.offsetX + body.getCurrentFrame().getWidth() / 2;
      final int oy = body.offsetY + body.getCurrentFrame().getHeight();
      if (stage.dialog.active)
        drawShape(i, stage, ox, oy);
      drawShape(i, stage, ox, oy);
      summonCount++;
      if (summonCount >= 7) {
        particles.emit(ox, oy - 22, 0, -9);
        summonTimer.reset();
      }
    }

    if (explosionEffect.isPlaying()) {
      explosionEffect.update(dt);
    }

    // When the collapse time runs out, hit counting starts over and the boss returns to idle, hurt
    // or not by health. The timer restarts in every case.
    if (stateTimer.update(dt)) {
      if (body.currentState == 2) {
        hitCount = 0;
        if (health <= 10)
          body.setState(6);
        else
          body.setState(0);
      }
      stateTimer.reset();
    }

    // Idle states face the player; at equal x the facing is left as it is.
    if (body.currentState == 0 || body.currentState == 6) {
      // turn towards the player
      if (body.offsetX < stage.player.body.offsetX) {
        if (body.facing == 0)
          body.setFacing(1);
      } else if (body.offsetX > stage.player.body.offsetX) {
        if (body.facing == 1)
          body.setFacing(0);
      }
    } else if (body.currentState == 3) {
      // When the attack animation ends the boss goes back to idle. At frame 5 the isPlaying guard
      // starts the effect only once, even if frame 5 lasts several updates.
      if (!body.getCurrentFrame().isPlaying()) {
        if (health <= 10)
          body.setState(6);
        else
          body.setState(0);
      } else if (body.getCurrentFrame().getFrame() == 5) {
        if (!attackEffect.isPlaying()) {
          // Facing 1 is right: the effect starts 23 px inside the body and unmirrored. Facing left
          // it starts at the body's left edge and is mirrored.
          if (body.facing == 1) {
            effectX = body.offsetX + 23;
            effectY = body.offsetY + 16;

            attackEffect.setTransform(javax.microedition.lcdui.game.Sprite.TRANS_NONE);
            effectLeft = false;
          } else {
            effectX = body.offsetX;
            effectY = body.offsetY + 16;

            attackEffect.setTransform(javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);
            effectLeft = true;
          }
          attackEffect.start();
          // Screen shake only from map phase 3 on.
          if (stage.tileMap.phase >= 3)
            camera.startShake(600);
        }
      }
    } else if (body.currentState == 4) {
      // Takeoff runs while the animation plays. Once it stops, the boss climbs 20 px per update
      // until offsetY is below -500, then drops 20 px per update back to 73.
      if (!body.getCurrentFrame().isPlaying()) {
        faceVisible = false;
        if (jumping) {
          body.offsetY -= 20;
          if ((body.offsetY + 500) < 0) {
            // High enough: the landing frames are loaded but held stopped until touchdown restarts
            // them.
            body.getCurrentFrame().setFrameSequence(hurtFrames);
            body.getCurrentFrame().setLoopCount(1);
            body.getCurrentFrame().stop();
            jumping = false;
          }
        } else {
          // In phase 4 the boss is moved over the player, 20 px to its left, while it passes this
          // height band.
          if ((body.offsetY >= -450) && (body.offsetY < -410)) {
            if (stage.tileMap.phase == 4)
              body.offsetX = stage.player.body.offsetX - 20;
          }
          // The face marker shows at screen y 1 while the boss falls through this band, as a
          // warning of where it will land.
          if ((body.offsetY >= -430) && (body.offsetY < -100)) {
            faceVisible = true;
          }
          if (body.offsetY < 73) {
            body.offsetY += 20;
            // Falling contact costs the player 2, pushed away from the boss's side.
            if (body.getCurrentFrame().collidesWith(stage.player.body.getCurrentFrame(), true)) {
              if (stage.player.blinkTimer <= 0)
                stage.player.takeDamage(2, body.offsetX < stage.player.body.offsetX);
            }
            // Clamps the landing to 73 and plays the landing frames. Once they end, the branch
            // below either collapses the boss on enough stored hits or returns it to idle.
            if (body.offsetY >= 73) {
              body.offsetY = 73;
              body.getCurrentFrame().start();
              if (stage.tileMap.phase >= 3)
                camera.startShake(200);
            }
          } else {
            if (((health > 10) && (hitCount >= 8)) || ((health <= 10) && (hitCount >= 5))) {
              body.setState(2);
              stateTimer.start();
            } else {
              if (health <= 10)
                body.setState(6);
              else
                body.setState(0);
            }
          }
        }
      } else if (jumping) {
        if (body.getCurrentFrame().getFrame() == 2)
          body.offsetY -= 20;
      }
    } else if (body.currentState == 5) {
      // Death arc: the body drifts 1 px per update against its facing while collapseVelocity lifts
      // and then drops it.
      if (body.getCurrentFrame().isPlaying()) {
        if (body.facing == 0)
          body.offsetX += 1;
        else
          body.offsetX -= 1;
        body.offsetY += collapseVelocity;
        collapseVelocity += 1;

        // On landing it freezes on frame 1, grounds every minion, resets stage effects and marks
        // the boss defeated.
        if (body.offsetY >= collapseTargetY) {
          body.offsetY = collapseTargetY;
          body.getCurrentFrame().setFrameSequence(new int[] { 1 });
          body.getCurrentFrame().setFrame(0);
          body.getCurrentFrame().stop();

          for (int i = minions.length - 1; i >= 0; i--)
            minions[i].land();

          stage.effects.reset();
          stage.bossDefeated = true;
        }
      }
    }

    // The base update runs first, then the camera follows the body and body frames and particles
    // advance.
    super.update(dt);
    camera.track(body);
    body.update(dt);
    particles.update(dt);

    // The attack wave moves 5 px per update toward x 1353 going left or x 1671 going right. There
    // it is replaced by the second effect, 15 px higher, with a short shake.
    if (attackEffect.isPlaying()) {
      if (effectLeft) {
        effectX -= 5;
        if (effectX <= 1353) {
          attackEffect2.start();
          attackEffect2.setTransform(javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);
          effectX = 1353;
          effectY -= 15;
          attackEffect.stop();
          stage.camera.startShake(100);
        }
      } else {
        effectX += 5;
        if (effectX >= 1671) {
          attackEffect.stop();
          attackEffect2.start();
          attackEffect2.setTransform(javax.microedition.lcdui.game.Sprite.TRANS_NONE);
          effectX = 1671;
          effectY -= 15;
          attackEffect.stop();
          stage.camera.startShake(100);
        }
      }

      // effectX and effectY are world coordinates. The sprite is placed on screen, and the camera
      // is added back to get the world hitbox, shifted 48 px when moving right and 22 px down.
      attackEffect.setPosition(effectX - camera.getX(), effectY - camera.getY());
      attackHitbox.x = attackEffect.getX() + (effectLeft ? 0 : 48) + camera.getX();
      attackHitbox.y = attackEffect.getY() + 22 + camera.getY();
      if (attackHitbox.intersects(stage.player.body.getHitbox())) {
        if (attackEffect.collidesWith(stage.player.body.getCurrentFrame(), true)) {
          // Damage pushes away from the wave's x.
          if (stage.player.blinkTimer <= 0)
            stage.player.takeDamage(1, effectX < stage.player.body.offsetX);
        }
      }
    }
    // The second effect stays at the last world position and is only re-placed as the camera
    // moves.
    if (attackEffect2.isPlaying())
      attackEffect2.setPosition(effectX - camera.getX(), effectY - camera.getY());

    attackEffect.update(dt);
    attackEffect2.update(dt);
  }

  public void paint(final javax.microedition.lcdui.Graphics g) {
    super.paint(g);

    // When visible, a hit overlay is drawn at the hitbox offset, mirrored when facing left.
    if (visible) {
      if (body.facing == 0)
        hitSprite.setTransform(javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);
      else
        hitSprite.setTransform(javax.microedition.lcdui.game.Sprite.TRANS_NONE);
      hitSprite.setPosition(body.getCurrentFrame().getX() + body.getHitOffsetX() - 15,
          body.getCurrentFrame().getY() + body.getHitOffsetY() - 24);
      hitSprite.paint(g);
    } else {
      // The explosion advances in paint: each time a burst ends, explosionStep rises and a new
      // burst starts at a random point. The offset is -25 to 24 px in x and -20 to 19 px in y
      // around the body.
      if (exploding) {
        if (!explosionEffect.isPlaying()) {
          explosionStep++;

          final int offsetX = stage.random.nextInt(50) - 25;
          explosionX = body.offsetX + body.getCurrentFrame().getWidth() / 2 - 27 + offsetX;
          final int offsetY = stage.random.nextInt(40) - 20;
          explosionY = body.offsetY + offsetY + 10;

          // Step 4 slows the bursts to 200 per frame and starts a long shake and a flash. The
          // flash ends at step 11.
          if (explosionStep == 4) {
            explosionEffect.setFrameDuration(200);
            stage.camera.startShake(100000);
            stage.beginFlash();
          }

          if (explosionStep == 11)
            stage.endFlash();

          // After step 13 the boss vanishes. The music changes, the summon timer starts, the
          // minions stop and take 1000 damage, and the HUD returns.
          if (explosionStep >= 13) {
            vanishing = true;
            exploding = false;
            stage.midlet.play("lv2", true, -1);
            summonTimer.start();
            for (int i = minions.length - 1; i >= 0; i--) {
              minions[i].stopMoving();
              minions[i].takeDamage(1000);
            }
            stage.hud.show();
          } else {
            explosionEffect.start();
          }
        }
      }

      // While vanishing, the holo image climbs from 40 px below the body's top until holoOffset
      // reaches 30.
      if (vanishing && holoOffset < 30) {
        g.drawImage(
            holoImage,
            body.offsetX + body.getCurrentFrame().getWidth() / 2 - camera.getX(),
            body.offsetY - camera.getY() + 40 - holoOffset,
            javax.microedition.lcdui.Graphics.HCENTER | javax.microedition.lcdui.Graphics.VCENTER);
        holoTick++;
        if (holoTick % 5 == 0) {
          holoTick = 0;
          if (holoOffset < 30)
            holoOffset++;
        }
      }
      // From step 11 until vanishing the holo image replaces the body; once vanishing, the body is
      // not drawn at all.
      if (!vanishing && explosionStep >= 11) {
        g.drawImage(
            holoImage,
            body.offsetX + body.getCurrentFrame().getWidth() / 2 - camera.getX(),
            body.offsetY - camera.getY() + 40 - holoOffset,
            javax.microedition.lcdui.Graphics.HCENTER | javax.microedition.lcdui.Graphics.VCENTER);
      } else {
        if (!vanishing) body.paint(g);
      }
      // Bursts are drawn only before step 12.
      if (explosionEffect.isPlaying() && explosionStep < 12) {
        explosionEffect.setPosition(explosionX - camera.getX(), explosionY
            - camera.getY());
        explosionEffect.paint(g);
      }
    }

    if (faceVisible) {
      // x follows the body's current frame; y is fixed at the top of the screen.
      faceSprite.setPosition(body.getCurrentFrame().getX() + 22, 1);
      faceSprite.paint(g);
    }
    if (attackEffect.isPlaying()) attackEffect.paint(g);
    if (attackEffect2.isPlaying()) attackEffect2.paint(g);

    for (int i = minions.length - 1; i >= 0; i--)
      minions[i].paint(g);

    particles.render(g);
  }

  public void paintOverlay(final javax.microedition.lcdui.Graphics g) {
    // Draws the burst again at the position last set in paint.
    if (explosionEffect.isPlaying() && explosionStep < 12) {
      explosionEffect.paint(g);
    }
  }

  /**
   * Starts the attack and jump cycle, which the constructor and reset leave stopped.
   */
  public void startTimers() {
    attackTimer.start();
    jumpTimer.start();
  }

  /**
   * Deactivates the minions, pauses effect animations and particles, and clears each timer's last
   * reading.
   */
  public void pause() {
    super.pause();

    for (int i = minions.length - 1; i >= 0; i--)
      minions[i].deactivate();

    stateTimer.clearLastTime();
    attackEffect.pauseTimer();
    attackEffect2.pauseTimer();
    explosionEffect.pauseTimer();
    particles.pause();
    attackTimer.clearLastTime();
    jumpTimer.clearLastTime();
    summonTimer.clearLastTime();
  }

  /** After the hero's mana skill: the goblins and the stones go on with the boss. */
  public void resume() {
    super.resume();
    for (int i = minions.length - 1; i >= 0; i--)
      minions[i].activate();
    particles.resume();
  }

  /**
   * Brings back the opening fight state: full health, stopped timers, idle facing left at the
   * start position, and every minion reset and dead.
   */
  public void reset() {
    stateTimer.stop();
    attackEffect.stop();
    attackEffect2.stop();
    explosionEffect.stop();
    particles.stop();

    attackTimer.stop();
    jumpTimer.stop();
    summonTimer.reset();

    vanishing = false;

    exploding = false;
    holoTick = 0;
    explosionStep = 0;
    hitCount = 0;
    collapseVelocity = -10;

    paused = false;
    health = 30;
    // -1 is a value no state uses, set before setState(0).
    body.currentState = -1;
    body.setFacing(0);
    jumping = false;
    visible = false;
    faceVisible = false;
    // Redefines state 5 with sequence {0}, because the death landing left that animation on frame
    // 1.
    body.defineState(5, 5, new int[] { 0 });
    body.setState(0);
    body.setOffset(1584, 165 - body.getCurrentFrame().getHeight());
    summonCount = 0;
    holoOffset = 0;
    hitCount = 0;
    exploding = false;
    explosionStep = 0;

    for (int i = minions.length - 1; i >= 0; i--) {
      minions[i].reset();
      minions[i].dead = true;
    }
  }

  /**
   * Returns true when any minion or the boss was struck. At zero health nothing is checked and
   * false is returned.
   */
  boolean applyDamage(final int damage) {
    boolean hit = false;

    if (health <= 0) return false;

    for (int i = minions.length - 1; i >= 0; i--) {
      final unnamed.AnimatedSprite sprite = minions[i].body.getCurrentFrame();

      if (minions[i].dead)
        continue;
      else {
        // In player state 8 a minion is struck if the sword or boom box meets its bounds, for 8
        // damage. Otherwise pixel contact deals 2 with variant 1, or else 1. A minion not struck
        // skips the flash.
        if (stage.player.body.currentState == 8) {
          if (stage.player.swordHitbox.intersects(sprite.getBounds())
              || stage.player.boomHitbox.intersects(sprite.getBounds())) {
            stage.hitEffects.spawn(minions[i].body.offsetX
                + minions[i].body.getCurrentFrame().getWidth() / 2, minions[i].body.offsetY
                + minions[i].body.getCurrentFrame().getHeight() / 2);
            minions[i].takeDamage(8);
          } else {
            continue;
          }
        } else if (stage.player.body.getCurrentFrame().collidesWith(sprite, true)) {
          if (stage.player.variant == 1)
            minions[i].takeDamage(2);
          else
            minions[i].takeDamage(1);
        } else {
          continue;
        }
      }

      stage.effects.flash();
      hit = true;
    }

    // The boss can be struck in any state except 5, by pixel contact or, in player state 8, by
    // either hitbox.
    if (body.currentState != 5
        && (body.getCurrentFrame().collidesWith(stage.player.body.getCurrentFrame(), true) || (stage.player.body.currentState == 8 && (stage.player.swordHitbox
            .intersects(body.getCurrentFrame().getBounds()) || stage.player.boomHitbox
            .intersects(body.getCurrentFrame().getBounds()))))
        ) {
      hit = true;
      if (body.currentState == 2) {
        // Variant 1 raises ordinary hits to 2 for the base class. The field health falls by the
        // raw damage.
        if (stage.player.variant == 1 && damage < 8)
          super.applyDamage(2);
        else
          super.applyDamage(damage);
        health -= damage;
        if (stage.player.body.currentState == 8) {
          stage.hitEffects.spawn(body.offsetX + body.getCurrentFrame().getWidth() / 2,
              body.offsetY + body.getCurrentFrame().getHeight() / 2);
        } else {
          stage.player.effects.showStar(body.offsetX + body.getCurrentFrame().getWidth() / 2,
              body.offsetY + body.getCurrentFrame().getHeight() / 2);
        }
        stage.effects.flash();
        camera.track(body);

        // Death starts the arc in update from the current Y with velocity -10.
        if (health <= 0) {
          stage.killCount++;
          body.setState(5);
          collapseVelocity = -10;
          collapseTargetY = body.offsetY;
        }
      } else if ((body.currentState == 0) || (body.currentState == 6)
          || stage.player.body.currentState == 8) {
        if (stage.player.body.currentState == 8) {
          stage.hitEffects.spawn(body.offsetX + body.getCurrentFrame().getWidth() / 2,
              body.offsetY + body.getCurrentFrame().getHeight() / 2);
        } else {
          stage.player.effects.showStar(body.offsetX + body.getCurrentFrame().getWidth() / 2,
              body.offsetY + body.getCurrentFrame().getHeight() / 2);
        }
        stage.effects.flash();
        // Outside collapse, hits only add to hitCount. For example, at health 30 with hitCount 6,
        // a hit of 8 gives 14, so the base class gets the 6 over the threshold.
        hitCount += damage;

        if (((health > 10) && (hitCount >= 8)) || ((health <= 10) && (hitCount >= 5))) {
          if ((health > 10) && (hitCount >= 8)) {
            if ((hitCount - 8) > 0) super.applyDamage(hitCount - 8);
          } else {
            if ((health <= 10) && (hitCount >= 5)) {
              if ((hitCount - 5) > 0) super.applyDamage(hitCount - 5);
            }
          }

          // A boss struck mid-jump is not collapsed here; the landing checks hitCount instead.
          if (body.currentState != 4) {
            body.setState(2);
            stateTimer.start();
          }
          camera.track(body);

          // Revives dead minions from the last index down, turned toward the player, and returns
          // after the second.
          int reviveCount = 0;

          for (int i = minions.length - 1; i >= 0; i--) {
            if (minions[i].dead) {
              minions[i].revive();
              if (stage.player.body.offsetX > minions[i].body.offsetX)
                minions[i].setDirection(1);
              else
                minions[i].setDirection(0);

              reviveCount++;
              if (reviveCount >= 2) {
                return hit;
              }
            }
          }
        }

      }
    }

    return hit;
  }

  public void startExplosion() {
    explosionEffect.setFrameDuration(120);
    explosionEffect.start();
    exploding = true;
  }

  /**
   * Returns the living minions in index order, or null rather than an empty array when none live.
   */
  public Enemy[] minions() {
    int count = 0;

    for (int i = minions.length - 1; i >= 0; i--) {
      if (!minions[i].dead) count++;
    }

    Enemy enemies[] = null;

    if (count > 0) {
      enemies = new unnamed.Enemy[count];
      int j = 0;
      for (int i = 0; i < minions.length; i++) {
        if (!minions[i].dead) enemies[j++] = minions[i];
      }
    }

    return enemies;
  }

  public int getX() {
    return body.getX();
  }

  public int getY() {
    return body.getY();
  }

  /**
   * Damages every living minion and the boss with no contact test, using the same collapse rules
   * as applyDamage but without hit markers. Always returns true.
   */
  public boolean canBeHit(final int damage) {
    for (int i = minions.length - 1; i >= 0; i--) {
      if (!minions[i].dead) {
        minions[i].takeDamage(damage);
      }
    }

    if (body.currentState == 2) {
      health -= damage;
      stage.effects.flash();
      camera.track(body);

      if (health <= 0) {
        stage.killCount++;
        body.setState(5);
        collapseVelocity = -10;
        collapseTargetY = body.offsetY;
      }
    } else if ((body.currentState == 0) || (body.currentState == 6)
        || stage.player.body.currentState == 8) {
      stage.effects.flash();
      hitCount += damage;

      if (((health > 10) && (hitCount >= 8)) || ((health <= 10) && (hitCount >= 5))) {
        if ((health > 10) && (hitCount >= 8)) {
          if ((hitCount - 8) > 0) super.applyDamage(hitCount - 8);
        } else {
          if ((health <= 10) && (hitCount >= 5)) {
            if ((hitCount - 5) > 0) super.applyDamage(hitCount - 5);
          }
        }

        if (body.currentState != 4) {
          body.setState(2);
          stateTimer.start();
        }
        camera.track(body);

        int reviveCount = 0;

        for (int i = minions.length - 1; i >= 0; i--) {
          if (minions[i].dead) {
            minions[i].revive();
            if (stage.player.body.offsetX > minions[i].body.offsetX)
              minions[i].setDirection(1);
            else
              minions[i].setDirection(0);

            reviveCount++;
            if (reviveCount >= 2) {
              return true;
            }
          }
        }
      }

    }

    return true;
  }

  /** The troll is beaten: he vanishes and the door of the act opens. */
  public void openGate() {
    // The explosion then steps forward through paint calls, while the door opens at once.
    startExplosion();
    stage.door.open();
  }
}

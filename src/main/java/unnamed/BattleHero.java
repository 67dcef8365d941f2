/*
 * Controls the player character in a side-scrolling battle. It merges key input, runs a numbered
 * state machine for walking, jumping, combos, charging, a mana sword skill, item use and death,
 * and applies hits to enemies, spike hazards and a boss. Input arrives two ways: onKeyPressed and
 * onKeyReleased set keyHeld bits and start or resolve the fire-button timer, and update also
 * merges polled key states. Each tick update moves the sprite group and changes state; render then
 * draws the hero and effects, advances the blink and blade counters, and reloads costume art when
 * a variant setter asked for it.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The state numbers used throughout index both the SpriteGroup states and the frames array built
 * in create: 0 idle, 1 walk, 2 run, 3 ground combo, 4 jump, 5 jump attack, 6 slide, 7 charge, 8
 * mana skill, 9 pre-jump, 10 landing, 11 death, 12 item get and 13 bomb or potion use. States 12
 * and 13 share the get-item frames.
 */
public final class BattleHero extends Actor implements Drawable {

    /**
     * Frame sequences swapped onto the jump animation. hitFrames plays once when a jump or bounce
     * starts rising. fallFrames plays once after an air jump or when a bounce peaks. landFrames
     * loops while the hero drops from rest, as startAttack sets up.
     */
    private static int[] hitFrames = { 0, 0, 1, 1, 2, 2, 7, 7, 7, 7, 8, 8, 9, 9 }, fallFrames = { 2, 3, 4, 5, 5, 6, 6, 7, 7, 7, 8, 8, 9, 9 }, landFrames = { 10, 10, 11, 11 };

    /**
     * Air-jump speeds indexed by the upward speed still left. When jump is pressed again while
     * rising at verticalSpeed -6, the new speed is knockbackSpeeds[6] = -11; rising at -12 gives
     * -15. Only negative speeds index the table; falling or resting gives a flat -10 instead.
     */
    private static int[] knockbackSpeeds = { -9, -9, -9, -9, -10, -11, -11, -11, -12, -13, -14, -15, -15, -16, -17, -18 };
    private final GameContext battle;
    private final Enemy[] enemies;
    private final SpriteObject[] hazards;
    private final Camera stage;
    private final int enemyCount;
    private final int hazardCount;
    private AnimatedSprite bodySprite;
    private AnimatedSprite otherSprite;
    private final MirroredSprite[] chargeEffects;
    private final AnimatedSprite circleEffect;
    /**
     * Index into chargeEffects of the charge level drawn while charging. It is 0 on entering state
     * 7, 1 at chargeTimer 90 with energy of at least 2, and 2 at 180 with energy of at least 3.
     */
    private int chargeLevel;
    private AnimatedSprite hitEffect;
    private Image skillImage;
    private final AnimatedSprite lifeGetEffect;
    public final AnimatedSprite manaGetEffect;
    private final Timer attackTimer = new Timer(300L);
    /**
     * Times the 200 ms hurt overlay: takeDamage starts it together with isHurt, and update clears
     * isHurt once it fires.
     */
    private final Timer guardTimer = new Timer(200L);
    private final Timer hitTimer = new Timer(20L);
    private final Timer frameTimer = new Timer(33L);
    /**
     * Started when fire goes down in a ground state. A release while it still runs counts as a tap
     * and starts a combo. If it fires first while idle, the hero begins charging, so a hold of
     * about one second separates the two.
     */
    private final Timer comboTimer = new Timer(1000L);
    /**
     * Ticks of knockback left: setKnockback sets 10 and knockBack sets 20. While it is positive,
     * update ignores movement keys and slides the hero by half the remaining count each tick.
     */
    private int stunTimer;
    /**
     * Countdown for the slide that follows releasing every key while running. It is set to 10 and
     * moves the hero only while it stays above 6.
     */
    private int attackCooldown;
    private int idleCounter;
    /**
     * Rises by 3 per update in the charge state, up to 300. Values 90 and 180 unlock the higher
     * charge levels. A value above 6 on release, or when hit, fires the mana skill instead of a
     * plain combo.
     */
    private int chargeTimer;
    /**
     * Render ticks of post-hit blinking. render draws the body only when blinkTimer % 6 < 4, so 30
     * ticks give five blink cycles.
     */
    public int blinkTimer;
    /**
     * Animation frame on which the current swing last landed a hit, so one active frame hits only
     * once however many updates it lasts. The value -1 lets the next swing hit on any active
     * frame.
     */
    private int lastHitFrame;
    private int moveSpeed;
    private int verticalSpeed;
    /**
     * Asks the end of update to recompute bounds and test for a drop below the hero. Movement and
     * idle set it.
     */
    public boolean needsRefresh = true;
    /**
     * True while falling in the jump state, meaning verticalSpeed is above zero; startAttack also
     * sets it. tryBounce only acts while it is true.
     */
    public boolean airborne;
    /**
     * Whether the jump bit was set on the previous update, so an air jump needs a fresh press
     * rather than a held key.
     */
    private boolean wasAttackHeld;
    /**
     * Arms the single mid-air jump. It is set when a jump starts from the ground or a fall begins
     * after a ground recheck. It is cleared once the air jump is used, or by a bounce.
     */
    private boolean attackPending;
    private boolean facingLeft;
    private boolean hasBounced;
    private boolean isHurt;
    /**
     * Set when fire is pressed again during a ground combo or jump attack. Together with
     * guardedRight it lets the swing continue at its checkpoint frames.
     */
    private boolean guardedLeft;
    /**
     * Set when the current swing hit an enemy, a spike or the boss. Both guard flags must be true
     * at a checkpoint frame for the combo to go on; the swing's opening and the frames after each
     * checkpoint clear them again.
     */
    private boolean guardedRight;
    /**
     * Marks a ground combo cut short at frame 9 and sent to frame 18 to wind down. While it is
     * set, frame 18 just plays out instead of dropping the hero toward the ground.
     */
    private boolean grabbed;
    public int hp;
    public int maxHp = 7;
    public int lives = 1;
    /**
     * Lives as a two-digit string, kept in step by setLives and loseLife.
     */
    String livesText = "01";
    public static int coins;
    public int energy = 1;
    public int maxEnergy = 1;
    public BattleEffects effects;
    private Timer itemTimer = new Timer(3000L);
    private Image maxHpImage;
    private Image maxMpImage;
    private Image maxHpUpImage;
    private Image maxMpUpImage;
    private AnimatedSprite itemEffect;
    /**
     * Chooses which max-up images the item-get overlay draws: 0 draws the HP pair, and any other
     * value draws the MP pair.
     */
    public int elementMode;
    /**
     * Step of the mana skill inside state 8: 0 waits for the opening animation and the gate, 1 is
     * the pre-jump, 2 the jump arc, 3 the landing, 4 the dash and 5 the finisher.
     */
    private int skillState;
    /**
     * Render ticks since the current blade effect began; the effect ends once counter passes 30.
     */
    private int counter = 0;
    private AnimatedSprite swordEffect;
    /**
     * Landing point of the finisher. The two sword sprites and boomHitbox are placed relative to
     * it.
     */
    private int swordX;
    private int swordY;
    /**
     * True when the skill began facing right (facing 1). It picks the dash direction, the blade
     * placement and the mirroring for the whole skill.
     */
    private boolean flip;
    private AnimatedSprite bombEffect;
    /**
     * Costume number copied from the save. Value 1 doubles melee damage, and value 2 grants an
     * extra air jump.
     */
    public int variant = 0;
    private Image bombImage;
    private Image hpImage;
    private Timer bombTimerx = new Timer(600L);
    private boolean showHp = false;
    private int frame;
    private int bodyHeight;
    private int direction = 0;
    private boolean hitAny;
    /**
     * Screen-space box of the horizontal blade. checkSwordHit builds it to match how render
     * anchors the blade image.
     */
    public Rect swordHitbox = new Rect();
    /**
     * Screen-space box of the finisher's ground burst. It starts at swordX - 51 and spans 132
     * pixels, which covers the two 66-wide sword sprites drawn at -51 and +15.
     */
    public Rect boomHitbox = new Rect();
    /**
     * Key bits for the current update: keyHeld merged with polled states, or zero while input is
     * locked. Bit 4 moves left, 0x20 moves right and 2 jumps.
     */
    private int keys;
    /**
     * Direction and jump bits set by onKeyPressed for the number and letter keys, and cleared by
     * onKeyReleased.
     */
    private int keyHeld;
    private int prevState;
    /**
     * Used with variant 2: set after the first air jump, it allows one more air jump at speed -10.
     */
    private boolean jumpRequest;
    private boolean facingLeftNow;
    private AnimatedSprite currentSprite;
    private boolean visible = true;
    private boolean skipAttack;
    private int effectX;
    private int effectY;
    private int effectWidth;
    /**
     * Which blade is running: 1 is the horizontal blade launched by the dash, and 2 is the rotated
     * blade plus ground burst launched by the finisher.
     */
    private int effectPhase;
    private boolean effectActive;
    private int spriteFrame;
    /**
     * Frame sequences laid over the skill animation: idleSeq is the opening played by
     * startManaSkill, grabSeq the dash, and finisherSeq the rising and falling finisher.
     */
    private int[] idleSeq = { 0, 1, 2, 3, 4 };
    private int[] grabSeq = { 4, 4, 4, 5, 6, 5, 6, 5, 6, 7, 8, 9 };
    private int[] finisherSeq = { 10, 10, 10, 11, 12, 13, 12, 13, 12, 13, 14, 15, 16, 16, 16, 16, 16, 17, 18, 19, 20, 20, 20, 20,
            21, 22, 22, 22, 22 };
    /**
     * Ground height recorded before the skill's jump or finisher, so the hero snaps back to it on
     * landing.
     */
    private int groundY;
    public int potions, extraLives, bombs;
    private boolean reloadFlags = false;
    private boolean bombActivex = false;
    /**
     * Enemies hit by the last bomb, boss minions included. render draws an explosion on each of
     * them.
     */
    private Enemy[] bombTargets;
    /** The profile's strength, as the checkpoint keeps it. */
    public int attack, baseAttack, baseEnergy, kills, deaths, wins;
    public int gold, experience, level;
    /** Pushed by the wind this frame. */
    public boolean pushed;

    /**
     * Takes a sprite group already populated and placed by create. It loads every effect image up
     * front, reads lives, potions and coins from the save, and throws IOException if an image
     * fails to load.
     */
    private BattleHero(GameContext battle, Camera stage, SpriteGroup group, TileMap map, Enemy[] enemies) throws IOException {
        // World size in pixels is passed up as the map size in tiles times the tile size.
        super(group, map, map.width * map.tileWidth, map.height * map.tileHeight);
        attackTimer.stop();
        this.moveSpeed = 5;
        this.stage = stage;
        this.battle = battle;

        // setLives also writes the count back to the save and builds livesText.
        this.setLives(this.battle.save.lives);
        this.potions = this.battle.save.potionCount;
        // coins is static, so the save's count is shared by every hero instance.
        BattleHero.coins = this.battle.save.coins;

        this.enemies = enemies;
        this.enemyCount = enemies.length;
        hazards = battle.objects.entities;
        hazardCount = hazards.length;

        this.effects = new BattleEffects(this.battle, this);
        Log.mark("1");
        this.swordEffect = new AnimatedSprite(Image.createImage("/battle/sword-effect.png"), 66, 34, 80L, 1);
        this.swordEffect.setFrameSequence(new int[] { 0, 1, 2, 3, 4, 4, 4, 4 });
        swordEffect.stop();

        itemEffect = new AnimatedSprite(Image.createImage("/battle/effect-get-item.png"), 38, 38, 120L);
        lifeGetEffect = new AnimatedSprite(Image.createImage("/battle/life-to-get.png"), 37, 44, 150L, 1);
        manaGetEffect = new AnimatedSprite(Image.createImage("/battle/mana-to-get.png"), 37, 44, 80L, 1);
        Log.mark("2");
        lifeGetEffect.stop();
        manaGetEffect.stop();
        itemEffect.stop();
        circleEffect = new AnimatedSprite("/battle/circle-effect.png", 32, 32, 100L, 1);
        chargeEffects = new MirroredSprite[] { new MirroredSprite(Image.createImage("/battle/effect-charge-2.png"), 15, 15, 80L), new MirroredSprite(Image.createImage("/battle/effect-charge-1.png"), 15, 15, 80L), new MirroredSprite(Image.createImage("/battle/effect-charge-0.png"), 15, 15, 80L) };
        Log.mark("3");
        circleEffect.stop();
        maxHpImage = Image.createImage("/battle/max-hp.png");
        maxMpImage = Image.createImage("/battle/max-mp.png");
        maxHpUpImage = Image.createImage("/battle/max-hp-up.png");
        maxMpUpImage = Image.createImage("/battle/max-mp-up.png");
        skillImage = Image.createImage("/battle/skill-sword.png");
        Log.mark("4");
        // The hit sprite follows the costume: 0 uses the default folder, 1 the BLACK folder and 2
        // the BLUE folder. render repeats this choice on a costume change.
        if (this.battle.save.costume == 0) {
            Log.mark("5");
            this.hitEffect = this.battle.loadSprite("/battle/hitted.png");
        } else if (this.battle.save.costume == 1) {
            this.hitEffect = this.battle.loadSprite("/battle/BLACK/hitted.png");
        } else if (this.battle.save.costume == 2) {
            this.hitEffect = this.battle.loadSprite("/battle/BLUE/hitted.png");
        }
        Log.mark("6");
        comboTimer.stop();
        bombEffect = new AnimatedSprite(Image.createImage("/effects/explosive.png"), 36, 33, 200L, 1);
        bombImage = Image.createImage("/battle/item-bomb.png");
        hpImage = Image.createImage("/battle/hp.png");
    }

    /**
     * Starts a fall from rest: the jump state with speed 0, airborne set, and the looping
     * landFrames. It is used when a rise stops, when a jump attack ends without a follow-up, and
     * when the ground recheck finds room below.
     */
    private void startAttack() {
        airborne = true;
        verticalSpeed = 0;
        group.setState(4);
        group.getCurrentFrame().setFrameSequence(landFrames);
        group.getCurrentFrame().setLoopCount(-1);
        effects.play(9);
    }

    /**
     * Stops the current animation on its present frame.
     */
    public final void reset() {
        group.getCurrentFrame().stop();
    }

    /**
     * facingLeft here is the knockback direction, not the sprite facing: true pushes the hero
     * toward lower x.
     */
    private void setKnockback(final boolean facingLeft) {
        this.facingLeft = facingLeft;
        stunTimer = 10;
    }

    /**
     * Applies melee hits on the active frames of the ground combo (3, 7, 11, 16) or the jump
     * attack (1, 5, 7, 12). Each living enemy whose sprite collides takes 1 damage, or 2 with
     * variant 1; colliding spike hazards shatter, and the boss arena is struck for 1. Any hit sets
     * guardedRight, records the frame and plays one slash sound. If nothing is hit, the same frame
     * is checked again on the next update.
     */
    private void checkHitboxes(final boolean jumping) {
        bodySprite = group.getCurrentFrame();
        final int frame = bodySprite.getFrame();
        if (lastHitFrame != frame) {
            if ((!jumping && (frame == 3 || frame == 7 || frame == 11 || frame == 16)) || (jumping && (frame == 1 || frame == 5 || frame == 7 || frame == 12))) {
                hitAny = false;
                for (int index = 0; index < enemyCount; ++index) {
                    otherSprite = enemies[index].group.getCurrentFrame();
                    if (!enemies[index].dead && bodySprite.collidesWith(otherSprite, true)) {
                        effects.showStar(enemies[index].group.offsetX + enemies[index].group.getCurrentFrame().getWidth() / 2, enemies[index].group.offsetY + enemies[index].group.getCurrentFrame().getHeight() / 2);
                        int damage;
                        if (variant == 1) {
                            damage = 2;
                        } else {
                            damage = 1;
                        }

                        enemies[index].takeDamage(damage);
                        guardedRight = true;
                        hitAny = true;
                        lastHitFrame = frame;
                        battle.hud.registerHit();
                    }
                }
                for (int index = 0; index < hazardCount; ++index) {
                    if (hazards[index] instanceof SpikeHazard && hazards[index].canCollide && bodySprite.collidesWith(hazards[index].sprite, true)) {
                        effects.showStar(hazards[index].posX + hazards[index].sprite.getWidth() / 2, hazards[index].posY + hazards[index].sprite.getHeight() / 2);
                        hazards[index].shatter();
                        lastHitFrame = frame;
                        guardedRight = true;
                        battle.hud.registerHit();
                        hitAny = true;
                    }
                }
                // The boss arena is struck on every active frame. A true result counts as a hit,
                // just like an enemy or a spike.
                if (battle.bossArena.strike(1)) {
                    hitAny = true;
                    lastHitFrame = frame;
                    guardedRight = true;
                }
                if (hitAny) {
                    battle.midlet.play("slash", false, 1);
                }
            }
        }
    }

    /**
     * Applies the skill's damage once, on the render tick where the blade reaches its full
     * 152-pixel width. Each living enemy whose bounds meet the blade box or the burst box takes 8
     * damage, and the boss arena is struck for 8.
     */
    private void checkSwordHit() {
        if (effectActive && effectWidth == 152) {
            // The left edge follows render's anchor. With flip the blade is drawn left-anchored at
            // effectX; otherwise it is right-anchored, so its box starts 152 pixels further left.
            // The -29 centres the 58-high box on effectY.
            swordHitbox.x = effectX - stage.getX() + (flip ? 0 : -152);
            swordHitbox.y = effectY - stage.getY() - 29;
            swordHitbox.width = 152;
            swordHitbox.height = 58;
            // The burst box is placed only for the finisher. startManaSkill parks it at x -2000,
            // so a burst box left from an earlier skill cannot hit during the dash blade.
            if (effectPhase == 2) {
                boomHitbox.x = swordX - 51 - stage.getX();
                boomHitbox.y = swordY + 13 - stage.getY();
                boomHitbox.width = 132;
                boomHitbox.height = 34;
            }
            for (int index = 0; index < enemyCount; ++index) {
                otherSprite = enemies[index].group.getCurrentFrame();
                if (!enemies[index].dead) {
                    if (swordHitbox.intersects(otherSprite.getBounds()) || boomHitbox.intersects(otherSprite.getBounds())) {
                        battle.hitEffects.spawn(enemies[index].group.offsetX + enemies[index].group.getCurrentFrame().getWidth() / 2, enemies[index].group.offsetY + enemies[index].group.getCurrentFrame().getHeight() / 2);
                        enemies[index].takeDamage(8);
                        battle.hud.registerHit();
                    }
                }
            }
            if (battle.bossArena.strike(8)) {
                battle.hud.registerHit();
            }
        }
    }

    /**
     * Advances one tick. It merges key input, moves the sprite group, then handles either
     * knockback or key reactions, runs the per-state step, and finally rechecks the ground and
     * ticks timers and effects. Key reactions change state before the state step runs, and the
     * ground check at the end sees the position that step produced.
     */
    public final void update(long millis) {
        // Input handling
        keys = keyHeld;
        // Bits held from the number keys and the polled states are OR-ed, so either source can
        // drive the same actions.
        keys |= battle.midlet.getKeyStates();
        battle.midlet.getKeyStates();
        // startManaSkill sets inputLocked, which freezes every key-driven branch below while the
        // skill runs.
        if (battle.inputLocked) {
            keys = 0;
        }

        group.update(millis);
        swordEffect.update(millis);

        // ===== Knockback after being hit =====
        if (stunTimer > 0) {
            // Knockback in the jump state drops the count by 2 a tick: starting from 10, it pushes
            // 5, 4, 3, 2 and 1 pixels over five ticks. Elsewhere it drops by 1 a tick, pushing 5,
            // 4, 4, 3, 3, 2, 2, 1, 1 pixels. A ground combo cancels it at once.
            if (this.group.currentState == 4) {
                moveHorizontal(stunTimer / (facingLeft ? -2 : 2));
                stunTimer -= 2;
            } else if (this.group.currentState != 3) {
                moveHorizontal(this.stunTimer / (this.facingLeft ? -2 : 2));
                --stunTimer;
            } else {
                stunTimer = 0;
            }
            needsRefresh = true;
        } else {
            // Left (bit 4) starts a left walk from idle. While walking or running the other way,
            // the hero first drops to idle, and the next tick starts the new walk.
            if ((keys & 4) != 0x0) {
                switch (this.group.currentState) {
                    case 0:
                        startWalking(true);
                        break;
                    case 1:
                    case 2:
                        if (group.facing != 0) {
                            idle();
                        }
                        break;
                }
            }
            // Right (0x20) mirrors the left case, facing 1 instead of 0.
            if ((keys & 0x20) != 0x0) {
                switch (this.group.currentState) {
                    case 0:
                        startWalking(false);
                        break;
                    case 1:
                    case 2:
                        if (group.facing != 1) {
                            idle();
                        }
                        break;
                }
            }

            // Jump (bit 2) from idle or walking first plays the pre-jump animation, and state 9
            // calls startJump when it ends. From running the jump starts at once. Either way
            // attackPending arms the one air jump.
            if ((keys & 2) != 0x0) {
                switch (this.group.currentState) {
                    case 0:
                    case 1:
                        this.group.setState(9);
                        this.attackPending = true;
                        this.airborne = false;
                        break;
                    case 2:
                        attackPending = true;
                        airborne = false;
                        startJump();
                        break;
                    case 4:
                        // An air jump needs a fresh press (wasAttackHeld false) and an armed
                        // attackPending. A pending jumpRequest gives a final jump at -10.
                        // Otherwise the rising speed is remapped through knockbackSpeeds, and with
                        // variant 2 jumpRequest is armed instead of spending attackPending.
                        if (attackPending && !wasAttackHeld) {
                            if (jumpRequest) {
                                verticalSpeed = -10;
                                attackPending = false;
                                jumpRequest = false;
                                group.getCurrentFrame().setFrameSequence(fallFrames);
                                group.getCurrentFrame().setLoopCount(1);
                            } else {
                                airborne = false;
                                hasBounced = false;
                                if (verticalSpeed < 0) {
                                    // The table is indexed by the remaining upward speed: rising
                                    // at -4 gives knockbackSpeeds[4] = -10.
                                    verticalSpeed = knockbackSpeeds[-verticalSpeed];
                                } else {
                                    verticalSpeed = -10;
                                }
                                group.getCurrentFrame().setFrameSequence(fallFrames);
                                group.getCurrentFrame().setLoopCount(1);
                                if (variant == 2) {
                                    jumpRequest = true;
                                } else {
                                    attackPending = false;
                                }
                                effects.play(9);
                            }
                        }
                        break;
                }
                wasAttackHeld = true;
            } else {
                wasAttackHeld = false;
            }

            // ===== No key held =====
            if (keys == 0) {
                // With no keys at all: a running attackTimer starts a combo from idle, walking
                // stops in idle, and running turns into the slide state with attackCooldown 10.
                switch (this.group.currentState) {
                    case 0: {
                        if (attackTimer.isRunning()) {
                            beginAttack();
                        }
                        break;
                    }
                    case 1: {
                        this.idle();
                        break;
                    }
                    case 2: {
                        attackCooldown = 10;
                        this.group.setState(6);
                        this.effects.play(3);
                        this.stage.track(this.group);
                        break;
                    }
                }
            }
        }

        // ===== Per-state updates =====
        facingLeftNow = (group.facing == 0);

        // facingLeftNow, read after input handling, gives the sign of the forward nudges in the
        // attack states below.
        switch (this.group.currentState) {
            case 0: { // ===== Idle: start charging after a while =====
                // Holding fire while idle until comboTimer fires enters the charge state, but only
                // if some energy is left. The pose is set to frame 4, charge level 0 starts, and
                // the HUD shows level 1.
                if (comboTimer.update(millis) && energy > 0) {
                    chargeTimer = 0;
                    comboTimer.stop();
                    this.group.setState(7);
                    this.group.getCurrentFrame().setFrame(4);
                    chargeLevel = 0;
                    chargeEffects[chargeLevel].start();
                    circleEffect.start();
                    battle.hud.skillLevel = 1;
                }
                break;
            }
            case 1: { // ===== Walking, turns into running =====
                // Post-increment: the test first passes when idleCounter is 21, on the 22nd
                // walking tick. From then on the hero runs at 8 pixels per tick, or 10 in costume
                // 2.
                if (idleCounter++ > 20) {
                    this.group.setState(2);
                    this.effects.play(2);
                    if (group.facing == 0) {
                        if (battle.save.costume == 2)
                            moveSpeed = -10;
                        else
                            moveSpeed = -8;
                    } else {
                        if (battle.save.costume == 2)
                            moveSpeed = 10;
                        else
                            moveSpeed = 8;
                    }
                }
                // A nonzero result means the hero really moved, so bounds and the ground must be
                // rechecked at the end of update.
                if (moveHorizontal(moveSpeed) != 0) {
                    needsRefresh = true;
                }
                break;
            }
            case 2: { // ===== Running =====
                if (this.moveHorizontal(moveSpeed) != 0) {
                    needsRefresh = true;
                }
                break;
            }
            case 3: { // ===== Attack combo =====
                this.frame = this.group.getCurrentFrame().getFrame();
                // Frames 4 and 9 are checkpoints where the combo continues only if fire was
                // pressed again and a hit landed. Frames 1-3, 7-8, 10-11 and 16 nudge the hero
                // forward by 2, or by 4 left and 5 right. Frame 11 also lifts him 5 pixels, and
                // frame 16 drops him 11.
                switch (this.frame) {
                    case 0: {
                        guardedLeft = false;
                        guardedRight = false;
                        break;
                    }
                    case 1:
                    case 2: {
                        moveHorizontal(facingLeftNow ? -2 : 2);
                        break;
                    }
                    case 3: {
                        moveHorizontal(facingLeftNow ? -4 : 5);
                        break;
                    }
                    case 4: {
                        // First checkpoint: without both guard flags the combo ends here in idle.
                        if (guardedLeft && guardedRight) {
                            break;
                        }
                        this.idle();
                        break;
                    }
                    case 5: {
                        guardedLeft = false;
                        break;
                    }
                    case 6: {
                        guardedRight = false;
                        break;
                    }
                    case 7: {
                        moveHorizontal(facingLeftNow ? -4 : 5);
                        break;
                    }
                    case 8: {
                        moveHorizontal(facingLeftNow ? -2 : 2);
                        break;
                    }
                    case 9: {
                        if (guardedLeft && guardedRight) {
                            break;
                        }
                        // Second checkpoint: without both flags the combo skips ahead to frame 18
                        // to wind down, and grabbed keeps frame 18 from dropping the hero.
                        grabbed = true;
                        group.frames[group.currentIndex].setFrame(18);
                        break;
                    }
                    case 10: {
                        moveHorizontal(facingLeftNow ? -2 : 2);
                        break;
                    }
                    case 11: {
                        moveHorizontal(facingLeftNow ? -4 : 5);
                        moveVertical(-5);
                        break;
                    }
                    case 16: {
                        moveHorizontal(facingLeftNow ? -4 : 5);
                        moveVertical(11);
                        break;
                    }
                    case 18: {
                        // After a full combo the hero may still be in the air from frame 11. Frame
                        // 18 falls 11 pixels a tick and is sent back to 17 until moveVertical
                        // reports no drop, then the hero idles.
                        if (!grabbed) {
                            if (moveVertical(11) <= 0) {
                                this.idle();
                                needsRefresh = true;
                                break;
                            }
                            group.frames[group.currentIndex].setFrame(17);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // A one-shot combo that has played out returns to idle. Hit checks still run on
                // this tick.
                if (!group.frames[group.currentIndex].isPlaying()) {
                    this.idle();
                }
                checkHitboxes(false);
                break;
            }
            case 4: { // ===== Jump (rising/falling) =====
                // Horizontal drift in the air follows the held direction at 5 pixels per tick, and
                // none with no direction held.
                direction = ((keys & 0x4) != 0x0) ? -5 : (((keys & 0x20) != 0x0) ? 5 : 0);
                moveHorizontal(direction);
                bodyHeight = moveVertical(verticalSpeed);
                // Once offsetY passes map.height * 11, the battle's fellOut flag is set.
                if (group.offsetY > map.height * 11) {
                    battle.fellOut = true;
                }
                // Rising, but moveVertical returned zero or more, so the rise is abandoned and a
                // fall from rest begins.
                if (verticalSpeed < 0 && bodyHeight >= 0) {
                    startAttack();
                }
                // Falling, but the hero moved less than the speed asked for, so the fall ends in
                // the landing state with the speed zeroed.
                if (verticalSpeed > 0 && bodyHeight < verticalSpeed) {
                    group.setState(10);
                    effects.play(5);
                    verticalSpeed = 0;
                }
                // A bounce starts at -24 and gains 2 per tick, so this test first passes on the
                // sixth tick (-24, -22, -20, -18, -16, -14). It then switches to the falling
                // frames for the rest of the arc.
                if (hasBounced && verticalSpeed == -14) {
                    group.getCurrentFrame().setFrameSequence(fallFrames);
                    group.getCurrentFrame().setLoopCount(1);
                    effects.play(9);
                }
                // Gravity adds 2 per tick until the speed is 10 or more. From an odd air-jump
                // speed such as -15 the speed tops out at 11.
                if (verticalSpeed < 10) {
                    verticalSpeed += 2;
                }
                airborne = (verticalSpeed > 0);
                break;
            }
            case 5: { // ====== Jump attack ======
                currentSprite = group.getCurrentFrame();
                this.frame = this.currentSprite.getFrame();
                // Frames 3 and 7 are checkpoints: without another press and a hit, the hero drops
                // from rest. Frames 12 and 13 fall 11 pixels a tick, with 13 sent back to 12 until
                // the fall stops. The animation then ends in idle.
                switch (this.frame) {
                    case 0: {
                        moveVertical(1);
                        guardedLeft = false;
                        guardedRight = false;
                        break;
                    }
                    case 1:
                    case 2: {
                        moveVertical(3);
                        moveHorizontal(facingLeftNow ? -4 : 4);
                        break;
                    }
                    case 3: {
                        moveVertical(-1);
                        if (guardedLeft && guardedRight) {
                            break;
                        }
                        startAttack();
                        break;
                    }
                    case 4: {
                        moveVertical(-3);
                        guardedLeft = false;
                        guardedRight = false;
                        break;
                    }
                    case 5: {
                        moveVertical(5);
                        moveHorizontal(facingLeftNow ? -2 : 2);
                        break;
                    }
                    case 6: {
                        moveVertical(1);
                        break;
                    }
                    case 7: {
                        moveVertical(-2);
                        moveHorizontal(facingLeftNow ? -2 : 2);
                        if (guardedLeft && guardedRight) {
                            break;
                        }
                        startAttack();
                        break;
                    }

                    case 10: {
                        moveVertical(-1);
                        break;
                    }
                    case 11: {
                        moveHorizontal(facingLeftNow ? -2 : 2);
                        moveVertical(-1);
                        break;
                    }
                    case 12: {
                        moveVertical(11);
                        break;
                    }
                    case 13: {
                        if (moveVertical(11) <= 0) {
                            // Landed: wait for the one-shot animation to finish before idling.
                            // Until then the frame repeats without moving.
                            if (!this.currentSprite.isPlaying()) {
                                this.idle();
                            }
                            break;
                        }
                        this.currentSprite.setFrame(12);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                checkHitboxes(true);
                break;
            }
            case 6: { // ===== Slide to a stop =====
                // Pre-decrement from 10 moves the hero 5, 4 and 3 pixels on the next three ticks,
                // 12 in all, then idles when the count reaches 6.
                if (--attackCooldown > 6) {
                    moveHorizontal((attackCooldown - 4) * ((group.facing == 0) ? -1 : 1));
                    needsRefresh = true;
                } else {
                    idle();
                }
                break;
            }
            case 7: { // ===== Charge up (charging mana skill) ======
                // Both thresholds are multiples of the +3 step, so 90 (after 30 ticks) and 180
                // (after 60) are each met on exactly one tick. Each one raises the HUD level,
                // switches to the next charge sprite, and restarts the pose and the circle.
                if (energy >= 2 && chargeTimer == 90) {
                    battle.hud.skillLevel = 2;
                    chargeLevel = 1;
                    chargeEffects[chargeLevel].start();
                    group.getCurrentFrame().start();
                    circleEffect.start();
                } else if (energy >= 3 && chargeTimer == 180) {
                    battle.hud.skillLevel = 3;
                    chargeLevel = 2;
                    chargeEffects[chargeLevel].start();
                    group.getCurrentFrame().start();
                    circleEffect.start();
                }
                // The cap of 300 is reached exactly, because 300 is a multiple of 3.
                if (chargeTimer < 300) {
                    chargeTimer += 3;
                }
                circleEffect.update(millis);
                chargeEffects[chargeLevel].update(millis);
                break;
            }
            case 8: { // ===== Mana skill (Sword Shadow) ======
                // Steps of the skill, run with input locked and enemies paused by startManaSkill;
                // the normal path ends in endManaSkill, which returns to idle.
                switch (this.skillState) {

                    case 0: { // ====== Wait for the pre-skill animation to finish ======
                        if (group.getCurrentFrame().isPlaying()) {
                            break;
                        }
                        // The skill needs the gate. If it is not active the battle finishes the
                        // skill at once; otherwise the hero waits until the gate is active with
                        // phase 254.
                        if (!battle.gate.active) {
                            battle.finishSkill();
                            break;
                        }
                        Gate gate;
                        if (((gate = battle.gate).active && gate.phase == 254) == false) {
                            break;
                        }
                        // With room on screen behind the hero (sprite x above 75 facing right, or
                        // below screen width - 95 facing left), he hops back before the dash.
                        // Otherwise the dash starts partway through with skipAttack set.
                        if ((flip && group.getCurrentFrame().getX() > 75) || (!flip && group.getCurrentFrame().getX() < ScreenSize.width - 95)) {
                            skipAttack = false;
                            skillState = 1; // ===== Jump forward before striking =====
                            group.switchState(9);
                            stage.track(group);
                        } else {
                            skipAttack = true;
                            startSkillDash();
                        }
                        break;
                    }
                    case 1: {
                        if (group.getCurrentFrame().isPlaying() == false) {
                            skillState = 2;
                            // The hop back starts at -12 and gains 1 per tick while below 10. It
                            // moves 3 pixels backward each tick until the hero returns to groundY.
                            verticalSpeed = -12;
                            group.switchState(4);
                            groundY = group.offsetY;
                            effects.play(4);
                            group.getCurrentFrame().setFrameSequence(hitFrames);
                            group.getCurrentFrame().setLoopCount(1);
                            stage.track(group);
                        }
                        break;
                    }
                    case 2: { // ===== Jump arc =====
                        group.offsetX -= flip ? 3 : -3;
                        group.offsetY += verticalSpeed;
                        if (group.offsetY >= groundY) {
                            group.offsetY = groundY;
                            skillState = 3; // ===== Landing =====
                            group.switchState(10);
                            effects.play(5);
                            verticalSpeed = 0;
                        }
                        if (verticalSpeed < 10) {
                            verticalSpeed++;
                        }
                        break;
                    }
                    case 3: { // ===== Wait for the landing animation to finish =====
                        if (group.getCurrentFrame().isPlaying() == false) {
                            if (!skipAttack)
                                startSkillDash();
                            else
                                endManaSkill();
                        }
                        break;
                    }
                    case 4: {

                        // Dash: from frame 3 on, the hero advances toward his facing by 3 and then
                        // 5 pixels per tick. Frame 9 launches the horizontal blade 25 pixels
                        // behind his x, reaching forward, and parks swordHitbox off screen until
                        // render sizes it.
                        this.spriteFrame = this.group.getCurrentFrame().getFrame();
                        if (this.spriteFrame > 2) {
                            if (this.spriteFrame <= 3) {
                                group.offsetX += flip ? 3 : -3;
                            } else if (spriteFrame <= 6) {
                                group.offsetX += flip ? 5 : -5;
                            } else if (spriteFrame <= 8) {
                                group.offsetX += flip ? 5 : -5;
                            } else if (spriteFrame == 9) {
                                effectActive = true;
                                swordHitbox.x = -5000;
                                counter = 0;
                                effectWidth = 0;
                                effectPhase = 1;
                                effectX = group.offsetX - (flip ? 25 : -25);
                                effectY = group.offsetY + 30;
                            }
                        }
                        if (this.group.getCurrentFrame().isPlaying() == false) {
                            // A charge of level 2 or 3 continues into the finisher at 100 ms a
                            // frame; level 1 ends the skill after the dash.
                            if (battle.hud.skillLevel > 1) {
                                skillState = 5;
                                this.group.switchState(8);
                                this.group.getCurrentFrame().setFrameSequence(this.finisherSeq);
                                this.group.getCurrentFrame().setFrameDuration(100);
                                this.group.getCurrentFrame().setLoopCount(1);
                                this.stage.track(this.group);
                            } else {
                                endManaSkill();
                            }
                        }
                        break;
                    }
                    case 5: {

                        this.spriteFrame = this.group.getCurrentFrame().getFrame();
                        // Frames 0-2 store groundY, frames 3-14 lift the hero by 6, then 4, then 2
                        // pixels per tick, and frames 21-23 drop him 12 per tick. Frame 24 places
                        // the vertical blade 70 pixels above him, snaps him to groundY, and starts
                        // the ground burst there.
                        switch (this.spriteFrame) {
                            case 0:
                            case 1:
                            case 2: {
                                groundY = group.offsetY;
                                break;
                            }
                            case 3:
                            case 4: {
                                group.offsetY -= 6;
                                break;
                            }
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9: {
                                group.offsetY -= 4;
                                break;
                            }
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14: {
                                group.offsetY -= 2;
                                break;
                            }
                            case 21:
                            case 22:
                            case 23: {
                                group.offsetY += 12;
                                break;
                            }
                            case 24: {
                                effectActive = true;
                                counter = 0;
                                effectWidth = 0;
                                effectPhase = 2;
                                effectX = group.offsetX - 15;
                                effectY = group.offsetY - 70;
                                group.offsetY = groundY;
                                swordX = group.offsetX;
                                swordY = group.offsetY;
                                swordEffect.start();
                                break;
                            }
                        }
                        if (this.group.getCurrentFrame().isPlaying() != false) {
                            break;
                        }
                        endManaSkill();
                        break;
                    }
                }
                break;
            }
            case 9: { // ====== Pre-jump ======
                // Pre-jump plays once, then the real jump starts.
                if (!this.group.getCurrentFrame().isPlaying()) {
                    startJump();
                }
                break;
            }
            case 10: { // ====== Landing ======
                if (!this.group.getCurrentFrame().isPlaying()) {
                    this.idle();
                }
                break;
            }
            case 11: { // ====== Death ======
                // Once the death animation has played, the game ends and the lose sound plays. The
                // ended flag keeps later ticks from doing this again.
                if (this.group.getCurrentFrame().isPlaying() == false && !this.battle.ended) {
                    this.battle.endGame();
                    this.battle.midlet.play("lose", true, 1);
                }
                break;
            }
            case 12: { // ====== Item get animation ======
                itemEffect.update(millis);
                // The item pose lasts the 3000 ms of itemTimer, then the hero idles.
                if (itemTimer.update(millis)) {
                    itemTimer.stop();
                    idle();
                }
                break;
            }
            case 13: { // ====== Bomb or potion use ======
                // A shared 600 ms pose for bombs and healing. Its end also clears bombActivex,
                // ending the explosions if render has not done so already.
                if (bombTimerx.update(millis)) {
                    this.bombActivex = false;
                    this.bombTimerx.stop();
                    idle();
                }
                break;
            }

        }
        // Outside the jump state, a hero who moved or idled gets fresh bounds. If fallDistance(2)
        // is positive, he starts a fall with the air jump armed.
        if (needsRefresh && group.currentState != 4) {
            updateBounds();
            if (fallDistance(2) > 0 && group.currentState != 4) {
                startAttack();
                attackPending = true;
            }
            needsRefresh = false;
        }
        if (group.currentState == 0) {
            effects.play(9);
        }
        // Hurt overlay timer
        if (isHurt && guardTimer.update(millis)) {
            // The hurt overlay ends 200 ms after the hit.
            guardTimer.stop();
            isHurt = false;
        }
        effects.update(millis);
        // Animate pickup effects
        lifeGetEffect.update(millis);
        manaGetEffect.update(millis);
        updateBounds();
        if (bombActivex) {
            bombEffect.update(millis);
        }

    }

    /**
     * Draws the hero for the current state, with overlays and skill effects. It also advances the
     * blink and blade counters, so those run at render rate, not at update rate.
     */
    public final void render(Graphics graphics) {
        // A costume change from setVariantBlack or setVariantBlue swaps all thirteen animations
        // here. The old frames are unloaded, the costume's folder is loaded in the same state
        // order as create, and the HUD reloads. A load failure is only printed, and the flag
        // clears either way.
        if (reloadFlags) {
            for (int i = 0; i < group.frames.length; i++)
                battle.unload(group.frames[i]);
            effects.stopAll();
            try {
                if (battle.save.costume == 0) {
                    group.frames = new AnimatedSprite[] {
                            battle.loadAnimation("/battle/stand-side.png"),
                            this.battle.loadAnimation("/battle/run.png"),
                            battle.loadAnimation("/battle/sprint.png"),
                            battle.loadAnimation("/battle/attack.png"),
                            this.battle.loadAnimation("/battle/jump.png"),
                            battle.loadAnimation("/battle/jump-attack.png"),
                            battle.loadAnimation("/battle/rem.png"),
                            this.battle.loadAnimation("/battle/pre-skill.png"),
                            battle.loadAnimation("/battle/skill.png"),
                            this.battle.loadAnimation("/battle/pre-jump.png"),
                            this.battle.loadAnimation("/battle/post-jump.png"),
                            battle.loadAnimation("/battle/dead.png"),
                            new AnimatedSprite(Image.createImage("/battle/get-item.png"), 25, 29, 80L, 1)
                    };
                } else if (battle.save.costume == 2) {
                    group.frames = new AnimatedSprite[] {
                            battle.loadAnimation("/battle/BLUE/stand-side.png"),
                            this.battle.loadAnimation("/battle/BLUE/run.png"),
                            battle.loadAnimation("/battle/BLUE/sprint.png"),
                            battle.loadAnimation("/battle/BLUE/attack.png"),
                            this.battle.loadAnimation("/battle/BLUE/jump.png"),
                            battle.loadAnimation("/battle/BLUE/jump-attack.png"),
                            battle.loadAnimation("/battle/BLUE/rem.png"),
                            this.battle.loadAnimation("/battle/BLUE/pre-skill.png"),
                            battle.loadAnimation("/battle/BLUE/skill.png"),
                            this.battle.loadAnimation("/battle/BLUE/pre-jump.png"),
                            this.battle.loadAnimation("/battle/BLUE/post-jump.png"),
                            battle.loadAnimation("/battle/BLUE/dead.png"),
                            new AnimatedSprite(Image.createImage("/battle/BLUE/get-item.png"), 25, 29, 80L, 1)
                    };
                } else if (battle.save.costume == 1) {
                    group.frames = new AnimatedSprite[] {
                            battle.loadAnimation("/battle/BLACK/stand-side.png"),
                            this.battle.loadAnimation("/battle/BLACK/run.png"),
                            battle.loadAnimation("/battle/BLACK/sprint.png"),
                            battle.loadAnimation("/battle/BLACK/attack.png"),
                            this.battle.loadAnimation("/battle/BLACK/jump.png"),
                            battle.loadAnimation("/battle/BLACK/jump-attack.png"),
                            battle.loadAnimation("/battle/BLACK/rem.png"),
                            this.battle.loadAnimation("/battle/BLACK/pre-skill.png"),
                            battle.loadAnimation("/battle/BLACK/skill.png"),
                            this.battle.loadAnimation("/battle/BLACK/pre-jump.png"),
                            this.battle.loadAnimation("/battle/BLACK/post-jump.png"),
                            battle.loadAnimation("/battle/BLACK/dead.png"),
                            new AnimatedSprite(Image.createImage("/battle/BLACK/get-item.png"), 25, 29, 80L, 1)
                    };
                }

                if (battle.save.costume == 0) {
                    this.hitEffect = this.battle.loadSprite("/battle/hitted.png");
                } else if (battle.save.costume == 1) {
                    this.hitEffect = this.battle.loadSprite("/battle/BLACK/hitted.png");
                } else if (battle.save.costume == 2) {
                    this.hitEffect = this.battle.loadSprite("/battle/BLUE/hitted.png");
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Failed to load");
            }

            battle.hud.reload();
            reloadFlags = false;
        }

        // Blinking runs down once per render.
        if (blinkTimer > 0) {
            --blinkTimer;
        }
        // While hurt, the hit pose replaces the body. It is mirrored (transform 2) when facing
        // left and placed with the group's hit offsets.
        if (isHurt) {
            if (this.group.facing == 0) {
                hitEffect.setTransform(2);

            } else {
                hitEffect.setTransform(0);
            }
            this.hitEffect.setPosition(this.group.getCurrentFrame().getX() + this.group.getHitOffsetX() - 15, this.group.getCurrentFrame().getY() + this.group.getHitOffsetY() - 7);
            if (visible)
                this.hitEffect.paint(graphics);
        } else {
            // Blinking shows the body on 4 of every 6 renders. While charging, the circle and the
            // current charge sprite are drawn over it.
            if (blinkTimer % 6 < 4 && visible) {
                group.paint(graphics);
                if (group.currentState == 7) {
                    if (circleEffect.isPlaying()) {
                        circleEffect.setPosition(group.getCurrentFrame().getX(), this.group.getCurrentFrame().getY() + 2);
                        circleEffect.paint(graphics);
                    }
                    chargeEffects[chargeLevel].setAnchor(group.getCurrentFrame().getX() + 16, group.getCurrentFrame().getY() + 3);
                    chargeEffects[chargeLevel].paintCorners(graphics);
                }
                if (this.group.currentState != 11)
                    effects.paint(graphics);
            }
            // Item overlay: the pickup burst plus the max and max-up images for HP or MP, each
            // anchored at its bottom centre (HCENTER | BOTTOM, 33).
            if (this.group.currentState == 12 && visible) {
                itemEffect.setPosition(this.group.getCurrentFrame().getX() - 15, this.group.getCurrentFrame().getY() - 15);
                itemEffect.paint(graphics);
                if (this.elementMode == 0) {
                    graphics.drawImage(this.maxHpImage, this.group.getCurrentFrame().getX() + 3, this.group.getCurrentFrame().getY() + 10, 33);
                    graphics.drawImage(this.maxHpUpImage, this.group.getCurrentFrame().getX() + 17, this.group.getCurrentFrame().getY() - 10, 33);
                } else {
                    graphics.drawImage(this.maxMpImage, this.group.getCurrentFrame().getX() + 3, this.group.getCurrentFrame().getY() + 10, 33);
                    graphics.drawImage(this.maxMpUpImage, this.group.getCurrentFrame().getX() + 17, this.group.getCurrentFrame().getY() - 10, 33);
                }
            }
        }
        // The blade grows 30 pixels per render from 0 and passes 152 on the sixth render (150 + 30
        // = 180). There it is clamped, checkSwordHit applies the damage once, a sound plays and
        // the camera shakes. Phase 1 also shifts effectX by 3 per growth step.
        if (effectActive) {
            if (effectPhase == 1) {
                if (effectWidth < 152) {
                    effectWidth += 30;
                    effectX += 3;
                    if (effectWidth > 152) {
                        effectWidth = 152;
                        this.checkSwordHit();
                        battle.midlet.play("phase4", false, 1);
                        this.battle.camera.startShakeWithRange(1000L, Camera.SPEED_FAST);
                    }
                }
                // Draws only the grown part of the image. flip picks left-anchored and unmirrored
                // (anchor 6, transform 0), otherwise right-anchored and mirrored (anchor 10,
                // transform 2), both vertically centred.
                graphics.drawRegion(skillImage, 0, 0, effectWidth, 58, flip ? 0 : 2, effectX - stage.getX(), effectY - stage.getY(), flip ? 6 : 10);
                // The blade stays until counter passes 30, which takes 32 renders in all.
                if (counter++ > 30) {
                    effectActive = false;
                }
            } else if (effectPhase == 2) {
                if (counter++ > 30) {
                    effectActive = false;
                }
                if (effectWidth < 152) {
                    effectWidth += 30;
                    effectY += 3;
                    if (effectWidth > 152) {
                        effectWidth = 152;
                        this.checkSwordHit();
                        this.battle.camera.startShakeWithRange(1000L, Camera.SPEED_FAST);
                        battle.midlet.play("phase5a", false, 1);
                    }
                }
                // Phase 2 draws the blade rotated (transform 5) from its top-left corner, shifting
                // 3 pixels down per growth step.
                graphics.drawRegion(skillImage, 0, 0, effectWidth, 58, 5, effectX - stage.getX(), effectY - stage.getY(), 20);
                // The burst is two copies of the 66-wide sword sprite: one plain at swordX - 51
                // and one mirrored at swordX + 15, matching boomHitbox.
                if (swordEffect.isPlaying()) {

                    swordEffect.setTransform(0);
                    swordEffect.setPosition(swordX - 51 - stage.getX(), swordY + 13 - stage.getY());
                    swordEffect.paint(graphics);
                    swordEffect.setTransform(2);
                    swordEffect.setPosition(swordX + 15 - stage.getX(), swordY + 13 - stage.getY());
                    swordEffect.paint(graphics);

                }
            }
        }
        // Pickup effects draw while their one-shot animations play; showHp adds the HP icon above
        // the hero.
        if (lifeGetEffect.isPlaying() && visible) {
            lifeGetEffect.paint(graphics);
            if (showHp)
                graphics.drawImage(hpImage, group.getX() + group.getCurrentFrame().getBounds().width / 2, group.getY(), 33);
        }
        if (manaGetEffect.isPlaying() && visible)
            manaGetEffect.paint(graphics);
        // Explosions sit on each bombed target and on the boss, with the bomb icon over the hero.
        // The flag clears when the explosion reaches its last frame.
        if (this.bombActivex) {
            if (this.bombTargets != null) {
                for (int i = 0; i < this.bombTargets.length; ++i) {
                    this.bombEffect.setPosition(this.bombTargets[i].group.getX(), this.bombTargets[i].group.getY());
                    this.bombEffect.paint(graphics);
                }
                BattleScene boss;
                if ((boss = this.battle.bossArena.boss) != null) {
                    this.bombEffect.setPosition(boss.getX(), boss.getY());
                    this.bombEffect.paint(graphics);
                }
            }
            graphics.drawImage(this.bombImage, group.getX() + group.getCurrentFrame().getBounds().width / 2, group.getY(), 33);

            if (bombEffect.getFrame() == bombEffect.getFrameSequenceLength() - 1) {
                bombActivex = false;
            }
        }
    }

    /**
     * Damage is ignored while the mana skill runs. At zero HP, damage of 9999 or no extra lives
     * means death (state 11); otherwise an extra life refills HP, and the hit reaction below still
     * runs. right sets the push direction: true pushes toward higher x.
     */
    public final void takeDamage(int damage, boolean right) {
        if (group.currentState == 8) { // Invincible during mana sword
            return;
        }
        // The groan plays only while alive and not blinking, but the damage still applies during
        // blinking.
        if (this.hp > 0 && this.blinkTimer <= 0) {
            this.battle.midlet.play("groan", false, 1);
        }
        this.hp -= damage;
        if (this.hp <= 0) {
            if (damage == 9999 || this.extraLives <= 0) {
                this.group.setState(11);
                this.stage.track(this.group);
                this.hp = 0;
                return;
            }
            --this.extraLives;
            // The refill goes through battle.player; healStep then adds 2 more, capped at maxHp,
            // and starts the state-13 pose.
            this.battle.player.hp = this.battle.player.maxHp;
            healStep();
        }
        // Hit while charging: with more than 6 charge the skill fires at once, with no knockback.
        // Otherwise the hero is forced into a combo and shown hurt, with the HUD combo reset.
        if (this.group.currentState == 7) { // Hit while charging
            if (this.chargeTimer > 6) {
                this.startManaSkill();
            } else {
                this.beginAttack();
                this.battle.hud.combo = 0;
                this.isHurt = true;
                this.guardTimer.start();
                if (damage != 0) {
                    this.blinkTimer = 30;
                }
            }
        } else if (this.group.currentState == 9 || this.group.currentState == 2) {
            this.idle();
            this.setKnockback(!right);
            this.battle.hud.combo = 0;
            this.isHurt = true;
            this.guardTimer.start();
            this.comboTimer.stop();
            if (damage != 0) {
                this.blinkTimer = 30;
            }
        } else {
            this.setKnockback(!right);
            this.battle.hud.combo = 0;
            this.isHurt = true;
            this.guardTimer.start();
            this.comboTimer.stop();
            if (damage != 0) {
                this.blinkTimer = 30;
            }
        }
    }

    /**
     * Fire (Canvas.FIRE or the listed codes) is ignored while hurt. Otherwise it starts comboTimer
     * in ground states, marks a follow-up during attacks, and turns a jump into a jump attack.
     * Other code groups use a potion, throw a bomb, or set held direction and jump bits.
     */
    public final void onKeyPressed(int action, int charCode) {
        if (action == Canvas.FIRE || charCode == 53 || charCode == -5 || charCode == 103 || charCode == 71) {
            if (!isHurt) {
                switch (group.currentState) {
                    case 0:
                    case 1:
                    case 2:
                    case 6:
                    case 10:
                        comboTimer.start();
                        return;
                    case 3:
                        guardedLeft = true;
                        return;
                    case 4: {
                        // lastHitFrame is reset so the new jump attack can hit on its first active
                        // frame.
                        group.setState(5);
                        stage.track(group);
                        lastHitFrame = -1;
                        return;
                    }
                    case 5:
                        guardedLeft = true;
                        return;
                    default:
                        return;
                }

            }
            return;
        } else if (action == 42 || charCode == 42 || charCode == 42 || charCode == 85 || charCode == 117) {
            // A potion heals through healStep; with none left, nothing changes.
            if (potions > 0) {
                System.out.println("Use Potion");
                potions--;
                healStep();
            } else {
                System.out.println("No pot at all");
            }
            return;

        } else if (action == 35 || charCode == 45 || charCode == 35 || charCode == 106 || charCode == 74) {
            // A bomb is spent only if at least one active, living enemy exists or the boss can be
            // hit for 7. Each target, boss minions included, takes 7, and the targets are kept for
            // render's explosions.
            if (bombs > 0) {
                if (!bombActivex) {
                    int targetCount = 0;
                    for (int index = 0; index < this.enemies.length; index++) {
                        if (this.enemies[index].isActive() && !this.enemies[index].dead)
                            ++targetCount;
                    }
                    boolean bossHit = false;
                    if (this.battle.bossArena.boss != null)
                        bossHit = this.battle.bossArena.boss.canBeHit(7);
                    if (targetCount > 0 || bossHit) {
                        if (bossHit) {
                            int hasMinions = 0;
                            if (battle.bossArena.boss.minions() != null)
                                hasMinions = 1;
                            // Room for minions is added only when the boss is hittable and has a
                            // minion array.
                            if (hasMinions != 0)
                                this.bombTargets = new Enemy[targetCount + battle.bossArena.boss.minions().length];
                            else
                                this.bombTargets = new Enemy[targetCount];
                        } else
                            this.bombTargets = new Enemy[targetCount];
                        int index = 0;
                        for (int i = 0; i < this.enemies.length; i++) {
                            if (this.enemies[i].isActive() && !this.enemies[i].dead) {
                                bombTargets[index] = this.enemies[i];
                                index++;
                                this.enemies[i].takeDamage(7);
                            }
                        }
                        if (bossHit) {
                            this.battle.bossArena.strike(7);
                            Enemy[] minions;
                            if ((minions = this.battle.bossArena.boss.minions()) != null) {
                                for (int i = 0; i < minions.length; ++i) {
                                    bombTargets[index] = minions[i];
                                    minions[i].takeDamage(7);
                                    index++;
                                }
                            }
                            System.out.println("Hit Boss");
                        }
                        this.bombs--;
                        this.bombActivex = true;
                        this.bombEffect.rewind();
                        this.group.setState(13);
                        this.bombTimerx.start();
                        System.out.println("Using bomb: " + targetCount);
                    }
                }
                return;
            } else {
                System.out.println("No bomb at all");
            }
        } else {

            // Number and letter codes: two groups hold a direction plus jump (4|2 or 32|2), and
            // two hold a direction alone. Each one replaces any other direction that was held.
            switch (charCode) {
                case 49:
                case 82:
                case 114: {
                    keyHeld = 4;
                    keyHeld |= 2;
                    return;
                }
                case 51:
                case 89:
                case 121: {
                    keyHeld = 32;
                    keyHeld |= 2;
                    return;
                }
                case 54:
                case 72:
                case 104: {
                    keyHeld = 32;
                    break;
                }
                case 52:
                case 70:
                case 102: {
                    keyHeld = 4;
                    break;
                }
            }
        }

    }

    /**
     * Release resolves the fire button. In ground states, a release while comboTimer still runs is
     * a tap and starts a combo. In the charge state, more than 6 charge fires the mana skill,
     * otherwise a combo starts. Other releases clear the bits onKeyPressed set.
     */
    public final void onKeyReleased(int action, int charCode) {
        if ((action == Canvas.FIRE || charCode == 53 || charCode == -5 || charCode == 103 || charCode == 71) && !isHurt) {
            switch (group.currentState) {
                case 0:
                case 6:
                case 1:
                case 2:
                case 10:
                    if (comboTimer.isRunning()) {
                        grabbed = false;
                        prevState = group.currentState;
                        beginAttack();
                        if (prevState == 1 || prevState == 2) {
                            // A combo started from walking or running begins at frame 1.
                            group.getCurrentFrame().setFrame(1);
                        }
                    }
                    return;
                case 7:
                    if (chargeTimer > 6) {
                        startManaSkill();
                    } else {
                        beginAttack();
                    }
                    return;
            }
            return;
        } else if (action == Canvas.LEFT) {
            if ((keyHeld & 4) != 0) {
                keyHeld ^= 4;
                return;
            }
        } else if (action == Canvas.RIGHT) {
            if ((keyHeld & 32) != 0) {
                keyHeld ^= 32;
                return;
            }
        } else
            switch (charCode) {
                case 49:
                case 82:
                case 114: {
                    if ((keyHeld & 4) != 0)
                        keyHeld ^= 4;
                    if ((keyHeld & 2) != 0) {
                        keyHeld ^= 2;
                        return;
                    }
                    break;
                }
                case 51:
                case 89:
                case 121: {
                    if ((keyHeld & 32) != 0)
                        keyHeld ^= 32;
                    if ((keyHeld & 2) != 0) {
                        keyHeld ^= 2;
                        return;
                    }
                    break;
                }
                case 52:
                case 70:
                case 102: {
                    if ((keyHeld & 4) != 0) {
                        keyHeld ^= 4;
                        return;
                    }
                    break;
                }
                case 54:
                case 72:
                case 104: {
                    if ((keyHeld & 32) != 0)
                        keyHeld ^= 32;
                    break;
                }
            }

    }

    public final int getX() {
        return group.getX();
    }

    public final int getY() {
        return group.getY();
    }

    /**
     * Places the group, 8 pixels lower on jump-attack frames 12 and 13. Then it places the
     * effects, and the pickup animations bottom-aligned with the hero and 3 pixels left.
     */
    public final void setPosition(final int heroX, final int heroY) {
        group.setPosition(heroX, heroY);
        if (group.currentState == 5 && (group.getCurrentFrame().getFrame() == 12 || group.getCurrentFrame().getFrame() == 13)) {
            group.setPosition(heroX, heroY + 8);
        }
        effects.placeEffects(heroX, heroY);
        this.lifeGetEffect.setPosition(heroX - 3, group.getCurrentFrame().getY() + group.getCurrentFrame().getHeight() - lifeGetEffect.getHeight());
        this.manaGetEffect.setPosition(heroX - 3, group.getCurrentFrame().getY() + group.getCurrentFrame().getHeight() - manaGetEffect.getHeight());

    }

    /**
     * Builds the hero with one hit rectangle per state (14 in all) and the costume's animations in
     * state order. It defines the states, then starts at the map's start point with the feet on
     * startY, facing right.
     */
    public static BattleHero create(final GameContext battle) throws IOException {
        final Rect[] array = {
                new Rect(8, 8, 10, 22),
                new Rect(12, 5, 10, 22),
                new Rect(13, 2, 10, 22),
                new Rect(22, 24, 10, 22),
                new Rect(10, 12, 10, 22),
                new Rect(17, 30, 10, 22),
                new Rect(7, 4, 10, 22),
                new Rect(10, 10, 10, 22),
                new Rect(9, 25, 10, 22),
                new Rect(7, 4, 10, 22),
                new Rect(6, 5, 10, 22),
                new Rect(10, 10, 10, 22),
                new Rect(7, 7, 10, 22),
                new Rect(7, 7, 10, 22)
        };
        final SpriteGroup group = new SpriteGroup(array.length, array);
        if (battle.save.costume == 0) {
            Log.mark("A");
            group.frames = new AnimatedSprite[]
                    {
                            battle.loadAnimation("/battle/stand-side.png"),
                            battle.loadAnimation("/battle/run.png"),
                            battle.loadAnimation("/battle/sprint.png"),
                            battle.loadAnimation("/battle/attack.png"),
                            battle.loadAnimation("/battle/jump.png"),
                            battle.loadAnimation("/battle/jump-attack.png"),
                            battle.loadAnimation("/battle/rem.png"),
                            battle.loadAnimation("/battle/pre-skill.png"),
                            battle.loadAnimation("/battle/skill.png"),
                            battle.loadAnimation("/battle/pre-jump.png"),
                            battle.loadAnimation("/battle/post-jump.png"),
                            battle.loadAnimation("/battle/dead.png"),
                            new AnimatedSprite(Image.createImage("/battle/get-item.png"), 25, 29, 80L, 1)
                    };
            Log.mark("B");
        } else if (battle.save.costume == 2) {
            group.frames = new AnimatedSprite[]
                    {
                            battle.loadAnimation("/battle/BLUE/stand-side.png"),
                            battle.loadAnimation("/battle/BLUE/run.png"),
                            battle.loadAnimation("/battle/BLUE/sprint.png"),
                            battle.loadAnimation("/battle/BLUE/attack.png"),
                            battle.loadAnimation("/battle/BLUE/jump.png"),
                            battle.loadAnimation("/battle/BLUE/jump-attack.png"),
                            battle.loadAnimation("/battle/BLUE/rem.png"),
                            battle.loadAnimation("/battle/BLUE/pre-skill.png"),
                            battle.loadAnimation("/battle/BLUE/skill.png"),
                            battle.loadAnimation("/battle/BLUE/pre-jump.png"),
                            battle.loadAnimation("/battle/BLUE/post-jump.png"),
                            battle.loadAnimation("/battle/BLUE/dead.png"),
                            new AnimatedSprite(Image.createImage("/battle/BLUE/get-item.png"), 25, 29, 80L, 1)
                    };

        } else if (battle.save.costume == 1) {
            group.frames = new AnimatedSprite[]
                    {
                            battle.loadAnimation("/battle/BLACK/stand-side.png"),
                            battle.loadAnimation("/battle/BLACK/run.png"),
                            battle.loadAnimation("/battle/BLACK/sprint.png"),
                            battle.loadAnimation("/battle/BLACK/attack.png"),
                            battle.loadAnimation("/battle/BLACK/jump.png"),
                            battle.loadAnimation("/battle/BLACK/jump-attack.png"),
                            battle.loadAnimation("/battle/BLACK/rem.png"),
                            battle.loadAnimation("/battle/BLACK/pre-skill.png"),
                            battle.loadAnimation("/battle/BLACK/skill.png"),
                            battle.loadAnimation("/battle/BLACK/pre-jump.png"),
                            battle.loadAnimation("/battle/BLACK/post-jump.png"),
                            battle.loadAnimation("/battle/BLACK/dead.png"),
                            new AnimatedSprite(Image.createImage("/battle/BLACK/get-item.png"), 25, 29, 80L, 1)
                    };

        }

        Log.mark("C");
        // The states given a count of 1 are those update waits on with isPlaying. States 12 and 13
        // both show the get-item frames as a single still frame.
        group.defineStaticState(0, 0);
        group.defineStaticState(1, 1);
        group.defineStaticState(2, 2);
        group.defineState(3, 3, 1);
        group.defineStaticState(4, 4);
        group.defineState(5, 5, 1);
        group.defineStaticState(6, 6);
        group.defineState(7, 7, 1);
        group.defineStaticState(8, 8);
        group.defineState(9, 9, 1);
        group.defineState(10, 10, 1);
        group.defineState(11, 11, 1);
        group.defineState(12, 12, new int[] { 0 });
        group.defineState(13, 12, new int[] { 0 });
        group.setState(0);
        group.setFacing(1);
        group.setOffset(battle.tileMap.startX, battle.tileMap.startY - group.getCurrentFrame().getHeight());
        Log.mark("D");

        final BattleHero hero = new BattleHero(battle, battle.camera, group, battle.tileMap, battle.enemyManager.enemies);
        // variant copies the costume so the damage and jump rules match the loaded art.
        hero.variant = battle.save.costume;
        Log.mark("E");
        return hero;
    }

    /**
     * Bottom edge: the group's y offset plus the current frame's height.
     */
    public final int getBottom() {
        return group.offsetY + group.getCurrentFrame().getHeight();
    }

    /**
     * Bounce while falling in the jump state: a -24 launch, twice a normal jump, with the rising
     * frames. It spends attackPending, so no air jump can follow. Outside a fall it returns false
     * and changes nothing.
     */
    public final boolean tryBounce() {
        if (group.currentState == 4 && airborne) {
            hasBounced = true;
            verticalSpeed = -24;
            group.getCurrentFrame().setFrameSequence(hitFrames);
            group.getCurrentFrame().setLoopCount(1);
            stage.track(group);
            effects.play(6);
            attackPending = false;
            return true;
        }
        return false;
    }

    /**
     * Sets up a fresh life: timers, counters and flags cleared, hp set to 5, and the charge
     * sprites restarted. The hero then idles at the map start, facing right.
     */
    public final void resetState() {
        attackTimer.reset();
        guardTimer.reset();
        hitTimer.reset();
        frameTimer.reset();
        effects.stopAll();
        this.chargeEffects[0].start();
        this.chargeEffects[1].start();
        this.chargeEffects[2].start();
        this.moveSpeed = 5;
        stunTimer = 0;
        attackCooldown = 0;
        verticalSpeed = 0;
        this.needsRefresh = true;
        this.hasBounced = false;
        this.facingLeft = false;
        this.airborne = false;
        this.attackPending = false;
        this.isHurt = false;
        this.grabbed = false;
        this.chargeTimer = 0;
        this.comboTimer.stop();
        this.hp = 5;
        this.lastHitFrame = -1;
        this.blinkTimer = 0;
        this.visible = true;
        this.idle();
        this.effectActive = false;
        this.group.setFacing(1);

        this.group.setOffset(this.map.startX, this.map.startY - this.group.getCurrentFrame().getHeight());
    }

    /**
     * Walk speed is 5 pixels per tick, or 8 in costume 2. Starting a walk cancels a pending fire
     * tap and restarts the count toward running.
     */
    private void startWalking(boolean left) {
        if (left) {
            if (battle.save.costume == 2)
                this.moveSpeed = -8;
            else
                this.moveSpeed = -5;
            this.group.setFacing(0);
        } else {
            if (battle.save.costume == 2)
                this.moveSpeed = 8;
            else
                this.moveSpeed = 5;
            this.group.setFacing(1);
        }
        this.comboTimer.stop();
        this.group.setState(1);
        this.stage.track(this.group);
        this.effects.play(1);
        this.idleCounter = 0;

    }

    /**
     * A normal jump at -12. With +2 gravity it rises on six ticks (-12 down to -2), and the rising
     * frames play once.
     */
    private void startJump() {
        direction = 0;
        verticalSpeed = -12;
        effects.play(4);
        group.setState(4);
        group.getCurrentFrame().setFrameSequence(hitFrames);
        group.getCurrentFrame().setLoopCount(1);
        hasBounced = false;
    }

    /**
     * Returns to idle and flags a ground recheck for the end of the next update.
     */
    public final void idle() {
        group.setState(0);
        needsRefresh = true;
        stage.track(group);
    }

    /**
     * Starts the ground combo. Both fire timers stop, and lastHitFrame -1 lets the first active
     * frame hit.
     */
    private void beginAttack() {
        attackTimer.stop();
        comboTimer.stop();
        this.group.setState(3);
        this.effects.play(9);
        this.stage.track(this.group);
        this.lastHitFrame = -1;
    }

    public final void setCollision(final Rect[] rects, final boolean[] flags) {
        this.collisionRects = rects;
        this.collisionFlags = flags;
    }

    public final void clearPending() {
        if (pendingRects != null) {
            pendingRects.removeAllElements();
        }
    }

    /**
     * The pending list is created on first use, and clearPending does nothing until then.
     */
    public final void addPending(final Rect rect) {
        if (pendingRects == null) {
            pendingRects = new Vector<Rect>();
        }
        pendingRects.addElement(rect);
    }

    /**
     * Item pickup pose: faces right, plays the item sound, and lasts 3000 ms before update returns
     * to idle.
     */
    public final void collectItem() {
        group.setState(12);
        group.setFacing(1);
        effects.play(9);
        battle.midlet.play("get-item", true, 1);
        itemTimer.start();
        itemEffect.start();
        stage.track(group);
    }

    public final void hideOverlay(boolean visible) {
        this.visible = false;
    }

    /**
     * Starts the mana skill. It stores the facing in flip, locks input, deactivates enemies and
     * pauses any boss. Then it parks the burst box off screen and plays the opening sequence once
     * in state 8.
     */
    private void startManaSkill() {
        if (group.facing != 0)
            flip = true;
        else
            flip = false;
        battle.inputLocked = true;
        battle.enemyManager.deactivate();
        if (battle.bossArena.boss != null)
            battle.bossArena.boss.pause();
        boomHitbox.x = -2000;
        effects.play(9);
        group.setState(8);
        battle.midlet.play("phase0", false, 1);
        this.skillState = 0;
        this.effectActive = false;
        group.getCurrentFrame().setFrameSequence(idleSeq);
        group.getCurrentFrame().setLoopCount(1);
        stage.track(group);
    }

    /**
     * Dash step: grabSeq at 150 ms a frame, played once. The skipAttack path starts at sequence
     * position 8, near the end.
     */
    private void startSkillDash() {
        skillState = 4;
        group.switchState(8);
        group.getCurrentFrame().setFrameSequence(grabSeq);
        group.getCurrentFrame().setFrameDuration(150);
        group.getCurrentFrame().setLoopCount(1);
        if (skipAttack)
            group.getCurrentFrame().setFrame(8);
        stage.track(group);
    }

    /**
     * Closes the skill: deactivates the gate, resets its phase, fades out its target and idles.
     */
    private void endManaSkill() {
        Gate gate;
        (gate = battle.gate).active = false;
        gate.phase = 0;
        gate.target.fadeOut();
        idle();
    }

    /**
     * Starts a 20-tick knockback in the direction last set by setKnockback.
     */
    public final void knockBack(int amount) {
        stunTimer = 20;
    }

    /**
     * Drops one life and stores both the two-digit text and the count in the save.
     */
    public final void loseLife() {
        --this.lives;
        final String string = new StringBuffer().append("00").append(this.lives).toString();
        this.livesText = string.substring(string.length() - 2);
        battle.save.lives = this.lives;
    }

    /**
     * The text keeps the last two characters of "00" + lives: 3 gives "003", shown as "03", and 12
     * gives "0012", shown as "12".
     */
    public final void setLives(int lives) {

        this.lives = lives;
        final String string = new StringBuffer().append("00").append(this.lives).toString();
        this.livesText = string.substring(string.length() - 2);
        battle.save.lives = this.lives;

    }

    /**
     * Heals battle.player by 2, capped at maxHp, and shows the HP pickup. It then holds the 600 ms
     * state-13 pose.
     */
    private void healStep() {
        this.battle.player.hp += 2; // heal 2
        this.battle.player.setShowMagic(true);
        if (this.battle.player.hp > this.battle.player.maxHp) {
            this.battle.player.hp = this.battle.player.maxHp;
        }
        group.setState(13);
        bombTimerx.start();

    }

    /**
     * Switches to the BLACK costume: render reloads the art on its next call, and variant 1
     * doubles melee damage.
     */
    public void setVariantBlack() {
        reloadFlags = true;
        this.variant = 1;
        this.battle.save.costume = 1;
    }

    /**
     * Switches to the BLUE costume: variant and costume 2 give the extra air jump and the faster
     * walk and run.
     */
    public void setVariantBlue() {
        reloadFlags = true;
        this.variant = 2;
        this.battle.save.costume = 2;

    }

    /**
     * Starts the life pickup animation; the flag decides whether the HP icon is drawn with it.
     */
    public void setShowMagic(boolean showMana) {
        this.showHp = showMana;
        lifeGetEffect.start();
    }

    /** Back to full life (the checkpoint asks with false: its mana is set apart). */
    public final void refresh(boolean full) {
        hp = maxHp;
    }

    /** Pushed sideways by the speed. */
    public final void push(int speed) {
        moveHorizontal(speed);
    }
}

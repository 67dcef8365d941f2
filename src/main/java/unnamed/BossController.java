/*
 * Runs one stage's boss encounter, with update called each frame. The constructor picks a boss and
 * its entry, trigger and wall coordinates from game.stage (2, 6 or 8); any other stage leaves boss
 * null, and the boss-dependent methods then do nothing or return false. Update moves through
 * phases kept in flags: waiting for the player to cross a stage-specific line (awaitingStart),
 * fighting until triggerWall is called, then showing the moving wall and patching tile cells,
 * after which boss music and boss timers start once. Reset and openWall put the flags, wall and
 * patched tiles back to their opening values.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Manages boss fight state, entry detection, and combat management.
 */
public final class BossController {
    private int bossType;
    public BattleScene boss;
    GameContext game;
    private Camera camera;
    private boolean awaitingStart = true;
    private boolean fighting;
    private boolean wallTriggered;
    private AnimatedSprite movingWall;
    private int bossX;
    private int bossY;
    private int triggerX;
    private int triggerY;
    private boolean bossMusicStarted;
    private boolean bossReady = false;
    /**
     * segmentIndex is bossX / segmentWidth and picks the rows in tileMap.rowsA and rowsB whose
     * cells 12 to 14 are patched; e.g. 1342 / 11 = 122 for stage 2 and 3960 / 11 = 360 for stage
     * 8.
     */
    private int segmentIndex;
    private int[] tileRowA;
    private int[] tileRowB;
    private int segmentWidth = 11;

    public BossController(GameContext game) throws java.io.IOException {
        this.bossType = game.stage;
        this.game = game;
        this.camera = game.camera;
        // The wall sprite starts stopped and hidden; only update shows and starts it, after
        // triggerWall, and openWall hides it again.
        this.movingWall = new AnimatedSprite("/battle/moving-wall.png", 11, 33, 100L, 1);
        this.movingWall.stop();
        this.movingWall.setVisible(false);

        switch (this.bossType) {
            case 2: {
                this.boss = BossEnemy.createBoss(game);
                this.bossX = 1342;
                this.bossY = 132;
                this.triggerX = 1550;
                this.triggerY = 154;
                break;
            }
            case 6: {
                this.boss = Boss2Battle.create(game);
                this.triggerX = 1100;
                this.triggerY = 242;
                // Stage 6 sets no bossX or bossY, so both stay 0, and it starts with the player's
                // last two collision flags turned off.
                this.closeGate();
                break;
            }
            case 8: {
                GameContext _g = game;
                Rect[] _hitboxes = { new Rect(16, 30, 15, 35), new Rect(16, 30, 15, 35), new Rect(16, 30, 15, 35),
                        new Rect(40, 34, 15, 35), new Rect(42, 30, 15, 35), new Rect(13, 21, 15, 35),
                        new Rect(13, 21, 15, 35) };
                // The third boss has seven states over six frame sheets; hitboxes are looked up by
                // sheet index, so states 5 and 6 share sheet 5 and its hitbox.
                SpriteGroup _spriteGroup = new SpriteGroup(7, _hitboxes);
                AnimatedSprite[] _frames = { new AnimatedSprite("/battle/boss3/standby.png", 44, 82, 200L),
                        new AnimatedSprite("/battle/boss3/attack-1.png", 58, 79, 150L),
                        new AnimatedSprite("/battle/boss3/attack-2.png", 51, 82, 150L),
                        new AnimatedSprite("/battle/boss3/attack-3.png", 78, 87, 150L),
                        new AnimatedSprite("/battle/boss3/teleport.png", 78, 82, 120L),
                        new AnimatedSprite("/battle/boss3/standby-hurt.png", 42, 71, 350L) };
                _spriteGroup.frames = _frames;
                _spriteGroup.defineStaticState(0, 0);
                _spriteGroup.defineState(1, 1, 1);
                _spriteGroup.defineState(2, 2, 1);
                _spriteGroup.defineState(3, 3, 1);
                // State 4 plays frames 0 to 8 of the teleport sheet, then holds frame 8 for eight
                // more steps, with a loop count of 1.
                _spriteGroup.defineState(4, 4, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8 }, 1);
                _spriteGroup.defineState(5, 5, new int[] { 0 });
                _spriteGroup.defineStaticState(6, 5);
                _spriteGroup.setState(0);
                _spriteGroup.setFacing(0);
                // Starting world position of the boss sprite, to the right of the stage 8 entry
                // line at x 4081.
                _spriteGroup.setOffset(4224, 82);
                this.boss = new Boss3Battle(_spriteGroup, game.tileMap, game.tileMap.rowsB, game.tileMap.rowsA, _g);
                this.bossX = 3960;
                this.bossY = 132;
                this.triggerX = 4180;
                this.triggerY = 242;
                break;
            }
        }
        // Sets the wall cells to -2000 for stages 2 and 8, so the arena starts open until the wall
        // is triggered.
        this.clearTileRows();
    }

    public final void update(long deltaTime) {
        if (this.boss == null) {
            return;
        }
        this.boss.update(deltaTime);
        // World coordinates minus the camera position give the wall's screen position; this runs
        // every frame, even while the wall is hidden, so it is already in place when shown.
        this.movingWall.setPosition(this.bossX - this.camera.getX(), this.bossY - this.camera.getY());
        this.movingWall.update(deltaTime);
        if (this.awaitingStart) {
            int dx = Math.abs(game.player.body.offsetX - this.boss.body.offsetX);
            int dy = Math.abs(game.player.body.offsetY - this.boss.body.offsetY);
            switch (this.bossType) {
                case 2: {
                    if (game.player.body.offsetX >= 1450) {
                        this.bossReady = true;
                    }
                    break;
                }
                case 6: {
                    if (game.player.body.offsetX >= 902 && game.player.body.offsetY >= 242) {
                        this.bossReady = true;
                    }
                    break;
                }
                case 8: {
                    if (game.player.body.offsetX >= 4081) {
                        this.bossReady = true;
                    }
                    break;
                }
            }
            // On the frame the player crosses the entry line, inBossFight is raised, the player is
            // turned to facing 1 and the camera follows the player. Clearing awaitingStart stops
            // this from repeating until reset.
            if (this.bossReady) {
                game.inBossFight = true;
                this.fighting = true;
                this.awaitingStart = false;
                game.player.body.setFacing(1);
                game.camera.track((Drawable) game.player);
            }
        }

        // While fighting, the HUD is reset on each frame in which the point half a screen left of
        // the trigger is out of view.
        if (this.fighting && !this.camera.isVisible(this.triggerX - ScreenSize.width / 2, this.triggerY)) {
            game.hud.reset();
        }

        // Wall activation needs triggerWall first and then a failed camera visibility check. It
        // runs once, because wallTriggered is cleared here.
        if (this.wallTriggered && !this.camera.isVisible(game.camera.getX(), game.camera.getY())) {
            this.wallTriggered = false;
            this.movingWall.setVisible(true);
            this.movingWall.start();
            if (game.stage == 2) {
                this.segmentIndex = this.bossX / this.segmentWidth;
                this.tileRowA = game.tileMap.rowsA[this.segmentIndex];
                this.tileRowB = game.tileMap.rowsB[this.segmentIndex];
                // Writes 12, 13 and 14 into cells 12 to 14 of both segment rows; clearTileRows
                // later overwrites these same cells with -2000.
                this.tileRowA[12] = 12;
                this.tileRowA[13] = 13;
                this.tileRowA[14] = 14;
                this.tileRowB[12] = 12;
                this.tileRowB[13] = 13;
                this.tileRowB[14] = 14;
            }

            if (game.stage == 8) {
                this.segmentIndex = this.bossX / this.segmentWidth;
                this.tileRowA = game.tileMap.rowsA[this.segmentIndex];
                this.tileRowB = game.tileMap.rowsB[this.segmentIndex];
                this.tileRowA[12] = 12;
                this.tileRowA[13] = 13;
                this.tileRowA[14] = 14;
                this.tileRowB[12] = 12;
                this.tileRowB[13] = 13;
                this.tileRowB[14] = 14;
            }
        }

        // Music and timers start only after the wall sequence: bossReady set, fighting cleared by
        // triggerWall, movingWall.isPlaying() false and inBossFight still raised from entry.
        if (this.bossReady && !this.wallTriggered && !this.fighting && !this.movingWall.isPlaying()
                && game.inBossFight) {
            // Each of the three checks below puts the start off to a later frame: the boss is in
            // the listed state, the music has already begun, or the player is in state 8.
            if ((this.bossType == 2 && this.boss.body.currentState == 5)
                    || (this.bossType == 6 && this.boss.body.currentState == 4)
                    || (this.bossType == 8 && this.boss.body.currentState == 5)) {
                return;
            }
            if (this.bossMusicStarted) {
                return;
            }
            if (game.player.body.currentState == 8) {
                return;
            }
            // Setting bossMusicStarted and clearing inBossFight both stop this block from running
            // again until reset.
            this.bossMusicStarted = true;
            Log.log("Boss Start!");
            if (this.bossType == 8) {
                game.midlet.play("boss3", true, 1);
            } else if (this.bossType == 6) {
                game.midlet.play("boss2", true, 1);
            } else {
                game.midlet.play("boss1", true, 1);
            }
            game.inBossFight = false;
            this.boss.startTimers();
        }
    }

    public final boolean setBossFacing(int dir) {
        if (this.boss != null)
            return this.boss.setFacing(dir);
        return false;
    }

    public final void paintWall(Graphics g) {
        if (this.boss != null)
            this.movingWall.paint(g);
    }

    public final void paintBoss(Graphics g) {
        if (this.boss != null)
            this.boss.paintOverlay(g);
    }

    /**
     * Returns the encounter to the waiting phase: the wall is hidden and its cells blanked, the
     * boss is reset and entry detection is re-armed. Stage 6 also closes its gate again, as the
     * constructor did.
     */
    public final void reset() {
        if (this.boss == null)
            return;
        this.bossReady = false;
        this.openWall();
        this.boss.reset();
        this.awaitingStart = true;
        this.fighting = false;
        game.inBossFight = false;
        if (this.bossType == 6)
            this.closeGate();
        this.bossMusicStarted = false;
    }

    /** The arena's wall opens: at a reset, and after a death once the boss is beaten. */
    public final void openWall() {
        // Clearing wallTriggered cancels a pending wall activation in update, and clearTileRows
        // undoes the cell values written there.
        this.wallTriggered = false;
        this.movingWall.stop();
        this.movingWall.setVisible(false);
        this.clearTileRows();
    }

    public final void updateBoss() {
        if (this.boss != null)
            this.boss.dispose();
    }

    /**
     * The stage 2 and stage 8 branches differ only in the bossX each stage set; other stages leave
     * the tile map untouched.
     */
    private void clearTileRows() {
        if (game.stage == 2) {
            this.segmentIndex = this.bossX / this.segmentWidth;
            this.tileRowA = game.tileMap.rowsA[this.segmentIndex];
            this.tileRowB = game.tileMap.rowsB[this.segmentIndex];
            this.tileRowA[12] = -2000;
            this.tileRowA[13] = -2000;
            this.tileRowA[14] = -2000;
            this.tileRowB[12] = -2000;
            this.tileRowB[13] = -2000;
            this.tileRowB[14] = -2000;
        } else if (game.stage == 8) {
            this.segmentIndex = this.bossX / this.segmentWidth;
            this.tileRowA = game.tileMap.rowsA[this.segmentIndex];
            this.tileRowB = game.tileMap.rowsB[this.segmentIndex];
            this.tileRowA[12] = -2000;
            this.tileRowA[13] = -2000;
            this.tileRowA[14] = -2000;
            this.tileRowB[12] = -2000;
            this.tileRowB[13] = -2000;
            this.tileRowB[14] = -2000;
        }
    }

    /**
     * Ends the fighting phase and arms wall activation. The HUD check in update stops, and the
     * wall appears on the next update whose camera check fails.
     */
    final void triggerWall() {
        if (this.boss != null) {
            this.fighting = false;
            this.wallTriggered = true;
        }
    }

    public final void closeGate() {
        // Indexing from the end requires collisionFlags to have at least two entries.
        game.player.collisionFlags[game.player.collisionFlags.length - 1] = false;
        game.player.collisionFlags[game.player.collisionFlags.length - 2] = false;
    }

    public final void openGate() {
        game.player.collisionFlags[game.player.collisionFlags.length - 1] = true;
        game.player.collisionFlags[game.player.collisionFlags.length - 2] = true;
    }

    public final void tickBoss() {
        if (this.boss != null)
            this.boss.resume();
    }

    /** A strike of the hero at the boss; true when it hits. */
    public final boolean strike(int damage) {
        // Short-circuits to false when this stage has no boss.
        return this.boss != null && this.boss.applyDamage(damage);
    }
}

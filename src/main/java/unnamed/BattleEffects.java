/*
 * Plays the hero's battle sprite effects. `play` picks an effect id, stops every sprite and starts
 * the chosen one; the sprint effect also starts the run sprite alongside it. `update` advances the
 * active sprites, `placeEffects` positions them and `paint` draws them, and `currentEffect`
 * decides which sprites each of these touches. Effects 4 and 6 need `play` to run before
 * `placeEffects`, because their anchor and offset are fixed inside `play`. The star and
 * bullet-proof sprites are centred on a world point and can keep running under the idle id 9.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BattleEffects {

    /**
     * Indexed by effect id 0 to 8; slot 2 is swapped for a costume-specific sprint sprite.
     */
    private final AnimatedSprite[] effects;
    private final BattleHero battle;
    private final SpriteGroup player;
    private final Camera camera;
    /**
     * Effect id 0 to 9. Id 9 lies past the array and means no main effect, so `update` and `paint`
     * then only touch the star (7) and bullet-proof (8) sprites.
     */
    private int currentEffect;
    /**
     * World position of effect 4, fixed when it starts so the sprite stays put as the player
     * moves; `placeEffects` subtracts the camera from it.
     */
    private int anchorX;
    private int anchorY;
    private int offsetX;
    /**
     * Top-left world position of the star and bullet-proof sprites, set by `showStar` and
     * `showBulletProof`.
     */
    private int originX;
    private int originY;
    private boolean facingLeft;

    private GameContext game;

    public BattleEffects(GameContext g, BattleHero battle) {
        game = g;
        this.battle = battle;
        camera = g.camera;
        player = battle.group;
        effects = new AnimatedSprite[]{
            g.loadSprite("/battle/effect-range.png"),
            g.loadSprite("/battle/effect-run.png"),
            g.loadSprite("/battle/effect-sprint.png"),
            g.loadSprite("/battle/effect-rem.png"),
            g.loadSprite("/battle/effect-up.png"),
            g.loadSprite("/battle/effect-down.png"),
            g.loadSprite("/battle/effect-hyperjump.png"),
            g.loadSprite("/battle/effect-star.png"),
            g.loadSprite("/battle/effect-bullet-proof.png")
        };

        // Costume 2 and costume 1 load their own sprint sprite; costume 0 and any other value keep
        // the default one.
        if (game.save.costume != 0) {
            if (game.save.costume == 2) {
                effects[2] = g.loadSprite("/battle/BLUE/effect-sprint.png");
            } else if (game.save.costume == 1) {
                effects[2] = g.loadSprite("/battle/BLACK/effect-sprint.png");
            }
        }

        // Effects 4 to 8 get a loop count of 1, while effects 0 to 3 keep the sprite's own
        // setting.
        effects[4].setLoopCount(1);
        effects[5].setLoopCount(1);
        effects[7].setLoopCount(1);
        effects[8].setLoopCount(1);
        effects[6].setLoopCount(1);
        // Every sprite starts stopped, so nothing is drawn until `play` starts one.
        for (int i = effects.length - 1; i >= 0; i--) {
            effects[i].stop();
        }

    }

    /**
     * Loads slot 2 for the current costume, including costume 0, which the constructor skips. If
     * the load fails, the exception is dropped and the old sprite stays in place.
     */
    public final void reloadSprintEffect() {
        try {
            if (game.save.costume == 0) {
                effects[2] = game.loadSprite("/battle/effect-sprint.png");
            } else if (game.save.costume == 2) {
                effects[2] = game.loadSprite("/battle/BLUE/effect-sprint.png");
            } else if (game.save.costume == 1) {
                effects[2] = game.loadSprite("/battle/BLACK/effect-sprint.png");
            }

        } catch (Exception e) {
        }
    }

    public final void play(int effect) {

        currentEffect = effect;
        // Id 9 returns before anything is stopped, so a running star or bullet-proof sprite keeps
        // going.
        if (currentEffect == 9) {
            return;
        }

        // A player facing of 0 counts as left, and left uses transform 2 where right uses 0.
        facingLeft = player.facing == 0;
        // Stopping all sprites first keeps only one main effect running; starting 7 or 8 this way
        // also stops the other one.
        for (int i = effects.length - 1; i >= 0; i--) {
            effects[i].stop();
        }

        effects[currentEffect].setTransform(facingLeft ? 2 : 0);
        effects[currentEffect].start();

        switch (currentEffect) {
            default:
                break;

            case 1: // '\001'
                break;

            case 0: // '\0'
                break;

            // Sprint also starts the run sprite (1) with the same transform; `update` and `paint`
            // handle both under id 2.
            case 2: // '\002'
                effects[1].setTransform(facingLeft ? 2 : 0);
                effects[1].start();
                break;

            case 3: // '\003'
                break;

            case 4: // '\004'
                // Example: facing left with a player offset of 100,40 gives an anchor of 122,50;
                // facing right gives 108,50.
                anchorX = player.offsetX + (facingLeft ? 22 : 8);
                anchorY = player.offsetY + 10;
                break;

            case 5: // '\005'
                break;

            case 6: // '\006'
                // The horizontal offset of effect 6 is chosen once here; `placeEffects` later adds
                // it to the x it receives.
                if (facingLeft) {
                    offsetX = 17;
                } else {
                    offsetX = 4;
                }
                break;
        }
    }

    public final void showStar(int x, int y) {
        // Centres the star on x,y. For example, a 16-pixel-wide star at x 100 gets an `originX` of
        // 92.
        originX = x - effects[7].getWidth() / 2;
        originY = y - effects[7].getHeight() / 2;
        play(7);
    }

    public final void showBulletProof(int x, int y) {
        // Centred the same way as the star, using the bullet-proof sprite's own size.
        originX = x - effects[8].getWidth() / 2;
        originY = y - effects[8].getHeight() / 2;
        play(8);
    }

    public final void update(long delta) {
        if (currentEffect == 9) {
            if (effects[7].isPlaying()) {
                effects[7].update(delta);
            }
            if (effects[8].isPlaying()) {
                effects[8].update(delta);
            }
            return;
        }
        // While sprinting, the run sprite is ticked too, so the two animations stay in step.
        if (currentEffect == 2) {
            effects[1].update(delta);
        }
        effects[currentEffect].update(delta);
    }

    final void stopAll() {
        for (int i = effects.length - 1; i >= 0; i--) {
            effects[i].stop();
        }
    }

    public final void paint(Graphics g) {
        if (currentEffect == 9) {
            if (effects[7].isPlaying()) {
                effects[7].paint(g);
            }
            if (effects[8].isPlaying()) {
                effects[8].paint(g);
            }
            return;
        }
        // Effects 7 and 8 fall to the default branch here and are drawn only while they are
        // playing.
        switch (currentEffect) {
            default:
            case 0: // '\0'
            case 1: // '\001'
            case 3: // '\003'
            case 5: // '\005'
                if (effects[currentEffect].isPlaying()) {
                    effects[currentEffect].paint(g);
                }
                break;

            case 2: // '\002'
                if (effects[currentEffect].isPlaying()) {
                    // The sprint sprite is drawn first and the run sprite over it; both depend
                    // only on whether the sprint sprite is playing.
                    effects[2].paint(g);
                    effects[1].paint(g);
                }
                break;

            case 4: // '\004'
                // Effect 4 is hidden while the hero is airborne. Effect 6 below is hidden the same
                // way but has no playing check.
                if (!battle.airborne && effects[4].isPlaying()) {
                    effects[4].paint(g);
                }
                break;

            case 6: // '\006'
                if (!battle.airborne) {
                    effects[6].paint(g);
                }
                break;
        }
    }

    /**
     * Effect offsets are added to the given x,y and mirrored by `facingLeft`. Effect 4 and the
     * star and bullet-proof sprites ignore x,y and use their stored world positions minus the
     * camera instead.
     */
    final void placeEffects(int x, int y) {
        switch (currentEffect) {
            default:
                break;

            case 0: // '\0'
                effects[0].setPosition(x - 9, y);
                break;

            case 1: // '\001'
                effects[1].setPosition(x + (facingLeft ? 24 : -4), y + 18);
                break;

            case 2: // '\002'
                effects[1].setPosition(x + (facingLeft ? 24 : -5), y + 16);
                effects[2].setPosition(x + (facingLeft ? 11 : -3), y - 1);
                break;

            case 3: // '\003'
                effects[3].setPosition(x + (facingLeft ? 11 : 5), y + 23);
                break;

            case 4: // '\004'
                effects[4].setPosition(anchorX - camera.getX(), anchorY - camera.getY());
                break;

            case 5: // '\005'
                effects[5].setPosition(x + (facingLeft ? 6 : -2), y + 21);
                break;

            case 6: // '\006'
                // While the hero is airborne, effect 6 keeps its last position.
                if (!battle.airborne) {
                    effects[6].setPosition(x + offsetX, y + 14);
                }
                break;
        }

        // Runs on every call whatever `currentEffect` is, so these sprites follow the camera under
        // id 9 too. Example: an origin of 92,52 with the camera at 40,0 puts them at 52,52.
        effects[7].setPosition(originX - camera.getX(), originY - camera.getY());
        effects[8].setPosition(originX - camera.getX(), originY - camera.getY());
    }

}

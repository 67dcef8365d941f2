/*
 * A pooled sprite effect that is thrown from a point, falls back to its start height and is then
 * tested against the player's current frame. spawn arms it, update moves it and checks its
 * lifetime, and paint draws it relative to the camera. init must run before update or paint,
 * because it takes the player group and camera from the shared GameContext.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

abstract class Effect {
    private SpriteGroup hitGroup;
    int x, y;
    private int yTarget, xVelocity, yVelocity;
    public AnimatedSprite sprite;
    Timer lifeTimer = new Timer(7000);
    /**
     * True while idle and false from spawn until the effect ends, so onFinish runs once per spawn.
     */
    private boolean active;
    Camera camera;
    GameContext game;
    private int frameCounter;

    public Effect(AnimatedSprite sprite) {
        this.sprite = sprite;
        this.sprite.setVisible(false);
        this.lifeTimer.stop();
        this.active = true;
    }

    public void init(GameContext game) {
        this.game = game;
        this.hitGroup = this.game.player.group;
        this.camera = this.game.camera;
    }

    public void spawn(int startX, int startY, int vx, int vy) {
        this.x = startX;
        this.y = startY;
        this.yTarget = startY;
        this.xVelocity = vx;
        this.yVelocity = vy;
        this.sprite.setVisible(true);
        this.sprite.rewind();
        this.lifeTimer.start();
        this.frameCounter = 0;
        this.active = false;
    }

    /**
     * Does nothing once the sprite is hidden, so an ended effect stays put.
     */
    public void update(long gameTime) {
        if (!this.sprite.isVisible()) {
            return;
        }

        this.sprite.update(gameTime);

        // Apply velocity decay
        if (this.xVelocity > 0) {
            this.x += this.xVelocity;
            this.xVelocity--;
        } else if (this.xVelocity < 0) {
            this.x += this.xVelocity;
            this.xVelocity++;
        }

        // Rising slows by one per frame, then falling speeds up until y meets yTarget. For
        // example, y=100 and vy=-3 give y values 98, 97, 97, 98, 100, and the hit test then runs.
        if (this.yVelocity < 0) {
            this.yVelocity++;
            this.y += this.yVelocity;
        } else if (this.y < this.yTarget) {
            this.yVelocity++;
            this.y += this.yVelocity;
        } else if (this.y == this.yTarget) {
            if (this.hitGroup.getCurrentFrame().collidesWith(this.sprite, true)) {
                onCollide();
                this.sprite.setVisible(false);
                this.lifeTimer.stop();
                this.sprite.setVisible(false);
                this.active = true;
                onFinish();
            }
        }

        // Check life span every frame
        if (this.lifeTimer.update(gameTime)) {
            cancel();
        }
    }

    public void paint(Graphics g) {
        if (this.sprite.isVisible()) {
            this.frameCounter++;
            // Steady for the first 60 frames, then the effect blinks. It is hidden when
            // frameCounter%15 is 13 or 14, as at frame 73.
            if (this.frameCounter < 60 || this.frameCounter % 15 < 13) {
                this.sprite.setPosition(this.x - this.camera.getX(), this.y - this.camera.getY());
                this.sprite.paint(g);
            }
        }
    }

    abstract void onCollide();

    abstract void onFinish();

    /**
     * The guard makes repeated calls harmless once the effect has ended.
     */
    public final void cancel() {
        if (!this.active) {
            this.lifeTimer.stop();
            this.sprite.setVisible(false);
            this.active = true;
            onFinish();
        }
    }

    public final void despawn() {
        if (!this.active) {
            this.lifeTimer.stop();
            this.sprite.setVisible(false);
            this.active = true;
            onFinish();
        }
    }

    /**
     * Freezes the animation and clears the lifetime timer's last reading.
     */
    public void pause() {
        this.sprite.stop();
        this.lifeTimer.clearLastTime();
    }

    /** Back in the pool, unseen. */
    public void reset() {
        despawn();
    }
}

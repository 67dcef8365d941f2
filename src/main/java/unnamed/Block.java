/*
 * Runs one arrow trap. After an initial wait it alternates between resting and shooting. In flight
 * the arrow moves 5 px per update toward a stop point found once in the constructor by scanning
 * the tile map. On landing it swaps to a landing sprite that sinks and then hides, and the arrow
 * resets to the muzzle. update drives all of this through one shared timer and the started and
 * triggered flags, while setPosition places the trap and landing sprites from outside.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Block implements Drawable {
    /**
     * Frame indices for the idle loop and the firing animation, shared by all traps and swapped
     * onto trapSprite by update.
     */
    private static int[] restFrames = {0,1};
    private static int[] shootFrames = {2,3,4};

    private AnimatedSprite trapSprite;
    private AnimatedSprite landingSprite;
    private AnimatedSprite mouthSprite;

    private Rect hitBox;

    private int transform;
    int direction;
    private int x;
    private int y;
    private int originX;
    private int originY;
    private int offsetX;
    private int offsetY;
    private int column;
    private int stopX;

    private int[][] tiles;
    private String tileType;

    private Timer timer;
    private boolean triggered;
    private TileMap map;
    private SpriteGroup scene;
    private GameContext game;
    /**
     * Index into map.rooms of the room holding the origin; it bounds the stop-point scan on both
     * sides.
     */
    private int segment;

    private int firstDelay;
    private int retractDelay;
    private boolean started;

    public Block(int originX, int originY, int direction, GameContext game) throws java.io.IOException {
        this.timer = new Timer(1000L);
        this.firstDelay = 1000;
        this.retractDelay = 1000;
        this.game = game;
        this.map = game.tileMap;
        this.scene = game.player.group;
        this.tiles = map.gids;
        this.trapSprite = new AnimatedSprite(Image.createImage("/battle/arrow-trap.png"), 16, 3, 80L, 1);
        this.landingSprite = new AnimatedSprite(Image.createImage("/battle/arrow-trap-landing.png"), 22, 5, 80L);
        // column holds originY/11 and is used as the first index of tiles, so it selects a row of
        // 11 px tiles; e.g. originY 55 gives 5.
        this.column = originY/11;
        this.x = originX;
        this.originX = originX;
        this.originY = originY+2;
        this.y = this.originY;
        this.direction = direction;
        this.mouthSprite = new AnimatedSprite(Image.createImage("/battle/arrow-mouth.png"), 10, 7, 100L, 1);
        this.mouthSprite.setFrameSequence(new int[]{1, 0, 1});
        this.mouthSprite.stop();
        this.landingSprite.setVisible(false);
        this.segment = map.segmentIndexAt(originX, originY);
        if (direction == 0) {
            this.transform = 0;
            // stop in front of the first solid tile to the right, within the segment
            for (int i = originX/11+1; i < map.width && i*11 < map.rooms[segment].right; i++) {
                if (tiles[column][i] != 0) {
                    tileType = map.tileProperty(tiles[column][i]);
                    if (tileType != null && tileType.equals("solid")) {
                        // Stop one tile short of the solid one; e.g. a solid tile at index 8 gives
                        // 77, and the decrement below makes it 76.
                        stopX = (i-1) * 11;
                        break;
                    }
                }
            }
            // stopX still 0 means no solid tile was found, so the arrow stops three tiles (33 px)
            // short of the room's right edge.
            if (stopX == 0) {
                stopX = map.rooms[segment].right - 33;
            }
            offsetX = -1;
            offsetY = -3;
            stopX--;
        } else if (direction == 1) {
            // Shift left so the sprite's right edge lines up with the right edge of the 11 px
            // origin tile; with a 16 px sprite the origin moves 5 px left.
            originX = (originX - trapSprite.getWidth()+11);
            this.x = originX;
            this.originX = originX;
            this.transform = 2;
            // stop at the first solid tile to the left, within the segment
            for (int i = originX/11-1; i >= 0 && i*11 >= map.rooms[segment].left; i--) {
                if (tiles[column][i] != 0) {
                    tileType = map.tileProperty(tiles[column][i]);
                    if (tileType != null && tileType.equals("solid")) {
                        stopX = i * 11;
                        break;
                    }
                }
            }
            // No solid tile was found, so the arrow flies to the room's left edge.
            if (stopX == 0) {
                stopX = map.rooms[segment].left;
            }
            offsetY = -3;
        } else if (direction == 2) {
            // Directions 2 and 3 only pick a transform; update moves the arrow for 0 and 1 only,
            // so their stopX is never used.
            this.transform = 4;
        } else if (direction == 3) {
            this.transform = 7;
        }
        // First wait before the trap appears; extendFirstDelay can lengthen it while started is
        // still false.
        timer.resetWithPeriod(firstDelay);
        trapSprite.setVisible(false);
        trapSprite.setTransform(transform);
        landingSprite.setTransform(transform);
        mouthSprite.setTransform(transform);
        trapSprite.setFrameSequence(restFrames);
        // Sized once from the sprite; collidesWith moves it to x, y on each call.
        hitBox = new Rect(0, 0, trapSprite.getWidth(), trapSprite.getHeight());
    }

    public final void paint(Graphics graphics) {
        trapSprite.paint(graphics);
        landingSprite.paint(graphics);
        // Only the mouth is positioned here, from the origin minus the camera, and 6 px further
        // right when facing left; the other two sprites are placed by setPosition.
        mouthSprite.setPosition(originX - game.camera.getX() + (direction == 1 ? 6 : 0), originY - game.camera.getY() - 2);
        mouthSprite.paint(graphics);
    }

    private boolean blinkOn = false;

    public final void update(long timeElapsed) {
        mouthSprite.update(timeElapsed);
        // Until the first delay elapses, only the mouth animates and the arrow stays hidden.
        if (!started) {
            if (timer.update(timeElapsed)) {
                mouthSprite.setFrame(0);
                started = true;
                trapSprite.setVisible(true);
                timer.stop();
            }
            return;
        }
        // Act only once the current shoot or rest animation has finished playing.
        if (!trapSprite.isPlaying()) {
            if (!triggered) {
                if (!timer.isRunning()) {
                    // Resting: arm a 1 s countdown to the next shot; the isRunning check keeps it
                    // from restarting on every update.
                    timer.resetWithPeriod(1000);
                    timer.start();
                }
            } else {
                // Arrow in flight: it moves 5 px per update, clamped to stopX, where it hides and
                // the landing sprite takes over while the retract timer runs.
                if (trapSprite.isVisible()) {
                    switch (direction) {
                        case 0 :
                            x += 5;
                            if (x >= stopX) {
                                x = stopX;
                                trapSprite.setVisible(false);
                                landingSprite.setVisible(true);
                                timer.resetWithPeriod(retractDelay);
                                timer.start();
                            }
                            break;

                        case 1 :
                            x -= 5;
                            if (x <= stopX) {
                                x = stopX;
                                trapSprite.setVisible(false);
                                landingSprite.setVisible(true);
                                timer.resetWithPeriod(retractDelay);
                                timer.start();
                            }
                            break;
                    }
                } else {
                    // landed arrow sinks one pixel every other frame
                    blinkOn = !blinkOn;
                    if (blinkOn) {
                        y++;
                    }
                }
            }
        }
        // When the timer fires it either starts a shot (shoot frames, mouth opens) or, after a
        // landing, resets the arrow to the origin with the rest frames.
        if (timer.update(timeElapsed)) {
            if (!triggered) {
                trapSprite.setFrameSequence(shootFrames);
                trapSprite.start();
                triggered = true;
                mouthSprite.start();
            } else {
                trapSprite.setFrameSequence(restFrames);
                trapSprite.setVisible(true);
                landingSprite.setVisible(false);
                x = originX;
                y = originY;
                trapSprite.start();
                triggered = false;
            }
            timer.stop();
        }
        trapSprite.update(timeElapsed);
        landingSprite.update(timeElapsed);
        // Hide the landing sprite once it has sunk more than 13 px, which at 1 px every other
        // update takes 28 updates.
        if (y - originY > 13) {
            landingSprite.setVisible(false);
        }
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    /**
     * The landing sprite is shifted by the per-direction offsets: (-1, -3) facing right and (0,
     * -3) facing left.
     */
    public final void setPosition(int x, int y) {
        trapSprite.setPosition(x, y);
        landingSprite.setPosition(x + offsetX, y + offsetY);
    }

    /**
     * Checks the cheap rectangle test first, then the scene's current frame against trapSprite;
     * returns false whenever the trap is not triggered.
     */
    final boolean collidesWith(Rect collisionRect) {
        hitBox.x = x;
        hitBox.y = y;
        if (triggered && collisionRect.intersects(hitBox)) {
            if (scene.getCurrentFrame().collidesWith(trapSprite, true)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the first wait to 5000 ms whatever value is passed; this only matters for a trap that
     * has not started yet.
     */
    final void extendFirstDelay(int delay) {
        firstDelay = 5000;
        timer.resetWithPeriod(5000);
    }

    /**
     * Takes effect at the next landing, when the retract timer is reset with this period.
     */
    final void extendRetractDelay(int delay) {
        retractDelay = 5000;
    }
}

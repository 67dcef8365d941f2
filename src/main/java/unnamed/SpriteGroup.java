/*
 * Groups several AnimatedSprite sheets behind one state number. defineState fills per-state tables
 * of sheet index, frame sequence and loop count, and setState or switchState applies them to the
 * chosen sheet. Only the sheet at currentIndex is updated, painted, positioned or turned, and the
 * hitbox is looked up by that sheet index. offsetX and offsetY hold a world position that state
 * changes adjust so the hitbox corner stays put, while getX, getY and setPosition work on the
 * current sheet's own position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Multi-directional sprite that manages multiple
 * animation frames and directional facing.
 */
public final class SpriteGroup implements Drawable {
    public AnimatedSprite[] frames;
    private int[] frameStartIndex;
    private int[] frameIndexMap;
    private int[][] frameSequences;
    public int offsetX;
    public int offsetY;
    /**
     * One hitbox per sheet, indexed by currentIndex, with x and y relative to offsetX and offsetY.
     */
    public final Rect[] hitboxes;
    public int currentState;
    public int currentIndex;
    public int facing = 1;
    /**
     * getHitbox and getBoundingBox both fill and return this one Rect, so a caller that keeps the
     * result sees it change on the next call.
     */
    private Rect hitboxCache = new Rect();

    public SpriteGroup(int stateCount, Rect[] hitboxes) {
        this.frameIndexMap = new int[stateCount];
        this.frameStartIndex = new int[stateCount];
        this.frameSequences = new int[stateCount][];
        this.hitboxes = hitboxes;
        // -1 marks that no state has been applied yet, so the first setState skips the offset
        // adjustment.
        this.currentState = -1;
    }

    public final Rect getHitbox() {
        this.hitboxCache.x = this.offsetX + this.getHitOffsetX();
        this.hitboxCache.y = this.offsetY + this.getHitOffsetY();
        this.hitboxCache.width = this.hitboxes[this.currentIndex].width;
        this.hitboxCache.height = this.hitboxes[this.currentIndex].height;
        return this.hitboxCache;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getHitOffsetX() {
        return this.hitboxes[this.currentIndex].x;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    public final int getHitOffsetY() {
        return this.hitboxes[this.currentIndex].y;
    }

    public final void setState(int state) {
        if (this.currentState != state) {
            // Adds the old hitbox origin, swaps sheets, then subtracts the new origin, so the
            // hitbox's world corner stays fixed. E.g. offsetX 100 with old hitbox x 16 and new x
            // 40 goes 100 → 116 → 76, and 76 + 40 is still 116.
            if (this.currentState != -1) {
                this.offsetX += this.getHitOffsetX();
                this.offsetY += this.getHitOffsetY();
                this.currentIndex = this.frameIndexMap[state];
                this.offsetX -= this.getHitOffsetX();
                this.offsetY -= this.getHitOffsetY();
            }
            this.currentIndex = this.frameIndexMap[state];
            // The new sheet gets the current facing (transform 2 for facing 0, else 0), because
            // setFacing only changed the sheet that was current at the time.
            this.frames[this.currentIndex].setTransform(this.facing == 0 ? 2 : 0);
            this.frames[this.currentIndex].setFrameSequence(this.frameSequences[state]);
            this.frames[this.currentIndex].setLoopCount(this.frameStartIndex[state]);
            this.currentState = state;
        }
    }

    /**
     * Returns true only when the facing changes; other sheets pick up the new facing when a state
     * switch makes them current.
     */
    public final boolean setFacing(int newFacing) {
        if (this.facing != newFacing) {
            this.frames[this.currentIndex].setTransform(newFacing == 0 ? 2 : 0);
            this.facing = newFacing;
            return true;
        }
        return false;
    }

    public final void update(long deltaTime) {
        this.frames[this.currentIndex].update(deltaTime);
    }

    public final void paint(Graphics g) {
        this.frames[this.currentIndex].paint(g);
    }

    public final void restartFrame() {
        AnimatedSprite sprite = this.frames[this.currentIndex];
        sprite.getTimer().reset();
    }

    public final AnimatedSprite getCurrentFrame() {
        return this.frames[this.currentIndex];
    }

    /**
     * A null loopDef and a seqInit of -1 are the defaults the shorter overloads pass.
     */
    public final void defineState(int state, int frameIndex, int[] loopDef, int seqInit) {
        this.frameIndexMap[state] = frameIndex;
        this.frameSequences[state] = loopDef;
        this.frameStartIndex[state] = seqInit;
    }

    public final void defineState(int state, int frameIndex, int[] loopDef) {
        this.defineState(state, frameIndex, loopDef, -1);
    }

    public final void defineState(int state, int frameIndex, int seqInit) {
        this.defineState(state, frameIndex, null, seqInit);
    }

    public final void defineStaticState(int state, int frameIndex) {
        this.defineState(state, frameIndex, null, -1);
    }

    public final int getX() {
        return this.frames[this.currentIndex].getX();
    }

    public final int getY() {
        return this.frames[this.currentIndex].getY();
    }

    public final int getBoxWidth() {
        return this.hitboxes[this.currentIndex].width;
    }

    public final int getBoxHeight() {
        return this.hitboxes[this.currentIndex].height;
    }

    public final void setPosition(int x, int y) {
        if (this.facing == 1) {
            this.frames[this.currentIndex].setPosition(x, y);
        } else {
            // For a facing other than 1, shifts x by the hitbox's left margin minus its right
            // margin within the sheet. E.g. sheet width 44 with hitbox x 16 and width 15 leaves a
            // right margin of 13, giving x + 3.
            this.frames[this.currentIndex].setPosition(
                    x + this.hitboxes[this.currentIndex].x
                            - (this.frames[this.currentIndex].getWidth() - this.hitboxes[this.currentIndex].x
                                    - this.hitboxes[this.currentIndex].width),
                    y);
        }
    }

    public final void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public final Rect getBoundingBox() {
        // Unlike getHitbox, this uses the current sheet's drawn position rather than offsetX and
        // offsetY.
        this.hitboxCache.x = this.frames[this.currentIndex].getX() + this.getHitOffsetX();
        this.hitboxCache.y = this.frames[this.currentIndex].getY() + this.getHitOffsetY();
        this.hitboxCache.width = this.hitboxes[this.currentIndex].width;
        this.hitboxCache.height = this.hitboxes[this.currentIndex].height;
        return this.hitboxCache;
    }

    /**
     * Works like setState but has no same-state check and never updates currentState, so it always
     * reapplies the sequence and loop count. While currentState is still -1 it skips the offset
     * adjustment.
     */
    public final void switchState(int state) {
        if (this.currentState != -1) {
            this.offsetX += this.getHitOffsetX();
            this.offsetY += this.getHitOffsetY();
            this.currentIndex = this.frameIndexMap[state];
            this.offsetX -= this.getHitOffsetX();
            this.offsetY -= this.getHitOffsetY();
        }
        this.currentIndex = this.frameIndexMap[state];
        this.frames[this.currentIndex].setTransform(this.facing == 0 ? 2 : 0);
        this.frames[this.currentIndex].setFrameSequence(this.frameSequences[state]);
        this.frames[this.currentIndex].setLoopCount(this.frameStartIndex[state]);
    }
}

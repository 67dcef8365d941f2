/*
 * A boss subclass whose live behaviour is a short hit flash. applyDamage sets the visible flag and
 * starts a 500-tick timer. update clears the flag once the timer's update reports true, and skips
 * that check entirely while paused. pause sets the paused flag and restarts the body's frame;
 * resume clears the flag. The static drawShape turns a shape code into a fixed burst of particles
 * above a base point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BattleScene extends Boss
{
    int blinkCount;
    private Timer timer;
    protected boolean paused;
    boolean visible;

    public BattleScene(SpriteGroup spriteGroup, TileMap tileMap, int[][] wallsA, int[][] wallsB)
    {
        super(spriteGroup, tileMap, wallsA, wallsB);

        this.blinkCount = 10;
        // The timer is stopped right after it is built, so only applyDamage starts it and a fresh
        // scene does not flash.
        this.timer = new Timer(500L);
        this.timer.stop();

    }

    public void update(long deltaTime)
    {
        // While paused, the timer is not advanced, so a pending hide waits until resume.
        if (this.paused)
        {
            return;
        }

        if (this.timer.update(deltaTime))
        {
            this.visible = false;
        }
    }

    public void paint(Graphics g)
    {
    }

    void startTimers()
    {
    }

    public void onStop()
    {
    }

    boolean applyDamage(int direction)
    {
        // The hit is always accepted and the direction is ignored; visible stays true until the
        // timer fires in update.
        this.visible = true;
        this.timer.start();

        return true;
    }

    void pauseOwner()
    {
        this.body.restartFrame();
    }

    public void onIdle()
    {
    }

    void paintOverlay(Graphics g)
    {
    }

    public void pause()
    {
        this.paused = true;

        pauseOwner();
    }

    public void resume()
    {
        this.paused = false;
    }

    public int getX()
    {
        return 0;
    }

    public int getY()
    {
        return 0;
    }

    /**
     * Rejects hits from every direction.
     */
    public boolean canBeHit(int direction)
    {
        return false;
    }

    public Enemy[] minions()
    {
        return null;
    }

    /**
     * Each particle starts 11 above baseY with a third argument spread sideways and a fourth of -7
     * or -5; e.g. shape 4 emits three with 0, -6 and 6; codes outside 0 to 5 emit nothing.
     */
    public static void drawShape(int shape, GameContext gctx, int baseX, int baseY)
    {
        switch (shape)
        {
            case 0:
            case 1:
                gctx.particles.emit(baseX, baseY - 11, 0, -7);
                break;
            case 2:
            case 3:
                gctx.particles.emit(baseX, baseY - 11, -5, -7);
                gctx.particles.emit(baseX, baseY - 11, 5, -7);
                break;
            case 4:
                gctx.particles.emit(baseX, baseY - 11, 0, -7);
                gctx.particles.emit(baseX, baseY - 11, -6, -7);
                gctx.particles.emit(baseX, baseY - 11, 6, -7);
                break;
            case 5:
                gctx.particles.emit(baseX, baseY - 11, -8, -5);
                gctx.particles.emit(baseX, baseY - 11, 8, -5);
                gctx.particles.emit(baseX, baseY - 11, -5, -7);
                gctx.particles.emit(baseX, baseY - 11, 5, -7);
                break;
            default:
                break;
        }
    }
}

/*
 * Pooled health potion: it starts hidden with its timer stopped, plays a sound and adds one potion
 * on collision, and returns to the potion pool when finished.
 */
package unnamed;

/**
 * Collectible health potion picked up by the player.
 */
public final class HealthPickup
extends Effect {
    public HealthPickup() throws java.io.IOException {
        super(new AnimatedSprite("/battle/hp.png", 11, 11, 100L));
        this.sprite.setVisible(false);
        this.lifeTimer.stop();
    }

    final void onCollide() {
        this.game.midlet.play("potion", false, 1);
        this.game.player.potions++;
    }

    final void onFinish() {
        this.game.objects.potionPool.release(this);
    }
}

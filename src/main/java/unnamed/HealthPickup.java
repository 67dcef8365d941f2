package unnamed;

/**
 * Collectible health potion picked up by the player.
 */
public final class HealthPickup
extends GameObject {
    public HealthPickup() {
        super(new AnimatedSprite("/battle/hp.png", 11, 11, 100L));
        this.sprite.setVisible(false);
        this.hitbox.disable();
    }

    final void onCollect() {
        this.game.sound.play("potion", false, 1);
        this.game.player.potionCount++;
    }

    final void removeFromList() {
        this.game.objects.potionPool.release(this);
    }
}

/*
 * A hidden mana item whose life timer is stopped. Touching it adds one energy, plays an effect and
 * a sound, and finishing returns it to the item pool.
 */
package unnamed;

public final class ManaPickup extends Effect {
	

	public ManaPickup() throws java.io.IOException {
		super(new AnimatedSprite("/battle/mp.png", 11, 11, 100L));
		sprite.setVisible(false);
		this.lifeTimer.stop();		
	}


	final void onCollide() {
		this.game.player.energy++;
		this.game.player.manaGetEffect.start();
		this.game.midlet.play("potion", false, 1);
		// The cap is applied after the increment: energy 5 with base 5 becomes 6, then 5.
		if (this.game.player.energy > this.game.player.baseEnergy) {					
			this.game.player.energy = this.game.player.baseEnergy;
		}
	}


	final void onFinish() {
		this.game.objects.itemPool.release(this);
	}
}

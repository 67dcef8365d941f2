package unnamed;

public final class ManaPickup extends GameObject {
	

	public ManaPickup() {
		super(new AnimatedSprite("/battle/mp.png", 11, 11, 100L));
		sprite.setVisible(false);
		this.timer.stop();		
	}


	final void restoreMana() {
		this.game.state.mana++;
		this.game.state.potion.apply();
		this.game.audio.play("potion", false, 1);
		if (this.game.state.mana > this.game.state.maxMana) {					
			this.game.state.mana = this.game.state.maxMana;
		}
	}


	final void collect() {
		this.game.pickups.collector.add(this);
	}
}

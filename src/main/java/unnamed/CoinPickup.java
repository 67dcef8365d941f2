package unnamed;

public final class CoinPickup extends Effect {
	
	public CoinPickup() throws java.io.IOException {
		super( new AnimatedSprite("/battle/coin.png",11,  11, 100, 1));
		sprite.setVisible(false);
		lifeTimer.stop();
	}
	
	final void onCollide(){
		Projectile proj;
		if ((proj=(Projectile)game.level.projectileLoader.obtain())!=null) proj.launch(x, y);		
		BattleHero.coins++;
		game.coinsCollected++;
	}	
	
	final void onFinish() {
		game.level.coinLoader.release( this );
	}

}

package unnamed;

public final class CoinPickup extends GameObject {
	
	public CoinPickup(){
		super( new AnimatedSprite("/battle/coin.png",11,  11, 100, 1));
		sprite.setVisible(false);
		camera.reset();
	}
	
	final void launchCoin(){
		Projectile proj;
		Level level=game.level;
		int x=this.x;
		int y=this.y;
		if ((proj=(Projectile)level.projectiles.obtain())!=null) proj.launch(x, y);		
		Hero.instanceCount++;
		game.coinsCollected++;
	}	
	
	final void recycle() {
		game.level.coinPool.release( this );
	}

}

package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CoinGetEffect extends SpriteObject
{
	private boolean visible;
	private Timer lifetime;	
	private AnimatedSprite getAnimation;
	
	public CoinGetEffect( int x, int y ) throws IOException {
		super(6, new AnimatedSprite( Image.createImage("/battle/coin-to-get.png" ), 11, 11, 80, 1 ), x, y );
		this.visible = true;
		this.lifetime = new Timer(4000);
		
		sprite.setFrame(5);
		sprite.stop();				
		getAnimation = new AnimatedSprite(Image.createImage("/battle/coin-get-animated.png" ), 26, 30, 80, 1);
		getAnimation.stop();								
	}

	final void update(long delta) {
		super.update(delta);	
		if ( lifetime.update(delta) ){						
			sprite.start();						
		}
		getAnimation.update(delta);							
	}
	
	public final void setPosition(int x, int y){
		super.setPosition(x, y);
		getAnimation.setPosition(x-7, y-14);
	}	

	public final void paint(Graphics g) {
		if (visible) sprite.paint(g);	
		if (getAnimation.isPlaying()) getAnimation.paint(g);	
	}

	public final void hide() {
		visible = false;
	}

	public final void onStep() {
	}

	public final void onHit() {
		BattleHero.coins++;	
		game.coinsCollected++;
		getAnimation.start();
		visible = false;		
	}	

	public final void reset() {
		super.reset();
		visible = true;		
	}
	
}

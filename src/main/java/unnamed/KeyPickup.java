package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class KeyPickup extends SpriteObject {
	private AnimatedSprite keyGlow;
	
	public KeyPickup(int x, int y) throws IOException {
		super(2, new AnimatedSprite(Image.createImage("/battle/key.png" ), 21, 12, 100, 1), x, y );		
		sprite.stop();
		keyGlow = new AnimatedSprite(Image.createImage("/battle/key-to-get.png" ), 25, 14, 80, 1);
		keyGlow.setFrameSequence(new int[]{0,1,2,2,2,2,2,3,4}); 
		
		keyGlow.stop();
	}
	
	public final void setPosition(int x, int y){
		super.setPosition(x, y);
		keyGlow.setPosition(x-2, y-2);
	}

	public final void hide() {		
	}

	public final void paint(Graphics g) {
		if (canCollide) sprite.paint(g);			
	}	
	
	final void update(long delta){		
		if (canCollide) super.update(delta);		
		
		keyGlow.update(delta);		
	}
	
	public final void paintOverlay(Graphics g){
		super.paintOverlay(g);
		
		if (keyGlow.isPlaying()) keyGlow.paint(g);				
	}	
	
	public final void onStep() {
		
	}

	public final void onHit() {
		game.midlet.play("key", false, 1);
		game.collectKey();
		keyGlow.start();		
	}	

	/** The key has been used on its door. */
	public boolean finished;
}

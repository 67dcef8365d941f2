package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Balloon implements Drawable 
{
	private int x;
	private int y;
	private int baseX;
	private int baseY;	
	private boolean finished;
	private boolean shown;
	private boolean hasBalloon; 
	private GameContext owner; 
	
	private Sprite balloonSprite;
	private Sprite keySprite;
	
	private int type;	
	private Door door;
	private SpriteGroup player;
	
	public Balloon(GameContext owner) throws IOException {
		this.owner = owner;
		door = owner.door;
		player = owner.player.group;
		hasBalloon=false;
		switch (owner.stage){		
			case 1:		
			case 4:
			case 6:
					type=2;
					hasBalloon=true;				
					break;	
			default: type=-1;
		}		
		if (hasBalloon){
			balloonSprite = new Sprite( Image.createImage("/battle/balloon.png" ) );
			if (type==2 && !owner.door.mirrored) balloonSprite.setTransform(Sprite.TRANS_MIRROR);
			keySprite=new Sprite( Image.createImage( "/battle/balloon-key.png" ) );
		}
		baseX=door.getX();
		baseY=door.getY()-19;
		if (owner.door.mirrored){
			x=baseX-18;
			y=baseY;
		}else{
			x=baseX;
			y=baseY; 
		}		
		// A door that waits for no key and no boss is done at once
		if (type!=2){
			if (owner.bossArena.boss == null){
				Log.write("OPEN DOOR");							
				owner.door.open();
			}
			finished = true;
		}			
	}	
	
	public final void checkHit(){		
		shown=false;
		if ( (Math.abs(player.offsetX-x) < 33) && (Math.abs(player.offsetY-y) < 50)){
  			if (owner.pendingType==type){
  				if (owner.stage!=2) {
  					owner.door.open();
  					if (hasBalloon) owner.keyPickup.finished=true;
  					owner.pendingType=-1;
  				}
  			}else{
  				shown=true;
  			}
		}	
	}
	
	public final void paint(Graphics g) {
		if (!finished && shown && hasBalloon) { 
			balloonSprite.paint(g);
			if (type==2) keySprite.paint(g);
		}
	}
	
	public final int getX(){
		return x;
	}
	public final int getY(){
		return y;
	}

	public final void setPosition(int x, int y) {
		if (!hasBalloon) return;
		balloonSprite.setPosition(x, y);
		if (owner.door.mirrored) 
		keySprite.setPosition(x+5, y+10);
		else
		keySprite.setPosition(x+4, y+10);		
	}

}

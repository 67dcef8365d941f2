package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GoblinArcher extends Enemy {
	
	private static final Rect[] HITBOXES = {
		new Rect( 10, 14, 10, 25 ),
		new Rect( 6, 12, 10, 25 )
	};
	
	private String tileType;
	private boolean playerLeft;
	private boolean goblinFacesLeft;
	private int distance;
		
	private AnimatedSprite arrowSprite;
	private AnimatedSprite arrowLandingSprite;
	private boolean shotFired;
	
	private Timer shootTimer;

	private TileMap level;
	private int[][] tileFlags;
	
	private Rect arrowHitBox;
	
	public int arrowSpeedBonus;
	
	private int arrowFrames;
	private int arrowDirection;
	
	private int targetRoom;
	private int tileRow;
	private int targetX;
	private int arrowX;
	private int arrowY;
	private int tileSize;
	private boolean shootingLeft;		
	
	public GoblinArcher(GameContext engine, int type, int width, int x, int y) {
		super(engine, new SpriteGroup(4, HITBOXES), type, width, 1);		
		new Timer(5500);
		new Rect(17,8,8,22);
		new Rect(7,15,10,12);
		
		shootTimer = new Timer(1000);
		tileSize=11;
		level=game.tileMap;
		tileFlags=level.gids;
    	
		try{	
			tileType = (width<10)?"0"+width:""+width;
			
			// Initialize archer sprites		
    		group.frames = new AnimatedSprite[]{
    			game.loadSprite( "/battle/goblin-range-walk.png" ),
    			game.loadSprite( "/battle/goblin-range-attack.png" )
            };
    		// Set the state for each frame        	        	
        	group.defineStaticState(0, 0);
        	group.defineState(1, 1, 1);

        	spawnX = x;
        	spawnY = y;

			hitSprite = game.loadSprite( "/battle/goblin-range-hit.png" );			

			// Define the arrow sprite
			arrowSprite = new AnimatedSprite( Image.createImage( "/battle/arrow.png" ), 24, 8, 80, 1 );
			arrowLandingSprite = new AnimatedSprite( Image.createImage( "/battle/arrow-landing.png" ), 25, 9, 80 );

			arrowSprite.setFrame( 4 );
			arrowSprite.setVisible(false);
			arrowLandingSprite.setVisible(false);						
		
			// Reset shooting state
			shootTimer.reset();

			arrowHitBox = new Rect(0,0,arrowSprite.getWidth(),arrowSprite.getHeight());						
		}catch(Exception e){
			e.printStackTrace();
		}		
		
		reset();		
	}	

	// Turn, aim or shoot depending on where the hero is
	public final void updateAi(){
		playerLeft = (game.player.group.offsetX<getX());    	     		 		
		goblinFacesLeft = (group.facing==0);    	     				
		distance=Math.abs(game.player.group.offsetX-getX());
		
		if (game.player.group.currentState==11){
			if (group.currentState==1) group.setState(0);
			return;
		}
		
		if (group.currentState==0 && canReachPlayer() && (distance < 160)){				
			if (playerLeft){
				if (!goblinFacesLeft) {				
					turnAround();
				}else {
					if (distance<160) group.setState(1);
				}						
			}else{
				if (goblinFacesLeft) {				
					turnAround();
				}else {
					if (distance<160) group.setState(1);											
				}
			}
			return;
		}
		
		if (group.currentState==1 && ((!group.getCurrentFrame().isPlaying()) && (!arrowSprite.isVisible()))){
			if (playerLeft==goblinFacesLeft && canReachPlayer() && distance <= 160 ){
				group.getCurrentFrame().start();
			}else{
				group.setState(0);
			}                										
			return;
		}			
	}
	
	
	public final void update(long delta){
		super.update(delta);		
				
		if (shootTimer.isExpired()) {			
			// Move the landed arrow down every third frame
			if ((arrowFrames++ % 3)==0) {
				arrowY++;
			}			
			if (shootTimer.update(delta)) {
				arrowSprite.setVisible(false);
				arrowLandingSprite.setVisible(false);
			}
		}else{
			if (arrowSprite.isVisible()){
				if (shootingLeft){
					arrowX = arrowX - 3 + arrowSpeedBonus;
					if (arrowX <= targetX && !shootTimer.isExpired()) {					
						shootTimer.start();
						arrowFrames=0;							
						arrowX=targetX;
						arrowSprite.setVisible(false);
						arrowLandingSprite.setVisible(true);
					}
						
				}else{
					arrowX = arrowX + 3 + arrowSpeedBonus;					
					if (arrowX >= targetX && !shootTimer.isExpired()) {
						shootTimer.start();						
						arrowFrames=0;							
						arrowX=targetX;
						arrowSprite.setVisible(false);
						arrowLandingSprite.setVisible(true);							
					}										
				}					
			}
		}				

		// Check hit
		arrowHitBox.x = arrowX;
		arrowHitBox.y = arrowY;

		if ( arrowSprite.isVisible() 
		&& (game.player.blinkTimer <= 0)
		&& (game.player.group.getHitbox().intersects( arrowHitBox ))
		&& (game.player.group.getCurrentFrame().collidesWith( arrowSprite, true )) 
		){
			game.player.takeDamage(1, !shootingLeft );
		}
		
		if (dead && !shootTimer.isExpired()) arrowLandingSprite.setVisible(false);			
	}	

	public final void updateState(long delta){
		// Dying status
		if (hurtTimer.update(delta)){				
			hurtTimer.reset();				
			hurt = false;
			knockedBack = false;
			if (health<=0) {
				dead = true;
				respawnTimer.start();
				deathAnimation.start();
				game.killCount++;
			}
		}else{
			if (group.currentState==0) {				
				// Stop moving
				if (turnTimer.update(delta) && !hurt ){
					if ( !isWalkable(8,direction) || tileAhead(direction)==0) turnAround();				
				}				
				stepped = false;   			       	    		  					
			}
			if (falling && falling){			
				if (groundDistance(8)<=0) falling = false; 		    				
			}
			switch (group.currentState){				
				case 1: // Shooting animation							
						// Grab the arrow start & end position
						if (group.getCurrentFrame().getFrame()==5) {
							if (!shotFired && !knockedBack && !dead){
								boolean facingLeft = (group.facing == 0);
								int spriteX = group.offsetX;
								int spriteY = group.offsetY;
								
								arrowY = spriteY+23;
					  			tileRow = (arrowY/tileSize)+1;
								targetRoom = level.currentRoom;
								
					  			shootingLeft = facingLeft;
		    	   				targetX=0;
		    	   				shootTimer.reset();
		    	   				if (tileRow<tileFlags.length){		    	  
		    	   					if (facingLeft) {
				    	   				arrowX = spriteX;
				  						arrowDirection = 2;
				    					// search facing left, from arrow pos to left room
					  					for (int i = (spriteX/tileSize)-1; ( (i>=0) && ( (i*tileSize) >= level.rooms[targetRoom].left  ) && (i<tileFlags[tileRow].length) ) ; i-- ){							  					    								
				    	   					if ( tileFlags[tileRow][i]!=0){							  					    	
				    	   						tileType = level.tileProperty(tileFlags[tileRow][i]);							  					    	
				    	   						if (tileType!=null && tileType.equals("solid")){							  					    		
				    	   							targetX = (i*tileSize)+tileSize;
				    	   							break;
				    	   						}
				    	   					}
					  					}							  						  					
				    	   				if (targetX==0) targetX = level.rooms[targetRoom].left;	
		    	   					}else{
					   	   				arrowX = spriteX+(tileSize*3);		   				
					  					arrowDirection = 0;
					   	   				// search facing right, from arrow pos to right room		   				
					  					for (int i = (spriteX/tileSize)+1; ( (i<level.width) && (i*tileSize) < level.rooms[level.currentRoom].right  ) ; i++ ){								  					    	  	  							  					    	
				    	   					if ( tileFlags[tileRow][i]!=0){							  					    		
				    	   						tileType = level.tileProperty(tileFlags[tileRow][i]);							  					    		
				    	   						if (tileType!=null && tileType.equals("solid")){							  					    			
				    	   							targetX = ((i-2)*tileSize);
				    	   							break;
				    	   						}
				    	   					}
					  					}
				    	   				if (targetX==0) targetX = level.rooms[targetRoom].right-(tileSize*3);				   	   								
		    	   					}	
		    	   					arrowSprite.setTransform(arrowDirection);
		    	   					arrowLandingSprite.setTransform(arrowDirection);
		    	   					arrowSprite.setVisible(true);
		    	   					arrowLandingSprite.setVisible(false);
		    	    			}
								shotFired = true;							
							}
						}else{
							shotFired = false;
						}
						break;				
			}			  			
		}	
		
		group.update(delta);				
	}		
	
	public final void reset() {
		 super.reset();
		 goblinFacesLeft = false;
		 playerLeft = false;
        group.setState(0);
        group.setFacing(1);
        group.offsetX = spawnX;			        
        group.offsetY = spawnY - group.getCurrentFrame().getHeight();            			
	}

	public final void paint(Graphics g) {
		super.paint(g);		
		arrowSprite.setPosition( arrowX-game.camera.getX(), arrowY-game.camera.getY());
		arrowLandingSprite.setPosition( arrowX-game.camera.getX(), arrowY-game.camera.getY());
		arrowSprite.paint(g);
		arrowLandingSprite.paint(g);	
	}	
	
}

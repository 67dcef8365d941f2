/*
 * Shows a sound on/off choice. Up and down move a dot between the two rows. Fire, key 5 or the g
 * keys store the choice in the midlet's option field, reset the game screen's stage to 0 and
 * switch to the main menu. Control hints are drawn when the midlet's showHints flag is set.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.chocoarts.GameMidlet;

public final class MenuScreen extends Screen {
    private BitmapFont font;
    /**
     * Stays at 0 or 1, because up only lowers it from 1 and down only raises it from 0; 0 puts the
     * dot by the "on" row and 1 by the "off" row.
     */
    private int selection;

	public MenuScreen(GameMidlet midlet) {
		super(midlet);
		new Rect(134, 95, 52, 50);
		new Rect(210, 95, 52, 50);
	}
	
	
	public final void loadResources() {
		this.font = new BitmapFont("/font/calibri10White");
	}


	public final void reset() {
	}


	public final void update(long delta){
	}


	public final void paint(Graphics g) {
		g.setColor(0);		
		if(this.midlet.showHints){
			this.font.drawText(g, "Use the keys 2/4/6/8 as directional keys", 3, 294, Graphics.TOP|Graphics.LEFT);
			this.font.drawText(g, "Use the keys 5 as middle softkey", 3, 294+13, Graphics.TOP|Graphics.LEFT);
		}
		g.fillRect(0, 0, 320, 240);
		this.font.drawText(g, "SOUND", 120, 112, Graphics.TOP|Graphics.HCENTER);
		this.font.drawText(g, "on", 120, 125, Graphics.TOP|Graphics.HCENTER);
		this.font.drawText(g, "off", 120, 138, Graphics.TOP|Graphics.HCENTER);
		g.setColor(0xffffff);
		switch(this.selection){
			case 0: g.fillArc(132, 130, 4, 4, 0, 360); break;
			case 1: g.fillArc(132, 143, 4, 4, 0, 360); break;
		}
	}

	
	public final void keyPressed(int action, int keyCode){
		if(action == Canvas.UP){
			if(this.selection > 0){
				this.selection--;
			}
		}
		else if(action == Canvas.DOWN){
			if(this.selection <= 0){
				this.selection++;
			}
		}
		// 103 and 71 are the 'g' and 'G' key codes
		else if(action == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 
				|| keyCode == 103 || keyCode == 71){
			switch(this.selection){
				case 0: this.midlet.option = 0; break;
				case 1: this.midlet.option = 1; break;
			}
			((GameScreen)this.midlet.currentScreen()).stage = 0;
			this.setScreen(new MainMenuScreen(this.midlet, 0));
		}
	}
	
	
	public final void keyReleased(int action, int keyCode){
	}
	
	
	public final void onHide() {
	}
}

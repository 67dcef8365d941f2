/*
 * Reacts to the app losing and regaining focus by setting and clearing the game's paused flag. On
 * regaining focus, a pending focus event of 3 reloads the game state and rebuilds the screen from
 * the saved level. With no pending event (-1), a display that is a PausableScreen is resumed
 * instead. Quit requests are only logged.
 */
package unnamed;

import com.chocoarts.GameMidlet;
import com.obtalia.PlayerProfile;

public final class AppLifecycleListener implements LifecycleListener {
	private GameMidlet game;
	
	public AppLifecycleListener(GameMidlet g){
		this.game = g;
	}
	
	public final void onRequestQuit() {		
		Log.log("Request Quit");
	}

	public final void onGainFocus() {	
		Log.log("Gain Focus: "+this.game.focusEvent);
		if (this.game.focusEvent != -1){
			int state;
			switch(this.game.focusEvent){
				case 3:
					state = ((PlayerProfile)this.game.profile()).level;
					// A saved level of 9 sends the player to the main menu with stage 0 and level
					// reset to 1. Any other level, such as 4, sets stage 4 and opens a new
					// GameContext for level 4.
					if(state == 9){
						this.game.reloadState();
						((GameScreen)this.game.currentScreen()).stage = 0;
						((PlayerProfile)this.game.profile()).level = 1;
						this.game.display().setScreen(new MainMenuScreen(this.game, 2));
					}
					else{
						this.game.reloadState();
						((GameScreen)this.game.currentScreen()).stage = state;
						this.game.display().setScreen(new GameContext(this.game, state));
					}
				break;
				default:
				break;
			}
		}
		else {
			if(this.game.display() != null && this.game.display() instanceof PausableScreen){
                final PausableScreen screen = (PausableScreen)this.game.display();
                screen.resume();
			}
			Log.log(this.game+" "+(this.game==null ? "" : ""+this.game.getClass()));
		}
		// Cleared on every path, including focus events other than -1 and 3, which otherwise do
		// nothing.
		this.game.paused = false;
		Log.log("Finish Gain Focus");
	}

	public final void onLoseFocus() {
		Log.log("Lose Focus");
		this.game.paused = true;
	}
}

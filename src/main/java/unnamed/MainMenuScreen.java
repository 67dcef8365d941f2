package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.chocoarts.GameMidlet;
import com.obtalia.PlayerProfile;

/** The main menu: Play, Sound, Exit; it opens with the given entry selected. */
public final class MainMenuScreen extends Screen {
	private BitmapFont font;
	private int selection;

	public MainMenuScreen(GameMidlet midlet) {
		this(midlet, 0);
	}

	public MainMenuScreen(GameMidlet midlet, int selection) {
		super(midlet);
		this.selection = selection;
	}

	public final void loadResources() {
		this.font = new BitmapFont("/font/calibri10White");
	}

	public final void update(long time) {
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
		this.font.drawText(g, "MONSTER", 200, 80, Graphics.TOP | Graphics.HCENTER);
		this.font.drawText(g, "Play", 200, 112, Graphics.TOP | Graphics.HCENTER);
		this.font.drawText(g, this.midlet.option == 0 ? "Sound: on" : "Sound: off", 200, 125, Graphics.TOP | Graphics.HCENTER);
		this.font.drawText(g, "Exit", 200, 138, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0xffffff);
		g.fillArc(160, 117 + 13 * this.selection, 4, 4, 0, 360);
	}

	public final void keyPressed(int action, int keyCode) {
		if (action == Canvas.UP) {
			this.selection = Math.max(this.selection - 1, 0);
		} else if (action == Canvas.DOWN) {
			this.selection = Math.min(this.selection + 1, 2);
		} else if (action == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 || keyCode == 103 || keyCode == 71) {
			switch (this.selection) {
			case 0:
				// the act the profile has reached; after the last act the game starts over
				int act = ((PlayerProfile) this.midlet.profile()).level;
				act = act < 1 || act > 8 ? 1 : act;
				((GameScreen) this.midlet.currentScreen()).stage = act;
				setScreen(new GameContext(this.midlet, act));
				break;
			case 1:
				this.midlet.option = 1 - this.midlet.option;
				break;
			case 2:
				this.midlet.quit();
				break;
			}
		}
	}
}

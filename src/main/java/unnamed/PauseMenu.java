/*
 * Draws a three-item pause menu, Resume, Shop and Quit, and moves a dot marker between them;
 * confirming runs the chosen action on the shared GameContext.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class PauseMenu {

	private BitmapFont menuRenderer;
	private int selection;

	private GameContext game;

	public PauseMenu(GameContext game) {
		new Rect(150, 40, 100, 50);
		new Rect(150, 100, 100, 30);
		new Rect(150, 140, 100, 30);

		menuRenderer = game.font;

		this.game = game;
	}

	public final void paint(Graphics g) {
		menuRenderer.drawText(g, "Resume", 120, 92, Graphics.TOP | Graphics.HCENTER);
		menuRenderer.drawText(g, "Shop", 120, 105, Graphics.TOP | Graphics.HCENTER);
		menuRenderer.drawText(g, "Quit", 120, 118, Graphics.TOP | Graphics.HCENTER);


		g.setColor(0xffffff);
		switch (selection) {
		case 0:
			g.fillArc(139, 97, 4, 4, 0, 360);
			break;
		case 1:
			g.fillArc(139, 110, 4, 4, 0, 360);
			break;
		case 2:
			g.fillArc(132, 123, 4, 4, 0, 360);
			break;
		}
	}


	public final void handleKey(int type, int key) {
		if (type == Canvas.UP) {
			// UP and DOWN clamp the selection to 0 to 2, so it does not wrap.
			selection = Math.max(selection - 1, 0);
		} else if (type == Canvas.DOWN) {
			selection = Math.min(selection + 1, 2);
		} else {
			// Fire, the 5 key or the letter g confirm the selection
			if (type == Canvas.FIRE || key == Canvas.KEY_NUM5 || key == 103 || key == 71) {
				switch (selection) {
				case 0:
					game.resume();
					break;
				case 1:
					game.openShop(false);
					break;
				case 2:
					// Quit copies coins, gold, experience, level and potions into the save record
					// before writing it; a failed save only prints the trace and the quit goes on.
					// The current screen must then be a GameScreen, or the cast throws
					// ClassCastException.
					try {
						game.save.coins = BattleHero.coins;
						game.save.gold = game.player.gold;
						game.save.experience = game.player.experience;
						game.save.level = game.player.level;
						game.save.potionCount = game.player.potions;
						
						game.save.save();
						
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					((GameScreen) game.midlet.currentScreen()).stage = 0;
					game.setScreen(new MainMenuScreen(game.midlet));
					break;
				}
			}

		}

	}

	public final void reset() {
		selection = 0;
	}

}

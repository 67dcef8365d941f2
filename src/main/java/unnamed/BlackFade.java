/*
 * Draws a black veil of changing opacity over a 408 by 248 area by tiling one 102 by 62
 * translucent image four across and four down. update steps alpha up or down each time fadeTimer
 * reports a period and rebuilds the tile; fading out to zero also resets the enemy manager and the
 * game. fadingIn picks the direction, and fadeTimer starts stopped, so nothing changes until it
 * runs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BlackFade {

	private Image blackFrame;
	public Timer fadeTimer = new Timer(100);
	private int alpha = 0;
	private GameContext game;

	public boolean fadingIn = false;

	public BlackFade(GameContext game) {
		this.game = game;

		if (blackFrame == null) {

			int[] black = new int[102 * 62];
			int idx;
			for (idx = 0; idx < black.length; idx++) {
				black[idx] = 0x00000000;
			}

			blackFrame = Image.createRGBImage(black, 102, 62, true);
		}

		fadeTimer.stop();
	}

	public final void update(long elapsed) {
		if (fadeTimer.update(elapsed)) {

			if (fadingIn) {
				// Fading in from 0 goes 40, 80, 120, 160, 200, 240, then clamps to 254 and stops
				// the timer; 254 is the value isFullyFadedIn waits for.
				if (alpha < 214) {
					alpha += 40;
				} else {

					alpha = 254;
					fadeTimer.stop();
				}

				int[] black = new int[102 * 62];
				int idx;
				for (idx = 0; idx < black.length; idx++) {
					// Every pixel is black with the alpha in the top byte; createRGBImage with
					// processAlpha true keeps that transparency.
					black[idx] = (alpha << 24);
				}
				blackFrame = Image.createRGBImage(black, 102, 62, true);

			} else {

				// From 254 it drops to 204, 154, 104, 54, 4, then clamps to 0, stops the timer and
				// resets the game.
				if (alpha > 50) {
					alpha -= 50;
				} else {
					alpha = 0;
					fadeTimer.stop();

					game.enemyManager.reset();
					game.reset();
				}

				int[] black = new int[102 * 62];
				int idx;
				for (idx = 0; idx < black.length; idx++) {
					black[idx] = (alpha << 24);
				}
				blackFrame = Image.createRGBImage(black, 102, 62, true);

			}
		}
	}

	public final void paint(Graphics g) {
		// Skips all sixteen draws when the veil is fully clear.
		if (alpha == 0) {
			return;
		}

		// Row 1
		g.drawImage(blackFrame, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(blackFrame, 102, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(blackFrame, 204, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(blackFrame, 306, 0, Graphics.TOP | Graphics.LEFT);


		// Row 2
		g.drawImage(blackFrame, 0, 62, Graphics.TOP | Graphics.LEFT);
		g.drawImage(blackFrame, 102, 62, Graphics.TOP | Graphics.LEFT);
		g.drawImage(blackFrame, 204, 62, Graphics.TOP | Graphics.LEFT);
		g.drawImage(blackFrame, 306, 62, Graphics.TOP | Graphics.LEFT);

		// Row 3
		g.drawImage(blackFrame, 0, 124, Graphics.TOP | Graphics.LEFT);
		g.drawImage(blackFrame, 102, 124, Graphics.TOP | Graphics.LEFT);
		g.drawImage(blackFrame, 204, 124, Graphics.TOP | Graphics.LEFT);
		g.drawImage(blackFrame, 306, 124, Graphics.TOP | Graphics.LEFT);

		// Row 4
		g.drawImage(blackFrame, 0, 186, Graphics.TOP | Graphics.LEFT);
		g.drawImage(blackFrame, 102, 186, Graphics.TOP | Graphics.LEFT);
		g.drawImage(blackFrame, 204, 186, Graphics.TOP | Graphics.LEFT);
		g.drawImage(blackFrame, 306, 186, Graphics.TOP | Graphics.LEFT);
	}

	public final void reset() {

		int x;

		int[] black = new int[102 * 62];
		for (x = 0; x < black.length; x++) {
			black[x] = 0x00000000;
		}
		blackFrame = Image.createRGBImage(black, 102, 62, true);


		alpha = 0;

		fadeTimer.stop();
		fadingIn = false;

	}

	public final boolean isFullyFadedIn() {
		if (fadingIn) {
			if (alpha == 254) {
				return true;
			}
		}
		return false;
	}

}

/*
 * A fade to and from black that draws one 102x62 translucent tile in a 4x4 grid. Each timer tick
 * raises alpha while fadingIn is set and lowers it otherwise. Each tick also rebuilds the tile,
 * because an image from createRGBImage cannot be changed. When a fade-out reaches zero, the
 * pending HUD damage is taken from the score and play resumes through the shared GameContext.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Fade {
	private Image fadeImage;

	/**
	 * Starts stopped, so alpha changes only after a caller starts the timer.
	 */
	public Timer timer = new Timer(100);

	int alpha = 0;

	private GameContext game;
	public boolean fadingIn = false;

	public Fade(GameContext game) {

		this.game = game;
		if (fadeImage == null) {
			int[] data = new int[102 * 62];

			// cycle through each pixel, filling it with transparency
			for (int i = 0; i < data.length; i++) {
				data[i] = 0x00000000;
			}

			fadeImage = Image.createRGBImage(data, 102, 62, true);

		}
		timer.stop();

	}

	public void update(long gameTime) {
		if (timer.update(gameTime)) {

			if (fadingIn) {
				// Steps from 0 go 40, 80, 120, 160, 200, 240, then alpha is clamped to 254 and the
				// timer stops.
				if (alpha < 214) {
					alpha += 40;
				} else {
					alpha = 0xfe;
					timer.stop();

				}

				int[] data = new int[102 * 62];

				// cycle through each pixel, filling it with the current alpha
				for (int i = 0; i < data.length; i++) {
					// Each pixel is black; only the alpha byte varies.
					data[i] = (alpha << 24);
				}

				fadeImage = Image.createRGBImage(data, 102, 62, true);

			} else {

				// From 254, the steps go 204, 154, 104, 54, 4, then 0, which ends the fade.
				if (alpha > 50) {
					alpha -= 50;
				} else {
					alpha = 0;
					timer.stop();
					// Runs once per fade-out, because the timer stops here.
					game.hud.score -= game.hud.pendingDamage;
					game.hud.pendingDamage = 0;
					game.dialog.startMaryDialog();
					game.bossArena.tickBoss();
					game.cutscene = false;
				}

				int[] data = new int[102 * 62];

				for (int i = 0; i < data.length; i++) {
					data[i] = (alpha << 24);
				}

				fadeImage = Image.createRGBImage(data, 102, 62, true);

			}
		}
	}

	public void paint(Graphics g) {
		// A fully transparent overlay is skipped, so no drawing happens.
		if (alpha == 0) {
			return;
		}

		// top row
		g.drawImage(fadeImage, 0, 0, (Graphics.TOP | Graphics.LEFT));
		// The sixteen tiles cover 408x248 pixels from the origin.
		g.drawImage(fadeImage, 102, 0, (Graphics.TOP | Graphics.LEFT));
		g.drawImage(fadeImage, 2 * 102, 0, (Graphics.TOP | Graphics.LEFT));
		g.drawImage(fadeImage, 3 * 102, 0, (Graphics.TOP | Graphics.LEFT));

		// 2nd row
		g.drawImage(fadeImage, 0, 62, (Graphics.TOP | Graphics.LEFT));
		g.drawImage(fadeImage, 102, 62, (Graphics.TOP | Graphics.LEFT));
		g.drawImage(fadeImage, 2 * 102, 62, (Graphics.TOP | Graphics.LEFT));
		g.drawImage(fadeImage, 3 * 102, 62, (Graphics.TOP | Graphics.LEFT));

		// 3rd row
		g.drawImage(fadeImage, 0, 2 * 62, (Graphics.TOP | Graphics.LEFT));
		g.drawImage(fadeImage, 102, 2 * 62, (Graphics.TOP | Graphics.LEFT));
		g.drawImage(fadeImage, 2 * 102, 2 * 62, (Graphics.TOP | Graphics.LEFT));
		g.drawImage(fadeImage, 3 * 102, 2 * 62, (Graphics.TOP | Graphics.LEFT));

		// 4th row
		g.drawImage(fadeImage, 0, 3 * 62, (Graphics.TOP | Graphics.LEFT));
		g.drawImage(fadeImage, 102, 3 * 62, (Graphics.TOP | Graphics.LEFT));
		g.drawImage(fadeImage, 2 * 102, 3 * 62, (Graphics.TOP | Graphics.LEFT));
		g.drawImage(fadeImage, 3 * 102, 3 * 62, (Graphics.TOP | Graphics.LEFT));

	}

	/**
	 * Returns the fade to a clear, stopped, fade-out state.
	 */
	public void reset() {

		int[] data = new int[102 * 62];

		// cycle through each pixel, filling it with transparency
		for (int i = 0; i < data.length; i++) {
			data[i] = 0x00000000;
		}

		fadeImage = Image.createRGBImage(data, 102, 62, true);

		alpha = 0;
        timer.stop();
		fadingIn = false;
	}

}

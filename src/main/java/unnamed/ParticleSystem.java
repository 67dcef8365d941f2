package unnamed;

import javax.microedition.lcdui.Graphics;

/** Stones thrown up by the bosses: each flies from where it is emitted and falls back under gravity. */
public final class ParticleSystem {
	private static final int SIZE = 24;
	private final int[] x = new int[SIZE];
	private final int[] y = new int[SIZE];
	private final int[] vx = new int[SIZE];
	private final int[] vy = new int[SIZE];
	private final int[] life = new int[SIZE];
	private GameContext game;
	private boolean paused;

	public final void setStage(GameContext game) {
		this.game = game;
	}

	public final void emit(int px, int py, int speedX, int speedY) {
		for (int i = 0; i < SIZE; i++) {
			if (life[i] <= 0) {
				x[i] = px;
				y[i] = py;
				vx[i] = speedX;
				vy[i] = speedY;
				life[i] = 40;
				return;
			}
		}
	}

	public final void update(long time) {
		if (paused) {
			return;
		}
		for (int i = 0; i < SIZE; i++) {
			if (life[i] > 0) {
				life[i]--;
				x[i] += vx[i];
				y[i] += vy[i];
				vy[i]++;
			}
		}
	}

	public final void render(Graphics g) {
		g.setColor(0x806040);
		for (int i = 0; i < SIZE; i++) {
			if (life[i] > 0) {
				g.fillRect(x[i] - game.camera.getX(), y[i] - game.camera.getY(), 4, 4);
			}
		}
	}

	public final void pause() {
		paused = true;
	}

	public final void resume() {
		paused = false;
	}

	/** Clears every stone. */
	public final void stop() {
		paused = false;
		for (int i = 0; i < SIZE; i++) {
			life[i] = 0;
		}
	}
}

package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.chocoarts.GameMidlet;

/**
 * One screen of the game. The engine loads it, resets it when it is shown,
 * updates and paints it every frame, hands it the keys as (game action, key
 * code) and tells it when it is hidden.
 */
public abstract class Screen {
	protected final GameMidlet midlet;

	public Screen(GameMidlet midlet) {
		this.midlet = midlet;
	}

	public void loadResources() throws IOException {
	}

	public void releaseResources() {
	}

	public void reset() {
	}

	public abstract void update(long time);

	public abstract void paint(Graphics g);

	public void keyPressed(int action, int keyCode) {
	}

	public void keyReleased(int action, int keyCode) {
	}

	public void onPointerPressed(int x, int y) {
	}

	public void onPointerReleased(int x, int y) {
	}

	public void onHide() {
	}

	/** Told by the engine, on the home screen, that the screen it loads is ready. */
	public void proceed() {
	}

	/** Shows the next screen at once. */
	public final void changeScreen(Screen next) {
		midlet.setScreen(next);
	}

	/** Shows the home screen while the next screen loads. */
	public final void setScreen(Screen next) {
		midlet.loadScreen(next);
	}
}

/*
 * Holds an image, an interval of 420 that shortenInterval lowers to 400, and an active flag that
 * deactivate clears.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageTimer {

	private Image image;
	private int interval = 420;
	private boolean active = false;

	public ImageTimer(GameContext context) {
		this.image = null;
	}

	public final void deactivate() {
		this.active = false;
	}

	public final void shortenInterval() {
		this.interval = 400;
	}
	
}

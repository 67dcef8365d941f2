/*
 * Darkens or tints a 408 by 248 area by tiling one 102 by 62 RGB image in a four by four grid. The
 * tile starts as translucent black, and setOverlayColor replaces it with a solid fill of any ARGB
 * colour. The visible flag is only stored for callers; paintOverlay draws whether or not it is
 * set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenOverlay {

	private Image overlayImage;
	private boolean visible;
	
	
	public ScreenOverlay() {
		int[] data = new int[102 * 62];
		for (int n = 0; n < data.length; n++) {
			// Alpha byte 0xaa over black; because createRGBImage gets processAlpha true, that
			// alpha is kept and the tile is translucent.
			data[n] = 0xaa000000;
		}
		this.overlayImage = Image.createRGBImage(data, 102, 62, true);
	}


	/**
	 * The colour is ARGB, and its alpha byte is honoured, so an alpha of 0 gives an invisible
	 * overlay.
	 */
	public final void setOverlayColor(int color) {
		int[] data = new int[102 * 62];
		for (int n = 0; n < data.length; n++) {
			data[n] = color;
		}
		this.overlayImage = Image.createRGBImage(data, 102, 62, true);
	}
	
	
	/**
	 * Columns sit at x = 0, 102, 204 and 306 and rows at y = 0, 62, 124 and 186. Together they
	 * cover x from 0 to 408 and y from 0 to 248; nothing outside that area is painted.
	 */
	public final void paintOverlay(Graphics g) {
		//0
		g.drawImage(this.overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.overlayImage, 102, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.overlayImage, 204, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.overlayImage, 306, 0, Graphics.TOP | Graphics.LEFT);
		
		//62
		g.drawImage(this.overlayImage, 0, 62, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.overlayImage, 102, 62, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.overlayImage, 204, 62, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.overlayImage, 306, 62, Graphics.TOP | Graphics.LEFT);
		
		//124
		g.drawImage(this.overlayImage, 0, 124, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.overlayImage, 102, 124, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.overlayImage, 204, 124, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.overlayImage, 306, 124, Graphics.TOP | Graphics.LEFT);
		
		//186
		g.drawImage(this.overlayImage, 0, 186, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.overlayImage, 102, 186, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.overlayImage, 204, 186, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.overlayImage, 306, 186, Graphics.TOP | Graphics.LEFT);
	}

	public final void show() {
		visible = true;
	}

	public final void hide() {
		visible = false;
	}

	public final boolean isVisible() {
		return visible;
	}
}

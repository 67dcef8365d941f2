package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font drawn from an image: path + ".png" holds one row of glyph cells of
 * equal width, one for each character of the font's character set, in order.
 */
public final class BitmapFont {
	private Image image;
	private final String characters;
	private final int spacing;
	private int cellWidth;
	private int cellHeight;

	public BitmapFont(String path) {
		this(path, null, 0);
	}

	public BitmapFont(String path, String characters, int spacing) {
		if (characters == null) {
			StringBuffer ascii = new StringBuffer();
			for (char c = ' '; c <= '~'; c++) {
				ascii.append(c);
			}
			characters = ascii.toString();
		}
		this.characters = characters;
		this.spacing = spacing;
		try {
			image = Image.createImage(path + ".png");
			cellWidth = image.getWidth() / characters.length();
			cellHeight = image.getHeight();
		} catch (IOException e) {
			Log.error("Font not found: " + path);
		}
	}

	public final int stringWidth(String text) {
		return text.length() == 0 ? 0 : text.length() * (cellWidth + spacing) - spacing;
	}

	public final void drawText(Graphics g, String text, int x, int y, int anchor) {
		if (image == null) {
			return;
		}
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= stringWidth(text) / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= stringWidth(text);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= cellHeight / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= cellHeight;
		}
		for (int i = 0; i < text.length(); i++) {
			int index = characters.indexOf(text.charAt(i));
			if (index >= 0) {
				g.drawRegion(image, index * cellWidth, 0, cellWidth, cellHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
			}
			x += cellWidth + spacing;
		}
	}
}

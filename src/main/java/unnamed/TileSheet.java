/*
 * Loads a tile sheet image and works out the top-left pixel of each tile, numbering tiles row by
 * row.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class TileSheet {

	public Image image;

	public int[][] tileCoords;

	public final int tileWidth, tileHeight, padding;
	public final int width;
	private final int tileCount;

	public TileSheet(String image, String path, int tileWidth, int tileHeight, int width, int height, int padding) {
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.padding = padding;
		this.width = width;
		try {
			Log.debug("Image source: " + path);
			this.image = Image.createImage(path);
		} catch (IOException e) {
		}

		// Integer division drops partial tiles. For example, width 50 with 11-wide tiles gives 4
		// columns, and tile 5 then maps to (11, tileHeight).
		int horizontalTiles = width / tileWidth;
		int verticalTiles = height / tileHeight;
		tileCount = horizontalTiles * verticalTiles;

		this.tileCoords = new int[tileCount][2];

		int i, j;
		for (i = 0; i < verticalTiles; i++) {
			for (j = 0; j < horizontalTiles; j++) {
				tileCoords[i * horizontalTiles + j][0] = j * tileWidth;
				tileCoords[i * horizontalTiles + j][1] = i * tileHeight;

			}
		}

	}
}

package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/** An act's map as TmxMapLoader reads it from /act<n>.tmx. */
public final class TileMap {
	public final int mapIndex;
	public int width;
	public int height;
	public int tileWidth;
	public int tileHeight;
	public int[][] gids;
	public int[][] types;
	public int[][] tileIds;
	public int[][] tileFlags;
	public final Vector tilesets = new Vector();
	public int tilesetWidth;
	private final Hashtable tileTypes = new Hashtable();

	public int startX, startY;
	public int finishX, finishY;
	public int checkpointX = -1, checkpointY = -1;
	public final Vector enemyX = new Vector(), enemyY = new Vector(), enemyTypes = new Vector(), enemyStates = new Vector();
	public final Vector itemX = new Vector(), itemY = new Vector(), itemTypes = new Vector();
	public final Vector spikeX = new Vector(), spikeY = new Vector();
	public final Vector arrowX = new Vector(), arrowY = new Vector(), arrowDirs = new Vector();
	public final Vector nailX = new Vector(), nailY = new Vector();
	public final Vector grinderX = new Vector(), grinderY = new Vector();
	public final Vector upDownX = new Vector(), upDownY = new Vector();

	public TileMap(int mapIndex) {
		this.mapIndex = mapIndex;
	}

	/** Gives the tile of the last tileset read, by its id there, a "type" property. */
	public final void setTileType(int tileId, String type) {
		TileSheet tileset = (TileSheet) tilesets.lastElement();
		tileTypes.put(new Integer(tileset.padding + tileId), type);
	}

	/** The "type" property of a tile by its global id, or null. */
	public final String tileProperty(int gid) {
		return (String) tileTypes.get(new Integer(gid));
	}

	/** Empties the tile layer before its data is read. */
	public final void clear() {
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++) {
				gids[row][column] = 0;
				tileIds[row][column] = 0;
				types[row][column] = 0;
				tileFlags[row][column] = 0;
			}
		}
	}

	public final void setTile(int row, int column, int gid) {
		gids[row][column] = gid;
	}

	/** Builds the data the game reads from the tiles read. */
	public final void build() {
	}
}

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
	public int checkpointX, checkpointY;
	public final Vector enemyX = new Vector(), enemyY = new Vector(), enemyTypes = new Vector(), enemyStates = new Vector();
	public final Vector itemX = new Vector(), itemY = new Vector(), itemTypes = new Vector();
	public final Vector spikeX = new Vector(), spikeY = new Vector();
	public final Vector arrowX = new Vector(), arrowY = new Vector(), arrowDirs = new Vector();
	public final Vector nailX = new Vector(), nailY = new Vector();
	public final Vector grinderX = new Vector(), grinderY = new Vector();
	public final Vector upDownX = new Vector(), upDownY = new Vector();

	/** Rooms: spans of ROOM_COLUMNS columns, from the map's top to its bottom. */
	public static final int ROOM_COLUMNS = 36;
	public ZoneTrigger[] rooms;
	/** The room that the hero is in. */
	public int currentRoom;
	/** Extra walls by column and row: a cell holding its own row is a wall, -2000 none. */
	public int[][] rowsA, rowsB;
	/** Extra walls by row and column: a cell holding its own column is a wall, -1000 none. */
	public int[][] occupancy, occupancyB;
	/** The tiles by column and row. */
	public int[][] terrain;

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

	/** Builds the data the game reads from the tiles read: the rooms, the tiles by column and the empty wall layers. */
	public final void build() {
		rooms = new ZoneTrigger[(width + ROOM_COLUMNS - 1) / ROOM_COLUMNS];
		for (int i = 0; i < rooms.length; i++) {
			rooms[i] = new ZoneTrigger(i * ROOM_COLUMNS, 0, Math.min(width, (i + 1) * ROOM_COLUMNS) - 1, height - 1);
		}
		terrain = new int[width][height];
		rowsA = new int[width][height];
		rowsB = new int[width][height];
		occupancy = new int[height][width];
		occupancyB = new int[height][width];
		for (int column = 0; column < width; column++) {
			for (int row = 0; row < height; row++) {
				terrain[column][row] = gids[row][column];
				rowsA[column][row] = -2000;
				rowsB[column][row] = -2000;
				occupancy[row][column] = -1000;
				occupancyB[row][column] = -1000;
			}
		}
	}

	/** The index of the room holding the point. */
	public final int segmentIndexAt(int x, int y) {
		return Math.max(0, Math.min(rooms.length - 1, x / (ROOM_COLUMNS * tileWidth)));
	}

	/** True where an extra wall stands. */
	public final boolean isWall(int column, int row) {
		return rowsA[column][row] == row || rowsB[column][row] == row || occupancy[row][column] == column
				|| occupancyB[row][column] == column;
	}

	/** The boss fight's phase: 3 once the boss fights. */
	public int phase;
}

package unnamed;

/**
 * A boss: an actor whose sprite group is its body, with its health. The two
 * wall layers of the map that its arena uses are the boss controller's.
 */
public class Boss extends Actor {
	public int health;

	public Boss(SpriteGroup body, TileMap map, int[][] wallsA, int[][] wallsB) {
		super(body, map, map.width * map.tileWidth, map.height * map.tileHeight);
	}

	public boolean setFacing(int facing) {
		return body.setFacing(facing);
	}

	public void reset() {
	}

	void dispose() {
	}

	/** The gate out of the arena opens when the boss is beaten. */
	public void openGate() {
	}
}

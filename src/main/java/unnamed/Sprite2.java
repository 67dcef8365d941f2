package unnamed;

/**
 * A boss: an actor whose sprite group is its body, with its health and the
 * two wall layers of the map that it closes and opens around its arena.
 */
public class Sprite2 extends Actor {
	public int health;
	protected final int[][] wallsA;
	protected final int[][] wallsB;

	public Sprite2(SpriteGroup body, TileMap map, int[][] wallsA, int[][] wallsB) {
		super(body, map, map.width * map.tileWidth, map.height * map.tileHeight);
		this.wallsA = wallsA;
		this.wallsB = wallsB;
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

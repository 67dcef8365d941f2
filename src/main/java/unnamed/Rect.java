package unnamed;

/** A rectangle: position and size. */
public final class Rect {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect() {
	}

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final boolean contains(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	public final boolean intersects(Rect other) {
		return x < other.x + other.width && other.x < x + width
				&& y < other.y + other.height && other.y < y + height;
	}
}

/*
 * Rectangular zone in 11-pixel tiles that reports whether the center of its target's hit box lies
 * inside it; target must be set first.
 */
package unnamed;

public final class ZoneTrigger {

	public int left, top, right, bottom;
	public int tileRight, tileBottom;
	
	public Rect bounds;
	
	SpriteGroup target;
	
	public ZoneTrigger(int x1, int y1, int x2, int y2) {
		left = x1 * 11;
		right = x2 * 11 + 11;
		top = y1 * 11;
		bottom = y2 * 11;

		tileRight = x2;
		tileBottom = y2;
		
		// Bounds include the last tile: tiles 2 to 4 give x 22 and width 33.
		bounds = new Rect(x1 * 11, y1 * 11, (x2 - x1) * 11 + 11, (y2 - y1) * 11 + 11);
	}

	
	private int centerY, centerX;
	
	public final boolean isInside() {
		centerY = target.offsetY + target.getHitOffsetY() + (target.getBoxHeight() / 2);
		centerX = target.offsetX + target.getHitOffsetX() + (target.getBoxWidth() / 2);
		
		return bounds.contains(centerX, centerY);
	}
	
}

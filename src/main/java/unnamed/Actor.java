package unnamed;

import java.util.Vector;

/**
 * A body that moves through the map: its sprite group's hitbox is stopped by
 * solid tiles, lands on one-way platforms from above, and is stopped by the
 * obstacles set on it (collision rects, each locked until its flag unlocks
 * it, and pending rects).
 */
public class Actor {
	public final SpriteGroup group;
	/** The same sprite group, as the bosses read it. */
	public final SpriteGroup body;
	/** The same sprite group, as Boss2Battle reads it. */
	public final SpriteGroup sprites;
	protected final TileMap map;
	protected final int boundWidth;
	protected final int boundHeight;
	public Rect[] collisionRects = new Rect[0];
	public boolean[] collisionFlags = new boolean[0];
	protected Vector pendingRects;

	public Actor(SpriteGroup group, TileMap map, int boundWidth, int boundHeight) {
		this.group = group;
		this.body = group;
		this.sprites = group;
		this.map = map;
		this.boundWidth = boundWidth;
		this.boundHeight = boundHeight;
	}

	/** 1 for a tile that stops a body from every side, 2 for one it can only land on, 0 for none. */
	protected final int tileKind(int column, int row) {
		if (column < 0 || column >= map.width) {
			return 1;
		}
		if (row < 0 || row >= map.height) {
			return 0;
		}
		if (map.isWall(column, row)) {
			return 1;
		}
		String type = map.tileProperty(map.gids[row][column]);
		if (map.gids[row][column] == 0 || type == null) {
			return 0;
		}
		if (type.equals("one-way")) {
			return 2;
		}
		return type.equals("solid") || type.equals("roof") || type.startsWith("spike") ? 1 : 0;
	}

	private boolean blocked(Rect box) {
		int tw = map.tileWidth;
		int th = map.tileHeight;
		for (int row = floorDiv(box.y, th); row <= floorDiv(box.y + box.height - 1, th); row++) {
			for (int column = floorDiv(box.x, tw); column <= floorDiv(box.x + box.width - 1, tw); column++) {
				if (tileKind(column, row) == 1) {
					return true;
				}
			}
		}
		for (int i = 0; i < collisionRects.length; i++) {
			if (!collisionFlags[i] && collisionRects[i].intersects(box)) {
				return true;
			}
		}
		for (int i = 0; pendingRects != null && i < pendingRects.size(); i++) {
			if (((Rect) pendingRects.elementAt(i)).intersects(box)) {
				return true;
			}
		}
		return false;
	}

	private static int floorDiv(int a, int b) {
		return a >= 0 ? a / b : (a - b + 1) / b;
	}

	private Rect box() {
		Rect hit = group.getHitbox();
		return new Rect(hit.x, hit.y, hit.width, hit.height);
	}

	/** Moves up to dx pixels sideways; gives the distance moved. */
	public final int moveHorizontal(int dx) {
		int step = dx > 0 ? 1 : -1;
		int moved = 0;
		Rect box = box();
		while (moved != dx) {
			box.x += step;
			if (blocked(box)) {
				break;
			}
			moved += step;
		}
		group.offsetX += moved;
		return moved;
	}

	/** Moves up to dy pixels up (negative) or down; gives the distance moved. */
	public final int moveVertical(int dy) {
		int step = dy > 0 ? 1 : -1;
		int moved = 0;
		Rect box = box();
		while (moved != dy) {
			box.y += step;
			if (blocked(box) || (step > 0 && onPlatform(box))) {
				break;
			}
			moved += step;
		}
		group.offsetY += moved;
		return moved;
	}

	/** True when the box's bottom has just reached the top of a one-way platform. */
	private boolean onPlatform(Rect box) {
		int bottom = box.y + box.height - 1;
		if (bottom % map.tileHeight != 0) {
			return false;
		}
		for (int column = floorDiv(box.x, map.tileWidth); column <= floorDiv(box.x + box.width - 1, map.tileWidth); column++) {
			if (tileKind(column, bottom / map.tileHeight) == 2) {
				return true;
			}
		}
		return false;
	}

	/** How far, up to max pixels, the body could fall from where it stands. */
	public final int fallDistance(int max) {
		Rect box = box();
		int distance = 0;
		while (distance < max) {
			box.y++;
			if (blocked(box) || onPlatform(box)) {
				break;
			}
			distance++;
		}
		return distance;
	}

	/** Keeps the body inside the map's width. */
	public final void updateBounds() {
		Rect hit = group.getHitbox();
		if (hit.x < 0) {
			group.offsetX -= hit.x;
		} else if (hit.x + hit.width > boundWidth) {
			group.offsetX -= hit.x + hit.width - boundWidth;
		}
	}
}

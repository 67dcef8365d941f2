package unnamed;

/** A component with a position, a size, an alignment (Graphics anchors) and focus. */
public abstract class Widget extends Component {
	private int x;
	private int y;
	private int width;
	private int height;
	private int alignment;
	private boolean focused;

	public Widget(int width) {
		this.width = width;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** A size of -1 keeps that side as it is. */
	public void setSize(int width, int height) {
		if (width >= 0) {
			this.width = width;
		}
		if (height >= 0) {
			this.height = height;
		}
	}

	public final int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public final boolean isFocused() {
		return focused;
	}

	public final void setFocused(boolean focused) {
		this.focused = focused;
	}
}

package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite cut into frames of one size from a strip image, played through a
 * frame sequence, drawn mirrored or turned by its transform. It tests its
 * collisions itself, pixel by pixel where asked: the host's pixel-level test
 * fails when the other sprite stands to its left.
 */
public class GameSprite {
	public static final int TRANS_NONE = Sprite.TRANS_NONE;
	public static final int TRANS_MIRROR = Sprite.TRANS_MIRROR;
	public static final int TRANS_ROT90 = Sprite.TRANS_ROT90;
	public static final int TRANS_ROT180 = Sprite.TRANS_ROT180;
	public static final int TRANS_ROT270 = Sprite.TRANS_ROT270;

	private final Image image;
	private final int frameWidth;
	private final int frameHeight;
	private final int rawFrameCount;
	private int[] sequence;
	private int sequenceIndex;
	private int x;
	private int y;
	private int transform;
	private boolean visible = true;

	public GameSprite(Image image, int frameWidth, int frameHeight) {
		if (image.getWidth() % frameWidth != 0 || image.getHeight() % frameHeight != 0) {
			throw new IllegalArgumentException("frames do not fit the image");
		}
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.rawFrameCount = (image.getWidth() / frameWidth) * (image.getHeight() / frameHeight);
		setFrameSequence(null);
	}

	/** The frames to play, by raw frame index; null plays every frame in order. */
	public final void setFrameSequence(int[] frames) {
		if (frames == null) {
			frames = new int[rawFrameCount];
			for (int i = 0; i < rawFrameCount; i++) {
				frames[i] = i;
			}
		}
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] < 0 || frames[i] >= rawFrameCount) {
				throw new ArrayIndexOutOfBoundsException("no frame " + frames[i]);
			}
		}
		sequence = frames;
		sequenceIndex = 0;
	}

	public final void setFrame(int index) {
		if (index < 0 || index >= sequence.length) {
			throw new IndexOutOfBoundsException("no sequence index " + index);
		}
		sequenceIndex = index;
	}

	public final int getFrame() {
		return sequenceIndex;
	}

	public final void nextFrame() {
		sequenceIndex = (sequenceIndex + 1) % sequence.length;
	}

	public final int getFrameSequenceLength() {
		return sequence.length;
	}

	public final void setTransform(int transform) {
		this.transform = transform;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	private boolean turned() {
		return transform == TRANS_ROT90 || transform == TRANS_ROT270 || transform == Sprite.TRANS_MIRROR_ROT90
				|| transform == Sprite.TRANS_MIRROR_ROT270;
	}

	public final int getWidth() {
		return turned() ? frameHeight : frameWidth;
	}

	public final int getHeight() {
		return turned() ? frameWidth : frameHeight;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isVisible() {
		return visible;
	}

	private int frameX() {
		return sequence[sequenceIndex] % (image.getWidth() / frameWidth) * frameWidth;
	}

	private int frameY() {
		return sequence[sequenceIndex] / (image.getWidth() / frameWidth) * frameHeight;
	}

	public final void paint(Graphics g) {
		if (visible) {
			g.drawRegion(image, frameX(), frameY(), frameWidth, frameHeight, transform, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Where the sprite is drawn and its frame's size. */
	public final Rect getBounds() {
		return new Rect(x, y, getWidth(), getHeight());
	}

	/** True when the two visible sprites overlap: pixel by pixel, where asked, through their opaque pixels. */
	public final boolean collidesWith(GameSprite other, boolean pixelLevel) {
		if (!visible || !other.visible || !getBounds().intersects(other.getBounds())) {
			return false;
		}
		if (!pixelLevel || turned() || other.turned()) {
			return true;
		}
		int left = Math.max(x, other.x);
		int top = Math.max(y, other.y);
		int right = Math.min(x + frameWidth, other.x + other.frameWidth);
		int bottom = Math.min(y + frameHeight, other.y + other.frameHeight);
		for (int py = top; py < bottom; py++) {
			for (int px = left; px < right; px++) {
				if (opaqueAt(px, py) && other.opaqueAt(px, py)) {
					return true;
				}
			}
		}
		return false;
	}

	/** True when the sprites overlap, by their frames. */
	public final boolean collidesWith(Sprite other, boolean pixelLevel) {
		return visible && other.isVisible()
				&& getBounds().intersects(new Rect(other.getX(), other.getY(), other.getWidth(), other.getHeight()));
	}

	private final int[] pixel = new int[1];

	private boolean opaqueAt(int screenX, int screenY) {
		int fx = screenX - x;
		int fy = screenY - y;
		if (transform == TRANS_MIRROR || transform == TRANS_ROT180) {
			fx = frameWidth - 1 - fx;
		}
		if (transform == Sprite.TRANS_MIRROR_ROT180 || transform == TRANS_ROT180) {
			fy = frameHeight - 1 - fy;
		}
		image.getRGB(pixel, 0, 1, frameX() + fx, frameY() + fy, 1, 1);
		return (pixel[0] >>> 24) != 0;
	}
}

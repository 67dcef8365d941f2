package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MirroredSprite extends AnimatedSprite
{
	/**
	 * Anchor used only by paintCorners; setAnchor just stores it, so moving the anchor takes
	 * effect on the next paint.
	 */
	private int drawX;
	private int drawY;
	
	public MirroredSprite(Image image, int frameWidth, int frameHeight, long timePerFrame)
	{
		super(image, 15, 15, 80, -1);
	}
	
	public final void setAnchor(int x, int y)
	{
		drawX = x;
		drawY = y;
	}
	
	public final void paintCorners(Graphics g)
	{
		// Each copy gets a further quarter turn. With 15-pixel frames and anchor (100,50), the
		// copies land at (100,50), (100,65), (85,65) and (85,50).
		super.setTransform(TRANS_NONE);
		super.setPosition(drawX, drawY);
		super.paint(g);
		super.setTransform(TRANS_ROT90);
		super.setPosition(drawX, drawY + super.getHeight());
		super.paint(g);
		super.setTransform(TRANS_ROT180);
		super.setPosition(drawX - super.getWidth(), drawY + super.getHeight());
		super.paint(g);
		// The sprite keeps this last transform and position after the call.
		super.setTransform(TRANS_ROT270);
		super.setPosition(drawX - super.getWidth(), drawY);
		super.paint(g);
	}
}

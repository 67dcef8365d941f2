/*
 * Draws the level's exit door and its handle, and when opened clears nearby occupancy entries. The
 * constructor loads both images and takes the door's tile cell from the tile map's finish
 * coordinates divided by 11. It marks the door active only when either finish coordinate is
 * nonzero, and picks a per-stage height in 11-pixel units. setPosition must be called before
 * painting, because the door and the handle both start off-screen at -5000. While the door is
 * closed only the handle is painted; after open() only the door slice is.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Door implements Drawable
{
	public boolean closed = true;
	public boolean mirrored;
	public int tileRows, tileCols, size;
	
	private boolean active;
	private int imageWidth;
	
	private int posX = -5000;
	int posY = -5000;
	
	private final int col;
	private final int row;
	
	private Sprite handle;
	private Image doorImage;
	
	private GameContext game;
	private TileMap levelData;
	
	private int[] occupiedA;
	private int[] occupiedB;
	
	public Door(GameContext game)
	{
		this.game = game;
		this.levelData = game.tileMap;
		this.col = levelData.finishX / 11;
		this.row = levelData.finishY / 11;
		
		// Level gate
		try
		{
			// Handle
			handle = new Sprite(Image.createImage("/battle/gagang.png"));
			handle.setPosition(-5000, -5000);
			// Pintu
			doorImage = Image.createImage("/battle/door.png");
			doorImage.getHeight();
			imageWidth = doorImage.getWidth();
			
			tileRows = levelData.finishY;
			tileCols = levelData.finishX;
		}
		catch (Exception e)
		{
			Log.error("Error in initiating Door..");
			
			e.printStackTrace();
		}
		// If an image fails to load, both finish coordinates stay 0 and the door stays inactive.
		active = (tileRows != 0 || tileCols != 0);
		
		// Check door direction
		if (active)
			mirrored = game.tileMap.terrain[col][row - 1] == 0;
		
		//Set stage-dependent door size
		switch (game.stage)
		{
		// Stages outside 1 to 7 leave size at 0.
		case 1:
			size = 5;
			break;
			
		case 2:
			size = 4;
			break;
			
		case 3:
			size = 4;
			break;
			
		case 4:
			size = 3;
			break;
			
		case 5:
			size = 4;
			break;
			
		case 6:
			size = 3;
			break;
			
		case 7:
			size = 5;
			break;
		}
		
		if (!mirrored)
			handle.setTransform(Sprite.TRANS_MIRROR);
		handle.setPosition(-5000, -5000);
	}
	
	public final void paintHandle(Graphics g)
	{
		if (active && closed)
			handle.paint(g);
	}
	
	/**
	 * Crops an area imageWidth*size/7 wide and 11*size tall, starting at y = 11*(7-size)/2; for
	 * size 4 that is y 16 and height 44. Unmirrored doors are drawn flipped, 11 pixels left of
	 * posX.
	 */
	public final void paintDoor(Graphics g)
	{
		if (active && !closed)
		{
			if (mirrored)
			{
				g.drawRegion(
						doorImage,
						0, 11 * (7 - size) / 2,
						imageWidth * size / 7, 11 * size,
						Sprite.TRANS_NONE,
						posX + 11 - imageWidth * size / 7 + 11, posY,
						Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				g.drawRegion(
						doorImage,
						0, 11 * (7 - size) / 2,
						imageWidth * size / 7, 11 * size,
						Sprite.TRANS_MIRROR,
						posX - 11, posY,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	
	public final int getY() { return tileRows; }
	public final int getX() { return tileCols; }
	
	/**
	 * Raises the top by size-1 tiles so the bottom tile lands on the given row; size 5 at row 100
	 * gives posY 100-55+11 = 56.
	 */
	public final void setPosition(int col, int row)
	{
		posX = col;
		posY = row - 11 * size + 11;
		
		if (mirrored)
			handle.setPosition(col + 1, row - 11 * size / 2 + 6);
		else
			handle.setPosition(col, row - 11 * size / 2 + 6);
	}
	
	/**
	 * Uses occupancy row row+1 when mirrored, else row-1, and sets every entry whose value lies in
	 * col-size+1..col to -1000; for col 10 and size 3 that is values 8, 9 and 10. Each array is
	 * locked while it is scanned.
	 */
	public final void open()
	{
		if (!active)
			return;
		
		occupiedA = game.tileMap.occupancy[row + (mirrored ? 1 : -1)];
		occupiedB = game.tileMap.occupancyB[row + (mirrored ? 1 : -1)];
		
		synchronized (occupiedA)
		{
			for (int i = occupiedA.length - 1; i >= 0; i--)
				if (col - occupiedA[i] < size && col - occupiedA[i] >= 0)
					occupiedA[i] = -1000;
		}
		
		synchronized (occupiedB)
		{
			for (int i = occupiedB.length - 1; i >= 0; i--)
				if (col - occupiedB[i] < size && col - occupiedB[i] >= 0)
					occupiedB[i] = -1000;
		}
		
		closed = false;
	}
}

/*
 * Builds the level's blocks, walkers and items from coordinate lists in the tile map. Each frame
 * it updates them, has the camera track each one, and applies damage to the player. Every list
 * entry is converted with toString and parseInt, so a non-numeric entry throws
 * NumberFormatException. Damage only lands while the player's blinkTimer is at or below zero.
 */
package unnamed;

public final class LevelObjects
{
	public Block[] blocks;
	public Walker[] walkers;
	public Item[] items;
	
	private SpriteGroup hero;
	
	private GameContext game;
	private Camera camera;
	private TileMap levelData;
	
	private int tileX;
	private int tileY;
	private Rect heroBox;
	
	public LevelObjects(GameContext game) throws java.io.IOException
	{
		this.game = game;
		this.camera = game.camera;
		this.hero = game.player.group;
		this.levelData = game.tileMap;
		
		// Instantiate Blocks
		this.blocks = new Block[this.levelData.arrowX.size()];
		for (int i = blocks.length - 1; i >= 0; i--)
		{
			// Instantiate block
			tileX = Integer.parseInt(this.levelData.arrowX.elementAt(i).toString());
			tileY = Integer.parseInt(this.levelData.arrowY.elementAt(i).toString());
			// Block positions are scaled from tiles to pixels here, while walker and item
			// coordinates are passed on unscaled.
			blocks[i] = new Block(
					tileX * this.levelData.tileWidth,
					tileY * this.levelData.tileHeight,
					Integer.parseInt(this.levelData.arrowDirs.elementAt(i).toString()),
					game);
			
			// Block-specific intantiation
			switch (game.stage)
			{
			// On stage 5, blocks in columns 80 and 96 at rows 8, 12, 16 and 20 get their retract
			// delay extended by 5000, and column 80 also gets a longer first delay.
			case 5:
				if (tileX == 80 && (tileY == 20 || tileY == 16 || tileY == 12 || tileY == 8))
				{
					blocks[i].extendFirstDelay(5000);
					blocks[i].extendRetractDelay(5000);
				}
				else if (tileX == 96 && (tileY == 20 || tileY == 16 || tileY == 12 || tileY == 8))
					blocks[i].extendRetractDelay(5000);
				break;
			}
		}
		
		// Instantiate Walkers
		this.walkers = new Walker[this.levelData.nailX.size()];
		for (int i = walkers.length - 1; i >= 0; i--)
			this.walkers[i] = new Walker(
					Integer.parseInt(this.levelData.nailX.elementAt(i).toString()),
					Integer.parseInt(this.levelData.nailY.elementAt(i).toString()),
					game);
		
		this.items = new Item[this.levelData.grinderX.size()];
		for (int i = items.length - 1; i >= 0; i--)
			this.items[i] = new Item(
					Integer.parseInt(this.levelData.grinderX.elementAt(i).toString()),
					Integer.parseInt(this.levelData.grinderY.elementAt(i).toString()),
					game);
	}
	
	public final void update(long deltaT)
	{
		// The hero's hitbox is read once per update and reused for every block test.
		heroBox = hero.getHitbox();
		for (int i = 0; i < blocks.length; i++)
		{
			blocks[i].update(deltaT);
			camera.track(blocks[i]);
			
			// A block hit costs 1 and passes whether the block's direction is 0 as the second
			// argument.
			if (game.player.blinkTimer <= 0 && blocks[i].collidesWith(heroBox))
				game.player.takeDamage(1, blocks[i].direction == 0);
		}
		for (int i = 0; i < walkers.length; i++)
		{
			walkers[i].update(deltaT);
			camera.track(walkers[i]);
			
			// Walkers and items each cost 2 when their own check fires, passing whether they are
			// left of the hero.
			if (game.player.blinkTimer <= 0 && walkers[i].isNotableEvent())
				game.player.takeDamage(2, walkers[i].atLeftOf(hero));
		}
		for (int i = 0; i < items.length; i++)
		{
			items[i].update(deltaT);
			camera.track(items[i]);
			
			if (game.player.blinkTimer <= 0 && items[i].isPickable())
				game.player.takeDamage(2, items[i].atLeftOf(hero));
		}
	}

	/**
	 * Paints blocks, then walker sprites, then items, so later groups draw over earlier ones.
	 */
	public final void paint(javax.microedition.lcdui.Graphics g) {
		for (int i = 0; i < blocks.length; i++) {
			blocks[i].paint(g);
		}
		for (int i = 0; i < walkers.length; i++) {
			walkers[i].sprite.paint(g);
		}
		for (int i = 0; i < items.length; i++) {
			items[i].paint(g);
		}
	}
}

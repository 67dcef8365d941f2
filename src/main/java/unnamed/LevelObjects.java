package unnamed;

public final class LevelObjects
{
	public Block[] blocks;
	public Walker[] walkers;
	public Item[] items;
	
	private SpriteGroup camera;
	
	private GameContext game;
	private Camera renderQueue;
	private TileMap levelData;
	
	private int tileX;
	private int tileY;
	private Rect cameraBox;
	
	public LevelObjects(GameContext game)
	{
		this.game = game;
		this.renderQueue = game.renderQueue;
		this.camera = game.objects.itemPool;
		this.levelData = game.tileMap;
		
		// Instantiate Blocks
		this.blocks = new Block[this.levelData.blockXs.size()];
		for (int i = blocks.length - 1; i >= 0; i--)
		{
			// Instantiate block
			tileX = Integer.parseInt(this.levelData.blockXs.elementAt(i).toString());
			tileY = Integer.parseInt(this.levelData.blockYs.elementAt(i).toString());
			blocks[i] = new Block(
					tileX * this.levelData.tileWidth,
					tileY * this.levelData.tileHeight,
					Integer.parseInt(this.levelData.blockTypes.elementAt(i).toString()),
					game);
			
			// Block-specific intantiation
			switch (game.stage)
			{
			case 5:
				if (tileX == 80 && (tileY == 20 || tileY == 16 || tileY == 12 || tileY == 8))
				{
					blocks[i].setDelay(5000);
					blocks[i].setTimeout(5000);
				}
				else if (tileX == 96 && (tileY == 20 || tileY == 16 || tileY == 12 || tileY == 8))
					blocks[i].setTimeout(5000);
				break;
			}
		}
		
		// Instantiate Walkers
		this.walkers = new Walker[this.levelData.walkerXs.size()];
		for (int i = walkers.length - 1; i >= 0; i--)
			this.walkers[i] = new Walker(
					Integer.parseInt(this.levelData.walkerXs.elementAt(i).toString()),
					Integer.parseInt(this.levelData.walkerYs.elementAt(i).toString()),
					game);
		
		this.items = new Item[this.levelData.itemXs.size()];
		for (int i = items.length - 1; i >= 0; i--)
			this.items[i] = new Item(
					Integer.parseInt(this.levelData.itemXs.elementAt(i).toString()),
					Integer.parseInt(this.levelData.itemYs.elementAt(i).toString()),
					game);
	}
	
	public final void update(long deltaT)
	{
		cameraBox = camera.getHitbox();
		for (int i = 0; i < blocks.length; i++)
		{
			blocks[i].update(deltaT);
			renderQueue.track(blocks[i]);
			
			if (game.objects.cooldown <= 0 && blocks[i].collidesWith(cameraBox))
				game.objects.trigger(1, blocks[i].state == 0 ? true : false);
		}
		for (int i = 0; i < walkers.length; i++)
		{
			walkers[i].update(deltaT);
			renderQueue.track(walkers[i]);
			
			if (game.objects.cooldown <= 0 && walkers[i].isNotableEvent())
				game.objects.trigger(2, walkers[i].atLeftOf(camera));
		}
		for (int i = 0; i < items.length; i++)
		{
			items[i].update(deltaT);
			renderQueue.track(items[i]);
			
			if (game.objects.cooldown <= 0 && items[i].isPickable())
				game.objects.trigger(2, items[i].atLeftOf(camera));
		}
	}
}

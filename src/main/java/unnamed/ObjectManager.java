/*
 * Builds the level's map objects from the tile map's parallel type and position lists and keeps
 * two fixed pools, one of five potions and one of five mana pickups. The constructor creates the
 * objects and the pools, but initialize must run next. It stores the player's body and fills the
 * pickup arrays from the pools, and updateEntities, paintForeground and resetEntities all rely on
 * that. Each frame, updateEntities advances every object, lets the camera track it, tests
 * collidable ones against the player's hitbox, then advances the pickups.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Holds and drives the level's map objects and the potion and item pools.
 */
public final class ObjectManager {
    public SpriteObject[] entities;
    private SpriteGroup playerBody;
    private Camera cameraRef;
    public Loader potionPool;
    public Loader itemPool;
    /**
     * Filled only in initialize; its length of 5 matches the pool size, so the fixed 4-down-to-0
     * loops cover every slot.
     */
    private HealthPickup[] potions;
    private ManaPickup[] items;
    private Rect playerHitbox;

    public ObjectManager(GameContext gameLoopControl) {
        this.cameraRef = gameLoopControl.camera;
        // The pool size of 5 must stay in step with the pickup arrays and the fixed 4-down-to-0
        // loops that walk them.
        this.potionPool = new PotionLoader(this, 5);
        this.itemPool = new ObjectLoader(this, 5);
        this.potions = new HealthPickup[5];
        this.items = new ManaPickup[5];
        this.createEntities(gameLoopControl.tileMap.itemTypes, gameLoopControl.tileMap.itemX,
                gameLoopControl.tileMap.itemY);
    }

    public final void spawnPotion(int x, int y, int speedX, int speedY) {
        HealthPickup potion;
        // A null from obtain means the pool gave nothing, and no potion appears. The given
        // horizontal speed is used, but the vertical speed is always -7 whatever speedY holds.
        if ((potion = (HealthPickup) this.potionPool.obtain()) != null)
            potion.spawn(x, y, speedX, -7);
    }

    public final void spawnItem(int x, int y, int speedX, int speedY) {
        ManaPickup item;
        // Both speed arguments go unused: the item always starts with horizontal speed 0 and
        // vertical speed -7.
        if ((item = (ManaPickup) this.itemPool.obtain()) != null)
            item.spawn(x, y, 0, -7);
    }

    /**
     * Reads the three vectors in lockstep, so entry i gives object i's type code and spawn point.
     * All three must hold Integer values and be at least as long as entityTypes.
     */
    private void createEntities(Vector entityTypes, Vector spawnX, Vector spawnY) {
        int entityCount = entityTypes.size();
        this.entities = new SpriteObject[entityCount];
        for (int i = 0; i < entityCount; ++i) {
            int entityType = ((Integer) entityTypes.elementAt(i)).intValue();
            try {
                if (entityType == 0) {
                    this.entities[i] = new Platform(((Integer) spawnX.elementAt(i)).intValue(),
                            ((Integer) spawnY.elementAt(i)).intValue());
                    continue;
                }
                if (entityType == 1) {
                    this.entities[i] = new Mover(((Integer) spawnX.elementAt(i)).intValue(),
                            ((Integer) spawnY.elementAt(i)).intValue());
                    continue;
                }
                if (entityType == 2) {
                    this.entities[i] = new KeyPickup(((Integer) spawnX.elementAt(i)).intValue(),
                            ((Integer) spawnY.elementAt(i)).intValue());
                    continue;
                }
                if (entityType == 4) {
                    this.entities[i] = new SpikeHazard(((Integer) spawnX.elementAt(i)).intValue(),
                            ((Integer) spawnY.elementAt(i)).intValue());
                    continue;
                }
                if (entityType == 5) {
                    this.entities[i] = new Flyer(((Integer) spawnX.elementAt(i)).intValue(),
                            ((Integer) spawnY.elementAt(i)).intValue());
                    continue;
                }
                if (entityType == 10) {
                    this.entities[i] = new Shooter(((Integer) spawnX.elementAt(i)).intValue(),
                            ((Integer) spawnY.elementAt(i)).intValue());
                    continue;
                }
                // Codes 3 and 6 through 9 all become CoinGetEffect, and any other code builds
                // nothing for that slot.
                if (entityType != 3 && entityType != 6 && entityType != 7
                        && entityType != 8 && entityType != 9)
                    continue;
                this.entities[i] = new CoinGetEffect(((Integer) spawnX.elementAt(i)).intValue(),
                        ((Integer) spawnY.elementAt(i)).intValue());
            } catch (Exception e) {
                Exception exception = e;
                e.printStackTrace();
            }
        }
    }

    public final void paintEntities(Graphics g) {
        for (int i = 0; i < this.entities.length; ++i) {
            this.entities[i].paint(g);
        }
    }

    public final void paintForeground(Graphics g) {
        for (int i = 0; i < this.entities.length; ++i) {
            this.entities[i].paintOverlay(g);
        }
        // Items are drawn before potions, so potions appear on top where they overlap, and both
        // appear above every map object's overlay.
        int i = 4;
        while (i >= 0) {
            this.items[i].paint(g);
            --i;
        }
        i = 4;
        while (i >= 0) {
            this.potions[i].paint(g);
            --i;
        }
    }

    public final void updateEntities(long deltaTime) {
        // The hitbox is read once per frame, so every object tests against the same player box.
        this.playerHitbox = this.playerBody.getHitbox();
        for (int i = 0; i < this.entities.length; ++i) {
            this.entities[i].update(deltaTime);
            this.cameraRef.track(this.entities[i]);
            // Objects with canCollide false are still updated and camera-tracked, only not tested
            // against the player.
            if (!this.entities[i].canCollide)
                continue;
            this.entities[i].checkCollision(this.playerHitbox);
        }
        int i = 4;
        while (i >= 0) {
            this.potions[i].update(deltaTime);
            --i;
        }
        i = 4;
        while (i >= 0) {
            this.items[i].update(deltaTime);
            --i;
        }
    }

    public final void initialize(GameContext gameLoopControl) {
        this.playerBody = gameLoopControl.player.body;
        for (int i = 0; i < this.entities.length; ++i) {
            this.entities[i].attach(gameLoopControl);
        }
        // Takes the first five objects of each pool's array, casts them to the pickup type and
        // gives each the game context before any update or paint uses it.
        Object[] items = this.potionPool.getAll();
        int i = 4;
        while (i >= 0) {
            this.potions[i] = (HealthPickup) items[i];
            this.potions[i].init(gameLoopControl);
            --i;
        }
        items = this.itemPool.getAll();
        i = 4;
        while (i >= 0) {
            this.items[i] = (ManaPickup) items[i];
            this.items[i].init(gameLoopControl);
            --i;
        }
    }

    /**
     * Resets map objects, then potions, then items, which all depend on the arrays that initialize
     * fills.
     */
    public final void resetEntities() {
        for (int i = 0; i < this.entities.length; ++i) {
            this.entities[i].reset();
        }
        int i = 4;
        while (i >= 0) {
            this.potions[i].reset();
            --i;
        }
        i = 4;
        while (i >= 0) {
            this.items[i].reset();
            --i;
        }
    }
}

/*
 * Builds a battle's enemies from the tile map's parallel lists of types, x and y positions. It
 * also records each enemy's position in slotPositions.
 */
package unnamed;

public final class EntityFactory {
	
	private final GameContext battle;
	private int[] slotPositions;
	
	public EntityFactory(GameContext battle){
		this.battle = battle;
	}
	
	public final Enemy[] createEntities(){
		int numEntities = this.battle.tileMap.enemyY.size();
		Enemy[] enemies = new Enemy[numEntities];
		// Two ints per enemy: index n<<1 holds x and (n<<1)+1 holds y, so enemy 2 uses slots 4 and
		// 5.
		this.slotPositions = new int[numEntities<<1];
		
		for(int n=0; n<numEntities; n++){
			int i = n;
			int type = ((Integer)this.battle.tileMap.enemyTypes.elementAt(n)).intValue();
			int x = ((Integer)this.battle.tileMap.enemyX.elementAt(n)).intValue();
			int y = ((Integer)this.battle.tileMap.enemyY.elementAt(n)).intValue();
			this.slotPositions[n<<1] = x;
			this.slotPositions[(n<<1)+1] = y;
			try{
				// the random value is drawn but not used; it only advances the shared generator
				switch(type){
					case 0: GameContext.random.nextInt(3); enemies[i] = new Minion(this.battle, i, type, x, y); break;
					case 1: GameContext.random.nextInt(3); enemies[i] = new GoblinArcher(this.battle, i, type, x, y); break;
					// Types other than 0 and 1 leave a null in the returned array, so callers must
					// allow for nulls.
					default: break;
				}
				((Integer)this.battle.tileMap.enemyStates.elementAt(n)).intValue();
			}
			catch(Exception ex){
				// The failure is printed and the loop goes on; that enemy's slot stays null.
				ex.printStackTrace();
			}
		}
		
		return enemies;
	}
}

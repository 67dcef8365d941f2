package unnamed;

import org.junit.Test;
import com.chocoarts.Emulator;

public class ExploreTmpTest {
	static long t = 1000;
	static javax.microedition.lcdui.Graphics gr;
	static void frames(GameContext g, int n) { for (int i = 0; i < n; i++) { g.update(t += 40); g.paint(gr); } }
	static String hero(GameContext g) { BattleHero h = g.player; Rect b = h.group.getHitbox(); return "hero x=" + h.group.offsetX + " y=" + h.group.offsetY + " box=" + b.x + "," + b.y + " state=" + h.group.currentState + " hp=" + h.hp; }
	static void put(GameContext g, int x) { g.player.group.offsetX = x; g.player.hp = 7; g.player.blinkTimer = 0; g.player.idle(); }
	@Test public void explore() throws Exception {
		GameContext g = new GameContext(Emulator.start(), 1);
		gr = javax.microedition.lcdui.Image.createImage(400, 240).getGraphics();
		g.loadResources(); g.reset(); frames(g, 5);
		for (int i = 0; i < g.enemyManager.count; i++) g.enemyManager.enemies[i].vanish();
		// coins (CoinGetEffect entities at 110, 132, 154)
		int coins = BattleHero.instanceCount; put(g, 100); g.keyPressed(0, 54); frames(g, 15); g.keyReleased(0, 54); frames(g, 5);
		System.out.println("X coins " + coins + " -> " + BattleHero.instanceCount + " collected=" + g.coinsCollected + " " + hero(g));
		// key at col 26
		put(g, 270); frames(g, 10); System.out.println("X key pendingType=" + g.pendingType + " " + hero(g));
		// arrow trap at col 52 row 19 (fires right)
		put(g, 620); int f = 0; for (; f < 200 && g.player.hp == 7; f++) frames(g, 1); System.out.println("X arrow trap hit after " + f + " " + hero(g));
		// ground nail at col 62 (682)
		put(g, 676); f = 0; for (; f < 200 && g.player.hp == 7; f++) frames(g, 1); System.out.println("X nail hit after " + f + " " + hero(g));
		// grinder at col 66 (726)
		put(g, 718); f = 0; for (; f < 50 && g.player.hp == 7; f++) frames(g, 1); System.out.println("X grinder hit after " + f + " " + hero(g));
		// checkpoint at 440
		put(g, 430); frames(g, 5); System.out.println("X checkpoint coinsSaved? " + hero(g));
		g.player.takeDamage(9999, true); frames(g, 40); System.out.println("X died ended=" + g.ended);
		// door: act 1 needs the key; balloon near door at finish
		GameContext h = new GameContext(Emulator.start(), 1); h.loadResources(); h.reset(); frames(h, 5);
		for (int i = 0; i < h.enemyManager.count; i++) h.enemyManager.enemies[i].vanish();
		h.pendingType = 2; put(h, h.tileMap.finishX - 20); frames(h, 3);
		System.out.println("X door closed=" + h.door.closed + " finish=" + h.tileMap.finishX + "," + h.tileMap.finishY + " " + hero(h));
		h.keyPressed(0, 54); frames(h, 20); System.out.println("X level=" + ((com.obtalia.PlayerProfile) h.midlet.profile()).level);
	}
}

package unnamed;

import org.junit.Test;
import com.chocoarts.Emulator;

public class ExploreTmpTest {
	static long t = 1000;
	static void frames(GameContext g, int n) { for (int i = 0; i < n; i++) g.update(t += 40); }
	static String hero(GameContext g) { BattleHero h = g.player; Rect b = h.group.getHitbox(); return "hero x=" + h.group.offsetX + " y=" + h.group.offsetY + " box=" + b.x + "," + b.y + "," + b.width + "," + b.height + " state=" + h.group.currentState + " hp=" + h.hp; }
	@Test public void explore() throws Exception {
		GameContext g = new GameContext(Emulator.start(), 1);
		g.loadResources(); g.reset();
		System.out.println("X start " + g.tileMap.startX + "," + g.tileMap.startY + " " + hero(g));
		frames(g, 10); System.out.println("X settled " + hero(g));
		g.keyPressed(0, 54); frames(g, 10); System.out.println("X walk " + hero(g));
		frames(g, 20); System.out.println("X run " + hero(g));
		g.keyReleased(0, 54); frames(g, 20); System.out.println("X stop " + hero(g));
		g.keyPressed(0, 51); frames(g, 3); System.out.println("X jump " + hero(g)); g.keyReleased(0, 51);
		frames(g, 6); System.out.println("X jump2 " + hero(g));
		int minY = 999; for (int i = 0; i < 30; i++) { frames(g, 1); minY = Math.min(minY, g.player.group.getHitbox().y); } System.out.println("X landed minBoxY=" + minY + " " + hero(g));
		g.player.group.offsetY = 2000; frames(g, 3); System.out.println("X fell fellOut=" + g.fellOut + " " + hero(g)); frames(g, 60); System.out.println("X dead ended=" + g.ended + " lives=" + g.player.lives);
		g.keyPressed(8, 53); g.keyReleased(8, 53); frames(g, 2); System.out.println("X attack " + hero(g));
		frames(g, 40); System.out.println("X after " + hero(g));
		for (int i = 0; i < g.enemyManager.count; i++) { Enemy e = g.enemyManager.enemies[i]; System.out.println("X enemy " + i + " x=" + e.group.offsetX + " y=" + e.group.offsetY + " dead=" + e.dead + " state=" + e.group.currentState); }
		g.enemyManager.enemies[0].takeDamage(1); frames(g, 20);
		System.out.println("X enemy0 dead=" + g.enemyManager.enemies[0].dead + " coins=" + BattleHero.instanceCount);
		for (int i = 0; i < g.objects.entities.length; i++) System.out.println("X entity " + g.objects.entities[i] + " at " + g.objects.entities[i].posX + "," + g.objects.entities[i].posY);
	}
}

package unnamed;

import org.junit.Test;
import com.chocoarts.Emulator;

public class ExploreTmpTest {
	static long t = 1000;
	static javax.microedition.lcdui.Graphics gr;
	static void frames(GameContext g, int n) { for (int i = 0; i < n; i++) { g.update(t += 40); g.paint(gr); } }
	static String hero(GameContext g) { BattleHero h = g.player; Rect b = h.group.getHitbox(); return "hero x=" + h.group.offsetX + " y=" + h.group.offsetY + " box=" + b.x + "," + b.y + " state=" + h.group.currentState + " hp=" + h.hp + " energy=" + h.energy; }
	@Test public void explore() throws Exception {
		GameContext g = new GameContext(Emulator.start(), 1);
		gr = javax.microedition.lcdui.Image.createImage(400, 240).getGraphics();
		g.loadResources(); g.reset(); frames(g, 5);
		// air attack
		g.keyPressed(0, 51); frames(g, 12); g.keyReleased(0, 51); System.out.println("X air " + hero(g));
		g.keyPressed(8, 53); g.keyReleased(8, 53); frames(g, 1); System.out.println("X airattack " + hero(g));
		frames(g, 40); System.out.println("X after " + hero(g));
		// charge
		g.player.energy = 3;
		g.keyPressed(8, 53); frames(g, 30); System.out.println("X charge " + hero(g));
		frames(g, 70); System.out.println("X charge2 " + hero(g) + " skill=" + g.hud.skillLevel);
		g.keyReleased(8, 53); frames(g, 1); System.out.println("X skill " + hero(g) + " locked=" + g.inputLocked + " gate=" + g.gate.active);
		for (int i = 0; i < 20; i++) { frames(g, 10); System.out.println("X s " + hero(g) + " gate=" + g.gate.active + "/" + g.gate.phase); }
		frames(g, 300); System.out.println("X skill end " + hero(g) + " locked=" + g.inputLocked + " gate=" + g.gate.active);
		// goblins
		for (int i = 0; i < 2; i++) { Enemy e = g.enemyManager.enemies[i]; System.out.println("X gob" + i + " x=" + e.group.offsetX + " y=" + e.group.offsetY + " st=" + e.group.currentState + " dir=" + e.direction); }
		frames(g, 100);
		for (int i = 0; i < 2; i++) { Enemy e = g.enemyManager.enemies[i]; System.out.println("X gob" + i + " x=" + e.group.offsetX + " y=" + e.group.offsetY + " st=" + e.group.currentState + " dir=" + e.direction); }
		g.player.group.offsetX = g.enemyManager.enemies[0].group.offsetX - 15; g.player.hp = 7; g.player.blinkTimer = 0;
		int hp0 = g.player.hp; for (int i = 0; i < 100 && g.player.hp == hp0; i++) frames(g, 1);
		System.out.println("X minion strike " + hero(g) + " gob st=" + g.enemyManager.enemies[0].group.currentState);
		GoblinArcher a = (GoblinArcher) g.enemyManager.enemies[1];
		g.player.group.offsetX = a.group.offsetX - 100; g.player.hp = 7; g.player.blinkTimer = 0; frames(g, 1);
		hp0 = g.player.hp; int f = 0; for (; f < 300 && g.player.hp == hp0; f++) frames(g, 1);
		System.out.println("X archer after " + f + " frames " + hero(g) + " archer st=" + a.group.currentState + " dir=" + a.direction);
		// potion and bomb
		g.player.potions = 1; g.player.hp = 2; g.keyPressed(0, 42); frames(g, 30); System.out.println("X potion " + hero(g) + " potions=" + g.player.potions);
		g.player.bombs = 1; g.keyPressed(0, 35); frames(g, 30); System.out.println("X bomb " + hero(g) + " bombs=" + g.player.bombs);
	}
}

package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import org.junit.Test;
import com.chocoarts.Emulator;
import com.chocoarts.GameMidlet;

public class FuzzTmpTest {
	@Test
	public void fuzz() throws Exception {
		GameMidlet engine = Emulator.start();
		Thread.sleep(3000);
		Image img = Image.createImage(400, 240);
		Graphics g = img.getGraphics();
		int[] keys = {52, 54, 49, 51, 53, 42, 35, 8, 0};
		java.util.Random r = new java.util.Random(1);
		for (int act = Integer.getInteger("act", 1); act <= Integer.getInteger("lastAct", 8); act++) {
			GameContext game = new GameContext(engine, act);
			game.loadResources();
			game.reset();
			long t = 1000;
			int fails = 0;
			for (int f = 0; f < 3000; f++) {
				try {
					if (f % 10 == 0) { int k = keys[r.nextInt(keys.length)]; game.keyPressed(k == 8 ? 8 : 0, k == 8 ? -5 : k); }
					if (f % 10 == 5) { int k = keys[r.nextInt(keys.length)]; game.keyReleased(0, k); }
					game.update(t += 40);
					game.paint(g);
				} catch (Throwable e) {
					if (fails++ < 3) { System.out.println("FUZZ act " + act + " frame " + f + ": " + e); e.printStackTrace(System.out); }
				}
			}
			System.out.println("FUZZ act " + act + " done, fails " + fails + " hero at " + game.player.group.offsetX + "," + game.player.group.offsetY + " hp " + game.player.hp + " state " + game.player.group.currentState);
		}
	}
}

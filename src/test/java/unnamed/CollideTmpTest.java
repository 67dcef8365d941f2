package unnamed;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import org.junit.Test;
import com.chocoarts.Emulator;
public class CollideTmpTest {
	@Test public void t() throws Exception {
		Emulator.start();
		Image a = Image.createImage("/battle/goblin-melee-attack.png");
		Image b = Image.createImage("/battle/stand-side.png");
		for (int ta : new int[]{0, 2}) for (int tb : new int[]{0,2}) for (int dx = -40; dx <= 40; dx += 3) for (int dy = -30; dy <= 30; dy += 3) {
			Sprite s1 = new Sprite(a, 29, 29); Sprite s2 = new Sprite(b, 30, 30);
			s1.setTransform(ta); s2.setTransform(tb); s1.setFrame(2); s2.setFrame(1);
			s1.setPosition(100, 100); s2.setPosition(100 + dx, 100 + dy);
			try { s1.collidesWith(s2, true); } catch (Exception e) { System.out.println("COL fail ta=" + ta + " tb=" + tb + " dx=" + dx + " dy=" + dy); }
		}
	}
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.chocoarts.Emulator;

public class RemainingPartsTest {
	@BeforeClass
	public static void startDevice() throws Exception {
		Emulator.start();
	}

	@Test
	public void fileTableGivesEachEntryByItsFileName() {
		FileTable table = new FileTable();
		table.parse(new ByteArrayInputStream(("file-name:act1.tmx\r\nsize:2077\r\n\r\n"
				+ "file-name:tiles.png\r\nsize:176\r\nkind:image\r\n").getBytes()));
		assertEquals("2077", table.getFile("act1.tmx").getAttribute("size"));
		assertEquals("act1.tmx", table.getFile("act1.tmx").getAttribute("file-name"));
		assertEquals("image", table.getFile("tiles.png").getAttribute("kind"));
		assertNull(table.getFile("act1.tmx").getAttribute("kind"));
		assertNull(table.getFile("missing"));
		table.parse(new ByteArrayInputStream("file-name:act2.tmx\r\nsize:1903".getBytes()));
		assertEquals("1903", table.getFile("act2.tmx").getAttribute("size")); // the last line, with no line end
	}

	private static int loopsPlayed(AnimatedSprite sprite) {
		long time = 0;
		for (int i = 0; i < 100 && sprite.isPlaying(); i++) {
			sprite.update(time += 100);
		}
		return sprite.getPlayCount();
	}

	@Test
	public void animationsPlayTheLoopsTheyAreGiven() throws Exception {
		assertEquals(2, loopsPlayed(new AnimatedSprite("/battle/coin.png", 11, 11, 100, 2)));
		SpriteGroup group = new SpriteGroup(2, new Rect[] { new Rect() });
		group.frames = new AnimatedSprite[] { new AnimatedSprite("/battle/hp.png", 11, 11, 100) };
		group.defineState(1, 0, 3);
		group.setState(1);
		assertEquals(3, loopsPlayed(group.getCurrentFrame()));
	}

	private static int[] paint(TextLabel label, int width, int height) {
		Image image = Image.createImage(width, height);
		label.paint(image.getGraphics());
		int[] rgb = new int[width * height];
		image.getRGB(rgb, 0, width, 0, 0, width, height);
		return rgb;
	}

	private static int count(int[] rgb, int color, int fromX, int toX, int width) {
		int n = 0;
		for (int i = 0; i < rgb.length; i++) {
			if ((rgb[i] & 0xffffff) == color && i % width >= fromX && i % width < toX) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void textLabelWrapsToItsWidthInItsColourAndAlignment() {
		Font font = Font.getDefaultFont();
		TextLabel label = new TextLabel("Keto looks for Mary in the castle", font);
		label.setSize(70, font.getHeight());
		assertTrue(label.getHeight() > 2 * font.getHeight()); // grown to hold the wrapped lines

		int[] idle = paint(label, 200, 100);
		assertTrue(count(idle, 0x666666, 0, 70, 200) > 0);
		assertEquals(0, count(idle, 0x666666, 70, 200, 200)); // clipped to the width
		label.setFocused(true);
		assertTrue(count(paint(label, 200, 100), 0x000000, 0, 70, 200) > 0);

		TextLabel right = new TextLabel("ab", font);
		right.setSize(150, 40);
		right.setAlignment(Graphics.RIGHT);
		int[] rgb = paint(right, 200, 100);
		assertEquals(0, count(rgb, 0x666666, 0, 100, 200));
		assertTrue(count(rgb, 0x666666, 100, 150, 200) > 0);
	}

	@Test
	public void parserErrorsCarryTheirLineAndColumn() {
		try {
			XmlParser xml = new XmlParser(new StringReader("<a>\n<b></c>"));
			xml.next();
			xml.next();
			xml.next();
			xml.next();
			fail("mismatched end tag accepted");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("line 2, column 7") > 0);
		}
	}
}

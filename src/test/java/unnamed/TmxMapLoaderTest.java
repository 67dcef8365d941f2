package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.chocoarts.Emulator;

public class TmxMapLoaderTest {
	@BeforeClass
	public static void startDevice() throws Exception {
		Emulator.start();
	}

	private static int at(java.util.Vector values, int index) {
		return ((Integer) values.elementAt(index)).intValue();
	}

	@Test
	public void actOneMatchesItsFile() {
		TileMap map = TmxMapLoader.loadMap(1);
		assertEquals(120, map.width);
		assertEquals(26, map.height);
		assertEquals(11, map.tileWidth);
		assertEquals("solid", map.tileProperty(1));
		assertEquals(1, map.tilesets.size());
		assertEquals(187, map.tilesetWidth);
		// start-point at column 2, row 21: its bottom edge is the ground's top
		assertEquals(22, map.startX);
		assertEquals(242, map.startY);
		assertEquals(116 * 11, map.finishX);
		assertEquals(21 * 11, map.finishY);
		assertEquals(440, map.checkpointX);
		assertEquals(1, map.gids[22][0]); // solid ground
		assertEquals(17, map.gids[25][0]); // a tile with no type
		assertEquals(0, map.gids[22][76]); // a pit
		assertEquals(2, map.gids[17][28]); // one-way
		assertEquals(3, map.gids[14][74]); // roof
		assertEquals(9, map.gids[21][46]); // the spike is kept as a tile too
		assertEquals(0, map.gids[21][2]); // the start-point is not
		assertEquals(2, map.enemyX.size());
		assertEquals(220, at(map.enemyX, 0));
		assertEquals(0, at(map.enemyTypes, 0));
		assertEquals(1, at(map.enemyTypes, 1));
		assertEquals(3, at(map.itemTypes, 0)); // coins, then the key
		assertEquals(2, at(map.itemTypes, 3));
		assertEquals(46 * 11, at(map.spikeX, 0));
		assertEquals(52, at(map.arrowX, 0)); // arrows by column and row
		assertEquals(20, at(map.arrowY, 0));
		assertEquals("1", map.arrowDirs.elementAt(1));
		assertEquals(62 * 11, at(map.nailX, 0));
		assertEquals(66 * 11, at(map.grinderX, 0));
		assertEquals(18 * 11, at(map.upDownY, 0));
	}

	@Test
	public void everyActLoadsWithGroundUnderItsStart() {
		for (int act = 1; act <= 8; act++) {
			TileMap map = TmxMapLoader.loadMap(act);
			assertNotNull(map);
			assertTrue(map.finishX > map.startX);
			assertEquals(1, map.gids[map.startY / 11][map.startX / 11]);
		}
	}

	@Test
	public void aMissingMapGivesNullAndCorruptLayerDataNoCrash() {
		assertNull(TmxMapLoader.loadMap(99));
		TileMap corrupt = TmxMapLoader.loadMap(90); // its Adler-32 trailer is wrong
		assertEquals(4, corrupt.width);
		assertEquals(1, corrupt.gids[1][2]);
		assertEquals(0, corrupt.gids[1][3]); // the last tile is lost with the checksum
	}
}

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

	@Test
	public void actOneGivesItsLayerItsObjectsAndItsTileset() {
		TileMap map = TmxMapLoader.loadMap(1);
		assertEquals(120, map.width);
		assertEquals(1, map.gids[22][0]); // the layer: solid ground
		assertEquals(0, map.gids[22][76]); // and a pit
		assertEquals("solid", map.tileProperty(1)); // the tileset's types
		assertEquals(2, map.enemyX.size()); // the objects placed by tile type
		assertEquals(22, map.startX);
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

package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

import org.junit.Test;

public class InflaterTest {
	private static byte[] deflate(byte[] data, int level) {
		Deflater deflater = new Deflater(level);
		deflater.setInput(data);
		deflater.finish();
		byte[] buffer = new byte[data.length * 2 + 64];
		int n = deflater.deflate(buffer);
		byte[] out = new byte[n];
		System.arraycopy(buffer, 0, out, 0, n);
		return out;
	}

	private static byte[] inflate(byte[] zlib) throws Exception {
		TileDataStream in = new TileDataStream(new ByteArrayInputStream(zlib));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[1000];
		int n;
		while ((n = in.inflate(chunk, 0, chunk.length)) > 0) {
			out.write(chunk, 0, n);
		}
		return out.toByteArray();
	}

	private static byte[] text(int length) {
		byte[] data = new byte[length];
		long seed = 7;
		for (int i = 0; i < length; i++) {
			seed = seed * 1103515245 + 12345;
			data[i] = (byte) ("the quick brown fox jumps over a lazy dog ".charAt((int) ((seed >>> 16) % 42)));
		}
		return data;
	}

	private static void roundTrip(byte[] data, int level, int blockType) throws Exception {
		byte[] zlib = deflate(data, level);
		assertEquals(blockType, (zlib[2] >> 1) & 3);
		assertArrayEquals(data, inflate(zlib));
	}

	@Test
	public void inflatesStoredFixedAndDynamicBlocks() throws Exception {
		roundTrip(text(70000), Deflater.NO_COMPRESSION, 0); // stored blocks past the window's size
		roundTrip("abcabcabcabcabc, abcabc!".getBytes(), Deflater.BEST_COMPRESSION, 1);
		roundTrip(text(100000), Deflater.BEST_COMPRESSION, 2); // matches reach back across the window
	}

	@Test
	public void aWrongChecksumOrCorruptDataRaisesDataFormatException() throws Exception {
		byte[] zlib = deflate(text(3000), Deflater.BEST_COMPRESSION);
		zlib[zlib.length - 1] ^= 1;
		try {
			inflate(zlib);
			fail("checksum not checked");
		} catch (DataFormatException expected) {
		}
		byte[] badHeader = deflate(text(10), 6);
		badHeader[1] ^= 1;
		try {
			inflate(badHeader);
			fail("header not checked");
		} catch (DataFormatException expected) {
		}
		byte[] reservedBlock = { 0x78, (byte) 0x9c, 0x07, 0, 0, 0, 0 }; // a final block of type 3
		try {
			inflate(reservedBlock);
			fail("block type not checked");
		} catch (DataFormatException expected) {
		}
		byte[] truncated = deflate(text(3000), Deflater.BEST_COMPRESSION);
		try {
			new TileDataStream(new ByteArrayInputStream(truncated, 0, truncated.length / 2)).read(new byte[4000], 0, 4000);
			fail("the end of the data not found");
		} catch (IOException expected) {
		}
	}

	@Test
	public void base64SkipsWhiteSpaceAndKeepsPadding() {
		assertEquals("Ma", new String(Base64.decode("TW\n E=".getBytes())));
		assertEquals("Man!", new String(Base64.decode("TWFuIQ==".getBytes())));
		try {
			Base64.decode("TW*u".getBytes());
			fail("invalid character accepted");
		} catch (RuntimeException expected) {
		}
	}
}

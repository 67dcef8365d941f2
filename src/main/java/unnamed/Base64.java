package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Base64 {
	private final static Base64Decoder decoder = new Base64Decoder();

	/**
	 * Decode Base64 data.
	 *
	 * @param data The data to be decoded.
	 * @return The decoded data.
	 */
	public static byte[] decode(byte[] data) {
		// decoded output is about three quarters of the input length
		int arrSize = (data.length/4) * 3;
		ByteArrayOutputStream egg = new ByteArrayOutputStream(arrSize);

		try {
			decoder.decode(data, 0, data.length, egg);
		} catch (IOException ioe) {
			throw new RuntimeException("exception decoding base64 string: " + ioe);
		}
		return egg.toByteArray();
	}
}

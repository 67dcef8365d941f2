package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** Decodes Base64 text; white space between the characters is skipped. */
public final class Base64Decoder {
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public final void decode(byte[] data, int offset, int length, OutputStream out) throws IOException {
		int bits = 0;
		int count = 0;
		int padding = 0;
		for (int i = offset; i < offset + length; i++) {
			char c = (char) (data[i] & 0xff);
			if (c <= ' ') {
				continue;
			}
			int value;
			if (c == '=') {
				padding++;
				value = 0;
			} else if (padding > 0 || (value = ALPHABET.indexOf(c)) < 0) {
				throw new IOException("invalid Base64 character '" + c + "'");
			}
			bits = bits << 6 | value;
			if (++count == 4) {
				out.write(bits >> 16);
				if (padding < 2) {
					out.write(bits >> 8);
				}
				if (padding < 1) {
					out.write(bits);
				}
				bits = 0;
				count = 0;
			}
		}
		if (count != 0) {
			throw new IOException("Base64 data ends inside a group");
		}
	}
}

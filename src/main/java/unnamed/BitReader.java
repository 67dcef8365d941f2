package unnamed;

/** Reads a byte array as a stream of bits, low bit first, as deflate data is packed. */
final class BitReader {
	private final byte[] data;
	private int bitPosition;

	BitReader(byte[] data) {
		this.data = data;
	}

	/** The next count bits (up to 16) without consuming them, or -1 when fewer are left. */
	final int peekBits(int count) {
		if (count > bitsAvailable()) {
			return -1;
		}
		int value = 0;
		for (int i = 0; i < count; i++) {
			int bit = bitPosition + i;
			value |= (data[bit >> 3] >> (bit & 7) & 1) << i;
		}
		return value;
	}

	final void skipBits(int count) {
		bitPosition += count;
	}

	final int bitsAvailable() {
		return data.length * 8 - bitPosition;
	}

	final void alignToByte() {
		bitPosition = (bitPosition + 7) & ~7;
	}

	/** Whole bytes left from the current (byte aligned) position. */
	final int remaining() {
		return bitsAvailable() >> 3;
	}

	/** Copies up to length whole bytes from the current byte aligned position. */
	final int read(byte[] target, int offset, int length) {
		int count = Math.min(length, remaining());
		System.arraycopy(data, bitPosition >> 3, target, offset, count);
		bitPosition += count * 8;
		return count;
	}
}

package unnamed;

final class BitUtil {
	private BitUtil() {
	}

	/** The 16 low bits of the value in reverse order. */
	static int reverse(int value) {
		int reversed = 0;
		for (int i = 0; i < 16; i++) {
			reversed = reversed << 1 | (value >> i & 1);
		}
		return reversed;
	}
}

package unnamed;

final class SlidingWindow {
	private byte[] window;
	private int m, ufilled, filled;


	/**
	*  Constructs a sliding window of 32K.
	*/

	SlidingWindow() {
		this.window = new byte[0x8000];
                this.m = 0;
                this.ufilled = 0;
	}


	/**
	*  Adds the specified unsigned byte to this sliding window
	*  and increments the window pointer. If the window is full,
	*  an IllegalStateException is thrown. The lower 8 bits of
	*  the specified integer are added to this window, the high
	*  24 bits are ignored.
	*/

	public final void writeByte(int ubyte) {
		if (this.ufilled++ == this.window.length)
			throw new IllegalStateException("Window full");
		this.window[this.m++] = (byte)ubyte;
		this.m &= 32767;
	}


	/**
	*  Internal method to copy data to and from the window.
	*/

	private void copyWindow(int i, int n) {
		while (n-- > 0) {
			this.window[this.m++] = this.window[i++];
			this.m &= 32767;
			i &= 32767;
		}
	}


	/**
	*  Copies the specified number of bytes from the specified
	*  distance to the current byte in the sliding window. Also
	*  increases the window pointer accordingly. Throws an
	*  IllegalStateException if the window is (or gets) full.
	*/

	public final void copyMatch(int length, int distance) {
		if ((this.ufilled += length) > this.window.length) {
			throw new IllegalStateException("Window full");
		}
		int tmp = (this.m - distance) & 32767;
		int b32767 = this.window.length - length;
		if (tmp > b32767 || this.m >= b32767) {
			this.copyWindow(tmp, length);
			return;
		}
		if (length <= distance) {
			System.arraycopy(this.window, tmp, this.window, this.m, length);
			this.m += length;
		} else {
			while (length-- > 0) {
				this.window[this.m++] = this.window[tmp++];
			}
		}
		return;
	}


	/**
	*  Feeds input from the specified BitReader to the sliding
	*  window until the window is full or the bit reader is
	*  empty. At most the specified number of bytes is read and
	*  the window pointer is increased accordingly.
	*/

	public final int fillFrom(BitReader bi, int requestedAmount) {
		int amount = Math.min(
				Math.min(requestedAmount, 0x8000 - this.ufilled),
				bi.remaining()
		);
		int len1;
		int amountReaded;
		if (amount > (len1 = 0x8000 - this.m)) {
			int n = bi.read(this.window, this.m, len1);
			amountReaded = n;
			// wrap around only when the tail of the window was filled completely
			if (n == len1) {
				amountReaded += bi.read(this.window, 0, amount-len1);
			}
		} else {
			amountReaded = bi.read(this.window, this.m, amount);
		}
		this.m += amountReaded;
		this.m &= 0x7FFF;
		this.ufilled += amountReaded;
		return amountReaded;
	}


	/**
	*  Returns the free space left in the sliding window.
	*/

	public final int freeSpace() {
		return 0x8000 - this.ufilled;
	}


	/**
	*  Returns the size of the data available in the sliding
	*  window.
	*/

        public final int available() {
                return this.ufilled;
        }


	/**
	*  Copies up to the specified amount of pending bytes from
	*  the sliding window and returns the number copied. Does
	*  NOT change the window pointer.
	*/

	public final int drainTo(byte[] b, int oi, int amount) {
		int windowbase = this.m;
		if (amount > this.ufilled) {
			amount = this.ufilled;
		} else {
			windowbase = this.m - this.ufilled + amount;
			windowbase &= 0x7FFF;
		}
		int rest = amount;
		int overflow;
		if ((overflow = amount - windowbase) > 0) {
			System.arraycopy(this.window, 0x8000 - overflow, b, oi, overflow);
			oi += overflow;
			rest = windowbase;
		}
		System.arraycopy(this.window, windowbase - rest, b, oi, rest);
		this.ufilled -= amount;
		if (this.ufilled < 0) {
			throw new IllegalStateException();
		}
		return amount;
	}
}

package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Inflates a zlib stream (RFC 1950 around RFC 1951 deflate data): the header
 * is checked, stored, fixed and dynamic Huffman blocks are decoded through a
 * 32K sliding window, and the Adler-32 trailer is checked against the output.
 */
public final class TileDataStream extends InputStream {
	private static final int HEADER = 0, BLOCK = 1, STORED = 2, HUFFMAN = 3, DYNAMIC = 4, TRAILER = 5, DONE = 6;
	/** The longest match a symbol can copy. */
	private static final int MAX_MATCH = 258;

	private static final int[] LENGTH_BASE = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31, 35, 43, 51, 59,
			67, 83, 99, 115, 131, 163, 195, 227, 258 };
	private static final int[] LENGTH_EXTRA = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4,
			5, 5, 5, 5, 0 };
	private static final int[] DISTANCE_BASE = { 1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193, 257, 385,
			513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577 };
	private static final int[] DISTANCE_EXTRA = { 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10,
			10, 11, 11, 12, 12, 13, 13 };

	private final BitReader input;
	private final SlidingWindow window = new SlidingWindow();
	private final AdlerChecksum checksum = new AdlerChecksum();
	private final byte[] single = new byte[1];
	private int state = HEADER;
	private boolean lastBlock;
	private int storedLeft;
	private long expectedChecksum;
	private HuffmanTree literals;
	private HuffmanTree distances;
	private DynamicBlock dynamicBlock;

	public TileDataStream(InputStream in) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] chunk = new byte[512];
		int n;
		while ((n = in.read(chunk)) > 0) {
			data.write(chunk, 0, n);
		}
		input = new BitReader(data.toByteArray());
	}

	public final int read() throws IOException {
		return read(single, 0, 1) == 1 ? single[0] & 0xff : -1;
	}

	public final int read(byte[] b, int off, int len) throws IOException {
		try {
			int n = inflate(b, off, len);
			return n == 0 && len > 0 ? -1 : n;
		} catch (DataFormatException e) {
			throw new IOException("corrupt zlib data: " + e.getMessage());
		}
	}

	/** Inflates up to len bytes into b; 0 at the end of the stream. */
	final int inflate(byte[] b, int off, int len) throws DataFormatException {
		while (state != DONE && window.freeSpace() >= MAX_MATCH) {
			step();
		}
		int n = window.drainTo(b, off, len);
		checksum.update(b, off, n);
		if (state == DONE && window.available() == 0 && checksum.getValue() != expectedChecksum) {
			throw new DataFormatException("Adler-32 checksum mismatch");
		}
		return n;
	}

	private int bits(int count) throws DataFormatException {
		int value = input.peekBits(count);
		if (value < 0) {
			throw new DataFormatException("unexpected end of data");
		}
		input.skipBits(count);
		return value;
	}

	private void step() throws DataFormatException {
		switch (state) {
		case HEADER:
			int header = bits(8) << 8;
			header |= bits(8);
			if (header % 31 != 0 || (header & 0x0f00) != 0x0800 || (header & 0x20) != 0) {
				throw new DataFormatException("bad zlib header");
			}
			state = BLOCK;
			break;
		case BLOCK:
			lastBlock = bits(1) == 1;
			switch (bits(2)) {
			case 0:
				input.alignToByte();
				storedLeft = bits(16);
				if ((bits(16) ^ 0xffff) != storedLeft) {
					throw new DataFormatException("stored block length is broken");
				}
				state = STORED;
				break;
			case 1:
				literals = HuffmanTree.fixedLiteralTree;
				distances = HuffmanTree.fixedDistanceTree;
				state = HUFFMAN;
				break;
			case 2:
				dynamicBlock = new DynamicBlock();
				state = DYNAMIC;
				break;
			default:
				throw new DataFormatException("unknown block type");
			}
			break;
		case STORED:
			if (storedLeft > 0 && input.remaining() == 0) {
				throw new DataFormatException("unexpected end of data");
			}
			storedLeft -= window.fillFrom(input, storedLeft);
			if (storedLeft == 0) {
				endBlock();
			}
			break;
		case DYNAMIC:
			if (!dynamicBlock.read(input)) {
				throw new DataFormatException("unexpected end of data");
			}
			literals = dynamicBlock.literalTree();
			distances = dynamicBlock.distanceTree();
			state = HUFFMAN;
			break;
		case HUFFMAN:
			int symbol = literals.decodeSymbol(input);
			if (symbol < 0) {
				throw new DataFormatException("unexpected end of data");
			} else if (symbol < 256) {
				window.writeByte(symbol);
			} else if (symbol == 256) {
				endBlock();
			} else if (symbol - 257 < LENGTH_BASE.length) {
				int length = LENGTH_BASE[symbol - 257] + bits(LENGTH_EXTRA[symbol - 257]);
				int code = distances.decodeSymbol(input);
				if (code < 0 || code >= DISTANCE_BASE.length) {
					throw new DataFormatException("bad distance code");
				}
				window.copyMatch(length, DISTANCE_BASE[code] + bits(DISTANCE_EXTRA[code]));
			} else {
				throw new DataFormatException("bad literal/length code");
			}
			break;
		case TRAILER:
			input.alignToByte();
			expectedChecksum = ((long) bits(8) << 24) | (bits(8) << 16) | (bits(8) << 8) | bits(8);
			state = DONE;
			break;
		}
	}

	private void endBlock() {
		state = lastBlock ? TRAILER : BLOCK;
	}
}

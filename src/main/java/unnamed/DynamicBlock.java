package unnamed;

final class DynamicBlock {
    /** Base repeat counts for codes 16 (repeat previous), 17 (repeat zero x3), 18 (repeat zero x11). */
    private static final int REPEAT_BASE[] = {3, 3, 11};

    /** Extra bit widths for each repeat code. */
    private static final int REPEAT_EXTRA_BITS[] = {2, 3, 7};

    /**
     * Permutation order for reading code-length code lengths.
     * Only codeLengthCount entries are used.
     */
    private static final int CODE_LENGTH_ORDER[] = {
        16, 17, 18, 0, 8, 7, 9, 6, 10, 5,
        11, 4, 12, 3, 13, 2, 14, 1, 15
    };

    // --- Header fields (read in phases 0-2) ---
    private int literalCount;       // HLIT + 257 (total literal/length codes)
    private int distanceCount;      // HDIST + 1 (total distance codes)
    private int codeLengthCount;    // HCLEN + 4 (code-length codes present)

    // --- Phase tracking ---
    // 0 = reading HLIT
    // 1 = reading HDIST
    // 2 = reading HCLEN
    // 3 = reading code-length code lengths
    // 4 = decoding literal/length + distance code lengths
    // 5 = repeat extra bits
    private int state;

    // --- Accumulators ---
    private byte codeLengthLengths[];  // 19 entries for code-length code alphabet
    private HuffmanTree codeLengthTree; // tree built from code-length code lengths
    private byte lengths[];            // decoded code lengths (literal + distance)
    private int totalCount;            // literalCount + distanceCount
    private int index;                 // current position in lengths[]
    private byte lastLength;           // last decoded code length (for repeat codes)
    private int repeatCode;            // currently decoding repeat symbol

    public DynamicBlock() {
    }

    /**
     * Reads and parses the dynamic Huffman block header and code lengths.
     * Returns true when all code lengths have been decoded.
     */
    public boolean read(BitReader reader) throws DataFormatException {
        while (true) {
            switch (state) {
                case 0: {
                    // Read HLIT (5 bits) = number of literal/length codes - 257
                    if ((literalCount = reader.peekBits(5)) < 0) {
                        return false;
                    }
                    literalCount += 257;
                    reader.skipBits(5);
                    state = 1;
                } // fall through

                case 1: {
                    // Read HDIST (5 bits) = number of distance codes - 1
                    if ((distanceCount = reader.peekBits(5)) < 0) {
                        return false;
                    }
                    distanceCount += 1;
                    reader.skipBits(5);
                    totalCount = literalCount + distanceCount;
                    lengths = new byte[totalCount];
                    state = 2;
                } // fall through

                case 2: {
                    // Read HCLEN (4 bits) = number of code-length codes - 4
                    if ((codeLengthCount = reader.peekBits(4)) < 0) {
                        return false;
                    }
                    codeLengthCount += 4;
                    reader.skipBits(4);
                    codeLengthLengths = new byte[19];
                    index = 0;
                    state = 3;
                } // fall through

                case 3: {
                    // Read code lengths for the code-length alphabet (3 bits each)
                    while (index < codeLengthCount) {
                        int bits;
                        if ((bits = reader.peekBits(3)) < 0) {
                            return false;
                        }
                        reader.skipBits(3);
                        codeLengthLengths[CODE_LENGTH_ORDER[index]] = (byte) bits;
                        index++;
                    }
                    codeLengthTree = new HuffmanTree(codeLengthLengths);
                    codeLengthLengths = null;
                    index = 0;
                    state = 4;
                } // fall through

                case 4: {
                    // Decode literal/length and distance code lengths using the code-length tree
                    while (true) {
                        int symbol;
                        if (((symbol = codeLengthTree.decodeSymbol(reader)) & ~15) == 0) {
                            // Non-repeat code length (0-15).
                            // Save as lastLength in case next symbol is a repeat code.
                            lengths[index++] = lastLength = (byte) symbol;
                            if (index == totalCount) {
                                return true;
                            }
                        } else {
                            if (symbol < 0) {
                                return false;
                            }

                            // Repeat codes: 16=repeat prev, 17=zeros, 18=zeros
                            if (symbol >= 17) {
                                lastLength = 0;
                            } else if (index == 0) {
                                throw new DataFormatException();
                            }

                            repeatCode = symbol - 16;
                            state = 5;
                            break; // exit while(true), go to state 5
                        }
                    }
                } // fall through

                case 5: {
                    // Read extra bits for repeat count
                    int extraBits = REPEAT_EXTRA_BITS[repeatCode];
                    int extraValue;

                    if ((extraValue = reader.peekBits(extraBits)) < 0) {
                        return false;
                    }
                    reader.skipBits(extraBits);

                    int repeatCount = extraValue + REPEAT_BASE[repeatCode];

                    if (index + repeatCount > totalCount) {
                        throw new DataFormatException();
                    }

                    while (repeatCount-- > 0) {
                        lengths[index++] = lastLength;
                    }

                    if (index == totalCount) {
                        return true;
                    }

                    // Back to decoding more code lengths
                    state = 4;
                } // fall through

                default:
                    break;
            }
        }
    }

    /**
     * Builds the literal/length Huffman tree from decoded code lengths.
     */
    public HuffmanTree literalTree() throws DataFormatException {
        byte[] literalLengths = new byte[literalCount];
        System.arraycopy(lengths, 0, literalLengths, 0, literalCount);
        return new HuffmanTree(literalLengths);
    }

    /**
     * Builds the distance Huffman tree from decoded code lengths.
     */
    public HuffmanTree distanceTree() throws DataFormatException {
        byte[] distanceLengths = new byte[distanceCount];
        System.arraycopy(lengths, literalCount, distanceLengths, 0, distanceCount);
        return new HuffmanTree(distanceLengths);
    }
}

package unnamed;

final class HuffmanTree {

    private short[] codeTable;
    static HuffmanTree fixedLiteralTree, fixedDistanceTree;
    
    static {		
        try {
            byte[] lengths = new byte[288];
            int i = 0;
            while (i < 144) {
                lengths[i++] = 8;
            }
            while (i < 256) {
                lengths[i++] = 9;
            }
            while (i < 280) {
                lengths[i++] = 7;
            }
            while (i < 288) {
                lengths[i++] = 8;
            }
			fixedLiteralTree=new HuffmanTree(lengths);
			
            lengths = new byte[32];
            i = 0;

            while (i < 32) {
                lengths[i++] = 5;
            }

            fixedDistanceTree=new HuffmanTree(lengths);
        } catch (DataFormatException e) {
            throw new Error("InflaterHuffmanTree: static tree length illegal");
        }
    }	
    
    HuffmanTree(byte[] codeLengths) throws DataFormatException {
        buildTable(codeLengths);
    }
    
    private void buildTable(byte[] codeLengths) throws DataFormatException {
        
        int[] blCount = new int[16];
        int[] nextCode = new int[16];
        int tablen = 512;

        for (int i = 0; i < codeLengths.length; i++) {
            int len;
            if ((len = codeLengths[i]) > 0) {
                blCount[len]++;
            }
        }

        int code = 0;
        for (int bits = 1; bits <= 15; bits++) {
            nextCode[bits] = code;
            code += blCount[bits] << (16 - bits);
            if (bits >= 10) {
                int i0 = nextCode[bits] & 0x1ff80;
                int i1 = code & 0x1ff80;
                tablen += (i1 - i0) >> (16 - bits);
            }
        }
        if (code != 65536) {
            throw new DataFormatException(
				"Code lengths don't add up properly."
			);
        }
        
        codeTable = new short[tablen];
        int index = 512;
        for (int bits = 15; bits >= 10; bits--) {
            int end = code & 0x1ff80;
            code -= blCount[bits] << (16 - bits);
            int start = code & 0x1ff80;
            for (int i = start; i < end; i += 1 << 7) {
                codeTable[BitUtil.reverse(i)] =(short) ((-index << 4) | bits);
                index += 1 << (bits - 9);
            }
        }

        for (int i = 0; i < codeLengths.length; i++) {
            int bits;
            if( (bits = codeLengths[i])!=0 ) {                
            	code = nextCode[bits];
                int revcode = BitUtil.reverse(code);                
                if (bits <= 9) {
                    do {
                        codeTable[revcode] = (short) ((i << 4) | bits);
                        revcode += 1 << bits;
                    } while (revcode < 512);
                } else {
                    int subCode = codeTable[revcode & 511];
                    int treeLen = 1 << (subCode & 15);
                    subCode = -(subCode >> 4);
                    do {
                        codeTable[subCode | (revcode >> 9)] = (short) ((i << 4) | bits);
                        revcode += 1 << bits;
                    } while (revcode < treeLen);
                }
                nextCode[bits] = code + (1 << (16 - bits));
            }
        }
    }   
    final int decodeSymbol(BitReader input) {        
        
        int lookahead, symbol;
        if ((lookahead = input.peekBits(9)) >= 0) {
            if ((symbol = codeTable[lookahead]) >= 0) {
                input.skipBits(symbol & 15);
                return symbol >> 4;
            }
            
            int subtree = -(symbol >> 4);
            int bitlen = symbol & 15;
            
            if ((lookahead = input.peekBits(bitlen)) >= 0) {
                symbol = codeTable[subtree | (lookahead >> 9)];
                input.skipBits(symbol & 15);
                return symbol >> 4;
            } else {
                int bits = input.bitsAvailable();            
                symbol = codeTable[subtree | (input.peekBits(bits) >> 9)];
                if ((symbol & 15) <= bits) {
                    input.skipBits(symbol & 15);
                    return symbol >> 4;
                } else {
                    return -1;
                }
            }
        } else {
            // Fewer than nine bits left in the input
            int bits = input.bitsAvailable();
            symbol = codeTable[input.peekBits(bits)];
            if (symbol >= 0 && (symbol & 15) <= bits) {
                input.skipBits(symbol & 15);
                return symbol >> 4;
            } else {
                return -1;
            }
        }
    }	
}

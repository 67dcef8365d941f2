package unnamed;

/** The billing module's coding: the config's cipher, the request's encoding and signature, and its channel. */
public final class Codec {
    private static final String HEX = "0123456789ABCDEF";

    private Codec() {
    }

    static byte[] cipherKey() {
        return "WellMonster".getBytes();
    }

    /** Decrypts (and encrypts) data with the key repeated over it. */
    static byte[] decrypt(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    /** The text's bytes as upper case hex digits, safe in an SMS. */
    static String encode(String text) {
        byte[] bytes = text.getBytes();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(HEX.charAt(bytes[i] >> 4 & 15)).append(HEX.charAt(bytes[i] & 15));
        }
        return sb.toString();
    }

    /** The Adler-32 checksum of the key and the text, as eight hex digits. */
    static String sign(String text, String key) {
        byte[] bytes = (key + text).getBytes();
        AdlerChecksum checksum = new AdlerChecksum();
        checksum.update(bytes, 0, bytes.length);
        String hex = Long.toString(checksum.getValue(), 16).toUpperCase();
        return "00000000".substring(hex.length()) + hex;
    }

    static void sortKeys(String[] keys, StringComparator comparator) {
        for (int i = 1; i < keys.length; i++) {
            String key = keys[i];
            int j = i - 1;
            for (; j >= 0 && comparator.compare(keys[j], key) > 0; j--) {
                keys[j + 1] = keys[j];
            }
            keys[j + 1] = key;
        }
    }

    /** Sends the request as a text message to the service's short code, on SmsSender's own thread; its result reaches the listener. */
    static void request(String request, String shortCode, ResolverListener listener) {
        SmsSender sender = new SmsSender();
        sender.setCallback(listener);
        sender.send(shortCode, 0, request);
    }
}

package unnamed;

public final class Base64Encoder {
    public static char[] ALPHABET;

    public static byte[] DECODE_TABLE;


    static {
        // 65 entries: index 64 (0x40) is '=', which encodeToChars uses for padding.
        ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
        DECODE_TABLE = new byte[256];

        // Fill in bogus characters (-1).
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        // Set decoding for A-Z.
        for (int i = 'A'; i <= 'Z'; i++) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        // Set decoding for a-z.  These are slightly trickier since
        // the values are offset by 26.
        for (int i = 'a'; i <= 'z'; i++) {
            DECODE_TABLE[i] = (byte) (i + 26 - 'a');
        }
        // Set decoding for 0-9.  Like a-z, 0-9 is offset, in this case by 52.
        for (int i = '0'; i <= '9'; i++) {
            DECODE_TABLE[i] = (byte) (i + 52 - '0');
        }
        // Set decoding for '+' and '/'.
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    public static String encodeToString(String encodeToString) {
        // getBytes() uses the platform default charset, so output for non-ASCII text depends on
        // it.
        return new String(encodeToChars(encodeToString.getBytes()));
    }

    /**
     * Encodes the given bytes as Base64 characters, padding the last group with '='.
     *
     * @param threeBytes the input bytes.
     * @return the Base64 characters.
     */
    public static char[] encodeToChars(byte[] threeBytes) {
        int i;
        int j;

        // Four chars per started 3-byte group, so 2 bytes give (2+2)/3*4 = 4. Empty input gives an
        // empty array.
        char[] b4 = new char[(threeBytes.length + 2) / 3 * 4];
        for (i = 0, j = 0; i < threeBytes.length; i += 3) {
            int bits = (threeBytes[i] & 0xFF) << 8;
            boolean isNext = false, isNaL = false;
            if (i + 1 < threeBytes.length) {
                bits = bits | (threeBytes[i + 1] & 0xFF);
                isNext = true;
            }
            bits = bits << 8;
            if (i + 2 < threeBytes.length) {
                bits = bits | (threeBytes[i + 2] & 0xFF);
                isNaL = true;
            }

            // These bytes are turned into 4 base 64 bytes.
            b4[j + 3] = ALPHABET[isNaL ? bits & 0x3F : 0x40];
            bits = bits >> 6;
            b4[j + 2] = ALPHABET[isNext ? bits & 0x3F : 0x40];
            bits = bits >> 6;
            b4[j + 1] = ALPHABET[bits & 0x3F];
            bits = bits >> 6;
            b4[j] = ALPHABET[bits & 0x3F];
            j += 4;
        }
        return b4;
    }
}

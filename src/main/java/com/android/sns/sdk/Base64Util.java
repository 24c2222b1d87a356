/*
 * Encodes bytes to a Base64-style string in 3-byte blocks and decodes them back, using this
 * class's own 64-character alphabet, so the output matches only what decode here reads.
 * alphabetPadded is that alphabet rotated left by reserved characters; with reserved at 0 it
 * equals the alphabet unchanged.
 */
package com.android.sns.sdk;

public class Base64Util {

    private static int reserved = 0;

    private Base64Util() {
        //do nothing
    }

    private static String alphabetPadded = "";

    private static final String alphabet =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz+/";

    static {
        alphabetPadded = alphabet.substring(reserved) + alphabet.substring(0, reserved);
    }


    public static String encode(byte[] data) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < data.length; i = i + 3) {
            sb.append(encodeBlock(data, i));
        }
        return sb.toString();
    }

    /**
     * slack counts the bytes after offset. With 4 input bytes and offset 3 it is 0, so a single
     * byte fills the top 8 bits of the 24-bit block and the last two output chars become '=' (61).
     */
    public static char[] encodeBlock(byte[] raw, int offset) {
        int block = 0;
        int slack = raw.length - offset - 1;
        int end;
        if (slack >= 2) {
            end = 2;
        } else {
            end = slack;
        }

        int inc = 0;
        for (inc = 0; inc <= end; inc++) {
            byte b = raw[offset + inc];

            int neuter;
            // Adds 256 to negative bytes so each value is read unsigned, 0 to 255, before
            // shifting.
            if (b < (byte) 0) {
                neuter = b + 256;
            } else {
                neuter = b;
            }
            block += neuter << (2 - inc) * 8;
        }

        char[] base64;

        base64 = new char[4];

        for (inc = 0; inc < 4; inc++) {
            int sixletIndex = (block >>> (3 - inc) * 6 & 0x3F);

            base64[inc] = alphabetChar(sixletIndex);
        }

        if (slack < 1) {
            base64[2] = 61;
        }
        if (slack < 2) {
            base64[3] = 61;
        }
        return base64;
    }

    /**
     * Expects a non-empty string whose length is a multiple of 4. The output size is length*6/8
     * minus padding, so a single 4-char group ending in two '=' gives 4*6/8-2 = 1 byte. The bytes
     * become a String in the platform default charset.
     */
    public static String decode(String encoded) {
        int paddingCount = 0;
        for (int i = encoded.length() - 1; encoded.charAt(i) == '='; i--) {
            paddingCount++;
        }
        int sizeOfEncoded =
                encoded.length() * 6 / 8 - paddingCount;

        byte[] raw = new byte[sizeOfEncoded];
        int rawIndex = 0;

        for (int i = 0; i < encoded.length(); i += 4) {
            int block = (sextetValue(encoded.charAt(i)) << 18)
                    + (sextetValue(encoded.charAt(i + 1)) << 12)
                    + (sextetValue(encoded.charAt(i + 2)) << 6)
                    + sextetValue(encoded.charAt(i + 3));

            for (int j = 0; j < 3; j++) {
                // Stops at the computed size, so the sextets that padding contributes to the last
                // group are dropped.
                if (rawIndex + j >= raw.length) break;
                raw[rawIndex + j] = (byte) (block >> (2 - j) * 8 & 0xFF);
            }

            rawIndex += 3;
        }

        return new String(raw);
    }

    public static char alphabetChar(int sixlet) {
        return alphabetPadded.charAt(sixlet);
    }

    public static int sextetValue(char digit) {
        // '=' (61) counts as zero; a character outside the alphabet makes indexOf return -1.
        if (digit == 61) return 0;
        return alphabetPadded.indexOf(digit);
    }

}

/*
 * Standard Base64 codec: uppercase, lowercase, digits, then '+' and '/', with '=' padding. encode
 * cuts the input into 3-byte groups and encodeBlock turns each into 4 characters, padding a short
 * final group. decode counts trailing '=' to size its output, then unpacks 4 characters per 3
 * bytes. Both directions look characters up in alphabetTable, set once by the static block. The
 * private constructor keeps the class static-only.
 */
package com.android.sns.sdk;

public class StandardBase64Util {
    private static int counter;

    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + // 0 to 25
                    "abcdefghijklmnopqrstuvwxyz" + // 26 to 51
                    "0123456789" + // 52 to 61
                    "+/"; // 62, 63

    private static String alphabetTable = "";

    static {
        // substring(0, 0) is empty, so alphabetTable ends up identical to ALPHABET.
        alphabetTable = ALPHABET.substring(0);
        alphabetTable += ALPHABET.substring(0, 0);
    }

    private StandardBase64Util() {
    }

    //将字节数组编码为Base64字符串
    public static String encode(byte[] unencoded) {
        StringBuffer encoded = new StringBuffer();
        for(int i=0;i<unencoded.length;i+=3){
            encoded.append(encodeBlock(unencoded,i));
        }
        return encoded.toString();
    }

	/*将3个字节编码成4个字符串（如果字节数组的总长度不是3的倍数，最后剩余的字节数不足3）*/
    public static char[] encodeBlock(byte[] raw,int offset)   {
        int block = 0;
        // Bytes remaining after offset, minus one: 2 or more means a full group, 1 means two
        // bytes, 0 means one byte.
        int slack = raw.length - offset-1;
        int end = (slack >= 2) ? 2 : slack;
        for (int i=0; i <= end; i++) {
            // Java bytes are signed, so adding 256 to negatives restores 0–255 before shifting.
            int b = raw[offset + i];
            if (b < 0)
                b += 256;
            block += b << (8 * (2 - i));
        }
        char[] base64 = new char[4];
        for (int i=0; i < 4; i++) {
            // Takes 6 bits at a time from the top; for example, block 0x4D616E gives indices 19,
            // 22, 5, 46, i.e. "TWFu".
            int sixbit = (block >>> (6 * (3 - i))) & 0x3f;
            base64[i] = indexToChar(sixbit) ;
        }
        // A single final byte fills only two characters, so positions 2 and 3 become '='.
        if (slack < 1){
            base64[2] = '=';
        }
        if (slack < 2){
            base64[3] = '=';
        }
        return base64;
    }

    /*将Base64字符串解码为字符串*/
    public static String decode(String encoded)  {
        int endIndex = encoded.length() - 1;
        int paddingChars = 0;

        // Walks back from the end counting '=' characters.
        while (encoded.charAt(endIndex--) == '=')
            paddingChars++;

        // For example, "TWE=" is 4 characters with one '=', giving 4*6/8-1 = 2 bytes.
        int size = encoded.length() * 6 / 8 - paddingChars;
        byte[] raw = new byte[size];
        int rawIndex = 0;

        for (int i=0; i<encoded.length(); i += 4) {
            int block = (charToIndex(encoded.charAt(i))<< 18)
                    + (charToIndex(encoded.charAt(i + 1))<< 12)
                    + (charToIndex(encoded.charAt(i + 2))<< 6)
                    + charToIndex(encoded.charAt(i + 3));

            // Stops at size so the bytes that padding adds are not written past the array end.
            for (int j= 0; j < 3 && rawIndex + j < size; j++)
                raw[rawIndex + j] = (byte)((block >> (8 * (2 - j))) & 0xff);

            rawIndex += 3;
        }

        return new String(raw);
    }

	/*根据索引值从Base64编码表中提取到对应的Base64编码*/
    public static char indexToChar(int sixbit)   {
        return alphabetTable.charAt (sixbit) ;
    }

    //解析得到Base64编码在对应编码表中的index
    public static int charToIndex(char base64char)  {
        if (base64char == '=')
            return 0;
        // Unknown characters give -1, which corrupts the block's upper bits.
        return alphabetTable.indexOf(base64char);
    }

}

/*
 * Encodes bytes to Base64-style text and back using a reordered alphabet. Digits sit at indices
 * 26–35 ahead of lowercase letters, so its output does not match standard Base64 or StandardBase64Util.
 * encode walks the input three bytes at a time through encodeBlock, and decode reverses four
 * characters at a time. Both map between characters and 6-bit values through alphabetTable, which
 * the static block fills once.
 */
package com.android.sns.sdk;

public class Base64AltUtil {
    private static int counter;

    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + // 0 to 25
                    "0123456789" + // 26 to 35
                    "abcdefghijklmnopqrstuvwxyz" + // 36 to 61
                    "+/"; // 62, 63

    private static String alphabetTable = "";

    static {
        // Appending substring(0, 0) adds nothing, so the table equals ALPHABET.
        alphabetTable = ALPHABET.substring(0);
        alphabetTable += ALPHABET.substring(0, 0);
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
        // slack counts the bytes after offset, so 0 or 1 marks a final group of one or two bytes.
        int slack = raw.length - offset-1;
        int end = (slack >= 2) ? 2 : slack;
        for (int i=0; i <= end; i++) {
            int b = raw[offset + i];
            if (b < 0)
                b += 256;
            // Bytes are unsigned and packed big-endian into 24 bits; for example, bytes 0x01 0x02
            // 0x03 give block 0x010203.
            block += b << (8 * (2 - i));
        }
        char[] base64 = new char[4];
        for (int i=0; i < 4; i++) {
            int sixbit = (block >>> (6 * (3 - i))) & 0x3f;
            base64[i] = indexToChar(sixbit) ;
        }
        // One leftover byte pads the last two characters; two leftover bytes pad only the last
        // one.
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

        while (encoded.charAt(endIndex--) == '=')
            paddingChars++;

        // Each 4 characters carry 3 bytes, less one per '='; for example, 8 characters ending in
        // one '=' give 8*6/8-1 = 5 bytes.
        int size = encoded.length() * 6 / 8 - paddingChars;
        byte[] raw = new byte[size];
        int rawIndex = 0;

        for (int i=0; i<encoded.length(); i += 4) {
            int block = (charToIndex(encoded.charAt(i))<< 18)
                    + (charToIndex(encoded.charAt(i + 1))<< 12)
                    + (charToIndex(encoded.charAt(i + 2))<< 6)
                    + charToIndex(encoded.charAt(i + 3));
            // The size bound skips the zero bytes that padding positions contribute to the last
            // block.
            for (int j = 0; j < 3 && rawIndex + j < size; j++)
                raw[rawIndex + j] = (byte) ((block >> (8 * (2 - j))) & 0xff);
            rawIndex += 3;
        }
        // Bytes become text with the platform default charset.
        return new String(raw);
    }

	/*根据索引值从Base64编码表中提取到对应的Base64编码*/
    public static char indexToChar(int sixbit)   {
        return alphabetTable.charAt(sixbit) ;
    }

    /*解析得到Base64编码在对应编码表中的index*/
    public static int charToIndex(char base64char)  {
        // '=' counts as zero so padded positions add no bits. Characters outside the table yield
        // indexOf's -1.
        if (base64char == '=')
            return 0;
        return alphabetTable.indexOf(base64char);
    }
}

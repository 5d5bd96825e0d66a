/*
 * Converts between hex text and bytes for Bluetooth lock frames. getHexBytes parses digit pairs,
 * xor folds those bytes into a one-byte check value, and byte2hex renders bytes back as lowercase
 * hex.
 */
package com.welteza.dudubike.utils;

/**
 * 十六进制文本与字节的转换，用于蓝牙锁的数据帧
 */
public class BinHexOctUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 十六进制文本（每两个字符一个字节）转字节数组
     */
    public static byte[] getHexBytes(String hex) {
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // An odd trailing character is dropped because length is hex.length() / 2, so "0a1"
            // gives the single byte 0x0a.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * 十六进制文本各字节的异或值，小写十六进制，不补零（1 或 2 个字符）
     */
    public static String xor(String hex) {
        int result = 0;
        for (byte b : getHexBytes(hex)) {
            // Masking keeps each byte unsigned so the result stays within 0..255. For example,
            // "0a0b" gives 0x01, which is returned as "1".
            result ^= b & 0xff;
        }
        return Integer.toHexString(result);
    }

    /**
     * 字节数组转小写十六进制文本
     */
    public static String byte2hex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble is masked after the signed shift: byte 0xF0 is -16 and shifts to -1,
            // and the mask turns that into 15, or 'f'.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }
}

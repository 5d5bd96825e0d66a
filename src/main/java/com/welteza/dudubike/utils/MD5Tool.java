/*
 * Hashes text encoded as UTF-8 with MD5 and hex-encodes the 16-byte digest through
 * BinHexOctUtil.byte2hex.
 */
package com.welteza.dudubike.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Tool {

    /**
     * 文本（UTF-8）的 MD5，32 位小写十六进制
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Null is hashed the same way as an empty string, so md5(null) equals md5("").
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            return BinHexOctUtil.byte2hex(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.welteza.dudubike.constant;

/**
 * 全局常量
 */
public class Constant {

    /**
     * 扫码页返回结果时的结果码，结果放在 "result" 里
     */
    public static final int REQUEST_CODE_QRCODE_SCAN = 200;
}

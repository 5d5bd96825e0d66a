/*
 * Keeps the same explanation in two languages. The caller picks content_zh or content_en, and
 * neither getter falls back to the other when a value is null or empty.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

/**
 * 业主（车主）说明
 */
public class ModelPropertyOwner implements Serializable {
    private String content_zh;// 中文说明
    private String content_en;// 英文说明

    public ModelPropertyOwner(String content_zh, String content_en) {
        super();
        this.content_zh = content_zh;
        this.content_en = content_en;
    }

    public String getContent_zh() {
        return content_zh;
    }

    public void setContent_zh(String content_zh) {
        this.content_zh = content_zh;
    }

    public String getContent_en() {
        return content_en;
    }

    public void setContent_en(String content_en) {
        this.content_en = content_en;
    }
}

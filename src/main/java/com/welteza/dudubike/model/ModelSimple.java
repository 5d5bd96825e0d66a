/*
 * A generic id-and-text list item with optional extra content.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

/**
 * 简单列表项：id和文字，使用手册条目另带内容
 */
public class ModelSimple implements Serializable {
    private String id;// id
    private String text;// 显示文字（使用手册为标题）
    private String content;// 内容（使用手册正文）

    /**
     * This form sets content to the empty string rather than null, so getContent returns null only
     * if null was passed to the other constructor or to setContent.
     */
    public ModelSimple(String id, String text) {
        super();
        this.id = id;
        this.text = text;
        this.content = "";
    }

    public ModelSimple(String id, String text, String content) {
        super();
        this.id = id;
        this.text = text;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

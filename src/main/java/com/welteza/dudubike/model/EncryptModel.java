/*
 * Serializable holder for three strings, id, aes and index. The constructor sets all three, and
 * each can be read and replaced through its own getter and setter; no value is checked or
 * transformed.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

public class EncryptModel implements Serializable{
    private String id;
    private String aes;
    private String index;

    public EncryptModel(String id, String aes, String index) {
        this.id = id;
        this.aes = aes;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAes() {
        return aes;
    }

    public void setAes(String aes) {
        this.aes = aes;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}

/*
 * Holds one version-update reply: the newest version code, whether updating is forced, which
 * versions are forced, the package link and the release notes. It only stores and returns these
 * values.
 */
package com.welteza.dudubike.model;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class ModelVersionUpdate implements Serializable {
    private int no;// 最新版本号（versionCode）
    private int isforce;// 是否强制更新，1强制
    private String forceNo;// 需要强制更新的版本号，逗号分隔，空则全部强制
    private String url;// 安装包下载地址
    private String content;// 更新说明

    public ModelVersionUpdate(int no, int isforce, String forceNo, String url, String content) {
        super();
        this.no = no;
        this.isforce = isforce;
        this.forceNo = forceNo;
        this.url = url;
        this.content = content;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getIsforce() {
        return isforce;
    }

    public void setIsforce(int isforce) {
        this.isforce = isforce;
    }

    /**
     * The comma-separated text is returned as stored; checking whether the running version is in
     * it is left to the caller.
     */
    public String getForceNo() {
        return forceNo;
    }

    public void setForceNo(String forceNo) {
        this.forceNo = forceNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

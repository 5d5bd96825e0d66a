/*
 * Plain data holder for one banner slide's image URL and title text.
 */
package com.welteza.dudubike.flycobanner.entity;

public class BannerItem {
    public String imgUrl;
    /**
     * 标题
     */
    public String title;
}

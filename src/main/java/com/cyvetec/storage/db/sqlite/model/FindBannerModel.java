/*
 * Plain holder for one carousel entry on the discovery page: a title, an image URL, the URL the
 * image leads to, and an integer position, each with a getter and setter.
 */
package com.cyvetec.storage.db.sqlite.model;

/**
 * 发现页轮播图配置
 */
public class FindBannerModel {
    private String title; // 标题
    private String targetUrl; // 图片跳转目标
    /**
     * Stored as given; nothing in this class checks its range or keeps positions unique across
     * entries.
     */
    private int position;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

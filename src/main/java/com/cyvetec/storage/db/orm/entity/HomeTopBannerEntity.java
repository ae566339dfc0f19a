/*
 * Copies a HomeTopBanner's fields into public fields and adds a local closed flag that the banner
 * itself doesn't carry.
 */
package com.cyvetec.storage.db.orm.entity;

import com.cyvetec.comic.rest.model.HomeTopBanner;
import com.cyvetec.library.base.proguard.IKeepClass;

public class HomeTopBannerEntity implements IKeepClass {
    public long id;
    public String title;
    public long targetId;
    public String imageUrl;
    public int actionType;
    public String targetWebUrl;
    public boolean closed;
    public String backgroundColor;

    public HomeTopBannerEntity() {
    }

    public HomeTopBannerEntity(HomeTopBanner banner) {
        super();

        update(banner);
    }

    /**
     * Overwrites every copied field but leaves closed alone, so refreshing a closed entity from
     * newer data keeps it closed.
     */
    public void update(HomeTopBanner banner) {
        id = banner.getId();
        targetId = banner.getTargetId();
        actionType = banner.getActionType();
        imageUrl = banner.getTargetWebUrl();
        targetWebUrl = banner.getTargetWebUrl();
        title = banner.getTargetTitle();
        backgroundColor = banner.getBackgroundColor();
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * One-way: no method clears closed, so only a direct field write reopens the banner.
     */
    public void close() {
        closed = true;
    }

}

/*
 * Copies a SmallIcon's fields, including its showAreas array, into public fields and adds a local
 * closed flag.
 */
package com.cyvetec.storage.db.orm.entity;

import com.cyvetec.comic.rest.model.SmallIcon;
import com.cyvetec.library.base.proguard.IKeepClass;

public class SmallIconEntity implements IKeepClass {

    public long id;

    public long targetId;

    public int actionType;

    public int imageType;

    public String imageUrl;

    public String targetWebUrl;

    public boolean closed;

    public int[] showAreas;

    public SmallIconEntity() {
    }

    public SmallIconEntity(SmallIcon smallIcon) {
        super();

        update(smallIcon);
    }

    /**
     * Replaces every copied field, showAreas included, but not closed, so a closed icon stays
     * closed after a refresh.
     */
    public void update(SmallIcon smallIcon) {
        id = smallIcon.getId();
        targetId = smallIcon.getTargetId();
        actionType = smallIcon.getActionType();
        imageUrl = smallIcon.getTargetWebUrl();
        targetWebUrl = smallIcon.getTargetWebUrl();
        imageType = smallIcon.getImageType();
        showAreas = smallIcon.getShowAreas();
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * No method reopens the icon; closed is cleared only by writing the field directly.
     */
    public void close() {
        closed = true;
    }

}

/*
 * Copies a LeftTopIcon's fields into public fields and keeps two local counters, displayCounter
 * and clickCounter, that the source object doesn't supply.
 */
package com.cyvetec.storage.db.orm.entity;

import com.cyvetec.comic.rest.model.LeftTopIcon;
import com.cyvetec.library.base.proguard.IKeepClass;

public class LeftTopIconEntity implements IKeepClass {

    public long id;

    public long targetId;

    public int actionType;

    public String imageUrl;

    public String targetWebUrl;

    public String hybridUrl;

    public long cycleTime;

    public int coldBootNum;

    public int userClickNum;

    public int displayCounter;

    public int clickCounter;

    public int area;

    public LeftTopIconEntity() {
    }

    public LeftTopIconEntity(LeftTopIcon leftTopIcon) {
        super();

        update(leftTopIcon);
    }

    /**
     * Refreshes every copied field but neither counter, so counts gathered before a refresh carry
     * over; a new entity starts both at 0.
     */
    public void update(LeftTopIcon leftTopIcon) {
        id = leftTopIcon.getId();
        targetId = leftTopIcon.getTargetId();
        actionType = leftTopIcon.getActionType();
        imageUrl = leftTopIcon.getTargetWebUrl();
        targetWebUrl = leftTopIcon.getTargetWebUrl();
        hybridUrl = leftTopIcon.getHybridUrl();
        cycleTime = leftTopIcon.getCycleTime();
        coldBootNum = leftTopIcon.getColdBootNum();
        userClickNum = leftTopIcon.getUserClickNum();
        area = leftTopIcon.getArea();
    }

    /**
     * Each call adds one, and nothing here resets or caps either counter.
     */
    public void countDisplayNum() {
        displayCounter++;
    }

    public void countClickNum() {
        clickCounter++;
    }

}

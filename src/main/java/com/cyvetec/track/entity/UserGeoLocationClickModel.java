/*
 * Describes a click on user geolocation, built from the tracking agent by build() and filled with
 * chained setters. It extends SrcPageLevelModel, and its track() override only calls the parent's
 * track().
 */
package com.cyvetec.track.entity;

import com.cyvetec.comic.librarybusinesscomicbase.tracker.SrcPageLevelModel;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 *
 * 用户:用户定位点击
 */
public class UserGeoLocationClickModel extends SrcPageLevelModel {
    public UserGeoLocationClickModel(EventType eventType) {
        super(eventType);
    }

    private String TriggerPage = "无";
    public UserGeoLocationClickModel setTriggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }

    private int LocationContent = 0;
    /**
     * Converts the flag to 1 or 0, so setLocationContent(true) stores 1 and
     * setLocationContent(false) resets it to the default 0.
     */
    public UserGeoLocationClickModel setLocationContent(boolean locationContent) {
        if (locationContent) {
            this.LocationContent = 1;
        } else {
            this.LocationContent = 0;
        }
        return this;
    }

    @Override
    public void track() {
        super.track();
    }

    public static UserGeoLocationClickModel build() {
        return (UserGeoLocationClickModel) KKTrackAgent.getInstance().getModel(EventType.UserGeoLocationClick);
    }
}

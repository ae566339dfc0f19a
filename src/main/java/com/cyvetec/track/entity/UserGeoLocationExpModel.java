/*
 * Describes an exposure of user geolocation. build() obtains the instance from the tracking agent,
 * setTriggerPage stores the page as given (null included), and track() only forwards to
 * SrcPageLevelModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.comic.librarybusinesscomicbase.tracker.SrcPageLevelModel;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 *
 * 用户:用户定位曝光
 */
public class UserGeoLocationExpModel extends SrcPageLevelModel {
    public UserGeoLocationExpModel(EventType eventType) {
        super(eventType);
    }

    private String TriggerPage = "无";

    public UserGeoLocationExpModel setTriggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }

    @Override
    public void track() {
        super.track();
    }

    public static UserGeoLocationExpModel build() {
        // Throws ClassCastException if the agent's UserGeoLocationExp model is not of this class.
        return (UserGeoLocationExpModel) KKTrackAgent.getInstance().getModel(EventType.UserGeoLocationExp);
    }
}

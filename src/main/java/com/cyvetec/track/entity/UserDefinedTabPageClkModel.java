/*
 * Records a click on a custom tab page. create() fetches the instance from the tracking agent, and
 * chained setters overwrite each field exactly as given. None of the setters filter input, so null
 * or empty strings replace the "无" defaults.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

public class UserDefinedTabPageClkModel extends BaseModel {

    private String DefinedTabName = "无";
    private String TabModuleID = "无";
    private String TabModuleType = "无";
    private int TabModuleInsidePos = 0;
    private String ButtonName = "无";
    private long TopicID = 0;

    public static UserDefinedTabPageClkModel create() {
        // The cast throws ClassCastException if the agent returns a model of another class for
        // UserDefinedTabPageClk.
        return (UserDefinedTabPageClkModel) KKTrackAgent.getInstance().getModel(EventType.UserDefinedTabPageClk);
    }

    public UserDefinedTabPageClkModel(EventType eventType) {
        super(eventType);
    }

    public UserDefinedTabPageClkModel definedTabName(String definedTabName) {
        DefinedTabName = definedTabName;
        return this;
    }


    public UserDefinedTabPageClkModel tabModuleId(String tabModuleId) {
        TabModuleID = tabModuleId;
        return this;
    }

    public UserDefinedTabPageClkModel tabModuleType(String tabModuleType) {
        TabModuleType = tabModuleType;
        return this;
    }

    public UserDefinedTabPageClkModel tabModuleInsidePos(int tabModuleInsidePos) {
         TabModuleInsidePos = tabModuleInsidePos;
        return this;
    }

    public UserDefinedTabPageClkModel buttonName(String buttonName) {
        ButtonName = buttonName;
        return this;
    }

    /**
     * Unlike the other setters here, this one is named in PascalCase after its field. It takes a
     * long, so ids beyond the int range fit.
     */
    public UserDefinedTabPageClkModel TopicID(long topicId) {
        TopicID = topicId;
        return this;
    }
}

/*
 * Holds the properties of one click on a custom tab's find page. build() fetches the instance from
 * the tracking agent, and chained setters fill it, each returning this. Most string setters keep
 * the placeholder "无" when given null or an empty string, so callers can pass raw values without
 * checking. setTabModuleTitle rejects only null. returnModuleSource, setSlgorithmSource,
 * setTabModuleInsidePosName, thirdTabName and distributeType store whatever they get, null
 * included. Accessors at the end read back a subset of the stored values.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

public class UserDefinedTabFindPageClkModel extends BaseModel {
    public UserDefinedTabFindPageClkModel(EventType eventType) {
        super(eventType);
    }

    public static UserDefinedTabFindPageClkModel build() {
        // Asks the KKTrackAgent singleton for the model registered under UserDefinedTabFindPageClk
        // and casts it. The cast throws ClassCastException if that model is of another class, and
        // passes a null result through unchanged.
        return (UserDefinedTabFindPageClkModel) KKTrackAgent.getInstance().getModel(EventType.UserDefinedTabFindPageClk);
    }

    private String DefinedTabName = "无";
    public UserDefinedTabFindPageClkModel setDefinedTabName(String defineName) {
        // TextUtils.isEmpty is true for both null and "", so either input leaves DefinedTabName at
        // "无". For example, setDefinedTabName("") keeps "无", while setDefinedTabName("Hot") stores
        // "Hot".
        if (!TextUtils.isEmpty(defineName)) {
            this.DefinedTabName = defineName;
        }
        return this;
    }

    private String TabModuleID = "无";
    public UserDefinedTabFindPageClkModel setTabModuleID(String tabModuleID) {
        if (!TextUtils.isEmpty(tabModuleID)) {
            this.TabModuleID = tabModuleID;
        }
        return this;
    }

    private String TabModuleType = "无";
    public UserDefinedTabFindPageClkModel setTabModuleType(String tabModuleType) {
        if (!TextUtils.isEmpty(tabModuleType)) {
            this.TabModuleType = tabModuleType;
        }
        return this;
    }

    private int TabModuleInsidePos = 0;
    public UserDefinedTabFindPageClkModel setTabModuleInsidePos(int tabModuleInsidePos) {
        this.TabModuleInsidePos = tabModuleInsidePos;
        return this;
    }

    private String TabModuleTitle = "无";
    public UserDefinedTabFindPageClkModel setTabModuleTitle(String tabModuleTitle) {
        // Only null is rejected here, unlike the other filtered string setters. An empty title
        // replaces "无", so setTabModuleTitle("") leaves TabModuleTitle as "".
        if (tabModuleTitle != null) {
            this.TabModuleTitle = tabModuleTitle;
        }
        return this;
    }

    private String ButtonName = "无";
    public UserDefinedTabFindPageClkModel setButtonName(String buttonName) {
        if (!TextUtils.isEmpty(buttonName)) {
            this.ButtonName = buttonName;
        }
        return this;
    }

    private String GenderType = "无";
    public UserDefinedTabFindPageClkModel setGenderType(String genderType) {
        if (!TextUtils.isEmpty(genderType)) {
            this.GenderType = genderType;
        }
        return this;
    }

    private String IsOldUser = "无";
    public UserDefinedTabFindPageClkModel setIsOldUser(String isOldUser) {
        if (!TextUtils.isEmpty(isOldUser)) {
            this.IsOldUser = isOldUser;
        }
        return this;
    }

    private int TabModulePos = 0;
    public UserDefinedTabFindPageClkModel tabModulePos(int tabModulePos) {
        this.TabModulePos = tabModulePos;
        return this;
    }

    /**
     * From here on the setters apply no filtering, so passing null sets the field to null.
     */
    private String ReturnModuleSource = null;
    public UserDefinedTabFindPageClkModel returnModuleSource(String returnModuleSource) {
        this.ReturnModuleSource = returnModuleSource;
        return this;
    }

    private String SlgorithmSource = null;
    public UserDefinedTabFindPageClkModel setSlgorithmSource(String slgorithmSource) {
        this.SlgorithmSource = slgorithmSource;
        return this;
    }

    private String TabModuleInsidePosName = null;
    public UserDefinedTabFindPageClkModel setTabModuleInsidePosName(String tabModuleInsidePosName) {
        this.TabModuleInsidePosName = tabModuleInsidePosName;
        return this;
    }

    private boolean IsCache = false;
    public UserDefinedTabFindPageClkModel isCache(boolean isCache) {
        this.IsCache = isCache;
        return this;
    }

    private boolean IsSecondEntrance = false;
    public UserDefinedTabFindPageClkModel secondEntrance(boolean secondEntrance) {
        this.IsSecondEntrance = secondEntrance;
        return this;
    }

    private String ThirdTabName = null;
    public UserDefinedTabFindPageClkModel thirdTabName(String thirdTabName) {
        this.ThirdTabName = thirdTabName;
        return this;
    }

    private String DistributeType = "无";
    /**
     * Despite its "无" default, this setter accepts null and empty values as given, so
     * distributeType(null) makes distributeType() return null.
     */
    public UserDefinedTabFindPageClkModel distributeType(String distributeType) {
        this.DistributeType = distributeType;
        return this;
    }

    /**
     * These accessors return current field values. definedTabName, tabModuleType, tabModuleTitle,
     * tabModuleID and buttonName can never be null, because their setters reject null.
     * returnModuleSource(), slgorithmSource(), distributeType() and thirdTabName() may return
     * null.
     */
    public String definedTabName() {
        return DefinedTabName;
    }

    public String tabModuleType() {
        return TabModuleType;
    }

    public String tabModuleTitle() {
        return TabModuleTitle;
    }

    public String tabModuleID() {
        return TabModuleID;
    }

    public String returnModuleSource() {
        return ReturnModuleSource;
    }

    public int tabModulePos() {
        return TabModulePos;
    }
    public String slgorithmSource() {
        return SlgorithmSource;
    }

    public String distributeType() {
        return DistributeType;
    }

    public String buttonName() {
        return ButtonName;
    }

    public String thirdTabName() {
        return ThirdTabName;
    }
}

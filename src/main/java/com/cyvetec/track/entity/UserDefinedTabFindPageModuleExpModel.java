/*
 * Collects the properties of one module exposure on a custom tab's find page through chained
 * setters that each return this. The six setters named in PascalCase ignore null or empty strings
 * and keep "无". returnModuleSource, setSlgorithmSource, distributeType and thirdTabName store any
 * value, null included. The class declares no getters, so values go in but are not read back here.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class UserDefinedTabFindPageModuleExpModel extends BaseModel {
    /**
     * The constructor is package-private, unlike the public constructors of the other models
     * shown, so code outside com.cyvetec.track.entity cannot instantiate this class directly.
     */
    UserDefinedTabFindPageModuleExpModel(EventType eventType) {
        super(eventType);
    }

    private String DefinedTabName = "无";
    /**
     * Each setter shares the name of the field it assigns, which Java allows because fields and
     * methods have separate namespaces. For example, DefinedTabName("") keeps "无".
     */
    public UserDefinedTabFindPageModuleExpModel DefinedTabName(String definedTabName) {
        if (!TextUtils.isEmpty(definedTabName)) {
            this.DefinedTabName = definedTabName;
        }
        return this;
    }

    private String TabModuleID = "无";
    public UserDefinedTabFindPageModuleExpModel TabModuleID(String tabModuleID) {
        if (!TextUtils.isEmpty(tabModuleID)) {
            this.TabModuleID = tabModuleID;
        }
        return this;
    }

    private String TabModuleType = "无";
    public UserDefinedTabFindPageModuleExpModel TabModuleType(String tabModuleType) {
        if (!TextUtils.isEmpty(tabModuleType)) {
            this.TabModuleType = tabModuleType;
        }
        return this;
    }

    private String TabModuleTitle = "无";
    public UserDefinedTabFindPageModuleExpModel TabModuleTitle(String tabModuleTitle) {
        // This title setter also rejects empty strings, so TabModuleTitle("") keeps "无", unlike
        // setTabModuleTitle in the click model.
        if (!TextUtils.isEmpty(tabModuleTitle)) {
            this.TabModuleTitle = tabModuleTitle;
        }
        return this;
    }

    private String GenderType = "无";
    public UserDefinedTabFindPageModuleExpModel GenderType(String genderType) {
        if (!TextUtils.isEmpty(genderType)) {
            this.GenderType = genderType;
        }
        return this;
    }

    private String IsOldUser = "无";
    public UserDefinedTabFindPageModuleExpModel IsOldUser(String isOldUser) {
        if (!TextUtils.isEmpty(isOldUser)) {
            this.IsOldUser = isOldUser;
        }
        return this;
    }

    private int TabModulePos = 0;
    public UserDefinedTabFindPageModuleExpModel tabModulePos(int tabModulePos) {
        this.TabModulePos = tabModulePos;
        return this;
    }

    private String ReturnModuleSource = null;
    public UserDefinedTabFindPageModuleExpModel returnModuleSource(String returnModuleSource) {
        this.ReturnModuleSource = returnModuleSource;
        return this;
    }

    private String SlgorithmSource = null;
    public UserDefinedTabFindPageModuleExpModel setSlgorithmSource(String slgorithmSource) {
        this.SlgorithmSource = slgorithmSource;
        return this;
    }

    private boolean IsCache = false;
    public UserDefinedTabFindPageModuleExpModel isCache(boolean isCache) {
        this.IsCache = isCache;
        return this;
    }

    private String DistributeType = "无";
    public UserDefinedTabFindPageModuleExpModel distributeType(String distributeType) {
        // There is no emptiness check here, so distributeType(null) replaces the "无" default with
        // null.
        this.DistributeType = distributeType;
        return this;
    }

    private boolean IsSecondEntrance = false;
    public UserDefinedTabFindPageModuleExpModel secondEntrance(boolean secondEntrance) {
        this.IsSecondEntrance = secondEntrance;
        return this;
    }

    private String ThirdTabName = null;
    public UserDefinedTabFindPageModuleExpModel thirdTabName(String thirdTabName) {
        this.ThirdTabName = thirdTabName;
        return this;
    }

}

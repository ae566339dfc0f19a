/*
 * Process-wide singleton that keeps the float-window type ids that are switched on, stored as
 * decimal strings in a list. enable and disable edit single ids, and setAllEnabled either adds a
 * fixed default set or clears the list. isEnabled consults the teenager service on every call and,
 * in teenager mode, narrows the answer to an allowed subset; getTypeName maps ids to the display
 * names used in logs.
 */
package com.cyvetec.app.floatwindow;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService;

import java.util.ArrayList;
import java.util.List;

public class HomeFloatWindowEnableManager {
    /**
     * Type ids as strings such as "2001"; enable never adds a duplicate.
     */
    public List<String> enabledIds;


    /**
     * Holder interface: INSTANCE is created when the interface is first initialised, on the first
     * getInstance call.
     */
    public static final HomeFloatWindowEnableManager getInstance() {
        return Instance.INSTANCE;
    }

    private HomeFloatWindowEnableManager() {
        ensureList();
    }

    public void ensureList() {
        if (enabledIds == null) {
            enabledIds = new ArrayList<>();
        }
    }

    /**
     * Adds the default ids one by one; enable skips any already present, so calling this
     * repeatedly leaves one copy of each.
     */
    private void enableDefaults() {
        enable(1000);
        enable(2001);
        enable(2002);
        enable(2003);
        enable(2004);
        enable(2005);
        enable(2006);
        enable(2007);
        enable(2009);
        enable(3001);
        enable(4001);
        enable(5001);
        enable(2008);
    }

    private void clearAll() {
        enabledIds.clear();
    }

    public void setAllEnabled(boolean enabled) {
        if (enabled) {
            enableDefaults();
        } else {
            clearAll();
        }
    }

    public void enable(int type) {
        if (!enabledIds.contains(String.valueOf(type))) {
            enabledIds.add(String.valueOf(type));
        }
    }

    public void disable(int type) {
        // Removes the first matching string; an id that is not present is ignored.
        enabledIds.remove(String.valueOf(type));
    }

    public boolean isEnabled(int type) {
        // If the teenager service cannot be found, the call falls through to the normal list
        // check.
        ITeenagerService teenagerService = ARouter.getInstance().navigation(ITeenagerService.class);
        if (teenagerService != null && teenagerService.isTeenagerMode()) {
            return isAllowedInTeenMode(type);
        }
        return enabledIds.contains(String.valueOf(type));
    }

    // 青少年模式下只允许这几类弹窗
    private boolean isAllowedInTeenMode(int type) {
        // In teenager mode a type must be both in this subset and enabled; for example 2005
        // returns false even when enabled.
        switch (type) {
            case 1000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2007:
            case 2008:
            case 2009:
                return enabledIds.contains(String.valueOf(type));
            default:
                return false;
        }
    }

    public String getTypeName(int type) {
        switch (type) {
            case 2001:
                return "系统权限";
            case 2002:
                return "app更新";
            case 2003:
                return "内存满";
            case 1000:
                return "服务器down机";
            case 2004:
                return "新框架新手引导";
            case 2005:
                return "新手福利";
            case 2006:
                return "运营弹窗";
            case 2007:
                return "青少年";
            case 2009:
                return "求好评";
            case 3001:
                return "签到提醒";
            case 4001:
                return "右下角常驻角标";
            case 2008:
                return"皮肤提示";
            default:
                return "未知类型";
        }
    }


    private interface Instance {
        HomeFloatWindowEnableManager INSTANCE =  new HomeFloatWindowEnableManager();
    }

}

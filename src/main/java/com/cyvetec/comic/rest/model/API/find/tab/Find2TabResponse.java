/*
 * Find-page tab list response holding FindTab2 items, a default index and a new-user flag.
 * getAllTabs drops category tabs unless the build is a debug build. getDefaultIndex lowers the
 * server index by one when the first category tab sits at or before it, whatever the build type.
 */
package com.cyvetec.comic.rest.model.API.find.tab;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.common.buildconfig.IBuildConfigService;

import java.util.ArrayList;
import java.util.List;

public class Find2TabResponse extends FindTabResponse<FindTab2> {
    @SerializedName("default_index")
    private int defaultIndex;

    @SerializedName("new_user")
    private boolean newUser;

    @SerializedName("list")
    private List<FindTab2> tabs;

    @Override
    public boolean isNewUser() {
        return newUser;
    }

    /**
     * @see FindTabResponse#getAllTabs()
     */
    @Override
    public List<FindTab2> getAllTabs() {
        // 获取构建配置
        IBuildConfigService buildConfigService = ARouter.getInstance().navigation(IBuildConfigService.class);
        // When the build config service can't be found, the build is treated as non-debug, so
        // category tabs are hidden.
        boolean allowHideTab = buildConfigService != null && buildConfigService.isDebugBuild();
        List<FindTab2> realTabs = new ArrayList<>();
        int size = CollectionUtils.sizeOf(tabs);
        for (int i = 0; i < size; i++) {
            FindTab2 imageTab = tabs.get(i);

            // 分类tab仅在debug构建中展示
            if (!allowHideTab && imageTab.isCategory()) {
                continue;
            }

            realTabs.add(imageTab);
        }
        return realTabs;
    }

    /**
     * @see FindTabResponse#getDefaultIndex()
     */
    @Override
    public int getDefaultIndex() {
        // Only the first category tab is considered. For tabs [A, Category, B], default_index 2
        // becomes 1, while default_index 0 stays 0. Unlike getAllTabs, this ignores the build
        // type.
        int result = defaultIndex;
        int size = CollectionUtils.sizeOf(tabs);
        for (int i = 0; i < size; i++) {
            FindTab2 tab = tabs.get(i);
            if (tab.isCategory()) {
                if (i <= defaultIndex) {
                    result--;
                }
                break;
            }
        }
        return result;
    }
}

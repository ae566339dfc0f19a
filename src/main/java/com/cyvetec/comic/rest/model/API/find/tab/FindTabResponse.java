/*
 * Base for tab list responses. Subclasses provide the tab list, the default index and the new-user
 * flag, and the shared methods here search and classify that list. Each shared method calls
 * getAllTabs again, so a subclass that builds a new filtered list repeats that work on every call.
 */
package com.cyvetec.comic.rest.model.API.find.tab;

import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public abstract class FindTabResponse<T extends MixTab> extends BaseModel {
    /**
     * Set by findTabsWithImage and false until that method runs.
     */
    private boolean hasImageTab;

    @Override
    public String toString() {
        return toJSON();
    }

    // 以下为子类必须重写的接口
    public abstract List<T> getAllTabs();

    public abstract int getDefaultIndex();

    public abstract boolean isNewUser();

    // 以下方法子类酌情处理
    public MixTab getTabByUniqueId(int id) {
        // Matches against getUniqueId, which is each tab's hashCode, skipping null entries;
        // returns null when nothing matches.
        List<T> allTabs = getAllTabs();
        int size = Utility.size(allTabs);
        for (int i = 0; i < size; i++) {
            MixTab tab = allTabs.get(i);
            if (tab == null) {
                continue;
            }
            if (tab.getUniqueId() == id) {
                return tab;
            }
        }
        return null;
    }

    public boolean hasImageTab() {
        return hasImageTab;
    }

    public boolean isValid() {
        return !CollectionUtils.isEmpty(getAllTabs());
    }

    /**
     * Collects the tabs for which isH5() is true and records whether any were found. A null tab
     * list yields an empty result and clears the flag.
     */
    public List<MixTab> findTabsWithImage() {
        List<MixTab> result = new ArrayList<>();
        List<T> tabs = getAllTabs();
        if (tabs == null) {
            hasImageTab = false;
            return result;
        }

        for (T tab : tabs) {
            if (tab == null) {
                continue;
            }

            if (tab.isH5()) {
                result.add(tab);
            }
        }
        hasImageTab = !result.isEmpty();
        return result;
    }
}

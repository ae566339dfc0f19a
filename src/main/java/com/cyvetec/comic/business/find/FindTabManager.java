/*
 * Single shared front over FindTabDataProcessor for the find page's tabs: it starts loads, looks
 * up tabs by position or unique id, and remembers the selected tab, click info and titles already
 * reported. Load results return through an internal DataChangedListener, which tracks the tab list
 * when data arrived and then passes the result on to every registered OnDataChangedListener.
 * Listeners get true for any answered request, valid or not, and false only when the request
 * failed. Static helpers format tab titles into string resources used for routing and tracking.
 */
package com.cyvetec.comic.business.find;

import android.content.Context;
import android.graphics.Color;

import com.cyvetec.comic.business.tracker.FindPageTracker;
import com.cyvetec.comic.rest.model.API.CouponResponse;
import com.cyvetec.comic.rest.model.API.find.tab.MixTab;
import com.cyvetec.library.base.listener.ICallback;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.homefind.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Find2Tab data manager
 */
public final class FindTabManager {
    private MixTab selectedTab;
    /**
     * Created lazily on the first add and set back to null when the last listener leaves; being
     * copy-on-write, notification walks a snapshot.
     */
    private CopyOnWriteArrayList<OnDataChangedListener> listeners;
    private ClickInfo clickInfo; // Find2 TriggerFind2Tab context record click
    private boolean enabled = true;
    private String currentTabName = "无";
    private int selectedIndex;

    private final FindTabDataProcessor dataProcessor;

    /**
     * dataChangedListener is declared further down, but as an instance field initializer it is set
     * before this body runs, so the processor never receives null.
     */
    private FindTabManager() {
        dataProcessor = new FindTabDataProcessor();
        dataProcessor.setDataChangedListener(dataChangedListener);
        reportedTitles = new ArrayList<String>();
    }

    /**
     * The holder's constant is built on first access, which gives one lazily created instance
     * without explicit locking.
     */
    public static FindTabManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addDataChangedListener(OnDataChangedListener onDataChangedListener) {
        if (onDataChangedListener == null) {
            return;
        }

        if (listeners == null) {
            synchronized (FindTabManager.class) {
                if (listeners == null) {
                    listeners = new CopyOnWriteArrayList<>();
                }
            }
        }

        // Duplicates are ignored, so each listener is called once per result.
        if (listeners.contains(onDataChangedListener)) {
            return;
        }

        listeners.add(onDataChangedListener);
    }

    public void removeDataChangedListener(OnDataChangedListener onDataChangedListener) {
        if (onDataChangedListener == null || listeners == null) {
            return;
        }

        listeners.remove(onDataChangedListener);
        // Dropping the empty list lets the next add create a fresh one.
        if (listeners.size() == 0) {
            listeners = null;
        }
    }

    private void notifyListeners(boolean hasData, int index) {
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }

        // The loop walks a snapshot, so a listener that removes itself inside onDataChanged does
        // not disturb it.
        for (OnDataChangedListener l :
                listeners) {
            l.onDataChanged(hasData, index);
        }
    }

    private final FindTabDataProcessor.DataChangedListener dataChangedListener =
            new FindTabDataProcessor.DataChangedListener() {
                @Override
                public void onDataLoaded(boolean hasData, int index) {
                    if (hasData) {
                        FindPageTracker.trackFindTabs(dataProcessor.getAllTabs());
                    }
                    // Reports true even when hasData is false; hasData only decides whether the
                    // tabs are tracked.
                    notifyListeners(true, index);
                }

                @Override
                public void onRequestFailed(int index) {
                    notifyListeners(false, index);
                }
            };

    public void loadTabs(int version, int tabId, int index) {
        dataProcessor.loadTabs(version, tabId, index);
    }

    public boolean isNewUser() {
        return dataProcessor.isNewUser();
    }

    public boolean hasTabs() {
        return !CollectionUtils.isEmpty(getTabList());
    }

    private List<MixTab> getTabList() {
        return dataProcessor.getAllTabs();
    }

    public int getTabCount() {
        return Utility.size(getTabList());
    }

    public int getDefaultIndex() {
        return dataProcessor.getDefaultIndex();
    }

    /**
     * The tab is captured when selected; a later reload does not change selectedTab until this is
     * called again.
     */
    public void setSelectedIndex(int which) {
        selectedIndex = which;
        selectedTab = getTabAt(which);
    }

    public MixTab getSelectedTab() {
        return selectedTab;
    }

    public MixTab getCurrentTab() {
        return selectedTab;
    }

    public MixTab getTabAt(int position) {
        return Utility.getOrNull(getTabList(), position);
    }

    public boolean isCategoryTab(int position) {
        MixTab tab = getTabAt(position);
        return tab != null && tab.isCategory();
    }

    /**
     * An unknown id gives an empty title, which is still formatted into the placeholder.
     */
    public void updateCurrentTabTrack(int id) {
        String title = getTabTitle(id);
        currentTabName = getTriggerFind2TabPlaceholder(title);
        if (LogUtil.enabled) {
            LogUtil.logObjects("FindTabManager", "updateCurrentTabTrack, uniqueId: ", id, ", currentTabName: ", currentTabName);
        }
    }

    public String getTabTrackTitle(int id) {
        return getRouterFind2TabTitle(getTabTitle(id));
    }

    public static String getRouterFind2TabTitle(String tabTitle) {
        return UIUtil.getFormattedString(R.string.RouterFind2Tab, tabTitle);
    }

    public static String getTriggerFind2TabPlaceholder(String tabTitle) {
        return UIUtil.getFormattedString(R.string.TriggerFind2TabPlaceholder, tabTitle);
    }

    public String getTabTitle(int id) {
        MixTab tab = getTabByUniqueId(id);
        return tab == null ? "" : tab.getTitle();
    }

    public String getTabTitleAt(int index) {
        MixTab tab = getTabAt(index);
        return tab == null ? "" : tab.getTitle();
    }

    public MixTab getTabByUniqueId(int uniqueId) {
        return dataProcessor.getTabById(uniqueId);
    }

    public MixTab getCachedTab(int area, int uniqueId) {
        return dataProcessor.getCachedTab(area, uniqueId);
    }

    public long getTabId(int id) {
        MixTab tab = getTabByUniqueId(id);
        // -1 marks an unknown unique id.
        return tab == null ? -1 : tab.getId();
    }

    /**
     * Returns the position of the first tab with this server id, or 0 when none matches or no list
     * is loaded, so a miss looks like the first tab. Example: ids [7, 9, 12] and id 9 give 1; id 5
     * gives 0.
     */
    public long findTabIndexById(long id) {
        List<MixTab> list = getTabList();
        int length = CollectionUtils.sizeOf(list);
        for (int i = 0; i < length; i++) {
            MixTab tab = list.get(i);
            if (tab.getId() == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 设置平台配置的轮播图高度
     */
    public void setCarouselHeight(int uniqueId, int height) {
        MixTab tab = getTabByUniqueId(uniqueId);
        if (tab != null) {
            tab.setCarouseHeight(height);
        }
    }

    public void setClickInfo(ClickInfo clickInfo) {
        this.clickInfo = clickInfo;
    }

    public ClickInfo getClickInfo() {
        return clickInfo;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private final List<String> reportedTitles;

    /**
     * mark specific title been reported
     *
     * @param title title
     * @return true if before mark the title has not been record.
     */
    public boolean markTitleReported(String title) {
        // Example: the first call with "A" returns true and records it, and a second call returns
        // false. The list only grows, and each lookup scans it in full.
        boolean b = !reportedTitles.contains(title);
        if (b) {
            reportedTitles.add(title);
        }
        return b;
    }

    public int getSelectedBackgroundColor(int which) {
        MixTab tab = getTabAt(which);
        if (tab == null) {
            // White is the fallback when no tab is at that position.
            return Color.WHITE;
        } else {
            return tab.getSelectedBackgroundColor();
        }
    }

    private interface InstanceHolder {
        FindTabManager INSTANCE = new FindTabManager();
    }

    public void callPayService(Context context, String activityId, String couponId, String activityType, ICallback<Boolean> receivePrizeSuccessCallback, ICallback<CouponResponse> requestPayCouponCompleteCallback) {
        dataProcessor.callPayService(context, activityId, couponId, activityType, receivePrizeSuccessCallback, requestPayCouponCompleteCallback);
    }

    public boolean isRecommendTab(int area) {
        // True for the fixed recommend title or any tab flagged as find; an unknown area is never
        // a recommend tab.
        MixTab tab = FindTabManager.getInstance().getTabByUniqueId(area);
        if (tab == null) {
            return false;
        }
        //如果找到
        return getRecommendTitle().equals(tab.getTitle()) || tab.isFind();
    }

    public static String getRecommendTitle() {
        return "推荐";
    }

    public interface OnDataChangedListener {
        void onDataChanged(boolean success, int index);
    }
}

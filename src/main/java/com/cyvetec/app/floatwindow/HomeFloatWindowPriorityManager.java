/*
 * Process-wide singleton that decides which home float windows are shown. Windows arrive through
 * enqueue on a pool thread and are kept in one of three lists by window type (base, time, corner).
 * Each list is sorted so that lower priority values come first. At most one window per type sits
 * in a shown slot: a time window excludes base and corner windows, and a base window excludes time
 * windows. remove clears a slot and, unless silent, calls showNext to pick the next showable
 * window for the top activity. Shown windows stay in their list until removed.
 */
package com.cyvetec.app.floatwindow;

import android.app.Activity;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.event.guide.ShowGuideEvent;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.biz.ui.provider.IKKUIService;

import java.util.ArrayList;
import java.util.List;

public class HomeFloatWindowPriorityManager {
    public String logTag = "HomeFloatWindow";
    /**
     * Each list is created on the first enqueue of its type and kept in ascending priority order.
     */
    List<HomeFloatWindowPriority> baseQueue = null;
    List<HomeFloatWindowPriority> cornerQueue = null;
    List<HomeFloatWindowPriority> timeQueue = null;

    /**
     * The window currently shown for each type, or null when that type's slot is free.
     */
    HomeFloatWindowPriority shownBase = null;
    HomeFloatWindowPriority shownTime = null;
    HomeFloatWindowPriority shownCorner = null;


    private HomeFloatWindowPriorityManager() {

    }

    public final static HomeFloatWindowPriorityManager getInstance() {
        return Instance.INSTANCE;
    }

    public void enqueue(final HomeFloatWindowPriority priority) {
        // Enqueue runs on a pool thread while remove and refresh run on the caller's thread, so
        // all access to the lists and shown slots is synchronized on this manager.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Holds the manager's lock for both the list insert and the immediate tryShow, the
                // same lock refresh and remove use.
                synchronized (HomeFloatWindowPriorityManager.this) {
                int type = priority.getWindowType();


                // An unknown window type is dropped without being queued.
                switch (type) {
                    case 2: // base window
                        if (baseQueue == null) {
                            baseQueue = new ArrayList<>();
                        }
                        insertSorted(priority, baseQueue);

                        break;
                    case 4: // corner window
                        if (cornerQueue == null) {
                            cornerQueue = new ArrayList<>();
                        }
                        insertSorted(priority, cornerQueue);

                        break;
                    case 3: // time window
                        if (timeQueue == null) {
                            timeQueue = new ArrayList<>();
                        }
                        insertSorted(priority, timeQueue);
                        break;
                    default:
                }

                }
            }
        });
    }

    /**
     * Inserts before the first element with a strictly larger priority, so equal priorities keep
     * arrival order: inserting 3 into [1, 3, 3, 5] gives index 3 and [1, 3, 3, 3new, 5]. Null
     * entries count as not larger.
     */
    private void insertSorted(HomeFloatWindowPriority priority, List<HomeFloatWindowPriority> queue) {
        int idx = 0;
        int length = Utility.size(queue);
        for (int i = 0; i < length; i++) {
            HomeFloatWindowPriority p = Utility.get(queue, i);
            if (p != null && p.getPriority() > priority.getPriority()) {
                break;
            }
            idx++;
        }
        queue.add(idx, priority);
        // The new window is offered for display straight away, whatever its place in the list.
        tryShow(priority);
    }

    /**
     * Fills an empty slot only; an occupied slot is never replaced, even by a window with a lower
     * priority value. Showing does not take the window out of its list.
     */
    private void tryShow(HomeFloatWindowPriority priority) {
        if (priority == null) {
            return;
        }
        if (!priority.canShow()) {
            return;
        }
        int type = priority.getWindowType();
        switch (type) {
            case 2:
                // A shown time window blocks base windows.
                if (shownTime != null) {
                    return;
                }
                if (shownBase == null) {
                    shownBase = priority;
                    priority.show();
                    if (com.cyvetec.library.businessbase.util.LogUtil.enabled) {
                        // The logged name is whatever getTypeName returns for the window's
                        // priority value.
                        com.cyvetec.library.businessbase.util.LogUtil.logObjectsIfEnabled(logTag, "----->show base window: ",
                                HomeFloatWindowEnableManager.getInstance().getTypeName(priority.getPriority()));
                    }
                }
                break;
            case 3:
                // A shown base window blocks time windows.
                if (shownBase != null) {
                    return;
                }
                if (shownTime == null) {
                    shownTime = priority;
                    priority.show();
                    if (com.cyvetec.library.businessbase.util.LogUtil.enabled) {
                        com.cyvetec.library.businessbase.util.LogUtil.logObjectsIfEnabled(logTag, "----->show time window: ",
                                HomeFloatWindowEnableManager.getInstance().getTypeName(priority.getPriority()));
                    }
                }
                break;
            case 4:
                // Corner windows are blocked by a shown time window but not by a base window.
                if (shownTime != null) {
                    return;
                }
                if (shownCorner == null) {
                    shownCorner = priority;
                    priority.show();
                    if (LogUtil.enabled) {
                        LogUtil.logObjectsIfEnabled(logTag, "----->show corner window: ",
                                HomeFloatWindowEnableManager.getInstance().getTypeName(priority.getPriority()));
                    }
                }
                break;
            default:

        }

    }

    public synchronized void refresh() {
        showNext();
    }

    /**
     * Callers must pass a window with the correct type, because the type chooses the list.
     * isSilent frees the slot without choosing a successor.
     */
    public synchronized void remove(HomeFloatWindowPriority priority, boolean isSilent) {
        if (priority == null) {
            return;
        }
        int type = priority.getWindowType();
        switch (type) {
            case 2:

                if (baseQueue == null) {
                    return;
                }
                baseQueue.remove(priority);

                // The slot is freed when the shown window has the same priority value as the one
                // removed, not only when it is the same object.
                if (shownBase != null && shownBase.getPriority() == priority.getPriority()) {
                    shownBase = null;
                    // ShowGuideEvent is posted only when no base window is left in the list.
                    if (!hasBaseQueued()) {
                        new ShowGuideEvent().post();
                    }
                    if (!isSilent) {
                        showNext();
                    }
                }
                break;

            case 3:

                if (timeQueue == null) {
                    return;
                }
                timeQueue.remove(priority);


                if (shownTime != null && shownTime.getPriority() == priority.getPriority()) {
                    shownTime = null;
                    if (!isSilent) {
                        showNext();
                    }
                }
                break;
            case 4:
                if (cornerQueue == null) {
                    return;
                }
                cornerQueue.remove(priority);

                if (shownCorner != null && shownCorner.getPriority() == priority.getPriority()) {
                    // Also removes the shown corner window from the list, which matters when it is
                    // a different object with the same priority value.
                    cornerQueue.remove(shownCorner);
                    shownCorner = null;
                    if (!isSilent) {
                        showNext();
                    }
                }
                break;
            default:

        }
    }

    /**
     * Does nothing unless there is a top activity that is not finishing and the UI service reports
     * UI enabled for it.
     */
    private void showNext() {
        Activity activity = ActivityRecordMgr.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        IKKUIService serviceIns = ARouter.getInstance().navigation(IKKUIService.class);
        if (serviceIns != null && serviceIns.isUiEnabled(activity)) {
            // While any base window is queued, time windows are not considered; the corner window
            // goes first because base windows do not block it.
            if (hasBaseQueued()) {
                // 底层角标弹窗要永远优先展示
                showFirstReady(cornerQueue);
                showFirstReady(baseQueue);
            } else {
                if (hasTimeQueued()) {
                    showFirstReady(timeQueue);
                } else {
                    showFirstReady(cornerQueue);
                }
            }
        }

    }

    private void showFirstReady(List<HomeFloatWindowPriority> queue) {
        HomeFloatWindowPriority first = findFirstShowable(queue);
        if (first != null) {
            tryShow(first);
        }
    }


    /**
     * 通过plan找到第一个可以可以显示的弹窗， 并不会关心弹窗是否在show， show这里不处理
     *
     * @param plan 弹窗队列
     */
    private HomeFloatWindowPriority findFirstShowable(List<HomeFloatWindowPriority> plan) {
        int length = Utility.size(plan);
        for (int i = 0; i < length; i++) {
            HomeFloatWindowPriority p = Utility.get(plan, i);
            if (p != null && p.canShow()) {
                return p;
            }
        }
        return null;
    }

    /**
     * Counts windows still in the list, including a base window that is currently shown.
     */
    public boolean hasBaseQueued() {
        return Utility.size(baseQueue) > 0;
    }

    private boolean hasTimeQueued() {
        return Utility.size(timeQueue) > 0;
    }

    private interface Instance {
        HomeFloatWindowPriorityManager INSTANCE = new HomeFloatWindowPriorityManager();
    }
}

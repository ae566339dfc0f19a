/*
 * Connects one shared PlayerInfo to a data center, an event dispatcher and a menu action, and
 * drives an IDanmakuContainer render through them. setRender stores the render, hooks click and
 * action listeners on it, and schedules a render-drive event, plus a debug monitor event when
 * logging is on. The lifecycle calls (prepare, pause, resume, clearDanmaku, release) each act only
 * when the matching PlayerInfo transition returns true. The debug assertions expect init and
 * setDataSource before prepare; destroy removes the views and releases the data center and
 * dispatcher.
 */
package com.cyvetec.comic.danmaku;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cyvetec.client.library.danmakuapi.net.data.DanmakuNetworkInterface;
import com.cyvetec.comic.danmaku.data.DanmakuViewModel;
import com.cyvetec.comic.danmaku.data.VideoDanmakuDataCenter;
import com.cyvetec.comic.danmaku.dispatcher.DanmakuDispatcher;
import com.cyvetec.comic.danmaku.listener.OnDanmakuActionListener;
import com.cyvetec.comic.danmaku.monitor.MonitorView;

/**
 * 视频弹幕播放器
 */
public class VideoDanmakuPlayer {
    /**
     * Read only by resume: when it equals 5 after a successful reshow, reset runs and calls
     * playerInfo.pause(). No shown code writes it.
     */
    public int state = 0;

    /**
     * The same instance goes to the data center, the dispatcher, both scheduled events and
     * render.setPlayTime, so play time, state and monitor counters live in one object.
     */
    private final PlayerInfo playerInfo;
    private final VideoDanmakuDataCenter dataCenter;
    private final DanmakuDispatcher dispatcher;
    private final DanmakuMenuAction menuAction;

    /**
     * Null until setRender and again after destroy; every use checks for null first.
     */
    private IDanmakuContainer render;

    public VideoDanmakuPlayer() {
        playerInfo = new PlayerInfo();
        dataCenter = new VideoDanmakuDataCenter(playerInfo);
        dispatcher = new DanmakuDispatcher(playerInfo);
        menuAction = new DanmakuMenuAction(dataCenter);
    }

    /**
     * 设置弹幕网络请求相关接口
     *
     * @param netInterface 网络请求接口
     */
    public void init(DanmakuNetworkInterface netInterface) {
        // The assertion runs only while logging is on. With logging off, a null interface is
        // passed straight to the data center.
        if (DanmakuLog.isEnabled()) {
            DanmakuAssert.assertNotNull(netInterface, "VideoDanmakuPlayer#init, the parameter \"netInterface\" can not be null !");
        }

        dataCenter.setNetworkInterface(netInterface);
    }

    /**
     * 设置是否开启日志
     *
     * @param enabled 是否开启日志
     */
    public static void setLogEnabled(boolean enabled) {
        DanmakuLog.setEnabled(enabled);
    }

    /**
     * 设置弹幕渲染容器，它负责弹幕的实际绘制
     *
     * @param render 弹幕渲染容器
     */
    public void setRender(IDanmakuContainer render) {
        if (DanmakuLog.isEnabled()) {
            DanmakuAssert.assertNotNull(render, "VideoDanmakuPlayer#setRender, the parameter \"render\" can not be null !");
        }

        // The field is stored first because bindListeners, startRendDrive and showDebugMonitor all
        // read this.render. With null, bindListeners does nothing, startRendDrive only removes
        // event 1001, and the monitor is skipped because there is no parent.
        this.render = render;
        if (render != null) {
            render.setPlayTime(playerInfo);
        }

        bindListeners();
        startRendDrive();
        showDebugMonitor();
    }

    private void removeRendView() {
        ViewGroup parent = getContainerParent();
        // Nothing is removed if the parent is hidden. The tag matches the one the builder's
        // createContainer gives the view, and only a VideoDanmakuContainer child is removed.
        if (parent != null && parent.getVisibility() == View.VISIBLE) {
            View child = parent.findViewWithTag("danmaku_rend_view_tag");
            if (child instanceof VideoDanmakuContainer) {
                DanmakuUtils.removeViewSafely(parent, child);
            }
        }
    }

    private void startRendDrive() {
        // Whatever is registered under 1001 is cleared before a new drive event is added for the
        // current render. Calling setRender again therefore replaces the old drive rather than
        // adding a second one.
        dispatcher.removeEvent(1001);
        final IDanmakuContainer render = this.render;
        if (render != null) {
            DanmakuRendDriveEvent rendDriveEvent = new DanmakuRendDriveEvent(playerInfo, dataCenter, render);
            dispatcher.addEvent(rendDriveEvent);
        }
    }

    private ViewGroup getContainerParent() {
        // A non-View render, or one not yet added to a ViewGroup, yields null. That turns
        // removeRendView and both monitor methods into no-ops.
        if (render instanceof View) {
            View render = (View) this.render;
            ViewParent parent = render.getParent();
            if (parent instanceof ViewGroup) {
                return (ViewGroup) parent;
            }
        }
        return null;
    }

    /**
     * 仅在日志开启时，在渲染容器的父布局底部显示调试监控视图
     */
    private void showDebugMonitor() {
        if (!DanmakuLog.isEnabled()) {
            return;
        }

        ViewGroup parent = getContainerParent();
        if (parent == null) {
            return;
        }

        // An existing tagged monitor is reused, so repeated setRender calls do not stack monitor
        // views in the parent.
        View child = parent.findViewWithTag("debug_monitor_view_tag");
        MonitorView monitorView;
        if (child instanceof MonitorView) {
            monitorView = (MonitorView) child;
        } else {
            Context context = parent.getContext();
            monitorView = new MonitorView(context);
            monitorView.setTag("debug_monitor_view_tag");
            ViewGroup.MarginLayoutParams lp = DanmakuUtils.createLayoutParams(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            DanmakuUtils.addViewSafely(parent, monitorView, lp, true);
        }

        // Replaces any event under 1002 so only one monitor event runs at a time.
        dispatcher.removeEvent(1002);
        dispatcher.addEvent(new MonitorEvent(playerInfo, monitorView));

        // Index 0 is the screen width and index 1 the height; both go into the monitor info with
        // the refresh rate.
        int[] screenSize = DanmakuUtils.getScreenSize(parent.getContext());
        playerInfo.getMonitorInfo().setDisplay(screenSize[0], screenSize[1], DanmakuUtils.getRefreshRate(parent.getContext()));
    }

    /**
     * Unlike showDebugMonitor, this does not check the log flag; it removes any tagged monitor
     * found under the render's parent.
     */
    private void hideDebugMonitor() {
        ViewGroup parent = getContainerParent();
        if (parent == null) {
            return;
        }

        View child = parent.findViewWithTag("debug_monitor_view_tag");
        if (child instanceof MonitorView) {
            DanmakuUtils.removeViewSafely(parent, child);
        }
    }

    private void bindListeners() {
        final IDanmakuContainer render = this.render;
        // Only a VideoDanmakuContainer gets the click menu and action recording; other
        // IDanmakuContainer types get neither.
        if (render instanceof VideoDanmakuContainer) {
            VideoDanmakuContainer container = (VideoDanmakuContainer) render;

            container.setOnDanmakuClickListener(new OnDanmakuViewClickListener() {
                @Override
                public void onDanmakuViewClick(DanmakuViewModel model) {
                    // Reads the field at click time instead of a captured local, so a click after
                    // destroy passes null to showMenu.
                    menuAction.showMenu(model, VideoDanmakuPlayer.this.render);
                }
            });

            container.setDanmakuActionListener(new OnDanmakuActionListener() {
                @Override
                public void onAction(int danmakuId, int action) {
                    playerInfo.getMonitorInfo().recordAction(danmakuId, action);
                }

                @Override
                public void onDanmakuAction(DanmakuViewModel model) {
                    // The danmaku is always discarded from the data center; the counters below
                    // update only while logging is on.
                    dataCenter.discardDanmaku(model.danmaku);

                    if (DanmakuLog.isEnabled()) {
                        playerInfo.getMonitorInfo().countServerEliminated();
                        // Counted as render-removed only when the model is neither dead nor alive
                        // but is still attached.
                        if (!model.isDead() && !model.isAlive() && model.isAttached()) {
                            playerInfo.getMonitorInfo().countRenderRemoved();
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取弹幕渲染容器
     *
     * @return 弹幕渲染容器
     */
    public IDanmakuContainer getRender() {
        return render;
    }

    /**
     * 设置弹幕数据源，即目标id
     *
     * @param target 目标id
     */
    public void setDataSource(String target) {
        if (DanmakuLog.isEnabled()) {
            DanmakuAssert.assertNotEmpty(target, "VideoDanmakuPlayer#setDataSource, the parameter \"targetId\" can not be null or empty !");
        }

        // With logging off, a null or empty target is stored unchecked.
        playerInfo.setDataSource(target);
    }

    /**
     * 设置弹幕菜单选项选择监听器
     *
     * @param listener 菜单选项选择监听器
     */
    public void setMenuActionListener(DanmakuMenuActionListener listener) {
        menuAction.setListener(listener);
    }

    /**
     * 准备播放，状态切换成功时开始数据处理和事件分发
     */
    public void prepare() {
        if (DanmakuLog.isEnabled()) {
            DanmakuLog.log("VideoDanmakuPlayer", "prepare, targetId: ", playerInfo.getDataSource(), ", hasNetInterface: ", dataCenter.hasNetworkInterface());
            DanmakuAssert.assertNotEmpty(playerInfo.getDataSource(), "VideoDanmakuPlayer#prepare, targetId is empty, please call the method \"setDataSource\" set parameter \"targetId\" !");
            DanmakuAssert.assertTrue(dataCenter.hasNetworkInterface(), "VideoDanmakuPlayer#prepare, netInterface is null, please call the method \"init\" set parameter \"netInterface\" !");
        }

        // Processing and dispatch start only when PlayerInfo reports the transition; on false,
        // nothing runs beyond the debug checks.
        if (playerInfo.prepare()) {
            Log.d("VideoDanmakuPlayer", "VideoDanmakuPlayer prepare targetId=" + playerInfo.getDataSource());
            dataCenter.startProcessing();
            dispatcher.start();
        }
    }

    public void reset() {
        // Changes only PlayerInfo state; it does not touch the data center, the dispatcher or the
        // render.
        playerInfo.pause();
    }

    /**
     * 暂停播放，状态切换成功时清除渲染层
     */
    public void pause() {
        // Uses the hide transition; the render and data are cleared only if that transition
        // succeeds.
        if (playerInfo.hide()) {
            clearRendering();
        }
    }

    /**
     * 恢复播放，状态切换成功时清除渲染层并刷新数据和事件分发；当前状态值为5时再执行重置
     */
    public void resume() {
        if (playerInfo.reshow()) {
            // Clears the old danmakus before requesting a refresh, so the refreshed data does not
            // mix with the danmakus shown before the pause.
            clearRendering();
            dataCenter.requestRefresh();
            dispatcher.refresh();

            if (state == 5) {
                reset();
            }
        }
    }

    /**
     * 状态切换成功时刷新数据和事件分发
     */
    public void clearDanmaku() {
        // Uses PlayerInfo.resume and refreshes data and dispatch without calling clearRendering,
        // so danmakus already on screen are left in place.
        if (playerInfo.resume()) {
            dataCenter.requestRefresh();
            dispatcher.refresh();
        }
    }

    /**
     * 停止播放，正在播放时清除渲染层并刷新数据
     */
    public void stop() {
        // Checks isPlaying but makes no PlayerInfo transition, so the player stays in its current
        // state after stop.
        if (playerInfo.isPlaying()) {
            clearRendering();
            dataCenter.requestRefresh();
        }
    }

    /**
     * 清除渲染层，清掉数据中心的弹幕数据和渲染容器中的弹幕
     */
    public void clearRendering() {
        // Clears the data center's danmakus first, then the render's. If no render is set, only
        // the data is cleared.
        dataCenter.clearDanmakus();

        final IDanmakuContainer render = this.render;
        if (render != null) {
            render.clearDanmaku();
        }
    }

    /**
     * 释放播放器，状态切换成功时清除渲染层
     */
    public void release() {
        if (playerInfo.stop()) {
            clearRendering();

            // The menu is dismissed only on the main thread; a release from another thread leaves
            // any open menu showing.
            if (DanmakuUtils.isMainThread()) {
                // 取消弹幕菜单显示
                menuAction.dismiss();
            }
        }
    }

    /**
     * 销毁，移除渲染视图和调试视图，释放数据中心和事件分发器
     */
    public void destroy() {
        // Both view removals find the parent through this.render, so they must run before the
        // field is set to null below.
        removeRendView();
        hideDebugMonitor();
        dataCenter.release();
        dispatcher.release();

        IDanmakuContainer render = this.render;
        if (render != null) {
            render.invalidateDanmaku();
            this.render = null;
        }
    }

    /**
     * 设置视频时长
     *
     * @param duration 视频总时长
     */
    public void setDuration(long duration) {
        // The positive-duration check runs only with logging on; zero or negative values otherwise
        // reach PlayerInfo unchanged.
        if (DanmakuLog.isEnabled()) {
            DanmakuAssert.assertTrue(duration > 0, "VideoDanmakuPlayer#setDuration, parameter \"duration\"" +
                    " must greater than 0 !");
        }

        playerInfo.setDuration(duration);
    }

    /**
     * 设置播放时间
     *
     * @param playTime 指定的播放时间
     */
    public void setPlayTime(long playTime) {
        if (DanmakuLog.isEnabled()) {
            DanmakuAssert.assertTrue(playTime >= 0, "VideoDanmakuPlayer#setPlayTime, the parameter \"playTime\"" +
                    " must greater than or equal to 0 !");
        }

        playerInfo.setPlayTime(playTime);
    }

    /**
     * 监控记录的时间是否大于0
     *
     * @return 大于0时为true，否则false
     */
    public boolean hasPlayTime() {
        // Tests the monitor's elapsed time, not the value given to setPlayTime; a player whose
        // monitor has recorded no time returns false.
        return playerInfo.getMonitorInfo().getElapsedTime() > 0;
    }

    /**
     * The builder's constructor is package-private, so this public subclass lets outside code
     * write new VideoDanmakuPlayer.Builder(context).
     */
    public static class Builder extends VideoDanmakuPlayerBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}

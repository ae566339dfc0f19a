/*
 * Status-change event that writes the monitor info's text into a MonitorView, held only weakly so
 * the event does not keep the view alive; a status change simply dispatches again.
 */
package com.cyvetec.comic.danmaku;

import com.cyvetec.comic.danmaku.dispatcher.IStatusChangeEvent;
import com.cyvetec.comic.danmaku.monitor.MonitorView;
import com.cyvetec.comic.danmaku.status.IMonitorInfo;

import java.lang.ref.WeakReference;

final class MonitorEvent implements IStatusChangeEvent{
    private final IMonitorInfo monitorInfo;
    private WeakReference<MonitorView> viewRef;

    MonitorEvent(IMonitorInfo monitorInfo, MonitorView view){
        this.monitorInfo = monitorInfo;

        viewRef = new WeakReference<>(view);
    }

    @Override
    public boolean dispatch() {
        // The reference is null once the view is collected or cleared, and false then tells the
        // caller nothing was shown.
        MonitorView view = viewRef.get();
        if(view == null){
            return false;
        }
        // The text is built from monitorInfo at dispatch time.
        view.showText(monitorInfo.toString(), true);
        return true;
    }

    @Override
    public void release() {
        if(viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void onStatusChanged() {
        dispatch();
    }

    @Override
    public int getEventType() {
        return 1002;
    }

    @Override
    public long getDelay() {
        return 300;
    }
}

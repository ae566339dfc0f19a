/*
 * Holds back one task until the user logs in. runWhenLoggedIn runs the task at once when the user
 * is already logged in; otherwise it shows the login sheet and stores the task. The singleton
 * registers itself as an account listener when created. An ADD account change runs the stored
 * task, a CANCEL calls onCancel when the task is a CompleteTask, and both then clear it.
 */
package com.cyvetec.comic.topic.fav;

import android.content.Context;
import android.os.Looper;

import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.account.api.KKAccountChangeListener;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;

/**
 * 专题收藏/取消收藏的任务管理器
 * 处理未登录的情况，主要依赖登录事件 {@link KKAccountChangeListener}
 */
public final class WhenLoggedInTaskManager implements KKAccountChangeListener {

    public interface Task {
        void onLoggedIn();
    }

    public interface CompleteTask extends Task {
        void onCancel();
    }

    private static final class SingletonHolder {
        private static final WhenLoggedInTaskManager instance = new WhenLoggedInTaskManager();
    }

    public static WhenLoggedInTaskManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A single slot. A second deferred request before login overwrites the first, which then gets
     * neither onLoggedIn nor onCancel.
     */
    private Task pendingTask;

    private WhenLoggedInTaskManager() {
        AccountManager.addAccountListener(this);
    }

    /**
     * Returns true after showing the login sheet, meaning the caller has to wait for an account
     * change.
     */
    private boolean requireLogin(Context context, String source, String sourceType) {
        if (AccountManager.isLoggedIn()) {
            return false;
        }
        AccountManager.showLoginSheet(context);
        return true;
    }

    public void runWhenLoggedIn(Context context, Task task, String source, String sourceType) {
        // A null task is ignored before the thread or login state is checked.
        if (task == null) {
            return;
        }
        // Calls must come from the main thread; otherwise IllegalStateException is thrown before
        // anything is stored or run.
        checkMainThread();
        if (requireLogin(context, source, sourceType)) {
            this.pendingTask = task;
        } else {
            task.onLoggedIn();
        }
    }

    @Override
    public void onChange(KKAccountAction action) {
        // pendingTask is cleared after it runs, so a later login does not run it again. Actions
        // other than ADD and CANCEL leave it in place.
        if (KKAccountAction.ADD.equals(action)) {
            if (this.pendingTask != null) {
                this.pendingTask.onLoggedIn();
            }
            // 同时也要清空一下，单容器
            this.pendingTask = null;
        }else if(KKAccountAction.CANCEL.equals(action)){
            if(this.pendingTask instanceof CompleteTask){
                ((CompleteTask)this.pendingTask).onCancel();
            }
            this.pendingTask = null;

        }
        // Every action, null included, is logged.
        LogUtil.logTagged(getClass().getName(), "onChange, action: " + (action == null ? "null" : action.toString()));
    }

    private void checkMainThread() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException(
                    "Method call should happen from the main thread.");
        }
    }
}

/*
 * Shows action toasts on the top activity and can step through a list of welfare tasks, showing
 * them as a chain of toasts. One shared instance holds the list, the index of the next task and
 * the task count. showWelfareTasksWithListener shows the task at that index on the main thread and
 * then moves the index on. When that toast is dismissed, its listener posts message 1 after 2000
 * ms, and the handler calls showWelfareTasks with the stored index. Toasts shown by this repeat go
 * through showWelfareTasks, so they carry no click listener.
 */
package com.cyvetec.comic.business.award;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyvetec.comic.rest.model.API.award.RewardResponse;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.ui.toast.KKToast;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 任务提示框
 * <p>
 */

public class TaskToastHelper {

    private KKToast toast;
    private List<RewardResponse.WelFareInfo> welfareList;
    private int currentIndex;
    private int totalCount;
    private Handler handler;

    private static TaskToastHelper instance = new TaskToastHelper();

    private TaskToastHelper() {
        // Handler(Callback) binds to the looper of the thread that builds the instance, which is
        // the thread that first loads this class.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    showWelfareTasks(currentIndex, welfareList);
                }
                return false;
            }
        });
    }

    public static TaskToastHelper getInstance() {
        return instance;
    }

    /**
     * @param content 文案内容
     */
    public void showToast(String content) {
        showToastWithAction(content, null, 0, null);
    }

    public void showToastWithAction(final String content, final String buttonText, final int type, final OnTaskToastClickListener listener) {
        Activity top = ActivityRecordMgr.getInstance().getTopActivity();
        if (top == null) {
            return;
        }

        // Task type 1 maps to duration value 1; every other type, including the 0 passed by
        // showToast, maps to 0.
        int duration = (type == 1) ? 1 : 0;

        toast = KKToast.makeActivityTextWithDuration(top, content, duration).setActionListener(buttonText, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Reads the field when the button is tapped, so it cancels whichever toast was
                // assigned last.
                toast.cancel();
                if (listener != null) {
                    listener.onToastClick(type);
                }
                return null;
            }
        }).addDismissListener(new KKToast.ToastDismissListener() {
            @Override
            public void onDismiss() {
                // Schedules the next toast only while tasks remain; with 3 tasks, currentIndex is
                // 3 after the third is shown and the chain stops.
                if (currentIndex < totalCount) {
                    handler.sendEmptyMessageDelayed(1, 2000);
                }
            }
        });

        // The close button appears only when there is button text, so plain toasts from showToast
        // have none.
        toast.setShowCloseButton(!TextUtils.isEmpty(buttonText));
        toast.show();
    }

    public void showWelfareTasks(int startIndex, List<RewardResponse.WelFareInfo> welfareList) {
        showWelfareTasksWithListener(startIndex, welfareList, null);
    }

    public void showWelfareTasksWithListener(int startIndex, List<RewardResponse.WelFareInfo> welfareList, final OnTaskToastClickListener listener) {

        if (welfareList == null || welfareList.isEmpty()) {
            return;
        }

        // Overwrites the shared state, so a new call restarts any chain in progress from
        // startIndex.
        this.currentIndex = startIndex;
        this.welfareList = welfareList;
        this.totalCount = welfareList.size();

        ThreadPoolUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Checked at run time on the main thread; a startIndex at or past the list size
                // shows nothing.
                if (currentIndex >= totalCount) {
                    return;
                }
                RewardResponse.WelFareInfo welfareInfo = TaskToastHelper.this.welfareList.get(currentIndex);
                if (welfareInfo != null) {
                    showToastWithAction(welfareInfo.getTaskTitle(), welfareInfo.getButtonText(), welfareInfo.getTaskType(), listener);
                    // A null entry leaves the index unchanged and shows no toast, so no dismiss
                    // fires and the chain stops at that entry.
                    currentIndex++;
                }
            }
        });
    }
}

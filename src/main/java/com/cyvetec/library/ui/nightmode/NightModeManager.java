/*
 * Dims every started activity in night mode by attaching a translucent, untouchable view to its
 * window through WindowManager, keeping one such view per activity in a map. The on/off state is
 * read from and written to the UI key-value store under night_mode_status. Lifecycle callbacks
 * registered by the single instance add the overlay when an activity starts with night mode on,
 * remove it when one starts with night mode off, and drop it when the activity is destroyed.
 * Toggling flips and persists the state, notifies listeners, fades the overlay on the top activity
 * only, and records a tracking event.
 */
package com.cyvetec.library.ui.nightmode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.collection.ArrayMap;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.abs.AbsActivityLifeCycleCallback;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.ui.kv.UIKvHelper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 夜间模式管理器
 */
public class NightModeManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile NightModeManager instance;

    /**
     * Fade length in milliseconds used by toggleNightMode.
     */
    private static long animationDuration = 500L;
    private final float baseAlpha = 1f;

    private volatile boolean nightModeOn;

    /**
     * Holds an entry only after WindowManager.addView succeeded, so a key here means a live
     * overlay is attached to that activity.
     */
    private final ArrayMap<Activity, View> overlayViews;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Copy-on-write, so notifyListeners can iterate while listeners are added or removed.
     */
    private final Set<NightModeStatusListener> listeners;

    /**
     * Constructing the instance has side effects: it loads the persisted state, registers
     * lifecycle callbacks on the application and may start a light-sensor check.
     */
    private NightModeManager() {
        nightModeOn = UIKvHelper.INSTANCE.getKvOperation().getBoolean("night_mode_status", false);
        overlayViews = new ArrayMap<>();
        listeners = new CopyOnWriteArraySet<>();
        lifecycleCallbacks = new AbsActivityLifeCycleCallback() {
            @Override
            public void onActivityStarted(Activity activity) {
                syncOverlay(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeOverlay(activity);
            }

            // Acts only when night mode is on or an overlay is already attached; an activity
            // started after night mode was switched off loses its stale overlay here.
            private void syncOverlay(Activity activity) {
                if (nightModeOn || overlayViews.containsKey(activity)) {
                    if (nightModeOn) {
                        ensureOverlay(activity);
                    } else {
                        removeOverlay(activity);
                    }
                }
            }
        };
        Global.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Runs after the callbacks are registered, so a switch-off caused by bright light is
        // picked up as activities start.
        autoAdjustByLight(Global.getContext());
    }

    public static NightModeManager getInstance() {
        if (instance == null) {
            synchronized (NightModeManager.class) {
                if (instance == null) {
                    instance = new NightModeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only switches from off to on; passing false, or true while already on, changes nothing.
     * Unlike updateNightMode it does not notify listeners.
     */
    public void setNightMode(boolean nightMode) {
        if (nightMode && !(nightModeOn)) {
            nightModeOn = nightMode;
            UIKvHelper.INSTANCE.getKvOperation().putBoolean("night_mode_status", true);
        }
    }

    /**
     * Sets the dialog window type to an attached application dialog, but only while night mode is
     * on and the dialog and its window exist.
     */
    public void applyDialogWindow(Dialog dialog) {
        if (!nightModeOn) {
            return;
        }
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.type = (WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
        window.setAttributes(params);
    }

    /**
     * Only runs when the persisted state is night mode on. The reading is taken in a later
     * main-thread message; a lux value above 5 turns night mode off through updateNightMode, and
     * the sensor is stopped either way.
     */
    private void autoAdjustByLight(final Context context) {
        if (isNightMode()) {
            //监听光线传感器变化
            LightSensorManager.getInstance().startListening(context);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    float lightLux = LightSensorManager.getInstance().getLightLux(context);
                    if (lightLux > 5) {
                        updateNightMode(false);
                    }
                    LightSensorManager.getInstance().stopListening();
                }
            });
        }
    }

    private void addOverlay(Activity activity) {
        // Guards against attaching a second overlay to the same activity.
        if (overlayViews.containsKey(activity)) {
            return;
        }
        View overlay = createOverlayView(activity);
        WindowManager wm = getWindowManager(activity);
        if (wm != null) {
            try {
                wm.addView(overlay, createLayoutParams(activity));
                // Recorded only after addView returns, so a failed add leaves no map entry and a
                // later start can retry.
                overlayViews.put(activity, overlay);
            } catch (Exception e) {
                LogUtils.e("NightModeManager", e, e.getMessage());
            }
        }
    }

    private void ensureOverlay(Activity activity) {
        if (!overlayViews.containsKey(activity)) {
            addOverlay(activity);
        }
    }

    private void fadeInOverlay(final Activity activity, long duration) {
        // A missing overlay is created first; if creation fails the map has no entry and the
        // method returns.
        if (!overlayViews.containsKey(activity)) {
            addOverlay(activity);
        }
        final View overlay = overlayViews.get(activity);
        if (overlay == null) {
            return;
        }
        overlay.clearAnimation();
        // Clears the removal listener that fadeOutOverlay may have left on the view's animator, so
        // this fade-in does not end by detaching the overlay.
        overlay.animate().setListener(null).alpha(1f).setDuration(duration).start();
    }

    private void fadeOutOverlay(final Activity activity, long duration) {
        final View overlay = overlayViews.get(activity);
        if (overlay == null) {
            return;
        }
        // Removal runs on both end and cancel, so the overlay is detached even when the fade is
        // interrupted.
        overlay.animate().alpha(0f).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        removeOverlay(activity);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        removeOverlay(activity);
                    }
                }).start();
    }

    private void removeOverlay(Activity activity) {
        try {
            // The entry is removed before detaching, so even if removeViewImmediate throws, the
            // map no longer claims an overlay.
            View overlayView = overlayViews.remove(activity);
            if (overlayView == null) {
                return;
            }
            getWindowManager(activity).removeViewImmediate(overlayView);
        } catch (Exception e) {
            LogUtils.e("NightModeManager", e, e.getMessage());
        }
    }

    private WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private WindowManager.LayoutParams createLayoutParams(Activity activity) {
        int systemUiFlags = getSystemUiFlags();
        // Not focusable and not touchable so input passes through to the activity; the activity
        // window's own flags are copied onto the overlay.
        int flags = systemUiFlags
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | activity.getWindow().getAttributes().flags;

        if (ActivityUtils.isFullScreen(activity)) {
            flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }

        // LAST_APPLICATION_WINDOW places the overlay at the top of the application window type
        // range; a transparent pixel format lets the translucent colour blend over the content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                flags,
                PixelFormat.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later the overlay extends into the display cutout area so it also
            // covers that edge.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        return params;
    }

    private View createOverlayView(Activity activity) {
        View overlay = new View(activity);
        // ARGB colour with an alpha byte of 0x80, a translucent black; the view alpha stays at
        // baseAlpha.
        overlay.setBackgroundColor(0x80000000);
        overlay.setAlpha(baseAlpha);
        return overlay;
    }

    public void toggleNightMode(String source) {
        // Flips, persists and notifies first, so the branch below sees the new value.
        updateNightMode(!nightModeOn);
        Activity act = ActivityRecordMgr.getInstance().getTopActivity();

        // Only the top activity is animated; other activities catch up through syncOverlay when
        // they next start.
        if (!ActivityUtils.isActivityInvalid(act)) {
            if (nightModeOn) {
                fadeInOverlay(act, animationDuration);
            } else {
                fadeOutOverlay(act, animationDuration);
            }
        }
        trackNightMode(source, nightModeOn);
    }

    private void updateNightMode(boolean nightMode) {
        // Same-value calls return early, so nothing is persisted and listeners are not notified
        // twice.
        if (nightMode == this.nightModeOn) {
            return;
        }
        this.nightModeOn = nightMode;
        UIKvHelper.INSTANCE.getKvOperation().putBoolean("night_mode_status", this.nightModeOn);
        notifyListeners();
    }

    public boolean isNightMode() {
        return nightModeOn;
    }

    private void notifyListeners() {
        // Listeners are called while holding the class lock, the same lock getInstance uses, and
        // receive the current state.
        synchronized (NightModeManager.class) {
            for (NightModeStatusListener listener : listeners) {
                listener.onNightModeChanged(nightModeOn);
            }
        }
    }

    private void trackNightMode(String source, boolean nightMode) {
        NightModeModel model = new NightModeModel();
        model.source = source;
        model.enabled = nightMode;
        model.track();
    }

    /**
     * KitKat only: translucent status bar; Lollipop and later: draw system bar backgrounds; older
     * versions: no extra flags.
     */
    private static int getSystemUiFlags() {
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        } else {
            flags = 0;
        }
        return flags;
    }

    /**
     * 夜间模式状态监听
     */
    public interface NightModeStatusListener {
        /**
         * 状态改变
         */
        void onNightModeChanged(boolean currentModeOn);
    }
}

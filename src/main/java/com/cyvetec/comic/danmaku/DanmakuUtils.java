/*
 * Static helpers for the danmaku views: null-tolerant sizes, resource and display lookups, layout
 * params matched to the parent type, main-thread view insertion and removal, and the time-window
 * test that decides whether a danmaku is still shown. The view helpers act directly on the main
 * thread and otherwise post to the parent view's queue.
 */
package com.cyvetec.comic.danmaku;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.cyvetec.client.library.danmakuapi.danmu.status.IPlayTime;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

/**
 * Desc  弹幕工具类<br/>
 */
public final class DanmakuUtils {

    public static int sizeOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int lengthOf(String text) {
        return text == null ? 0 : text.length();
    }

    /**
     * Returns null for an out-of-range index instead of throwing; the list itself must not be
     * null.
     */
    public static <T> T getOrNull(List<T> list, int index) {
        return index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static void quitThread(HandlerThread thread) {
        if (thread != null) {
            // quitSafely exists from API 18 and lets messages that are already due finish. Older
            // versions fall back to quit, which drops pending messages.
            if (Build.VERSION.SDK_INT >= 18) {
                thread.quitSafely();
            } else {
                thread.quit();
            }
        }
    }

    public static boolean isWithinWindow(IPlayTime playTime, IPlayTime danmaku) {
        // If either object is null, the danmaku counts as outside the window.
        return playTime != null && danmaku != null
                && isWithinWindow(playTime.getPlayTime(), danmaku.getPlayTime());
    }

    public static int getColorValue(Context context, int colorResId) {
        return context.getResources().getColor(colorResId);
    }

    public static Drawable getDrawableValue(Context context, int drawableResId) {
        return context.getResources().getDrawable(drawableResId);
    }

    public static int getDimensionPixels(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    public static int getIntegerValue(Context context, int intRes) {
        return context.getResources().getInteger(intRes);
    }

    public static float getRefreshRate(Context context) {
        // Reads the refresh rate of the default display in frames per second.
        return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();
    }

    /**
     * 提供获取屏幕尺寸
     */
    static int[] getScreenSize(Context ctx) {
        // A null context yields {0, 0}.
        if (ctx == null) {
            return new int[]{0, 0};
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            displayMetrics = ctx.getResources().getDisplayMetrics();
        } else {
            // getRealMetrics reports the full display including system bars. Without a
            // WindowManager, the resource metrics are used instead.
            wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        }

        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    static ViewGroup.MarginLayoutParams createLayoutParams(ViewGroup parent, int width, int height, int gravity) {
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // Gravity is applied according to the parent's type. FrameLayout and LinearLayout take it
        // as a field, RelativeLayout needs it converted into parent-alignment rules, and an
        // unknown parent gets plain margin params with no gravity.
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = gravity;
            marginLayoutParams = layoutParams;
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(width, height);

            // Only the nine exact combinations listed map to rules. Any other value, for example
            // Gravity.CENTER_HORIZONTAL or a START/END value, falls back to centering in the
            // parent.
            switch (gravity) {
                case Gravity.LEFT|Gravity.TOP:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case Gravity.TOP:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case Gravity.RIGHT|Gravity.TOP:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case Gravity.LEFT:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case Gravity.CENTER:
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
                case Gravity.RIGHT:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case Gravity.LEFT|Gravity.BOTTOM:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                case Gravity.BOTTOM:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                case Gravity.RIGHT|Gravity.BOTTOM:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                default:
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
            }

            marginLayoutParams = layoutParams;
        } else if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(width, height);
            layoutParams.gravity = gravity;
            marginLayoutParams = layoutParams;
        } else if (parent instanceof TableLayout) {
            TableLayout.LayoutParams layoutParams =
                    new TableLayout.LayoutParams(width, height);
            layoutParams.gravity = gravity;
            marginLayoutParams = layoutParams;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(width, height);
        }

        return marginLayoutParams;
    }

    static void addViewSafely(ViewGroup parent, View child, final ViewGroup.LayoutParams layoutParams, final boolean toFront) {
        if (parent == null || child == null) {
            return;
        }

        // Views may only be changed on the main thread, so calls from other threads are posted to
        // the parent's message queue.
        if (isMainThread()) {
            // With null layoutParams, addView generates default params for the parent.
            if (layoutParams == null) {
                parent.addView(child);
            } else {
                parent.addView(child, layoutParams);
            }


            if (toFront) {
                // bringToFront moves the child to draw above its siblings.
                child.bringToFront();
            }
        } else {
            // The posted runnable holds the views weakly, so a view collected before it runs is
            // skipped rather than kept alive. layoutParams and toFront are captured directly.
            final WeakReference<ViewGroup> parentRef = new WeakReference<>(parent);
            final WeakReference<View> childRef = new WeakReference<>(child);
            parent.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent = parentRef == null ? null : parentRef.get();
                    if (parent == null) {
                        return;
                    }

                    View child = childRef == null ? null : childRef.get();
                    if (child == null) {
                        return;
                    }

                    if (layoutParams == null) {
                        parent.addView(child);
                    } else {
                        parent.addView(child, layoutParams);
                    }


                    if (toFront) {
                        child.bringToFront();
                    }
                }
            });
        }
    }

    static void removeViewSafely(ViewGroup parent, View child) {
        if (parent == null || child == null) {
            return;
        }

        if (isMainThread()) {
            parent.removeView(child);
        } else {
            final WeakReference<ViewGroup> parentRef = new WeakReference<>(parent);
            final WeakReference<View> childRef = new WeakReference<>(child);
            parent.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent = parentRef == null ? null : parentRef.get();
                    if (parent == null) {
                        return;
                    }

                    View child = childRef == null ? null : childRef.get();
                    if (child == null) {
                        return;
                    }

                    parent.removeView(child);
                }
            });
        }
    }

    static boolean isMainThread() {
        // Compares the calling thread's looper with the main looper; a thread without a looper
        // gets false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 窗口判断
     *
     * @param media  多媒体的播放时间
     * @param danmVv 弹幕播放时间
     * @return 如果在窗口TIME_ERROR_OFFSET_TIME内则返回true
     */
    public static boolean isWithinWindow(long media, long danmVv) {
        // The window is one-sided: a danmaku may be any amount ahead of the media time but at most
        // 300 behind it. Example: media 10000 and danmaku 9800 give -200 >= -300, which is true;
        // danmaku 9600 gives -400, which is false; danmaku 12000 is true.
        return danmVv - media >= DanmakuUtils.TIME_ERROR_OFFSET_TIME;
    }

    /**
     * 窗口时间差
     */
    private static final long TIME_ERROR_OFFSET_TIME = -300;
}

package com.cyvetec.library.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.cyvetec.library.base.Global;

/**
 * 控件尺寸、边距、对齐的工具。设置边距的方法最后一个参数为 true 时立即重新布局，
 * false 时只改 LayoutParams（用于构造过程中）。空控件或没有对应 LayoutParams 时什么也不做。
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Rounds half up: density 1.5 and 3dp give 4.5 + 0.5 = 5 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Resolved with the application context, not an activity's.
     */
    public static int getDimensionPixelSize(int resId) {
        return Global.getContext().getResources().getDimensionPixelSize(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(Global.getContext(), resId);
    }

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    /**
     * Always reapplies the params, unlike the margin setters with relayout false.
     */
    public static void setHeight(View view, int height) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void setMarginLeft(View view, int margin, boolean relayout) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp == null) {
            return;
        }
        // The view's own LayoutParams object is changed in place. With relayout false, the margin
        // takes effect only at the next layout pass triggered elsewhere.
        lp.leftMargin = margin;
        apply(view, lp, relayout);
    }

    public static void setMarginTop(View view, int margin, boolean relayout) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp == null) {
            return;
        }
        lp.topMargin = margin;
        apply(view, lp, relayout);
    }

    public static void setMarginRight(View view, int margin, boolean relayout) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp == null) {
            return;
        }
        lp.rightMargin = margin;
        apply(view, lp, relayout);
    }

    public static void setMarginBottom(View view, int margin, boolean relayout) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp == null) {
            return;
        }
        lp.bottomMargin = margin;
        apply(view, lp, relayout);
    }

    /**
     * Same as setMarginLeft; these four names are aliases.
     */
    public static void setLeftMargin(View view, int margin, boolean relayout) {
        setMarginLeft(view, margin, relayout);
    }

    public static void setTopMargin(View view, int margin, boolean relayout) {
        setMarginTop(view, margin, relayout);
    }

    public static void setRightMargin(View view, int margin, boolean relayout) {
        setMarginRight(view, margin, relayout);
    }

    public static void setBottomMargin(View view, int margin, boolean relayout) {
        setMarginBottom(view, margin, relayout);
    }

    /**
     * Always relayouts; this method has no relayout flag.
     */
    public static void setHorizontalMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp == null) {
            return;
        }
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        apply(view, lp, true);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom, boolean relayout) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp == null) {
            return;
        }
        lp.setMargins(left, top, right, bottom);
        apply(view, lp, relayout);
    }

    /**
     * Alias of setMargin.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom, boolean relayout) {
        setMargin(view, left, top, right, bottom, relayout);
    }

    /**
     * 只对 FrameLayout 与 LinearLayout 的子控件有效
     */
    public static void setLayoutGravity(View view, int gravity, boolean relayout) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Other LayoutParams types have no gravity field, so the view is left untouched.
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = gravity;
        } else if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).gravity = gravity;
        } else {
            return;
        }
        apply(view, lp, relayout);
    }

    private static ViewGroup.MarginLayoutParams marginParams(View view) {
        // Null when the view is null or its params carry no margins, e.g. before it is added to a
        // parent.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return null;
        }
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    private static void apply(View view, ViewGroup.LayoutParams lp, boolean relayout) {
        // setLayoutParams requests a new layout; skipping it leaves only the in-place change.
        if (relayout) {
            view.setLayoutParams(lp);
        }
    }
}

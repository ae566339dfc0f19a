package com.cyvetec.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 构造时先把 [layoutId] 的布局加进自身（0 则不加），再 [findViews]，最后用 xml 属性 [setAttrs]。
 */
public abstract class BaseCoordinatorLayout extends CoordinatorLayout {

    public BaseCoordinatorLayout(Context context) {
        super(context);
        init(context, null);
    }

    public BaseCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from the super constructor, before subclass field initializers. A subclass field with
     * an initializer is therefore reset after findViews assigns it.
     */
    private void init(Context context, AttributeSet attrs) {
        int layoutId = layoutId();
        if (layoutId != 0) {
            // Attached to this, so findViews can look up the children right after.
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        findViews();
        // Runs last, so attributes can go to views already found; attrs is null for views created
        // in code.
        setAttrs(attrs);
    }

    protected abstract int layoutId();

    protected abstract void findViews();

    protected abstract void setAttrs(AttributeSet attrs);
}

package com.cyvetec.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 构造时把 xml 属性交给 [setAttrs]（代码创建时为 null）。
 */
public abstract class BaseView extends View {

    public BaseView(Context context) {
        super(context);
        setAttrs(null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setAttrs(attrs);
    }

    /**
     * Called from the constructor, before the subclass's own fields are initialized; attrs is null
     * when created in code.
     */
    protected abstract void setAttrs(AttributeSet attrs);
}

package com.cyvetec.library.ui.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewSwitcher;

/**
 * 在两个子控件间切换显示的容器（子控件由 [ViewFactory] 创建）。
 */
public class KKViewSwitcher extends ViewSwitcher {

    /**
     * Adds nothing to ViewSwitcher.ViewFactory; it only gives this package its own type.
     */
    public interface ViewFactory extends ViewSwitcher.ViewFactory {
    }

    public KKViewSwitcher(Context context) {
        super(context);
    }

    public KKViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

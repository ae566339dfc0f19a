package com.cyvetec.library.ui.view.toast;

/**
 * 定义不同弹窗的优先级
 */
public interface IToastPriority {
    /**
     * 该Toast的优先级
     */
    int getPriority();

    /**
     * Toast的显示调用
     */
    @Deprecated
    void show();

    /**
     * Toast的隐藏调用
     */
    @Deprecated
    void dismiss();
}

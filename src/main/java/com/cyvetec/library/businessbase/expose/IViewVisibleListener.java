package com.cyvetec.library.businessbase.expose;

/**
 * 页面可见性监听
 */

public interface IViewVisibleListener {

    /**
     * 页面可见性变化通知
     *
     * @param code 页面可见性code
     */
    void onVisibilityChanged(int code);

    /**
     * 页面被强制隐藏
     */
    void onHidden();

    /**
     * 页面暴光
     */
    void onExposed();

    /**
     * 停止滚动
     */
    void onScrollIdle();

    /**
     * 开始滚动
     */
    void onScrollStart();

    /**
     * Activity AttachedToWindow
     */
    void onAttached();

    /**
     * Activity DetachedFromWindow
     */
    void onDetached();
}

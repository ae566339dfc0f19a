package com.cyvetec.library.businessbase.expose;

/**
 * 条目曝光监听：只需实现 {@link #onExposed()}，其余可见性回调默认忽略。
 */
public interface IViewImpListener extends IViewVisibleListener {

    /**
     * These defaults do nothing, so an implementer overrides only what it needs beyond onExposed.
     */
    @Override
    default void onVisibilityChanged(int code) {
    }

    @Override
    default void onHidden() {
    }

    @Override
    default void onScrollIdle() {
    }

    @Override
    default void onScrollStart() {
    }

    @Override
    default void onAttached() {
    }

    @Override
    default void onDetached() {
    }
}

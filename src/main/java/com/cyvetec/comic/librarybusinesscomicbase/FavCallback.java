package com.cyvetec.comic.librarybusinesscomicbase;

/**
 * 收藏按钮相关回调
 */
public interface FavCallback {

    /**
     * @param result  操作结果
     * @param isImmediate 是否是当前观察的对象
     */
    void onCallback(boolean isImmediate, boolean result);
}

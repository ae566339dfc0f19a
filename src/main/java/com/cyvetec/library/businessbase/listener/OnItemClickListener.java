/*
 * Callback that gets a clicked adapter position together with its item.
 */
package com.cyvetec.library.businessbase.listener;

/**
 * 适配器item的点击回调
 */

public interface OnItemClickListener<T> {

    void onItemClick(int position, T t);
}

package com.cyvetec.lib.recyclerview.listener;

import android.view.View;

import com.cyvetec.lib.recyclerview.BaseQuickAdapter;

public interface OnItemLongClickListener {
    /**
     * 回调方法
     * @param adapter  当前适配器
     * @param view 当前长按的viewItem
     * @param position 当前长按的position
     * @return 是否长按
     */
    boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
}

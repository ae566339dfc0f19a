package com.cyvetec.lib.recyclerview.listener;

import android.view.View;

import com.cyvetec.lib.recyclerview.BaseQuickAdapter;

/**
 * desc  项目点击监听
 *
 */
public interface OnItemClickListener {
    /**
     * 回调方法
     *
     * @param adapter  相关适配器
     * @param view     点击项目视图
     * @param position 点击项目位置
     */
    void onItemClick(BaseQuickAdapter<?,?> adapter, View view, int position);
}

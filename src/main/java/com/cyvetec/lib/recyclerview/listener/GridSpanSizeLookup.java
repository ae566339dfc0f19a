package com.cyvetec.lib.recyclerview.listener;

import androidx.recyclerview.widget.GridLayoutManager;

public interface GridSpanSizeLookup {
    /**
     * 回调方法
     *
     * @param gridLayoutManager
     * @param viewType
     * @param position
     * @return 判断当前位置的Item需要几个可用布局位置
     */
    int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position);
}

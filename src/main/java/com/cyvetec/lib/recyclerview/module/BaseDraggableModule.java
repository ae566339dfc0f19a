package com.cyvetec.lib.recyclerview.module;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.lib.recyclerview.BaseQuickAdapter;

import java.util.Collections;

/**
 * 拖动排序与侧滑删除：由 DragAndSwipeCallback 回调，直接改动适配器的数据并刷新
 */
public class BaseDraggableModule {

    /**
     * Edits the adapter's data list in place, so that list must support swap and remove.
     */
    private final BaseQuickAdapter<?, ?> adapter;
    private boolean dragEnabled;
    private boolean swipeEnabled;
    private int toggleViewId;

    public BaseDraggableModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * 设置了拖动手柄时只能从手柄发起拖动，不能长按整个条目
     */
    public boolean hasToggleView() {
        // 0 means no handle has been set.
        return toggleViewId != 0;
    }

    public void setToggleViewId(int toggleViewId) {
        this.toggleViewId = toggleViewId;
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * 把拖动中的条目逐个与目标位置交换
     */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Either position can be -1 while a layout is pending; such moves are ignored.
        if (!inRange(from) || !inRange(to)) {
            return;
        }
        // Adjacent swaps shift every item in between by one, matching notifyItemMoved: moving 1 to
        // 4 on [a,b,c,d,e] gives [a,c,d,e,b].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(adapter.getData(), i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(adapter.getData(), i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
    }

    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder) {
    }

    public void onItemSwipeClear(RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * 侧滑完成即删除该条目
     */
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (inRange(position)) {
            // The list must allow remove, or this throws after the swipe has finished.
            adapter.getData().remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    public void onItemSwiping(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
    }

    private boolean inRange(int position) {
        return position >= 0 && position < adapter.getData().size();
    }
}

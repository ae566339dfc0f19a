/*
 * Connects ItemTouchHelper to a BaseDraggableModule. It decides whether long-press drag and swipe
 * are enabled, and it forwards drag start, moves, swipes and the end of each interaction to the
 * module. It also clips the canvas so the module can paint the strip that a swipe uncovers. The
 * state between start and end lives in two boolean tags on the item view. onSelectedChanged sets a
 * tag to true, and clearView reads it to fire the matching end callback and then resets it. Four
 * hard-coded view types take no part in any step. Every module call is null-checked, and with a
 * null module long-press drag and swipe both report disabled.
 */
package com.cyvetec.lib.recyclerview.dragswipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.lib.recyclerview.module.BaseDraggableModule;
import com.luck.picture.lib.R;

public class DragAndSwipeCallback extends ItemTouchHelper.Callback{
    private BaseDraggableModule draggableModule;
    /**
     * This is a fraction of the item's size, so 0.1 means a drag past 10% of it counts as a move
     * onto the target.
     */
    private float moveThreshold = 0.1f;// 拖动持续时间/距离的阈值
    /**
     * At 0.7, the item must be swiped past 70% of its width before onSwiped fires.
     */
    private float swipeThreshold = .7f;// 滑动持续时间/距离的阈值
    private int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;// 长按后支持上下左右拖动
    /**
     * END is the only swipe direction allowed, so swiping toward the start edge is not offered.
     */
    private int swipeFlags = ItemTouchHelper.END; // 侧滑删除的方式：END结束后，完成删除事件

    public DragAndSwipeCallback(BaseDraggableModule draggableModule) {
        this.draggableModule = draggableModule;
    }
    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press drag is also off while the module reports a toggle view, so a long press
        // alone never starts a drag in that case.
        return draggableModule != null && draggableModule.isDragEnabled() && !draggableModule.hasToggleView();
    }
    @Override
    public boolean isItemViewSwipeEnabled() {
        return draggableModule != null && draggableModule.isSwipeEnabled();
    }
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 说明被操作的item需要支持拖动，并且长按拖动开启
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && !isFixedViewType(viewHolder)) {
            if (draggableModule != null ){
                // The module is told before the tag is set, and clearView later uses that tag to
                // send the matching onItemDragEnd.
                draggableModule.onItemDragStart(viewHolder);
            }
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_dragging_support, true);
        } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && !isFixedViewType(viewHolder)) {
            // 说明被操作的item,需要支持侧面滑动删除
            if (draggableModule != null ) {
                draggableModule.onItemSwipeStart(viewHolder);
            }
            // Without this tag, clearView would not know to call onItemSwipeClear for this item.
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_swiping_support, true);
        }
        // The super call runs after the module callbacks, whatever the action state is, including
        // ACTION_STATE_IDLE.
        super.onSelectedChanged(viewHolder, actionState);
    }
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The default clearView runs first to reset the view. Only after that is the module
        // notified.
        super.clearView(recyclerView, viewHolder);
        // Fixed types never got a tag in onSelectedChanged, so there is nothing to end for them.
        if (isFixedViewType(viewHolder)) {
            return;
        }
        // 说明这个item原本就支持拖动，并且长按拖动开启
        if (viewHolder.itemView.getTag(R.id.BaseQuickAdapter_dragging_support) != null
                && (Boolean) viewHolder.itemView.getTag(R.id.BaseQuickAdapter_dragging_support)) {
            if (draggableModule != null) {
                draggableModule.onItemDragEnd(viewHolder);
            }
            // Resetting the tag to false stops a later swipe-only interaction on the same view
            // from firing onItemDragEnd again.
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_dragging_support, false);
        }
        // 说明这个item原本就支持侧面滑动删除
        if (viewHolder.itemView.getTag(R.id.BaseQuickAdapter_swiping_support) != null
                && (Boolean) viewHolder.itemView.getTag(R.id.BaseQuickAdapter_swiping_support)) {
            if (draggableModule != null) {
                draggableModule.onItemSwipeClear(viewHolder);
            }
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_swiping_support, false);
        }
    }
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 固定类型的条目不支持拖动和侧滑
        if (isFixedViewType(viewHolder)) {
            // Flags of zero in both directions mean ItemTouchHelper will neither drag nor swipe
            // this item.
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 只允许同类型的条目之间移动
        return viewHolder.getItemViewType() == target.getItemViewType();
    }
    /**
     * 条目移动中回调
     * fromPos 移动条目的原来位置
     * toPos 移动目标位置
     * x y 移动目标位置的坐标，你可以在此做一些效果展示
     */
    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        if (draggableModule != null) {
            // This only runs after onMove returned true. The module receives both holders so it
            // can reorder its data.
            draggableModule.onItemDragMoving(viewHolder, target);
        }
    }
    /**
     * 条目侧滑完成后回调
     * viewHolder 被侧滑的条目
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Fixed types are excluded here as well, even though their zero flags already block
        // swiping.
        if (!isFixedViewType(viewHolder)) {
            if (draggableModule != null) {
                draggableModule.onItemSwiped(viewHolder);
            }
        }
    }

    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        return moveThreshold;
    }
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }
    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Custom drawing happens only while swiping. Drag frames keep the default drawing from
        // super.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && !isFixedViewType(viewHolder)) {
            //滑动
            View itemView = viewHolder.itemView;
            // The save/restore pair keeps the clip and translate below from leaking into the
            // drawing of other children.
            c.save();
            // With dX=120, the clip covers left..left+120 and the origin moves to the item's
            // top-left. The module then draws from (0,0) inside the exposed strip.
            if (dX > 0) { // 向右滑动
                c.clipRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft()+dX, itemView.getBottom());
                c.translate(itemView.getLeft(), itemView.getTop());
            } else { // 向左滑动
                // With dX=-120, the clip covers right-120..right and the origin moves to
                // right-120, the left edge of the uncovered strip.
                c.clipRect(itemView.getRight()+dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                c.translate(itemView.getRight() + dX, itemView.getTop());//画布移动
            }
            if(draggableModule != null){
                draggableModule.onItemSwiping(c, viewHolder, dX, dY, isCurrentlyActive);//画滑动删除背景和图标
            }
            c.restore();
        }
    }

    // 固定的特殊条目类型不参与拖动和侧滑
    private boolean isFixedViewType(RecyclerView.ViewHolder viewHolder) {
        // These four exact view-type values are the ones treated as fixed items.
        int viewType = viewHolder.getItemViewType();
        return viewType == 268435729 || viewType == 268436002
                || viewType == 268436275 || viewType == 268436821;
    }
}

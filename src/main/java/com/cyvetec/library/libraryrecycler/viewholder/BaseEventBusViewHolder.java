package com.cyvetec.library.libraryrecycler.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 挂在窗口上时订阅 EventBus、离开时取消订阅的 holder；数据绑定后调用 [updateViewWithNewData]。
 */
public abstract class BaseEventBusViewHolder<T> extends BaseViewHolder<T> {

    public BaseEventBusViewHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // EventBus throws when registering an already registered subscriber. Subclasses
                // need at least one @Subscribe method, or register throws.
                if (!EventBus.getDefault().isRegistered(BaseEventBusViewHolder.this)) {
                    EventBus.getDefault().register(BaseEventBusViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Once detached, the holder receives no events while off screen or recycled.
                EventBus.getDefault().unregister(BaseEventBusViewHolder.this);
            }
        });
    }

    public T getData() {
        return item;
    }

    @Override
    protected void refreshView() {
        updateViewWithNewData();
    }

    protected void updateViewWithNewData() {
    }
}

/*
 * Base RecyclerView holder for the infinite comic list. It keeps the item view's Context and the
 * adapter controller, binds ButterKnife views in the constructor, and ties EventBus subscription
 * to the item view's window attach and detach. bindData stores the row's ViewItemData before
 * handing it to the subclass's bindItemData. getCurrentItemData instead re-reads the model from
 * the adapter at the holder's current position, so it follows moves.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.library.businessbase.util.Utility;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseComicInfiniteHolder extends RecyclerView.ViewHolder {
    protected IInfiniteAdapterController adapterController;
    protected IInfiniteAdapterController mAdapterController;
    protected Context context;
    protected ViewItemData itemData;

    private boolean useEventBus;

    public BaseComicInfiniteHolder(View itemView, IInfiniteAdapterController controller) {
        super(itemView);
        context = itemView.getContext();
        // Subscription follows window attachment, so a recycled holder only receives events while
        // its view is on screen; subclasses override the two hooks to track that state.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                registerEventBus();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                unregisterEventBus();
            }
        });
        adapterController = controller;
        mAdapterController = controller;
        // Binding runs inside the super constructor, before subclass field initializers run, so
        // bound subclass fields must be declared without initializers or they would be reset to
        // the initializer value.
        ButterKnife.bind(this, itemView);
    }

    public BaseComicInfiniteHolder(View itemView, IInfiniteAdapterController controller, boolean useEventBus) {
        this(itemView, controller);
        // The flag is set after the listener is installed; it is read only when the view attaches
        // or detaches.
        this.useEventBus = useEventBus;
    }

    protected void registerEventBus() {
        if (useEventBus) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBus() {
        if (useEventBus) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ViewHolder绑定ViewItemData，更新itemData
     *
     * @param itemData data
     */
    public void bindData(ViewItemData itemData) {
        this.itemData = itemData;
        bindItemData(itemData);
    }

    /**
     * 绑定ViewItemData
     *
     * @param data model
     */
    protected abstract void bindItemData(ViewItemData data);

    protected Context getContext() {
        return context;
    }

    /**
     * 根据position获取当前Adapter对应的model
     *
     * @return model
     */
    protected ViewItemData getCurrentItemData() {
        // Uses the live adapter list and getAdapterPosition() rather than the stored itemData, so
        // callers must null-check the result.
        return Utility.getOrNull(adapterController.getAdapter().getViewItems(), getAdapterPosition());
    }

    /**
     * 获取当前kk_comic_id
     *
     * @return id
     */
    protected long getComicId() {
        ViewItemData data = getCurrentItemData();
        // -1 is returned when there is no current row.
        return data != null ? data.getItemId() : -1;
    }
}

/*
 * Base for page-image holders: bindItemData simply forwards to bindData3, which each subclass
 * implements to load its image.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;

/**
 * 长图分页模板
 */
public abstract class InfiniteImageComicInfiniteHolder extends BaseComicInfiniteHolder {
    public InfiniteImageComicInfiniteHolder(View itemView, IInfiniteAdapterController controller) {
        super(itemView, controller);
    }

    @Override
    protected void bindItemData(ViewItemData itemData) {
        bindData3(itemData);
    }

    /**
     * Package-private, so only holders in this package can implement it.
     */
    abstract void bindData3(ViewItemData itemData);
}

/*
 * Placeholder holder for view types that nothing else can build; it inflates an empty item layout
 * and ignores any data bound to it.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;

public class InfiniteEmptyComicInfiniteHolder extends BaseComicInfiniteHolder {
    /**
     * Read by InfiniteHolderFactory when no switch branch or registered factory produces a holder.
     */
    static final int emptyLayoutId = R.layout.listitem_empty_holder;

    public InfiniteEmptyComicInfiniteHolder(View itemView, IInfiniteAdapterController controller) {
        super(itemView, controller);
    }

    @Override
    protected void bindItemData(ViewItemData itemData) {
        // no-op
    }
}

/*
 * Item holder for a blank placeholder row at the bottom of the infinite comic list. It inflates
 * its own layout but binds no data, so every such row looks the same.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;

public class InfiniteBottomPlaceHolder extends BaseComicInfiniteHolder{

    static final int layoutId = R.layout.item_infinite_comic_bottom_place;

    public InfiniteBottomPlaceHolder(View view, IInfiniteAdapterController adapterController) {
        super(view, adapterController);
    }

    @Override
    protected void bindItemData(ViewItemData data) {
        //need nothing... used for place holder
    }
}

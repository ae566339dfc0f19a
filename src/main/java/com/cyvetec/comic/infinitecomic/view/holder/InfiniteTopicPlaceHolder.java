/*
 * Reserves space in the infinite list with a row as tall as the toolbar; it shows no data.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.library.ui.toolbar.KKToolBar;

public class InfiniteTopicPlaceHolder extends BaseComicInfiniteHolder {
    static final int layoutRes = R.layout.listitem_comic_info;

    public InfiniteTopicPlaceHolder(View itemView, IInfiniteAdapterController controller) {
        super(itemView, controller);
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();

        // The height is set in the registerEventBus hook after the base call, and requestLayout
        // makes the new height take effect.
        int height = KKToolBar.Companion.getToolBarHeight();
        itemView.getLayoutParams().height = height;
        itemView.requestLayout();
    }

    @Override
    protected void bindItemData(ViewItemData data) {

    }
}

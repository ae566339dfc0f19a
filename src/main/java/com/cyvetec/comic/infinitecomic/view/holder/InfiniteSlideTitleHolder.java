/*
 * Holds the header row of the slide list; its view comes entirely from the layout, and binding
 * sets nothing, so no item data reaches it.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;

public class InfiniteSlideTitleHolder extends BaseComicInfiniteHolder {

    public static final int layoutRes = R.layout.item_infinite_slide_header;

    public InfiniteSlideTitleHolder(View itemView, IInfiniteAdapterController controller) {
        super(itemView, controller);
    }

    @Override
    protected void bindItemData(ViewItemData data) {
    }
}

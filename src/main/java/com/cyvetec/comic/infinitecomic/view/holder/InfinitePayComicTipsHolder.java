/*
 * Displays a tip line for paid comics by formatting the item's data into the move_down_read
 * string.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.library.businessbase.util.UIUtil;

public class InfinitePayComicTipsHolder extends BaseComicInfiniteHolder {
    // region static views
    static final int layoutId = R.layout.listitem_comic_pay_comic_tips;

    // endregion

    // region UI Views
    @BindView(R2.id.text)
    TextView text;
    // endregion

    public InfinitePayComicTipsHolder(View itemView, IInfiniteAdapterController controller) {
        super(itemView, controller);
    }

    @Override
    protected void bindItemData(ViewItemData itemData) {
        // Item data must be a String; any other type throws ClassCastException here, and null is
        // passed on to the formatter as is.
        String data = (String) itemData.getData();
        text.setText(UIUtil.getFormattedString(R.string.move_down_read, data));
    }
}

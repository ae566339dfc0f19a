/*
 * Draws a comment placeholder row in the infinite comic list. Its bottom divider follows the same
 * rules as InfiniteCommentMoreHolder: it is shown at construction in vertical scroll mode and
 * hidden on bind for a comic that is not the last. Unlike that holder, it sets no click handling.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import butterknife.BindView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;

/**
 * 评论占位HOLDER
 *
 */
public class InfiniteCommentPlaceHolder extends BaseComicInfiniteHolder {

    @BindView(R2.id.bottom_line)
    View bottomLine;

    public InfiniteCommentPlaceHolder(View view, IInfiniteAdapterController comicInfiniteAdapterController) {
        super(view, comicInfiniteAdapterController);
        ComicInfiniteDataProvider provider = comicInfiniteAdapterController.getDataProvider();
        bottomLine.setVisibility(provider.resolvePageScrollMode() == PageScrollMode.Vertical ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindItemData(ViewItemData data) {
        // The comic detail is looked up by the item id carried in the bound data.
        if (!ComicUtil.isLastComic(adapterController.getDataProvider().getComicDetail(data.getItemId()))) {
            bottomLine.setVisibility(View.GONE);
        }
    }

    static final int layoutId = R.layout.comment_place_holder_layout;
}

/*
 * Adapter for the vertical reader that keeps an optional flip behavior and updates rows in the
 * list and controller it inherits from BaseComicInfiniteAdapter. It redraws only the rows that
 * FindFavWidgetHelper matches to favourited ids. It adds a posted comment as a type-106 row right
 * after the type-105 row of that comment's comic.
 */
package com.cyvetec.comic.infinitecomic.view.adapter;

import com.cyvetec.comic.comicdetails.ClickFlipBehavior;
import com.cyvetec.comic.comicdetails.util.FindFavWidgetHelper;
import com.cyvetec.comic.comment.model.MediaComment;
import com.cyvetec.comic.comment.model.MediaCommentModel;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteHolderFactory;
import com.cyvetec.library.base.utils.CollectionUtils;

import java.util.List;
import java.util.Set;

public class ComicVerticalAdapter extends BaseComicInfiniteAdapter {
    /**
     * Stored and returned as given; this class reads it nowhere else.
     */
    private ClickFlipBehavior flipBehavior;

    public ComicVerticalAdapter(InfiniteHolderFactory factory, IInfiniteAdapterController controller) {
        super(factory, controller);
    }

    public void setFlipBehavior(ClickFlipBehavior flipBehavior) {
        this.flipBehavior = flipBehavior;
    }

    public ClickFlipBehavior getFlipBehavior() {
        return flipBehavior;
    }

    /**
     * Returns without notifying when the list is null or no ids are given. Otherwise it calls
     * notifyItemChanged once for each index that FindFavWidgetHelper returns, so only those rows
     * rebind.
     */
    public void refreshFavWidgets(Set<Long> dataIds, boolean isFavThemes) {
        if (viewItems == null) {
            return;
        }

        if (CollectionUtils.isEmpty(dataIds)) {
            return;
        }

        List<Integer> collectResult = FindFavWidgetHelper.collectFavWidgetIndices(viewItems, dataIds, isFavThemes);
        for (Integer position : collectResult) {
            notifyItemChanged(position);
        }
    }

    /**
     * Returns the position the comment row was placed at, or -1 when the comment is null, the list
     * is empty, or no type-105 row carries the comment's comic id.
     */
    public int insertComment(MediaComment commentItem) {
        if (commentItem == null || CollectionUtils.isEmpty(viewItems)) {
            return -1;
        }

        int zoneIndex = -1;
        int size = viewItems.size();
        // The first matching row wins and the slot is the row after it. For example, a 105 row at
        // index 3 gives zoneIndex 4.
        for (int i = 0; i < size; i++) {
            ViewItemData vData = viewItems.get(i);
            if (vData != null && vData.getItemId() == commentItem.getComicId() &&
                    vData.getViewType() == 105) {
                zoneIndex = i + 1;
                break;
            }
        }

        if (zoneIndex < 0) {
            return -1;
        }

        MediaCommentModel mediaCommentModel = new MediaCommentModel();
        mediaCommentModel.setRootComment(commentItem);

        // The new row is keyed by the data provider's current comic id, not by the comment's comic
        // id.
        ViewItemData viewItemData = new ViewItemData<>(controller.getDataProvider().getCurrentComicId());
        viewItemData.setData(mediaCommentModel);
        viewItemData.setViewType(106);
        // A type-107 row at the slot is overwritten, not pushed down; any other type makes room by
        // inserting. If 105 is the last row, zoneIndex equals size and the comment is appended.
        if (zoneIndex >= viewItems.size() || viewItems.get(zoneIndex).getViewType() != 107) {
            insertItem(zoneIndex, viewItemData);
        } else {
            replaceItem(zoneIndex, viewItemData);
        }
        // The same index passed to insertItem or replaceItem, so callers can scroll to or track
        // the new row.
        return zoneIndex;
    }
}

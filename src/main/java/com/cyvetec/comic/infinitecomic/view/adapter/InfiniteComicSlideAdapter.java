/*
 * Adapter for the bottom slide-up panel that edits its row list in place. One ad row goes after
 * the type-108 row of the comic in row 0, and then a type-112 row is dropped. Rows of types 105 to
 * 108 are stripped so the fragment can rebuild the comment floors. addAd sends fine-grained insert
 * and remove notifications, while removeInsertedItems sends none and leaves that to the caller.
 */
package com.cyvetec.comic.infinitecomic.view.adapter;

import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteHolderFactory;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;

import java.util.Arrays;
import java.util.List;

public final class InfiniteComicSlideAdapter extends BaseComicInfiniteAdapter {

    public InfiniteComicSlideAdapter(InfiniteHolderFactory factory, IInfiniteAdapterController controller) {
        super(factory, controller);
    }

    /**
     * An empty list returns before any lookup, because the comic id is read from row 0.
     */
    public void addAd(AdModel fetchAdModel) {
        if (viewItems.size() <= 0) {
            return;
        }

        long comicId = viewItems.get(0).getItemId();
        ComicInfiniteDataProvider dataProvider = controller.getDataProvider();

        //查找 108 类型条目，广告插在它之后
        ViewItemData searchEntity = new ViewItemData<>(comicId);
        searchEntity.setViewType(108);
        searchEntity.setMatchIndexOnly(true);

        int[] positionRange = ComicUtil.findIndexRange(searchEntity, viewItems);
        if (LogUtil.DEBUG) {
            LogUtil.logTagged("InfiniteComicSlideAdapter", "ad-->addAd-->loadComicPos1And6-->before-->positionRange="
                    + Arrays.toString(positionRange) + ";size=" + viewItems.size());
        }
        // A negative or out-of-range start means there is no anchor row, so no ad item is built.
        if (positionRange[0] < 0 || positionRange[0] >= viewItems.size()) {
            return;
        }
        //插入资源位
        ViewItemData<AdModel> itemData = dataProvider.buildAdItem(comicId, fetchAdModel);
        // buildAdItem may return null, and then nothing is inserted.
        if (itemData == null) {
            return;
        }

        int showIndex;
        //插入
        showIndex = positionRange[0] + 1;
        viewItems.add(showIndex, itemData);
        notifyItemInserted(showIndex);

        //删除 112 类型的条目
        searchEntity.setViewType(112);
        int[] positionRangeAfter = ComicUtil.findIndexRange(searchEntity, viewItems);
        if (LogUtil.DEBUG) {
            LogUtil.logTagged("InfiniteComicSlideAdapter", "ad-->addAd-->loadComicPos1And6-->after-->positionRange="
                    + Arrays.toString(positionRangeAfter) + ";size=" + viewItems.size());
        }
        if (positionRangeAfter[0] >= 0 && positionRangeAfter[0] < viewItems.size()) {
            viewItems.remove(positionRangeAfter[0]);
            notifyItemRemoved(positionRangeAfter[0]);
            // Rows from the removed index to the end are rebound so their positions stay current.
            // For example, removing index 7 and leaving 11 rows refreshes 4 rows.
            notifyItemRangeChanged(positionRangeAfter[0], viewItems.size() - positionRangeAfter[0]);
        }
    }

    /**
     * Walks from the last row to the first so a removal never skips the row that follows it. The
     * list is changed in place and the same reference is returned; a null or empty list comes back
     * unchanged. No adapter notification is sent, so the caller must notify.
     */
    public List<ViewItemData> removeInsertedItems() {
        if (viewItems == null || Utility.isEmpty(viewItems)) {
            return viewItems;
        }
        int index = viewItems.size();
        while (index > 0) {
            ViewItemData viewItem = viewItems.get(index - 1);
            if (viewItem.getViewType() == 105 ||
                    viewItem.getViewType() == 106 ||
                    viewItem.getViewType() == 108 ||
                    viewItem.getViewType() == 107) {
                viewItems.remove(index - 1);
            }
            index--;
        }
        return viewItems;
    }
}

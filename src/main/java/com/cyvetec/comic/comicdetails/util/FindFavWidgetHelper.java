/*
 * After a follow or unfollow, walks a list of view items and updates the selected state of images
 * inside any Widget whose banners point at the changed comics. It returns the list positions that
 * changed, so only those need refreshing. Work flows down from collectFavWidgetIndices to each
 * ComicWidget, then to each banner, which is dispatched by action type to a single-comic or batch
 * handler. Each level keeps a flag instead of returning on the first hit, so every matching banner
 * in a widget is updated.
 */
package com.cyvetec.comic.comicdetails.util;

import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.rest.model.Banner;
import com.cyvetec.comic.rest.model.Widget;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.util.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * 查找关注更新的组件index
 */
public final class FindFavWidgetHelper {

    /**
     * 查找命中关注点击的组件index
     *
     * @param list     查找的组件列表
     * @param comicIds 关注的作品ids
     * @param status   关注还是取消关注 true：关注后，false: 取消关注
     * @return 命中关注的组件index列表
     */
    public static List<Integer> collectFavWidgetIndices(List<ViewItemData> list, Set<Long> comicIds, boolean status) {
        final List<Integer> commitIndexList = new ArrayList<>();
        // Indices are positions in the input list, in ascending order. Items that are null or
        // whose data is not a Widget are skipped and never reported.
        final int count = list.size();
        for (int i = 0; i < count; i++) {
            final ViewItemData temp = list.get(i);
            if (temp != null && temp.getData() instanceof Widget) {
                boolean isFavWidget = updateWidgetFavStatus((Widget) temp.getData(), comicIds, status);
                if (isFavWidget) {
                    commitIndexList.add(i);
                }
            }
        }
        return commitIndexList;
    }

    /**
     * 更新组件关注状态
     *
     * @param widget   需要更新的组件
     * @param comicIds 关注的作品ids
     * @param status   关注还是取消关注 true：关注后，false: 取消关注
     * @return 命中关注的组件
     */

    private static boolean updateWidgetFavStatus(Widget widget, Set<Long> comicIds, boolean status) {
        List<Widget.ComicWidget> comicWidgets = widget.comicWidgets;
        // A widget without comic widgets cannot hold a match and is reported as unchanged.
        if (CollectionUtils.isEmpty((Collection) comicWidgets)) {
            return false;
        }

        boolean commitFav = false;
        for (Widget.ComicWidget comicWidget : comicWidgets) {
            if (comicWidget == null) {
                continue;
            }
            if (updateComicWidgetFavStatus(comicWidget, comicIds, status)) {
                commitFav = true;
            }
        }
        return commitFav;
    }

    /**
     * 更新组件关注状态
     *
     * @param comicWidget 需要更新的组件
     * @param comicIds    关注的作品ids
     * @param status      关注还是取消关注 true：关注后，false: 取消关注
     * @return 命中关注的组件
     */
    private static boolean updateComicWidgetFavStatus(Widget.ComicWidget comicWidget, Set<Long> comicIds, boolean status) {
        List<Banner> bannerList = comicWidget.jumpFields;
        int bannerCount = CollectionUtils.sizeOf(bannerList);
        if (bannerCount == 0) {
            return false;
        }

        boolean cardCommitFav = false;
        // The banner index j is also used to pick the image in comicWidget.images, so the two
        // lists are read as parallel: banner j pairs with image j.
        for (int j = 0; j < bannerCount; j++) {
            Banner banner = bannerList.get(j);
            if (banner == null) {
                continue;
            }
            if (updateBannerFavStatus(comicWidget, banner, j, comicIds, status)) {
                cardCommitFav = true;
            }
        }
        return cardCommitFav;
    }

    /**
     * 更新组件关注状态
     *
     * @param comicWidget 需要更新的组件
     * @param banner      组件
     * @param position    组件数据的position
     * @param comicIds    关注的作品ids
     * @param status      关注还是取消关注 true：关注后，false: 取消关注
     * @return 命中关注的组件
     */
    private static boolean updateBannerFavStatus(Widget.ComicWidget comicWidget, Banner banner,
                                                 int position,
                                                 Set<Long> comicIds,
                                                 boolean status) {
        final int actionType = banner.getActionType();
        // Action types 41 and 108 go to the single-comic handler and 67 to the batch handler; any
        // other type leaves the widget untouched.
        switch (actionType) {
            case 41:
                return findOneBanner(comicWidget, banner, position, comicIds, status);
            case 67:
                return findBatchBanner(comicWidget, position, comicIds, status);
            case 108:
                return findOneBanner(comicWidget, banner, position, comicIds, status);
            default:
                return false;
        }
    }

    private static boolean findBatchBanner(Widget.ComicWidget comicWidget, int position, Set<Long> comicIds, boolean status) {
        boolean hit = false;
        for (Long aLong : comicIds) {
            // The non-short-circuit |= makes updateItem run for every id, even after an earlier
            // hit.
            hit |= comicWidget.updateItem(aLong, status);
        }
        if (!hit) {
            return false;
        }

        Widget.ComicWidget.Images images = CollectionUtils.getOrNull(comicWidget.images, position);
        if (images != null) {
            // 更新choice状态
            boolean[] choice = comicWidget.isAllFavStatusSame(position);
            if (choice[0]) {
                images.selected = choice[1];
            } else {
                images.selected = false;
            }

            if (LogUtil.enabled) {
                LogUtil.logObjects("FindFavWidgetHelper", "findBatchBanner, 批量关注命中: ", comicWidget.name);
            }
            return true;
        }
        // When updateItem hit but no image exists at this position, false is returned, so the
        // widget's index is not reported for this banner.
        return false;
    }

    private static boolean findOneBanner(Widget.ComicWidget comicWidget, Banner banner,
                                         int position,
                                         Set<Long> comicIds,
                                         boolean status) {
        // A banner matches only if its target id is among the changed ids. For example, ids {7}
        // against a banner targeting 8 leave its image as it was.
        if (!comicIds.contains(banner.getTargetId())) {
            return false;
        }

        Widget.ComicWidget.Images images = CollectionUtils.getOrNull(comicWidget.images, position);
        if (images != null) {
            images.selected = status;
            if (LogUtil.enabled) {
                LogUtil.logObjects("FindFavWidgetHelper",
                        "findOneBanner, 非批量关注命中: ", comicWidget.name, ", id: ", banner.getTargetId());
            }
            return true;
        }
        return false;
    }
}

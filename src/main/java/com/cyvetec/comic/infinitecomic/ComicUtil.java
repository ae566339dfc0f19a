/*
 * Static helpers for the comic reader. They query the page scroll mode through a
 * ComicInfiniteDataProvider, where order 1 means horizontal and type 2 or 3 picks the slide
 * direction. They also check whether comic data is loaded or empty, and find items and runs of
 * equal item ids in the ViewItemData feed. Other helpers preload edge images, derive screen sizes
 * and reading progress, toggle like counts, pick loading tips, and open dialogs or the topic page
 * or close reader activities. Many helpers answer a null argument with a fixed fallback instead of
 * throwing.
 */
package com.cyvetec.comic.infinitecomic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService;
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker;
import com.cyvetec.client.library.comic.infinite.utils.DordeRoInfiniteManager;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.infinitecomic.model.ComicInfiniteData;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailDataProvider;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.track.ReadSetModel;
import com.cyvetec.comic.ui.listener.LikeCallback;
import com.cyvetec.comment.ComicModelManager;
import com.cyvetec.community.consume.feed.model.KUniversalModel;
import com.cyvetec.community.utils.CMConstant;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.ui.KKDialog;
import com.cyvetec.storage.db.sqlite.DataConverManager;
import com.cyvetec.utils.BaseClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 漫画阅读相关Util
 *
 */
public class ComicUtil {
    public static final String TAG = "ComicUtil";

    /**
     * Private, so the class is only used through its static methods.
     */
    private ComicUtil() {

    }

    /**
     * 向左滑
     *
     * @param dataProvider 数据管理器
     * @return 是否是向左滑的模式
     */
    public static boolean isSlideLeft(ComicInfiniteDataProvider dataProvider) {
        PageScrollMode pageScrollMode = dataProvider.resolvePageScrollMode();
        // A left slide needs horizontal order 1 together with type 3; type 2 is the right slide
        // checked in isSlideRight.
        return pageScrollMode.order == 1
                && pageScrollMode.type == 3;
    }

    /**
     * 向右滑，阅读方式
     *
     * @param dataProvider 数据管理器
     * @return 是否是向右滑的模式
     */
    public static boolean isSlideRight(ComicInfiniteDataProvider dataProvider) {
        PageScrollMode pageScrollMode = dataProvider.resolvePageScrollMode();
        return pageScrollMode.order == 1
                && pageScrollMode.type == 2;
    }

    /**
     * 漫画阅读方向是否横向
     *
     * @param dataProvider 数据管理器
     * @return 是否是横向
     */
    public static boolean isHorizontalScroll(ComicInfiniteDataProvider dataProvider) {
        PageScrollMode pageScrollMode = dataProvider.resolvePageScrollMode();
        // Only order is tested, so any horizontal type counts here, including types other than 2
        // and 3.
        return pageScrollMode.order == 1;
    }

    /**
     * 是否是横向阅读
     *
     * @param pageScrollMode 漫画阅读模式
     * @return 是否是横向阅读
     */
    public static boolean isHorizontalMode(PageScrollMode pageScrollMode) {
        // A null mode counts as not horizontal.
        if(pageScrollMode == null) {
            return false;
        }
        return pageScrollMode.order == 1;
    }

    /**
     * 是否是相同的阅读模式
     *
     * @param pageScrollMode1 阅读模式1
     * @param pageScrollMode2 阅读模式2
     * @return 是否是相同的阅读模式
     */
    public static boolean isSameScrollMode(PageScrollMode pageScrollMode1, PageScrollMode pageScrollMode2) {
        // Two null modes are not treated as equal; both must be non-null and match on both order
        // and type.
        return pageScrollMode1 != null && pageScrollMode2 != null
                && pageScrollMode1.order == pageScrollMode2.order
                && pageScrollMode1.type == pageScrollMode2.type;
    }

    /**
     * 是否是同一种阅读模式秩序（横向/纵向）
     *
     * @param pageScrollMode1 阅读模式1
     * @param pageScrollMode2 阅读模式2
     * @return 是否是相同的阅读模式秩序（横向/纵向）
     */
    public static boolean isSameOrder(PageScrollMode pageScrollMode1, PageScrollMode pageScrollMode2) {
        // Type is ignored here, so two horizontal modes with different slide types still count as
        // the same order.
        return pageScrollMode1 != null && pageScrollMode2 != null
                && pageScrollMode1.order == pageScrollMode2.order;
    }

    /**
     * ID是否有效
     *
     * @param id ，ID标识
     * @return id是否有效
     */
    public static boolean hasId(long id) {
        // Passing 0 as the second id makes the result simply id > 0, so zero and negative ids
        // count as absent.
        return hasAnyId(id, 0);
    }

    /**
     * 是否有几个ID中的一个
     *
     * @param id1 id1
     * @param id2 id2
     * @return 是否有这两个ID中的任何一个
     */
    public static boolean hasAnyId(long id1, long id2) {
        // Either positive id is enough: (0, 5) gives true and (0, -1) gives false.
        return id1 > 0 || id2 > 0;
    }

    /**
     * 漫画数据是否加载了
     *
     * @param comicInfiniteData 漫画数据
     * @return 是否已经加载了
     */
    public static boolean isDataLoaded(ComicInfiniteData comicInfiniteData) {
        // True only when data exists and getPrevLoaded reports true.
        return comicInfiniteData != null && comicInfiniteData.getPrevLoaded();
    }

    /**
     * 当前Activity是否是漫画详情页Activity
     *
     * @param context 上下文环境
     * @return boolean
     */
    public static boolean isInfiniteActivity(Context context) {
        return context instanceof ComicInfiniteActivity;
    }

    /**
     * 是否需要阅读轨迹的重新打开模式
     *
     * @param intent Intent
     * @return 是否是重新打开当前漫画
     */
    public static boolean isReopenTrack(Intent intent) {
        // A null intent or a missing extra both give false.
        return (intent != null) && intent.getBooleanExtra("key_track_reopen_comic", false);
    }

    /**
     * 漫画数据是否为空
     *
     * @param comicInfiniteData Data data
     * @return 是否为空
     */
    public static boolean isDataEmpty(ComicInfiniteData comicInfiniteData) {
        // Empty means the data exists, is not yet loaded, and has either no detail response or
        // zero images; null data is not reported as empty.
        return comicInfiniteData != null && !comicInfiniteData.getPrevLoaded()
                && (comicInfiniteData.getDetailResponse() == null || comicInfiniteData.getDetailResponse().getImageSize() == 0);
    }

    /**
     * 预加载图片
     *
     * @param response  Response
     * @param fromStart 是否是从头部预加载(true为头部，false为尾部)
     */
    public static void preloadImages(ComicDetailResponse response, boolean fromStart) {
        if (response == null) {
            return;
        }
        // Four images are fetched when preloading from the start and two from the end, capped by
        // the image count; with 3 images from the start, indices 0 to 2 are fetched.
        int count = 2;
        if (fromStart) {
            count = 4;
        }
        final int imageSize = response.getImageSize();
        final int preloadCount = Math.min(count, imageSize);
        // A response with no images fetches nothing.
        if (preloadCount == 0) {
            return;
        }
        if (fromStart) {
            int position = 0;
            while (position < preloadCount) {
                final String imageUrl = response.getImage(position);
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Images with an empty URL are skipped; each other URL is passed to fetchDisk
                    // with the application context and a null second argument.
                    FrescoImageHelper.create().load(imageUrl).fetchDisk(Global.getApplication(), null);
                }
                position++;
            }
        } else {
            // Walks backwards from the last index; with 10 images and a count of 2 it fetches 9
            // and 8, and stops once position reaches imageSize - 1 - preloadCount.
            int position = imageSize - 1;
            while (position > imageSize - 1 - preloadCount) {
                final String imageUrl = response.getImage(position);
                if (!TextUtils.isEmpty(imageUrl)) {
                    FrescoImageHelper.create().load(imageUrl).fetchDisk(Global.getApplication(), null);
                }
                position--;
            }
        }
    }

    /**
     * 获取一个Item在Feeds中的范围
     *
     * @param viewItemData Item
     * @param comicItems   Feeds
     * @return Item的位置
     */
    public static int[] findIndexRange(ViewItemData viewItemData, List<ViewItemData> comicItems) {
        // Both slots stay -1 for a null item or a null or empty list. Otherwise indexOf and
        // lastIndexOf give the first and last equals match, each -1 if there is none.
        final int[] indexes = {-1, -1};
        if (viewItemData == null || comicItems == null || comicItems.size() <= 0) {
            return indexes;
        }
        long start = System.currentTimeMillis();
        indexes[0] = comicItems.indexOf(viewItemData);
        indexes[1] = comicItems.lastIndexOf(viewItemData);
        long end = System.currentTimeMillis();
        // The search time in milliseconds is logged under TAG; indexOfItem and lastIndexOfItem do
        // the same.
        LogUtil.logTagged(TAG, "    " + (end - start));
        return indexes;
    }

    /**
     * 获取一个Item在Feeds中的开始范围
     *
     * @param viewItemData Item
     * @param comicItems   Feeds
     * @return Item的开始位置
     */
    public static int indexOfItem(ViewItemData viewItemData, List<ViewItemData> comicItems) {
        // Returns -1 for null or empty input, as well as when the item is absent.
        if (viewItemData == null || comicItems == null || comicItems.size() <= 0) {
            return -1;
        }
        long start = System.currentTimeMillis();
        final int index = comicItems.indexOf(viewItemData);
        long end = System.currentTimeMillis();
        LogUtil.logTagged(TAG, "    " + (end - start));
        return index;
    }

    /**
     * 获取一个Item在Feeds中的结束范围
     *
     * @param viewItemData Item
     * @param comicItems   Feeds
     * @return Item的结束位置
     */
    public static int lastIndexOfItem(ViewItemData viewItemData, List<ViewItemData> comicItems) {
        if (viewItemData == null || comicItems == null || comicItems.size() <= 0) {
            return -1;
        }
        long start = System.currentTimeMillis();
        final int index = comicItems.lastIndexOf(viewItemData);
        long end = System.currentTimeMillis();
        LogUtil.logTagged(TAG, "    " + (end - start));
        return index;
    }

    /**
     * 根据Item ItemId来寻找最前面的和最后面的Item的位置
     *
     * @param itemId    Item的ItemId
     * @param position  Item的位置
     * @param comicData 漫画数据
     * @return int数组，第一个参数为开始位置，第二个参数为结束位置
     */
    public static int[] findPositionRange(long itemId, int position, List<ViewItemData> comicData) {
        final int[] indexes = {-1, -1};
        // position must be a valid index; a list of size 5 accepts 0 to 4, and anything else
        // leaves both slots at -1.
        if (comicData == null || comicData.size() <= position || position < 0) {
            return indexes;
        }
        long start = System.currentTimeMillis();
        // The range is the contiguous run of items sharing itemId around position, found by
        // scanning outward. With ids [7, 3, 3, 3, 8] and position 2 the result is {1, 3}. If the
        // item at position has a different id, the result is {position + 1, position - 1}.
        indexes[0] = findFirstPosition(itemId, position, comicData);
        indexes[1] = findLastPosition(itemId, position, comicData);
        long end = System.currentTimeMillis();
        LogUtil.logTagged(TAG, "    " + (end - start));
        return indexes;
    }

    /**
     * 向前寻找相同ItemId的最前位置
     *
     * @param itemId    Item ItemId
     * @param position  当前位置
     * @param comicData 漫画数据
     * @return 相同ItemId的最前位置
     */
    private static int findFirstPosition(long itemId, int position, List<ViewItemData> comicData) {
        // The scan returns the index just after the first differing id, or 0 if every item up to
        // index 0 matches.
        int index = position;
        do {
            ViewItemData itemData = comicData.get(index);
            if (itemData.getItemId() != itemId) {
                return index + 1;
            }
        } while (--index >= 0);
        return 0;
    }

    /**
     * 向后寻找相同ItemId的最后位置
     *
     * @param itemId    Item ItemId
     * @param position  当前位置
     * @param comicData 漫画数据
     * @return 相同ItemId的最后位置
     */
    private static int findLastPosition(long itemId, int position, List<ViewItemData> comicData) {
        final int size = comicData.size();
        // Scans forward to the first differing id and returns the index just before it; a run that
        // reaches the end of the list returns size - 1.
        for (int index = position; index < size; index++) {
            ViewItemData itemData = comicData.get(index);
            if (itemData.getItemId() != itemId) {
                return index - 1;
            }
        }
        return size - 1;
    }

    /**
     * 验证位置有效性
     *
     * @param positionRange 位置数组
     * @param comicSize     Feeds大小
     * @return 位置是否有效
     */
    public static boolean isValidIndexes(int[] positionRange, int comicSize) {
        if (positionRange == null) {
            return false;
        }
        // Every entry must lie in [0, comicSize). An empty array passes, and a comicSize of 0
        // rejects any entry.
        for (int index : positionRange) {
            if (index < 0 || index >= comicSize) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取屏幕长边的三分之二
     *
     * @return 屏幕长边的三分之二
     */
    public static int getTwoThirdsWidth() {
        // A long side of 1920 gives 1280.
        return (int) (BaseClient.getLongSide() * (2.0f / 3.0f));
    }

    /**
     * 获取半屏幕的宽度
     *
     * @return 半屏幕的宽度
     */
    public static int getHalfWidth() {
        // Integer half of the screen's long side; 1921 gives 960.
        return BaseClient.getLongSide() / 2;
    }

    /**
     * 获取半屏幕的高度
     *
     * @return 半屏幕的高度
     */
    public static int getHalfHeight() {
        // Integer half of the screen's short side; 1080 gives 540. findCenterPosition uses it as
        // its threshold.
        return BaseClient.getShortSide() / 2;
    }

    /**
     * 判断阅读模式是否可用
     *
     * @param previousScrollMode 前一个模式
     * @param currentScrollMode  当前模式
     * @param response           漫画数据
     * @return boolean
     */
    public static boolean isScrollModeAllowed(PageScrollMode previousScrollMode, PageScrollMode currentScrollMode,
                                              ComicDetailResponse response) {
        if (response == null) {
            return false;
        }
        // The previous mode is compared by reference with the Vertical constant. Coming from
        // vertical, comic type 1 rejects any horizontal target. Coming from any other mode, comic
        // type 0 rejects every target; all other cases allow the change.
        if (previousScrollMode == PageScrollMode.Vertical) {
            if (response.getComicType() == 1 && isHorizontalMode(currentScrollMode)) {
                return false;
            }
        } else {
            if (response.getComicType() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 跳转去话题详情页
     *
     * @param context      上下文环境
     * @param dataProvider 数据管理器
     */
    public static void openTopicDetail(Context context, ComicInfiniteDataProvider dataProvider) {
        if (Utility.isContextInvalid(context)) {
            return;
        }
        // dataProvider is dereferenced without a null check, so callers must pass one.
        ComicDetailResponse response = dataProvider.getCurrentComicDetail();
        if (response != null) {
            // The tap is tracked before navigation, so it is recorded even if no topic page opens
            // afterwards.
            DordeRoInfiniteTracker.trackComicPage(response, 0,
                    UIUtil.getStringById(R.string.comic_detail_header_topic));

            LaunchComicDetail launchComicDetail = dataProvider.getLaunchDetail();
            // If ARouter returns no ITopicDetailDataProvider, the method returns without opening
            // anything.
            ITopicDetailDataProvider detailProvider = ARouter.getInstance()
                    .navigation(ITopicDetailDataProvider.class);
            if (detailProvider == null) {
                return;
            }
            // The literal 3 is passed through as-is, and the source data is taken from the launch
            // detail when it exists, else null.
            detailProvider.openTopicDetailFromSource(context, response.getTopic(),
                    3, launchComicDetail == null ? null : launchComicDetail.getSourceData());
        }
    }

    /**
     * 去掉几种特殊的Item
     *
     * @param comicItems Items
     * @return 最终的Items
     */
    public static List<ViewItemData> removeSpecialItems(List<ViewItemData> comicItems) {
        // A null or empty list is returned unchanged.
        if (comicItems == null || Utility.isEmpty(comicItems)) {
            return comicItems;
        }
        // Iterates from the end so that removing an item does not shift indices still to be
        // visited. Items whose getIndex is 113, -2 or 114 are removed in place, and the same list
        // is returned.
        int position = comicItems.size();
        while (position > 0) {
            final ViewItemData viewItemData = comicItems.get(position - 1);
            final int type = viewItemData.getIndex();
            if (type == 113
                    || type == -2
                    || type == 114) {
                comicItems.remove(position - 1);
            }
            position--;
        }
        return comicItems;
    }

    /**
     * 根据Feeds和对应的指针获取Item的类型
     *
     * @param comicItems Feeds
     * @param position   Feeds中Item的指针
     * @return Item的类型，无效时为-100
     */
    public static int getItemViewType(List<ViewItemData> comicItems, int position) {
        // -100 marks an invalid slot: an empty list, an out-of-range position or a null item.
        if (Utility.isEmpty(comicItems)) {
            return -100;
        } else if (position < comicItems.size() && position >= 0) {
            final ViewItemData viewItemData = comicItems.get(position);
            if (viewItemData == null) {
                return -100;
            } else if (comicItems.get(position).getData() instanceof KUniversalModel &&
                    comicItems.get(position).getIndex() != -2) {
                // Items holding a KUniversalModel, except those with index -2, take their view
                // type from the infinite service in grid style. If the service is missing, they
                // fall through to their own index like any other item.
                IKKComicInfiniteService service = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
                if (service != null) {
                    return service.getCardViewType(
                            (KUniversalModel) comicItems.get(position).getData(),
                            CMConstant.ListStyle.GRID);
                }
            }
            return viewItemData.getIndex();
        }
        return -100;
    }

    /**
     * 根据屏幕所示位置寻找中心位置
     *
     * @param manager       LinearLayoutManager
     * @param leftPosition  左边的Position
     * @param rightPosition 右边的Position
     * @return 中心位置指针
     */
    public static int findCenterPosition(LinearLayoutManager manager, int leftPosition, int rightPosition) {
        int centerPosition = -1;

        // -1 is returned for a null manager or a negative position.
        if (manager == null || leftPosition < 0 || rightPosition < 0) {
            return centerPosition;
        }

        boolean reverseLayout = manager.getReverseLayout();
        LogUtil.logObjectsIfEnabled(" CenterPosition 0",
                            " leftPosition = ", leftPosition,
                            " rightPosition = ", rightPosition,
                            " reverseLayout = ", reverseLayout);

        boolean findCenterPosition = false;
        // The right view decides first. If its window x is at or past getHalfHeight, the left
        // position is the center (the right one in a reverse layout); otherwise the right position
        // is. With a threshold of 540 and the right view at x 600, leftPosition is returned in a
        // normal layout.
        final View rightView = manager.findViewByPosition(rightPosition);
        if (rightView != null) {
            int[] location = new int[2];
            rightView.getLocationInWindow(location);
            if (location[0] >= ComicUtil.getHalfHeight()) {
                centerPosition = reverseLayout ? rightPosition : leftPosition;
            } else {
                centerPosition = reverseLayout ? leftPosition : rightPosition;
            }
            LogUtil.logObjectsIfEnabled(" CenterPosition 1",
                    " centerPosition = ", centerPosition);
            findCenterPosition = true;
        }

        // Only when the right view is not laid out does the left view decide, using its right edge
        // against the same threshold; if neither view exists, the result stays -1.
        if (!findCenterPosition) {
            final View leftView = manager.findViewByPosition(leftPosition);
            if (leftView != null) {
                int[] location = new int[2];
                leftView.getLocationInWindow(location);
                final int right = location[0] + leftView.getMeasuredWidth();
                if (right >= getHalfHeight()) {
                    centerPosition = reverseLayout ? rightPosition : leftPosition;
                } else {
                    centerPosition = reverseLayout ? leftPosition : rightPosition;
                }
            }
            LogUtil.logObjectsIfEnabled(" CenterPosition 2",
                    " centerPosition = ", centerPosition);
        }
        return centerPosition;
    }

    /**
     * 获得相关作者的Id
     *
     * @param detailResponse ComicDetailResponse
     * @return 话题作者的Id数组
     */
    public static Long[] getRelatedAuthorIds(ComicDetailResponse detailResponse) {
        if (detailResponse == null || detailResponse.getTopic() == null) {
            return null;
        }
        final List<User> relatedAuthors = detailResponse.getTopic().getRelatedAuthors();
        // Null is returned both for missing data and for an empty author list, never an empty
        // array.
        if (relatedAuthors != null && relatedAuthors.size() != 0) {
            final int authorCount = relatedAuthors.size();
            Long[] authorIds = new Long[authorCount];
            for (int index = 0; index < authorCount; index++) {
                authorIds[index] = relatedAuthors.get(index).getId();
            }
            return authorIds;
        }
        return null;
    }

    /**
     * 点赞或者取消点赞
     *
     * @param likeView   点赞View
     * @param callback   LikeCallback
     * @param isSimple   是否简单的计算方式
     */
    public static void toggleLike(TextView likeView, LikeCallback callback, boolean isSimple) {
        if (callback == null) {
            return;
        }
        boolean isLiked = callback.isLiked();
        long count = callback.getLikesCount();

        // An unlike never takes the count below zero. Liked with 5 becomes unliked with 4, and
        // unliked with 5 becomes liked with 6.
        if (isLiked) { // 为已点赞状态，取消点赞
            if (count > 0) {
                count--;
            }
        } else { // 为未点赞状态，进行点赞
            count++;
        }

        // 更新已点赞状态
        final boolean nextLiked = !isLiked;
        // State is written to the callback before the view is touched, so the model updates even
        // when likeView is null.
        callback.setLiked(nextLiked);
        callback.setLikesCount(count);

        if (likeView == null) {
            return;
        }

        // 更新View
        likeView.setSelected(nextLiked);
        // isSimple shows the bare number; otherwise the count is formatted through the like_count
        // string resource.
        final String contentText = isSimple ? String.valueOf(count)
                : UIUtil.getFormattedString(R.string.like_count, count);
        likeView.setText(contentText);
    }

    /**
     * 漫画数据为Null或者下一话的Id有效时返回true
     *
     * @param comicDetail 漫画数据
     * @return 判断结果
     */
    public static boolean isLastComic(ComicDetailResponse comicDetail) {
        if (comicDetail == null) {
            return true;
        }
        // The result is true for null data, and otherwise exactly when the next chapter id is
        // positive.
        final long nextComicId = comicDetail.getNext_comic_id();
        return hasId(nextComicId);
    }

    /**
     * 漫画数据为Null或者上一话的Id有效时返回true
     *
     * @param comicDetail 漫画数据
     * @return 判断结果
     */
    public static boolean isFirstComic(ComicDetailResponse comicDetail) {
        if (comicDetail == null) {
            return true;
        }
        // The same rule as isLastComic, applied to the previous chapter id.
        final long previousComicId = comicDetail.getPrevious_comic_id();
        return hasId(previousComicId);
    }

    /**
     * 获得当前阅读信息
     *
     * @param comicDetail 漫画数据
     * @param imagePosition 图片位置
     * @return 当前阅读阅读进度
     */
    public static int getProgressPercent(ComicDetailResponse comicDetail, int imagePosition) {
        if (comicDetail == null) {
            return 0;
        }
        if (comicDetail.getImageSize() != 0) {
            // position is zero-based, so the last image reads 100. Position 4 of 10 images gives 5
            // * 100 / 10 = 50; integer division rounds down and the value is capped at 100.
            return Math.min(100, (imagePosition + 1) * 100 / comicDetail.getImageSize());
        }
        return 0;
    }

    /**
     * 当前漫画是否可以阅读
     *
     * @param comicDetail 漫画数据
     * @return 当前漫画是否可以阅读
     */
    public static boolean isCanView(ComicDetailResponse comicDetail) {
        if (comicDetail == null) {
            return false;
        }
        return comicDetail.isCanView();
    }

    /**
     * 当前漫画可以阅读且下一话的Id无效时返回true
     *
     * @param comicDetail 漫画数据
     * @return 判断结果
     */
    public static boolean isNextLocked(ComicDetailResponse comicDetail) {
        if (comicDetail == null || !comicDetail.isCanView()) {
            return false;
        }
        // Locked here means the chapter is viewable but has no positive next chapter id; null or
        // unviewable data is never reported as locked.
        final boolean canView = hasId(comicDetail.getNext_comic_id());
        return !canView;
    }

    /**
     * 无限阅读模式是否可以启用
     *
     * @return 是否可以启用
     */
    public static boolean isInfiniteEnabled() {
        // The result is taken directly from the manager's isTeenagerMode flag.
        return DordeRoInfiniteManager.INSTANCE.isTeenagerMode();
    }

    /**
     * 获得当前阅读模式类型
     *
     * @return 当前阅读模式类型
     */
    public static int getInfiniteModeType() {
        // 1 when isInfiniteEnabled is true, otherwise 2.
        return isInfiniteEnabled() ? 1 : 2;
    }

    /**
     * 为竖直SeekBar设置顶部间距
     *
     * @param seekBarWrapper 竖直SeekBar
     */
    public static void applyTopMargin(VerticalSeekBarWrapper seekBarWrapper) {
        // The status bar height becomes the top margin for the three parameter types handled. Any
        // other type keeps its margins but is still set back, and seekBarWrapper must not be null.
        final ViewGroup.LayoutParams verticalLp = seekBarWrapper.getLayoutParams();
        if (verticalLp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) verticalLp).topMargin = ScreenUtils.getStatusBarHeight(Global.getContext());
        } else if (verticalLp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) verticalLp).topMargin = ScreenUtils.getStatusBarHeight(Global.getContext());
        } else if (verticalLp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) verticalLp).topMargin = ScreenUtils.getStatusBarHeight(Global.getContext());
        }
        seekBarWrapper.setLayoutParams(verticalLp);
    }

    /**
     * 通知服务移除指定ID
     *
     * @param topicId，话题标识
     */
    public static void notifyComicId(long topicId) {
        final IKKComicInfiniteService service = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
        // Nothing happens when ARouter returns no service.
        if (service != null) {
            service.removeComic(topicId);
        }
    }

    /**
     * 结束所有阅读Activity
     */
    public static void finishAllInfiniteActivities() {
        final List<ComicInfiniteActivity> activityList = ActivityRecordMgr.getInstance().getActivitiesOfType(ComicInfiniteActivity.class);
        // Activities that are already gone are skipped, so finish is called only on live ones.
        if (!activityList.isEmpty()) {
            for(ComicInfiniteActivity activity : activityList) {
                if (!Utility.isActivityGone(activity)) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 延迟关闭漫画详情页
     *
     * @param context 上下文环境
     */
    public static void finishActivityDelayed(final Context context) {
        if (context instanceof ComicInfiniteActivity) {
            // Only reader activities are handled. Validity is checked when the task is posted, and
            // the Runnable finishes the activity 1000 ms later on the main thread.
            if (Utility.isContextInvalid(context)) {
                return;
            }
            Utility.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ComicInfiniteActivity) context).finish();
                }
            }, 1000);
        }
    }

    /**
     * 缓存数据
     *
     * @param comicDetail 详情数据
     */
    public static void cacheComic(ComicDetailResponse comicDetail) {
        if (comicDetail == null) {
            return;
        }
        // Only viewable chapters that have at least one image and a topic are converted and saved
        // through ComicModelManager.
        if (comicDetail.isCanView() && comicDetail.getImages() != null
                && comicDetail.getImages().length > 0 && comicDetail.getTopic() != null) {
            ComicModelManager.saveComicModel(DataConverManager.toComicModel(comicDetail));
        }
    }

    /**
     * 获得当前阅读模式（竖向为纵向阅读，横向阅读为左和右，横向阅读最终也会体现在左和右）
     *
     * @param dataProvider 数据管理器
     * @return 当前阅读模式
     */
    public static String getPageWay(ComicInfiniteDataProvider dataProvider) {
        // A null provider or vertical order gives PAGE_WAY_VERTICAL. Horizontal modes whose type
        // is neither 2 nor 3 also fall back to vertical.
        if (dataProvider == null) {
            return ReadSetModel.PAGE_WAY_VERTICAL;
        } else if (!ComicUtil.isHorizontalScroll(dataProvider)) {
            return ReadSetModel.PAGE_WAY_VERTICAL;
        } else if (ComicUtil.isSlideLeft(dataProvider)) {
            return ReadSetModel.PAGE_WAY_SLIDE_LEFT;
        } else if (ComicUtil.isSlideRight(dataProvider)) {
            return ReadSetModel.PAGE_WAY_SLIDE_RIGHT;
        }
        return ReadSetModel.PAGE_WAY_VERTICAL;
    }

    /**
     * 显示漫画无效对话框
     *
     * @param context 上下文环境
     */
    public static void showInvalidComicDialog(final Context context) {
        new KKDialog.Builder(context)
                .setTitleRes(R.string.comic_invalid_desc_title)
                .setMessageRes(R.string.comic_invalid_desc_message)
                .setPositiveButton(ResourcesUtils
                        .getString(R.string.comic_invalid_dialog_btn), new KKDialog.OnClickListener() {
                    @Override
                    public void onClick(KKDialog dialog, View v) {
                        // The button closes the screen only when the context is an Activity.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }

    /**
     * 从tips中随机挑选两项
     *
     * @param dynamicTips 接口获取tips
     * @param useAlternativeTips 是否使用备选tips
     * @return 选中的tips
     */
    public static List<String> pickRandomTips(List<String> dynamicTips, boolean useAlternativeTips) {
        final List<String> pickedTips = new ArrayList<>();
        List<String> localTips = CollectionUtils.copyToArrayList(dynamicTips);
        // With fewer than two tips in the working list, the built-in array chosen by
        // useAlternativeTips is used instead.
        if (CollectionUtils.sizeOf(localTips) < 2) {
            final String[] defaultTips = useAlternativeTips ? InfiniteConstants.TIPS_ALT : InfiniteConstants.TIPS_DEFAULT;
            localTips = CollectionUtils.asList(defaultTips);
        }
        // Each draw removes the chosen tip from localTips, so the two picks are different entries.
        // With 6 tips, the first index comes from 0 to 5 and the second from 0 to 4.
        while (CollectionUtils.sizeOf(pickedTips) != 2) {
            final int randomIndex = new Random().nextInt(CollectionUtils.sizeOf(localTips));
            final String tip = localTips.remove(randomIndex);
            pickedTips.add(tip);
        }
        return pickedTips;
    }

    /**
     * 获得特殊的类型
     *
     * @param viewItemDataList 全部数据
     * @return 特殊类型
     */
    public static int getSpecialType(List<ViewItemData> viewItemDataList) {
        // The first item whose index is 129 or 103 decides the result; otherwise, and for a null
        // list, 103 is returned.
        if (viewItemDataList == null) {
            return 103;
        }
        for (ViewItemData viewItemData : viewItemDataList) {
            if (viewItemData.getIndex() == 129 || viewItemData.getIndex() == 103) {
                return viewItemData.getIndex();
            }
        }
        return 103;
    }

    /**
     * 加载漫画数据失败后的提示
     *
     * @param activity 当前Activity
     */
    public static void showErrorDialog(final Activity activity) {
        // No dialog is shown for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new KKDialog.Builder(activity)
                .setTitle(ResourcesUtils.getString(R.string.dialog_comic_error_title))
                .setMessage(ResourcesUtils.getString(R.string.dialog_comic_error_message))
                .setPositiveButton(ResourcesUtils.getString(R.string.i_got_it),
                        new KKDialog.OnClickListener() {
                            @Override
                            public void onClick(KKDialog dialog, View v) {
                                // The dialog is dismissed before its activity is finished.
                                dialog.dismiss();
                                activity.finish();
                            }
                        })
                .show();
    }
}

/*
 * Static helpers for danmu (on-screen bullet comments). They cover a server-code handler and a
 * dialog that send users without permission to a questionnaire web page, the screen rectangle
 * danmu move in, bubble heights and widths, and the choice of background images to preload. The
 * main placement path runs pickRandomPosition, then refreshVisibleBounds and updateLayoutBounds,
 * then findPositionNear, pickPosition, findVerticalGap and pickGapPosition, and finally
 * toDanmuPos. Bounds are refreshed first because pickPosition and findVerticalGap read the real
 * X/Y start and end positions that updateLayoutBounds writes into each layout. The two cached
 * track rectangles are the class's only static state.
 */
package com.cyvetec.danmu;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.config.WebConfigController;
import com.cyvetec.client.library.webagent.KKWebAgent;
import com.cyvetec.comic.event.ToQuestionEvent;
import com.cyvetec.comic.social.biz.R;
import com.cyvetec.danmu.bubble.DanmuBubbleManager;
import com.cyvetec.danmu.model.Danmu;
import com.cyvetec.danmu.model.DanmuImageInfo;
import com.cyvetec.danmu.model.DanmuPos;
import com.cyvetec.danmu.model.DanmuSensitiveArea;
import com.cyvetec.danmu.model.IDanmuImage;
import com.cyvetec.danmu.setting.DanmuSettings;
import com.cyvetec.danmu.util.DanmuConvertUtil;
import com.cyvetec.danmu.util.DanmuTracker;
import com.cyvetec.danmu.widget.DanmuContainer;
import com.cyvetec.danmu.widget.DanmuLayout;
import com.cyvetec.library.businessbase.ui.dialog.CustomAlertDialog;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.common.cloudconfig.ICloudConfigService;
import com.cyvetec.library.common.netenvironment.INetEnvironmentService;
import com.cyvetec.library.net.codeprocessor.BizCodeHandler;
import com.cyvetec.library.webview.controller.HybridConfig;
import com.cyvetec.library.webview.model.HybridParam;
import com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity;
import com.cyvetec.track.entity.BulletScreenModel;
import com.cyvetec.utils.BaseClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class DanmuHelper {

    /**
     * 创建回答handler
     */
    public static BizCodeHandler createAnswerHandler(final Activity activity, final DanmuTracker.Param param) {
        // Only code 3752 returns true, after opening the dialog. Code 3755 refreshes the bubble
        // list but still returns false, and every other code also returns false.
        return new BizCodeHandler() {
            @Override
            public boolean handleCode(int bizCode, String bizMsg) {
                if (bizCode == 3752) {//没有权限
                    showNoAuthorityDialog(activity, param);
                    return true;
                } else if (bizCode == 3755) {//气泡不可用
                    DanmuBubbleManager.INSTANCE.refreshBubbles();
                    return false;
                }
                return false;
            }
        };
    }

    /**
     * 显示回答弹窗
     */
    public static void showNoAuthorityDialog(final Activity activity, final DanmuTracker.Param param) {
        // Shows the dialog with the given activity and tracker param. Both buttons record a
        // tracking event built from the same param fields, and the two events differ only in their
        // action label.
        CustomAlertDialog.createBuilder(activity)
                .setWhiteStyle(true)
                .setFullScreen(false)
                .setCancelText(R.string.cancel)
                .setOkText(R.string.danmu_to_answer)
                .setTitle(R.string.danmu_no_authority_tip)
                .setDialogWidth(CustomAlertDialog.DialogWidth.WIDEN)
                .setAction(new CustomAlertDialog.CustomAlertDialogAction() {
                    @Override
                    public void onOk() {
                        // If the network environment service cannot be resolved, the URL stays an
                        // empty string and the web page is still opened with it.
                        INetEnvironmentService service = ARouter.getInstance().navigation(INetEnvironmentService.class);
                        String url = service != null
                                ? service.getWebHost() + "webapp/activity/201804/barrage_questionnaire.html"
                                : "";
                        HybridConfig hybridConfig = WebConfigController.INSTANCE.newConfig();
                        hybridConfig.withParam(new HybridParam().setUrl(url)
                                .setTitle(activity.getString(R.string.danmu_to_answer)));
                        KKWebAgent.INSTANCE.open(activity, hybridConfig);
                        // The event is posted after the web page is opened, so listeners are
                        // notified that the user went to the questionnaire.
                        EventBus.getDefault().post(new ToQuestionEvent());
                        DanmuTracker.INSTANCE.trackBulletScreen(BulletScreenModel.create()
                                .action("开始答题")
                                .sendSuccess("-1")
                                .contentId(param.getTargetId())
                                .triggerPage(param.getTriggerPage())
                                .comicId(param.getStartTime())
                                .topicId(param.getEndTime()));
                    }

                    @Override
                    public void onCancel() {
                        DanmuTracker.INSTANCE.trackBulletScreen(BulletScreenModel.create()
                                .action("取消答题")
                                .sendSuccess("-1")
                                .contentId(param.getTargetId())
                                .triggerPage(param.getTriggerPage())
                                .comicId(param.getStartTime())
                                .topicId(param.getEndTime()));
                    }
                }).showDialog();
    }

    /**
     * Lazily built track rectangles, one per mode. Each is created once and then reused by
     * getDanmuRect.
     */
    private static RectF defaultDanmuRect;
    private static RectF compactDanmuRect;

    /**
     * 弹幕轨迹区域
     */
    public static RectF getDanmuRect(int statusBarHeight) {
        // Either auto-play setting selects the compact rectangle, whose bottom is at half the long
        // screen side. Otherwise the bottom is at 70% of it. Example: a long side of 2000 gives a
        // bottom of 1000 or 1400.
        if (DanmuSettings.isComicAutoPlay() || DanmuSettings.isPostAutoPlay()) {
            if (compactDanmuRect == null) {
                // The top is half the status bar height, computed with integer division. Because
                // the rectangle is cached, statusBarHeight only matters on the first call for each
                // mode.
                compactDanmuRect = new RectF(0, statusBarHeight / 2, BaseClient.getShortSide(), (float) BaseClient.getLongSide() - ((float) BaseClient.getLongSide() * 0.5f));
            }
            return compactDanmuRect;
        }
        //不是自动播放
        if (defaultDanmuRect == null) {
            defaultDanmuRect = new RectF(0, statusBarHeight / 2, BaseClient.getShortSide(), (float) BaseClient.getLongSide() - ((float) BaseClient.getLongSide() * 0.3f));
        }
        return defaultDanmuRect;
    }

    /**
     * 气泡的高度
     */
    public static int getBubbleResId() {
        // Always returns the variety height from the bubble manager, whatever the current bubble
        // is.
        return DanmuBubbleManager.INSTANCE.getVarietyHeight();
    }

    /**
     * 气泡的高度
     */
    public static int getBubbleResIdFor(Danmu danmu) {
        // A missing danmu or a bubbleId of zero or less means no bubble was chosen, so the default
        // height is used.
        if (danmu == null || danmu.bubbleId <= 0) {
            return DanmuBubbleManager.INSTANCE.getDefaultHeight();
        }
        return DanmuBubbleManager.INSTANCE.getVarietyHeight();
    }

    /**
     * 气泡的高度：未选气泡时为默认高度
     */
    public static int getBubbleSize(DanmuBubbleEntity bubble) {
        // Same rule as getBubbleResIdFor, applied to a bubble entity's id.
        if (bubble == null || bubble.id <= 0) {
            return DanmuBubbleManager.INSTANCE.getDefaultHeight();
        }
        return DanmuBubbleManager.INSTANCE.getVarietyHeight();
    }

    /**
     * @return 获取一次预加载弹幕背景图的个数
     */
    public static int getDanmuPreloadCount() {
        int count = 10;
        ICloudConfigService service = ARouter.getInstance().navigation(ICloudConfigService.class);
        if (service != null) {
            try {
                // A missing or non-numeric config value throws NumberFormatException, including a
                // null string passed to valueOf. The count then keeps its default of 10.
                count = Integer.valueOf(service.getString("danmuPreloadCount"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * 根据云控信息和弹幕信息，返回数据库中需要加载到本地的弹幕背景图的信息
     *
     * @param keys        云控信息，表示弹幕云控信息
     * @param list        弹幕信息
     * @param preloadSize 弹幕背景图预加载的图片个数
     * @return 需要加载到本地的弹幕背景图信息
     */
    public static DanmuImageInfo[] getPreloadImages(List<String> keys, List<DanmuImageInfo> list, int preloadSize) {
        // Null inputs, an empty key list or a non-positive batch size all yield null instead of an
        // empty array.
        if (list == null || keys == null || keys.size() == 0 || preloadSize <= 0) {
            return null;
        }
        // Only entries with a non-empty key are kept, and infoKeys and infos are filled in step.
        // An index found in infoKeys therefore points at the same image in infos.
        List<String> infoKeys = new ArrayList<>();
        List<DanmuImageInfo> infos = new ArrayList<>();
        for (DanmuImageInfo info : list) {
            if (!TextUtils.isEmpty(info.getKey())) {
                infoKeys.add(info.getKey());
                infos.add(info); //新增来重新排序数据库查询出来的散列数据
            }
        }

        // minIndex and maxIndex become the lowest and highest positions in infoKeys matched by any
        // requested key. Keys that are not found are skipped.
        int minIndex = -1, maxIndex = -1;
        for (String item : keys) {
            int index = infoKeys.indexOf(item);
            if(index == -1) {
                continue;
            }
            if(minIndex == -1 || index < minIndex) {
                minIndex = index;
            }
            if(maxIndex == -1 || index > maxIndex) {
                maxIndex = index;
            }
        }
        // No requested key matched any image, so there is nothing to anchor the window on.
        if(minIndex == -1) {
            if(DanmuConstant.LOG_ENABLED) {
                LogUtil.warn("danmu", "can't load danmu ball,illegal index!!");
            }
            return null;
        }
        //按照批量取来夹取符合条件的key
        int startRegionIndex = minIndex / preloadSize;
        int endRegionIndex = maxIndex / preloadSize;

        if(DanmuConstant.LOG_ENABLED) {
            LogUtil.info("danmu",
                    String.format(Locale.US,
                            "load danmu preloadCount=%d region start %d end %d",
                            preloadSize,
                            startRegionIndex,
                            endRegionIndex));
        }
        int startIndex = startRegionIndex * preloadSize;
        int endIndex;
        // If all matches fall in one batch, only that batch is returned. Example: matches at 12
        // and 15 give indices 10 to 19.
        if(startRegionIndex == endRegionIndex) {
            // Clamping to infoKeys.size() keeps subList inside the list when the last region is
            // only partly filled.
            endIndex = Math.min((startRegionIndex + 1) * preloadSize, infoKeys.size());
        } else {
            endIndex = Math.min((startRegionIndex + 2) * preloadSize, infoKeys.size());
        }
        // startIndex can only reach endIndex in degenerate cases, so this guard keeps subList from
        // being called with an empty or inverted range.
        if(startIndex < endIndex) {
            if(DanmuConstant.LOG_ENABLED) {
                LogUtil.info("danmu",
                        String.format(Locale.US, "load danmu index begin %d end %d", startIndex, endIndex));
            }
            return infos.subList(startIndex, endIndex).toArray(new DanmuImageInfo[endIndex - startIndex]);
        }

        return null;
    }

    /**
     * 获取气泡图片的宽度
     *
     * @param bubbleEntity 气泡信息
     * @return 气泡图片宽度
     */
    public static int getBubbleImageWidth(DanmuBubbleEntity bubbleEntity) {
        // A null entity falls back to the default minimum width from the bubble manager.
        return bubbleEntity != null ? bubbleEntity.imageWidth : DanmuBubbleManager.INSTANCE.getDefaultMinWidth();
    }

    /**
     * 从[0,containers.size()/2]中取一个尽可能居中的container；同时在这个container中寻找合适的放置弹幕的位置
     *
     * @param containers 为containers.size()/2范围内可以作为弹幕背景图的图片；
     * @param content    弹幕正文内容
     * @param bubbleSize 气泡的宽度
     * @return 合适的container
     */
    public static Pair<DanmuContainer, DanmuPos> pickRandomPosition(List<DanmuContainer> containers, String content, int bubbleSize) {
        // Visible bounds are updated in place on every container before any position is chosen.
        // The containers list must not be empty, because get(limit) is called on it.
        List<DanmuContainer> containerList = refreshVisibleBounds(containers);
        // The middle index is the starting point of the search. Example: 5 containers give limit
        // 2, and 4 give limit 2 as well.
        int limit = containerList.size() / 2;
        DanmuContainer container = containerList.get(limit);
        DanmuPos pos = new DanmuPos();
        pos.imageKey = container.info.getKey();
        pos.content = content;

        // Placement is only tried when the middle image has a width and a key. Otherwise the
        // middle container is returned with a position that has only the key and content set.
        if (container.info.getWidth() != 0 && !TextUtils.isEmpty(pos.imageKey)) { //弹幕背景图正常，可以显示；正常逻辑会走到这里
            final TextPaint paint = createDanmuTextPaint();
            // The needed horizontal room is the text width measured with the danmu paint plus the
            // bubble size.
            float length = paint.measureText(content);

            Pair<DanmuContainer, DanmuPos> result = findPositionNear(containerList, limit, (int) (length + bubbleSize));

            // Content is set here because toDanmuPos fills only the coordinates and the image key.
            result.second.content = content;
            return result;
        } else { //弹幕背景图有问题，可以忽略
            if (LogUtil.enabled) {
                LogUtil.warn("danmu", "getRandomPosition should not happen,check server response!!");
            }
        }
        if (LogUtil.enabled) {
            LogUtil.debug("danmu", String.format(Locale.US, "imgInfo w/h=[%d x %d],random pos=%s",
                    container.info.getWidth(), container.info.getHeight(), pos));
        }
        return new Pair<>(container, pos);
    }

    /**
     * 弹幕文字画笔
     *
     * @return 弹幕文字画笔
     */
    public static TextPaint createDanmuTextPaint() {
        // A new paint is built on each call, with only the danmu text size set. It is used to
        // measure content width.
        TextPaint paint = new TextPaint();
        paint.setTextSize(UIUtil.getDimensionPixelSizeById(R.dimen.danmu_text_size));
        return paint;
    }

    /**
     * 求两个区域的交集面积
     *
     * @param rect1 区域1
     * @param rect2 区域2
     * @return 交集区域大小
     */
    public static int intersectionArea(Rect rect1, Rect rect2) {
        // The overlap is taken as the larger left and top and the smaller right and bottom of the
        // two rectangles.
        Rect intersectRect =
                new Rect(Math.max(rect1.left, rect2.left), Math.max(rect1.top, rect2.top),
                        Math.min(rect1.right, rect2.right), Math.min(rect1.bottom, rect2.bottom));
        // Rectangles that do not overlap, or only touch at an edge, produce an empty rect, and the
        // result is -1 rather than 0. Example: (0,0,10,10) and (5,5,20,20) give 5 by 5, which is
        // 25.
        if (!intersectRect.isEmpty()) {
            return intersectRect.width() * intersectRect.height();
        }
        return -1;
    }

    /**
     * 求两个区域的交集矩形
     *
     * @param rect1 区域1
     * @param rect2 区域2
     * @return 交集区域坐标信息，存放于Rect中
     */
    public static Rect intersectRect(Rect rect1, Rect rect2) {
        // Unlike intersectionArea, no emptiness check is done here, so for rectangles that do not
        // overlap the returned rect has left past right or top past bottom.
        Rect intersectRect =
                new Rect(Math.max(rect1.left, rect2.left), Math.max(rect1.top, rect2.top),
                        Math.min(rect1.right, rect2.right), Math.min(rect1.bottom, rect2.bottom));
        return intersectRect;
    }

    /**
     * 刷新弹幕container的真实可见像素值
     *
     * @param containers 所有的container标识
     * @return 所有container对应的图片的真实可见的像素值
     */
    private static List<DanmuContainer> refreshVisibleBounds(List<DanmuContainer> containers) {
        // getLocalVisibleRect fills the part of each layout view that is visible on screen. This
        // step only mutates the layouts, and the same list is returned.
        for (DanmuContainer container : containers) {
            Rect visibleRect = new Rect();
            container.getLayout().getLocalVisibleRect(visibleRect);
            updateLayoutBounds(container.info, container.getLayout(), visibleRect);
        }
        return containers;
    }

    /**
     * 更新指定的layout中对应图片的实际像素值；
     * 在更新时会考虑到裁剪的情况，更新完后，将使用更新后的结果来判断；
     *
     * @param info        弹幕对应的图片信息
     * @param layout      弹幕背景图可能的显示区域描述
     * @param visibleRect layout对应图片的实际可见区域的实际像素值
     */
    private static void updateLayoutBounds(IDanmuImage info, DanmuLayout layout, Rect visibleRect) {
        // dirty is set only when the visible height covers the whole layout height and the layout
        // is bound to the full image. Later steps then use the full layout height instead of the
        // visible span.
        layout.dirty = visibleRect.bottom - visibleRect.top >= layout.getHeight()
                && layout.isFullImageBound();

        Rect intersectRect = layout.getLayoutBoundInOriginalImage();
        //左右不足
        if (intersectRect != null) {
            // When the layout maps to a region of the original image, that region is converted to
            // layout coordinates and clipped against the visible rect. Each real edge is the
            // tighter of the two. Example: visible left 0, right 500 and bound left 40, right 460
            // give real X 40 to 460.
            intersectRect = DanmuConvertUtil.Companion.convertBound(info, layout, intersectRect);
            layout.setRealXStartPos(visibleRect.left >= intersectRect.left ? visibleRect.left : intersectRect.left);
            layout.setRealXEndPos(visibleRect.right <= intersectRect.right ? visibleRect.right : intersectRect.right);
            layout.setRealYStartPos(visibleRect.top >= intersectRect.top ? visibleRect.top : intersectRect.top);
            layout.setRealYEndPos(visibleRect.bottom <= intersectRect.bottom ? visibleRect.bottom : intersectRect.bottom);
        } else {
            // With no mapped region, the visible rect alone sets the real bounds.
            layout.setRealXStartPos(visibleRect.left);
            layout.setRealXEndPos(visibleRect.right);
            layout.setRealYStartPos(visibleRect.top);
            layout.setRealYEndPos(visibleRect.bottom);
        }
    }

    /**
     * 从给定的位置index外扩查找合适的container，最终第一个满足条件的会被返回
     *
     * @param containers 可供查找的container
     * @param index      外扩开始的位置
     * @param bubbleSize 气泡的宽度
     * @return 符合条件的<container，pos>
     */
    private static Pair<DanmuContainer, DanmuPos> findPositionNear(List<DanmuContainer> containers, int index, int bubbleSize) {
        //从index往0找
        for (int i = index; i >= 0; i--) {
            // Searches from the middle index down to 0 first, then upward. Example: 5 containers
            // and index 2 give the order 2, 1, 0, 3, 4.
            IDanmuImage imgInfo = containers.get(i).info;
            DanmuPos pos = pickPosition(containers.get(i).getLayout(), imgInfo, bubbleSize, false);
            if (pos != null) {
                return new Pair<>(containers.get(i), pos);
            }
        }

        //从index往containers.size()-1找
        for (int i = index + 1; i < containers.size(); i++) {
            IDanmuImage imgInfo = containers.get(i).info;
            DanmuPos pos = pickPosition(containers.get(i).getLayout(), imgInfo, bubbleSize, false);
            if (pos != null) {
                return new Pair<>(containers.get(i), pos);
            }
        }

        //如果实在找不到，还是加在中间
        DanmuPos pos = pickPosition(containers.get(index).getLayout(), containers.get(index).info, bubbleSize, true);
        return new Pair<>(containers.get(index), pos);
    }

    /**
     * 根据layout中的裁剪图像的坐标来寻找一个可能的坐标[x,y]
     * 不要破坏layout中的布局信息，它会被其它弹幕所使用并影响
     *
     * @param layout     弹幕在背景图区域中的描述
     * @param info       弹幕图片信息
     * @param bubbleSize 气泡的大小
     * @param center     是否忽略敏感区域直接放置
     * @return 弹幕在背景图中的实际坐标的描述，如果遇到合适的坐标，则返回该坐标；否则返回null
     */
    private static DanmuPos pickPosition(DanmuLayout layout, IDanmuImage info, int bubbleSize, boolean center) {
        final int halfHeight = layout.getDanmuHeight() / 2; //一半高度
        final int topPadding = 1; //顶部padding
        // x is chosen so that the whole text and bubble width fits between the real X bounds.
        // Example: X 0 to 600 and width 200 give x in 100 to 500.
        int x = randomInRange(layout.getRealXStartPos() + bubbleSize / 2, layout.getRealXEndPos() - bubbleSize / 2);
        // randomInRange returns -1 when the room is narrower than the width, so x is pinned to the
        // left edge plus half the width.
        if (x < 0) { //已经超过了宽度，直接返回第一个位置
            x = layout.getRealXStartPos() + bubbleSize / 2;
        }

        // A dirty layout uses its full height, and any other layout uses only the visible vertical
        // span.
        int height = (layout.dirty) ? layout.getHeight() : layout.getRealYEndPos() - layout.getRealYStartPos();
        if (center) {
            int y;
            //层级跨度可能很大
            if (height <= layout.getDanmuHeight()) {
                y = layout.getRealYStartPos() + halfHeight;
            } else {
                y = randomInRange(layout.getRealYStartPos() + halfHeight, layout.getRealYEndPos() - halfHeight);
            }
            // This also catches the -1 from randomInRange when the vertical range is empty.
            if (y <= 0) {
                y = layout.getRealYStartPos() + halfHeight;
            }
            return toDanmuPos(layout, info, x, y);
        } else {
            // Without center, a span shorter than one danmu rejects this container, so
            // findPositionNear moves on to the next one.
            if (height >= layout.getDanmuHeight()) {
                if (Utility.isEmpty(info.getSensitiveAreas())) {
                    // y holds the spare height left after one danmu and a 1 pixel top padding.
                    // When it is positive, a random row is picked with half a danmu of margin at
                    // the top and bottom. Example: height 100 and danmu height 40 give 59, then y
                    // in start+20 to end-20. Any negative y makes toDanmuPos return null.
                    int y = height - layout.getDanmuHeight() - topPadding;
                    if (y > 0) {
                        y = randomInRange(layout.getRealYStartPos() + halfHeight,
                                layout.getRealYEndPos() - halfHeight);
                    }
                    return toDanmuPos(layout, info, x, y);
                } else {
                    // With sensitive areas, y is the first free gap found by findVerticalGap, or
                    // -1, which toDanmuPos turns into null.
                    return toDanmuPos(layout, info, x,
                            findVerticalGap(info, layout, layout.getDanmuHeight(), info.getSensitiveAreas()));
                }
            } else {
                return null;
            }
        }
    }

    /**
     * 随机一个取范围[start,end]上的一个值
     *
     * @param start 起始值（含）
     * @param end   终止值（含）
     * @return 范围内的一个整数
     */
    public static int randomInRange(int start, int end) {
        // Both ends are inclusive, for example 3 to 5 can give 3, 4 or 5. A single-value range,
        // where start equals end, also returns -1.
        if (start >= end) { //超过了范围
            return -1;
        }
        return new Random().nextInt(end - start + 1) + start;
    }

    /**
     * 在rowStartPos~rowEndPos的范围内，找到一个合适的高度
     * 1、排除敏感区域后的，可能的空白摆设位置；
     * 2、group中出现的第一个空白位置，则直接利用
     * 3、找不到则，自动在间隔中找一个合适的位置
     * 4、直到最后，没有位置，自动返回-1
     *
     * @param info          弹幕背景图描述，用于获取其关键信息
     * @param layout        弹幕在背景图中的基本信息，用于转换需要用到的数据
     * @param bubbleHeight  需要放置弹幕的高度
     * @param sensitiveArea 以rowStartPos作为起点0坐标，进行从上到下的区间描述的格式
     * @return 合适的垂直方向上的坐标点值
     */
    private static int findVerticalGap(IDanmuImage info, DanmuLayout layout, int bubbleHeight,
                                       List<DanmuSensitiveArea> sensitiveArea) {
        // The areas are sorted by their top edge so that they can be walked from top to bottom.
        // The sort is done on the list object that was passed in.
        Collections.sort(sensitiveArea, new Comparator<DanmuSensitiveArea>() {
            @Override
            public int compare(DanmuSensitiveArea o1, DanmuSensitiveArea o2) {
                return o1.getY_start() - o2.getY_start();
            }
        });

        // start tracks the top of the current free stretch. imageHeight is the lower limit for the
        // final tail gap.
        int imageHeight = layout.dirty ? layout.getHeight() : layout.getRealYEndPos();
        int start = layout.getRealYStartPos();
        for (int index = 0; index < sensitiveArea.size(); index++) {
            // Each area's edges are converted from original-image Y into layout Y before being
            // compared with the real bounds.
            float realYStart =
                    DanmuConvertUtil.Companion.convertYCoordinate(info, layout, sensitiveArea.get(index).getY_start());
            float realYEnd = DanmuConvertUtil.Companion.convertYCoordinate(info, layout, sensitiveArea.get(index).getY_end());
            //已经超过
            if (layout.getRealYStartPos() > realYEnd) {
                continue;
            }

            // If the visible top lies inside an area, the free stretch can only begin below that
            // area.
            if (layout.getRealYStartPos() >= realYStart && layout.getRealYStartPos() < realYEnd) {
                start = (int) realYEnd;
                continue;
            } else {
                // Otherwise the gap between start and this area's top is tried, and positions are
                // kept inside that gap. Only a positive result is accepted. Example: start 0, area
                // top 100, bubble 40 give y in 20 to 80.
                int danmuY = pickGapPosition((int) (realYStart - start),
                        bubbleHeight,
                        start,
                        imageHeight,
                        true);
                start = (int) realYEnd;
                if (danmuY > 0) {
                    return danmuY;
                }
            }
        }
        // After all areas, the stretch from start down to imageHeight is tried, and positions may
        // reach the end. Example: start 400, end 600, bubble 40 give y in 420 to 580.
        int danmuY = pickGapPosition(imageHeight - start,
                bubbleHeight,
                start,
                imageHeight,
                false);
        return danmuY;
    }

    /**
     * 根据一段gap可利用的区域大小，获取一个Y处于range内部的值；
     * 为了计算方便，我们将其上半部分称为gap区域
     *
     * @param gap        可利用的gap区域
     * @param bubbleSize 气泡的大小
     * @param start      开始位置
     * @param end        结束位置
     * @param checkTop   是否只在gap区域内取值
     * @return 一个可以展示在其正中间位置的y坐标，如果没有找到合适的则返回-1；
     */
    private static int pickGapPosition(float gap, int bubbleSize, int start, int end, boolean checkTop) {
        // An exact fit has only one possible row, so it returns the centre of the gap without
        // calling randomInRange.
        if (gap == bubbleSize) {
            return start + bubbleSize / 2;
        }

        //头部或者尾部有足够的空间去展示
        if (gap > 0 && gap > bubbleSize) {
            int y;
            //gap区域，有足够的高度来供弹幕展示
            if (checkTop) {
                // checkTop keeps the centre inside the gap between start and start plus gap.
                // Otherwise it may range up to end.
                y = randomInRange(start + bubbleSize / 2, (int) (start + gap - bubbleSize / 2));
            } else {
                y = randomInRange(start + bubbleSize / 2, end - bubbleSize / 2);
            }
            return y;
        }
        // A gap smaller than the bubble gives -1.
        return -1;
    }

    /**
     * 将一个DanmuPos中的bitmap[x,y]值转换为[originalX,originalY]
     *
     * @param info   转换的背景图描述
     * @param layout 转换的背景图ROI
     * @param x      bitmap中x坐标
     * @param y      bitmap中y坐标
     * @return [x,y]代表的在原始图中的坐标
     */
    private static DanmuPos toDanmuPos(DanmuLayout layout, IDanmuImage info, int x, int y) {
        // A negative y means the caller found no free row, so no position is built.
        if (y < 0) { //敏感区域;无法展示
            return null;
        }
        //从bitmap的[x,y]转换到origin的[originalX,originalY]
        DanmuPos danmuPos = new DanmuPos();
        // The bitmap point is mapped back to original-image coordinates, so the stored position
        // does not depend on how the image is scaled or cropped on screen.
        Point newPt = DanmuConvertUtil.Companion.convertPointToOriginal(info, layout, new Point(x, y));
        danmuPos.xPosition = newPt.x;
        danmuPos.yPosition = newPt.y;
        danmuPos.imageKey = info.getKey();
        return danmuPos;
    }

    /**
     * 判断danmu是否在rect的内部；
     * rect为空时视为在内部
     *
     * @param rect  坐标系
     * @param danmu 需要判断的danmu
     * @return 是否在rect内部
     */
    public static boolean isInsideRect(Rect rect, Danmu danmu) {
        // A null rect accepts every danmu. Otherwise the danmu's rect must lie fully inside, and
        // Android's Rect.contains is false for an empty container rect.
        if (rect == null) {
            return true;
        }
        return rect.contains(danmu._rect);
    }
}

/*
 * Keeps the reading state for one infinite comic screen and turns cached server data into the flat
 * list of ViewItemData cells that the reader displays. Comic details, comment floors and
 * recommendation data are each held in an LruCache keyed by comic id. The builder methods read
 * those caches to pick which extra cards to add, and each card is tagged with a numeric cell type
 * through setIndex. Settings changes arrive as UpdateDataEvent on the main thread, filtered to the
 * hosting activity, and the matching setters record them and wrap them in DataChangedEvent
 * objects. The constructor registers the instance on EventBus, so unregisterEventBus must be
 * called when the screen ends, and putComicData or putRecommend must run before building cells so
 * that the dependent cards can appear.
 */
package com.cyvetec.comic.infinitecomic;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.collection.ArrayMap;
import androidx.collection.LruCache;
import androidx.lifecycle.LifecycleObserver;

import com.cyvetec.ad.model.AdFeedModel;
import com.cyvetec.ad.net.AdRequest;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.comment.model.ComicCommentFloorsResponse;
import com.cyvetec.comic.comment.model.MediaCommentModel;
import com.cyvetec.comic.infinitecomic.controller.access.MainControllerAccess;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.event.AwardStartRequestEvent;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.event.UpdateDataEvent;
import com.cyvetec.comic.infinitecomic.model.AIModePopupData;
import com.cyvetec.comic.infinitecomic.model.AIModePopupDataResponse;
import com.cyvetec.comic.infinitecomic.model.AIModePopupTipDataResponse;
import com.cyvetec.comic.infinitecomic.model.ComicComeInInfo;
import com.cyvetec.comic.infinitecomic.model.ComicInfiniteData;
import com.cyvetec.comic.infinitecomic.model.PostCardData;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo;
import com.cyvetec.comic.infinitecomic.task.TaskResultData;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.ComicRecommendResponse;
import com.cyvetec.comic.rest.model.API.RecommendInfoBean;
import com.cyvetec.comic.rest.model.API.VideoDataResponse;
import com.cyvetec.comic.rest.model.API.novel.NovelCardModel;
import com.cyvetec.comic.rest.model.ComicDetailImageInfo;
import com.cyvetec.comic.rest.model.InfiniteActionArea;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.rest.model.Widget;
import com.cyvetec.community.bean.local.KUniversalModelsResponse;
import com.cyvetec.community.bean.remote.LabelLinkResponse;
import com.cyvetec.community.consume.feed.model.KUniversalModel;
import com.cyvetec.danmu.setting.DanmuSettings;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.businessbase.mvp.BaseMvpActivity;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.collector.trackcontext.PageTrackContext;
import com.cyvetec.library.common.cloudconfig.ICloudConfigService;
import com.cyvetec.pay.comic.layer.base.model.LaunchComicFromData;
import com.cyvetec.utils.BizPreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComicInfiniteDataProvider implements LifecycleObserver {
    public static final String logTag = "ComicInfiniteDataProvider";

    /**
     * Picks the cell type in buildViewItems and decides whether vertical-only cards are added. It
     * is replaced by the stored preference whenever that preference is not None.
     */
    private PageScrollMode pageScrollMode = PageScrollMode.Vertical;//阅读模式
    /**
     * Stays None when no preference has been stored. switchPageScrollMode changes it only in
     * memory, and refreshPageScrollMode reloads it from BizPreferenceUtils.
     */
    private PageScrollMode savedPageScrollMode = PageScrollMode.None;//存储的阅读模式

    private MainControllerAccess controllerAccess;

    private long currentComicId;//当前漫画ID

    private LaunchComicDetail launchDetail;
    private long launchComicId;//跳转的主漫画ID

    private int currentPosition;//当前阅读漫画位置

    private int readRate;//阅读百分比

    private boolean comicImageFirstDisplayed;


    private ComicComeInInfo lastComeInInfo;//最近阅读的漫画

    private ScrollInfo scrollInfo;//滑动控制

    /**
     * The cache does not override sizeOf, so each entry counts as one and the limit is 32767
     * comics; when it is full, the least recently used comic is dropped first.
     */
    private final LruCache<Long, ComicInfiniteData> comicDataCache = new LruCache<>(32767);//缓存漫画详情

    //任务结果
    private final ArrayMap<String, TaskResultData> taskResults = new ArrayMap<>();

    //缓存漫画评论
    private final LruCache<Long, ComicCommentFloorsResponse> commentCache = new LruCache<>(5);
    //缓存漫画推荐数据
    private final LruCache<Long, ComicRecommendResponse> recommendCache = new LruCache<>(6);

    /**
     * Flags set by markFlag and read by isFlagSet, where any flag never set reads as false.
     */
    private SparseBooleanArray visibilityFlags = new SparseBooleanArray();

    //弹幕开关状态
    public boolean danmuSwitchOn;

    /**
     * Starts at 0 and changes only through DANMU_SUPPORTED update events.
     */
    private int danmuSupported = 0;

    /**
     * The initializer assigns the settings value to both danmuPlaying and danmuSwitchOn, but the
     * constructor then overwrites danmuSwitchOn, so only danmuPlaying keeps this starting value.
     */
    private boolean danmuPlaying = danmuSwitchOn = DanmuSettings.isDanmuAvailable();

    private boolean fullScreenMode = false;//是否为全屏模式

    private boolean danmuAntiBlocking = DanmuSettings.isIntelligentAntiBlocking();//是否设置智能避挡
    public boolean danmuAutoPlay = DanmuSettings.isComicAutoPlay();//自动连播
    //漫画评论只显示评论信息
    private boolean commentOnly = false;

    /**
     * Copied from the launch detail's top-bar flag; addFirstComicIfTopic adds the first-comic card
     * only when it is true.
     */
    private boolean showFirstComicCard;

    private boolean dataReady;

    /**
     * A value of -1 means no comic is pending. handleIntent sets it to the launch comic, and every
     * accepted setCurrentComic call sets it to the new comic.
     */
    private long pendingComicId = -1;
    private boolean pendingLoad;
    private boolean pendingReload;

    private List<User> recommendAuthors;
    private LabelLinkResponse labelLink;

    private boolean topicFavourite;//是否关注

    private long topicId;

    private boolean pendingRefresh;

    /**
     * Defaults to an id of -1 with an UNKNOWN source, and no method in this class reassigns it.
     */
    private LaunchComicFromData launchFrom = new LaunchComicFromData(-1L, LaunchComicFromData.LaunchComicFrom.UNKNOWN);

    private boolean aiModeOn;

    private AIModePopupDataResponse aiModePopupData;
    private AIModePopupTipDataResponse aiModeTipData;

    /**
     * A value of -1 means no tip has been chosen yet.
     */
    private int selectedTipIndex = -1;

    /**
     * Set when the provider is created and again by resetEnterTime; getStayDuration measures
     * elapsed time from it.
     */
    private long enterTime = System.currentTimeMillis();

    private boolean aiPopupShown;

    private boolean dataLoaded = false;

    private boolean commentGuideShown;

    /**
     * These six flags are private and have no setter in this class, so each stays false and its
     * getter always returns that default.
     */
    private boolean dividerDisabled;
    private boolean toolBarFixed;
    private boolean dropCardHidden;
    private boolean startBlankDisabled;
    private boolean followViewHidden;
    private boolean pageScrollModeLocked;

    private boolean slideShowing;

    /**
     * The controller access must be set first, because refreshPageScrollMode is independent of it
     * but updateTrackContext reads the hosting activity through it.
     */
    public ComicInfiniteDataProvider(MainControllerAccess controllerAccess, LaunchComicDetail launchDetail) {
        this.controllerAccess = controllerAccess;
        refreshPageScrollMode();
        // Danmu starts switched on only when the settings allow it and infinite mode is off; this
        // overrides the value written by the field initializer.
        danmuSwitchOn = DanmuSettings.isDanmuAvailable() && !ComicUtil.isInfiniteEnabled();
        savedPageScrollMode = BizPreferenceUtils.getComicPageMode();
        if (savedPageScrollMode != PageScrollMode.None) {
            pageScrollMode = savedPageScrollMode;
        }
        this.launchDetail = launchDetail;
        if (launchDetail != null) {
            // Without a launch detail, the launch comic id and topic id keep their defaults of 0
            // and showFirstComicCard stays false.
            launchComicId = launchDetail.getComicId();
            topicId = launchDetail.getTopicId();
            showFirstComicCard = launchDetail.isShowTopBar();
        }
        // No comic is current yet at this point, so the tracking context receives the launch comic
        // id and the launch topic id.
        updateTrackContext();
        // Registration happens after the fields are initialized, so the first UpdateDataEvent sees
        // a complete state; it must be paired with unregisterEventBus.
        EventBus.getDefault().register(this);
        // AI mode starts on only when the stored mode is the shared Vertical object and that
        // object's type is 1.
        setAiModeOn(savedPageScrollMode == PageScrollMode.Vertical && savedPageScrollMode.type == 1);
    }

    public long getStayDuration() {
        // Milliseconds elapsed since construction or since the last resetEnterTime call.
        return System.currentTimeMillis() - enterTime;
    }

    public void resetEnterTime() {
        enterTime = System.currentTimeMillis();
    }

    public ComicInfiniteData getComicData(long id) {
        return comicDataCache.get(id);
    }

    public LaunchComicFromData getLaunchFrom() {
        return launchFrom;
    }


    /**
     * The data is cached before onComicDataLoaded runs, and data must not be null because its
     * detail response is read. The COMIC_DETAIL_ADDED change is raised only when the data carries
     * a detail response.
     */
    public void putComicData(long id, ComicInfiniteData data) {
        comicDataCache.put(id, data);
        onComicDataLoaded(data);
        if (data.getDetailResponse() != null) {
            postDataChanged(DataChangedEvent.Type.COMIC_DETAIL_ADDED, data.getDetailResponse());
        }
    }

    public void putCommentFloors(long id, ComicCommentFloorsResponse response) {
        // A null response is skipped, so any entry already cached for this id stays in place.
        if (response == null) {
            return;
        }
        commentCache.put(id, response);
    }

    public ComicCommentFloorsResponse getCommentFloors(long id) {
        return commentCache.get(id);
    }

    public void putRecommend(long id, ComicRecommendResponse response) {
        if (response == null) {
            return;
        }
        recommendCache.put(id, response);
    }

    public ComicRecommendResponse getRecommendResponse(long id) {
        return recommendCache.get(id);
    }

    public boolean removeComicData(long id) {
        // Returns true only when an entry existed for the id and was removed.
        return comicDataCache.remove(id) != null;
    }

    public void setLaunchDetail(LaunchComicDetail detail) {
        this.launchDetail = detail;
    }

    /**
     * Prepares the provider for a new launch. It empties all four caches, resets the topic id to
     * -1, reloads the reading mode and parses a new launch detail from the intent.
     */
    public void handleIntent(Intent intent) {
        comicDataCache.evictAll();
        taskResults.clear();
        commentCache.evictAll();
        recommendCache.evictAll();
        topicId = -1;
        refreshPageScrollMode();
        LaunchComicDetail detail = LaunchComicDetail.fromIntent(intent);

        if (detail == null || detail.getTopicId() != topicId) {
            visibilityFlags.clear();
            topicFavourite = false;
            recommendAuthors = null;
            labelLink = null;
        }
        this.launchDetail = detail;
        // The launch comic id is replaced only when the intent carries key_from_out set to true.
        // Otherwise pendingComicId returns to the earlier launch comic.
        if (intent != null && intent.getBooleanExtra("key_from_out", false)) {
            if (launchDetail != null) {
                launchComicId = launchDetail.getComicId();
            }
        }
        pendingComicId = launchComicId;
    }

    public Iterator<Long> getComicDataKeys() {
        // Iterates over a copy of the keys, ordered from least to most recently used. getComicData
        // calls made during the loop reorder the live cache but do not disturb this iteration.
        return comicDataCache.snapshot().keySet().iterator();
    }

    /**
     * A stored None preference leaves the current reading mode unchanged.
     */
    public void refreshPageScrollMode() {
        savedPageScrollMode = BizPreferenceUtils.getComicPageMode();
        if (savedPageScrollMode != PageScrollMode.None) {
            pageScrollMode = savedPageScrollMode;
        }
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    /**
     * Afterwards, the comic for comicId, if it was cached, is the only detail entry left, and all
     * task results are gone. The comment and recommendation caches are left untouched.
     */
    public void resetCachesKeepingCurrent(long comicId) {
        ComicInfiniteData data = comicDataCache.get(comicId);
        comicDataCache.evictAll();
        taskResults.clear();
        if (data != null) {
            comicDataCache.put(comicId, data);
        }
    }

    public ArrayMap<String, TaskResultData> getTaskResults() {
        return taskResults;
    }

    public PostCardData getPostCardData() {
        // Returns null when no task has stored a result under this key.
        TaskResultData result = taskResults.get("COMMUNITY_POST_CARD");
        return (PostCardData) result;
    }


    public boolean isPostCardActive(long comicId) {
        PostCardData data = getPostCardData();
        // Requires all three conditions: a post card exists, it belongs to this comic, and it is
        // marked active.
        return data != null && data.getComicId() == comicId && data.isActive();
    }

    /**
     * Returns null rather than an empty list when no detail is cached for the comic, so callers
     * can tell missing data from a comic with no cells.
     */
    public List<ViewItemData> buildComicItems(long currentComicId) {
        ComicInfiniteData data = comicDataCache.get(currentComicId);
        if (data != null) {
            ComicDetailResponse detailResponse = data.getDetailResponse();
            if (detailResponse != null) {
                return buildViewItems(detailResponse);
            }
        }
        return null;
    }

    /**
     * Builds cells in this order: one cell per image, then an optional first-comic card at the
     * front, then, for viewable comics, widgets, the update reminder and the bottom cards. Every
     * cell carries this comic's id.
     */
    public List<ViewItemData> buildViewItems(ComicDetailResponse response) {//Cell由ViewItemData构建
        List<ViewItemData> elements = new ArrayList<>();
        long id = response.getComicId();
        int type = response.getComicType();
        // Horizontal reading gives image cells type 102 and any other mode gives 101, so switching
        // modes requires rebuilding the list.
        int cellType = ComicUtil.isHorizontalMode(pageScrollMode)
                ? 102 : 101;
        // Shelf comics get plain image cells, with no last-image marker and no per-image info.
        if (response.isShelf()) {
            if (response.getImageSize() > 0) {
                for (String image : response.getImages()) {
                    ViewItemData data = new ViewItemData(id);
                    data.setViewType(type);
                    data.setIndex(cellType);
                    data.setData(image);
                    data.setLoaded(response.isFromCache());
                    elements.add(data);
                }
            }
        } else {
            if (response.getImageSize() > 0) {
                // The getImageSize check gates the loop, but the loop itself runs over the length
                // of the images array.
                String[] images = response.getImages();
                ComicDetailImageInfo[] imageInfos = response.getImageInfos();
                int imageSize = images.length;
                for (int i = 0; i < imageSize; i++) {
                    String imageUrl = images[i];
                    ViewItemData data = new ViewItemData(id);
                    data.setViewType(type);
                    data.setIndex(cellType);
                    data.setData(imageUrl);
                    // For example, with 5 images only the cell at index 4 is marked selected.
                    data.setSelected(i == imageSize - 1);//是否为最后一张图
                    // Image info is matched to images by array index.
                    data.setImageInfo(Utility.getOrNull(imageInfos, i));
                    // Image cells start in the loaded state when the detail response came from the
                    // cache.
                    data.setLoaded(response.isFromCache());
                    elements.add(data);
                }
            }
        }
        // The first-comic card goes in before the widgets, so widget insertion keys count that
        // card at position 0.
        addFirstComicIfTopic(elements, response);
        // Comics that cannot be viewed get only their image cells and the optional first-comic
        // card.
        if (response.isCanView()) {
            addComicExtraItems(elements, response);
        }
        return elements;
    }

    private void addFirstComicIfTopic(List<ViewItemData> elements, ComicDetailResponse response) {
        // Needs the launch flag, at least one image cell and vertical reading mode; the card then
        // goes in at index 0.
        if (showFirstComicCard && !Utility.isEmpty(elements) && pageScrollMode == PageScrollMode.Vertical) {
            addFirstComicItem(elements, response);
        }
    }

    //竖滑模式下添加与漫画相关的组件
    private void addComicExtraItems(List<ViewItemData> elements, ComicDetailResponse response) {
        // A comic with no image cells gets no extra cards, and in any mode other than Vertical
        // nothing is added here either.
        if (Utility.isEmpty(elements)) {
            return;
        }
        if (pageScrollMode == PageScrollMode.Vertical) {
            addWidgetItems(elements, response);
            addUpdateRemindItem(elements, response);
            addBottomItems(elements, response);
        }
    }


    /**
     * Adds a locked cell of type 128, carrying the comic name, to the end of the list. This
     * happens only when the position is -1, reading is not horizontal, the detail is cached and
     * the comic cannot be viewed; in every other case the list is returned unchanged.
     */
    public List<ViewItemData> appendLockedItem(int currentPosition, long id, List<ViewItemData> elements) {

        if (currentPosition != -1 || ComicUtil.isHorizontalScroll(this)) {
            return elements;
        }

        ComicDetailResponse response = getComicDetail(id);
        if (response == null || response.isCanView()) {
            return elements;
        }

        ViewItemData elementData = new ViewItemData(id);
        elementData.setIndex(128);
        elementData.setData(response.getComicName());
        elements.add(elementData);
        return elements;
    }

    /**
     * The update-reminder cell of type 120 carries the whole topic and is added only when the
     * topic has non-empty reminder text.
     */
    private void addUpdateRemindItem(List<ViewItemData> elements, ComicDetailResponse response) {
        if (response == null) {
            return;
        }

        Topic topic = response.getTopic();

        if (topic == null) {
            return;
        }

        if (TextUtils.isEmpty(topic.getUpdateRemind())) {
            return;
        }

        ViewItemData element = new ViewItemData(response.comicId());
        element.setIndex(120);
        element.setData(topic);
        elements.add(element);
    }

    /**
     * Inserts each widget at the list position given by its sparse-array key. Slide widgets become
     * type 121, video widgets type 122, and all other widgets type 118.
     */
    public void addWidgetItems(List<ViewItemData> items, ComicDetailResponse response) {
        if (response == null || response.getSparseWidgets() == null) {
            return;
        }
        SparseArray<Widget> widgets = response.getSparseWidgets();
        //添加Widget元素
        long id = response.getComicId();
        // SparseArray keys are visited in ascending order, so each insertion shifts the cells
        // after it before the next key is placed.
        for (int i = 0, length = widgets.size(); i < length; i++) {
            int key = widgets.keyAt(i);
            // A key is valid from 0 up to the current size, where a key equal to the size appends.
            // For example, with 10 cells a key of 11 is skipped, but after a widget has been
            // inserted at key 3 the list has 11 cells and key 11 fits.
            if (key < 0 || key > items.size()) {//容错，确保插入段落有效
                continue;
            }
            Widget widget = widgets.get(key);
            ViewItemData data = new ViewItemData(id);
            data.setData(widget);
            if (widget.isSlideWidget()) {//轮播卡组件
                data.setIndex(121);
            } else if (widget.isVideoWidget()) {//视频卡组件
                data.setIndex(122);
            } else {
                data.setIndex(118);
            }
            items.add(key, data);
        }

    }


    /**
     * Adds the bottom-of-chapter cards for vertical reading. The header goes to the front, then
     * the video, action area and reminder labels follow; the entrance, authors and extra
     * recommendations are added only when infinite mode is off.
     */
    public void addBottomItems(List<ViewItemData> items, ComicDetailResponse response) {
        if (response == null) {
            return;
        }
        // Type 100 is inserted at index 0, not at the bottom, and only under the conditions
        // checked in addHeaderItem.
        addHeaderItem(items, response, 100);
        if (!ComicUtil.isInfiniteEnabled()) {
            addBottomVideoItem(items, response);
        }
        addActionAreaItem(items, response);
        addRemindLabelItem(items, response);
        // In infinite mode the list stops after the reminder-label cell.
        if (ComicUtil.isInfiniteEnabled()) {
            return;
        }
        addEntranceItem(items, response);
        addTopicAuthorsItem(items, response);
        addExtraItems(items, response);
    }

    /**
     * The card of type 127 is added only when this comic is the topic's first comic, for example
     * when the comic id equals topic.getFirstComic().getId().
     */
    public void addFirstComicItem(List<ViewItemData> elements, ComicDetailResponse response) {
        if (response == null) {
            return;
        }

        long comicId = response.getComicId();

        Topic topic = response.getTopic();
        if (topic == null || topic.getFirstComic() == null) {
            return;
        }

        if (topic.getFirstComic().getId() != comicId) {
            return;
        }

        ViewItemData data = new ViewItemData(comicId);
        data.setIndex(127);
        data.setData(response.getTopic());
        elements.add(0, data);
    }

    /**
     * Recommendation cards are appended in a fixed order: social label, label, social recommend,
     * novel, derivatives, mixed. Each card is skipped when its data is missing.
     */
    public List<ViewItemData> addExtraItems(List<ViewItemData> elements, ComicDetailResponse response) {
        if (response == null) {
            return elements;
        }

        addSocialLabelItem(elements, response);

        addLabelItem(elements, response);

        addRecommendItem(elements, response);
        addNovelItem(elements, response);

        addDerivativeItem(elements, response);

        addMixedItem(elements, response);

        return elements;
    }

    /**
     * Returns a separate list, never null, holding the header (type 119) and the action area; the
     * list is empty when response is null.
     */
    public List<ViewItemData> buildFooterItems(ComicDetailResponse response) {
        List<ViewItemData> elements = new ArrayList<>();
        if (response == null) {
            return elements;
        }
        addHeaderItem(elements, response, 119);
        addActionAreaItem(elements, response);
        return elements;
    }

    public void addHeaderItem(List<ViewItemData> elements, ComicDetailResponse response, int type) {
        // A header is added in horizontal mode, or in any other mode when the comic has no
        // previous chapter. For example, in vertical mode a previous id of 0 adds a header, while
        // a previous id of 123 does not.
        if (ComicUtil.isHorizontalMode(pageScrollMode) || (response != null && response.getPrevious_comic_id() <= 0)) {
            long id = response.getComicId();
            ViewItemData data = new ViewItemData(id);
            data.setIndex(type);
            elements.add(0, data);
        }
    }

    /**
     * Always appends a cell of type 103 when response is not null. Its InfiniteActionArea combines
     * the detail with any cached recommendation data, which may still be null.
     */
    public void addActionAreaItem(List<ViewItemData> elements, ComicDetailResponse response) {
        if (response == null) {
            return;
        }
        long id = response.getComicId();
        ViewItemData actionAreaItem = new ViewItemData(id);
        actionAreaItem.setIndex(103);
        ComicRecommendResponse recommendResponse = getRecommendResponse(id);
        InfiniteActionArea data = new InfiniteActionArea(response, recommendResponse);
        actionAreaItem.setData(data);
        elements.add(actionAreaItem);
    }

    /**
     * Returns null instead of the list whenever the detail, the cached recommendation or its
     * bottom video is missing; a cell of type 129 is added only when all three exist.
     */
    public List<ViewItemData> addBottomVideoItem(List<ViewItemData> elements, ComicDetailResponse response) {
        if (response == null) {
            return null;
        }
        long id = response.getComicId();
        ComicRecommendResponse recommendResponse = getRecommendResponse(id);
        if (recommendResponse == null) {
            return null;
        }
        VideoDataResponse data = recommendResponse.getBottomVideo();
        if (data == null) {
            return null;
        }
        ViewItemData itemData = new ViewItemData(id);
        itemData.setIndex(129);
        itemData.setData(data);
        elements.add(itemData);
        return elements;
    }

    /**
     * Always appends a cell of type 104 holding a two-slot array, previous then next. Both slots
     * stay null when the detail has no reminder label.
     */
    public void addRemindLabelItem(List<ViewItemData> elements, ComicDetailResponse response) {
        if (response == null) {
            return;
        }
        long id = response.getComicId();
        ViewItemData remindItem = new ViewItemData(id);
        String[] remindLabels = new String[2];
        if (response.getComicRemindLabel() != null) {
            remindLabels[0] = response.getComicRemindLabel().getPreviousComicRemindLabel();
            remindLabels[1] = response.getComicRemindLabel().getNextComicRemindLabel();
        }
        remindItem.setData(remindLabels);
        remindItem.setIndex(104);
        elements.add(remindItem);
    }


    /**
     * Returns null only when response is null; otherwise it returns the same list, with or without
     * an entrance cell.
     */
    public List<ViewItemData> addEntranceItem(List<ViewItemData> items, ComicDetailResponse response) {
        if (response == null) {
            return null;
        }
        ViewItemData itemData = buildEntranceItem(response.getComicId());
        if (itemData != null) {
            items.add(itemData);
        }
        return items;
    }

    /**
     * Returns an entrance cell of type 125 only when recommendation data with an entrance exists
     * for the comic.
     */
    public ViewItemData buildEntranceItem(long id) {
        ComicRecommendResponse response = getRecommendResponse(id);
        if (response == null || response.getEntranceResponse() == null) {//入口为空
            return null;
        }
        ViewItemData itemData = new ViewItemData(id);
        itemData.setData(response.getEntranceResponse());
        itemData.setIndex(125);
        return itemData;
    }

    //添加标签关联列表
    public void addLabelItem(List<ViewItemData> items, ComicDetailResponse response) {
        // Routes through buildSocialOrLabelItem, so the AB-test rule decides whether a label cell
        // appears.
        ViewItemData itemData = buildSocialOrLabelItem(response.getComicId());
        if (itemData != null) {
            items.add(itemData);
        }
    }

    /**
     * Requires label info with a group that has a non-empty name. Before building the cell of type
     * 109, it writes hasSocialList onto the cached label info object.
     */
    public ViewItemData buildLabelItem(long id) {
        ComicRecommendResponse response = getRecommendResponse(id);
        if (response == null || response.getLabelInfo() == null || response.getLabelInfo().group == null
                || TextUtils.isEmpty(response.getLabelInfo().group.name)) {
            return null;
        }
        response.getLabelInfo().hasSocialList = response.hasSocialRecommend();
        ViewItemData itemData = new ViewItemData(id);
        itemData.setData(response.getLabelInfo());
        itemData.setIndex(109);
        return itemData;
    }

    public ViewItemData buildSocialOrLabelItem(long id) {
        ComicRecommendResponse response = getRecommendResponse(id);
        // When the AB test is on and recommendation data exists without a social recommendation,
        // no label cell is built; in every other case the decision falls to buildLabelItem.
        if (InfiniteComicAbTest.isCpostTestEnabled() && response != null && !response.hasSocialRecommend()) {
            return null;
        }
        return buildLabelItem(id);
    }

    public void addSocialLabelItem(List<ViewItemData> items, ComicDetailResponse response) {
        ViewItemData itemData = buildSocialLabel(response.getComicId());
        if (itemData != null) {
            items.add(itemData);
        }
    }

    private ViewItemData buildSocialLabel(long id) {
        ComicRecommendResponse response = getRecommendResponse(id);
        // Requires the AB test to be on, a social label, social posts and no social
        // recommendation. The last condition is the opposite of what buildSocialOrLabelItem needs
        // under the test, so the test never produces both a social label cell and a label cell for
        // one comic.
        if (!InfiniteComicAbTest.isCpostTestEnabled() || response == null || response.getSocialLabel() == null || !response.hasSocialPosts() || response.hasSocialRecommend()) {
            return null;
        }
        ViewItemData itemData = new ViewItemData(id);
        itemData.setData(response.getSocialLabel());
        itemData.setIndex(130);
        return itemData;
    }

    //衍生作品
    public void addDerivativeItem(List<ViewItemData> items, ComicDetailResponse response) {
        ViewItemData itemData = buildDerivativeItem(response.getComicId());
        if (itemData == null) {
            return;
        }
        items.add(itemData);
    }

    /**
     * Needs at least 3 derivative items; for example, 2 items produce no cell of type 124.
     */
    public ViewItemData buildDerivativeItem(long id) {
        ComicRecommendResponse response = getRecommendResponse(id);
        if (response == null || response.getDerivativeInfo() == null ||
                CollectionUtils.sizeOf(response.getDerivativeInfo().getDerivativeItems()) < 3) {
            return null;
        }
        ViewItemData itemData = new ViewItemData(id);
        itemData.setIndex(124);
        itemData.setData(response.getDerivativeInfo());
        return itemData;
    }

    //社区推荐
    public void addRecommendItem(List<ViewItemData> items, ComicDetailResponse response) {
        ViewItemData itemData = buildSocialRecommendItem(response.getComicId());
        if (itemData != null) {
            items.add(itemData);
        }
    }

    /**
     * Needs recommend info whose social recommendation has a non-empty list of universal models;
     * the cell of type 123 carries that social recommendation.
     */
    public ViewItemData buildSocialRecommendItem(long id) {
        ComicRecommendResponse response = getRecommendResponse(id);
        if (response == null) {
            return null;
        }
        RecommendInfoBean socialRecommendResponse = response.getRecommendInfo();
        if (socialRecommendResponse == null || socialRecommendResponse.getSocialRecommend() == null ||
                CollectionUtils.isEmpty(socialRecommendResponse.getSocialRecommend().getUniversalModels())) {
            return null;
        }
        ViewItemData itemData = new ViewItemData(id);
        itemData.setData(response.getRecommendInfo().getSocialRecommend());
        itemData.setIndex(123);
        return itemData;
    }

    private void addNovelItem(List<ViewItemData> items, ComicDetailResponse response) {
        ViewItemData itemData = buildNovelItem(response.getComicId());
        if (itemData != null) {
            items.add(itemData);
        }
    }

    /**
     * Returns a cell of type 126 whenever the cached recommendation includes novel info.
     */
    public ViewItemData buildNovelItem(long id) {
        ComicRecommendResponse response = getRecommendResponse(id);
        if (response == null) {
            return null;
        }
        NovelCardModel novel = response.getNovelInfo();
        if (novel == null) {
            return null;
        }
        ViewItemData itemData = new ViewItemData(id);
        itemData.setData(novel);
        itemData.setIndex(126);
        return itemData;
    }

    //混合推荐
    public void addMixedItem(List<ViewItemData> items, ComicDetailResponse response) {
        ViewItemData mixedItem = buildMixedItem(response.comicId());
        if (mixedItem != null) {
            items.add(mixedItem);
        }
    }

    /**
     * Needs mixed recommendations with a non-empty list; card type 3 is skipped, and any other
     * card type yields a cell of type 112.
     */
    public ViewItemData buildMixedItem(long id) {
        ComicRecommendResponse response = getRecommendResponse(id);
        if (response == null) {
            return null;
        }
        RecommendInfoBean recommendInfoBean = response.getRecommendInfo();
        if (recommendInfoBean == null || recommendInfoBean.getComicRecommendMixed() == null) {
            return null;
        }
        if (CollectionUtils.isEmpty(recommendInfoBean.getComicRecommendMixed().getRecommendList())) {
            return null;
        }
        //卡片类型为3的推荐跳过
        if (recommendInfoBean.getComicRecommendMixed().getCardType() == 3) {
            return null;
        }
        ViewItemData itemData = new ViewItemData(id);
        itemData.setIndex(112);
        itemData.setData(recommendInfoBean.getComicRecommendMixed());
        return itemData;
    }

    /**
     * Uses the topic's related authors; when that list is null or empty, it falls back to a list
     * holding the topic's own user. No cell is added when both are absent.
     */
    public void addTopicAuthorsItem(List<ViewItemData> items, ComicDetailResponse response) {
        long comicId = response.getComicId();
        Topic topic = response.getTopic();
        if (topic == null) {
            return;
        }
        List<User> relatedAuthors = topic.getRelatedAuthors();
        if (relatedAuthors == null) {
            relatedAuthors = new ArrayList<>();
        }
        //相关作者为空
        if (Utility.isEmpty(relatedAuthors)) {
            User user = topic.getUser();
            if (user != null) {
                relatedAuthors.add(user);
            }
        }
        if (!Utility.isEmpty(relatedAuthors)) {
            ViewItemData elementData = new ViewItemData(comicId);
            elementData.setData(relatedAuthors);
            elementData.setIndex(111);
            items.add(elementData);
        }
    }

    /**
     * Returns null when the ad position id matches no known position. Position ad_1 maps to 902
     * and ad_6 to 903; any other known position leaves the cell without an index set here.
     */
    public ViewItemData<AdModel> buildAdItem(long comicId, AdModel model) {
        ViewItemData<AdModel> elementData = new ViewItemData<>(comicId);
        elementData.setData(model);
        AdRequest.AdPos pos = AdRequest.AdPos.getPos(model.adPosId);
        if (pos == null) {
            return null;
        }
        switch (pos) {
            case ad_1:
                elementData.setIndex(902);
                break;
            case ad_6:
                elementData.setIndex(903);
                break;
        }
        return elementData;
    }

    /**
     * The cell type comes straight from the ad model's own view type.
     */
    public ViewItemData<AdFeedModel> buildAdFeedItem(long comicId, AdFeedModel model) {
        ViewItemData<AdFeedModel> elementData = new ViewItemData<>(comicId);
        elementData.setData(model);
        elementData.setIndex(model.getViewType());
        return elementData;
    }

    //添加评论信息
    public List<ViewItemData> addCommentItems(long comicId, List<ViewItemData> items, ComicCommentFloorsResponse response) {
        if (ComicUtil.isInfiniteEnabled()) {
            return items;
        }
        ComicDetailResponse detailResponse = getComicDetail(comicId);
        if (detailResponse == null || !detailResponse.isCanView()) {
            return items;
        }
        ViewItemData elementData = new ViewItemData(comicId);
        elementData.setData(UIUtil.getStringById(R.string.comment));
        elementData.setIndex(105);
        items.add(elementData);
        if (response == null || Utility.isEmpty(response.getCommentFloors())) {
            elementData = new ViewItemData(comicId);
            elementData.setIndex(107);
            items.add(elementData);
            return items;
        }

        List<MediaCommentModel> floors = response.getCommentFloors();
        for (MediaCommentModel commentModel : floors) {
            ViewItemData commentData = new ViewItemData(comicId);
            commentData.setIndex(106);
            commentData.setData(commentModel);
            items.add(commentData);
        }
        elementData = new ViewItemData(comicId);
        elementData.setIndex(108);
        items.add(elementData);
        return items;
    }

    //处理显示样式
    public List<ViewItemData> addCommentSection(long comicId, List<ViewItemData> items, ComicCommentFloorsResponse response) {
        // Does nothing when the comic detail is not cached, so no placeholder appears for a comic
        // whose detail is missing.
        ComicDetailResponse detailResponse = getComicDetail(comicId);
        if (detailResponse == null) {
            return items;
        }
        addCommentItems(comicId, items, response);
        //最后一漫没有占位或者不可观看
        if (!ComicUtil.isLastComic(detailResponse) && ComicUtil.isCanView(detailResponse)) {
            addPlaceholderItem(items, comicId);
        }
        return items;
    }

    /**
     * Returns an empty list when there is no response or no model. Otherwise the list holds a
     * header of type 113, one cell per non-null model typed by that model's own type, and a
     * trailing cell of type -2 holding an empty model.
     */
    public List<ViewItemData> buildCommunityItems(long comicId, KUniversalModelsResponse response) {
        if (response == null) {
            return new ArrayList<>();
        }
        List<ViewItemData> items = new ArrayList<>();
        List<KUniversalModel> universalModels = response.getUniversalModels();
        if (Utility.size(universalModels) > 0) {
            ViewItemData elementData = new ViewItemData(comicId);
            elementData.setData(UIUtil.getStringById(R.string.comic_detail_community_head));
            elementData.setIndex(113);
            items.add(elementData);
            for (KUniversalModel model : universalModels) {
                if (model == null) {
                    continue;
                }
                ViewItemData itemData = new ViewItemData(comicId);
                itemData.setData(model);
                itemData.setIndex(model.getType());
                items.add(itemData);
            }
            elementData = new ViewItemData(comicId);
            elementData.setIndex(-2);
            elementData.setData(new KUniversalModel());
            items.add(elementData);
        }
        return items;
    }

    public void addPlaceholderItem(List<ViewItemData> items, long comicId) {//添加一个留白区域
        ViewItemData elementData = new ViewItemData(comicId);
        elementData.setIndex(114);
        items.add(elementData);
    }

    /**
     * In Vertical mode it sets type on the shared Vertical object: 1 when AI mode is active for
     * the current comic, otherwise 0. The change is visible everywhere that object is used; other
     * modes are returned unchanged.
     */
    public PageScrollMode resolvePageScrollMode() {
        if (pageScrollMode == PageScrollMode.Vertical) {
            if (!isAiModeActive()) {
                pageScrollMode.type = 0;//原始竖滑漫画，保证类型是竖滑模式
            } else {
                pageScrollMode.type = 1;//保证类型是Ai机器人
            }
        }
        return pageScrollMode;
    }

    /**
     * Changes only the active mode; the saved mode and the AI flag stay as they were.
     */
    public void setPageScrollMode(PageScrollMode mode) {
        pageScrollMode = mode;
        postDataChanged(DataChangedEvent.Type.PAGE_MODE, mode);
    }

    public PageScrollMode getSavedPageScrollMode() {
        return savedPageScrollMode;
    }

    /**
     * Unlike setPageScrollMode, also updates the saved mode and recomputes the AI flag. Neither
     * change is written to BizPreferenceUtils here, so the next refreshPageScrollMode can replace
     * them.
     */
    public void switchPageScrollMode(PageScrollMode mode) {
        pageScrollMode = mode;
        savedPageScrollMode = mode;
        //切换机器人状态
        setAiModeOn(savedPageScrollMode == PageScrollMode.Vertical && savedPageScrollMode.type == 1);
        postDataChanged(DataChangedEvent.Type.PAGE_MODE, mode);
    }

    public LaunchComicDetail getLaunchDetail() {
        return launchDetail;
    }

    public long getAdjacentComicId(int adjacent, ComicDetailResponse response) {
        // An argument of 1 returns the previous comic id, -1 returns the next comic id, and any
        // other value returns -1.
        switch (adjacent) {
            case 1:
                return response.getPrevious_comic_id();
            case -1:
                return response.getNext_comic_id();
        }
        return -1;
    }

    public ScrollInfo getScrollInfo() {
        return scrollInfo;
    }

    /**
     * Stores the scroll controller and raises a SCROLL_INFO change carrying the new value.
     */
    public void setScrollInfo(ScrollInfo scrollInfo) {
        this.scrollInfo = scrollInfo;
        postDataChanged(DataChangedEvent.Type.SCROLL_INFO, scrollInfo);
    }

    private void postDataChanged(DataChangedEvent.Type type, Object data) {
        // Every change raised through this method is tied to the activity returned by
        // controllerAccess at the time of the call.
        DataChangedEvent event = new DataChangedEvent(type, controllerAccess.getMvpActivity(), data);
        event.unregister();
    }

    public void postPreComic(Object data) {
        postDataChanged(DataChangedEvent.Type.PRE_COMIC, data);
    }

    public void postNextComic(Object data) {
        postDataChanged(DataChangedEvent.Type.NEXT_COMIC, data);
    }

    /**
     * Returns null when the current id fails ComicUtil.hasId or its detail is not cached.
     */
    public ComicDetailResponse getCurrentComicDetail() {
        if (ComicUtil.hasId(currentComicId)) {
            ComicInfiniteData data = getComicData(currentComicId);
            if (data != null) {
                return data.getDetailResponse();
            }
        }
        return null;
    }

    public ComicDetailResponse getComicDetail(long comicId) {
        if (!ComicUtil.hasId(comicId)) {
            return null;
        }
        ComicInfiniteData data = getComicData(comicId);
        return data != null ? data.getDetailResponse() : null;
    }

    public long getCurrentComicId() {
        return currentComicId;
    }

    /**
     * Ignores ids that fail ComicUtil.hasId. For an accepted id, pendingComicId is always updated,
     * CURRENT_COMIC is raised only when the id changes or force is true, and the tracking context
     * and the pending refresh and reload flags are always updated.
     */
    public void setCurrentComic(long currentComicId, boolean force) {
        if (!ComicUtil.hasId(currentComicId)) {
            return;
        }
        pendingComicId = currentComicId;
        if (this.currentComicId != currentComicId || force) {
            this.currentComicId = currentComicId;
            postDataChanged(DataChangedEvent.Type.CURRENT_COMIC, getComicDetail(currentComicId));
        }

        updateTrackContext();
        resetPendingFlags();
    }

    //设置正在阅读漫画ID
    public void setCurrentComicId(long currentComicId) {
        setCurrentComic(currentComicId, false);
    }

    public void setCurrentPosition(int position) {
        // A change is raised only when the position actually differs.
        if (this.currentPosition != position) {
            postDataChanged(DataChangedEvent.Type.CURRENT_POSITION, position);
            this.currentPosition = position;
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * An unchanged rate does nothing. A new rate is always stored, but it is posted on EventBus
     * only when the current comic can be converted.
     */
    public void setReadRate(int readRate) {
        if (this.readRate != readRate) {
            this.readRate = readRate;
            if (canConvertComic()) {
                DataChangedEvent event = new DataChangedEvent(DataChangedEvent.Type.READ_COMIC_RATE, controllerAccess.getMvpActivity(), readRate);
                EventBus.getDefault().post(event);
            }
        }
    }

    public int getReadRate() {
        return readRate;
    }

    /**
     * In infinite mode the switch is frozen, and setting the value it already has raises no
     * change.
     */
    public void setDanmuSwitch(boolean switchOn) {
        if (ComicUtil.isInfiniteEnabled()) {
            return;
        }
        if (this.danmuSwitchOn == switchOn) {
            return;
        }
        this.danmuSwitchOn = switchOn;
        postDataChanged(DataChangedEvent.Type.DANMU_SWITCHER, switchOn);
    }

    public boolean shouldShowDanmu() {//弹幕开关是同时打开的，并且有弹幕才显示
        return danmuSwitchOn && isDanmuShown();
    }

    /**
     * Returns true when no current detail is cached, so shouldShowDanmu then depends only on the
     * switch.
     */
    public boolean isDanmuShown() {
        if (getCurrentComicDetail() != null) {
            return !getCurrentComicDetail().isDanmuHidden();
        }
        return true;
    }

    public boolean isCommentOnly() {
        return commentOnly;
    }

    /**
     * Setting the value it already has does nothing. The action event carries the inverse of the
     * new value.
     */
    public void setCommentOnly(boolean commentOnly) {
        if (this.commentOnly == commentOnly) {
            return;
        }
        this.commentOnly = commentOnly;
        ActionEvent event = new ActionEvent(ActionEvent.Action.SHOW_COMMENT_ONLY, controllerAccess.getMvpActivity(), !commentOnly);
        event.unregister();
    }


    /**
     * Once a non-null list has been stored, later calls are ignored until handleIntent clears the
     * field; a stored null does not block the next call.
     */
    public void setRecommendAuthors(List<User> recommendAuthors) {
        if (this.recommendAuthors != null) {
            return;
        }
        this.recommendAuthors = recommendAuthors;
    }

    public boolean isTopicFavourite() {
        return topicFavourite;
    }

    /**
     * Ignored unless the id matches the current topic.
     */
    public void setTopicFavourite(long topicId, boolean favourite) {
        if (this.topicId == topicId) {
            this.topicFavourite = favourite;
        }
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * The topic id is set first so that setTopicFavourite passes its id check and
     * updateTrackContext reports the new topic. The first non-null list of recommended authors
     * then sticks.
     */
    private void onComicDataLoaded(ComicInfiniteData data) {
        if (data != null && data.getDetailResponse() != null) {
            Topic topic = data.getDetailResponse().getTopic();
            if (topic != null) {
                setTopicId(topic.getId());

                // An award start request is posted every time cached data with a topic arrives,
                // even if the topic is the same as before.
                EventBus.getDefault().post(AwardStartRequestEvent.Companion.create(topic.getId()));
                updateTrackContext();
                setTopicFavourite(topic.getId(), topic.is_favourite());
                setRecommendAuthors(topic.getRecommendAuthors());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDataEvent(UpdateDataEvent event) {
        // Events from other activities are ignored, so several reader screens can share the bus.
        // Each case casts the event data to the type its setter expects.
        if (!event.isSameContext(controllerAccess.getMvpActivity())) {
            return;
        }
        switch (event.getType()) {
            case DANMU_SWITCHER:
                setDanmuSwitch((Boolean) event.getData());
                break;
            case DANMU_SUPPORTED:
                setDanmuSupported((Integer) event.getData());
                break;
            case DANMU_PLAY_STATE:
                setDanmuPlaying((Boolean) event.getData());
                break;
            case DANMU_COMIC_AUTO_PLAY://设置自动连播
                setDanmuAutoPlay((Boolean) event.getData());
                break;
            case FULL_SCREEN_MODE:
                setFullScreenMode((Boolean) event.getData());
                break;
            case COMIC_IMAGE_FIRST_DISPLAY:
                onComicImageFirstDisplay();
                break;
            case READ_PROGRESS_INFO:
                onReadProgress((ComicComeInInfo) event.getData());
                break;
            case DANMU_ANTI_BLOCKING:
                setDanmuAntiBlocking((Boolean) event.getData());
                break;
        }
    }


    /**
     * Raises DANMU_ANTI_BLOCKING only when the value actually changes.
     */
    private void setDanmuAntiBlocking(Boolean data) {
        if (danmuAntiBlocking == data) {
            return;
        }
        this.danmuAntiBlocking = data;
        postDataChanged(DataChangedEvent.Type.DANMU_ANTI_BLOCKING, this.danmuAntiBlocking);
    }

    /**
     * Raises DANMU_COMIC_AUTO_PLAY only when the value actually changes; the new value is kept
     * only in this field.
     */
    public void setDanmuAutoPlay(boolean b) {
        if (this.danmuAutoPlay == b) {
            return;
        }
        this.danmuAutoPlay = b;
        postDataChanged(DataChangedEvent.Type.DANMU_COMIC_AUTO_PLAY, danmuAutoPlay);
    }

    public boolean isDanmuAutoPlay() {
        return danmuAutoPlay;
    }

    /**
     * Runs at most once for each provider, because the flag is never reset in this class.
     */
    private void onComicImageFirstDisplay() {
        if (this.comicImageFirstDisplayed) {
            return;
        }
        this.comicImageFirstDisplayed = true;
        postDataChanged(DataChangedEvent.Type.COMIC_IMAGE_FIRST_DISPLAY, true);
    }


    /**
     * The first call stores and posts the info, and the same-id check that follows then returns.
     * Later calls post only when the comic id differs from the last one posted; for example, ids
     * 5, 5, 7 post 5 and then 7.
     */
    private void onReadProgress(ComicComeInInfo comicInfo) {
        if (comicInfo == null) {
            return;
        }
        if (lastComeInInfo == null) {//当前不存在进入漫画
            postReadProgress(comicInfo);
        }
        if (comicInfo.getComicId() == lastComeInInfo.getComicId()) {
            return;//同一个漫画
        }
        postReadProgress(comicInfo);
    }

    /**
     * The info is stored before it is posted, so subscribers that read back the provider see the
     * new comic.
     */
    private void postReadProgress(ComicComeInInfo comeInInfo) {
        this.lastComeInInfo = comeInInfo;
        DataChangedEvent dataChanged = new DataChangedEvent(DataChangedEvent.Type.READ_PROGRESS_INFO, controllerAccess.getMvpActivity(), lastComeInInfo);
        EventBus.getDefault().post(dataChanged);
    }


    /**
     * Raises FULL_SCREEN_MODE only when the mode changes, and logs the new value.
     */
    private void setFullScreenMode(Boolean data) {
        if (fullScreenMode == data) {
            return;
        }
        this.fullScreenMode = data;
        LogUtils.trace(logTag, "漫画页面模式发生改变， " + fullScreenMode);
        postDataChanged(DataChangedEvent.Type.FULL_SCREEN_MODE, fullScreenMode);
    }

    /**
     * Raises DANMU_PLAY_STATE only when the value actually changes.
     */
    private void setDanmuPlaying(boolean data) {
        if (danmuPlaying == data) {
            return;
        }
        danmuPlaying = data;
        postDataChanged(DataChangedEvent.Type.DANMU_PLAY_STATE, danmuPlaying);
    }


    public boolean isDanmuPlaying() {//弹幕是否处于播放状态
        return danmuPlaying;
    }

    public boolean isFullScreenMode() {
        return fullScreenMode;
    }

    /**
     * Must be called when the screen ends to undo the registration made in the constructor.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Applies only to the current topic. It sets the favourite flag on the topic object of every
     * cached detail, so that cells rebuilt later show the new state.
     */
    public void updateCachedFavourite(long topicId, boolean favourite) {
        if (this.topicId != topicId) {
            return;
        }
        Iterator<Long> ids = getComicDataKeys();
        if (ids == null) {
            return;
        }
        while (ids.hasNext()) {
            Long id = ids.next();
            ComicInfiniteData detail = getComicData(id);
            if (detail != null && detail.getDetailResponse() != null && detail.getDetailResponse().getTopic() != null) {
                detail.getDetailResponse().getTopic().setIsFavourite(favourite);
            }
        }
    }

    public int getDanmuSupported() {
        return danmuSupported;
    }

    public void setDanmuSupported(int supported) {
        if (danmuSupported == supported) {
            return;
        }
        danmuSupported = supported;

        postDataChanged(DataChangedEvent.Type.DANMU_SUPPORTED, danmuSupported);
    }

    public boolean isComicImageFirstDisplayed() {
        return comicImageFirstDisplayed;
    }

    public boolean isFlagSet(int flag) {
        // Flags that were never marked read as false.
        return visibilityFlags.get(flag, false);
    }

    public long getLaunchComicId() {
        // When no launch comic was given (id 0) and a comic is current, the current comic becomes
        // the launch comic permanently.
        if (launchComicId == 0 && currentComicId > 0) {
            launchComicId = currentComicId;
        }
        return launchComicId;
    }

    public long getPendingComicId() {
        return pendingComicId;
    }

    public void markFlag(int flag) {
        visibilityFlags.put(flag, true);
    }

    /**
     * Writes comic and topic ids into the activity's page tracking context. It returns early when
     * the activity or its context is missing.
     */
    private void updateTrackContext() {
        //页面数据埋点
        BaseMvpActivity activity = controllerAccess.getMvpActivity();
        if (activity == null) {
            return;
        }
        PageTrackContext context = activity.getPageContext();
        if (context == null) {
            return;
        }

        long currentComicId = this.currentComicId;
        // With no current comic (id 0 or less), the launch id is reported if it is 0 or more; for
        // example, a current id of 0 and a launch id of 42 report 42. The topic id is written in
        // either case.
        if (currentComicId <= 0) {
            if (launchComicId >= 0) {
                context.addData("ComicId", launchComicId);
                context.addData("BelongedComicID", launchComicId);
            }
        } else {
            context.addData("ComicId", currentComicId);
            context.addData("BelongedComicID", currentComicId);

        }
        context.addData("BelongedTopicID", topicId);
        context.addData("TopicId", topicId);

    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public boolean isPendingLoad() {
        return pendingLoad;
    }

    public void setPendingLoad(boolean pendingLoad) {
        this.pendingLoad = pendingLoad;
    }

    public boolean isPendingReload() {
        return pendingReload;
    }

    public void setPendingReload(boolean pendingReload) {
        this.pendingReload = pendingReload;
    }


    /**
     * Returns true while recommendation data for the current comic is not yet cached. Once it is
     * cached, the result requires a toolbar video and infinite mode to be off.
     */
    public boolean hasToolBarVideo() {
        ComicRecommendResponse response = getRecommendResponse(getCurrentComicId());
        if (response == null) {
            return true;
        }
        return response.getToolBarVideo() != null && !ComicUtil.isInfiniteEnabled();
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Clears only the refresh and reload flags; pendingLoad keeps its value.
     */
    private void resetPendingFlags() {
        setPendingRefresh(false);
        setPendingReload(false);
    }

    /**
     * Returns true only when cached recommendation data for the comic includes reward data.
     */
    public boolean hasRewardData(long id) {
        ComicRecommendResponse response = getRecommendResponse(id);
        return response != null && response.getRewardData() != null;
    }

    public boolean isAiModeOn() {
        return aiModeOn;
    }

    /**
     * AI条漫：当前漫画允许转化，并且开启了机器人模式
     */
    public boolean isAiModeActive() {
        // Returns false before the current comic's detail is cached, even when AI mode is on.
        if (getCurrentComicDetail() == null) {
            return false;
        }

        return getCurrentComicDetail().isCanConverter() && isAiModeOn();

    }

    public boolean canConvertComic() {
        // Also returns false while the current detail is not cached.
        if (getCurrentComicDetail() == null) {
            return false;
        }
        return getCurrentComicDetail().isCanConverter();
    }

    /**
     * Reads the popup text from cloud config, using a built-in JSON default with switchOn and
     * switchOff sections. Nothing is loaded when the cloud config service cannot be found.
     */
    private void loadAiModeData() {
        ICloudConfigService cloudConfigService = ARouter.getInstance().navigation(ICloudConfigService.class);
        if (cloudConfigService != null) {
            String aiModeInfo = cloudConfigService.getStringOrDefault("ComicAiRebotContentInfo",
                    "{\n\t\"switchOn\": {\n\t\t\"title\": \"hi\uff0c\u6211\u662fAI\u673a\u5668\u4eba\",\n\t\t\"subTitle\": \"\u4f60\u9700\u8981\u5173\u95edAI\u6761\u6f2b\u5417\uff1f\",\n\t\t\"intro\": \"\u673a\u5668\u4eba\u6709\u65f6\u5019\u4e5f\u4f1a\u8f6c\u5316\u5931\u8d25\uff0c\u6211\u4f1a\u4e00\u76f4\u52aa\u529b\u7684\u00b0(\u00b0\u02ca\u0414\u02cb\u00b0) \u00b0\"\n\t},\n\t\"switchOff\": {\n\t\t\"title\": \"hi\uff0c\u6211\u662fAI\u673a\u5668\u4eba\",\n\t\t\"subTitle\": \"\u673a\u5668\u4eba\u53ef\u4ee5\u8f6c\u53d8AI\u6761\u6f2b\u4e86\",\n\t\t\"intro\": \"AI\u6761\u6f2b\u683c\u5b50\u66f4\u5927\uff0c\u6587\u5b57\u66f4\u6e05\u695a\u3002\u5feb\u6765\u4f53\u9a8c\u4e00\u4e0b\u5427\"\n\t}\n}");
            AIModePopupDataResponse responseData = GsonUtil.fromJson(aiModeInfo, AIModePopupDataResponse.class);
            this.aiModePopupData = responseData;
        }
    }

    /**
     * Loads the popup data on first use only, then returns the section that matches the current AI
     * flag.
     */
    public AIModePopupData getAiModePopupData() {
        if (aiModePopupData == null) {
            loadAiModeData();
        }
        if (!isAiModeOn()) {
            return aiModePopupData.getSwitchOff();//当前关闭AI条漫
        }
        return aiModePopupData.getSwitchOn();//当前开启AI条漫
    }

    /**
     * An empty config value leaves the tip data null, so every call to getAiTipTexts tries the
     * load again.
     */
    private void loadAiTipData() {
        ICloudConfigService cloudConfigService = ARouter.getInstance().navigation(ICloudConfigService.class);
        if (cloudConfigService != null) {
            String aiTipInfo = cloudConfigService.getStringOrDefault("ComicAiRebotContentRandomTipInfo", "");
            if (TextUtils.isEmpty(aiTipInfo)) {
                return;
            }
            AIModePopupTipDataResponse responseData = GsonUtil.fromJson(aiTipInfo, AIModePopupTipDataResponse.class);
            this.aiModeTipData = responseData;
        }
    }

    /**
     * Loads tips lazily. When no config tips exist, it falls back to
     * InfiniteConstants.TIPS_DEFAULT while AI mode is off and to TIPS_ALT while it is on.
     */
    public List<String> getAiTipTexts() {
        if (aiModeTipData == null) {
            loadAiTipData();
        }
        boolean emptyTips = aiModeTipData == null;//为空使用默认兜底文案

        if (!isAiModeOn()) {//当前关闭AI条漫
            return emptyTips ? CollectionUtils.asList(InfiniteConstants.TIPS_DEFAULT) : aiModeTipData.getSwitchOn();
        }
        //当前开启AI条漫
        return emptyTips ? CollectionUtils.asList(InfiniteConstants.TIPS_ALT) : aiModeTipData.getSwitchOff();
    }

    public void setSelectedTipIndex(int selectedTipIndex) {
        this.selectedTipIndex = selectedTipIndex;
    }

    public int getSelectedTipIndex() {
        return selectedTipIndex;
    }


    public boolean isAiPopupShown() {
        return aiPopupShown;
    }

    public void setAiPopupShown(boolean aiPopupShown) {
        this.aiPopupShown = aiPopupShown;
    }

    /**
     * Only stores the flag. Whether the current comic counts as AI-active is decided later by
     * isAiModeActive and resolvePageScrollMode.
     */
    public void setAiModeOn(boolean aiModeOn) {
        this.aiModeOn = aiModeOn;
    }

    public boolean hasComicDataFlag(long id) {
        // Returns true only when the comic is cached and its data reports that the next comic has
        // been loaded.
        return getComicData(id) != null && getComicData(id).getNextLoaded();
    }

    public boolean isVerticalMode() {
        return pageScrollMode == PageScrollMode.Vertical;
    }

    public boolean isDividerDisabled() {
        return dividerDisabled;
    }

    public boolean isToolBarFixed() {
        return toolBarFixed;
    }

    public boolean isDropCardHidden() {
        return dropCardHidden;
    }

    public boolean isStartBlankDisabled() {
        return startBlankDisabled;
    }

    public boolean shouldHideFollowView() {
        return followViewHidden;
    }

    public boolean canSwitchPageScrollMode() {
        return !pageScrollModeLocked;
    }

    public boolean isCommentGuideShown() {
        return commentGuideShown;
    }

    public void setCommentGuideShown(boolean commentGuideShown) {
        this.commentGuideShown = commentGuideShown;
    }

    public void setSlideShowing(boolean slideShowing) {
        this.slideShowing = slideShowing;
    }

    /**
     * The image position the reader was launched to, or -1 when it was launched to the start.
     */
    public int getTargetPosition() {
        // A stored position of 0 or less maps to -1; for example, 7 stays 7, while 0 and a missing
        // launch detail both give -1.
        return launchDetail != null && launchDetail.getPosition() > 0 ? launchDetail.getPosition() : -1;
    }

    /**
     * Scans every cached detail and returns the first topic whose id matches. It returns null when
     * no cached comic belongs to that topic.
     */
    public Topic findTopic(long topicId) {
        Iterator<Long> ids = getComicDataKeys();
        while (ids.hasNext()) {
            ComicDetailResponse detail = getComicDetail(ids.next());
            if (detail != null && detail.getTopic() != null && detail.getTopic().getId() == topicId) {
                return detail.getTopic();
            }
        }
        return null;
    }
}

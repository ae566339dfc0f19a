/*
 * Holds one topic's detail as read from a JSON response through Gson field mappings, including its
 * chapter list, authors, VIP labels and one activity entry. The chapter lookups follow the sort
 * field: when sort equals SORT_ORDER_REVERSE, the list is walked from its end, so the "first"
 * chapter comes from the tail. The activity_* fields double as the navigation target that
 * INavAction callers read, and getActivityInfo packs them into one cached ActivityInfo. Two
 * constructors build a partial instance from a Topic or MixTopic summary, while the no-arg one
 * sets non-null defaults.
 */
package com.cyvetec.comic.rest.model;

import com.cyvetec.community.bean.local.ContinueReadComic;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.librarybusinesscomicbase.VipOperationLabel;
import com.cyvetec.comic.librarybusinesscomicbase.VipTimeFreeData;
import com.cyvetec.comic.rest.model.API.contribution.ContributionEntranceResponse;
import com.cyvetec.comic.rest.model.API.topicnew.ActivityInfo;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.model.BaseModel;
import com.cyvetec.library.tracker.annotation.ModelData;
import com.cyvetec.navigation.action.INavAction;
import com.cyvetec.navigation.adapter.NavShareInfoAdapter;

import java.util.ArrayList;
import java.util.List;

@ModelData(modelName = "topicDetailResponse")
public class TopicDetail extends BaseModel implements INavAction {
    public static final int SORT_ACTION_MANUAL_LOAD = 1;
    public static final int SORT_ACTION_AUTO_LOAD = 0;
    /**
     * Values for sort. Only SORT_ORDER_REVERSE is checked, by isReverseOrder, so any other value,
     * including SORT_ORDER_POSITIVE, means front-to-back order. Because an int field starts at 0,
     * a response without a sort key counts as reverse order.
     */
    public static final int SORT_ORDER_REVERSE = 0;
    public static final int SORT_ORDER_POSITIVE = 1;

    /**
     * Candidate values for activitySourceType, which getActivityInfo passes on unchanged into the
     * ActivityInfo it builds.
     */
    public static final int ACTIVITY_SOURCE_BUSINESS = 1;
    public static final int ACTIVITY_SOURCE_AWARD_KKB = 2;
    public static final int ACTIVITY_SOURCE_AWARD_FREE = 3;

    /**
     * Results of getVipIconType, which picks TIME_FREE when the vip_copywrite text is non-empty,
     * and DISCOUNT_CARD when only the operation label text is non-empty.
     */
    public static final int VIP_ICON_TYPE_DEFAULT = 0;
    public static final int VIP_ICON_TYPE_TIME_FREE = 1;
    public static final int VIP_ICON_TYPE_DISCOUNT_CARD = 2;

    // 限时免费
    @SerializedName("vip_time_free")
    private VipTimeFreeData vipTimeFreeData;

    // 运营配置标签
    @SerializedName("operation_label")
    private VipOperationLabel vipOperationLabel;

    /**
     * Holds the last getVipIconType result; that method overwrites it on every call, so any value
     * set earlier does not survive a read.
     */
    private int vipIconType;

    /**
     * Chapter id from comic_to_locate, read only through getComicToLocate; it stays 0 when the key
     * is absent.
     */
    @SerializedName("comic_to_locate")
    private long comicToLocate;

    /**
     * Has no SerializedName, so Gson maps it under its own field name, label_id.
     */
    private long label_id;

    /**
     * 排序
     */
    private int sort;
    /**
     * 最近要读的漫画
     */
    @SerializedName("continue_read_comic")
    private ContinueReadComic recentComic;

    /**
     * Returns the first chapter whose isCanView is true in reading order: from the list tail when
     * isReverseOrder, else from the head. Null entries are skipped, and null comes back when the
     * list is null, empty or has no viewable chapter. Example: sort 0 with [A locked, B open, C
     * open] walks C first and returns C; with sort 1 it returns B.
     */
    public ComicBrief getFirstCanReadComic() {
        if (CollectionUtils.isEmpty(comics)) {
            return null;
        }
        if (isReverseOrder()) {
            for (int i = comics.size() - 1; i >= 0; i--) {
                ComicBrief comic = Utility.getOrNull(comics, i);
                if (comic != null && comic.isCanView()) {
                    return comic;
                }
            }
        } else {
            for (ComicBrief comic : comics) {
                if (comic != null && comic.isCanView()) {
                    return comic;
                }
            }
        }
        return null;
    }

    // 外站第一章
    public ComicBrief getOutSiteFirstComic() {
        if (CollectionUtils.isEmpty(comics)) {
            return null;
        }

        if (isReverseOrder()) {
            for (int i = comics.size() - 1; i >= 0; i--) {
                ComicBrief comic = Utility.getOrNull(comics, i);
                if (comic != null) {
                    return comic;
                }
            }
        } else {
            for (ComicBrief comic : comics) {
                if (comic != null) {
                    return comic;
                }
            }
        }
        return null;
    }

    /**
     * Linear search by chapter id that tolerates a null list and null entries. It always scans
     * front to back, whatever sort says, so with duplicate ids the earliest in list order wins.
     */
    public ComicBrief findComic(long id) {
        if (comics == null) {
            return null;
        }
        for (ComicBrief comic : comics) {
            if (comic == null) {
                continue;
            }
            if (comic.getId() == id) {
                return comic;
            }
        }
        return null;
    }

    /**
     * Same field as is_favourite(); setFav and setIs_favourite both write it.
     */
    public boolean isFav() {
        return is_favourite;
    }

    public void setFav(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    /**
     * The favourite id is the topic id itself, so setId changes it too.
     */
    public long getFavId() {
        return id;
    }

    public ContinueReadComic getRecentComic() {
        return recentComic;
    }

    public void setRecentComic(ContinueReadComic recentComic) {
        this.recentComic = recentComic;
    }

    public String[] getCategory() {
        return category;
    }

    public void setCategory(String[] category) {
        this.category = category;
    }

    /**
     * 漫画
     */
    private List<ComicBrief> comics = new ArrayList<>();

    /**
     * 此专题下的漫画数量
     */
    private int comics_count;

    /**
     * 评论数
     */
    private long comments_count;

    /**
     * 封面图片 URL
     */
    private String cover_image_url;

    /**
     * 创建时间
     */
    private long created_at;

    /**
     * 专题简介
     */
    private String description;

    /**
     * 喜欢数量
     */
    private long fav_count;

    /**
     * 主键
     */
    private long id;

    /**
     * 关注
     */
    private boolean is_favourite;

    /**
     * 喜欢数
     */
    private long likes_count;

    /**
     * 权重
     */
    private int order;

    /**
     * 专题名称
     */
    private String title;

    /**
     * 更新时间
     */
    private long updated_at;

    /**
     * 连载状态
     */
    private String update_status;

    /**
     * Has no SerializedName, so the JSON key is the field name update_day; it is read and written
     * only through its accessors.
     */
    private String update_day;

    /**
     * 作者
     */
    private User user;

    /**
     * 浏览数量
     */
    @SerializedName("view_count")
    private long viewCount;

    /**
     * 是否是免费漫画
     */
    private boolean is_free = true;

    /**
     * 分类信息
     */
    private String[] category;

    @Expose(deserialize = false, serialize = false)
    private boolean activitySourceExp = false;

    /**
     * 该主题关联的所有作者
     */
    private List<User> related_authors;

    /**
     * List from transmission_scheme. getSchemeIdList returns this same list object, so a caller
     * that edits the result changes this model.
     */
    @SerializedName("transmission_scheme")
    private ArrayList<String> schemeIdList;

    /**
     * The activity_* fields describe one activity entry. The INavAction getters return the action
     * type, target id, target url, hybrid url and front title from them, and getActivityInfo
     * copies all of them into one ActivityInfo.
     */
    @SerializedName("activity_image_url")
    private String activityImageUrl;

    @SerializedName("activity_title_front")
    private String activityTitleFront;

    @SerializedName("activity_source_type")
    private int activitySourceType;

    @SerializedName("activity_title_back")
    private String activityTitleBack;

    @SerializedName("activity_action_type")
    private int activityActionType;

    @SerializedName("activity_target_id")
    private long activityTargetId;

    @SerializedName("activity_target_url")
    private String activityTargetUrl;

    @SerializedName("activity_hybrid_url")
    private String activityHybridUrl;

    /**
     * A non-empty text in this object makes getVipIconType return VIP_ICON_TYPE_TIME_FREE, ahead
     * of the operation label.
     */
    @SerializedName("vip_copywrite")
    private TopicDetailVipInfo vipInfo;

    /**
     * Compared with "pending" by isShelf and emptyShelf; the Topic constructor copies it from the
     * summary.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("pending_reason_desc")
    private String pendingReasonDesc;

    @SerializedName("topic_pending_url")
    private String topicPendingUrl;

    @SerializedName("cover_image_url_main_color")
    private String mCoverMaskColor;


    @SerializedName("male_cover_image_url")
    private String maleCoverImageUrl;

    @SerializedName("male_vertical_image_url")
    private String maleVerticalImageUrl;

    // 签约状态
    @SerializedName("signing_status")
    private String signingStatus;

    /**
     * Boxed, so an absent self_upload stays null. isSelfUpload returns that null as is, so callers
     * must check for null before unboxing.
     */
    @SerializedName("self_upload")
    private Boolean selfUpload;

    @SerializedName("see_first_copywriter")
    private TopicSeeFirstInfo seeFirstInfo;

    /**
     * Built on the first getActivityInfo call. Setters for the activity_* fields called after that
     * do not update it.
     */
    private ActivityInfo mActivityInfo;

    @SerializedName("video")
    private Video mVideo;

    @SerializedName("banner")
    private Banner banner;

    @SerializedName("popularity_value")
    private long popularityValue;

    /**
     * Stays -1 when update_status_code is missing, because Gson builds the object through the
     * no-arg constructor, which runs this initializer.
     */
    @SerializedName("update_status_code")
    private int mUpdateStatusCode = -1;

    @SerializedName("ranking")
    private ContributionEntranceResponse entranceResponse;

    /**
     * Read only through isUrgePublishBtnShow, which treats a null value as hidden.
     */
    @SerializedName("urge_publish_button")
    private UrgePublishResponse urgePublishResponse;

    @SerializedName("vertical_image_url")
    private String verticalImageUrl;// 竖屏封面

    @SerializedName("source")
    private String source;

    @SerializedName("published_at")
    private String publishedTime;// 发布时间

    @SerializedName("coupon")
    private Coupon coupon;

    public boolean isActivitySourceExp() {
        return activitySourceExp;
    }

    public void setActivitySourceExp(boolean activitySourceExp) {
        this.activitySourceExp = activitySourceExp;
    }

    /**
     * Gson can create instances through this no-arg constructor, so these defaults and the field
     * initializers hold for keys missing from JSON. Those defaults are an empty category array, an
     * empty description and title, a blank User, an empty comics list and is_free true. A key sent
     * as explicit null still overwrites them.
     */
    public TopicDetail() {
        category = new String[0];
        setDescription("");
        setTitle("");
        user = new User();
    }

    /**
     * Builds a partial model from a MixTopic summary, taking the id from its target id. Category,
     * description, title and user take MixTopic's values as given, without the empty fallbacks of
     * the no-arg constructor. The comics list keeps its empty initializer.
     */
    public TopicDetail(MixTopic mixTopic) {
        comments_count = mixTopic.getComments_count();
        description = mixTopic.getDescription();
        id = mixTopic.getTarget_id();
        title = mixTopic.getTitle();

        user = mixTopic.getUser();
        comments_count = mixTopic.getComments_count();
        likes_count = mixTopic.getLikes_count();
        category = mixTopic.getCategory();
    }

    /**
     * Copies list-page fields from a Topic. The chapter list stays the empty initializer, so
     * chapter lookups return null until setComics is called. Sort stays 0, which isReverseOrder
     * reads as reverse order.
     */
    public TopicDetail(Topic topic) {
        comics_count = topic.getComics_count();
        comments_count = topic.getComments_count();
        cover_image_url = topic.getCover_image_url();
        maleCoverImageUrl = topic.getMaleCoverImageUrl();
        maleVerticalImageUrl = topic.getMaleVerticalImageUrl();
        created_at = topic.getCreated_at();
        description = topic.getDescription();
        id = topic.getId();
        is_favourite = topic.is_favourite();
        likes_count = topic.getLikes_count();
        order = topic.getOrder();
        title = topic.getTitle();
        updated_at = topic.getUpdated_at();
        user = topic.getUser();
        viewCount = topic.getView_count();
        category = topic.getCategory();
        is_free = topic.isFree();
        status = topic.getStatus();
    }

    public ArrayList<String> getSchemeIdList() {
        return schemeIdList;
    }

    public String getActivityImageUrl() {
        return activityImageUrl;
    }

    public void setActivityImageUrl(String activityImageUrl) {
        this.activityImageUrl = activityImageUrl;
    }


    public TopicDetailVipInfo getVipInfo() {
        return vipInfo;
    }

    public VipOperationLabel getVipOperationLabel() {
        return vipOperationLabel;
    }

    public void setVipInfo(TopicDetailVipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public VipTimeFreeData getVipTimeFreeData() {
        return vipTimeFreeData;
    }

    public void setVipTimeFreeData(VipTimeFreeData vipTimeFreeData) {
        this.vipTimeFreeData = vipTimeFreeData;
    }

    public String getSigningStatus() {
        return signingStatus;
    }

    public void setSigningStatus(String signingStatus) {
        this.signingStatus = signingStatus;
    }

    /**
     * Returns the boxed value, which is null when self_upload was absent.
     */
    public Boolean isSelfUpload() {
        return selfUpload;
    }

    public void setSelfUpload(Boolean selfUpload) {
        this.selfUpload = selfUpload;
    }

    public String getActivityTitleFront() {
        return activityTitleFront;
    }

    public TopicSeeFirstInfo getSeeFirstInfo() {
        return seeFirstInfo;
    }

    public void setActivityTitleFront(String activityTitleFront) {
        this.activityTitleFront = activityTitleFront;
    }

    public String getActivityTitleBack() {
        return activityTitleBack;
    }

    public void setActivityTitleBack(String activityTitleBack) {
        this.activityTitleBack = activityTitleBack;
    }

    public int getActivityActionType() {
        return activityActionType;
    }

    public void setActivityActionType(int activityActionType) {
        this.activityActionType = activityActionType;
    }

    public long getActivityTargetId() {
        return activityTargetId;
    }

    public void setActivityTargetId(long activityTargetId) {
        this.activityTargetId = activityTargetId;
    }

    public String getActivityTargetUrl() {
        return activityTargetUrl;
    }

    public void setActivityTargetUrl(String activityTargetUrl) {
        this.activityTargetUrl = activityTargetUrl;
    }

    public int getActivitySourceType() {
        return activitySourceType;
    }

    public void setActivitySourceType(int activitySourceType) {
        this.activitySourceType = activitySourceType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPendingReasonDesc() {
        return pendingReasonDesc;
    }

    public void setPendingReasonDesc(String pendingReasonDesc) {
        this.pendingReasonDesc = pendingReasonDesc;
    }

    public String getTopicPendingUrl() {
        return topicPendingUrl;
    }

    public void setTopicPendingUrl(String topicPendingUrl) {
        this.topicPendingUrl = topicPendingUrl;
    }

    /**
     * Hybrid url for navigation comes from activity_hybrid_url.
     */
    @Override
    public String getHybridUrl() {
        return activityHybridUrl;
    }

    /**
     * This model has no parent target, so the result is always 0.
     */
    @Override
    public long getParentTargetId() {
        return 0;
    }

    /**
     * Fixed answers for the navigation contract. There is no app url, package name, request id,
     * image, target string or share info, and isShowTitle and isNeedShare are false. The target
     * tag is an empty string.
     */
    public String getTargetAppUrl() {
        return null;
    }

    public String getTargetPackageName() {
        return null;
    }

    public boolean isShowTitle() {
        return false;
    }

    public String getRequestId() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    public String getTargetTag() {
        return "";
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public Banner getBanner() {
        return banner;
    }

    public long getPopularityValue() {
        return popularityValue;
    }

    public void setPopularityValue(long popularityValue) {
        this.popularityValue = popularityValue;
    }

    @Override
    public String getTargetString() {
        return null;
    }

    @Override
    public NavShareInfoAdapter getShareInfo() {
        return null;
    }

    public boolean isNeedShare() {
        return false;
    }

    /**
     * Returns the live list, which may be null after setComics(null) or an explicit null in JSON;
     * the lookup methods check for that.
     */
    public List<ComicBrief> getComics() {
        return comics;
    }

    public void setComics(List<ComicBrief> comics) {
        this.comics = comics;
    }

    public int getComics_count() {
        return comics_count;
    }

    public void setComics_count(int comics_count) {
        this.comics_count = comics_count;
    }

    public long getComments_count() {
        return comments_count;
    }

    public void setComments_count(long comments_count) {
        this.comments_count = comments_count;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public void setCover_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getFav_count() {
        return fav_count;
    }

    public void setFav_count(long fav_count) {
        this.fav_count = fav_count;
    }

    /**
     * Topic id, also returned by getFavId. getActivityInfo stamps it on its ActivityInfo on every
     * call, so a later setId reaches that object too.
     */
    @Override
    public long getId() {
        return id;
    }

    /**
     * The navigation title is the front part of the activity title. The target id, web url and
     * action type below read the matching activity_* fields.
     */
    @Override
    public String getTargetTitle() {
        return getActivityTitleFront();
    }

    @Override
    public long getTargetId() {
        return activityTargetId;
    }

    @Override
    public String getTargetWebUrl() {
        return activityTargetUrl;
    }

    @Override
    public int getActionType() {
        return activityActionType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean is_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public long getLabel_id() {
        return label_id;
    }

    public void setLabel_id(long label_id) {
        this.label_id = label_id;
    }

    public long getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(long likes_count) {
        this.likes_count = likes_count;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * 倒序
     */
    public boolean isReverseOrder() {
        return SORT_ORDER_REVERSE == sort;
    }

    /**
     * Takes the last element in reverse order and the first otherwise. It skips neither null
     * entries nor unreadable chapters, so it can return null even for a non-empty list. Example:
     * sort 0 with [A, B, C] gives C.
     */
    public ComicBrief getFirstComic() {
        if (CollectionUtils.isEmpty(comics)) {
            return null;
        }
        return isReverseOrder() ? comics.get(comics.size() - 1) : comics.get(0);
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public String getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(String update_status) {
        this.update_status = update_status;
    }

    public String getUpdate_day() {
        return update_day;
    }

    public void setUpdate_day(String update_day) {
        this.update_day = update_day;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }

    public boolean is_free() {
        return is_free;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public List<User> getRelated_authors() {
        return related_authors;
    }

    public void setRelated_authors(List<User> related_authors) {
        this.related_authors = related_authors;
    }

    public long getComicToLocate() {
        return comicToLocate;
    }

    public String getMaleVerticalImageUrl() {
        return maleVerticalImageUrl;
    }

    public void setMaleVerticalImageUrl(String maleVerticalImageUrl) {
        this.maleVerticalImageUrl = maleVerticalImageUrl;
    }

    public String getMaleCoverImageUrl() {
        return maleCoverImageUrl;
    }

    public void setMaleCoverImageUrl(String maleCoverImageUrl) {
        this.maleCoverImageUrl = maleCoverImageUrl;
    }

    //是否在上架中
    public boolean isShelf() {
        return "pending".equals(status);
    }

    //上架中且没有漫画
    public boolean emptyShelf() {
        return "pending".equals(status) && CollectionUtils.isEmpty(comics);
    }

    public void setSeeFirstInfo(TopicSeeFirstInfo seeFirstInfo) {
        this.seeFirstInfo = seeFirstInfo;
    }

    /**
     * Returns null early for a null or empty list. Unlike findComic, it expects the list to hold
     * no null entries; the first chapter with a matching id in list order is returned.
     */
    public ComicBrief getComicBriefById(long id) {
        if (CollectionUtils.isEmpty(comics)) {
            return null;
        }
        for (ComicBrief comic : comics) {
            if (comic.getId() == id) {
                return comic;
            }
        }
        return null;
    }

    public Video getVideo() {
        return mVideo;
    }

    public void setVideo(Video video) {
        this.mVideo = video;
    }

    public String getCoverMaskColor() {
        return mCoverMaskColor;
    }

    public void setCoverMaskColor(String coverMaskColor) {
        this.mCoverMaskColor = coverMaskColor;
    }

    /**
     * Builds a fresh list on each call, holding the related authors that pass checkUser. Only when
     * related_authors is null or empty does it fall back to the main user, if that user passes.
     * The result may be empty but is never null. Example: related [null, X with a nickname] gives
     * [X].
     */
    public List<User> getShowAuthors() {
        List<User> showList = new ArrayList<>();
        if (CollectionUtils.isEmpty(related_authors)) {
            if (checkUser(user)) {
                showList.add(user);
            }
        } else {
            for (User user : related_authors) {
                if (checkUser(user)) {
                    showList.add(user);
                }
            }
        }
        return showList;
    }

    /**
     * An author counts as showable when it is non-null and has a non-empty nickname or a non-empty
     * avatar url; either one is enough.
     */
    private boolean checkUser(User author) {
        if (author == null) {
            return false;
        } else if (!TextUtils.isEmpty(author.getNickname()) || !TextUtils.isEmpty(author.getAvatar_url())) {
            return true;
        } else {
            return false;
        }
    }

    public String getVerticalImageUrl() {
        return verticalImageUrl;
    }

    public void setVerticalImageUrl(String verticalImageUrl) {
        this.verticalImageUrl = verticalImageUrl;
    }
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
    public String getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    /**
     * The ActivityInfo is built once from the activity_* fields, with the target id turned into a
     * decimal string, so 123 becomes "123". The same object is returned afterwards. Its id is
     * reset to this topic's id on every call.
     */
    public ActivityInfo getActivityInfo() {
        if (mActivityInfo == null) {
            mActivityInfo = new ActivityInfo(activityActionType, activityHybridUrl, activityTitleFront,
                    activityImageUrl, activityTitleBack, activityTargetUrl, activityTargetId+"", activitySourceType);
        }
        mActivityInfo.setId(this.id);
        return mActivityInfo;
    }

    /**
     * Recomputed on each call, and the vip_copywrite text takes precedence over the operation
     * label. When both texts are set, the result is VIP_ICON_TYPE_TIME_FREE (1). With neither set,
     * or only empty strings, it is VIP_ICON_TYPE_DEFAULT (0).
     */
    public int getVipIconType() {
        vipIconType = VIP_ICON_TYPE_DEFAULT;
        if (vipInfo != null && !TextUtils.isEmpty(vipInfo.text)) {
            vipIconType = VIP_ICON_TYPE_TIME_FREE;
        } else if (vipOperationLabel != null && !TextUtils.isEmpty(vipOperationLabel.getText())) {
            vipIconType = VIP_ICON_TYPE_DISCOUNT_CARD;
        }
        return vipIconType;
    }

    /**
     * Returns -1 unless update_status_code came in the response.
     */
    public int getUpdateStatusCode() {
        return mUpdateStatusCode;
    }

    public ContributionEntranceResponse getEntranceResponse() {
        return entranceResponse;
    }

    /**
     * True only when the urge_publish_button object is present and its isShow returns true.
     */
    public boolean isUrgePublishBtnShow() {
        return urgePublishResponse != null && urgePublishResponse.isShow();
    }
}

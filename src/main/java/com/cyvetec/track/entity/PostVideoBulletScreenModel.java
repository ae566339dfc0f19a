/*
 * Builds the bullet-screen posting event through a fluent chain. create() gets an instance for
 * EventType.PostVideoBulletScreen. Each setter then stores one field and returns this, so calls
 * can be chained before the model is sent. Only the collection and aggregation setters turn null
 * into 无; the others store whatever they are given, null included.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * description:发瞬间之弹幕误操作
 */
public class PostVideoBulletScreenModel extends BaseModel {
    public PostVideoBulletScreenModel(EventType eventType) {
        super(eventType);
    }

    /*触发操作的页面（#枚举值 AA仪表盘：Discover,Explore,Mine,Me,VIPPage ;AAPP Object:AppObject1AAPP OBject20 ;AA框图：FramePage1 FramPage20,CollectionPage 也包含别的框图
     */
    public String TriggerPage = "无";
    /* 触发操作的位置（横屏，竖屏）
     */
    public String TriggerPosition = "无";
    /*如果IsPostSuccess=true，则该参数值=触发弹幕的瞬间Id（如果在瞬间页，则返回瞬间Id；如果在视频播放页，则返回videoid，如果未拿到，则展示“无”） */
    public String PostID = "无";
    /*如果IsPostSuccess=true，则该参数值=评论的瞬间的gallery_mode(文章：“article”；视频：“vedio”；图集：“gallery”，选择模式wrap+weight=1时返回无) */
    public String FeedType = "无";
    /*如果IsPostSuccess=false,则返回具体失败的原因  */
    public String FailReason = "无";
    /*弹幕状态（成功=true , 失败=false) */
    public boolean IsPostSuccess = false;
    /*如果发瞬间页跳转而来，且带有返回值，则该值表示返回的专辑id（专辑id如果为null，则展示空字符串），如果不是发瞬间跳转而来，则抛出null值，即展示“无”） */
    public String CollectionID = "无";
    /* 如果由发瞬间页跳转而来，且带有返回值，则该值将“CollectionID”对应的值作为其值，该值表示专辑的类型，值有：“老婆手机”,"老公手机","添加更多评论"；不是发瞬间跳转来的则抛出null值，即展示“无” */
    public String AggregationType = "无";

    /**
     * Depends on BaseModel.create returning an instance of this class for this event type;
     * otherwise the cast throws ClassCastException.
     */
    public static PostVideoBulletScreenModel create() {
        return (PostVideoBulletScreenModel) create(EventType.PostVideoBulletScreen);
    }

    public PostVideoBulletScreenModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }

    /**
     * Turns the flag into a position label: true gives 竖屏 (portrait) and false gives 横屏
     * (landscape).
     */
    public PostVideoBulletScreenModel screenOrientation(boolean isVertical) {
        this.TriggerPosition = isVertical ? "竖屏" : "横屏";
        return this;
    }

    public PostVideoBulletScreenModel postId(String postId) {
        this.PostID = postId;
        return this;
    }

    /**
     * The argument is the post's gallery mode, and it is stored as FeedType.
     */
    public PostVideoBulletScreenModel feedType(String galleryMode) {
        this.FeedType = galleryMode;
        return this;
    }

    public PostVideoBulletScreenModel failReason(String failReason) {
        this.FailReason = failReason;
        return this;
    }

    /**
     * Sets IsPostSuccess; the comments on PostID, FeedType and FailReason say what each holds
     * depending on this flag.
     */
    public PostVideoBulletScreenModel isSendSuccess(boolean isSuccess) {
        this.IsPostSuccess = isSuccess;
        return this;
    }

    /**
     * A null type becomes 无, which matches the field default, while an empty string is kept as it
     * is.
     */
    public PostVideoBulletScreenModel setAggregationType(String type) {
        this.AggregationType = (null == type ? "无" : type);
        return this;
    }

    /**
     * Uses the same null-to-无 rule as setAggregationType, applied to CollectionID.
     */
    public PostVideoBulletScreenModel setCollectionID(String collectionId) {
        this.CollectionID = (null == collectionId ? "无" : collectionId);
        return this;
    }
}

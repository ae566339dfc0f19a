package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Page-visit model for a post; one object collects many counts, flags and IDs before it is sent.
 */
public class VisitPostPageModel extends BaseModel {

    /**
     * Fixed TriggerButton and TriggerItemName values; keep them verbatim so events group together.
     */
    public static final String TRIGGERBUTTON_CONTI_PLAY_NEXT_FULLSCREEN = "帖子详情页全屏播放器";
    public static final String TRIGGERBUTTON_CONTI_PLAY_NEXT = "帖子详情页非全屏播放器";
    public static final String TRIGGERBUTTON_IMAGE_PREVIEW_DETAIL = "大图-查看详情";
    public static final String TRIGGERBUTTON_IMAGE_PREVIEW_SLIDE_RIGHT = "大图-最右";

    public static final String TRIGGER_AGREE_TYPE_NOT_CONTINUE = "非连载";
    public static final String TRIGGER_AGREE_TYPE_COMIC_VIDEO = "视频漫";
    public static final String TRIGGER_AGREE_TYPE_CONTINUE = "连载";
    public static final String TRIGGER_ITEM_GRID_COMIC_VIDEO = "视频漫tab-双排feed";
    /**
     * TriggerPage	触发页面来自哪一页面	无:标签详情页、搜索词结果页、画库(标签)详情页(底部投稿入口)
     */
    public String TriggerPage = "无";

    /**
     * TriggerItemName	触发模块	无；标签详情页、搜索词结果页-搜索结果模块名称(热门帖子/最新帖子/精彩帖子)  画库(标签)详情页(公告栏位底部投稿入口)-公告栏
     */
    public String TriggerItemName = "无";

    /**
     * 触发点击元件	TriggerButton	无：我的蛋壳入口、标签详情页、搜索词结果页、画库(标签)详情页(底部投稿入口) 其他：无
     */
    public String TriggerButton = "无";
    /**
     * 主题ID	PostID	无
     */
    public String PostID = "无";
    /**
     * 主题发帖人ID	PosterUID	无
     */
    public String PosterUID = "无";
    /**
     * 主题被点赞数	PostLikeNumber	无
     */
    public long PostLikeNumber = 0;
    /**
     * 主题被评论数	PostReplyNumber	无
     */
    public long PostReplyNumber = 0;
    /**
     * 触发点击元件序号	TriggerOrderNumber	无
     */
    public int TriggerOrderNumber = 0;
    /**
     * 主题发布时间	PostTime	无
     */
    public long PostTime = 0;
    /**
     * 标题字数	TitleLength	无
     */
    public int TitleLength = 0;
    /**
     * 正文字数	TextLength	无
     */
    public int TextLength = 0;
    /**
     * 上传话题图(包括snapshot)	PicNumber	无
     */
    public int PicNumber = 0;
    /**
     * 视频	VideoNumber	无
     */
    public int VideoNumber = 0;
    /**
     * 音频	AudioNumber	无
     */
    public int AudioNumber = 0;

    /**
     * 话题带链接(漫画或者活动)类型LinkType：
     * 1.漫画ID
     * 2.h5(主题新增的type=link)
     * 3.无
     */
    public String LinkType = "无";

    /**
     * 是否cms推荐	IsPostRecommend	无
     */
    public boolean IsPostRecommend = false;

    /**
     * 是否漫画评论	IsPostComicComment	无
     */
    public boolean IsPostComicComment = false;
    /**
     * 标签ID	LabelID	无
     */
    public List<String> LabelIDs = new ArrayList<>();
    /**
     * 主题携带标签名称	LabelNames	无
     */
    public List<String> LabelNames = new ArrayList<>();
    /**
     * 是否官方发布（mcn、编辑流通社区,也就是backorit=editor发布的帖子）	IfMCN	无
     */
    public boolean IfMCN = false;
    /**
     * 是否已完结	IsFinished	否
     */
    public boolean IsFinished = false;
    /**
     * 触发模块的标签数	LabelNumber	否
     */
    public int LabelNumber = 0;
    /**
     * Feed流类型（post.hotType/brief/有视频和音频）	FeedType	无
     */
    public String FeedType = "无";
    /**
     * 作者风格	AuthorType	无
     */
    public String AuthorType = "无";

    /**
     * Collections and the float start non-null; CardName alone starts as null rather than "无".
     */
    public String TopicName = "无";
    /**
     * Userlevel	用户等级	我的蛋壳入口:（用户等级）
     */
    public String Userlevel = "无";

    /**
     * CardName	卡片名称	TI：TI卡上报（值传卡片中文类型） PSDM(蛋壳)：无 CDM(我的点赞、我的评论、标签关注、我的浏览)-标签卡：标签名称 其他：无
     */
    public String CardName = null;

    /**
     * 是否强制高级标签	IfForcedContentCard	无
     */
    public boolean IfForcedContentCard = false;
    /**
     * 是否是评论唤起
     * IsComicReply	否
     */
    public boolean IsComicReply = false;

    /**
     * The four size fields are integers, so any ratio is stored in whole units.
     */
    public int ReadContainerHigh = 0;//可见部分占屏幕比例
    public int TotalContainerHigh = 0;//总高度占屏幕比例
    public int ReadTextHigh = 0;  //显示部分字符
    public int TotalTextHigh = 0;//总字符

    //正文是否包含奖励 IsContainReward
    public boolean IsContainReward = false;

    //来源模块id
    public String SourceModule = "无";

    //用户自定义feed流id
    public String UserDefinedFeedID = "无";

    //是否展示弹幕
    public boolean IsShowBulletScreen = false;

    //弹幕设置
    public String BulletScreenSet = "无";

    //播放次数(配音采用）
    public long PlayCount = 0;

    //时长（配音采用）
    public long VideoSec = 0;

    //离开原因
    public String WhyLeave = "无";

    //编辑名称
    public String EditorUName = "无";

    //发帖人角色，包括editor唤起、author唤起
    public String UserType = "无";

    //正文是否添加过链接
    public boolean IsAddLink;
    //正文分享数（配音采用）
    public long PostShareNumber = 0;
    //离开页面时素材名称
    public String MaterialID = "无";

    /**
     * CollectionID is a String, while TopicID elsewhere is a long.
     */
    public String CollectionID = "无";
    //合辑名称
    public String CollectionName = "无";
    //合辑聚合类型
    public String AggregationType = "无";

    //畅读2
    public String ContinuousPicNumber = "无";

    //画一cell 停留时间
    public Float ShowDuration = 0F;
    /**
     * ReadPer defaults to 0 and is a double.
     */
    public double ReadPer = 0d;

    public VisitPostPageModel(EventType top) {
        super(top);
    }
}

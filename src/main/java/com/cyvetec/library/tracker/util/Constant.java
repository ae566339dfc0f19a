/*
 * Shared constants for an Android event-tracking library. Most of them are fixed strings naming
 * pages, entry points, modules and card types, plus placeholder defaults for fields with no value
 * and the base of the report endpoint. Every field in an interface is implicitly public, static
 * and final, so callers read them directly by name. Primitive and String literal constants are
 * inlined into the classes that use them, so changing a value here needs those callers recompiled.
 * Several different names carry identical strings, so a name alone does not guarantee a value no
 * other constant has.
 */
package com.cyvetec.library.tracker.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared as an interface with no methods, it is only a namespace for constants. Implementing it
 * would pull every name into the implementing class.
 */
public interface Constant {
    //时间长度常量
    long ITEM_IMP_DELAY = 100;

    /**
     * These three values are alternative project identifiers, any of which could complete the
     * report endpoint string further down, which stops right after its project parameter.
     */
    String PROJECT_APP = "cyvetec_app";
    String PROJECT_TEST = "cyvetec_test";
    String PROJECT_DEFAULT = "default";

    String LIB_VERSION = "1.6.34";
    String OS = "Android";

    //进入方式
    String ACTION_TYPE = "ActionType";

    /**
     * Each TRIGGER_PAGE value is the literal page identifier that gets reported. Receivers compare
     * these strings, not the Java names, so two constants with equal text are indistinguishable
     * once sent.
     */
    String TRIGGER_PAGE_FIRST = "HomePage";//首页
    String TRIGGER_PAGE_TOPIC = "TopicPage";// 漫画详情页
    String TRIGGER_PAGE_COMIC_DETAIL = "ComicPage";// 漫画详情页
    String TRIGGER_PAGE_COMIC_DETAIL_FLOAT = "ComicPageFloat";// 漫画详情页底部的漂浮窗
    String TRIGGER_PAGE_VIDEO_DETAIL = "PVideoPlayPage";// Pvideo详情页
    String TRIGGER_PAGE_PERSONAL_CENTER = "UserPage";// 头像点击进入作者主页
    String TRIGGER_PAGE_FEED_DETAIL = "FeedPage";// 有声漫动态详情页
    String TRIGGER_PAGE_VIDEO_PLAY = "VideoPlayPage";// PVideo播放页
    String TRIGGER_PAGE_VIDEO_PLAY_DETAIL = "SvideoPlayPage";// 短视频播放页
    String TRIGGER_PAGE_EDIT_FEED = "EditFeedPage";// 编辑描述
    String TRIGGER_PAGE_SEARCH = "SearchPage";//搜索
    String TRIGGER_PAGE_PAYED_TOPICS = "PayedTopicPage";//已购专栏页面
    String TRIGGER_PAGE_MESSAGE = "MyMessagePage";//消息
    String TRIGGER_PAGE_WALLET = "MyWalletPage";//我的钱包
    String TRIGGER_PAGE_SMS_PAY_PAGE = "SMSPayPage";//短信支付
    String TRIGGER_PAGE_MORE_SETTING = "MoreSettingsPage";//更多设置
    /**
     * This and the next constant both hold "GuanjiaMarket". An event built from either one carries
     * the same page value.
     */
    String TRIGGER_PAGE_GUANJIA_MARKET = "GuanjiaMarket";// 管家市场
    String TRIGGER_PAGE_GUANJIAMARKET = "GuanjiaMarket";//电子券icon入口
    String TRIGGER_PAGE_MYTASK = "MyTask";//我的任务
    String TRIGGER_PAGE_AUTHOR_HOME = "AuthorHomePage";//作者主页
    String TRIGGER_PAGE_COMMENT_LIST = "CommentListPage";//评论列表
    String TRIGGER_PAGE_COMMENT_DETAIL = "CommentDetailPage";//评论详情列表
    String TRIGGER_PAGE_ALL_COMMENTS = "AllCommentsPage";//全部评论页
    String TRIGGER_PAGE_REVIEW = "ReviewPage";//点评页
    String TRIGGER_PAGE_ADD_REVIEW = "AddReviewPage";//发布点评页
    String TRIGGER_PAGE_FORGET_PWD_VERI = "ForgetPwdVerificationPage";//忘记密码验证码页面
    String TRIGGER_PAGE_FORGET_PWD_CHANGE = "ForgetPwdChangePage";//忘记密码后设置密码页面
    String TRIGGER_PAGE_LOGIN = "LoginPage";//登录页
    String TRIGGER_PAGE_FASTBIND = "FastBind";//快速绑定
    String TRIGGER_PAGE_KKMALL = "KKMall";//商城（自营）
    String TRIGGER_PAGE_SUGGESTED_FOLLOWS_PAGE = "SuggestedFollowsPage";//推荐关注页面
    String TRIGGER_PAGE_HOME_RECOMMEND = "HomeRecommendPage";//首页推荐页
    String TRIGGER_PAGE_HOME_ATTENTION = "HomeAttentionPage";//首页关注页
    String TRIGGER_PAGE_ATTENTION = "AttentionPage";//关注页
    String TRIGGER_PAGE_CHECKIN_BUBBLE = "CheckInBubble";//签到气泡
    String TRIGGER_PAGE_HOME_TOP_LEFT_ICON = "HomeTopLeftIcon";//卡券icon入口
    String TRIGGER_PAGE_MOBILECHANGE = "MobileChange";//修改绑定手机页
    /**
     * Holds the same "CheckInSuccess" text as TRIGGER_CHECK_IN_SUCCESS further down, so the two
     * produce identical events.
     */
    String TRIGGER_PAGE_CHECKINSUCCESS = "CheckInSuccess";
    String TRIGGER_PAGE_HOME_SCREEN = "HomeScreen";
    String TRIGGER_PAGE_QUICK_LOGIN_VERIFY = "AccountCheck";// 一键登录账号确认页
    String TRIGGER_PAGE_OUT_APP = "OutApp";// 关闭进入后台页面
    /**
     * TRIGGER_PAGE_RECHARGE_CENTER and TRIGGER_PAGE_RECHARGE_PAGE both resolve to "RechargePage",
     * so the two labelled pages cannot be told apart by value.
     */
    String TRIGGER_PAGE_RECHARGE_CENTER = "RechargePage";// 充值中心
    String TRIGGER_PAGE_RECHARGE_PAGE = "RechargePage";// 充值页面
    String TRIGGER_FIND_CAT = "FindCat";// 发现页分类入口
    String TRIGGER_PAGE_CATEGORY = "CategoryPage";// 分类页
    String TRIGGER_PAGE_PIC_VIEWER = "PicViewPage";//漫画大图页
    String TRIGGER_PAGE_CREATE_LIVE = "CreateLivePage";//创建直播页
    String TRIGGER_PAGE_NEW_RECOMMEND = "NewbiePage";//新人推荐页面
    /**
     * "ReadHistoryPage" is reused by TRIGGER_PAGE_MY_VIEW_POSTS_HISTORY, so reading history and
     * post viewing history report the same page string.
     */
    String TRIGGER_PAGE_TOPIC_HISTORY = "ReadHistoryPage";//浏览历史
    /**
     * "MyFavTopicPage" appears under three names: this one, TRIGGER_PAGE_MY_COLLECT_POSTS and
     * TRIGGER_MY_FAV_PAGE. Editing one of them splits them apart.
     */
    String TRIGGER_PAGE_FAV_TOPIC = "MyFavTopicPage";//我的收藏页
    String TRIGGER_PAGE_FAV_COMIC = "MyFavComicPage";//收藏的漫画页
    String TRIGGER_PAGE_FAV_AUTHOR_LSIT = "FavAuthorListPage";//已订阅的作者列表
    String TRIGGER_PAGE_LABEL_RECOMMEND_PAGE = "LabelRecommendPage";//标签推荐页
    String TRIGGER_PAGE_LABEL_DETAIL = "LabelPage";//标签详情页
    String TRIGGER_PAGE_FAV_GUIDE = "FavGuide";//收藏引导
    String TRIGGER_PAGE_STARTUP_ADS = "StartupPage";//启动广告页
    String TRIGGER_PAGE_POP_BANNER = "PopBanner";//弹出Banner
    String TRIGGER_PAGE_SHARE = "SharePage";//分享页
    String TRIGGER_PAGE_CURRENCY_VISIT = "CurrencyVisitPage";
    String TRIGGER_PAEG_EGG = "BonusSceneGet";//彩蛋
    String TRIGGER_TOOL_NAME_SORT = "Sort";//工具栏的目录
    String TRIGGER_TOOL_NAME_COMIC_PICTURE = "ComicPicture";//工具栏的图
    String TRIGGER_TOOL_NAME_LEFT = "Left";//左滑动区域（上一话）
    String TRIGGER_TOOL_NAME_RIGHT = "Right";//右滑动（下一话）
    String TRIGGER_TOOL_NAME_SLIDER = "Slider";//拖动进度条（作品）
    String TRIGGER_TOOL_NAME_CURRENT_POS = "CurrentPos";//当前第几话（作品）
    String TRIGGER_PAGE_RANKING_PAGE = "RankingPage";//排行榜页面
    String TRIGGER_PAGE_WORLD = "WorldPage";//世界页
    String TRIGGER_PAGE_WORLD_GROUP = "WGroupHomePage"; //圈子主页
    String TRIGGER_PAGE_WORLD_GROUP_SELECTED = "WGroupSelectedPage"; //圈子精选
    String TRIGGER_PAGE_WORLD_RECOMMEND = "WGroupRecommendPage"; //圈子推荐
    String TRIGGER_PAGE_WORLD_RECOMMEND_VOICE = "WSvideoFeedPage"; //短视频流
    String TRIGGER_PAGE_WORLD_HOT = "WGroupHotPage"; //圈子热点
    String TRIGGER_PAGE_WORLD_ATTENTION = "WAttentionPage"; //圈子关注页
    /**
     * Ends in a hyphen because it is a prefix. A type-specific suffix is expected to be
     * concatenated after it to form the full page name.
     */
    String TRIGGER_PAGE_WORLD_TYPE_SELECTED_PREFIX = "WLabelTypeSelectedPage-"; //标签类型精选页前缀
    String TRIGGER_PAGE_WORLD_V_LATEST = "VCommunityNewPage"; //V兔秀页面最新页
    /**
     * TRIGGER_PAGE_WORLD and TRIGGER_PAGE_V_COMMUNITY both hold "VCommunityPage" despite separate
     * comments describing them.
     */
    String TRIGGER_PAGE_WORLD_V = "VCommunityPage"; //V兔秀页面推荐页
    String TRIGGER_PAGE_FINDFAVLABELPAGE = "FindFavLabelPage"; //订阅页不让订阅的V社区页
    String TRIGGER_PAGE_V_COMMUNITY = "VCommunityPage"; //V社区位于V世界中
    String TRIGGER_PAGE_WORLD_SEARCH = "WorldSearchPage"; //世界搜索页
    /**
     * This and TRIGGER_PAGE_WORLD_ORIGINALPAGE share "WorldOriginalPage", so the two pages
     * described in the comments report as one.
     */
    String TRIGGER_PAGE_WORLD_ORIGINAL = "WorldOriginalPage"; //原创发布页
    String TRIGGER_PAGE_WORLD_ORIGINALPAGE = "WorldOriginalPage";//我的创作实名认证页面
    String TRIGGER_PAGE_LIST_PAGE = "ListPage";   //通用列表页
    String TRIGGER_PAGE_TOPIC_OPERATE_ENTRANCE = "TopicOperateEntrance"; //个人中心订阅入口
    String TRIGGER_SEC_TAB_PAGE = "SecTabPage";
    String TRIGGER_USER_DEFINED_TAB_PAGE = "UserDefinedTabPage";
    String TRIGGER_AGE_SELECT_PAGE = "AgeSelectPage"; // 选择年龄页面
    String TRIGGER_GENDER_SELECT_PAGE = "GenderSelectPage"; // 选择性别页面
    String TRIGGER_LABEL_SELECT_PAGE = "LabelSelectPage"; // 选择标签页面
    String TRIGGER_PAGE_HYBRID = "HybridPage";
    String TRIGGER_PAGE_GROUP_CATEGORY = "GroupCategory";
    /**
     * Same "FindNewPage" text as TRIGGER_PAGE_FIND_NEW. TRIGGER_PAGE_FIND_NEW_PAGE_RECMD begins
     * with this string followed by underscore-joined parts.
     */
    String TRIGGER_FIND_NEW_PAGE = "FindNewPage"; //分享我创作页面
    String TRIGGER_LOCK_TEENAGER = "AddictionMask";//青少年模式遮罩
    String TRIGGER_CLOSE_TEENAGER = "CloseTeen";//关闭青少年模式
    String TRIGGER_CONFIRM_PASSWORD = "SetConfirmPassword";//密码确认
    String TRIGGER_CHANGE_CONFIRM_PASSWORD = "ChangeConfirmPassword";//密码更改
    String TRIGGER_PAGE_RANK = "RankPage";//排行榜页面
    String TRIGGER_PAGE_MY_FAV_USER = "MyFavUserPage";//关注和被关注列表页
    /**
     * From here on, some values are Chinese display labels naming items or modules rather than
     * English page identifiers. Both kinds sit in one flat namespace and are distinguished only by
     * how callers use them.
     */
    String TRIGGER_ITEM_NAME_POST_DETAIL = "帖子详情";
    String TRIGGER_ITEM_NAME_POST_DETAIL_RECOMMEND_POSTS = "相关推荐";
    String TRIGGER_FEED_TO_COMIC = "阅读漫画";
    String TRIGGER_PAGE_POST_DETAIL = "PostPage";//帖子详情页
    String TRIGGER_PAGE_GROUP_POST_DETAIL = "CollectionDetailsPage";//帖子合集详情页
    String TRIGGER_PAGE_FOLLOWER = "FansList";//被关注列表页
    String TRIGGER_PAGE_FOLLOWING = "FollowUserlist";//关注列表页
    String TRIGGER_PAGE_POST_REPLY = "PostReplyPage";//帖子回复页
    String TRIGGER_PAGE_ADD_POST_REPLY = "AddPostReply";//发布帖子回复
    String TRIGGER_PAGE_POST_COMMENT = "PostReplyListPage";//帖子评论列表页
    String TRIGGER_PAGE_POST_LIKE_LIST = "PostLikeList";//帖子点赞用户列表页
    String TRIGGER_PAGE_REPLY_POST_LIKE_LIST = "PostReplyLikeList";//帖子回复点赞列表页
    String TRIGGER_PAGE_REPLY_TO_POST_REPLY_LIKE_LIST = "ReplyToPostReplyLikeList";//给帖子回复的回复点赞列表页
    String TRIGGER_PAGE_POST_REWARD_LIST = "PostRewardList";//帖子赞赏用户列表页
    String TRIGGER_ITEM_NAME_POST_CARD_DOUBLE_ROW = "帖子双排模块";
    String TRIGGER_PAGE_MATERIAL_SEARCH = "MaterialSearchResult";//素材搜索结果页
    String TRIGGER_PAGE_MATERIAL_SELECT = "MaterialSelectPage";//素材选择页
    String TRIGGER_PAGE_MATERIAL_DETAIL = "MaterialDetailPage";//素材详情页
    String TRIGGER_PAGE_GAME_CARD = "KKcardGift";//游戏卡片礼包
    String TRIGGER_PAGE_VERIFY_CODE_PAGE = "GetVerifyCodePage";//获取验证码页
    String TRIGGER_PAGE_SIGNUP_GET_VERIFY_CODE = "SignupVerificationPage";//注册获取验证码页
    String TRIGGER_PAGE_SIGNUP_SUCESS = "SignupProfilePage";//注册资料页
    String TRIGGER_PAGE_PHONE_NUMBER_PAGE = "EnterPhoneNumberPage";//一键登录输入手机号页面

    String TRIGGER_PAGE_EDIT_POST = "EditPostPage";//编辑帖子页
    String TRIGGER_PAGE_WHANGER_HAS_DATA = "VisitWHangerPage";//VisitWhanger有数据

    /**
     * These three message page values all begin with "MyMessagePage", the value of
     * TRIGGER_PAGE_MESSAGE, followed by a suffix for the sub-page.
     */
    String TRIGGER_PAGE_MY_MESSAGE_PAGE_MENTIONS = "MyMessagePageMentions";//@提到页
    String TRIGGER_PAGE_OBTAIN_LIKE = "MyMessagePageWonLike";//被称赞页
    String TRIGGER_PAGE_MYMESSAGEPAGECOMMENT = "MyMessagePageComment";//评论页
    /**
     * The community card label here is the prefix of every CardType value, which appends an
     * underscore and the card kind to it.
     */
    String TRIGGER_POST_CARD = "社区卡片";
    String TRIGGER_PAGE_PUSH_MESSAGE = "PushMessagePage";//push消息列表页面
    String TRIGGER_PHONE_NOVERIFY = "PhoneNoVerify";//手机未验证
    String TRIGGER_PHONE_NOVERIFY_POP = "PhoneNoVerifyPop";//手机未验证弹框
    String TRIGGER_PAGE_MY_COLLECT_POSTS = "MyFavTopicPage";//我的收藏
    String TRIGGER_PAGE_MY_VIEW_POSTS_HISTORY = "ReadHistoryPage";//帖子浏览历史
    String TRIGGER_PAGE_MY_GROUP_RECENT_VIEWED = "MyFavTopicPageLabelVisit";//我圈子最近浏览
    String TRIGGER_PAGE_MY_GROUP_RECENT_JOINED = "MyFavTopicPageLabelFollow";//我圈子的最近关注
    String TRIGGER_PAGE_VOUCHER_LIST = "VoucherList";//卡券列表页
    String TRIGGER_VISIT_THIRD_FIND_CAT = "VisitThirdFindCat";// 发现页三级金刚位跳转
    String TRIGGER_PAGE_HIDDEN_RECOMMEND = "HiddenRecommend";//我不喜欢(压屏)
    String TRIGGER_PAGE_HOT_SEARCH = "HotSearchPage";// H5 热门文字搜索入口
    String TRIGGER_PAGE_FIND_HOT_SEARCH = "FindHotSearchPage";// 发现页 热门文字搜索入口
    String IP_TOPIC_CARD = "头部大卡片";
    String STYLE_CARD = "特型卡片";
    String STYLE_NO_RESULT_CARD = "无作品特型";
    String TRIGGER_ONE_KEY_LOGIN = "NewLoginQuick";//一键登录
    String TRIGGER_CHECK_IN_SUCCESS = "CheckInSuccess";//签到成功弹框
    String TRIGGER_MEMBER_CENTER = "MembershipCenter";//会员专区
    String TRIGGER_MEMBER_CHARGE_PLATFORM = "ChargePlatform";//会员充值平台
    String TRIGGER_MEMBER_POPUP = "BeMembershipChargePop";//底部弹框
    String TRIGGER_MEMBER_CENTER_TOP_ADMIN = "顶部过期提示";//顶部过期提示
    String TRIGGER_MEMBER_CENTER_TOP_ADMIN_FREE_PROMOTION = "顶部试用提示";//顶部试用提示
    String TRIGGER_MEMBER_EXPIRE_DIALOG = "VipExpireDialog";//VIP过期弹窗
    String TRIGGER_MEMBER_PAY_SUCCESS = "BeMembershipSuc";//VIP过期后充值成功
    String TRIGGER_MEMBER_PAY_FAIL = "BeMembershipFail";//VIP过期后充值失败
    String TRIGGER_VIP_RECHARGE = "BeMembership";//VIP会员
    String TRIGGER_PAGE_INDIVIDUALHOME = "IndividualHome";//个人主页
    String TRIGGER_PAGE_SMALL_ICON = "Smallicon";//个人主页小icon
    String TRIGGER_TASK_CENTER = "TaskCenter";//任务中心
    String TRIGGER_RECOMMEND_BOOK_LIST = "RecommendBookList";//摇一摇推荐页
    String TRIGGER_USER_PROF_SET1 = "UserProfSet1";//用户兴趣引导初始页（选择booktype）
    String TRIGGER_USER_PROF_SET1_POP = "UserProfSet1Pop";//用户兴趣引导弹框1（选择booktype）
    String TRIGGER_FORGET_PWD = "ForgetPwd";//忘记密码
    String TRIGGER_FORGET_PWD_POP = "ForgetPwdPop";//忘记密码弹框
    String TRIGGER_LOGIN_QUICK = "LoginQuick";//登录
    String TRIGGER_LOGIN_QUICK_POP = "LoginQuickPop";//登录弹框
    String TRIGGER_LOGIN_OTHER = "LoginOther";//选择其他方式登录
    String TRIGGER_LOGIN_OTHER_POP = "LoginOtherPop";//选择其他方式登录弹框
    String TRIGGER_USER_PROF_SET2 = "UserProfSet2";//用户兴趣引导初始页（完善个人信息）
    String TRIGGER_USER_PROF_SET2_POP = "UserProfSet2Pop";//用户兴趣引导弹框1（完善个人信息）
    String TRIGGER_LOGIN_LOADING = "LoginLoading";//登录中
    String TRIGGER_MY_FAV_PAGE = "MyFavTopicPage";//我的收藏页
    String TRIGGER_TEEN_WINDOW = "TeenWindow";//青少年弹窗
    String TRIGGER_LOGIN_INSERT_PWD = "LoginInsertPwd";//输入密码登录
    String TRIGGER_LOGIN_INSERT_PWD_POP = "LoginInsertPwdPop";//输入密码登录弹框
    String TRIGGER_SIGN_PWD_SET = "SignPwdSet";//注册密码
    String TRIGGER_SIGN_PWD_SET_POP = "SignPwdSetPop";//注册密码弹窗
    String TRIGGER_MODIFY_LABEL_SELECT = "ModifyLabelSelect"; // 修改分类弹框
    String TRIGGER_WINDOW_DISPLAY = "WindowDisplay"; // 弹窗展示
    String TRIGGER_PAGE_RECORD = "RecordSvideoPage"; //录制视频页
    String TRIGGER_PAGE_PUBLISH = "PostSvideoPage"; //发布视频页
    String TRIGGER_PAGE_EDIT = "EditSvideoPage"; //编辑视频页

    //Push
    String PUSH_MESSAGE = "PushMessage";//push展示
    String PUSH_CONSUMED = "PushConsumed";//push打开动作
    String TRIGGER_PAGE_PUSH = "PUSH";//push打开页面
    //topic操作
    String TOPIC_SELECTION = "漫画选集";//选集展现

    //默认值
    String DEFAULT_AD_STRING_VALUE = "ad_0";//ad条目默认
    /**
     * DEFAULT_STRING_VALUE, DEFAULT_STRING_EMPTY and EMPTY_SRC_PAGE are all the non-empty text
     * "无". A check for an empty string does not detect these placeholders; compare against the
     * constant instead.
     */
    String DEFAULT_STRING_VALUE = "无";// 默认值
    String DEFAULT_STRING_EMPTY = "无";// 默认值
    /**
     * The placeholder timestamp is the Unix epoch start written as date, space, then hours,
     * minutes and seconds. A string field defaulting to it still parses as a valid time.
     */
    String DEFAULT_DATETIME_VALUE = "1970-01-01 00:00:00";//时间的默认值，以格林威治时间做默认值
    String EMPTY_SRC_PAGE = "无";//srcPage默认值
    String NO_RESULT_RECOMMEND = "平台无作品推荐";//平台无作品时推荐的作品
    /**
     * Zero doubles as a real count or id, so it cannot mark absence where zero is meaningful. The
     * negative constants below (-1, -99999, -2) serve as out-of-range markers instead.
     */
    int DEFAULT_INT_VALUE = 0;// 默认值
    /**
     * The string form "-1" mirrors DEFAULT_INT_ILLEGAL_VALUE. A value read back from text can be
     * compared with either.
     */
    String DEFAULT_STRING_NO_DATA = "-1";// 默认值
    int DEFAULT_INT_ILLEGAL_VALUE = -1;// 默认值
    int DEFAULT_INT_NEW_ILLEGAL_VALUE = -99999;// 默认值
    int DEFAULT_INT_ILLEGAL_VALUE_2 = -2;// 默认值
    long DEFAULT_LONG_VALUE = 0;
    /**
     * Pairs with DEFAULT_INT_NEW_ILLEGAL_VALUE, using the same -99999 marker for long fields.
     */
    long DEFAULT_NEW_LONG_VALUE = -99999;
    int DEFAULT_LABEL_TYPE = 0;
    int DEFAULT_CHARGE_TYPE = 0;

    String SUCCESS = "成功";//成功
    String FAIL = "失败";// 失败

    //搜索取消方式
    String SEARCH_CANCEL_TYPE_CANCEL = "取消";
    String SEARCH_CANCEL_TYPE_JUMP = "搜索跳出";
    float DEFAULT_FLOAT_VALUE = 0.0f;
    boolean DEFAULT_BOOLEAN_VALUE = false;
    /**
     * Unlike the literals above, this is an object created once when the interface initializes.
     * Every reader shares the same list instance, and it is not inlined into callers.
     */
    List<String> DEFAULT_STRING_LIST_VALUE = new ArrayList<>();

    //购买会员提示文案
    String MY_VIP_FLOOR_TYPE = "付费楼层";

    /*漫画阅读页隐藏贴片*/
    String NOTICE_TYPE_FROM_AD = "开会员免广告";

    //我的VIPBanner
    String TRIGGER_ITEM_MY_VIP = "我的VIP文案";
    String TRIGGER_ITEM_MY_VIP_BANNER = "我的VIPBanner";

    //打赏说明页面打赏模块
    String REWARD_TRIGGER_ITEM_NAME = "打赏KK币";
    String REWARD_MODULE_NAME = "打赏模块";
    String REWARD_SUCCEED_POP = "RewardSucceedPop";//查看打赏成功

    //开会员支付弹框
    String RECHARGE_VIP_DIALOG = "会员开通支付弹窗";
    //点击开会员按钮跳转到会员开通支付弹框/会员开通页面入口
    String VIP_RECHARGE_BANNER = "开通页Banner";
    String VIP_GROWTH_BANNER = "会员成长值";
    String VIP_10_LEGAL_BANNER = "会员权益10图";
    String VIP_RECORD_PAGE = "付费会员账单";
    String VIP_GET_ORDER_FAIL_DIALOG = "支付成功未到账弹窗";
    String VIP_FAIL_DIALOG = "支付失败弹窗";

    String PAY_SUCESS_BANNER_BTN_NAME = "会员购买成功页运营位";
    /**
     * Holds the same text as TRIGGER_PAGE_RECHARGE_TOPIC_RETAIN further down, so either name
     * yields identical output.
     */
    String RECHARGE_TOPIC_RETAIN_DIALOG = "开通页作品挽留弹窗";

    //首次充值弹窗
    String FIRST_RECHARGE_DIALOG = "首次购买弹窗";

    String TRIGGER_PAGE_COMMUNITY_SQUARE = "VCommunitySquarePage"; // 社区广场
    String TRIGGER_PAGE_COMMUNITY_ATTENTION = "VCommunityAttentionPage"; // 社区关注
    String TRIGGER_PAGE_FIND = "FindPage"; //发现
    String TRIGGER_PAGE_FIND_NEW = "FindNewPage"; //分享我创作页面
    /**
     * Built from the FindNewPage identifier with two Chinese segments joined by underscores.
     * Splitting on underscores recovers the base page name first.
     */
    String TRIGGER_PAGE_FIND_NEW_PAGE_RECMD = "FindNewPage_原创投稿_推荐"; //原创推荐页
    String TRIGGER_PAGE_FIND_MORE = "发现_更多二级列表页";
    String TRIGGER_PAGE_RETAIN_DIALOG = "挽留弹框";

    //梯度优惠券
    String TRIGGER_PAGE_RECHARGE_RETAIN = "开通页优惠券挽留弹窗";
    String TRIGGER_PAGE_RECHARGE_COUPON = "开通页优惠券发放弹窗";
    String TRIGGER_PAGE_RECHARGE_TOPIC_RETAIN = "开通页作品挽留弹窗";
    String TRIGGER_PAGE_COUPON_RETAIN = "漫画页优惠券发放弹窗";


    String TRIGGER_PAGE_COUPON_PAGE = "couponList";
    String TRIGGER_PAGE_HIT_PAGE = "HitPage";//AbTest触发
    String TRIGGER_PAGE_COMIC_RETAIN = "漫画页优惠券使用弹窗";

    String TRIGGER_PAGE_AUTO_PAY = "AutoPayPage"; // 自动连续包月页面
    String TRIGGER_PAGE_PROFILE = "MyHomePage";  // 个人页
    //Hot tag
    String TRIGGER_PAGE_HOT_RECOMMEND_PAGE = "HotRecommendPage";
    //标签入口
    String TRIGGER_PAGE_ALL_LABEL = "AllLabel";


    //圈子搜索
    String TRIGGER_PAGE_CM_SEARCH = "CommunitySearchResult";//圈子搜索结果页
    /**
     * Both this and TRIGGER_PAGE_GROUP_SEARCH resolve to "GroupSearchResult".
     * TRIGGER_PAGE_CM_SEARCH uses a different string, "CommunitySearchResult", even though its
     * comment describes the same kind of page.
     */
    String TRIGGER_PAGE_CM_SEARCH_USER = "GroupSearchResult";//圈子搜索更多用户
    String TRIGGER_PAGE_GROUP_SEARCH = "GroupSearchResult";//圈子搜索结果页

    //分类扩展属性
    String TOPIC_COMPILATAION_PAGE = "BrandPage";
    String RELEVANT_COMIC = "相关漫画";//详情页 相关漫画
    String RELEVANT_AUTHOR = "相关作者";// 详情页 相关作者
    String RELEVANT_USER = "相关用户";// 详情页 相关用户
    String RELEVANT_TAG = "相关话题";// 详情页 相关话题
    String RELEVANT_POST = "相关帖子";//作品帖子详情
    String RELEVANT_GAME = "相关游戏";// 详情页 相关游戏
    String RELEVANT_GROUP = "相关频道";// 详情页 相关频道
    /**
     * RELEVANT_RECOMMEND and RELEVANT_RECOMMEND_VE are the same vertical-slide label.
     * RELEVANT_RECOMMEND_HZ differs only in its last two characters.
     */
    String RELEVANT_RECOMMEND = "大家都在看·竖滑";// 作品帖子详情
    String RELEVANT_RECOMMEND_HZ = "大家都在看·横滑";// 作品帖子详情
    String RELEVANT_RECOMMEND_VE = "大家都在看·竖滑";// 作品帖子详情
    String SEARCH_TRIGGER_PAGE_FROM_FIRST_PAGE = "SearchResult";//从搜索第一页结果点击进入
    String SEARCH_TRIGGER_PAGE_FROM_SECOND_PAGE = "SearchInSearchResult";//从搜索第二页结果点击进入

    String RELEVANT_LABEL = "相关标签";// 评论发布页 相关标签
    String EVENT_TRACK_TYPE = "track";// 事件上报类型
    String RELEVANT_GAME_CENTER = "游戏中心";// 游戏中心
    String POST_LABEL_TYPE = "圈子模块";// 圈子模块
    int ABTEST_GROUP_LIMIT = 4;

    // 数据上报地址
    String URL_HTTPS_DATA_RECEIVE = "https://sa.tracker.example/sa?project=";
    String URL_HTTP_DATA_RECEIVE = "http://sa.tracker.example/sa?project=";
    /**
     * A compile-time boolean. Any branch that tests it is fixed when the caller compiles, not at
     * run time.
     */
    boolean isOpenSaToken = false;

    String TRIGGER_PAGE_H5_VIP_BULLET = "VIPBullet"; // H5农历新年弹框

    //标签的类型（用于漫画阅读页标签点击事件）
    String TAB_MODULE_TYPE_COMIC_NOVEL = "漫画原著模块";//漫画原著模块标签
    String TAB_MODULE_TYPE_NOVEL_REC = "小说相似推荐模块";//相似推荐模块标签

    //互动直播
    String TRIGGER_PAGE_LIVE_ROOM = "LiveRoomPage";


    //社区帖子卡片扩展属性
    interface CardType {

        //社区帖子卡片
        String SOCIAL_POST_LONG_PIC = "社区卡片_长图";//长图
        /**
         * Each value is the community card label, an underscore and a kind. The two video kinds
         * differ only by their final duration qualifier, 60s上 versus 60s下.
         */
        String SOCIAL_POST_PIC_GROUP = "社区卡片_图集";//图集
        String SOCIAL_POST_LONG_TEXT = "社区卡片_长文";//长文
        String SOCIAL_POST_CHART_STORY = "社区卡片_对话小说";//对话小说
        String SOCIAL_POST_VIDEO_LONG = "社区卡片_结构化视频60s上";//结构化长视频
        String SOCIAL_POST_VIDEO_SHORT = "社区卡片_结构化视频60s下";//结构化短视频
        String SOCIAL_POST_LIVE = "社区卡片_直播";//直播
        String SOCIAL_POST_VIDEO_SOUND = "社区卡片_配音短视频卡片";//配音短视频

        //激励帖卡片
        String SOCIAL_SHARE_RECOMMEND_POST = "激励卡片";

    }

    /**
     * Nested constants for pinning a post. The int codes 1 and 2 mark pinned and unpinned, so the
     * default 0 matches neither. The strings are the reportable labels for the action, a cancelled
     * dialog, hitting the limit and a network error.
     */
    interface PostSelfStickyStatus {

        //置顶
        int SELF_STICKY = 1;//置顶成功
        int UN_SELF_STICKY = 2;//取消置顶

        String SELF_STICK_TRACK = "置顶";//置顶
        String UN_SELF_STICK_TRACK = "取消置顶";//取消置顶
        String SELF_STICK_CANCEL = "取消";//弹框取消
        String SELF_STICK_MORE_THAN_TWICE_POST = "达到上限";//帖子
        String SELF_STICK_NET_ERROR = "网络异常";//帖子

    }

    //金刚位&顶部导航
    String TRIGGER_PAGE_HOME_TOP_BANNER = "HomeTopBanner";
    String TRIGGER_PAGE_MY_ATTENTION_COLLECTION = "MyAttentionCollection";// 关注合集

    //圈子列表
    String TRIGGER_PAGE_GROUP_ADMIN = "GroupManagerList";//我管理的圈子列表页
    String TRIGGER_PAGE_MY_JOINED_GROUPS = "MyJoinedGroupsPage";//我加入的圈子列表页
    String TRIGGER_PAGE_SORT_MY_GROUPS = "SortMyGroupPage";//我加入的圈子排序
    String TRIGGER_PAGE_SORT_ADDGROUP = "AddGroup";//我加入的圈子排序的加入圈子
    String TRIGGER_PAGE_USER_GROUP_LIST = "UserGroupList";//Ta加入的圈子列表页

    String TRIGGER_PAGE_MYDAILY = "MyDaily";//每日上新

    //抽屉页追加元素
    String TRIGGER_PAGE_BIG_IMAGE = "bigImagePage";//大图
    //每日拆红包
    String ENTRANCE_MEMBER_REDPACK = "MemberRecpack"; //会员红包

    /**
     * Nested content-type labels, all Chinese except "Banner". LMP_CONTENT_TYPE_POST covers
     * several post formats under one value, while short video and live each get their own.
     */
    interface ContentLmpType {

        String LMP_CONTENT_TYPE_AD = "广告";// 信息流广告
        String LMP_CONTENT_TYPE_BANNER = "Banner";//banner - 商业化
        String LMP_CONTENT_TYPE_LOOP_BANNER = "社区banner";//banner -非商业化头部轮播类型
        String LMP_CONTENT_TYPE_COMIC = "漫画";//漫画
        String LMP_CONTENT_TYPE_POST = "帖子";//长视频\短视频\有声漫\有声漫配图\图集\长文
        String LMP_CONTENT_TYPE_POST_GROUP = "帖子合集";// 帖子合集
        String LMP_CONTENT_TYPE_SHORT_VIDEO = "短视频";// 短视频
        String LMP_CONTENT_TYPE_LIVE = "直播";// 直播
        String LMP_CONTENT_TYPE_COMIC_UPDATE = "追漫入口";
        /**
         * The three recommend-users labels differ by row count and position, one row in the
         * middle, one row, or two rows, so each layout reports separately.
         */
        String LMP_CONTENT_TYPE_RECOMMEND_USERS_ONE_LINE_MIDDLE = "中间一行关注";
        String LMP_CONTENT_TYPE_RECOMMEND_USERS_ONE_LINE_TOP = "一行关注";
        String LMP_CONTENT_TYPE_RECOMMEND_USERS_TOW_LINE = "两行关注";

    }

}

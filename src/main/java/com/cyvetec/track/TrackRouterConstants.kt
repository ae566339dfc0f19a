/*
 * Holds the fixed values written into tracking events to mark which page or entry point led
 * somewhere. Pages and entry points get numeric ids, and experiment names and dynamic page
 * prefixes are kept as strings. Numeric codes mostly nest, with a child appending one or two
 * digits to its parent, as in SearchPage 14, SearchResult 1401 and SearchInSearchResult 140101. No
 * two numeric codes here share a value, so a new code needs an unused number.
 */
package com.cyvetec.track

object TrackRouterConstants {
    const val DesktopShortcut = 34//桌面快捷入口
    const val StartupPage = 35//启动页
    const val ColdStartPage = 36//冷启动
    const val SOCIAL_CONTENT_TYPE = "WLabelTypeSelectedPage"
    const val AB_FIND_NEW_PAGE = "FindNewPage"
    /**
     * Extends SearchResult 1401 with two more digits.
     */
    const val SearchInSearchResult = 140101
    const val AB_FIND_NEW_CAT = "FindNewCat"
    const val AB_FIND_SRC3_ALLLIST = "AllList"
    const val DYNAMIC_PREFIX_FIND_CATEGORY = "fc"
    const val DYNAMIC_PREFIX_FIND_RECMD = "fr"
    const val DYNAMIC_PREFIX_FIND_RECMD3 = "fr3"
    const val DYNAMIC_PREFINX_ORG_CONTRIBUTION = "oc"
    const val DYNAMIC_SOCIAL_CONTENT_TYPE = "sc"

    /**
     * Entry points from outside the app's own pages sit in the range 31 to 36, together with
     * DesktopShortcut, StartupPage and ColdStartPage above.
     */
    const val OutApp = 32//外部App链接入口
    const val PUSH = 31//推送
    const val GameGuarantee = 33//游戏包安确保，根据内容编号跳转漫画
    const val GameCenter = 1306//游戏频道

    ///>首页
    const val HomePage = 10//在发现界面看到的热门排行
    const val AttentionPage = 12//主发现界面，原首页关注界面
    const val HomeFindPage = 113//主发现界面，原首页发现界面
    const val HomeAttentionPage = 101//首页关注
    const val HomeRecommendPage = 102//首页发现
    const val HomeReadHistory = 103//历史记录入口
    /**
     * HomeRecToday and HomeRecCard extend HomeRecommendPage 102 with one more digit.
     */
    const val HomeRecToday = 1021//推荐日更樱桃
    const val HomeRecCard = 1028//卡片入口
    const val UserDefinedTabPage = 1029//自定义TAB页
    const val IndividualHome = 1030//个人主页

    ///>圈子
    const val VCommunityNewPage = 1711//大神点评更多最新入口埋点
    /**
     * The codes 171 to 175 nest under WorldPage 17, and VCommunityNewPage 1711 nests one level
     * deeper under 171.
     */
    const val VCommunityHotPage = 171//全站热帖
    const val WAttentionPage = 172//发现热门
    const val WGroupHotPage = 174//热门专题
    const val WGroupRecommendPage = 173//发现推荐
    const val WorldOriginalPage = 175//官方专题
    const val WorldPage = 17//卡片看世界
    const val MyHomePage = 13// 我的页面
    ///>搜索
    const val SearchPage = 14
    const val HotSearchPage = 15//更多搜索热词点击
    const val SearchHistory = 16
    const val SearchResult = 1401
    ///>动漫动画
    const val ComicVideoPage = 18

    ///>发现
    const val FindPage = 11// 发现页面
    /**
     * FindRec and FindCat extend FindPage 11, and AllList and RankPage extend FindRec 111.
     */
    const val FindRec = 111
    const val FindCat = 112
    const val FindCatNo = 11240
    const val AllList = 1111
    const val RankPage = 1112
    ///>我的
    const val MyMessagePage = 1301
    /**
     * Two more digits on MyMessagePage 1301 select its comment and notice sub-pages, as 130301 and
     * 130302 do for MyFavTopicPage.
     */
    const val MyMessagePageComment = 130101
    const val MyMessagePageNotice = 130102
    const val MyWalletPage = 1302
    const val MyFavTopicPage = 1303
    const val MyFavTopicPageWorks = 130301
    const val MyFavTopicPageAuthor = 130302
    const val MyFavComicPage = 1304
    const val ReadHistoryPage = 1305
    const val MemberCenter = 1307

    ///>优惠券
    const val VoucherList = 130201
    /**
     * The 1302xx codes here nest under MyWalletPage 1302.
     */
    const val CouponList = 130202
    const val PayedTopicPage = 130203
    const val AutoPaidManagement = 130204

}

/*
 * Groups the community module's enum constants, each pairing a numeric or string code with a
 * label. FeedV5Type decodes feed source codes through fromType and turns a fixed handful of
 * entries into WorldHomeTab objects. MentionMessageType.fromCode decodes codes the same way but
 * falls back to ERROR. MentionMessageFilter and GroupPostFilter read their labels from string
 * resources through UIUtil when each enum class is first loaded. The remaining enums carry codes,
 * labels or sort options for the filters, inputs and tracking values they describe.
 */
package com.cyvetec.community.utils

import com.cyvetec.community.bean.local.WorldHomeTab
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.model.comment.R

object CMConstant {

    /**
     * Each entry's type is the code that identifies a feed source. Codes are unique but not
     * contiguous (5, 18, 34 and 38 have no entry), so look entries up by type rather than by
     * ordinal.
     */
    enum class FeedV5Type(val type: Int, val title: String) {
        /**
         * feed v5
         */
        FOLLOWING(1, "关注"),
        RECOMMEND(2, "推荐"),
        V_POST(3, "V们"),
        VOCAL_VIDEO(4, "配音"),
        LABEL(6, "标签"),
        LABEL_CATEGORY(7, "标签大类"),
        SPECIAL_TOPIC(8, "活动专题"),
        RANKING_CONTENT(9, "排行榜"),
        H5(10, "网页"),
        COMIC_BOTTOM(11, "漫底推荐"),
        POST_BOTTOM(12, "贴底推荐"),
        APP_HOME(13, "个性化首页"),
        USER_POST(14, "ta 更新的"),
        USER_FAV(15, "ta 点赞的"),
        SEARCH_RESULT(16, "搜索结果页"),
        SEARCH_RESULT_2(17, "搜索结果二级页"),
        V_POST_NEW(19, "v 社区最新"),
        LABEL_NEW_HOT(20, "标签最新热门"),
        RECOMMEND_USER_PAGE(21, "推荐用户页"),
        MY_VIEW(22, "我的浏览历史"),
        MY_BOOKMARK(23, "我的收藏"),
        DUBBING_MATERIAL(24, "配音素材"),
        MENTION(25, "我的-我的消息-@我"),
        TOPIC_BOUND(26, "漫画专题页-About页面"),
        PERSONAL_CENTER_GROUP_POST(27, "用户个人页合集列表"),
        FAV_GROUP_POST(28, "我的关注页合集列表"),
        GROUP_POST_LIST_CENTER(29, "合集下的帖子列表"),
        GROUP_POST_LIST_POST_DETAIL(30, "帖子详情页分享下的合集列表"),
        HOT(31, "作者动态"),
        USER_COMPILATION_BY_POST(32, "帖子详情页分享下,根据帖子查询合集"),
        CONTRIBUTION(33, "原创投稿"),

        /**
         * Declaration order here does not follow code order (35, 36, 39, 42, 37, 40, ...), so the
         * order of values() differs from sorting by type.
         */
        COMIC_VIDEO_CATALOG(35, "番剧合集目录"),
        HOME_PAGE_TAB_COMIC_VIDEO(36, "漫剧漫剧"),
        HOME_PAGE_COMIC_VIDEO(39, "漫剧发现"),
        HOME_PAGE_TAB_CONTENT_CATEGORIES(42, "漫剧内容大类"),
        FAV_COMIC_VIDEO(37, "我的关注-漫剧"),
        HOME_PAGE_COMIC_VIDEO_SIX_IMAGE(40, "社区首页漫剧换一换"),
        HOME_PAGE_MORE_COMIC_VIDEO(41, "6图模块查看更多漫剧"),
        HOME_PAGE_TAB_COMIC_VIDEO_NEW(43, "漫剧,新双排漫剧"),
        COMIC_VIDEO_CHASE_MORE(44, "漫剧,专属追更二级页"),
        WORLD_HOME(45, "社区新首页"),
        APP_HOME_WORLD(102, "社区");


        companion object {
            private val DEFAULT_INIT_TAB = RECOMMEND
            private val allTypeSet = values().map { it.type }

            /**
             * Scans values() and returns the first entry whose type equals the argument, or null
             * when none does; for example, fromType(5) gives null and fromType(31) gives HOT.
             */
            fun fromType(type: Int): FeedV5Type? {
                return values().find {
                    it.type == type
                }
            }

            /**
             * These are the only entries that toWorldHomeTab converts; the order of this list has
             * no effect on that check.
             */
            private val specialTabs = listOf(FeedV5Type.FOLLOWING, RECOMMEND, HOT, V_POST, VOCAL_VIDEO)
        }

        /**
         * The type doubles as the tab id, so HOT yields WorldHomeTab(31L, "作者动态", type = 31). Any
         * entry outside specialTabs, such as LABEL, yields null.
         */
        fun toWorldHomeTab(): WorldHomeTab? {
            if (FeedV5Type.specialTabs.contains(this)) {
                return WorldHomeTab(this.type.toLong(), this.title, type = this.type)
            }
            return null
        }

    }

    enum class LinearPostCardUIStyle {
        /**
         * 通用的LinearStyle样式
         */
        COMMON,
        /**
         * 我的创作工坊
         */
        PERSONAL,

        /**
         * 历史浏览
         */
        HISTORY,

        /**
         * 我的收藏
         */
        COLLECTED,

        SOCIAL
    }

    /**
     * 模块类型
     */
    enum class TrackModuleType(val type: String, val title: String) {
        SingleFeedModuleType("单排卡片", "单排卡片"),
        DoubleFeedModuleType("双排卡片", "双排卡片"),
        AuthorSayLatestModuleType("最新发布", "最新发布"),
        RecommendBannerModuleType("轮播图模块", "轮播图模块"),
        RankListModuleType("内容大类榜单模块", "内容大类榜单模块"),
    }

    /**
     * 内容类型 0.合集 1.帖子 2.专题 3.卡片
     */
    enum class TrackContentType(val type: Int, val title: String) {
        Compilation(0, "视频漫剧集"),
        Post(1, "帖子"),
        Topic(2, "专题"),
        Card(3, "卡片"),
    }

    /**
     * V5推荐用户页,用户类型
     */
    interface RecommendUsersType {
        companion object {
            /**
             * getUserTypes hands back this same read-only list instance on each call.
             */
            private val userTypes = listOf<Int>(1, 2, 3, 4)
            fun getUserTypes() = userTypes
        }
    }

    enum class ListStyle(val value: Int) {
        //线性视图
        LINEAR(0),
        //格子视图
        GRID(1);

        companion object {
        }
    }

    enum class LabelDetailFilterType(
            val code: Long,
            val description: String,
            val sortList: List<LabelDetailSortType>
    ) {
        TOP(1, "置顶", listOf()),
        HIGH_LIGHT(2, "精华", listOf()),
        AUTHOR(3, "作者大大", listOf()),
        HOT(4, "最热", listOf()),
        /**
         * Only NEW offers sort choices, with publish time listed before reply time; the other
         * filters carry an empty list.
         */
        NEW(5, "最新", listOf(LabelDetailSortType.NEW_PUBLISH_TIME, LabelDetailSortType.NEW_REPLY_TIME));
    }

    enum class LabelDetailSortType(val code: Long, val description: String) {
        NEW_REPLY_TIME(1, "按最新回复时间"),
        NEW_PUBLISH_TIME(2, "按最新发布时间");
    }

    enum class MentionMessageType(val code: Int, val description: String) {
        //错误类型
        ERROR(-1, "错误类型"),
        //对帖子的评论（回帖）里的 @ 信息
        COMMENT_FOR_POST(0, "对帖子的评论（回帖）里的 @ 信息"),
        //对回帖的回复里的 @ 信息
        REPLY_FOR_POST_COMMENT(1, "对回帖的回复里的 @ 信息"),
        //对回帖的回复的回复里的 @ 信息
        REPLY_FOR_POST_COMMENT_REPLY(2, "对回帖的回复的回复里的 @ 信息"),
        //帖子里的 @ 信息
        POST(3, "帖子里的 @ 信息");

        companion object {

            /**
             * Unknown codes such as 7 resolve to ERROR, as does -1 itself, so callers never
             * receive null.
             */
            fun fromCode(code: Int): MentionMessageType {
                return values().find {
                    it.code == code
                } ?: ERROR
            }
        }
    }

    /**
     * Descriptions are resolved once, when the enum class is initialized, and kept in the entries
     * afterward, so a later change of locale is not reflected.
     */
    enum class MentionMessageFilter(val code: Long, val description: String) {
        ALL(1, UIUtil.getStringById(R.string.mention_message_filter_all)),
        ATTENTION(2, UIUtil.getStringById(R.string.mention_message_filter_attention)),
        VIP(3, UIUtil.getStringById(R.string.mention_message_filter_vip));
    }


    /**
     * As with MentionMessageFilter, labels come from string resources at class initialization;
     * codes run from 0 to 2 in declaration order.
     */
    enum class GroupPostFilter(val code: Int, val description: String) {
        FIRST(0, UIUtil.getStringById(R.string.group_post_filter_order)),
        SECOND(1, UIUtil.getStringById(R.string.group_post_filter_reverse_order)),
        THREE(2, UIUtil.getStringById(R.string.group_post_filter_most_star));

        companion object {
        }
    }

    //我的消息-@我-内容的类型
    enum class MyMessageReferenceSourceType {
        //帖子
        POST,
        //短贴
        SHORT_POST
    }

    enum class PostInputType(val value: Int) {
        //评论
        COMMENT(0),

        //弹幕
        DANMU(1);

        companion object {
        }
    }

    enum class PostInputStyle {
        //默认状态
        DEFAULT,

        //评论
        COMMENT,

        //弹幕
        DANMU
    }

    /**
     * description is a bare constructor parameter, not a property, so only code can be read from
     * an entry.
     */
    enum class FeedbackNegativeType(val code: Int, description: String) {
        NO_INTEREST(1, "不感兴趣"),
        BLOCK_USER(2, "屏蔽用户"),
        BLOCK_LABEL(3, "屏蔽标签"),
        EXPLICIT_CONTENT(4, "不适内容"),
        BLOCK_GROUP_POST(5, "对合集不感兴趣")
    }

    enum class SourceInfoEnum(val type: Int) {
        NONE(-1),
        FOLLOWING_HEAT(100)
    }

    enum class SearchPostFilter(val code: Int, val description: String) {
        RECOMMEND(0, "默认"),
        REVERSE_TIME(1, "时间倒序"),
        ONLY_AUTHOR(2, "只搜作者"),
        HOTTEST(3, "最热"),
        NEWEST(4, "最新")
    }

    enum class UserRewardStatus(val type: Int, val description: String) {
        UNQUALIFIED(1, "不符合资格"), //不符合资格
        NO_RIGHTS_QUALIFIED(2, "符合资格,无权益"), // 符合资格,无权益
        HAVE_RIGHTS(3, "有权益"), // 有权益
        CANCELED(4, "有权益被取消了"); // 有权益被取消了

        companion object {
            private val showEntryType = listOf(NO_RIGHTS_QUALIFIED, HAVE_RIGHTS)
        }
    }
}

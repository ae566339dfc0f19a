/*
 * Maps each source page of a short-video feed to a fixed integer code, with lookup from a code
 * back to its entry.
 */
package com.cyvetec.community.ugc.soundvideo

enum class ShortVideoPostsFrom(val from: Int) {
    /**
     * V字推荐页
     */
    VWordRecommendPage(0),

    /**
     * TAG详情页
     */
    TagDetailPage(1),

    /**
     * 素材详情页
     */
    MaterialDetailPage(2),

    /**
     * 个人详情页
     */
    PersonDetailPage(3),

    /**
     * 其他页面
     */
    OtherPage(4),

    /**
     * 不继续滑动
     */
    NotScrollNext(5),

    /**
     * 个人中心喜欢tab
     */
    PersonalDetailLikePage(6),

    /**
     * 世界频道标签分类模块
     */
    WorldLabelCategory(7),

    /**
     * 世界频道专题模块
     */
    WorldSpecialTopic(8),

    /**
     * 世界频道排行榜模块
     */
    WorldRankingContent(9),

    /**
     * 同人作品详情页的内容tab
     */
    GroupPostDetailPage(10),

    /**
     * 同人作品详情页作品介绍tab
     */
    GroupPostDetailPageDesc(11),

    /**
     * 同人作品详情页的按热度排序tab
     */
    GroupPostDetailPageMostLike(12),

    /**
     * 合辑连续阅读序章页
     */
    CompilationContinuousPlay(14),

    /**
     * 合辑的详情页
     */
    ComplicationDetail(15),

    /**
     * 自动阅读漫画
     */
    AutoReadComic(16)
    ;

    companion object {
        /**
         * Returns null for a code with no entry, such as 13 or any negative number.
         */
        @JvmStatic
        fun getType(from: Int): ShortVideoPostsFrom? =
            values().firstOrNull { from == it.from }
    }

    /**
     * 漫画合辑的序号
     */
    fun getCompilationSort(): Int {
        // Subtracts 10 and floors the result at 0: CompilationContinuousPlay (14) gives 4,
        // AutoReadComic (16) gives 6, and every code at or below 10 gives 0.
        return (from - 10).coerceAtLeast(0)
    }
}

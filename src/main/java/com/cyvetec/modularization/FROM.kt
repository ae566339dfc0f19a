package com.cyvetec.modularization

/**
 * Where an image is shown; picks the size its url asks the image server for. [width] is the
 * pixel width requested on a 1080-px-wide screen (the widest suffix bucket of ImageQualityManager).
 */
enum class FROM(val width: Int) {
    /** Home banner. */
    BANNER(1080),
    /** Popular series on home. */
    POPULAR(320),
    /** Rankings on home. */
    WEEK_RANK(350),
    /** New topics on home. */
    NEW_TOPIC(1080),
    /** Recommendations on home. */
    RECOMMEND(320),
    /** Official events. */
    OFFICAL_EVENT(480),
    /** Images of the comic brief page. */
    COMIC_BRIEF_H5(1080),
    /** User and author avatars on profiles. */
    PROFILE_AVATAR(250),
    /** Big banner above the topic square. */
    TOPIC_BANNER(1080),
    /** Banners in the topic square's list. */
    TOPIC_ITEM_BANNER(320),
    /** Comic list items. */
    COMIC_ITEM(1080),
    /** Avatars in comments. */
    COMMENT_AVATAR(120),
    /** Author avatars in search results. */
    AUTHOR_AVATAR(250),
    /** An author's works list. */
    AUTHOR_TOPIC_ITEM(320),
    /** Avatars in messages. */
    MSG_AVATAR(120),
    /** Pictures in private messages. */
    MSG_PIC(250),
    /** Avatars in the feed. */
    FEED_AVATAR(120),
    /** A feed post's only image. */
    FEED_IMAGE_SINGLE(680),
    /** A feed post's two images. */
    FEED_IMAGE_DOUBLE(540),
    /** A feed post's many images. */
    FEED_IMAGE_MANY(320),
    /** Feed images shown full screen. */
    FEED_FULL_SCREEN(1080),
    /** Full-width banners. */
    FULL_WIDTH_ADV(1080),
    /** Animated images on grid cards. */
    GRID_CARD_DYNAMIC_IMAGE(320)
}

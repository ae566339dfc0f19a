package com.cyvetec.modularization

/**
 * Where an image is shown; picks the size its url asks the image server for.
 */
enum class FROM {
    /** Home banner. */
    BANNER,
    /** Popular series on home. */
    POPULAR,
    /** Rankings on home. */
    WEEK_RANK,
    /** New topics on home. */
    NEW_TOPIC,
    /** Recommendations on home. */
    RECOMMEND,
    /** Official events. */
    OFFICAL_EVENT,
    /** Images of the comic brief page. */
    COMIC_BRIEF_H5,
    /** User and author avatars on profiles. */
    PROFILE_AVATAR,
    /** Big banner above the topic square. */
    TOPIC_BANNER,
    /** Banners in the topic square's list. */
    TOPIC_ITEM_BANNER,
    /** Comic list items. */
    COMIC_ITEM,
    /** Avatars in comments. */
    COMMENT_AVATAR,
    /** Author avatars in search results. */
    AUTHOR_AVATAR,
    /** An author's works list. */
    AUTHOR_TOPIC_ITEM,
    /** Avatars in messages. */
    MSG_AVATAR,
    /** Pictures in private messages. */
    MSG_PIC,
    /** Avatars in the feed. */
    FEED_AVATAR,
    /** A feed post's only image. */
    FEED_IMAGE_SINGLE,
    /** A feed post's two images. */
    FEED_IMAGE_DOUBLE,
    /** A feed post's many images. */
    FEED_IMAGE_MANY,
    /** Feed images shown full screen. */
    FEED_FULL_SCREEN,
    /** Full-width banners. */
    FULL_WIDTH_ADV
}

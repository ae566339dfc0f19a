package com.cyvetec.community.consume.postdetail.model

/**
 * 帖子内容元素类型，[type] 为 PostContentItem.type / RichDataModel.type 的取值
 */
enum class PostContentType(@JvmField val type: Int) {
    NONE(0),
    TEXT(1),
    PIC(2),
    AUDIO(3),
    VIDEO(4),
    ANIMATION(5),
    LIVE(6);

    /**
     * getType scans every value on each call, so an entry added here is found with no other
     * change.
     */
    companion object {
        /** 未知取值返回 [NONE] */
        @JvmStatic
        fun getType(type: Int): PostContentType = values().firstOrNull { it.type == type } ?: NONE
    }
}

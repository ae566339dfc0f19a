/*
 * Scene tag made only by these factories: type 1 for feed, 2 for detail; each call makes a new
 * instance, so compare type, not identity.
 */
package com.cyvetec.community.ui.view.videoplayer

/**
 * 媒体资源作用的场景，如feed流动画信息注入，详情页动画信息注入等
 */

class MediaDestScene private constructor(val type: Int) {
    companion object {

        /**
         * feed流
         */
        fun getFeedScene(): MediaDestScene {
            return MediaDestScene(1)
        }

        /**
         * 详情页
         */
        fun getDetailScene(): MediaDestScene {
            return MediaDestScene(2)
        }
    }
}

/*
 * The private constructor leaves the two factories as the only way in, so scene is only ever 1 or
 * 2; instances compare by identity.
 */
package com.cyvetec.video.player.model

class MediaSourceScene private constructor(val scene: Int) {
    companion object {
        fun createScene1(): MediaSourceScene {
            return MediaSourceScene(1)
        }

        fun createScene2(): MediaSourceScene {
            return MediaSourceScene(2)
        }
    }
}

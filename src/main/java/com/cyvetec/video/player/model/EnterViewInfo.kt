/*
 * Wraps a private Rect so that equality, hash and text form all follow that rect alone.
 */
package com.cyvetec.video.player.model

import android.graphics.Rect

/**
 * 头图区域信息
 *
 */
class EnterViewInfo(private val rect: Rect){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnterViewInfo) return false
        // Rect compares its four edges, so two infos with equal bounds are equal.
        if (rect != other.rect) return false
        return true
    }

    override fun hashCode(): Int {
        return rect.hashCode()
    }

    override fun toString(): String {
        return "EnterViewInfo(rect=$rect)"
    }
}

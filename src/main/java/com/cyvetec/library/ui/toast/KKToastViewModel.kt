/*
 * Holds the settings for one toast (icon, texts, action button, callbacks, animation, gravity and
 * extra action items); every field is mutable so callers can change them after creation.
 */
package com.cyvetec.library.ui.toast

import android.graphics.drawable.Drawable

/**
 * 描述 toast 弹窗的入参数，支持动态更新
 *
 */
class KKToastViewModel {
    // icon
    var icon: Drawable? = null

    // 标题
    var title: String? = null

    // 文字主标题
    var text: CharSequence = ""

    var textColor = 0

    // 文字时长
    var duration: Int = 0

    // 展示文字按钮
    var actionText: String? = null

    // 文字副标题，title下方
    var subtitle: String? = null

    var actionIcon: Drawable? = null

    var actionListener: (() -> Unit)? = null

    var dismissListener: (() -> Unit)? = null

    var animationType = -1

    // 按钮文字颜色，-1 不改
    var animationStyle = -1

    var gravity = 0

    /**
     * Callers add to this list in place; equals compares it element by element.
     */
    val actionItems = mutableListOf<ActionItemModel>()

    /**
     * Only content fields and animationType are compared, so models that differ only in textColor,
     * duration, listeners, animationStyle or gravity are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is KKToastViewModel) return false
        val otherModel = other
        return icon == otherModel.icon
                && title == otherModel.title
                && text == otherModel.text
                && actionText == otherModel.actionText
                && subtitle == otherModel.subtitle
                && actionItems == otherModel.actionItems
                && animationType == otherModel.animationType
                && actionIcon == otherModel.actionIcon
    }
}

/*
 * Holds the data for one toolbar button: what it displays, a tag passed back on click, a click
 * callback and optional dropdown entries with their listener. Each constructor sets one kind of
 * content (icon type, custom view or text), and the other kinds keep their null or 0 defaults,
 * which decide what the item view shows.
 */
package com.cyvetec.library.ui.toolbar

import android.graphics.drawable.Drawable
import android.view.View

/**
 * KKToolBar 按钮数据类
 */
class KKToolBarItem {
    /**
     * tag and clickCallback have no initializer, so every constructor must assign both.
     */
    internal constructor(
        @IconType iconRes: Int,
        tag: String,
        clickListener: ((tag: String) -> Unit)?
    ) {
        this.iconRes = iconRes
        this.tag = tag
        this.clickCallback = clickListener
    }

    /**
     * Custom-view items can only be created inside this module; the public constructors cover text
     * and icon types only.
     */
    internal constructor(
        view: View,
        tag: String,
        clickListener: ((tag: String) -> Unit)?
    ) {
        customView = view
        this.clickCallback = clickListener
        this.tag = tag
    }

    internal constructor(
        text: CharSequence,
        tag: String,
        clickListener: ((tag: String) -> Unit)?
    ) {
        this.title = text
        this.clickCallback = clickListener
        this.tag = tag
    }

    /**
     * The listener is wrapped in a lambda that is never null, so clickCallback is always set. With
     * a null listener, a click does nothing.
     */
    constructor(
        text: CharSequence,
        tag: String,
        listener: ItemClickListener?
    ) : this(text, tag, { listener?.onItemClick(tag) })

    constructor(
        @IconType iconRes: Int,
        tag: String,
        listener: ItemClickListener?
    ) : this(iconRes, tag, { listener?.onItemClick(tag) })

    /**
     * 标题文本
     */
    internal var title: CharSequence? = null

    /**
     * 副标题文本
     */
    internal var subtitle: CharSequence? = null

    /**
     * 按钮图标
     */
    internal var icon: Drawable? = null

    /**
     * 按钮图标资源
     */
    @IconType
    internal var iconRes: Int = 0

    /**
     * 点击事件回调
     */
    internal var clickCallback: ((tag: String) -> Unit)?

    /**
     * 当前Item的Tag
     */
    internal val tag: String

    /**
     * 下拉菜单
     */
    internal val dropItems = mutableListOf<DropItem>()

    /**
     * 下拉菜单监听
     */
    internal var dropListener: DropListener? = null

    /**
     * ItemView自定义布局
     */
    internal var customView: View? = null
}

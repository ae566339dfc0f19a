package com.cyvetec.library.ad.model

import android.view.View
import com.cyvetec.library.ad.BindViewData

/**
 * 三方 SDK 模板广告的素材与展示要求
 *
 * @property width 素材宽度，0 表示未知
 * @property height 素材高度，0 表示未知
 * @property adWidth 模板要求的广告宽度，null 时按屏宽
 */
class ViewTemplateModel(
    val width: Int = 0,
    val height: Int = 0,
    val adWidth: Int? = null,
    private val title: String? = null,
    private val description: String? = null,
    private val textOnly: Boolean = false,
    private val mediaContainerVisible: Boolean = true,
    private val mediaViewVisible: Boolean = true,
    private val resizeMediaContainer: Boolean = false,
    private val resizeMediaView: Boolean = false
) {
    /** 模板自带的绑定样式数据 */
    var bindViewData: BindViewData<*>? = null

    /** 模板 View 绑定数据时的回调 */
    var onBindView: ((View?) -> Unit)? = null

    /**
     * The constructor flags are private and read only through these getters.
     */
    fun getTitle(): String? = title

    fun getDescription(): String? = description

    fun isTextOnly(): Boolean = textOnly

    /**
     * Media is shown and not resized by default, since both visibility flags default to true and
     * both resize flags to false.
     */
    fun showMediaContainer(): Boolean = mediaContainerVisible

    fun showMediaView(): Boolean = mediaViewVisible

    fun needResizeMediaContainer(): Boolean = resizeMediaContainer

    fun needResizeMediaView(): Boolean = resizeMediaView
}

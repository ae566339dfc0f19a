/*
 * Holds the configuration value types for a carousel view: page layout, shadow, scrolling, image
 * loading, page indicator and index indicator. Each one is a data class whose constructor
 * parameters all have defaults, with a companion that keeps a DEFAULT instance behind a default
 * getter. ScrollParams and PageIndicatorParams hand out copies from that getter because they have
 * var fields or mutable layout params, while the other getters return the shared instance itself.
 * The two indicator types build their FrameLayout placement through createDefaultLayoutParams.
 */
package com.cyvetec.library.ui.carousel

import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.Shape
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.imageset.ImageLoadInterceptor
import com.cyvetec.library.ui.imageset.KKImageSetView

class KKCarouselViewParams {

    /**
     * 缩略图的参数
     *
     * widthFactor 为一般页面宽度乘以的系数：比如：0.75，表示一般页面是整个屏幕宽度的75%
     *
     * pageRadius 为圆角角度
     *
     * pageMargin 为页面之间的间距
     *
     * offscreenPageLimit：缓存页面数量
     */
    data class PageParams(
            val widthFactor: Float = -1.0f,
            val pageRadius: Float = -1.0f,
            val pageMargin: Int = 0,
            val offscreenPageLimit: Int = 1,
            val nonCurrItemMinHeightRatio: Float = -1.0f,
            val innerPagePaddingLeft: Int = 0,
            val innerPagePaddingRight: Int = 0,
            val innerPagePaddingTop: Int = 0,
            val innerPagePaddingBottom: Int = 0) {

        companion object {
            /**
             * widthFactor, pageRadius and nonCurrItemMinHeightRatio default to -1.0f, and
             * obtainSideBySideDirectorParams overrides only the first two.
             */
            private val DEFAULT = PageParams()

            /**
             * All fields are val, so every caller receives the same DEFAULT instance.
             */
            val default: PageParams
                get() = DEFAULT

            /**
             * Pages shown side by side: each takes [widthFactor] of the width, with [pageMargin]
             * px between pages and [pageRadius] px corners.
             */
            @JvmStatic
            fun obtainSideBySideDirectorParams(pageMargin: Int, widthFactor: Float, pageRadius: Float): PageParams =
                PageParams(widthFactor = widthFactor, pageRadius = pageRadius, pageMargin = pageMargin)
        }
    }

    /**
     * 页面阴影的参数
     */
    data class ShadowParams

    constructor(val shadowSize: Int = 0,
                val zPosition: Int = 0,
                val levelHierarchy: Int = 1,
                val shadowStyle: Int = 1) {

        companion object {
            /**
             * Uses the constructor defaults: size 0, z position 0, hierarchy level 1 and style 1.
             */
            private val DEFAULT = ShadowParams()
            /**
             * 二级阴影 参数
             */
            private val SECONDARY = ShadowParams(shadowSize = 4, zPosition = 10)

            val default: ShadowParams
                get() = DEFAULT

            /** Same instance as [default]. */
            @JvmStatic
            fun createDefault(): ShadowParams = DEFAULT

            /**
             * SECONDARY differs from DEFAULT only in shadowSize 4 and zPosition 10.
             */
            val secondary: ShadowParams
                get() = SECONDARY
        }
    }

    /**
     * 滚动的一些参数
     */
    data class ScrollParams

    /**
     * @param enableInfiniteScroll 是否支持无限循环
     * @param autoScrollMode 自动滚动模式设置
     * @param autoScrollInterval 自动滚动间隔
     * @param autoScrollSpeed 翻页滚动速度
     */
    constructor(var enableInfiniteScroll: Boolean = false,
                var autoScrollMode: AutoScrollMode = AutoScrollMode.MODE_NONE,
                var autoScrollInterval: Int = 2000,
                val autoScrollSpeed: Int = 500) {

        enum class AutoScrollMode {
            MODE_NONE, MODE_AUTO_SCROLL_ALWAYS, MODE_AUTO_SCROLL_WITH_IMAGE_LOADED
        }

        companion object {
            /**
             * ScrollParams has var fields, so this instance must never be handed out directly.
             */
            private val DEFAULT = ScrollParams()

            val default: ScrollParams
                get() = DEFAULT.copy()
        }
    }

    /**
     * 图片加载的参数
     */
    data class ImageParams

    constructor(val scaleType: KKScaleType = KKScaleType.FIT_XY,
                val loadCallback: KKImageSetView.LoadImageCallback? = null,
                val imageLoadInterceptor: ImageLoadInterceptor? = null) {

        companion object {
            private val DEFAULT = ImageParams()

            /**
             * Callbacks and interceptor default to null, and the shared instance is returned as
             * is.
             */
            val default: ImageParams
                get() = DEFAULT
        }
    }

    data class PageIndicatorParams

    /**
     * The colours are ARGB ints; 0x88000000 is larger than Int.MAX_VALUE, so it is written as a
     * Long and converted with toInt. The dp sizes are resolved through ResourcesUtils when an
     * instance is created.
     */
    constructor(
            val enable: Boolean = false,
            val isInside: Boolean = true,
            val hideIfOnlyOne: Boolean = true,
            var bottomMargin: Int = ResourcesUtils.dpToPx(10),
            val rightMargin: Int = ResourcesUtils.dpToPx(10),
            val indicatorPadding: Float = 10f,
            val selectedColor: Int = 0x88000000.toInt(),
            val normalColor: Int = 0xFFFFFFFF.toInt(),
            val itemSpacing: Int = ResourcesUtils.dpToPx(3.3),
            val itemShape: Shape = RectShape().apply { resize(ResourcesUtils.dpToPx(6).toFloat(), ResourcesUtils.dpToPx(2).toFloat()) },
            val lp: FrameLayout.LayoutParams = createDefaultLayoutParams()) {

        companion object {
            /** A margin or position that is not set. */
            const val INVALID_POS = -1

            private val DEFAULT = PageIndicatorParams()

            val default: PageIndicatorParams
                get() = DEFAULT.copy(lp = createDefaultLayoutParams())

            fun createDefaultLayoutParams(): FrameLayout.LayoutParams {
                // Wrap-content size, placed at the bottom and centred horizontally.
                return FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            }
        }
    }

    data class IndexIndicatorParams

    constructor(val enable: Boolean = false,
                val lp: FrameLayout.LayoutParams = createDefaultLayoutParams()) {

        companion object {
            private val DEFAULT = IndexIndicatorParams()

            /**
             * Unlike PageIndicatorParams.default, this returns DEFAULT itself, so its lp object is
             * the same for every caller.
             */
            val default: IndexIndicatorParams
                get() = DEFAULT

            fun createDefaultLayoutParams(): FrameLayout.LayoutParams {
                val result = FrameLayout.LayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT
                )

                // Places the index indicator in the top-right corner, 8 dp from the top and right
                // edges.
                result.gravity = Gravity.RIGHT or Gravity.TOP
                result.topMargin = ResourcesUtils.dpToPx(8)
                result.rightMargin = ResourcesUtils.dpToPx(8)

                return result
            }
        }
    }
}

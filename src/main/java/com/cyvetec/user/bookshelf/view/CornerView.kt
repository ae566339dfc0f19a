/*
 * Draws a corner badge made of an optional image and an optional text label whose background is
 * built from colour strings. bind is the only entry point. It sets the visibility of both parts
 * and loads the image with a resource fallback. It then picks the label's text colour and a
 * background: a default drawable, a solid rounded shape or a left-to-right gradient, depending on
 * how many colours are given.
 */
package com.cyvetec.user.bookshelf.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View

import com.cyvetec.comic.bookshelf.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.bindView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.BaseFrameLayout

/**
 * 角标通用控件
 */
class CornerView : BaseFrameLayout {
    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs)

    private val imageView by bindView<KKSimpleDraweeView>(R.id.corner_image)
    private val contentView by bindView<KKTextView>(R.id.corner_content)

    override fun findViews() {

    }

    override fun setAttrs(attrs: AttributeSet?) {

    }

    override fun layoutId(): Int {
        return R.layout.view_corner_item
    }


    /**
     * radius is given in dp and converted to pixels; imageResId is passed as the fallback URI of
     * the image request.
     */
    fun bind(
        backgroundImage: String?,
        backgroundColor: List<String>?,
        contentText: String?,
        contentColor: String?,
        imageResId: Int,
        radius: Int
    ) {
        imageView.visibility =
            if (backgroundImage.isNullOrEmpty()) View.GONE else View.VISIBLE
        contentView.visibility =
            if (contentText.isNullOrEmpty()) View.GONE else View.VISIBLE

        // The request is still issued when backgroundImage is null or empty; in that case only the
        // view is hidden.
        KKImageRequestBuilder.skipSuffixResolve()
            .setFallbackUri(ResourcesUtils.getResourceUri(imageResId))
            .setScaleType(KKScaleType.CENTER_CROP)
            .setUriFromString(backgroundImage)
            .display(imageView)

        // A null text becomes an empty string so that the old text does not stay on screen.
        contentView.text = contentText ?: ""

        if (contentColor.isNullOrEmpty()) {
            contentView.setTextColor(ResourcesUtils.getColor(R.color.color_white_80))
        } else {
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException for anything it cannot parse.
            contentView.setTextColor(Color.parseColor(contentColor))
        }

        if (backgroundColor.isNullOrEmpty()) {
            contentView.background = ResourcesUtils.getDrawable(R.drawable.bg_bookshelf_corner)
        } else {
            // The array size follows the list size, so null or empty entries keep colour 0, which
            // is fully transparent. Example: ["#FF0000", ""] gives [0xFFFF0000, 0], a gradient
            // from red to transparent.
            val colors = IntArray(backgroundColor.size)

            backgroundColor.forEachIndexed { index, item ->
                if (item.isNullOrEmpty().not()) {
                    colors[index] = Color.parseColor(item)
                }
            }
            // Two or more colours give a gradient; a one-element list gives a solid rounded
            // background from colors[0].
            if (colors.size >= 2) {
                contentView.background = createGradientDrawable(
                    0,
                    colors,
                    0,
                    ResourcesUtils.dpToPxFloat(radius),
                    GradientDrawable.Orientation.LEFT_RIGHT
                )
            } else {
                contentView.background = UIUtil.createRoundedDrawable(
                    0,
                    colors[0],
                    0,
                    ResourcesUtils.dpToPxFloat(radius)
                )
            }
        }
    }


    /**
     * 生成渐变背景资源
     *
     * @param strokeColor  边框颜色
     * @param strokeWidth  边框
     * @param orientation  渐变（方向）
     * @param cornerRadius 圆角半径
     * @param colors       渐变（颜色）
     * @return 背景
     */
    private fun createGradientDrawable(
        strokeColor: Int, colors: IntArray, strokeWidth: Int,
        cornerRadius: Float, orientation: GradientDrawable.Orientation
    ): GradientDrawable {
        // Builds a rectangle with the given border, colours, direction and corner radius; bind
        // passes a stroke width of 0, so no border is drawn.
        val mGradientDrawable = GradientDrawable()
        mGradientDrawable.shape = GradientDrawable.RECTANGLE
        // 设置边框宽度和颜色
        mGradientDrawable.setStroke(strokeWidth, strokeColor)
        mGradientDrawable.colors = colors
        // 设置背景渐变方向
        mGradientDrawable.orientation = orientation
        mGradientDrawable.cornerRadius = cornerRadius
        return mGradientDrawable
    }
}

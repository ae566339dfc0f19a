/*
 * Lays out a row of post images plus three overlay children: an image-count badge, a post tag and
 * a plain ImageView. The adapter gives each image's size and the spacing between images. onMeasure
 * works out every child's rectangle into the locations map and onLayout only applies those
 * rectangles, so layout relies on a measure pass having run first. Image children come after the
 * three overlays in child order, and a custom drawing order decides which children paint on top.
 */
package com.cyvetec.community.feed.widget.postcard.linear.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.cyvetec.comic.social.biz.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.view.BorderView

class PostCardImagesView constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int
) :
    ViewGroup(context, attrs, defStyleAttr) {

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    companion object {}

    data class ViewSize(var measuredWidth: Int, var measuredHeight: Int)
    data class Location(val left: Int, val top: Int, val right: Int, val bottom: Int)

    var adapter: PostCardImagesAdapter? = null
        set(value) {
            // Links the adapter back to this view before storing it.
            value?.view = this
            field = value
        }

    val draweeViews: MutableList<KKSimpleDraweeView> = ArrayList()
    private val imageNumView: BorderView
    private val postTagView: BorderView
    private var imageView: ImageView

    /**
     * Filled in onMeasure and read in onLayout; a child with no entry here is never laid out.
     */
    private val locations: MutableMap<View, Location> = HashMap(4)

    init {
        //image 总数view
        imageNumView =
            LayoutInflater.from(context).inflate(R.layout.view_post_card_images_num, null) as BorderView
        postTagView =
            LayoutInflater.from(context).inflate(R.layout.view_post_card_post_tag, null) as BorderView
        // Needed so that getChildDrawingOrder below is used when drawing.
        setChildrenDrawingOrderEnabled(true)
        imageNumView.visibility = View.INVISIBLE
        addView(imageNumView)
        postTagView.visibility = View.INVISIBLE
        addView(postTagView)

        //图片
        imageView = ImageView(context)
        imageView.visibility = View.INVISIBLE
        addView(imageView)
    }

    //子view个数
    private val childImageViewCount: Int
        get() {
            // The first three children are always the overlays added in init, so the rest are
            // images; for example, 5 children mean 2 images.
            return childCount - 3
        }

    //前三个绘制位置给最后三个子view，其余位置的子view下标减3
    override fun getChildDrawingOrder(childCount: Int, index: Int): Int {
        return when {
            // With 4 children (one image), draw positions 0 to 3 give children 3, 2, 1, 0, so the
            // image paints first and the overlays paint over it.
            index < 3 -> childCount - 1 - index
            else -> super.getChildDrawingOrder(childCount, index) - 3
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size set by super stays in force when there is no adapter or no image.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        adapter?.apply {
            val verticalPadding = paddingTop + paddingBottom
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val suitableWidth = width - paddingLeft - paddingRight
            val subViewCount = childImageViewCount
            if (subViewCount <= 0) {
                // `visibility` here is the view's own, since the adapter has no such property.
                visibility = View.GONE
                return
            } else {
                visibility = View.VISIBLE
            }

            // This local shadows the view's paddingLeft and works as a running x offset: it starts
            // at the left padding and moves right by each item width plus horizontalSpacing.
            var paddingLeft = this@PostCardImagesView.paddingLeft
            var itemWidth = 0
            var maxItemHeight = 0
            var height = 0
            for (index in 0 until childCount) {
                // Images are read from child index 3 on; an index past the last child gives null
                // and is skipped. Every image gets the same content width from measureItem.
                val childAt = getChildAt(index + 3) ?: continue
                val measureSize = measureItem(suitableWidth) ?: continue
                val measuredWidth = measureSize.measuredWidth
                val itemHeight = measureSize.measuredHeight
                locations[childAt] = Location(
                    paddingLeft,
                    this@PostCardImagesView.paddingTop,
                    paddingLeft + measuredWidth,
                    this@PostCardImagesView.paddingTop + itemHeight
                )
                if (maxItemHeight < itemHeight) {
                    maxItemHeight = itemHeight
                }
                paddingLeft += measuredWidth + (horizontalSpacing)
                //单个图片时 height 等于该图片的height
                if (subViewCount == 1) {
                    height = itemHeight
                    itemWidth = measuredWidth
                }
            }
            // For example, with 10px padding on each side and one 300x200 item, the image sits at
            // (10,10)-(310,210) and totalHeight is 220.
            val totalHeight = verticalPadding + maxItemHeight

            measureChild(imageNumView, widthMeasureSpec, heightMeasureSpec)
            measureChild(postTagView, widthMeasureSpec, heightMeasureSpec)
            // Anchored 6dp in from the right and bottom of a box the size of the single image,
            // with its corner at 0,0. With more than one image, itemWidth and height stay 0.
            locations[postTagView] = Location(
                itemWidth - UIUtil.dpToPx(6f) - postTagView.measuredWidth,
                height - UIUtil.dpToPx(6f) - postTagView.measuredHeight,
                itemWidth - UIUtil.dpToPx(6f),
                height - UIUtil.dpToPx(6f)
            )
            //子view NumView 的位置
            locations[imageNumView] = Location(
                width - paddingRight - UIUtil.dpToPx(6f) - imageNumView.measuredWidth,
                totalHeight - paddingBottom - UIUtil.dpToPx(6f) - imageNumView.measuredHeight,
                width - paddingRight - UIUtil.dpToPx(6f),
                totalHeight - paddingBottom - UIUtil.dpToPx(6f)
            )
            //play按钮位置
            measureChild(imageView, widthMeasureSpec, heightMeasureSpec)
            // Placed by the same rule as the post tag.
            locations[imageView] = Location(
                itemWidth - UIUtil.dpToPx(6f) - imageView.measuredWidth,
                height - UIUtil.dpToPx(6f) - imageView.measuredHeight,
                itemWidth - UIUtil.dpToPx(6f),
                height - UIUtil.dpToPx(6f)
            )
            // Width comes straight from the spec size; height is the tallest item plus the
            // vertical padding.
            setMeasuredDimension(width, totalHeight)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).apply childView@{
                // GONE children are skipped and keep whatever bounds they had before.
                if (visibility == View.GONE) return@childView
                locations[this]?.apply {
                    this@childView.layout(this.left, this.top, this.right, this.bottom)
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}

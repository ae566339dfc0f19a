/*
 * Builds a toolbar in code: a close icon on the left, a centered folder title with a down-arrow
 * drawable, and a "next" label on the right, all inside a constraint layout that fills this frame.
 * Each child passes its click to a nullable lambda field that the host assigns. The next label
 * also ignores clicks that DoubleUtils reports as fast double clicks. The child views are created
 * in init, and setTitle and setDarkTheme restyle them later.
 */
package com.cyvetec.lib.gallery.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.luck.picture.lib.R
import com.luck.picture.lib.tools.DoubleUtils

import org.jetbrains.kuaikan.anko.*
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout

class SelectImageToolbarView : FrameLayout {
    // 0 serves as the parent reference in the constraints, and as this view's id when none is given
    private var parentId = 0

    val cancelId = 1
    /**
     * These view fields and imageFolderId must stay declared above the init block, because Kotlin
     * runs initializers in declaration order and a later "= null" would wipe the references that
     * init stores.
     */
    var cancelView: ImageView? = null
    var titleView: TextView? = null
    var nextView: TextView? = null

    var onTitleClickAction: (() -> Unit)? = null
    var onCancelClickAction: (() -> Unit)? = null
    var onNextClickAction: (() -> Unit)? = null

    var imageFolderId = 2
    val nextId = 3

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // A view created without an id takes parentId; an id from the layout file is kept. The
        // child ids 1, 2 and 3 must stay distinct from it and from each other.
        if (id == View.NO_ID) id = parentId
        // White is the default theme, and setDarkTheme can switch it to black later.
        backgroundColorResource = R.color.white
        constraintLayout {
            imageView {
                id = cancelId
                cancelView = this
                imageResource = R.drawable.ic_kk_toolbar_close_dark
                setOnClickListener {
                    onCancelClickAction?.invoke()
                }
            }.lparams(height = matchParent) {
                leftMargin = dip(16f)
                topToTop = parentId
                bottomToBottom = parentId
                leftToLeft = parentId
            }

            textView {
                id = imageFolderId
                titleView = this
                gravity = Gravity.CENTER
                textSizeResource = R.dimen.mediapicker_dimens_18sp
                textColorResource = R.color.black
                textResource = R.string.picture_camera_roll
                compoundDrawablePadding = dip(5)
                val drawable = resources.getDrawable(R.drawable.ic_arrow_down_gray)
                // setCompoundDrawables draws nothing for a drawable without bounds, so its minimum
                // size is set here first.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                this.setCompoundDrawables(null, null, drawable, null)
                setOnClickListener {
                    onTitleClickAction?.invoke()
                }
            }.lparams(wrapContent, matchParent) {
                topToTop = parentId
                bottomToBottom = parentId
                leftToLeft = parentId
                // Constraining both left and right to the parent centers the title horizontally,
                // whatever the widths of its neighbours.
                rightToRight = parentId
            }

            textView {
                id = nextId
                nextView = this
                gravity = Gravity.CENTER
                textSizeResource = R.dimen.mediapicker_dimens_14sp
                textColorResource = R.color.color_FFBA15
                textResource = R.string.picture_next
                setOnClickListener {
                    // A second tap inside the DoubleUtils window is dropped, so the next action
                    // fires once per burst of taps.
                    if (!DoubleUtils.isFastDoubleClick()) {
                        onNextClickAction?.invoke()
                    }
                }
                isEnabled = true
            }.lparams(height = matchParent) {
                topToTop = parentId
                bottomToBottom = parentId
                rightMargin = dip(15)
                rightToRight = parentId
            }

            // This sets the constraint layout's own params, insetting it 1dp from the frame's top
            // and bottom edges.
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent).apply {
                topMargin = dip(1)
                bottomMargin = dip(1)
            }
        }
    }

    fun setTitle(title: String, drawable: Drawable?) {
        titleView?.text = title
        titleView?.setCompoundDrawables(null, null, drawable, null)
    }


    /**
     * Only the background, title color and close icon change here. The next label keeps its color
     * in both themes.
     */
    fun setDarkTheme(isDark: Boolean) {
        if (isDark) {
            backgroundColorResource = R.color.black
            titleView?.textColorResource = R.color.white
            cancelView?.setImageResource(R.drawable.ic_kk_toolbar_close_white)
        } else {
            backgroundColorResource = R.color.white
            titleView?.textColorResource = R.color.black
            cancelView?.setImageResource(R.drawable.ic_btn_close_big_image)
        }
    }
}

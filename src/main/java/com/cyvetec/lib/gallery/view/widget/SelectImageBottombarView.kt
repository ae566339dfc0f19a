/*
 * Builds a fixed two-tab bar: a white frame holding a 166 by 44 dp ConstraintLayout centred
 * horizontally, with an image tab pinned to its left edge and a camera tab pinned to its right.
 * Each tab is a nested ConstraintLayout holding a centred label and a 24 by 3 dp underline placed
 * 3 dp below that label. The image tab shows its underline and a bold label, while the camera tab
 * hides its underline and uses the default weight. The only interaction is a tap on the camera
 * label, which calls onCameraClickAction unless the tap is filtered out as a rapid repeat. All
 * three constructors build the identical tree, so a layout change has to be copied into each of
 * them.
 */
package com.cyvetec.lib.gallery.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.luck.picture.lib.R
import com.luck.picture.lib.tools.DoubleUtils
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.textColorResource
import org.jetbrains.kuaikan.anko.textResource
import org.jetbrains.kuaikan.anko.textSizeDimen
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent
import org.jetbrains.kuaikan.anko.constraint.layout.constraintLayout

/**
 * The tree is built in code with the Anko-style DSL. The attrs and defStyleAttr passed to the
 * longer constructors go only to FrameLayout and do not change the tree built below.
 */
class SelectImageBottombarView : FrameLayout {
    
    /**
     * These ids are set in code and used as constraint targets. The four values must stay distinct
     * from one another and from 0, or constraints would bind to the wrong view.
     */
    private val imageTabId = 1
    
    private val cameraTabId = 2
    
    /**
     * Anchors the top of the image tab's underline; cameraTextId plays the same role for the
     * camera tab's line.
     */
    private val imageTextId = 3
    
    private val cameraTextId = 4
    
    // Also used as the constraint target of the tabs (0 is the parent id)
    private var parentId = 0
    
    /**
     * The owner sets this to react to the camera tab, and while it is null a tap on the camera
     * label does nothing. It is read at tap time, so it can be assigned after construction.
     */
    var onCameraClickAction: (() -> Unit)? = null

    /**
     * Used when the view is created from code; the two other constructors repeat this exact body.
     */
    constructor(context: Context) : super(context) {
        backgroundColorResource = R.color.white
        // Inner container that holds both tabs. Inside this block `this` is the new
        // ConstraintLayout, so the id and layoutParams set here belong to it, not to the frame.
        constraintLayout {
            id = parentId
            
            // 左边页签
            constraintLayout {
                // This tab's children constrain to imageTabId, so they are placed relative to this
                // tab's own bounds.
                id = imageTabId
                
                textView {
                    id = imageTextId
                    textColorResource = R.color.color_333333
                    textSizeDimen = R.dimen.mediapicker_dimens_16sp
                    // The bold label here, a regular weight on the camera label and the visible
                    // underline mark the image tab as the selected one. Nothing in this class
                    // switches that state.
                    typeface = Typeface.DEFAULT_BOLD
                    textResource = R.string.picture_preview_image
                    gravity = Gravity.CENTER
                }.lparams(width = wrapContent, height = wrapContent) {
                    // Constraining all four sides to the tab centres the label both ways, inside a
                    // tab as wide as its content and as tall as the bar.
                    topToTop = imageTabId
                    leftToLeft = imageTabId
                    rightToRight = imageTabId
                    bottomToBottom = imageTabId
                }
                
                imageView {
                    backgroundResource = R.drawable.bg_preview_image_bottom_line
                }.lparams(width = dip(24), height = dip(3)) {
                    // Hangs the underline 3 dp under the label and centres it horizontally.
                    // Because the label is centred in the 44 dp tab, the line sits just below the
                    // middle.
                    topToBottom = imageTextId
                    topMargin = dip(3f)
                    leftToLeft = imageTabId
                    rightToRight = imageTabId
                }
            }.lparams(width = wrapContent, height = matchParent) {
                // Top and bottom constraints fill the container's 44 dp height, and the left edge
                // pins this tab to the left of the 166 dp container. The space between the two
                // tabs stays empty.
                topToTop = parentId
                bottomToBottom = parentId
                leftToLeft = parentId
            }
            
            // 右边页签
            constraintLayout {
                id = cameraTabId
                
                textView {
                    id = cameraTextId
                    textColorResource = R.color.color_333333
                    textSizeDimen = R.dimen.mediapicker_dimens_16sp
                    textResource = R.string.picture_preview_camera
                    gravity = Gravity.CENTER
                    
                    // Only the label carries a listener, so taps on the rest of the camera tab
                    // area and anywhere on the image tab are not handled.
                    setOnClickListener {
                        // Ignore rapid repeated taps
                        if (!DoubleUtils.isFastDoubleClick())
                            // The ?. call skips the callback when none has been set.
                            onCameraClickAction?.invoke()
                    }
                    
                }.lparams(width = wrapContent, height = wrapContent) {
                    topToTop = cameraTabId
                    leftToLeft = cameraTabId
                    rightToRight = cameraTabId
                    bottomToBottom = cameraTabId
                }
                
                imageView {
                    backgroundResource = R.drawable.bg_preview_image_bottom_line
                    // INVISIBLE rather than GONE keeps the line's 24 dp in measurement. The camera
                    // tab's width therefore follows the same rules as the image tab's, and showing
                    // the line later would not shift the layout.
                    visibility = View.INVISIBLE
                }.lparams(width = dip(24), height = dip(3)) {
                    topToBottom = cameraTextId
                    topMargin = dip(3f)
                    leftToLeft = cameraTabId
                    rightToRight = cameraTabId
                }
            }.lparams(width = wrapContent, height = matchParent) {
                topToTop = parentId
                bottomToBottom = parentId
                // The right-edge constraint pins the camera tab to the container's right side,
                // mirroring the image tab.
                rightToRight = parentId
            }
            
            // Sizes the inner container within the frame at 166 by 44 dp, which dip converts to
            // pixels for the device density. It is centred horizontally, and with no vertical
            // gravity it stays at the frame's top.
            layoutParams = FrameLayout.LayoutParams(dip(166), dip(44)).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }

    /**
     * Inflation constructor: attrs reach FrameLayout, then it builds the same tree as the
     * one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        backgroundColorResource = R.color.white
        constraintLayout {
            id = parentId
            
            // 左边页签
            constraintLayout {
                id = imageTabId
                
                textView {
                    id = imageTextId
                    textColorResource = R.color.color_333333
                    textSizeDimen = R.dimen.mediapicker_dimens_16sp
                    typeface = Typeface.DEFAULT_BOLD
                    textResource = R.string.picture_preview_image
                    gravity = Gravity.CENTER
                }.lparams(width = wrapContent, height = wrapContent) {
                    topToTop = imageTabId
                    leftToLeft = imageTabId
                    rightToRight = imageTabId
                    bottomToBottom = imageTabId
                }
                
                imageView {
                    backgroundResource = R.drawable.bg_preview_image_bottom_line
                }.lparams(width = dip(24), height = dip(3)) {
                    topToBottom = imageTextId
                    topMargin = dip(3f)
                    leftToLeft = imageTabId
                    rightToRight = imageTabId
                }
            }.lparams(width = wrapContent, height = matchParent) {
                topToTop = parentId
                bottomToBottom = parentId
                leftToLeft = parentId
            }
            
            // 右边页签
            constraintLayout {
                id = cameraTabId
                
                textView {
                    id = cameraTextId
                    textColorResource = R.color.color_333333
                    textSizeDimen = R.dimen.mediapicker_dimens_16sp
                    textResource = R.string.picture_preview_camera
                    gravity = Gravity.CENTER
                    
                    setOnClickListener {
                        // Ignore rapid repeated taps
                        if (!DoubleUtils.isFastDoubleClick())
                            onCameraClickAction?.invoke()
                    }
                    
                }.lparams(width = wrapContent, height = wrapContent) {
                    topToTop = cameraTabId
                    leftToLeft = cameraTabId
                    rightToRight = cameraTabId
                    bottomToBottom = cameraTabId
                }
                
                imageView {
                    backgroundResource = R.drawable.bg_preview_image_bottom_line
                    visibility = View.INVISIBLE
                }.lparams(width = dip(24), height = dip(3)) {
                    topToBottom = cameraTextId
                    topMargin = dip(3f)
                    leftToLeft = cameraTabId
                    rightToRight = cameraTabId
                }
            }.lparams(width = wrapContent, height = matchParent) {
                topToTop = parentId
                bottomToBottom = parentId
                rightToRight = parentId
            }
            
            layoutParams = FrameLayout.LayoutParams(dip(166), dip(44)).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }

    /**
     * Same body again, with the default style attribute also passed to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        backgroundColorResource = R.color.white
        constraintLayout {
            id = parentId
            
            // 左边页签
            constraintLayout {
                id = imageTabId
                
                textView {
                    id = imageTextId
                    textColorResource = R.color.color_333333
                    textSizeDimen = R.dimen.mediapicker_dimens_16sp
                    typeface = Typeface.DEFAULT_BOLD
                    textResource = R.string.picture_preview_image
                    gravity = Gravity.CENTER
                }.lparams(width = wrapContent, height = wrapContent) {
                    topToTop = imageTabId
                    leftToLeft = imageTabId
                    rightToRight = imageTabId
                    bottomToBottom = imageTabId
                }
                
                imageView {
                    backgroundResource = R.drawable.bg_preview_image_bottom_line
                }.lparams(width = dip(24), height = dip(3)) {
                    topToBottom = imageTextId
                    topMargin = dip(3f)
                    leftToLeft = imageTabId
                    rightToRight = imageTabId
                }
            }.lparams(width = wrapContent, height = matchParent) {
                topToTop = parentId
                bottomToBottom = parentId
                leftToLeft = parentId
            }
            
            // 右边页签
            constraintLayout {
                id = cameraTabId
                
                textView {
                    id = cameraTextId
                    textColorResource = R.color.color_333333
                    textSizeDimen = R.dimen.mediapicker_dimens_16sp
                    textResource = R.string.picture_preview_camera
                    gravity = Gravity.CENTER
                    
                    setOnClickListener {
                        // Ignore rapid repeated taps
                        if (!DoubleUtils.isFastDoubleClick())
                            onCameraClickAction?.invoke()
                    }
                    
                }.lparams(width = wrapContent, height = wrapContent) {
                    topToTop = cameraTabId
                    leftToLeft = cameraTabId
                    rightToRight = cameraTabId
                    bottomToBottom = cameraTabId
                }
                
                imageView {
                    backgroundResource = R.drawable.bg_preview_image_bottom_line
                    visibility = View.INVISIBLE
                }.lparams(width = dip(24), height = dip(3)) {
                    topToBottom = cameraTextId
                    topMargin = dip(3f)
                    leftToLeft = cameraTabId
                    rightToRight = cameraTabId
                }
            }.lparams(width = wrapContent, height = matchParent) {
                topToTop = parentId
                bottomToBottom = parentId
                rightToRight = parentId
            }
            
            // This must stay inside the inner block so it sizes the container. Outside that block
            // it would replace the frame's own layout params instead.
            layoutParams = FrameLayout.LayoutParams(dip(166), dip(44)).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }
}

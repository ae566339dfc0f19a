/*
 * Builds, in code, the RecyclerView row for the first slice of a long image: a black frame holding
 * a RegionImageView, with a row of up, down and delete buttons laid over its top-right corner. A
 * tap on the frame goes to onItemClick. Button clicks pass the holder's adapterPosition to the
 * matching nullable callback. setData first sets which buttons show, then sizes the image view
 * from the bean's imageBean, and only then asks the view to load its region.
 */
package com.minotia.sortpost.longpic

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.R
import com.minotia.resultbean.SortLongPicBean
import com.minotia.sortpost.longpic.region.view.RegionImageView

import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.wrapContent
import org.jetbrains.kuaikan.anko._FrameLayout
import org.jetbrains.kuaikan.anko.internals.AnkoInternals

/**
 * The private constructor receives the _FrameLayout so init can build the children into it, and
 * the public constructor creates that frame from a Context.
 */
class LongImageViewHolder private constructor(layout: _FrameLayout) : RecyclerView.ViewHolder(layout) {

    constructor(context: Context) : this(_FrameLayout(context))

    /**
     * These lateinit views are all assigned in init, and the visibility setters below check
     * isInitialized before touching them.
     */
    private lateinit var mOptionContainer: View
    private lateinit var mDeleteButton: View
    private lateinit var mDownButton: View
    private lateinit var mUpButton: View
    private lateinit var mRegionImageView: RegionImageView

    /**
     * Called for a tap anywhere on the frame, which includes taps on the image because it passes
     * touches through. When null, the tap is ignored.
     */
    var onItemClick: (() -> Unit)? = null

    /**
     * Gets adapterPosition as read at click time, so it follows the row after moves. It can be
     * RecyclerView.NO_POSITION (-1) while the holder is not bound to a position.
     */
    var onUpClick: ((position: Int) -> Unit)? = null

    //点击下移按钮
    var onDownClick: ((position: Int) -> Unit)? = null

    var onDeleteClick: ((position: Int) -> Unit)? = null


    init {
        layout.setOnClickListener { onItemClick?.invoke() }
        layout.layoutParams = RecyclerView.LayoutParams(
            matchParent,
            wrapContent
        )
        layout.backgroundColorResource = R.color.black
        layout.apply {

            // The context is fetched the way Anko's DSL fetches it for its own views, so the
            // custom view is built on the same context as its siblings.
            val regionContext = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
            // Because onTouchEvent returns false, the frame's click listener receives the tap and
            // fires onItemClick.
            mRegionImageView = object : RegionImageView(regionContext) {
                // 不消费触摸事件
                override fun onTouchEvent(event: MotionEvent): Boolean = false
            }
            AnkoInternals.addView(this, mRegionImageView)
            mRegionImageView.apply {
                backgroundResource = R.drawable.bg_post_detail_image_bg_placeholder
                // FIT_XY stretches the decoded region to whatever bounds updateSize sets.
                scaleType = ImageView.ScaleType.FIT_XY
                setupView()
            }
            // These are starting params only; updateSize overwrites width and height on each bind.
            mRegionImageView.layoutParams = FrameLayout.LayoutParams(
                matchParent,
                wrapContent
            )

            linearLayout {
                mUpButton = imageView(R.drawable.ic_longphoto_up) {
                    setOnClickListener {
                        onUpClick?.invoke(adapterPosition)
                    }
                }.lparams(dip(30), dip(30)) {
                    topMargin = dip(8)
                    rightMargin = dip(16)
                }

                // The buttons are added in the order up, down, delete. The last one has a smaller
                // right margin so the row ends closer to the edge.
                mDownButton = imageView(R.drawable.ic_longphoto_down) {
                    setOnClickListener {
                        onDownClick?.invoke(adapterPosition)
                    }
                }.lparams(dip(30), dip(30)) {
                    topMargin = dip(8)
                    rightMargin = dip(16)
                }

                mDeleteButton = imageView(R.drawable.ic_longphoto_delete) {
                    setOnClickListener {
                        onDeleteClick?.invoke(adapterPosition)
                    }
                }.lparams(dip(30), dip(30)) {
                    topMargin = dip(8)
                    rightMargin = dip(8)
                }

                orientation = LinearLayout.HORIZONTAL
            }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT){
                // TOP|RIGHT gravity in the FrameLayout places the button row over the image's
                // top-right corner.
                gravity = Gravity.TOP or Gravity.RIGHT
            }.run {
                // The container is kept so that setOptionVisible can hide all three buttons at
                // once.
                mOptionContainer = this
            }

        }
    }


    fun setOptionVisible(isVisible: Boolean) {
        if (::mOptionContainer.isInitialized) {
            // GONE also removes the view from layout, so the remaining buttons in the row shift
            // right.
            mOptionContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    fun setUpVisible(isVisible: Boolean) {
        if (::mUpButton.isInitialized) {
            mUpButton.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    fun setDownVisible(isVisible: Boolean) {
        if (::mDownButton.isInitialized) {
            mDownButton.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * With null data the method returns and leaves the views as they were last bound. Sizing runs
     * before loadRegion, so the region loads into a view that already has its final size.
     */
    fun setData(data: SortLongPicBean?, setUpVisible: Boolean, setDownVisible: Boolean, setOptionVisible: Boolean) {
        if (data == null) return
        setUpVisible(setUpVisible)
        setDownVisible(setDownVisible)
        setOptionVisible(setOptionVisible)
        updateSize(data)
        mRegionImageView.loadRegion(data)
    }

    private fun updateSize(data: SortLongPicBean) {
        mRegionImageView.layoutParams.apply {
            // These pixel sizes come from the adapter, which sets width to screenWidth. A missing
            // imageBean gives 0 x 0. Assigning layoutParams back to the view makes it lay out
            // again with the new size.
            width = data.imageBean?.width ?: 0
            height = data.imageBean?.height ?: 0
        }.run { mRegionImageView.layoutParams = this }
    }
}

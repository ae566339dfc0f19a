/*
 * Builds and binds one RecyclerView row that shows an animated image, with optional up, down and
 * delete buttons over its top-right corner. The layout is built in code once, in init. Each bind
 * call then sizes the image, sets which buttons show and starts playback through KKGifPlayer.
 * Button clicks go to the public callback properties along with the row's adapter position, so the
 * adapter must assign those callbacks to react to them. A click on the row itself goes to
 * layoutClickCallback. Image height follows the row width scaled by the image's aspect ratio,
 * taken from the bean when known and from the decoded image otherwise.
 */
package com.minotia.sortpost.longpic

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.PlayPolicy
import com.luck.picture.lib.R
import com.minotia.resultbean.SortLongPicBean

import org.jetbrains.kuaikan.anko._FrameLayout
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.linearLayout

/**
 * Gif ViewHolder
 */
class GifViewHolder private constructor(layout: _FrameLayout) : RecyclerView.ViewHolder(layout) {

    /**
     * Creates the root frame that the private constructor wraps; all child views are added to it
     * in init.
     */
    constructor(context: Context) : this(_FrameLayout(context))

    /**
     * Each receives adapterPosition read at click time, so it reflects the row's current place in
     * the adapter rather than where it was bound.
     */
    var upCallback: ((Int) -> Unit)? = null
    var downCallback: ((Int) -> Unit)? = null
    var deleteCallback: ((Int) -> Unit)? = null
    var layoutClickCallback: (() -> Unit)? = null

    /**
     * Assigned in init before any bind can run, so bind uses it without a null check.
     */
    private lateinit var mSimpleDraweeView: KKSimpleDraweeView
    private var mUpButton: View? = null
    private var mDownButton: View? = null
    private var deleteButton: View? = null
    private var mOptionContainer: View? = null

    init {
        layout.setLayoutParams(
            RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
        ))

        layout.setOnClickListener { layoutClickCallback?.invoke() }

        // imageContainer
        layout.apply {
            // Added first, so it sits underneath the option buttons, which the frame draws on top.
            mSimpleDraweeView = ankoView(::KKSimpleDraweeView, theme = 0) {}
            mSimpleDraweeView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )

            mOptionContainer = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                mUpButton = imageView {
                    setImageResource(R.drawable.ic_longphoto_up)
                    setOnClickListener {
                        upCallback?.invoke(adapterPosition)
                    }
                    layoutParams = LinearLayout.LayoutParams(dip(30), dip(30)).apply {
                        rightMargin = dip(16)
                        topMargin = dip(8)
                    }
                }

                mDownButton = imageView {
                    setImageResource(R.drawable.ic_longphoto_down)
                    setOnClickListener {
                        downCallback?.invoke(adapterPosition)
                    }
                    layoutParams = LinearLayout.LayoutParams(dip(30), dip(30)).apply {
                        rightMargin = dip(16)
                        topMargin = dip(8)
                    }
                }

                deleteButton = imageView {
                    setImageResource(R.drawable.ic_longphoto_delete)
                    setOnClickListener {
                        deleteCallback?.invoke(adapterPosition)
                    }
                    layoutParams = LinearLayout.LayoutParams(dip(30), dip(30)).apply {
                        rightMargin = dip(8)
                        topMargin = dip(8)
                    }
                }
            }.apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Anchors the wrap-content button row to the top-right corner over the image;
                    // when a button is hidden the row shrinks but stays right-aligned.
                    gravity = Gravity.TOP or Gravity.RIGHT
                }
            }
        }
    }

    /**
     * GONE rather than INVISIBLE takes the view out of layout, so hidden buttons leave no empty
     * space.
     */
    fun setOptionContainerVisible(visible: Boolean) {
        if (visible) {
            mOptionContainer?.visibility = View.VISIBLE
        } else {
            mOptionContainer?.visibility = View.GONE
        }
    }

    fun setUpButtonVisible(visible: Boolean) {
        if (visible) {
            mUpButton?.visibility = View.VISIBLE
        } else {
            mUpButton?.visibility = View.GONE
        }
    }

    fun setDownButtonVisible(visible: Boolean) {
        if (visible) {
            mDownButton?.visibility = View.VISIBLE
        } else {
            mDownButton?.visibility = View.GONE
        }
    }

    fun bind(mSortLongPicBean: SortLongPicBean?, width: Int, upVisible: Boolean, downVisible: Boolean, optionVisible: Boolean) {
        // A null bean leaves the row untouched, still showing whatever was bound to it before.
        mSortLongPicBean ?: return

        //设置imageview宽高，当动画图片开始播放后根据图片大小进行适配
        val hasImageSize = mSortLongPicBean.imageBean?.width ?: 0 > 0 && mSortLongPicBean.imageBean?.height ?: 0 > 0
        // With a known size the view is resized before loading, so the row height is right from
        // the start; otherwise the size is set later in onImageSet.
        if (hasImageSize) {
            updateImageSize(
                mSimpleDraweeView,
                mSortLongPicBean.imageBean?.width ?: 0,
                mSortLongPicBean.imageBean?.height ?: 0,
                width
            )
        }

        setUpButtonVisible(upVisible)
        setDownButtonVisible(downVisible)
        setOptionContainerVisible(optionVisible)

        val gifUrl = getImageUrl(mSortLongPicBean)
        KKGifPlayer.with(itemView.context)
            .setUrl(gifUrl)
            .setPlayPolicy(PlayPolicy.Auto_Always)
            .enableDefaults()
            .setCallback(object : KKGifPlayer.CallbackAdapter() {
                override fun onImageSet(
                    success: Boolean,
                    imageInfo: KKImageInfo?,
                    animationInformation: KKAnimationInformation?,
                    url: String?
                ) {
                    super.onImageSet(success, imageInfo, animationInformation, url)
                    // Skips resizing when bind already used the bean's size, or when the decode
                    // gave no image info.
                    if (hasImageSize || imageInfo == null) {
                        return
                    }
                    updateImageSize(mSimpleDraweeView, imageInfo.getWidth(), imageInfo.getHeight(), width)
                }
            }).into(mSimpleDraweeView)
    }

    fun getImageUrl(data: SortLongPicBean?): String {
        var mUrl = ""
        data?.imageBean?.apply {
            mUrl = if (!pathBean?.sandboxPath.isNullOrEmpty()) {
                pathBean?.sandboxPath!!
            } else {
                pathBean?.path ?: ""
            }
        }
        return if (mUrl.startsWith("http")) mUrl else "file://$mUrl"
    }

    private fun updateImageSize(view: View, width: Int, height: Int, maxWidth: Int) {
        val params = view.layoutParams
        //按宽赛图计算高，
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Scales height by the aspect ratio so the image fills maxWidth: a 540x960 image in a
        // 1080-wide row gets 1080 * 960 / 540 = 1920.
        params.height = (maxWidth * height / width.toFloat()).toInt()
        view.layoutParams = params
    }
}

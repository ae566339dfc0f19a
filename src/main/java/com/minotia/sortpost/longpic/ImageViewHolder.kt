/*
 * Builds one RecyclerView row for a long-picture item: a full-width drawee view with a horizontal
 * strip of up, down and delete icons in its top-right corner. The host sets the callback fields.
 * Each icon click passes the holder's adapter position at click time, and a tap elsewhere on the
 * row fires itemClickCallback. bind picks a display path through a fallback chain, turns it into a
 * Uri, sets icon visibility and loads the image with FrescoImageHelper. The row height comes from
 * the image's aspect ratio, read from the file before loading when possible and otherwise from the
 * load callback.
 */
package com.minotia.sortpost.longpic

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.fresco.proxy.ImageLoadCallbackAdapter
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKScaleType
import com.luck.picture.lib.R
import com.minotia.MediaConstant
import com.minotia.resultbean.SortLongPicBean
import com.yalantis.ucrop.util.BitmapLoadUtils

import java.io.File

import org.jetbrains.kuaikan.anko._FrameLayout
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.wrapContent

class ImageViewHolder private constructor(
        layout: _FrameLayout
) : RecyclerView.ViewHolder(layout) {

    /**
     * Callbacks read adapterPosition when the click happens, so they see the row's current
     * position after moves; it is RecyclerView.NO_POSITION (-1) if the click falls during a
     * pending layout change.
     */
    var deleteCallback: ((position: Int) -> Unit)? = null
    var upCallback: ((position: Int) -> Unit)? = null
    var downCallback: ((position: Int) -> Unit)? = null
    /**
     * Fires for taps on the row that no icon consumes.
     */
    var itemClickCallback: (() -> Unit)? = null

    constructor(context: Context) : this(_FrameLayout(context))

    /**
     * Every bind hides mSimpleDraweeView and shows simpleDraweeView, which is the only target of
     * image loads here.
     */
    private lateinit var simpleDraweeView: KKSimpleDraweeView
    private lateinit var mSimpleDraweeView: KKSimpleDraweeView

    private lateinit var mUpButton: View
    private lateinit var mDownButton: View
    private lateinit var deleteButton: View
    private lateinit var mOptionContainer: View


    /**
     * Children stack in insertion order, so the option strip, added last, draws above both drawee
     * views.
     */
    init {
        layout.layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
        layout.setOnClickListener { itemClickCallback?.invoke() }

        layout.apply {

            simpleDraweeView = ankoView({ KKSimpleDraweeView(it) }, 0) {}.lparams(matchParent, wrapContent)
            mSimpleDraweeView = ankoView({ KKSimpleDraweeView(it) }, 0) {}.lparams(matchParent, wrapContent)

            mOptionContainer = linearLayout {
                orientation = LinearLayout.HORIZONTAL

                mUpButton = imageView {
                    setImageResource(R.drawable.ic_longphoto_up)
                    setOnClickListener {
                        upCallback?.invoke(adapterPosition)
                    }
                }.lparams(dip(30), dip(30)) {
                    rightMargin = dip(16)
                    topMargin = dip(8)
                }

                mDownButton = imageView {
                    setImageResource(R.drawable.ic_longphoto_down)
                    setOnClickListener { downCallback?.invoke(adapterPosition) }
                }.lparams(dip(30), dip(30)) {
                    rightMargin = dip(16)
                    topMargin = dip(8)
                }

                deleteButton = imageView {
                    setImageResource(R.drawable.ic_longphoto_delete)
                    setOnClickListener { deleteCallback?.invoke(adapterPosition) }
                }.lparams(dip(30), dip(30)) {
                    rightMargin = dip(8)
                    topMargin = dip(8)
                }
            }.lparams(wrapContent, wrapContent) {
                // Pins the wrap-content strip to the frame's top-right corner; icons hidden with
                // GONE take no space, so the remaining ones close up.
                gravity = Gravity.RIGHT or Gravity.TOP
            }
        }

    }

    /**
     * GONE hides the whole strip and also removes it from layout, not just from view.
     */
    fun setOptionVisible(visible: Boolean) {
        if (::mOptionContainer.isInitialized) {
            mOptionContainer.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun setUpButtonVisible(visible: Boolean) {
        if (::mUpButton.isInitialized) {
            mUpButton.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun setDownButtonVisible(visible: Boolean) {
        if (::mDownButton.isInitialized) {
            mDownButton.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 本地文件转为图片加载用的 Uri
     */
    private fun fileToUri(file: File, context: Context): Uri = Uri.fromFile(file)

    /**
     * A null bean returns at once and leaves the recycled row showing its previous image. A null
     * context leaves imageUri null, which is still passed to load.
     */
    fun bind(context: Context?, bean: SortLongPicBean?, screenW: Int, hasUpBtn: Boolean, hasDownBtn: Boolean, hasOptionBtn: Boolean) {
        bean ?: return

        // originSize is false when either dimension is zero or negative, for example when the file
        // cannot be read; sizing then waits for the load callback.
        var (width, height) = BitmapLoadUtils.getImageWH(MediaConstant.getImageBeanEditPath(bean.imageBean))
        val originSize = width > 0 && height > 0

        val path = getDisplayPath(bean)
        var imageUri: Uri? = null
        if (context != null) {
            // Paths starting with "http" are parsed as remote URIs. Anything else, including the
            // empty string at the end of the fallback chain, is wrapped as a local file Uri.
            imageUri = if (path.startsWith("http")) {
                Uri.parse(path)
            } else {
                fileToUri(File(path), context)
            }
        }

        setUpButtonVisible(hasUpBtn)
        setDownButtonVisible(hasDownBtn)
        setOptionVisible(hasOptionBtn)

        // Holders are recycled, so both views are reset on every bind rather than relying on the
        // state left by an earlier item.
        mSimpleDraweeView.visibility = View.GONE
        simpleDraweeView.visibility = View.VISIBLE
        simpleDraweeView.radicalAttach()

        // Size the view up front when the local file's dimensions are known
        if (originSize) {
            applyImageSize(simpleDraweeView, width, height, screenW)
        }

        FrescoImageHelper.create()
                .scaleType(KKScaleType.FIT_XY)
                .imageWidth(width)
                .imageHeight(height)
                .load(imageUri)
                .callback(object : ImageLoadCallbackAdapter() {
                    override fun onImageSet(loadInfo: KKImageInfo?, information: KKAnimationInformation?) {
                        super.onImageSet(loadInfo, information)

                        // Uses the decoded size only when the size was not known up front, so such
                        // rows can change height once the image arrives.
                        if (!originSize && loadInfo != null) {
                            applyImageSize(simpleDraweeView, loadInfo.getWidth(), loadInfo.getHeight(), screenW)
                        }
                    }

                }).into(simpleDraweeView)

    }

    /**
     * Tries sandboxPath first, then cropPath in getSourcePath, then path in getFallbackPath, and
     * otherwise returns "". For example, an empty sandboxPath and a set cropPath yield cropPath.
     */
    fun getDisplayPath(bean: SortLongPicBean?): String = with(bean?.imageBean?.pathBean) {
        val resultPath = this?.sandboxPath
        if (resultPath.isNullOrEmpty()) {
            getSourcePath(bean)
        } else {
            resultPath
        }
    }

    fun getSourcePath(bean: SortLongPicBean?): String = with(bean?.imageBean?.pathBean) {
        val resultPath = this?.cropPath
        if (resultPath.isNullOrEmpty()) {
            getFallbackPath(bean)
        } else {
            resultPath
        }
    }

    fun getFallbackPath(bean: SortLongPicBean?): String = with(bean?.imageBean?.pathBean) {
        val resultPath = this?.path
        if (resultPath.isNullOrEmpty()) {
            ""
        } else {
            resultPath
        }
    }

    // Stretches the view to full width and scales its height to keep the image's aspect ratio
    private fun applyImageSize(view: View, width: Int, height: Int, screenW: Int) {
        // Height scales with the ratio screenW / width. For example, screenW 1080 and an image of
        // 540 x 2000 give 1080 * 2000 / 540 = 4000 px, truncated to an Int.
        val imgRealH = ((screenW * height).toFloat() / width).toInt()

        val lp = view.layoutParams
        lp.width = matchParent
        lp.height = imgRealH
        view.layoutParams = lp
    }

}

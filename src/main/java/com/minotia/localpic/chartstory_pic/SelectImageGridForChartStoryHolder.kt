/*
 * Binds one local image into a picker grid cell. bind sets the number badge, highlight background,
 * cover image, dimming overlay and GIF marker from a LocalImageModel, then wires clicks back to
 * the caller. Child views are looked up once, lazily, by integer id. A missing or differently
 * typed child stays null, and every update for it is skipped. Tapping the badge reports the
 * negation of isGif through onSelectChanged, and tapping the highlight view passes the model to
 * onItemClick.
 */
package com.minotia.localpic.chartstory_pic

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.lib.gallery.mvvm.MVVMViewHolder
import com.luck.picture.lib.R
import com.luck.picture.lib.config.PictureMimeType
import com.minotia.localpic.pic_base.PicActivityHelper
import com.minotia.localpic.pic_group.GridImageForGroupPicPostItemView
import com.minotia.model.LocalImageModel
import org.jetbrains.kuaikan.anko.Sdk15PropertiesKt
import org.jetbrains.kuaikan.anko.backgroundResource

class SelectImageGridForChartStoryHolder(
    val gridImageItemView: GridImageForGroupPicPostItemView,
    val onSelectChanged: ((Boolean, LocalImageModel) -> Unit)?,
    val onItemClick: ((LocalImageModel) -> Unit)?
) : MVVMViewHolder(gridImageItemView) {

    // Children of the item view, looked up by the ids it assigns
    private val imageView: KKSimpleDraweeView? by lazy {
        gridImageItemView.findViewById<View>(1) as? KKSimpleDraweeView
    }

    private val selectedView: View? by lazy {
        gridImageItemView.findViewById<View>(2) as? View
    }

    private val selectedNumView: TextView? by lazy {
        gridImageItemView.findViewById<View>(5) as? TextView
    }

    private val currentView: TextView? by lazy {
        gridImageItemView.findViewById<View>(3) as? TextView
    }

    private val canSelectView: TextView? by lazy {
        gridImageItemView.findViewById<View>(4) as? TextView
    }

    private val gifView: ConstraintLayout? by lazy {
        gridImageItemView.findViewById<View>(7) as? ConstraintLayout
    }

    fun bind(position: Int, localMedia: LocalImageModel) {
        updateSelectedState(localMedia.isGif, localMedia.isCropped, position)
        updateSelectedBackground(localMedia.isCropped)
        loadImage(localMedia)
        updateCanSelectVisibility(localMedia.isVisible)

        setGifVisible(PictureMimeType.isGif(localMedia.mimeType))

        selectedView?.contentDescription = "option_selected_icon"
        // Listeners are replaced on every bind, so a recycled holder reports the model it now
        // shows, not an earlier one.
        selectedView?.setOnClickListener { v ->
            onSelectChanged?.invoke(!localMedia.isGif, localMedia)
        }
        currentView?.setOnClickListener { v ->
            onItemClick?.invoke(localMedia)
        }
    }

    fun setGifVisible(visible: Boolean) {
        if (visible) {
            gifView?.setVisibility(View.VISIBLE)
        } else if (!visible) {
            gifView?.setVisibility(View.INVISIBLE)
        }
    }

    // 更新选中状态
    fun updateSelectedState(isGif: Boolean?, isCropped: Boolean?, position: Int) {
        // The badge counts as selected only when isGif is true and position is positive. Position
        // 3 with isGif true shows "3" on the selected background, while position 0 or a null isGif
        // shows the empty choose icon.
        val selected = (isGif ?: false) && position > 0
        when {
            selected -> {
                selectedNumView?.let { it.backgroundResource = R.drawable.bg_image_selector_selected }
                selectedNumView?.text = "$position"
            }
            !selected -> {
                selectedNumView?.let { it.backgroundResource = R.drawable.ic_pic_choose }
                selectedNumView?.text = ""
            }
        }
        updateSelectedBackground(isCropped)
    }

    // 更新可选中状态
    fun updateCanSelectVisibility(isVisible: Boolean?) {
        // A null flag counts as not selectable, so the overlay shows; only true hides it, with
        // GONE.
        val canSelect = isVisible ?: false
        when {
            canSelect -> canSelectView?.visibility = View.GONE
            !canSelect -> canSelectView?.visibility = View.VISIBLE
        }
    }

    // 更新选中背景
    fun updateSelectedBackground(isCropped: Boolean?) {
        val cropped = isCropped ?: false
        when {
            cropped -> currentView?.let { it.backgroundResource = R.drawable.bg_image_selected }
            // Resource 0 clears the background entirely.
            !cropped -> currentView?.let { it.backgroundResource = 0 }
        }
    }

    /*加载封面*/
    private fun loadImage(localMedia: LocalImageModel) {
        // The name is used as the image address; when it is null no request is made and the drawee
        // is left as it was.
        val imageUrl = localMedia.name ?: return
        imageView?.let {
            // Requests corners rounded by 3 and autoplay before displaying into the drawee.
            PicActivityHelper
                .createRequestBuilder(imageUrl)
                .setCornersRadius(3f)
                .setAutoPlay(true)
                .display(it)
        }
    }
}

/*
 * Binds one local image to a grid cell in the group-post picker. bind takes a LocalImageModel and
 * sets the selection badge, the cropped-state background, the thumbnail, the not-selectable
 * overlay and the GIF marker. It then routes the select and preview taps to the caller's
 * listeners. Child views are looked up lazily from itemView, and every update goes through a
 * nullable reference, so a missing or differently typed view only skips that step.
 * updateSelectState, updateCanSelect and updateSelectedBackground are public, so a bound cell can
 * be refreshed without a full bind.
 */
package com.minotia.localpic.pic_group

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.lib.gallery.mvvm.MVVMViewHolder
import com.cyvetec.library.base.utils.LogUtils
import com.luck.picture.lib.R
import com.luck.picture.lib.config.PictureMimeType
import com.minotia.localpic.pic_base.PicActivityHelper
import com.minotia.model.LocalImageModel
import com.cyvetec.track.entity.AddPostIsPathClickModel

import org.jetbrains.kuaikan.anko.Sdk15PropertiesKt
import org.jetbrains.kuaikan.anko.backgroundResource

class SelectImageGridForGroupPicPostHolder(
    val gridImageItemView: GridImageForGroupPicPostItemView,
    private val takePhotoAction: () -> Unit,
    val selectListener: ((Boolean, LocalImageModel) -> Unit)?,
    val previewListener: ((LocalImageModel) -> Unit)?
) : MVVMViewHolder(gridImageItemView) {
    /**
     * Resolved on first access; the as? cast yields null instead of throwing when the id belongs
     * to another view type.
     */
    private val imageView: KKSimpleDraweeView? by lazy {
        itemView?.findViewById<View>(
            R.id.sdv_item_albumlist_thumb
        ) as? KKSimpleDraweeView
    }
    private val selectedView: View? by lazy {
        itemView?.findViewById(
            R.id.vv_isSelected
        )
    }

    private val selectedNumView: TextView? by lazy {
        itemView?.findViewById<View>(
            R.id.tv_isSelected
        ) as? TextView
    }
    private val currentView: TextView? by lazy {
        itemView?.findViewById<View>(
            R.id.btn_preview_card_item
        ) as? TextView
    }
    private val canSelectView: TextView? by lazy {
        itemView?.findViewById<View>(
            R.id.btn_can_not_select
        ) as? TextView
    }
    private val gifView: ConstraintLayout? by lazy {
        itemView?.findViewById<View>(
            R.id.create_pic_card_gif
        ) as? ConstraintLayout
    }

    /**
     * A null model leaves the cell as it was, including the listeners from the previous bind.
     */
    fun bind(index: Int, localImageModel: LocalImageModel?) {
        localImageModel ?: return
        updateSelectState(localImageModel.isGif, localImageModel.isCropped, index)
        updateSelectedBackground(localImageModel.isCropped)
        loadThumb(localImageModel)

        updateCanSelect(localImageModel.isVisible)
        updateGifVisibility(PictureMimeType.isGif(localImageModel.mimeType))
        selectedView?.contentDescription = "option_selected_icon"

        // Listeners are reassigned on each bind and capture this model, so a recycled cell reports
        // the item it now shows. The boolean passed on is !isGif, and the tracking event is sent
        // only when that value is true.
        selectedView?.setOnClickListener {
            if (!localImageModel.isGif) AddPostIsPathClickModel.trackAddPostPathClick("点击勾选图片")
            selectListener?.invoke(!localImageModel.isGif, localImageModel)
        }

        currentView?.setOnClickListener {
            AddPostIsPathClickModel.trackAddPostPathClick("点击预览图片")
            previewListener?.invoke(localImageModel)
        }
    }

    fun updateSelectState(isGif: Boolean, isCropped: Boolean, index: Int) {
        // The number badge appears only when isGif is true and index is positive. Index 3 shows
        // "3" on the selected background; index 0 clears the text and falls back to the choose
        // icon.
        val isChecked = isGif && index > 0
        isChecked.let {
            if (it) {
                selectedNumView?.run {
                    backgroundResource = R.drawable.bg_image_selector_selected
                }
                selectedNumView?.text = index.toString()
            } else if (!it) {
                selectedNumView?.run {
                    backgroundResource = R.drawable.ic_pic_choose
                }
                selectedNumView?.text = ""
            }
        }
        updateSelectedBackground(isCropped)
    }

    fun updateCanSelect(canSelect: Boolean) {
        if (canSelect) {
            canSelectView?.visibility = View.GONE
        } else if (!canSelect) {
            canSelectView?.visibility = View.VISIBLE
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the marker's space in the layout.
     */
    private fun updateGifVisibility(show: Boolean) {
        if (show) {
            gifView?.visibility = View.VISIBLE
        } else if (!show) {
            gifView?.visibility = View.INVISIBLE
        }
    }

    fun updateSelectedBackground(isCropped: Boolean) {
        if (isCropped) {
            currentView?.run { backgroundResource = R.drawable.bg_image_selected }
        } else if (!isCropped) {
            // Resource id 0 removes the background.
            currentView?.run { backgroundResource = 0 }
        }

    }

    private fun loadThumb(localImageModel: LocalImageModel?) {
        // TextUtils.isEmpty treats null and empty alike, so name is used whenever imagePath is
        // missing; if name is null too, nothing loads.
        val path = if (TextUtils.isEmpty(localImageModel?.imagePath)) localImageModel?.name
        else localImageModel?.imagePath
        path ?: return
        LogUtils.trace("activity_life_process", "updateThumbView")
        imageView?.let {
            // Every thumbnail request uses corner radius 3 and auto-play.
            PicActivityHelper.createRequestBuilder("$path")
                .setCornersRadius(3f)
                .setAutoPlay(true)
                .display(it)
        }
    }
}

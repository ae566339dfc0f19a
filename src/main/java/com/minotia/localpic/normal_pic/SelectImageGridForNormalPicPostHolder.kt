/*
 * Binds one local image cell in a selectable photo grid. bind takes a LocalImageModel and a
 * selection number, then updates the number badge, the selected frame, the unavailable overlay and
 * the GIF marker, loads the thumbnail, and wires two tap targets to the adapter's callbacks. Child
 * views are found by id on first use and then cached. A view that is missing or of another type
 * becomes null, and its updates are skipped.
 */
package com.minotia.localpic.normal_pic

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

import org.jetbrains.kuaikan.anko.backgroundResource

class SelectImageGridForNormalPicPostHolder(val gridImageItemView: GridImageForGroupPicPostItemView,
                                            val selectListener: ((isActionSelect: Boolean, model: LocalImageModel) -> Unit)?,
                                            val clickListener: ((LocalImageModel) -> Unit)?) : MVVMViewHolder(gridImageItemView) {
    private val imageView by lazy {
        gridImageItemView.findViewById<View>(
                R.id.image) as? KKSimpleDraweeView
    }

    private val selectedView by lazy {
        gridImageItemView.findViewById<View>(
                R.id.view_selected)
    }

    private val selectedNumView by lazy {
        gridImageItemView.findViewById<View>(
                R.id.tv_select_num) as? TextView
    }

    private val currentView by lazy {
        gridImageItemView.findViewById<View>(
                R.id.top_bg_view) as? TextView
    }

    private val canSelectView by lazy {
        gridImageItemView.findViewById<View>(
                R.id.tv_can_not_select) as? TextView
    }
    private val gifView by lazy {
        gridImageItemView.findViewById<View>(
                R.id.cl_gif) as? ConstraintLayout
    }

    fun bind(selectNum: Int, data: LocalImageModel?) {
        // A null model leaves the cell showing whatever it was last bound to, because nothing
        // below runs.
        if (data == null) return
        updateSelectState(data?.isGif, data?.isCropped, selectNum)
        updateSelectedBackground(isSelect = data?.isCropped)
        loadImage(data)
        updateCanSelectVisibility(data?.isVisible)

        //gif
        setGifVisible(PictureMimeType.isGif(data?.mimeType))
        selectedView?.contentDescription = "option_selected_icon"
        // Listeners are set again on every bind, so a recycled holder reports the model it
        // currently shows rather than an earlier one. The selection callback gets the negation of
        // the model's isGif flag plus the model.
        selectedView?.setOnClickListener { v ->
            selectListener?.invoke(
                    !data.isGif,
                    data
            )
        }
        currentView?.setOnClickListener { v -> clickListener?.invoke(data) }
    }

    fun setGifVisible(isVisible: Boolean) {
        // INVISIBLE rather than GONE keeps the GIF marker's space in the layout.
        if (isVisible) gifView?.visibility = View.VISIBLE
        else if (!isVisible) gifView?.visibility = View.INVISIBLE
    }

    fun updateSelectState(isGif: Boolean?, isSelect: Boolean?, selectNum: Int) {
        // The badge counts as selected only when isGif is exactly true and selectNum is positive.
        // For example, (true, 3) shows the selected drawable with "3", while (null, 3) or (true,
        // 0) shows the plain icon and empty text.
        val isSelected = isGif == true && selectNum > 0

        if (isSelected) {
            selectedNumView?.apply { backgroundResource =
                    R.drawable.bg_image_selector_selected }
            selectedNumView?.apply { text = "$selectNum" }
        } else if (!isSelected) {
            selectedNumView?.apply { backgroundResource =
                    R.drawable.ic_pic_choose }
            selectedNumView?.apply { text = "" }
        }
        updateSelectedBackground(isSelect)
    }

    fun updateCanSelectVisibility(isVisible: Boolean?) {
        // A true flag hides the can-not-select overlay, while false or null shows it.
        val isHidden = isVisible == true

        if (isHidden) {
            canSelectView?.visibility = View.GONE
        } else if (!isHidden) {
            canSelectView?.visibility = View.VISIBLE
        }
    }

    fun updateSelectedBackground(isSelect: Boolean?) {
        val isSelected = isSelect == true

        if (isSelected) currentView?.apply { backgroundResource = R.drawable.bg_image_selected }
        else if (!isSelected) currentView?.apply { backgroundResource = 0 }
    }

    //加载图片
    private fun loadImage(data: LocalImageModel?) {
        // The model's name serves as the image path, with an empty string when the model is null.
        // The request uses a corner radius of 3 and no fade-in.
        var imgPath = data?.name ?: ""
        imageView?.let {
            PicActivityHelper.createRequestBuilder(imgPath).setCornersRadius(3f).setFadeEnabled(false).display(it)
        }
    }
}

/*
 * Binds a LocalImageModel to one grid cell: it loads the thumbnail, sets the number badge, the
 * overlay background, the mask and the GIF marker, and passes taps to two optional callbacks.
 * Child views are found by id the first time they are used and then kept. A getter can return
 * null, so every update is null-safe. bind calls the other public methods in a set order, and
 * because they are public they can also refresh a cell without reloading its image.
 */
package com.minotia.localpic.long_pic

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

/**
 * The selection callback receives a flag and the image, and the click callback receives only the
 * image. Either one may be null, and then a tap on that area does nothing.
 */
class SelectImageGridForLongPicPostHolder(gridImageItemView: GridImageForGroupPicPostItemView,
                                         private val selectListener: ((isSelected: Boolean, image: LocalImageModel) -> Unit)?,
                                         private val clickListener: ((image: LocalImageModel) -> Unit)?) : MVVMViewHolder(gridImageItemView) {

    private val itemView: GridImageForGroupPicPostItemView = gridImageItemView
    /**
     * Each view is found by id on first access and cached. The as? cast gives null instead of
     * throwing when the id is missing or the view has another type.
     */
    private val imageViewLazy = lazy {
        itemView.findViewById<View>(R.id.first_image) as? KKSimpleDraweeView
    }
    private val selectedViewLazy = lazy {
        itemView.findViewById<View>(R.id.select_mark_container)
    }
    private val selectedNumViewLazy = lazy {
        itemView.findViewById<View>(R.id.select_num_view) as? TextView
    }
    private val currentViewLazy = lazy {
        itemView.findViewById<View>(R.id.select_current_view) as? TextView
    }

    private val canSelectViewLazy = lazy {
        itemView.findViewById<View>(R.id.select_cannot_view) as? TextView
    }
    private val gifViewLazy = lazy {
        itemView.findViewById<View>(R.id.gif_layout) as? ConstraintLayout
    }

    fun getItemView() = itemView
    fun getSelectListener() = selectListener
    fun getClickListener() = clickListener
    private fun getImageView() = imageViewLazy.value
    private fun getSelectedView() = selectedViewLazy.value
    private fun getSelectedNumView() = selectedNumViewLazy.value
    private fun getCurrentView() = currentViewLazy.value
    private fun getCanSelectView() = canSelectViewLazy.value
    private fun getGifView() = gifViewLazy.value

    /**
     * A null image returns at once, so the cell keeps whatever the previous bind drew on it.
     */
    fun bind(position: Int, image: LocalImageModel?) {
        image ?: return

        updateSelection(image.isGif, image.isCropped, position)
        setCanSelectBackground(image.isCropped)

        loadImage(image)

        setCurrentVisible(image.isVisible)
        setGifVisible(PictureMimeType.isGif(image.mimeType))

        getSelectedView()?.contentDescription = "option_selected_icon"

        // The listeners are replaced on every bind, so a recycled cell reports its current image.
        // The flag sent is the negation of image.isGif, read at the moment of the tap.
        getSelectedView()?.setOnClickListener {
            getSelectListener()?.invoke(!image.isGif, image)
        }

        getCurrentView()?.setOnClickListener {
            getClickListener()?.invoke(image)
        }
    }

    /**
     *  设置gifView
     */
    fun setGifVisible(isVisibility: Boolean) {
        if (isVisibility) {
            getGifView()?.visibility = View.VISIBLE
        } else if (!isVisibility) {
            // INVISIBLE, unlike GONE, keeps the marker's space in the layout.
            getGifView()?.visibility = View.INVISIBLE
        }
    }

    private fun loadImage(image: LocalImageModel?) {
        // A null model or a null name gives an empty string as the url.
        val url = image?.name ?: ""
        getImageView()?.let {
            PicActivityHelper.createRequestBuilder(url).setCornersRadius(3f).setAutoPlay(true).display(it)
        }
    }

    fun setCurrentVisible(isVisibility: Boolean?) {
        // Null counts as not visible, so the mask is shown.
        if (isVisibility == true) {
            getCanSelectView()?.visibility = View.GONE
        } else if (isVisibility != true) {
            getCanSelectView()?.visibility = View.VISIBLE
        }
    }

    fun setCanSelectBackground(canSelect: Boolean?) {
        if (canSelect == true) {
            getCurrentView()?.apply { backgroundResource = R.drawable.bg_image_selected }
        } else if (canSelect != true) {
            // Resource 0 removes any background.
            getCurrentView()?.apply { backgroundResource = 0 }
        }
    }


    fun updateSelection(isGif: Boolean?, canSelect: Boolean?, position: Int) {
        // The badge needs isGif true and a positive position. With isGif true at position 3 it
        // shows "3" on the selected background. Position 0, or isGif null or false, gives an empty
        // text on the choose icon.
        val shouldShowNum = isGif == true && position > 0
        if (shouldShowNum) {
            getSelectedNumView()?.apply { backgroundResource = R.drawable.bg_image_selector_selected }
            getSelectedNumView()?.run { text = position.toString() }
        } else if (!shouldShowNum) {
            getSelectedNumView()?.apply { backgroundResource = R.drawable.ic_pic_choose }
            getSelectedNumView()?.run { text = "" }
        }
        setCanSelectBackground(canSelect)
    }
}

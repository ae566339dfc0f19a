/*
 * Binds one LocalImageModel into a cell of an image picker grid. It sets a numbered selection
 * badge, a highlighted background, a "cannot select" overlay, a GIF marker and a rounded
 * thumbnail. bind is the entry point: it calls the update helpers, then attaches click listeners
 * that pass the model to the optional callbacks given in the constructor. Child views are looked
 * up lazily and held as nullable, so if a view is missing, the step that uses it does nothing.
 */
package com.minotia.localpic.default_pic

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

class SelectImageGridDefalutHolder (
    val gridImageItemView: GridImageForGroupPicPostItemView,
    val onSelectClick: ((select: Boolean, data: LocalImageModel) -> Unit)? = null,
    val onItemClick: ((data: LocalImageModel) -> Unit)? = null
) : MVVMViewHolder(gridImageItemView) {

    /**
     * Each view is found once, on first access, and cast with as?, so a missing id or a different
     * view type gives null.
     */
    private val imageView :KKSimpleDraweeView? by lazy { itemView.findViewById<View>(R.id.sdv_item_albumlist_thumb) as? KKSimpleDraweeView }
    private val selectedView :View? by lazy { itemView.findViewById<View>(R.id.vv_isSelected) }
    private val selectedNum: TextView? by lazy { itemView.findViewById<View>(R.id.tv_isSelected) as? TextView }
    private val currentView: TextView?  by lazy {itemView.findViewById<View>(R.id.btn_preview_card_item) as? TextView }
    private val canSelectView: TextView?  by lazy { itemView.findViewById<View>(R.id.btn_can_not_select) as? TextView }
    private val gifView: ConstraintLayout? by lazy {  itemView.findViewById<View>(R.id.create_pic_card_gif) as? ConstraintLayout }

    fun bind(
        index: Int,
        data: LocalImageModel
    ) {
        // data.isGif is used as the selection flag and data.isCropped as the background highlight
        // flag.
        updateSelectState(data.isGif, data.isCropped, index)
        setCurrentViewSelected(data.isCropped)

        loadImage(data)
        setCanSelectVisible(data.isVisible)

        setGifVisible(PictureMimeType.isGif(data.mimeType))


        selectedView?.contentDescription = "option_selected_icon"

        // Listeners are set again on every bind, so a recycled holder reports its current data;
        // the select callback gets the negated isGif value.
        selectedView?.setOnClickListener {
            onSelectClick?.invoke(!data.isGif, data)
        }
        currentView?.setOnClickListener {
            onItemClick?.invoke(data)
        }

    }

    fun setGifVisible(visible: Boolean) {
        if(visible){
            gifView?.visibility=View.VISIBLE
        }else if(!visible){
            // INVISIBLE keeps the marker's space in the layout, unlike GONE.
            gifView?.visibility=View.INVISIBLE
        }
    }


    /**
     * 更改选中状态
     */
    fun updateSelectState(
        isGif: Boolean?,
        isSelect: Boolean?,
        index: Int
    ) {
        // A number shows only when the item is selected and index is positive. For example,
        // isGif=true and index=3 shows "3", while index=0 or a null isGif shows the empty choose
        // icon.
        val isSelected = isGif == true && index > 0
        when {
            isSelected  -> {
                selectedNum?.setBackgroundResource(R.drawable.bg_image_selector_selected)
                selectedNum?.text = index.toString()
            }
            !isSelected  -> {
                selectedNum?.setBackgroundResource(R.drawable.ic_pic_choose)
                selectedNum?.text = ""
            }
        }
        setCurrentViewSelected(isSelect)
    }

    fun setCanSelectVisible(isVisible: Boolean?){
        // true hides the cannot-select overlay; false or null shows it.
        val visible = isVisible == true
        when{
            visible ->   canSelectView?.visibility = View.GONE
            !visible ->   canSelectView?.visibility = View.VISIBLE
        }
    }

    /**
     * 更改当前项背景
     */
    fun setCurrentViewSelected(isSelected: Boolean?) {
        val selected = isSelected == true
        when {
            selected -> {
                currentView?.setBackgroundResource(R.drawable.bg_image_selected)
            }
            !selected  -> {
                // A resource id of 0 clears the background.
                currentView?.setBackgroundResource(0)
            }
        }
    }

    private fun loadImage(model: LocalImageModel) {
        val image = model.path
        // With a null path nothing is loaded and the image view is left unchanged.
        image?: return

        imageView?.let { loadView->
            PicActivityHelper.createRequestBuilder(image)
                .setCornersRadius(3F)
                .setAutoPlay(true)
                .display(loadView)
        }
    }


}

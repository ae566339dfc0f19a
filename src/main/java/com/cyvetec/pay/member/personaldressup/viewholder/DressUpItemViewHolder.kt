package com.cyvetec.pay.member.personaldressup.viewholder

import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.pay.member.personaldressup.data.NamePlate
import com.cyvetec.skin.data.Skin

/**
 * One cell of a dress-up grid (ViewHolderType.DRESS_UP_NAME_PLATE / DRESS_UP_SKIN): its picture and
 * title; a selected nameplate shows as selected.
 */
abstract class DressUpItemViewHolder<T>(parent: ViewGroup) : BaseViewHolder<T>(parent, R.layout.listitem_dress_up_item) {
    private val image: KKSimpleDraweeView = itemView.findViewById(R.id.dress_up_item_image)
    private val title: TextView = itemView.findViewById(R.id.dress_up_item_title)

    protected fun show(imageUrl: String?, text: String?, selected: Boolean) {
        // The image is requested at quarter-screen width. A null URL still goes to the request
        // builder.
        KKImageRequestBuilder.create().setWidthOption(ImageWidth.QUARTER_SCREEN).setUriFromString(imageUrl).display(image)
        title.text = text
        // The item view's selected state drives any selector drawables in the cell layout.
        itemView.isSelected = selected
    }

    class NamePlateVH(parent: ViewGroup) : DressUpItemViewHolder<NamePlate>(parent) {
        /**
         * A nameplate shows its own selected flag.
         */
        override fun refreshView() = show(item.image, item.title, item.selected)
    }

    class SkinVH(parent: ViewGroup) : DressUpItemViewHolder<Skin>(parent) {
        /**
         * A skin prefers its icon and falls back to its image. It is never drawn as selected.
         */
        override fun refreshView() = show(item.icon ?: item.image, item.title, false)
    }
}

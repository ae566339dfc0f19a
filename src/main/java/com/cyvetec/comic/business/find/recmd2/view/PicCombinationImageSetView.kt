/*
 * Extends the image set view so an item view that can show several pictures gets one card model.
 * The item view builds its picture slots and calls back here. Each slot's image is loaded through
 * the set's own request pipeline and interceptor. Each child click is passed on with the item
 * position to the listener set through setOnItemClick. Other items fall back to the parent's item
 * creation.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ViewUtil
import com.cyvetec.library.ui.imageset.KKImageSetView

class PicCombinationImageSetView(context: Context, attr: AttributeSet?) : KKImageSetView(context, attr) {

    private var itemClickListener: IItemClick? = null

    override fun createItemView(container: ViewGroup, data: Any, position: Int): View {
        // A custom viewCreator wins; the default creator must return a view here, or the !!
        // throws.
        val itemView = viewCreator?.invoke(container, data, position) ?: defaultViewCreator.invoke(container, data, position)!!
        if (itemView is IPicCombinationItem && data is CardViewModel) {
            return itemView.createCombinationView(data, object : IItemCallBack {
                override fun onItemImageClick(cardChildViewModel: CardChildViewModel, draweeView: KKSimpleDraweeView) {
                    // The callback is named as a click, but PicCombinationView calls it while
                    // binding, so this is where each slot's image is requested.
                    loadImage(position, cardChildViewModel, draweeView)
                }

                override fun onItemClick(cardChildViewModel: CardChildViewModel) {
                    itemClickListener?.onChildClick(position, cardChildViewModel)
                }
            })
        }
        // Reached only when the item view is not a combination item or the data is not a
        // CardViewModel.
        return super.createItemView(container, data, position)
    }

    fun setOnItemClick(iItemClick: IItemClick) {
        this.itemClickListener = iItemClick
    }

    private fun loadImage(position: Int, model: CardChildViewModel, view: KKSimpleDraweeView) {
        // data2PictureModelConverter must be set before any combination item is bound, or the !!
        // throws.
        val picModel = data2PictureModelConverter!!.invoke(model)
        val builder = buildRequest(picModel, position)
        imageParams.imageLoadInterceptor?.intercept(position, picModel, builder)
        // Display is posted so it runs after the current message. If the view has been detached by
        // then, the callback is cleared first so nothing reacts to a load for a view no longer
        // shown.
        view.post {
            if (!ViewUtil.isViewAttached(view)) {
                builder.setCallback(null)
            }
            builder.display(view)
        }
    }

}

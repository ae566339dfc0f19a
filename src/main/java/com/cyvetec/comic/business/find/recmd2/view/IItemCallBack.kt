/*
 * Click callbacks for child cards, with a separate call for taps on the image.
 */
package com.cyvetec.comic.business.find.recmd2.view

import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.image.impl.KKSimpleDraweeView

interface IItemCallBack {
    fun onItemImageClick(model: CardChildViewModel, image: KKSimpleDraweeView)

    fun onItemClick(model: CardChildViewModel)
}

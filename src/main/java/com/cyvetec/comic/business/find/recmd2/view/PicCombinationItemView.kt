/*
 * Lays out up to four picture slots for one card. The first child picks a vertical or a horizontal
 * layout. Each of the first four children is bound, in order, to the slot with the matching id.
 * The bound slots are kept in viewList so getChildViews hands them back in child order. Children
 * past the fourth are ignored. A slot with no child keeps the GONE state that PicCombinationView
 * sets in its constructor.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.client.homefind.R

class PicCombinationItemView : RelativeLayout, IPicCombinationItem {
    /**
     * Holds only the slots bound by the latest createCombinationView call. It stays null until a
     * card with children has been bound.
     */
    var viewList: MutableList<View>? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun createCombinationView(cardViewModel: CardViewModel, iItemCallBack: IItemCallBack): View {
        // With no children nothing is inflated, and viewList keeps its previous value.
        if (CollectionUtils.isEmpty(cardViewModel.bannerChildren)) {
            return this
        }
        // A fresh list on each call, so slots from an earlier card are not reported twice.
        viewList = mutableListOf()
        addLayout(cardViewModel)
        // The index picks the slot id, for example child 2 goes to v_pic_combination_3. The same
        // index is stored by the tracker as that slot's item position.
        cardViewModel.bannerChildren?.forEachIndexed { index, cardChildViewModel ->
            when (index) {
                0 -> {
                    val pic1Layout = findViewById<PicCombinationView>(R.id.v_pic_combination_1)
                    ComicContentTracker.addItemPos(pic1Layout, index)
                    pic1Layout.bindData(cardChildViewModel, iItemCallBack)
                    viewList?.add(pic1Layout)
                }
                1 -> {
                    val pic2Layout = findViewById<PicCombinationView>(R.id.v_pic_combination_2)
                    ComicContentTracker.addItemPos(pic2Layout, index)
                    pic2Layout.bindData(cardChildViewModel, iItemCallBack)
                    viewList?.add(pic2Layout)
                }
                2 -> {
                    val pic3Layout = findViewById<PicCombinationView>(R.id.v_pic_combination_3)
                    ComicContentTracker.addItemPos(pic3Layout, index)
                    pic3Layout.bindData(cardChildViewModel, iItemCallBack)
                    viewList?.add(pic3Layout)
                }
                3 -> {
                    val pic4Layout = findViewById<PicCombinationView>(R.id.v_pic_combination_4)
                    ComicContentTracker.addItemPos(pic4Layout, index)
                    pic4Layout.bindData(cardChildViewModel, iItemCallBack)
                    viewList?.add(pic4Layout)
                }
            }
        }
        return this
    }

    override fun getChildViews(): List<View>? {
        return viewList
    }

    private fun addLayout(cardViewModel: CardViewModel) {
        // Safe only because the empty case has already returned. The layout choice rests on the
        // first child alone, even if later children differ.
        val cardChildViewModel = cardViewModel.bannerChildren?.get(0)!!
        val itemId = if (cardChildViewModel.isBannerShow) {
            //竖着的样式
            R.layout.comic_pic_combination_item_type_1
        } else {
            //横着的样式
            R.layout.comic_pic_combination_item_type_2
        }
        // attachToRoot is true, so the slot ids become reachable through findViewById on this
        // view.
        LayoutInflater.from(context).inflate(itemId, this, true)
    }

}

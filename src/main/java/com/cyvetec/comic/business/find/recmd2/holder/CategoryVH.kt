/*
 * Shows up to six category cells from a card's banner list in a fixed grid and wires exposure and
 * click tracking for each cell. refresh() first stores the holder's top-level position and
 * registers the whole item view for exposure, then calls bindItem() once per cell with that cell's
 * banner and a fallback background color. bindItem() reads the stored position, so refresh() must
 * set it before any cell is bound. A cell without a banner stays invisible but still runs the
 * tracker bindings.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.collector.exposure.Section
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.view.BorderView
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.track.entity.VisitThirdFindCatModel
import com.cyvetec.track.horadric.CommonClickTracker

class CategoryVH(container: IKCardContainer, context: Context, itemView: View) : ICardVH(container, context, itemView) {
    /**
     * -1 means there is no top-level position, and both refresh() and bindItem() then skip
     * exposure registration.
     */
    private var position: Int = -1
    /**
     * Cell views are looked up lazily by id, so the layout must define item0–item5, title0–title5
     * and subTitle0–subTitle5; cell N shows bannerList[N].
     */
    private val itemView0 by bindView<BorderView>(R.id.item0)
    private val titleView0 by bindView<TextView>(R.id.title0)
    private val subTitleView0 by bindView<TextView>(R.id.subTitle0)
    private val itemView1 by bindView<BorderView>(R.id.item1)
    private val titleView1 by bindView<TextView>(R.id.title1)
    private val subTitleView1 by bindView<TextView>(R.id.subTitle1)

    private val itemView2 by bindView<BorderView>(R.id.item2)
    private val titleView2 by bindView<TextView>(R.id.title2)
    private val subTitleView2 by bindView<TextView>(R.id.subTitle2)


    private val itemView3 by bindView<BorderView>(R.id.item3)
    private val titleView3 by bindView<TextView>(R.id.title3)
    private val subTitleView3 by bindView<TextView>(R.id.subTitle3)

    private val itemView4 by bindView<BorderView>(R.id.item4)
    private val titleView4 by bindView<TextView>(R.id.title4)
    private val subTitleView4 by bindView<TextView>(R.id.subTitle4)

    private val itemView5 by bindView<BorderView>(R.id.item5)
    private val titleView5 by bindView<TextView>(R.id.title5)
    private val subTitleView5 by bindView<TextView>(R.id.subTitle5)

    companion object {
        // Layout this holder expects; it must contain all eighteen ids bound above.
        val layoutRes = R.layout.listitem_find2_category
    }

    /**
     * Changing a Paint flag directly does not trigger a redraw, so each title calls
     * postInvalidate() after being set to fake bold.
     */
    init {
        titleView0.paint.apply { isFakeBoldText = true }
        titleView0.postInvalidate()

        titleView1.paint.apply { isFakeBoldText = true }
        titleView1.postInvalidate()

        titleView2.paint.apply { isFakeBoldText = true }
        titleView2.postInvalidate()


        titleView3.paint.apply { isFakeBoldText = true }
        titleView3.postInvalidate()

        titleView4.paint.apply { isFakeBoldText = true }
        titleView4.postInvalidate()


        titleView5.paint.apply { isFakeBoldText = true }
        titleView5.postInvalidate()

    }

    override fun refresh() {
        // Stored before binding the cells, because bindItem() checks it for per-cell exposure.
        position = topLevelPosition()
        if (position != -1) {
            // Holder-level section keyed by adapterPosition that covers the whole card view.
            val section = Section.create(adapterPosition)
                    .addView(itemView)
                    .isTotalHolder(true)
            exposureHandler?.register(section, true, position)
        }
        // getOrNull yields null past the list's end, so a list shorter than six hides the trailing
        // cells instead of failing.
        bindItem(0, itemView0, titleView0, subTitleView0, Utility.getOrNull(cardData.groupViewModel.bannerList, 0), UIUtil.getColorById(R.color.color_FFFAE6))
        bindItem(1, itemView1, titleView1, subTitleView1, Utility.getOrNull(cardData.groupViewModel.bannerList, 1), UIUtil.getColorById(R.color.color_F0FDFF))
        bindItem(2, itemView2, titleView2, subTitleView2, Utility.getOrNull(cardData.groupViewModel.bannerList, 2), UIUtil.getColorById(R.color.color_FFFAE6))

        bindItem(3, itemView3, titleView3, subTitleView3, Utility.getOrNull(cardData.groupViewModel.bannerList, 3), UIUtil.getColorById(R.color.color_F7F5FF))
        bindItem(4, itemView4, titleView4, subTitleView4, Utility.getOrNull(cardData.groupViewModel.bannerList, 4), UIUtil.getColorById(R.color.color_FFF6F6))
        bindItem(5, itemView5, titleView5, subTitleView5, Utility.getOrNull(cardData.groupViewModel.bannerList, 5), UIUtil.getColorById(R.color.color_F7F5FF))
    }


    fun bindItem(index: Int, view: BorderView, titleView: TextView, subTitleView: TextView, model: CardViewModel?, color: Int) {
        // Hidden first, so a recycled cell whose banner is now missing is not left showing old
        // text; INVISIBLE keeps its space so the grid does not shift.
        view.setVisibility(View.INVISIBLE)
        if (model == null) {
            // Empty cells still go through the same three tracker calls with their index, passing
            // a null model.
            ComicContentTracker.addItemPos(view, index)
            FindContentTracker.trackFindContent(view, model, null, false)
            CommonClickTracker.clkBindData(view)
            return
        }
        // The model's own color string wins; when parseColorOrDefault cannot use it, the per-cell
        // fallback from refresh() is applied.
        view.setMBackgroundColor(UIUtil.parseColorOrDefault(model.backgroundColor, color))

        titleView.text = model.title
        subTitleView.text = model.subTitle
        // The listener captures this model, and the next bind replaces it.
        view.setOnClickListener {
            // Module type is resolved at click time, and an empty name is mapped through
            // emptyToNone.
            val moduleType= FindTracker.emptyToNone(FindTracker.getModuleTypeName(model.groupViewModel?.moduleType))
            //构造通用的NavActionHandler
            val builder = NavActionHandler.Builder(context, model.action as INavAction)
            //额外添加的属性,触发类型的信息，例如button
            builder.putExtra("nav_action_triggerPage", container.findTrack?.trackPage).execute()
            //追加FindTabClick
            FindTracker.trackTabClick(model, null, container.findTrack?.pageNameOrNone,false, container.findTrack?.thirdTabName)
            VisitThirdFindCatModel.create().tabModuleType(moduleType)
        }
        // The cell is shown only once its background, texts and listener are set.
        view.setVisibility(View.VISIBLE)
        if (position != -1) {
            // Exposure position is 1-based: cell index 0 gives expPos 1, and index 5 gives 6.
            model.expPos = index + 1
            // Per-cell section keyed by the cell index, registered under the holder's top-level
            // position and adapter position.
            val section = Section.create(index)
                    .addView(view)
                    .exposure(model)
            exposureHandler?.register(section, position, adapterPosition)
        }
        // Same tracker bindings as for empty cells, now with the real model.
        ComicContentTracker.addItemPos(view, index)
        FindContentTracker.trackFindContent(view, model, null, false)
        CommonClickTracker.clkBindData(view)
    }
}

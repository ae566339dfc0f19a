/*
 * Shows a group's bannerList as a horizontally scrolling row of square images and reports taps on
 * them. refresh installs a horizontal LinearLayoutManager, hands the cards to the one adapter kept
 * for the holder's life, and attaches it on first use or notifies it afterwards. The adapter calls
 * back onCardAction with the tapped child and an extra; the callback performs the cover action for
 * that child within the group, then builds a click model from the group, the child and
 * container.findTrack and reports it with the child's recDataReportMap.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.IKCardActionListener
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.adapter.FindSquareImgScrollAdapter
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.track.entity.UserDefinedTabFindPageClkModel

class FindSquareImgScrollVH(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView) {
    companion object {
        var layoutId: Int = R.layout.listitem_find_square_img_scroll
    }

    private val vRecycleView: RecyclerView by bindView<RecyclerView>(R.id.vRecycleView)

    /**
     * The listener reads cardData when a tap happens, so it reports the group bound by the latest
     * refresh.
     */
    private var adapter =
        FindSquareImgScrollAdapter(object :
            IKCardActionListener<CardChildViewModel> {
            override fun onCardAction(model: CardChildViewModel?, extra: Any?) {
                if (model != null) {
                    container.findPresent?.performCoverAction(context, model, cardData.groupViewModel)
                    // An Int extra becomes a 1-based inside position, e.g. 2 gives 3; any other
                    // extra gives 0.
                    val index = if (extra is Int) {
                        extra + 1
                    } else {
                        0
                    }
                    // Yields "new" only for a new user when tracking is not enabled; every other
                    // case yields "old".
                    val isNewUser = if (FindTabManager.getInstance().isNewUser) {
                        if (!Utility.isTrue(container.findTrack?.isTrackEnabled)) {
                            "new"
                        } else {
                            "old"
                        }
                    } else {
                        "old"
                    }
                    // The group position is also made 1-based, a null page name becomes the fixed
                    // fallback and a null strategy becomes an empty string.
                    var trackModel =
                        UserDefinedTabFindPageClkModel.build()
                            .secondEntrance(Utility.isTrue(container.findTrack?.isTrackEnabled))
                            .setDefinedTabName(container.findTrack?.pageNameOrNone ?: "无")
                            .setTabModuleID("${cardData.groupViewModel.moduleId}")
                            .setTabModuleType(getModuleType())
                            .setTabModuleInsidePos(index)
                            .setTabModuleTitle(cardData.groupViewModel.title)
                            .setGenderType(DataCategoryManager.getInstance().currentEditionName)
                            .tabModulePos(cardData.groupViewModel.position + 1)
                            .returnModuleSource(cardData.groupViewModel.strategy.orEmpty())
                            .setIsOldUser(isNewUser).setSlgorithmSource(cardData.groupViewModel.recommendSource)
                            .setTabModuleInsidePosName(null)
                            .distributeType(
                                FindTracker.emptyToNone(model.distributeType)
                            )
                            .isCache(FindTracker.cache).thirdTabName(container.findTrack?.thirdTabName)
                    FindTracker.reportTabClick(
                        trackModel, model.recDataReportMap
                    )
                }
            }
        })

    override fun refresh() {
        vRecycleView.layoutManager = (LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        adapter.setCards(cardData.groupViewModel.bannerList)
        // setCards has already replaced the data, so an attached adapter only needs notifying; the
        // first refresh attaches it instead.
        if (vRecycleView.adapter == null) {
            vRecycleView.adapter = (adapter)
        } else {
            vRecycleView.adapter?.notifyDataSetChanged()
        }
    }
}

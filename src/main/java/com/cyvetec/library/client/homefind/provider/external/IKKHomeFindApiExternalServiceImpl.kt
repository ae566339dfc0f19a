/*
 * Implements the external find service against a RecyclerView whose adapter is expected to be a
 * Recmd2Adapter. It computes span sizes and item offsets from the adapter's items, removes the
 * item holding a given ad feed model, and reports card clicks to the content trackers. init does
 * nothing, and the card type check excludes one slide-banner layout.
 */
package com.cyvetec.library.client.homefind.provider.external

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.comic.business.find.recmd2.adapter.Recmd2Adapter
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseSquare
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.library.client.homefind.api.provider.external.IKKHomeFindApiExternalService
import com.cyvetec.track.horadric.CommonClickTracker
import java.util.ArrayList

class IKKHomeFindApiExternalServiceImpl : IKKHomeFindApiExternalService {

    override fun init(context: Context?) {

    }

    override fun getSpanSize(recyclerView: RecyclerView, position: Int): Int {
        val recmd2Adapter = recyclerView.adapter as Recmd2Adapter
        // Span size is the group's selectedIndex plus one, e.g. selectedIndex 1 gives span 2; the
        // cast throws if the adapter is of another type.
        return recmd2Adapter.getItems()[position].groupViewModel.selectedIndex + 1
    }

    override fun bindAdFeed(view: RecyclerView?, data: AdFeedModel) {
        val adapter = (view?.adapter as? Recmd2Adapter) ?: return
        // Items are matched by equality with the ad model, and the first match is passed to
        // removeItem; when nothing matches, null is passed.
        val find = adapter.getItems().find { it.adFeedModel == data }
        adapter.removeItem(find)
    }

    override fun getItemOffset(recyclerView: RecyclerView?, position: Int): Int {
        val adapter = recyclerView?.adapter as? Recmd2Adapter
        // A null view or an adapter of another type gives offset 0.
        return adapter?.findPositionByGroupIndex(position) ?: 0
    }

    override fun trackCardClick(
        view: View,
        position: Int,
        groupViewModel: GroupViewModel?,
        model: CardChildViewModel?,
        belong: Boolean?,
        sectionName: String?,
        interactiveItemList: ArrayList<View>
    ) {
        // Item position 0 is recorded on the view before the content is tracked, and then each
        // interactive view gets its click data bound.
        ComicContentTracker.addItemPos(view, 0)
        FindContentTracker.trackFindContent(view, groupViewModel, model, belong, sectionName)
        interactiveItemList.forEach {
            CommonClickTracker.clkBindData(it)
        }
    }

    override fun isCardTypeSupported(type: Int): Boolean {
        // Every type except the slide-banner layout id is supported.
        return type != SlideBannerCarouseSquare.layoutResId()
    }
}

/*
 * Shows the search discovery card: a three-column grid of hot words inside a list item, with a
 * button that asks the presenter for a fresh set. The arch binding, run from initArchBinding,
 * creates and attaches the presenter, and the presenter then pushes words back through
 * bindHotWords. The change button's listener reads present, so the binding must have run before
 * any click.
 */
package com.cyvetec.search.view.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.rest.model.API.HotWordsResponse
import com.cyvetec.comic.rest.model.API.search.SearchDiscoverTabResponse
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.search.R
import com.cyvetec.search.refactor.presenter.ISearchDiscoveryVHPresent
import com.cyvetec.search.view.adapter.SearchDiscoveryCardAdapter
import com.cyvetec.search.view.fragment.GridSpaceItemDecoration
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.extensions.LayoutContainer

class SearchDiscoveryVH(parent: ViewGroup, viewType: Int) :
    BaseArchViewHolder<SearchDiscoverTabResponse>(parent, viewType), ISearchDiscoveryVH, LayoutContainer {

    /**
     * Assigned by SearchDiscoveryVH_arch_binding; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var present: ISearchDiscoveryVHPresent

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.discovery_list)
    private val changeView: View = itemView.findViewById(R.id.change)
    private val cardAdapter: SearchDiscoveryCardAdapter = SearchDiscoveryCardAdapter()

    override val containerView: View? get() = itemView

    companion object {}

    override fun bindHotWords(hotWordsResponse: HotWordsResponse) {
        // A new three-column manager is built on every bind and replaces the previous one; the
        // span count matches the 3 given to the item decoration in init.
        val manager = GridLayoutManager(itemView.context, 3)
        manager.orientation = GridLayoutManager.VERTICAL
        cardAdapter.setHotWords(hotWordsResponse.hotWords)
        recyclerView.layoutManager = manager
        recyclerView.adapter = cardAdapter
        // The same adapter instance is reused across binds, so a full refresh is forced after its
        // words are replaced.
        cardAdapter.notifyDataSetChanged()
    }

    override fun initArchBinding() {
        super.initArchBinding()
        SearchDiscoveryVH_arch_binding(this)
    }

    init {
        // Added once here, not in bindHotWords, because each addItemDecoration call stacks another
        // spacing pass.
        val layout = GridSpaceItemDecoration(3, dp2px(5f), dp2px(3.5f), false, false)
        recyclerView.addItemDecoration(layout)
        UIUtil.setRoundedStrokeBackground(changeView, UIUtil.getColorById(R.color.color_F7F7F8), 0, dp2px(2))
        changeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A true result drops the click before tracking or refreshing.
                if (TeenageAspect.isClickAllowed(view)) return
                TrackAspect.onViewClickBefore(view)
                present.refreshHotWords()
                TrackAspect.onViewClickAfter(view)
            }
        })
    }
}

/*
 * Renders the first game of a search result's game list as an icon, name and title row, and hides
 * the row when the list yields no first item. SearchGameVHPresent pushes data in through bindGame.
 * Clicks on the main layout go back to the presenter's onItemClick with the adapter position.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyvetec.comic.rest.model.API.search.Game
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.image.proxy.IKKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2

class SearchGameVH(parent: ViewGroup,
                   res: Int) : BaseSearchHolder<Game>(parent, res), ISearchGameVH {

    /**
     * Lateinit: it must be set by SearchGameVH_arch_binding before the first click, or the click
     * handler throws.
     */
    lateinit var present: ISearchGameVHPresent

    @BindView(R2.id.layoutMain)
    lateinit var layoutMain: View
    @BindView(R2.id.ivGameIcon)
    lateinit var ivGameIcon: KKSimpleDraweeView
    @BindView(R2.id.tvGameName)
    lateinit var tvGameName: TextView
    @BindView(R2.id.tvGameTitle)
    lateinit var tvGameTitle: TextView

    companion object {
        fun create(parent: ViewGroup) = SearchGameVH(parent, R.layout.holder_game)
    }

    init {
        // Binding has to run before layoutMain is touched, since the BindView fields are lateinit.
        ButterKnife.bind(this, itemView)
        layoutMain.setOnClickListener {
            present.onItemClick(adapterPosition)
        }
    }

    override fun bindGame(game: Game?) {
        // A null game returns early and leaves the row's visibility as it was.
        game ?: return

        var gameItem = Utility.getOrNull(game.gameList, 0) ?: let {
            itemView.visibility = View.GONE
            return
        }
        // Set back to visible because a reused row may have been hidden for an earlier item.
        itemView.visibility = View.VISIBLE

        KKImageRequestBuilder.createForType(false)
                .setAspectRatio(UIUtil.dpToPx(40f).toFloat())
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                .setUriFromString(gameItem.icon)
                .display(ivGameIcon as IKKSimpleDraweeView)

        tvGameName.text = gameItem.name
        tvGameTitle.text = gameItem.title
    }

    // Creates and attaches the presenter for this holder
    override fun initArchBinding() {
        super.initArchBinding()
        SearchGameVH_arch_binding(this)
    }

}

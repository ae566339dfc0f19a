/*
 * Binds a game search result from the first entry of the payload's game list, showing its icon,
 * name and title, and opens the game page on tap. bind and onClick make the same checks: the data
 * must be a Game and its list must have a first item. When a check fails, bind hides the row and
 * onClick does nothing beyond the TrackAspect hooks. init binds the views with ButterKnife and
 * attaches the listener to layout_main.
 */
package com.cyvetec.search.refactor.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyvetec.comic.rest.model.API.search.Game
import com.cyvetec.comic.rest.model.API.search.GameItem
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.view.ViewData
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.UIHelperUtil

/**
 * 可玩游戏ViewHolder
 */
class GameHolder(adapterController: ISearchAdapterController, itemView: View) :
    SearchBaseViewHolder(adapterController, itemView), View.OnClickListener {
    @BindView(R2.id.iv_game_icon)
    lateinit var ivGameIcon: KKSimpleDraweeView

    @BindView(R2.id.tv_game_name)
    lateinit var tvGameName: TextView

    @BindView(R2.id.tv_game_title)
    lateinit var tvGameTitle: TextView

    @BindView(R2.id.layout_main)
    lateinit var layoutMain: View

    override fun bind(data: ViewData<*>?) {
        if (data?.data !is Game) {
            itemView.visibility = View.GONE
            return
        }
        val game: Game = data?.data as Game

        // Only index 0 is shown; a Game with no first item hides the row even though the type
        // check passed.
        val gameItem: GameItem = Utility.getOrNull(game.gameList, 0) ?: run {
            itemView.visibility = View.GONE
            return
        }
        // Set only after both checks, so a recycled row that was hidden earlier becomes visible
        // again.
        itemView.visibility = View.VISIBLE
        val icon = gameItem.icon
        UIHelperUtil.loadImage(icon, ivGameIcon, null)
        tvGameName.text = gameItem.name
        tvGameTitle.text = gameItem.title
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        val data = viewData

        if (data?.data !is Game) {
            TrackAspect.onViewClickAfter(v)
            return
        }
        val game: Game = data?.data as Game
        // The item is looked up again at click time instead of being kept from bind, so it
        // reflects the current viewData.
        val gameItem: GameItem = Utility.getOrNull(game.gameList, 0) ?: run {
            TrackAspect.onViewClickAfter(v)
            return
        }
        val id = v?.id
        // Navigation receives both the whole ViewData and the chosen first item.
        if (id != null && id == R.id.layout_main) {
            controller.getPresenter().navToGamePage(data, gameItem)
        }
        TrackAspect.onViewClickAfter(v)
    }

    companion object {
        fun create(adapterController: ISearchAdapterController, parent: ViewGroup): GameHolder {
            val view = ViewHolderUtils.inflate(parent, R.layout.holder_game)
            return GameHolder(adapterController, view)
        }
    }

    init {
        ButterKnife.bind(this, itemView)
        layoutMain.setOnClickListener(this)

    }
}

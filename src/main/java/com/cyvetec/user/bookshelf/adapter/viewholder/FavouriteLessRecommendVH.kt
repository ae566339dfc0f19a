/*
 * Shows a section with a title, an optional subtitle, an add button and a three-column grid of
 * recommendation cards taken from a BookShelfModel. The constructor styles the button, sets its
 * click navigation and creates the grid adapter once. bind() fills the header, stamps each child
 * item with the parent's viewType, hands the list to the adapter and then reports an exposure.
 * Filter names from the provider make up the exposure label.
 */
package com.cyvetec.user.bookshelf.adapter.viewholder

import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.user.bookshelf.adapter.FavouriteLessRecommendAdapter
import com.cyvetec.user.bookshelf.api.IBookShelfServiceManager
import com.cyvetec.user.bookshelf.model.BookShelfModel
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

class FavouriteLessRecommendVH(
        itemView: View,
        private val provider: BookShelfProvider?) :
        RecyclerView.ViewHolder(itemView) {
    private var model: BookShelfModel? = null
    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val tvSubtitle: TextView by bindView(R.id.tv_subtitle)
    private val tvAdd: TextView by bindView(R.id.tv_add)
    private val rvFavouriteLess: RecyclerView by bindView(R.id.rv_favourite_less)

    private var adapter: FavouriteLessRecommendAdapter? = null

    init {
        val addBgColor = ResourcesUtils.getColor(R.color.color_FFE120)
        tvAdd.background = UIUtil.createRoundedDrawable(
                addBgColor, addBgColor, 0, 100.dp)
        // Navigates with the action of the last bound model's favourite entry and adds the extra
        // nav_action_follow = true.
        tvAdd.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            NavActionHandler.Builder(itemView.context, model?.favouriteLessResponse?.favourite?.action)
                    .putExtra("nav_action_follow", true)
                    .execute()
            TrackAspect.onViewClickAfter(it)
        }
        setupRecycler()
    }

    private fun setupRecycler() {
        adapter = FavouriteLessRecommendAdapter(provider)
        // Three columns, which matches the one-third card width in FavouriteLessCardVH.
        rvFavouriteLess.layoutManager = GridLayoutManager(itemView.context, 3)
        rvFavouriteLess.adapter = adapter
        rvFavouriteLess.isFocusableInTouchMode = false
        rvFavouriteLess.requestFocus()
    }

    fun bind(model: BookShelfModel?) {
        this.model = model
        tvTitle.text = model?.favouriteLessResponse?.title ?: ""
        // The subtitle is hidden when it is null or empty.
        tvSubtitle.isVisible = !model?.favouriteLessResponse?.subtitle.isNullOrEmpty()
        tvSubtitle.text = model?.favouriteLessResponse?.subtitle ?: ""
        tvAdd.text = model?.favouriteLessResponse?.favourite?.text ?: ""
        // This has to happen before replaceItems, so that each card's bind sees the parent
        // viewType in modelType.
        model?.favouriteLessResponse?.list?.forEach {
            it.modelType = model.viewType
        }
        // When the list is null, replaceItems is not called and the adapter keeps the items from
        // the previous bind.
        model?.favouriteLessResponse?.list?.let {
            adapter?.replaceItems(it)
        }

        trackExposure(model)

    }

    /**
     * The label joins four provider names with hyphens; a null provider gives
     * "null-null-null-null".
     */
    private fun trackExposure(model: BookShelfModel?) {
        val category = provider?.getCategoryName()
        val sort = provider?.getSortName()
        val price = provider?.getPriceName()
        val status = provider?.getStatusName()
        IBookShelfServiceManager.getIBookShelfTrackerService()?.trackItemView(
                itemView,
                tvAdd,
                "$category-$sort-$price-$status",
                model)
    }
}

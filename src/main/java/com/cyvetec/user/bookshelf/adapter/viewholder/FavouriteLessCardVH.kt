/*
 * Renders one recommendation card: a rounded cover sized to a third of the screen width, a bold
 * title, a struck-through paying label, a free label and an optional recommend label. The
 * constructor fixes the cover size and the click handling once, and bind() fills the views from a
 * FavouriteLessRecommendModel and records an exposure each time it runs. A click reads the last
 * bound model to navigate, so bind() must run before the card is tapped. Whether the paying label
 * shows depends on modelType, which the parent section holder sets before these cards are bound.
 */
package com.cyvetec.user.bookshelf.adapter.viewholder

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.bookshelf.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.user.bookshelf.api.IBookShelfServiceManager
import com.cyvetec.user.bookshelf.model.FavouriteLessRecommendModel
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

class FavouriteLessCardVH(itemView: View, private val provider: BookShelfProvider?) :
        RecyclerView.ViewHolder(itemView) {
    private val coverView: KKSimpleDraweeView by bindView(R.id.cover_favourite_less)
    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val tvPayingLabel: TextView by bindView(R.id.tv_paying_label)
    private val tvFreeLabel: TextView by bindView(R.id.tv_free_label)
    private val tvRecommendLabel: TextView by bindView(R.id.tv_recommend_label)

    // three cards per row; the cover keeps a 112:149 aspect ratio
    private val cardWidth = (ScreenUtils.getScreenWidth() - 40.dp) / 3
    /**
     * Integer arithmetic: if the screen width minus 40.dp is 900 px, cardWidth is 300 and
     * cardHeight is 300 * 149 / 112 = 399, with the fraction dropped.
     */
    private val cardHeight = cardWidth * 149 / 112

    /**
     * Last model passed to bind(); the click listener reads it, so a tap before any bind navigates
     * with a null action.
     */
    private var model: FavouriteLessRecommendModel? = null

    init {
        itemView.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            // Clears the provider's more-data flag before the navigation starts.
            provider?.isHasMore = false
            NavActionHandler.Builder(itemView.context, model?.action).execute()
            TrackAspect.onViewClickAfter(it)
        }
        // The recommend label's fill and stroke use the same colour, with a 2.dp corner radius.
        val recommendLabelColor = ResourcesUtils.getColor(R.color.color_FF751A)
        tvRecommendLabel.background = UIUtil.createRoundedDrawable(
                recommendLabelColor, recommendLabelColor, 0, 2.dp)
        val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        // The fixed pixel size replaces the MATCH_PARENT values it was created with, so every
        // card's cover is the same size whatever the image is.
        layoutParams.width = cardWidth
        layoutParams.height = cardHeight
        coverView.layoutParams = layoutParams
    }

    fun bind(model: FavouriteLessRecommendModel?) {
        this.model = model
        model?.apply {
            // Invisible rather than gone, so a card without an image still takes up its grid cell.
            coverView.isInvisible = image.isNullOrEmpty()
            // The request uses the same pixel size as the view, and a failed load shows the same
            // placeholder as a pending one.
            KKImageRequestBuilder.new()
                    .setWidth(cardWidth)
                    .setHeight(cardHeight)
                    .setScaleType(KKScaleType.CENTER_CROP)
                    .setRoundingParam(KKRoundingParam.ofRadius(6.dp))
                    .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                    .setErrorResId(R.drawable.ic_common_placeholder_f5f5f5)
                    .setUriFromString(image)
                    .display(coverView)
            tvTitle.text = title ?: ""
            tvTitle.paint.isFakeBoldText = true
            // Assigning the whole flags value sets strike-through and clears any other paint
            // flags.
            tvPayingLabel.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tvPayingLabel.text = payingLabel ?: ""
            // modelType is copied from the parent row's viewType, and only the value 5 hides the
            // paying label.
            if (modelType != null && modelType == 5) {
                tvPayingLabel.isVisible = false
            } else {
                tvPayingLabel.isVisible = true
            }
            tvFreeLabel.text = subtitle ?: ""
            tvRecommendLabel.text = recommendLabel ?: ""
            tvRecommendLabel.isVisible = !recommendLabel.isNullOrEmpty()

            // Runs on every bind, so a rebound card is reported again.
            trackExposure(this)
        }
    }

    private fun trackExposure(model: FavouriteLessRecommendModel) {
        // Sends the card's view, its model and its adapter position at bind time.
        IBookShelfServiceManager.getIBookShelfTrackerService()?.trackFavouriteLessRecommend(itemView, model, adapterPosition)
    }

}

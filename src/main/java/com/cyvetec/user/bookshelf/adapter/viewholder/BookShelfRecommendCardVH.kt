/*
 * Draws one recommendation card: a cover image, a bold title and a subtitle. The card size is
 * computed once per holder from the screen width, applied to the cover in init, and reused by bind
 * for the image request so the loaded image matches the view. bind stores the model for the click
 * listener, which clears the provider's isHasMore flag and then runs the model's action through
 * NavActionHandler. Each bind with a non-null model also reports the card and its adapter position
 * to the tracker service.
 */
package com.cyvetec.user.bookshelf.adapter.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.bookshelf.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.user.bookshelf.api.IBookShelfServiceManager
import com.cyvetec.user.bookshelf.model.BookShelfRecommendModel
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

class BookShelfRecommendCardVH(itemView: View, private val provider: BookShelfProvider?)
    : RecyclerView.ViewHolder(itemView) {

    private val coverView: KKSimpleDraweeView by bindView(R.id.cover_recommend)
    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val tvSubtitle: TextView by bindView(R.id.tv_subtitle)

    // Three cards per row; the height keeps a 112:149 aspect ratio
    private val cardWidth = (ScreenUtils.getScreenWidth() - 40.dp) / 3
    /**
     * Integer math truncates: on a 1080 px screen at 3x density, 40.dp is 120 px, so width is 960
     * / 3 = 320 and height is 320 * 149 / 112 = 425.
     */
    private val cardHeight = cardWidth * 149 / 112

    private var model: BookShelfRecommendModel? = null

    init {
        itemView.setOnClickListener {
            provider?.isHasMore = false
            NavActionHandler.Builder(it.context, model?.action).execute()
        }

        // The fixed pixel size replaces the MATCH_PARENT values given to the constructor; these
        // params assume the cover's parent is a LinearLayout.
        coverView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        ).apply {
            width = cardWidth
            height = cardHeight
        }
    }

    fun bind(model: BookShelfRecommendModel?) {
        this.model = model
        // A null model is still stored, so a later click passes a null action, while the views
        // keep what the previous bind set.
        model ?: return

        // Invisible rather than gone, so a card with no image URL keeps its space in the grid.
        coverView.isInvisible = model.image.isNullOrEmpty()
        KKImageRequestBuilder.with()
            .setWidth(cardWidth)
            .setHeight(cardHeight)
            .setScaleType(KKScaleType.CENTER_CROP)
            .setRoundingParam(KKRoundingParam.ofRadius(6.dp))
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setErrorResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setUriFromString(model.image)
            .display(coverView)

        tvTitle.text = model.title ?: ""
        tvTitle.paint.isFakeBoldText = true
        tvSubtitle.text = model.subtitle ?: ""

        reportExposure(model)
    }

    private fun reportExposure(model: BookShelfRecommendModel) {
        IBookShelfServiceManager.getIBookShelfTrackerService()?.trackRecommend(itemView, model, adapterPosition)
    }
}

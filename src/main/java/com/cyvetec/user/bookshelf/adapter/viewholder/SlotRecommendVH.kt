/*
 * Shows one recommended book card in the bookshelf list: a cover sized to a third of the screen,
 * an optional colored label, a title, a subtitle and a close button. bind stores the
 * BookShelfModel that the item click later reads, and reports the card to the tracker service. An
 * item click writes paging state into the shared BookShelfProvider and then runs the model's
 * action. A close click posts an event and invokes onCloseListener.
 */
package com.cyvetec.user.bookshelf.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.event.BaseEventProcessor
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
import com.cyvetec.user.bookshelf.event.BookShelfEvent
import com.cyvetec.user.bookshelf.model.BookShelfModel
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

class SlotRecommendVH(
    itemView: View,
    private val provider: BookShelfProvider?,
    private val eventProcessor: BaseEventProcessor?
) : RecyclerView.ViewHolder(itemView) {

    private val coverView: KKSimpleDraweeView by bindView(R.id.cover_slot)
    private val tvRecommendLabel: TextView by bindView(R.id.tv_recommend_label)
    private val ivClose: ImageView by bindView(R.id.iv_close)
    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val tvSubtitle: TextView by bindView(R.id.tv_subtitle)

    /**
     * Three cells across after 40.dp of horizontal spacing, using integer division; for example a
     * 1080 px screen where 40.dp is 120 px gives (1080 - 120) / 3 = 320 px.
     */
    private val itemWidth = (ScreenUtils.getScreenWidth() - 40.dp) / 3
    /**
     * Height keeps a 112:149 width-to-height ratio, truncated: 320 * 149 / 112 = 425 px.
     */
    private val itemHeight = itemWidth * 149 / 112 // 3:4

    private var bookShelfModel: BookShelfModel? = null

    // 关闭后的回调
    var onCloseListener: (() -> Unit)? = null

    init {
        itemView.setOnClickListener {
            // A true result ends the handler before tracking, provider updates or navigation.
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            // Paging state goes onto the shared provider before navigation; when no model is
            // bound, cursorId and pageIndex fall back to 0.
            provider?.let { p ->
                p.isHasMore = false
                p.cursorId = bookShelfModel?.id ?: 0L
                p.pageIndex = bookShelfModel?.resourceType ?: 0
                // adapterPosition is read at click time and is RecyclerView.NO_POSITION (-1) when
                // the holder no longer has an adapter position.
                p.pendingIndex = adapterPosition
            }
            NavActionHandler.Builder(it.context, bookShelfModel?.actionType).execute()
            TrackAspect.onViewClickAfter(it)
        }
        ivClose.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            // Posts the close action with argument 2, then notifies onCloseListener; with no
            // processor only the listener runs.
            eventProcessor?.postAction(BookShelfEvent.ACTION_CLOSE_RECOMMEND, 2)
            onCloseListener?.invoke()
            TrackAspect.onViewClickAfter(it)
        }
        val params = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Fresh ConstraintLayout params replace the cover's inflated ones, fixing its size once
        // per holder; the MATCH_PARENT values above are overwritten.
        params.width = itemWidth
        params.height = itemHeight
        coverView.layoutParams = params
    }

    fun bind(bookShelfModel: BookShelfModel?) {
        // Stored before the null check, so a null bind clears the model the click handler uses
        // while the views keep showing earlier data.
        this.bookShelfModel = bookShelfModel
        bookShelfModel ?: return

        coverView.isInvisible = bookShelfModel.verticalImageUrl.isNullOrEmpty()
        KKImageRequestBuilder.with()
            .setWidth(itemWidth)
            .setHeight(itemHeight)
            .setScaleType(KKScaleType.CENTER_CROP)
            .setRoundingParam(KKRoundingParam.ofRadius(6.dp))
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setErrorResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setUriFromString(bookShelfModel.verticalImageUrl)
            .display(coverView)

        if (bookShelfModel.recommendLabel != null) {
            tvRecommendLabel.isVisible = true
            tvRecommendLabel.text = bookShelfModel.recommendLabel?.title ?: ""
            tvRecommendLabel.setTextColor(
                UIUtil.parseColorSafe(bookShelfModel.recommendLabel?.fontColor ?: "")
            )
            val backGroundColor =
                UIUtil.parseColorSafe(bookShelfModel.recommendLabel?.backgroundColor ?: "")
            tvRecommendLabel.background = UIUtil.createRoundedDrawable(
                backGroundColor,
                backGroundColor,
                0,
                2.dp
            )
        } else {
            tvRecommendLabel.isVisible = false
        }
        tvTitle.text = bookShelfModel.title ?: ""
        tvTitle.paint.isFakeBoldText = true
        tvSubtitle.text = bookShelfModel.subtitle ?: ""
        trackExposure(bookShelfModel)
    }

    private fun trackExposure(bookShelfModel: BookShelfModel) {
        val cate = provider?.getCategoryName()
        val sort = provider?.getSortName()
        val priceSort = provider?.getPriceName()
        val status = provider?.getStatusName()
        // String templates print a missing provider value as "null", so with no provider the
        // source is "null-null-null-null".
        val source = "$cate-$sort-$priceSort-$status"
        IBookShelfServiceManager.getIBookShelfTrackerService()
            ?.trackItemClick(itemView, ivClose, source, bookShelfModel)
    }
}

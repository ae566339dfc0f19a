/*
 * Binds a single novel card in the find feed: refresh takes the first child of cardData, tags
 * itemView for exposure and click tracking, then fills the cover, title, introduction and a joined
 * info line. The click listener set in init reads the cardModel that refresh stored, so a click
 * before the first refresh acts on null. Each click reports the group click, tracks the tab and
 * child click, and performs the cover action, with TrackAspect hooks before and after.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import com.cyvetec.comic.business.find.FindModuleClickPresent
import com.cyvetec.comic.business.find.recmd2.ICardViewModel
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.librarybusinesscomicbase.SubTitleLine
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.comic.util.RecDataReportUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.CommonClickTracker
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.synthetic.main.listitem_find_page_novel.view.*

class FindNovelVH(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(container, context, itemView) {
    companion object {
        var layoutId: Int = R.layout.listitem_find_page_novel
    }

    // Written only by refresh and read by the click listener; null until refresh finds a first
    // child.
    private var cardModel: CardViewModel? = null

    init {
        itemView.setOnClickListener {
            // When TeenageAspect.isClickAllowed returns true the click ends here, before any
            // tracking or navigation.
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)

            FindModuleClickPresent.reportGroupClick(
                cardData.groupViewModel,
                cardModel as CardChildViewModel?,
                container
            )
            FindTracker.trackTabClick(
                cardModel as ICardViewModel,
                null,
                secondTabName = container.findTrack?.pageNameOrNone,
                first = Utility.isTrue(container.findTrack?.isTrackEnabled),
                posName = container.findTrack?.thirdTabName
            )
            container.findPresent?.performCoverAction(
                context,
                cardModel as ICardViewModel
            )
            FindTracker.trackChildItemClick(cardModel as ICardViewModel)
            TrackAspect.onViewClickAfter(it)
        }

        //文字加粗
        val paint: TextPaint = itemView.item_novel_name.paint
        // Fake bold draws the title heavier on the existing typeface; postInvalidate asks for a
        // redraw so the change shows.
        paint.isFakeBoldText = true
        itemView.item_novel_name.postInvalidate()
    }

    override fun refresh() {
        // Only the child at index 0 of cardList is used; if none comes back, cardModel is null,
        // the binding block below is skipped and the views keep whatever they last showed.
        cardModel = Utility.getOrNull(cardData.cardList, 0)?.cardViewModel
        // Runs before the null check, so the view is tagged for exposure even without a model.
        trackExposure()
        cardModel?.let { cardItem ->
            KKImageRequestBuilder.create()
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "novel_cover"))
                .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_80dp))
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setErrorResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setUriFromString(cardItem.image)
                .display(itemView.item_novel_image_cover)
            itemView.item_novel_name.text = cardItem.title
            itemView.item_novel_introduction.text = cardItem.subTitle
            bindInfo(cardItem.labelDetail?.subTitleLine)
        }
    }

    private fun trackExposure() {
        // Without a model the item position falls back to 0.
        if (cardModel == null) {
            ComicContentTracker.addItemPos(itemView, 0)
        } else {
            ComicContentTracker.addItemPos(itemView, cardModel!!.position)
        }

        ComicContentTracker.addContentData(
            itemView,
            "小说",
            cardModel?.id,
            null,
            null,
            null
        )
        ComicContentTracker.addRecMap(
            itemView,
            RecDataReportUtils.toJson(cardModel?.recDataReportMap)
        )
        ComicContentTracker.bindExposure(
            itemView,
            cardModel,
            FindTracker.cache
        )
        CommonClickTracker.clkBindData(itemView)
    }

    // Joins the line texts with " · ", adding the separator only after a non-empty text that is
    // not the last one; for texts A, empty and C the result is "A · C". A null list leaves the
    // view unchanged, and an empty list clears it.
    private fun bindInfo(list: List<SubTitleLine>?) {
        list?.let {
            val builder = StringBuilder()
            for (i in list.indices) {
                builder.append(list[i].text)
                if (!TextUtils.isEmpty(list[i].text) && i != list.size - 1) {
                    builder.append(" · ")
                }
            }
            itemView.item_novel_info.text = builder.toString()
        }

    }
}

/*
 * Builds the view holders for the recommendation feed's cards and loads their cover images.
 * createCardVH first offers each viewType to ICardVHListener services found through
 * KKServiceLoader. If none of them returns a holder, it matches the viewType against each built-in
 * holder's layout value and inflates that layout into parent. An unknown type is reported and gets
 * an EmptyCardVH. The cover loaders use the animated request when the card model has a GIF dynamic
 * URL and a rounded static request otherwise. getGroupRatio and computeHeightByRatio turn a width
 * into a height, preferring the group's own aspect. The object holds no state, so its functions
 * can be called in any order.
 */
package com.cyvetec.comic.business.find.recmd2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvetec.comic.business.contribution.rec.holder.ContributionDailyVH
import com.cyvetec.comic.business.contribution.rec.holder.ContributionNewVH
import com.cyvetec.comic.business.contribution.rec.holder.ContributionRecmdWorkItemVH
import com.cyvetec.comic.business.find.recmd2.holder.BottomBtnCardVH
import com.cyvetec.comic.business.find.recmd2.holder.CalendarSixCardVH
import com.cyvetec.comic.business.find.recmd2.holder.CategoryHorizontalScrollVH
import com.cyvetec.comic.business.find.recmd2.holder.CategorySixCardVH
import com.cyvetec.comic.business.find.recmd2.holder.CategoryVH
import com.cyvetec.comic.business.find.recmd2.holder.ComicVideoRankCardVH
import com.cyvetec.comic.business.find.recmd2.holder.CompilationVH
import com.cyvetec.comic.business.find.recmd2.holder.EmptyCardVH
import com.cyvetec.comic.business.find.recmd2.holder.ExclusiveRecmdVH
import com.cyvetec.comic.business.find.recmd2.holder.FindFreeComicVH
import com.cyvetec.comic.business.find.recmd2.holder.FindNovelVH
import com.cyvetec.comic.business.find.recmd2.holder.FindSquareImgScrollVH
import com.cyvetec.comic.business.find.recmd2.holder.FourCardVH
import com.cyvetec.comic.business.find.recmd2.holder.FreeFeedCardVH
import com.cyvetec.comic.business.find.recmd2.holder.FreeFeedHeadVH
import com.cyvetec.comic.business.find.recmd2.holder.HeaderVH
import com.cyvetec.comic.business.find.recmd2.holder.HorizontalScrollCardClassifyVH
import com.cyvetec.comic.business.find.recmd2.holder.HorizontalScrollCardVH
import com.cyvetec.comic.business.find.recmd2.holder.HorizontalScrollGridCardVH
import com.cyvetec.comic.business.find.recmd2.holder.HorizontalScrollOGVCardVH
import com.cyvetec.comic.business.find.recmd2.holder.HotSearchVH
import com.cyvetec.comic.business.find.recmd2.holder.ICardVH
import com.cyvetec.comic.business.find.recmd2.holder.LabelSettingEntranceVH
import com.cyvetec.comic.business.find.recmd2.holder.NewAppointment1VH
import com.cyvetec.comic.business.find.recmd2.holder.NewAppointment2VH
import com.cyvetec.comic.business.find.recmd2.holder.NewAppointment3VH
import com.cyvetec.comic.business.find.recmd2.holder.NewCardVH
import com.cyvetec.comic.business.find.recmd2.holder.NewRankCardVH
import com.cyvetec.comic.business.find.recmd2.holder.NoticeVH
import com.cyvetec.comic.business.find.recmd2.holder.OneCardVH
import com.cyvetec.comic.business.find.recmd2.holder.PicCombinationVH
import com.cyvetec.comic.business.find.recmd2.holder.RankCardVH
import com.cyvetec.comic.business.find.recmd2.holder.SecondaryFunctionEntranceVH
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseSquare
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseTransverse
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseTransverseTest
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseVagueSquare
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseVertical
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseVerticalTest
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseVideoVH
import com.cyvetec.comic.business.find.recmd2.holder.SlideCarouseHorizontalVH
import com.cyvetec.comic.business.find.recmd2.holder.ThreeCardVH
import com.cyvetec.comic.business.find.recmd2.holder.TopicGameVH
import com.cyvetec.comic.business.find.recmd2.holder.TwoCardVH
import com.cyvetec.comic.business.find.recmd2.holder.TwoSecondEntranceVH
import com.cyvetec.comic.business.find.recmd2.holder.VipWorksVH
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.client.homefind.api.provider.external.ICardVHListener
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy

/**
 * Stateless singleton. Every function works only on its arguments, so callers from any adapter
 * share no data through it.
 */
object KCardVHManager {
    /**
     * Inflates with attachToRoot false. The parent still supplies layout params for the XML root,
     * and RecyclerView attaches holder views itself, so attaching here would add the view twice.
     */
    fun inflateView(parent: ViewGroup, layoutId: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    // Registered external listeners get the first chance to create the holder
    @Throws(IllegalArgumentException::class)
    fun createCardVH(cardContainer: IKCardContainer, parent: ViewGroup, viewType: Int): ICardVH {
        // Each registered listener implementation is tried in the order getBizClassMap yields
        // them. The first non-null createViewHolder result leaves createCardVH through the
        // non-local return inside the inline forEach, so the built-in branches below are never
        // reached for that type. A listener that returns null passes the type on to the next one.
        ICardVHListener::class.qualifiedName?.let { name ->
            KKServiceLoader.getBizClassMap(name).forEach {
                (KKServiceLoader.getService(name, it.key) as ICardVHListener?)?.createViewHolder(
                    viewType,
                    parent,
                    cardContainer,
                    parent.context
                )?.let { return it; }
            }
        }

        // The viewType is the holder's layout resource value, so the adapter's item view types
        // must use these same values. Branches are tested top to bottom, and if two holders ever
        // expose the same value, only the first one listed is created.
        return when (viewType) {
            SlideBannerCarouseTransverse.layoutResId() -> SlideBannerCarouseTransverse(
                cardContainer,
                parent.context,
                inflateView(parent, SlideBannerCarouseTransverse.layoutResId())
            )
            // configureImageSet() is used both as the match value and as the layout passed to
            // inflateView, so it must return a layout resource.
            SlideBannerCarouseTransverseTest.configureImageSet() -> SlideBannerCarouseTransverseTest(
                cardContainer,
                parent.context,
                inflateView(parent, SlideBannerCarouseTransverseTest.configureImageSet())
            )
            SlideBannerCarouseSquare.layoutResId() -> SlideBannerCarouseSquare(
                cardContainer,
                parent.context,
                inflateView(parent, SlideBannerCarouseSquare.layoutResId())
            )
            // Matched and inflated through configureImageSet(), like the transverse test banner
            // above.
            SlideBannerCarouseVagueSquare.configureImageSet() -> SlideBannerCarouseVagueSquare(
                cardContainer,
                parent.context,
                inflateView(parent, SlideBannerCarouseVagueSquare.configureImageSet())
            )
            SlideBannerCarouseVertical.configureImageSet() -> SlideBannerCarouseVertical(
                cardContainer,
                parent.context,
                inflateView(parent, SlideBannerCarouseVertical.configureImageSet())
            )
            // This test variant keys on getLayoutId(), while the plain vertical banner above keys
            // on configureImageSet(). Each companion accessor must return a distinct layout value.
            SlideBannerCarouseVerticalTest.getLayoutId() -> SlideBannerCarouseVerticalTest(
                cardContainer,
                parent.context,
                inflateView(parent, SlideBannerCarouseVerticalTest.getLayoutId())
            )
            SlideBannerCarouseVideoVH.getLayoutId() -> SlideBannerCarouseVideoVH(
                cardContainer,
                parent.context,
                inflateView(parent, SlideBannerCarouseVideoVH.getLayoutId())
            )
            // From here on, most holders expose their layout as a property rather than a function.
            // The match value and the inflated layout are always the same accessor in each branch.
            HeaderVH.layoutRes -> HeaderVH(
                cardContainer,
                parent.context,
                inflateView(parent, HeaderVH.layoutRes)
            )
            BottomBtnCardVH.layoutRes -> BottomBtnCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, BottomBtnCardVH.layoutRes)
            )
            CompilationVH.layoutResId -> CompilationVH(
                cardContainer,
                parent.context,
                inflateView(parent, CompilationVH.layoutResId)
            )
            OneCardVH.layoutId -> OneCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, OneCardVH.layoutId)
            )
            TwoCardVH.getLayoutId() -> TwoCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, TwoCardVH.getLayoutId())
            )
            ThreeCardVH.layoutResId -> ThreeCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, ThreeCardVH.layoutResId)
            )
            FourCardVH.layoutId -> FourCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, FourCardVH.layoutId)
            )
            SecondaryFunctionEntranceVH.layoutId -> SecondaryFunctionEntranceVH(
                cardContainer,
                parent.context,
                inflateView(parent, SecondaryFunctionEntranceVH.layoutId)
            )
            HorizontalScrollCardVH.layoutRes -> HorizontalScrollCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, HorizontalScrollCardVH.layoutRes)
            )
            HorizontalScrollGridCardVH.layoutRes -> HorizontalScrollGridCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, HorizontalScrollGridCardVH.layoutRes)
            )
            NewCardVH.layoutId -> NewCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, NewCardVH.layoutId)
            )
            RankCardVH.layoutRes -> RankCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, RankCardVH.layoutRes)
            )
            // NewRankCardVH and RankCardVH are separate branches, so their layout values must
            // differ for both to be reachable.
            NewRankCardVH.getLayoutId() -> NewRankCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, NewRankCardVH.getLayoutId())
            )
            SlideCarouseHorizontalVH.layoutResId -> SlideCarouseHorizontalVH(
                cardContainer,
                parent.context,
                inflateView(parent, SlideCarouseHorizontalVH.layoutResId)
            )
            ExclusiveRecmdVH.layoutRes -> ExclusiveRecmdVH(
                cardContainer,
                parent.context,
                inflateView(parent, ExclusiveRecmdVH.layoutRes)
            )
            HorizontalScrollCardClassifyVH.layoutRes -> HorizontalScrollCardClassifyVH(
                cardContainer,
                parent.context,
                inflateView(parent, HorizontalScrollCardClassifyVH.layoutRes)
            )
            CategoryVH.layoutRes -> CategoryVH(
                cardContainer,
                parent.context,
                inflateView(parent, CategoryVH.layoutRes)
            )
            HotSearchVH.layoutRes -> HotSearchVH(
                cardContainer,
                parent.context,
                inflateView(parent, HotSearchVH.layoutRes)
            )
            // The three appointment holders each have their own branch, and each needs its own
            // layout value.
            NewAppointment1VH.getLayoutId() -> NewAppointment1VH(
                cardContainer,
                parent.context,
                inflateView(parent, NewAppointment1VH.getLayoutId())
            )
            NewAppointment2VH.getLayoutId() -> NewAppointment2VH(
                cardContainer,
                parent.context,
                inflateView(parent, NewAppointment2VH.getLayoutId())
            )
            NewAppointment3VH.layoutRes -> NewAppointment3VH(
                cardContainer,
                parent.context,
                inflateView(parent, NewAppointment3VH.layoutRes)
            )
            FindNovelVH.layoutId -> FindNovelVH(
                cardContainer,
                parent.context,
                inflateView(parent, FindNovelVH.layoutId)
            )
            ContributionNewVH.layoutRes -> ContributionNewVH(
                cardContainer,
                parent.context,
                inflateView(parent, ContributionNewVH.layoutRes)
            )
            ContributionDailyVH.layoutId -> ContributionDailyVH(
                cardContainer,
                parent.context,
                inflateView(parent, ContributionDailyVH.layoutId)
            )
            // This holder is the only branch built without an inflated view: only the container
            // and context are passed to its constructor.
            ContributionRecmdWorkItemVH.layoutRes -> ContributionRecmdWorkItemVH(
                cardContainer,
                parent.context
            )
            CategoryHorizontalScrollVH.layoutId -> CategoryHorizontalScrollVH(
                cardContainer,
                parent.context,
                inflateView(parent, CategoryHorizontalScrollVH.layoutId)
            )
            TopicGameVH.getLayoutRes() -> TopicGameVH(
                cardContainer,
                parent.context,
                inflateView(parent, TopicGameVH.getLayoutRes())
            )
            NoticeVH.layoutId -> NoticeVH(
                cardContainer,
                parent.context,
                inflateView(parent, NoticeVH.layoutId)
            )
            LabelSettingEntranceVH.getLayoutId() -> LabelSettingEntranceVH(
                cardContainer,
                parent.context,
                inflateView(parent, LabelSettingEntranceVH.getLayoutId())
            )
            PicCombinationVH.layoutRes -> PicCombinationVH(
                cardContainer,
                parent.context,
                inflateView(parent, PicCombinationVH.layoutRes)
            )
            CategorySixCardVH.layoutRes -> CategorySixCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, CategorySixCardVH.layoutRes)
            )
            FindSquareImgScrollVH.layoutId -> FindSquareImgScrollVH(
                cardContainer,
                parent.context,
                inflateView(parent, FindSquareImgScrollVH.layoutId)
            )
            CalendarSixCardVH.getLayoutRes() -> CalendarSixCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, CalendarSixCardVH.getLayoutRes())
            )

            // Branches after this point follow the same pattern: match on the holder's layout
            // accessor, then inflate that same layout.
            HorizontalScrollOGVCardVH.layoutRes -> HorizontalScrollOGVCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, HorizontalScrollOGVCardVH.layoutRes)
            )

            ComicVideoRankCardVH.layoutResId -> ComicVideoRankCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, ComicVideoRankCardVH.layoutResId)
            )

            TwoSecondEntranceVH.layoutId -> TwoSecondEntranceVH(
                cardContainer,
                parent.context,
                inflateView(parent, TwoSecondEntranceVH.layoutId)
            )

            FindFreeComicVH.layoutRes -> FindFreeComicVH(
                cardContainer,
                parent.context,
                inflateView(parent, FindFreeComicVH.layoutRes)
            )

            VipWorksVH.getLayoutResId() -> VipWorksVH(
                cardContainer,
                parent.context,
                inflateView(parent, VipWorksVH.getLayoutResId())
            )

            FreeFeedHeadVH.layoutRes -> FreeFeedHeadVH(
                cardContainer,
                parent.context,
                inflateView(parent, FreeFeedHeadVH.layoutRes)
            )
            FreeFeedCardVH.layoutId -> FreeFeedCardVH(
                cardContainer,
                parent.context,
                inflateView(parent, FreeFeedCardVH.layoutId)
            )
            else -> {
                // An unmatched viewType is reported through ErrorReporter instead of thrown, so
                // the list still gets a holder and keeps drawing.
                ErrorReporter.getInstance().handle(IllegalArgumentException("KCardVHManager illegal viewType=$viewType"))
                // EmptyCardVH fills the slot for an unknown type, so that position shows
                // EmptyCardVH's layout instead of failing.
                EmptyCardVH.layoutResId.let { EmptyCardVH(cardContainer, parent.context, inflateView(parent, it)) }
            }
        }
    }

    /**
     * Returns without doing anything when the model or the view is null. If the model has neither
     * a dynamic URL nor a non-empty image, no request is made and the view's visibility is left
     * untouched.
     */
    fun loadCardCover(model: CardViewModel?, width: ImageWidth, ratio: Float?, view: KKSimpleDraweeView?) {
        if (model == null || view == null) return
        // The animated branch plays automatically and replays, and it falls back to model.image.
        // It sets no rounding and no aspect ratio, so its shape comes only from the view's own
        // layout.
        if (model.isGifDynamicUrl()) {
            KKImageRequestBuilder.newBuilder(true)
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "new_card_cover", "dynamic"))
                .setWidthOption(width)
                .setScaleType(KKScaleType.CENTER_CROP)
                .setPlayPolicy(PlayPolicy.Auto_Always)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setAutoReplay(true)
                .setFallbackUriFromString(model.image)
                .setUriFromString(model.dynamicUrl)
                .display(view)
        } else if (!model.image.isNullOrEmpty()) {
            // The static branch forces an aspect ratio, defaulting to 1 (square) when ratio is
            // null. It turns off the layout check and rounds corners by 6dp converted to pixels.
            KKImageRequestBuilder.newBuilder()
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "new_card_cover", "static"))
                .setWidthOption(width)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setUriFromString(model.image)
                .setAspectRatio(ratio ?: 1f)
                .setDisableLayoutCheck(true)
                .setRoundingParam(KKRoundingParam.ofRadius(6.dp2px()))
                .setScaleType(KKScaleType.CENTER_CROP)
                .display(view)
        }

    }

    /**
     * A positive group aspect overrides the caller's ratio. A null, zero or negative aspect falls
     * back to ratio. For example, aspect 0 with ratio 1.5 gives 1.5, and aspect 2 with ratio 1.5
     * gives 2.
     */
    fun getGroupRatio(viewModel: ICardViewModel, ratio: Float): Float {
        val aspect = viewModel.groupViewModel?.aspect
        return if (aspect != null && aspect > 0) {
            aspect
        } else {
            ratio
        }
    }

    /**
     * Treats the ratio as width over height and truncates the quotient toward zero. With width
     * 1080 and no group aspect, a ratio of 1.5 gives 720 and a ratio of 1.7 gives 635. If the
     * ratio resolves to 0, the float division gives infinity and toInt clamps it to Int.MAX_VALUE.
     */
    fun computeHeightByRatio(width: Int, viewModel: ICardViewModel, ratio: Float): Int {
        return (width / getGroupRatio(viewModel, ratio)).toInt()
    }

    /**
     * Unlike loadCardCover, this loader also drives the view's visibility. It takes its image
     * width from the group's module type and accepts a caller rounding, with 6dp used when none is
     * given.
     */
    fun loadKkCardCover(
        model: ICardViewModel?,
        skipFade: Boolean,
        view: KKSimpleDraweeView?,
        roundingParam: KKRoundingParam?,
    ) {
        // A null view ends the call before the model is read.
        view ?: return
        // Module type 3 requests half-screen images, and the listed types request one-third-screen
        // images. Type 7, any other type and a null model or group all request full-screen images.
        val width = when (model?.groupViewModel?.moduleType) {
            3 -> ImageWidth.HALF_SCREEN
            7 -> ImageWidth.FULL_SCREEN
            4, 12, 15, 33, 32, 40, 36, 14, 35 -> ImageWidth.ONE_THIRD_SCREEN
            else -> ImageWidth.FULL_SCREEN
        }
        // The !! makes a null model or cardViewModel throw NullPointerException here. The width
        // lookup above tolerates null, but this call does not, so callers must pass a model with a
        // cardViewModel.
        if (model?.cardViewModel?.isGifDynamicUrl()!!) {
            // The view is made visible again because an earlier bind of a recycled holder may have
            // set it INVISIBLE in the empty-URL branch below.
            view.visibility = View.VISIBLE
            KKImageRequestBuilder.newBuilder(true)
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "kk_card_cover", "dynamic"))
                .setWidthOption(width)
                .setScaleType(KKScaleType.CENTER_CROP)
                .setPlayPolicy(PlayPolicy.Auto_Always)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setAutoReplay(true)
                .setFallbackUriFromString(model?.cardViewModel!!.image)
                .setUriFromString(model?.cardViewModel!!.dynamicUrl)
                .display(view)
        } else {
            // Static covers use cardViewModel.image. A null or empty URL falls through to hiding
            // the view.
            val url = model?.cardViewModel?.image
            if (!url.isNullOrEmpty()) {
                // The view is restored to visible for the same recycling reason as in the animated
                // branch.
                view.visibility = View.VISIBLE
                KKImageRequestBuilder.newBuilder()
                    .setTag(ImageBizTypeUtils.buildImageBizType("recmd2", "kk_card_cover", "static"))
                    .setWidthOption(width)
                    .apply {
                        // The fade-in is turned on only when the caller does not ask to skip it.
                        // With skipFade true, no fade setting is applied here at all.
                        if (!skipFade) {
                            setFadeEnabled(true)
                        }
                    }
                    .setUriFromString(url)
                    .setScaleType(KKScaleType.CENTER_CROP)
                    .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                    .setRoundingParam(roundingParam ?: KKRoundingParam.ofRadius(6.dp2px()))
                    .display(view)
            } else {
                // INVISIBLE rather than GONE keeps the cover's space, so the card's size does not
                // change when there is no image to show.
                view.visibility = View.INVISIBLE
            }
        }

    }
}

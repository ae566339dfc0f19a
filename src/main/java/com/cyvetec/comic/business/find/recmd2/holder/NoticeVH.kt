package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.track.FindTracker
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ClickButtonModel
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.MarqueeViewAniBuilder
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.track.entity.UserDefinedTabFindPageClkModel
import com.cyvetec.track.horadric.CommonClickTracker

/**
 * 公告卡片
 */
class NoticeVH(container: IKCardContainer, context: Context, itemView: View): ICardVH(container, context, itemView) {
    companion object {
        var layoutId: Int = R.layout.listitem_find_notice
    }

    override fun refresh() {
        refreshMarqueeView()
    }

    private fun refreshMarqueeView() {
        // 走马灯
        var builder = MarqueeViewAniBuilder.create(itemView.context)

        // Each child notice becomes one page of the marquee, in list order; a null child list
        // leaves the builder with no pages.
        getCardModel().getModuleViewModel().getChildCardList()?.forEachIndexed { index, noticeViewModel ->
            // 定义需要轮播的 view
            val view = inflateMarqueeChild()
            KKImageRequestBuilder.create()
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2","notice", "img", "static"))
                .setUriFromString(noticeViewModel.getImageUrl())
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .display(view.findViewById<KKSimpleDraweeView>(R.id.mImageCover))
            // The title view is looked up with a safe call and skipped if absent, while the
            // subtitle view below must exist or the call throws.
            view.findViewById<KKTextView>(R.id.mTvTitle)?.setText(noticeViewModel.getTitle())
            view.findViewById<KKTextView>(R.id.mTvSubtitle).setText(noticeViewModel.getSubTitle())

            // 点击事件
            view.setOnClickListener {
                val context = itemView.context
                NavActionHandler.Builder(context, noticeViewModel.getAction())
                    .addParam("nav_action_triggerPage", "FindNewPage")
                    .execute()
                // 埋点点击事件
                trackNoticeClick(noticeViewModel as CardChildViewModel)
                // 采集点击事件
                trackButtonClick(noticeViewModel)
            }
            builder.addView(view)
            // 记录数据pos
            ComicContentTracker.addItemPos(view, index)
            FindContentTracker.trackFindContent(view, noticeViewModel, noticeViewModel as CardChildViewModel, false)
            // 添加埋点标识，点击时埋点
            CommonClickTracker.clkBindData(view)
        }

        // Width -1 is MATCH_PARENT; each page is 60dp tall, and pages rotate every 4000 ms and
        // loop.
        builder.setItemViewHeight(-1, UIUtil.dpToPx(60f))
            .setDurationTime(4000)
            .repeat(true).build(itemView.findViewById<FrameLayout>(R.id.mMarqueeView))
    }

    private fun inflateMarqueeChild(): View {
        // Inflated against the marquee frame for its layout params but not attached; the marquee
        // builder adds it.
        return LayoutInflater.from(itemView.context).inflate(R.layout.item_nitice_marquee_view,
            itemView.findViewById<FrameLayout>(R.id.mMarqueeView), false)
    }

    private fun trackNoticeClick(notice: CardChildViewModel, buttonName: String? = null) {
        val findTrack = getCardContainer().findTrack
        // Null or non-true tracking flags count as not a second entrance.
        val secondEntrance = Utility.isTrue(findTrack?.getIsTrackEnabled())
        val tabName = getCardModel().getModuleViewModel().getModuleTitle()
        val trackModel = UserDefinedTabFindPageClkModel.build()
            .secondEntrance(secondEntrance)
            .setDefinedTabName(getCardContainer().findTrack?.getPageNameOrNone() ?: "无")
            .setTabModuleID("${getCardModel().getModuleViewModel().getModuleId()}")
            .setTabModuleType(FindTracker.getModuleTypeName(getCardModel().getModuleViewModel().getModuleType()))
            .setTabModuleInsidePos(notice.getPosition2() + 1)
            .setTabModuleTitle(tabName)
            .setButtonName(if (TextUtils.isEmpty(buttonName)) null else buttonName)
            .setGenderType(DataCategoryManager.getInstance().currentEditionName)
            .tabModulePos(getCardModel().getModuleViewModel().getModulePos() + 1)
            .returnModuleSource(getCardModel().getModuleViewModel().getModuleSource() ?: "")
            .setIsOldUser(if (FindTabManager.getInstance().isNewUser && !secondEntrance) "new" else "old")
            .setSlgorithmSource(getCardModel().getModuleViewModel().getAlgorithmSource())
            .distributeType(notice.distributeType)
            .isCache(getCardModel().getModuleViewModel().isCache())
            .thirdTabName(getCardContainer().findTrack?.getThirdTabName())
        FindTracker.reportTabClick(trackModel, notice.recDataReportMap)
    }

    private fun trackButtonClick(notice: CardChildViewModel) {
        val track = ClickButtonModel.obtain()
        // Falls back to "无" when no find tracker is available.
        track.triggerPage(getCardContainer().findTrack?.getTrackPage() ?: "无")
            .buttonName(notice.getTitle())
            .track()
    }
}

/*
 * Shows a notice card as a looping marquee of banner entries. On each refresh it inflates one
 * child view per entry of the group's bannerList and fills in its image, title and subtitle. Each
 * child gets a click that runs the entry's navigation action and then reports two click events,
 * and each child is registered for exposure tracking. The children are passed to a
 * MarqueeViewAniBuilder, which builds the animation into the card's mMarqueeView container.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardChildViewModel
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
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

    /**
     * Rebuilds the whole marquee from the current data each time the holder is bound.
     */
    override fun refresh() {
        refreshMarqueeView()
    }

    private fun refreshMarqueeView() {
        // 走马灯
        var builder = MarqueeViewAniBuilder.create(itemView.context)

        // A null bannerList adds no children, and build still runs with an empty builder. The
        // index is the entry's position in bannerList, which addItemPos records for that view.
        cardData.groupViewModel.bannerList?.forEachIndexed { index, noticeViewModel ->
            // 定义需要轮播的 view
            val view = inflateMarqueeChild()
            KKImageRequestBuilder.create()
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .setTag(ImageBizTypeUtils.buildImageBizType("recmd2","notice", "img", "static"))
                .setUriFromString(noticeViewModel.image)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .display(view.findViewById<KKSimpleDraweeView>(R.id.mImageCover))
            view.findViewById<KKTextView>(R.id.mTvTitle)?.setText(noticeViewModel.title)
            view.findViewById<KKTextView>(R.id.mTvSubtitle).setText(noticeViewModel.subTitle)

            // 点击事件
            view.setOnClickListener {
                val context = itemView.context
                // Navigation runs before the two tracking calls and carries a fixed trigger-page
                // extra.
                NavActionHandler.Builder(context, noticeViewModel.action)
                    .putExtra("nav_action_triggerPage", "FindNewPage")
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

        // Each child gets full width (-1 is the value of MATCH_PARENT) and a height of 60dp.
        // repeat(true) keeps cycling after the last entry.
        builder.setItemViewHeight(-1, UIUtil.dpToPx(60f))
            .setDurationTime(4000)
            .repeat(true).build(itemView.findViewById<FrameLayout>(R.id.mMarqueeView))
    }

    /**
     * Passing the container as parent with attachToRoot false resolves the root's layout params
     * against a FrameLayout without adding the view to it.
     */
    private fun inflateMarqueeChild(): View {
        return LayoutInflater.from(itemView.context).inflate(R.layout.item_nitice_marquee_view,
            itemView.findViewById<FrameLayout>(R.id.mMarqueeView), false)
    }

    /**
     * Builds the find-page click event for one notice and reports it with the notice's
     * recDataReportMap. Positions are 1-based, so selectedIndex 0 is reported as module position
     * 1. An empty buttonName is sent as null, and a missing page name or strategy falls back to
     * "无" or "".
     */
    private fun trackNoticeClick(notice: CardChildViewModel, buttonName: String? = null) {
        val findTrack = container.findTrack
        // The user type is reported as "new" only when FindTabManager marks a new user and this
        // flag is false.
        val secondEntrance = Utility.isTrue(findTrack?.isTrackEnabled)
        val tabName = cardData.groupViewModel.title
        val trackModel = UserDefinedTabFindPageClkModel.build()
            .secondEntrance(secondEntrance)
            .setDefinedTabName(container.findTrack?.pageNameOrNone ?: "无")
            .setTabModuleID("${cardData.groupViewModel.moduleId}")
            .setTabModuleType(FindTracker.getModuleTypeName(cardData.groupViewModel.moduleType))
            .setTabModuleInsidePos(cardData.groupViewModel.indexOfCard(notice as? CardViewModel) + 1)
            .setTabModuleTitle(tabName)
            .setButtonName(if (TextUtils.isEmpty(buttonName)) null else buttonName)
            .setGenderType(DataCategoryManager.getInstance().currentEditionName)
            .tabModulePos(cardData.groupViewModel.selectedIndex + 1)
            .returnModuleSource(cardData.groupViewModel.strategy ?: "")
            .setIsOldUser(if (FindTabManager.getInstance().isNewUser && !secondEntrance) "new" else "old")
            .setSlgorithmSource(cardData.groupViewModel.recommendSource)
            .distributeType(notice.distributeType)
            .isCache(FindTracker.cache)
            .thirdTabName(container.findTrack?.thirdTabName)
        FindTracker.reportTabClick(trackModel, notice.recDataReportMap)
    }

    /**
     * Reports a generic button click that uses the notice title as the button name, under the
     * tracker's page or "无" when there is no tracker.
     */
    private fun trackButtonClick(notice: CardChildViewModel) {
        val track = ClickButtonModel.obtain()
        track.triggerPage(container.findTrack?.trackPage ?: "无")
            .buttonName(notice.title)
            .track()
    }
}

/*
 * Opens the share sheet for a comic and records share analytics. startShare stores the comic model
 * in comicDetailResponse before anything else, because initShareInfo, the copy-link callback,
 * statisticForward and trackShareCopy all read it later from that field. The sheet is set up from
 * the share config for content type 1 and carries shortcut and report action items. A successful
 * platform share is tracked through statisticForward, and a link copy through trackShareCopy. Both
 * send an EventType.ShareComic event and differ only in the SharePlatform value.
 */
package com.cyvetec.comic.comicdetails.presenter

import android.view.View
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService
import com.cyvetec.comic.business.shortcut.ShortCutManager
import com.cyvetec.comic.comicdetails.share.ComicShareInterceptor
import com.cyvetec.comic.share.model.IComicShareModel
import com.cyvetec.community.authority.ReportManager
import com.cyvetec.library.base.utils.TextUtil
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.share.biz.CMShareInfo
import com.cyvetec.library.share.biz.CustomizeShareManager
import com.cyvetec.library.share.biz.OnActionItemClickListener
import com.cyvetec.library.share.biz.ShareHelper
import com.cyvetec.library.share.biz.ShareItem
import com.cyvetec.library.share.biz.SharePlatFormHelper
import com.cyvetec.library.share.biz.ShareRequest
import com.cyvetec.library.share.biz.SocialShareCallbackAdapter
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.track.entity.ShareComicModel

class ComicSharePresent : BasePresent() {
    /**
     * Holds the last model passed to startShare. It stays null until startShare gets a non-null
     * model, and the tracking methods then fill only TriggerPage and SharePlatform.
     */
    var comicDetailResponse: IComicShareModel? = null

    /**
     * Builds the share info with sharing disabled and the comic's share URL as the default link,
     * so it must run after comicDetailResponse is set. Its callback is what records a copy-link
     * share.
     */
    fun initShareInfo(): CMShareInfo {
        val cmShareInfo = CMShareInfo.Builder.newBuilder()
                .setSharingEnabled(false)
                .setDefaultLink(comicDetailResponse?.shareUrl())
                .setCallback { trackShareCopy() }
                .build()

        return cmShareInfo
    }

    fun startShare(comicDetailResponse: IComicShareModel?, style: Int) {
        if (comicDetailResponse == null) return
        // Stored before the context check, so the field is updated even when no view is attached
        // and the method returns on the next line.
        this.comicDetailResponse = comicDetailResponse
        val context = mvpView?.ctx ?: return
        // Subject tag made of the topic id and the comic id with "-", for example topic 12 and
        // comic 345. The same tag is passed to updateCustomizeShareList below.
        val shareTag = TextUtil.join("-", "${comicDetailResponse.topicId()}", "${comicDetailResponse.comicId()}")
        // Content type 1 here matches setContentType(1) and updateCustomizeShareList(1, ...). A
        // null config turns off the poster and the excite styling.
        val shareRequestConfig = ShareHelper.getShareConfig(1, "${comicDetailResponse.comicId()}")
        val posterEnabled: Boolean = shareRequestConfig?.needMakePoster ?: false

        var shareTitle: String? = null
        var displayType = -1
        // In excite mode the sheet shows exciteText as its title, a colour value as displayType
        // and the red-packet icon in the first icon slot. Otherwise the title is null, displayType
        // is -1 and every icon slot is 0.
        val excite = shareRequestConfig?.isExcite ?: false
        if (excite) {
            shareTitle = shareRequestConfig?.exciteText
            displayType = UIUtil.getColorById(R.color.color_F35141)
        }
        val packIcon = if (excite) R.drawable.ic_share_red_packet else 0

        val builder = ShareRequest.Builder(context)
                .setShareInfo(initShareInfo())
                .setContentType(1)
                .setStyle(style)
                .setSubjectId(shareTag)
                .setShareText(shareTitle)
                .setDisplayType(displayType)
                .setIcons(packIcon, 0, 0, 0)
                .setPosterEnabled(posterEnabled)
                .setInterceptor(ComicShareInterceptor(mvpView.uiContext, comicDetailResponse))
                .addActionItem(ShareItem.createShortcut())
                .addActionItem(ShareItem.createReport(ReportManager.getPrimaryReportTitle()))
        builder.setActionItemClickListener(object : OnActionItemClickListener {
            override fun onActionItemClick(view: View, item: ShareItem, position: Int) {
                // Dispatches on the ShareItem key string. Keys other than "shortcut" and "report"
                // do nothing.
                when (item.key) {
                    "shortcut" -> ShortCutManager.getInstance().createShortcut(comicDetailResponse)
                    "report" -> ARouter.getInstance().navigation(IKKComicInfiniteService::class.java)
                            .openComicByTag(context, comicDetailResponse.comicId(), comicDetailResponse.comicName(), UIUtil.getStringById(R.string.TriggerPageDetail))
                }
            }
        }).setShareCallback(object : SocialShareCallbackAdapter() {
            // Only successful shares are tracked, with the platform code converted to a name.
            override fun onSuccess(platform: Int) {
                statisticForward(platform)
            }
        }).show()

        // Runs right after show(), not after the user picks a target.
        CustomizeShareManager.updateCustomizeShareList(1, comicDetailResponse.comicId(), shareTag, style)
    }

    /**
     * Fills the shared ShareComicModel taken from KKTrackAgent and then tracks it. The model is
     * reused, so every field has to be set before track.
     */
    private fun statisticForward(platform: Int) {
        val model = KKTrackAgent.getInstance().getModel(EventType.ShareComic) as ShareComicModel
        model.TriggerPage = "ComicPage"
        this.comicDetailResponse?.let {
            model.ComicID = it.comicId()
            model.ComicName = it.comicName()
            model.TopicID = it.topicId()
            model.TopicName = it.topicName()
            model.AuthorID = it.authorId()
            model.NickName = it.nickName()
            model.IsPaidComic = it.isPaid()
            // toInt() drops any fractional part of the price.
            model.CurrentPrice = it.currentPrice().toInt()
            model.IsLight = it.isLight()
        }
        model.SharePlatform = SharePlatFormHelper.getPlatformName(platform)
        KKTrackAgent.getInstance().track(EventType.ShareComic)
    }

    /**
     * Same fields as statisticForward, but the platform is the copy-link label instead of a
     * platform code. It is reached only through the CMShareInfo callback.
     */
    private fun trackShareCopy() {
        val model = KKTrackAgent.getInstance().getModel(EventType.ShareComic) as ShareComicModel
        model.TriggerPage = "ComicPage"
        this.comicDetailResponse?.let {
            model.ComicID = it.comicId()
            model.ComicName = it.comicName()
            model.TopicID = it.topicId()
            model.TopicName = it.topicName()
            model.AuthorID = it.authorId()
            model.NickName = it.nickName()
            model.IsPaidComic = it.isPaid()
            model.CurrentPrice = it.currentPrice().toInt()
            model.IsLight = it.isLight()
        }
        model.SharePlatform = UIUtil.getStringById(R.string.share_2_copy)
        KKTrackAgent.getInstance().track(EventType.ShareComic)
    }
}

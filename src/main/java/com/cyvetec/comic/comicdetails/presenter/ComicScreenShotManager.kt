/*
 * Turns screenshots taken on a comic page into a share flow. listenForScreenShot starts a
 * ScreenShotObserver. When a screenshot is taken and the current comic has a url and topic name,
 * ScreenShotPicture composes a share picture, and its success callback calls shareScreenShot to
 * open the share panel for that picture. Comic data and trigger order numbers come from the two
 * provider lambdas, which are read at each event, so they reflect the page at that moment.
 * stopListening ends observing.
 */
package com.cyvetec.comic.comicdetails.presenter

import android.text.TextUtils
import android.view.LayoutInflater
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.comicdetails.share.ComicShareInterceptor
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.comic.share.model.IComicShareModel
import com.cyvetec.comic.share.screenshot.ScreenShotObserver
import com.cyvetec.comic.share.screenshot.ScreenShotPicture
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.SchemeWrapper
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.share.biz.CMShareInfo
import com.cyvetec.library.share.biz.ShareRequest
import com.cyvetec.library.share.biz.SocialShareCallbackAdapter
import com.cyvetec.library.share.biz.track.ClickShareButtonModel
import com.cyvetec.library.social.api.SocialException
import com.cyvetec.library.social.api.SocialUtils
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.track.entity.ShareScreenShotModel

/**
 * 截屏助手
 */

class ComicScreenShotManager internal constructor() {
    /**
     * Read at every screenshot and share; while it is unset, screenshots are ignored and
     * shareScreenShot returns early.
     */
    var comicDataProvider: (() -> ComicDetailResponse)? = null

    /**
     * Optional; its result is only attached to the share-success tracking event and may be null
     * there.
     */
    var triggerOrderProvider: (() -> IntArray)? = null

    private val tag = "ComicScreenShotManager"
    private var screenShotObserver: ScreenShotObserver? = null
    private var pictureListener: ScreenShotPicture.OnPictureListener? = null

    fun listenForScreenShot(activity: BaseActivity) {
        // The observer is created once and reused, while each call replaces pictureListener with
        // one bound to the given activity.
        if (screenShotObserver == null) {
            screenShotObserver = ScreenShotObserver(activity)
        }
        val picture = ScreenShotPicture.getInstance(activity)
        pictureListener = object : ScreenShotPicture.OnPictureListener {
            override fun onFailure() {}

            override fun onSuccess(screenShotPicPath: String) {
                LogUtil.logTagged(tag, "onFinished-->path=$screenShotPicPath")
                shareScreenShot(screenShotPicPath, activity)
            }
        }
        if (screenShotObserver == null) {
            return
        }
        screenShotObserver?.startObserving(object : ScreenShotObserver.OnScreenShotTakenListener {
            override fun onScreenShotTaken(screenShotPicPath: String) {
                val comicDetailResponse = comicDataProvider?.invoke()
                // isEmpty also treats null as empty, which is what makes the topicName!! below
                // non-null.
                if (comicDetailResponse == null || TextUtils.isEmpty(comicDetailResponse.url)
                    || TextUtils.isEmpty(comicDetailResponse.topicName)
                ) {
                    return
                }
                LogUtil.logTagged(tag, "onTaken-->path=$screenShotPicPath")
                // Shown for chapters that are not free or are VIP-only; the share picture is still
                // created afterwards.
                if (!comicDetailResponse.isFree || comicDetailResponse.isVipOnly) {
                    // 付费或会员章节截屏时提示维护正版
                    KKToast.makeTextWithStringAndDuration("维护正版，支持原创，从你我做起～")
                        .setLayoutStyle(2).show()
                }
                picture.createSharePicture(
                    screenShotPicPath, comicDetailResponse.url,
                    comicDetailResponse.topicName!!, pictureListener
                )
            }
        })
    }

    fun stopListening() {
        // Does nothing if listenForScreenShot was never called.
        screenShotObserver ?: return
        screenShotObserver?.stopObserving()
    }

    fun shareScreenShot(screenShotPicPath: String?, activity: BaseActivity?) {
        // Returns silently when the activity is gone or there is no path; the next line also stops
        // when no comic data is available.
        if (activity == null || screenShotPicPath == null || Utility.isActivityGone(activity)) {
            return
        }
        val comicDetailResponse = comicDataProvider?.invoke()?:return
        val shareModel: IComicShareModel = comicDetailResponse
        // Example: topic 12 and comic 345 give the subject id "12-345", used both for click
        // tracking and for the share request.
        val subjectId: String = shareModel.topicId().toString() + "-" + shareModel.comicId()
        ClickShareButtonModel.create()
            .setContentType(1)
            .setButtonLocation(3)
            .setSubjectId(subjectId)
            .track()
        // The header view previews the screenshot itself, loaded from its local file path.
        val topView = LayoutInflater.from(activity).inflate(R.layout.share_items_top, null)
        val gifImageView = topView.findViewById<KKSimpleDraweeView>(R.id.share_items_top_img)
        gifImageView.setImageURI(SchemeWrapper.FILE.wrap(screenShotPicPath))

        val interceptor = ComicShareInterceptor(activity, shareModel, 1)
            .setScreenPath(screenShotPicPath)
        // Every platform shares the same local picture: the WeChat image is copied to Weibo,
        // Moments and QQ, and QQ's to Qzone, with Qzone also given the path directly. The expire
        // time is 5 * 1000 = 5000 ms.
        ShareRequest.Builder(activity)
            .setStyle(3)
            .setContentType(1)
            .setSubjectId(subjectId)
            .setTopView(topView)
            .setDisplayMode(1)
            .setShowDialog(false)
            .setShowTitle(false)
            .setExpireTime(5 * 1000L)
            .setInterceptor(interceptor)
            .setShareInfo(
                CMShareInfo.Builder.newBuilder()
                    .setWx(null, null, screenShotPicPath)
                    .copyWxToWb()
                    .copyWxToWxTimeline()
                    .setQzoneImageUrl(screenShotPicPath)
                    .copyWxToQq()
                    .copyQqToQzone()
                    .setDefaultEnabled(true)
                    .setSourceUrl("FROM_SCREEN_SHOT")
                    .setTipEnabled(false)
                    .build()
            )
            .setShareCallback(object : SocialShareCallbackAdapter() {
                override fun onSuccess(platform: Int) {
                    super.onSuccess(platform)
                    // On success the picture is kept and handed to the observer's scanFile, then
                    // the share is tracked with the platform name and the comic and topic fields.
                    screenShotObserver?.scanFile(screenShotPicPath)
                    val platformName = SocialUtils.getPlatformName(platform)
                    LogUtils.trace(tag, "onShareItemClick-->platformName=$platformName")
                    val triggerComicOrderNumber: IntArray? = triggerOrderProvider?.invoke()
                    LogUtil.logTagged(
                        tag, "onShareItemClick-->triggerComicOrderNumber="
                                + triggerComicOrderNumber
                    )
                    ShareScreenShotModel.create()
                        .setTriggerPage("ComicPage")
                        .setSharePlatform(platformName)
                        .setComicID(shareModel.comicId())
                        .setComicName(shareModel.comicName())
                        .setTopicID(shareModel.topicId())
                        .setTopicName(shareModel.topicName())
                        .setTriggerComicOrderNumber(triggerComicOrderNumber)
                        .track()
                }

                override fun onFailure(
                    platform: Int,
                    exError: SocialException?
                ) {
                    // Failure and cancel both delete the composed picture file.
                    FileUtils.deleteFile(screenShotPicPath)
                }

                override fun onCancel(platform: Int) {
                    FileUtils.deleteFile(screenShotPicPath)
                }
            })
            .share()
    }
}

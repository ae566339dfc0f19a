/*
 * Loads ad_1 and ad_6 ads for a comic chapter and caches them under the comic id. notifyAdReplaced
 * checks the chapter response and reading mode, stores a placeholder result, and requests ads
 * through the lifecycle loader. The listener then stores either the full list (vertical reading)
 * or only the ad_1 entries (horizontal reading) via putLoadResult. fetchAdImage decodes each of
 * those ad images ahead of display. Results are keyed by comicId.toString(), and isLoaded on that
 * key decides whether a request is made at all.
 */
package com.cyvetec.ad.controller.biz

import android.graphics.Bitmap
import com.cyvetec.ad.AdHelper
import com.cyvetec.ad.controller.AbsAdController
import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.ad.model.param.AdPos1Param
import com.cyvetec.ad.net.AdLoadListener
import com.cyvetec.ad.net.AdRequest.AdPos
import com.cyvetec.ad.param.AdParam
import com.cyvetec.comic.infinitecomic.ComicUtil
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.LogUtil

class InfiniteAdPos1Controller : AbsAdController<List<AdModel>>() {
    /**
     * Most recent AdPos1Param that had a response. It is written even when the key is already
     * loaded, so it follows the latest call rather than the latest request.
     */
    private var pos1Param: AdPos1Param? = null

    fun <T : AdParam> notifyAdReplaced(param: T) {
        // Params of any other type are ignored silently.
        if (param is AdPos1Param) {
            val comicId = param.comicId
            val comicDetailResponse: ComicDetailResponse? = param.comicResponse
            if (LogUtil.enabled) {
                LogUtil.logTagged(
                    "AbsAdController",
                    "loadComicPos1And6-->" + "comicId=" + comicId + ";hasLoadedAdPos="
                            + isLoaded(comicId.toString())
                )
            }

            if (comicDetailResponse == null) {
                return
            }
            val key = comicId.toString()
            // The param is labelled with the same key that results are stored under.
            param.label = key
            pos1Param = param

            // No request is made when isLoaded reports the key; the label and pos1Param have
            // already been updated by this point.
            if (isLoaded(key)) {
                return
            }

            if (LogUtil.enabled) {
                LogUtil.logTagged(
                    "AbsAdController",
                    "ad-->loadComicPos1And6-->" + "isNeedGetAd=" + AdHelper.isViewable(
                        comicDetailResponse
                    )
                            + ";getId=" + comicDetailResponse.id
                            + " ;getImageSize=" + comicDetailResponse.getImageSize()
                            + " ;comments_count=" + comicDetailResponse.comments_count
                            + ";getAdTargetIds="
                            + comicDetailResponse.adTargetIds + ";pageScrollMode=" + param.pageScrollMode
                )
            }

            // && binds tighter than ||: vertical mode needs at least 5 images and horizontal mode
            // at least 4 comments, both on top of a viewable response with a positive id. Example:
            // vertical with 4 images makes no request, while horizontal with 4 comments does.
            if (AdHelper.isViewable(comicDetailResponse)
                && comicDetailResponse.id > 0
                && (
                        !ComicUtil.isHorizontalMode(param.pageScrollMode)
                                && comicDetailResponse.getImageSize() >= 5
                                || ComicUtil.isHorizontalMode(param.pageScrollMode)
                                && comicDetailResponse.comments_count >= 4
                        )
            ) {
                // A null result is stored under the key before the request; an empty response
                // writes the same null, whereas an error removes the key entirely.
                putLoadResult(key, null)
                getLifecycleLoader().loadAd(
                    comicDetailResponse.id,
                    comicDetailResponse.getTopicId(),
                    comicDetailResponse.adTargetIds,
                    object : AdLoadListener<AdModel> {
                        // Index 0, ad_1, picks the single ad used in horizontal mode.
                        private val adPositions: List<AdPos> = listOf(AdPos.ad_1, AdPos.ad_6)
                        override fun onResponseWithData(
                            adShowResponse: AdShowResponse,
                            list: List<AdModel>
                        ) {
                            if (LogUtil.enabled) {
                                LogUtil.logTagged(
                                    "AbsAdController",
                                    "loadComicPos1And6-->Success:" + "list.size="
                                            + list.size + ";pageScrollMode="
                                            + (param as AdPos1Param).pageScrollMode
                                )
                            }
                            //垂直阅读，使用两条广告数据信息
                            if (!ComicUtil.isHorizontalMode((param as AdPos1Param).pageScrollMode)) {
                                // Vertical mode keeps every returned ad and pre-decodes all their
                                // images.
                                fetchAdImage(param, list)
                                putLoadResult(key, list)
                            } else if (ComicUtil.isHorizontalMode((param as AdPos1Param).pageScrollMode)) {
                                //横版阅读，使用第一条广告数据信息
                                for (adModel in list) {
                                    // AdPos.valueOf throws for an adPosId that names no AdPos
                                    // constant. If several ad_1 entries arrive, each overwrites
                                    // the stored result, so the last one wins; if none arrive, the
                                    // earlier null stays.
                                    if (adPositions[0] == AdPos.valueOf(adModel.adPosId)) {
                                        val singleList = listOf(adModel)
                                        fetchAdImage(param, singleList)
                                        putLoadResult(key, singleList)
                                    }
                                }
                            }
                            val adRequestTypes = ArrayList<AdPos>(adPositions)
                            for (adModel in list) {
                                val tempAdType = AdPos.valueOf(adModel.adPosId)
                                if (tempAdType == adPositions[0] || tempAdType == adPositions[1]) {
                                    adRequestTypes.remove(tempAdType)
                                }
                            }
                        }

                        override fun onResponse(adShowResponse: AdShowResponse) {
                            if (LogUtil.enabled) {
                                LogUtil.logTagged("AbsAdController", "loadComicPos1And6-->onEmpty")
                            }

                            // Empty response: the key keeps a null result.
                            putLoadResult(key, null)
                        }

                        override fun onError(t: Throwable) {
                            if (LogUtil.enabled) {
                                LogUtil.logThrowableTagged(
                                    "AbsAdController",
                                    t,
                                    "loadComicPos1And6-->onFailure-->t=$t"
                                )
                            }
                            // Failure: the key is dropped instead of holding null.
                            removeLoadResult(key)
                        }
                    })
            }
        }
    }

    fun fetchAdImage(param: AdParam, list: List<AdModel>?) {
        // A null or empty list does nothing, and entries with a null or empty URL are skipped.
        for (adModel in list.orEmpty()) {
            val url = adModel.getImageUrl()
            if (!url.isNullOrEmpty()) {
                // Each image is fetched and decoded against the application context; the bitmap is
                // not kept, and both callbacks only log.
                FrescoImageHelper.create()
                    .load(url)
                    .fetchDecode(Global.getApplication(), object : FrescoImageHelper.Target {
                        override fun onFailure(throwable: Throwable?) {
                            if (LogUtil.enabled) {
                                LogUtil.logErrorWithThrowable(
                                    "AbsAdController",
                                    throwable,
                                    "loadComicPos1And6-->fetchAdImage-->onFailure"
                                )
                            }
                        }

                        override fun onSuccess(bitmap: Bitmap?) {
                            if (LogUtil.enabled) {
                                LogUtil.logTagged(
                                    "AbsAdController",
                                    "loadComicPos1And6-->fetchAdImage-->onSuccess"
                                )
                            }
                        }
                    })
            }
        }
    }
}

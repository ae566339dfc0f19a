/*
 * Sends third-party tracking requests and resolves download links for ad clicks. uploadUrl fires a
 * request and only logs the outcome. handleAdDownload requests an ad's target URL, parses the
 * reply as a GDTClickResponseModel, and stores the click id and real download link on the AdModel.
 * In both, AdOkHttpUtils callbacks drive the result, reported through downLoadUrlStatus and the
 * click callback taken from AdDownloadHelper.
 */
package com.cyvetec.ad.track

import android.text.TextUtils
import com.cyvetec.ad.download.AdDownloadHelper
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.GDTClickResponseModel
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.response.NetResponse
import com.cyvetec.utils.AdOkHttpUtils
import java.io.IOException

/**
 * SDK 第三方数据上报
 */
object ThirdDataTrackUtil {
    private var tag = "ThirdDataTrackUtil"

    fun getTag(): String {
        return tag
    }


    /**
     * 上报第三方网址
     */
    @JvmStatic
    fun uploadUrl(url: String) {
        // An empty URL is skipped with no request and no log.
        if (TextUtils.isEmpty(url)) {
            return
        }
        AdOkHttpUtils.request(url, object : AdOkHttpUtils.OkCallback {
            override fun onFailure(exception: NetException) {
                AdLogger.error(ThirdDataTrackUtil.getTag(), exception.message + "ThirdAdData upload failure--->" + url)
            }

            @Throws(IOException::class)
            override fun onSuccess(response: NetResponse) {
                AdLogger.info(ThirdDataTrackUtil.getTag(), "ThirdAdData upload success--->" + url)
            }
        })
    }

    /**
     * 处理广点通下载类url，获取广点通后台返回的真实下载地址，使后续真实下载地址可被SDK拦截下载
     */
    @JvmStatic
    fun handleAdDownload(adModel: AdModel) {
        val url = adModel.getTargetWebUrl()
        // An empty target URL returns before the status is set or any click callback is taken.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // downLoadUrlStatus: 0 means the request failed; 1 means requesting, or a reply came
        // without a link; 2 means the click id and real link are stored.
        adModel.downLoadUrlStatus = 1 //接口正在获取真实的下载Url
        AdOkHttpUtils.request(url, object : AdOkHttpUtils.OkCallback {
            override fun onFailure(exception: NetException) {
                AdLogger.error("devDownLoad", url + " 失败" + exception)
                // On failure the status goes back to 0, and any taken click callback gets
                // onFailure.
                adModel.downLoadUrlStatus = 0  //标识接口请求失败
                val listeners = AdDownloadHelper.INSTANCE.takeClickCallback(adModel)
                listeners?.onFailure()

            }

            @Throws(IOException::class)
            override fun onSuccess(response: NetResponse) {
                val string = response.getBodyString()
                AdLogger.debug("devDownLoad", "$url 返回数据 $string")
                adModel.downLoadUrlStatus = 1  //标识接口返回成功，但真实的下载链接未回来
                val gdtClickResponseModel: GDTClickResponseModel?
                gdtClickResponseModel = GsonUtil.fromJson<GDTClickResponseModel>(string, GDTClickResponseModel::class.java)

                // A null parse result or a missing clickId counts as failure and leaves the status
                // at 1. On success the target URL is replaced with dstLink before notifying.
                if (gdtClickResponseModel != null && gdtClickResponseModel.data?.clickId != null) {
                    adModel.downLoadUrlStatus = 2  //标识接口返回成功，真实的下载链接已获取，下载状态未回调

                    adModel.clickId = gdtClickResponseModel.data?.clickId
                    adModel.setTargetWebUrl(gdtClickResponseModel.data?.dstLink)//真实下载地址
                    //回调成功
                    val listeners = AdDownloadHelper.INSTANCE.takeClickCallback(adModel)
                    listeners?.onSuccess()
                } else {

                    AdLogger.error("devDownLoad", "回调Fail")
                    //回调Fail
                    val listeners = AdDownloadHelper.INSTANCE.takeClickCallback(adModel)
                    listeners?.onFailure()
                }

            }
        })
    }

}

/*
 * Turns a ShareRequest into the platform-specific ShareParams object used by the social share
 * layer. createParams picks a builder by numeric type. Each builder starts from the caller's
 * params for that type in req.shareParams, or a new instance. It mostly keeps values already set
 * and falls back to req.shareInfo through buildShareUrl, resolveImageUrl and truncateText.
 * createParams then writes the common request fields and the mini-program switch onto the result.
 */
package com.cyvetec.library.share.biz

import android.os.Environment
import android.text.TextUtils

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.SchemeWrapper
import com.cyvetec.library.base.utils.TextUtil
import com.cyvetec.library.base.utils.TimeUtils
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.keyValueStorage.sp.KvManager
import com.cyvetec.library.social.api.share.MiniShareParams
import com.cyvetec.library.social.api.share.QQShareParams
import com.cyvetec.library.social.api.share.ShareParams
import com.cyvetec.library.social.api.share.WXShareParams
import com.cyvetec.library.social.api.share.WeiboShareParams
import com.cyvetec.library.social.main.world.WorldShareParams

import java.net.URLEncoder

/**
 *
 * 平台分享参数构建工厂
 *
 */
internal object ShareParamsFactory {

    /**
     * Types 1 to 5 and 8 go to their builders, and any other type yields a bare ShareParams. The
     * fields below are written after the builder for every type, so they replace any value set
     * earlier. The final cast is unchecked: asking for a T that differs from the builder's class
     * fails only where the caller uses the result.
     */
    fun <T : ShareParams> createParams(type: Int, req: ShareRequest): T {
        val shareParam = when (type) {
            1 -> buildWechatParams(type, req)
            2 -> buildFriendCircleParams(type, req)
            3 -> buildQQParams(type, req)
            4 -> buildQzoneParams(type, req)
            5 -> buildWeiboParams(type, req)
            8 -> buildWorldParams(type, req) //自定义扩展
            else -> ShareParams()
        }
        shareParam.platform = type
        shareParam.width = req.contentType
        shareParam.miniType = req.position
        shareParam.height = req.style
        //支持小程序
        shareParam.miniShareParams?.enabled = isMiniTestSwitchOn()
        shareParam.title = req.subjectId
        shareParam.addInterceptor(req.interceptor)
        return shareParam as T
    }

    /**
     * 拼接Url
     */
    fun buildShareUrl(type: Int, url: String?, defaultUrl: String?): String {
        // The address is url, then defaultUrl, then a fixed fallback that is returned without
        // query parameters. Otherwise Source is set to the type and TimeStamp to the URL-encoded
        // current time in milliseconds, so type 3 adds Source=3 and a fresh timestamp on each
        // call.
        val urlString = if (url.isNullOrEmpty()) defaultUrl else url
        if (urlString.isNullOrEmpty()) {
            return "http://www.comics.example/m/"
        }
        return UriUtils.appendQueryParam(UriUtils.appendQueryParam(urlString, "Source", type),
                "TimeStamp", URLEncoder.encode(TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss:SSS"), "UTF-8"))
    }

    /**
     * 校验图片Url，无效时使用默认图片
     */
    private fun resolveImageUrl(url: String?, defaultUrl: String?): String {
        val urlString = if (url.isNullOrEmpty()) defaultUrl ?: "" else url
        // Accepts http or https addresses, or a path under external storage while that storage is
        // mounted. Anything else, including an empty string, is replaced by a fixed fallback image
        // address.
        return when {
            urlString.startsWith(SchemeWrapper.HTTP.schemaStart) -> urlString
            urlString.startsWith(SchemeWrapper.HTTPS.schemaStart) -> urlString
            Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED &&
                    urlString.startsWith(Environment.getExternalStorageDirectory().path) -> urlString
            else -> "http://img.comics.example/image/191008/dxxmksSPp.png"
        }
    }

    /**
     * 处理分享的文本
     */
    private fun truncateText(text: String?, defaultText: String?, maxLength: Int = Int.MAX_VALUE): String {
        var result = if (text.isNullOrEmpty()) defaultText ?: "" else text
        // Four characters are reserved so the text plus the three dots stays under maxLength. A
        // 35-character text with maxLength 30 becomes 26 characters plus the dots, 29 in all. A
        // maxLength below 4 yields only the dots.
        if (result.length > maxLength) {
            result = "${result.substring(0, Math.max(0, maxLength - 4))}..."
        }
        return result
    }

    /**
     * 处理分享类型
     *
     * 未指定(-1)时按是否为图片分享决定类型
     */
    private fun resolveShareType(params: ShareParams, pictureEnable: Boolean): Int {
        // Only the unset value -1 is resolved: it becomes 3 when pictureEnable is true and 1
        // otherwise, while any other value is kept.
        return when (params.shareType) {
            -1 -> if (pictureEnable) 3 else 1
            else -> params.shareType
        }
    }

    //拓展分享支持平台定制
    private fun buildWorldParams(type: Int, req: ShareRequest): WorldShareParams {
        val params = req.shareParams[type] as? WorldShareParams
        return params ?: WorldShareParams()
    }

    private fun buildQQParams(type: Int, req: ShareRequest): QQShareParams {
        val params = (req.shareParams[type] as? QQShareParams ?: QQShareParams())
        val info = req.shareInfo

        params.url = buildShareUrl(type, params.url, info.wxTimelineLinkUrl)
        params.thumbUrl = resolveImageUrl(params.thumbUrl, info.qqImageUrl)
        params.imageUri = truncateText(params.imageUri, info.qqTitle, 30)
        params.summary = truncateText(params.summary, info.qqContent, 40)
        // A new MiniShareParams replaces any the caller supplied, so its title and shareType come
        // only from this builder.
        params.miniShareParams = MiniShareParams().apply {
            title = info.miniProgramType
        }
        params.shareType = resolveShareType(params, info.qqEnabled)
        params.miniShareParams?.shareType = info.wxTimelineType
        return params
    }

    private fun buildQzoneParams(type: Int, req: ShareRequest): ShareParams {
        val params = (req.shareParams[type] as? QQShareParams ?: QQShareParams())
        val info = req.shareInfo

        params.url = buildShareUrl(type, params.url, info.wxLinkUrl)
        params.thumbUrl = resolveImageUrl(params.thumbUrl, info.qzoneImageUrl)
        params.summary = truncateText(params.summary, info.qzoneContent, 600)
        params.imageUri = truncateText(params.imageUri, info.qzoneTitle, 200)
        params.shareType = resolveShareType(params, info.qzoneEnabled)
        params.miniShareParams = MiniShareParams().apply {
            title = info.miniProgramAppId
        }
        params.miniShareParams?.shareType = info.wbType
        return params
    }


    private fun buildWechatParams(type: Int, req: ShareRequest): WXShareParams {
        val params = (req.shareParams[type] as? WXShareParams ?: WXShareParams())
        val info = req.shareInfo
        params.url = buildShareUrl(type, params.url, info.qqLinkUrl)
        params.thumbUrl = resolveImageUrl(params.thumbUrl, info.wxImageUrl)
        params.imageUri = truncateText(params.imageUri, info.wxTitle, 128)
        params.summary = truncateText(params.summary, info.wxContent, 250)
        params.shareType = resolveShareType(params, info.wxEnabled)
        params.miniShareParams = MiniShareParams().apply {
            title = info.miniProgramId
        }
        params.miniShareParams?.shareType = info.wxType
        return params
    }

    private fun buildFriendCircleParams(type: Int, req: ShareRequest): WXShareParams {
        val params = (req.shareParams[type] as? WXShareParams ?: WXShareParams())
        val info = req.shareInfo

        params.url = buildShareUrl(type, params.url, info.wbLinkUrl)
        params.thumbUrl = resolveImageUrl(params.thumbUrl, info.wxTimelineImageUrl)
        params.imageUri = truncateText(params.imageUri, info.wxTimelineTitle, 128)
        params.summary = truncateText(params.summary, info.wxTimelineContent, 250)
        params.shareType = resolveShareType(params, info.wxTimelineEnabled)
        // No MiniShareParams is created here, so this line affects only one that the caller
        // supplied.
        params.miniShareParams?.shareType = info.qzoneType
        return params
    }

    private fun buildWeiboParams(type: Int, req: ShareRequest): WeiboShareParams {
        val params = (req.shareParams[type] as? WeiboShareParams ?: WeiboShareParams())
        val info = req.shareInfo
        // When the flag is set, only imageUri is filled, with no length limit, and text keeps
        // whatever the caller set.
        if (info.wbEnabled) {
            params.imageUri = truncateText(params.imageUri, info.wbTitle)
        } else {
            // 为文本中的链接追加来源参数
            var weiboText = StringBuilder().also {
                it.append(info.wbTitle ?: "")
                it.append(info.wbContent ?: "")
                if (info.sharingEnabled) {
                    it.append(info.qzoneLinkUrl ?: "")
                }
            }.toString()

            // Text with links is not truncated. Each link except the fixed home address is
            // rewritten through buildShareUrl to add Source and TimeStamp. Text without links is
            // cut to 140 characters.
            if (TextUtil.containsUrl(weiboText)) {
                TextUtil.findUrls(weiboText).forEach { link ->
                    // 默认首页链接不追加参数
                    if (!TextUtils.equals(link, "http://www.comics.example/m/")) {
                        weiboText = weiboText.replace(link, buildShareUrl(type, link, ""))
                    }
                }
            } else {
                weiboText = truncateText(weiboText, "", 140)
            }

            params.text = weiboText
        }
        params.thumbUrl = resolveImageUrl(params.thumbUrl, info.wbImageUrl)
        // Fixed at 3 here, unlike the other builders, which go through resolveShareType.
        params.shareType = 3
        params.miniShareParams?.shareType = info.qqType
        return params
    }

    fun isMiniTestSwitchOn():Boolean{
        // A stored value under key_mini_test_switch wins; without one, the switch follows whether
        // the routed INetEnvironmentService reports a test environment.
        return KvManager.getDefaultOperation().getBoolean("key_mini_test_switch",ARouter.getInstance().navigation(INetEnvironmentService::class.java).isTestEnvironment())
    }
}

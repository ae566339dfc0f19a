/*
 * Prepares ShareParams in place before sharing, keyed by platform number: it adds tracking query
 * params to the link, replaces unusable thumbnail paths, and cuts title and summary to each
 * platform's limit. Platforms 1 to 4 also rebuild the mini-program path stored in
 * miniShareParams.title, while platform 5 builds one text from title and summary.
 * isCustomizeShareValid separately checks whether a CustomizeShareModel has enough fields for a
 * share type. Because fields are overwritten, running formatShareParams twice on one ShareParams
 * appends the query params again.
 */
package com.cyvetec.library.share.biz

import android.os.Environment
import android.text.TextUtils
import com.cyvetec.library.base.utils.SchemeWrapper
import com.cyvetec.library.base.utils.TextUtil
import com.cyvetec.library.base.utils.TimeUtils
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.social.api.share.ShareParams

object KKShareHelper {
    /**
     * Platforms other than 1 to 5 leave params untouched.
     */
    fun formatShareParams(params: ShareParams) {
        when (params.platform) {
            1,
            2 -> {
                params.url = buildShareUrl(params)
                params.thumbUrl = ensureHttpImageUrl(params.thumbUrl)
                params.title = truncateText(params.title, 128)
                params.summary = truncateText(params.summary, 250)

                // Safe call: nothing is written when miniShareParams is null, and buildMiniPath
                // returns null in that case too.
                params.miniShareParams?.title = buildMiniPath(params)
            }

            3 -> {
                params.url = buildShareUrl(params)
                params.thumbUrl = ensureHttpImageUrl(params.thumbUrl)
                // 当做标题用
                params.title = truncateText(params.title, 30)
                // 当做描述用
                params.summary = truncateText(params.summary, 40)

                params.miniShareParams?.title = buildMiniPath(params)
            }

            4 -> {
                params.url = buildShareUrl(params)
                params.thumbUrl = ensureHttpImageUrl(params.thumbUrl)
                params.title = truncateText(params.title, 200)
                params.summary = truncateText(params.summary, 600)

                params.miniShareParams?.title = buildMiniPath(params)
            }

            5 -> {
                // image
                params.thumbUrl = ensureHttpImageUrl(params.thumbUrl)
                // text is title plus description; links in it, except the home page, become the share url
                var text = params.title + params.summary
                // Text with links is not truncated. Each extracted link other than the fixed
                // home-page link is replaced by a newly built share url, so two links can carry
                // different TimeStamp values; params.url itself is not rewritten.
                if (TextUtil.containsUrl(text)) {
                    val list = TextUtil.extractUrls(text)
                    list?.forEach {
                        if (!TextUtils.equals(it, "http://www.comics.example/m/")) {
                            text = text.replace(it, buildShareUrl(params))
                        }
                    }
                } else {
                    // E.g. 150 characters become the first 136 plus "...".
                    text = truncateText(text, 140)
                }
                params.text = text
            }
        }
    }

    /**
     * 设置小程序分享的路径和路径上的参数
     *
     */
    private fun buildMiniPath(params: ShareParams): String? {
        // Null when there is no mini path; otherwise the path gets ShareExperiment (imageList
        // joined by commas, only when imageList is non-null), then SubType, then SourceMini.
        return params.miniShareParams?.title?.let {
            var res = it

            params.imageList?.let {
                res = UriUtils.appendQueryParam(res, "ShareExperiment", TextUtils.join(",", it))
            }

            res = UriUtils.appendQueryParam(res, "SubType", params.miniType)
            UriUtils.appendQueryParam(res, "SourceMini", params.platform)
        }
    }

    /**
     * 给分享链接添加必要参数
     *
     */
    private fun buildShareUrl(params: ShareParams): String {
        // abtestSign is appended only when callbackUrl is non-empty; Source and a millisecond
        // TimeStamp are always appended.
        var res = params.url
        if (!TextUtils.isEmpty(params.callbackUrl)) {
            res = UriUtils.appendQueryParam(res, "abtestSign", params.callbackUrl)
        }
        res = UriUtils.appendQueryParam(res, "Source", params.platform)
        res = UriUtils.appendQueryParam(res, "TimeStamp", TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss:SSS"))
        return res
    }

    /**
     * 如果非法图片链接则使用兜底图片
     * 排除 http scheme 和外部存储卡绝对路径
     *
     */
    private fun ensureHttpImageUrl(url: String): String {
        var res = url
        // A value without an http or https start is kept only when external storage is mounted and
        // the value begins with its directory path; anything else, including an empty string,
        // falls back to the default image link.
        if (!res.startsWith(SchemeWrapper.HTTP.schemaStart) &&
                !res.startsWith(SchemeWrapper.HTTPS.schemaStart)) {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                if (res.startsWith(Environment.getExternalStorageDirectory().path)) {
                    return res
                }
            }
            res = "http://img.example/image/default.png"
        }
        return res
    }

    /**
     * 仅计算规定字符，多余字符全部截取掉
     *
     */
    private fun truncateText(str: String, count: Int): String {
        // For count 4 or more the result has count - 1 characters: count 30 with 35 characters
        // gives 26 plus "...", 29 in all. Counts below 4 leave only "...".
        var res = str
        if (res.length > count) {
            res = res.substring(0, Math.max(0, count - 4)) + "..."
        }
        return res
    }

    /**
     * 根据不同的平台来判断一个Customize的有效性
     *
     */
    fun isCustomizeShareValid(model: CustomizeShareModel?, shareType: Int): Boolean {
        // Every model needs url and picture. Types 1, 3 and 4 then need title plus path when
        // shareWay is 2, otherwise title plus description; type 2 needs only title, type 5 only
        // description, and any other type title and description.
        return when {
            model == null -> false
            TextUtils.isEmpty(model.url) -> false
            TextUtils.isEmpty(model.picture) -> false
            else -> {
                when (shareType) {
                    1,
                    3 -> {
                        if (model.shareWay == 2) {
                            !TextUtils.isEmpty(model.title) && !TextUtils.isEmpty(model.path)
                        } else {
                            !TextUtils.isEmpty(model.title) && !TextUtils.isEmpty(model.description)
                        }
                    }

                    4 -> {
                        if (model.shareWay == 2) {
                            !TextUtils.isEmpty(model.title) && !TextUtils.isEmpty(model.path)
                        } else {
                            !TextUtils.isEmpty(model.title) && !TextUtils.isEmpty(model.description)
                        }
                    }

                    2 -> !TextUtils.isEmpty(model.title)

                    5 -> !TextUtils.isEmpty(model.description)

                    else -> !TextUtils.isEmpty(model.title) && !TextUtils.isEmpty(model.description)
                }
            }
        }
    }
}

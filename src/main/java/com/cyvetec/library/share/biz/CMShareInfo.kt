/*
 * Carries what is needed to share to the qq, qzone, wx, wxTimeline and wb channels: per-channel
 * title, content, image, link, enable flag and display type, plus mini-program data, a callback
 * and extra data. Builder gathers values through chainable setters and copy helpers. build() then
 * makes a fresh CMShareInfo, filling null image URLs from defaultContent, empty link URLs from
 * defaultLink and unset enable flags from defaultEnabled. The result's fields are public vars, so
 * callers can still change them after build.
 */
package com.cyvetec.library.share.biz

import android.text.TextUtils

/**
 * 社会化分享信息
 */
class CMShareInfo {
    /**
     * These are per-channel switches; build() fills each one from the builder's value or from
     * defaultEnabled.
     */
    var qqEnabled = false
    var qzoneEnabled = false
    var wxEnabled = false
    var wbEnabled = false
    var wxTimelineEnabled = false
    var wxTitle: String? = null
    var wxContent: String? = null
    var wxImageUrl: String? = null
    var wxTimelineTitle: String? = null
    var wxTimelineContent: String? = null
    var wxTimelineImageUrl: String? = null
    var wbTitle: String? = null
    var wbContent: String? = null
    var wbImageUrl: String? = null
    var qzoneTitle: String? = null
    var qzoneContent: String? = null
    var qzoneImageUrl: String? = null
    var miniProgramPath: String? = null
    var qqTitle: String? = null
    var qqContent: String? = null
    var qqImageUrl: String? = null
    var miniProgramId: String? = null
    var miniProgramType: String? = null
    var miniProgramAppId: String? = null
    /**
     * Non-null, unlike most text fields; build() turns a null builder value into an empty string.
     */
    var extraText: String = ""
    var sourceUrl: String? = null
    var qqLinkUrl: String? = null
    var wxLinkUrl: String? = null
    var wbLinkUrl: String? = null
    var wxTimelineLinkUrl: String? = null
    var qzoneLinkUrl: String? = null
    var sharingEnabled = true
    var tipEnabled = true

    //微信显示内容类型
    var wxType = 0

    //朋友圈显示内容类型
    var wxTimelineType = 0

    //微博显示内容类型
    var wbType = 0

    //QQ显示内容类型
    var qqType = 0

    //QQ空间显示内容类型
    var qzoneType = 0

    //分享回调
    var callback: (() -> Unit)? = null

    //回调需要的附加数据
    var extraData: Any? = null

    /**
     * Includes only the qq, wx and wb title, content and image; links, flags and the other
     * channels are left out.
     */
    override fun toString(): String {
        return "qq, " + qqTitle + ", " + qqContent + ", " + qqImageUrl + "," +
                "wx, " + wxTitle + ", " + wxContent + ", " + wxImageUrl + "" +
                "wb, " + wbTitle + ", " + wbContent + ", " + wbImageUrl
    }

    /**
     * Enable flags here are nullable Booleans, so null means not set and lets build() fall back to
     * defaultEnabled, while an explicit false stays false.
     */
    class Builder {
        private var wxTitle: String? = null
        private var wxContent: String? = null
        private var wxImageUrl: String? = null
        private var wxEnabled: Boolean? = null
        /**
         * Fallback for every channel's link URL, and always the value of miniProgramPath in the
         * result.
         */
        private var defaultLink: String? = null
        private var qqTitle: String? = null
        private var qqContent: String? = null
        private var qqImageUrl: String? = null
        private var wxTimelineTitle: String? = null
        private var wxTimelineContent: String? = null
        private var wxTimelineImageUrl: String? = null
        private var qzoneTitle: String? = null
        private var qzoneContent: String? = null
        private var qzoneImageUrl: String? = null
        private var miniProgramId: String? = null
        private var miniProgramType: String? = null
        private var miniProgramAppId: String? = null
        private var wbTitle: String? = null
        private var wbContent: String? = null
        private var wbImageUrl: String? = null
        private var qqEnabled: Boolean? = null
        private var defaultEnabled = false
        /**
         * Fallback for each channel's image URL when that URL is null.
         */
        private var defaultContent: String? = null
        private var qqLinkUrl: String? = null
        private var qzoneLinkUrl: String? = null
        private var wxTimelineLinkUrl: String? = null
        private var wxLinkUrl: String? = null
        private var wbLinkUrl: String? = null
        private var wbEnabled: Boolean? = null
        private var qzoneEnabled: Boolean? = null
        private var wxTimelineEnabled: Boolean? = null
        /**
         * sharingEnabled and tipEnabled are plain Booleans with no fallback; they start true.
         */
        private var sharingEnabled: Boolean = true
        private var tipEnabled: Boolean = true
        private var extraText: String? = ""
        /**
         * Starts as an empty string here, while CMShareInfo.sourceUrl starts as null; build()
         * copies this value as is.
         */
        private var sourceUrl: String? = ""
        private var callback: (() -> Unit)? = null
        private var extraData: Any? = null

        //微信显示内容类型
        private var wxType = 0

        //朋友圈显示内容类型
        private var wxTimelineType = 0

        //微博显示内容类型
        private var wbType = 0

        //QQ显示内容类型
        private var qqType = 0

        //QQ空间显示内容类型
        private var qzoneType = 0

        /**
         * Each call creates a new CMShareInfo from the builder's current values, so one builder
         * can produce several results.
         */
        fun build(): CMShareInfo {
            val shareInfo = CMShareInfo()
            shareInfo.qqContent = qqContent
            shareInfo.qqTitle = qqTitle
            // The image fallback checks only for null, so an empty string is kept: qqImageUrl = ""
            // stays "", while qqImageUrl = null with defaultContent = "a.png" gives "a.png".
            shareInfo.qqImageUrl = if (qqImageUrl != null) qqImageUrl else defaultContent
            shareInfo.wxTitle = wxTitle
            shareInfo.wxContent = wxContent
            shareInfo.wxImageUrl = if (wxImageUrl != null) wxImageUrl else defaultContent
            shareInfo.wbTitle = wbTitle
            shareInfo.wbContent = wbContent
            shareInfo.wbImageUrl = if (wbImageUrl != null) wbImageUrl else defaultContent
            shareInfo.wxTimelineTitle = wxTimelineTitle
            shareInfo.wxTimelineContent = wxTimelineContent
            shareInfo.wxTimelineImageUrl =
                if (wxTimelineImageUrl != null) wxTimelineImageUrl else defaultContent
            shareInfo.qzoneTitle = qzoneTitle
            shareInfo.qzoneContent = qzoneContent
            shareInfo.qzoneImageUrl =
                if (qzoneImageUrl != null) qzoneImageUrl else defaultContent
            shareInfo.miniProgramId = miniProgramId
            shareInfo.miniProgramType = miniProgramType
            shareInfo.miniProgramAppId = miniProgramAppId
            shareInfo.wxType = wxType
            shareInfo.wxTimelineType = wxTimelineType
            shareInfo.wbType = wbType
            shareInfo.qqType = qqType
            shareInfo.qzoneType = qzoneType
            // The link fallback uses TextUtils.isEmpty, so both null and an empty string give
            // defaultLink; with qqLinkUrl = "" and defaultLink = "L", the result is "L".
            shareInfo.qqLinkUrl = if (!TextUtils.isEmpty(qqLinkUrl)) qqLinkUrl else defaultLink
            shareInfo.qzoneLinkUrl = if (!TextUtils.isEmpty(qzoneLinkUrl)) qzoneLinkUrl else defaultLink
            shareInfo.wxTimelineLinkUrl =
                if (!TextUtils.isEmpty(wxTimelineLinkUrl)) wxTimelineLinkUrl else defaultLink
            shareInfo.wxLinkUrl = if (!TextUtils.isEmpty(wxLinkUrl)) wxLinkUrl else defaultLink
            shareInfo.wbLinkUrl = if (!TextUtils.isEmpty(wbLinkUrl)) wbLinkUrl else defaultLink
            // A flag left null takes defaultEnabled, which is false unless setDefaultEnabled was
            // called.
            shareInfo.wxEnabled = wxEnabled ?: defaultEnabled
            shareInfo.wbEnabled = wbEnabled ?: defaultEnabled
            shareInfo.qqEnabled = qqEnabled ?: defaultEnabled
            shareInfo.qzoneEnabled = qzoneEnabled ?: defaultEnabled
            shareInfo.wxTimelineEnabled = wxTimelineEnabled ?: defaultEnabled
            // miniProgramPath has no builder field of its own and always equals defaultLink.
            shareInfo.miniProgramPath = defaultLink
            shareInfo.sharingEnabled = sharingEnabled
            shareInfo.tipEnabled = tipEnabled
            shareInfo.extraText = extraText ?: ""
            shareInfo.sourceUrl = sourceUrl
            shareInfo.callback = callback
            shareInfo.extraData = extraData
            return shareInfo
        }

        fun setTipEnabled(enabled: Boolean): Builder {
            tipEnabled = enabled
            return this
        }

        /**
         * Null is accepted here and becomes an empty string in build().
         */
        fun setExtraText(text: String?): Builder {
            extraText = text
            return this
        }

        fun setCallback(callback: (() -> Unit)?): Builder {
            this.callback = callback
            return this
        }

        fun setQzoneImageUrl(url: String?): Builder {
            qzoneImageUrl = url
            return this
        }

        fun setSharingEnabled(enabled: Boolean): Builder {
            sharingEnabled = enabled
            return this
        }

        fun setDefaultLink(defaultLink: String?): Builder {
            this.defaultLink = defaultLink
            return this
        }

        fun setDefaultEnabled(defaultEnabled: Boolean): Builder {
            this.defaultEnabled = defaultEnabled
            return this
        }

        fun setSourceUrl(sourceUrl: String?): Builder {
            this.sourceUrl = sourceUrl
            return this
        }

        /**
         * Copies the wx values as they are at call time, so setWx must come first; later setWx
         * calls do not update qq.
         */
        fun copyWxToQq(): Builder {
            qqTitle = wxTitle
            qqContent = wxContent
            qqImageUrl = wxImageUrl
            return this
        }

        fun copyWxToWxTimeline(): Builder {
            wxTimelineTitle = wxTitle
            wxTimelineContent = wxContent
            wxTimelineImageUrl = wxImageUrl
            return this
        }

        /**
         * Copies the qq values at call time, so after copyWxToQq it passes wx content on to qzone:
         * setWx("T", "C", "I").copyWxToQq().copyQqToQzone() leaves qzoneTitle as "T".
         */
        fun copyQqToQzone(): Builder {
            qzoneTitle = qqTitle
            qzoneContent = qqContent
            qzoneImageUrl = qqImageUrl
            return this
        }

        fun copyWxToWb(): Builder {
            wbTitle = wxTitle
            wbContent = wxContent
            wbImageUrl = wxImageUrl
            return this
        }

        /**
         * Sets all three wx values at once; a null image leaves room for the defaultContent
         * fallback in build().
         */
        fun setWx(title: String?, content: String?, imageUrl: String?): Builder {
            wxTitle = title
            wxContent = content
            wxImageUrl = imageUrl
            return this
        }

        /**
         * Sets the three wb values together; copyWxToWb overwrites them with the wx values if it
         * is called later.
         */
        fun setWb(title: String?, content: String?, imageUrl: String?): Builder {
            wbTitle = title
            wbContent = content
            wbImageUrl = imageUrl
            return this
        }

        /**
         * extraData is passed to the result untouched, alongside callback.
         */
        fun setExtraData(data: Any?): Builder {
            extraData = data
            return this
        }

        companion object {
            /**
             * Same as calling Builder() directly.
             */
            fun newBuilder(): Builder {
                return Builder()
            }
        }
    }

    companion object {}
}

/*
 * Holds per-platform share content for wx, wb, qq, qzone and timeline. It also holds titles for
 * the sms, email, copy, ding and more entries, the share URLs, display flags and a dismiss
 * callback. Callers fill a Builder, optionally copy one platform's title, content and image to
 * another, then call build. build copies every value into a fresh CMShareInfo and resolves
 * defaults: a null image takes defaultImage, an empty secondary title takes fallbackText, and an
 * unset enable flag takes defaultEnabled. Each build call also writes the Builder's tracking
 * fields into the shared CommunityShare tracking model as a side effect.
 */
package com.cyvetec.share

import android.text.TextUtils
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.track.entity.CommunityShareModel

/**
 * Mutable result object filled by Builder.build through its public setters. Until set, fields keep
 * their defaults: null, 0, false, and true for showLink and tracked.
 */
class CMShareInfo {

    /**
     * Title, content and image for each platform. build fills each trio from the Builder, with the
     * image already resolved against defaultImage.
     */
    private var wxTitle: String? = null
    private var wbTitle: String? = null
    private var qqTitle: String? = null
    private var qzoneTitle: String? = null

    private var timelineTitle: String? = null

    private var wxContent: String? = null
    private var wbContent: String? = null
    private var qqContent: String? = null
    private var qzoneContent: String? = null
    private var timelineContent: String? = null

    private var wxImage: String? = null
    private var wbImage: String? = null
    private var qqImage: String? = null
    private var qzoneImage: String? = null
    private var timelineImage: String? = null

    /**
     * build stores the Builder's value here, or fallbackText when that value is null or empty, so
     * these are still null when both are missing.
     */
    private var smsTitle: String? = null
    private var emailTitle: String? = null
    private var copyTitle: String? = null
    private var dingTitle: String? = null
    private var moreTitle: String? = null

    private var shareUrl: String? = null
    private var shareImageUrl: String? = null
    private var shareVideoUrl: String? = null

    /**
     * Integer types for each platform, passed through from the Builder unchanged; 0 unless set.
     */
    private var wxType = 0
    private var wbType = 0
    private var qqType = 0
    private var qzoneType = 0
    private var timelineType = 0
    /**
     * Plain Boolean here, unlike the Builder's nullable flags: by the time build sets them, an
     * unset flag has already become defaultEnabled.
     */
    private var wxEnabled: Boolean = false
    private var wbEnabled: Boolean = false
    private var qqEnabled: Boolean = false
    private var qzoneEnabled: Boolean = false
    private var timelineEnabled: Boolean = false
    private var fallbackText: String? = null

    /**
     * Same defaults as the Builder, so a CMShareInfo built without touching showLink or tracked
     * keeps both true.
     */
    private var showLink: Boolean = true

    private var tracked = true

    /**
     * Never null here, because build turns a null Builder value into an empty string.
     */
    private var triggerItemName = ""

    private var subjectName: String? = null


    /**
     * Passed through from the Builder as-is; null when none was given.
     */
    private var dismissCallback: (() -> Unit)? = null

    fun setWxTitle(wxTitle: String?) {
        this.wxTitle = wxTitle
    }

    fun setWbTitle(wbTitle: String?) {
        this.wbTitle = wbTitle
    }

    fun setQqTitle(qqTitle: String?) {
        this.qqTitle = qqTitle
    }

    fun setQzoneTitle(qzoneTitle: String?) {
        this.qzoneTitle = qzoneTitle
    }

    fun setTimelineTitle(timelineTitle: String?) {
        this.timelineTitle = timelineTitle
    }

    fun setWxContent(wxContent: String?) {
        this.wxContent = wxContent
    }

    fun setWbContent(wbContent: String?) {
        this.wbContent = wbContent
    }

    fun setQqContent(qqContent: String?) {
        this.qqContent = qqContent
    }

    fun setQzoneContent(qzoneContent: String?) {
        this.qzoneContent = qzoneContent
    }

    fun setTimelineContent(timelineContent: String?) {
        this.timelineContent = timelineContent
    }

    fun setWxImage(wxImage: String?) {
        this.wxImage = wxImage
    }

    fun setWbImage(wbImage: String?) {
        this.wbImage = wbImage
    }

    fun setQqImage(qqImage: String?) {
        this.qqImage = qqImage
    }

    fun setQzoneImage(qzoneImage: String?) {
        this.qzoneImage = qzoneImage
    }

    fun setTimelineImage(timelineImage: String?) {
        this.timelineImage = timelineImage
    }

    fun setSmsTitle(smsTitle: String?) {
        this.smsTitle = smsTitle
    }

    fun setEmailTitle(emailTitle: String?) {
        this.emailTitle = emailTitle
    }

    fun setCopyTitle(copyTitle: String?) {
        this.copyTitle = copyTitle
    }

    fun setDingTitle(dingTitle: String?) {
        this.dingTitle = dingTitle
    }

    fun setMoreTitle(moreTitle: String?) {
        this.moreTitle = moreTitle
    }

    fun setShareUrl(shareUrl: String?) {
        this.shareUrl = shareUrl
    }

    fun setShareImageUrl(shareImageUrl: String?) {
        this.shareImageUrl = shareImageUrl
    }

    fun setShareVideoUrl(shareVideoUrl: String?) {
        this.shareVideoUrl = shareVideoUrl
    }

    fun setWxType(wxType: Int) {
        this.wxType = wxType
    }

    fun setWbType(wbType: Int) {
        this.wbType = wbType
    }

    fun setQqType(qqType: Int) {
        this.qqType = qqType
    }

    fun setQzoneType(qzoneType: Int) {
        this.qzoneType = qzoneType
    }

    fun setTimelineType(timelineType: Int) {
        this.timelineType = timelineType
    }

    fun setWxEnabled(enabled: Boolean) {
        this.wxEnabled = enabled
    }

    fun setWbEnabled(enabled: Boolean) {
        this.wbEnabled = enabled
    }

    fun setQqEnabled(enabled: Boolean) {
        this.qqEnabled = enabled
    }

    fun setQzoneEnabled(enabled: Boolean) {
        this.qzoneEnabled = enabled
    }

    fun setTimelineEnabled(enabled: Boolean) {
        this.timelineEnabled = enabled
    }

    fun setFallbackText(fallbackText: String?) {
        this.fallbackText = fallbackText
    }

    fun setShowLink(showLink: Boolean) {
        this.showLink = showLink
    }

    fun isTracked(): Boolean {
        return tracked
    }

    fun setTracked(tracked: Boolean) {
        this.tracked = tracked
    }

    fun setTriggerItemName(triggerItemName: String) {
        this.triggerItemName = triggerItemName
    }

    fun setSubjectName(subjectName: String?) {
        this.subjectName = subjectName
    }

    fun setDismissCallback(function: (() -> Unit)?) {
        this.dismissCallback = function
    }

    /**
     * Summarises only the qq, wx and wb trios; the other platforms, URLs and flags are left out.
     */
    override fun toString(): String {
        return "qq, $qqTitle, $qqContent, $qqImage" +
                ",wx, $wxTitle, $wxContent, $wxImage" +
                "wb, $wbTitle, $wbContent, $wbImage"
    }

    /**
     * Collects share settings before build. Setters return this so calls chain, and the copy
     * methods read fields at call time, so their place in the chain matters.
     */
    class Builder {
        private var wxTitle: String? = null
        private var wbTitle: String? = null
        private var qqTitle: String? = null
        private var qzoneTitle: String? = null
        private var timelineTitle: String? = null
        private var wxContent: String? = null
        private var wbContent: String? = null
        private var qqContent: String? = null
        private var qzoneContent: String? = null
        private var timelineContent: String? = null
        private var wxImage: String? = null
        private var wbImage: String? = null
        private var qqImage: String? = null
        private var qzoneImage: String? = null
        private var timelineImage: String? = null
        private var smsTitle: String? = null
        private var emailTitle: String? = null
        private var copyTitle: String? = null
        private var dingTitle: String? = null
        private var moreTitle: String? = null
        private var shareUrl: String? = null
        private var shareImageUrl: String? = null
        private var shareVideoUrl: String? = null
        /**
         * 0 unless set, and build passes these values through unchanged.
         */
        private var wxType: Int = 0
        private var wbType: Int = 0
        private var qqType: Int = 0
        private var qzoneType: Int = 0
        private var timelineType: Int = 0

        /**
         * Nullable so build can tell "not set" from false. Null means defaultEnabled is used at
         * build time, while an explicit false stays false even when defaultEnabled is true.
         */
        private var wxEnabled: Boolean? = null
        private var wbEnabled: Boolean? = null
        private var qqEnabled: Boolean? = null
        private var qzoneEnabled: Boolean? = null
        private var timelineEnabled: Boolean? = null

        /**
         * build uses this in two ways: as the replacement for each empty secondary title, and
         * stored as-is through setFallbackText.
         */
        private var fallbackText: String? = null

        /**
         * build substitutes this for any platform image that is null. An empty string is not null
         * and is kept.
         */
        private var defaultImage: String? = null
        /**
         * These tracking fields do not go into CMShareInfo; trackShareModel writes them into the
         * tracking model instead.
         */
        private var triggerPage: String? = null
        private var trackTriggerItemName: String? = null
        private var trackSubjectName: String? = null
        private var subjectId: String? = null

        private var liveType: String? = null
        private var feedType: String? = null
        private var showLink = true

        private var tracked = true

        /**
         * Nullable with an empty default; build maps null back to an empty string.
         */
        private var triggerItemName: String? = ""

        private var dismissCallback: (() -> Unit)? = null

        /**
         * False by default, so every platform whose flag is unset ends up disabled unless
         * setDefaultEnabled(true) is called.
         */
        private var defaultEnabled = false


        /**
         * build stores this into CMShareInfo. It is separate from trackSubjectName, which only
         * reaches the tracking model.
         */
        private var subjectName: String = ""

        /**
         * Sets all three wx values together, so a null argument overwrites an earlier value.
         */
        fun setWxContent(wxTitle: String?, wxContent: String?, wxImage: String?): Builder {
            this.wxTitle = wxTitle
            this.wxContent = wxContent
            this.wxImage = wxImage
            return this
        }

        fun setShareUrl(shareUrl: String?): Builder {
            this.shareUrl = shareUrl
            return this
        }

        fun setTracked(tracked: Boolean): Builder {
            this.tracked = tracked
            return this
        }

        fun setWbContent(wbContent: String?): Builder {
            this.wbContent = wbContent
            return this
        }

        fun setWbImage(wbImage: String?): Builder {
            this.wbImage = wbImage
            return this
        }

        fun setFallbackText(fallbackText: String?): Builder {
            this.fallbackText = fallbackText
            return this
        }

        fun setShowLink(flag: Boolean): Builder {
            this.showLink = flag
            return this
        }

        fun setDefaultEnabled(flag: Boolean): Builder {
            this.defaultEnabled = flag
            return this
        }

        /**
         * Takes a snapshot of the current wx trio, so call it after setWxContent; a later
         * setWxContent does not update qq. Example: setWxContent("T", "C", null).copyWxToQq()
         * gives qq title T, content C and image null, and build then replaces that image with
         * defaultImage.
         */
        fun copyWxToQq(): Builder {
            qqTitle = wxTitle
            qqContent = wxContent
            qqImage = wxImage
            return this
        }

        fun copyWxToTimeline(): Builder {
            timelineTitle = wxTitle
            timelineContent = wxContent
            timelineImage = wxImage
            return this
        }

        /**
         * Copies whatever qq holds now. copyWxToQq().copyQqToQzone() carries the wx trio on to
         * qzone, while the reverse order copies qq's earlier values.
         */
        fun copyQqToQzone(): Builder {
            qzoneTitle = qqTitle
            qzoneContent = qqContent
            qzoneImage = qqImage
            return this
        }

        /**
         * Makes a new CMShareInfo on each call, so the Builder can be built more than once. Later
         * Builder changes do not reach an object already built.
         */
        fun build(): CMShareInfo {
            val share = CMShareInfo()
            share.setQqContent(qqContent)
            share.setQqTitle(qqTitle)
            // Images fall back only on null: qqImage null with defaultImage "d.png" gives "d.png",
            // but qqImage "" stays "".
            share.setQqImage(if (qqImage != null) qqImage else defaultImage)

            share.setWxTitle(wxTitle)
            share.setWxContent(wxContent)
            share.setWxImage(if (wxImage != null) wxImage else defaultImage)

            share.setWbTitle(wbTitle)
            share.setWbContent(wbContent)
            share.setWbImage(if (wbImage != null) wbImage else defaultImage)

            share.setTimelineTitle(timelineTitle)
            share.setTimelineContent(timelineContent)
            share.setTimelineImage(if (timelineImage != null) timelineImage else defaultImage)

            share.setQzoneTitle(qzoneTitle)
            share.setQzoneContent(qzoneContent)
            share.setQzoneImage(if (qzoneImage != null) qzoneImage else defaultImage)

            share.setShareUrl(shareUrl)
            share.setShareImageUrl(shareImageUrl)
            share.setShareVideoUrl(shareVideoUrl)

            share.setWxType(wxType)
            share.setWbType(wbType)
            share.setQqType(qqType)
            share.setQzoneType(qzoneType)
            share.setTimelineType(timelineType)

            // TextUtils.isEmpty treats null and "" alike, so smsTitle "" with fallbackText "Hi"
            // gives "Hi". If fallbackText is also null, the title stays null.
            share.setSmsTitle(if (!TextUtils.isEmpty(smsTitle)) smsTitle else fallbackText)
            share.setEmailTitle(if (!TextUtils.isEmpty(emailTitle)) emailTitle else fallbackText)
            share.setCopyTitle(if (!TextUtils.isEmpty(copyTitle)) copyTitle else fallbackText)
            share.setDingTitle(if (!TextUtils.isEmpty(dingTitle)) dingTitle else fallbackText)
            share.setMoreTitle(if (!TextUtils.isEmpty(moreTitle)) moreTitle else fallbackText)

            // Example: wxEnabled null with defaultEnabled true gives true, and wxEnabled false
            // gives false whatever defaultEnabled is. The !! is only reached on the non-null
            // branch.
            share.setWxEnabled(if (wxEnabled == null) defaultEnabled else wxEnabled!!)
            share.setWbEnabled(if (wbEnabled == null) defaultEnabled else wbEnabled!!)
            share.setQqEnabled(if (qqEnabled == null) defaultEnabled else qqEnabled!!)
            share.setQzoneEnabled(if (qzoneEnabled == null) defaultEnabled else qzoneEnabled!!)
            share.setTimelineEnabled(if (timelineEnabled == null) defaultEnabled else timelineEnabled!!)
            share.setFallbackText(fallbackText)
            share.setShowLink(showLink)
            share.setTracked(tracked)
            share.setTriggerItemName(if (triggerItemName == null) "" else triggerItemName!!)
            share.setSubjectName(subjectName)

            share.setDismissCallback(dismissCallback)


            // Runs on every build call after the object is filled, so building twice writes the
            // tracking model twice.
            trackShareModel()

            return share
        }

        /**
         * Writes into the model instance held by the tracking agent rather than a new one, so the
         * values stay there for later readers. The cast with as throws if the agent returns null
         * or another model type.
         */
        private fun trackShareModel() {
            (KKTrackAgent.getInstance().getModel(EventType.CommunityShare) as CommunityShareModel).apply {
                TriggerPage = triggerPage
                SubjectName = trackSubjectName
                SubjectID = subjectId
                TriggerItemName = trackTriggerItemName
                // LiveType and FeedType are only overwritten when non-empty, so an empty value
                // leaves whatever the shared model already held. The four fields above are
                // overwritten even with null.
                if (!TextUtils.isEmpty(liveType)) {
                    LiveType = liveType
                }

                if (!TextUtils.isEmpty(feedType)) {
                    FeedType = feedType
                }
            }

        }

        companion object {

            /**
             * Same as calling the constructor; lets callers start a chain with Builder.create().
             */
            fun create(): Builder {
                return Builder()
            }
        }


    }

    companion object {}
}

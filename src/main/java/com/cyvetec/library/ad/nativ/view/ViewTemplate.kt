/*
 * Lists the two template kinds, each paired with the class of the BaseNativeAdTemplate subclass
 * that renders it.
 */
package com.cyvetec.library.ad.nativ.view

import com.cyvetec.library.ad.nativ.view.commonfeed.ViewFeedTemplateStyleCommon
import com.cyvetec.library.ad.nativ.view.feeddrawbanner.ViewFeedTemplateStyleBanner

enum class ViewTemplate(val clazz: Class<out BaseNativeAdTemplate>) {
    TEMPLATE_FEED(ViewFeedTemplateStyleCommon::class.java),
    TEMPLATE_BANNER_TEXT(ViewFeedTemplateStyleBanner::class.java),
}

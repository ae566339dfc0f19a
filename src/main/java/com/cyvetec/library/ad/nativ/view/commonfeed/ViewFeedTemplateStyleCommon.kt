/*
 * Template that supplies NativeCommonFeedView as its native view, ignoring the builder and
 * returning a new view on each call.
 */
package com.cyvetec.library.ad.nativ.view.commonfeed

import com.cyvetec.library.ad.nativ.NativeViewCreateBuilder
import com.cyvetec.library.ad.nativ.view.AbsNativeView
import com.cyvetec.library.ad.nativ.view.BaseNativeAdTemplate

class ViewFeedTemplateStyleCommon : BaseNativeAdTemplate() {

    override fun createNativeView(builder: NativeViewCreateBuilder): AbsNativeView {
        return NativeCommonFeedView()
    }

}

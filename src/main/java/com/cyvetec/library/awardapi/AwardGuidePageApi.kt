/*
 * IProvider service reporting whether the award guide is enabled, due, or dismissed.
 */
package com.cyvetec.library.awardapi

import com.cyvetec.android.arouter.facade.template.IProvider

interface AwardGuidePageApi : IProvider {

    fun isGuideEnabled(): Boolean

    fun shouldShowGuide(): Boolean

    fun isGuideDismissed(): Boolean
}

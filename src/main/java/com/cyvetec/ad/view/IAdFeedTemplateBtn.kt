/*
 * Callbacks for the feed button's main, reward and close clicks.
 */
package com.cyvetec.ad.view

interface IAdFeedTemplateBtn {
    fun onButtonClick()
    fun onRewardButtonClick()
    fun onCloseClick()
}

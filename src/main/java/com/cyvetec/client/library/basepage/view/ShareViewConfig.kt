/*
 * Holds a share title, content, URL and click listener, plus an enabled flag callers can change
 * after construction.
 */
package com.cyvetec.client.library.basepage.view

/**
 * 分享View配置
 */
class ShareViewConfig(private val shareTitle: String?, private val shareContent: String?,
                      private val shareUrl: String?, private val clickListener: ShareClickListener) {
    /**
     * Starts true, so a config counts as enabled until setEnabled(false) is called.
     */
    private var enabled = true

    /**
     * 是否开启
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }


    /**
     * 分享点击回调
     */
    interface ShareClickListener
}

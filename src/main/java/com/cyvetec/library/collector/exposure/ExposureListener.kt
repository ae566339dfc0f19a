package com.cyvetec.library.collector.exposure

/**
 * Section 状态监听
 */
interface ExposureListener {

    /**
     * isFirstVisible is the section's flag as read before the handler clears it after this
     * callback.
     */
    fun onVisible(isFirstVisible: Boolean, section: Section)

    fun onInVisible(section: Section) {}
}

package com.cyvetec.comic.ui.fragment.recommend

/**
 * Told when a recommend tab's data request ends, successfully or not.
 */
interface OnRecTabDataChangeListener {
    /**
     * isSucceed is false when the request failed; requestIndex names the tab it was for.
     */
    fun onRecTabDataChanged(isSucceed: Boolean, requestIndex: Int)
}

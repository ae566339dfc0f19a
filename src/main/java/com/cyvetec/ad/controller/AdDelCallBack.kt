package com.cyvetec.ad.controller

/**
 * Callback for removing the ad at a given list position.
 */
interface AdDelCallBack {
    /**
     * 删除pos的广告
     * @param pos
     */
    fun onDelete(pos: Int)
}

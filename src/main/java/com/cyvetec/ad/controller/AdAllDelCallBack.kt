package com.cyvetec.ad.controller

/**
 * 删除全部广告后的回调。业务删完后调用 [onDeleteCount]，它先通知 [onDeleted]，
 * 确有广告被删除时再通知 [onRealDelete]
 */
interface AdAllDelCallBack {

    /**
     * A zero count still calls onDeleted. onRealDelete runs only when the count is above zero.
     */
    fun onDeleteCount(count: Int) {
        onDeleted(count)
        if (count > 0) {
            onRealDelete(count)
        }
    }

    fun onDeleted(ignoreCnt: Int) {}

    fun onRealDelete(deleteCount: Int) {}
}

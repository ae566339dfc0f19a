/*
 * Passes each load result on to an optional delegate; subclasses can override a method to
 * intercept a result before forwarding it.
 */
package com.cyvetec.library.ad.rewardvideo

open class ForwardingRewardVideoAdLoadCallback(
    private val delegate: RewardVideoAdLoadCallback?
) : RewardVideoAdLoadCallback {

    override fun onLoadSuccess(data: String?) {
        delegate?.onLoadSuccess(data)
    }

    override fun onLoadFailed(code: Int, errorMsg: String) {
        delegate?.onLoadFailed(code, errorMsg)
    }
}

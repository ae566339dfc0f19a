/*
 * Bundles a reward video readiness result with an optional unready state, error and tracking flag.
 */
package com.cyvetec.library.ad.rewardvideo.model

import com.cyvetec.library.ad.model.AdErrorMessage

data class IsReadyResult(
    val id: String?,
    val isReady: Boolean,
    val unReadyState: RewardVideoUnReadyState?,
    val err: AdErrorMessage?,
    val needTrack: Boolean
)

/*
 * Carries one change from fromState to toState with its action, intercept flag, play model and
 * flow callback as a single value; as a data class, its equality, copy and toString cover all six
 * properties, the private ones included.
 */
package com.cyvetec.video.player.plugin.stateintercept

import com.cyvetec.library.base.proguard.IKeep
import com.cyvetec.video.player.model.VideoPlayModelProtocol
import com.cyvetec.video.player.present.RequestFlowStateCallBack

data class StateInterceptModel(private val videoPlayModel: VideoPlayModelProtocol,
                               val fromState: Int,
                               val toState: Int,
                               private val action: Int,
                               val isIntercepted: Boolean,
                               val requestFlowStateCallBack: RequestFlowStateCallBack) : IKeep

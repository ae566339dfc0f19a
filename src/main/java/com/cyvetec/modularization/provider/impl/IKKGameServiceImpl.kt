/*
 * Reports whether games are enabled straight from FeatureHelper.isGameCenterSupported, with an
 * empty init.
 */
package com.cyvetec.modularization.provider.impl

import android.content.Context
import com.cyvetec.library.client.game.provider.IKKGameService
import com.cyvetec.utils.FeatureHelper

class IKKGameServiceImpl : IKKGameService {
    override fun init(context: Context?) {
    }

    override fun isGameEnabled(): Boolean {
        return FeatureHelper.isGameCenterSupported
    }

}

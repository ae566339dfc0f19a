/*
 * Implements ILaunchHybridService with an init that does nothing.
 */
package com.cyvetec.comic.launch

import android.content.Context
import com.cyvetec.library.common.hybird.ILaunchHybridService

class LaunchHybridService : ILaunchHybridService {
    override fun init(context: Context?) {
    }
}

/*
 * App-quit event record holding a stayDuration Long under the key stayDuration, starting at the
 * placeholder -99999.
 */
package dordero.asia.fareast.tracker.common

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class HoradricQuitAppModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "HoradricQuitApp"
    }

    @CollectKey(key = "stayDuration")
    private var stayDuration: Long = -99999
}

/*
 * App-open event record; openWay, tagged with the key OpenWay, starts at the placeholder -99999.
 */
package dordero.asia.fareast.tracker.common

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class HoradricOpenAppModel : BaseTrackModel(EventName){
    companion object {
        const val EventName = "HoradricOpenApp"
    }

    //冷启动或热启动
    @CollectKey(key = "OpenWay")
    private var openWay: Int = -99999
}

/*
 * Collects the tracking data for one ad event: position, order, touch-down and touch-up
 * coordinates, optional report and debug models, a timestamp, a state and free key-value extras.
 * The secondary constructor unpacks a TouchEventPoint, and init fills in a missing up coordinate
 * from the down one.
 */
package com.cyvetec.ad.track

import com.cyvetec.ad.net.AdRequest
import com.cyvetec.library.ad.helper.TouchEventPoint
import com.cyvetec.library.ad.model.AdSDKReportModel
import com.cyvetec.utils.BaseClient
import java.util.Random

class AdTrackExtra constructor(
        private val pos: AdRequest.AdPos? = null,
        private val order: Int? = 0,
        touchX: Int? = -999,
        touchY: Int? = -999,
        upX: Int? = -999,
        upY: Int? = -999) {
    val touchX: Int
    val touchY: Int
    var upX: Int
    var upY: Int
    var reportModel: AdSDKReportModel? = null
    var debugModel: LaunchAppDebugModel? = null
    var timestamp: Long? = null
    var state: String? = null

    constructor(pos: AdRequest.AdPos?, order: Int?, point: TouchEventPoint?)
            : this(pos, order, point?.downX, point?.downY, point?.upX, point?.upY)

    /**
     * Null coordinates become -999. A negative up value with a non-negative down value is replaced
     * by down plus 0 to 6, capped at the screen side; for example, touchX 100 and upX -999 give an
     * upX from 100 to 106.
     */
    init {
        this.touchX = touchX ?: -999
        this.touchY = touchY ?: -999
        this.upX = upX ?: -999
        this.upY = upY ?: -999

        //没有传正确的数值或者故意传入-999，动态主动生成数值
        if (this.upX < 0 && this.touchX >= 0) {
            //防止数值越界
            this.upX = Math.min(this.touchX + Random().nextInt(7), BaseClient.getShortSide())
        }
        if (this.upY < 0 && this.touchY >= 0) {
            //防止数值越界
            this.upY = Math.min(this.touchY + Random().nextInt(7), BaseClient.getLongSide())
        }
    }

    val extras = HashMap<String, Any>()

    /**
     * Ignores a null key or value and returns this so calls can chain.
     */
    fun putExtra(key: String?, value: Any?): AdTrackExtra {
        if (key != null && value != null) {
            extras.put(key, value)
        }
        return this
    }

    override fun toString(): String {
        return "AdTrackExtra(pos=$pos, order=$order, x=$touchX, y=$touchY, upX=$upX, upY=$upY,state=$state)"
    }
}

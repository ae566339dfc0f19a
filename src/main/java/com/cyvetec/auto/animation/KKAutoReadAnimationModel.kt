/*
 * One scroll step from one position to another over a fixed duration, linkable to its neighbours.
 */
package com.cyvetec.auto.animation

class KKAutoReadAnimationModel(var from: Int, var to: Int, val duration: Long) {

    var previous: KKAutoReadAnimationModel? = null

    var next: KKAutoReadAnimationModel? = null

    override fun toString(): String {
        return "anim model : [from = $from, to = $to, duration = $duration]"
    }
}

/*
 * Release hook; DoublePicNumCardViewHolder uses it to fire view tracking.
 */
package com.cyvetec.pay.member.ui.viewholder

interface IViewHolderSelfTrack {
    fun release()
}

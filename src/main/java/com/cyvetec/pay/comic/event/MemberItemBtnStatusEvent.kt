package com.cyvetec.pay.comic.event

/**
 * A member banner child was claimed: the holder of [bannerId] refreshes the button of [childBannerId].
 */
class MemberItemBtnStatusEvent(
    val canReceive: Boolean,
    val bannerId: Long,
    val childBannerId: Long
) {
    /**
     * Whether the other children of the banner may still be claimed.
     */
    val canReceiveOthers: Boolean
        get() = canReceive

    fun isSuccess(): Boolean = canReceive
}

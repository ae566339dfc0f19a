/*
 * Gives the presenter the launch data for the VIP recharge.
 */
package com.cyvetec.pay.member.topic

import com.cyvetec.comic.launch.LaunchVipRecharge

interface RetainView {
    val launchVipRecharge: LaunchVipRecharge?
}

/*
 * Null-safe readers for a possibly null KKBRechargeTrack. Each one walks down to its section with
 * safe calls and, when the track or that section is null, returns a fixed fallback instead of
 * throwing. This lets callers pass a logged-out or failed result straight in.
 */
@file:JvmName("KKBRechargeTrackKt")

package com.cyvetec.pay.kkb.track

// 以下是埋点的的 extensions
fun KKBRechargeTrack?.getLastChargeTime() = this?.chargeValue?.lastChargeTime ?: -2

/**
 * The fallback is the string "无" rather than a number because totalChargeCnt is a nullable String.
 */
fun KKBRechargeTrack?.getTotalChargeCnt() = this?.chargeValue?.totalChargeCnt ?: "无"

fun KKBRechargeTrack?.getComicTitle() = this?.comic?.title ?: "无"

fun KKBRechargeTrack?.getTopicTitle() = this?.topic?.title ?: "无"

fun KKBRechargeTrack?.getLastMonthConsumeKkb() = this?.userClassify?.lastMonthConsumeKkb ?: -4

fun KKBRechargeTrack?.getTotalConsumeKkb() = this?.userClassify?.totalConsumeKkb ?: 0

fun KKBRechargeTrack?.getTotalChargeValue() = this?.chargeValue?.totalChargeValue ?: 0

fun KKBRechargeTrack?.isTopicVipOnly() = this?.topic?.vipOnly ?: false

// 以下是快捷方法
fun KKBRechargeTrack?.hasVip() = this?.vipTrackData?.isVip ?: false

fun KKBRechargeTrack?.getVipLevel() = this?.vipTrackData?.vipLevel ?: -1

fun KKBRechargeTrack?.getVipDuration() = this?.vipTrackData?.vipDuration ?: -1

fun KKBRechargeTrack?.getVipCount() = this?.vipTrackData?.vipCount ?: -1

// 描述为空时返回 "无"
fun KKBRechargeTrack?.getVipDescription(): String =
    if (this?.vipTrackData?.vipDescription.isNullOrEmpty()) "无" else this?.vipTrackData?.vipDescription ?: ""

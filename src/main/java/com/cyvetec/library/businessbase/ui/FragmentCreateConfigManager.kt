/*
 * Decides, per channel, whether fragments skip state-based recreation by comparing a stable
 * channel bucket with a cloud-configured rollout percentage.
 */
package com.cyvetec.library.businessbase.ui

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.cloudconfig.IAppStatusService
import com.cyvetec.library.common.cloudconfig.ICloudConfigService

import java.util.UUID

import kotlin.math.absoluteValue

object FragmentCreateConfigManager {
    /**
     * 判断Fragment是否会不根据实际状态进行重建：按渠道哈希分桶(0-99)，与云控配置的百分比比较
     */
    @JvmStatic
    fun isFragmentUnRecreate(): Boolean {
        // Bucket is the absolute value of the channel-bytes UUID hashCode modulo 100, so it lies
        // in 0..99; with no status service it is 0.
        val percent = ARouter
            .getInstance()
            .navigation(IAppStatusService::class.java)
            ?.let {
                (it.getChannel().toByteArray().let(UUID::nameUUIDFromBytes).hashCode() % 100)
                    .absoluteValue
            } ?: 0
        return ARouter
            .getInstance()
            .navigation(ICloudConfigService::class.java)
            ?.getStringOrDefault(
                "fragmentUnRecreatePercent",
                "5"
            )
            ?.toIntOrNull().let {
                it ?: 5
            }.let {
                // Example: percent 5 returns true only for buckets 0 to 4; a missing or
                // non-numeric value falls back to 5.
                when {
                    it <= 0 -> false
                    it >= 100 -> true
                    else -> percent < it
                }
            }
    }
}

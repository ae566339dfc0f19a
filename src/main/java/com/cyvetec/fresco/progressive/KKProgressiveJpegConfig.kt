/*
 * Picks which progressive JPEG scans Fresco decodes and when a scan counts as good enough, reading
 * both from a replaceable DynamicValueConfig whose default lists scans 1, 5 and 10 with a
 * threshold of 1.
 */
package com.cyvetec.fresco.progressive

import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig
import com.facebook.imagepipeline.image.ImmutableQualityInfo
import com.facebook.imagepipeline.image.QualityInfo
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.library.base.utils.LogUtils

/**
 * [ProgressiveJpegConfig]的实现
 *
 * @param dynamicValueConfig 可配置的[ProgressiveJpegConfig]依赖的配置，可动态设置
 *
 * @see dynamicValueConfig
 */
class KKProgressiveJpegConfig(var dynamicValueConfig: DynamicValueConfig = DefaultDynamicValueConfig().apply { initScanNmber() }) :
    ProgressiveJpegConfig {
    // Returns the first listed scan above scanNumber, so the list is read as ascending: with 1, 5,
    // 10 and scanNumber 5 it returns 10, and past 10 it returns Int.MAX_VALUE; a null or empty
    // list steps by 2 instead.
    override fun getNextScanNumberToDecode(scanNumber: Int): Int {
        FrescoImageHelper.waitInit()
        val scans = dynamicValueConfig.scansToDecode
        if (scans.isNullOrEmpty()) {
            return scanNumber + 2
        }
        for (i in scans) {
            if (i > scanNumber) {
                return i
            }
        }
        // end.
        return Int.MAX_VALUE
    }

    // Quality is the scan number itself and is never marked as full quality; with the default
    // threshold of 1, every scan from 1 on is good enough.
    override fun getQualityInfo(scanNumber: Int): QualityInfo {
        FrescoImageHelper.waitInit()
        LogUtils.debug("KKProgressiveJpegConfig scanNumber $scanNumber")
        return ImmutableQualityInfo.of(
            scanNumber,
            scanNumber >= dynamicValueConfig.goodEnoughScanNumber,
            false
        )
    }

    /**
     * [KKProgressiveJpegConfig]需要的动态配置
     * */
    interface DynamicValueConfig {
        val scansToDecode: List<Int>?
        val goodEnoughScanNumber: Int
    }

    /**
     * [DefaultDynamicValueConfig]默认设置。
     * */
    private class DefaultDynamicValueConfig : DynamicValueConfig {
        override val scansToDecode: MutableList<Int> = ArrayList()

        override val goodEnoughScanNumber: Int
            get() = 1

        fun initScanNmber() {
            val scans = scansToDecode
            scans.add(1)
            scans.add(5)
            scans.add(10)
        }
    }
}

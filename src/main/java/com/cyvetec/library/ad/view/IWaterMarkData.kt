/*
 * Supplies an optional watermark and whether one should be shown.
 */
package com.cyvetec.library.ad.view

interface IWaterMarkData {

    fun getWaterMarkData(): WaterMark?

    fun needWaterMark(): Boolean
}

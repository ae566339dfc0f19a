/*
 * Singleton that builds a new holder on every call: true gives VisibleExposureHolder, false gives
 * InVisibleExposureHolder.
 */
package com.cyvetec.library.view.exposure.holder

/**
 * View Exposure Holder Factory
 */
internal class ExposureStrategyFactory private constructor() {
    fun createHolder(visible: Boolean): ExposureHolder {
        return if (visible) VisibleExposureHolder() else InVisibleExposureHolder()
    }

    companion object {
        val instance = ExposureStrategyFactory()
    }
}

/*
 * Groups the string keys used to read tracking configuration, exposed as compile-time constants in
 * the companion.
 */
package com.cyvetec.track.constant

/**
 * 埋点配置关键Key
 */
class ConfigKey {

    companion object {

        /**
         * 采样的类型key
         */
        const val SAMPLE_KEY = "sampling"

        /**
         * horadric的类型key
         */
        const val TYPE_HORADRIC = "horadric"

        /**
         * 神策的类型key
         */
        const val TYPE_SONSOR = "sensor"
    }
}

package com.cyvetec.auto

/**
 * Auto type matter about which animate player should use.
 */
enum class KKAutoType {

    AUTO_READ,

    /**
     * This type is not built yet; creating a helper with it throws.
     */
    AUTO_PLAY
}

/*
 * Setting that turns the configuration file off and returns empty strings for its directory and
 * name.
 */
package com.cyvetec.library.collector.config

class DefaultConfigSetting : ConfigSetting {
    override fun fileDirPath(): String {
        return ""
    }

    override fun buildInBasePropertyFileName(): String {
        return ""
    }

    override fun enableConfigFile(): Boolean {
        return false
    }
}

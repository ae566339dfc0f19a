/*
 * Contract giving a configuration file's directory and name, and whether it is used.
 */
package com.cyvetec.library.collector.config

interface ConfigSetting {
    /**
     * 配置文件根路径
     */
    fun fileDirPath(): String

    /**
     * 配置文件名称
     */
    fun buildInBasePropertyFileName(): String

    fun enableConfigFile(): Boolean
}

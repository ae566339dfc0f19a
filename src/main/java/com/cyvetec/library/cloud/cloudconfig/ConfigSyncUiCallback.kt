package com.cyvetec.library.cloud.cloudconfig

/**
 * ui层调用
 */
interface ConfigSyncUiCallback : ConfigSyncCallback

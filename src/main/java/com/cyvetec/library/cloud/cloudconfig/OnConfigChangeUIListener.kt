package com.cyvetec.library.cloud.cloudconfig

/**
 * 云控配置更新完成回调，在UI线程回调；如需在非UI线程回调，
 * 请使用 [OnConfigChangeListener]
 */

interface OnConfigChangeUIListener : OnConfigChangeListener

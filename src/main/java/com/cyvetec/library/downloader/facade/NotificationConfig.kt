/*
 * Supplies the notification settings the downloader reads, such as whether notifications are
 * enabled.
 */
package com.cyvetec.library.downloader.facade

interface NotificationConfig { //前台服务id
    val foregroundServiceID: Int
    //通知栏是否可以开启
    fun enableNotification(): Boolean
    //通知栏分组
    fun getNotificationGroup(group: String): String
    //通知栏渠道
    fun getNotificationChannel(): String
}

/*
 * Lists the reasons attached to a task's status change, each with a numeric code and a message.
 * getReason maps the code stored in a DownloadInfo back to its reason.
 */
package com.cyvetec.library.downloader.facade

import com.cyvetec.library.downloader.model.DownloadInfo

/**
 * 状态改变原因
 */
enum class StatusChangeReason(var code: Int, var message: String) {
    USE_CHANGE(
        1001,
        "用户主动调用方法"
    ), //用户调用做暂停、开始、取消操作、以及更新时的下载任务取消以及下载
    USE_WAIT_WIFI(1002, "等待wifi"), //等待wifi
    UN_EXPECT(1003, "未知行为切换"), //其它未知切换
    NOTICE_CLICK(1004, "通知栏点击"), //通知栏点击操作
    NET_CHANGE_TO_NO_WIFI(
        1005,
        "网络切换到非WIFI"
    ), //网络切换暂停运行的任务
    NET_CHANGE_TO_WIFI(1006, "网络切换到WIFI"), //网络切换到wifi重新运行任务
    USER_UNINSTALL_APK(1007, "用户卸载apk"), //用户主动卸载Apk
    CURRENT_NO_WIFI(1008, "当前下载时没有WIFI"), //当前下载时没有wifi
    FILE_DOWNLOAD_CALLBACK(1009, "下载器回调"), //文件下载回调
    INSTALL_FAILED(1010, "安装失败"), //安装失败
    CHECK_HASH_FAILED(1011, "hash校验失败"), //hash校验失败
    APP_START_CHECK(1012, "app启动校验"), //app启动校验
    USER_INSTALL_APK(1013, "用户安装apk"); //用户主动安装Apk

    companion object {
        /**
         * Scans all values and compares each code with info.stateChangeReason: 1005 yields
         * NET_CHANGE_TO_NO_WIFI, while a null info or an unlisted code such as 2000 yields
         * UN_EXPECT.
         */
        fun getReason(info: DownloadInfo?): StatusChangeReason {
            info ?: return UN_EXPECT
            StatusChangeReason.values().forEach {
                if (it.code == info.stateChangeReason) {
                    return it
                }
            }
            return UN_EXPECT
        }
    }
}

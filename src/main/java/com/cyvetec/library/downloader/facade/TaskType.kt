/*
 * Holds the task type codes 0 to 5 as plain Int constants in a companion object, so they need no
 * instance and are not type-checked like an enum.
 */
package com.cyvetec.library.downloader.facade

/**
 * 任务类型
 */
class TaskType {
    companion object {
        /**
         * 下载
         */
        const val TASK_TYPE_DOWNLOAD = 0
        /**
         * 继续
         */
        const val TASK_TYPE_RESUME = 1
        /**
         * 暂停
         */
        const val TASK_TYPE_PAUSE = 2
        /**
         * 安装
         */
        const val TASK_TYPE_INSTALL = 3
        /**
         * 打开
         */
        const val TASK_TYPE_OPEN = 4
        /**
         * 取消
         */
        const val TASK_TYPE_CANCEL = 5
    }
}

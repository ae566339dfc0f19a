/*
 * Integer codes for a resource's file type, where 0 means unknown and 1 means an APK.
 */
package com.cyvetec.library.downloader.facade

/**
 * 资源文件类型
 */
class FileType {

    companion object {
        /***
         * 未知类型
         */
        const val FILE_TYPE_UNKOWN = 0


        /****
         * APK应用
         */
        const val FILE_TYPE_APK = 1
    }
}

/*
 * Maps the numeric album post status from the server to an enum entry with a readable description.
 */
package com.cyvetec.community.bean.remote

/**
 * 漫剧发帖状态
 */
enum class AlumPostStatus(val status: Int, val desc: String) {
    UNJOINED(0, "未加入漫剧"),
    JOINED(1, "已加入漫剧"),
    CHECKING(2, "审核中");

    companion object {

        /**
         * Scans every entry in order; an unknown code returns null instead of throwing.
         */
        @JvmStatic
        fun getStatus(status: Int): AlumPostStatus? {
            val statuses = AlumPostStatus.values()
            for (alumPostStatus in statuses) {
                if (alumPostStatus.status == status) {
                    return alumPostStatus
                }
            }
            return null
        }
    }
}

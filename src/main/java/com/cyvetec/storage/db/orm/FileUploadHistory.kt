/*
 * Record of one uploaded file: its local path, remote url, md5 and time.
 */
package com.cyvetec.storage.db.orm

class FileUploadHistory {
    var path: String = ""

    var url: String = ""

    var md5: String = ""

    var time: Long = 0
}

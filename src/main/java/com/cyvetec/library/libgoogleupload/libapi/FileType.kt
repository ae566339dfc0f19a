/*
 * Kinds of upload; TXUploadManager.upload chooses the token request by constant.
 */
package com.cyvetec.library.libgoogleupload.libapi

enum class FileType(val type: String) {
    Image("image/*"),
    Log("log")
}

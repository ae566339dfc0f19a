package com.cyvetec.library.libgoogleupload.libapi

/**
 * START comes first, UPLOADING follows each progress event, and the upload ends with COMPLETED or
 * FAILED.
 */
enum class UpLoadState {
    START,
    UPLOADING,
    COMPLETED,
    FAILED
}

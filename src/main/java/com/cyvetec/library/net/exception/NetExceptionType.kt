package com.cyvetec.library.net.exception

/**
 * What a [NetException] stands for.
 */
enum class NetExceptionType {
    UNKNOWN,
    CODE_ERROR,
    EMPTY_BODY,
    HTTP_ERROR,
    TYPE_EXCEPTION,
    TYPE_CANCEL
}

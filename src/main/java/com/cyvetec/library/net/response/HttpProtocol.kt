package com.cyvetec.library.net.response

/**
 * Protocol a response came over.
 */
enum class HttpProtocol {
    /**
     * Entries are listed from oldest to newest protocol, so add new versions at the end.
     */
    HTTP_1_0,
    HTTP_1_1,
    HTTP_2
}

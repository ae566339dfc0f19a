package com.cyvetec.library.net.event

/**
 * Spans of one network call measured between two of its events.
 */
enum class NetRecordItemType {
    WAIT,
    DNS,
    TLS,
    Connect,
    RequestHeader,
    RequestBody,
    Request,
    NetworkLatency,
    ResponseHeader,
    ResponseBody,
    Response,
    RequestAndResponse,
    CallTime
}

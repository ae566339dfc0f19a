package com.cyvetec.library.net.event

/**
 * Steps of one network call, in the order OkHttp reports them.
 */
enum class NetEventType {
    ENQUEUE,
    NET_START,
    DNS_START,
    DNS_END,
    CONNECT_START,
    TLS_START,
    TLS_END,
    CONNECT_END,
    /**
     * Reported instead of CONNECT_END when an attempt fails; another attempt may start after it.
     */
    CONNECT_FAILED,
    CONNECTION_ACQUIRE,
    REQUEST_HEADER_START,
    REQUEST_HEADER_END,
    REQUEST_BODY_START,
    REQUEST_BODY_END,
    RESPONSE_HEADER_START,
    RESPONSE_HEADER_END,
    RESPONSE_BODY_START,
    RESPONSE_BODY_END,
    CONNECTION_RELEASE,
    FOLLOW_UP,
    RETRY,
    REUSE,
    NET_END,
    CALL_END,
    CALL_FAILED
}

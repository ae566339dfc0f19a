/*
 * Direction codes for bridge calls, mapped back from their integers.
 */
package com.cyvetec.hybrid.protocol

enum class RequestType private constructor(val type: Int) {
    JsCallNative(0), // js招native
    NativeCallJs(1); // native招js

    companion object {
        /**
         * Linear scan over values(); for example 1 gives NativeCallJs, while 5 matches nothing and
         * gives null.
         */
        @JvmStatic
        fun getType(type: Int): RequestType? {
            for (r in values()) {
                if (r.type == type) {
                    return r
                }
            }
            return null
        }
    }
}

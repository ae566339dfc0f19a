package com.cyvetec.comic.library.history.net

import okhttp3.MediaType
import okhttp3.RequestBody

class NetJsonPartHelper {

    companion object {

        @JvmStatic
        fun toTextPart(value: String?): RequestBody {
            // A null value is sent as an empty text part rather than being dropped.
            return RequestBody.create(MediaType.parse("text/plain"), value ?: "")
        }

        /**
         * The value as a text/plain request body; null is sent as an empty one.
         */
        fun toTextPlainBody(value: String?): RequestBody {
            return RequestBody.create(MediaType.parse("text/plain"), value ?: "")
        }

        fun createJsonBody(jsonBodys: String?): RequestBody {
            // A null JSON string becomes an empty body that still carries the JSON content type.
            return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonBodys ?: "")
        }

    }
}

package com.cyvetec.comic.net

import okhttp3.MediaType
import okhttp3.RequestBody

class NetJsonPartHelper {

    companion object {

        /**
         * text plain string to RequestBody
         */
        @JvmStatic
        fun createTextPlainBody(value: String?): RequestBody {
            // A null value becomes an empty text body instead of failing.
            return RequestBody.create(MediaType.parse("text/plain"), value ?: "")
        }

        /**
         * simple json String to RequestBody method , attention : String is null or empty will return a String empty request body
         */
        @JvmStatic
        fun createJsonBody(value: String?): RequestBody {
            // A null value likewise yields an empty body, as the comment above states.
            return RequestBody.create(MediaType.parse("application/json;" + "charset=UTF-8"),
                value ?: "")
        }

        /**
         * byte array toRequestBody
         */
        @JvmStatic
        fun createOctetStreamBody(data: ByteArray): RequestBody {
            // The bytes are sent as given. The parameter is non-null, so there is no empty
            // fallback here.
            return RequestBody.create(MediaType.parse("application/octet-stream;" + "charset=UTF-8"), data)
        }
    }
}

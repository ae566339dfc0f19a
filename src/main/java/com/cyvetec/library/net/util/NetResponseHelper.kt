/*
 * Builds an OkHttp response body from a string, labelled as application/json.
 */
package com.cyvetec.library.net.util

import okhttp3.MediaType
import okhttp3.ResponseBody

object NetResponseHelper {


        fun createJsonBody(responseString: String): ResponseBody {
            return ResponseBody.create(MediaType.parse("application/json"), responseString)
        }

}

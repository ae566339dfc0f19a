/*
 * Status value type whose equality and hash both come from code and message. A null message counts
 * as equal only to another null and hashes as 0, so HttpStatus(200, null) hashes to 31*200+0 =
 * 6200.
 */
package com.cyvetec.library.net.model

import com.google.gson.annotations.SerializedName

class HttpStatus(@SerializedName("code") val code: Int, @SerializedName("message") val message: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpStatus) return false

        if (code != other.code) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HttpStatus(code=$code, msg=$message)"
    }
}

/*
 * A plain Exception subtype with no message, cause or fields.
 */
package com.cyvetec.library.net.exception

class ServerException : Exception()

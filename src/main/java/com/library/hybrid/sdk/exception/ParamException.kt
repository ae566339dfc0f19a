package com.library.hybrid.sdk.exception

/**
 * Base of the errors a handler throws for an invalid request parameter.
 */
abstract class ParamException : Exception()

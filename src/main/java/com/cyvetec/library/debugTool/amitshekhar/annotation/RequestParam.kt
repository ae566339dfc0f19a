package com.cyvetec.library.debugTool.amitshekhar.annotation

/**
 * Query parameter bound to a handler method's argument.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestParam(val name: String, val require: Boolean = false)

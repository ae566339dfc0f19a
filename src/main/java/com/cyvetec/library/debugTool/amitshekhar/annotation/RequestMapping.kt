package com.cyvetec.library.debugTool.amitshekhar.annotation

/**
 * Paths of the debug server that a handler method answers.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestMapping(val path: Array<String>)

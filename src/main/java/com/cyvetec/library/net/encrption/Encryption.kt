package com.cyvetec.library.net.encrption

/**
 * Marks a service method whose request is sent encrypted.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Encryption

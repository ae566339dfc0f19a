package com.cyvetec.library.net.encrption

/**
 * Marks a service method whose request is never encrypted, even where encryption is forced.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class UnEncryption

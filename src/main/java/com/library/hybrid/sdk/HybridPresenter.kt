/*
 * Marks fields filled by reflection with a registered presenter instance.
 */
package com.library.hybrid.sdk

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class HybridPresenter

package com.cyvetec.search.result.mixed.holder

/**
 * Marks a field that the holder's arch binding injects (the present of a search result card).
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class SearchMainModuleIoc

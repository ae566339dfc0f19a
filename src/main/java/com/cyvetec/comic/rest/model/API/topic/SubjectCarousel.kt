/*
 * Holds a named subject's carousel items, keyed in JSON by the property names themselves.
 */
package com.cyvetec.comic.rest.model.API.topic

data class SubjectCarousel(
    var carouselList: List<CarouselItem> = ArrayList(),
    var subjectName: String?
)

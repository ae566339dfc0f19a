/*
 * Carries a topic tab's card list, subject carousels, page URLs, a collector number, server time
 * and host, on top of BaseModel.
 */
package com.cyvetec.comic.rest.model.API.topic

import com.cyvetec.library.net.model.BaseModel

class TopicTabCardResponse(
    var cardList: MutableList<CardItem> = mutableListOf(),
    var subjectCarouselList: MutableList<SubjectCarousel> = mutableListOf(),
    var comicTopicName: String?,
    var subjectDrawPageUrl: String?,
    var subjectListPageUrl: String? = "",
    var collectorNumber: Long? = 0,
    var serverTime: Long?,
    var host: String = ""
) : BaseModel()

package com.cyvetec.comic.topictest.event

/**
 * The topic's chapter data changed; catalogs refresh.
 */
class TopicChangeEvent

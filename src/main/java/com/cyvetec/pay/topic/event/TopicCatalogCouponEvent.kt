package com.cyvetec.pay.topic.event

/**
 * Carries no fields; posting it is the whole signal.
 */
class TopicCatalogCouponEvent

package com.cyvetec.pay.comic.layer.prelayer.pretimefree.event

/**
 * Carries no fields; subscribers react to the event type alone.
 */
class ComicPreTimeFreeItemClickEvent

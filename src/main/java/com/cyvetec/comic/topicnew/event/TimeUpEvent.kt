package com.cyvetec.comic.topicnew.event

/**
 * Posted after a chapter is paid for, so waiting countdowns refresh.
 */
class TimeUpEvent

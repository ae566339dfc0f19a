/*
 * Event object carrying a reading-history record, which may be null.
 */
package com.cyvetec.comic.library.history.event

import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel

class ComicReadRateEvent(val model: TopicHistoryInfoModel?)

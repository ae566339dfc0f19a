/*
 * Gson maps the continue_read_list key into a list of TopicRecord entries.
 */
package com.cyvetec.comic.library.history.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class TopicContinueHistoryResponse(@SerializedName("continue_read_list") var dataList: List<TopicRecord>? = null) : BaseModel()

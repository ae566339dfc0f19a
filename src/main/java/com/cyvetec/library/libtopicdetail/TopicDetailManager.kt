/*
 * Opens the topic detail screen and passes the topic id as the integer extra under the key
 * "topicId".
 */
package com.cyvetec.library.libtopicdetail

import android.content.Context
import android.content.Intent

import com.cyvetec.library.libtopicdetail.ui.TopicDetailActivity

object TopicDetailManager {
    fun openTopicDetail(context: Context, topicId: Int) {
        val intent = Intent(context, TopicDetailActivity::class.java)
        intent.putExtra("topicId", topicId)
        context.startActivity(intent)
    }
}

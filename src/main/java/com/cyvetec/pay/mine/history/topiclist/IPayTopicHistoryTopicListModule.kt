/*
 * Marker interface with no members, implemented by the topic list module.
 */
package com.cyvetec.pay.mine.history.topiclist

interface IPayTopicHistoryTopicListModule {
}

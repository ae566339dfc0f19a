/*
 * Presenter contract for loading the no-result topic and refreshing it.
 */
package com.cyvetec.search.result.mixed.holder

interface ISearchNoResultTopicVHPresent {
    fun loadNoResultTopic()

    fun refreshNoResultTopic()
}

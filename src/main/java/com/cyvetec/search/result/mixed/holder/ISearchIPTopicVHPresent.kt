/*
 * Presenter contract for loading the IP topic and refreshing it later.
 */
package com.cyvetec.search.result.mixed.holder

interface ISearchIPTopicVHPresent {

    fun loadIpTopic()

    fun refreshIpTopic()
}

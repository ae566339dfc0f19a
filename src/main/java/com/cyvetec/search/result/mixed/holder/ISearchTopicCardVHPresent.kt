/*
 * Presenter contract for navigating to a common page and reacting to a button click by its label
 * text.
 */
package com.cyvetec.search.result.mixed.holder

interface ISearchTopicCardVHPresent {

    fun navToCommonPage()

    fun handleButtonClick(buttonText: String)
}

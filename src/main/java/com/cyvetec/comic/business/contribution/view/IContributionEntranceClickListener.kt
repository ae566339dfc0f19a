package com.cyvetec.comic.business.contribution.view

/**
 * Clicks on the contribution ("打榜") entrance: the vote button, and the entrance itself.
 */
interface IContributionEntranceClickListener {
    /**
     * The vote button. onMoreClick covers the rest of the entrance.
     */
    fun onRankClick()

    fun onMoreClick()
}

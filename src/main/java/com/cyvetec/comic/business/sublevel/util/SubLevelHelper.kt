package com.cyvetec.comic.business.sublevel.util

import androidx.annotation.DrawableRes
import com.cyvetec.library.client.homefind.R

/**
 * Rank badges of the discovery cards; ranks are 1-based, the first three have their own badge.
 */
object SubLevelHelper {

    @DrawableRes
    fun getRankIcon(rank: Int): Int = when (rank) {
        1 -> R.drawable.ic_new_rank_one
        2 -> R.drawable.ic_new_rank_two
        3 -> R.drawable.ic_new_rank_three
        else -> R.drawable.ic_new_rank_four
    }

    @DrawableRes
    fun getRankTagIconRes(rank: Int): Int = getRankIcon(rank)

    @DrawableRes
    fun getRankBackground(rank: Int): Int = when (rank) {
        1 -> R.drawable.ic_infinite_rec_comic_rank1
        2 -> R.drawable.ic_infinite_rec_comic_rank2
        3 -> R.drawable.ic_infinite_rec_comic_rank3
        else -> R.drawable.ic_infinite_rec_comic_rank4
    }

    @DrawableRes
    fun getRankBackgroundRes(rank: Int): Int = getRankBackground(rank)
}

/*
 * Lets callers dismiss a shown divide toast before it hides itself.
 */
package com.cyvetec.comic.business.reward.divide.view

interface IRewardDivideToastView {
    fun hide()
}

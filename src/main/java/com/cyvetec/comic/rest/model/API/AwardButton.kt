/*
 * Maps an integer award status to the text color, background drawable and label an award button
 * shows; getAwardStyle looks a constant up by its status.
 */
package com.cyvetec.comic.rest.model.API

import com.cyvetec.library.client.pay.api.R

enum class AwardButton(val status: Int, val color: Int, val background: Int, val showName: String) {
    AWARD_GRAY(0, R.color.color_CCCCCC, R.drawable.bg_pay_kkb_award_btn_gray, "去领取"),
    AWARD_ASSIGN(1, R.color.white, R.drawable.bg_pay_kkb_award_btn_orange, "去领取"),
    AWARD_ASSIGNED(2, R.color.color_CCCCCC, R.drawable.bg_pay_kkb_award_btn_gray, "已领取"),
    AWARD_VIEW_AWARD(5, R.color.color_FB771F, R.drawable.bg_pay_kkb_award_btn_pink, "查看奖励");

    companion object {
        @JvmStatic
        fun getAwardStyle(status: Int): AwardButton? {
            // This is a linear scan over all four constants that returns the first match; statuses
            // 3, 4 or any other unlisted value return null, so callers must handle a missing
            // style.
            for (awardButton in values()) {
                if (awardButton.status == status) {
                    return awardButton
                }
            }
            return null
        }

    }
}

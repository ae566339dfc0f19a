/*
 * Event object carrying an optional message that only the class itself can set.
 */
package com.cyvetec.comic.business.reward.consume.event

import com.cyvetec.library.businessbase.event.BaseEvent

//打赏消耗成功事件
class RewardConsumeSucceedEvent : BaseEvent() {
    var message: String? = null
        private set
}

package com.cyvetec.comic.business.contribution.interactive

import android.content.Context

/**
 * What an InteractiveButton does when clicked; create picks the controller for the button's type.
 */
abstract class InteractiveController(protected val context: Context, protected var param: InteractiveParam?) {

    private var listener: IOnClickListener? = null

    fun setListener(listener: IOnClickListener?) {
        this.listener = listener
    }

    /**
     * Runs the action for the current user from the page in param.sourceId.
     */
    fun start() {
        // The listener hears the click before request runs.
        listener?.onClick()
        // userId is always null from here. The page is param's sourceId, or null when param is
        // null.
        request(null, param?.sourceId)
    }

    abstract fun request(userId: String?, triggerPage: String?)

    companion object {
        /**
         * interactiveType of a vote ("打榜") button.
         */
        const val TYPE_HIT_CHARTS = 0

        fun create(type: Int, context: Context, param: InteractiveParam): InteractiveController? {
            return when (type) {
                TYPE_HIT_CHARTS -> HitChartsController(context, param)
                else -> null
            }
        }
    }
}

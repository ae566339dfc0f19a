/*
 * Implements the bookshelf service by unsubscribing topics and by sending users to the home tab.
 * batchSelect asks for confirmation in a dialog before it unsubscribes the selected topic ids. It
 * records an impression when the dialog is built and a click for each button. reportClick cancels
 * one topic subscription without a toast. reportShow cancels a compilation subscription through
 * CompilationFavBuilder, and neither of them acts on the result.
 */
package com.cyvetec.bookshelf

import android.content.Context
import android.view.View
import com.dordero.asia.fareast.R
import com.cyvetec.comic.event.HomeTabChangeEvent
import com.cyvetec.comic.topic.fav.BeforeCallback
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.community.fav.compilation.CompilationFavBuilder
import com.cyvetec.community.fav.compilation.CompilationFavCallback
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.track.base.addDataForThisContext
import com.cyvetec.user.bookshelf.api.IBookShelfService
import com.cyvetec.user.bookshelf.model.BookShelfModel

class BookShelfServiceImpl : IBookShelfService {
    override fun init(context: Context?) {}

    override fun batchSelect(
        context: Context,
        view: View,
        selectIdList: List<Long>,
        action: (Boolean) -> Unit
    ) {
        // Sign 0 records the dialog impression before it is shown.
        trackTipsEvent(view, 0)
        KKDialog.Builder(context)
            .apply {
                this.setTitle(
                    ResourcesUtils.getString(
                        R.string.ensure_cancel_subscribe
                    )
                )
                // Touching outside the dialog does not dismiss it.
                setCanceledOnTouchOutside(false)
                setPositiveButton(
                    ResourcesUtils.getString(
                        com.luck.picture.lib.R.string.ok
                    )
                ) { _, _ ->
                    trackTipsEvent(view, 1)
                    // All selected ids are unsubscribed in one request, with the favourite wording
                    // and the subscribe-topic source string.
                    FavTopicHelper.create(context).addTopicIds(selectIdList)
                        .setSubscribe(false)
                        .setSource(UIUtil.getStringById(R.string.login_layer_title_subscribe_topic))
                        .setUseFavouriteText(true)
                        .setCallback(object : BeforeCallback {
                            override fun onCallback(result: Boolean, isBefore: Boolean) {
                                // The caller's action gets true whatever result the request
                                // reports.
                                action(true)
                            }

                            override fun onBeforeAction(isFav: Boolean) {
                            }
                        })
                        .execute()
                }
                setNegativeButton(
                    ResourcesUtils.getString(
                        com.luck.picture.lib.R.string.cancel
                    )
                ) { _, _ ->
                    trackTipsEvent(view, 2)
                }
            }
            .show2()
    }

    private fun trackTipsEvent(view: View, sign: Int) {
        view.addDataForThisContext("CurBlock", "Tips")
        // Every call tags the view with CurBlock Tips; sign 0 sends CurrentImpTimes, 1 and 2 send
        // Click with different EleSign values, and any other sign sends nothing. Each event goes
        // to toSensor and not to toHoradric.
        when (sign) {
            0 -> {
                view.addDataForThisContext("EleSign", "无")
                KKTracker.with(view).eventName("CurrentImpTimes").toHoradric(false)
                    .toSensor(true).track()
            }
            1 -> {
                view.addDataForThisContext("EleSign", "Enter")
                KKTracker.with(view).eventName("Click").toHoradric(false).toSensor(true)
                    .track()
            }
            2 -> {
                view.addDataForThisContext("EleSign", "Cancel")
                KKTracker.with(view).eventName("Click").toHoradric(false).toSensor(true)
                    .track()
            }
        }

    }

    override fun reportClick(itemView: View, topicId: Long, model: BookShelfModel?) {
        // Unsubscribes the single topic with toasts turned off, passing the result and before-flag
        // to onFavResult.
        FavTopicHelper.create(itemView.context).setTopicId(topicId).setSubscribe(false)
            .setShowToast(false)
            .setCallback { result, isBefore ->
                onFavResult(
                    result,
                    isBefore
                )
            }.execute()

    }

    private fun onFavResult(result: Boolean, changed: Boolean) {
    }

    override fun reportShow(itemView: View, topicId: Long, model: BookShelfModel?) {
        // setSilent(false) is applied before the cancel-subscribe request for this topic id is
        // submitted.
        CompilationFavBuilder(itemView.context, topicId)
            .apply { setSilent(false) }
            .setCallback(object : CompilationFavCallback {
                override fun onFavBack(result: Boolean, isBefore: Boolean, topicId: Long) {
                }
            }).submitCancelSubscribe()
    }

    override fun refresh() {
        // Refreshing just switches to the home tab.
        HomeTabChangeEvent.selectHomeTab()
    }
}

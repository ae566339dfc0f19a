/*
 * Screen that shows the marketing work list and is launched through start() from any context.
 * handleCreate inflates the layout, sets the status bar to dark mode and makes the back view
 * finish the screen, while swipe-back is turned off. parse() then runs the architecture binding,
 * which creates the main controller and data provider and assigns both lateinit fields.
 */
package com.cyvetec.pay.mine.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.ui.GestureBaseActivity
import com.cyvetec.library.businessbase.util.StatusBarUtil
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.library.view.exposure.annotation.ViewExposure

/**
 * 营销作品列表页
 */
@KKTrackPage(level = Level.LEVEL4, note = "营销作品列表页", page = "HistoryComicPayAct")
@ViewExposure
class PayTopicHistoryListActivity : GestureBaseActivity() {

    /**
     * Assigned by PayTopicHistoryListActivity_arch_binding during parse(); reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var dataProvider: PayTopicHistoryDataProvider

    lateinit var mainController: PayTopicHistoryMainController

    override fun handleCreate(savedInstanceState: Bundle?) {
        super.handleCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_topic_list)
        StatusBarUtil.setStatusBarMode(this, 0)
        ScreenUtils.setStatusBarDarkMode(this, true)
        findViewById<View>(R.id.back).setOnClickListener {
            finish()
        }
    }

    override fun isSwipeBackEnable(): Boolean {
        return false
    }

    override fun parse() {
        super.parse()
        PayTopicHistoryListActivity_arch_binding(this)
    }

    companion object {

        /**
         * 启动营销作品列表页
         */
        fun start(context: Context?) {
            // With a null context nothing is launched.
            context?.let {
                val intent = Intent(it, PayTopicHistoryListActivity::class.java)
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // otherwise Android throws when starting it.
                if (context !is Activity)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                it.startActivity(intent)
            }
        }
    }
}

/*
 * Overlays a floating capsule with close and menu buttons on a hybrid web page when the launch
 * parameters ask for it. handleParam lets the base handler process the param first, then, for
 * LaunchHybrid params only, inflates the capsule, shifts it below the status bar and any visible
 * action bar, wires both buttons and adds it to the presenter's content container. The close
 * button finishes the hosting activity. The menu button opens a bottom dialog whose feedback entry
 * opens a configured web page or falls back to native feedback.
 */
package com.cyvetec.comic.hybrid.parse

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.dordero.asia.fareast.R
import com.cyvetec.app.KKConfigManager
import com.cyvetec.client.library.page.biz.paramhandler.BaseParamHandler
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.util.WebUtils
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.businessbase.ui.view.ActionBar
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.halfscreen.KKBottomMenuDialog
import com.cyvetec.library.webview.model.HybridParam
import com.cyvetec.navigation.NavUtils

class ParseCapsuleHandler : BaseParamHandler() {

    /**
     * Read each time the feedback item is tapped, so a changed config value applies without
     * rebuilding the capsule.
     */
    private val feedbackUrlKey = "kWebFeedbackUrl"

    override fun handleParam(param: HybridParam) {
        super.handleParam(param)
        if (param is LaunchHybrid) {
            addCapsuleView(param, presenter.getContext()!!)
        }
    }

    private fun addCapsuleView(hybrid: LaunchHybrid, context: Context) {
        // Only navBack == 1 shows the capsule; any other value leaves the page untouched.
        if (hybrid.navBack != 1) {
            return
        }

        //网页视图上层覆盖一层胶囊View
        val capsuleView = LayoutInflater.from(context).inflate(R.layout.common_web_capsule, presenter.getContentContainer(), false) as RelativeLayout

        val marginView = capsuleView.layoutParams as RelativeLayout.LayoutParams
        //是否全屏
        if (ActivityUtils.isFullScreen(context as Activity)) {
            // Offsets add up: a full-screen page with a visible action bar gets both, e.g. a 24px
            // status bar plus a 56px toolbar raise topMargin by 80.
            marginView.topMargin += UIUtil.getStatusBarHeight(context)
        }

        //导航条是否显示
        val actionBar: ActionBar? = presenter.getActionBar()
        if (actionBar != null && actionBar.visibility == View.VISIBLE) {
            marginView.topMargin += context.resources.getDimensionPixelSize(R.dimen.toolbar_height)
        }
        // Reassigning the params makes the view take the changed margins.
        capsuleView.layoutParams = marginView

        capsuleView.findViewById<Button>(R.id.capsule_close)?.setOnClickListener { closeActivity(context, it)}
        capsuleView.findViewById<Button>(R.id.capsule_menu)?.setOnClickListener { onMenuClick(this, context, it) }
        presenter.getContentContainer().addView(capsuleView)
    }

    private fun closeActivity(context: Context, it: View?) {
        (context as Activity).finish()
    }

    private fun onMenuClick(handler: ParseCapsuleHandler, context: Context, it: View?) {
        handler.showDefaultBottomMenuDialog(context)
    }

    private fun showDefaultBottomMenuDialog(context: Context) {
        val feedbackMenu : KKBottomMenuDialog.MenuItem = KKBottomMenuDialog.MenuItem(R.string.title_activity_feedback, { _ ->
            val feedbackUrl = KKConfigManager.getInstance().getString(feedbackUrlKey, "")
            if(WebUtils.isWebUrl(feedbackUrl)) {
                KKWebAgentManager.getInstance().launch(context, LaunchHybrid.create(feedbackUrl)
                        .setTitle(UIUtil.getStringById(R.string.title_activity_feedback)))
            } else {
                NavUtils.openFeedback(context)
            }
            true
        })
        // The dialog holds only the feedback item.
        KKBottomMenuDialog.newBuilder(context).addMenuItem(feedbackMenu).show();
    }
}

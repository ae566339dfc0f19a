/*
 * Activity base class that ties page tracking into the activity lifecycle and delegates track data
 * to an ActivityTrackContext. The context is created in handleCreate, told about start and page
 * open, and receives all track data written through this page. KKTrackAgent is notified on resume
 * and stop with the application context. Every content view set on the activity is bound back to
 * it through ViewUtil, and attached fragments are recorded with ActivityRecordMgr.
 */
package com.cyvetec.client.library.page.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cyvetec.library.collector.trackcontext.IPageTrackContext
import com.cyvetec.library.tracker.route.Level

open class BaseWebActivity : com.cyvetec.library.arch.base.BaseArchActivity(), IPageTrackContext<Any> {

    /**
     * Stays null until handleCreate runs; every use goes through a safe call, so tracking calls
     * made before creation are silently dropped.
     */
    private var activityTrackContext: com.cyvetec.library.collector.trackcontext.ActivityTrackContext? = null

    override fun handleCreate(bundle: Bundle?) {
        // Assigned before super.handleCreate, so the context already exists while the base class
        // runs its own creation steps.
        activityTrackContext = com.cyvetec.library.collector.trackcontext.ActivityTrackContext(this)
        super.handleCreate(bundle)
    }

    override fun onStart() {
        activityTrackContext?.onStart()
        super.onStart()
    }

    override fun onResume() {
        // The agent hears about the resume before super.onResume, while the page-open event fires
        // only after the base resume has finished.
        com.cyvetec.library.tracker.manager.KKTrackAgent.getInstance().onResume(com.cyvetec.library.base.Global.getContext())
        super.onResume()
        activityTrackContext?.onPageOpen()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        com.cyvetec.library.base.utils.ViewUtil.bindContext(view, this)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // For the layout-id overload there is no view in hand, so the content root
        // (android.R.id.content) is looked up through ViewExposureAop and then bound exactly like
        // the View overload does.
        val rootView = com.cyvetec.library.view.exposure.aop.ViewExposureAop.findExposureView(this, android.R.id.content, "com.cyvetec.client.library.page.ui.BaseWebActivity : setContentView : (I)V")
        com.cyvetec.library.base.utils.ViewUtil.bindContext(rootView, this)
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        com.cyvetec.library.base.manager.ActivityRecordMgr.getInstance().recordFragment(fragment)
    }

    override fun getPageContext(): com.cyvetec.library.collector.trackcontext.PageTrackContext<Any>? {
        // The safe cast yields null both when the context was never created and when it is not a
        // PageTrackContext.
        return activityTrackContext as? com.cyvetec.library.collector.trackcontext.PageTrackContext<Any>
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
    }

    override fun getPageName(): String? {
        return ""
    }


    /**
     * Subclasses override these defaults to give the page a level or to mark it as a main page.
     */
    override fun getPageLevel(): Level? {
        return null
    }

    override fun isMainPage(): Boolean {
        return false
    }

    override fun useDefaultFontSize(): Boolean {
        return true
    }

    override fun addData2LastTrackContext(key: String?, data: Any?) {
        // Writes into the most recent track context entry; nothing happens if either the context
        // or its inner trackContext is null.
        activityTrackContext?.trackContext?.addDataForLastContext(key, data)
    }

    override fun onStop() {
        com.cyvetec.library.tracker.manager.KKTrackAgent.getInstance().onStop(com.cyvetec.library.base.Global.getContext())
        super.onStop()
    }

    override fun addData2TrackContext(key: String?, data: Any?) {
        activityTrackContext?.trackContext?.addData(key, data)
    }
}

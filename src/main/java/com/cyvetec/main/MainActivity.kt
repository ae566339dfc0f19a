/*
 * Hosts the app's main screen and hands almost all of its work to a MainActivityController. The
 * activity forwards each lifecycle callback, activity result and new intent to that controller.
 * From it the activity also fetches a ForwardController, which switches tabs, and a
 * DelayTaskController, which receives the Handler messages that arrive through
 * NoLeakHandlerInterface. Touch events go to the controller first, then to the registered fragment
 * listeners, and only then to normal view dispatch. Back presses are gated by a track hook and by
 * BackPressedHelper.
 */
package com.cyvetec.main

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.MotionEvent

import androidx.fragment.app.Fragment

import com.cyvetec.KKMHApp
import com.cyvetec.comic.business.tracker.horadric.OpenQuitAppHelper
import com.cyvetec.library.base.utils.NoLeakHandlerInterface
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.ui.StatBaseActivity
import com.cyvetec.library.businessbase.util.StatusBarUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.ui.view.CommonTabLayout
import com.cyvetec.library.view.exposure.annotation.ViewExposure
import com.cyvetec.main.controller.DelayTaskController
import com.cyvetec.main.controller.ForwardController
import com.cyvetec.main.controller.MainActivityController
import com.cyvetec.main.home.HomeBookShelfFragment
import com.cyvetec.main.home.HomeFragment
import com.cyvetec.main.mine.MainTabProfileFragment
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.BackPressedHelper
import com.luck.picture.lib.R

import java.lang.ref.WeakReference
import java.util.ArrayList

@ViewExposure
class MainActivity : StatBaseActivity(), NoLeakHandlerInterface {

    private var mainController: MainActivityController? = null
    private var forwardController: ForwardController? = null
    private var delayTaskController: DelayTaskController? = null
    private var backPressedHelper: BackPressedHelper? = null

    private var fragmentTouchListeners: ArrayList<FragmentTouchListener> = ArrayList()
    companion object {
        // Weak, so this static field does not keep a destroyed activity alive; onCreate points it
        // at the newest instance.
        private var instanceRef: WeakReference<MainActivity>? = null

        // Computed once, when the companion object is first initialised, so the app instance must
        // already exist. For example, 132 px for the 44dp dimension plus a 72 px status bar gives
        // 204.
        private val topBarHeight = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_44dp) + UIUtil.getStatusBarHeight(KKMHApp.getInstance())

        fun getTopBarHeight(): Int {
            return topBarHeight
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("INIT", "#app end")
        super.onCreate(savedInstanceState)
        setContentView(com.dordero.asia.fareast.R.layout.activity_main)

        instanceRef = WeakReference(this)
        StatusBarUtil.setStatusBarMode(this, 0)
        ScreenUtils.setLayoutFullScreen(this, true)

        //controller
        mainController = MainActivityController(this)
        // The !! cannot fail here, because the field was assigned on the line above.
        mainController!!.onCreate(savedInstanceState)
        // forwardController is still null at this point, so this falls through to a lookup on the
        // controller.
        forwardController = getForwardController()
        delayTaskController = mainController!!.findController<DelayTaskController>(DelayTaskController::class.java)
        backPressedHelper =
            BackPressedHelper.getInstance()
        // Clears any half-finished double-press state when the activity is created.
        backPressedHelper!!.reset()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mainController?.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        mainController?.onResume()
    }

    override fun onPostResume() {
        super.onPostResume()
        mainController?.onPostResume()
    }

    override fun onPause() {
        // Here the controller runs before super, whereas onResume and onStop let super run first.
        mainController?.onPause()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        mainController?.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mainController?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later calls to getIntent return this one and not the
        // launch intent.
        setIntent(intent)
        backPressedHelper?.reset()
        mainController?.onNewIntent(intent)
    }

    override fun isValid(): Boolean {
        // Reports whether the handler may still deliver messages to this activity; that stops once
        // it is finishing.
        return !isFinishing
    }

    override fun handleMessage(msg: Message) {
        // If no DelayTaskController was found, the message is dropped.
        delayTaskController?.handleMessage(msg)
    }

    fun getTabLayout(): CommonTabLayout? {
        return mainController?.getAppNavBar()
    }

    public override fun onBackPressed() {
        // When the track hook returns true, the press is consumed and nothing else runs.
        if (TrackAspect.onBackPressedBefore()) return
        // The activity closes only when the helper returns true; the close flag is set before
        // super finishes the activity.
        if (Utility.isTrue(backPressedHelper?.onBackPressed(this))) {
            OpenQuitAppHelper.setShouldTrackClose(false)
            super.onBackPressed()
        }
    }

    override fun isMainPage(): Boolean {
        return true
    }

    override fun onDestroy() {
        mainController?.onDestroy()
        super.onDestroy()
    }

    fun switchToMainTab(from: Int) {
        getForwardController()?.switchToMain(from)
    }

    fun switchToFindTab(from: Int): HomeFragment? {
        return getForwardController()?.switchToFind(from)
    }

    fun switchToBookShelfTab(from: Int): HomeBookShelfFragment? {
        return getForwardController()?.switchToBookShelf(from)
    }

    fun switchToMineTab(): MainTabProfileFragment? {
        return getForwardController()?.switchToMine()
    }

    private fun getForwardController(): ForwardController? {
        // The cached field is preferred, but while it is null each call repeats the lookup.
        return forwardController ?: mainController?.findController<ForwardController>(ForwardController::class.java)
    }

    fun getFragmentByTabId(currTabId: Int): Fragment? {
        return mainController?.getFragmentByTabId(currTabId)
    }

    fun handlePolling() {
        mainController?.handlePollingResponse()
    }


    /**
     * The controller and the fragment listeners see every event before the view hierarchy. Their
     * results are ignored, so only super's result is returned.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        mainController?.dispatchTouchEvent(ev)
        dispatchToFragmentListeners(ev)
        return super.dispatchTouchEvent(ev)
    }

    private fun dispatchToFragmentListeners(ev: MotionEvent?) {
        // Each listener's Boolean is discarded, so a listener cannot stop the event reaching later
        // listeners or super.
        fragmentTouchListeners.forEach {

            it?.onFragmentTouch(ev)
        }
    }
}

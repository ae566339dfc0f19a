/*
 * Base Activity that adds optional toolbar wrapping, prioritized back-press listeners, orientation
 * change callbacks, a font-scale reset and result callbacks on top of GlobalBaseActivity. onCreate
 * reads the theme's kkToolBarEnable flag before super.onCreate, so the title feature is dropped
 * before any content exists. That flag then decides whether every setContentView wraps the page in
 * a toolbar container. Lifecycle and result calls go to an IActivityDelegate built in onCreate,
 * which must run before the other overrides touch it. A back press goes first to a tracking hook,
 * then to listeners until one consumes it.
 */
package com.cyvetec.library.arch.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import com.cyvetec.library.arch.R
import com.cyvetec.library.base.GlobalBaseActivity
import com.cyvetec.library.base.manager.PriorityListeners
import com.cyvetec.library.base.ui.BackPressedListener
import com.cyvetec.library.base.ui.BackPressedRegistry
import com.cyvetec.library.base.ui.BaseActivityDelegate
import com.cyvetec.library.base.ui.IActivity
import com.cyvetec.library.base.ui.IActivityDelegate
import com.cyvetec.library.base.ui.ICallbackHolder
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.base.utils.ViewUtil
import com.cyvetec.library.ui.toolbar.KKToolBar
import com.cyvetec.library.view.exposure.aop.ViewExposureAop
import com.cyvetec.track.horadric.aop.TrackAspect
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Activity 基类
 */
open class BaseActivity : GlobalBaseActivity(), BackPressedRegistry, IActivity, ICallbackHolder, UIContext<Activity> {
    /**
     * lateinit: onStart, isStopped and the other forwarding methods throw if reached before
     * onCreate assigns it.
     */
    private lateinit var delegate: IActivityDelegate
    private var kkToolBarEnabled = false
    private val mBackPressListeners = PriorityListeners<BackPressedListener>()
    private val configurationListeners = CopyOnWriteArraySet<IActivityConfigurationListener>()
    /**
     * Starts as portrait, is replaced from resources in onCreate, and is compared in
     * onConfigurationChanged to skip changes that keep the orientation.
     */
    private var currentScreenOrientation = Configuration.ORIENTATION_PORTRAIT

    private fun enableToolBarIfNeeded(theme: Resources.Theme) {
        val cas = theme.obtainStyledAttributes(R.styleable.KKToolBar)
        // Defaults to false when the theme does not set the attribute.
        kkToolBarEnabled = cas.getBoolean(R.styleable.KKToolBar_kkToolBarEnable, false)
        if (kkToolBarEnabled) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        cas.recycle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate because window features must be requested before the content
        // is installed.
        theme?.also { enableToolBarIfNeeded(it) }
        super.onCreate(savedInstanceState)
        trySetDefaultFontSize()
        saveCurrentScreenOrientation()
        delegate = BaseActivityDelegate(this)
        delegate.onCreate()
    }

    /**
     * 赋值当前屏幕的方向
     */
    private fun saveCurrentScreenOrientation(){
        resources?.configuration?.also {
            currentScreenOrientation = it.orientation
        }
    }

    override fun onStart() {
        delegate.onStart()
        super.onStart()
    }

    override fun onPause() {
        delegate.onPause()
        super.onPause()
    }

    /**
     * Only callbacks are cleared here; no onDestroy is forwarded to the delegate.
     */
    override fun onDestroy() {
        delegate.clearCallbacks()
        super.onDestroy()
    }

    override fun onResume() {
        delegate.onResume()
        super.onResume()
    }

    override fun onStop() {
        delegate.onStop()
        super.onStop()
    }

    override fun isStopped(): Boolean = delegate.isStopped()

    final override fun isFinishing(): Boolean {
        // Also reports a destroyed activity as finishing on API 17 and above, where isDestroyed
        // exists; final so subclasses keep this rule.
        return super.isFinishing() || if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            super.isDestroyed()
        } else false
    }

    override fun setContentView(view: View) {
        val contentView: View
        if (kkToolBarEnabled) {
            contentView = generateContentViewWithToolBar(view)
            super.setContentView(contentView)
        } else {
            super.setContentView(view)
        }
        // The caller's view, not the toolbar wrapper, is bound to this activity.
        ViewUtil.bindContext(view, this)
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        val contentView: View
        if (kkToolBarEnabled) {
            // Inflated without a parent so it can be added into the toolbar container with the
            // container's own layout params.
            val insideView = View.inflate(this, layoutResID, null)
            contentView = generateContentViewWithToolBar(insideView)
            super.setContentView(contentView)
        } else {
            super.setContentView(layoutResID)
        }
        // With no view object in hand, the content root is looked up by android.R.id.content
        // through the exposure hook before binding.
        val view = ViewExposureAop.findExposureView(
            this,
            android.R.id.content,
            "com.cyvetec.library.arch.base.BaseActivity : setContentView : (I)V"
        )
        ViewUtil.bindContext(view, this)
    }

    override fun setContentView(view: View, lp: ViewGroup.LayoutParams) {
        val contentView: View
        if (kkToolBarEnabled) {
            // When wrapping, lp is not used; the view gets the container's match-parent params
            // below the toolbar stub.
            contentView = generateContentViewWithToolBar(view)
            super.setContentView(contentView)
        } else {
            super.setContentView(view, lp)
        }
        ViewUtil.bindContext(view, this)
    }

    /**
     * 如果启用Toolbar，生成一个带有ToolBar的容器
     */
    private fun generateContentViewWithToolBar(view: View): View {
        val contentView = View.inflate(
            this, R
                .layout.layout_with_toolbar, null
        ) as RelativeLayout
        val containerLp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Places the page under the toolbar stub so the two do not overlap.
        containerLp.addRule(RelativeLayout.BELOW, R.id.toolbar_stub)
        val toolbarStubView = contentView.findViewById<View>(R.id.toolbar_stub)
        // The wrapper layout must contain R.id.toolbar, otherwise the non-null assertion throws.
        val toolBar = contentView.findViewById<KKToolBar>(
            R.id.toolbar
        )!!
        toolBar.setCustomView(toolbarStubView)
        // Index 0 makes the page the first child, so the RelativeLayout draws the toolbar views
        // after it.
        contentView.addView(view, 0, containerLp)
        return contentView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        delegate.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun startActivityForResult(intent: Intent, callback: IActivity.StartResultCallback?) {
        delegate.startActivityForResult(intent, callback)
    }

    override fun registerCallback(callback: Any?) {
        delegate.registerCallback(callback)
    }

    override fun unregisterCallback(callback: Any?) {
        delegate.unregisterCallback(callback)
    }

    override fun context(): Context? {
        return this
    }

    /**
     * 默认优先级为0
     */
    override fun registerBackPressListener(listener: BackPressedListener) {
        // Listeners registered through this overload all share priority 0.
        registerBackPressListener(listener, 0)
    }

    fun registerBackPressListener(listener: BackPressedListener, priority: Int) {
        mBackPressListeners.addListener(listener, priority)
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Example: portrait to portrait, a size change only, returns here silently; portrait to
        // landscape passes the old and new values to onSizeChanged.
        if (currentScreenOrientation == newConfig.orientation) {
            return
        }
        val oldOrientation = currentScreenOrientation
        currentScreenOrientation = newConfig.orientation
        for (listener in configurationListeners) {
            listener.onSizeChanged(oldOrientation, currentScreenOrientation)
        }
    }

    fun getToolBar(): KKToolBar? {
        return ViewExposureAop.findExposureView(
            this,
            R.id.toolbar,
            "com.cyvetec.library.arch.base.BaseActivity : getToolBar : ()Lcom/cyvetec/library/ui/toolbar/KKToolBar;"
        ) as KKToolBar?
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (kkToolBarEnabled) {
            val toolBar = getToolBar()
            // With the toolbar enabled the toolbar view must exist, or the assertion throws.
            toolBar!!.setTitle(title)
        }
    }

    override fun onBackPressed() {
        // When the tracking hook reports the event as intercepted, neither listeners nor the
        // default handling run.
        val isInterceptEvent = TrackAspect.onBackPressedBefore()
        if (isInterceptEvent) return
        for (listener in mBackPressListeners.getListeners()) {
            // The first listener returning true consumes the press; the remaining listeners and
            // super are skipped.
            if (listener.onBackPressed()) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun unRegisterBackPressListener(listener: BackPressedListener) {
        mBackPressListeners.removeListener(listener)
    }

    override fun isContextVisible(): Boolean {
        return !delegate.isStopped()
    }

    /**
     * 需要时把字体缩放重置为1.0
     */
    private fun trySetDefaultFontSize() {
        if (!useDefaultFontSize()) {
            return
        }
        val configuration = resources.configuration
        // Example: a system font scale of 1.3 is replaced with 1.0 on this activity's resources;
        // at exactly 1.0 nothing is updated.
        if (configuration.fontScale != 1.0f) {
            val newConfig = Configuration(configuration)
            newConfig.fontScale = 1.0f
            resources.updateConfiguration(newConfig, resources.displayMetrics)
        }
    }

    /**
     * Subclasses return true to opt in to the font-scale reset during onCreate.
     */
    protected open fun useDefaultFontSize(): Boolean {
        return false
    }

    /**
     * 获取当前的Activity的方向
     * @see Configuration.ORIENTATION_LANDSCAPE,Configuration.ORIENTATION_PORTRAIT
     */
    fun getCurrentActivityOrientation(): Int {
        return currentScreenOrientation
    }

    /**
     * 注册当前的Activity的方向变化回调
     */
    fun registerScreenOrientationChange(listener: IActivityConfigurationListener?) {
        // Null is ignored, and the set keeps each listener once.
        listener?.also { configurationListeners.add(it) }
    }

    /**
     * 注销当前的Activity的方向变化回调
     */
    fun unRegisterScreenOrientationChange(listener: IActivityConfigurationListener?) {
        listener?.also { configurationListeners.remove(it) }
    }

    override fun activity(): BaseActivity? {
        return this
    }
}

/*
 * A base dialog fragment that forwards each lifecycle callback to FragmentLifecycleRegistry,
 * always after calling super. It also applies night mode to the dialog window and shows itself
 * through a transaction that first removes any fragment with the same tag. onResume also reports
 * the fragment as visible and onPause reports it as invisible, so visibility follows resume and
 * pause.
 */
package com.cyvetec.library.arch.base

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.ui.nightmode.NightModeManager
import com.trello.rxlifecycle3.components.support.RxDialogFragment

/**
 * description:用于处理 DialogFragment 生命周期回调分发
 *
 */
abstract class BaseDialogFragment : RxDialogFragment() {
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        FragmentLifecycleRegistry.dispatchFragmentAttach(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentLifecycleRegistry.dispatchFragmentCreate(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentLifecycleRegistry.dispatchFragmentViewCreated(this)
    }

    override fun onStart() {
        super.onStart()
        FragmentLifecycleRegistry.dispatchFragmentStart(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentLifecycleRegistry.dispatchFragmentResume(this)
        // Visible is reported only after the resume dispatch.
        FragmentLifecycleRegistry.dispatchFragmentVisible(this)
    }

    override fun onPause() {
        super.onPause()
        FragmentLifecycleRegistry.dispatchFragmentPause(this)
        // Invisible follows the pause dispatch, mirroring onResume.
        FragmentLifecycleRegistry.dispatchFragmentInvisible(this)

    }

    override fun onStop() {
        super.onStop()
        FragmentLifecycleRegistry.dispatchFragmentStop(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        FragmentLifecycleRegistry.dispatchFragmentDestroyView(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        FragmentLifecycleRegistry.dispatchFragmentDestroy(this)
    }

    override fun onDetach() {
        super.onDetach()
        FragmentLifecycleRegistry.dispatchFragmentDetach(this)

    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The dialog is styled here, once its window exists, rather than in onCreate.
        super.onActivityCreated(savedInstanceState)
        //添加日夜间模式控制
        NightModeManager.getInstance().applyDialogWindow(dialog)
    }


    /**
     * Show the DialogFragment using the given Activity's FragmentManager.
     *
     * @param activity Activity that show Dialog Fragment
     */
    fun show(activity: BaseActivity?) {
        // The default tag is the activity's simple class name. Two dialogs shown this way from the
        // same activity therefore replace each other: showing B while A is tagged "MainActivity"
        // removes A.
        this.showAllowingStateLoss(activity)
    }

    /**
     * Show the DialogFragment using the given Activity's FragmentManager.
     *
     * @param activity Activity that show Dialog Fragment
     * @param tag fragment tag, defaults to the activity's simple class name
     */
    fun showAllowingStateLoss(activity: BaseActivity?, tag: String? = activity?.javaClass?.simpleName) {
        // A null activity shows nothing.
        activity?.let {
            // If the activity is invalid, the method returns silently without showing anything.
            if (ActivityUtils.isActivityInvalid(it)) {
                return
            }
            val ft = it.supportFragmentManager.beginTransaction()
            val prev = it.supportFragmentManager.findFragmentByTag(tag)
            if (prev != null) {
                // The old fragment with this tag is removed in the same transaction that adds this
                // one.
                ft.remove(prev)
            }
            ft.add(this, tag)
            // This commit does not throw after state has been saved, but the change may be lost on
            // restore.
            ft.commitAllowingStateLoss()
            // Runs the transaction now, so the fragment is added before the method returns.
            it.supportFragmentManager.executePendingTransactions()
        }
    }

}

/*
 * Ties a RecyclerView's autoplay to an activity's or fragment's lifecycle by finding or adding one
 * headless SupportAutoPlayFragment per FragmentManager and registering a lifecycle listener on it.
 * Because commitAllowingStateLoss applies the add later, a newly created fragment is also kept in
 * managerFragments, so a second lookup in the same main-thread turn reuses it instead of adding a
 * duplicate. A MESSAGE_REMOVE sent to the main-looper handler after the commit drops that entry
 * again.
 */
package com.cyvetec.community.ui.autoplay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.businessbase.listener.OnVisibilityChange
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.image.IAutoScrollPlay

object AutoPlayRecyclerViewManager:Handler.Callback {

    private const val TAG = "AutoPlayManager"
    private const val FRAGMENT_TAG = "com.cyvetec.community.recyclerview.fragmentTag"

    private const val MESSAGE_REMOVE = 1

    private val handler by  lazy {
        Handler(Looper.getMainLooper(),this)
    }
    private val managerFragments = mutableMapOf<FragmentManager,SupportAutoPlayFragment>()

    fun <T> attachToActivity(rv:T,activity: FragmentActivity) where T: RecyclerView,T: IAutoScrollPlay{
        if(isActivityAlive(activity) == false) return
        // Does nothing for a finishing activity; otherwise the activity-level fragment drives the
        // RecyclerView directly.
        getActivityFragment(activity).addLifecycleListener(VideoLifeCircleListener(rv))
    }

    fun <T,U> attachToFragment(rv:T,fragment: U) where T: RecyclerView,T: IAutoScrollPlay,U:Fragment,U:OnVisibilityChange{
        if(fragment.activity == null){
            throw NullPointerException(
                "You cannot start a load on a fragment before it is attached or after it is destroyed")
        }
        val fragmentManagerChild = getChildAutoPlayFragment(fragment)
        // Removing before adding keeps the child fragment registered only once when the same
        // fragment is attached again.
        fragment.removeVisibilityChangeListener(fragmentManagerChild)
        fragment.addVisibilityChangeListener(fragmentManagerChild)
        fragmentManagerChild.addLifecycleListener(FragmentVideoLifeCircleListener(rv,fragment,fragmentManagerChild))
    }

    private fun getActivityFragment(
        activity: FragmentActivity
    ): SupportAutoPlayFragment {
        val fm: FragmentManager = activity.supportFragmentManager
        return getOrCreateFragment(fm,false)
    }

    private fun getChildAutoPlayFragment(fragment:Fragment):SupportAutoPlayFragment{
        val fm = fragment.childFragmentManager
        return getOrCreateFragment(fm,true)
    }

    private fun getOrCreateFragment(fm: FragmentManager,isAddToParent: Boolean):SupportAutoPlayFragment{
        // The tag lookup finds the fragment only after its transaction has executed, so the
        // pending map is checked next.
        var fragment = fm.findFragmentByTag(FRAGMENT_TAG) as SupportAutoPlayFragment?
        if(fragment == null){
            fragment = managerFragments[fm]
        }
        if(fragment == null){
            fragment = SupportAutoPlayFragment.newInstance(isAddToParent)
            managerFragments[fm] = fragment
            fm.beginTransaction().add(fragment,FRAGMENT_TAG)
                .commitAllowingStateLoss()
            // Queued on the main looper behind the commit's own work, so when it runs the tag
            // lookup can take over from the map entry.
            handler.obtainMessage(MESSAGE_REMOVE,fm).sendToTarget()
        }
        return fragment
    }

    private fun isActivityAlive(activity: Activity): Boolean {
        return activity.isFinishing == false
    }


    override fun handleMessage(message: Message): Boolean {
        var result = false
        var fragmentManager:FragmentManager? = null
        var removed:SupportAutoPlayFragment? = null
        when(message.what){
            MESSAGE_REMOVE->{
                fragmentManager = message.obj as FragmentManager
                result = true
                removed = managerFragments.remove(fragmentManager)
            }
        }
        // Logs only when a remove message found no pending entry for its FragmentManager.
        if(result && removed == null && Log.isLoggable(TAG,Log.WARN)){
            LogUtil.d(TAG,"Failed to remove expected request manager fragment, manager: ${fragmentManager!!}")
        }
        return result
    }
}

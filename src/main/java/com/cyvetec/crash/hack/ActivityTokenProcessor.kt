/*
 * Tracks each activity's lifecycle stage with callbacks registered on first use of the object, and
 * never claims messages. It claims an exception only if the top activity is created, started or
 * resumed, and the exception is a BadTokenException from resuming or an IllegalArgumentException
 * about a missing ActivityRecord. When it claims one, it reports the exception and drives the
 * activity through its remaining lifecycle steps up to destroy via reflection. It then logs the
 * exception and returns true so that it is swallowed.
 */
package com.cyvetec.crash.hack

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Message

import com.cyvetec.library.base.Global
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ReflectUtils

import java.util.WeakHashMap

object ActivityTokenProcessor : ActivityThreadMessageProcessor {

    // 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    private val activityStateMap = WeakHashMap<Activity, Int>()

    private val lifecycleCallback = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityStateMap[activity] = 1
        }

        override fun onActivityStarted(activity: Activity) {
            activityStateMap[activity] = 2
        }

        override fun onActivityResumed(activity: Activity) {
            activityStateMap[activity] = 3
        }

        override fun onActivityPaused(activity: Activity) {
            activityStateMap[activity] = 4
        }

        override fun onActivityStopped(activity: Activity) {
            activityStateMap[activity] = 5
        }

        override fun onActivityDestroyed(activity: Activity) {
            activityStateMap[activity] = 6
        }

        // Saving instance state leaves the recorded stage unchanged.
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }
    }

    init {
        // The callbacks start at first access to this object. Activities created before that have
        // no entry, so isActivityRunning returns false for them and their exceptions are not
        // claimed.
        Global.getApplication().registerActivityLifecycleCallbacks(lifecycleCallback)
    }

    override fun processMessage(msg: Message): Boolean {
        // Messages are never claimed, so every one passes on to the next handler.
        return false
    }

    override fun processException(exception: Exception): Boolean {
        val activity = ActivityRecordMgr.getInstance().getTopActivity() ?: return false

        if (!isActivityRunning(activity)) {
            return false
        }

        if (!(isBadTokenException(exception) || isActivityRecordNotFound(exception))) {
            return false
        }

        ErrorReporter.getInstance().handle(exception)
        val state = activityStateMap[activity]
        // The entry is known to be present because isActivityRunning just found a state for this
        // same activity.
        recoverByState(activity, state!!)

        LogUtils.error(
            TAG,
            exception,
            "Ignore exception for: ${exception.message}"
        )
        return true
    }

    private fun isActivityRunning(activity: Activity): Boolean {
        val state = activityStateMap[activity] ?: return false
        // Stages 1 to 3 count as running. For example, a paused activity (4) returns false.
        return state <= 3
    }

    private fun isBadTokenException(e: Exception): Boolean {
        // All three tests must hold. A null canonicalName, which anonymous or local classes have,
        // makes the first one false.
        if (e.javaClass.canonicalName?.contains("BadTokenException") == true
            && e.message?.contains("is your activity running") == true
            && hasStackFrameNamed(e, 10, "handleResumeActivity")
        ) {
            return true
        }
        return false
    }

    private fun isActivityRecordNotFound(e: Exception): Boolean {
        if (e is IllegalArgumentException) {
            if (e.message?.contains("ActivityRecord not found") == true) {
                return true
            }
        }
        return false
    }

    /**
     * Only the first limit frames are scanned. With 25 frames and a limit of 10, indices 0 to 9
     * are checked; with 4 frames, only 0 to 3.
     */
    private fun hasStackFrameNamed(e: Exception, limit: Int, name: String): Boolean {
        if (e.stackTrace == null) {
            return false
        }
        val realLimit = if (e.stackTrace.size < limit) {
            e.stackTrace.size
        } else {
            limit
        }
        var index = 0
        while (index < realLimit) {
            if (name == e.stackTrace[index++].methodName) {
                return true
            }
        }
        return false
    }

    private fun recoverByState(activity: Activity, state: Int) {
        // Only the steps not yet reached are run, in lifecycle order. A resumed activity (3) is
        // paused, stopped and then destroyed, while a created one (1) is destroyed directly. Other
        // values do nothing.
        when (state) {
            1 -> {
                destroyActivity(activity)
            }
            2 -> {
                stopActivity(activity)
                destroyActivity(activity)
            }
            3 -> {
                pauseActivity(activity)
                stopActivity(activity)
                destroyActivity(activity)
            }
        }
    }

    private fun pauseActivity(activity: Activity) {
        // If performPause cannot be found, the pause step is skipped without error.
        ReflectUtils.getMethod(Activity::class.java, "performPause")?.let {
            ReflectUtils.invokeMethod<Void>(it, activity)
        }
    }

    /**
     * Tries the performStop signatures in turn: no arguments, then (Boolean), then (Boolean,
     * String). The first one found is invoked, with false and an empty string as needed, and the
     * method then returns.
     */
    private fun stopActivity(activity: Activity) {
        ReflectUtils.getMethod(Activity::class.java, "performStop")?.let {
            ReflectUtils.invokeMethod<Void>(it, activity)
            return
        }
        ReflectUtils.getMethod(Activity::class.java, "performStop", Boolean::class.java)?.let {
            ReflectUtils.invokeMethod<Void>(it, activity, false)
            return
        }
        ReflectUtils.getMethod(
            Activity::class.java,
            "performStop",
            Boolean::class.java,
            String::class.java
        )?.let {
            ReflectUtils.invokeMethod<Void>(it, activity, false, "")
        }
    }

    private fun destroyActivity(activity: Activity) {
        ReflectUtils.invokeMethod<Void>(
            ReflectUtils.getMethod(Activity::class.java, "performDestroy"),
            activity
        )
    }

    private const val TAG = "ActivityTokenProcessor"
}

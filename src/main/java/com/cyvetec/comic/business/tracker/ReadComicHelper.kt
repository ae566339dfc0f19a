/*
 * Measures reading time for one comic by turning app-wide Activity lifecycle callbacks and
 * EventBus events into calls on a ReadComicTrack. registerListeners must run before either source
 * is received, and unregisterListeners detaches both. The activity whose class name equals
 * trackTag drives start, pause, end and report. Creating the comment activity, or in the abroad
 * build the account activity, sets commentOrAccountShowing, which blocks starting and reporting.
 * isTracked lets onTrackReport fire at most once until the next resume, pause or stop.
 * ReadComicTrackEvent2 goes to DordeRoInfiniteTracker instead of the callback.
 */
package com.cyvetec.comic.business.tracker

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker
import com.cyvetec.comic.event.ReadComicTrackEvent
import com.cyvetec.comic.event.ReadComicTrackEvent2
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.ActivityLifecycleCallbacksAdapter
import com.cyvetec.library.businessbase.util.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 阅读时长追踪辅助类
 */
class ReadComicHelper(private val trackTag: String,
                      private val readComicTrack: ReadComicTrack,
                      private val comicId: Long) {
    /**
     * Set only by sendTrack. It is cleared by every resume, pause, stop and infinite-track call,
     * so two report triggers with none of those in between report once.
     */
    private var isTracked: Boolean = false
    //出境版评论或登陆 Activity 展示中
    private var commentOrAccountShowing: Boolean = false
    /**
     * Activities are matched by fully qualified class name, so trackTag must equal javaClass.name
     * of the tracked activity.
     */
    private val lifecycleCallbacks: ActivityLifecycleCallbacksAdapter = object : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            super.onActivityCreated(activity, savedInstanceState)
            val activityName = activity?.javaClass?.name
            LogUtil.logTagged(TAG, activityName)
            // Recomputed on every creation, so creating any other activity clears the flag.
            // Creating the tracked activity also clears it, so the resume below is not blocked.
            commentOrAccountShowing = TextUtils.equals(activityName, "com.cyvetec.comment.CommentEmitterActivity")
            if (BuildConfigServiceUtil.isAbroad()) {
                commentOrAccountShowing = TextUtils.equals(activityName, "com.cyvetec.library.account.ui.activity.KKAccountActivity") || commentOrAccountShowing
            }
            if (TextUtils.equals(activityName, trackTag)) {//展示漫画详情
                resumeTrack()
            }
        }

        override fun onActivityResumed(activity: Activity?) {
            super.onActivityResumed(activity)
            val activityName = activity?.javaClass?.name
            LogUtil.logTagged(TAG, activityName)
            if (TextUtils.equals(activityName, trackTag)) {//展示漫画详情
                resumeTrack()
            }
        }

        override fun onActivityPaused(activity: Activity?) {
            super.onActivityPaused(activity)
            val activityName = activity?.javaClass?.name
            LogUtil.logTagged(TAG, activityName)
            if (BuildConfigServiceUtil.isAbroad()) {
                // In the abroad build, pausing the tracked activity pauses tracking, and pausing
                // any other activity while the flag is set stops it. Otherwise, only pausing the
                // tracked activity ends tracking.
                if (TextUtils.equals(activityName, trackTag)) {//进入评论 Activity or 登陆 Activity
                    pauseTrack()
                } else if (commentOrAccountShowing) {//展示或恢复的是评论 Activity or 登陆 Activity
                    stopTrack()
                }
            } else if (TextUtils.equals(activityName, trackTag)) {
                readComicTrack.onTrackEnd()
            }
        }

        override fun onActivityStopped(activity: Activity?) {
            super.onActivityStopped(activity)
            val activityName = activity?.javaClass?.name
            LogUtil.logTagged(TAG, activityName)
            if (TextUtils.equals(activityName, trackTag)) {
                // For the infinite reader, a report is sent only when the activity's
                // startTimeMillis equals comicId; a null or different value skips it.
                if (activity is ComicInfiniteActivity) {//如果是无限刷最后暂停的那个才上报
                    val startId = activity.startTimeMillis
                    if (startId != null && startId == comicId) {
                        sendTrack()
                    }
                } else {
                    sendTrack()
                }

            }
        }

        override fun onActivityDestroyed(activity: Activity?) {
            super.onActivityDestroyed(activity)
            val activityName = activity?.javaClass?.name
            LogUtil.logTagged(TAG, activityName)
            // The flag is cleared only when the comment activity or a null activity is destroyed,
            // so destroying the account activity leaves it set.
            if (commentOrAccountShowing) {
                commentOrAccountShowing = activity != null && !TextUtils.equals(activityName, "com.cyvetec.comment.CommentEmitterActivity")
            }
        }
    }

    fun resumeTrack() {
        isTracked = false
        // isTracked is cleared even when this returns early, so the next report is not suppressed
        // by an old one.
        if (commentOrAccountShowing) {//评论中不记录时长
            return
        }
        readComicTrack.onTrackStart()
    }

    fun pauseTrack() {
        isTracked = false
        readComicTrack.onTrackPause()
    }

    fun stopTrack() {
        isTracked = false
        readComicTrack.onTrackStop()
    }

    fun startInfiniteTrack(totalReadDuration: Long) {
        isTracked = false
        DordeRoInfiniteTracker.pauseReadTracking(totalReadDuration)
    }

    fun stopInfiniteTrack(totalReadDuration: Long) {
        isTracked = false
        DordeRoInfiniteTracker.resumeReadTracking(totalReadDuration)
    }

    /**
     * Example: stopping the tracked activity reports and sets isTracked. A later event 102 without
     * a resume in between skips the report but still calls onTrackEnd.
     */
    fun sendTrack() {
        if (commentOrAccountShowing) {//评论中不记录时长
            return
        }
        if (isTracked) {//已经上报过当前信息，就不需要再记录
            return
        }
        isTracked = true
        readComicTrack.onTrackReport()
    }

    /**
     * Both registrations must be undone by unregisterListeners. EventBus refuses to register the
     * same subscriber twice while it is still registered.
     */
    fun registerListeners() {
        EventBus.getDefault().register(this)
        Global.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun unregisterListeners() {
        EventBus.getDefault().unregister(this)
        Global.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }


    /**
     * Delivered on the main thread, the same thread as lifecycle callbacks, so the two fields need
     * no locking. 101 resumes, 102 reports then ends, 103 pauses and 104 stops; other positions
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReadComicTrackEvent) {
        when (event.getPosition()) {
            101 -> resumeTrack()
            102 -> {
                sendTrack()
                readComicTrack.onTrackEnd()
            }
            103 -> pauseTrack()
            104 -> stopTrack()
        }
    }


    /**
     * 103 passes the event's read duration to startInfiniteTrack and 104 passes it to
     * stopInfiniteTrack; other positions are ignored and isTracked is otherwise untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReadComicTrackEvent2) {
        when (event.getPosition()) {
            103 -> startInfiniteTrack(event.getReadDuration())
            104 -> stopInfiniteTrack(event.getReadDuration())
        }
    }


    /**
     * Implemented by the caller. onTrackEnd is reached from event 102 and, outside the abroad
     * build, from pausing the tracked activity.
     */
    interface ReadComicTrack {

        fun onTrackStart()

        fun onTrackPause()

        fun onTrackStop()

        fun onTrackReport()

        fun onTrackEnd()
    }

    companion object {
        private const val TAG = "ReadComicHelper"
    }
}

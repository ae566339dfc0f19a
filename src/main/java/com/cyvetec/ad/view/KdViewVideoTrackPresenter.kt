/*
 * Turns video player callbacks into ad tracking reports. obtainVideoPlayStateChangeListener binds
 * an AdModel to a listener whose callbacks go to the private track methods. Each of those asks
 * AdVideoTrack.canTrack against the AdVideoTrackInfo kept for the model's distinctId, records the
 * event, uploads an AdReportEvent and, for most events, calls the third-party URLs through
 * ThirdAdDataTrack. trackedModels weakly holds every model instance that was given a listener, so
 * that canAutoResume, isPlayFinished and recordedRange can be set on all instances sharing a
 * distinctId. Recorded events are cleared on prepare and after finish, so a new playback can
 * report again.
 */
package com.cyvetec.ad.view

import com.cyvetec.ad.track.ThirdAdDataTrack
import com.cyvetec.ad.view.video.AdPlayStateChangeAdapter
import com.cyvetec.ad.view.video.AdPlayStateChangeListener
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.library.ad.utils.AdLogger
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt

object KdViewVideoTrackPresenter : AdPlayStateChangeListener {

    /**
     * KEY: the ad model's distinct id
     */
    private val trackInfoMap = ConcurrentHashMap<Long, AdVideoTrackInfo>()
    /**
     * Used as a weak set: the value is always true. Weak keys let a model be collected once
     * nothing else holds it, and the synchronized wrapper allows access from player callbacks on
     * other threads.
     */
    val trackedModels: MutableMap<AdModel, Boolean> =
        Collections.synchronizedMap(WeakHashMap<AdModel, Boolean>())

    /**
     * A null model gets a no-op AdPlayStateChangeAdapter and is not registered; a non-null model
     * is added to trackedModels before its listener is returned.
     */
    fun obtainVideoPlayStateChangeListener(model: AdModel?): AdPlayStateChangeListener {
        model?.let {
            trackedModels[model] = true
            return object : AdPlayStateChangeListener {
                override fun onPlayError() {
                    trackVideoError(model)
                }

                override fun onPlayCompleted() {
                    // Marks every instance with this distinctId as finished with auto-resume off,
                    // so a pause that arrives after completion is not reported.
                    trackedModels.keys.filter { it.distinctId == model.distinctId }.forEach {
                        AdLogger.debug(TAG, "video track onFinish ${model.distinctId}, setCanAutoResume: false")
                        it.canAutoResume = false
                        it.isPlayFinished = true
                    }
                    trackVideoFinish(model)
                }

                /**
                 * A new prepare starts a fresh playback, so clearing the record lets start and
                 * every other event be reported again.
                 */
                override fun onPlayPrepared() {
                    //清空埋点记录
                    getVideoTrackInfo(model).trackNames.clear()
                }

                override fun onBufferStart() {
                    trackVideoLoading(model)
                }

                override fun onPlayStart() {
                    val trackInfo = getVideoTrackInfo(model)
                    // If VIDEO_START may still be tracked, this is the first start of the
                    // playback. Otherwise it is treated as a resume, which trackVideoResume
                    // reports only when an earlier pause set canAutoResume.
                    if (AdVideoTrack.VIDEO_START.canTrack(trackInfo)) {
                        trackVideoStart(model)
                    } else if (AdVideoTrack.VIDEO_RESUME.canTrack(trackInfo)) {
                        trackVideoResume(model)
                    }
                    // This runs after the start/resume branch because trackVideoResume must still
                    // see the canAutoResume value that the pause left on the model.
                    trackedModels.keys.filter { it.distinctId == model.distinctId }.forEach {
                        AdLogger.debug(TAG, "video track onStart ${model.distinctId}, setCanAutoResume: true")
                        it.canAutoResume = false
                        it.isPlayFinished = false
                    }
                }

                /**
                 * Any unfinished instance sharing the distinctId is armed for a later resume
                 * report, but the pause itself is reported only for the instance equal to this
                 * listener's model, so duplicates are not sent.
                 */
                override fun onPlayPause() {
                    trackedModels.keys.filter { it.distinctId == model.distinctId }.forEach {
                        if (!it.isPlayFinished) {
                            it.canAutoResume = true
                            if (it == model) {
                                //只对当前的视频上报埋点
                                AdLogger.debug(TAG, "video track onPause,  ${model.distinctId}, 视频没有播放完成， 执行上报， " + "setAutoResume true")
                                trackVideoPause(it)
                            }
                        } else {
                            AdLogger.debug(TAG, "video track onPause,  ${model.distinctId}, 视频播放完成， 不执行上报")
                        }
                    }
                }

                override fun onProgressUpdate(duration: Int, position: Int, extra: Any?) {
                    trackProgress(model, duration, position)
                }
            }
        }
        return AdPlayStateChangeAdapter()
    }

    /**
     * Get-or-create. The lock stops two threads from creating separate info objects for the same
     * distinctId, which would split the record of sent events.
     */
    @Synchronized
    fun getVideoTrackInfo(adModel: AdModel): AdVideoTrackInfo {
        return trackInfoMap[adModel.distinctId] ?: AdVideoTrackInfo().also {
            trackInfoMap[adModel.distinctId] = it
        }
    }

    /**
     * Needs both canTrack and canAutoResume. Clearing canAutoResume before reporting means one
     * pause yields at most one resume report.
     */
    private fun trackVideoResume(model: AdModel) {
        val trackInfo = getVideoTrackInfo(model)
        if (!AdVideoTrack.VIDEO_RESUME.canTrack(trackInfo)) {
            return
        }
        if (!model.canAutoResume) {
            return
        }
        model.canAutoResume = false
        AdLogger.debug(TAG, "video track resume. ${model.distinctId}")
        trackInfo.addTrack(AdVideoTrack.VIDEO_RESUME)
        AdReportEvent(AdVideoTrack.VIDEO_RESUME.trackName)
                .fillFromUnitModel(model)
                .upload()
        model.videoTrack?.videoResumeUrlList?.forEach {
            ThirdAdDataTrack.trackModelUrl(model, it)
        }
    }

    private fun trackVideoStart(model: AdModel) {
        val trackInfo = getVideoTrackInfo(model)
        if (!AdVideoTrack.VIDEO_START.canTrack(trackInfo)) {
            return
        }
        AdLogger.debug(TAG, "video track start . ${model.distinctId}")
        trackInfo.addTrack(AdVideoTrack.VIDEO_START)
        AdReportEvent(AdVideoTrack.VIDEO_START.trackName)
                .fillFromUnitModel(model)
                .upload()
        model.videoTrack?.videoStartUrlList?.forEach {
            ThirdAdDataTrack.trackModelUrl(model, it)
        }
    }

    /**
     * Loading is reported only to the ad report endpoint; there are no third-party URLs for it.
     */
    private fun trackVideoLoading(model: AdModel) {
        val trackInfo = getVideoTrackInfo(model)
        if (!AdVideoTrack.VIDEO_LOADING.canTrack(trackInfo)) {
            return
        }
        trackInfo.addTrack(AdVideoTrack.VIDEO_LOADING)
        AdLogger.debug(TAG, "video track loading . ${model.distinctId}")
        AdReportEvent(AdVideoTrack.VIDEO_LOADING.trackName)
                .fillFromUnitModel(model)
                .upload()
    }

    private fun trackVideoPause(model: AdModel) {
        val trackInfo = getVideoTrackInfo(model)
        if (!AdVideoTrack.VIDEO_PAUSE.canTrack(trackInfo)) {
            return
        }
        AdLogger.debug(TAG, "video track Pause ${model.distinctId}")
        trackInfo.addTrack(AdVideoTrack.VIDEO_PAUSE)
        AdReportEvent(AdVideoTrack.VIDEO_PAUSE.trackName)
                .fillFromUnitModel(model)
                .upload()
        model.videoTrack?.videoPauseUrlList?.forEach {
            ThirdAdDataTrack.trackModelUrl(model, it)
        }
    }

    /**
     * A zero duration or position is skipped, which avoids dividing by zero and ignores the update
     * before playback begins. Only one milestone is tried per update: duration 10000 and position
     * 5200 give 52, so only trackMidPoint runs. A jump from 20 to 80 reports only the third
     * quartile. Because the checks are strict, exactly 25 reports nothing.
     */
    private fun trackProgress(model: AdModel, duration: Int, position: Int) {
        if (duration == 0 || position == 0) {
            return
        }
        val progress = (1f * position / duration * 100).roundToInt()
        when {
            progress > 75 -> trackThirdQuartile(model)
            progress > 50 -> trackMidPoint(model)
            progress > 25 -> trackFirstQuartile(model)
        }
    }

    private fun trackFirstQuartile(model: AdModel) {
        val trackInfo = getVideoTrackInfo(model)
        if (!AdVideoTrack.VIDEO_FIRST_QUARTILE.canTrack(trackInfo)) {
            return
        }
        // recordedRange is kept on the model instances, so a quartile already recorded by any
        // instance with this distinctId is not reported again by another view of the same ad.
        if (trackedModels.keys.any { it.distinctId == model.distinctId && it.recordedRange == 25 }) {
            return
        }
        trackedModels.keys.filter { it.distinctId == model.distinctId }.forEach {
            it.recordedRange = 25
        }
        AdLogger.debug(TAG, "video track FirstQuartile ${model.distinctId}")
        trackInfo.addTrack(AdVideoTrack.VIDEO_FIRST_QUARTILE)
        AdReportEvent(AdVideoTrack.VIDEO_FIRST_QUARTILE.trackName)
                .fillFromUnitModel(model)
                .upload()
        model.videoTrack?.videoFirstQuarterUrlList?.forEach {
            ThirdAdDataTrack.trackModelUrl(model, it)
        }
    }

    private fun trackMidPoint(model: AdModel) {
        val trackInfo = getVideoTrackInfo(model)
        if (!AdVideoTrack.VIDEO_MID_POINT.canTrack(trackInfo)) {
            return
        }
        // Same guard as the first quartile, keyed on the value 50.
        if (trackedModels.keys.any { it.distinctId == model.distinctId && it.recordedRange == 50 }) {
            return
        }
        trackedModels.keys.filter { it.distinctId == model.distinctId }.forEach {
            it.recordedRange = 50
        }
        AdLogger.debug(TAG, "video track MidPoint ${model.distinctId}")
        trackInfo.addTrack(AdVideoTrack.VIDEO_MID_POINT)
        AdReportEvent(AdVideoTrack.VIDEO_MID_POINT.trackName)
                .fillFromUnitModel(model)
                .upload()
        model.videoTrack?.videoMidPointUrlList?.forEach {
            ThirdAdDataTrack.trackModelUrl(model, it)
        }
    }

    private fun trackThirdQuartile(model: AdModel) {
        val trackInfo = getVideoTrackInfo(model)
        if (!AdVideoTrack.VIDEO_THIRD_QUARTILE.canTrack(trackInfo)) {
            return
        }
        // Same guard as the first quartile, keyed on the value 75.
        if (trackedModels.keys.any { it.distinctId == model.distinctId && it.recordedRange == 75 }) {
            return
        }
        trackedModels.keys.filter { it.distinctId == model.distinctId }.forEach {
            it.recordedRange = 75
        }
        AdLogger.debug(TAG, "video track VIDEO_THIRD_QUARTILE ${model.distinctId}")
        trackInfo.addTrack(AdVideoTrack.VIDEO_THIRD_QUARTILE)
        AdReportEvent(AdVideoTrack.VIDEO_THIRD_QUARTILE.trackName)
                .fillFromUnitModel(model)
                .upload()
        model.videoTrack?.videoThirdQuarterUrlList?.forEach {
            ThirdAdDataTrack.trackModelUrl(model, it)
        }
    }

    private fun trackVideoFinish(model: AdModel) {
        val trackInfo = getVideoTrackInfo(model)
        if (!AdVideoTrack.VIDEO_FINISH.canTrack(trackInfo)) {
            return
        }
        AdLogger.debug(TAG, "video track finish ${model.distinctId}")
        trackInfo.addTrack(AdVideoTrack.VIDEO_FINISH)
        AdReportEvent(AdVideoTrack.VIDEO_FINISH.trackName)
                .fillFromUnitModel(model)
                .upload()
        model.videoTrack?.videoFinishUrlList?.forEach {
            ThirdAdDataTrack.trackModelUrl(model, it)
        }
        // Clearing after the report lets a replay send start, quartile and finish events again,
        // even without a new onPlayPrepared.
        trackInfo.trackNames.clear()
    }

    /**
     * Errors go only to the ad report endpoint and are deduplicated through the same track record
     * as the other events.
     */
    private fun trackVideoError(model: AdModel) {
        val trackInfo = getVideoTrackInfo(model)
        if (!AdVideoTrack.VIDEO_ERROR.canTrack(trackInfo)) {
            return
        }
        AdLogger.debug(TAG, "video track error . ${model.distinctId}")
        trackInfo.addTrack(AdVideoTrack.VIDEO_ERROR)
        AdReportEvent(AdVideoTrack.VIDEO_ERROR.trackName)
                .fillFromUnitModel(model)
                .upload()
    }

    private const val TAG = "KdViewVideoTrackPresenter"
}

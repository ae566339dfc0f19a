package dordero.asia.fareast.tracker.common.manager

import android.os.SystemClock
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.track.entity.ReadComicModel
import dordero.asia.fareast.tracker.common.EndReadComicModel
import org.json.JSONObject

/**
 * Times reading per topic (started, paused, resumed by the reader) and sends EndReadComic with the
 * time read when a comic ends.
 */
object EndReadComicManager {

    /**
     * startedAt is the elapsedRealtime stamp of the running span, or 0 while paused. readMillis
     * sums the closed spans.
     */
    private class ReadTimer(var startedAt: Long, var readMillis: Long = 0L)

    private val timers = HashMap<Long, ReadTimer>()

    @Synchronized
    fun setActiveTopic(topicId: Long) {
        /**
         * Starting a topic discards any time already counted for it. elapsedRealtime is used
         * because it doesn't jump when the wall clock is changed.
         */
        timers[topicId] = ReadTimer(SystemClock.elapsedRealtime())
    }

    /**
     * Pauses the topic's timer.
     */
    @Synchronized
    fun clearTopic(topicId: Long) {
        val timer = timers[topicId] ?: return
        // A paused timer is left alone, so pausing twice doesn't count a span twice.
        if (timer.startedAt > 0) {
            timer.readMillis += SystemClock.elapsedRealtime() - timer.startedAt
            timer.startedAt = 0
        }
    }

    /**
     * Resumes the topic's timer.
     */
    @Synchronized
    fun openPost(topicId: Long) {
        // Opening a topic that has no timer creates a paused one, which is started just below.
        val timer = timers.getOrPut(topicId) { ReadTimer(0) }
        if (timer.startedAt == 0L) {
            timer.startedAt = SystemClock.elapsedRealtime()
        }
    }

    @Synchronized
    fun reportReadComic(readComicModel: ReadComicModel, pageInfo: JSONObject) {
        // The timer is removed so each topic's time is reported once. A topic without a timer
        // reports 0.
        val timer = timers.remove(readComicModel.topicId)
        var readMillis = timer?.readMillis ?: 0L
        if (timer != null && timer.startedAt > 0) {
            readMillis += SystemClock.elapsedRealtime() - timer.startedAt
        }
        val model = EndReadComicModel()
        model.setComicID(readComicModel.comicId)
        model.setComicName(readComicModel.comicName ?: "无")
        model.setComicNober(readComicModel.comicOrder)
        model.setTopicID(readComicModel.topicId)
        model.setTopicName(readComicModel.topicName ?: "无")
        model.setReadPer(readComicModel.readPer)
        // The time is sent in seconds: 83500 ms is sent as 83.5.
        model.setReadTime(readMillis / 1000.0)
        KKTracker.with(null).event(model).addParams(pageInfo).toSensor(true).track()
    }
}

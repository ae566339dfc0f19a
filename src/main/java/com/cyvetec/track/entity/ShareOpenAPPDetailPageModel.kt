/*
 * Records the ShareOpenAPPDetailPage event, with each field mapped to a Gson SerializedName key.
 * Because the fields are private, they are set in one of two ways: the first companion track
 * overload builds a new model from its arguments, and the second accepts a model prepared
 * elsewhere. Both overloads hand the model to KKTrackAgent.
 */
package com.cyvetec.track.entity

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel
import com.cyvetec.library.tracker.manager.KKTrackAgent

//    app推荐详情页(ShareOpenAPPDetailPage)
class ShareOpenAPPDetailPageModel(event: EventType) :
    BaseModel(event) {

    @SerializedName("SubjectID")
    private var subjectId = ""
    @SerializedName("Source")
    private var sharePlatform = 0
    @SerializedName("Environment")
    private var env = 0
    @SerializedName("ShareContentType")
    private var contentType = 0
    @SerializedName("ShareTimeStamp")
    private var timeStamp = ""
    @SerializedName("ShareWay")
    private var shareWay = 0
    /**
     * Neither track overload assigns subType, so it keeps -1 unless it is set inside this class.
     */
    @SerializedName("SubType")
    private var subType = -1

    @SerializedName("AbtestRedSign")
    var newUserWelfare = ""
        /**
         * Other code can read this property, but only code inside the class can write it; the
         * companion's first track overload relies on that.
         */
        private set

    companion object {

        @JvmStatic
        fun track(
            sharePlatform: Int,
            env: Int,
            contentType: Int,
            subjectId: String,
            timeStamp: String,
            shareWay: Int,
            newUserWelfare: String
        ) {
            val model = ShareOpenAPPDetailPageModel(EventType.ShareOpenAPPDetailPage)
            model.contentType = contentType
            model.sharePlatform = sharePlatform
            model.timeStamp = timeStamp
            model.shareWay = shareWay
            model.env = env
            model.subjectId = subjectId
            model.newUserWelfare = newUserWelfare
            KKTrackAgent.getInstance().trackModel(model)
        }

        @JvmStatic
        fun track(model: ShareOpenAPPDetailPageModel?) {
            // A null model is ignored, and nothing is tracked.
            if (model == null) {
                return
            }
            // Resets PropertyEvent so that a model built with any event type is reported as
            // ShareOpenAPPDetailPage.
            model.PropertyEvent = EventType.ShareOpenAPPDetailPage
            KKTrackAgent.getInstance().trackModel(model)
        }
    }
}

/*
 * Holds one personalization question survey read by Gson from the JSON keys named in the
 * SerializedName annotations. Only content can be read from outside, and hasSurveyInfo tells
 * whether survey_info carried any items. Equality, hashing and the string form use all seven
 * fields, so two surveys parsed from the same values compare equal.
 */
package com.cyvetec.comic.business.home.personalize.model

import com.google.gson.annotations.SerializedName

class PersonalizeQuestionSurvey {

    @SerializedName("content")
    var content: String? = null
        /**
         * Gson sets fields by reflection, so the private setter does not stop parsing; other code
         * can only read content.
         */
        private set

    @SerializedName("survey_id")
    private var surveyId: Int = 0

    @SerializedName("image_url")
    private var imageUrl: String? = null

    @SerializedName("question_sum")
    private var questionSum: Int = 0

    @SerializedName("launch_time")
    private var launchTime: Int = 0

    @SerializedName("start_question_id")
    private var startQuestionId: Int = 0

    @SerializedName("survey_info")
    private var surveyInfo: List<Any>? = null

    fun hasSurveyInfo(): Boolean {
        // A missing survey_info and an empty one both give false.
        return surveyInfo != null && !surveyInfo!!.isEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is PersonalizeQuestionSurvey) {
            return this.surveyId == other.surveyId &&
                    content == other.content &&
                    imageUrl == other.imageUrl &&
                    this.questionSum == other.questionSum &&
                    this.launchTime == other.launchTime &&
                    this.startQuestionId == other.startQuestionId &&
                    surveyInfo == other.surveyInfo
        }
        return false
    }

    override fun hashCode(): Int {
        // Folds the fields in the same order that equals compares them, using multiplier 31. Null
        // strings and a null list count as 0, so a survey with every field at its default hashes
        // to 0.
        var result = surveyId
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + questionSum
        result = 31 * result + launchTime
        result = 31 * result + startQuestionId
        result = 31 * result + (surveyInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PersonalizeQuestionSurvey(surveyId=$surveyId, content=$content, imageUrl=$imageUrl, " +
                "questionSum=$questionSum, launchTime=$launchTime, startId=$startQuestionId, surveyInfo=$surveyInfo)"
    }
}

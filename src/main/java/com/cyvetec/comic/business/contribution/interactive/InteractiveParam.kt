package com.cyvetec.comic.business.contribution.interactive

/**
 * What an interactive (vote) button acts on. timestamp holds the target id; both setter styles
 * are chainable.
 */
class InteractiveParam {

    /**
     * Defaults: activityId "-1", the target id and numbers 0, the source fields null.
     */
    private var activityIdValue: String = "-1"
    private var targetIdValue: Long = 0
    private var typeValue: Int = 0
    private var positionValue: Int = 0
    private var sourceIdValue: String? = null
    private var sourceNameValue: String? = null

    val activityId: String
        get() = activityIdValue

    /**
     * Reads the target id. setTimestamp and setTargetId write the same value.
     */
    val timestamp: Long
        get() = targetIdValue

    val type: Int
        get() = typeValue

    val position: Int
        get() = positionValue

    /**
     * The page the vote is made from.
     */
    val sourceId: String?
        get() = sourceIdValue

    val sourceName: String?
        get() = sourceNameValue

    fun setActivityId(activityId: String): InteractiveParam {
        activityIdValue = activityId
        return this
    }

    fun setTargetId(targetId: Long): InteractiveParam {
        targetIdValue = targetId
        return this
    }

    fun setTimestamp(timestamp: Long): InteractiveParam = setTargetId(timestamp)

    fun setType(type: Int): InteractiveParam {
        typeValue = type
        return this
    }

    fun setPosition(position: Int): InteractiveParam {
        positionValue = position
        return this
    }

    fun setSourceId(sourceId: String?): InteractiveParam {
        sourceIdValue = sourceId
        return this
    }

    fun setSourceName(sourceName: String?): InteractiveParam {
        sourceNameValue = sourceName
        return this
    }

    /**
     * The second setter style: each forwards to its set counterpart, so both styles can be mixed
     * in one chain.
     */
    fun activityId(activityId: String): InteractiveParam = setActivityId(activityId)

    fun targetId(targetId: Long): InteractiveParam = setTargetId(targetId)

    /**
     * Writes the same value that setType writes.
     */
    fun targetType(targetType: Int): InteractiveParam = setType(targetType)

    fun position(position: Int): InteractiveParam = setPosition(position)

    /**
     * Writes sourceId, the page read by InteractiveController.start.
     */
    fun apiSourceId(sourceId: String?): InteractiveParam = setSourceId(sourceId)

    fun sourceName(sourceName: String?): InteractiveParam = setSourceName(sourceName)
}

package com.cyvetec.library.tracker.model

/**
 * 用户性别偏好
 */
enum class GenderTypeEnum {
    /**
     * Names must match PbEventModel.Gender constants, because ProtoBufferTransform maps them by
     * name with valueOf.
     */
    FEMALE,
    MALE,
    UNKNOWN
}

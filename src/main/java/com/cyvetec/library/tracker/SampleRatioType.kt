package com.cyvetec.library.tracker

import androidx.annotation.IntDef
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * 采样类型：按用户或按进程
 */
@IntDef(BaseTrackModel.SAMPLE_BY_USER, BaseTrackModel.SAMPLE_BY_PROCESS)
@Retention(AnnotationRetention.SOURCE)
annotation class SampleRatioType

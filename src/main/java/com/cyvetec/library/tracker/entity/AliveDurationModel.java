package com.cyvetec.library.tracker.entity;

import android.content.Context;
import android.os.SystemClock;

import com.cyvetec.library.tracker.EventType;

/**
 * 应用在前台的累计时长(毫秒)，由页面的 onResume/onStop 累加
 */
public class AliveDurationModel extends BaseModel {

    public long Duration;

    private transient long mResumeTime;

    public AliveDurationModel(EventType eventType) {
        super(eventType);
    }

    public void onResume(Context context) {
        // A repeated resume is ignored, so the span is timed from the first resume.
        if (mResumeTime == 0) {
            mResumeTime = SystemClock.elapsedRealtime();
        }
    }

    public void onStop(Context context) {
        // A stop with no resume before it adds nothing. The reset to 0 lets the next resume start
        // a new span.
        if (mResumeTime > 0) {
            Duration += SystemClock.elapsedRealtime() - mResumeTime;
            mResumeTime = 0;
        }
    }
}

package com.cyvetec.lib.audio;

/**
 * 音频录制器接口
 */
public interface IAudioRecorder extends IAudio {
}

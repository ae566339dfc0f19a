package com.cyvetec.lib.audio;

/**
 * 语音播放器与录制器的共同标记接口
 */
public interface IAudio {
}

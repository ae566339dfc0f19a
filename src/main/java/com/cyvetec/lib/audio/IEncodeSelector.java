package com.cyvetec.lib.audio;

/**
 * 选择录音编码方式：返回 0 用默认录制，非 0 用简单录制
 */
public interface IEncodeSelector {
    /**
     * Only zero versus non-zero matters; negative values also select the simple mode.
     */
    int getEncoderType();
}

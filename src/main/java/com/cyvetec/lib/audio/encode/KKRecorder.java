package com.cyvetec.lib.audio.encode;

/**
 * 录音器。处理状态：0 未开始，1 已开始、等待确认能录到声音，2 已停止，3 录音中
 */
public interface KKRecorder {

    void startRecording();

    /**
     * In the adapter's recorders, a call before start or after a stop does nothing.
     */
    void stopRecording();

    /**
     * 处理一段拉取到的 PCM（写入文件，并据此确认录音权限）
     */
    void processChunk(AudioChunk chunk);

    /**
     * State 3 is reached only from 1, after a chunk with any non-zero sample.
     */
    int getProcessState();

    /**
     * 开始后一段时间内读到的全是静音时视为没有录音权限
     */
    boolean hasPermission();

    String getFilePath();

    /**
     * Start and complete bracket the work done after a stop.
     */
    interface EncodeListener {
        void onEncodeStart();

        void onEncodeComplete();
    }

    interface RecordPermissionListener {
        void onPermissionDenied();
    }

    interface RecordSwitchListener {
        void onSwitchSuccess();

        void onSwitchFailed();
    }
}

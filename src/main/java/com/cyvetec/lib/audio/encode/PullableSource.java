package com.cyvetec.lib.audio.encode;

import android.annotation.SuppressLint;
import android.media.AudioRecord;

/**
 * 可拉取 PCM 的录音源
 */
public interface PullableSource {

    AudioRecordConfig config();

    int bufferSize();

    /**
     * 创建并开始录音
     */
    AudioRecord prepare();

    class Default implements PullableSource {
        private final AudioRecordConfig config;
        private final int bufferSize;

        public Default(AudioRecordConfig config) {
            this.config = config;
            // The size is in bytes; for an unsupported config it is a negative error code, which
            // is passed unchanged to the AudioRecord constructor.
            this.bufferSize = AudioRecord.getMinBufferSize(config.frequency(), config.channelMask(), config.audioEncoding());
        }

        @Override
        public AudioRecordConfig config() {
            return config;
        }

        @Override
        public int bufferSize() {
            return bufferSize;
        }

        /**
         * No permission check here, so the caller must hold RECORD_AUDIO before prepare().
         */
        @SuppressLint("MissingPermission")
        @Override
        public AudioRecord prepare() {
            AudioRecord audioRecord = new AudioRecord(config.audioSource(), config.frequency(),
                    config.channelMask(), config.audioEncoding(), bufferSize);
            // Recording has already started on return, so the caller can read at once.
            audioRecord.startRecording();
            return audioRecord;
        }
    }

    /**
     * 在设备支持时为录音会话挂上系统降噪
     */
    class NoiseSuppressor implements PullableSource {
        private final PullableSource source;

        public NoiseSuppressor(PullableSource source) {
            this.source = source;
        }

        @Override
        public AudioRecordConfig config() {
            return source.config();
        }

        @Override
        public int bufferSize() {
            return source.bufferSize();
        }

        @Override
        public AudioRecord prepare() {
            AudioRecord audioRecord = source.prepare();
            if (android.media.audiofx.NoiseSuppressor.isAvailable()) {
                android.media.audiofx.NoiseSuppressor suppressor =
                        android.media.audiofx.NoiseSuppressor.create(audioRecord.getAudioSessionId());
                // create can still return null; the record is then returned without suppression.
                if (suppressor != null) {
                    suppressor.setEnabled(true);
                }
            }
            return audioRecord;
        }
    }
}

package com.cyvetec.lib.audio.encode;

import android.media.AudioRecord;

/**
 * 从录音源循环读取 PCM，逐段交给监听者
 */
public interface PullTransport {

    /**
     * 阻塞读取，直到 {@link #stop()}
     */
    void start();

    void stop();

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class DefaultShorts implements PullTransport {
        private final PullableSource source;
        private final OnAudioChunkPulledListener listener;
        private volatile boolean pulling;

        public DefaultShorts(PullableSource source, OnAudioChunkPulledListener listener) {
            this.source = source;
            this.listener = listener;
        }

        @Override
        public void start() {
            AudioRecord audioRecord = source.prepare();
            pulling = true;
            // AudioRecord sizes are in bytes and each short takes two, so this is half as many
            // shorts; it is at least 1 so a non-positive size never makes an empty array.
            short[] buffer = new short[Math.max(source.bufferSize() / 2, 1)];
            try {
                while (pulling) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0 && listener != null) {
                        // The buffer is copied because the next read overwrites it while the
                        // listener may still hold this chunk.
                        listener.onAudioChunkPulled(new AudioChunk(buffer.clone(), read));
                    } else if (read < 0) {
                        // A negative count is an AudioRecord error code, which ends the loop.
                        break;
                    }
                }
            } finally {
                // The record is stopped and released on every exit, including a listener
                // exception.
                pulling = false;
                audioRecord.stop();
                audioRecord.release();
            }
        }

        @Override
        public void stop() {
            pulling = false;
        }
    }
}

package com.cyvetec.lib.audio.encode;

/**
 * AudioRecord 的录音参数
 */
public interface AudioRecordConfig {
    /**
     * Values are passed through as they are; nothing here checks them.
     */
    int audioSource();

    int audioEncoding();

    int channelMask();

    int frequency();

    /**
     * @param audioSource   MediaRecorder.AudioSource，如 1 = MIC
     * @param audioEncoding AudioFormat 编码，如 2 = PCM 16 位
     * @param channelMask   AudioFormat 声道，如 16 = 单声道输入
     * @param frequency     采样率
     */
    class Default implements AudioRecordConfig {
        private final int audioSource;
        private final int audioEncoding;
        private final int channelMask;
        private final int frequency;

        /**
         * Stores the values as given, with no range check.
         */
        public Default(int audioSource, int audioEncoding, int channelMask, int frequency) {
            this.audioSource = audioSource;
            this.audioEncoding = audioEncoding;
            this.channelMask = channelMask;
            this.frequency = frequency;
        }

        @Override
        public int audioSource() {
            return audioSource;
        }

        @Override
        public int audioEncoding() {
            return audioEncoding;
        }

        @Override
        public int channelMask() {
            return channelMask;
        }

        @Override
        public int frequency() {
            return frequency;
        }
    }
}

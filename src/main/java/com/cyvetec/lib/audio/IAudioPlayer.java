package com.cyvetec.lib.audio;

/**
 * 语音播放器接口
 */
public interface IAudioPlayer extends IAudio {

    /**
     * 播放进度监听器
     */
    interface ProgressListener {
        /**
         * 播放进度
         * @param position 位移
         * @param duration 总时长
         */
        public void onProgress(int position, int duration);
    }

    /**
     * 音频解码监听器
     */
    interface DecodedListener {
        /**
         * 解码完成了
         */
        public void onDecoded();
    }

    /**
     * 播放结束监听器
     */
    interface CompletionListener {
        /**
         * 播放结束了
         */
        public void onCompletion();
    }

}

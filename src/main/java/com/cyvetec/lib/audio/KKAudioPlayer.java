/*
 * Plays one audio file through an Android MediaPlayer, driven by integer states passed to
 * switchState. State 1 calls prepare, which releases any old player, builds a new one for dataPath
 * and starts asynchronous preparation; the decoded listener fires when it is ready. State 2 calls
 * play, which starts playback and a 100 ms timer that reports position and duration to the
 * progress listener. Stop releases the player and leaves the field null, so a new state 1 must
 * come before the next play. The paused and resetting flags are shared with the timer thread and
 * keep it from reporting while paused or while the player is being torn down.
 */
package com.cyvetec.lib.audio;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.cyvetec.lib.audio.state.AudioPlayState;
import com.cyvetec.library.base.state.IState;
import com.cyvetec.library.base.state.IStateSwitcher;
import com.cyvetec.library.base.state.ISwitchResult;
import com.cyvetec.library.base.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放器
 */
public final class KKAudioPlayer implements IAudioPlayer, IStateSwitcher {

    private static final String TAG = KKAudioPlayer.class.getSimpleName();

    /**
     * The initial player has no data source; prepare replaces it before playback is possible.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    private String dataPath;
    /**
     * Set by pause and cleared by play, resume and stop; resume works only while it is true, and
     * switchState uses it to reject a second pause or a resume that has nothing to resume.
     */
    private boolean paused;
    private DecodedListener decodedListener;
    private ProgressListener progressListener;
    private CompletionListener completionListener;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * True while a player is being stopped and released, so the timer task does not query a player
     * that is going away.
     */
    private boolean resetting;
    /**
     * Holds the last state that switchState applied successfully; a failed switch leaves it
     * unchanged.
     */
    private int playState;
    private String label;

    private KKAudioPlayer(String dataPath){
        this.dataPath = dataPath;
        paused = false;
        resetting = false;
        playState = 0;
        this.label = null;
    }

    /**
     * Returns false once stop has nulled the player or when no path is set; if already playing it
     * returns true without starting another timer.
     */
    public boolean play(){
        if (mediaPlayer == null || TextUtils.isEmpty(dataPath))
            return false;
        try {
            if (mediaPlayer.isPlaying())
                return true;
            if (mediaPlayer != null) {
                mediaPlayer.start();
                paused = false;
                resetting = false;
                startTimer();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null player counts as success, so stopping twice is harmless; afterwards play, pause and
     * resume return false until prepare builds a new player.
     */
    public boolean stop(){
        if (mediaPlayer == null)
            return true;
        try {
            paused = false;
            resetting = true;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            cancelTimer();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On success resetting stays true, which keeps the timer silent until play or prepare
        // clears it.
        resetting = false;
        return false;
    }

    /**
     * The progress timer keeps running while paused; its task simply skips reporting while paused
     * is true.
     */
    public boolean pause(){
        if (mediaPlayer == null)
            return false;
        try {
            mediaPlayer.pause();
            paused = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does not restart the timer: the one started by play resumes reporting as soon as paused is
     * cleared.
     */
    public boolean resume() {
        if (mediaPlayer != null && paused) {
            try {
                mediaPlayer.start();
                paused = false;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mediaPlayer != null && paused;
    }

    /**
     * Returns -1 when there is no player or the player throws.
     */
    public int getCurrentPosition() {
        try {
            if (mediaPlayer == null)
                return -1;
            return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int getDuration() {
        try {
            if (mediaPlayer == null)
                return -1;
            return mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Cancels the timer first, so no progress is reported until play starts a new one. If the
     * current player is playing it is kept and success is reported; otherwise a fresh player is
     * created for the current dataPath.
     */
    private boolean prepare(){
        cancelTimer();
        if (TextUtils.isEmpty(dataPath))
            return false;
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                return true;
            if (mediaPlayer != null) {
                resetting = true;
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            resetting = false;
            // Throws on a bad path or data source, in which case prepare returns false.
            mediaPlayer.setDataSource(dataPath);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (completionListener != null)
                        completionListener.onCompletion();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (decodedListener != null)
                        decodedListener.onDecoded();
                }
            });
            // Returns at once; the player is ready only when onPrepared runs and calls the decoded
            // listener, so play should wait for that.
            mediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置音频解码监听器
     * @param decodedListener 解码监听器
     */
    public void setDecodedListener(DecodedListener decodedListener){
        this.decodedListener = decodedListener;
    }

    /**
     * 设置播放进度监听器
     * @param progressListener 播放进度监听器
     */
    public void setProgressListener(ProgressListener progressListener){
        this.progressListener = progressListener;
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * 开启进度记录定时器
     */
    private void startTimer(){
        createTimer();
        // First run is immediate, then every 100 ms on the Timer's own background thread, so the
        // listener is called off the main thread.
        timer.schedule(timerTask, 0, 100);
    }

    /**
     * 创建进度记录定时器
     */
    private void createTimer(){
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Example: after pause, isPaused is true and ticks are skipped; after resume they
                // report again without a new timer.
                if (progressListener != null && !isPaused() && !resetting)
                    progressListener.onProgress(getCurrentPosition(), getDuration());
            }
        };
    }

    /**
     * 取消播放进度记录定时器
     */
    private void cancelTimer(){
        // A cancelled Timer cannot schedule again, so both references are cleared and createTimer
        // builds new ones.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        if (timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Takes effect only at the next prepare.
     */
    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    @Override
    public Class<? extends IState> getStateClass() {
        return AudioPlayState.class;
    }

    @Override
    public void switchState(int oldState, int newState, ISwitchResult switchResult) {
        LogUtils.trace(TAG, "switchPlayState  oldState = " + oldState + " newState = " + newState);
        // 已在播放时切换到 1 或 2 直接视为成功
        boolean result = true;
        switch (newState){
            // States 0, 5 and 6 all release the player through stop.
            case 0:
            case 6:
                result = stop();
                break;
            case 1:
                if (!isPlaying()){
                    result = prepare();
                }
                break;
            case 2:
                if (!isPlaying())
                    result = play();
                break;
            // Pausing while already paused fails instead of succeeding again.
            case 3:
                if (paused){
                    result = false;
                } else {
                    result = pause();
                }
                break;
            case 4:
                if (!paused){
                    result = false;
                } else {
                    result = resume();
                }
                break;
            case 5:
                result = stop();
                break;
            default:
                result = false;
                break;
        }
        // playState changes only on success, and switchResult receives both the old and new state.
        if (result){
            this.playState = newState;
            switchResult.onSuccess(oldState, newState);
        } else {
            switchResult.onFail();
        }
    }

    public int getPlayState(){
        return playState;
    }

    /**
     * 音频播放器Builder
     */
    public static class Builder {
        private String dataPath;
        private DecodedListener decodedListener = null;
        private ProgressListener progressListener = null;
        private CompletionListener completionListener = null;
        private String label;

        public Builder(){
            this.label = null;
        }

        /**
         * 设置音频数据路径
         * @param dataPath 音频数据路径
         * @return builder
         */
        public Builder setDataPath(String dataPath){
            this.dataPath = dataPath;
            return this;
        }

        /**
         * 设置音频解码监听器
         * @param decodedListener 解码监听器
         * @return builder
         */
        public Builder setDecodedListener(DecodedListener decodedListener){
            this.decodedListener = decodedListener;
            return this;
        }

        /**
         * 设置播放进度监听器
         * @param progressListener 播放进度监听器
         * @return builder
         */
        public Builder setProgressListener(ProgressListener progressListener){
            this.progressListener = progressListener;
            return this;
        }

        public Builder setCompletionListener(CompletionListener completionListener) {
            this.completionListener = completionListener;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * 根据Builder中的属性创建音频播放器
         * @return 音频播放器
         */
        public KKAudioPlayer build() throws IllegalArgumentException {
            // Every field is optional; a player built without a path fails prepare and play until
            // setDataPath is called.
            KKAudioPlayer player = new KKAudioPlayer(this.dataPath);
            player.setDecodedListener(this.decodedListener);
            player.setProgressListener(this.progressListener);
            player.setCompletionListener(this.completionListener);
            player.setLabel(this.label);
            return player;
        }

    }

}

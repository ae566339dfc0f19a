/*
 * Records microphone audio to filePath through a KKRecorder pipeline fed by a noise-suppressed
 * source, switched by integer states: 1 starts recording after a permission check and 0 stops it.
 * startRecorder picks an easy recorder or a default one from the encode selector. In default mode
 * the chunk callback starts elapsed-time tracking when the recorder reaches processing state 3,
 * and stops recording with a permission-denied callback when it reports no permission. A 100 ms
 * timer moves stopTime forward and reports the elapsed milliseconds to the progress listener.
 */
package com.cyvetec.lib.audio;

import android.Manifest;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cyvetec.lib.audio.encode.AudioChunk;
import com.cyvetec.lib.audio.encode.AudioRecordConfig;
import com.cyvetec.lib.audio.encode.KKRecorder;
import com.cyvetec.lib.audio.encode.KKRecorderAdapter;
import com.cyvetec.lib.audio.encode.PullTransport;
import com.cyvetec.lib.audio.encode.PullableSource;
import com.cyvetec.lib.audio.state.AudioRecordState;
import com.cyvetec.library.base.BaseApplication;
import com.cyvetec.library.base.state.IState;
import com.cyvetec.library.base.state.IStateSwitcher;
import com.cyvetec.library.base.state.ISwitchResult;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.permission.PermissionHelper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class KKAudioRecorder implements IAudioRecorder, IStateSwitcher {

    private static final String TAG = KKAudioRecorder.class.getSimpleName();

    /**
     * Receives the elapsed recording time in milliseconds as both arguments.
     */
    private IAudioPlayer.ProgressListener progressListener;
    private KKRecorder.EncodeListener encodeListener;
    private KKRecorder.RecordPermissionListener permissionListener;

    private String filePath;
    private KKRecorder recorder;
    /**
     * startTime and stopTime are elapsedRealtime milliseconds; getDuration returns their
     * difference.
     */
    private long startTime;
    private long stopTime;
    private Timer timer;
    private TimerTask timerTask;
    private IEncodeSelector encodeSelector;
    /**
     * Set to the requested state at the start of each switch and to 2 by stopRecorder; a value of
     * 2 stops the permission check from acting again.
     */
    private int recordState;
    private KKRecorder.RecordSwitchListener switchListener;

    public static KKAudioRecorder create(String filePath) {
        return new KKAudioRecorder(filePath);
    }

    private KKAudioRecorder(String filePath) {
        this.filePath = filePath;
        recordState = 0;
    }

    /**
     * filePath stays null here, so startRecorder returns before building a recorder for this
     * instance.
     */
    public KKAudioRecorder() {
        recordState = 0;
    }

    /**
     * recorder is set to null before the new one is built. If filePath is empty, the old recorder
     * is kept, and start then reuses it.
     */
    private void startRecorder() {
        if (TextUtils.isEmpty(this.filePath))
            return;
        // 只有选择器返回非 0 时才使用简单的录制方式
        boolean easyMode = this.encodeSelector != null && this.encodeSelector.getEncoderType() != 0;
        this.recorder = null;
        if (easyMode) {
            // The easy recorder's callback only forwards chunks, so startTiming is never called
            // and no progress is reported in this mode.
            this.recorder = KKRecorderAdapter.createEasyRecorder(
                    new PullTransport.DefaultShorts(
                            this.createSource(),
                            new PullTransport.OnAudioChunkPulledListener() {
                                @Override
                                public void onAudioChunkPulled(AudioChunk audioChunk) {
                                    // Reads the recorder field when each chunk arrives, so it uses
                                    // the recorder assigned once the factory call returns.
                                    recorder.processChunk(audioChunk);
                                }
                            }
                    ),
                    this.filePath,
                    this.encodeListener
            );
            return;
        }
        this.recorder = KKRecorderAdapter.createRecorder(
                new PullTransport.DefaultShorts(
                        this.createSource(),
                        new PullTransport.OnAudioChunkPulledListener() {
                            @Override
                            public void onAudioChunkPulled(AudioChunk audioChunk) {
                                // startTiming acts only while no timer exists, so repeated state-3
                                // chunks do not reset the start time.
                                if (recorder.getProcessState() == 3) {
                                    startTiming();
                                } else if (recorder.getProcessState() == 1) {
                                    // 没有录到声音时按无权限处理
                                    if (!recorder.hasPermission() && recordState != 2) {
                                        // stopRecorder sets recordState to 2, so later chunks do
                                        // not report the denial again.
                                        stopRecorder();
                                        if (permissionListener != null) {
                                            permissionListener.onPermissionDenied();
                                        }
                                    }
                                }
                                // Every chunk is still handed to the recorder, including the one
                                // that triggered a stop.
                                recorder.processChunk(audioChunk);
                            }
                        }
                ),
                this.filePath,
                this.encodeListener
        );

    }

    /**
     * Null until start has built a recorder.
     */
    public String getFilePath(){
        if (this.recorder == null)
            return null;
        return this.recorder.getFilePath();
    }

    private PullableSource createSource() {
        return new PullableSource.NoiseSuppressor(
                new PullableSource.Default(
                        new AudioRecordConfig.Default(
                                1,
                                2,
                                16,
                                16000
                        )
                )
        );
    }

    public boolean start() {
        // Without the record permission it asks for it and returns false; the caller must switch
        // to state 1 again after it is granted.
        if (!PermissionHelper.INSTANCE.checkPermission(BaseApplication.getAppContext(), Manifest.permission.RECORD_AUDIO)) {
            PermissionHelper.INSTANCE.with(BaseApplication.getAppContext())
                    .runtime()
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .defaultDeniedAction(BaseApplication.getAppContext())
                    .start();
            return false;
        }
        try {
            startRecorder();
            // An existing file at the output path is deleted before recording.
            String filePath = getFilePath();
            if(!TextUtils.isEmpty(filePath)){
                File file = new File(filePath);
                if(file.exists()){
                    file.delete();
                }
            }
            // Clearing the timer lets startTiming begin fresh timing for this session.
            cancelTimer();
            this.recorder.startRecording();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both times start at the same instant, so getDuration is 0 until the first tick.
     */
    private void startTiming(){
        if (timer == null){
            this.startTime = SystemClock.elapsedRealtime();
            this.stopTime = SystemClock.elapsedRealtime();
            startTimer();
        }
    }

    /**
     * Freezes stopTime, so getDuration keeps the elapsed time: started at 1000 ms and paused at
     * 4500 ms gives 3500. With no recorder built the call throws and false is returned.
     */
    public boolean pause() {
        try {
            this.stopTime = SystemClock.elapsedRealtime();
            cancelTimer();
            this.recorder.stopRecording();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resets both times to now, so getDuration becomes 0; recordState is set to 2 in finally even
     * if stopping throws.
     */
    private void stopRecorder() {
        try {
            this.startTime = SystemClock.elapsedRealtime();
            this.stopTime = SystemClock.elapsedRealtime();
            cancelTimer();
            this.recorder.stopRecording();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.recordState = 2;
        }
    }

    @Override
    public Class<? extends IState> getStateClass() {
        return AudioRecordState.class;
    }

    @Override
    public void switchState(int oldState, int newState, ISwitchResult switchResult) {
        LogUtils.trace(TAG, "switchPlayState  oldState = " + oldState + " newState = " + newState);
        // Set before the attempt, so a failed switch still leaves the requested state here.
        this.recordState = newState;
        boolean result = false;
        switch (newState) {
            case 0:
                result = pause();
                break;
            case 1:
                result = start();
                break;
            default:
                result = false;
                break;
        }
        // On success switchResult is told before the switch listener; on failure the switch
        // listener is told first.
        if (result) {
            switchResult.onSuccess(oldState, newState);
            if (this.switchListener != null)
                this.switchListener.onSwitchSuccess();
        } else {
            if (this.switchListener != null)
                this.switchListener.onSwitchFailed();
            switchResult.onFail();
        }
    }

    /**
     * 计算音频时长
     *
     * @return 音频时长
     */
    public long getDuration() {
        return stopTime - startTime;
    }

    /**
     * 设置进度监听器
     *
     * @param progressListener 进度监听器
     */
    public void setProgressListener(IAudioPlayer.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setEncodeListener(KKRecorder.EncodeListener encodeListener) {
        this.encodeListener = encodeListener;
    }

    public void setRecordPermissionListener(KKRecorder.RecordPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    public void setEncodeSelector(IEncodeSelector selector) {
        this.encodeSelector = selector;
    }

    private void startTimer() {
        createTimer();
        timer.schedule(timerTask, 0, 100);
    }

    private void createTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick advances stopTime and reports the new elapsed time, cast to int, as
                // both position and duration.
                stopTime = SystemClock.elapsedRealtime();
                if (progressListener != null)
                    progressListener.onProgress((int) getDuration(), (int) getDuration());
            }
        };
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

}

/*
 * Provides a self-contained audio widget for recording, encoding, confirming and playing back one
 * clip. It is a FrameLayout that inflates its own layout and owns a recorder, a player and a state
 * manager holding three integer states: view, record and play. Clicks and recorder or player
 * callbacks force those states, and this view, registered as listener for all three, redraws in
 * onStateChanged on the main thread, sometimes forcing further states from there. A normal pass
 * runs from the idle button to view state 1, which starts recording; encode callbacks then move to
 * 2 and 3, and OK reports the file and restarts.
 */
package com.cyvetec.community.audio.widget;

import android.Manifest;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.social.biz.R;
import com.cyvetec.community.eventbus.RecorderEvent;
import com.cyvetec.lib.audio.IAudioPlayer;
import com.cyvetec.lib.audio.IEncodeSelector;
import com.cyvetec.lib.audio.KKAudioPlayer;
import com.cyvetec.lib.audio.KKAudioRecorder;
import com.cyvetec.lib.audio.encode.KKRecorder;
import com.cyvetec.lib.audio.state.AudioPlayState;
import com.cyvetec.lib.audio.state.AudioRecordState;
import com.cyvetec.lib.audio.state.AudioRecorderViewState;
import com.cyvetec.library.base.BaseApplication;
import com.cyvetec.library.base.state.AbstractStateMgr;
import com.cyvetec.library.base.state.IState;
import com.cyvetec.library.base.state.IStateChangeListener;
import com.cyvetec.library.base.state.IStateMgr;
import com.cyvetec.library.base.state.IStateSwitcher;
import com.cyvetec.library.base.state.ISwitchResult;
import com.cyvetec.library.base.state.SwitcherNotFoundException;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.common.cloudconfig.ICloudConfigService;
import com.cyvetec.library.permission.PermissionHelper;
import com.cyvetec.library.permission.PermissionTracker;
import com.cyvetec.library.ui.toast.KKToast;
import com.cyvetec.library.ui.view.RoundProgressBar;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

/*
 * KKAudioRecorderView 音频录制view
 *
 */
public class KKAudioRecorderView extends FrameLayout
        implements View.OnClickListener, IStateChangeListener {
    private static final String TAG = "KKAudioRecorderView";
    /**
     * Set once in initialize and kept across restart, because initRecorder and initPlayer only
     * generate a new path when this is empty, so each new recorder is created on the same path.
     */
    private String filePath;
    /**
     * Replaced on every restart; release sets it to null, so release needs an initialized manager.
     */
    private IStateMgr stateMgr;
    private KKAudioRecorder recorder;
    private KKAudioPlayer player;

    private View idleLayout;
    private View recordAndConfirmLayout;
    private View controllerCircle;
    private View idleButton;
    private RoundProgressBar roundProgressBar;
    private ImageView indicatorImage;
    private TextView progressText;
    private View reRecordButton;
    private View okButton;
    private ProgressBar encodingProgressBar;
    private TextView encodingDescText;

    /**
     * Optional; when null, the OK button still restarts the widget but reports nothing.
     */
    private OnAudioRecordResult resultListener;

    public interface OnAudioRecordResult {
        void onRecordResult(String filePath, int duration, long fileSize);
    }

    public void setResultCallback(OnAudioRecordResult resultListener) {
        this.resultListener = resultListener;
    }

    public KKAudioRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views are found before initialize runs, because state listeners fired while resetting the
     * states write straight into those views.
     */
    public KKAudioRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initialize();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_audio_recorder, this);
        idleLayout = findViewById(R.id.layout_idle);
        recordAndConfirmLayout = findViewById(R.id.layout_record_and_confirm);
        controllerCircle = findViewById(R.id.layout_controller_circle);
        idleButton = findViewById(R.id.btn_recorder_idle);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.round_progress_bar);
        indicatorImage = (ImageView) findViewById(R.id.iv_recorder_indicator);
        reRecordButton = findViewById(R.id.btn_re_record);
        okButton = findViewById(R.id.btn_ok);
        progressText = (TextView) findViewById(R.id.tv_progress);
        encodingProgressBar = (ProgressBar) findViewById(R.id.iv_recorder_encoding_progress);
        encodingDescText = (TextView) findViewById(R.id.tv_recorder_encoding_desc);

        // The controller circle handles record and playback toggling; the other three buttons
        // switch view state or finish the clip.
        controllerCircle.setOnClickListener(this);
        idleButton.setOnClickListener(this);
        reRecordButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    private void generateFilePath() {
        // Names the file after the current time in milliseconds under the app's external cache
        // directory, e.g. ".../record_" followed by the timestamp.
        filePath = getContext().getExternalCacheDir() + "/record_" + System.currentTimeMillis();
    }

    private void initRecorder() {
        if (TextUtils.isEmpty(filePath)) {
            generateFilePath();
        }
        recorder = KKAudioRecorder.create(filePath);
        recorder.setEncodeSelector(new IEncodeSelector() {
            // Reads the encoder type from the cloud config key "audioEncodeSelector"; the default
            // is an empty string, which Integer.valueOf rejects, so an unset key ends in the catch
            // and yields 0, as does a missing config service.
            @Override
            public int getEncoderType() {
                ICloudConfigService cloudConfigService = ARouter.getInstance().navigation(ICloudConfigService.class);
                if (cloudConfigService != null) {
                    try {
                        String encodeSelection = cloudConfigService.getStringOrDefault("audioEncodeSelector","");
                        return Integer.valueOf(encodeSelection);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return 0;
                    }
                }
                return 0;
            }
        });
        recorder.setRecordPermissionListener(new KKRecorder.RecordPermissionListener() {
            @Override
            public void onPermissionDenied() {
                restart();
                KKToast.makeTextRes(R.string.audio_recorder_pm_denied);
                PermissionTracker.INSTANCE.trackDeniedState(Manifest.permission.RECORD_AUDIO);
            }
        });
        recorder.setProgressListener(new IAudioPlayer.ProgressListener() {
            @Override
            public void onProgress(int position, final int duration) {
                // Progress is ignored unless the view is in the recording state (1).
                if (1 != getCurViewState()) {
                    return;
                }
                // recording is limited to 60 seconds
                if (duration > 60000) {
                    // Stops from the listener's own thread; the stop path posts a RecorderEvent
                    // and forces the record state to 0.
                    stopRecording();
                } else {
                    Utility.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the view state may have changed between
                            // posting and running on the main thread.
                            if (1 != getCurViewState()) {
                                return;
                            }
                            // Entering record state 1 dims the indicator to 0.5 and disables the
                            // circle; they are restored only once more than 2000 ms are recorded,
                            // so a clip cannot be stopped before then. At duration 2500 both are
                            // restored; at 1800 nothing changes.
                            if (duration > 2000 && (!controllerCircle.isEnabled() || indicatorImage.getAlpha() != 1f)) {
                                indicatorImage.setAlpha(1f);
                                controllerCircle.setEnabled(true);
                            }
                            // The bar's maximum was set to 60000 by resetProgress, so the recorded
                            // duration fills the ring directly.
                            showRecordProgress(duration, 60000);
                            roundProgressBar.setProgress(duration);
                        }
                    });

                }
            }
        });
        recorder.setEncodeListener(new KKRecorder.EncodeListener() {
            @Override
            public void onEncodeStart() {
                // The encode callbacks drive the view forward: state 2 shows the encoding spinner,
                // state 3 the confirm and playback controls.
                setViewState(2);
            }

            @Override
            public void onEncodeComplete() {
                setViewState(3);
            }
        });
    }


    private void initPlayer() {
        if (TextUtils.isEmpty(filePath)) {
            generateFilePath();
        }
        player = new KKAudioPlayer.Builder()
                .setDecodedListener(new IAudioPlayer.DecodedListener() {
                    @Override
                    public void onDecoded() {
                        try {
                            // Decoding done marks the play state as 2, which the rest of the view
                            // reads as actively playing.
                            stateMgr.forceState(AudioPlayState.class, 2);
                        } catch (SwitcherNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setProgressListener(new IAudioPlayer.ProgressListener() {
                    @Override
                    public void onProgress(final int position, final int duration) {
                        Utility.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Updates only in the confirm view (3) while the player reports
                                // playing, so late posts after a stop do not overwrite the reset
                                // progress.
                                if (3 == getCurViewState()
                                        && player != null && player.isPlaying()) {
                                    // Adding 500 rounds to the nearest second: position 1499 shows
                                    // 1, 1500 shows 2.
                                    progressText.setText(UIUtil.getFormattedString(R.string.view_audio_recorder_play_progress_text,
                                            (position + 500) / 1000));
                                    roundProgressBar.setProgress(position);
                                    // The max switches to the clip duration here, replacing the
                                    // 60000 set by refreshProgressView, so the ring fills over the
                                    // clip's length.
                                    roundProgressBar.setMax(duration);
                                }
                            }
                        });
                    }
                })
                .setCompletionListener(new IAudioPlayer.CompletionListener() {
                    @Override
                    public void onCompletion() {
                        // Natural end of playback takes the same path as a manual stop, including
                        // the RecorderEvent.
                        stopPlayback();
                    }
                })
                .build();
    }

    private void initStateMgr() {
        // Reuses existing recorder and player if present; after release both are null, so restart
        // builds fresh ones.
        if (recorder == null) {
            initRecorder();
        }
        if (player == null) {
            initPlayer();
        }
        // The recorder and player are handed in as the switchers for the record and play states,
        // so the Java types require both to implement IStateSwitcher; the view state gets the
        // permission-checking switcher.
        stateMgr = new KKAudioRecorderViewStateMgr(recorder, player, createRecordSwitcher());
        stateMgr.addListener(AudioPlayState.class, this);
        stateMgr.addListener(AudioRecordState.class, this);
        stateMgr.addListener(AudioRecorderViewState.class, this);
    }

    private void resetStates() {
        try {
            // Forces all three states to 0, view state first; listeners fire through
            // onStateChanged, which also points the player at the recorder's file when the record
            // state reaches 0.
            stateMgr.forceState(AudioRecorderViewState.class, 0);
            stateMgr.forceState(AudioRecordState.class, 0);
            stateMgr.forceState(AudioPlayState.class, 0);
        } catch (SwitcherNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void restart() {
        // Drops the current recorder, player and manager, then rebuilds them on the same filePath
        // and returns every state to 0.
        release();
        initStateMgr();
        resetStates();
    }

    public void initialize() {
        // Called from the constructor; a later call here, unlike restart, generates a new file
        // path.
        generateFilePath();
        initRecorder();
        initPlayer();
        initStateMgr();
        resetStates();
    }

    public void release() {
        recorder = null;
        player = null;
        // Clears the manager before dropping it; callers must not use state methods until
        // initStateMgr runs again.
        stateMgr.clear();
        stateMgr = null;
    }

    @Override
    public void onClick(View view) {
        // When TeenageAspect.isClickAllowed returns true the click is dropped, before the tracking
        // hooks run.
        if (TeenageAspect.isClickAllowed(view)) {
            return;
        }

        TrackAspect.onViewClickBefore(view);
        int id = view.getId();

        if (id == R.id.btn_recorder_idle) {
            // Entering view state 1 goes through the permission switcher; once it succeeds,
            // onStateChanged starts recording.
            setViewState(1);

        } else if (id == R.id.layout_controller_circle) {
            // Read once, so in the recording view the circle toggles recording and in the confirm
            // view it toggles playback; other view states ignore it.
            int viewState = stateMgr.getStateValue(AudioRecorderViewState.class);
            if (viewState == 1) {
                int recordState = stateMgr.getStateValue(AudioRecordState.class);
                if (recordState == 1) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
            if (viewState == 3) {
                int playState = stateMgr.getStateValue(AudioPlayState.class);
                // Play state 2 means playing, so the tap stops playback; any other value starts
                // it.
                if (playState == 2) {
                    stopPlayback();
                } else {
                    startPlayback();
                }
            }

        } else if (id == R.id.btn_re_record) {
            int playState = stateMgr.getStateValue(AudioPlayState.class);
            // Stops any playback before returning to view state 1, which begins a new recording.
            if (playState == 2) {
                stopPlayback();
            }
            setViewState(1);

        } else if (id == R.id.btn_ok) {
            int playState = stateMgr.getStateValue(AudioPlayState.class);
            if (playState == 2) {
                stopPlayback();
            }
            // Path, size and duration are read before restart, since restart replaces the
            // recorder.
            final String resultPath = recorder.getFilePath();
            if (!TextUtils.isEmpty(resultPath)) {
                long fileSize = getFileSize(new File(resultPath));
                LogUtil.logTagged(TAG, " Encode finish. result file absolute pat = " +
                        resultPath + " fileSize: " + fileSize + " mFileDuration " + recorder.getDuration());
                if (null != resultListener) {
                    // Duration is narrowed from the recorder's value to int for the callback.
                    resultListener.onRecordResult(recorder.getFilePath(), (int) recorder.getDuration(), fileSize);
                }
            }
            // Restarts even when no file path was produced, so the widget returns to idle either
            // way.
            restart();
        }
        TrackAspect.onViewClickAfter(view);
    }

    public static long getFileSize(File f) {
        // Returns 0 when the file does not exist or when opening or reading it throws; the
        // exceptions are swallowed.
        long size = 0;
        FileInputStream fis = null;
        try {
            if (f.exists()) {
                fis = new FileInputStream(f);
                // For a file stream, available() reports the bytes left to read, which for a
                // freshly opened stream is the file length.
                size = fis.available();
            }
        } catch (Exception e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return size;
    }

    private IStateSwitcher createRecordSwitcher() {
        return new IStateSwitcher() {
            @Override
            public Class<? extends IState> getStateClass() {
                return AudioRecorderViewState.class;
            }

            @Override
            public void switchState(int current, int change, ISwitchResult switchResult) {
                // entering the record state needs the audio permission first
                if (change == 1 && !PermissionHelper.INSTANCE.checkPermission(BaseApplication.getAppContext(), Manifest.permission.RECORD_AUDIO)) {
                    switchResult.fail();
                    PermissionHelper.INSTANCE.with(getContext())
                            .runtime()
                            .onGranted(new Function1<List<String>, Unit>() {
                                @Override
                                public Unit invoke(List<String> permissions) {
                                    PermissionTracker.INSTANCE.trackGrantState(Manifest.permission.RECORD_AUDIO);
                                    return Unit.INSTANCE;
                                }
                            })
                            .permission(Manifest.permission.RECORD_AUDIO)
                            .defaultDeniedAction(getContext())
                            .start();
                } else {
                    // All other changes, and state 1 with the permission held, are accepted
                    // unchanged.
                    switchResult.complete(current, change);
                }
            }
        };
    }

    @Override
    public void onStateChanged(final Class<? extends IState> stateClass, final int oldValue,
                               final int newValue) {
        // A null state class cannot be dispatched, so the event is dropped.
        if (stateClass == null) {
            return;
        }
        Runnable changeView = new Runnable() {
            @Override
            public void run() {
                if (stateClass == AudioPlayState.class) {
                    switch (newValue) {
                        // Play state 0 and 6 both reset the indicator, stop the player and redraw
                        // the progress for the current view state.
                        case 0:
                            indicatorImage.setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_view_audio_recorder_indicator_start));
                            player.stop();
                            refreshProgressView();
                            break;
                        case 1:
                        // States 1 and 2 both show the stop icon and highlight the text colour.
                        case 2:
                            indicatorImage.setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_view_audio_recorder_indicator_stop));
                            progressText.setTextColor(UIUtil.getColorById(R.color.color_FF751A));
                            break;
                        case 6:
                            indicatorImage.setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_view_audio_recorder_indicator_start));
                            player.stop();
                            refreshProgressView();
                            break;
                    }
                }
                if (stateClass == AudioRecordState.class) {
                    switch (newValue) {
                        case 0:
                            // Record state 0 points the player at the recorded file, so playback
                            // in the confirm view uses the latest recording, and resets the
                            // progress to 0 of 60 seconds.
                            player.setDataPath(recorder.getFilePath());
                            indicatorImage.setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_view_audio_recorder_indicator_start));
                            resetProgress();
                            break;
                        case 1:
                            indicatorImage.setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_view_audio_recorder_indicator_stop));
                            // Dims and disables the circle until the progress listener sees more
                            // than 2000 ms.
                            indicatorImage.setAlpha(0.5f);
                            controllerCircle.setEnabled(false);
                            break;
                    }
                }
                if (stateClass == AudioRecorderViewState.class) {
                    // Runs for each view change before the layout switch, colouring the ring for
                    // the new view state.
                    refreshProgressView();
                    switch (newValue) {
                        case 0:
                            idleLayout.setVisibility(View.VISIBLE);
                            recordAndConfirmLayout.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            idleLayout.setVisibility(View.INVISIBLE);
                            recordAndConfirmLayout.setVisibility(View.VISIBLE);
                            reRecordButton.setVisibility(View.INVISIBLE);
                            okButton.setVisibility(View.INVISIBLE);
                            // Entering view state 1 starts recording directly, so the idle button
                            // and re-record button both begin a new clip.
                            startRecording();
                            break;
                        case 2:
                            idleLayout.setVisibility(View.INVISIBLE);
                            recordAndConfirmLayout.setVisibility(View.VISIBLE);
                            setEncodingMode(true);
                            // Playback is stopped on both entering encoding (2) and confirm (3),
                            // so no earlier clip keeps playing.
                            stopPlayback();
                            break;
                        case 3:
                            idleLayout.setVisibility(View.INVISIBLE);
                            recordAndConfirmLayout.setVisibility(View.VISIBLE);
                            setEncodingMode(false);
                            indicatorImage.setImageDrawable(UIUtil.getDrawableById(R.drawable.ic_view_audio_recorder_indicator_start));
                            stopPlayback();
                            break;
                    }
                }
            }
        };
        // Recorder and player callbacks may arrive off the main thread; views are touched only on
        // it, running inline when already there.
        if (Utility.isMainThread()) {
            changeView.run();
        } else {
            Utility.postToMainThread(changeView);
        }
    }

    private void setViewState(int viewState) {
        try {
            // Goes through the view-state switcher, so a switch to 1 can fail for permission; the
            // exception is only logged.
            stateMgr.forceState(AudioRecorderViewState.class, viewState);
        } catch (SwitcherNotFoundException e) {
            e.printStackTrace();
        }
    }

    private int getCurViewState() {
        return stateMgr.getStateValue(AudioRecorderViewState.class);
    }

    private void startRecording() {
        // Each start and stop posts a RecorderEvent with the two flags shown, for other screens
        // listening on the default EventBus.
        EventBus.getDefault().post(new RecorderEvent(true, false));
        try {
            stateMgr.forceState(AudioRecordState.class, 1);
        } catch (SwitcherNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean isRecording(){
        AudioRecordState state = ((AudioRecordState)stateMgr.getState(AudioRecordState.class));
        // Treats a missing state object as not recording.
        return state != null && state.getValue() == 1;
    }

    public void stopRecording() {
        EventBus.getDefault().post(new RecorderEvent(false, false));
        try {
            stateMgr.forceState(AudioRecordState.class, 0);
        } catch (SwitcherNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        AudioPlayState state = ((AudioPlayState) stateMgr.getState(AudioPlayState.class));
        // Only play state 2 counts as playing; state 1 is not included.
        return state != null && state.getValue() == 2;
    }

    private void startPlayback() {
        EventBus.getDefault().post(new RecorderEvent(false, true));
        try {
            stateMgr.forceState(AudioPlayState.class, 1);
        } catch (SwitcherNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void stopPlayback() {
        EventBus.getDefault().post(new RecorderEvent(false, false));
        try {
            stateMgr.forceState(AudioPlayState.class, 0);
        } catch (SwitcherNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showRecordProgress(int position, int duration) {
        // Both values round to the nearest second, e.g. 12499 ms and 60000 ms give 12 and 60.
        String text = UIUtil.getFormattedString(R.string.view_audio_recorder_record_progress_text,
                (position + 500) / 1000, (duration + 500) / 1000);
        SpannableString spannableString = new SpannableString(text);
        int totalLength = spannableString.length();
        // Colouring depends on the formatted text holding a slash; with the slash at index 2, the
        // first span covers indices 0 to 2 and the grey one the rest.
        int slashIndex = text.indexOf("/");
        spannableString.setSpan(
                new ForegroundColorSpan(UIUtil.getColorById(R.color.color_FF751A)),
                0,
                slashIndex + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
                new ForegroundColorSpan(UIUtil.getColorById(R.color.color_cccccc)),
                slashIndex + 1,
                totalLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        progressText.setText(spannableString);
    }

    private void resetProgress() {
        // Resets the ring to the 60-second recording scale with nothing filled.
        roundProgressBar.setMax(60000);
        roundProgressBar.setProgress(0);
        showRecordProgress(0, 60000);
    }

    private void refreshProgressView() {
        roundProgressBar.setMax(60000);
        // Shows the recorded duration rounded to whole seconds, e.g. 4600 ms shows 5.
        long progressSecond = (recorder.getDuration() + 500L) / 1000L;
        progressText.setText(UIUtil.getFormattedString(R.string.view_audio_recorder_play_progress_text, progressSecond));
        switch (getCurViewState()) {
            case 0:
                roundProgressBar.setProgress(0);
                roundProgressBar.setCricleColor(UIUtil.getColorById(R.color.color_cccccc));
                progressText.setTextColor(UIUtil.getColorById(R.color.color_cccccc));
                break;
            case 1:
                roundProgressBar.setProgress(0);
                roundProgressBar.setCricleColor(UIUtil.getColorById(R.color.color_cccccc));
                progressText.setTextColor(UIUtil.getColorById(R.color.color_cccccc));
                break;
            case 2:
                roundProgressBar.setProgress(0);
                roundProgressBar.setCricleColor(UIUtil.getColorById(R.color.color_d6baa8));
                progressText.setTextColor(UIUtil.getColorById(R.color.color_FF751A));
                break;
            case 3:
                // In the confirm view the ring is drawn full, as 60000 equals the max set above.
                roundProgressBar.setProgress(60000);
                roundProgressBar.setCricleColor(UIUtil.getColorById(R.color.color_d6baa8));
                progressText.setTextColor(UIUtil.getColorById(R.color.color_FF751A));
                break;
        }
    }

    private void setEncodingMode(boolean isEncoding) {
        // While encoding the circle ignores taps; the spinner and its text use GONE when hidden,
        // while the other views use INVISIBLE and keep their space.
        controllerCircle.setClickable(!isEncoding);
        int visibility1And2 = isEncoding ? View.VISIBLE : View.GONE;
        encodingProgressBar.setVisibility(visibility1And2);
        encodingDescText.setVisibility(visibility1And2);
        int visibility3To6 = isEncoding ? View.INVISIBLE : View.VISIBLE;
        progressText.setVisibility(visibility3To6);
        okButton.setVisibility(visibility3To6);
        reRecordButton.setVisibility(visibility3To6);
        indicatorImage.setVisibility(visibility3To6);
    }

    private class KKAudioRecorderViewStateMgr extends AbstractStateMgr {

        private KKAudioRecorderViewStateMgr(IStateSwitcher recordSwitcher,
                                            IStateSwitcher playSwitcher, IStateSwitcher switcher) {
            // Each state is registered with its switcher in pairs: record with the recorder, play
            // with the player, view with the permission switcher.
            addState(new AudioRecordState());
            addSwitcher(recordSwitcher);
            addState(new AudioPlayState());
            addSwitcher(playSwitcher);
            addState(new AudioRecorderViewState());
            addSwitcher(switcher);
        }
    }
}

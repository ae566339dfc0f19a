/*
 * Shows one audio clip as a tappable bar: a wave whose width grows with duration, a remaining-time
 * label and a play count. bind chooses a player. It reuses the player held by KKAudioViewManager
 * when that player's label matches this view's source-and-id key and it is in state 1 or 2;
 * otherwise it builds a new one. Taps drive an AudioPlayState manager that wraps the player.
 * onStateChanged updates the icon and wave on the main thread and hands this player to
 * KKAudioViewManager, releasing the one attached before. Progress reaches the UI through a
 * main-looper handler.
 */
package com.cyvetec.community.audio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvetec.comic.social.biz.R;
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient;
import com.cyvetec.community.audio.KKAudioViewManager;
import com.cyvetec.community.track.MainWorldTracker;
import com.cyvetec.lib.audio.IAudioPlayer;
import com.cyvetec.lib.audio.KKAudioPlayer;
import com.cyvetec.lib.audio.model.AudioModel;
import com.cyvetec.lib.audio.state.AudioPlayState;
import com.cyvetec.library.base.state.AbstractStateMgr;
import com.cyvetec.library.base.state.IState;
import com.cyvetec.library.base.state.IStateChangeListener;
import com.cyvetec.library.base.state.IStateMgr;
import com.cyvetec.library.base.state.IStateSwitcher;
import com.cyvetec.library.base.state.SwitcherNotFoundException;
import com.cyvetec.library.base.utils.NoLeakHandler;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.ui.view.RateWaveView;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class HorizontalAudioView extends LinearLayout implements View.OnClickListener, IStateChangeListener {

    private static final String TAG = "HorizontalAudioView";

    /**
     * The source screen of the clip. Its name is joined with the audio id to form the play key,
     * and through isCommentAudio it picks which play-count request is sent.
     */
    public enum From {
        Post, PostReply, PostCard, EditPost, EditPostReply, ComicCommentListNew, ComicCommentListHot, ComicDetail, ComicCommentDetail
    }

    /**
     * The key has the form "<From>_<audioId>", e.g. "Post_42". It becomes the player's label and
     * is compared with the shared player's label to recognise the same clip bound again.
     */
    private String playKey;
    private ImageView playButton;
    private TextView timeView;
    private LinearLayout audioLayout;

    private AudioModel audioModel;
    private KKAudioPlayer audioPlayer;
    private IStateMgr stateMgr;

    private long audioId;
    /**
     * This is the cap for the wave width, in the dp units that calculateWidth returns. bind
     * replaces it with the passed width minus 109.
     */
    private int maxWidth = 220;
    private RateWaveView waveView;
    private ProgressBar loadingBar;
    private TextView playCountView;

    private From from;

    /**
     * A state manager for this view alone: one AudioPlayState, with this view's player as the
     * switcher that state changes act on.
     */
    private class HorizontalAudioViewStateMgr extends AbstractStateMgr {

        private HorizontalAudioViewStateMgr(IStateSwitcher switcher) {
            addState(new AudioPlayState());
            addSwitcher(switcher);
        }
    }

    public HorizontalAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        this.inflate(getContext(), R.layout.view_horizontal_audio, this);
        audioLayout = (LinearLayout) this.findViewById(R.id.audio_layout);
        playButton = (ImageView) this.findViewById(R.id.btn_play);
        timeView = (TextView) this.findViewById(R.id.time);
        audioLayout.setOnClickListener(this);

        waveView = (RateWaveView) this.findViewById(R.id.audio_play_view);
        loadingBar = (ProgressBar) this.findViewById(R.id.pb_loading);
        playCountView = (TextView) this.findViewById(R.id.audio_play_count_view);
    }

    public void bind(From from, long audioId, int maxWidth, AudioModel audioModel) {
        // Returning here leaves every field as it was, so a view bound earlier keeps its old
        // player and state manager.
        if (audioModel == null) {
            return;
        }

        this.from = from;
        this.audioId = audioId;

        playKey = buildPlayKey(from, audioId);
        this.maxWidth = maxWidth - 109;


        this.audioModel = audioModel;
        // Durations above 60000 are cut down on the shared model object itself. This also bounds
        // the wave width at (60000 - 5000) / 1000 * 3 + 40 = 205 before the maxWidth cap.
        if (audioModel.duration > 60000L) {
            audioModel.duration = 60000L;
        }
        timeView.setText(UIUtil.formatDuration(audioModel.duration));
        if (audioModel.playCount > 0) {
            playCountView.setVisibility(View.VISIBLE);
            playCountView.setText(UIUtil.getFormattedString(R.string.video_play_count, audioModel.playCount));
        } else {
            playCountView.setVisibility(View.GONE);
        }

        boolean isSamePlayer = isSamePlayer();

        // The state is read from the shared player, since stateMgr is only rebuilt further down;
        // -1 means there is no shared player.
        int playState = KKAudioViewManager.getInstance().getAudioPlayer() != null ? KKAudioViewManager.getInstance().getAudioPlayer().getPlayState() : -1;
        boolean isPlayingOrPreparing = playState == 1 || playState == 2;
        // Three cases follow. With the same key while playing or preparing, the view takes over
        // the running player so playback continues. With the same key while idle, the view
        // releases that player and builds a fresh one. With a different key, the view builds its
        // own player and leaves the shared one attached.
        if (isSamePlayer) {
            if (isPlayingOrPreparing) {
                if (!attachExistingPlayer()) {
                    KKAudioViewManager.getInstance().releaseAudioPlayer();
                    createPlayer();
                }
            } else {
                KKAudioViewManager.getInstance().releaseAudioPlayer();
                createPlayer();
            }
        } else {
            createPlayer();
        }

        int viewWidth = calculateWidth(audioModel.duration);
        viewWidth = UIUtil.dpToPx((float) viewWidth);

        LayoutParams layoutParams = (LayoutParams) waveView.getLayoutParams();
        layoutParams.width = viewWidth;
        waveView.setLayoutParams(layoutParams);
        waveView.initData(audioModel.duration, 10, viewWidth);

        // The manager is created after the player is chosen, so its switcher is the reused or new
        // player. The player callbacks read this field when they fire, so they act on the latest
        // manager.
        this.stateMgr = new HorizontalAudioViewStateMgr(audioPlayer);
        this.stateMgr.addListener(AudioPlayState.class, this);

        // Pushing state 1 makes onStateChanged show the pause icon for the player already running.
        // Because it runs the state-1 branch, it also sends the play-count request.
        if (isSamePlayer && isPlayingOrPreparing) {
            try {
                this.stateMgr.setState(AudioPlayState.class, 1);
            } catch (SwitcherNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the view whose key matches the shared player releases it, and only when it is not
        // playing. Detaching a view whose clip is playing therefore leaves it running.
        if (isSamePlayer()) {
            if (!isPlaying()) {
                KKAudioViewManager.getInstance().releaseAudioPlayer();
            }
        }
    }

    /**
     * 判断是否是来源页面 & 评论id 一样的情况, 如果一样认为播放的是同一个
     *
     * @return 是否是同一个player
     */
    private boolean isSamePlayer() {
        KKAudioPlayer audioPlayer = KKAudioViewManager.getInstance().getAudioPlayer();
        return audioPlayer != null && playKey != null && playKey.equals(audioPlayer.getLabel());
    }

    /**
     * Moves the shared player's decode, progress and completion callbacks to this view, replacing
     * those of the view that set them. Returns false when there is no shared player.
     */
    private boolean attachExistingPlayer() {
        KKAudioPlayer audioPlayer = KKAudioViewManager.getInstance().getAudioPlayer();
        if (audioPlayer != null) {
            this.audioPlayer = audioPlayer;
            this.audioPlayer.setDecodedListener(new IAudioPlayer.DecodedListener() {
                @Override
                public void onDecoded() {
                    try {
                        // When decoding finishes the state moves to 2, which isPlaying counts as
                        // playing.
                        stateMgr.setState(AudioPlayState.class, 2);
                    } catch (SwitcherNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            this.audioPlayer.setProgressListener(new IAudioPlayer.ProgressListener() {
                @Override
                public void onProgress(int progress, int duration) {
                    if (handler != null) {
                        // Progress is posted as message 0, with progress in arg1 and duration in
                        // arg2, so the UI update runs on the main looper. The idle branch of
                        // onStateChanged removes pending messages by that same code.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = progress;
                        msg.arg2 = duration;
                        handler.sendMessage(msg);
                    }
                }
            });

            this.audioPlayer.setCompletionListener(new IAudioPlayer.CompletionListener() {
                @Override
                public void onCompletion() {
                    // Completion goes through stopPlay, so the state manager brings the UI back to
                    // idle.
                    stopPlay();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds an unstarted player for audioModel.path with the same three callbacks as
     * attachExistingPlayer. It labels the player with playKey so later binds can recognise it.
     */
    private void createPlayer() {
        audioPlayer = new KKAudioPlayer.Builder()
                .setDataPath(audioModel.path)
                .setDecodedListener(new IAudioPlayer.DecodedListener() {
                    @Override
                    public void onDecoded() {
                        try {
                            stateMgr.setState(AudioPlayState.class, 2);
                        } catch (SwitcherNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setProgressListener(new IAudioPlayer.ProgressListener() {
                    @Override
                    public void onProgress(int progress, int duration) {
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.arg1 = progress;
                            msg.arg2 = duration;
                            handler.sendMessage(msg);
                        }
                    }
                })
                .setCompletionListener(new IAudioPlayer.CompletionListener() {
                    @Override
                    public void onCompletion() {
                        stopPlay();
                    }
                })
                .setLabel(playKey)
                .build();
    }

    private int calculateWidth(long duration) {
        // The result is in dp: 40 below 6000, otherwise 40 plus 3 for each whole 1000 over 5000,
        // capped at maxWidth. For example, 20000 gives 40 + 15 * 3 = 85, and a bind width of 300
        // caps it at 191.
        if (duration < 6000) {
            return 40;
        }

        int width = 40 + (int) ((duration - 5000) / 1000) * 3;
        if (width > this.maxWidth) {
            width = this.maxWidth;
        }
        return width;
    }

    /**
     * Applies progress messages on the main looper. It hides the spinner, advances the wave and
     * shows the remaining time, so progress 4000 of 10000 shows 6000 formatted.
     */
    private NoLeakHandler handler = new NoLeakHandler(Looper.getMainLooper()) {
        @Override
        public boolean isValid() {
            return super.isValid();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (timeView == null) return;
            setLoadingViewVisible(false);
            int progress = msg.arg1;
            int duration = msg.arg2;
            waveView.progress(progress);
            timeView.setText(UIUtil.formatDuration(duration - progress));
        }
    };

    /**
     * The page name passed to the world-page tracker on click. It stays "无" until setTriggerPage
     * is called.
     */
    private String triggerPage = "无";

    public void setTriggerPage(String triggerPage) {
        this.triggerPage = triggerPage;
    }

    @Override
    public void onClick(View view) {
        if(TeenageAspect.isClickAllowed(view)){
            return;
        }
        TrackAspect.onViewClickBefore(view);
        if (MainWorldTracker.INSTANCE.isWorldPage(triggerPage)) {
            MainWorldTracker.INSTANCE.trackWorldPageClick("点击音频", triggerPage);
        }
        // Clicks do nothing until bind has set both stateMgr and audioModel. After that, a tap
        // pauses if playing, resumes if paused, and otherwise starts.
        if (view.getId() == R.id.audio_layout) {
            if (stateMgr == null || audioModel == null) {
                // Once onViewClickBefore has run, each exit path also calls onViewClickAfter.
                TrackAspect.onViewClickAfter(view);
                return;
            }
            if (isPlaying()) {
                pausePlay();
            } else if (isPaused()) {
                resumePlay();
            } else {
                startPlay();
            }

        }
        TrackAspect.onViewClickAfter(view);
    }

    @Override
    public void onStateChanged(final Class<? extends IState> stateClass, int stateType, final int value) {
        if (stateClass == null) {
            return;
        }
        // State listeners may fire off the main thread, so the UI work is wrapped and either run
        // directly or posted to the main thread.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (stateClass == AudioPlayState.class) {
                    switch (value) {
                        // Value 1 has no break, so after the play-count request it also runs the
                        // value-2 branch.
                        case 1: {
                            requestAudioUrl();
                        }
                        case 2: {
                            // If the shared holder keeps another clip's player, that player is
                            // released, which pushes its manager to state 6. This view's player
                            // and manager then become the shared pair.
                            if (!isSamePlayer()) {
                                KKAudioViewManager.getInstance().releaseAudioPlayer();
                                KKAudioViewManager.getInstance().attach(audioPlayer, stateMgr);
                            }

                            playButton.setBackgroundResource(R.drawable.ic_vioce_suspend);
                            break;
                        }
                        case 4: {
                            if (!isSamePlayer()) {
                                KKAudioViewManager.getInstance().releaseAudioPlayer();
                                KKAudioViewManager.getInstance().attach(audioPlayer, stateMgr);
                            }
                            waveView.continu();
                            playButton.setBackgroundResource(R.drawable.ic_vioce_suspend);
                            break;
                        }
                        case 3: {
                            waveView.pause();
                            playButton.setBackgroundResource(R.drawable.ic_vioce_play);
                            break;
                        }
                        // This branch drops queued progress messages so a late one cannot move the
                        // wave after the reset. It then shows the full duration and the play icon.
                        case 5:
                        case 0:
                        case 6: {
                            setLoadingViewVisible(false);
                            if (handler != null) {
                                handler.removeMessages(0);
                            }
                            if (audioModel == null) {
                                return;
                            }
                            waveView.stop();
                            timeView.setText(UIUtil.formatDuration(audioModel.duration));
                            playButton.setBackgroundResource(R.drawable.ic_vioce_play);
                            break;
                        }
                    }
                }
            }
        };
        if (Utility.isMainThread()) {
            run.run();
        } else {
            Utility.postToMainThread(run);
        }
    }

    /**
     * Shows the spinner first. handleMessage hides it on the first progress update, and the idle
     * branch hides it on stop. Returns false only when the manager reports no switcher. bind must
     * have set stateMgr first.
     */
    public boolean startPlay() {
        try {
            setLoadingViewVisible(true);
            stateMgr.setState(AudioPlayState.class, 1);
            return true;
        } catch (SwitcherNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same contract as startPlay, with value 3; its branch pauses the wave and shows the play
     * icon.
     */
    public boolean pausePlay() {
        try {
            stateMgr.setState(AudioPlayState.class, 3);
            return true;
        } catch (SwitcherNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Value 4 reattaches to the shared holder if needed and resumes the wave.
     */
    public boolean resumePlay() {
        try {
            stateMgr.setState(AudioPlayState.class, 4);
            return true;
        } catch (SwitcherNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Value 0 takes the idle branch of onStateChanged.
     */
    public boolean stopPlay() {
        try {
            stateMgr.setState(AudioPlayState.class, 0);
            return true;
        } catch (SwitcherNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isPlaying() {
        // This reads as (player exists and is playing) or state 1 or state 2, so state 1 counts as
        // playing before the player reports it.
        return audioPlayer != null && audioPlayer.isPlaying() || getPlayState() == 1 || getPlayState() == 2;
    }

    public boolean isPaused() {
        return audioPlayer != null && audioPlayer.isPaused() || getPlayState() == 3;
    }

    public int getDuration(){
        if(audioPlayer == null)
            return -1;
        return audioPlayer.getDuration();
    }

    public int getPlayState() {
        // Returns -1 until bind has built a manager.
        return stateMgr == null ? -1 : stateMgr.getStateValue(AudioPlayState.class);
    }

    private String buildPlayKey(From from, long audioId) {
        return from + "_" + audioId;
    }

    private void setLoadingViewVisible(boolean visible) {
        if (visible) {
            loadingBar.setVisibility(VISIBLE);
            playButton.setVisibility(GONE);
        } else {
            loadingBar.setVisibility(GONE);
            playButton.setVisibility(VISIBLE);
        }
    }

    private boolean isCommentAudio() {
        // These four sources report plays through sendVoicePlay with the audio id; all other
        // sources use countAudioPlay.
        return from == From.ComicCommentDetail || from == From.ComicCommentListHot || from == From.ComicCommentListNew || from == From.ComicDetail;
    }

    private void requestAudioUrl() {
        if (audioModel == null || TextUtils.isEmpty(audioModel.path)) {
            return;
        }

        // For comment audio the key is the last segment after '/', so "a/b/c.amr" gives
        // "comment/voice/c.amr". For other audio the key is the URI path without its leading
        // slash, so "/x/y.mp3" gives "x/y.mp3". Neither request waits for a result.
        if (isCommentAudio()) {
            if (audioModel.path != null) {
                String[] array = audioModel.path.split("/");
                String fileKey = array[array.length - 1];
                String audioUrl = "comment/voice/" + fileKey;
                SocialBizAPIRestClient.INSTANCE.sendVoicePlay(audioId, audioUrl).enqueueAndForget();
            }
        } else {
            Uri uri = Uri.parse(audioModel.path);
            if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                return;
            }
            String audioUrl = uri.getPath();
            if (uri.getPath().startsWith("/")) {
                audioUrl = uri.getPath().substring(1, audioUrl.length());
            }
            SocialBizAPIRestClient.INSTANCE.countAudioPlay(audioUrl).enqueueAndForget();
        }

    }
}

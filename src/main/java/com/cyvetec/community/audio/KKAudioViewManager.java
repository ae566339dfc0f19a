/*
 * Holds, for the whole process, the one attached audio player and the state manager that drives
 * it. A view that starts or resumes playback calls attach, which notifies every registered
 * listener. releaseAudioPlayer pushes the held player to state 6 through its manager and then
 * clears both references.
 */
package com.cyvetec.community.audio;

import com.cyvetec.lib.audio.KKAudioPlayer;
import com.cyvetec.lib.audio.state.AudioPlayState;
import com.cyvetec.library.base.state.IStateMgr;
import com.cyvetec.library.base.state.SwitcherNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class KKAudioViewManager {

    private static KKAudioViewManager instance = null;
    private KKAudioPlayer audioPlayer;
    private IStateMgr stateMgr;
    private List<KKAudioViewManagerListener> listeners = new ArrayList<>();

    private KKAudioViewManager(){
    }

    public void addListener(KKAudioViewManagerListener listener) {
        listeners.add(listener);
    }

    public interface KKAudioViewManagerListener {
        void onAttached();
    }

    /**
     * The instance is created lazily under the class lock, so concurrent first calls share one
     * instance.
     */
    public static synchronized KKAudioViewManager getInstance() {
        if (instance == null) {
            instance = new KKAudioViewManager();
        }
        return instance;
    }

    public void attach(KKAudioPlayer audioPlayer, IStateMgr stateMgr) {
        this.audioPlayer = audioPlayer;
        this.stateMgr = stateMgr;
        for (KKAudioViewManagerListener listener : listeners) {
            listener.onAttached();
        }
    }

    public KKAudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public void releaseAudioPlayer() {
        if (isDetached()) return;
        try {
            // The player is re-added as a switcher before state 6 is set. If the manager throws,
            // both references are kept and the holder stays attached.
            stateMgr.addSwitcher(audioPlayer);
            stateMgr.setState(AudioPlayState.class, 6);
            stateMgr = null;
            audioPlayer = null;
        } catch (SwitcherNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This also counts as detached when the manager has no switcher for AudioPlayState, and in
     * that case release does nothing.
     */
    private boolean isDetached() {
        return stateMgr == null || audioPlayer == null || stateMgr.getSwitcher(AudioPlayState.class) == null;
    }

    public void reset() {
        releaseAudioPlayer();
    }
}

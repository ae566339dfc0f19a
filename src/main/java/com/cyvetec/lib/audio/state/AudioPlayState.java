/*
 * Playback state object that starts at state value 0 through the inherited setState.
 */
package com.cyvetec.lib.audio.state;

import com.cyvetec.library.base.state.AbstractState;

/**
 * desc 音频播放状态
 *
 */
public class AudioPlayState extends AbstractState {
    public AudioPlayState () {
        setState(0);
    }
}

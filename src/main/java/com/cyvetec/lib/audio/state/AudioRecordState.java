/*
 * Recording state object whose constructor sets the inherited state value to 0.
 */
package com.cyvetec.lib.audio.state;

import com.cyvetec.library.base.state.AbstractState;

/**
 * desc 音频录制状态
 *
 */
public class AudioRecordState extends AbstractState {

    public AudioRecordState () {
        setState(0);
    }
}

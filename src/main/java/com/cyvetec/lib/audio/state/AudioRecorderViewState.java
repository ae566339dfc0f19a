/*
 * State object for the recorder view whose constructor sets the inherited state to 0.
 */
package com.cyvetec.lib.audio.state;

import com.cyvetec.library.base.state.AbstractState;

/**
 * desc 控制点击时间点状态
 *
 */
public class AudioRecorderViewState extends AbstractState {

    public AudioRecorderViewState () {
        setState(0);
    }

}

package com.cyvetec.library.arch.action

/**
 * 框架生命周期所处阶段，由 ArchLifecycleDelegate 在分发各回调时更新
 */
enum class LifecycleState {
    /**
     * INITIAL holds before any lifecycle callback has been dispatched.
     */
    INITIAL,
    Created,
    Init,
    StartCall,
    Start,
    Resume,
    Pause,
    Stop,
    ViewDestroy,
    Destroyed
}

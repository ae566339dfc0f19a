package com.belmedex.permission;

/**
 * Handed to a Rationale. Both paths end by reporting the current permission state.
 */
public interface RequestExecutor {
    /**
     * 继续申请
     */
    void execute();

    /**
     * 放弃申请，按拒绝回调
     */
    void cancel();
}

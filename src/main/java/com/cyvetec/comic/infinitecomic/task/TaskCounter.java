/*
 * Counts down a fixed number of task completions and calls the callback with the stored value
 * once, when the count lands exactly on zero.
 */
package com.cyvetec.comic.infinitecomic.task;

/**
 * 任务计算器，用来计算是否任意的执行过
 */

public class TaskCounter {
    private int remaining;
    private long value;
    private TaskCounterCallback callback;

    public void setCallback(TaskCounterCallback callback) {
        this.callback = callback;
    }

    public TaskCounter(int remaining, long value) {
        this.remaining = remaining;
        this.value = value;
    }

    /**
     * The callback fires only on the step from 1 to 0. Further calls push the count below zero and
     * never fire again. A counter built with 0 never fires.
     */
    public void decrement() {
        remaining--;
        if (remaining == 0 && callback != null) {
            callback.onCountFinished(value);

        }
    }

    public boolean isDone() {
        return remaining == 0;
    }
}

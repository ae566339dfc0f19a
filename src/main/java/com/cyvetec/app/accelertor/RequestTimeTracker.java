package com.cyvetec.app.accelertor;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Average duration of the last requests; ready once it holds as many as its window.
 */
public class RequestTimeTracker {
    private final int windowSize;
    private final Deque<Long> times = new ArrayDeque<>();
    private long total;

    public RequestTimeTracker(int windowSize) {
        // Windows below 1 become 1, so isReady holds after the first request.
        this.windowSize = Math.max(1, windowSize);
    }

    public synchronized void addRequestTime(long time) {
        times.addLast(time);
        total += time;
        if (times.size() > windowSize) {
            total -= times.removeFirst();
        }
    }

    public synchronized boolean isReady() {
        return times.size() >= windowSize;
    }

    /**
     * 0 before any request was added.
     */
    public synchronized long getAverageTime() {
        // Integer division truncates: times 10 and 15 average to 12.
        return times.isEmpty() ? 0 : total / times.size();
    }
}

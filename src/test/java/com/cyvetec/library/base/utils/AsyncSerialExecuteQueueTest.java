package com.cyvetec.library.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/** The serial queue the tracking agent hands its work to: one task at a time, in order, once started. */
public class AsyncSerialExecuteQueueTest {

    @Test
    public void tasksWaitForStartThenRunOneAtATimeInOrder() throws Exception {
        // With false the queue holds tasks until start() is called.
        AsyncSerialExecuteQueue queue = new AsyncSerialExecuteQueue("test-queue", false);
        List<String> ran = new CopyOnWriteArrayList<>();
        AtomicBoolean overlap = new AtomicBoolean();
        AtomicBoolean busy = new AtomicBoolean();
        CountDownLatch done = new CountDownLatch(3);
        for (String name : new String[]{"a", "b", "c"}) {
            queue.execute(() -> {
                // The flag is set on entry and cleared on exit, so a task that finds it set ran
                // alongside another.
                if (!busy.compareAndSet(false, true)) {
                    overlap.set(true);
                }
                try {
                    // The pause widens the window in which an overlap would show.
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                ran.add(name + "@" + Thread.currentThread().getName());
                busy.set(false);
                done.countDown();
            });
        }
        // Queued tasks had time to run, and none did before start().
        Thread.sleep(50);
        assertTrue(ran.isEmpty());

        queue.start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Each entry carries its thread's name, which equals the queue's name, so every task ran
        // on the queue's own thread in hand-in order.
        assertEquals(Arrays.asList("a@test-queue", "b@test-queue", "c@test-queue"), ran);
        assertEquals(false, overlap.get());
    }

    @Test
    public void tasksAreDroppedWhileTheConditionFails() throws Exception {
        AtomicBoolean allowed = new AtomicBoolean(false);
        // No start() follows; with true the queue runs tasks without it.
        AsyncSerialExecuteQueue queue = new AsyncSerialExecuteQueue("cond-queue", true, () -> allowed.get());
        List<String> ran = new CopyOnWriteArrayList<>();
        // The condition fails here, so this task is dropped, not held until the condition holds.
        queue.execute(() -> ran.add("dropped"));
        allowed.set(true);
        CountDownLatch done = new CountDownLatch(1);
        queue.execute(() -> {
            ran.add("kept");
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("kept"), ran);
    }

    @Test
    public void aFailingTaskEndsTheQueue() throws Exception {
        AsyncSerialExecuteQueue queue = new AsyncSerialExecuteQueue("failing-queue", false);
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch failed = new CountDownLatch(1);
        queue.execute(() -> {
            failed.countDown();
            throw new IllegalStateException("task failed");
        });
        queue.execute(() -> ran.add("queued"));
        queue.start();
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        // Gives the queue's thread time to end after the failure.
        Thread.sleep(100);
        queue.execute(() -> ran.add("later"));
        Thread.sleep(100);
        // Neither the task queued behind the failing one nor one handed in afterwards ever runs.
        assertTrue(ran.isEmpty());
    }
}

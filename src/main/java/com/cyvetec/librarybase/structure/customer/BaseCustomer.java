/*
 * Buffers incoming items in a queue and drains them on a dedicated HandlerThread, passing each to
 * the subclass's produce and forwarding accepted output to a listener's onReceive. Each worker
 * loop is a MSG_CHECK_Q message: taking an item defers the next check until produce reports it has
 * finished, while an empty queue re-checks after queueCheckInterval. A MSG_STOP timer, pushed back
 * whenever an item is taken, stops the thread after idleDuration without work. An upstream stop or
 * completion lets the queue complete once it is drained.
 */
package com.cyvetec.librarybase.structure.customer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cyvetec.library.businessbase.structure.KKQueue;
import com.cyvetec.library.businessbase.util.LogUtil;

public abstract class BaseCustomer<T> implements DependentListener<T> {
    private HandlerThread mThread;
    protected String tag;
    /**
     * Number of worker loops; when it is 1, sendMessageDelayed drops any pending message of the
     * same kind so only one is queued.
     */
    private int mTaskCount;
    private DependentListener mListener;
    /**
     * Set once the upstream reports stop or completed; from then on an empty queue means the work
     * is done rather than idle.
     */
    protected boolean finishing;
    protected float mProgress;
    private KKQueue<T> mQueue;
    private BaseCustomer.Status mStatus;
    
    private BaseCustomer<T>.TaskHandler mHandler;
    private long idleDuration;
    private long queueCheckInterval;

    public BaseCustomer() {
    }

    /**
     * Reacts to the upstream's status: stop or completed only mark the queue as finishing, so
     * remaining items are still processed before completion.
     */
    @Override
    public void onStatusChanged(Status status) {
        switch (status) {
            case stop:
            case completed:
                finishing = true;
                break;
            case cancel:
                mStatus = status;
                stop();
            case pause:
                pause();
                break;
            case resume:
                resume();
                break;
        }
    }

    @Override
    public void onReceive(T data, float progress) {
        if (mQueue == null) {
            setStatus(Status.cancel);
            return;
        }
        if (data == null) {
            return;
        }
        if (mProgress <= 0) {
            mProgress = progress;
        }
        mQueue.add(data);
        // Data arriving while paused, idle or stopped starts the workers again with the last
        // worker count.
        if (mStatus != Status.running) {
            start(mTaskCount);
        }
    }
    
    /**
     * Starts worker loops and creates the thread and handler on first use. Worker counts below 1
     * become 1, and extra workers are staggered 100 ms apart: worker = 3 posts checks at 0, 100
     * and 200 ms.
     */
    public void start(int worker) {
        LogUtil.logTagged(tag, tag + "===Task start!!!!!!, status = " + mStatus);
        if(mStatus == Status.running) {
            return;
        }
        if(mThread == null) {
            mThread = new HandlerThread(getClass().getSimpleName());
            mThread.start();
        }
        
        if(mHandler == null) {
            mHandler = new TaskHandler(mThread.getLooper());
        }

        // Status must leave pause before anything is posted, because sendMessageDelayed discards
        // every message while paused.
        setStatus(Status.running);
        resetIdleTimer();

        if(worker < 1) {
            worker = 1;
        }
        mTaskCount = worker;
        sendMessage(BaseCustomer.MSG_CHECK_Q);
        for(int i = 1; i < mTaskCount; ++i) {
            sendMessageDelayed(MSG_CHECK_Q, i * 100);
        }
        
    }
    
    /**
     * Quitting the looper also drops any pending check or idle messages; start must run again to
     * recreate the thread and handler.
     */
    public void stop() {
        LogUtil.logTagged(tag, tag + "===Task stop!!!!!!, status = " + mStatus);
        // Clearing mHandler makes every later sendMessageDelayed a no-op until start runs again.
        if(mThread != null) {
            mThread.quit();
            mThread = null;
        }
        
        if(mHandler != null) {
            mHandler = null;
        }

        setStatus(Status.stop);
    }

    public void cancel() {
        stop();
        setStatus(Status.cancel);
    }

    /**
     * Removing pending checks and the idle timer freezes every worker loop and keeps the thread
     * from stopping itself while paused.
     */
    public void pause() {
        if(mStatus != Status.pause) {
            if(mHandler != null) {
                mHandler.removeMessages(MSG_CHECK_Q);
                mHandler.removeMessages(MSG_STOP);
            }
            setStatus(Status.pause);
            LogUtil.logTagged(tag, tag + "===Task pause!!!!!!, status = " + mStatus);
        }
    }

    /**
     * Only acts when paused. With a live handler the workers are relaunched as in start; without
     * one the state becomes completed if the queue is finishing and drained, otherwise idle. The
     * listener is told resume, not the resulting state.
     */
    public void resume() {
        if(mStatus == Status.pause) {
            if (mHandler != null) {
                mStatus = Status.running;
                BaseCustomer.this.sendMessage(MSG_CHECK_Q);

                for (int i = 1; i < mTaskCount; ++i) {
                    BaseCustomer.this.sendMessageDelayed(MSG_CHECK_Q, i * 100);
                }
            } else if(finishing && mQueue != null && mQueue.size() == 0) {
                mStatus = Status.completed;
            } else {
                mStatus = Status.idle;
            }
            notifyStatus(Status.resume);
            LogUtil.logTagged(tag, tag + "===Task resume!!!!!!, status = " + mStatus);
        }
    }
    
    public void setStatus(BaseCustomer.Status status) {
        mStatus = status;
        notifyStatus(mStatus);
    }

    abstract protected void produce(T data, BaseCustomer.ProduceListener listener);
    abstract protected boolean isAcceptable(Object data);

    /**
     * One worker step. It returns without posting anything if the queue is missing or already
     * completed, which ends that worker loop.
     */
    private void checkQueue() {
        if(mQueue != null && mStatus != BaseCustomer.Status.completed) {
            LogUtil.logTagged(tag, tag + "===mQueue.size() = " + mQueue.size() + " status = " + mStatus);
            if(finishing && mQueue.isEmpty()) {
                setStatus(BaseCustomer.Status.completed);
                LogUtil.logTagged(tag, tag + "===End checkQueue()!!!!!!!!");
                stop();
            } else {
                if (mQueue.isEmpty()) { // idle
                    sendMessageDelayed(MSG_CHECK_Q, queueCheckInterval);
                } else {
                    resetIdleTimer();
                    T item = mQueue.poll();
                    produce(item, new ProduceListener() {
                        @Override
                        public void onProduced(Object data, float progress) {
                            if (data != null) {
                                BaseCustomer.this.dispatchProduced(data, progress);
                            }
                        }

                        @Override
                        public void onProduceFinished() {
                            // Posting the next check only here means a worker never takes a second
                            // item before produce has finished with the first.
                            BaseCustomer.this.sendMessage(MSG_CHECK_Q);
                        }
                    });
                }
            }
        }
    }

    private void dispatchProduced(Object data, float progress) {
        if(isAcceptable(data) && mListener != null) {
            mListener.onReceive(data, progress);
        }
    }

    /**
     * Restarts the idle countdown so MSG_STOP fires idleDuration after the last item was taken.
     */
    private void resetIdleTimer() {
        if(mHandler != null) {
            mHandler.removeMessages(MSG_STOP);
            sendMessageDelayed(MSG_STOP, idleDuration);
        }
    }

    private void notifyStatus(BaseCustomer.Status status) {
        if(mListener == null) {
            return;
        }

        mListener.onStatusChanged(status);
    }

    private void sendMessage(int what) {
        sendMessageDelayed(what, 0L);
    }

    /**
     * All posting goes through here: no handler means stopped, and a paused customer clears
     * pending work instead of posting.
     */
    private void sendMessageDelayed(int what, long delay) {
        if(mHandler == null) {
            return;
        }
        if(mStatus == BaseCustomer.Status.pause) {
            mHandler.removeMessages(MSG_CHECK_Q);
            mHandler.removeMessages(MSG_STOP);
            return;
        }

        // With a single worker, replacing a pending message of the same kind keeps at most one
        // check and one stop queued.
        if(mTaskCount == 1) {
            mHandler.removeMessages(what);
        }

        if(delay > 0) {
            mHandler.sendEmptyMessageDelayed(what, delay);
        } else {
            mHandler.sendEmptyMessage(what);
        }
    }
    
    private class TaskHandler extends Handler {
        TaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A cancel set while messages were pending is reported and stops the thread; the
            // current message is still handled below.
            if (mStatus == Status.cancel){
                notifyStatus(Status.cancel);
                stop();
            }

            switch (msg.what) {
                case MSG_CHECK_Q:
                    BaseCustomer.this.checkQueue();
                    break;
                case MSG_STOP:
                    LogUtil.logTagged(tag, tag + "===!!!!!!!!!!!!!!!StopSelf, idleDuration = " + idleDuration);
                    BaseCustomer.this.stop();
            }
        }
    }

    public static enum Status {
        idle, 
        resume,
        pause,
        completed, // 完成
        cancel, 
        running, 
        stop;
    }

    public interface ProduceListener {
        void onProduced(Object data, float progress);
        void onProduceFinished();
    }
    
    private static final int MSG_CHECK_Q = 1001;
    private static final int MSG_STOP = 1002;

}

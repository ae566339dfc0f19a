/*
 * Watches an EditText and debounces typing: non-empty text calls onSearch 500 ms after the last
 * change, while empty text calls it at once. The delay runs on a Handler that reaches the watcher
 * through a weak reference. Text made only of whitespace calls onTextCleared and empties the
 * field. Registered as a lifecycle observer, it drops any pending search on ON_STOP. onSearch and
 * onTextCleared are empty here, so their behaviour comes from subclass overrides.
 */
package com.cyvetec.search.view.widget;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

/**
 * <p>
 * SearchTextWatcher 关键字EditText的TextWatcher监听
 */
public class SearchTextWatcher implements TextWatcher, LifecycleObserver {
    public static final String TAG = "SearchTextWatcher";
    private EditText editText;
    private SearchDelayHandle delayHandle;


    public SearchTextWatcher(EditText editText) {
        this.editText = editText;
        delayHandle = new SearchDelayHandle(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Scheduled before the whitespace check, so emptying the field below starts a fresh
        // onTextChanged that cancels this pending search and calls onSearch with the empty text at
        // once.
        scheduleSearch(text);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String inputText = text.toString().trim();
        // Example: input "   " trims to "", so onTextCleared runs and the field is set to "".
        if (TextUtils.isEmpty(inputText)) {
            onTextCleared();
            editText.setText("");
        }
    }

    private void scheduleSearch(CharSequence s) {
        // Drops the earlier pending search, so only the last change within 500 ms gets searched.
        delayHandle.removeMessages(SearchDelayHandle.MSG_DELAY_SEARCH);
        if (TextUtils.isEmpty(s)) {
            onSearch(s);
        } else {
            Message msg = delayHandle.obtainMessage(SearchDelayHandle.MSG_DELAY_SEARCH, s);
            delayHandle.sendMessageDelayed(msg, 500L);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Tied to ON_STOP despite the method name, so a pending search is dropped as soon as the owner
     * stops.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    void onDestroy() {
        if (delayHandle != null) {
            delayHandle.removeMessages(SearchDelayHandle.MSG_DELAY_SEARCH);
        }
    }

    public void onTextCleared() {

    }

    public void onSearch(CharSequence keyword) {

    }

    private static final class SearchDelayHandle extends Handler {

        /**
         * 输入停止后延迟搜索
         */
        private static final int MSG_DELAY_SEARCH = 10001;
        /**
         * A weak reference, so a queued message does not keep the watcher alive; a watcher that
         * has been collected is skipped.
         */
        private WeakReference<SearchTextWatcher> watcherRef;

        SearchDelayHandle(SearchTextWatcher watcher) {
            watcherRef = new WeakReference<>(watcher);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DELAY_SEARCH && watcherRef.get() != null) {
                watcherRef.get().onSearch((CharSequence) msg.obj);
            }
        }
    }
}

/*
 * A semi-transparent TextView overlay that shows plain or HTML text. showText() stores the text in
 * a single RefreshTask, cancels any pending run of it and posts it again. As a result, the view's
 * message queue applies only the newest text. The task holds the view through a weak reference.
 */
package com.cyvetec.comic.danmaku.monitor;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.cyvetec.comic.danmaku.R;

import java.lang.ref.WeakReference;

/***
 * <p>
 * 显示播放性能信息的视图
 * </p>
 */
public class MonitorView extends TextView {
    /**
     * A single reused task whose text each showText() call overwrites before reposting it.
     */
    private final RefreshTask refreshTask;
    private int orientation;

    public MonitorView(Context context) {
        this(context, null);
    }

    public MonitorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.orientation = getResources().getConfiguration().orientation;
        setBackgroundColor(Color.parseColor("#99000000"));
        int padding = getResources().getDimensionPixelOffset(R.dimen.danmaku_monitor_padding);
        setPadding(padding, padding, padding, padding);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.danmaku_monitor_text_size));
        refreshTask = new RefreshTask(this);
        setWillNotDraw(false);
    }

    /**
     * 显示文本
     *
     * @param text 文本信息
     * @param html 是否html
     */
    public void showText(String text, boolean html) {
        // Null becomes an empty string; HTML input is parsed with Html.fromHtml so tags such as
        // font colour and line breaks render.
        if (text == null) {
            refreshTask.setText("");
        } else if (html) {
            refreshTask.setText(Html.fromHtml(text));
        } else {
            refreshTask.setText(text);
        }
        // Removing before posting collapses rapid calls into one update carrying the newest text.
        removeCallbacks(refreshTask);
        post(refreshTask);
    }

    private static class RefreshTask implements Runnable {
        /**
         * Weak, so a queued task does not keep the view reachable; run() does nothing once the
         * reference is cleared.
         */
        final WeakReference<TextView> viewRef;
        private CharSequence text;

        public RefreshTask(TextView view) {
            this.viewRef = new WeakReference<TextView>(view);
        }

        void setText(CharSequence text) {
            this.text = text;
        }

        @Override
        public void run() {
            TextView view;
            if (viewRef == null || (view = viewRef.get()) == null) {
                return;
            }
            view.setText(text == null ? "" : text);
        }
    }
}

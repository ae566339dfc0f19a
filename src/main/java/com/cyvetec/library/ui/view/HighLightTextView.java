/*
 * Shows text with chosen keywords colored, and clickable when they have a listener, by rebuilding
 * the text as a SpannableString each time setText runs. Keywords are kept in a list in which a
 * later keyword cannot style a range that overlaps one already styled. Spans are only computed in
 * setText, so keywords added or removed afterwards take effect on the next setText call. Every
 * instance shares one KeywordClickableMovementMethod touch listener that finds the ClickableSpan
 * under a touch, clicks it on release and posts a long-press callback on press.
 */
package com.cyvetec.library.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 高亮显示Text指定关键字
 */
@Deprecated
public class HighLightTextView extends TailTextView {

    private List<Keyword> keywords;

    public HighLightTextView(Context context) {
        this(context, null);
    }

    public HighLightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Installs the shared touch listener, which clears the movement method on each touch and
        // dispatches span clicks itself.
        this.setOnTouchListener(KeywordClickableMovementMethod.getInstance());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // With no keywords the text passes through unchanged, including any spans it already
        // carries.
        if (text == null || keywords == null || keywords.isEmpty()) {
            super.setText(text, type);
            return;
        }
        SpannableString keyStyledContent = new SpannableString(text);
        // Ranges already styled by any keyword, in list order; a match overlapping any of them
        // gets no span.
        List<IntegerInterval> intervals = new ArrayList<>();
        for (Keyword keyword : keywords) {
            // Metacharacters are escaped so each keyword matches literally, e.g. a.b becomes a\.b
            // and no longer matches axb; an empty keyword is skipped.
            String keywordExp = escapeExprSpecialWord(keyword.getText());
            if (TextUtils.isEmpty(keywordExp)) {
                continue;
            }

            Pattern pattern = Pattern.compile(keywordExp);
            Matcher matcher = pattern.matcher(keyStyledContent);
            // find walks non-overlapping matches left to right, so aa in aaaa styles [0,2) and
            // [2,4).
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                IntegerInterval interval = new IntegerInterval(start, end);
                boolean isValide = true;
                // Example: keywords ab then abc on abcd; ab styles [0,2), then the abc match [0,3)
                // intersects it and is left unstyled.
                for (IntegerInterval styledInterval : intervals) {
                    if (interval.isIntersection(styledInterval)) {
                        isValide = false;
                        break;
                    }
                }

                if (isValide) {
                    intervals.add(interval);
                    // A keyword with a listener gets a clickable span that also draws its color;
                    // otherwise only a foreground color span is set.
                    keyStyledContent.setSpan(
                            keyword.getOnClickWordListener() != null ?
                                    new KeywordClickableSpan(keyword.getText(), keyword.getColor(), keyword.getOnClickWordListener()) :
                                    new ForegroundColorSpan(keyword.getColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        super.setText(keyStyledContent, type);
    }

    /**
     * @param keyWord  关键词
     * @param color    高亮颜色
     * @param listener 关键词点击事件
     */
    public void addKeyword(CharSequence keyWord, int color, OnClickWordListener listener) {
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        addKeyword(new Keyword(keyWord, color, listener));
    }

    public void addKeyword(Keyword keyword) {
        if (keywords == null) {
            keywords = new ArrayList<>();
        }

        // Keywords are equal by text, so re-adding one replaces its color and listener and moves
        // it to the end of the list, where it loses overlaps to earlier keywords.
        if (keywords.contains(keyword)) {
            keywords.remove(keyword);
        }

        keywords.add(keyword);
    }

    public void addKeyWords(Collection<String> keyWords, int color, OnClickWordListener listener) {
        if (keyWords == null) {
            return;
        }

        for (CharSequence keyWord : keyWords) {
            if (TextUtils.isEmpty(keyWord)) {
                continue;
            }

            addKeyword(keyWord, color, listener);
        }
    }

    public void removeKeyword(CharSequence keyWord) {
        if (keywords == null || keywords.isEmpty()) {
            return;
        }

        // The probe's color is ignored because equality compares only the text; a null keyword
        // text matches nothing, so nothing is removed.
        Keyword keyword = new Keyword(keyWord, 0);
        if (keywords.contains(keyword)) {
            keywords.remove(keyword);
        }
    }

    public void clearAllKeywords() {
        if (keywords == null || keywords.isEmpty()) {
            return;
        }
        keywords.clear();
    }

    public interface OnClickWordListener {
        void onClick(CharSequence keyWord);
    }

    public static class Keyword {
        private CharSequence text;
        private int color;
        private OnClickWordListener onClickWordListener;

        Keyword(CharSequence text, int color) {
            this.text = text;
            this.color = color;
        }

        Keyword(CharSequence text, int color, OnClickWordListener listener) {
            this.text = text;
            this.color = color;
            this.onClickWordListener = listener;
        }

        @Override
        public boolean equals(Object o) {
            // Equality rests on the text's own equals, which compares content for String; hashCode
            // is not overridden, and the list lookups here use only equals.
            return o instanceof Keyword && text != null && text.equals(((Keyword) o).getText());
        }

        public CharSequence getText() {
            return text;
        }

        public int getColor() {
            return color;
        }

        OnClickWordListener getOnClickWordListener() {
            return onClickWordListener;
        }
    }

    public static class IntegerInterval {
        private int start;
        private int end;

        IntegerInterval(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        /**
         * Treats both as half-open ranges [start,end). When the other range is non-empty the swap
         * below makes the local start hold its end and the local end hold its start, so the checks
         * read: this start lies inside the other, this covers the other, or this end lies inside
         * the other. Example: [0,3) against [0,2) is true on the first check, while adjacent [2,4)
         * and [0,2) fail all three.
         */
        boolean isIntersection(IntegerInterval interval) {
            if (interval == null) {
                return false;
            }

            int start = interval.start;
            int end = interval.end;

            if (end > start) {
                start = interval.end;
                end = interval.start;
            }

            if (this.start >= end && this.start < start) {
                return true;
            }

            // this interval fully covers the other one
            if (this.start < end && this.end >= start) {
                return true;
            }

            return this.end > end && this.end < start;
        }
    }

    public static class KeywordClickableMovementMethod implements View.OnTouchListener {
        /**
         * One listener shared by every HighLightTextView, created on first use.
         */
        private static KeywordClickableMovementMethod sInstance;
        private LongClickCallback longClickCallback;


        public static KeywordClickableMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new KeywordClickableMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // the instance is shared, so the callback has to follow the touched view
            if (longClickCallback == null || longClickCallback.weakView.get() != v) {
                longClickCallback = new LongClickCallback(v);
            }

            // The cast means this listener can only be attached to a TextView.
            TextView widget = (TextView) v;

            // Clearing the movement method on every touch leaves this listener as the one that
            // dispatches span clicks.
            widget.setMovementMethod(null);

            CharSequence text = widget.getText();

            Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);

            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_DOWN:
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts view coordinates to layout coordinates by removing padding and
                    // adding scroll, e.g. x 50 with total left padding 10 and scrollX 0 gives 40.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // The zero-width range at the touched offset returns the clickable spans
                    // covering it; only the first one found is clicked.
                    ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                    if (links.length != 0) {
                        if (action == MotionEvent.ACTION_DOWN) {
                            // A press on a span runs the long-press callback after the system
                            // long-press timeout unless release or cancel removes it first.
                            v.postDelayed(longClickCallback, ViewConfiguration.getLongPressTimeout());
                        } else {
                            v.removeCallbacks(longClickCallback);
                            links[0].onClick(widget);
                        }
                        // Touches on a span are consumed; all others return false so the
                        // TextView's own touch handling still runs.
                        return true;
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.removeCallbacks(longClickCallback);
                    break;
            }

            return false;
        }

        private static class LongClickCallback implements Runnable {
            /**
             * Held weakly, so a pending post or the shared instance does not keep a detached view
             * alive.
             */
            private WeakReference<View> weakView;

            LongClickCallback(View view) {
                this.weakView = new WeakReference<>(view);
            }

            @Override
            public void run() {
                // The view may have been collected while the callback waited.
                if (weakView == null || weakView.get() == null) {
                    return;
                }

                View view = weakView.get();
                boolean result = view.performLongClick();
                // If the view does not handle the long click, ancestors are tried upward until one
                // does or the root is reached; only ancestors that have click listeners and a
                // parent of their own are asked.
                while (!result && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                    if (view.hasOnClickListeners() && view.getParent() != null) {
                        result = view.performLongClick();
                    }
                }
            }
        }
    }

    private class KeywordClickableSpan extends ClickableSpan {
        private CharSequence text;
        private int textColor;
        private OnClickWordListener onClickWordListener;

        KeywordClickableSpan(CharSequence text, int textColor, OnClickWordListener onClickWordListener) {
            this.text = text;
            this.textColor = textColor;
            this.onClickWordListener = onClickWordListener;
        }

        @Override
        public void onClick(View view) {
            if (onClickWordListener != null) {
                onClickWordListener.onClick(text);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the keyword in its own color without the default underline and without a
            // shadow.
            super.updateDrawState(ds);
            ds.setColor(textColor);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * @param originContent 原始内容字符串
     * @return 返回转义后的内容
     */
    public static String escapeExprSpecialWord(CharSequence originContent) {
        if (TextUtils.isEmpty(originContent)) {
            return "";
        }

        String content = originContent.toString();

        // The backslash comes first so the backslashes added for later tokens are not escaped
        // again; e.g. 1+1 becomes 1\+1.
        String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};

        for (String token : fbsArr) {
            if (content.contains(token)) {
                content = content.replace(token, "\\" + token);
            }
        }

        return content;
    }
}

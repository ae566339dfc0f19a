/*
 * An edit text that shows a clear icon at its right end only while it has focus and holds text,
 * and empties itself when that icon is tapped. During construction it registers itself as its own
 * touch listener, focus listener and text watcher. It overrides the public listener setters so
 * outside touch and focus listeners are stored and called from its own handlers instead of
 * replacing them. Text changes reach it through the inner TextWatcherAdapter, which forwards them
 * to onTextChanged2.
 */
package com.cyvetec.library.businessbase.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.cyvetec.library.businessbase.listener.TextWatcherListener;
import com.cyvetec.library.ui.R;

public class ClearableEditText extends AppCompatEditText implements View.OnFocusChangeListener, View.OnTouchListener, TextWatcherListener {

    /**
     * State sets applied to the clear icon so a state-list drawable can show its pressed and
     * released looks.
     */
    private static final int[] PRESSED_STATE_SET = {
            android.R.attr.state_enabled,
            android.R.attr.state_pressed
    };

    private static final int[] NORMAL_STATE_SET = {
            android.R.attr.state_enabled,
            -android.R.attr.state_pressed
    };


    private Listener listener;
    private Drawable clearIcon;
    /**
     * Outside listeners captured by the overridden setters; the view's real listener slots hold
     * this object.
     */
    private OnTouchListener touchListener;
    private OnFocusChangeListener onFocusChangeListener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们的OnTouchListener，
     * 当我们的OnTouchListener 被调用的时候我们在将event交给它
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        this.touchListener = l;
    }

    /**
     * 记住外部的焦点监听，在onFocusChange中回调它
     *
     * @param l 设置焦点监听
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.onFocusChangeListener = l;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The right drawable is present only after setClearIconVisible(true), so the hit test runs
        // only while the icon shows.
        if (getCompoundDrawables()[2] != null) {
            // Hit test on x only: with a width of 500, right padding of 20 and a 40 px icon, any
            // touch with x above 440 counts as on the icon.
            boolean tappedX = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());
            if (tappedX) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        clearIcon.setState(PRESSED_STATE_SET);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        clearIcon.setState(NORMAL_STATE_SET);
                        break;
                    case MotionEvent.ACTION_UP:
                        clearIcon.setState(NORMAL_STATE_SET);
                        // Clearing fires the text watcher, which hides the icon through
                        // onTextChanged2 while focused, before onClear is called.
                        setText("");
                        if (listener != null) {
                            listener.onClear();
                        }
                        break;
                }
                return true;//自己处理触摸事件 这时EditTextView就不能获得输入焦点了
            }
        }
        // Touches outside the icon go to the outside listener, whose return value decides whether
        // the event is consumed.
        if (this.touchListener != null) {
            return this.touchListener.onTouch(v, event);
        } else {
            return false;
        }
    }

    /**
     * 当ClearableEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(!TextUtils.isEmpty(getText()));
        } else {
            setClearIconVisible(false);
        }
        if (this.onFocusChangeListener != null) {
            this.onFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged2(EditText editText, String text) {
        // Without focus the icon stays hidden, even when text is set from code.
        if (isFocused()) {
            setClearIconVisible(!TextUtils.isEmpty(text));
        }
    }


    private void initClearIcon() {
        // A right drawable set in XML becomes the clear icon; otherwise the bundled delete
        // drawable is used.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(
                    R.drawable.ic_search_searchbar_delete);
        }
        // Bounds are required because setCompoundDrawables draws with each drawable's own bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // super is called so the real listener slots point at this object, since the overridden
        // setters only store outside listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcherAdapter(this, this));

    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public interface Listener {
        void onClear();
    }

    /**
     * Adapts TextWatcher to TextWatcherListener, passing the new text as a String on every change.
     */
    public class TextWatcherAdapter implements TextWatcher {
        private final EditText editText;
        private final TextWatcherListener textWatcherListener;

        public TextWatcherAdapter(EditText editText,
                                  TextWatcherListener textWatcherListener) {
            this.editText = editText;
            this.textWatcherListener = textWatcherListener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            this.textWatcherListener.onTextChanged2(editText, s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

}

/*
 * White-backed bar that shows a topic's update-reminder text in an underlined text view, and hides
 * itself when there is no topic or the reminder is empty.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.rest.model.Topic;

public class ComicUpdateRemindView extends FrameLayout {
    private UnderLineTextView remindText;

    public ComicUpdateRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicUpdateRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void initView() {
        inflate(getContext(), R.layout.view_comic_update_remind, this);
        remindText = (UnderLineTextView) findViewById(R.id.text);
    }

    public void setTips(Topic topic) {
        if (topic == null) {
            setVisibility(View.GONE);
            return;
        }
        // The view is made visible first and hidden again for an empty reminder, so it stays shown
        // only for a topic with a non-empty reminder.
        setVisibility(View.VISIBLE);
        String tip = topic.getUpdateRemind();
        if (!TextUtils.isEmpty(tip)) {
            remindText.setText(tip);
            // applyPadding runs after the new text is set, and requestLayout then asks for a fresh
            // layout pass.
            remindText.applyPadding();
            remindText.requestLayout();
        } else {
            setVisibility(View.GONE);
        }
    }
}

/*
 * Shows up to four text labels separated by divider lines in an overlay header. Each label setter
 * hides its label when the text is empty or equals the localized all string, and otherwise shows
 * the label with the text. It then recomputes the three dividers, so a divider is visible only
 * when the sibling just before it in its parent is visible.
 */
package com.cyvetec.comic.category.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.ui.view.BaseFrameLayout;

public class CategoryOverlayHeader extends BaseFrameLayout {
    private View label2Line;
    private View label3Line;
    private View label4Line;
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;

    public CategoryOverlayHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryOverlayHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int layoutId() {
        return R.layout.category_overlay_header;
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {

    }

    @Override
    protected void findViews() {
        label1 = findViewById(R.id.label1);
        label2 = findViewById(R.id.label2);
        label3 = findViewById(R.id.label3);
        label4 = findViewById(R.id.label4);
        label2Line = findViewById(R.id.label2_line);
        label3Line = findViewById(R.id.label3_line);
        label4Line = findViewById(R.id.label4_line);
    }

    public void setLabel1Text(String label) {
        // Label 1 has no divider of its own, so null is passed as its line.
        updateLabel(label1, null, label);
    }

    private void updateLabel(TextView textView, View line, String text) {
        if (TextUtils.isEmpty(text) || TextUtils.equals(text, UIUtil.getStringById(R.string.all))) {
            UIUtil.setViewVisibility(textView, View.GONE);
            UIUtil.setViewVisibility(line, View.GONE);
        } else {
            UIUtil.setViewVisibility(textView, View.VISIBLE);
            UIUtil.setViewVisibility(line, View.VISIBLE);
            textView.setText(text);
        }
        // All three dividers are rechecked because changing one label changes what precedes the
        // others. This recheck can override the visibility just given to line above.
        updateDividerVisibility(label2Line);
        updateDividerVisibility(label3Line);
        updateDividerVisibility(label4Line);
    }

    /**
     * Returns whether the divider ended up visible. A null divider returns false, and a divider
     * that is its parent's first child is always hidden. A divider placed right after a hidden
     * label stays hidden even when the label after it is shown.
     */
    public boolean updateDividerVisibility(View divider) {
        if (divider == null) {
            return false;
        }
        ViewGroup parent = (ViewGroup) divider.getParent();
        int index = parent.indexOfChild(divider);
        boolean visible = index > 0 && parent.getChildAt(index - 1).getVisibility() == VISIBLE;
        UIUtil.setViewVisibility(divider, visible ? VISIBLE : GONE);
        return visible;
    }


    public void setLabel2Text(String text) {
        updateLabel(label2, label2Line, text);
    }

    public void setLabel3Text(String text) {
        updateLabel(label3, label3Line, text);
    }

    public void setLabel4Text(String text) {
        updateLabel(label4, label4Line, text);
    }
}

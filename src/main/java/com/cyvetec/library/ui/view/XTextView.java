/*
 * A TextView that swaps its text and background colours when its selected state changes, and
 * forces one fixed size on its compound drawables. setAttrs reads both colour pairs and the
 * drawable size from XML attributes and applies them at once. setSelected reapplies the pair that
 * matches the new state. A colour value of 0 means unset throughout, so a state with 0 keeps
 * whatever colour the view already shows.
 */
package com.cyvetec.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.cyvetec.library.ui.R;

/**
 * @Description: XTextView
 */
public class XTextView extends BaseTextView {
    private int mNormalTextColor;
    private int mSelectedTextColor;
    private int mNormalBackgroundColor;
    private int mSelectedBackgroundColor;
    private int mDrawableWidth;
    private int mDrawableHeight;

    public XTextView(Context context) {
        super(context);
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Both refreshes read isSelected(), so they must run after the super call updates the
        // state.
        refreshTextColor();
        refreshBackgroundColor();
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // With no attributes nothing is read, every field stays 0, and colours and drawables are
        // left untouched.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.XTextView, 0, 0);

            mDrawableWidth = typedArray.getDimensionPixelSize(
                    R.styleable.XTextView_drawableWidth, 0);
            mDrawableHeight = typedArray.getDimensionPixelSize(
                    R.styleable.XTextView_drawableHeight, 0);
            mNormalBackgroundColor = typedArray.getColor(
                    R.styleable.XTextView_normalBackgroundColor, 0);
            mSelectedBackgroundColor = typedArray.getColor(
                    R.styleable.XTextView_selectedBackgroundColor, 0);
            mNormalTextColor = typedArray.getColor(
                    R.styleable.XTextView_normalTextColor, 0);
            mSelectedTextColor = typedArray.getColor(
                    R.styleable.XTextView_selectedTextColor, 0);
            // Applies the text colour for the current state; the background then follows the same
            // rule.
            setTextColor(mNormalTextColor, mSelectedTextColor);
            refreshBackgroundColor();
            // The size only takes effect if compound drawables already exist at this point.
            setDrawableSize(mDrawableWidth, mDrawableHeight);
            typedArray.recycle();
        }
    }

    public void setTextColor(int normalTextColor, int selectedTextColor) {
        // A pair that is all 0 is ignored; if only one is non-zero, both are stored and the zero
        // one leaves that state's colour unchanged.
        if (normalTextColor != 0 || selectedTextColor != 0) {
            mNormalTextColor = normalTextColor;
            mSelectedTextColor = selectedTextColor;
            refreshTextColor();
        }
    }

    public void setDrawableSize(int width, int height) {
        mDrawableWidth = width;
        mDrawableHeight = height;
        refreshDrawableSize();
    }

    private void refreshDrawableSize() {
        // Both dimensions must be positive; 24x0, for example, leaves the drawables at their
        // current bounds.
        if (mDrawableWidth > 0 && mDrawableHeight > 0) {
            Drawable[] drawables = getCompoundDrawables();
            if (drawables == null || drawables.length <= 0) {
                return;
            }
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    // Every drawable gets the same box, whatever its intrinsic size.
                    drawable.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
                }
            }
            // The array holds left, top, right and bottom; setCompoundDrawables keeps the bounds
            // just set, where the intrinsic-bounds variant would replace them.
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            invalidate();
        }
    }

    private void refreshTextColor() {
        if (isSelected()) {
            // 0 doubles as "not set", so fully transparent black can never be applied here.
            if (mSelectedTextColor != 0) {
                setTextColor(mSelectedTextColor);
            }
        } else {
            if (mNormalTextColor != 0) {
                setTextColor(mNormalTextColor);
            }
        }
    }

    private void refreshBackgroundColor() {
        if (isSelected()) {
            // If the selected background is 0, selecting keeps the normal background already
            // applied.
            if (mSelectedBackgroundColor != 0) {
                setBackgroundColor(mSelectedBackgroundColor);
            }
        } else {
            if (mNormalBackgroundColor != 0) {
                setBackgroundColor(mNormalBackgroundColor);
            }
        }
    }
}

/*
 * Dialog that places its content inside a bottom sheet controlled by a BottomSheetBehavior. Every
 * setContentView overload goes through createContainerView, which inflates the
 * design_bottom_sheet_dialog container, adds the content to its sheet and creates a new behavior.
 * The cancelable flag drives three things: whether the behavior can hide, whether a tap on the
 * touch_outside view cancels, and whether the accessibility dismiss action is offered. Whether an
 * outside tap closes the dialog is read lazily from the theme unless setCanceledOnTouchOutside has
 * set it.
 */
package com.cyvetec.library.businessbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.cyvetec.library.ui.R;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class BottomSheetDialog extends AppCompatDialog {
    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
    /**
     * True by default; the outside-tap handler and the accessibility delegate read it on each use,
     * so changes apply without rebuilding the views.
     */
    boolean cancelable = true;
    private boolean closeOnTouchOutside;
    /**
     * Becomes true once closeOnTouchOutside has a final value, whether set explicitly or read from
     * the theme.
     */
    private boolean touchOutsideResolved;

    protected BottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(this.createContainerView(layoutResID, null, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(67108864);
                window.addFlags(Integer.MIN_VALUE);
            }

            window.setLayout(-1, -1);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(this.createContainerView(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(this.createContainerView(0, view, params));
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // The behavior is updated only when the value changes and a behavior exists; until content
        // is set, createContainerView applies the stored value instead.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (this.bottomSheetBehavior != null) {
                this.bottomSheetBehavior.setHideable(cancelable);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.bottomSheetBehavior != null) {
            this.bottomSheetBehavior.setState(3);
        }

    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Allowing outside-tap cancel also makes the dialog cancelable, because the outside click
        // handler cancels only when cancelable is true.
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }

        this.closeOnTouchOutside = cancel;
        this.touchOutsideResolved = true;
    }

    private View createContainerView(int layoutResId, View view, ViewGroup.LayoutParams params) {
        FrameLayout container = (FrameLayout) View.inflate(this.getContext(), R.layout.design_bottom_sheet_dialog, (ViewGroup) null);
        CoordinatorLayout coordinator = (CoordinatorLayout) container.findViewById(R.id.coordinator);
        // A layout id is inflated only when no view was passed, against the coordinator without
        // attaching, so its layout params are generated for that parent.
        if (layoutResId != 0 && view == null) {
            view = this.getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        FrameLayout bottomSheet = (FrameLayout) coordinator.findViewById(R.id.design_bottom_sheet);
        this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        this.bottomSheetBehavior.setBottomSheetCallback(this.bottomSheetCallback);
        this.bottomSheetBehavior.setHideable(this.cancelable);
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }

        coordinator.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TeenageAspect.isClickAllowed returns true the click is dropped before any
                // tracking or cancel.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                // Cancels only if the dialog is cancelable, currently showing and
                // shouldCloseOnTouchOutside agrees.
                if (BottomSheetDialog.this.cancelable && BottomSheetDialog.this.isShowing() && BottomSheetDialog.this.shouldCloseOnTouchOutside()) {
                    BottomSheetDialog.this.cancel();
                }
                TrackAspect.onViewClickAfter(v);
            }
        });
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Offers the same action id that performAccessibilityAction treats as cancel, so
                // the announced dismiss action follows the cancelable flag.
                if (BottomSheetDialog.this.cancelable) {
                    info.addAction(1048576);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }

            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == 1048576 && BottomSheetDialog.this.cancelable) {
                    BottomSheetDialog.this.cancel();
                    return true;
                } else {
                    return super.performAccessibilityAction(host, action, args);
                }
            }
        });
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Consumes every touch that reaches the sheet, so it stops there instead of
                // passing to views behind it such as touch_outside.
                return true;
            }
        });
        return container;
    }

    boolean shouldCloseOnTouchOutside() {
        // Resolved once and cached: before API 11 it is true, otherwise the theme's
        // windowCloseOnTouchOutside attribute is read with true as the fallback and the TypedArray
        // is recycled right after.
        if (!this.touchOutsideResolved) {
            if (Build.VERSION.SDK_INT < 11) {
                this.closeOnTouchOutside = true;
            } else {
                TypedArray array = this.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                this.closeOnTouchOutside = array.getBoolean(0, true);
                array.recycle();
            }

            this.touchOutsideResolved = true;
        }

        return this.closeOnTouchOutside;
    }
}

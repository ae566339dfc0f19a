/*
 * Shows modal dialogs built with CustomDialog.Builder: a one-button confirm dialog, reached
 * through two overloads that fill in defaults, and a two-button dialog. Each builder sets a 270dp
 * width, shows the title only when one is given, turns off cancelling and outside-touch dismissal,
 * and runs every button handler inside the teenager check and the click-tracking hooks. A dialog
 * is shown only when ActivityUtils does not report the context's activity as invalid. Exceptions
 * while building or showing are printed and swallowed.
 */
package com.cyvetec.library.businessbase.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.listener.OnConfirmListener;
import com.cyvetec.library.businessbase.ui.dialog.CustomDialog;
import com.cyvetec.library.ui.R;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

@Deprecated
public final class DialogUtils {

    /**
     * Resolves the string resource first and passes a null title, so the title view keeps its
     * layout state; all other defaults come from showConfirmDialog.
     */
    public static void showConfirmDialogByResId(Context context, int contentRes, OnConfirmListener onConfirmListener) {
        showConfirmDialog(context, null, ResourcesUtils.getString(contentRes), onConfirmListener);
    }

    /**
     * Supplies the defaults for the styled variant: the bg_recharge_max_limit drawable as the
     * button background, Gravity.START for the content text and the i_got_it string as the button
     * label.
     */
    public static void showConfirmDialog(Context context, String title, String content, OnConfirmListener onConfirmListener) {
        Drawable background = ContextCompat.getDrawable(context, R.drawable.bg_recharge_max_limit);
        showStyledConfirmDialog(
                context,
                title,
                content,
                Gravity.START,
                ResourcesUtils.getString(R.string.i_got_it),
                background,
                onConfirmListener);
    }

    public static void showStyledConfirmDialog(Context context, String title, String content, int gravity, String confirmText, Drawable background, final OnConfirmListener onConfirmListener) {
        try {
            // The back-press listener always returns false, so this code never intercepts back
            // presses itself.
            CustomDialog.Builder builder = CustomDialog.Builder.createWithBackListener(context, R.layout.single_confirm_dialog_layout, new CustomDialog.BackPressedListener() {
                @Override
                public boolean interceptBackPressed() {
                    return false;
                }
            });
            builder.setWindowAnimations(R.style.CustomAlertDialogStyle);
            // Width is 270dp converted to pixels; height follows the content.
            builder.setSize(ResourcesUtils.dpToPx(270), WindowManager.LayoutParams.WRAP_CONTENT);
            // A null or empty title leaves the title view with the visibility and text its layout
            // declares.
            if (!TextUtils.isEmpty(title)) {
                builder.setVisibility(R.id.confirm_title, View.VISIBLE);
                builder.setText(R.id.confirm_title, title);
            }
            builder.setText(R.id.confirm_content, content);
            // With cancelling and outside touches both off, the button is the only way to close
            // the dialog that this code sets up.
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.setTextGravity(R.id.confirm_content, gravity);
            builder.findViewById(R.id.confirm_btn).setBackground(background);
            // A null or empty label keeps the button text from the layout.
            if (!TextUtils.isEmpty(confirmText)) {
                builder.setText(R.id.confirm_btn, confirmText);
            }
            builder.setButtonClickListener(R.id.confirm_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true result from isClickAllowed ends the handler at once: no tracking, no
                    // dismissal, no listener call.
                    if (TeenageAspect.isClickAllowed(v)) return;
                    TrackAspect.onViewClickBefore(v);
                    // The dialog is dismissed before the listener runs, and both happen between
                    // the before and after tracking hooks; with a null listener the click only
                    // dismisses.
                    builder.dismiss();
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirm();
                    }
                    TrackAspect.onViewClickAfter(v);
                }
            });

            // When the activity is judged invalid, the built dialog is not shown and the caller
            // gets no signal.
            if (!ActivityUtils.isActivityInvalid(context)) {
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * leftText and leftClickListener belong to the cancel view, while rightText and
     * rightClickListener belong to the ok view; the clicked View is handed on to the listener.
     */
    public static void showTwoButtonDialog(Context context, String title, String content, String leftText, String rightText, final View.OnClickListener leftClickListener, final View.OnClickListener rightClickListener) {
        try {
            CustomDialog.Builder builder = CustomDialog.Builder.createWithBackListener(context, R.layout.dialog_normal_style, new CustomDialog.BackPressedListener() {
                @Override
                public boolean interceptBackPressed() {
                    return false;
                }
            });
            builder.setWindowAnimations(R.style.CustomAlertDialogStyle);
            builder.setSize(ResourcesUtils.dpToPx(270), WindowManager.LayoutParams.WRAP_CONTENT);
            if (!TextUtils.isEmpty(title)) {
                builder.setVisibility(R.id.confirm_title, View.VISIBLE);
                builder.setText(R.id.confirm_title, title);
            }
            builder.setText(R.id.confirm_content, content);
            // Null or empty labels keep the layout's own button texts.
            if (!TextUtils.isEmpty(rightText)) {
                builder.setText(R.id.ok, rightText);
            }
            if (!TextUtils.isEmpty(leftText)) {
                builder.setText(R.id.cancel, leftText);
            }
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            // Both handlers keep the confirm dialog's order: teenager check, before-hook, dismiss,
            // optional listener, after-hook.
            builder.setButtonClickListener(R.id.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TeenageAspect.isClickAllowed(v)) return;
                    TrackAspect.onViewClickBefore(v);
                    builder.dismiss();
                    if (null != leftClickListener) {
                        leftClickListener.onClick(v);
                    }
                    TrackAspect.onViewClickAfter(v);
                }
            });
            builder.setButtonClickListener(R.id.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TeenageAspect.isClickAllowed(v)) return;
                    TrackAspect.onViewClickBefore(v);
                    builder.dismiss();
                    if (null != rightClickListener) {
                        rightClickListener.onClick(v);
                    }
                    TrackAspect.onViewClickAfter(v);
                }
            });
            if (!ActivityUtils.isActivityInvalid(context)) {
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

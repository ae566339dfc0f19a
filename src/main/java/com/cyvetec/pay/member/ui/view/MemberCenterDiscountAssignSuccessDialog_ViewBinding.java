/*
 * Binds the discount-success dialog's four views from an inflated layout and clears them again.
 * The constructor assigns each field from a required view, and unbind nulls those fields and the
 * dialog reference, so it may run only once.
 */
package com.cyvetec.pay.member.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.library.ui.KKTextView;

public final class MemberCenterDiscountAssignSuccessDialog_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is how a second unbind is detected.
     */
    private MemberCenterDiscountAssignSuccessDialog dialog;

    public MemberCenterDiscountAssignSuccessDialog_ViewBinding(MemberCenterDiscountAssignSuccessDialog dialog, View view) {
        this.dialog = dialog;
        // ButterKnife's required lookup fails with an error naming the field if the id is missing
        // or the view has another type.
        dialog.couponAmount = Utils.findRequiredViewAsType(view, R.id.couponAmount, "field 'couponAmount'", KKTextView.class);
        dialog.couponDesc = Utils.findRequiredViewAsType(view, R.id.couponDesc, "field 'couponDesc'", KKTextView.class);
        dialog.button = Utils.findRequiredViewAsType(view, R.id.button, "field 'button'", KKTextView.class);
        dialog.closeIcon = Utils.findRequiredViewAsType(view, R.id.closeIcon, "field 'closeIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        MemberCenterDiscountAssignSuccessDialog dialog = this.dialog;
        if (dialog == null) {
            // A second unbind is an error rather than a silent no-op.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the dialog is no longer held by this binding.
        this.dialog = null;
        dialog.couponAmount = null;
        dialog.couponDesc = null;
        dialog.button = null;
        dialog.closeIcon = null;
    }
}

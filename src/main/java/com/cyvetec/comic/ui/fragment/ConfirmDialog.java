/*
 * Alert dialog fragment with confirm and cancel buttons whose message comes from a string resource
 * and whose buttons forward to an AlertDialogClickListener. The nested Builder holds the fragment
 * together with a FragmentManager and sets the message and listener on that fragment; showWithTag
 * shows it in a new transaction. The message must be set before onCreateDialog runs, because the
 * text is copied into the AlertDialog when it is built. The listener is read at click time.
 */
package com.cyvetec.comic.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.cyvetec.library.base.ui.BaseDialogFragment;
import com.cyvetec.library.businessbase.listener.AlertDialogClickListener;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.ui.R;
import com.cyvetec.library.ui.nightmode.NightModeManager;

public class ConfirmDialog extends BaseDialogFragment {
    private String message = "";
    /**
     * Optional; when it is null, both buttons only close the dialog.
     */
    private AlertDialogClickListener clickListener;

    public static ConfirmDialog newInstance() {
        ConfirmDialog fragment = new ConfirmDialog();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setClickListener(AlertDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setPositiveButton(UIUtil.getStringById(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (clickListener != null) {
                            clickListener.onPositiveClick();
                        }
                    }
                })
                .setNegativeButton(UIUtil.getStringById(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (clickListener != null) {
                            clickListener.onNegativeClick();
                        }
                    }
                });
        // Create the AlertDialog object and return it
        AlertDialog alertDialog = builder.create();
        // Night mode styling is applied to the created dialog before it is returned.
        NightModeManager.getInstance().applyDialogWindow(alertDialog);
        return alertDialog;
    }

    public void setMessageRes(int messageRes) {
        // Resolves the text at call time and keeps only the resulting string.
        message = UIUtil.getStringById(messageRes);
    }

    public static class Builder {
        private ConfirmDialog dialog;
        private FragmentManager fragmentManager;

        /**
         * Creates the ConfirmDialog up front, so the setters below act on it directly.
         */
        public static Builder newBuilder(FragmentManager fm) {
            Builder builder = new Builder();
            builder.fragmentManager = fm;
            builder.dialog = newInstance();
            return builder;
        }

        private Builder() {
        }

        public Builder setMessageRes(int messageRes) {
            // newBuilder always sets dialog, so these null checks only keep the setters harmless.
            if (dialog != null) {
                dialog.setMessageRes(messageRes);
            }
            return this;
        }

        public Builder setClickListener(AlertDialogClickListener clickListener) {
            if (dialog != null) {
                dialog.setClickListener(clickListener);
            }
            return this;
        }

        /**
         * Nothing is shown when no FragmentManager was given; the builder is returned for
         * chaining.
         */
        public Builder showWithTag(String tag) {
            if (dialog != null && fragmentManager != null) {
                dialog.show(fragmentManager.beginTransaction(), tag);
            }
            return this;
        }

        public void show() {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
                fragmentManager.beginTransaction().remove(dialog);
            }
        }
    }
}

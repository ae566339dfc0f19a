/*
 * Shows a reward dialog with a remote image, a colored action button and a close button. Callers
 * configure it through Builder, whose build creates the dialog, copies the stored values onto it
 * and shows it. Showing runs onCreate, which inflates the layout and applies those values to the
 * views. Tapping the action button runs the optional navigation action and then dismisses the
 * dialog, and a failed image load also dismisses it.
 */
package com.cyvetec.library.share.biz;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.fresco.stub.KKControllerListener;
import com.cyvetec.fresco.stub.KKPipelineDraweeControllerBuilderWrapper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.navaction.NavActionHandler;
import com.cyvetec.library.ui.dialog.BaseDialog;
import com.cyvetec.navigation.action.INavAction;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class ShareAwardCoinSuccessDialog extends BaseDialog implements View.OnClickListener {
    public ShareAwardCoinSuccessDialog(Context context) {
        super(context, R.style.CustomAlertDialogStyle);
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    /**
     * These values are read once by setupViews during onCreate, so changing them after the dialog
     * is shown does not update the views.
     */
    private String imageUri;
    private String buttonText;
    private int buttonColor;
    private INavAction navAction;
    KKSimpleDraweeView awardImage;
    TextView actionButton;
    ImageView closeButton;
    /**
     * Closes the dialog when the image fails to load, so it does not stay open without its image.
     */
    KKControllerListener controllerListener = new KKControllerListener() {
        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_award_coin_custom_dialog);
        awardImage = findViewById(R.id.award_image);
        actionButton = findViewById(R.id.btn_action);
        closeButton = findViewById(R.id.award_close_btn);
        setupViews();
    }

    private void setupViews() {
        // Passing the view's current controller as the old one lets Fresco reuse it, and imageUri
        // is null if the Builder never set it.
        KKPipelineDraweeControllerBuilderWrapper controller = FrescoImageHelper.newDraweeControllerBuilder()
                .setUri(imageUri)
                .setOldController(awardImage.getController())
                .setControllerListener(controllerListener);
        awardImage.setController(controller);
        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        actionButton.setText(buttonText);
        // The cast requires the button background in the layout to be a GradientDrawable, or it
        // throws ClassCastException; a buttonColor left at its default 0 gives a fully transparent
        // fill.
        GradientDrawable drawable = (GradientDrawable) actionButton.getBackground();
        drawable.setColor(buttonColor);
    }

    @Override
    public void onClick(View view) {
        if(TeenageAspect.isClickAllowed(view)) {
            return;
        }
        TrackAspect.onViewClickBefore(view);
        // The action button dismisses the dialog whether or not a navigation action is set, and
        // the extra tells the handler that the action came from the share page.
        if (view.getId() == R.id.btn_action) {
            if (navAction != null) {
                new NavActionHandler.Builder(getOwnerActivity(), navAction)
                        .putExtra("nav_action_triggerPage", "SharePage")
                        .execute();
            }
            dismiss();
        } else if (view.getId() == R.id.award_close_btn) {
            dismiss();
        }
        TrackAspect.onViewClickAfter(view);
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setNavAction(INavAction navAction) {
        this.navAction = navAction;
    }

    /**
     * Holds the values before the dialog exists, and each setter returns the Builder so calls can
     * be chained.
     */
    public static class Builder {
        private Context context;
        private ShareAwardCoinSuccessDialog dialog;
        private String imageUri;
        private String buttonText;
        private int buttonColor;
        private INavAction navAction;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call creates a new dialog. Values are applied before show because show runs
         * onCreate, which reads them into the views, and the dialog can then be closed with the
         * back key.
         */
        public ShareAwardCoinSuccessDialog build() {
            dialog = new ShareAwardCoinSuccessDialog(context);
            applyParams();
            dialog.show();
            dialog.setCancelable(true);
            return dialog;
        }

        public Builder setImageUri(String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder setButtonColor(int color) {
            this.buttonColor = color;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setNavAction(INavAction navAction) {
            this.navAction = navAction;
            return this;
        }

        /**
         * Does nothing until build has created the dialog.
         */
        private void applyParams() {
            if (dialog == null) {
                return;
            }
            dialog.setImageUri(imageUri);
            dialog.setButtonText(buttonText);
            dialog.setButtonColor(buttonColor);
            dialog.setNavAction(navAction);
        }

    }
}

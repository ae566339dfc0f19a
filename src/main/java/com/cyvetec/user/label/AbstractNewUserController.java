/*
 * Base for SelectLabelActivity controllers that receive label-loading callbacks as the
 * ILabelSelectView. A failed label load dismisses the loading dialog, then calls the subclass's
 * showLoadFailed. Subclasses supply initViews and showLoadFailed. showLoading and dismissLoading
 * manage one loading dialog that cannot be cancelled.
 */
package com.cyvetec.user.label;

import com.cyvetec.library.ui.loading.IKKProgressLoading;
import com.cyvetec.library.ui.loading.KKLoadingBuilder;

public abstract class AbstractNewUserController implements LabelSelectPresent.ILabelSelectView {
    protected final SelectLabelActivity activity;
    private IKKProgressLoading loadingDialog;
    /**
     * Protected, so subclasses can read or change the default of 2.
     */
    protected int labelLimit = 2;

    AbstractNewUserController(SelectLabelActivity activity) {
        this.activity = activity;
    }

    void handleLoadFailure() {
        dismissLoading();
        showLoadFailed();
    }

    abstract void initViews();

    abstract void showLoadFailed();

    public void onUploadCompleted() {

    }

    @Override
    public void onLabelLoadFailed() {
        handleLoadFailure();
    }

    public void showLoading() {
        // A dialog that is already showing is kept, so repeated calls do not stack dialogs.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            return;
        }
        this.loadingDialog = (IKKProgressLoading) new KKLoadingBuilder.NormalLoadingBuilder(activity)
                .setCancelable(false)
                .setCanTouchCancelOutside(false)
                .build();
        this.loadingDialog.show();
    }

    public void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }
}

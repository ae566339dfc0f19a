/*
 * Full-screen dialog fragment that shows the image of a SignInCard and closes when its root view
 * is tapped. onCreateDialog builds a centered, titleless, transparent window that matches the
 * parent. onCreateView inflates the layout, then binds the image view, loads the card URL into it
 * with Fresco and installs the dismiss handler, in that order. The card arrives in the arguments
 * as a Parcelable under KEY_LOAD_CARD_DATA.
 */
package com.cyvetec.comic.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.rest.model.SignInCard;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.arch.base.BaseDialogFragment;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * Summary：卡片预览
 */

public class CardPreviewFragment extends BaseDialogFragment {

    /**
     * Arguments key for the SignInCard Parcelable read in loadCardImage.
     */
    public static final String KEY_LOAD_CARD_DATA = "key_load_card_data";

    private View rootView;
    private KKSimpleDraweeView previewImage;
    private SignInCard signInCard;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TransparentBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 没有标题
        dialog.setCanceledOnTouchOutside(true); //触摸dialog外部会消失

        // 居中，宽高撑满
        Window window = dialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            // A fully transparent background, so only the layout's own content is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.MATCH_PARENT;
            // The fullscreen flag hides the status bar while the preview is up.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The edited width and height take effect only once the attributes are set back on the
            // window.
            window.setAttributes(attr);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_card_preview, container, false);
        // Order matters: bindViews must set rootView and previewImage before loadCardImage and
        // setDismissOnClick use them.
        bindViews(mainView);
        loadCardImage();
        setDismissOnClick();
        return mainView;
    }

    /**
     * 绑定View
     */
    public void bindViews(View rootView) {
        this.rootView = rootView;
        previewImage = (KKSimpleDraweeView) rootView.findViewById(R.id.image_preview);
    }

    /**
     * 加载图片
     */
    public void loadCardImage() {
        // Arguments must be present; a null card or an empty URL leaves the image unloaded without
        // error.
        signInCard = getArguments().getParcelable(KEY_LOAD_CARD_DATA);
        if (signInCard != null && !TextUtils.isEmpty(signInCard.getCardUrl())) {
            FrescoImageHelper
                    .create()
                    .load(signInCard.getCardUrl())
                    .into(previewImage);
        }
    }

    /**
     * 点击关闭
     */
    public void setDismissOnClick() {
        // A tap anywhere on the root dismisses the dialog, unless TeenageAspect.isClickAllowed
        // returns true, which drops the click untracked.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TeenageAspect.isClickAllowed(view)) {
                    return;
                }
                TrackAspect.onViewClickBefore(view);
                dismissDialog();
                TrackAspect.onViewClickAfter(view);
            }
        });
    }

    /**
     * 关闭弹窗
     */
    private void dismissDialog() {
        // Skips dismissing when there is no dialog or it is already hidden.
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the image view reference once the view hierarchy is gone.
        previewImage = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}

/*
 * Dialog that shows a screenshot preview near the top-right of the screen and, when tapped, builds
 * a share picture through ScreenShotPicture and hands its path to the host activity if that
 * activity implements OnShareListener. Its arguments must hold the keys uri (a file path for the
 * preview), url and title, which are passed unchanged to createSharePicture. The dialog dismisses
 * itself once the share picture succeeds or fails, and it can also be cancelled by touching
 * outside it or pressing back.
 */
package com.cyvetec.comic.share.screenshot;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.SchemeWrapper;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public final class ScreenShotDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.logTagged("ScreenShotDialog", "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.logTagged("ScreenShotDialog", "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logTagged("ScreenShotDialog", "onResume");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtil.logTagged("ScreenShotDialog", "onCreateDialog");
        // Starts from DialogFragment's default dialog and then swaps in the inflated layout as its
        // content.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.screen_shot_share_dialog, null);
        // args is read below without a null check, so the dialog must be created with a Bundle set
        // through setArguments.
        Bundle args = getArguments();
        LogUtil.logTagged("ScreenShotDialog", "onCreateDialog-->args=" + args);
        KKSimpleDraweeView imageView = root.findViewById(R.id.screen_shot_share_dialog_img);
        final String uri = args.getString("uri");
        imageView.setImageURI(SchemeWrapper.FILE.wrap(uri));
        final String url = args.getString("url");
        final String title = args.getString("title");
        // The whole root view takes the click, not only the image.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TeenageAspect.isClickAllowed returns true the click ends here, before
                // tracking or sharing.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                // The share call runs between the two TrackAspect click hooks.
                TrackAspect.onViewClickBefore(v);
                shareScreenShot(uri, url, title);
                TrackAspect.onViewClickAfter(v);
            }
        });
        dialog.setContentView(root);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        //获取屏幕宽度
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // x is measured from the left edge because gravity is LEFT|TOP, so this puts the window's
        // left edge 115dp from the right side; on a 1080px-wide screen at density 3, 115dp is
        // 345px and x is 735px.
        p.x = dm.widthPixels - getContext().getResources().getDimensionPixelSize(R.dimen.dimens_115dp);
        // y is a fixed 181dp from the top, for example 543px at density 3.
        p.y = getContext().getResources().getDimensionPixelSize(R.dimen.dimens_181dp);
        // Without this gravity, x and y would be offsets from the centre rather than from the
        // top-left corner.
        p.gravity = Gravity.LEFT | Gravity.TOP;
        dialog.getWindow().setAttributes(p);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    private void shareScreenShot(final String uri, String url, String title) {
        // The fragment may be detached by the time the click arrives; then nothing is shared.
        if (getContext() == null) {
            return;
        }
        ScreenShotPicture screenShotPicture = ScreenShotPicture.Companion.getInstance(
                getContext()
        );
        // Both callbacks use dismissAllowingStateLoss, so the dialog can close even after the
        // activity has saved its state.
        screenShotPicture.createSharePicture(uri, url, title, new ScreenShotPicture.OnPictureListener() {
            @Override
            public void onSuccess(String path) {
                FragmentActivity activity = getActivity();
                // The host activity opts in by implementing OnShareListener; otherwise the picture
                // is built and the dialog is only dismissed.
                if (activity != null && activity instanceof OnShareListener) {
                    ((OnShareListener) activity).onShare(path);
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailure() {
                dismissAllowingStateLoss();
            }
        });
    }

    public interface OnShareListener {
        void onShare(String uri);
    }
}

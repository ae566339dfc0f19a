/*
 * Shows media folders in a full-screen, dimmed popup whose RecyclerView is filled by
 * PictureAlbumDirectoryNormalCoverPopAdapter, and passes folder taps to the listener given through
 * setOnItemClickListener. showAsDropDown sizes the window to fit below its anchor, plays the
 * opening animation and puts the up arrow on the title. dismiss puts the down arrow back and plays
 * the closing animation, and the window is only really hidden when that animation ends. The
 * isDismissing flag, shared by both paths, stops repeated dismiss calls from restarting the
 * animation. setTitleView supplies the TextView that setTitle and both arrow updates write to.
 */
package com.minotia.localpic.normal_cover;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.teenager.TeenageAspect;
import com.luck.picture.lib.R;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.luck.picture.lib.tools.AttrsUtils;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.StringUtils;
import com.minotia.model.LocalMediaModelFolder;

import java.util.List;

/**
 * 文件夹目录
 */
public class FolderPopForNormalCoverWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Root view inflated from picture_window_folder; the list and the tappable root layout are
     * both looked up inside it.
     */
    private View contentView;
    private TextView titleView;
    private Context context;
    private RecyclerView folderList;
    private PictureAlbumDirectoryNormalCoverPopAdapter adapter;
    /**
     * Both arrows start from theme attributes in the constructor and can be replaced later through
     * setArrowIcons.
     */
    private Drawable arrowUpIcon;
    private Drawable arrowDownIcon;
    private Animation showAnimation;
    private Animation dismissAnimation;

    /**
     * Set from the start of the closing animation until it ends; dismiss returns early while it is
     * set, and showAsDropDown clears it.
     */
    private boolean isDismissing = false;

    /**
     * The window starts at full-screen size, focusable and closing on outside touch; initViews
     * runs last because it needs contentView and context already set.
     */
    public FolderPopForNormalCoverWindow(Context context) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.picture_window_folder, null);
        setContentView(contentView);
        setWidth(ScreenUtils.getScreenWidth(context));
        setHeight(ScreenUtils.getScreenHeight(context));
        setAnimationStyle(R.style.WindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Black at alpha 123 of 255, roughly 48% opacity, dims whatever is behind the popup.
        setBackgroundDrawable(new ColorDrawable(Color.argb(123, 0, 0, 0)));

        arrowUpIcon = AttrsUtils.getTypeValuePopWindowImg(context, R.attr.picture_arrow_up_icon);
        arrowDownIcon = AttrsUtils.getTypeValuePopWindowImg(context, R.attr.picture_arrow_down_icon);

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.photo_album_show);
        dismissAnimation = AnimationUtils.loadAnimation(context, R.anim.photo_album_dismiss);

        initViews();
    }

    public void initViews() {
        LinearLayout rootLayout = (LinearLayout) contentView.findViewById(R.id.id_ll_root);

        adapter = new PictureAlbumDirectoryNormalCoverPopAdapter(context);
        folderList = (RecyclerView) contentView.findViewById(R.id.folder_list);
        // The list is fixed at 60% of screen height whatever the folder count, e.g. a 2000 px
        // screen gives 1200 px.
        folderList.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(context) * 0.6);
        // Zero-thickness transparent divider, so rows sit flush against each other.
        folderList.addItemDecoration(new RecycleViewDivider(context, 0, ScreenUtils.dip2px(context, 0.0F), ContextCompat.getColor(context, R.color.transparent)));
        folderList.setLayoutManager(new LinearLayoutManager(context));
        folderList.setAdapter(adapter);

        // Taps that reach the root layout close the popup through onClick.
        rootLayout.setOnClickListener(this);
    }

    public void setFolders(List<LocalMediaModelFolder> folders) {
        // The adapter keeps this list itself and rebinds every row.
        adapter.setFolders(folders);
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setArrowIcons(Drawable arrowUpIcon, Drawable arrowDownIcon) {
        this.arrowUpIcon = arrowUpIcon;
        this.arrowDownIcon = arrowDownIcon;
    }

    /**
     * Shows the up arrow beside the title, as while the list is open.
     */
    public void setArrowUp() {
        StringUtils.modifyTextViewDrawable(titleView, arrowUpIcon, 2);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            // On API 24 and up the height shrinks to the space below the anchor: a 2000 px display
            // with the anchor's visible bottom at 300 px gives a 1700 px window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor);
            // Cleared after showing so that the next dismiss runs its closing animation again.
            isDismissing = false;
            folderList.startAnimation(showAnimation);
            StringUtils.modifyTextViewDrawable(titleView, arrowUpIcon, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(PictureAlbumDirectoryNormalCoverPopAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    @Override
    public void dismiss() {
        DebugUtil.log("PopWindow:", "dismiss");
        // A second call while the closing animation runs does nothing, so that animation is not
        // restarted.
        if (isDismissing) {
            return;
        }
        StringUtils.modifyTextViewDrawable(titleView, arrowDownIcon, 2);
        isDismissing = true;
        folderList.startAnimation(dismissAnimation);
        dismiss();
        // The actual PopupWindow dismiss waits for the closing animation to finish; the flag is
        // cleared first so the popup can be reopened and closed again.
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // On API 16 and below the real dismiss is posted instead of being called from
                // inside the animation callback.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    dismissDelayed();
                } else {
                    FolderPopForNormalCoverWindow.super.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Posts the real dismiss to the main looper instead of running it immediately.
     */
    private void dismissDelayed() {
        // new Handler() attaches to the looper of the thread running the animation callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                FolderPopForNormalCoverWindow.super.dismiss();
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        try {
            // Setting the same list again triggers notifyDataSetChanged, so every row rebinds with
            // the folders' current data.
            adapter.setFolders(adapter.getFolders());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // When isClickAllowed returns true the tap is ignored.
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        int id = v.getId();
        // Only the root layout registers this listener, so any other id does nothing.
        if (id == R.id.id_ll_root) {
            // 隐藏目录
            dismiss();
        }
    }
}

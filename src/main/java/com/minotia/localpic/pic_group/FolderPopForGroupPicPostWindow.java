package com.minotia.localpic.pic_group;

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
 * Full-screen folder chooser popup shown below a title view. The list slides in on show and slides
 * out before dismissal. The title's arrow icon is switched up on show and down on dismiss.
 */
public class FolderPopForGroupPicPostWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Created in init. The folders and the selection listener are held by the adapter, not by the
     * window.
     */
    private PictureAlbumDirectoryGroupPopAdapter adapter;
    private Context context;
    private View contentView;
    private RecyclerView folderList;
    /**
     * Null until setFolderNameView is called. Show and dismiss pass it on to set the arrow icon.
     */
    private TextView titleView;
    private Animation animationIn;
    private Animation animationOut;

    /**
     * True from dismiss until the exit animation ends, so only one exit runs at a time.
     */
    private boolean isDismiss = false;
    private Drawable drawableUp;
    private Drawable drawableDown;

    public FolderPopForGroupPicPostWindow(Context mContext) {
        this.context = mContext;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.picture_window_folder, null);
        setContentView(contentView);
        // Starts at full screen size. On API 24 and above, showAsDropDown replaces the height on
        // each show.
        setWidth(ScreenUtils.getScreenWidth(mContext));
        setHeight(ScreenUtils.getScreenHeight(mContext));
        setAnimationStyle(R.style.WindowStyle);
        setFocusable(true);
        // Outside taps and the back key go through the overridden dismiss, so they also get the
        // exit animation.
        setOutsideTouchable(true);
        update();
        // Semi-transparent black backdrop (alpha 123 of 255) behind the list.
        setBackgroundDrawable(new ColorDrawable(Color.argb(123, 0, 0, 0)));
        // Default arrows come from theme attributes. setArrowIcons can replace them.
        drawableUp = AttrsUtils.getTypeValuePopWindowImg(mContext, R.attr.picture_arrow_up_icon);
        drawableDown = AttrsUtils.getTypeValuePopWindowImg(mContext, R.attr.picture_arrow_down_icon);
        animationIn = AnimationUtils.loadAnimation(mContext, R.anim.photo_album_show);
        animationOut = AnimationUtils.loadAnimation(mContext, R.anim.photo_album_dismiss);
        // Must stay last, because init reads contentView and context assigned above.
        init();
    }

    /**
     * Calling this again builds a new adapter, which drops the folders and listener set earlier,
     * and adds a second divider.
     */
    public void init() {
        LinearLayout ll_root = contentView.findViewById(R.id.id_ll_root);
        adapter = new PictureAlbumDirectoryGroupPopAdapter(context);
        folderList = this.contentView.findViewById(R.id.folder_list);
        // The list takes 60% of the screen height, e.g. 1200px on a 2000px screen. The rest of the
        // root stays tappable to close the popup.
        folderList.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(context) * 0.6);
        // A zero-height transparent divider, so rows show no visible separator.
        folderList.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, ScreenUtils.dip2px(context, 0), ContextCompat.getColor(context, R.color.transparent)));

        folderList.setLayoutManager(new LinearLayoutManager(context));
        folderList.setAdapter(adapter);
        // A tap on the root area outside the list closes the popup.
        ll_root.setOnClickListener(this);
    }

    public void setFolders(List<LocalMediaModelFolder> folders) {
        adapter.setFolders(folders);
    }

    public void setFolderNameView(TextView titleView) {
        this.titleView = titleView;
    }

    /**
     * setFolderNameView must be called first, or this throws on a null view.
     */
    public void setSelectedFolderName(String title) {
        titleView.setText(title);
    }

    /**
     * Takes effect at the next show or dismiss. The icon already on the title is left as it is.
     */
    public void setArrowDrawables(Drawable arrowUp, Drawable arrowDown) {
        this.drawableUp = arrowUp;
        this.drawableDown = arrowDown;
    }

    /**
     * On API 24 and above, limits the popup height to the screen space below the anchor.
     */
    @Override
    public void showAsDropDown(View anchor) {
        // Any exception is printed and swallowed. If showing fails, the state flag, animation and
        // arrow change after it are skipped.
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                // Screen height minus the anchor's bottom edge, e.g. 2000 - 300 = 1700px.
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                // Below API 24 the full-screen height from the constructor stays.
                setHeight(h);
            }
            super.showAsDropDown(anchor);
            // Cleared on show as well, so a dismiss after this show is not ignored.
            isDismiss = false;
            folderList.startAnimation(animationIn);
            StringUtils.modifyTextViewDrawable(titleView, drawableUp, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOnFolderSelectedListener(PictureAlbumDirectoryGroupPopAdapter.OnItemClickListener onItemClickListener) {
        // Attach this after any init call, because init replaces the adapter that holds the
        // listener.
        adapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void dismiss() {
        DebugUtil.log("PopWindow:", "dismiss");
        // Blocks repeat dismissals while the exit animation is still running.
        if (isDismiss) {
            return;
        }
        // The arrow turns down at once, before the exit animation starts.
        StringUtils.modifyTextViewDrawable(titleView, drawableDown, 2);

        isDismiss = true;
        folderList.startAnimation(animationOut);
        // The listener is attached on every dismissal. The window itself closes only when the exit
        // animation ends.
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared so the popup can be shown and dismissed again.
                isDismiss = false;
                // On API 16 and below, the close is posted to the handler rather than run inside
                // the animation callback.
                if (Build.VERSION.SDK_INT <= 16) {
                    dismissImmediately();
                } else {
                    // Uses the base close. Calling dismiss here would start a new exit animation,
                    // since isDismiss is already cleared.
                    FolderPopForGroupPicPostWindow.super.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void dismissImmediately() {
        // The Handler binds to the calling thread's looper, so this must run on a looper thread
        // such as the UI thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                FolderPopForGroupPicPostWindow.super.dismiss();
            }
        });
    }

    /**
     * Rebinds the current list. A null list becomes an empty one first.
     */
    public void prepareShow() {
        // Exceptions from the adapter are printed and swallowed, and the window is left as it is.
        try {
            adapter.setFolders(adapter.getFolders());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(TeenageAspect.isClickAllowed(v)){
            return;
        }
        if (v.getId() == R.id.id_ll_root) {
            dismiss();
        }
    }
}

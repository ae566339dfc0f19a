/*
 * Shows a full-screen, dimmed popup that lists local video folders under an anchor view and
 * animates the list in and out. The constructor inflates the layout, sizes the window, loads the
 * arrow drawables and both animations, and then builds the list through initViews. Callers supply
 * the folder data, the title TextView and a click listener, and the popup passes the data and
 * listener on to its PictureAlbumDirectoryStructVideoPopAdapter. showAsDropDown plays the
 * in-animation and turns the title arrow up. dismiss turns the arrow down, plays the out-animation
 * and closes the window only when that animation ends.
 */
package com.minotia.localvideo.struct_video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;

public class FolderPopForStructVideoWindow extends PopupWindow implements
        View.OnClickListener {
    private Context context;
    private View rootView;
    private PictureAlbumDirectoryStructVideoPopAdapter folderAdapter;
    private RecyclerView folderList;
    private TextView textView_title;
    private Animation animationIn;
    private Animation animationOut;
    /**
     * Arrow drawn on the title view, up while open and down while closed; theme attributes give
     * the defaults, and setArrowIcons can replace them.
     */
    private Drawable drawableUp;
    private Drawable drawableDown;
    /**
     * Set while the out-animation runs so that repeated dismiss calls during it return at once;
     * cleared when the popup is shown and when the animation ends.
     */
    private boolean outAnim = false;

    public FolderPopForStructVideoWindow(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(
                R.layout.picture_window_folder, null);
        this.setContentView(rootView);
        this.setWidth(ScreenUtils.getScreenWidth(context));
        this.setHeight(ScreenUtils.getScreenHeight(context));
        this.setAnimationStyle(R.style.WindowStyle);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Alpha 123 of 255 draws a roughly half-transparent black layer over everything the
        // full-screen window covers.
        this.setBackgroundDrawable(new ColorDrawable(Color.argb(123, 0, 0, 0)));
        drawableUp = AttrsUtils.getTypeValuePopWindowImg(context,
                R.attr.picture_arrow_up_icon);
        drawableDown = AttrsUtils.getTypeValuePopWindowImg(
                context, R.attr.picture_arrow_down_icon);

        animationIn = AnimationUtils.loadAnimation(context, R.anim.photo_album_show);
        animationOut = AnimationUtils.loadAnimation(context, R.anim.photo_album_dismiss);

        initViews();
    }

    public void initViews() {
        LinearLayout ll_root = rootView.findViewById(R.id.id_ll_root);
        folderAdapter = new PictureAlbumDirectoryStructVideoPopAdapter(this.context);
        folderList = rootView.findViewById(R.id.folder_list);
        ViewGroup.LayoutParams lp = folderList.getLayoutParams();
        // Caps the list at 60% of screen height, so a 2000 px screen gives 1200 px; the rest of
        // the root stays as a tappable dimmed area.
        lp.height = (int) (ScreenUtils.getScreenHeight(this.context) * 0.6);
        // Zero-width transparent divider, so rows sit flush against each other.
        folderList.addItemDecoration(new RecycleViewDivider(this.context, LinearLayoutManager.HORIZONTAL, ScreenUtils.dip2px(this.context, 0), ContextCompat.getColor(this.context, com.luck.picture.lib.R.color.transparent)));
        folderList.setLayoutManager(new LinearLayoutManager(this.context));
        folderList.setAdapter(folderAdapter);
        // Tapping the root outside the list rows closes the popup through onClick.
        ll_root.setOnClickListener(this);
    }

    public void setFolders(ArrayList<LocalMediaModelFolder> folders) {
        folderAdapter.setFolders(folders);
    }

    /**
     * Must be called before setTitle, which writes to this view without a null check.
     */
    public void setTitleView(TextView textView_title) {
        this.textView_title = textView_title;
    }

    public void setArrowIcons(Drawable drawableUp, Drawable drawableDown) {
        this.drawableUp = drawableUp;
        this.drawableDown = drawableDown;
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            // From API 24 the height is recomputed so the window ends at the bottom of the
            // display; a 1920 px display and an anchor bottom at 200 px give 1720.
            if (Build.VERSION.SDK_INT >= 24) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }

            super.showAsDropDown(anchor);
            // Cleared after showing so that a later dismiss is not swallowed by a stale flag.
            outAnim = false;
            folderList.startAnimation(animationIn);
            // Points the title arrow up while the list is open.
            StringUtils.modifyTextViewDrawable(textView_title, drawableUp, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOnItemClickListener(
            PictureAlbumDirectoryStructVideoPopAdapter.OnItemClickListener onItemClickListener) {
        folderAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void setTitle(String title) {
        textView_title.setText(title);
    }

    @Override
    public void dismiss() {
        DebugUtil.log("PopWindow:", "dismiss");
        // A second call while the out-animation is running does nothing.
        if (outAnim) {
            return;
        }

        StringUtils.modifyTextViewDrawable(textView_title, drawableDown, 2);
        outAnim = true;
        folderList.startAnimation(animationOut);
        // This nested call returns at once because outAnim is already true, so the window stays
        // open until the animation listener closes it.
        dismiss();
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is cleared first so that the real close below, and any later dismiss,
                // are not blocked.
                outAnim = false;
                // On API 16 and below the actual close is posted through a Handler instead of
                // running inside the animation callback.
                if (Build.VERSION.SDK_INT <= 16) {
                    dismissWindow();
                } else {
                    // Calls PopupWindow's own dismiss directly, which bypasses this class's
                    // animated override.
                    FolderPopForStructVideoWindow.super.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Posts the platform dismiss to the current thread's Handler so that it runs after the current
     * callback returns.
     */
    private void dismissWindow() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                FolderPopForStructVideoWindow.super.dismiss();
            }
        });
    }

    /**
     * Hands the adapter its own list again to force a full rebind, for example after folder
     * contents change; getFolders replaces null with an empty list.
     */
    public void refreshFolders() {
        try {
            ArrayList<LocalMediaModelFolder> folders = folderAdapter.getFolders();
            folderAdapter.setFolders(folders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // When isClickAllowed returns true, the click is ignored.
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.id_ll_root:
                dismiss();
                break;
        }
    }
}

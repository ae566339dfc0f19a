/*
 * Full-screen popup with a dimmed background that shows album folders in a vertical list, with a
 * slide animation and an up/down arrow on a linked TextView. Callers pass a position that
 * setFolders hands to the adapter as the media type, then set the folders, the arrow view and an
 * item click listener, and call showAsDropDown. Dismissal runs the hide animation first and closes
 * the window when it ends, guarded by the animating flag. updateImageCount recounts, for each
 * folder, how many of its images are among the given selection.
 */
package com.luck.picture.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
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
import com.luck.picture.lib.adapter.PictureAlbumDirectoryAdapterInVideo;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.StringUtils;

import java.util.List;

/**
 * 相册文件夹弹窗
 */
public class FolderPopWindowInVideo extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private RecyclerView folderList;
    private Animation showAnimation;
    private Animation dismissAnimation;
    private LinearLayout rootLayout;
    private PictureAlbumDirectoryAdapterInVideo adapter;
    private int position;
    private TextView arrowView;
    /**
     * Set to true while the dismiss animation runs so repeated dismiss calls return at once;
     * showAsDropDown resets it to false.
     */
    private boolean animating=false;

    /**
     * Starts at screen size; on API 24 and later showAsDropDown replaces the height with the space
     * below the anchor.
     */
    public FolderPopWindowInVideo(Context context, int position){
        this.context=context;
        this.position=position;
        this.contentView= LayoutInflater.from(context).inflate(R.layout.picture_window_folder, null);
        setContentView(this.contentView);
        setWidth(ScreenUtils.getScreenWidth(context));
        setHeight(ScreenUtils.getScreenHeight(context));
        setAnimationStyle(R.style.WindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Alpha 123 of 255 gives a semi-transparent black backdrop.
        setBackgroundDrawable(new ColorDrawable(Color.argb(123, 0, 0, 0)));

        this.showAnimation = AnimationUtils.loadAnimation(context, R.anim.photo_album_show);
        this.dismissAnimation = AnimationUtils.loadAnimation(context, R.anim.photo_album_dismiss);
        initViews();
    }


    public void initViews(){
        rootLayout=(LinearLayout)contentView.findViewById(R.id.id_ll_root);
        adapter = new PictureAlbumDirectoryAdapterInVideo(context);
        folderList = (RecyclerView) contentView.findViewById(R.id.folder_list);
        // The list is capped at 60 percent of screen height; on a 1920-pixel screen that is 1152
        // pixels.
        folderList.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(context) * 0.6);
        // A zero-thickness transparent divider adds no visible lines between folders.
        folderList.addItemDecoration(new RecycleViewDivider(
                context,
                LinearLayoutManager.HORIZONTAL,
                ScreenUtils.dip2px(context, 0.0F),
                ContextCompat.getColor(context, R.color.transparent)));
        folderList.setLayoutManager(new LinearLayoutManager(context));
        folderList.setAdapter(adapter);

        // A tap on the root layout, outside the list, goes to onClick and closes the popup.
        rootLayout.setOnClickListener(this);
    }

    public void setFolders(List<LocalMediaFolder> folders){
        // The media type must reach the adapter before the folders so the rows bind with it.
        adapter.setMediaType(position);
        adapter.setFolders(folders);

    }

    public void setArrowView(TextView arrowView){
        this.arrowView=arrowView;
    }

    @Override
    public void showAsDropDown(View anchor){
        try{
            // On API 24 and later the height becomes the display height minus the anchor's bottom
            // edge, so the popup fills only the space below it; with a 1920-pixel display and an
            // anchor ending at 300, the height is 1620.
            if (Build.VERSION.SDK_INT >= 24) {
                Rect r = new Rect();
                anchor.getGlobalVisibleRect(r);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - r.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor);
            animating=false;
            folderList.startAnimation(showAnimation);
            StringUtils.modifyTextViewDrawable(arrowView,context.getResources().getDrawable(R.drawable.ic_video_arrow_up), 2);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public void setOnItemClickListener(PictureAlbumDirectoryAdapterInVideo.OnItemClickListener listener){
        this.adapter.setOnItemClickListener(listener);

    }

    @Override
    public void dismiss(){
        DebugUtil.log("PopWindow:","dismiss");
        if(animating){
            return;
        }
        // The arrow flips down at once, before the hide animation finishes.
        StringUtils.modifyTextViewDrawable(arrowView,context.getResources().getDrawable(R.drawable.ic_video_arrow_down), 2);
        animating=true;
        folderList.startAnimation(dismissAnimation);
        dismiss();
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating=false;
                // On API 16 and lower the close is posted through a Handler rather than run inside
                // the animation callback.
                if (Build.VERSION.SDK_INT<=16){
                    dismissWindow();
                }else {
                    FolderPopWindowInVideo.super.dismiss();
                }



            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Calls the PopupWindow dismiss on a later message-loop turn, skipping this class's animated
     * override.
     */
    private void dismissWindow() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                FolderPopWindowInVideo.super.dismiss();
            }
        });
    }

    /**
     * Resets every folder's count to zero, then for each folder counts the images whose path
     * equals a selected path. A path that appears twice in selectImages counts twice. With an
     * empty selection every folder stays at zero.
     */
    public void updateImageCount(List<LocalMedia> selectImages){
        try{
            List<LocalMediaFolder> folders=adapter.getFolders();
            for (LocalMediaFolder folder:folders) {
                folder.setCheckedNum(0);
            }
            int selectNum=selectImages.size();
            if(selectNum>0){
                for (LocalMediaFolder folder:folders) {
                    int i=0;
                    for(LocalMedia m:folder.getImages()){
                        String path=m.getPath();
                        for(LocalMedia selected:selectImages){
                            if(path.equals(selected.getPath())){
                                i++;
                                folder.setCheckedNum(i);
                            }

                        }

                    }
                }
            }
            // Passing the same list back makes the adapter redraw the new counts.
            adapter.setFolders(folders);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // When TeenageAspect.isClickAllowed returns true the click is ignored.
        if(TeenageAspect.isClickAllowed(v)){
            return;
        }
        int id=v.getId();
        if(id==R.id.id_ll_root){
            dismiss();
        }


    }
}

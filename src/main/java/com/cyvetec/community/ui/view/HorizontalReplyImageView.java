/*
 * A horizontally scrolling strip of picked media thumbnails with an add button. All views live in
 * a single horizontal LinearLayout. The add-button layout is created first and always stays last,
 * and each new thumbnail is inserted just before it. Every insertion or close-button removal is
 * mirrored to the ImageReplyPresent, so setPresent must be called before addMedia or any removal.
 * The mediaType set through setModeAndListener decides whether the add button shows, whether
 * thumbnails carry the video tag, and which PostContentType is reported: 1 means video, and 0
 * means multi-select images.
 */
package com.cyvetec.community.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvetec.comic.social.biz.R;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.community.ugc.post.widget.richtext.DataImageView;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKGifPlayer;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.image.request.param.ImageCornerTagType;
import com.cyvetec.library.image.request.param.KKRoundingParam;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * 横向滚动图片列表容器
 *
 */

public class HorizontalReplyImageView extends HorizontalScrollView {
    /**
     * Mode flag read by every branch below: 1 is video, 0 is multi-select. Until
     * setModeAndListener is called it stays 0.
     */
    private int mediaType;

    private LinearLayout imageContainer;
    private ImageView addImageView;
    private LayoutInflater inflater;

    private OnAddImageOpListener addImageListener;
    private View.OnClickListener closeClickListener;
    /**
     * It is dereferenced without a null check in addMedia and removeImage.
     */
    private ImageReplyPresent present;

    public HorizontalReplyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalReplyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The scroll view holds just this one container, and every thumbnail and the add button
        // are placed inside it.
        imageContainer = new LinearLayout(context);
        imageContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(imageContainer, layoutParams);

        inflater = LayoutInflater.from(context);

        // The add button is added before any media, so from then on it is the last child and
        // insert positions are counted relative to it.
        RelativeLayout addImageRootLayout = (RelativeLayout) inflater.inflate(R.layout.view_post_reply_top_horizontal_image, null);
        addImageView = (ImageView) addImageRootLayout.findViewById(R.id.image_add);
        addImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TeenageAspect.isClickAllowed returns true, the click is dropped before
                // tracking starts. Every other path calls onViewClickAfter after
                // onViewClickBefore.
                if(TeenageAspect.isClickAllowed(v)) return;
                TrackAspect.onViewClickBefore(v);
                if (addImageListener == null) {
                    TrackAspect.onViewClickAfter(v);
                    return;
                }
                addImageListener.onAddImageClick();
                TrackAspect.onViewClickAfter(v);
            }
        });
        FrameLayout.LayoutParams addImageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageContainer.addView(addImageRootLayout, addImageLayoutParams);

        // One listener is shared by every close button. It expects the button's direct parent to
        // be the item's root RelativeLayout, because that parent is the view that gets removed.
        closeClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TeenageAspect.isClickAllowed(v)) return;
                TrackAspect.onViewClickBefore(v);
                RelativeLayout imageItem = (RelativeLayout) v.getParent();
                removeImage(imageItem);
                TrackAspect.onViewClickAfter(v);
            }
        };
    }

    public void setPresent(ImageReplyPresent present) {
        this.present = present;
    }

    public void setModeAndListener(int mediaType, OnAddImageOpListener listener) {
        this.mediaType = mediaType;
        this.addImageListener = listener;
        // Any mode other than 0 or 1 leaves the add button's visibility as it was.
        if(mediaType == 1){
            addImageView.setVisibility(GONE);
        }else if(mediaType == 0){
            addImageView.setVisibility(VISIBLE);
        }
    }

    public void addMedia(LocalMedia media) {
        if(media == null)
            return;
        // In multi-select mode, adding media reveals the add button even when this media item is
        // later rejected for having no path.
        if(mediaType == 0) {
            //多选模式
            addImageView.setVisibility(VISIBLE);
        }
        String path = "";
        // The path comes from the media type: 1 uses the file path and 2 uses the video thumbnail.
        // Any other type leaves the path empty, so the method returns without adding a view or
        // notifying the presenter.
        if (media.getMediaType() == 1) {
            // 图片
            path = media.getPath();
        } else if(media.getMediaType() == 2){
            //视频
            path = media.getVideoThumb();
        }
        if(TextUtils.isEmpty(path))
            return;
        // The new thumbnail goes just before the add button. With only the add button present the
        // count is 1, so pos is 0 and the item gets the leading padding. The next item goes in at
        // 1.
        int pos = getAddChildViewCount() - 1;
        RelativeLayout imageLayout = createItemView("file://" + path, media, pos);
        // clearImages recognises thumbnails by this tag, which keeps the add button apart from the
        // media items.
        imageLayout.setTag("tag_image_layout");

        imageContainer.addView(imageLayout, pos);
        // The presenter receives the content type resolved from the mode and MIME type. This can
        // be ANIMATION for a GIF, while removeImage reports such an item as PIC.
        present.insertData(resolveContentType(mediaType, media), media);
    }

    public int getImageCount(){
        // The count includes the add-button layout, so it is one more than the number of media
        // thumbnails.
        return imageContainer.getChildCount();
    }

    /** 清空列表数据 */
    public void clearImages(){
        // The loop walks backwards so that removing a child does not shift the indexes still to be
        // visited.
        for(int i = imageContainer.getChildCount() - 1 ; i >= 0; i--){
            // 不删除“加号图片”
            if(imageContainer.getChildAt(i).getTag() == "tag_image_layout"){
                // The identity comparison works because both tags are the same interned string
                // literal from this class. Only views are cleared; the presenter is not notified.
                imageContainer.removeViewAt(i);
            }
        }
        // After clearing, the add button is hidden whatever the mode.
        addImageView.setVisibility(GONE);
    }

    private int getAddChildViewCount() {
        return imageContainer.getChildCount();
    }

    // 创建显示图片的View
    private RelativeLayout createItemView(String path, LocalMedia media, int pos) {
        RelativeLayout imageLayout = (RelativeLayout) inflater.inflate(R.layout.view_reply_imageview, null);
        DataImageView imageView = (DataImageView) imageLayout.findViewById(R.id.edit_imageView);
        ImageView videoTag = (ImageView) imageLayout.findViewById(R.id.type_video_imageView);
        // 首个图片添加Padding
        View paddingView = imageLayout.findViewById(R.id.padding_view);

        // Thumbnails are rounded with a 6dp corner radius that is converted to pixels for the
        // current display.
        KKRoundingParam roundingParams = KKRoundingParam.fromCornersRadius(UIUtil.dipToPx(getContext(), 6.0F));
        imageView.getHierarchy().setRoundingParams(roundingParams);
        // Only the item inserted at index 0 shows the leading padding view. removeImage reapplies
        // it when the first item goes away.
        if(pos == 0){
            paddingView.setVisibility(VISIBLE);
        }else{
            paddingView.setVisibility(GONE);
        }
        // 根据不同的模式区分类型
        if(mediaType != 1){
            // Outside video mode the video badge is hidden. GIFs are loaded with KKGifPlayer
            // without autoplay and with an animation corner tag, and other images load through
            // Fresco with the media's dimensions.
            videoTag.setVisibility(GONE);
            if (PictureMimeType.isGif(media.getMimeType())) {
                //gif
                KKGifPlayer.with(Global.getContext())
                        .playPolicy(PlayPolicy.Not_Auto)
                        .setCornerTag(ImageCornerTagType.ANIM_TOP_LEFT)
                        .load("file://" + path)
                        .into(imageView);
            } else {
                //普通
                FrescoImageHelper.create()
                        .autoTag(true)
                        .load("file://" + path)
                        .imageWidth(media.getWidth())
                        .imageHeight(media.getHeight())
                        .into(imageView);
            }

        }else{
            // In video mode the badge is shown and the thumbnail always loads through Fresco.
            videoTag.setVisibility(VISIBLE);
            FrescoImageHelper.create()
                    .autoTag(true)
                    .load("file://" + path)
                    .imageWidth(media.getWidth())
                    .imageHeight(media.getHeight())
                    .into(imageView);
        }
        imageLayout.findViewById(R.id.image_close).setOnClickListener(closeClickListener);
        return imageLayout;
    }

    private void removeImage(View imageItem) {
        // The index is taken before removal, so it is the item's position among the container's
        // children, and that position is what the presenter receives.
        int pos = imageContainer.indexOfChild(imageItem);
        imageContainer.removeView(imageItem);
        // 处理padding view
        if(imageContainer.getChildCount() > 0){
            // The new first child gets the padding view. When only the add button remains,
            // findViewById finds no padding view and the null check skips it.
            View firstChildView = imageContainer.getChildAt(0);
            View paddingView = firstChildView.findViewById(R.id.padding_view);
            if(paddingView != null){
                paddingView.setVisibility(VISIBLE);
            }
        }
        // The removal type comes from the mode alone, so a removed GIF is reported as PIC.
        present.removeData(toContentType(mediaType), pos);
        // In multi-select mode, removing the last thumbnail leaves one child, so the add button
        // hides. For example, 2 children become 1. In every other case, including video mode, the
        // add button becomes visible.
        if(mediaType == 0 && getAddChildViewCount() <= 1){
            //只剩下最后一个
            addImageView.setVisibility(GONE);
        }else{
            addImageView.setVisibility(VISIBLE);
        }
    }

    private PostContentType toContentType(int mediaType) {
        // Mode 1 maps to VIDEO, and every other value maps to PIC.
        PostContentType contentType;
        switch (mediaType){
            case 1:
                contentType = PostContentType.VIDEO;
                break;
            default:
                contentType = PostContentType.PIC;
                break;
        }
        return contentType;
    }

    private PostContentType resolveContentType(int mediaType, LocalMedia media) {
        // Mode 1 maps to VIDEO. Otherwise a GIF MIME type gives ANIMATION, and anything else gives
        // PIC.
        PostContentType contentType = PostContentType.PIC;
        if(mediaType == 1){
            contentType = PostContentType.VIDEO;
        }else{
            if (PictureMimeType.isGif(media.getMimeType())) {
                contentType = PostContentType.ANIMATION;
            } else {
                contentType = PostContentType.PIC;
            }
        }
        return contentType;
    }

    public void setAddImageVisible(boolean visible) {
        addImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface OnAddImageOpListener {
        void onAddImageClick();
    }

    public interface ImageReplyPresent {
        void insertData(PostContentType contentType, LocalMedia media);
        void removeData(PostContentType contentType, int index);
    }
}

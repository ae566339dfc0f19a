/*
 * Builds a vertical card for one comment's content from a list of content items, requesting text
 * blocks first, then video and audio players, then one image grid for all picture and animation
 * items. bind (or bindFrom) stores the comment's fields, clears old children and starts one
 * asynchronous inflation per piece, and each view is appended when its inflation finishes. Each
 * inflation callback compares the bind generation it captured with the current one and drops its
 * view if a newer bind has started, so a recycled card does not pick up stale content. release
 * stops the last video view added.
 */
package com.cyvetec.community.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.social.biz.R;
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService;
import com.cyvetec.comment.PostContentManager;
import com.cyvetec.community.audio.widget.HorizontalAudioView;
import com.cyvetec.community.bean.local.CMUser;
import com.cyvetec.community.bean.local.Label;
import com.cyvetec.community.bean.local.MentionUser;
import com.cyvetec.community.bean.local.PostContentItem;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.community.ui.adapter.PostNineGridViewAdapter;
import com.cyvetec.community.utils.SocialViewUtil;
import com.cyvetec.community.video.PostDetailReplyVideoView;
import com.cyvetec.community.video.VideoPlayViewManager;
import com.cyvetec.image.impl.AutoScrollPlayRecyclerView;
import com.cyvetec.lib.audio.model.AudioModel;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.image.IAutoScrollPlay;
import com.cyvetec.library.meme.MemeHelper;
import com.cyvetec.library.ui.view.ninegrid.ImageInfo;
import com.cyvetec.library.ui.view.socialview.SocialTextView;
import com.cyvetec.modularization.FROM;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 帖子中评论媒体卡片
 */
public class PostDetailReplyMediaCardView extends LinearLayout implements AutoScrollPlayRecyclerView.CloseableVideo {

    private LayoutInflater inflater;
    private List<PostContentItem> postContentItems;
    private List<ImageInfo> imageInfos;
    /**
     * Nullable; handed to the video player builder unchanged.
     */
    private Integer videoIndex = null;
    private boolean autoPlay = false;
    private String source;
    private long sourceId = 0;
    private HorizontalAudioView.From audioFrom = HorizontalAudioView.From.PostReply;
    private boolean detailMode;
    /**
     * Screen width in dp minus 75, e.g. a 360dp screen gives 285; computed once in the
     * constructor.
     */
    private int audioWidth;
    private MemeHelper memeHelper;            //表情帮助类
    /**
     * Holds only the most recently inflated video view, the one release acts on.
     */
    private PostDetailReplyVideoView videoView;
    /**
     * Incremented on every bind; pending inflation callbacks compare their captured copy with it
     * to know whether they are still current.
     */
    private int bindGeneration;

    //视频相关参数
    private long commentId;
    private CMUser user;
    private String createTime;
    private boolean liked;
    private long likeCount;
    private String contentText;
    private boolean allowReply;
    private String likeCountText;
    private String strLikeCount;
    private List<Label> labels;


    public PostDetailReplyMediaCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostDetailReplyMediaCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        memeHelper = new MemeHelper(getContext());
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(context);
        audioWidth = (UIUtil.pxToDp((float) ScreenUtils.getScreenWidth(context)) - 75);
    }

    /**
     * Stores the audio origin before delegating so audio views inflated by this bind read it, then
     * binds with replies allowed, a like count of 1 and no labels.
     */
    public void bindFrom(HorizontalAudioView.From from, boolean detailMode, IMediaCardCommentView view,
                         List<PostContentItem> postContentItems, String source, Integer videoIndex,
                         boolean autoPlay, long sourceId, int position) {
        this.audioFrom = from;
        bind(detailMode, view, postContentItems, true, 1, null, source, videoIndex, autoPlay, sourceId, position);
    }

    public void bind(boolean detailMode, IMediaCardCommentView view, List<PostContentItem> postContentItems,
                     boolean allowReply, int likeCountNum, List<Label> labels, String source, Integer videoIndex,
                     boolean autoPlay, long sourceId, int position) {
        this.detailMode = detailMode;
        this.source = source;
        this.videoIndex = videoIndex;
        this.autoPlay = autoPlay;

        // Comment fields are only refreshed when a comment view is given; with null they keep the
        // previous bind's values, which the video player still reads.
        if (view != null) {
            this.commentId = view.getCommentId();
            this.user = (CMUser) view.getUser();
            this.createTime = view.getCreateTime();
            this.liked = view.isLiked();
            this.likeCount = view.getLikeCount();
            this.contentText = view.getCommentContent();
            this.allowReply = allowReply;
            // The displayed like text is formatted from likeCountNum, separately from the
            // likeCount taken from the view.
            this.likeCountText = UIUtil.formatCountWithOptionalSpace(likeCountNum, false);
            this.strLikeCount = view.getStrLikeCount();
            this.labels = labels;
        }

        this.sourceId = sourceId;
        // Bumping the generation before clearing children invalidates every inflation still
        // pending from the previous bind.
        bindGeneration++;
        removeAllViews();
        // A null list hides the card; an empty list leaves it visible with no children.
        if (postContentItems == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.postContentItems = postContentItems;

        //图集处理
        imageInfos = new ArrayList<>();
        // Pictures and animations are gathered into one list for a single grid appended after the
        // other pieces, e.g. items [TEXT, PIC, ANIMATION, VIDEO] give two grid entries, one text
        // view and one video view.
        for (PostContentItem contentItem : this.postContentItems) {
            if (contentItem == null) {
                continue;
            }
            final boolean isGifItem = contentItem.type == PostContentType.ANIMATION.type;
            if (contentItem.type != PostContentType.PIC.type && !isGifItem) {
                continue;
            }
            //获取图集的内容
            ImageInfo imageInfo = new ImageInfo();
            // The same URL serves as both thumbnail and full image.
            imageInfo.thumbnailUrl = contentItem.getImageUrl();
            imageInfo.bigImageUrl = contentItem.getImageUrl();
            imageInfo.imageViewWidth = contentItem.width;
            imageInfo.imageViewHeight = contentItem.height;
            imageInfo.fileSize = contentItem.fileSize;
            imageInfo.isGif = isGifItem;
            imageInfos.add(imageInfo);
        }
        this.postContentItems = postContentItems;
        //文本处理
        for (PostContentItem item : postContentItems) {
            if (item == null) {
                continue;
            }
            if (item.type == PostContentType.TEXT.type) {
                // Mentions come from the comment view, so binding a text item needs a non-null
                // view.
                addTextItem(item, view.getMentionUsers());
            }
        }
        //非图
        for (PostContentItem item : this.postContentItems) {
            if (item == null) {
                continue;
            }
            // Every non-null item passes through here, but only VIDEO and AUDIO items produce a
            // view.
            addMediaItem(item, position);
        }
        //添加图集
        if (Utility.size(imageInfos) > 0) {
            addImageGrid(imageInfos);
        }

    }

    //添加多媒体内容
    private void addMediaItem(PostContentItem item, int position) {
        if (item.type == PostContentType.VIDEO.type) { //视频
            addVideoItem(item, position);
        } else if (item.type == PostContentType.AUDIO.type) { //音频
            addAudioItem(item);
        }
    }

    /**
     * 添加图集
     */
    private void addImageGrid(final List<ImageInfo> imageInfos) {
        if (imageInfos == null) {
            return;
        }
        // The captured generation lets the callback tell whether bind has run again since this
        // request.
        final int generation = bindGeneration;
        new AsyncLayoutInflater(getContext()).inflate(R.layout.view_post_nine_grid_image, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                if (generation != bindGeneration) {
                    return;
                }
                // Tapping the cell at index integer opens the image preview over the whole list,
                // with the card's current source and user.
                PostNineGridViewAdapter adapter = new PostNineGridViewAdapter(getContext(), imageInfos, new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer integer) {
                        ARouter.getInstance().navigation(IKKBizSocialService.class).previewImages(getContext(), imageInfos, source, user, integer);
                        return null;
                    }
                });
                PostNineGridView gridView = view.findViewById(R.id.view);
                gridView.setAdapter(adapter);
                PostDetailReplyMediaCardView.this.addView(view);
            }
        });
    }

    /**
     * 添加音频內容
     */
    private void addAudioItem(final PostContentItem item) {
        final int generation = bindGeneration;
        new AsyncLayoutInflater(getContext()).inflate(R.layout.post_detail_reply_audio, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                if (generation != bindGeneration) {
                    return;
                }
                HorizontalAudioView audioView = view.findViewById(R.id.view);
                // The audio view gets width audioWidth, the comment id, and a model built from the
                // item's content, duration and play count.
                audioView.bind(audioFrom, commentId, audioWidth, new AudioModel(item.content, item.duration, item.playCount));
                PostDetailReplyMediaCardView.this.addView(view);
            }
        });
    }

    /**
     * 添加视频内容
     */
    private void addVideoItem(final PostContentItem item, final int position) {
        final int generation = bindGeneration;
        new AsyncLayoutInflater(getContext()).inflate(R.layout.post_detail_reply_video, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                if (generation != bindGeneration) {
                    return;
                }
                String authorName = null;
                PostDetailReplyVideoView videoView = view.findViewById(R.id.view);
                Context context = getContext();
                // The author name handed to the player is the hosting context's video scroll tag
                // when the context implements IAutoScrollPlay, otherwise null.
                if (context instanceof IAutoScrollPlay) {
                    authorName = ((IAutoScrollPlay) context).videoScrollTag();
                }
                // Portrait videos (width < height) get 148dp, all others including square ones
                // 225dp, e.g. 720x1280 gives 148dp.
                int videoViewWidth = item.width < item.height ? UIUtil.dpToPx(148.0F) : UIUtil.dpToPx(225.0F);
                CMUser mlUser = user;
                mlUser.followStatus = user.followStatus;
                // A positive sourceId picks the post-detail title key, otherwise the comment key.
                String title = sourceId > 0 ? "tx_social_videoPostDetailHead" : "tx_comic_commentContent";
                // Hands the comment fields and the item's video fields to the player manager and
                // binds them to the new view at the given position.
                VideoPlayViewManager.Producer.create().withTitle(title).withFlag(true).
                        withUpdateTime(sourceId).withSubtitle(item.getVideoUrl()).withUser(mlUser).
                        withCategory(createTime).withPlayUrl(source).withLabels(labels).
                        withIdAndFlag(commentId, allowReply).withTag(likeCountText).
                        withFlagTimeAndName(liked, likeCount, strLikeCount).withType(item.playCount).withCount(videoIndex).
                        withEnabled(autoPlay).withType(item.duration).withCoverUrl(PostContentManager.INSTANCE.resolveThumbUrl(item, FROM.FEED_FULL_SCREEN)).
                        withAuthor(authorName).withDescription(item.videoId).withLikeCount(item.width).
                        withCommentCount(item.height).withDuration(videoViewWidth).
                        withTitleAndSubtitle("",contentText).bindToPlayer(videoView, position);

                //重新绑定UI视图到player
                VideoPlayViewManager.Producer.create().withTitle(title).bindUIWidget(videoView);
                // With several video items each callback overwrites this, so release only stops
                // the last one inflated.
                PostDetailReplyMediaCardView.this.videoView = videoView;
                PostDetailReplyMediaCardView.this.addView(view);
            }
        });
    }

    /**
     * 添加文本内容
     */
    private void addTextItem(final PostContentItem item, final List<MentionUser> mentionUsers) {
        //异步加载
        int layoutRes = detailMode ? R.layout.post_detail_reply_text : R.layout.post_card_reply_text;
        final int generation = bindGeneration;
        // Detail mode inflates the detail text layout, otherwise the card layout.
        new AsyncLayoutInflater(getContext()).inflate(layoutRes, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                if (generation != bindGeneration) {
                    return;
                }
                SocialTextView textView = view.findViewById(R.id.view);
                textView.enableMentionUser();
                // Null or empty content clears the text.
                if (!TextUtils.isEmpty(item.content)) {
                    //在详情页面展示全部，而在其他地方省略过长的文本信息
                    if (detailMode) {
                        textView.setText(item.content);
                        memeHelper.fillMemeData(textView, item.content, 0);
                    } else {
                        // Outside detail mode long text is cut: 700 characters become the first
                        // 600 plus "...", 603 in all; here only fillMemeData sets the text, while
                        // detail mode calls setText first.
                        String content = item.content.length() > 600 ? item.content.substring(0, 600) + "..." : item.content;
                        memeHelper.fillMemeData(textView, content, 0);
                    }
                } else {
                    textView.setText("");
                }
                //提及用户
                SocialViewUtil.INSTANCE.bindMentionUsers(textView.getMentionUserAdapter(), mentionUsers,
                        SocialViewUtil.Style.INSTANCE.getMentionUserBlueStyle(),
                        SocialViewUtil.INSTANCE.createMentionUserNavClickListener(getContext(), source));

                PostDetailReplyMediaCardView.this.addView(view);
            }
        });
    }

    /**
     * Part of CloseableVideo; does nothing when this card has no video.
     */
    @Override
    public void release() {
        if (videoView != null) {
            videoView.release();
        }
    }

}

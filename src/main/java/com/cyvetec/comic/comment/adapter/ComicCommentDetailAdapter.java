/*
 * Feeds a RecyclerView with an optional head comment in row 0, followed by a list of reply
 * comments, and gives the auto-play list the first video found in each row's content. The offset
 * from getHeadCount (1 when a head comment is set, else 0) is added to list indexes when notifying
 * and subtracted when binding or fetching, so adapter positions stay aligned with the backing
 * list. updateData replaces all state and redraws; the prepend, append and remove calls change the
 * list in place and send item-level notifications. Binding the row four from the end asks the
 * refresh listener for the next page.
 */
package com.cyvetec.comic.comment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.client.library.comment.R;
import com.cyvetec.comic.comment.IComicCommentProvider;
import com.cyvetec.comic.comment.holder.ComicCommentHeadFloorVH;
import com.cyvetec.comic.comment.listener.CommentLikeListener;
import com.cyvetec.comic.comment.model.MediaComment;
import com.cyvetec.community.bean.local.PostContentItem;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.community.eventbus.CommentInfoEvent;
import com.cyvetec.image.impl.AutoScrollPlayRecyclerView;
import com.cyvetec.library.businessbase.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ComicCommentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AutoScrollPlayRecyclerView.ItemDataFetcher {

    private CommentRefreshListener refreshListener;
    private MediaComment headComment;
    private List<MediaComment> comments = new ArrayList<>();
    /**
     * Passed only to the head row's bind; list rows are always bound with false.
     */
    private boolean isHot = false;
    private CommentLikeListener likeListener;
    /**
     * Together with commentInfoEvent, this reaches only the head holder, through bindCommentInfo.
     */
    private boolean isOwnerPost = false;
    private CommentInfoEvent commentInfoEvent;
    private boolean isAuthor;
    private long sourceId;
    private IComicCommentProvider commentProvider;


    public ComicCommentDetailAdapter(CommentRefreshListener refreshListener, IComicCommentProvider commentProvider) {
        this.refreshListener = refreshListener;
        this.commentProvider = commentProvider;
    }

    /**
     * Nothing is notified here, so the values show up only the next time the head row is bound.
     */
    public void setEventInfo(boolean isOwnerPost, CommentInfoEvent commentInfoEvent) {
        this.commentInfoEvent = commentInfoEvent;
        this.isOwnerPost = isOwnerPost;
    }


    /**
     * The comment goes to list index 0, which is adapter position getHeadCount(), so a head
     * comment keeps row 0; with a head present, the insert is notified at position 1.
     */
    public void prependComment(MediaComment comment) {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        comments.add(0, comment);
        notifyItemInserted(getHeadCount());

    }

    /**
     * Only the first comment with a matching id is removed. Its adapter position is its list index
     * plus the head offset, so index 2 with a head present becomes row 3.
     */
    public void removeComment(long commentId) {
        int pos = -1;
        if (comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                MediaComment comment = comments.get(i);
                if (comment != null && comment.getCommentId() == commentId) {
                    pos = i + getHeadCount();
                    break;
                }
            }
        }
        if (pos >= 0) {
            notifyItemRemoved(pos);
            Utility.removeAt(comments, pos - getHeadCount());
        }
    }

    private View inflateView(ViewGroup parent, int itemRes) {
        return LayoutInflater.from(parent.getContext()).inflate(itemRes, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layout. The boolean is true for the head type and for any
        // unknown type, and false for ordinary comments.
        switch (viewType) {
            case 0: {
                //head comment
                return new ComicCommentHeadFloorVH(parent.getContext(), commentProvider, inflateView(parent, R.layout.listitem_comic_comment_head_floor), true);
            }
            case 1: {
                return new ComicCommentHeadFloorVH(parent.getContext(), commentProvider, inflateView(parent, R.layout.listitem_comic_comment_head_floor), false);
            }
            default:
                return new ComicCommentHeadFloorVH(parent.getContext(), commentProvider, inflateView(parent, R.layout.listitem_comic_comment_head_floor), true);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);

        // The head row gets isHot, the refresh listener and the owner-post event info, while list
        // rows get isHot false and a null refresh listener.
        switch (type) {
            case 0: { //headcomment
                ComicCommentHeadFloorVH holder = (ComicCommentHeadFloorVH) viewHolder;
                holder.bindCommentInfo(isOwnerPost, commentInfoEvent);
                holder.bind(headComment, isHot, refreshListener, isAuthor, sourceId);
                holder.setLikeListener(likeListener);
                break;
            }
            case 1: {
                //普通评论

                int realPos = position - getHeadCount();
                // When there is no head, getItemViewType returns 1 even for row 0, so this
                // subtraction gives the list index.
                if (realPos < 0) {
                    return;
                }
                ComicCommentHeadFloorVH holder = (ComicCommentHeadFloorVH) viewHolder;
                holder.bind(comments.get(realPos), false, null, isAuthor, sourceId);
                holder.setLikeListener(likeListener);
                break;
            }

        }
        // With 20 rows, binding position 16 calls onLoadMore, and it fires again whenever that row
        // is re-bound. With fewer than 4 rows the target is negative, so it never matches.
        if (position == (getItemCount() - 4)) {
            // near the end of the list, request the next page
            refreshListener.onLoadMore();
        }

    }

    @Override
    public int getItemCount() {
        return getHeadCount() + getListCount();
    }


    private int getHeadCount() {
        return headComment != null ? 1 : 0;
    }

    private int getListCount() {
        return comments != null ? comments.size() : 0;
    }

    public void setLikeListener(CommentLikeListener listener) {
        likeListener = listener;
    }

    @Override
    public int getItemViewType(int position) {

        // Row 0 is the head type only while a head comment exists; every other position is an
        // ordinary comment.
        if (getHeadCount() <= 0 || position != 0) {
            //normal comment
            return 1;
        }
        // 需要加载头部的类型
        return 0;
    }

    /**
     * The caller's list object is kept as the backing list, so later prepend, append and remove
     * calls change that same list.
     */
    public void updateData(MediaComment headComment, List<MediaComment> comments, boolean isHot, boolean isAuthor, long sourceId) {
        this.isHot = isHot;
        this.headComment = headComment;
        this.comments = comments;
        this.isAuthor = isAuthor;
        this.sourceId = sourceId;
        notifyDataSetChanged();
    }

    /**
     * isHot changes what the head row shows, so row 0 is redrawn when a head exists and the new
     * value is true. The inserted range starts right after the head. A null list argument fails at
     * addAll.
     */
    public void prependComments(List<MediaComment> list, boolean isHot) {
        this.isHot = isHot;
        if (comments == null) {
            comments = new ArrayList<>();
        }
        comments.addAll(0, list);
        if (getHeadCount() > 0 && isHot) {
            notifyItemChanged(0);
        }
        notifyItemRangeInserted(getHeadCount(), list.size());

    }

    /**
     * start is the row count before adding, i.e. just past the last row. Unlike the prepend
     * methods, this does not create the list when comments is null.
     */
    public void appendComments(List<MediaComment> list) {
        int start = getItemCount();
        comments.addAll(getListCount(), list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Returns the adapter position of the first comment with a matching id. When there is no
     * match, or the list is null, it returns 0, which is also the head row's position.
     */
    public int findCommentPosition(long commentId) {
        if (comments == null) {
            return 0;
        }
        int position = 0;
        for (MediaComment comment : comments) {
            if (comment != null && comment.getCommentId() == commentId) {
                position = comments.indexOf(comment) + getHeadCount();
                break;
            }
        }
        return position;
    }

    /**
     * Only the first VIDEO-typed item is used, and later videos in the same comment are ignored.
     * The result is null when the content list is empty or has no video.
     */
    private AutoScrollPlayRecyclerView.Item findVideoItem(List<PostContentItem> contentItems) {
        if (Utility.isEmpty(contentItems)) {
            return null;
        }
        PostContentItem video = null;
        for (PostContentItem item : contentItems) {
            if (item.type == PostContentType.VIDEO.type) {
                video = item;
                break;
            }
        }
        if (video == null) {
            return null;
        }
        return new AutoScrollPlayRecyclerView.Item(video.getVideoUrl(), video.videoId, video.adaptiveDynamicStreamingUrl);
    }

    /**
     * Position 0 is treated as the head only when a head row exists; out-of-range indexes give
     * null through getOrNull.
     */
    @Override
    public AutoScrollPlayRecyclerView.Item fetchItem(int position) {
        if (position < getHeadCount()) {
            if (headComment == null) {
                return null;
            }

            return findVideoItem(headComment.getContentInfoList());
        } else {
            int realPos = position - getHeadCount();
            if (realPos < 0) {
                return null;
            }

            MediaComment comment = Utility.getOrNull(comments, realPos);
            if (comment != null) {
                return findVideoItem(comment.getContentInfoList());
            }
        }
        return null;
    }

    /**
     * onLoadMore is called from onBindViewHolder, and the listener is also handed to the head
     * row's holder.
     */
    public interface CommentRefreshListener {
        void onLoadMore();

        void onRefresh();
    }
}

/*
 * Feeds a RecyclerView with one row per MediaCommentModel, bound through a floor view holder to
 * its root comment. When the list is empty and emptyState is 1, it shows a single placeholder row
 * with a result state instead. getItemCount and getItemViewType both depend on whether models is
 * empty and on emptyState, so mutators compare sizes before and after a change and redraw
 * everything when the rows switch between placeholder and content. The comment tab passed in at
 * construction picks the audio source tag for each row. Binding the row four from the end asks for
 * another page, and fetchItem lets the auto-play list find the first video in a row's root
 * comment.
 */
package com.cyvetec.comic.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.client.library.comment.R;
import com.cyvetec.comic.comment.IComicCommentProvider;
import com.cyvetec.comic.comment.holder.ComicCommentFloorViewHolder;
import com.cyvetec.comic.comment.listener.CommentLikeListener;
import com.cyvetec.comic.comment.model.MediaComment;
import com.cyvetec.comic.comment.model.MediaCommentModel;
import com.cyvetec.comic.comment.view.fragment.CommentListFragment;
import com.cyvetec.community.audio.widget.HorizontalAudioView;
import com.cyvetec.community.bean.local.PostContentItem;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.image.impl.AutoScrollPlayRecyclerView;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.client.pageswitcher.holder.KKLoadViewHolder;
import com.cyvetec.library.client.pageswitcher.state.KKVResultState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ComicCommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AutoScrollPlayRecyclerView.ItemDataFetcher {

    private WeakReference<Context> contextRef;
    private List<MediaCommentModel> models = new ArrayList<>();
    private CommentRefreshListener refreshListener;
    private CommentLikeListener likeListener;
    /**
     * Only the value 1 turns on the placeholder row for an empty list; any other value gives zero
     * rows.
     */
    private int emptyState;
    /**
     * Compared against HOTEST and NEWEST at bind time, and passed to every floor holder's bind.
     */
    private CommentListFragment.COMMENT_TAB commentTab;
    private IComicCommentProvider commentProvider;

    public ComicCommentListAdapter(Context context, CommentRefreshListener refreshListener, CommentListFragment.COMMENT_TAB commentTab, IComicCommentProvider provider) {
        this.contextRef = new WeakReference<>(context);
        this.refreshListener = refreshListener;
        this.commentTab = commentTab;
        this.commentProvider = provider;
    }

    public void setLikeListener(CommentLikeListener listener) {
        likeListener = listener;
    }

    /**
     * The elements are copied into the adapter's own list, so the caller's list is not kept. Null
     * or empty data leaves zero comment rows, and with empty set to 1 that shows the placeholder.
     */
    public void setData(List<MediaCommentModel> data, int empty) {
        if (!Utility.isEmpty(models)) {
            models.clear();
        }
        emptyState = empty;
        if (!Utility.isEmpty(data)) {
            models.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * New rows are notified from the old size onward, so existing positions do not shift; empty or
     * null input does nothing.
     */
    public void appendComments(List<MediaCommentModel> data) {
        if (Utility.isEmpty(data))
            return;
        int originSize = Utility.size(models);
        models.addAll(data);
        notifyItemRangeInserted(originSize, data.size());
    }

    private View inflateView(ViewGroup parent, int itemRes) {
        return LayoutInflater.from(parent.getContext()).inflate(itemRes, parent, false);
    }

    /**
     * size is taken before clearing. Afterwards the count is 1 only when emptyState is 1, and then
     * the placeholder replaces everything through a full redraw; otherwise the old rows are
     * reported as a removed range.
     */
    public void clearComments() {
        int size = getItemCount();
        models.clear();
        if (getItemCount() > 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Matching uses the root comment's id, and only the first match is removed; null models are
     * skipped.
     */
    public void removeComment(long commentId) {
        int pos = -1;
        if (!Utility.isEmpty(models)) {
            int size = models.size();
            for (int i = 0; i < size; i++) {
                MediaCommentModel model = models.get(i);
                if (model != null) {
                    MediaComment comment = model.getRootComment();
                    if (comment != null && comment.getCommentId() == commentId) {
                        pos = i;
                        break;
                    }
                }
            }
        }
        if (pos >= 0) {
            Utility.removeAt(models, pos);
            // Removing the last row brings back the placeholder (count stays 1), so redraw all.
            if (getItemCount() > 0 && Utility.isEmpty(models)) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(pos);
            }
        }
    }

    /**
     * The comment is wrapped in a new model as its root. If the list was empty, row 0 may have
     * been the placeholder, which changes type, so everything is redrawn instead of notifying a
     * single insert.
     */
    public void prependComment(MediaComment comment) {
        if (models == null) {
            models = new ArrayList<>();
        }
        MediaCommentModel model = new MediaCommentModel();
        model.setRootComment(comment);
        int oriSize = models.size();
        models.add(0, model);
        if (oriSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(0);
        }
    }

    /**
     * Same wrapping as prependComment, but added at the end; the insert position equals the old
     * size, e.g. 5 rows gives position 5.
     */
    public void appendComment(MediaComment comment) {
        if (models == null) {
            models = new ArrayList<>();
        }
        int size = models.size();
        MediaCommentModel model = new MediaCommentModel();
        model.setRootComment(comment);
        models.add(model);
        if (size == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(size);
        }
    }

    /**
     * Type 1 is the empty placeholder, and type 2 is a comment floor with the praise icon set once
     * at creation.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (type) {
            case 1:
                return new KKLoadViewHolder(parent);
            case 2:
                ComicCommentFloorViewHolder holder = new ComicCommentFloorViewHolder(parent.getContext(), commentProvider, inflateView(parent, ComicCommentFloorViewHolder.Companion.getLayoutId()));
                holder.setLikeIcon(R.drawable.ic_comment_praise);
                return holder;
        }
        return null;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ComicCommentFloorViewHolder) {
            ComicCommentFloorViewHolder holder = (ComicCommentFloorViewHolder) viewHolder;
            MediaCommentModel model = models.get(position);
            holder.setLikeListener(likeListener);
            // The second argument is true only for the last row; e.g. with 10 models, position 9.
            holder.bind(model, Utility.size(models) == position + 1, commentTab);
            holder.setTriggerPage("AllCommentsPage");
            // Only HOTEST and NEWEST set a source here; any other tab value sets none.
            if (commentTab == CommentListFragment.COMMENT_TAB.HOTEST) {
                holder.setFrom(HorizontalAudioView.From.ComicCommentListHot);
            } else if (commentTab == CommentListFragment.COMMENT_TAB.NEWEST) {
                holder.setFrom(HorizontalAudioView.From.ComicCommentListNew);
            }
            // Same paging trigger as the detail list: with 20 rows it fires when position 16 is
            // bound, and it never fires with fewer than 4 rows.
            if (position == (getItemCount() - 4)) {
                refreshListener.onLoadMore();
            }
        } else if (viewHolder instanceof KKLoadViewHolder) {
            ((KKLoadViewHolder) viewHolder).getContainer()
                    .showStateWithCallback(KKVResultState.class, false, new KKVResultConfig.Builder().setStyle(5)
                            .setSubTitle("\u8fd9\u91cc\u8fd8\u6ca1\u6709\u88ab\u5f39\u5e55\u5927\u519b\u5360\u9886")
                            .build(), null);
        }
    }

    /**
     * Either one placeholder row (when the list is empty and emptyState is 1), zero rows, or one
     * row per model.
     */
    @Override
    public int getItemCount() {
        if (Utility.isEmpty(models)) {
            return emptyState == 1 ? 1 : 0;
        } else {
            return models.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 applies only when emptyState is 1 and there are no models, matching the single
        // row getItemCount reports in that case.
        if (emptyState == 1) {
            if (Utility.size(models) == 0) {
                return 1;
            }
        }
        return 2;
    }

    @Override
    public AutoScrollPlayRecyclerView.Item fetchItem(int position) {
        // Only the first VIDEO item in the root comment's content is returned. The result is null
        // for a missing model, a missing root comment, empty content, or content with no video.
        MediaCommentModel model = Utility.getOrNull(models, position);
        if (model == null) {
            return null;
        }
        MediaComment comment = model.getRootComment();
        if (comment != null) {
            List<PostContentItem> contentItems = comment.getContentInfoList();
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
        return null;
    }

    /**
     * The refresh callback is called from onBindViewHolder when the row four from the end is
     * bound.
     */
    public interface CommentRefreshListener {

        void onLoadMore();
    }
}

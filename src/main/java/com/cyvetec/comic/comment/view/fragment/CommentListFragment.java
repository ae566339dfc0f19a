package com.cyvetec.comic.comment.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyvetec.client.library.comment.KKCommentTracker;
import com.cyvetec.client.library.comment.event.ComicTrackDataEvent;
import com.cyvetec.client.library.comment.net.KKCommentAPIRestClient;
import com.cyvetec.comic.comment.CommentBottomMenuPresent;
import com.cyvetec.comic.comment.IComicCommentProvider;
import com.cyvetec.comic.comment.adapter.ComicCommentListAdapter;
import com.cyvetec.comic.comment.listener.CommentLikeListener;
import com.cyvetec.comic.comment.model.ComicCommentFloorsResponse;
import com.cyvetec.comic.comment.model.MediaComment;
import com.cyvetec.comic.event.AddCommentEvent;
import com.cyvetec.comic.event.CommentFilterEvent;
import com.cyvetec.comic.event.RmCommentEvent;
import com.cyvetec.comic.rest.model.API.APIConstant;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.ui.present.LikeActionPresenter;
import com.cyvetec.community.ui.present.DislikeCommentPresent;
import com.cyvetec.fresco.scroll.AutoScrollPlayTag;
import com.cyvetec.fresco.scroll.GifScrollPlayScheduler;
import com.cyvetec.image.impl.AutoScrollPlayRecyclerView;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List of a comic's comments, in one {@link COMMENT_TAB} order. The first page is loaded when the
 * tab is first selected; later pages when the list nears its end.
 */
public class CommentListFragment extends Fragment implements ComicCommentListAdapter.CommentRefreshListener {

    public enum COMMENT_TAB {
        HOTEST,
        NEWEST
    }

    private static final String ARG_COMIC_ID = "comic_id";
    private static final String ARG_COMMENT_TAB = "comment_tab";
    private static final String ARG_COMMENT_TYPE = "comment_type";
    /**
     * Floors asked for per request, both for the first page and for each later one.
     */
    private static final int PAGE_LIMIT = 20;

    private long comicId;
    private COMMENT_TAB commentTab = COMMENT_TAB.NEWEST;
    private int commentType = APIConstant.CommentType.comic.targetType;
    /**
     * Source filter sent with each request: -1 all, 0 comments, 1 danmu. Comments are the
     * filter's initial choice.
     */
    private int filterMode = 0;
    /**
     * Offset of the next page; -1 once the server reports no more floors.
     */
    private long nextOffset = 0;
    /**
     * True from the start of a first-page load until that load fails or the view is rebuilt. It
     * also gates loading more.
     */
    private boolean loaded;
    private boolean loadingMore;
    /**
     * Bumped by every first-page load, so answers to an older request are dropped.
     */
    private int requestSeq;

    private AutoScrollPlayRecyclerView recyclerView;
    private ComicCommentListAdapter adapter;
    private IComicCommentProvider commentProvider;
    private DislikeCommentPresent dislikePresent;
    private ComicDetailResponse comicDetail;

    public static CommentListFragment newInstance(long comicId, COMMENT_TAB tab, int commentType) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_COMIC_ID, comicId);
        args.putSerializable(ARG_COMMENT_TAB, tab);
        args.putInt(ARG_COMMENT_TYPE, commentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            comicId = args.getLong(ARG_COMIC_ID);
            commentType = args.getInt(ARG_COMMENT_TYPE, commentType);
            Object tab = args.getSerializable(ARG_COMMENT_TAB);
            if (tab instanceof COMMENT_TAB) {
                commentTab = (COMMENT_TAB) tab;
            }
        }
        // Registered for the fragment's whole life, not just while it has a view, so every handler
        // that touches the list checks for an adapter first.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        recyclerView = new AutoScrollPlayRecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The tab is part of the tag, so the two lists of one comic never share a scroll tag.
        recyclerView.initScrollTag(CommentListFragment.class.toString() + commentTab + AutoScrollPlayTag.ComicComment.toString());
        adapter = new ComicCommentListAdapter(context, this, commentTab, getCommentProvider());
        adapter.setLikeListener(new CommentLikeListener() {
            @Override
            public void onLikeChanged(MediaComment mediaComment, boolean isLike) {
                KKCommentTracker.trackCommentLike(mediaComment, commentProvider.getComicDetail(), commentProvider.getPageName());
            }
        });
        recyclerView.setDataFetcher(adapter);
        recyclerView.setAdapter(adapter);
        GifScrollPlayScheduler.instance(Global.getApplication()).bindScheduler(recyclerView);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view built again (page swiped back in, or restored) starts empty, so it loads anew.
        loaded = false;
        // Only the selected tab loads now. The other one waits for
        // CommentTabListFragment.onTabSelected.
        Fragment parent = getParentFragment();
        if (parent instanceof CommentTabListFragment && ((CommentTabListFragment) parent).isSelectedTab(commentTab)) {
            loadIfNeeded();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            GifScrollPlayScheduler.instance(Global.getApplication()).unBindScheduler(recyclerView);
        }
        // With the adapter null, late network answers and events return without touching a dead
        // view, and loadIfNeeded does nothing until a new view exists.
        recyclerView = null;
        adapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    boolean isTab(COMMENT_TAB tab) {
        return commentTab == tab;
    }

    /**
     * Loads the first page unless this view already has it.
     */
    void loadIfNeeded() {
        if (!loaded && adapter != null) {
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        // Marked loaded before the answer arrives, so another selection in the meantime starts no
        // second request. A pending loadingMore is cleared because the bump below drops its
        // answer.
        loaded = true;
        loadingMore = false;
        // A later page keeps this number, so a reload drops any page still in flight.
        final int seq = ++requestSeq;
        fetchFloors(0, new UiCallBack<ComicCommentFloorsResponse>() {
            @Override
            public void onSuccessful(ComicCommentFloorsResponse response) {
                if (seq != requestSeq || adapter == null) {
                    return;
                }
                // A value of -1 here ends paging, and onLoadMore then does nothing.
                nextOffset = response.getSince();
                adapter.setData(response.getCommentFloors(), 1);
            }

            @Override
            public void onFailure(NetException e) {
                if (seq == requestSeq) {
                    // Lets the next selection of this tab try again.
                    loaded = false;
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Asks for no later page before the first one, while one is already coming, or after the
        // server has reported the end.
        if (!loaded || loadingMore || nextOffset == -1) {
            return;
        }
        loadingMore = true;
        // Not bumped, so a first-page load started in the meantime makes this answer stale.
        final int seq = requestSeq;
        fetchFloors(nextOffset, new UiCallBack<ComicCommentFloorsResponse>() {
            @Override
            public void onSuccessful(ComicCommentFloorsResponse response) {
                if (seq != requestSeq || adapter == null) {
                    return;
                }
                loadingMore = false;
                nextOffset = response.getSince();
                adapter.appendComments(response.getCommentFloors());
            }

            @Override
            public void onFailure(NetException e) {
                if (seq == requestSeq) {
                    loadingMore = false;
                }
            }
        });
    }

    private void fetchFloors(long offset, UiCallBack<ComicCommentFloorsResponse> callback) {
        // HOTEST asks the server for order hot and NEWEST for new. Each request starts at the
        // given offset, which is 0 for the first page.
        String order = commentTab == COMMENT_TAB.HOTEST ? "hot" : "new";
        KKCommentAPIRestClient.INSTANCE.getCommentFloors(targetTypeName(commentType), comicId, order, offset,
                PAGE_LIMIT, true, filterMode).enqueueWith(callback, NetUtil.findUiContext(getActivity()));
    }

    /**
     * Name of the CommentType whose targetType matches. Any number that no constant carries gives
     * comic's name instead.
     */
    static String targetTypeName(int commentType) {
        for (APIConstant.CommentType type : APIConstant.CommentType.values()) {
            if (type.targetType == commentType) {
                return type.name();
            }
        }
        return APIConstant.CommentType.comic.name();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterChanged(CommentFilterEvent event) {
        // An unchanged mode would only reload the same list, so it is ignored.
        if (event == null || event.filterMode == filterMode) {
            return;
        }
        filterMode = event.filterMode;
        // Lists not yet shown pick the new filter up on their first load.
        if (loaded && adapter != null) {
            loadFirstPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentRemoved(RmCommentEvent event) {
        // Arrives for a comment deleted anywhere. The adapter is given its id to remove.
        if (event != null && adapter != null) {
            adapter.removeComment(event.comment);
        }
    }

    /**
     * A comment written from this page (source 2, its page type): a new one goes on top of the newest list; a reply
     * (sync) loads the list again, so it shows under its floor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentAdded(AddCommentEvent event) {
        if (event == null || event.getComment() == null || event.getSource() != getCommentProvider().getPageType() || adapter == null) {
            return;
        }
        // A reply reloads every list that has a view. A new comment goes only into the newest
        // list, and the hottest list keeps its order.
        if (event.isSync()) {
            loadFirstPage();
        } else if (commentTab == COMMENT_TAB.NEWEST) {
            adapter.prependComment(event.getComment());
            // Scrolled to the top so that the comment just written is in sight.
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Sticky, so the last posted comic detail arrives right at registration in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onComicTrackData(ComicTrackDataEvent event) {
        comicDetail = event.getComicDetailResponse();
    }

    /**
     * One provider per fragment, made on first use. The dislike presenter is shared, while the
     * like and bottom-menu presenters are made new on each call.
     */
    private IComicCommentProvider getCommentProvider() {
        if (commentProvider == null) {
            commentProvider = new IComicCommentProvider() {
                @Override
                public DislikeCommentPresent getDislikeCommentPresent() {
                    if (dislikePresent == null) {
                        dislikePresent = new DislikeCommentPresent();
                    }
                    return dislikePresent;
                }

                @Override
                public ComicDetailResponse getComicDetail() {
                    return comicDetail;
                }

                @Override
                public LikeActionPresenter getLikeActionPresenter() {
                    return new LikeActionPresenter();
                }

                @Override
                public CommentBottomMenuPresent getBottomMenuPresent() {
                    // requireActivity throws once the fragment is detached, so this may only be
                    // called while attached.
                    return new CommentBottomMenuPresent(requireActivity(), commentProvider, commentType);
                }

                @Override
                public int getPageType() {
                    return 2;
                }

                @Override
                public String getPageName() {
                    return "AllCommentsPage";
                }
            };
        }
        return commentProvider;
    }
}

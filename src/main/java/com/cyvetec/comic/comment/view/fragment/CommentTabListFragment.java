package com.cyvetec.comic.comment.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvetec.client.library.comment.R;
import com.cyvetec.comic.launch.LaunchCommentEdit;
import com.cyvetec.comic.rest.model.API.APIConstant;
import com.cyvetec.comic.ui.view.CommentLayout;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * A comic's comments in two tabs, newest (position 0) and hottest (position 1). The host lays
 * its tab strip over the pager and reports each tab selection back.
 */
public class CommentTabListFragment extends Fragment {

    /**
     * The activity that holds the fragment and owns the tab strip.
     */
    public interface CommentTabContainer {
        void setupWithViewPager(ViewPager viewPager);
    }

    private static final String ARG_COMIC_ID = "comic_id";
    private static final String ARG_COMMENT_TYPE = "comment_type";
    private static final String ARG_EXTRA_ID = "extra_id";

    /**
     * Order of the pages in the pager. TAB_TITLES follows it index for index.
     */
    private static final CommentListFragment.COMMENT_TAB[] TABS = {
            CommentListFragment.COMMENT_TAB.NEWEST, CommentListFragment.COMMENT_TAB.HOTEST};
    private static final int[] TAB_TITLES = {R.string.comments_tab_newest, R.string.comments_tab_hottest};

    private long comicId;
    private int commentType = APIConstant.CommentType.comic.targetType;
    private long extraId = -1;
    /**
     * Starts at 0, so NEWEST counts as selected before the host reports anything.
     */
    private int selectedPosition;
    private ViewPager viewPager;

    public static CommentTabListFragment newInstance(long comicId) {
        CommentTabListFragment fragment = new CommentTabListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_COMIC_ID, comicId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also written to the arguments, so a fragment the system rebuilds reads it back in onCreate.
     * It takes effect for lists built after the call.
     */
    public void setCommentType(int commentType) {
        this.commentType = commentType;
        argumentsOrNew().putInt(ARG_COMMENT_TYPE, commentType);
    }

    public void setExtraId(long extraId) {
        this.extraId = extraId;
        argumentsOrNew().putLong(ARG_EXTRA_ID, extraId);
    }

    private Bundle argumentsOrNew() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        return getArguments();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            comicId = args.getLong(ARG_COMIC_ID);
            commentType = args.getInt(ARG_COMMENT_TYPE, commentType);
            extraId = args.getLong(ARG_EXTRA_ID, extraId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        viewPager = new ViewPager(inflater.getContext());
        // FragmentPagerAdapter places and tags its pages by the pager's id, so the pager needs
        // one.
        viewPager.setId(R.id.view_pager);
        // Only the page in view is resumed. getItem builds a page only when the child fragment
        // manager lacks it.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return CommentListFragment.newInstance(comicId, TABS[position], commentType);
            }

            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        // Height 0 with weight 1 lets the pager fill whatever space the comment bar leaves.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(createCommentInput(inflater.getContext()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * The comment bar below the lists: its edit line and send button open the comment editor on the comic, as
     * this page (page type 2) writes it.
     */
    private View createCommentInput(Context context) {
        CommentLayout input = new CommentLayout(context, null);
        input.setEnableSwitchStyle(false);
        input.setIconStyle(0, false);
        // Not focusable, so a tap opens the editor instead of a keyboard here.
        input.editText.setFocusable(false);
        View.OnClickListener openEditor = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                LaunchCommentEdit.create(comicId, CommentListFragment.targetTypeName(commentType))
                        .setParentId(comicId)
                        .setSource("AllCommentsPage")
                        .setMaxLength(2)
                        .launch(requireActivity());
                TrackAspect.onViewClickAfter(v);
            }
        };
        input.editText.setOnClickListener(openEditor);
        input.setSendClickListener(openEditor);
        return input;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hosts that are not a CommentTabContainer get no tab strip and must call onTabSelected
        // themselves.
        if (getActivity() instanceof CommentTabContainer) {
            ((CommentTabContainer) getActivity()).setupWithViewPager(viewPager);
        }
    }

    /**
     * Loads the selected tab's list the first time it is shown.
     */
    public void onTabSelected(int position) {
        // Out-of-range positions are ignored and leave the selection as it was.
        if (position < 0 || position >= TABS.length) {
            return;
        }
        selectedPosition = position;
        // Only lists the pager has already built are told here. A list built later checks
        // isSelectedTab itself.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof CommentListFragment && ((CommentListFragment) child).isTab(TABS[position])) {
                ((CommentListFragment) child).loadIfNeeded();
            }
        }
    }

    boolean isSelectedTab(CommentListFragment.COMMENT_TAB tab) {
        return TABS[selectedPosition] == tab;
    }
}

/*
 * Hosts a one-page pager whose only page is a TopicHistoryFragment, and drives that page's edit
 * mode from the action bar's right-hand text. A tap on that text calls toggleEdit, which flips
 * editMode and tells the page to enter edit mode or cancel its selection. It then calls
 * applyEditMode, which relabels the bar and records click tracking. The editMode flag is shared by
 * toggleEdit, reloadData, page changes and onDestroyView, which resets it to false.
 */
package com.cyvetec.user.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.library.history.TopicHistoryFragment;
import com.cyvetec.comic.library.history.observer.HistorySelectedObserver;
import com.cyvetec.comic.library.history.tracker.HistoryTracker;
import com.cyvetec.comic.library.history.util.HistoryConstants;
import com.cyvetec.community.ui.fragment.BaseViewPagerFragment;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.tracker.KKTracker;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class HistoryFragment extends BaseViewPagerFragment {
    private TopicHistoryFragment historyFragment;
    /**
     * Written by toggleEdit, applyEditMode and onDestroyView. It decides the bar's label and
     * whether reloadData must reset the bar.
     */
    private volatile boolean editMode = false;
    private int currentPosition = HistoryConstants.DEFAULT_TAB;

    @Override
    protected int getInitialTab() {
        return HistoryConstants.DEFAULT_TAB;
    }


    protected void initTab() {
        // Passes init true, which skips the KKTracker click event, so the bar gets its label for
        // the current editMode without a tracked click.
        updateEditState(0);

        mActionBar.setOnStubViewClickListener(new ActionBar.OnStubClickListener() {
            @Override
            public void onClick(int viewType) {
                // 2 is the right-hand text stub of the action bar
                if (viewType == 2) {
                    // Toggles only when UIUtil.isClickIntervalElapsed(500L) returns true, so a
                    // second tap that comes too soon is ignored.
                    if (UIUtil.isClickIntervalElapsed(500L)) {
                        toggleEdit();
                    }
                }
            }
        });
        mActionBar.setOnNavButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from TeenageAspect.isClickAllowed ends the click here, before any
                // tracking or back press.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                getActivity().onBackPressed();
                TrackAspect.onViewClickAfter(v);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initTab uses mActionBar and mViewPager, so it runs only after super.onCreateView has
        // returned the built view.
        initTab();
        mViewPager.setOffscreenPageLimit(1);
        // With a single page the tab strip is hidden, and the action bar title alone names the
        // screen.
        mTab.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getPageCount() {
        return 1;
    }

    @Override
    protected CharSequence getPageTitle(int position) {
        return UIUtil.getStringById(R.string.collect_comic);
    }

    @Override
    protected Fragment createFragment(int position) {
        // Stores the page it creates in historyFragment, passing the host's intent. Until this
        // runs, toggleEdit and reloadData return early.
        return historyFragment = TopicHistoryFragment.newInstance(getIntent());
    }

    @Override
    protected String getTitle() {
        return UIUtil.getStringById(R.string.view_history);
    }

    /**
     * Hands the reload to the history page; nothing happens before that page exists. The page asks for it when its
     * bottom bar goes (a delete or a cancel), so an edit mode still set here ends and the bar shows "Edit" again.
     */
    public void reloadData(boolean reloadHistory, boolean reloadRecommend) {
        if (editMode) {
            applyEditMode(true, false);
        }
        if (historyFragment == null) {
            return;
        }
        historyFragment.reloadData(reloadHistory, reloadRecommend);
    }

    public void toggleEdit() {
        // Each guard returns without flipping editMode: no page yet, page view not ready, page not
        // visible to the user, or getPresent() true.
        if (historyFragment == null || !historyFragment.isViewReady() || !historyFragment.getUserVisibleHint())
            return;

        if (historyFragment.getPresent())
            return;

        // Example: editMode false becomes true, the page enters edit mode and the bar shows the
        // cancel text. A second tap sets it false, cancels the page's selection and the bar shows
        // the edit text again.
        editMode = !editMode;
        if (editMode) {
            historyFragment.enterEditMode();
        } else {
            historyFragment.cancelSelection();
        }
        // init false marks this as a user action, so trackEditClick sends the KKTracker event.
        applyEditMode(false, editMode);
    }

    @Override
    public void onCurrentPageChanged(int position) {
        super.onCurrentPageChanged(position);
        currentPosition = position;
        // Reapplies the bar label for the current editMode, with the KKTracker event suppressed.
        updateEditState(position);
    }

    private void updateEditState(int position) {
        applyEditMode(true, editMode);
        mActionBar.setRightContainerVisible(true);
    }

    /**
     * Only user toggles are tracked. Entering edit mode is tagged EleSign Edit in block
     * HistoryComic, and leaving it is tagged Done in block TopicList. The event goes to the sensor
     * channel and not to Horadric.
     */
    private void trackEditClick(boolean init, boolean editMode) {
        if (init)
            return;
        if (editMode) {
            trackContext.addData("CurBlock", "HistoryComic");
            trackContext.addData("EleSign", "Edit");
            trackContext.addData("CurPage", "HistoryComic");
        } else {
            trackContext.addData("CurBlock", "TopicList");
            trackContext.addData("EleSign", "Done");
            trackContext.addData("CurPage", "HistoryComic");
        }
        KKTracker.with(trackContext).eventName("Click").toHoradric(false).toSensor(true).track();
    }

    /**
     * Sets editMode as well as the bar. Callers that pass init true (startup, page change, reload)
     * change the bar without the KKTracker event.
     */
    public void applyEditMode(boolean init, boolean editMode) {

        this.editMode = editMode;
        trackEditClick(init, editMode);
        // HistoryTracker is called on every apply, whether init or not. It gets the edit string
        // when entering edit mode and the cancel-editing string when leaving it.
        if (editMode) {
            com.cyvetec.comic.library.history.tracker.HistoryTracker.trackClickButton(getActivity(), UIUtil.getStringById(R.string.kk_edit));
        } else {
            HistoryTracker.trackClickButton(getActivity(), UIUtil.getStringById(R.string.cancel_editing));
        }
        if (editMode) {
            // In edit mode the right text offers cancel in the color_FFBA15 resource; otherwise it
            // offers edit in color_333333.
            mActionBar.setRightText(com.luck.picture.lib.R.string.cancel);
            mActionBar.setRightTextColor(UIUtil.getColorById(com.cyvetec.lib.audio.R.color.color_FFBA15));
        } else {
            mActionBar.setRightText(R.string.kk_edit);
            mActionBar.setRightTextColor(UIUtil.getColorById(com.cyvetec.lib.audio.R.color.color_333333));
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the HistorySelectedObserver singleton's listeners and resets editMode, so a
        // recreated view starts with the edit label.
        HistorySelectedObserver.getInstance().clearListeners();
        editMode = false;
        super.onDestroyView();
    }

}

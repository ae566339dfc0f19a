/*
 * Rating prompt shown as a dialog-style activity, with a star bar driving the top image, the
 * button label and the button color. Each change in whole-star rating goes through
 * updateForRating, and a button click reads the rating again to choose between closing, opening
 * feedback or opening the app market. Every exit path calls ScoreDialogManager.dismissScoreDialog,
 * so the manager's queue entry is removed along with the activity.
 */
package com.cyvetec.main.rating;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.ui.StatBaseActivity;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.ui.view.KKLayoutButton;
import com.cyvetec.navigation.NavUtils;
import com.cyvetec.storage.kv.PreferencesStorageUtil;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.Random;

public class ScoreDialogActivity extends StatBaseActivity implements View.OnClickListener {

    @BindView(R.id.mStarBarView) StarBarView mStarBarView;//打分的星星
    @BindView(R.id.mIVTopImage) ImageView mIVTopImage;
    @BindView(R.id.mKKLayoutButton) KKLayoutButton mKKLayoutButton;  //按钮
    @BindView(R.id.mTVClose) TextView mTVClose;
    @BindView(R.id.mTVMessage) TextView mTVMessage; //弹框大标题

    /**
     * Row index is the whole-star rating from 0 to 5, and updateForRating picks a random image
     * from that row, so the row count must cover the star bar's maximum.
     */
    int[][] ratingIcons = {
            {R.drawable.icon_rating_2,
                    R.drawable.icon_rating_3,
                    R.drawable.icon_rating_1},
            {R.drawable.icon_rating_6,R.drawable.icon_rating_4},
            {R.drawable.icon_rating_6,R.drawable.icon_rating_4},
            {R.drawable.icon_rating_6,R.drawable.icon_rating_4},
            {R.drawable.icon_rating_5},
            {R.drawable.icon_rating_5}
    };
    Random random  = new Random();
    int highlightColor = ResourcesUtils.getColor(R.color.color_ffe120);
    int defaultColor = ResourcesUtils.getColor(com.cyvetec.library.ui.R.color.color_F5F5F5);
    /**
     * Once true, the main button only closes the dialog; nothing in this class sets it.
     */
    private boolean hasRated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rating_dialog);
        // Recorded as shown at creation, before any choice is made, so closing without rating
        // still counts as a showing.
        PreferencesStorageUtil.markScoreDialogShown();
        ButterKnife.bind(this);
        mStarBarView.setOnStarRatingChange(new StarBarView.OnStarRatingChange() {
            @Override
            public void onRatingChanged(int currentRating) {
                updateForRating(currentRating);
            }
        });
        // Sets the zero-star look before any touch, since the star bar only calls back when the
        // whole-star value changes.
        updateForRating(0);
        mTVClose.setOnClickListener(this);
        mKKLayoutButton.setOnClickListener(this);
    }

    private void updateForRating(int currentRating) {
        // A rating outside 0 to 5 would index past the table and throw.
        mIVTopImage.setImageResource(ratingIcons[currentRating][random.nextInt(ratingIcons[currentRating].length)]);
        switch (currentRating){
            case 0:
                // With no rating the close link is hidden and the main button becomes the neutral
                // way out.
                mTVClose.setVisibility(View.GONE);
                mKKLayoutButton.setText(ResourcesUtils.getString(R.string.score_bt_not_for_the_time_being));
                setButtonColor(defaultColor);
                break;
            case 1:
            case 2:
            case 3:
                // Low ratings show the close link as a second exit next to the complaint button.
                mTVClose.setVisibility(View.VISIBLE);
                mKKLayoutButton.setText(ResourcesUtils.getString(R.string.score_bt_make_complaints_about));
                setButtonColor(highlightColor);
                break;
            case 4:
            case 5:
                mTVClose.setVisibility(View.GONE);
                mKKLayoutButton.setText(ResourcesUtils.getString(R.string.score_bt_go_store_score));
                setButtonColor(highlightColor);
                break;
        }
    }

    private void setButtonColor(int color) {
        // The same color is passed for every state so the button never changes shade when pressed.
        mKKLayoutButton.setStateBackgroundColor(color,color,color,color);
    }


    @Override
    public void onClick(View v) {
        // A true result drops the click before tracking.
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        TrackAspect.onViewClickBefore(v);
        switch (v.getId()){
            case R.id.mTVClose:
                // 点击关闭, dismiss弹框
                dismissDialog();
                break;
            case R.id.mKKLayoutButton:
                if (hasRated) {
                    dismissDialog();
                    TrackAspect.onViewClickAfter(v);
                    return;
                }
                // The stored rating is truncated, so a fractional value such as 3.6 is handled as
                // 3.
                int currentRating = (int)mStarBarView.getStarRating();
                switch (currentRating){
                    case 0:
                        // Zero stars only closes the dialog.
                        dismissDialog();
                        break;
                    case 1:
                    case 2:
                    case 3:
                        // 提交反馈
                        NavUtils.openFeedback(this);
                        dismissDialog();
                        break;
                    case 4:
                    case 5:
                        // 应用市场
                        UIUtil.openAppMarket((Context) this);
                        dismissDialog();
                        break;
                }
                break;
        }
        TrackAspect.onViewClickAfter(v);
    }

    private void dismissDialog() {
        // Finishes the activity, then clears its entry from the manager's queue with forceShowIcon
        // false.
        finish();
        ScoreDialogManager.dismissScoreDialog(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A true result stops the back press, leaving the dialog open and its queue entry in
        // place.
        if (TrackAspect.onBackPressedBefore()) {
            return;
        }
        super.onBackPressed();
        // 点击返回键, dismiss弹框
        ScoreDialogManager.dismissScoreDialog(false);
    }
}

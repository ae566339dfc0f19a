/*
 * Presenter for picking interest labels. It loads the label list, holds up to five chosen labels
 * and uploads them as one comma-joined string. loadLabel starts a 3-second timeout and the network
 * request together. The timeout, the success callback and the failure callback each call
 * isLoadLabelTimeout, and only the first caller gets through; later arrivals return without
 * touching the view. Outcomes reach the bound ILabelSelectView. isWorking stays true from the
 * start of an upload until its callback runs.
 */
package com.cyvetec.user.label;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.comic.net.ComicInterface;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.library.base.utils.NoLeakRunnable;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.businessbase.mvp.BindV;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;

import java.util.ArrayList;
import java.util.List;

public class LabelSelectPresent extends BasePresent {

    /**
     * Log tag used in the failure callbacks.
     */
    private static final String TAG = "LabelSelectPresent";

    /**
     * Cap enforced by setSelectedLabel: with five labels held, a further add is refused.
     */
    private static final int MAX_LABEL_SELECT_COUNT = 5;

    /**
     * Delay after which the timeout runnable reports a load failure if no response has claimed the
     * finished flag.
     */
    private static final int TIMEOUT_LABEL_LOAD_MILLS = 3000;

    /**
     * Created on demand by checkSelectRecComic.
     */
    private List<Long> selectedRecComicList;

    //select label
    List<String> mSelectedLabels;

    /**
     * Set by uploadSelectLabel and cleared in both upload callbacks, so callers can poll
     * isWorking() to avoid overlapping uploads.
     */
    private boolean isWorking;

    private boolean isBlindBoxBtnClicked;

    @BindV
    ILabelSelectView mLabelSelectView;

    /**
     * Kept so removeLabelTimeoutCounter can remove exactly this posted runnable.
     */
    private NoLeakRunnable<Context> mLabelTimeoutCounter;

    /**
     * One-shot flag shared by the timeout runnable and the load callbacks; whichever sees it false
     * first sets it and handles the result.
     */
    private boolean mLabelLoadFinished;

    /**
     * Null until a load succeeds; getLabels hands out this same list.
     */
    private List<Label> mLabelResponse;

    @Override
    public void onDestroy() {
        // Removes the pending timeout so it cannot fire and call the view after the presenter is
        // destroyed.
        removeLabelTimeoutCounter();
        super.onDestroy();
    }

    // Returns true if loading already finished (by result or timeout); otherwise marks it finished.
    private boolean isLoadLabelTimeout() {
        if (mLabelLoadFinished) {
            return true;
        }
        mLabelLoadFinished = true;
        return false;
    }

    private void startLabelTimeoutCounter() {
        // The runnable is built with the view's context so getOwner() can be checked before
        // reporting.
        mLabelTimeoutCounter = new NoLeakRunnable<Context>(mvpView.getCtx()) {
            @Override
            public void run() {
                // A response already arrived and claimed the flag, so the timeout does nothing.
                if (isLoadLabelTimeout()) {
                    return;
                }
                // Skips the failure report once the owning context is no longer usable.
                if (Utility.isContextInvalid(getOwner())) {
                    return;
                }
                checkNewUserLabelResponse();
                if (mLabelSelectView != null) {
                    mLabelSelectView.onLabelLoadFailed();
                }
            }
        };
        // Fires once, 3000 ms after loadLabel starts.
        ThreadPoolUtils.postDelayed(mLabelTimeoutCounter, TIMEOUT_LABEL_LOAD_MILLS);
    }


    /**
     * Can be called when nothing is pending; clearing the field makes a second call a no-op.
     */
    private void removeLabelTimeoutCounter() {
        if (mLabelTimeoutCounter != null) {
            ThreadPoolUtils.removeCallbacks(mLabelTimeoutCounter);
            mLabelTimeoutCounter = null;
        }
    }

    /**
     * Callbacks the presenter uses to report load and upload outcomes to the screen.
     */
    public interface ILabelSelectView {

        void onLabelsLoaded();

        void onLabelLoadFailed();

        void onLabelsUploaded(Object object);

        void onUploadFailed();

    }

    void loadLabel() {
        // Started before the request so the timeout and the response race for the finished flag. A
        // successful response does not remove the runnable; when it fires later it returns early.
        startLabelTimeoutCounter();
        ComicInterface.Companion.getInstance().getNewUserLabel()
                .enqueueWith(new UiCallBack<LabelList>() {
                    @Override
                    public void onSuccessful(LabelList labelList) {
                        // The timeout already reported failure, so this late list is dropped and
                        // mLabelResponse stays unset.
                        if (isLoadLabelTimeout()) {
                            return;
                        }

                        mLabelResponse = labelList.getLabelList();
                        checkNewUserLabelResponse();
                        if (mLabelSelectView != null) {
                            mLabelSelectView.onLabelsLoaded();
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        if (LogUtil.enabled) {
                            LogUtil.logObjects(TAG, "loadLabel, onFailure, code: ",
                                    exception.getCode(), ", msg: ", exception.getMessage());
                        }
                        // A failure after the timeout has fired is only logged; the view was
                        // already told once.
                        if (isLoadLabelTimeout()) {
                            return;
                        }

                        checkNewUserLabelResponse();
                        if (mLabelSelectView != null) {
                            mLabelSelectView.onLabelLoadFailed();
                        }
                    }
                }, NetUtil.getUiContext(mvpView));

    }

    private void checkNewUserLabelResponse() {

    }

    boolean isWorking() {
        return isWorking;
    }

    String uploadSelectLabel() {
        isWorking = true;
        // Joins with commas, e.g. ["a", "b"] gives "a,b".
        String selectLabel = Utility.join(mSelectedLabels, null, null, ",");
        String uploadLabel = selectLabel;
        // An empty selection is sent as null rather than an empty string.
        if (TextUtils.isEmpty(uploadLabel)) {
            uploadLabel = null;
        }
        UiCallBack<EmptyDataResponse> uiCallBack = new UiCallBack<EmptyDataResponse>() {
            @Override
            public void onSuccessful(EmptyDataResponse dataResponse) {
                if (mLabelSelectView != null) {
                    mLabelSelectView.onLabelsUploaded(dataResponse);
                }
                isWorking = false;
            }

            @Override
            public void onFailure(NetException exception) {
                if (LogUtil.enabled) {
                    LogUtil.logObjects(TAG, "uploadSelectLabel, onFailure, code: ",
                            exception.getCode(), ", msg: ", exception.getMessage());
                }
                if (mLabelSelectView != null) {
                    mLabelSelectView.onUploadFailed();
                }
                isWorking = false;
            }
        };
        ComicInterface.Companion.getInstance().uploadNewUserLabel(uploadLabel)
                .enqueueWith(uiCallBack, NetUtil.getUiContext(mvpView));
        // Returns the joined string right away, before the upload finishes and whatever its
        // outcome.
        return selectLabel;
    }

    //设置选中的标签
    boolean setSelectedLabel(String lable) {
        // Creates the list on first use. With 5 labels held it returns false and leaves the list
        // unchanged. Duplicates are not checked, so the same label can be added twice.
        checkSelectLabel();
        if (mSelectedLabels.size() >= MAX_LABEL_SELECT_COUNT) {
            return false;
        } else {
            mSelectedLabels.add(lable);
            return true;
        }
    }

    void setReverseLabel(String lab) {
        // Removes the first matching entry; does nothing before any label has been selected.
        if (mSelectedLabels != null)
            mSelectedLabels.remove(lab);
    }

    public void clearSelectedLabels() {
        if (mSelectedLabels == null) {
            return;
        }
        mSelectedLabels.clear();
    }

    boolean hasSelectedLabel() {
        return !Utility.isEmpty(mSelectedLabels);
    }

    public void checkSelectLabel() {
        if (mSelectedLabels == null) {
            mSelectedLabels = new ArrayList<>();
        }
    }

    /**
     * Returns the stored list itself, or null until a load has succeeded.
     */
    public List<Label> getLabels() {
        if (mLabelResponse == null) {
            return null;
        }
        return mLabelResponse;
    }

    public List<Integer> getStep() {
        List<Integer> steps = new ArrayList<>();
        return steps;
    }

    public void checkSelectRecComic() {
        if (selectedRecComicList == null) {
            selectedRecComicList = new ArrayList<>();
        }
    }

    void setBlindBoxBtnClicked(boolean clicked) {
        // Only stored here; read back through isBlindBoxBtnClicked.
        this.isBlindBoxBtnClicked = clicked;
    }

    boolean isBlindBoxBtnClicked() {
        return isBlindBoxBtnClicked;
    }


}

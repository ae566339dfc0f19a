/*
 * Drives the label picker dialog: applySetting records the gender, fetches the label list for the
 * current data category and, on success, slides in the shared LabelSettingLayer with an Action
 * bound to this controller. The Action callbacks keep selectedLabels in step with the user's
 * toggles, capping the selection at six, and on confirm join it into a comma-separated string that
 * uploadLabels posts for the same category. A successful upload waits 700 ms, then another 300 ms,
 * before creating the completion event for the stored gender, clearing the selection and
 * dismissing the layer. Closing the layer clears the selection at once.
 */
package com.cyvetec.comic.business.find.label;

import android.app.Activity;
import android.content.Context;

import com.cyvetec.comic.business.find.recmd2.ISettingController;
import com.cyvetec.comic.business.home.personalize.LabelSelectCompleteEvent;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ClickButtonModel;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.LabelSettingResponse;
import com.cyvetec.comic.rest.model.API.ValidGenderResponse;
import com.cyvetec.comic.rest.model.LabelSetting;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.NoLeakRunnable;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.client.homefind.net.KKHomeFindInterface;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.track.entity.ModifyLabelSelectClkModel;
import com.cyvetec.track.entity.ModifyLabelSelectPVModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 显示标签选择弹框的编辑逻辑。
 *
 */
public class LabelSettingController implements ISettingController {
    final Activity activity;
    /**
     * Names of the labels the user has toggled on, created lazily by addLabel; it is cleared
     * rather than set to null on close and after upload, so the same list is reused across
     * showings.
     */
    private List<String> selectedLabels;
    /**
     * Gender passed to the last applySetting call; it stays TYPE_UNSET until then and is read only
     * when the completion event is built after a successful upload.
     */
    byte gender = LabelSelectCompleteEvent.TYPE_UNSET;

    // 当前页面名称。
    private String pageName;

    public LabelSettingController(Activity activity) {
        this.activity = activity;
    }

    public LabelSettingController setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    @Override
    public void applySetting(byte gender) {
        this.gender = gender;
        KKHomeFindInterface.Companion.getInst().getLabelSettingLayer(DataCategoryManager.getInstance().getCategory()).enqueueWith(new UiCallBack<LabelSettingResponse>() {
            @Override
            public void onSuccessful(LabelSettingResponse labelSettingResponse) {
                handleResponse(labelSettingResponse);
            }

            public void handleResponse(LabelSettingResponse labelSettingResponse) {
                showLabelSetting(labelSettingResponse.getLabels(), labelSettingResponse.getTitle());
                if (LogUtil.DEBUG) {
                    LogUtil.logDebug(LabelSettingController.TAG, "showLabelLayer, onSuccess");
                }
            }

            // On failure no layer is shown and the user gets no message; only a debug log is
            // written.
            @Override
            public void onFailure(NetException ex) {
                if (LogUtil.DEBUG) {
                    LogUtil.logDebug(LabelSettingController.TAG, "showLabelLayer, onFailure");
                }
            }
        }, NetUtil.getUiContext(activity));

        // The page view is tracked right after the request is queued, so it is recorded even when
        // the fetch later fails and no layer appears.
        ModifyLabelSelectPVModel.create().triggerPage(pageName)
                .gender(DataCategoryManager.getInstance().getCurrentEditionName())
                .track();
    }

    /**
     * Appends the name as is, with no duplicate check, creating the list on first use.
     */
    void addLabel(String label) {
        if (selectedLabels == null) {
            selectedLabels = new ArrayList<>();
        }
        selectedLabels.add(label);
    }

    private void clearLabels() {
        if (selectedLabels != null) {
            selectedLabels.clear();
        }
    }

    /**
     * Removes the first entry equal to the name, as List.remove(Object) does; nothing happens if
     * no list exists yet.
     */
    void removeLabel(String label) {
        if (selectedLabels != null) {
            selectedLabels.remove(label);
        }
    }

    private boolean hasSelectedLabels() {
        return !Utility.isEmpty((Collection) selectedLabels);
    }

    /**
     * Reuses or creates the layer through LabelSettingLayer.show, and sets the Action before
     * setLabels because setLabels hands the current action to the label view.
     */
    private void showLabelSetting(List<LabelSetting> labels, String title) {
        LabelSettingLayer labelSettingLayer = LabelSettingLayer.show(activity).setAction(new LabelSettingLayer.Action() {
            @Override
            public void onCloseClicked() {
                ClickButtonModel.obtain().triggerPage("ModifyLabelSelect").buttonName("新内容页关闭按钮").track();
                LabelSettingLayer.dismiss(activity);
                clearLabels();
            }

            @Override
            public void onConfirmClicked() {
                // Confirming with nothing selected only shows a toast; the layer stays open and
                // nothing is uploaded.
                if (!hasSelectedLabels()) {
                    UIUtil.showToast(activity, R.string.must_select_one_label);
                    return;
                }
                // The same joined string is uploaded and tracked, e.g. selecting A then B gives
                // "A,B".
                String labels = submitSelectedLabels();
                ModifyLabelSelectClkModel.create().triggerPage(pageName)
                        .gender(DataCategoryManager.getInstance().getCurrentEditionName())
                        .labels(labels)
                        .track();
            }

            @Override
            public boolean onLabelToggled(boolean newSelected, LabelSettingModel model) {
                // Returning false tells the layer the toggle did not take effect: with six names
                // already selected, a seventh selection is refused with a toast, while deselecting
                // is always accepted.
                if (newSelected) {
                    if (reachedMaxCount()) {
                        UIUtil.showToast(activity, R.string.label_select_out_of_count);
                        return false;
                    }
                    addLabel(model.name());
                } else {
                    removeLabel(model.name());
                }
                return true;
            }
        });
        labelSettingLayer.setLabels(labels, title);
    }

    /**
     * True once the selection holds six or more names; at five, one more selection is still
     * allowed.
     */
    private boolean reachedMaxCount() {
        int selectLabelCount = CollectionUtils.sizeOf(selectedLabels);
        return selectLabelCount >= 6;
    }

    // 提交修改。
    private String submitSelectedLabels() {
        // Names are joined in the order they were selected, separated by commas.
        String labels = Utility.join(selectedLabels, null, null, ",");
        uploadLabels(labels, uploadCallback, activity);
        return labels;
    }

    /**
     * Static so other callers can post labels with their own callback; the category is read when
     * the upload starts, not when the layer was opened.
     */
    public static void uploadLabels(String labels, UiCallBack<ValidGenderResponse> callBack, Context context) {
        int category = DataCategoryManager.getInstance().getCategory();
        KKHomeFindInterface.Companion.getInst().uploadNewUserLabel(category, labels, 0).enqueueWith(callBack, NetUtil.getUiContext(context));
    }

    /**
     * Upload failure is ignored here, so the layer stays open and the selection is kept, letting
     * the user confirm again.
     */
    private UiCallBack<ValidGenderResponse> uploadCallback = new UiCallBack<ValidGenderResponse>() {
        @Override
        public void onSuccessful(ValidGenderResponse validGender) {
            handleUploadSuccess(validGender);
        }

        public void handleUploadSuccess(ValidGenderResponse validGender) {
            // The first 700 ms delay holds the activity through NoLeakRunnable and stops if the
            // activity context is no longer valid, so no dismiss is scheduled for a finished
            // screen.
            ThreadPoolUtils.postDelayed(new NoLeakRunnable<Context>(activity) {
                @Override
                public void run() {
                    if (Utility.isContextInvalid(getOwner(), true)) {
                        return;
                    }
                    scheduleDismiss();
                }
            }, 700L);

            if (LogUtil.DEBUG) {
                LogUtil.logDebug(LabelSettingController.TAG, "uploadSelectLabel, onSuccess");
            }
        }

        @Override
        public void onFailure(NetException exception) {

        }

        final void scheduleDismiss() {
            ThreadPoolUtils.postDelayed(new NoLeakRunnable<Context>(activity) {
                @Override
                public void run() {
                    // Runs 300 ms after scheduleDismiss, about one second after the upload
                    // succeeded. The event uses the gender stored by applySetting, and the
                    // selection is cleared before the context check, so both happen even if the
                    // activity has gone; only the dismiss is skipped then.
                    LabelSelectCompleteEvent event = LabelSelectCompleteEvent.create(gender);
                    event.unregister();
                    clearLabels();
                    Context context = getOwner();
                    if (Utility.isContextInvalid(context, true)) {
                        return;
                    }
                    if (context instanceof Activity) {
                        LabelSettingLayer.dismiss((Activity) context);
                    }
                }
            }, 300L);
        }
    };

    private static final String TAG = "LabelSettingController";
}

/*
 * Image view that loads a picture through a controller builder and also holds comic, topic and
 * tracking fields set by callers, which it uses when navigate sends the user on. navigate packs
 * those fields into a NavActionHandler. When the handler reports completion, it builds a
 * read-topic or read-comic tracking model, chosen by the completed type. setImageURI always wires
 * an internal listener that logs load events and forwards them to the optional listener from
 * setControllerListener. setControllerListener and setAutoPlayAnimations take effect only on the
 * next setImageURI call.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel;
import com.cyvetec.fresco.stub.KKControllerListener;
import com.cyvetec.fresco.stub.KKPipelineDraweeControllerBuilderWrapper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.image.request.param.KKImageInfo;
import com.cyvetec.library.navaction.INavActionHandlerService;
import com.cyvetec.library.navaction.NavActionHandler;
import com.cyvetec.library.navaction.callback.NavActionSimpleCallback;
import com.cyvetec.library.navaction.callback.NavActionWebJumpCallback;
import com.cyvetec.navigation.action.INavAction;
import com.cyvetec.track.entity.ReadComicModel;

public class BannerImageView extends KKSimpleDraweeView {
    private static final String logTag = "KKMH" + BannerImageView.class.getSimpleName();

    private long comicId;
    private long topicId;
    private String topicName;
    private String comicName;
    /**
     * Defaults to "HomePage" until setFrom replaces it; an empty value is left out of both
     * tracking models.
     */
    private String triggerPage = "HomePage";
    private String triggerButton;
    private int paySource;
    private int typeInFind = -1;
    private INavAction action;
    private String entrance;
    private boolean autoPlayAnimations;
    private KKControllerListener controllerListener;
    private int triggerItem = -1;
    private int triggerOrderNumber = 0;
    /**
     * "无" serves as the no-item-name placeholder: trackReadTopic skips it, and both tracking
     * methods reset an empty name back to it.
     */
    private String triggerItemName = "无";


    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getTriggerItem() {
        return triggerItem;
    }

    public void setTriggerItem(int triggerItem) {
        this.triggerItem = triggerItem;
    }

    //triggerItem名称-专题，漫画名
    public void setTriggerItemName(String triggerItemName) {
        this.triggerItemName = triggerItemName;
    }

    /**
     * Names come first, then ids with the topic before the comic in each pair, so callers must not
     * swap the two long ids.
     */
    public void setComicTopicInfo(String topicName, String comicName, long topicId, long comicId) {
        this.comicId = comicId;
        this.topicId = topicId;
        this.topicName = topicName;
        this.comicName = comicName;
    }


    public void setAction(INavAction action) {
        this.action = action;
    }

    public INavAction getAction() {
        return action;
    }

    //来源
    public void setFrom(String from) {
        this.triggerPage = from;
    }

    //漫画浏览触发方式
    public void setTriggerButton(String triggerButton) {
        this.triggerButton = triggerButton;
    }

    public void setTriggerOrderNumber(int triggerOrderNumber) {
        this.triggerOrderNumber = triggerOrderNumber;
    }

    public int getTriggerOrderNumber() {
        return triggerOrderNumber;
    }

    public void setTypeInFind(int typeInFind) {
        this.typeInFind = typeInFind;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setPaySource(int paySource) {
        this.paySource = paySource;
    }

    /**
     * Does nothing when no action is set. Otherwise it builds the handler from the field values at
     * this moment, so setters only affect navigation if called before this. The callback is passed
     * on as the web-jump callback.
     */
    public void navigate(NavActionWebJumpCallback callback) {
        if (action == null) {
            return;
        }
        NavActionHandler.Builder builder = new NavActionHandler.Builder(getContext(), action);
        builder.putExtra("nav_action_triggerPage", triggerPage)
                .putExtra("nav_action_type", INavActionHandlerService.Type.DEFAULT.getValue())
                .putExtra("nav_action_paySource", paySource)
                .putExtra("nav_action_entrance", entrance)
                .putExtra("nav_action_triggerButton", triggerButton)
                .putExtra("nav_action_comicId", comicId)
                .putExtra("nav_action_topicId", topicId)
                .setWebJumpCallback(callback)
                .putExtra("nav_action_comicName", comicName)
                .putExtra("nav_action_topicName", topicName);
        // Ad actions also travel as the nav_action_adModel extra, so the handler receives the
        // AdModel object itself.
        if (action instanceof AdModel) {
            builder.putExtra("nav_action_adModel", (AdModel) action);
        }
        // This callback never intercepts and ignores the start event; only completion is used, to
        // pick a tracking model.
        builder.setCallback(new NavActionSimpleCallback() {
            @Override
            public boolean shouldIntercept(int type) {
                return false;
            }

            @Override
            public void onStart(int type) {

            }

            @Override
            public void onComplete(int type) {
                // Completion types 2 and 16 record a topic read and 3 records a comic read; any
                // other type records nothing.
                switch (type) {
                    case 2:
                    case 16:
                        trackReadTopic();
                        break;
                    case 3:
                        trackReadComic();
                        break;
                }
            }
        }).execute();
    }


    /**
     * Builds a topic-read model from the trigger page, item name and order number; the item name
     * is only set when it differs from the placeholder.
     */
    private void trackReadTopic() {
        ReadTopicModel readTopicModel = ReadTopicModel.create();
        if (!TextUtils.isEmpty(triggerPage)) {
            readTopicModel.triggerPage(triggerPage);
        }

        if (!"无".equals(triggerItemName)) {
            readTopicModel.triggerItemName(triggerItemName);
        }
        // This runs after the check above. An empty name is therefore still passed to this model
        // as empty, and only later calls see the placeholder.
        if (TextUtils.isEmpty(triggerItemName)) {
            triggerItemName = "无";
        }
        readTopicModel.triggerOrderNumber(triggerOrderNumber);
    }

    /**
     * Unlike the topic path, the empty check comes first and the name is always set, so an empty
     * name reaches this model as "无".
     */
    private void trackReadComic() {
        ReadComicModel readComicModel = ReadComicModel.create();
        if (!TextUtils.isEmpty(triggerPage)) {
            readComicModel.triggerPage(triggerPage);
        }
        if (TextUtils.isEmpty(triggerItemName)) {
            triggerItemName = "无";
        }
        readComicModel.triggerItemName(triggerItemName);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // Each call builds a new controller from the current autoPlayAnimations value and the
        // internal listener, handing over the current controller through setOldController.
        KKPipelineDraweeControllerBuilderWrapper builderWrapper = getControllerBuilder();
        builderWrapper
                .setControllerListener(internalListener)
                .setAutoPlayAnimations(autoPlayAnimations)
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController());

        setController(builderWrapper);
    }

    public void setControllerListener(KKControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    public void setAutoPlayAnimations(boolean autoPlayAnimations) {
        this.autoPlayAnimations = autoPlayAnimations;
    }

    /**
     * Kept as one final field so every controller built by setImageURI reports to the same object,
     * which forwards to whatever controllerListener is set when the event fires.
     */
    private final KKControllerListener internalListener = new KKControllerListener() {

        @Override
        public void onIntermediateImageSet(String id, KKImageInfo imageInfo) {
            LogUtil.log(logTag, "onIntermediateImageSet, id: " + id);
            if (controllerListener != null) {
                controllerListener.onIntermediateImageSet(id, imageInfo);
            }
        }

        @Override
        public void onFinalImageSet(String id, KKImageInfo imageInfo, Animatable animatable) {
            // A final image is forwarded without a log line, unlike the other events.
            if (controllerListener != null) {
                controllerListener.onFinalImageSet(id, imageInfo, animatable);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            LogUtil.log(logTag, "onFailure, id: " + id);

            if (controllerListener != null) {
                controllerListener.onFailure(id, throwable);
            }

            // The extra tagged log line is written only when the failure carries a message.
            if (throwable != null && throwable.getMessage() != null) {
                LogUtil.logWithTag("FRESCO: " + id + " exception: " + throwable.getMessage());
            }

        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
            LogUtil.log(logTag, "onIntermediateImageFailed, id: " + id);

            if (controllerListener != null) {
                controllerListener.onIntermediateImageFailed(id, throwable);
            }
        }

        @Override
        public void onRelease(String id) {
            super.onRelease(id);
            LogUtil.log(logTag, "onRelease, id: " + id);

            if (controllerListener != null) {
                controllerListener.onRelease(id);
            }
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
            LogUtil.log(logTag, "onSubmit, id: " + id);

            if (controllerListener != null) {
                controllerListener.onSubmit(id, callerContext);
            }
        }
    };
}

/*
 * Builds custom buttons on the right side of the hybrid page's ActionBar from a JSON list that the
 * page sends. handleEvent parses params.buttons with Gson into RightButton objects.
 * buildRightButtons sorts them by index, inflates one view per visible button with its image and
 * optional red dot, and adds them as one horizontal row to the ActionBar. A click goes to
 * onRightButtonClick, which reads the RightButton stored as the view's tag to hide the dot and
 * open the forward address. Each call reaches one sendResponse in the finally block, after the
 * early ActionBar check.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dordero.asia.fareast.R;
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.comic.launch.LaunchHybrid;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.model.BaseModel;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Hybrid右上角，导航栏设置按钮事件
 * 红点 red_show_type 为0时，点击按钮后隐藏红点
 */
public class SetNavRightButtons extends Event {
    public SetNavRightButtons(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handleEvent(String callback, JSONObject params) {
        // Without an ActionBar nothing can be drawn, so the call ends with code 1 before any
        // parsing.
        if (processor.getActionBar() == null) {
            sendResponse(callback, buildResponse(null, 1, "not get ActionBar!"));
            return;
        }

        // Preset so the finally block always has a response to send.
        String responseData = buildResponse(null, 1, "fail");
        try {
            // params.get throws JSONException when buttons is absent; toString gives the array's
            // JSON text for Gson.
            String buttonStr = params.get("buttons").toString();
            // The anonymous TypeToken subclass keeps the generic List<RightButton> type at
            // runtime, so Gson builds RightButton elements and not maps.
            Type type = new TypeToken<List<RightButton>>() {
            }.getType();
            List<RightButton> rightButtons = GsonUtil.fromJsonLegacy(buttonStr, type);
            // An empty parse result is reported as an error and leaves the ActionBar untouched.
            if (!Utility.isEmpty(rightButtons)) {
                responseData = buildRightButtons(rightButtons);
            } else {
                responseData = errorResponse(" size = 0 !!!");
            }
        } catch (Exception e) {
            responseData = errorResponse(e.toString());
            if (LogUtil.enabled) e.printStackTrace();
        } finally {
            // Runs after success, an empty list or an exception, so the callback is answered once
            // in each case.
            sendResponse(callback, responseData);
        }
    }

    /**
     * Returns the success response after adding the row; any exception propagates to handleEvent,
     * which turns it into an error response.
     */
    private String buildRightButtons(List<RightButton> rightButtons) throws Exception {
        // Sorts in place by ascending index; for example, indexes 2, 0, 1 are drawn left to right
        // as 0, 1, 2.
        Collections.sort(rightButtons);
        LinearLayout imgRightBtnContainer = new LinearLayout(processor.getContext());
        imgRightBtnContainer.setOrientation(LinearLayout.HORIZONTAL);
        // CUSTOM mode plus a visible right container with zero right margin leaves the 16dp gap to
        // the row's own layout params below.
        processor.getActionBar().setShowMode(ActionBar.ShowMode.CUSTOM);
        processor.getActionBar().setRightContainerVisible(true);
        processor.getActionBar().setRightContainerMarginRight(0);

        for (int i = 0; i < rightButtons.size(); i++) {
            RightButton rightButton = rightButtons.get(i);
            // Null entries and buttons whose show is false are skipped, so a list with every
            // button hidden still succeeds, with an empty row.
            if(rightButton != null && rightButton.isShow()){
                String url = rightButton.getImgUrl();
                // Inflated with no parent, so the layout params are set explicitly after adding
                // the view.
                View itemView = LayoutInflater.from(processor.getContext()).inflate(R.layout.hybrid_right_btn_layout, null);
                View redDotView = itemView.findViewById(R.id.red_dot); //红点
                redDotView.setVisibility(rightButton.isRedShow() ? View.VISIBLE : View.GONE);
                KKSimpleDraweeView simpleDraweeView = (KKSimpleDraweeView) itemView.findViewById(R.id.img);
                // Each button is a square, 30dp on each side.
                int imageWidth = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_30dp);
                // The tag carries the model to the shared click handler, which reads it back with
                // getTag.
                itemView.setTag(rightButton);

                imgRightBtnContainer.addView(itemView);
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                itemLayoutParams.gravity = Gravity.CENTER;
                itemView.setLayoutParams(itemLayoutParams);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When TeenageAspect.isClickAllowed returns true, the click is dropped
                        // before tracking and handling.
                        if (TeenageAspect.isClickAllowed(v)) {
                            return;
                        }
                        // The tracking hooks wrap the real handler, one call before and one after.
                        TrackAspect.onViewClickBefore(v);
                        onRightButtonClick(v);
                        TrackAspect.onViewClickAfter(v);
                    }
                });
                FrescoImageHelper.create().load(url).into(simpleDraweeView);
            }
        }

        // The row wraps its content and sits at the right edge, vertically centred, 16dp from the
        // edge.
        FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.rightMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_16dp); //设置右边距
        itemLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        imgRightBtnContainer.setLayoutParams(itemLayoutParams);
        processor.getActionBar().addRightView(imgRightBtnContainer);
        return successResponseNoData();
    }

    // 点击右侧按钮：红点为点击隐藏类型时隐藏红点，有跳转地址时打开
    private void onRightButtonClick(View v) {
        // Views without a RightButton tag are ignored.
        Object obj = v.getTag();
        if (obj instanceof RightButton) {
            RightButton rightButton = (RightButton) obj;
            View redDotView = v.findViewById(R.id.red_dot); //红点
            //红点显示并且点击类型隐藏
            if(rightButton.isRedShow() && rightButton.getRedShowType() == 0){
                redDotView.setVisibility(View.GONE);
            }

            String forward = rightButton.getForward();
            if (!TextUtils.isEmpty(forward)) {
                // A non-empty forward opens as a new hybrid page through KKWebAgentManager.
                KKWebAgentManager.instance.launch(processor.getContext(), LaunchHybrid.create(forward));
            }
        }
    }

    @Override
    public boolean requiresParam() {
        // True, because the button list comes from params.
        return true;
    }

    /**
     * Gson model for one button, in which SerializedName maps the page's snake_case keys. It is
     * Parcelable, with the field order mirrored in writeToParcel and the Parcel constructor, and
     * Comparable by index.
     */
    public static class RightButton extends BaseModel implements Parcelable, Comparable<RightButton> {
        @SerializedName("img_url")
        private String imgUrl;//右边按钮图片url
        @SerializedName("red_show")
        private boolean redShow = false;
        @SerializedName("red_show_type")
        private int redShowType = 0;// 0 点击后隐藏红点
        @SerializedName("forward")
        private String forward;
        /**
         * show has no initializer, so a button without a show key stays false and is not drawn.
         */
        @SerializedName("show")
        private boolean show;
        /**
         * Parsed and parcelled, but never read by this class.
         */
        @SerializedName("location")
        private String location;
        @SerializedName("index")
        private int index;//顺序，升序

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public boolean isRedShow() {
            return redShow;
        }

        public void setRedShow(boolean redShow) {
            this.redShow = redShow;
        }

        public String getForward() {
            return forward;
        }

        public int getRedShowType() {
            return redShowType;
        }

        public void setRedShowType(int redShowType) {
            this.redShowType = redShowType;
        }

        public void setForward(String forward) {
            this.forward = forward;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public RightButton() {
        }

        @Override
        public int compareTo(RightButton o) {
            // Yields negative, zero or positive as this index is smaller than, equal to or larger
            // than the other; for example, 1 against 3 gives -2, so index 1 sorts first.
            return index - o.getIndex();
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor field for field;
            // each boolean goes as one byte.
            dest.writeString(this.imgUrl);
            dest.writeByte(this.redShow ? (byte) 1 : (byte) 0);
            dest.writeInt(this.redShowType);
            dest.writeString(this.forward);
            dest.writeByte(this.show ? (byte) 1 : (byte) 0);
            dest.writeString(this.location);
            dest.writeInt(this.index);
        }

        protected RightButton(Parcel in) {
            this.imgUrl = in.readString();
            // Any non-zero byte reads back as true.
            this.redShow = in.readByte() != 0;
            this.redShowType = in.readInt();
            this.forward = in.readString();
            this.show = in.readByte() != 0;
            this.location = in.readString();
            this.index = in.readInt();
        }

        /**
         * Android uses CREATOR to rebuild RightButton objects from a Parcel and to allocate typed
         * arrays of them.
         */
        public static final Creator<RightButton> CREATOR = new Creator<RightButton>() {
            @Override
            public RightButton createFromParcel(Parcel source) {
                return new RightButton(source);
            }

            @Override
            public RightButton[] newArray(int size) {
                return new RightButton[size];
            }
        };
    }
}

/*
 * Button view for notification messages that switches between two looks: an image button with
 * centered text filled from a MessageNotiTarget, and a plain text row with a trailing arrow icon.
 * Each mode sets visibility, size, gravity, color and compound drawables itself, so calling one
 * after the other fully overrides the earlier look.
 */
package com.cyvetec.comic.lib.message.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.comic.lib.message.R;
import com.cyvetec.comic.lib.message.model.MessageNotiTarget;
import com.cyvetec.comic.lib.message.util.UIUtil;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.fresco.proxy.ImageLoadCallbackAdapter;
import com.cyvetec.image.impl.KKSimpleDraweeView;

/**
 * 通知消息Action Button
 */

public class MsgNotiButtonLayout extends RelativeLayout {
    private RelativeLayout imageLayout;
    private TextView btnText;
    private KKSimpleDraweeView btnImage;

    public MsgNotiButtonLayout(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0, so the children are inflated and bound in one place.
        this(context, attrs, 0);
    }

    public MsgNotiButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.listitem_message_noti_btn_layout, this);
        imageLayout = (RelativeLayout) findViewById(R.id.btnImageLayout);
        btnText = (TextView) findViewById(R.id.btnImgText);
        btnImage = (KKSimpleDraweeView) findViewById(R.id.btnImage);
    }

    /**
     * The unit follows TextView.setTextSize(float), which uses sp; bindTarget and setLayoutStyle
     * both reset the size, so call this after them.
     */
    public void setTextSize(int size){
        btnText.setTextSize(size);
    }

    public void setBold(boolean isBold){
        if(isBold)
            btnText.setTypeface(Typeface.DEFAULT_BOLD);
        else
            btnText.setTypeface(Typeface.DEFAULT);
    }

    /**
     * When the target has a button image, it is loaded and the text takes the target's guide name
     * color; an empty image, or a load failure reported later through the callback, falls back to
     * the bundled image and its fixed text color.
     */
    public void bindTarget(MessageNotiTarget target, String name) {
        // Undoes the GONE that setLayoutStyle applies.
        btnImage.setVisibility(VISIBLE);
        if(!TextUtils.isEmpty(target.getButtonImage())) {
            FrescoImageHelper.create()
                    .load(target.getButtonImage())
                    .callback(new ImageLoadCallbackAdapter() {
                        @Override
                        public void onFailure(Throwable t) {
                            showDefaultImage();
                        }
                    })
                    .into(btnImage);
            btnText.setTextColor(UIUtil.parseColor(target.getGuideNameColor()));
        } else {
            showDefaultImage();
        }
        btnText.setGravity(Gravity.CENTER);
        btnText.setTextSize(16);
        btnText.setText(name);
        // Clears the arrow icon that setLayoutStyle puts at the end of the text.
        btnText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void showDefaultImage() {
        btnImage.setImageResource(R.drawable.bg_pay_members);
        btnText.setTextColor(UIUtil.getColor(R.color.color_442509));
    }

    public void setLayoutStyle(String text){
        btnImage.setVisibility(GONE);
        btnText.setTextSize(14);
        btnText.setText(text);
        btnText.setGravity(Gravity.CENTER_VERTICAL);
        btnText.setTextColor(UIUtil.getColor(R.color.color_FFFFBA15));
        btnText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_listitem_next,0);
    }
}

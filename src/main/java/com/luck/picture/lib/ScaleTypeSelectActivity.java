/*
 * Screen that previews one image under three display modes and sends the chosen mode back. start
 * packs the arguments into intent extras. onCreate binds the views, reads those extras, then draws
 * the preview and highlights the current option. Tapping an option changes scaleType and redraws.
 * The two apply buttons post a ScaleTypeSelectEvent on RxBus, which differ only in the second
 * argument (1 or 2), and then close the screen. close finishes without posting anything.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKGifPlayer;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.teenager.TeenageAspect;
import com.luck.picture.lib.observable.ScaleTypeSelectEvent;
import com.luck.picture.lib.rxbus2.RxBus;

public class ScaleTypeSelectActivity extends Activity implements View.OnClickListener {
    private TextView backFillText;
    private View backFillCircle;
    private View fullScreenCircle;
    private TextView fullScreenText;
    private TextView picOriginText;
    private View picOriginCircle;
    private View closeButton;
    private View applySingleButton;
    private View applyManyButton;
    private View mainLayout;
    private KKSimpleDraweeView imageBg;
    private KKSimpleDraweeView imageCenter;
    /**
     * Display mode: 0 full screen, 1 back fill, 2 original picture. Any other value matches no
     * case, so both switches leave the views untouched.
     */
    private int scaleType = 1;
    private String image;
    /**
     * Never read here except to be passed back unchanged in the posted event.
     */
    private int scaleIndex;
    /**
     * The value 1 sends the image through KKGifPlayer. Any other value loads it as a still image
     * through FrescoImageHelper.
     */
    private int imageType;
    /**
     * Passed back unchanged in the event; it is -1 when the extra is missing.
     */
    private int selectPos;

    /**
     * The extra keys written here must match the ones readIntentExtras reads, or the screen falls
     * back to its defaults.
     */
    public static void start(Context context, int scaleType, String image, int scaleIndex, int imageType, int selectPos) {
        Intent intent = new Intent(context, ScaleTypeSelectActivity.class);
        intent.putExtra("intent_scale_type", scaleType);
        intent.putExtra("intent_scale_image", image);
        intent.putExtra("intent_scale_index", scaleIndex);
        intent.putExtra("intent_scale_image_type", imageType);
        intent.putExtra("intent_scale_select_pos", selectPos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_type_select);
        // Views must be bound before updateSelectionState uses them. Extras are read before
        // drawing, so the first preview already uses the mode that was passed in.
        initViews();
        readIntentExtras();
        updateSelectionState();
    }

    private void initViews() {
        backFillText = (TextView) findViewById(R.id.back_fill_text);
        backFillCircle = findViewById(R.id.back_fill_circle);
        fullScreenCircle = findViewById(R.id.full_screen_circle);
        fullScreenText = (TextView) findViewById(R.id.full_screen_text);
        picOriginText = (TextView) findViewById(R.id.pic_origin_text);
        picOriginCircle = findViewById(R.id.pic_origin_circle);
        closeButton = findViewById(R.id.close);
        applyManyButton = findViewById(R.id.apply_many);
        applySingleButton = findViewById(R.id.apply_single);
        mainLayout = findViewById(R.id.main_layout);
        imageBg = (KKSimpleDraweeView) findViewById(R.id.image_bg);
        imageCenter = (KKSimpleDraweeView) findViewById(R.id.image_center);

        backFillText.setOnClickListener(this);
        fullScreenText.setOnClickListener(this);
        picOriginText.setOnClickListener(this);

        closeButton.setOnClickListener(this);
        applySingleButton.setOnClickListener(this);
        applyManyButton.setOnClickListener(this);
    }

    public void readIntentExtras() {
        if (getIntent() != null) {
            // The default of 1 matches the field default, so a missing extra opens in back-fill
            // mode. image is null when its extra is absent.
            scaleType = getIntent().getIntExtra("intent_scale_type", 1);
            image = getIntent().getStringExtra("intent_scale_image");
            scaleIndex = getIntent().getIntExtra("intent_scale_index", 0);
            imageType = getIntent().getIntExtra("intent_scale_image_type", 0);
            selectPos = getIntent().getIntExtra("intent_scale_select_pos", -1);
        }
    }

    private void updateSelectionState() {
        // Images are reloaded first, so the preview and the highlighted option always come from
        // the same scaleType. For modes 0 to 2, exactly one text is selected and one circle is
        // shown.
        updateImages();
        switch (scaleType) {
            case 0: // full screen
                backFillText.setSelected(false);
                fullScreenText.setSelected(true);
                picOriginText.setSelected(false);

                backFillCircle.setVisibility(View.GONE);
                fullScreenCircle.setVisibility(View.VISIBLE);
                picOriginCircle.setVisibility(View.GONE);
                break;
            case 1: // back fill
                backFillText.setSelected(true);
                fullScreenText.setSelected(false);
                picOriginText.setSelected(false);

                backFillCircle.setVisibility(View.VISIBLE);
                fullScreenCircle.setVisibility(View.GONE);
                picOriginCircle.setVisibility(View.GONE);
                break;
            case 2: // original picture
                backFillText.setSelected(false);
                fullScreenText.setSelected(false);
                picOriginText.setSelected(true);

                backFillCircle.setVisibility(View.GONE);
                fullScreenCircle.setVisibility(View.GONE);
                picOriginCircle.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateImages() {
        switch (scaleType) {
            case 0: // full screen
                imageCenter.setVisibility(View.GONE);
                imageBg.setVisibility(View.VISIBLE);
                // Full screen puts the image only in imageBg and hides imageCenter.
                if (imageType == 1) {//gif
                    KKGifPlayer.with(this).load(image).playPolicy(PlayPolicy.Auto_Always).into(imageBg);
                } else {//静图
                    FrescoImageHelper.create().load(image).into(imageBg);
                }
                break;
            case 1: // back fill
                // Back fill shows the sharp image centred, with a blurred copy behind it.
                imageCenter.setVisibility(View.VISIBLE);
                imageBg.setVisibility(View.VISIBLE);
                if (imageType == 1) {//gif
                    KKGifPlayer.with(this).load(image).playPolicy(PlayPolicy.Auto_Always).into(imageCenter);
                } else {//静图
                    FrescoImageHelper.create().load(image).into(imageCenter);
                }
                // The background copy always goes through the still-image helper with blur(100),
                // even when imageType marks a GIF.
                FrescoImageHelper.create().load(image)
                        .blur(100)
                        .into(imageBg);
                break;
            case 2: // original picture
                // Original picture shows only the centred image and hides the background.
                imageCenter.setVisibility(View.VISIBLE);
                imageBg.setVisibility(View.GONE);
                if (imageType == 1) {//gif
                    KKGifPlayer.with(this).load(image).playPolicy(PlayPolicy.Auto_Always).into(imageCenter);
                } else {//静图
                    FrescoImageHelper.create().load(image).into(imageCenter);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.full_screen_text) {
            scaleType = 0;
            updateSelectionState();
        } else if (id == R.id.back_fill_text) {
            scaleType = 1;
            updateSelectionState();
        } else if (id == R.id.pic_origin_text) {
            scaleType = 2;
            updateSelectionState();
        } else if (id == R.id.close) {
            // Closes without posting, so any mode picked on this screen is discarded.
            finish();
        } else if (id == R.id.apply_single) {
            // The second argument is 1 for apply-single and 2 for apply-many. scaleIndex and
            // selectPos are returned exactly as they were received.
            RxBus.getDefault().post(new ScaleTypeSelectEvent(scaleIndex, 1, scaleType, selectPos));
            finish();
        } else if (id == R.id.apply_many) {
            RxBus.getDefault().post(new ScaleTypeSelectEvent(scaleIndex, 2, scaleType, selectPos));
            finish();
        }
    }
}

/*
 * Shows a blocking error layer with a message over an activity's content container, reusing the
 * instance already attached there. show() gets the content ViewGroup and searches it for a view
 * tagged with TAG; only when none exists does it build a new layer, wire its confirm button, tag
 * it and add it. Either way the message is set last, with a default string resource used when the
 * text is empty. The confirm button removes the layer and then calls the dismiss listener given to
 * the call that created it.
 */
package com.cyvetec.comic.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class ServerDownLayer extends FrameLayout {
    private static final String TAG = "ServerDownLayer";
    private TextView messageView;

    public ServerDownLayer(Context context) {
        this(context, null);
    }

    public ServerDownLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServerDownLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.server_down_layer, this);
        setBackgroundColor(Color.TRANSPARENT);
        messageView = findViewById(R.id.error_message);
        // Consuming every touch keeps views underneath from reacting while the layer is on screen.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void setMessage(CharSequence message) {
        // Both null and "" fall back to the default message, so show() can pass an absent server
        // message.
        if (TextUtils.isEmpty(message)) {
            message = getResources().getString(R.string.server_down_default_message);
        }
        messageView.setText(message);
    }

    public static void show(Activity act, final String errorMessage, final PopupWindow.OnDismissListener dismissListener) {
        final ViewGroup content = (ViewGroup) ViewExposureAop.findExposureView(act, android.R.id.content,
                "com.cyvetec.comic.ui.view.ServerDownLayer : show : (Landroid/app/Activity;Ljava/lang/String;Landroid/widget/PopupWindow$OnDismissListener;)V");
        // The tag lookup lets repeated calls update one layer instead of stacking several.
        View layoutView = content.findViewWithTag(TAG);
        ServerDownLayer layer;
        // On reuse only the message changes: the click listener, and the dismissListener it
        // captured, stay from the first call.
        if (layoutView instanceof ServerDownLayer) {
            layer = (ServerDownLayer) layoutView;
        } else {
            layer = new ServerDownLayer(act);
            // A final copy is needed because the anonymous listener cannot capture the reassigned
            // local.
            final ServerDownLayer capturedLayer = layer;
            layer.findViewById(R.id.confirm_button).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                            // When TeenageAspect.isClickAllowed returns true the click ends here,
                            // before tracking, removal or the listener.
                            if (TeenageAspect.isClickAllowed(v)) return;TrackAspect.onViewClickBefore(v);
                    content.removeView(capturedLayer);
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                                    TrackAspect.onViewClickAfter(v);
                }
            });
            layer.setTag(TAG);
            // The layer is sized with the content container's own LayoutParams object.
            content.addView(layer, content.getLayoutParams());
        }
        layer.setMessage(errorMessage);
    }
}

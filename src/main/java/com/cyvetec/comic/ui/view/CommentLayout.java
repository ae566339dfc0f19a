/*
 * Input bar that switches between comment, chat-room and danmu styles, changing the edit icon,
 * send-button text, hint and paddings together. Every style change goes through applyIconStyle,
 * whether it comes from setIconStyle, setDanmuHidden or a tap on the icon container via
 * toggleIconStyle. In applyIconStyle an optional interceptor may veto the change, and an optional
 * listener hears the old and new style. Hints set by callers are stored, so each style can restore
 * its own hint on the next switch. The edit text forwards mention-trigger events to a caller
 * listener, and a separate image reports taps through AteClickListener.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.app.animation.AnimatorUtils;
import com.cyvetec.client.library.comment.R;
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService;
import com.cyvetec.community.authority.SocialConfigFetcher;
import com.cyvetec.danmu.setting.DanmuSettings;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.ui.view.socialview.HighlightAdapter;
import com.cyvetec.library.ui.view.socialview.HighlightMentionUser;
import com.cyvetec.library.ui.view.socialview.SocialEditText;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class CommentLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Style codes passed to applyIconStyle and handed to the interceptor and listener as plain
     * ints; any other value makes applyIconStyle throw.
     */
    private static final int STYLE_COMMENT = 0;
    private static final int STYLE_CHAT_ROOM = 1;
    private static final int STYLE_DANMU = 2;
    public TextView sendBtn;
    public SocialEditText editText;
    public ImageView editIcon;
    //弹幕功能气泡
    public ImageView danmuBubble;
    public RelativeLayout editIconContainer;
    //是否隐藏了弹幕功能
    private boolean danmuHidden;
    //当前显示的样式
    private int iconStyle = STYLE_COMMENT;
    //是否支持切换样式功能
    private boolean enableSwitchStyle = true;
    private ImageView ateImage;
    private View ateView;
    private String ateTip;
    private HighlightAdapter<HighlightMentionUser> mentionUserAdapter;
    private Function3<EditText, Character, Integer, Unit> ateListener;
    private AteClickListener ateClickListener;

    /**
     * Forces the change past the danmuHidden guard: hiding applies chat-room style and unhiding
     * re-applies iconStyle. Applying chat-room overwrites iconStyle, so unhiding after a hide
     * shows chat-room rather than the style shown before. The interceptor can still veto either
     * call.
     */
    public void setDanmuHidden(boolean danmuHidden) {
        this.danmuHidden = danmuHidden;
        applyIconStyle(danmuHidden ? STYLE_CHAT_ROOM : iconStyle, true, false);
    }


    //样式切换的结果监听回调
    public interface IconStyleChangeListener {
        void onIconStyleChanged(int pre, int style);
    }


    //样式切换的拦截
    public interface IconStyleChangeInterceptor {
        boolean shouldInterceptStyleChange(int pre, int target);
    }

    public void setEnableSwitchStyle(boolean enable) {
        this.enableSwitchStyle = enable;
    }

    /**
     * Not forced, so it is ignored while danmu is hidden; enableAnim chooses the flip animation
     * over a direct icon swap.
     */
    public void setIconStyle(int style, boolean enableAnim) {
        applyIconStyle(style, false, enableAnim);
    }

    private int danmuIconRes = R.drawable.ic_comment_switch_barrage;

    public void setDanmuIconRes(int iconRes) {
        // Only the stored resource changes unless danmu style is showing; otherwise the new icon
        // appears the next time danmu style is applied.
        if (this.danmuIconRes != iconRes) {
            this.danmuIconRes = iconRes;
            if (isDanmuStyle()) {
                editIcon.setImageResource(this.danmuIconRes);
            }
        }
    }

    private IconStyleChangeListener iconStyleChangeListener;
    private IconStyleChangeInterceptor iconStyleChangeInterceptor;

    public void setIconStyleChangeListener(IconStyleChangeListener iconStyleChangeListener) {
        this.iconStyleChangeListener = iconStyleChangeListener;
    }

    public void setIconStyleChangeInterceptor(IconStyleChangeInterceptor iconStyleChangeInterceptor) {
        this.iconStyleChangeInterceptor = iconStyleChangeInterceptor;
    }

    /**
     * forceApply bypasses only the danmuHidden check, not the interceptor; gif selects
     * AnimatorUtils.flipToImage instead of setImageResource.
     */
    public void applyIconStyle(int targetStyle, boolean forceApply, boolean gif) {
        if ((!forceApply && danmuHidden)) {
            return;
        }
        // Captured before iconStyle is overwritten so the interceptor and listener both receive
        // the old style.
        final int pre = iconStyle;

        // A veto returns before any field or view changes, so the listener is not called either.
        if (iconStyleChangeInterceptor != null && iconStyleChangeInterceptor.shouldInterceptStyleChange(pre, targetStyle)) {
            return;
        }
        iconStyle = targetStyle;
        int iconRes = 0;
        switch (iconStyle) {
            case STYLE_COMMENT: {
                iconRes = R.drawable.bg_commenting;
                sendBtn.setText(R.string.comment_send);
                // A hint stored through setCommentHint wins over the configured default comic
                // comment text.
                if (!TextUtils.isEmpty(commentHint)) {
                    editText.setHint(commentHint);
                } else {
                    editText.setHint(SocialConfigFetcher.INSTANCE.getCommentHintTexts().getComicCommentText());
                }
                // Comment style gives the icon container a 20dp left padding, while the chat-room
                // and danmu styles use 16dp.
                setEditIconContainerPadding(R.dimen.dimens_20dp);
                danmuBubble.setVisibility(View.GONE);
                setEditTextPaddingRight(R.dimen.dimens_3dp);
                break;
            }
            case STYLE_CHAT_ROOM: {
                iconRes = R.drawable.ic_comment_switch_comment;
                sendBtn.setText(R.string.comment_send);
                if (!TextUtils.isEmpty(commentHint)) {
                    editText.setHint(commentHint);
                } else {
                    editText.setHint(SocialConfigFetcher.INSTANCE.getCommentHintTexts().getComicCommentText());
                }
                setEditIconContainerPadding(R.dimen.dimens_16dp);
                danmuBubble.setVisibility(View.GONE);
                setEditTextPaddingRight(R.dimen.dimens_3dp);
                break;
            }
            case STYLE_DANMU: {
                iconRes = danmuIconRes;
                sendBtn.setText(R.string.comic_detail_send_danmu);
                // Hint priority in danmu style: the once hint, then the danmu hint, then the
                // string resource.
                if (!TextUtils.isEmpty(danmuOnceHint)) {
                    editText.setHint(danmuOnceHint);
                } else if (!TextUtils.isEmpty(danmuHint)) {
                    editText.setHint(danmuHint);
                } else {
                    editText.setHint(R.string.comic_detail_send_danmu_tip);
                }
                setEditIconContainerPadding(R.dimen.dimens_16dp);
                // Only danmu style shows the bubble and widens the edit text's right padding to
                // 25dp; the other two styles hide it and use 3dp.
                danmuBubble.setVisibility(View.VISIBLE);
                setEditTextPaddingRight(R.dimen.dimens_25dp);
                break;
            }
            default:
                // Any code other than the three styles throws here, before the icon is set or the
                // listener is called.
                throw new RuntimeException("UnSupport Style=" + iconStyle);
        }
        if (gif) {
            AnimatorUtils.flipToImage(editIcon, iconRes);
        } else {
            editIcon.setImageResource(iconRes);
        }
        // Called even when pre equals targetStyle, since the two are never compared.
        if (iconStyleChangeListener != null) {
            iconStyleChangeListener.onIconStyleChanged(pre, targetStyle);
        }
    }

    private void setEditTextPaddingRight(int ruleId) {
        // Changes only the right padding and keeps the other three sides; ruleId is a dimension
        // resource converted to pixels.
        this.editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), getResources().getDimensionPixelSize(ruleId), editText.getPaddingBottom());
    }

    private void setEditIconContainerPadding(int ruleId) {
        editIconContainer.setPadding(getResources().getDimensionPixelSize(ruleId),
                editIconContainer.getPaddingTop(),
                editIconContainer.getPaddingRight(),
                editIconContainer.getPaddingBottom());
    }

    /**
     * Only swaps chat-room and danmu, and only when danmu is available; comment style is left
     * unchanged by a tap.
     */
    public void toggleIconStyle() {
        if (DanmuSettings.isDanmuAvailable()) {
            if (iconStyle == STYLE_CHAT_ROOM) {
                setIconStyle(STYLE_DANMU, true);
            } else if (iconStyle == STYLE_DANMU) {
                setIconStyle(STYLE_CHAT_ROOM, true);
            }
        }
    }

    public View getDanmuBubbleView() {
        return danmuBubble;
    }

    public void setSendClickListener(OnClickListener sendClickListener) {
        sendBtn.setOnClickListener(sendClickListener);
    }

    public void setSendEnable(boolean enable) {
        this.sendBtn.setEnabled(enable);
    }

    public void setSendText(int resId) {
        sendBtn.setText(resId);
    }

    public void setSendText(CharSequence text) {
        sendBtn.setText(text);
    }

    private String commentHint;

    /**
     * Shown at once only in comment or chat-room style; in danmu style it is kept for the next
     * switch back.
     */
    public void setCommentHint(String hint) {
        this.commentHint = hint;
        if (iconStyle == STYLE_CHAT_ROOM || iconStyle == STYLE_COMMENT) {
            editText.setHint(hint);
        }
    }

    private String danmuHint;
    private String danmuOnceHint;

    /**
     * Set directly while in danmu style even if a once hint is stored; the once-hint priority only
     * takes effect on the next applyIconStyle.
     */
    public void setDanmuHint(String hint) {
        this.danmuHint = hint;
        if (iconStyle == STYLE_DANMU) {
            editText.setHint(hint);
        }
    }

    public void setDanmuOnceHint(String danmuOnceHint) {
        this.danmuOnceHint = danmuOnceHint;
        if (iconStyle == STYLE_DANMU) {
            editText.setHint(danmuOnceHint);
        }
    }

    public SocialEditText getEditView() {
        return editText;
    }

    public boolean isDanmuStyle() {
        return iconStyle == STYLE_DANMU;
    }

    public int getEditIconStyle() {
        return iconStyle;
    }

    /**
     * iconStyle starts as comment style, but applyIconStyle is not run here, so the icon and hint
     * come from the inflated layout until the first style change.
     */
    public CommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        Context context = getContext();
        View.inflate(context, R.layout.comment_layout, this);
        ateImage = (ImageView) findViewById(R.id.mImageAte);
        ateView = findViewById(R.id.mViewAte);
        sendBtn = (TextView) findViewById(R.id.send_btn);
        editText = (SocialEditText) findViewById(R.id.edit_text);
        editIcon = (ImageView) findViewById(R.id.edit_icon);
        danmuBubble = (ImageView) findViewById(R.id.imgDanmuBubble);
        editIconContainer = (RelativeLayout) findViewById(R.id.edit_icon_container);

        // The teenager service is looked up through ARouter and skipped when no implementation is
        // returned.
        ITeenagerService teenagerService = ARouter.getInstance().navigation(ITeenagerService.class);
        if (teenagerService != null) {
            teenagerService.setTeenagerListener(context);
        }
        editIconContainer.setOnClickListener(this);
        mentionUserAdapter = new HighlightAdapter<HighlightMentionUser>();
        // The wrapper reads ateListener on each event, so setAteListener can be called or replaced
        // after construction; returning null satisfies the Unit return type.
        editText.enableMentionUser(mentionUserAdapter, new Function3<EditText, Character, Integer, Unit>() {
            @Override
            public Unit invoke(EditText editText, Character character, Integer integer) {
                if (ateListener != null) {
                    ateListener.invoke(editText, character, integer);
                }
                return null;
            }
        });
        ateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When TeenageAspect.isClickAllowed returns true, the tap is dropped before
                // tracking or the callback runs.
                if (TeenageAspect.isClickAllowed(v)) {
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                ateClickListener.onAteClick();
                TrackAspect.onViewClickAfter(v);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (TeenageAspect.isClickAllowed(view)) {
            return;
        }
        TrackAspect.onViewClickBefore(view);
        int id = view.getId();
        // With switching disabled, a tap on the icon container shows ateTip as a toast, if one is
        // set, instead of changing style.
        if (id == R.id.edit_icon_container) {
            if (enableSwitchStyle) {
                toggleIconStyle();
            } else {
                if (!TextUtils.isEmpty(ateTip)) {
                    UIUtil.showToastWithDefaultDuration(getContext(), ateTip);
                }
            }
        }
        TrackAspect.onViewClickAfter(view);
    }

    public void setEditable(boolean editable) {
        editText.setFocusable(editable);
        editText.setCursorVisible(editable);
        editText.setFocusableInTouchMode(editable);
        // Focus is requested whatever the flag is; a non-focusable view does not take it.
        editText.requestFocus();
    }

    public void setMaxLines(int maxLines) {
        editText.setMaxLines(maxLines);
    }

    public void setMinLines(int minLines) {
        editText.setMinLines(minLines);
    }

    public void setAteListener(Function3<EditText, Character, Integer, Unit> ateListener) {
        this.ateListener = ateListener;
    }

    public HighlightAdapter<HighlightMentionUser> getMentionUserAdapter() {
        return mentionUserAdapter;
    }

    public void setAteClickListener(AteClickListener listener) {
        this.ateClickListener = listener;
    }

    public interface AteClickListener {
        void onAteClick();
    }

}

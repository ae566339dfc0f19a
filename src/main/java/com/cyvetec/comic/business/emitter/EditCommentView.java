/*
 * Provides a comment input bar that moves between default, input and hidden states and keeps a
 * list of EditStyleInfo styles, one of which is current. Style changes go through applyStyle,
 * which updates the hint, send text, icons and AT button and notifies registered
 * StateChangedListener objects. State changes go through the enter methods, which skip repeated
 * entries and notify the same listeners. Taps on the field, the right icon or the send button
 * first pass login, permission and teenager-mode checks. Sending runs the current style's
 * StyleProcessor before the presenter gets the text, and a TextWatcher trims input that goes over
 * the style's length or line limits.
 */
package com.cyvetec.comic.business.emitter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.app.ServerForbidManager;
import com.cyvetec.app.animation.AnimatorUtils;
import com.cyvetec.comic.library.model.kkcomment.R;
import com.cyvetec.comic.library.model.kkcomment.R2;
import com.cyvetec.comic.library.model.kkcomment.edit.EditCommentPresenterImpl;
import com.cyvetec.comic.library.model.kkcomment.edit.EditStyleInfo;
import com.cyvetec.comic.library.model.kkcomment.edit.IEditComment;
import com.cyvetec.comic.library.model.kkcomment.edit.InputData;
import com.cyvetec.comic.library.model.kkcomment.edit.StyleProcessor;
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService;
import com.cyvetec.community.authority.UserAuthorityManager;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.launch.LaunchLogin;
import com.cyvetec.library.arch.base.BaseActivity;
import com.cyvetec.library.base.manager.ToastManager;
import com.cyvetec.library.base.ui.BackPressedListener;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.mvp.BaseMvpFrameLayout;
import com.cyvetec.library.businessbase.mvp.BindP;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.comment.api.provider.other.IKKCommentService;
import com.cyvetec.library.meme.MemeHelper;
import com.cyvetec.library.ui.view.socialview.SocialEditText;
import com.cyvetec.net.codeconstant.CodeErrorType;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.BaseClient;
import com.cyvetec.utils.UIHelperUtil;
import com.cyvetec.utils.softkeyboard.DiyKeyboardManager;
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 评论控件，有 默认状态，输入状态，隐藏状态 三种状态及监听
 * 输入状态：显示输入框
 * 隐藏状态：收起输入框
 */

public class EditCommentView extends BaseMvpFrameLayout implements View.OnClickListener, IEditComment {

    private static final int maxWidth = UIUtil.pxToDp(BaseClient.getShortSide()) - 32;

    /**
     * The style whose limits, tips and processor apply to typing and sending. The TextWatcher and
     * click handlers read it directly, so a style must be added before text is typed or buttons
     * are clicked.
     */
    private EditStyleInfo currentStyleInfo;
    //输入框
    @BindView(R2.id.et_inputView)
    SocialEditText mEditView;
    //切换 style 的 icon
    @BindView(R2.id.iv_editIcon)
    ImageView mEditIcon;
    //发送按钮
    @BindView(R2.id.btn_send)
    TextView mSendBtn;
    @BindView(R2.id.iv_editRightIcon)
    ImageView mRightIcon;
    @BindView(R2.id.ll_selectedMediaContainer)
    LinearLayout mSelectedMediaContainer;
    @BindView(R2.id.rl_mediaAddViewRoot)
    RelativeLayout mMediaSelectContainer;
    @BindView(R2.id.audioRecorderContainer)
    FrameLayout mAudioRecorderContainer;
    @BindView(R2.id.edit_guide)
    LottieAnimationView editGuide;
    @BindView(R2.id.imageAte)
    ImageView mImageAte;
    @BindView(R2.id.mViewAte)
    View mViewAte;
    @BindView(R2.id.edit_bg)
    View editBG;
    @BindView(R2.id.v_operationLayout)
    LinearLayout mVoperationLayout;

    @BindP
    private EditCommentPresenterImpl presenter;
    /**
     * Styles in the order switchToNextStyle cycles through. addStyleInfo refuses equal duplicates.
     */
    private List<EditStyleInfo> styleInfos = new ArrayList<>();
    //styleId 对应的处理器
    private Map<Integer, StyleProcessor> styleProcessors = new HashMap<>();
    //状态改变监听
    private Set<StateChangedListener> stateListeners = new HashSet<>();

    /**
     * Cast from the constructor context, so the view must be hosted by a BaseActivity. It is used
     * for back-press registration, the window's soft input mode and toasts.
     */
    private BaseActivity activity;
    /**
     * Starts in DefaultState and is changed only by the enter methods below.
     */
    private int state = DefaultState;
    private String triggerPage;
    private DiyKeyboardManager keyboardManager;
    /**
     * When false, clearEditContent keeps the text and presenter data and only drops focus.
     */
    boolean closeClearData = true;
    /**
     * Read only by applyStyle, which then paints the send text grey instead of using the style
     * colour.
     */
    boolean sendDisabled = false;
    private int originalSoftInputMode;
    private MemeHelper memeHelper;

    /**
     * Edit icon resource last shown; applyStyle compares against it to decide whether to animate a
     * flip.
     */
    private int lastEditIconRes;
    private final static int InputState = 1, DefaultState = 2, HiddenState = 3;

    /**
     * Registered with the activity so that Back collapses the editor and consumes the event while
     * in InputState. In other states it returns false and the activity handles Back itself.
     */
    private BackPressedListener backPressedListener = new BackPressedListener() {
        @Override
        public boolean onBackPressed() {
            if (state == InputState) {
                dismissInput();
                return true;
            }
            return false;
        }
    };

    public EditCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.comment_edit_comment_view, this);
        ButterKnife.bind(this);

        // 设置青少年模式是否可以评论
        ITeenagerService teenagerService = ARouter.getInstance().navigation(ITeenagerService.class);
        if (teenagerService != null) {
            teenagerService.setTeenagerListener(context);
        }

        activity = (BaseActivity) context;
        activity.registerBackPressListener(backPressedListener);
        originalSoftInputMode = activity.getWindow().getAttributes().softInputMode;

        mEditIcon.setOnClickListener(this);
        mRightIcon.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        // Consumes every touch on the container so it does not pass through to views underneath.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The field starts unfocusable, so the first tap reaches onClick instead of opening the
        // keyboard; focus is granted later by requestEditFocus.
        setupEditView();
        memeHelper = new MemeHelper(context);
        mEditView.addTextChangedListener(textWatcher);
        keyboardManager = DiyKeyboardManager
                .companion.create((BaseActivity) getContext(), null, mEditView)
                .setEnabled(false)
                .build();

        // The autoFocus attribute defaults to false, and the TypedArray is recycled once it has
        // been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmitterView);
        if (a.getBoolean(R.styleable.EmitterView_autoFocus, false)) {
            mEditView.requestFocus();
        } else {
            mEditView.clearFocus();
        }
        a.recycle();

        // The AT button starts collapsed; applyStyle reopens it when the style asks for it.
        setAteVisible(false);
    }

    private void setupEditView() {
        mEditView.setOnClickListener(this);
        // setShowSoftInputOnFocus exists only from API 21, so older versions skip it and rely on
        // setFocusable(false).
        if (Build.VERSION.SDK_INT >= 21) {
            mEditView.setShowSoftInputOnFocus(false);
        }
        mEditView.setFocusable(false);
    }


    public void setLockLayoutView(View anchor) {
        keyboardManager.setAnchorView(anchor);
    }

    public void setMaxInputLines(int lines) {
        mEditView.setMaxLines(lines);
    }

    /**
     * 设置焦点，输入状态
     *
     * @param autoPopKeyboard 是否弹出键盘
     */
    public void requestEditFocus(boolean autoPopKeyboard) {
        // Checks run in order: login and permission, then teenager mode, then any listener that
        // intercepts input. Failing the first two leaves the field unfocusable, and the state does
        // not change.
        if (mEditView == null) return;
        if (!checkLoginAndPermission()) {
            // 未登录 或 未绑定 不创建评论输入框
            mEditView.setFocusable(false);
            return;
        }

        // 设置青少年模式是否可以评论
        ITeenagerService teenagerService = ARouter.getInstance().navigation(ITeenagerService.class);
        if (teenagerService != null && teenagerService.isTeenagerMode()) {
            mEditView.setFocusable(false);
            return;
        }
        // The first listener whose isInterceptingInput returns true stops the request; the field
        // keeps its current focusability.
        for (StateChangedListener l : stateListeners) {
            if (l.isInterceptingInput()) {
                return;
            }
        }
        mEditView.setFocusable(true);
        mEditView.setFocusableInTouchMode(true);
        // When the keyboard is already visible, the focus and keyboard calls are skipped, but the
        // state still moves to InputState.
        if (!KKSoftKeyboardHelper.getKeyboardVisible()) {
            mEditView.requestFocus();
            KKSoftKeyboardHelper.showSoftKeyboard(mEditView, autoPopKeyboard);
        }
        enterInputState();
    }

    public boolean isInputMode() {
        return state == InputState;
    }

    /**
     * 收起输入框
     */
    public void dismissInput() {
        if (mEditView == null) return;
        // Passes false so the window's soft input mode is left as it is.
        collapseEditor(false);
    }

    /**
     * @param keepStyle 为 true 时将窗口软键盘模式设为 adjustResize | stateAlwaysVisible
     */
    private void collapseEditor(boolean keepStyle) {
        // Hides the recorder, then hides the keyboard only if the field is focused or the keyboard
        // is showing. The state becomes HiddenState either way and the text is kept.
        mAudioRecorderContainer.setVisibility(GONE);
        if ((mEditView != null && mEditView.isFocused()) || KKSoftKeyboardHelper.getKeyboardVisible()) {
            KKSoftKeyboardHelper.hideSoftKeyboard(mEditView);

            if (keepStyle) {
                // SOFT_INPUT_ADJUST_RESIZE | SOFT_INPUT_STATE_ALWAYS_VISIBLE
                activity.getWindow().setSoftInputMode(21);
            }
        }
        enterHiddenState();
    }

    /**
     * 主动关闭并重置为默认状态，仅收起输入框请使用 dismissInput
     */
    @Override
    public void closeInput() {
        // Unlike collapseEditor, this ends in DefaultState, which clears the text and presenter
        // data when closeClearData is true.
        if (mEditView == null) return;
        mAudioRecorderContainer.setVisibility(GONE);
        if (KKSoftKeyboardHelper.getKeyboardVisible()) {
            KKSoftKeyboardHelper.hideSoftKeyboard(mEditView);
        }
        enterDefaultState();
    }

    /**
     * A sent comment leaves the editor empty and closed.
     */
    @Override
    public void onSendSuccess() {
        // Clears the presenter and text directly before closeInput, so the editor empties even
        // when closeClearData is false.
        presenter.reset();
        mEditView.setText(null);
        closeInput();
    }

    public EditStyleInfo getCurrStyleInfo() {
        return currentStyleInfo;
    }

    /**
     * Each enter method returns early if already in that state, so listeners get one callback per
     * real transition.
     */
    private void enterHiddenState() {
        if (state == HiddenState) return;
        state = HiddenState;
        updateMediaVisibility();
        for (StateChangedListener l : stateListeners) {
            l.onInputHidden();
        }
    }

    private void enterInputState() {
        if (state == InputState) return;
        state = InputState;
        updateMediaVisibility();
        for (StateChangedListener l : stateListeners) {
            l.onInputShown();
        }
    }

    /**
     * Clears content, subject to closeClearData, before notifying listeners through
     * onDefaultShown.
     */
    private void enterDefaultState() {
        if (state == DefaultState) return;
        state = DefaultState;
        clearEditContent();
        for (StateChangedListener l : stateListeners) {
            l.onDefaultShown();
        }
    }

    public void setTriggerPage(String triggerPage) {
        this.triggerPage = triggerPage;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching with styles configured while the keyboard is up moves the view to InputState,
        // so its state matches the keyboard.
        if (!styleInfos.isEmpty()) {
            //键盘已弹出时恢复为输入状态
            if (KKSoftKeyboardHelper.getKeyboardVisible()) {
                updateInputState(true);
            }
        }
    }

    /**
     * Null text gives an empty string, and the result is trimmed, so input made only of whitespace
     * counts as empty.
     */
    private String getContent() {
        CharSequence charSequence = mEditView.getText();
        return charSequence != null ? charSequence.toString().trim() : "";
    }

    /**
     * Maps keyboard visibility onto the state. show=true moves default or hidden to input, and
     * show=false moves only input to hidden, never to default. For example, HiddenState with
     * show=false stays hidden.
     */
    public void updateInputState(boolean show) {
        switch (state) {
            case InputState:
                if (!show) {
                    enterHiddenState();
                }
                break;
            case DefaultState:
                if (show) {
                    enterInputState();
                }
                break;
            case HiddenState:
                if (show) {
                    enterInputState();
                }
                break;
        }
    }

    //发送
    private void sendComment() {
        // Order matters: the processor runs first, then the display-length check, login and
        // permission, teenager mode and the emptiness check. Only if all pass does the presenter
        // get the trimmed text and the style's processor, which may be null.
        processContent();
        // Measures with MemeHelper display length, the same measure the TextWatcher enforces,
        // rather than char count.
        if (memeHelper.getDisplayLength(mEditView.getText()) > currentStyleInfo.getMaxLength()) { //编辑长度大于设定长度
            ToastManager.show(currentStyleInfo.getOverLengthTip(), Toast.LENGTH_SHORT);
            return;
        }
        if (!checkLoginAndPermission()) return;
        // 设置青少年模式是否可以评论
        ITeenagerService teenagerService = ARouter.getInstance().navigation(ITeenagerService.class);
        if (teenagerService != null && teenagerService.isTeenagerMode()) {
            mEditView.setFocusable(false);
            return;
        }
        // Empty trimmed text is accepted only when the current style allows empty content.
        if (TextUtils.isEmpty(getContent()) && !currentStyleInfo.isEmptyContentAllowed()) {
            UIUtil.showToastTextWithDuration(currentStyleInfo.getEmptyContentTip(), Toast.LENGTH_SHORT);
            return;
        }
        presenter.send(currentStyleInfo, getContent(), false, styleProcessors.get(currentStyleInfo.getId()));
    }

    /**
     * 设置 editStyleInfo
     *
     * @param editStyleInfo
     */
    public void setStyle(EditStyleInfo editStyleInfo) {
        // Adds the style if it is new, then applies it. If it is already current, applyStyle still
        // refreshes the views but does not notify listeners.
        if (!styleInfos.contains(editStyleInfo)) {
            addStyleInfo(editStyleInfo);
        }
        applyStyle(editStyleInfo);
    }

    /**
     * 添加 styleInfo，只有一个 styleInfo 时将其设为当前 style
     *
     * @param styleInfo
     */
    public void addStyleInfo(EditStyleInfo styleInfo) {
        // contains uses equals, so an equal style is not added twice. A style becomes current here
        // only when the list holds exactly one style.
        if (!styleInfos.contains(styleInfo)) {
            styleInfos.add(styleInfo);
        }
        if (styleInfos.size() == 1) {
            applyStyle(styleInfo);
        }
    }

    /**
     * 移除 styleInfo，当只有唯一的 styleInfo 无法移除，当移除的为当前的 styleInfo 时， 切换到下一个 style
     *
     * @param styleInfo
     */
    public void removeStyleInfo(EditStyleInfo styleInfo) {
        // A list of one style is never emptied by this method.
        if (styleInfos.size() == 1) {
            LogUtil.logCallerWarn("the only style info can not be removed");
            return;
        }
        // Identity comparison: removing the current style first tries to move to the next one. If
        // a processor intercepts that switch, currentStyleInfo stays the same and the removal is
        // abandoned.
        if (styleInfo == currentStyleInfo) {
            switchToNextStyle();
        }
        if (styleInfo == currentStyleInfo) {
            LogUtil.logCallerWarn("failed to switch style");
            return;
        }
        styleInfos.remove(styleInfo);
    }

    public List<EditStyleInfo> getmStyleInfos() {
        return styleInfos;
    }

    /**
     * Applies the style when select is true, when nothing is current, or when the current style
     * has the same id, so a new object for the current id takes effect.
     */
    public void addAndSelectStyle(EditStyleInfo editStyleInfo, boolean select) {
        addStyleInfo(editStyleInfo);
        if (select || currentStyleInfo == null || currentStyleInfo.getId() == editStyleInfo.getId()) {
            applyStyle(editStyleInfo);
        }
    }

    /**
     * Processors are keyed by style id, and a later put for the same id replaces the earlier one.
     */
    public void putStyleProcessor(int styleId, StyleProcessor styleProcessor) {
        styleProcessors.put(styleId, styleProcessor);
    }

    /**
     * Focus is always cleared, even when closeClearData keeps the text.
     */
    private void clearEditContent() {
        if (closeClearData) {
            presenter.reset();
            mEditView.setText(null);
        }
        mEditView.clearFocus();
    }

    public void setCloseClearData(boolean closeClearData) {
        this.closeClearData = closeClearData;
    }

    /**
     * Clears content before applying, so text typed under the old style is not carried over when
     * closeClearData is true.
     */
    public void switchStyle(EditStyleInfo editStyleInfo) {
        clearEditContent();
        setStyle(editStyleInfo);
    }

    /**
     * Null is ignored and the set drops a listener added twice. Notification follows HashSet
     * iteration order, not registration order.
     */
    public void addStateListener(StateChangedListener l) {
        if (l == null) return;
        stateListeners.add(l);
    }

    /**
     * 输入框状态改变监听器
     */
    public interface StateChangedListener {
        void onStyleChanged(EditStyleInfo newStyleInfo);

        //是否拦截输入框获得焦点
        boolean isInterceptingInput();

        //默认状态展示
        void onDefaultShown();

        //输入状态展示
        void onInputShown();

        //隐藏状态展示
        void onInputHidden();
    }

    /**
     * Hides the selected-media container only in DefaultState with a nonzero media count. In input
     * or hidden state, or with no media, it is shown.
     */
    public void updateMediaVisibility() {
        int mediaCount = currentStyleInfo.getMediaCount();
        mSelectedMediaContainer.setVisibility((state == DefaultState && mediaCount != 0) ? GONE : View.VISIBLE);
    }

    @Override
    public InputData getInputData() {
        return presenter.getInputData();
    }

    @Override
    public void onClick(View v) {
        // When TeenageAspect.isClickAllowed returns true, the click is dropped before any
        // tracking.
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        // Paired with onViewClickAfter on every later return path and at the end.
        TrackAspect.onViewClickBefore(v);
        int i = v.getId();
        if (i == R.id.iv_editIcon) {
            switchToNextStyle();
        } else if (i == R.id.iv_editRightIcon) {
            if (!checkLoginAndPermission()) {
                TrackAspect.onViewClickAfter(v);
                return;
            }

            // 设置青少年模式是否可以评论
            ITeenagerService teenagerService = ARouter.getInstance().navigation(ITeenagerService.class);
            if (teenagerService != null && teenagerService.isTeenagerMode()) {
                mEditView.setFocusable(false);
                TrackAspect.onViewClickAfter(v);
                return;
            }

            // The right-icon action belongs to the style; with no listener set, the click is only
            // tracked.
            if (currentStyleInfo.getRightIconListener() != null) {
                currentStyleInfo.getRightIconListener().onRightIconClick(currentStyleInfo);
            }
        } else if (i == R.id.btn_send) {
            sendComment();
        } else if (i == R.id.et_inputView) {
            // While the authority manager is enabled, a tap on the field goes to
            // ServerForbidManager instead of opening the editor.
            if (UserAuthorityManager.getInstance().isEnabled()) {
                ServerForbidManager.INSTANCE.handleForbiddenCode(getContext(), -1, -1L);
                TrackAspect.onViewClickAfter(v);
                return;
            }
            mEditView.requestFocus();
            requestEditFocus(false);
            // Hides the guide animation once the user taps into the field.
            hideEditGuide();
        }
        TrackAspect.onViewClickAfter(v);
    }


    /**
     * Returns false when no account service is found or when launchLogin reports that it started a
     * login, using the current style's login level and triggerPage. Otherwise the result depends
     * on the comment service's real-name check.
     */
    private boolean checkLoginAndPermission() {
        IKKAccountOperation accountOperation = ARouter.getInstance().navigation(IKKAccountOperation.class);
        if (accountOperation == null) return false;

        if (accountOperation.launchLogin(getContext(),
                LaunchLogin.create(true).setLevel(currentStyleInfo.getLoginLevel()).setPhone(triggerPage)))
            return false;

        IKKCommentService commentService = ARouter.getInstance().navigation(IKKCommentService.class);
        return commentService == null || !commentService.isCommentAllowed(getContext(),
                CodeErrorType.ERROR_NEED_REAL_NAME.getCode());

    }

    /**
     * @see #nextStyleInfo()
     */
    private void switchToNextStyle() {
        // Does nothing with a single style, and the next style's processor can veto the switch
        // through interceptStyleSwitch.
        if (styleInfos.size() == 1) return;
        EditStyleInfo next = nextStyleInfo();
        StyleProcessor processor = styleProcessors.get(next.getId());
        if (processor != null && processor.interceptStyleSwitch(this, next.getId())) return;
        applyStyle(next);
    }

    private void applyStyle(EditStyleInfo editStyleInfo) {
        // Reference comparison: listeners get onStyleChanged only when a different object becomes
        // current.
        boolean changed = currentStyleInfo != editStyleInfo;

        currentStyleInfo = editStyleInfo;
        mEditView.setHint(editStyleInfo.getHint());
        mSendBtn.setText(editStyleInfo.getSendText());
        // sendDisabled overrides the style's text colour with grey.
        if (sendDisabled) {
            mSendBtn.setTextColor(UIUtil.getColorById(R.color.color_999999));
        } else {
            mSendBtn.setTextColor(editStyleInfo.getTextColor());
        }
        // Resource 0 means no edit icon, so the image is cleared and its width collapses to 0. A
        // new resource on a visible icon flips in with an animation; otherwise it is set directly
        // and made visible. Both non-zero branches restore a 24dp width.
        if (editStyleInfo.getEditIconRes() == 0) {
            mEditIcon.setImageDrawable(null);
            mEditIcon.getLayoutParams().width = 0;
        } else if (lastEditIconRes != editStyleInfo.getEditIconRes() && mEditIcon.getVisibility() == VISIBLE) {
            AnimatorUtils.flipToImage(mEditIcon, editStyleInfo.getEditIconRes());
            lastEditIconRes = editStyleInfo.getEditIconRes();
            mEditIcon.getLayoutParams().width = (int) getContext().getResources().getDimension(R.dimen.dimens_24dp);
        } else {
            mEditIcon.setImageResource(editStyleInfo.getEditIconRes());
            mEditIcon.setVisibility(VISIBLE);
            lastEditIconRes = editStyleInfo.getEditIconRes();
            mEditIcon.getLayoutParams().width = (int) getContext().getResources().getDimension(R.dimen.dimens_24dp);
        }

        // The right icon is shown only when the style supplies a non-zero resource.
        if (editStyleInfo.getRightIconRes() == 0) {
            mRightIcon.setVisibility(GONE);
        } else {
            mRightIcon.setVisibility(VISIBLE);
            mRightIcon.setImageResource(editStyleInfo.getRightIconRes());
        }

        setAteVisible(editStyleInfo.isShowAte());

        updateMediaVisibility();

        if (changed) {
            for (StateChangedListener listener : stateListeners) {
                listener.onStyleChanged(currentStyleInfo);
            }
        }
    }

    //找到下一个 styleInfo
    private EditStyleInfo nextStyleInfo() {
        // Wraps around: with three styles and the current one at index 2, the next is index 0. If
        // the current style is not in the list, indexOf gives -1 and the first style is returned.
        if (styleInfos.size() == 1) return currentStyleInfo;
        int index = styleInfos.indexOf(currentStyleInfo);
        int next = index == styleInfos.size() - 1 ? 0 : index + 1;
        return styleInfos.get(next);
    }

    //发送前交给当前 style 的处理器处理内容
    private void processContent() {
        // Skips processing when the trimmed text is empty. Otherwise the current style's
        // processor, if any, receives the style's image preprocessors.
        if (TextUtils.isEmpty(getContent())) return;
        StyleProcessor processor = styleProcessors.get(currentStyleInfo.getId());
        if (processor != null) {
            processor.process(false, currentStyleInfo.getImagePreprocessors());
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        // Display length before each edit, shared by beforeTextChanged and afterTextChanged to
        // tell growth from shrinkage.
        int lastLength = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Spanned text is measured with MemeHelper so spans count by display length; plain
            // text uses its char length.
            if (s == null) { //防空
                lastLength = 0;
            } else if (s instanceof Spanned) {
                lastLength = memeHelper.getDisplayLength((Spanned) s);
            } else {
                lastLength = s.length();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable e) {
            // Over-limit text is trimmed from the end by the display-length difference. Example:
            // max 100 and 98 before a paste that brings it to 105, so lastLength <= max and the
            // last 5 chars are deleted. If the text was already 103 and grows to 104, only 1
            // trailing char is cut. Edits that shrink text still over the limit are left alone.
            int currentLength = memeHelper.getDisplayLength(e);
            int currentLine = mEditView.getLineCount();
            int maxLength = currentStyleInfo.getMaxLength();
            if (currentLength > maxLength) {
                if (lastLength <= maxLength) {
                    e.delete(e.length() - (currentLength - maxLength), e.length());
                    UIUtil.showToastWithDefaultDuration(activity, currentStyleInfo.getOverLengthTip());
                } else if (currentLength > lastLength) {
                    UIUtil.showToastWithDefaultDuration(activity, currentStyleInfo.getOverLengthTip());
                    e.delete(e.length() - (currentLength - lastLength), e.length());
                }
            } else if (currentLine > currentStyleInfo.getMaxLines()) {
                UIUtil.showToastWithDefaultDuration(activity, currentStyleInfo.getOverLinesTip());
                if (e.toString().lastIndexOf('\n') >= 0)
                    e.delete(e.toString().lastIndexOf('\n'), e.length());
            } else {
                // Within both limits, blank lines are trimmed by UIHelperUtil.
                UIHelperUtil.trimBlankLines(mEditView);
            }
        }
    };

    /**
     * Shows the Lottie guide and plays it once, since a repeat count of 0 means no repeats.
     */
    public void playGuideAnimation(String animationPath) {
        editGuide.setVisibility(View.VISIBLE);
        editGuide.setRepeatCount(0);
        editGuide.setAnimation(animationPath);
        editGuide.playAnimation();
    }

    private void hideEditGuide() {
        // Hides the guide only while it is still animating; a finished animation stays visible.
        if (editGuide.isAnimating()) {
            editGuide.setVisibility(View.GONE);
        }
    }

    public void addSelectedMediaView(View v) {
        mSelectedMediaContainer.addView(v);
    }

    public void addAudioRecorderView(View v) {
        mAudioRecorderContainer.addView(v);
    }


    public void hideMediaSelect() {
        mMediaSelectContainer.setVisibility(GONE);
    }

    public void showSelectedMedia() {
        mSelectedMediaContainer.setVisibility(View.VISIBLE);
    }

    public void hideSelectedMedia() {
        mSelectedMediaContainer.setVisibility(View.GONE);
    }

    public void showAudioRecorder() {
        mAudioRecorderContainer.setVisibility(View.VISIBLE);
    }

    public void hideAudioRecorder() {
        mAudioRecorderContainer.setVisibility(View.GONE);
    }

    public EditCommentPresenterImpl getEditCommentPresenter() {
        return presenter;
    }

    public SocialEditText getEditView() {
        return mEditView;
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }

    public ImageView getEditIcon() {
        return mEditIcon;
    }

    public void setBtnTextColor(int color) {
        mSendBtn.setTextColor(color);
    }

    public void setEditBg(int resId) {
        editBG.setBackgroundResource(resId);
    }

    private void setAteVisible(Boolean isAteVisible) {

        // When shown, the AT button is 30dp wide and the divider 1dp. When hidden, both widths and
        // margins are zeroed so they take no space.
        if (isAteVisible) {  // 显示AT按钮、分割线
            mImageAte.getLayoutParams().width = ResourcesUtils.dpToPx(30);
            mViewAte.getLayoutParams().width = ResourcesUtils.dpToPx(1);
        } else { // 不显示，隐藏AT按钮、分割线,
            mImageAte.getLayoutParams().width = 0;
            mViewAte.getLayoutParams().width = 0;
            ((RelativeLayout.LayoutParams) mImageAte.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((RelativeLayout.LayoutParams) mViewAte.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        // requestLayout applies the changed layout params.
        mImageAte.requestLayout();
    }

    public void setImageATeClickListener(OnClickListener listener) {
        mImageAte.setOnClickListener(listener);
    }

    public void setVBackgroundColor(int color) {
        mVoperationLayout.setBackgroundColor(color);
    }
}

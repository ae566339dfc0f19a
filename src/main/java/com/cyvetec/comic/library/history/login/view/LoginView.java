/*
 * A login prompt view that inflates its own layout and sends clicks on its left, right and close
 * parts to one shared listener. updateLoginState reads the last sign-in from AccountDataProvider
 * and uses it to decide whether the left view and the last-login text show and which icon the
 * right view gets. It also keeps that sign-in for later clicks. A left or right click first tells
 * the optional OnListener and then launches login through the ARouter account service. The left
 * click uses level 0, and the right click uses the level mapped from the last sign-in source. A
 * close click only notifies the listener.
 */
package com.cyvetec.comic.library.history.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.library.comichistory.R;
import com.cyvetec.comic.library.history.account.AccountDataProvider;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.launch.LaunchLogin;
import com.cyvetec.library.account.model.LastSignIn;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class LoginView extends FrameLayout {
    private ImageView leftView;
    private TextView titleView;
    private View lastLoginTextView;
    private ImageView rightView;
    private View closeView;
    private OnListener listener;
    private LoginGuide loginGuide;
    private LastSignIn lastSignIn;
    private String triggerPage;
    /**
     * Dispatches by view id; ids other than left, right and close only run the tracking hooks.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When TeenageAspect.isClickAllowed returns true the click is dropped before tracking,
            // listener or navigation run.
            if (TeenageAspect.isClickAllowed(v)) return;
            TrackAspect.onViewClickBefore(v);
            int id = v.getId();
            if (id == R.id.left) {
                if (listener != null) {
                    listener.onLeftClick();
                }
                launchLoginPage(0);
            } else if (id == R.id.right) {
                if (listener != null) {
                    listener.onRightClick();
                }
                // Level stays 0 unless a valid last sign-in exists; then its source string is
                // mapped through LaunchLogin.toLoginType.
                int loginLevel = 0;
                if (lastSignIn != null && lastSignIn.isValid()) {
                    loginLevel = LaunchLogin.toLoginType(lastSignIn.getSource());
                }
                launchLoginPage(loginLevel);
            } else if (id == R.id.close) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
            TrackAspect.onViewClickAfter(v);
        }

        // Launches login through the account operation service, passing the current title text
        // into setUserId and triggerPage into setPhone; the left and right buttons differ only in
        // the level.
        private void launchLoginPage(int loginLevel) {
            ARouter.getInstance().navigation(IKKAccountOperation.class).launchLogin(getContext(), LaunchLogin.create(true)
                    .setTertiaryFlag(true)
                    .setExtraFlag(true)
                    .setUserId(getLoginTitle())
                    .setPhone(triggerPage)
                    .setPrimaryFlag(false)
                    .setSecondaryFlag(false)
                    .setCount(-1)
                    .setLevel(loginLevel));
        }
    };

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so the ids below are found among its children; every
        // setter and updateLoginState relies on these fields being set here.
        inflate(getContext(), R.layout.history_login_view_last, this);
        titleView = findViewById(R.id.title);
        lastLoginTextView = findViewById(R.id.last_login_text);
        leftView = findViewById(R.id.left);
        rightView = findViewById(R.id.right);
        closeView = findViewById(R.id.close);
        leftView.setOnClickListener(clickListener);
        rightView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
    }

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    public void setLoginGuide(LoginGuide loginGuide) {
        this.loginGuide = loginGuide;
    }

    public void setTriggerPage(String triggerPage) {
        this.triggerPage = triggerPage;
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftView(int leftRes) {
        leftView.setImageResource(leftRes);
    }

    public void setRightView(int rightRes) {
        rightView.setImageResource(rightRes);
    }

    /**
     * Reads the last sign-in on every call and stores it in lastSignIn, which the right-button
     * click later reads for its level. Example: source "qq" shows the left view, the last-login
     * text and the QQ icon. An unknown source shows both views but leaves the right image as it
     * was.
     */
    public void updateLoginState() {
        lastSignIn = AccountDataProvider.Companion.getLastSignIn();
        boolean lastLogin = lastSignIn != null && lastSignIn.isValid();
        setLeftVisible(lastLogin);
        setLastLoginTextVisible(lastLogin);
        if (lastLogin) {
            switch (lastSignIn.getSource()) {
                case "phone":
                case "phone_sdk":
                    setRightView(R.drawable.login_view_phone);
                    break;
                case "wechat":
                    setRightView(R.drawable.login_view_wechat);
                    break;
                case "qq":
                    setRightView(R.drawable.login_view_qq);
                    break;
                case "weibo":
                    setRightView(R.drawable.login_view_weibo);
                    break;
                default:
                    break;
            }
        } else {
            setRightView(R.drawable.login_view_login);
        }
    }

    /**
     * Returns "" when the title has no text, so the login builder never receives null from here.
     */
    private String getLoginTitle() {
        CharSequence text = titleView.getText();
        return text == null ? "" : text.toString();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view takes no layout space; the two setters below
     * behave the same way.
     */
    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLastLoginTextVisible(boolean visible) {
        lastLoginTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftVisible(boolean visible) {
        leftView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Left and right callbacks run before the login launch; close only reaches onCloseClick.
     */
    public interface OnListener {
        void onLeftClick();

        void onRightClick();

        void onCloseClick();
    }
}

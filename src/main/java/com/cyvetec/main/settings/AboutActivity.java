/*
 * Shows the about screen: after the layout is inflated and bound, it sets the logo to the launcher
 * icon, builds a version line, and sends taps on the legal license view to a navigation helper.
 * Debug-only details join the version text only while LogUtil.enabled is true, so with logging off
 * the plain version shows. These details are the channel, the device level and the A/B test group.
 */
package com.cyvetec.main.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordero.asia.fareast.R;
import com.cyvetec.app.ChannelManager;
import com.cyvetec.app.Client;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.devidelevel.DeviceLevel;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.ui.GestureBaseActivity;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.navigation.NavUtils;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * 关于页面
 */
@KKTrackPage(level = Level.NORMAL,page = "AboutCyveTec")
@ModelTrack(modelName = "AboutActivity")
public class AboutActivity  extends GestureBaseActivity implements View.OnClickListener{

    @BindView(R.id.about_version)
    TextView versionTV;

    @BindView(R.id.logo_kk)
    KKSimpleDraweeView draweeView;

    @BindView(R.id.legal_license)
    View legalLicense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // ButterKnife.bind must follow setContentView because it looks up the three @BindView
        // fields in the inflated layout; before this call they are null.
        ButterKnife.bind(this);
        // The leading space separates the channel from the build part inside the parentheses; the
        // value is empty when logging is off.
        String channelInfo = LogUtil.enabled ? " "+ChannelManager.getChannel() : "";
        StringBuilder traceInfo = new StringBuilder();
        if (LogUtil.enabled) {
            traceInfo.append(KKTrackAgent.getInstance().getAbtestGroup());
        }

        // Rounds the logo with an 18 dp radius, converted to pixels for the current screen
        // density.
        draweeView.setGifRadius(ResourcesUtils.dp2px(18));
        draweeView.setImageResource(R.mipmap.ic_launcher);
        legalLicense.setOnClickListener(this);
        String traceLevel = LogUtil.enabled ? " "+DeviceLevel.getDeviceLevel(Global.getContext()): "";
        // With logging off, the text is the app name, then " v0.5.0(", the build version, a fixed
        // suffix and ")". With logging on, the channel and device level go inside the parentheses
        // and the A/B test group follows them.
        versionTV.setText(getString(com.example.fcm.R.string.app_name)
                + " v0.5.0(" + Client.buildVersion + ".04131708" + channelInfo + traceLevel + ")" + traceInfo.toString());
    }

    @Override
    public void onClick(View v) {
        // When this check returns true, the tap is dropped before tracking, so neither TrackAspect
        // call runs.
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        // The before and after calls bracket the handling so tracking sees each click that gets
        // past the check.
        TrackAspect.onViewClickBefore(v);
        if(v.getId() == R.id.legal_license){
            NavUtils.openGovPic(this);
        }
        TrackAspect.onViewClickAfter(v);
    }
}

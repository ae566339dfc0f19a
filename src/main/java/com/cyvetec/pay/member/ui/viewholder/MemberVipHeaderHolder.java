/*
 * Header row for the member area that shows a title and, for one header type, an action button
 * that opens the VIP recharge page. bind chooses the fallback title and button state by type, and
 * the click listener set in the constructor launches recharge with a fixed member name, title and
 * member type.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.comic.launch.LaunchVipRecharge;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder;
import com.cyvetec.library.ui.view.KKLayoutButton;
import com.cyvetec.pay.tripartie.param.PaySource;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 *
 * 会员专区 文本Holder
 */
public class MemberVipHeaderHolder extends ButterKnifeViewHolder implements View.OnClickListener {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_action)
    KKLayoutButton btn;
    /**
     * Captured once from the item view so onClick can launch the recharge page with it.
     */
    private Context context;

    public MemberVipHeaderHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // The button is used straight after super, which relies on the view fields having been
        // bound during the superclass constructor.
        btn.setOnClickListener(this);
    }

    public void  bind(String title, int type ,boolean isLogin ,boolean isMember) {
        // Type 1 shows the button only for members, labels it continue when logged in and open
        // otherwise, and falls back to the free header title. Type 3 falls back to the wait header
        // title and hides the button. Other types leave the views unchanged.
        switch (type) {
            case 1:
                btn.setVisibility(isMember ? View.VISIBLE : View.GONE);
                btn.setText(UIUtil.getStringById(isLogin ? R.string.member_continue : R.string.member_open));
                this.title.setText(TextUtils.isEmpty(title)? UIUtil.getStringById(R.string.member_free_header_title) : title);
                break;
            case 3:
                this.title.setText(TextUtils.isEmpty(title) ? UIUtil.getStringById(R.string.member_wait_header_title):title);
                btn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (TeenageAspect.isClickAllowed(v)) return;
        TrackAspect.onViewClickBefore(v);

        // The id check limits the launch to the action button.
        if (v.getId() == R.id.btn_action) {
            LaunchVipRecharge.createDefault().setPaySource(PaySource.defaultSource())
                    .withMemberName("AllList")
                    .withTitle("限免专题列表")
                    .withMemberType(94)
                   .onLaunchEnd(context);
        }
        TrackAspect.onViewClickAfter(v);
    }
}

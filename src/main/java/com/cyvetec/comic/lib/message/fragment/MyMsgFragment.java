package com.cyvetec.comic.lib.message.fragment;

import androidx.fragment.app.Fragment;

/**
 * The "my messages" page of MoreTabActivity; its one tab lists the notices.
 */
public class MyMsgFragment extends BaseViewPagerFragment {

    @Override
    protected int getPageCount() {
        // One page; createFragment and getPageTitle ignore position, so raising this repeats the
        // notice tab.
        return 1;
    }

    @Override
    protected String getTitleText() {
        return "我的消息";
    }

    @Override
    protected int getDefaultTab() {
        return 0;
    }

    @Override
    protected Fragment createFragment(int position) {
        return MessageNotiFragment.newInstance();
    }

    @Override
    protected CharSequence getPageTitle(int position) {
        return "通知";
    }
}

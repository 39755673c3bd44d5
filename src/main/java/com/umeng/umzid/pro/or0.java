package com.umeng.umzid.pro;

import android.view.View;

import fs.songs.penguin_guess.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The second tab. Its content is not part of this code; it shows its own plain page.
 */
public class or0 extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_second;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initListener(View view) {
    }

    @Override
    public void initData(View view) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<?> event) {
    }
}

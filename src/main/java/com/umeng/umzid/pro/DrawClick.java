/*
 * Opens the lucky-draw view for a logged-in user who still has withdrawal chances, and otherwise
 * shows a toast or starts the login flow.
 */
package com.umeng.umzid.pro;

import android.view.View;

import fs.songs.penguin_guess.utils.AppUtils;

class DrawClick extends BaseFragment.BaseClickListener {
    final WithdrawFragment fragment;

    DrawClick(WithdrawFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View view) {
        if (AppUtils.getLoginState()!=0) {
            // Needs transfer info loaded and at least one remaining time; for example, 0 remaining
            // times gives the no-chance toast instead.
            if (this.fragment.transferBean != null && this.fragment.transferBean.getData().getRemainingTimes()>0) {
                this.fragment.luckyDraw.show();
                this.fragment.luckyDraw.bindData(this.fragment.transferBean);
                return;
            }
            this.fragment.showToast("未获得提现机会，快去猜歌吧");
            return;
        }
        this.fragment.requireLogin();
    }
}

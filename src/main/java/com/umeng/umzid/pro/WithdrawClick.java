/*
 * Handles the withdraw button by checking, in order, login, loaded user info, a bound WeChat open
 * id and the selected option's code, and only then asks the fragment to withdraw.
 */
package com.umeng.umzid.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import fs.songs.penguin_guess.ui.activity.UserInfoActivity;
import fs.songs.penguin_guess.utils.AppUtils;

class WithdrawClick extends BaseFragment.BaseClickListener {
    final WithdrawFragment fragment;

    WithdrawClick(WithdrawFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View view) {
        if (AppUtils.getLoginState()!=0) {
            if (this.fragment.userInfo!=null) {
                // A missing WeChat open id shows a toast and opens UserInfoActivity with the user
                // info instead of withdrawing.
                if (AppUtils.isEmpty(this.fragment.userInfo.getData().getWechatOpenId())) {
                    this.fragment.showToast("请绑定微信");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userinfo", this.fragment.userInfo);
                    this.fragment.startActivity(new Intent(this.fragment.getContext(), UserInfoActivity.class).putExtras(bundle));
                } else if ("1".equals(this.fragment.transferCode)) {
                    this.fragment.withdraw();
                } else {
                    this.fragment.showToast("未获得提现机会");
                }
            }
        } else {
            this.fragment.requireLogin();
        }
    }
}

/*
 * Opens UserInfoActivity with the loaded user info in a Serializable extra when the user is logged
 * in; logged-out users are sent to the login flow.
 */
package com.umeng.umzid.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import fs.songs.penguin_guess.ui.activity.UserInfoActivity;
import fs.songs.penguin_guess.utils.AppUtils;

class UserInfoClick extends BaseFragment.BaseClickListener {
    final WithdrawFragment fragment;

    UserInfoClick(WithdrawFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View view) {
        if (AppUtils.getLoginState()!=0) {
            // Until loadUserInfo has succeeded, userInfo is null and the tap is ignored without
            // any message.
            if (this.fragment.userInfo != null) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("userinfo", this.fragment.userInfo);
                this.fragment.startActivity(new Intent(this.fragment.getContext(), UserInfoActivity.class).putExtras(bundle));
                return;
            }
            return;
        }
        this.fragment.requireLogin();
    }
}

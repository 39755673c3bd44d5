/*
 * Handles taps on the account-detail row: when logged in it opens the account page in
 * WebViewActivity, otherwise it calls requireLogin on the fragment.
 */
package com.umeng.umzid.pro;

import android.content.Intent;
import android.view.View;

import fs.songs.penguin_guess.ui.activity.WebViewActivity;
import fs.songs.penguin_guess.utils.AppUtils;

class AccountWebClick extends BaseFragment.BaseClickListener {
    final WithdrawFragment fragment;

    AccountWebClick(WithdrawFragment withdrawFragment) {
        withdrawFragment.super();
        this.fragment = withdrawFragment;
    }

    @Override
    public void onViewClick(View view) {
        // Any non-zero login state takes the logged-in path; 0 leads to requireLogin.
        if (AppUtils.getLoginState()!=0) {
            this.fragment.startActivity(new Intent(this.fragment.getContext(), WebViewActivity.class).putExtra("webViewUrl", "http://web.example/".concat("account/0")));
        } else {
            this.fragment.requireLogin();
        }
    }
}

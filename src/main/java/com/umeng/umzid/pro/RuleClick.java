/*
 * Opens the rules web page in WebViewActivity on tap; unlike the account handlers it has no login
 * check, so logged-out users reach it too.
 */
package com.umeng.umzid.pro;

import android.content.Intent;
import android.view.View;

import fs.songs.penguin_guess.ui.activity.WebViewActivity;

class RuleClick extends BaseFragment.BaseClickListener {
    final WithdrawFragment fragment;

    RuleClick(WithdrawFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.getContext(), WebViewActivity.class).putExtra("webViewUrl", "http://web.example/".concat("account/1")));
    }
}

/*
 * Holds the views of fragment_withdraw. They are found by id once, when ViewDataBinding.inflate
 * builds this binding for that layout, so callers use these fields instead of searching the view
 * tree.
 */
package com.umeng.umzid.pro;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fs.songs.penguin_guess.R;

/**
 * Binding of the wallet page.
 */
public class WithdrawBinding extends ViewDataBinding {

    public final ImageView ivAvatar;
    public final TextView tvName;
    public final TextView tvScore;
    public final TextView tvBalance;
    public final TextView tvNextChance;
    public final SeekBar seekBarProgress;
    public final RecyclerView rvTransfer;
    public final TextView tvRuleCorrect;
    public final TextView tvRuleWrong;
    /**
     * The layout and button fields, and tvRule, are plain View, so without a cast they serve only
     * for clicks, visibility and other base View calls.
     */
    public final View layoutUser;
    public final View layoutOpen;
    public final View layoutAccount;
    public final View layoutAccountDetail;
    public final View btnLuckyDraw;
    public final View btnWithdraw;
    public final View tvRule;

    /**
     * Package-private, so ViewDataBinding.inflate creates it. An id missing from the layout leaves
     * its field null, because findViewById returns null.
     */
    WithdrawBinding(View root) {
        super(root);
        ivAvatar = root.findViewById(R.id.iv_avatar);
        tvName = root.findViewById(R.id.tv_name);
        tvScore = root.findViewById(R.id.tv_score);
        tvBalance = root.findViewById(R.id.tv_balance);
        tvNextChance = root.findViewById(R.id.tv_next_chance);
        seekBarProgress = root.findViewById(R.id.seek_bar_progress);
        rvTransfer = root.findViewById(R.id.rv_transfer);
        tvRuleCorrect = root.findViewById(R.id.tv_rule_correct);
        tvRuleWrong = root.findViewById(R.id.tv_rule_wrong);
        layoutUser = root.findViewById(R.id.layout_user);
        layoutOpen = root.findViewById(R.id.layout_open);
        layoutAccount = root.findViewById(R.id.layout_account);
        layoutAccountDetail = root.findViewById(R.id.layout_account_detail);
        btnLuckyDraw = root.findViewById(R.id.btn_lucky_draw);
        btnWithdraw = root.findViewById(R.id.btn_withdraw);
        tvRule = root.findViewById(R.id.tv_rule);
    }
}

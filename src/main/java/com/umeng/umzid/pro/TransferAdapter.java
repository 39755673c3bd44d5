/*
 * Shows each withdrawal option as a row holding its remark text, drawn checked or unchecked from
 * the item's check flag.
 */
package com.umeng.umzid.pro;

import android.view.View;
import android.widget.TextView;

import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.bean.TransferBean;

import java.util.List;

/**
 * The withdrawal options; the checked one is filled in the accent colour.
 */
public class TransferAdapter extends BaseItemAdapter<TransferBean.TransferListBean> {

    public TransferAdapter(int layoutId, List<TransferBean.TransferListBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(View itemView, TransferBean.TransferListBean item) {
        TextView remark = itemView.findViewById(R.id.transfer_remark);
        remark.setText(item.getRemark());
        // Both colours are set on every bind, so a recycled row never keeps the previous item's
        // checked look.
        remark.setBackgroundColor(item.isCheck() ? 0xFFFF5A2E : 0xFFFFFFFF);
        remark.setTextColor(item.isCheck() ? 0xFFFFFFFF : 0xFF333333);
    }
}

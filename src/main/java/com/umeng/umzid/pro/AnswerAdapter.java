/*
 * Shows each answer of a music question as one list row, putting its name into the row's
 * answer_name text; BaseItemAdapter does the inflating, clicks and slide-in.
 */
package com.umeng.umzid.pro;

import android.view.View;
import android.widget.TextView;

import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.bean.MusicQuestionBean;

import java.util.List;

/**
 * The names to choose from, one a row.
 */
public class AnswerAdapter extends BaseItemAdapter<MusicQuestionBean.DataBean.AnswerListBean> {

    public AnswerAdapter(int layoutId, List<MusicQuestionBean.DataBean.AnswerListBean> data) {
        super(layoutId, data);
    }

    /**
     * Runs on every bind, including recycled rows, so the text is overwritten each time.
     */
    @Override
    protected void convert(View itemView, MusicQuestionBean.DataBean.AnswerListBean item) {
        ((TextView) itemView.findViewById(R.id.answer_name)).setText(item.getName());
    }
}

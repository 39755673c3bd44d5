package com.umeng.umzid.pro;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUITabSegment;

import fs.songs.penguin_guess.R;

/**
 * Binding of the main screen: q the tab bar, r the pager of the three pages.
 */
public class ip0 extends ViewDataBinding {

    public final QMUITabSegment q;
    public final ViewPager r;

    ip0(View root) {
        super(root);
        q = root.findViewById(R.id.tab_segment);
        r = root.findViewById(R.id.view_pager);
    }
}

package com.umeng.umzid.pro;

import android.view.View;
import android.widget.FrameLayout;

import fs.songs.penguin_guess.R;

/**
 * Binding of the splash screen: q the container of the splash ad.
 */
public class kp0 extends ViewDataBinding {

    public final FrameLayout q;

    kp0(View root) {
        super(root);
        q = root.findViewById(R.id.splash_container);
    }
}

package com.umeng.umzid.pro;

import android.view.View;
import android.widget.TextView;

import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.utils.VerifyCodeEditText;

/**
 * Binding of the code screen: q verify, r back, s the code field, t resend, u the label.
 */
public class op0 extends ViewDataBinding {

    public final TextView q;
    public final View r;
    public final VerifyCodeEditText s;
    public final TextView t;
    public final TextView u;

    op0(View root) {
        super(root);
        q = root.findViewById(R.id.verify);
        r = root.findViewById(R.id.back);
        s = root.findViewById(R.id.code);
        t = root.findViewById(R.id.resend);
        u = root.findViewById(R.id.label);
    }
}

package com.umeng.umzid.pro;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import fs.songs.penguin_guess.R;

/**
 * Binding of the phone number screen: q back, r the terms checkbox, s the number, t submit, u the
 * service terms link, v the user terms link.
 */
public class mp0 extends ViewDataBinding {

    public final View q;
    public final CheckBox r;
    public final EditText s;
    public final TextView t;
    public final TextView u;
    public final TextView v;

    mp0(View root) {
        super(root);
        q = root.findViewById(R.id.back);
        r = root.findViewById(R.id.agree);
        s = root.findViewById(R.id.phone);
        t = root.findViewById(R.id.submit);
        u = root.findViewById(R.id.service_terms);
        v = root.findViewById(R.id.user_terms);
    }
}

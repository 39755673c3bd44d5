/*
 * Holds the views of activity_user_info, found by id once when ViewDataBinding.inflate builds this
 * binding for that layout.
 */
package com.umeng.umzid.pro;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fs.songs.penguin_guess.R;

/**
 * Binding of the profile screen.
 */
public class UserInfoBinding extends ViewDataBinding {

    public final View back;
    public final ImageView avatar;
    public final TextView name;
    public final TextView mobile;
    public final TextView wechat;
    public final View logout;

    /**
     * Only ViewDataBinding.inflate calls this; an id absent from the layout leaves its field null.
     */
    UserInfoBinding(View root) {
        super(root);
        back = root.findViewById(R.id.back);
        avatar = root.findViewById(R.id.avatar);
        name = root.findViewById(R.id.name);
        mobile = root.findViewById(R.id.mobile);
        wechat = root.findViewById(R.id.wechat);
        logout = root.findViewById(R.id.logout);
    }
}

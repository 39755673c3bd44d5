package com.umeng.umzid.pro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fs.songs.penguin_guess.R;

/**
 * Base of the hand-written view bindings: the root of one inflated layout. Each subclass finds the
 * views of its layout by id, and inflate is the one place that maps a layout to its binding.
 */
public class ViewDataBinding {

    private final View root;

    public ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /**
     * A layout without a binding class of its own gets this base, which only holds the root.
     */
    public static ViewDataBinding inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (layoutId == R.layout.activity_main) {
            return new ip0(root);
        } else if (layoutId == R.layout.activity_splash) {
            return new kp0(root);
        } else if (layoutId == R.layout.activity_telephone) {
            return new mp0(root);
        } else if (layoutId == R.layout.activity_telephone_login) {
            return new op0(root);
        } else if (layoutId == R.layout.fragment_music_guess) {
            return new MusicGuessBinding(root);
        } else if (layoutId == R.layout.fragment_withdraw) {
            return new WithdrawBinding(root);
        } else if (layoutId == R.layout.activity_user_info) {
            return new UserInfoBinding(root);
        }
        return new ViewDataBinding(root);
    }
}

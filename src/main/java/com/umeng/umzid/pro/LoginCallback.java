package com.umeng.umzid.pro;

import fs.songs.penguin_guess.bean.LoginBean;
import fs.songs.penguin_guess.utils.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

/**
 * Ends a one-tap login the way the phone login ends: the user id and token are stored under
 * "user", then 1001, 1010 and 1004 are posted. Failures show in the page's toast.
 */
public class LoginCallback implements ApiClient.Callback {

    private final BaseFragment fragment;

    public LoginCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        LoginBean bean = (LoginBean) result;
        if (bean.getCode() == 0 && bean.getData() != null) {
            PreferenceStore store = PreferenceStore.getInstance("user");
            store.put("userID", bean.getData().getUserId());
            store.put("userToken", bean.getData().getAuthorization());
            EventBus.getDefault().post(new EventMessage<Integer>(1001));
            EventBus.getDefault().post(new EventMessage<Integer>(1010));
            EventBus.getDefault().post(new EventMessage<Integer>(1004));
        } else {
            fragment.showToast("登录失败:" + bean.getMessage());
        }
    }

    @Override
    public void onError(Throwable throwable, String message) {
        fragment.showToast("登录失败:" + message);
    }
}

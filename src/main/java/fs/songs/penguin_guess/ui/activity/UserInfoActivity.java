/*
 * Fills the profile from the userinfo extra and lets the user bind WeChat or log out. The WeChat
 * button asks WechatSignIn for an authorization code, and bindWechat sends it to the server. A
 * success turns the button into a disabled bound label, the same state it gets at start when the
 * extra already carries an open id. The isOpen extra decides whether the button appears at all.
 */
package fs.songs.penguin_guess.ui.activity;

import android.view.View;

import com.bumptech.glide.Glide;
import com.umeng.umzid.pro.ApiClient;
import com.umeng.umzid.pro.BaseActivity;
import com.umeng.umzid.pro.EventMessage;
import com.umeng.umzid.pro.UserInfoBinding;
import com.umeng.umzid.pro.WechatSignIn;
import com.umeng.umzid.pro.cb0;

import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.bean.BaseBean;
import fs.songs.penguin_guess.bean.UserInfoBean;
import fs.songs.penguin_guess.utils.AppUtils;
import fs.songs.penguin_guess.utils.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The profile from the userinfo extra. WeChat can be bound here, which a withdrawal needs (only
 * shown when isOpen), and logging out clears the stored login and posts 1005.
 */
public class UserInfoActivity extends BaseActivity {

    private UserInfoBinding binding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        binding = (UserInfoBinding) dataBinding;
        cb0.b(this);
        cb0.a(this);
        // The extra may be missing, and then the views keep their layout defaults.
        UserInfoBean userInfo = (UserInfoBean) getIntent().getSerializableExtra("userinfo");
        if (userInfo != null) {
            UserInfoBean.DataBean data = userInfo.getData();
            Glide.with(this).load(data.getAvatarUrl()).into(binding.avatar);
            // An empty nickname falls back to the phone number.
            binding.name.setText(AppUtils.isEmpty(data.getNickName()) ? data.getMobile() : data.getNickName());
            binding.mobile.setText(data.getMobile());
            if (!AppUtils.isEmpty(data.getWechatOpenId())) {
                showWechatBound();
            }
        }
        // The default is true, so the button is hidden only when a caller passes false explicitly.
        if (!getIntent().getBooleanExtra("isOpen", true)) {
            binding.wechat.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        binding.back.setOnClickListener(v -> finish());
        binding.wechat.setOnClickListener(v -> WechatSignIn.authorize(this::bindWechat));
        // The user store is cleared before 1005 is posted, so anything reacting to that message
        // already finds no stored login, and getLoginState returns 0.
        binding.logout.setOnClickListener(v -> {
            PreferenceStore.getInstance("user").clear();
            EventBus.getDefault().post(new EventMessage<Integer>(1005));
            finish();
        });
    }

    @Override
    protected void initData() {
    }

    private void bindWechat(String code) {
        ApiClient.bindWechat(this, code, new ApiClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean bean = (BaseBean) result;
                // Only code 0 counts as bound; any other code, like a network error, leaves the
                // button enabled so the user can try again.
                if (bean.getCode() == 0) {
                    b("绑定成功");
                    showWechatBound();
                } else {
                    b("绑定失败：" + bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                b("绑定失败：" + message);
            }
        });
    }

    /**
     * Disabling the button keeps an already bound account from being bound again.
     */
    private void showWechatBound() {
        binding.wechat.setText("已绑定微信");
        binding.wechat.setEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<?> event) {
    }
}

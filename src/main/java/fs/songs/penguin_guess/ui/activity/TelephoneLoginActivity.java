/*
 * Completes phone login with an SMS code. initData reads the phone, ticket and randStr extras and
 * requests an SMS at once, and a successful send starts a 30-second resend countdown. A complete
 * code entry, a verify tap with a six-character code, or event 1013 each show the progress HUD and
 * call login. A successful login stores the user id and token in the "user" PreferenceStore, posts
 * 1001, 1010 and 1004, and finishes. Every send and login outcome dismisses the HUD if it is
 * showing.
 */
package fs.songs.penguin_guess.ui.activity;

import android.os.CountDownTimer;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.umzid.pro.ApiClient;
import com.umeng.umzid.pro.BaseActivity;
import com.umeng.umzid.pro.BaseBeanCallback;
import com.umeng.umzid.pro.EventMessage;
import com.umeng.umzid.pro.LifecycleHelper;
import com.umeng.umzid.pro.RetrofitFactory;
import com.umeng.umzid.pro.cb0;
import com.umeng.umzid.pro.op0;

import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.bean.BaseBean;
import fs.songs.penguin_guess.bean.LoginBean;
import fs.songs.penguin_guess.utils.PreferenceStore;
import fs.songs.penguin_guess.utils.VerifyCodeEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TelephoneLoginActivity extends BaseActivity {

    op0 binding;
    /**
     * Holds the latest entered code, and is cleared to an empty string when the input becomes
     * incomplete.
     */
    String code;
    /**
     * ticket and randStr come from intent extras and are passed unchanged to every sendSms call,
     * resends included.
     */
    private String ticket;
    private String randStr;
    /**
     * Kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    private String phone;
    /**
     * Assigned only in initView, and the send, login and input callbacks all dereference it.
     */
    KProgressHUD progressHud;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_telephone_login;
    }

    @Override
    protected void initListener() {
        binding.r.setOnClickListener(new BackClickListener());
        binding.s.setInputCompleteListener(new VerifyCodeEditText.InputCompleteListener() {
            @Override
            public void onInputIncomplete() {
                code = "";
                binding.q.setEnabled(false);
                binding.q.setTextColor(getResources().getColor(R.color.text_disabled));
            }

            @Override
            public void onInputComplete(String content) {
                code = content;
                binding.q.setTextColor(getResources().getColor(R.color.text_enabled));
                binding.q.setEnabled(true);
                progressHud.show();
                login();
            }
        });
        binding.t.setOnClickListener(new ResendClickListener());
        binding.q.setOnClickListener(new VerifyClickListener());
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra("phone");
        ticket = getIntent().getStringExtra("ticket");
        randStr = getIntent().getStringExtra("randStr");
        binding.u.setText("验证码已通过短信发送至 " + phone + " ");
        sendVerifyCode();
    }


    @Override
    protected void initView() {
        binding = (op0) dataBinding;
        cb0.b(this);
        cb0.a(this);
        KProgressHUD hud = KProgressHUD.create(this);
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.setSize(50, 50);
        progressHud = hud;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<?> event) {
        if (event.getCode() == 1013) {
            progressHud.show();
            login();
        }
    }


    private void startCountDown() {
        // Counts 30000 ms in 1000 ms steps. With 29,400 ms left the label reads 29s, because the
        // division truncates.
        countDownTimer = new CountDownTimer(30000, 1000) {
            //countDownInterval表示调用方法onTick()的时间间隔
            @Override
            public void onTick(long millisUntilFinished) {
                binding.t.setEnabled(false);
                binding.t.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                binding.t.setEnabled(true);
                binding.t.setText("重新发送");
            }
        };
        countDownTimer.start();
    }

    /**
     * Sends the request with the values 1 and "guess". Only code 0 starts the countdown, while a
     * request error restores the resend label so another attempt is possible.
     */
    final void sendVerifyCode() {
        RetrofitFactory.create("https://api.example")
                .sendSms(phone, 1, ticket, randStr, "guess")
                .compose(LifecycleHelper.bind(this))
                .subscribe(new BaseBeanCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        if (bean.getCode() == 0) {
                            TelephoneLoginActivity.this.b("验证码已发送至你的手机");
                            startCountDown();
                        } else {
                            TelephoneLoginActivity.this.b("验证码发送失败：" + bean.getMessage());
                        }
                        // sendVerifyCode never shows the HUD itself; this only clears one left
                        // showing by another path.
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable cause, String content) {
                        TelephoneLoginActivity.this.b("验证码发送失败：" + content);
                        binding.t.setEnabled(true);
                        binding.t.setText("重新发送");
                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                    }
                });
    }

    final void login() {
        ApiClient.login(this, phone, code, new ApiClient.Callback() {
            @Override
            public void onSuccess(Object obj) {
                LoginBean bean = (LoginBean) obj;
                // A code of 0 with null data is treated as a wrong code, the same as any nonzero
                // code.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    PreferenceStore store = PreferenceStore.getInstance("user");
                    store.put("userID", bean.getData().getUserId());
                    store.put("userToken", bean.getData().getAuthorization());
                    // 1001 makes TelephoneActivity finish, so both login screens close together.
                    EventBus.getDefault().post(new EventMessage<Integer>(1001));
                    EventBus.getDefault().post(new EventMessage<Integer>(1010));
                    EventBus.getDefault().post(new EventMessage<Integer>(1004));
                    if (progressHud.isShowing()){
                        progressHud.dismiss();
                    }
                    finish();
                } else {
                    TelephoneLoginActivity.this.b("验证码输入错误");
                    if (progressHud.isShowing()){
                        progressHud.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable cause, String content) {
                TelephoneLoginActivity.this.b("登录失败:" + content);
                if (progressHud.isShowing()){
                    progressHud.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    class BackClickListener extends BaseClickListener {

        @Override
        public void a(View v) {
            TelephoneLoginActivity.this.onBackPressed();
        }
    }

    class ResendClickListener extends BaseClickListener {

        @Override
        public void a(final View v) {
            TelephoneLoginActivity activity = TelephoneLoginActivity.this;
            // While counting down, the label holds a seconds value, so taps are ignored until
            // onFinish or a send error restores this text.
            if (activity.binding.t.getText().toString().equals("重新发送")) {
                activity.sendVerifyCode();
            }
        }
    }

    class VerifyClickListener extends BaseClickListener {

        @Override
        public void a(final View v) {
            TelephoneLoginActivity activity = TelephoneLoginActivity.this;
            try {
                // A null code, or one that is not six characters, returns without a request. A tap
                // after the automatic login retries with the same code.
                if (activity.code == null || activity.code.length() != 6) {
                    return;
                } else {
                    activity.progressHud.show();
                    activity.login();
                    return;
                }
            } catch (Exception e) {
                activity.login();
            }
        }
    }

}

/*
 * Drives the withdrawal screen, showing profile, balance, progress toward the next withdrawal
 * chance and a grid of withdrawal options. initView prepares the binding and widgets, and
 * initListener attaches the sibling click handlers. loadUserInfo and loadTransferInfo run from
 * initData and later resumes when logged in, and on event 1010. Their results fill transferBean,
 * userInfo and transferCode, which the handlers read and withdraw() sends.
 */
package com.umeng.umzid.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import fs.songs.penguin_guess.App;
import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.bean.BaseBean;
import fs.songs.penguin_guess.bean.TransferBean;
import fs.songs.penguin_guess.bean.UserInfoBean;
import fs.songs.penguin_guess.ui.activity.MainActivity;
import fs.songs.penguin_guess.ui.activity.TelephoneActivity;
import fs.songs.penguin_guess.ui.activity.TransferRequestActivity;
import fs.songs.penguin_guess.ui.activity.UserInfoActivity;
import fs.songs.penguin_guess.utils.AppUtils;
import fs.songs.penguin_guess.utils.LocalStorage;
import fs.songs.penguin_guess.utils.UserUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawFragment extends BaseFragment {

    /**
     * Set in initView from the base class's dataBinding; every load callback writes through it.
     */
    private WithdrawBinding binding;

    private KProgressHUD progressHud;

    // set after the first resume, so only later resumes reload the data
    private boolean resumed;

    /**
     * Latest transfer info with non-null data; null until the first successful load, which
     * DrawClick checks.
     */
    TransferBean transferBean;

    /**
     * Latest user info with non-null data; null until loaded, and passed as-is to the profile
     * screen.
     */
    UserInfoBean userInfo;

    /**
     * Created in initView; DrawClick calls show() and bindData(transferBean) on it.
     */
    LocalStorage luckyDraw;

    /**
     * Code of the selected withdrawal option: the first option after each transfer load, then
     * whichever grid item was last tapped.
     */
    String transferCode;

    private void showTransferInfo(TransferBean bean) {
        this.binding.tvNextChance.setText("距离下次提现机会还差 " + bean.getData().getLastNum() + " 首歌");
        // The bar counts songs toward the next chance out of 20; for example, lastNum 5 gives
        // progress 15.
        this.binding.seekBarProgress.setProgress(20 - bean.getData().getLastNum());
        this.binding.tvRuleCorrect.setText("5.除 0.3 元新人专享福利提现之外的申请提现额度需猜对5000首歌曲后方可提现，您当前猜对的歌曲数是 " + bean.getData().getSucNum() + " 首");
        this.binding.tvRuleWrong.setText("6.您猜错的歌曲数已达到 " + bean.getData().getFailNum() + " 首，错误超过 200 首讲无法达成提现条件。");
        // The cast assumes MainActivity as host; event 1014 with the success count is posted only
        // while isOpen() is false.
        if (!((MainActivity) getContext()).isOpen()) {
            EventBus.getDefault().post(new EventMessage<>(1014, bean.getData().getSucNum()));
        }
    }

    final void requireLogin() {
        LoginHelper.getInstance().setAuthConfig(AppUtils.getAuthConfig(getContext()), null);
        LoginHelper.getInstance().openAuth(true, (code, result) -> {
            // 1000 is the success code of the one-tap auth
            if (code != 1000) {
                // Any result other than 1000 from this first callback falls back to
                // TelephoneActivity, passing the host's isOpen flag.
                startActivity(new Intent(getContext(), TelephoneActivity.class).putExtra("isOpen", ((MainActivity) getContext()).isOpen()));
            }
        }, (code, result) -> {
            if (code == 1000) {
                // The auth result goes to loginWithToken, with a LoginCallback holding this
                // fragment for the outcome.
                ApiClient.loginWithToken(getContext(), result, new LoginCallback(this));
            } else {
                showToast("闪验授权失败:" + result);
            }
        });
    }

    final void withdraw() {
        // The spinner is dismissed in every outcome below: success, server failure or network
        // error.
        this.progressHud.show();
        HashMap<String, String> map = new HashMap<>();
        // WithdrawClick calls this after checking that the code is "1", so the body becomes
        // {"code":"1"}.
        map.put("code", this.transferCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        // The request carries the stored authorization and is bound to the host's lifecycle
        // through LifecycleHelper.
        RetrofitFactory.create("https://api.example").withdraw(UserUtils.getAuthorization(), body).compose(LifecycleHelper.bind(getContext())).subscribe(new BaseBeanCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean != null && baseBean.getCode() == 0) {
                    WithdrawFragment.this.startActivity(new Intent(WithdrawFragment.this.getContext(), TransferRequestActivity.class));
                } else {
                    // Prefers the server's message and falls back to a generic failure text when
                    // the bean or its message is empty.
                    WithdrawFragment.this.showToast(baseBean == null || AppUtils.isEmpty(baseBean.getMessage()) ? "提现失败" : baseBean.getMessage());
                }
                if (WithdrawFragment.this.progressHud.isShowing()) {
                    WithdrawFragment.this.progressHud.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                WithdrawFragment.this.showToast("提现失败");
                if (WithdrawFragment.this.progressHud.isShowing()) {
                    WithdrawFragment.this.progressHud.dismiss();
                }
            }
        });
    }

    final void loadTransferInfo() {
        ApiClient.getTransferInfo(getContext(), new ApiClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                TransferBean bean = (TransferBean) result;
                // Non-zero codes or missing data are ignored silently, leaving earlier state and
                // views untouched.
                if (bean.getCode() == 0 && bean.getData() != null) {
                    WithdrawFragment.this.transferBean = bean;
                    WithdrawFragment withdrawFragment = WithdrawFragment.this;
                    withdrawFragment.showTransferInfo(withdrawFragment.transferBean);
                    // Preselects the first option and takes its code, so a withdraw without any
                    // tap uses the first option.
                    WithdrawFragment.this.transferBean.getData().getTransferList().get(0).setCheck(true);
                    WithdrawFragment withdrawFragment2 = WithdrawFragment.this;
                    withdrawFragment2.transferCode = withdrawFragment2.transferBean.getData().getTransferList().get(0).getCode();
                    EventBus.getDefault().post(new EventMessage<>(1011, WithdrawFragment.this.transferBean));
                    // A fresh 3-column grid and adapter replace the previous ones on every reload.
                    WithdrawFragment.this.binding.rvTransfer.setLayoutManager(new GridLayoutManager(WithdrawFragment.this.getContext(), 3));
                    TransferAdapter adapter = new TransferAdapter(R.layout.item_transfer, WithdrawFragment.this.transferBean.getData().getTransferList());
                    adapter.setOnItemClickListener((clickedAdapter, itemView, position) -> {
                        // Single choice: every option is cleared before the tapped one is checked,
                        // then the adapter redraws.
                        for (int index = 0; index < WithdrawFragment.this.transferBean.getData().getTransferList().size(); index++) {
                            WithdrawFragment.this.transferBean.getData().getTransferList().get(index).setCheck(false);
                        }
                        WithdrawFragment.this.transferBean.getData().getTransferList().get(position).setCheck(true);
                        adapter.refreshData();
                        WithdrawFragment.this.showToast(WithdrawFragment.this.transferBean.getData().getTransferList().get(position).getRemark() + "提现需猜对"
                                + WithdrawFragment.this.transferBean.getData().getLastNum() + "首歌");
                        WithdrawFragment withdrawFragment3 = WithdrawFragment.this;
                        withdrawFragment3.transferCode = withdrawFragment3.transferBean.getData().getTransferList().get(position).getCode();
                    });
                    WithdrawFragment.this.binding.rvTransfer.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                WithdrawFragment.this.showToast(message);
            }
        });
    }

    final void loadUserInfo() {
        ApiClient.getUserInfo(getContext(), new ApiClient.Callback() {
            @Override
            public void onSuccess(Object result) {
                UserInfoBean userInfoBean = (UserInfoBean) result;
                // As with transfer info, only code 0 with data updates state; other responses
                // change nothing.
                if (userInfoBean.getCode() == 0 && userInfoBean.getData() != null) {
                    WithdrawFragment.this.userInfo = userInfoBean;
                    Glide.with(WithdrawFragment.this.getContext()).load(userInfoBean.getData().getAvatarUrl()).into(WithdrawFragment.this.binding.ivAvatar);
                    // The display name falls back from real name to nickname to mobile number,
                    // using the first that is not empty.
                    if (!AppUtils.isEmpty(userInfoBean.getData().getRealName())) {
                        WithdrawFragment.this.binding.tvName.setText(userInfoBean.getData().getRealName());
                    } else {
                        if (!AppUtils.isEmpty(userInfoBean.getData().getNickName())) {
                            WithdrawFragment.this.binding.tvName.setText(userInfoBean.getData().getNickName());
                        } else {
                            WithdrawFragment.this.binding.tvName.setText(userInfoBean.getData().getMobile());
                        }
                    }
                    double actualReward = userInfoBean.getData().getActualReward();
                    // The reward is stored in hundredths: 1234 shows as 12.34元 after the
                    // two-decimal format.
                    double yuan = actualReward / 100.0d;
                    WithdrawFragment.this.binding.tvScore.setText(String.valueOf(userInfoBean.getData().getScoreAvailable()));
                    WithdrawFragment.this.binding.tvBalance.setText(String.format("%.2f", Double.valueOf(yuan)) + "元");
                    EventBus.getDefault().post(new EventMessage<>(1009, userInfoBean));
                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                WithdrawFragment.this.showToast(message);
            }
        });
    }

    @Override
    public void initListener(View view) {
        // Each tappable area gets its own listener object holding this fragment, which reads the
        // fragment's package fields at tap time.
        this.binding.layoutUser.setOnClickListener(new UserInfoClick(this));
        this.binding.layoutAccount.setOnClickListener(new AccountClick(this));
        this.binding.layoutAccountDetail.setOnClickListener(new AccountWebClick(this));
        this.binding.btnLuckyDraw.setOnClickListener(new DrawClick(this));
        this.binding.btnWithdraw.setOnClickListener(new WithdrawClick(this));
        this.binding.tvRule.setOnClickListener(new RuleClick(this));
    }

    /**
     * MAIN thread mode keeps view updates on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // Code 1005 restores the default views, 1010 reloads both data sets, and 1016 opens the
        // profile; the checks are independent, but the codes differ.
        if (event.getCode()==1005) {
            resetViews();
        }
        if (event.getCode()==1010) {
            loadUserInfo();
            loadTransferInfo();
        }
        if (event.getCode()==1016) {
            // When logged out, 1016 starts login instead; when logged in, the profile opens even
            // if userInfo is still null, along with the host's isOpen flag.
            if (AppUtils.getLoginState()!= 0) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("userinfo", userInfo);
                bundle.putBoolean("isOpen", ((MainActivity)getContext()).isOpen());
                startActivity(new Intent(getContext(), UserInfoActivity.class).putExtras(bundle));
                return;
            }
            requireLogin();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    public void initView(View view) {
        this.binding=(WithdrawBinding)dataBinding;
        // An indeterminate spinner of size 50 by 50, shown by withdraw().
        KProgressHUD hud=KProgressHUD.create(getContext());
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.setSize(50, 50);
        this.progressHud=hud;
        // Disabled so the user cannot drag the progress bar; it only reflects lastNum.
        this.binding.seekBarProgress.setEnabled(false);
        this.binding.seekBarProgress.setThumb(AppUtils.getDrawable(getContext(), R.drawable.ic_gift));
        this.binding.tvScore.setTypeface(App.instance.typeface);
        this.binding.tvBalance.setTypeface(App.instance.typeface);
        this.luckyDraw=new LocalStorage(getContext(), "luckyDraw");
        // The cast requires MainActivity as host; when isOpen() is false, layoutOpen is hidden.
        if (!((MainActivity)getContext()).isOpen()) {
            this.binding.layoutOpen.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(View view) {
        // Data loads only for a logged-in user; otherwise the views keep what they show until
        // event 1010 or a later logged-in resume.
        if (AppUtils.getLoginState()!=0) {
            loadUserInfo();
            loadTransferInfo();
        }
    }

    private void resetViews() {
        // Restores the default avatar, name and zero values, and rule texts without counts.
        Glide.with(this).load(getResources().getDrawable(R.mipmap.ic_launcher)).into(this.binding.ivAvatar);
        this.binding.tvName.setText("用户昵称");
        this.binding.tvScore.setText("0");
        this.binding.tvBalance.setText("0.00");
        this.binding.tvNextChance.setText("距离下次提现机会还差20首歌");
        this.binding.seekBarProgress.setProgress(0);
        this.binding.tvRuleCorrect.setText("5.除 0.3 元新人专享福利提现之外的申请提现额度需猜对5000首歌曲后方可提现，您当前猜对的歌曲数是 xxx 首");
        this.binding.tvRuleWrong.setText("6.您猜错的歌曲数已达到 xxx 首，错误超过 200 首讲无法达成提现条件。");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out resume still sets the flag, so the next logged-in resume reloads.
        if (AppUtils.getLoginState() != 0 && this.resumed) {
            loadUserInfo();
            loadTransferInfo();
        }
        this.resumed = true;
    }
}

/*
 * Runs the launch sequence, choosing between a startup path and a foreground ad path by the
 * "Foreground" extra, and ends by either opening MainActivity or simply finishing. On the startup
 * path, onStart requests two permissions once. fetchOpenConfig then asks the config server whether
 * ads are enabled, and the answer either loads the splash ad or goes straight to MainActivity.
 * adEnabled reaches MainActivity as its "open" extra. initData separately refreshes the stored
 * user or queries one-tap login, and each ad outcome finishes in foreground mode and calls
 * goToMain otherwise.
 */
package fs.songs.penguin_guess.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.google.gson.Gson;
import com.umeng.umzid.pro.ApiClient;
import com.umeng.umzid.pro.BaseActivity;
import com.umeng.umzid.pro.BaseBeanCallback;
import com.umeng.umzid.pro.EventMessage;
import com.umeng.umzid.pro.LifecycleHelper;
import com.umeng.umzid.pro.LoginHelper;
import com.umeng.umzid.pro.RetrofitFactory;
import com.umeng.umzid.pro.cb0;
import com.umeng.umzid.pro.kp0;
import com.umeng.umzid.pro.un0;
import com.umeng.umzid.pro.vn0;

import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.bean.BaseBean;
import fs.songs.penguin_guess.bean.OpenBean;
import fs.songs.penguin_guess.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * With Foreground false, this screen asks for permissions, fetches the open config, and then
 * either shows a splash ad or opens MainActivity. With Foreground true, initData() loads the ad directly.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Read from the "Foreground" extra in initView. When true, the screen finishes after the ad
     * instead of opening MainActivity.
     */
    private boolean foreground;
    private TTAdNative adNative;
    private kp0 binding;
    /**
     * Becomes true only when the config answers 200 with a non-null extension. goToMain passes it
     * on as MainActivity's "open" extra.
     */
    private boolean adEnabled;
    /**
     * Guards onStart, which runs again whenever the activity comes back to the foreground.
     */
    private boolean configRequested;


    @Override
    protected void onStart() {
        super.onStart();
        // Only the first start without Foreground asks for permissions and fetches the config.
        if (foreground || configRequested) {
            return;
        }
        configRequested = true;
        // If result.b is false, the config is never fetched, and the denial goes to
        // UserUtils.handlePermissionDenied instead.
        new vn0(this).b(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe((Consumer<un0>) result -> {
                    if (result.b) {
                        fetchOpenConfig();
                    } else {
                        UserUtils.handlePermissionDenied(this);
                    }
                });
    }

    /**
     * Depends on adNative and binding from initView. The request asks for 1080 by 1920 images and
     * passes a 3000 ms timeout, after which onTimeout runs.
     */
    private void loadSplashAd() {
        // The same binding.q that later receives the ad view is made visible before the load
        // starts.
        binding.q.setVisibility(View.VISIBLE);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setImageAcceptedSize(1080, 1920)
                .build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // Error, timeout, a null ad, skip and time-over all share this branch: finish in
                // foreground mode, goToMain otherwise.
                if (foreground) {
                    finish();
                } else {
                    goToMain();
                }
            }

            @Override
            public void onTimeout() {
                if (foreground) {
                    finish();
                } else {
                    goToMain();
                }
            }


            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                if (ad != null) {
                    final View adView = ad.getSplashView();
                    // Clearing first leaves the container holding only this ad view.
                    binding.q.removeAllViews();
                    binding.q.addView(adView);
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                        // Click and show take no action; only skip and time-over end the screen.
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onAdSkip() {
                            if (foreground) {
                                finish();
                            } else {
                                goToMain();
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            if (foreground) {
                                finish();
                            } else {
                                goToMain();
                            }

                        }
                    });
                } else {
                    if (foreground) {
                        finish();
                    } else {
                        goToMain();
                    }
                }
            }
        }, 3000);


    }

    /**
     * Sends the package name and version 1 as a JSON body, with the stored authorization.
     */
    private void fetchOpenConfig() {
        Map<String, Object> params = new HashMap<>();
        params.put("bundleId", "fs.songs.penguin_guess");
        params.put("version", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        RetrofitFactory.create("https://config.example")
                .openConfig(UserUtils.getAuthorization(), body)
                .compose(LifecycleHelper.bind(this))
                .subscribe(new BaseBeanCallback<OpenBean>() {
                    @Override
                    public void onSuccess(OpenBean obj) {
                        // Both conditions are required. A 200 code with a null extension still
                        // counts as disabled and skips the ad.
                        if (obj.getCode() == 200 && obj.getExtension() != null) {
                            adEnabled = true;
                            loadSplashAd();
                        } else {
                            adEnabled = false;
                            goToMain();
                        }
                    }

                    @Override
                    public void onError(Throwable cause, String content) {
                        // A network failure leaves adEnabled false.
                        goToMain();
                    }
                });
    }

    /**
     * On code 0, the response data is cast to String and stored as the user id. Any other code, or
     * a request error, only passes a message to b.
     */
    private void updateUserInfo() {
        ApiClient.refreshUser(this, new ApiClient.Callback() {
            @Override
            public void onSuccess(Object obj) {
                BaseBean bean = (BaseBean) obj;
                if (bean.getCode() == 0) {
                    String userID = (String) bean.getData();
                    UserUtils.setUserId(userID);
                } else {
                    SplashActivity.this.b("更新用户信息失败");
                }
            }

            @Override
            public void onError(Throwable cause, String content) {
                SplashActivity.this.b("fail:" + content);
            }
        });
    }

    /**
     * Finishing right after startActivity removes the splash from the back stack, so back from
     * MainActivity does not return here.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class).putExtra("open", adEnabled));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        binding = (kp0) dataBinding;
        cb0.b(this);
        cb0.a(this);
        // A missing extra reads as false, which selects the startup path.
        foreground = getIntent().getBooleanExtra("Foreground", false);
        // adNative must exist before loadSplashAd, which initData calls directly in foreground
        // mode.
        adNative = TTAdSdk.getAdManager().createAdNative(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        if (!foreground) {
            // Info is refreshed only when a nonzero user id and a token longer than one character
            // are both stored. Otherwise the one-tap login is queried, and 1022 counts as success.
            if (UserUtils.getUserId() != 0 && UserUtils.getUserToken().length() > 1) {
                updateUserInfo();
            } else {
                LoginHelper.getInstance().getPhoneInfo((code, message) -> {
                    if (code == 1022) {
                        a("getPhoneInfo:-----Success");
                    } else {
                        a("getPhoneInfo:-----Failed:" + message);
                    }
                });
            }
        } else
            loadSplashAd();

    }

    /**
     * Handles no codes, so any delivered message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<?> ev) {
    }


}

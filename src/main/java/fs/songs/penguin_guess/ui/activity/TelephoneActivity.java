/*
 * Collects an 11-digit phone number and, once binding.r is checked, hands it to a LocalStorage
 * created with "tcaptcha" and shows it. Two links open term pages in WebViewActivity. The screen
 * closes on event 1001, which TelephoneLoginActivity posts after a successful login. Backing out
 * without the "isOpen" extra posts 1012, which MainActivity answers by selecting index 0.
 */
package fs.songs.penguin_guess.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.umeng.umzid.pro.BaseActivity;
import com.umeng.umzid.pro.EventMessage;
import com.umeng.umzid.pro.cb0;
import com.umeng.umzid.pro.mp0;

import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.utils.LocalStorage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TelephoneActivity extends BaseActivity {

    mp0 binding;
    LocalStorage captchaDialog;
    /**
     * Read from the "isOpen" extra, which is a different key from the "open" extra that
     * MainActivity reads.
     */
    private boolean isOpen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_telephone;
    }

    @Override
    protected void initListener() {
        binding.q.setOnClickListener(new BackClickListener());
        binding.s.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly 11 enables submit. Ten digits leave it disabled, the
                // eleventh enables it, and a twelfth disables it again. The color and the enabled
                // state always change together.
                if (s.toString().length() == 11) {
                    binding.t.setTextColor(getResources().getColor(R.color.text_enabled));
                    binding.t.setEnabled(true);
                } else {
                    binding.t.setTextColor(getResources().getColor(R.color.text_disabled));
                    binding.t.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.u.setOnClickListener(new ServiceTermsClickListener());
        binding.v.setOnClickListener(new UserTermsClickListener());
        binding.t.setOnClickListener(new SubmitClickListener());
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        binding = (mp0) dataBinding;
        cb0.b(this);
        cb0.a(this);
        isOpen = getIntent().getBooleanExtra("isOpen", false);
        SpannableString string = new SpannableString("请输入手机号");
        // The span covers the whole hint, and with dip set to true it fixes the hint at 15 dp
        // whatever the field's own text size is.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        string.setSpan(ass, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.s.setHint(string);
        captchaDialog = new LocalStorage(this, "tcaptcha");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<?> event) {
        if (event.getCode() == 1001) {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // The event is posted after the default back handling, and finish is called whether or not
        // that handling already closed the screen.
        super.onBackPressed();
        if (!isOpen) {
            EventBus.getDefault().post(new EventMessage<Integer>(1012));
        }
        finish();
    }

    class BackClickListener extends BaseClickListener {

        @Override
        public void a(View v) {
            TelephoneActivity.this.onBackPressed();
        }
    }

    class ServiceTermsClickListener extends BaseClickListener {

        @Override
        public void a(View v) {
            Intent intent = new Intent(TelephoneActivity.this, WebViewActivity.class);
            intent.putExtra("webViewUrl", "http://pages.example/terms.html");
            TelephoneActivity.this.startActivity(intent);
        }
    }

    class UserTermsClickListener extends BaseClickListener {

        @Override
        public void a(View v) {
            Intent intent = new Intent(TelephoneActivity.this, WebViewActivity.class);
            intent.putExtra("webViewUrl", "http://pages.example/userterms.html");
            TelephoneActivity.this.startActivity(intent);
        }
    }

    class SubmitClickListener extends BaseClickListener {

        @Override
        public void a(final View v) {
            TelephoneActivity activity = TelephoneActivity.this;
            // If the box is unchecked, the number is not passed on, and b receives the reminder
            // text instead.
            if (activity.binding.r.isChecked()) {
                activity.captchaDialog.setPhone(activity.binding.s.getText().toString());
                activity.captchaDialog.show();
            } else {
                activity.b("请勾选同意用户协议和隐私条款");
            }
        }

    }

}

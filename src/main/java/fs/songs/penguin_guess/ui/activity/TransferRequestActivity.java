/*
 * A confirmation screen with nothing to load and one done button that closes it.
 */
package fs.songs.penguin_guess.ui.activity;

import com.umeng.umzid.pro.BaseActivity;
import com.umeng.umzid.pro.EventMessage;
import com.umeng.umzid.pro.cb0;

import fs.songs.penguin_guess.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tells the user that the withdrawal request was sent.
 */
public class TransferRequestActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_request;
    }

    @Override
    protected void initView() {
        cb0.b(this);
        cb0.a(this);
    }

    @Override
    protected void initListener() {
        // Finishing returns to the screen that opened this one, and no result is set.
        dataBinding.getRoot().findViewById(R.id.done).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }

    /**
     * Has no reaction to posted event messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<?> event) {
    }
}

package com.umeng.umzid.pro;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen. onCreate inflates getLayoutId() into dataBinding, registers the screen with
 * EventBus, then calls initView, initListener and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ViewDataBinding dataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = ViewDataBinding.inflate(getLayoutInflater(), getLayoutId(), null);
        setContentView(dataBinding.getRoot());
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    /**
     * Shows a short toast.
     */
    public void b(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs under the screen's class name.
     */
    public void a(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    /**
     * A click listener whose clicks go to a(View).
     */
    public abstract static class BaseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            a(v);
        }

        public abstract void a(View v);
    }
}

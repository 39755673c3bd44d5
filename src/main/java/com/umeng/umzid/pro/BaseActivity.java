package com.umeng.umzid.pro;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen. onCreate inflates the layout k() into the binding d_3, registers the
 * screen with EventBus, then calls l() (set up views), i() (listeners) and j() (first data).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ViewDataBinding d_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d_3 = ViewDataBinding.inflate(getLayoutInflater(), k(), null);
        setContentView(d_3.getRoot());
        EventBus.getDefault().register(this);
        l();
        i();
        j();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract int k();

    protected abstract void l();

    protected abstract void i();

    protected abstract void j();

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

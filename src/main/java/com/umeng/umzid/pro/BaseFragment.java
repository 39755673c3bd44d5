package com.umeng.umzid.pro;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every page. It inflates getLayoutId() into dataBinding, is registered with EventBus
 * while its view lives, and calls initView, initListener and initData once the view is made.
 */
public abstract class BaseFragment extends Fragment {

    protected ViewDataBinding dataBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataBinding = ViewDataBinding.inflate(inflater, getLayoutId(), container);
        EventBus.getDefault().register(this);
        return dataBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener(view);
        initData(view);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initListener(View view);

    public abstract void initData(View view);

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void printLog(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    /**
     * A click listener of this page whose clicks go to onViewClick.
     */
    public abstract class BaseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onViewClick(view);
        }

        public abstract void onViewClick(View view);
    }
}

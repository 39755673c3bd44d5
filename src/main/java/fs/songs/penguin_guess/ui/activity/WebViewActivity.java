/*
 * Puts a WebView over the whole screen with scripts enabled. Back steps through the pages visited
 * before it closes the screen.
 */
package fs.songs.penguin_guess.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.umzid.pro.BaseActivity;
import com.umeng.umzid.pro.EventMessage;
import com.umeng.umzid.pro.cb0;

import fs.songs.penguin_guess.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the web page named by the webViewUrl extra (terms, account pages).
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        // The layout's root view is the WebView itself, so this cast holds only while the layout
        // keeps it at the root.
        webView = (WebView) dataBinding.getRoot();
        cb0.b(this);
        cb0.a(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links inside this view instead of handing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("webViewUrl"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<?> event) {
    }
}

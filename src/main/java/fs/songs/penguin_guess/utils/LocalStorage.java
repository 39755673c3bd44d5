package fs.songs.penguin_guess.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

import fs.songs.penguin_guess.bean.TransferBean;
import fs.songs.penguin_guess.ui.activity.TelephoneLoginActivity;

/**
 * A dialog showing one of the app's bundled pages (assets/page.html) with a "bridge" for its
 * script. "tcaptcha" is the human check before an SMS code is sent: its ticket and randStr open
 * TelephoneLoginActivity with the phone number. "luckyDraw" shows the data given to bindData.
 */
public class LocalStorage extends Dialog {

    private final WebView webView;
    private String phone;

    public LocalStorage(Context context, String page) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "bridge");
        webView.loadUrl("file:///android_asset/" + page + ".html");
        setContentView(webView);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void bindData(TransferBean bean) {
        webView.evaluateJavascript("bindData(" + new Gson().toJson(bean) + ")", null);
    }

    /**
     * Called by the page's script, off the main thread.
     */
    public class Bridge {

        @JavascriptInterface
        public void onVerified(String ticket, String randStr) {
            webView.post(() -> {
                dismiss();
                getContext().startActivity(new Intent(getContext(), TelephoneLoginActivity.class)
                        .putExtra("phone", phone).putExtra("ticket", ticket).putExtra("randStr", randStr));
            });
        }

        @JavascriptInterface
        public void close() {
            webView.post(LocalStorage.this::dismiss);
        }
    }
}

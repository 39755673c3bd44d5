// Stand-in for WeChat sign-in, a sign-in service that can't run here: it hands back a fresh
// authorisation code, as the WeChat app would after the user agrees.
package com.umeng.umzid.pro;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Asks WeChat to authorise this app and hands the code to the listener on the main thread.
 */
public class WechatSignIn {

    public interface Listener {
        void onCode(String code);
    }

    public static void authorize(Listener listener) {
        String code = UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> listener.onCode(code));
    }
}

// Stand-in for the carrier one-tap login SDK, which no registry serves and which needs a carrier:
// it reads this device's line number and hands back a token that the backend stand-in resolves.
package com.umeng.umzid.pro;

import android.content.Context;
import android.telephony.TelephonyManager;

import fs.songs.penguin_guess.App;

/**
 * One-tap login: the device's own number, confirmed by the carrier, instead of an SMS code.
 */
public class LoginHelper {

    // Result codes: 1022 phone info read, 1000 auth page opened / number authorised, 1023 no number.
    private static final int PHONE_INFO_OK = 1022;
    private static final int AUTH_OK = 1000;
    private static final int NO_NUMBER = 1023;

    private static final LoginHelper INSTANCE = new LoginHelper();

    private AuthConfig authConfig;

    public interface Listener {
        void onResult(int code, String result);
    }

    /**
     * What the auth page shows beside the number: the app's terms.
     */
    public static class AuthConfig {
        public AuthConfig(String serviceTermsUrl, String userTermsUrl) {
        }
    }

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public void setAuthConfig(AuthConfig portrait, AuthConfig landscape) {
        authConfig = portrait;
    }

    public void getPhoneInfo(Listener listener) {
        if (lineNumber() != null) {
            listener.onResult(PHONE_INFO_OK, "获取成功");
        } else {
            listener.onResult(NO_NUMBER, "未检测到本机号码");
        }
    }

    /**
     * openListener hears whether the auth page opened; resultListener gets the token on AUTH_OK.
     */
    public void openAuth(boolean autoFinish, Listener openListener, Listener resultListener) {
        String number = lineNumber();
        if (number == null || authConfig == null) {
            openListener.onResult(NO_NUMBER, "无法使用一键登录");
            return;
        }
        openListener.onResult(AUTH_OK, "授权页已打开");
        resultListener.onResult(AUTH_OK, "onetap:" + number);
    }

    /**
     * The last 11 digits of the device's line number, or null without one.
     */
    private String lineNumber() {
        TelephonyManager manager = (TelephonyManager) App.instance.getSystemService(Context.TELEPHONY_SERVICE);
        String number;
        try {
            number = manager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        return digits.length() < 11 ? null : digits.substring(digits.length() - 11);
    }
}

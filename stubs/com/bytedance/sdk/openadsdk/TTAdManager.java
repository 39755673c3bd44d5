// Stand-in for the ad SDK (not served by any registry; ads are not rebuilt here): plain placeholder
// ads that show, run for a while and end as real ones do.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the ad loaders.
 */
public class TTAdManager {

    /**
     * How long the splash ad shows before it times over.
     */
    static final long SPLASH_MILLIS = 3000;
    /**
     * How long the reward video runs.
     */
    static final long VIDEO_MILLIS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
                handler.post(() -> listener.onSplashAdLoad(new SplashAd(context)));
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                handler.post(() -> listener.onRewardVideoAdLoad(new RewardVideoAd()));
            }
        };
    }

    private static TextView placeholder(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x30, 0x3F, 0x9F));
        return view;
    }

    /**
     * A placeholder that shows once attached and times over after SPLASH_MILLIS; a tap skips it.
     */
    private class SplashAd implements TTSplashAd {

        private final TextView view;
        private AdInteractionListener listener;
        private boolean ended;

        SplashAd(Context context) {
            view = placeholder(context, "广告 · 点击跳过");
            view.setOnClickListener(v -> end(true));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Posted: the app adds the view first and sets its listener right after.
                    handler.post(() -> listener.onAdShow(view, 1));
                    handler.postDelayed(() -> end(false), SPLASH_MILLIS);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        private void end(boolean skipped) {
            if (ended || listener == null) {
                return;
            }
            ended = true;
            if (skipped) {
                listener.onAdSkip();
            } else {
                listener.onAdTimeOver();
            }
        }
    }

    /**
     * A placeholder video in a full-screen dialog: it shows, completes after VIDEO_MILLIS, verifies
     * the reward and closes.
     */
    private class RewardVideoAd implements TTRewardVideoAd {

        private RewardAdInteractionListener listener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(placeholder(activity, "激励视频"));
            dialog.setCancelable(false);
            dialog.show();
            listener.onAdShow();
            handler.postDelayed(() -> {
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward", 0, "");
                dialog.dismiss();
                listener.onAdClose();
            }, VIDEO_MILLIS);
        }
    }
}

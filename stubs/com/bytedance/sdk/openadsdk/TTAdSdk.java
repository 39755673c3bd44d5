// Stand-in for the ad SDK (not served by any registry; ads are not rebuilt here): its entry point.
package com.bytedance.sdk.openadsdk;

/**
 * Gives the ad manager.
 */
public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}

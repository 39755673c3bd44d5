package fs.songs.penguin_guess.ui.activity;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import fs.songs.penguin_guess.AppTest;
import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.utils.PreferenceStore;
import fs.songs.penguin_guess.utils.UserUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The splash jobs and the device upload, against the backend stand-in.
 */
public class SplashTest extends AppTest {

    /**
     * Waits for the splash to finish first, then takes the started intent from the splash's own
     * shadow and requires it to target MainActivity.
     */
    private static Intent mainOpenedBy(SplashActivity splash) {
        waitFor(splash::isFinishing);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void anOpenConfigShowsTheAdThenOpensMainAsOpen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> splash.findViewById(R.id.splash_container).getVisibility() == View.VISIBLE);
        // Default false, so a missing extra fails the check.
        assertTrue(mainOpenedBy(splash).getBooleanExtra("open", false));
    }

    @Test
    public void anyOtherReplyOrNoServerOpensMainNotOpen() {
        server.setOpenConfig("fs.songs.penguin_guess", 1, null);
        assertFalse(mainOpenedBy(Robolectric.setupActivity(SplashActivity.class)).getBooleanExtra("open", true));
        server.stop();
        assertFalse(mainOpenedBy(Robolectric.setupActivity(SplashActivity.class)).getBooleanExtra("open", true));
    }

    @Test
    public void deniedPermissionsCloseTheApp() {
        // AppTest grants both permissions, so they are denied again here. Robolectric only records
        // the request, so the test answers it itself below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // One granted and one denied result are enough to make the splash finish.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
        assertEquals("请授予存储和电话权限后再打开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void foregroundShowsTheAdAndFinishes() {
        server.setOpenConfig("fs.songs.penguin_guess", 1, null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("Foreground", true)).setup().get();
        // Checked right after setup with no waiting, so in foreground mode the ad container must
        // show without waiting on the config reply, which was removed above.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_container).getVisibility());
        waitFor(splash::isFinishing);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aStoredLoginRefreshesTheUser() {
        logIn("13800000001");
        UserUtils.setUserId("77");
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> UserUtils.getUserId() == 1);
        PreferenceStore.getInstance("user").put("userToken", "expired");
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> "更新用户信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutALoginTheOneTapPhoneInfoIsAsked() {
        // No line number is set yet, so the first splash must log the failure; the second, with a
        // "+86 " prefixed number, must log success.
        Robolectric.setupActivity(SplashActivity.class);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("+86 13800000002");
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals("getPhoneInfo:-----Failed:未检测到本机号码", ShadowLog.getLogsForTag("SplashActivity").get(0).msg);
        assertEquals("getPhoneInfo:-----Success", ShadowLog.getLogsForTag("SplashActivity").get(1).msg);
    }

    @Test
    public void mainUploadsThisDevice() {
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> server.devices().size() == 1);
        assertEquals(Build.MODEL, server.devices().get(0).get("model").getAsString());
    }
}

package fs.songs.penguin_guess.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.umeng.umzid.pro.EventMessage;
import fs.songs.penguin_guess.AppTest;
import fs.songs.penguin_guess.utils.AppUtils;
import fs.songs.penguin_guess.utils.LocalStorage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The log-in jobs: one tap, and phone number + human check + SMS code, against the backend stand-in.
 */
public class LoginTest extends AppTest {

    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        /**
         * EventBus finds this method by reflection, so it must stay public and take EventMessage.
         */
        @Subscribe
        public void on(EventMessage<?> event) {
            // Codes are kept in post order, so a test can compare the exact sequence and not only
            // membership.
            codes.add(event.getCode());
        }
    }

    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final Events events = new Events();

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    /**
     * Reads from the activity's own shadow, and each call consumes one intent, so a second call
     * returns the next started activity.
     */
    private static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void oneTapLogsInWithTheDeviceNumber() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("13800000005");
        startMain(false);
        // The log-in reply arrives on an io thread, so the main looper is pumped until the state
        // changes.
        waitFor(() -> AppUtils.getLoginState() != 0);
        // containsAll rather than equality, because startMain may post other codes around these
        // three.
        assertTrue(events.codes.containsAll(Arrays.asList(1001, 1010, 1004)));
    }

    @Test
    public void theNumberGoesToTheHumanCheckOnlyWhenCompleteAndAgreed() {
        TelephoneActivity activity = Robolectric.setupActivity(TelephoneActivity.class);
        // Ten digits first, then eleven, so the test sees t disabled before the number is
        // complete.
        activity.binding.s.setText("1380000000");
        assertFalse(activity.binding.t.isEnabled());
        activity.binding.s.setText("13800000006");
        activity.binding.t.performClick();
        // Clicking before r is checked must only give this toast and show no dialog.
        assertEquals("请勾选同意用户协议和隐私条款", ShadowToast.getTextOfLatestToast());
        activity.binding.r.setChecked(true);
        activity.binding.t.performClick();
        LocalStorage dialog = (LocalStorage) ShadowDialog.getLatestDialog();
        // The WebView is the first child of the dialog's content view, and its "bridge" interface
        // is called directly as the page would call it after the check.
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((LocalStorage.Bridge) shadowOf(page).getJavascriptInterface("bridge")).onVerified("ticket1", "rand1");
        // The bridge call may post work to the main looper, so it is run before reading the
        // started intent.
        idle();
        Intent next = started(activity, TelephoneLoginActivity.class);
        // The three extras are joined so one assertion reports all of them at once.
        assertEquals("13800000006 ticket1 rand1", next.getStringExtra("phone") + " " + next.getStringExtra("ticket") + " " + next.getStringExtra("randStr"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void termsOpenTheirPagesAndLeavingPostsTheFirstTab() {
        TelephoneActivity activity = Robolectric.setupActivity(TelephoneActivity.class);
        activity.binding.u.performClick();
        assertEquals("http://pages.example/terms.html", started(activity, WebViewActivity.class).getStringExtra("webViewUrl"));
        activity.binding.v.performClick();
        assertEquals("http://pages.example/userterms.html", started(activity, WebViewActivity.class).getStringExtra("webViewUrl"));
        activity.binding.q.performClick();
        Robolectric.buildActivity(TelephoneActivity.class, new Intent().putExtra("isOpen", true)).setup().get().onBackPressed();
        // The clicks and the back press of the isOpen screen together post exactly one code, 1012.
        assertEquals(Arrays.asList(1012), events.codes);
        TelephoneActivity another = Robolectric.setupActivity(TelephoneActivity.class);
        // Posted without idling the looper, so the test requires both screens to finish during the
        // post itself.
        EventBus.getDefault().post(new EventMessage<Integer>(1001));
        assertTrue(activity.isFinishing() && another.isFinishing());
    }

    @Test
    public void theSmsCodeLogsIn() {
        String phone = "13800000007";
        Intent intent = new Intent().putExtra("phone", phone).putExtra("ticket", "t").putExtra("randStr", "r");
        TelephoneLoginActivity activity = Robolectric.buildActivity(TelephoneLoginActivity.class, intent).setup().get();
        // The SMS request is answered on an io thread, so the test waits for the toast instead of
        // idling once.
        waitFor(() -> "验证码已发送至你的手机".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After one second of looper time the text must match, for example, "29s": a two-digit
        // count in the twenties followed by s.
        assertTrue(activity.binding.t.getText().toString().matches("2\\ds") && !activity.binding.t.isEnabled());
        int toasts = ShadowToast.shownToastCount();
        // A click while t is disabled must not show any new toast.
        activity.binding.t.performClick();
        // Thirty seconds passes any count in the twenties, so t must be enabled again.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(activity.binding.t.isEnabled());
        String code = server.smsCode(phone);
        // Picks a six-digit code that surely differs from the issued one: "111111" when the issued
        // code is "000000", otherwise "000000".
        activity.binding.s.setText(code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码输入错误".equals(ShadowToast.getTextOfLatestToast()));
        activity.binding.s.setText(code);
        waitFor(activity::isFinishing);
        assertEquals(Arrays.asList(1001, 1010, 1004), events.codes);
        assertTrue(AppUtils.getLoginState() != 0);
    }

    @Test
    public void aMissingTicketIsRefused() {
        Robolectric.buildActivity(TelephoneLoginActivity.class, new Intent().putExtra("phone", "13800000008")).setup();
        waitFor(() -> "验证码发送失败：人机验证失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}

package com.umeng.umzid.pro;

import static fs.songs.penguin_guess.R.drawable.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import fs.songs.penguin_guess.AppTest;
import fs.songs.penguin_guess.ui.activity.*;
import fs.songs.penguin_guess.utils.*;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.*;
import org.junit.*;

/** Wallet page, profile and main tabs. */
public class WalletTest extends AppTest {
    MainActivity m;
    WithdrawFragment f;

    WithdrawBinding wallet(int n) {
        if (n >= 0) logIn("13900001234");
        if (n > 0) RetrofitFactory.create("x").musicAnswer(UserUtils.getAuthorization(),
                RequestBody.create(null, "{'questionId':101,'answerId':1010}")).blockingFirst();
        f = page(m = startMain(true), 2);
        waitFor(() -> n < 0 || f.userInfo != null && f.transferBean != null);
        idle();
        return field(f, "binding");
    }
    static void click(View v) { v.performClick(); idle(); }
    Intent next(Class<?> c) {
        var a = shadowOf(m.getApplication());
        waitFor(() -> a.peekNextStartedActivity() != null);
        Intent i = a.getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }
    String url(View v) { click(v); return next(WebViewActivity.class).getStringExtra("webViewUrl"); }
    static String text(TextView... v) { String s = ""; for (TextView t : v) s += t.getText() + "|"; return s; }
    String checks() {
        String s = f.transferCode;
        for (var t : f.transferBean.getData().getTransferList()) s += t.isCheck() ? 1 : 0;
        return s;
    }
    static boolean icon(ip0 b, int t, int r) {
        return ((TextView) b.q.getChildAt(t)).getCompoundDrawables()[1].getConstantState()
                == b.q.getContext().getDrawable(r).getConstantState();
    }

    @Test public void userOptionsAccount() {
        WithdrawBinding b = wallet(1);
        MusicGuessBinding g = field(page(m, 0), "binding");
        assertEquals("用户1234|10|0.05元|距离下次提现机会还差 19 首歌|0.05元|19|1100",
                text(b.tvName, b.tvScore, b.tvBalance, b.tvNextChance, g.moneyText, g.remainingText) + checks());
        assertTrue(text(b.tvRuleCorrect).endsWith("是 1 首|") && text(b.tvRuleWrong).contains("到 0 首")
                && b.seekBarProgress.getProgress() == 1 && ((GridLayoutManager) b.rvTransfer.getLayoutManager()).getSpanCount() == 3);
        click(b.rvTransfer.getChildAt(1));
        assertEquals("10元提现需猜对19首歌2010", getTextOfLatestToast() + checks());
        assertEquals("http://web.example/account/0".repeat(2), url(b.layoutAccount) + url(b.layoutAccountDetail));
    }

    @Test public void withdrawBindLogout() {
        WithdrawBinding b = wallet(0);
        click(b.btnLuckyDraw);
        String t = getTextOfLatestToast();
        click(b.btnWithdraw);
        assertEquals("未获得提现机会，快去猜歌吧请绑定微信", t + getTextOfLatestToast());
        UserInfoBinding u = field(startNext(), "binding");
        click(u.wechat);
        waitFor(() -> text(u.wechat).equals("已绑定微信|"));
        EventBus.getDefault().post(new EventMessage<>(1010));
        waitFor(() -> !f.userInfo.getData().getWechatOpenId().isEmpty());
        click(b.btnWithdraw);
        next(TransferRequestActivity.class);
        click(b.btnWithdraw);
        waitFor(() -> "新人福利已领取".equals(getTextOfLatestToast()));
        click(b.rvTransfer.getChildAt(2));
        click(b.btnWithdraw);
        assertEquals("未获得提现机会", getTextOfLatestToast());
        click(u.logout);
        assertEquals("0用户昵称|0.00|", AppUtils.getLoginState() + text(b.tvName, b.tvBalance));
    }

    @Test public void loggedOut() {
        WithdrawBinding b = wallet(-1);
        assertTrue(f.userInfo == null && f.transferBean == null);
        click(b.btnLuckyDraw);
        assertTrue(next(TelephoneActivity.class).getBooleanExtra("isOpen", false));
        assertEquals("http://web.example/account/1", url(b.tvRule));
    }

    @Test public void openTabsPagerBack() {
        ip0 b = field(m = startMain(true), "binding");
        assertTrue(icon(b, 0, tab_music_selected) && icon(b, 1, tab_second_open));
        b.q.a(1);
        assertTrue(b.r.getCurrentItem() == 1 && icon(b, 1, tab_second_open_selected));
        b.r.setCurrentItem(2);
        assertTrue(icon(b, 2, tab_mine_selected));
        EventBus.getDefault().post(new EventMessage<>(1012));
        assertTrue(b.r.getCurrentItem() == 0 && icon(b, 0, tab_music_selected));
        m.onBackPressed();
        assertTrue("再按一次退出程序".equals(getTextOfLatestToast()) && !m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test public void closedMeTab() {
        ip0 b = field(m = startMain(false), "binding");
        b.q.a(1);
        assertTrue(icon(b, 1, tab_second_selected));
        b.q.a(2);
        assertTrue(icon(b, 1, tab_second) && !next(TelephoneActivity.class).getBooleanExtra("isOpen", true));
        logIn("13900001234");
        b.q.a(0);
        b.q.a(2);
        assertFalse(next(UserInfoActivity.class).getBooleanExtra("isOpen", true));
    }
}

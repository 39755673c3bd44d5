/*
 * Drives the wallet, which is page 2 of the main screen, the profile screen and the tab icons. The
 * tests read private fields and compare several texts at once by joining them with "|". A typical
 * test logs in, opens the wallet and waits until both the user info and the withdrawal state have
 * loaded. It then clicks and checks toasts, started intents and shown texts.
 */
package com.umeng.umzid.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import fs.songs.penguin_guess.AppTest;
import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.bean.TransferBean;
import fs.songs.penguin_guess.ui.activity.MainActivity;
import fs.songs.penguin_guess.ui.activity.TelephoneActivity;
import fs.songs.penguin_guess.ui.activity.TransferRequestActivity;
import fs.songs.penguin_guess.ui.activity.UserInfoActivity;
import fs.songs.penguin_guess.ui.activity.WebViewActivity;
import fs.songs.penguin_guess.utils.AppUtils;
import fs.songs.penguin_guess.utils.UserUtils;
import okhttp3.RequestBody;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet page, the profile and the main screen's tabs, against the backend stand-in.
 */
public class WalletTest extends AppTest {

    /**
     * Its last four digits give the default name 用户1234.
     */
    private static final String PHONE = "13900001234";

    private MainActivity main;
    private WithdrawFragment wallet;

    private WithdrawBinding openWallet(boolean loggedIn) {
        main = startMain(true);
        wallet = page(main, 2);
        // When logged out nothing loads, so the wait is skipped.
        waitFor(() -> !loggedIn || wallet.userInfo != null && wallet.transferBean != null);
        idle();
        return field(wallet, "binding");
    }

    private static String pageOpenedBy(View view) {
        click(view);
        // Returns the URL that the click hands to WebViewActivity.
        return nextIntent(WebViewActivity.class).getStringExtra("webViewUrl");
    }

    private static String texts(TextView... views) {
        String texts = "";
        for (TextView view : views) {
            texts += view.getText() + "|";
        }
        return texts;
    }

    /**
     * The option code to withdraw, then 1 or 0 for each option as it is checked or not.
     */
    private String checkedOptions() {
        String checked = wallet.transferCode;
        for (TransferBean.TransferListBean option : wallet.transferBean.getData().getTransferList()) {
            checked += option.isCheck() ? 1 : 0;
        }
        return checked;
    }

    private static boolean tabShows(ip0 binding, int tab, int drawableId) {
        // Compares the top compound drawable by constant state, since two drawables loaded from
        // one resource are separate objects that share it.
        return ((TextView) binding.q.getChildAt(tab)).getCompoundDrawables()[1].getConstantState()
                == binding.q.getContext().getDrawable(drawableId).getConstantState();
    }

    @Test
    public void userOptionsAccount() {
        logIn(PHONE);
        // Answers one question straight through the API before the wallet opens, so the wallet
        // loads with one right answer: score 10, 0.05元 and 19 songs to go.
        RetrofitFactory.create("https://api.example").musicAnswer(UserUtils.getAuthorization(),
                RequestBody.create(null, "{'questionId':101,'answerId':1010}")).blockingFirst();
        WithdrawBinding binding = openWallet(true);
        MusicGuessBinding musicBinding = field(page(main, 0), "binding");
        // Option code "1" with the first of three options checked; the song page shows the same
        // money and count.
        assertEquals("用户1234|10|0.05元|距离下次提现机会还差 19 首歌|0.05元|19|1100",
                texts(binding.tvName, binding.tvScore, binding.tvBalance, binding.tvNextChance,
                        musicBinding.moneyText, musicBinding.remainingText) + checkedOptions());
        assertTrue(texts(binding.tvRuleCorrect).endsWith("是 1 首|")
                && texts(binding.tvRuleWrong).contains("到 0 首")
                && binding.seekBarProgress.getProgress() == 1
                && ((GridLayoutManager) binding.rvTransfer.getLayoutManager()).getSpanCount() == 3);
        // Choosing the second option shows its requirement as a toast, switches the code to 2 and
        // checks only that option.
        click(binding.rvTransfer.getChildAt(1));
        assertEquals("10元提现需猜对19首歌2010", ShadowToast.getTextOfLatestToast() + checkedOptions());
        // Both account entries open the same page.
        assertEquals("http://web.example/account/0".repeat(2),
                pageOpenedBy(binding.layoutAccount) + pageOpenedBy(binding.layoutAccountDetail));
    }

    @Test
    public void withdrawBindLogout() {
        logIn(PHONE);
        WithdrawBinding binding = openWallet(true);
        click(binding.btnLuckyDraw);
        String drawToast = ShadowToast.getTextOfLatestToast();
        click(binding.btnWithdraw);
        // With no chance earned, the draw button refuses; withdrawing without WeChat asks the user
        // to bind it first.
        assertEquals("未获得提现机会，快去猜歌吧请绑定微信", drawToast + ShadowToast.getTextOfLatestToast());
        UserInfoBinding profile = field(startNext(), "binding");
        click(profile.wechat);
        waitFor(() -> texts(profile.wechat).equals("已绑定微信|"));
        // Message 1010 makes the wallet reload the user info, which now has an open id.
        post(1010, null);
        waitFor(() -> !wallet.userInfo.getData().getWechatOpenId().isEmpty());
        click(binding.btnWithdraw);
        // The first withdrawal goes through to the request screen; the second is refused because
        // the new-user bonus is taken.
        nextIntent(TransferRequestActivity.class);
        click(binding.btnWithdraw);
        waitFor(() -> "新人福利已领取".equals(ShadowToast.getTextOfLatestToast()));
        click(binding.rvTransfer.getChildAt(2));
        click(binding.btnWithdraw);
        assertEquals("未获得提现机会", ShadowToast.getTextOfLatestToast());
        click(profile.logout);
        // Logging out from the profile resets the wallet to its logged-out texts.
        assertEquals("0用户昵称|0.00|", AppUtils.getLoginState() + texts(binding.tvName, binding.tvBalance));
    }

    @Test
    public void loggedOut() {
        WithdrawBinding binding = openWallet(false);
        assertTrue(wallet.userInfo == null && wallet.transferBean == null);
        click(binding.btnLuckyDraw);
        // When logged out, the draw button opens login with isOpen true.
        assertTrue(nextIntent(TelephoneActivity.class).getBooleanExtra("isOpen", false));
        assertEquals("http://web.example/account/1", pageOpenedBy(binding.tvRule));
    }

    @Test
    public void openTabsPagerBack() {
        main = startMain(true);
        ip0 binding = field(main, "binding");
        assertTrue(tabShows(binding, 0, R.drawable.tab_music_selected) && tabShows(binding, 1, R.drawable.tab_second_open));
        binding.q.a(1);
        assertTrue(binding.r.getCurrentItem() == 1 && tabShows(binding, 1, R.drawable.tab_second_open_selected));
        binding.r.setCurrentItem(2);
        assertTrue(tabShows(binding, 2, R.drawable.tab_mine_selected));
        post(1012, null);
        // Message 1012 brings the pager back to the first page.
        assertTrue(binding.r.getCurrentItem() == 0 && tabShows(binding, 0, R.drawable.tab_music_selected));
        // The first Back only shows a toast; the second finishes the activity.
        main.onBackPressed();
        assertTrue("再按一次退出程序".equals(ShadowToast.getTextOfLatestToast()) && !main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void closedMeTab() {
        main = startMain(false);
        ip0 binding = field(main, "binding");
        binding.q.a(1);
        // With isOpen false, tab 1 uses the plain drawables instead of the open ones.
        assertTrue(tabShows(binding, 1, R.drawable.tab_second_selected));
        binding.q.a(2);
        // When logged out, the call with 2 requests login with isOpen false and leaves tab 1
        // unselected.
        assertTrue(tabShows(binding, 1, R.drawable.tab_second)
                && !nextIntent(TelephoneActivity.class).getBooleanExtra("isOpen", true));
        logIn(PHONE);
        binding.q.a(0);
        binding.q.a(2);
        // Once logged in, the same call opens the profile, again with isOpen false.
        assertFalse(nextIntent(UserInfoActivity.class).getBooleanExtra("isOpen", true));
    }
}

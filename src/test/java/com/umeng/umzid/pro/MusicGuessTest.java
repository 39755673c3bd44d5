package com.umeng.umzid.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.*;
import android.widget.*;
import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.openadsdk.*;
import com.google.gson.Gson;
import fs.songs.penguin_guess.AppTest;
import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.bean.*;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** The song-guessing page in MainActivity. */
public class MusicGuessTest extends AppTest {
    final String DEMO = "我的天空,梦一场,纤夫的爱,";
    MusicGuessFragment f;

    void start(boolean open) { f = page(startMain(open), 0); }
    View v(int id) { return f.getView().findViewById(id); }
    String t(int id) { return "" + ((TextView) v(id)).getText(); }
    String bar() { return ((SeekBar) v(R.id.progress_seek_bar)).getProgress() + " " + t(R.id.remaining_text); }
    ViewGroup list() { idle(); return (ViewGroup) v(R.id.answer_list); }
    String names() { var s = "";
        for (int i = 0; i < list().getChildCount(); i++) s += ((TextView) list().getChildAt(i)).getText() + ",";
        return s;
    }
    boolean shows(String s) { return names().startsWith(s); }
    void tap(int i) { list().getChildAt(i).performClick(); idle(); }
    boolean played(int id) { return ((LottieAnimationView) v(id)).getProgress() > 0; }
    MediaPlayer player() { return field(f, "player"); }
    Object click(Dialog d, int id) {
        d.findViewById(id).performClick(); idle(); return ((TextView) d.findViewById(R.id.result_title)).getText();
    }
    void post(int code, Object data) { EventBus.getDefault().post(new EventMessage<>(code, data)); idle(); }
    Intent started() { return shadowOf(f.getActivity()).getNextStartedActivity(); }
    Dialog answer(boolean open, int i) {
        logIn("13800000000");
        start(open);
        waitFor(() -> shows("茉莉"));
        var p = player();
        assertTrue(p.isPlaying() && p.isLooping());
        tap(i);
        assertEquals(END, shadowOf(p).getState());
        waitFor(() -> getLatestDialog() != null);
        return getLatestDialog();
    }

    @Test public void loggedOut() {
        start(false);
        var in = started();
        assertEquals("请登录", getTextOfLatestToast());
        assertTrue(in.getComponent().getClassName().endsWith("TelephoneActivity") && !in.getBooleanExtra("isOpen", true));
        start(true);
        assertNull(started());
        assertEquals(DEMO, names());
        assertTrue(player().isPlaying() && player().isLooping());
        tap(2); tap(1);
        assertFalse(player().isPlaying());
        assertEquals("登录后开始猜歌", getTextOfLatestToast());
        assertTrue(started().getBooleanExtra("isOpen", false));
        assertNull(started());
    }

    @Test public void wrongAnswer() throws Exception {
        var d = answer(true, 1);
        tap(0); Thread.sleep(1100); tap(0);
        assertEquals("0 20", bar());
        assertEquals("很遗憾，答错了", click(d, R.id.result_continue));
        waitFor(() -> shows("小河"));
        assertEquals(0, ((MusicSubmitBean) field(f, "submitBean")).getCode());
    }

    @Test public void rightAnswer() {
        var d = answer(true, 0);
        assertEquals("1 19", bar());
        assertEquals("恭喜你，答对了", click(d, R.id.result_continue));
        waitFor(() -> shows("小河") && played(R.id.correct_anim_view) && t(R.id.score_text).equals("10"));
    }

    @Test public void loadFailure() {
        logIn("13800000000"); server.stop(); start(true);
        waitFor(() -> played(R.id.load_fail_view));
    }

    @Test public void rewardVideo() {
        var d = answer(true, 1);
        click(d, R.id.result_reward);
        var ad = getLatestDialog();
        assertTrue(ad != d && ad.isShowing() && d.isShowing());
        waitFor(() -> !ad.isShowing() && !d.isShowing() && shows("小河"));
    }

    @Test public void rewardLoadError() throws Exception {
        var d = answer(true, 1);
        int[] n = {0};
        var a = f.getClass().getDeclaredField("adNative");
        a.setAccessible(true); a.set(f, new TTAdNative() {
            public void loadSplashAd(AdSlot s, SplashAdListener l, int t) {}
            public void loadRewardVideoAd(AdSlot s, RewardVideoAdListener l) { n[0]++; l.onError(1, "x"); }
        });
        click(d, R.id.result_reward);
        assertEquals(3, n[0]);
        assertEquals("未加载到视频资源，请稍后重试", getTextOfLatestToast());
    }

    @Test public void rewardNotOpen() {
        var d = answer(false, 1);
        click(d, R.id.result_reward);
        assertTrue(!d.isShowing() && d == getLatestDialog());
        waitFor(() -> shows("小河"));
        for (int id : new int[] {R.id.score_group, R.id.money_group, R.id.progress_group}) assertEquals(View.GONE, v(id).getVisibility());
    }

    @Test public void events() {
        start(true);
        var g = new Gson();
        post(1009, g.fromJson("{data:{scoreAvailable:50,actualReward:1234}}", UserInfoBean.class));
        post(1011, g.fromJson("{data:{lastNum:5}}", TransferBean.class));
        assertEquals("50 12.34元 15 5", t(R.id.score_text) + " " + t(R.id.money_text) + " " + bar());
        post(1003, null); assertFalse(player().isPlaying());
        post(1002, null); assertTrue(player().isPlaying());
        post(1005, null);
        assertEquals(DEMO, names());
    }
}

/*
 * Drives the song page through login, a question, an answer and the result dialog, checking the
 * shown texts, the progress bar and MediaPlayer states. The helpers read the fragment's private
 * binding and player fields, and they let pending UI work settle before reading the answer list.
 * Every test opens a fresh page. answer logs in and stops at the result dialog of the first
 * question, whose answers begin with 茉莉.
 */
package com.umeng.umzid.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.gson.Gson;
import fs.songs.penguin_guess.AppTest;
import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.bean.MusicSubmitBean;
import fs.songs.penguin_guess.bean.TransferBean;
import fs.songs.penguin_guess.bean.UserInfoBean;
import fs.songs.penguin_guess.ui.activity.TelephoneActivity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The song-guessing page in MainActivity, against the backend stand-in.
 */
public class MusicGuessTest extends AppTest {

    /**
     * The answers shown to a logged-out user, in answerNames' format with a comma after each.
     */
    private static final String DEMO_SONGS = "我的天空,梦一场,纤夫的爱,";

    private MusicGuessFragment fragment;
    private MusicGuessBinding binding;

    private void startPage(boolean open) {
        fragment = page(startMain(open), 0);
        binding = field(fragment, "binding");
    }

    /**
     * Idling first lets queued UI work finish, so the list holds the current question's answers.
     */
    private String answerNames() {
        idle();
        String names = "";
        for (int i = 0; i < binding.answerList.getChildCount(); i++) {
            names += ((TextView) binding.answerList.getChildAt(i)).getText() + ",";
        }
        return names;
    }

    private void choose(int position) {
        idle();
        click(binding.answerList.getChildAt(position));
    }

    /**
     * The bar value and the remaining count, such as "1 19" after one right answer.
     */
    private String progress() {
        return binding.progressSeekBar.getProgress() + " " + binding.remainingText.getText();
    }

    private MediaPlayer player() {
        return field(fragment, "player");
    }

    /**
     * The title is read after the click from the same dialog, even when the click dismissed it.
     */
    private static CharSequence clickInDialog(Dialog dialog, int viewId) {
        click(dialog.findViewById(viewId));
        return ((TextView) dialog.findViewById(R.id.result_title)).getText();
    }

    /**
     * Logs in, opens the page, chooses the answer at the position given and returns the result dialog.
     */
    private Dialog answer(boolean open, int position) {
        logIn("13800000000");
        startPage(open);
        waitFor(() -> answerNames().startsWith("茉莉"));
        MediaPlayer song = player();
        assertTrue(song.isPlaying() && song.isLooping());
        choose(position);
        // Choosing ends the looping song, and its player is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void loggedOut() {
        startPage(false);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // When logged out with isOpen false, the page asks for login at once and passes isOpen
        // false to the login screen.
        assertFalse(nextIntent(TelephoneActivity.class).getBooleanExtra("isOpen", true));
        startPage(true);
        assertNull(nextIntent());
        assertEquals(DEMO_SONGS, answerNames());
        assertTrue(player().isPlaying() && player().isLooping());
        // After two answer taps the song is stopped and the toast asks the user to log in. One
        // login screen is requested, with isOpen true.
        choose(2);
        choose(1);
        assertFalse(player().isPlaying());
        assertEquals("登录后开始猜歌", ShadowToast.getTextOfLatestToast());
        assertTrue(nextIntent(TelephoneActivity.class).getBooleanExtra("isOpen", false));
        assertNull(nextIntent());
    }

    @Test
    public void wrongAnswer() throws InterruptedException {
        Dialog result = answer(true, 1);
        // After the answer, the player field holds the wrong-answer sound.
        MediaPlayer wrongSound = player();
        // Taps on answers while the result dialog is open leave the count at 0 done and 20
        // remaining, even when the taps are more than a second apart.
        choose(0);
        Thread.sleep(1100);
        choose(0);
        assertEquals("0 20", progress());
        assertEquals("很遗憾，答错了", clickInDialog(result, R.id.result_continue));
        waitFor(() -> answerNames().startsWith("小河"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(wrongSound).getState());
        // The submission itself succeeded, with code 0, though the answer was wrong.
        assertEquals(0, ((MusicSubmitBean) field(fragment, "submitBean")).getCode());
    }

    @Test
    public void rightAnswer() {
        Dialog result = answer(true, 0);
        MediaPlayer rightSound = player();
        // One right answer moves the bar to 1 and the remaining count to 19.
        assertEquals("1 19", progress());
        assertEquals("恭喜你，答对了", clickInDialog(result, R.id.result_continue));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(rightSound).getState());
        // After continuing, the next question (starting 小河) appears with the correct-answer
        // animation and a score of 10.
        waitFor(() -> answerNames().startsWith("小河")
                && binding.correctAnimView.getProgress() > 0
                && binding.scoreText.getText().toString().equals("10"));
    }

    @Test
    public void loadFailure() {
        logIn("13800000000");
        // With the server stopped before the page opens, the load fails and the failure animation
        // plays.
        server.stop();
        startPage(true);
        waitFor(() -> binding.loadFailView.getProgress() > 0);
    }

    @Test
    public void rewardVideo() {
        Dialog result = answer(true, 1);
        clickInDialog(result, R.id.result_reward);
        Dialog video = ShadowDialog.getLatestDialog();
        // The reward opens a second dialog while the result dialog stays up; once the video dialog
        // goes away, both are closed and the next question loads.
        assertTrue(video != result && video.isShowing() && result.isShowing());
        waitFor(() -> !video.isShowing() && !result.isShowing() && answerNames().startsWith("小河"));
    }

    @Test
    public void rewardLoadError() throws ReflectiveOperationException {
        Dialog result = answer(true, 1);
        // An array lets the anonymous ad loader count its calls.
        int[] loads = {0};
        Field adNative = MusicGuessFragment.class.getDeclaredField("adNative");
        adNative.setAccessible(true);
        adNative.set(fragment, new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                loads[0]++;
                listener.onError(1, "no ad");
            }
        });
        clickInDialog(result, R.id.result_reward);
        // One tap makes three load attempts, each failing, before the toast.
        assertEquals(3, loads[0]);
        assertEquals("未加载到视频资源，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardNotOpen() {
        Dialog result = answer(false, 1);
        clickInDialog(result, R.id.result_reward);
        // With isOpen false the reward button opens no video and only closes the result dialog.
        assertTrue(!result.isShowing() && result == ShadowDialog.getLatestDialog());
        waitFor(() -> answerNames().startsWith("小河"));
        for (View group : new View[] {binding.scoreGroup, binding.moneyGroup, binding.progressGroup}) {
            assertEquals(View.GONE, group.getVisibility());
        }
    }

    @Test
    public void events() {
        startPage(true);
        Gson gson = new Gson();
        // Message 1009 carries user info, and actualReward 1234 shows as 12.34元. Message 1011 with
        // lastNum 5 sets the bar to 15 with 5 remaining.
        post(1009, gson.fromJson("{data:{scoreAvailable:50,actualReward:1234}}", UserInfoBean.class));
        post(1011, gson.fromJson("{data:{lastNum:5}}", TransferBean.class));
        assertEquals("50 12.34元 15 5", binding.scoreText.getText() + " " + binding.moneyText.getText() + " " + progress());
        // Message 1003 pauses the song and 1002 resumes it.
        post(1003, null);
        assertFalse(player().isPlaying());
        post(1002, null);
        assertTrue(player().isPlaying());
        // Message 1005, the one posted on logout, brings back the logged-out answers.
        post(1005, null);
        assertEquals(DEMO_SONGS, answerNames());
    }
}

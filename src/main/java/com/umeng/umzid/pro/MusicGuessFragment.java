/*
 * Runs a song-guessing quiz screen. It fetches a question through ApiClient, loops the question
 * clip in a MediaPlayer and lists the choices through AnswerAdapter. A tap submits the choice and
 * shows a ResultDialog with a right or wrong sound. A correct answer plays correctAnimView and an
 * unlock sound, and the animation's end loads the next question; a wrong answer loads it directly,
 * possibly after a rewarded video. All sounds share the one player field, which stopPlayer
 * releases and nulls. Logged-out users get a fixed three-item demo list, and EventBus codes switch
 * modes, pause or resume audio and refresh score and progress.
 */
package com.umeng.umzid.pro;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import fs.songs.penguin_guess.App;
import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.bean.MusicQuestionBean;
import fs.songs.penguin_guess.bean.MusicSubmitBean;
import fs.songs.penguin_guess.bean.TransferBean;
import fs.songs.penguin_guess.bean.UserInfoBean;
import fs.songs.penguin_guess.ui.activity.MainActivity;
import fs.songs.penguin_guess.ui.activity.TelephoneActivity;
import fs.songs.penguin_guess.utils.AppUtils;
import fs.songs.penguin_guess.utils.ResultDialog;
import fs.songs.penguin_guess.utils.UserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicGuessFragment extends BaseFragment {

    private MusicGuessBinding binding;
    private MediaPlayer player;
    private MusicQuestionBean questionBean;
    /**
     * Backing list handed to AnswerAdapter in initView. It is cleared and refilled in place and
     * then refreshData is called, so the adapter always sees this same instance.
     */
    private List<MusicQuestionBean.DataBean.AnswerListBean> answers;
    private AnswerAdapter adapter;
    private ResultDialog resultDialog;
    private TTAdNative adNative;
    private KProgressHUD progressHud;
    /**
     * Counts consecutive failed reward-video loads. playRewardVideo gives up once it reaches 3,
     * and resets it to 0 on success or when it gives up.
     */
    private int retryCount;
    /**
     * Last submit result. The dialog and ad callbacks read its isResult flag and id after the
     * request has returned.
     */
    private MusicSubmitBean submitBean;
    /**
     * Gate for answer taps. It is cleared right after a submit and set again when a new answer
     * list arrives or demo mode starts, so each question takes one submission.
     */
    private boolean canAnswer;
    /**
     * True between onResume and onStop. A clip that finishes preparing asynchronously starts only
     * while this is true.
     */
    private boolean resumed;
    /**
     * Time of the last accepted answer tap in epoch milliseconds. It starts at 0, so the first tap
     * always passes the one-second debounce.
     */
    private long lastClickTime;

    /**
     * Sends the chosen answer id. The reply is acted on only when code is 0 and data is present;
     * any other successful reply changes nothing, so canAnswer stays false until something else
     * loads a question.
     */
    private void submitAnswer(String questionId, String answer) {
        ApiClient.submitMusicAnswer(getContext(), questionId, answer, new ApiClient.Callback() {
            @Override
            public void onSuccess(Object bean) {
                submitBean = (MusicSubmitBean) bean;
                if (submitBean.getCode() == 0 && submitBean.getData() != null) {
                    resultDialog = new ResultDialog(getContext(), submitBean, new ResultDialog.ResultDialogListener() {
                        @Override
                        public void onContinue() {
                            // A wrong answer skips the celebration and fetches the next question.
                            // For a correct one, the end of the correct animation loads the next
                            // question instead.
                            if (!submitBean.getData().isResult()) {
                                loadQuestion();
                                return;
                            }
                            binding.correctAnimView.playAnimation();
                            stopPlayer();
                            player = MediaPlayer.create(getContext(), R.raw.unlock);
                            player.setOnCompletionListener(mp -> stopPlayer());
                            player.start();
                        }

                        @Override
                        public void onRewardClick() {
                            // When MainActivity reports isOpen false, no ad is shown: the dialog
                            // runs the same follow-up as onContinue and is dismissed here. With
                            // ads, the follow-up waits for onAdClose.
                            if (!((MainActivity) getContext()).isOpen()) {
                                if (!submitBean.getData().isResult()) {
                                    loadQuestion();
                                } else {
                                    binding.correctAnimView.playAnimation();
                                    stopPlayer();
                                    player = MediaPlayer.create(getContext(), R.raw.unlock);
                                    player.setOnCompletionListener(mp -> stopPlayer());
                                    player.start();
                                }
                                resultDialog.dismiss();
                                return;
                            }
                            playRewardVideo();
                        }
                    });
                    resultDialog.show();
                    // The result sound plays once, and its completion listener releases the
                    // player.
                    if (submitBean.getData().isResult()) {
                        player = MediaPlayer.create(getContext(), R.raw.right);
                        player.setOnCompletionListener(mp -> stopPlayer());
                    } else {
                        player = MediaPlayer.create(getContext(), R.raw.wrong);
                        player.setOnCompletionListener(mp -> stopPlayer());
                    }
                    player.start();
                    // Progress counts questions used out of 20. For example, lastNum 5 gives
                    // progress 15 while remainingText shows 5.
                    int progress = 20 - submitBean.getData().getLastNum();
                    binding.progressSeekBar.setProgress(progress);
                    binding.remainingText.setText(String.valueOf(submitBean.getData().getLastNum()));
                }
            }

            @Override
            public void onError(Throwable throwable, String errorMsg) {
                // After a failed submit, a fresh question is requested so that canAnswer can
                // become true again once its list arrives.
                showToast(errorMsg);
                loadQuestion();
            }
        });
    }

    /**
     * Releases the current player if there is one and nulls the field. Repeated calls therefore do
     * nothing, and later code can test player for null.
     */
    private void stopPlayer() {
        if (player != null) {
            player.pause();
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * The question clip loops until an answer is picked. Once prepared it starts only while the
     * fragment is resumed; otherwise onResume starts it.
     */
    final void loadQuestion() {
        // On success with code 0, this replaces the clip and the answer list. canAnswer turns true
        // only if a non-empty list arrived.
        ApiClient.getMusicQuestion(getContext(), new ApiClient.Callback() {
            @Override
            public void onSuccess(Object bean) {
                questionBean = (MusicQuestionBean) bean;
                if (questionBean.getCode() == 0 && questionBean.getData() != null) {
                    try {
                        // With an empty URL the previous player is left as it is, because
                        // stopPlayer runs only inside this branch.
                        if (!AppUtils.isEmpty(questionBean.getData().getUrl())) {
                            stopPlayer();
                            player = new MediaPlayer();
                            // setDataSource can throw IOException. The catch releases the
                            // half-built player, and the answer list below is still filled.
                            player.setDataSource(questionBean.getData().getUrl());
                            player.setLooping(true);
                            player.setOnPreparedListener(mp -> {
                                if (resumed) {
                                    mp.start();
                                }
                            });
                            player.prepareAsync();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        stopPlayer();
                    }
                    if (!AppUtils.isEmptyList(questionBean.getData().getAnswerList())) {
                        answers.clear();
                        answers.addAll(questionBean.getData().getAnswerList());
                        adapter.refreshData();
                        canAnswer = true;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, String errorMsg) {
                // A failed fetch only plays the failure animation; the answers and canAnswer stay
                // as they were.
                binding.loadFailView.playAnimation();
            }
        });
    }

    private void requestLogin() {
        LoginHelper.getInstance().setAuthConfig(AppUtils.getAuthConfig(getContext()), null);
        // 1000 means the one-tap authorization succeeded
        LoginHelper.getInstance().openAuth(true, (code, msg) -> {
            // The first callback checks the code from opening the flow. Any other code sends the
            // user to TelephoneActivity, passing MainActivity's isOpen flag.
            if (code != 1000) {
                startActivity(new Intent(getContext(), TelephoneActivity.class).putExtra("isOpen", ((MainActivity) getContext()).isOpen()));
            }
        }, (code, msg) -> {
            // The second callback checks the authorization result. A failure only shows the
            // message.
            if (code != 1000) {
                showToast("闪验授权失败:" + msg);
                return;
            }
            // Here msg carries the authorization result, which is handed to loginWithToken.
            ApiClient.loginWithToken(getContext(), msg, new LoginCallback(this));
        });
    }

    /**
     * Loads and shows a rewarded video, retrying on load errors. Attempts run at retryCount 0, 1
     * and 2, so three failures in a row raise it to 3 and the next call shows a toast instead of
     * loading.
     */
    private <T> void playRewardVideo() {
        // The media extra carries the type and the submitted question's id as JSON, and the ad
        // slot also carries the user id.
        HashMap extraMap = new HashMap<>();
        extraMap.put("type", "music");
        extraMap.put("extend", submitBean.getData().getId());
        if (retryCount < 3) {
            printLog(new Gson().toJson(extraMap));
            progressHud.show();
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("945928459")
                    .setSupportDeepLink(true)
                    .setUserID(String.valueOf(UserUtils.getUserId()))
                    .setMediaExtra(new Gson().toJson(extraMap))
                    .setOrientation(1)
                    .build();
            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int e, String s) {
                    // Each load error re-enters this method, which either tries again or gives up
                    // with a toast.
                    retryCount++;
                    playRewardVideo();
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    // A successful load resets the counter, so a later ad starts with the full
                    // three attempts.
                    retryCount = 0;
                    ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            // The progress HUD shown before loading stays up until the ad is
                            // actually on screen.
                            progressHud.dismiss();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                            // Closing the ad runs the follow-up for the submitted answer and only
                            // then dismisses the result dialog.
                            if (!submitBean.getData().isResult()) {
                                loadQuestion();
                            } else {
                                binding.correctAnimView.playAnimation();
                                player = MediaPlayer.create(getContext(), R.raw.unlock);
                                player.setOnCompletionListener(mp -> stopPlayer());
                                player.start();
                            }
                            resultDialog.dismiss();
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onVideoError() {
                            showToast("视频播放失败");
                            // A playback error hides the HUD but leaves the result dialog open.
                            progressHud.dismiss();
                        }

                        @Override
                        public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                            // The reward verification result is only logged here.
                            printLog(i + ":" + s + ";" + i1 + ":" + s1);
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                    ttRewardVideoAd.showRewardVideoAd(getActivity());
                }

                @Override
                public void onRewardVideoCached() {
                }
            });
        } else {
            // Giving up resets the counter for the next attempt and hides the HUD shown by the
            // earlier tries.
            retryCount = 0;
            progressHud.dismiss();
            showToast("未加载到视频资源，请稍后重试");
        }
    }

    @Override
    public void initListener(View view) {
        binding.correctAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Posts code 1010 for other subscribers; this fragment's own onEvent has no case
                // for 1010.
                EventBus.getDefault().post(new EventMessage<>(1010));
                AnimatorSet animatorSet = new AnimatorSet();
                // Both axes scale from 1 to 1.5 and back over 800 ms at the same time, giving a
                // single pulse.
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(binding.rewardIcon, "scaleX", 1f, 1.5f, 1f).setDuration(800),
                        ObjectAnimator.ofFloat(binding.rewardIcon, "scaleY", 1f, 1.5f, 1f).setDuration(800)
                );
                animatorSet.start();
                // Ends the unlock sound if it is still running, before the next question's clip
                // loads.
                stopPlayer();
                loadQuestion();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // Answer taps are debounced to one per second. For example, taps at t, t+400 and t+1200 ms
        // accept the first and third, because the second is measured against t.
        adapter.setOnItemClickListener((parent, itemView, position) -> {
            long calendar = System.currentTimeMillis();
            if (calendar - lastClickTime > 1000) {
                lastClickTime = calendar;
                if (canAnswer) {
                    // A user id of 0 is treated as logged out: the tap pauses the demo track and
                    // starts login instead of submitting.
                    if (UserUtils.getUserId() == 0) {
                        player.pause();
                        showToast("登录后开始猜歌");
                        requestLogin();
                    } else {
                        if (questionBean.getData() == null) {
                            return;
                        }
                        // The question clip stops before submitting, and canAnswer is cleared so
                        // further taps are ignored until the next list arrives.
                        stopPlayer();
                        submitAnswer(questionBean.getData().getQuestionId(), answers.get(position).getId());
                        canAnswer = false;
                    }
                }
            }
        });
    }

    @Override
    public void initData(View v) {
        // Logged-out users get the looping background track and three fixed demo answers with ids
        // 0 to 2. Nothing here calls start; onResume or event 1002 does.
        if (UserUtils.getUserId() == 0) {
            canAnswer = true;
            player = MediaPlayer.create(getContext(), R.raw.bg);
            player.setLooping(true);
            String[] name = {"我的天空", "梦一场", "纤夫的爱"};
            for (int i = 0; i < 3; i++) {
                MusicQuestionBean.DataBean.AnswerListBean answerListBean = new MusicQuestionBean.DataBean.AnswerListBean();
                answerListBean.setId(String.valueOf(i));
                answerListBean.setName(name[i]);
                answers.add(answerListBean);
            }
            adapter.refreshData();
            // When isOpen is false, login is requested at once instead of waiting for a tap.
            if (!((MainActivity) getContext()).isOpen()) {
                showToast("请登录");
                requestLogin();
            }
        } else {
            loadQuestion();
        }
    }

    @Override
    public void initView(View view) {
        binding = (MusicGuessBinding) this.dataBinding;
        KProgressHUD progressHUD = KProgressHUD.create(getContext());
        progressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHUD.setSize(50, 50);
        progressHud = progressHUD;
        // The seek bar only displays progress, so dragging it is disabled.
        binding.progressSeekBar.setEnabled(false);
        binding.progressSeekBar.setThumb(AppUtils.getDrawable(getContext(), R.drawable.ic_gift));
        binding.scoreText.setTypeface(App.instance.typeface);
        binding.moneyText.setTypeface(App.instance.typeface);
        adNative = TTAdSdk.getAdManager().createAdNative(getContext());
        // answers and adapter are created here. initData, initListener and onEvent all dereference
        // them, so this must run first.
        answers = new ArrayList<>();
        adapter = new AnswerAdapter(R.layout.item_music_answer, answers);
        adapter.setAnimationType(BaseItemAdapter.AnimationType.SlideInRight);
        binding.answerList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.answerList.setAdapter(adapter);
        if (!((MainActivity) getContext()).isOpen()) {
            binding.scoreGroup.setVisibility(View.GONE);
            binding.moneyGroup.setVisibility(View.GONE);
            binding.progressGroup.setVisibility(View.GONE);
            binding.progressSeekBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_guess;
    }

    /**
     * Handles EventBus codes on the main thread; any code without a case leaves the fragment
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        switch (event.getCode()) {
            case 1005:
                // Code 1005 switches to demo mode: the current clip is released and a looping
                // background track takes its place, not yet started.
                stopPlayer();
                canAnswer = true;
                player = MediaPlayer.create(getContext(), R.raw.bg);
                player.setLooping(true);
                // Unlike initData, the list is cleared first so the demo answers are not
                // appended twice.
                answers.clear();
                String[] name = {"我的天空", "梦一场", "纤夫的爱"};
                for (int i = 0; i < 3; i++) {
                    MusicQuestionBean.DataBean.AnswerListBean answerListBean = new MusicQuestionBean.DataBean.AnswerListBean();
                    answerListBean.setId(String.valueOf(i));
                    answerListBean.setName(name[i]);
                    answers.add(answerListBean);
                }
                adapter.refreshData();
                break;
            // Code 1001 drops the current clip and fetches a real question.
            case 1001:
                stopPlayer();
                loadQuestion();
                break;
            // Codes 1002 and 1003 resume or pause whatever player currently exists.
            case 1002:
                if (player != null) {
                    player.start();
                }
                break;
            case 1003:
                if (player != null && player.isPlaying()) {
                    player.pause();
                }
                break;
            case 1009:
                UserInfoBean userInfoBean = (UserInfoBean) event.getData();
                // actualReward is cast to double before dividing, so 1234 becomes 12.34 rather
                // than 12, and it is shown with two decimals.
                double amount = (double) userInfoBean.getData().getActualReward() / 100;
                binding.scoreText.setText(String.valueOf(userInfoBean.getData().getScoreAvailable()));
                binding.moneyText.setText(String.format("%.2f", amount) + "元");
                break;
            case 1011:
                TransferBean transferBean = (TransferBean) event.getData();
                // Same progress rule as after a submit: 20 minus lastNum.
                int progress = 20 - transferBean.getData().getLastNum();
                binding.progressSeekBar.setProgress(progress);
                binding.remainingText.setText(String.valueOf(transferBean.getData().getLastNum()));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting resumed lets a clip that is still preparing start from its prepared listener.
        resumed = true;
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases any remaining player when the fragment is destroyed.
        stopPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing resumed keeps a clip that finishes preparing in the background from starting.
        resumed = false;
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }
}

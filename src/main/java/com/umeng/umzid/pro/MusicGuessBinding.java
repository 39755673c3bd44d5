/*
 * Holds the views of fragment_music_guess. They are found by id once, when ViewDataBinding.inflate
 * builds this binding for that layout, so callers read these fields instead of calling
 * findViewById.
 */
package com.umeng.umzid.pro;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import fs.songs.penguin_guess.R;

/**
 * Binding of the music guess page.
 */
public class MusicGuessBinding extends ViewDataBinding {

    public final LottieAnimationView correctAnimView;
    public final LottieAnimationView loadFailView;
    public final SeekBar progressSeekBar;
    public final TextView remainingText;
    public final ImageView rewardIcon;
    public final TextView scoreText;
    public final TextView moneyText;
    public final RecyclerView answerList;
    /**
     * The three group fields are typed as plain View, so without a cast they serve only for
     * visibility, clicks and other base View calls.
     */
    public final View scoreGroup;
    public final View moneyGroup;
    public final View progressGroup;

    /**
     * Package-private, so only ViewDataBinding.inflate creates it. An id that is missing from the
     * layout leaves its field null, because findViewById returns null.
     */
    MusicGuessBinding(View root) {
        super(root);
        correctAnimView = root.findViewById(R.id.correct_anim_view);
        loadFailView = root.findViewById(R.id.load_fail_view);
        progressSeekBar = root.findViewById(R.id.progress_seek_bar);
        remainingText = root.findViewById(R.id.remaining_text);
        rewardIcon = root.findViewById(R.id.reward_icon);
        scoreText = root.findViewById(R.id.score_text);
        moneyText = root.findViewById(R.id.money_text);
        answerList = root.findViewById(R.id.answer_list);
        scoreGroup = root.findViewById(R.id.score_group);
        moneyGroup = root.findViewById(R.id.money_group);
        progressGroup = root.findViewById(R.id.progress_group);
    }
}

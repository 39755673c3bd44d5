package fs.songs.penguin_guess.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.bean.MusicSubmitBean;

/**
 * Says whether the answer was right. Continue closes it; the reward button leaves it open for
 * the reward video, whose close dismisses it.
 */
public class ResultDialog extends Dialog {

    public interface ResultDialogListener {
        void onContinue();

        void onRewardClick();
    }

    public ResultDialog(Context context, MusicSubmitBean bean, ResultDialogListener listener) {
        super(context);
        setContentView(R.layout.dialog_result);
        setCancelable(false);
        boolean right = bean.getData().isResult();
        TextView title = findViewById(R.id.result_title);
        title.setText(right ? "恭喜你，答对了" : "很遗憾，答错了");
        title.setTextColor(right ? 0xFF43A047 : 0xFFE53935);
        findViewById(R.id.result_continue).setOnClickListener(v -> {
            dismiss();
            listener.onContinue();
        });
        findViewById(R.id.result_reward).setOnClickListener(v -> listener.onRewardClick());
    }
}

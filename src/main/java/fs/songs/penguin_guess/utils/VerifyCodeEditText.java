/*
 * A numeric text field capped at six characters that checks its length after every edit. A
 * listener set through setInputCompleteListener gets the six characters when the field is full.
 * Every other change calls onInputIncomplete, so deleting one digit from a full code reports
 * incomplete.
 */
package fs.songs.penguin_guess.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A field for a 6-character code that tells its listener when the code is complete, and when it
 * no longer is.
 */
public class VerifyCodeEditText extends AppCompatEditText {

    public static final int CODE_LENGTH = 6;

    public interface InputCompleteListener {
        void onInputComplete(String content);

        void onInputIncomplete();
    }

    private InputCompleteListener inputCompleteListener;

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This replaces any filters set from XML. The length filter cuts longer input such as a
        // paste, so the text never exceeds CODE_LENGTH.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, edits are still accepted but nothing is reported.
                if (inputCompleteListener == null) {
                    return;
                }
                // This runs on every edit, not only on transitions: typing each of the first five
                // digits also reports incomplete.
                if (s.length() == CODE_LENGTH) {
                    inputCompleteListener.onInputComplete(s.toString());
                } else {
                    inputCompleteListener.onInputIncomplete();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }
}

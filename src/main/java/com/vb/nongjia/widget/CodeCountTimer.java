package com.vb.nongjia.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.vb.nongjia.R;

/**
 * Counts the send-code button down ("59s", "58s", ...) greyed, then gives it back its own text,
 * colour and the enabled state. The button's enabled state meanwhile is the screen's.
 */
public class CodeCountTimer extends CountDownTimer {

    private final Context mContext;
    private final Button mButton;
    private final CharSequence mText;
    private final ColorStateList mTextColors;

    public CodeCountTimer(Context context, Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mContext = context;
        mButton = button;
        // A count still running on this button (sent again) gives way, keeping the button's own look.
        if (button.getTag() instanceof CodeCountTimer) {
            CodeCountTimer running = (CodeCountTimer) button.getTag();
            running.cancel();
            mText = running.mText;
            mTextColors = running.mTextColors;
        } else {
            mText = button.getText();
            mTextColors = button.getTextColors();
        }
        button.setTag(this);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
        mButton.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mButton.setTag(null);
        mButton.setText(mText);
        mButton.setTextColor(mTextColors);
        mButton.setEnabled(true);
    }
}

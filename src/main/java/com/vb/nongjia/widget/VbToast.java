package com.vb.nongjia.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.vb.appmvp.kit.Kits;
import com.vb.nongjia.R;

/**
 * A toast in the app's style: white text on a rounded box in the middle of the screen. The
 * warning mode (the default) uses a dark box, for errors; setMode(false) uses the primary colour,
 * for confirmations.
 */
public class VbToast {

    private final Toast mToast;
    private final TextView mTextView;
    private final Context mContext;

    private VbToast(Context context, CharSequence text, boolean longTime) {
        mContext = context;
        mTextView = new TextView(context);
        int h = Kits.Dimens.dpToPxInt(context, 20);
        int v = Kits.Dimens.dpToPxInt(context, 12);
        mTextView.setPadding(h, v, h, v);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(15);
        mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        mTextView.setText(text);
        mToast = new Toast(context);
        mToast.setView(mTextView);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        setMode(true);
    }

    /**
     * @param longTime shown for Toast.LENGTH_LONG rather than LENGTH_SHORT
     */
    public static VbToast makeText(Context context, CharSequence text, boolean longTime) {
        return new VbToast(context, text, longTime);
    }

    public VbToast setMode(boolean warning) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(Kits.Dimens.dpToPxInt(mContext, 6));
        bg.setColor(ContextCompat.getColor(mContext, warning ? R.color.colorShadowBlack : R.color.colorPrimary));
        mTextView.setBackground(bg);
        return this;
    }

    public void show() {
        mToast.show();
    }
}

/*
 * Builds a dialog with no title from R.layout.dialog_loading, on a transparent, lightly dimmed
 * window, and draws an 8 dp rounded colorShadowBlack box behind ll_loading_box. The constructor is
 * private, so code outside the class gets instances only through createDialog.
 */
package com.vb.nongjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

import com.vb.appmvp.kit.Kits;
import com.vb.nongjia.R;

/**
 * Spinner with "加载中…" on a dark rounded box, shown while a request runs. Back closes it; a touch
 * outside does not.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        Window window = getWindow();
        if (window != null) {
            // The window background is cleared so that only the rounded box shows, and not the
            // dialog's default frame around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(Kits.Dimens.dpToPxInt(context, 8));
        bg.setColor(ContextCompat.getColor(context, R.color.colorShadowBlack));
        View box = findViewById(R.id.ll_loading_box);
        box.setBackground(bg);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog createDialog(Context context) {
        return new LoadingDialog(context);
    }
}

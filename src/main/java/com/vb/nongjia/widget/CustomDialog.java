/*
 * Builder gathers the title, the message or a content layout, and the button texts and listeners.
 * create() fills one inflated layout, hides the parts that are not set, and sizes the window. The
 * dialog keeps its own copies of the cancel flags, so a registered listener can learn whether a
 * touch outside will close it before the base Dialog handles that touch.
 */
package com.vb.nongjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vb.appmvp.kit.Kits;
import com.vb.nongjia.R;

/**
 * The app's alert: optional title, a message or a custom content layout, and up to two buttons
 * (negative on the left, positive on the right). Built with {@link Builder}.
 */
public class CustomDialog extends Dialog {

    /**
     * Copies of the base class's cancel flags, which Dialog does not expose; onTouchEvent reads
     * them to predict whether an outside touch closes the dialog.
     */
    private boolean mCancelable = true;
    private boolean mCloseOnTouchOutside = true;
    private OnTouchOutSideClickListener mOnTouchOsListener;

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView in create(), because window features cannot be requested
        // once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These calls go through the overrides below, so the copied flags match the base Dialog
        // from the start.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Told of a touch outside the dialog before the dialog reacts to it.
     */
    public interface OnTouchOutSideClickListener {
        /**
         * @param finish true when this touch closes the dialog, false when the dialog stays
         */
        void onOutsideClick(boolean finish);
    }

    public void setOnTouchOsListener(OnTouchOutSideClickListener listener) {
        mOnTouchOsListener = listener;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        mCancelable = flag;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mCloseOnTouchOutside = cancel;
        // Follows Dialog, where turning on cancel-on-touch-outside also makes the dialog
        // cancelable; turning it off leaves mCancelable as it was.
        if (cancel) {
            mCancelable = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener is told before super.onTouchEvent, which is where Dialog cancels on an
        // outside touch. The flag it gets is true only when both cancel flags are set; after
        // Builder.setCancelable(false) it is false.
        if (mOnTouchOsListener != null && isShowing() && isOutside(event)) {
            mOnTouchOsListener.onOutsideClick(mCancelable && mCloseOnTouchOutside);
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutside(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return true;
        }
        // Besides ACTION_OUTSIDE, an up event whose coordinates fall beyond the decor view counts
        // as outside; every other action returns false.
        if (event.getAction() != MotionEvent.ACTION_UP || getWindow() == null) {
            return false;
        }
        View decor = getWindow().getDecorView();
        // The touch slop widens the bounds: with a slop of 16 and a decor width of 600, x = 610
        // still counts as inside and x = 620 counts as outside.
        int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
        int x = (int) event.getX();
        int y = (int) event.getY();
        return x < -slop || y < -slop || x > decor.getWidth() + slop || y > decor.getHeight() + slop;
    }

    /**
     * Holds the settings until create(). Each setter returns the builder for chaining, and every
     * create() call inflates a new dialog from the same settings.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * Zero, the default, keeps the layout's text size; only positive values are applied.
         */
        private int messageSize;
        private int contentLayoutId;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            this.title = context.getText(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * @param size text size of the message in sp
         */
        public Builder setMessageSize(int size) {
            this.messageSize = size;
            return this;
        }

        /**
         * Shows this layout in place of the message; its views are found with the dialog's
         * findViewById.
         */
        public Builder setContentView(int layoutId) {
            this.contentLayoutId = layoutId;
            return this;
        }

        /**
         * A null listener makes the button just close the dialog.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);

            GradientDrawable bg = new GradientDrawable();
            // The shape gives the rounded white card; the window background is made transparent
            // below so the corners show through.
            bg.setCornerRadius(Kits.Dimens.dpToPxInt(context, 8));
            bg.setColor(ContextCompat.getColor(context, R.color.colorWhite));
            root.setBackground(bg);

            TextView titleView = root.findViewById(R.id.tv_dialog_title);
            if (title != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            TextView messageView = root.findViewById(R.id.tv_dialog_message);
            // A content layout takes precedence, so the message and message size are then ignored
            // and the message view is left untouched.
            if (contentLayoutId != 0) {
                FrameLayout content = root.findViewById(R.id.fl_dialog_content);
                content.removeAllViews();
                LayoutInflater.from(context).inflate(contentLayoutId, content, true);
            } else {
                messageView.setText(message);
                if (messageSize > 0) {
                    messageView.setTextSize(messageSize);
                }
            }

            TextView positive = root.findViewById(R.id.tv_dialog_positive);
            TextView negative = root.findViewById(R.id.tv_dialog_negative);
            bindButton(dialog, positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The divider between the buttons shows only when both buttons are set; with neither,
            // the whole button row and its line are hidden too.
            if (positiveText == null || negativeText == null) {
                root.findViewById(R.id.v_dialog_split).setVisibility(View.GONE);
            }
            if (positiveText == null && negativeText == null) {
                root.findViewById(R.id.v_dialog_line).setVisibility(View.GONE);
                root.findViewById(R.id.ll_dialog_buttons).setVisibility(View.GONE);
            }

            dialog.setContentView(root);
            // With false, neither the back key nor an outside touch cancels, and the outside-touch
            // listener receives false.
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The width is 80% of the screen, so a screen 1080 px wide gives 864 px; the
                // height follows the content.
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, TextView button, CharSequence text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // Only a null text hides the button; an empty string still shows it.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is given, the dialog stays open until that listener
                    // dismisses it; only the default action closes it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}

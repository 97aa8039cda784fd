/*
 * Shows a dialog that closes on the back key, and a builder that makes a themed dialog around a
 * view the caller supplies. The builder holds a context, which it uses to turn string resource ids
 * into text and to create the dialog. listDialog then builds a CustomDialog with the
 * R.style.Dialog theme, sets its window to 60% of BaseActivity.screenWidth, and centres it.
 */
package com.syvatra.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.syvatra.R;
import com.syvatra.ui.BaseActivity;

@SuppressLint({ "InflateParams" })
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    // Closes the dialog through cancel(), so a registered cancel listener runs as well as the
    // dismiss handling.
    public void disMiss() {
        this.cancel();
    }
	
    /**
     * 按下back键时，隐藏自己
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and cancels the dialog; returning true keeps the event
        // from the default handling, while every other key returns false without calling the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Marks the press for tracking, so the framework can pair it with its key-up and
            // long-press callbacks.
            event.startTracking();
            this.cancel();
            return true;
        }
        return false;
    }
	
    // Fluent builder: each setter stores its value and returns the same builder, so calls can be
    // chained before listDialog.
    public static class Builder {
        private Context mContext;
        private String mMessage;
        private String mTitle;
        private String positive, negative;
        private DialogInterface.OnClickListener positiveListener,
                negativeListener;
        private LayoutInflater mInflater;

        /**
         * The context is kept for resource lookups and later for creating the dialog; the inflater
         * is derived from it here, when mInflater is still null.
         */
        public Builder(Context context) {

            this.mContext = context;
            if (mInflater == null) {
                mInflater = LayoutInflater.from(mContext);
            }
        }

        /**
         * The resource id is resolved to text at once; an id with no matching resource makes
         * getText throw Resources.NotFoundException.
         */
        public Builder setMessage(int mMessageId) {
            this.mMessage = mContext.getText(mMessageId).toString();
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setTitle(int titleId) {
            this.mTitle = mContext.getText(titleId).toString();
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setContentView(View v) {
            return this;
        }

        /**
         * Label and listener are stored as a pair, and a later call to either overload replaces
         * both.
         */
        public Builder setPositiveButton(int positiveId,
                                         DialogInterface.OnClickListener listener) {
            this.positive = mContext.getText(positiveId).toString();
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveId,
                                         DialogInterface.OnClickListener listener) {
            this.positive = positiveId;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeId,
                                         DialogInterface.OnClickListener listener) {
            this.negative = mContext.getText(negativeId).toString();
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeId,
                                         DialogInterface.OnClickListener listener) {
            this.negative = negativeId;
            this.negativeListener = listener;
            return this;
        }

        /**
         * The view is added at full width and wrapped height, then the window is narrowed to 60%
         * of the screen width and centred; for example, a BaseActivity.screenWidth of 1080 gives
         * 648.
         */
        @SuppressWarnings("deprecation")
		public CustomDialog listDialog(View v) {

            final CustomDialog dialog = new CustomDialog(mContext,
                    R.style.Dialog);

            dialog.addContentView(v, new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            Window dialogWindow = dialog.getWindow();
            // The int cast truncates, so a width of 1001 gives 600 rather than 600.6.
            dialogWindow.setLayout((int) (BaseActivity.screenWidth * 0.6),
                    LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);

            dialog.setContentView(v);
            // Outside taps and the framework's own back handling will not cancel it, but the
            // onKeyDown override above still does, because it calls cancel() directly.
            dialog.setCancelable(false);

            return dialog;
        }
    }
}

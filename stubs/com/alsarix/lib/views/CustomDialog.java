package com.alsarix.lib.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the maker's CustomDialog (com.alsarix.lib.views), which can't be had: a title, a message
 * and up to three buttons; the positive and negative buttons close it, the neutral one leaves it open.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private final String[] buttonTexts = new String[3];
        private final DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[3];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            return setButton(0, text, listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            return setButton(1, text, listener);
        }

        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            return setButton(2, text, listener);
        }

        private Builder setButton(int index, String text, DialogInterface.OnClickListener listener) {
            buttonTexts[index] = text;
            listeners[index] = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setCancelable(false);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(20);
            titleView.setPadding(0, 0, 0, pad);
            root.addView(titleView);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            root.addView(messageView);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setPadding(0, pad, 0, 0);
            final int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                    DialogInterface.BUTTON_NEUTRAL};
            for (int i = 0; i < 3; i++) {
                if (buttonTexts[i] == null) {
                    continue;
                }
                final int index = i;
                Button button = new Button(context);
                button.setText(buttonTexts[i]);
                button.setAllCaps(false);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listeners[index] != null) {
                            listeners[index].onClick(dialog, which[index]);
                        }
                        if (which[index] != DialogInterface.BUTTON_NEUTRAL) {
                            dialog.dismiss();
                        }
                    }
                });
                buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }
    }
}

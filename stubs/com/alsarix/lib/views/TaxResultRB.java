package com.alsarix.lib.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands for the maker's result button (library not available): a checkable box with an icon
 * marking the recommended option, a title and a value. A click checks it.
 */
public class TaxResultRB extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TaxResultRB widget, boolean checked);
    }

    private final TextView iconView;
    private final TextView titleView;
    private final TextView valueView;
    private boolean checked;
    private OnCheckedChangeListener listener;

    public TaxResultRB(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(8, 8, 8, 8);
        iconView = new TextView(context);
        iconView.setText("\u2605");
        iconView.setTextColor(Color.RED);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        valueView = new TextView(context);
        valueView.setTextColor(Color.BLACK);
        addView(iconView);
        addView(titleView);
        addView(valueView);
        setIconVisible(false);
        setChecked(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(true);
            }
        });
    }

    /** Tells the listener only when the state changes. */
    public void setChecked(boolean checked) {
        boolean changed = this.checked != checked;
        this.checked = checked;
        setActivated(checked);
        setBackgroundColor(checked ? 0xFFBBDEFB : 0xFFEEEEEE);
        if (changed && listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setIconVisible(boolean visible) {
        iconView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isIconVisible() {
        return iconView.getVisibility() == View.VISIBLE;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setTitleTextSize(float px) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}

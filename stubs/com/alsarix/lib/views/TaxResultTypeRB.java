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
 * Stands for the maker's plan tab (library not available): a checkable tab with an icon marking
 * the best plan and a title. A click checks it.
 */
public class TaxResultTypeRB extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TaxResultTypeRB button, boolean isChecked);
    }

    private final TextView iconView;
    private final TextView titleView;
    private boolean checked;
    private OnCheckedChangeListener listener;

    public TaxResultTypeRB(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(4, 8, 4, 8);
        iconView = new TextView(context);
        iconView.setText("\u2605");
        iconView.setTextColor(Color.RED);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(iconView);
        addView(titleView);
        setIconVisible(false);
        setChecked(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(true);
            }
        });
    }

    /** Tells the listener only when the state changes (the caller re-sets every tab from it). */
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

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleTextSize(float px) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}

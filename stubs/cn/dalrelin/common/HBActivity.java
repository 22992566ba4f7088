// Stands for the maker's base activity (cn.dalrelin.common library, not published): a title bar with the
// screen's title, a back action that finishes the screen and an optional right action.
package cn.dalrelin.common;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsarix.salariestax.R;

public class HBActivity extends Activity {

    protected TextView mBack;
    protected TextView mRight;
    private TextView mTitle;

    /** Called by the subclasses after setContentView (and again when they rebuild): puts the title bar above the content. */
    protected void initView() {
        if (mTitle == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout bar = new LinearLayout(this);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(getResources().getColor(R.color.Theme_color));
            int pad = dp(12);
            mBack = barText("\u2190", pad);
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mBack.setId(R.id.view_title_left_icon);
            mTitle = barText("", pad);
            mTitle.setId(R.id.view_title);
            mTitle.setGravity(Gravity.CENTER);
            mRight = barText("", pad);
            mRight.setId(R.id.view_title_right_icon);
            bar.addView(mBack, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            bar.addView(mRight, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            while (content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                content.removeViewAt(0);
                root.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            content.addView(root);
        }
        mTitle.setText(getActionBarTitle());
        mRight.setVisibility(isRightLyShow() ? View.VISIBLE : View.INVISIBLE);
        setRightLyTxt();
    }

    private TextView barText(String text, int pad) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    protected String getActionBarTitle() {
        return "";
    }

    public void setActionBarTitle(String title) {
        mTitle.setText(title);
    }

    protected boolean isRightLyShow() {
        return false;
    }

    protected String getRightLyTxt() {
        return getString(android.R.string.ok);
    }

    protected void setRightLyTxt() {
        mRight.setText(getRightLyTxt());
    }

    protected void setRightLyOnClick(View.OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }
}

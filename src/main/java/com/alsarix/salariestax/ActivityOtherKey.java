/*
 * Shows a two-state toggle screen whose state comes from TaxDataManager when the screen opens.
 * Initially only one row is shown: other_ly3 when the status is 1, or other_ly4 together with
 * other_key_title otherwise. Tapping a row swaps the rows with height animations and flips
 * other_key_status in memory only. Only the right action-bar button writes that status back
 * through TaxDataManager before finishing, so leaving by the home button discards any change.
 */
package com.alsarix.salariestax;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.expense.TaxDataManager;
import app.storage.IconFontUtil;

import cn.dalrelin.common.LeftInHBActivity;
import cn.dalrelin.common.SwipableAndLeftInHBActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActivityOtherKey extends SwipableAndLeftInHBActivity
{
    /**
     * 0 or 1: set from TaxDataManager in initView, flipped by the row taps, and persisted only by
     * the right button's listener.
     */
    private int other_key_status = 0;
    
    @ViewInject(R.id.other_key_title)
    private LinearLayout other_key_title;
    
    @ViewInject(R.id.other_ly3)
    private LinearLayout other_ly3;
    
    @ViewInject(R.id.other_ly4)
    private LinearLayout other_ly4;
    
    @ViewInject(R.id.other_icon1)
    private TextView other_icon1;
    
    @ViewInject(R.id.other_icon2)
    private TextView other_icon2;
    
    @ViewInject(R.id.other_icon3)
    private TextView other_icon3;
    
    @ViewInject(R.id.other_title_ic3)
    private TextView other_title_ic3;
    
    @ViewInject(R.id.other_title_ic4)
    private TextView other_title_ic4;
    
    /**
     * Target pixel height for an opening row; it is a fixed 49dp converted in initView, not the
     * row's measured height.
     */
    private int mHiddenViewMeasuredHeight;
    
    private float mDensity;
    
    int BiaoPanStatus = 0;
    
    public static void show(Context context) {
        // Starts this screen with an explicit intent carrying no extras, so its state comes only
        // from TaxDataManager.
        LeftInHBActivity.animShow(context, new Intent(context, ActivityOtherKey.class));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_key);
        initView();
    }
    
    @Override
    protected boolean isRightLyShow() {
        return true;
    }
    
    @Override
    protected String getActionBarTitle() {
        return getString(R.string.station_dependants);
    }
    
    @Override
    protected void initView() {
        super.initView();
        // Must run before any injected field is touched: it fills the @ViewInject fields and binds
        // the @Event handlers, and every later line here dereferences those fields.
        x.view().inject(this);
        mDensity = getResources().getDisplayMetrics().density;
        // dp to px with rounding: at density 2.0, 49 * 2.0 + 0.5 = 98.5, cast to 98; at density
        // 1.5, 73.5 + 0.5 = 74.
        mHiddenViewMeasuredHeight = (int)(49 * mDensity + 0.5);// 获取目录内容行的高度
        
        // The only place the edited status is saved; it is written before finish so the stored
        // value matches the row on screen.
        setRightLyOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaxDataManager.getInstance().setStatus(ActivityOtherKey.this, other_key_status);
                finish();
            }
        });
        
        other_icon1.setText("\ue914");
        other_icon2.setText("\ue914");
        other_icon3.setText("\ue914");
        
        other_title_ic4.setText("\ue929");
        other_title_ic3.setText("\ue92a");
        
        // The glyph strings are set first; applying the icon font afterwards makes them render as
        // icons.
        IconFontUtil.applyIconFont(other_icon1,other_icon2,other_icon3,other_title_ic3,other_title_ic4);
        
        TextView actionBarTitle = findViewById(R.id.other_key_title_name);
        actionBarTitle.setText(getString(R.string.station_dependants).toUpperCase());
        
        // The initial layout is set directly from the loaded value, with no animation.
        other_key_status = TaxDataManager.getInstance().loadStatus(this);
        
        // Only status 1 selects the other_ly3 layout; 0 or any other value falls to the else
        // branch.
        if (other_key_status == 1)
        {
            
            other_ly3.setVisibility(View.VISIBLE);
            other_ly4.setVisibility(View.GONE);
            other_key_title.setVisibility(View.GONE);
            
        }
        else
        {
            other_ly3.setVisibility(View.GONE);
            other_ly4.setVisibility(View.VISIBLE);
            other_key_title.setVisibility(View.VISIBLE);
            
        }
        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
        {
            // Home closes without saving, so toggles made on this visit are lost.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Event({R.id.other_ly4})
    private void setAddClick(View view){
        animateOpen(other_ly3);
        animateClose(other_ly4);
        Log.i("see", "2222");
        other_key_status = 1;
    }
    
    @Event({R.id.other_ly3})
    private void setDelClick(View view){
        other_key_title.setVisibility(View.VISIBLE);
        animateClose(other_ly3);
        animateOpen(other_ly4);
        Log.i("see", "3333");
        other_key_status = 0;
        
    }
    
    /**
     * 展开动画
     * 
     * @param view
     */
    private void animateOpen(View view)
    {
        // Made visible before animating because the update listener only changes the height and a
        // GONE view would stay hidden.
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, mHiddenViewMeasuredHeight);
        animator.setDuration(400);
        animator.start();
    }
    
    /**
     * 关闭动画
     * 
     * @param view
     */
    private void animateClose(final View view) {
        // Shrinks from the current laid-out height; a row that has never been laid out reports 0
        // and animates 0 to 0.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE after the collapse so the row takes no space; its layout height stays 0
                // until animateOpen sets it again.
                view.setVisibility(View.GONE);
                // The title is tied to other_ly4 only, so it disappears together with that row.
                if (view == other_ly4)
                {
                    other_key_title.setVisibility(View.GONE);
                }
            }
        });
        animator.setDuration(400);
        animator.start();
    }
    
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        // Each animated int is written into the view's layout height and reapplied with
        // setLayoutParams, which triggers a new layout; callers set the 400 ms duration and start
        // it.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int)valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}

/*
 * Builds four introduction pages from one guide_page layout, gives each its own id and two hint
 * strings, and shows them in a ViewPager. The left and right arrows move one page at a time.
 * onPageSelected keeps the dots, the arrows and the enter button in step with the current page,
 * and it is called once by hand for the first page. The enter and skip buttons both go to
 * ActivityMain and close the guide.
 */
package com.alsarix.salariestax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.tax.list.TaxPagerAdapter;

/**
 * The introduction pages, shown on the first start and from the menu's "welcome". They are swiped
 * or stepped with the arrows; skipping or leaving the last page opens the main screen.
 */
public class ActivityGuide extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * HINTS, HINTS_2, PAGES and DOTS are all indexed by page, so the four arrays must have the
     * same length; the number of dots also decides which page is the last.
     */
    private static final int[] HINTS = {R.string.lead_hint1, R.string.lead_hint2, R.string.lead_hint3, R.string.lead_hint4};
    private static final int[] HINTS_2 = {R.string.lead_hint1_2, R.string.lead_hint2_2, R.string.lead_hint3_2, R.string.lead_hint4_2};
    private static final int[] PAGES = {R.id.lead1_lyt, R.id.lead2_lyt, R.id.lead3_lyt, R.id.lead4_lyt};
    private static final int[] DOTS = {R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4};

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < PAGES.length; i++) {
            View page = getLayoutInflater().inflate(R.layout.guide_page, null);
            // The ids from PAGES tell apart the four copies of the same layout.
            page.setId(PAGES[i]);
            ((TextView) page.findViewById(R.id.guide_hint)).setText(HINTS[i]);
            ((TextView) page.findViewById(R.id.guide_hint_2)).setText(HINTS_2[i]);
            pages.add(page);
        }
        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setAdapter(new TaxPagerAdapter(pages, this));
        mViewPager.addOnPageChangeListener(this);
        findViewById(R.id.guide_arrow_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page this asks for page -1, which ViewPager clamps to 0; the left
                // arrow is hidden on that page anyway.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            }
        });
        findViewById(R.id.guide_arrow_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        });
        View.OnClickListener toMain = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainActivity();
            }
        };
        findViewById(R.id.lead_in).setOnClickListener(toMain);
        findViewById(R.id.guide_skip).setOnClickListener(toMain);
        // Adding the listener does not report the starting page, so the controls for the first
        // page are set here.
        onPageSelected(0);
    }

    @Override
    public void onPageSelected(int page) {
        for (int i = 0; i < DOTS.length; i++) {
            findViewById(DOTS[i]).setSelected(i == page);
        }
        // With four dots the last page is 3, which hides the right arrow and shows the enter
        // button; page 0 hides the left arrow.
        boolean last = page == DOTS.length - 1;
        findViewById(R.id.guide_arrow_left).setVisibility(page > 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.guide_arrow_right).setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.lead_in).setVisibility(last ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * CLEAR_TOP brings back the main screen already open under the guide (the menu's "welcome")
     * instead of starting a second one.
     */
    private void toMainActivity() {
        Intent intent = new Intent(this, ActivityMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}

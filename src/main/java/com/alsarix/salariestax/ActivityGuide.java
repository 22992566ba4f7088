package com.alsarix.salariestax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The introduction pages, shown on the first start and from the menu's "welcome". The arrows step
 * through them; skipping or leaving the last page opens the main screen.
 */
public class ActivityGuide extends Activity {

    private static final int[] HINTS = {R.string.lead_hint1, R.string.lead_hint2, R.string.lead_hint3, R.string.lead_hint4};
    private static final int[] HINTS_2 = {R.string.lead_hint1_2, R.string.lead_hint2_2, R.string.lead_hint3_2, R.string.lead_hint4_2};
    private static final int[] DOTS = {R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4};

    private int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_arrow_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(mPage - 1);
            }
        });
        findViewById(R.id.guide_arrow_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(mPage + 1);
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
        showPage(0);
    }

    private void showPage(int page) {
        mPage = page;
        ((TextView) findViewById(R.id.guide_hint)).setText(HINTS[page]);
        ((TextView) findViewById(R.id.guide_hint_2)).setText(HINTS_2[page]);
        for (int i = 0; i < DOTS.length; i++) {
            findViewById(DOTS[i]).setSelected(i == page);
        }
        boolean last = page == DOTS.length - 1;
        findViewById(R.id.guide_arrow_left).setVisibility(page > 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.guide_arrow_right).setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.lead_in).setVisibility(last ? View.VISIBLE : View.GONE);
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

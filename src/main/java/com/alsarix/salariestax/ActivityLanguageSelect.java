/*
 * Shows one radio button per language code and checks the one that matches the saved setting, or
 * en when nothing is saved. Tapping a button stores its code and closes the screen.
 */
package com.alsarix.salariestax;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import app.storage.SettingsStore;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;

/**
 * The language choice. The code picked is stored as "language", which the screens read when they
 * resume (ActivityTracker) and ActivityOtherApp reads for its page.
 */
public class ActivityLanguageSelect extends SwipableAndLeftInHBActivity {

    /**
     * CODES and BUTTONS are matched by index, and the codes are the ones that
     * ActivityTracker.getLocale recognises.
     */
    private static final String[] CODES = {"cn", "tw", "en", "ja"};
    private static final int[] BUTTONS = {R.id.language_cn_rb, R.id.language_tw_rb, R.id.language_en_rb, R.id.language_ja_rb};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);
        initView();
        String lang = SettingsStore.getString(this, "language");
        if (TextUtils.isEmpty(lang)) {
            lang = "en";
        }
        RadioGroup group = findViewById(R.id.language_rg);
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(lang)) {
                group.check(BUTTONS[i]);
            }
            // Copied into a final local so that each listener keeps its own code.
            final String code = CODES[i];
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsStore.putString(ActivityLanguageSelect.this, "language", code);
                    finish();
                }
            });
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.language_title);
    }
}

package com.alsarix.salariestax;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import app.storage.SettingsStore;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;

/**
 * The language choice. The code picked is stored as "language", which the screens read when they
 * resume (ActivityTracker) and ActivityOtherApp reads for its page.
 */
public class ActivityLanguageSelect extends SwipableAndLeftInHBActivity {

    private static final String[] CODES = {"cn", "tw", "en", "ja"};
    private static final int[] BUTTONS = {R.id.language_cn_rb, R.id.language_tw_rb, R.id.language_en_rb, R.id.language_ja_rb};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);
        initView();
        String lang = SettingsStore.getString2(this, "language");
        if (TextUtils.isEmpty(lang)) {
            lang = "en";
        }
        RadioGroup group = (RadioGroup) findViewById(R.id.language_rg);
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(lang)) {
                group.check(BUTTONS[i]);
            }
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < BUTTONS.length; i++) {
                    if (BUTTONS[i] == checkedId) {
                        SettingsStore.putString2(ActivityLanguageSelect.this, "language", CODES[i]);
                    }
                }
                finish();
            }
        });
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.language_title);
    }
}

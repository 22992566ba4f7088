/*
 * Shows the activity_privacy layout under the title R.string.privacy_statements. show starts this
 * screen from any Context through LeftInHBActivity.animShow.
 */
package com.alsarix.salariestax;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dalrelin.common.LeftInHBActivity;
import cn.dalrelin.common.SwipableAndLeftInHBActivity;

/**
 * The privacy statement. Back returns to the screen that opened it.
 */
public class ActivityPrivacy extends SwipableAndLeftInHBActivity {

    /**
     * Takes a Context rather than an Activity, so callers that have no activity at hand can still
     * open the screen.
     */
    public static void show(Context context) {
        LeftInHBActivity.animShow(context, new Intent(context, ActivityPrivacy.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.privacy_statements);
    }
}

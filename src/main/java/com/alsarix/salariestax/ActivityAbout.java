/*
 * Shows the activity_about layout under the title taken from R.string.about, through the hooks of
 * its SwipableAndLeftInHBActivity base.
 */
package com.alsarix.salariestax;

import android.os.Bundle;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;

/**
 * The app's name, version and introduction.
 */
public class ActivityAbout extends SwipableAndLeftInHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.about);
    }
}

/*
 * Shows a screen with one entry that opens a web page through an ACTION_VIEW intent. The page is
 * chosen by the language code stored under "language" in SettingsStore, and a missing value is
 * treated as English. The activity is opened with LeftInHBActivity's animated start, and the home
 * button closes it.
 */
package com.alsarix.salariestax;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import cn.dalrelin.common.LeftInHBActivity;
import cn.dalrelin.common.SwipableAndLeftInHBActivity;

import app.storage.SettingsStore;

public class ActivityOtherApp extends SwipableAndLeftInHBActivity{

	
	public static void show(Context context) {
		// Starts the activity through animShow instead of a plain startActivity call.
		LeftInHBActivity.animShow(context, new Intent(context, ActivityOtherApp.class));
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_othersapp);
        findViewById(R.id.type_one).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String lang = SettingsStore.getString(
						getApplicationContext(), "language");
				// The four codes cn, tw, en and ja each select their own page. The checks are
				// independent if statements on one string, so at most one of them matches.
				if (TextUtils.isEmpty(lang)) {
					lang = "en";
				}
				
				String downUrl = "";
				if (lang.equals("cn")) {
					downUrl = "http://cn.appmaker.example/app/ad-1.html";
				}
				
				if (lang.equals("tw")) {
					downUrl = "http://hk.appmaker.example/app/ad-1.html";
				}
				
				if (lang.equals("en")) {
					downUrl = "http://www.appmaker.example/app/ad-1.html";
				}
				
				if (lang.equals("ja")) {
					downUrl = "http://jp.appmaker.example/app/ad-1.html";
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl));
				startActivity(intent);
			}
		});
        initView();
    }
    
    @Override
    protected String getActionBarTitle() {
    	return getString(R.string.other_apps);
    }
    
    @Override
    protected void initView() {
        super.initView();
        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the event is still passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

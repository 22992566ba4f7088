/*
 * Shows the stored personal data. For a married taxpayer, two radio buttons switch the embedded
 * fragment between the taxpayer's data (type 1) and the spouse's data (type 2). isMarried caches
 * the marriage flag so onResume can rebuild the view when the flag has changed. A reset button
 * asks for confirmation, reinitializes TaxDataManager and closes the screen.
 */
package com.alsarix.salariestax;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;

import app.expense.TaxDataManager;
import app.storage.FragmentSwitcher;

public class ActivityUserDate extends SwipableAndLeftInHBActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	private RadioButton SpouseBtn;
	private RadioButton PersonalBtn;
	private boolean isMarried = false;

	/**
	 * Started for a result with request code 0, through the base class's animated start.
	 */
	public static void show(Activity activity) {
		Intent intent = new Intent(activity, ActivityUserDate.class);
		animShowForResult(activity, intent, 0);
	}
	
	@Override
	protected String getActionBarTitle() {
		return getString(R.string.title_activity_user_date);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_data);
		isMarried = TaxDataManager.getInstance().getTaxpayer().married;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The view is rebuilt only when the marriage flag changed while the screen was away, and
		// the rebuild switches back to the taxpayer's data.
		if (isMarried != TaxDataManager.getInstance().getTaxpayer().married) {
			isMarried = TaxDataManager.getInstance().getTaxpayer().married;
			initView();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// The spouse controls and their listeners are set up only when married; otherwise the
		// radio fields are not touched.
		if(!isMarried){
			findViewById(R.id.spouse_personal_data).setVisibility(View.GONE);
		}else {
			findViewById(R.id.spouse_personal_data).setVisibility(View.VISIBLE);
			SpouseBtn = findViewById(R.id.rb_spouse);
			PersonalBtn = findViewById(R.id.rb_persionalData);
			SpouseBtn.setOnCheckedChangeListener(this);
			PersonalBtn.setOnCheckedChangeListener(this);
		}
		// Always starts on the taxpayer's data, without animation.
		showPersionData(false);
		findViewById(R.id.bt_resetData).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_resetData:
			showClearDataTip();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reached only from the dialog's confirm button; the negative button does nothing.
	 */
	private void clearPersionalData(){
		TaxDataManager.getInstance().init(this);
		finish();
	}
	
	private void showClearDataTip(){
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.clear_data_)) 
		.setMessage(getResources().getString(R.string.clear_data_content)) 
		.setPositiveButton(getResources().getString(R.string.clear_data_confirm), 
				new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			clearPersionalData();
		}
		}) 
		.setNegativeButton(getResources().getString(R.string.clear_data_cancle), 
				new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) { 
		}
		})
		.show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts and the other button's uncheck event is ignored, so
		// each switch replaces the fragment once.
		if(isChecked){
			if(buttonView == PersonalBtn){
				showPersionData(true);
			}else if(buttonView == SpouseBtn){
				showSpouseData(true);
			}
		}
		
	}
	
	public void showPersionData(boolean isAnimator){
		Bundle dataBundle = new Bundle();
		dataBundle.putInt("type", 1);
		dataBundle.putBoolean("needAnimator", isAnimator);
		FragmentSwitcher.replaceFragment(this, FragmentUserData.class, R.id.fragment_holder,
				dataBundle);
	}

	public void showSpouseData(boolean isAnimator){
		Bundle dataBundle = new Bundle();
		dataBundle.putInt("type", 2);
		dataBundle.putBoolean("needAnimator", isAnimator);
		FragmentSwitcher.replaceFragment(this, FragmentUserData.class, R.id.fragment_holder,
				dataBundle);
	}
}

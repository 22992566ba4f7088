/*
 * Shows the personal-data page and tracks drags on it. In onResume it reads the year key from
 * TaxDataManager and uses it to choose which hint rows to show. It also sets the year label and
 * tints an asterisk red when the label has one. onViewCreated first injects the annotated views
 * and the click handler with xUtils, then seeds the marital switch from the taxpayer and writes
 * each toggle back through setPersonalFlag. A touch listener on the scroll view turns vertical
 * drags into openBiaoPan or closeBiaoPan calls on the host ActivityHome. A tap on the
 * assessment-year row opens the year chooser.
 */
package com.alsarix.salariestax;

import android.app.Fragment;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsarix.lib.views.SwitchButton;

import app.expense.TaxDataManager;
import app.storage.SeasonDates;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentPersionalData extends Fragment {

	/**
	 * Request code handed to ActivitySelectYearChoose.show when the assessment-year row is tapped.
	 */
	public static int REQUEST_ASSEMENT = 1001;

	@org.xutils.view.annotation.ViewInject(R.id.hint_lyt)
	private LinearLayout hint_lyt;
	@org.xutils.view.annotation.ViewInject(R.id.hint_sub_tv)
	private TextView hintSubTv;
	@org.xutils.view.annotation.ViewInject(R.id.hint_sub_lyt)
	private RelativeLayout hintSubLyt;
	@ViewInject(R.id.recommands_tv)
	private TextView recommandsTv;

	@ViewInject(R.id.married_sw)
	private SwitchButton maritalSw;

	@ViewInject(R.id.persional_sv)
	private ScrollView persionalSv;

	@org.xutils.view.annotation.ViewInject(R.id.year_tv)
	private TextView yearTv;

	/**
	 * Touch slop in pixels, read in onViewCreated; a drag must move further than this before open
	 * or close is called.
	 */
	private int mTouchSlop;

	public FragmentPersionalData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The annotated fields stay null after this returns; they are filled only by the inject
		// call in onViewCreated.
		return inflater.inflate(R.layout.fragment_personal_data, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		String yearKey = TaxDataManager.getInstance().getYearKey();
		// Only "2025/26" and "2024/25" show the hint rows; every other key hides them, and
		// recommandsTv ends up hidden in all three branches.
		if (yearKey.equals("2025/26") || yearKey.equals("2024/25")) {
			hint_lyt.setVisibility(View.VISIBLE);
			hintSubLyt.setVisibility(View.VISIBLE);

			String labelText = getString(R.string.wef_july_2025);
			if (yearKey.equals("2025/26")){
				labelText = getString(R.string.wef_july_2025);
			}
			hintSubTv.setText(labelText);
			hintSubTv.setVisibility(View.VISIBLE);
			recommandsTv.setVisibility(View.GONE);
		} else if (yearKey.equals("2019/20")) {
			hint_lyt.setVisibility(View.GONE);
			hintSubLyt.setVisibility(View.GONE);
			recommandsTv.setVisibility(View.GONE);
		} else {
			hint_lyt.setVisibility(View.GONE);
			hintSubLyt.setVisibility(View.GONE);
			recommandsTv.setVisibility(View.GONE);
		}

		// Only the first asterisk in the label is styled, even if it holds more than one.
		String label = SeasonDates.markSeasonIfKnown(yearKey);
		if (label.contains("*")){
			// highlight the asterisk in red
			int start = label.indexOf("*");
			// The span covers one character: for "2024/25*" start is 7 and end is 8.
			int end = label.indexOf("*") + 1;
			SpannableStringBuilder style = new SpannableStringBuilder(label);
			ColorStateList cls_red = ColorStateList.valueOf(Color.RED);
			// Red, size 42 text appearance.
			TextAppearanceSpan tas_red = new TextAppearanceSpan(null, Typeface.NORMAL, 42, cls_red, null);
			// With EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the asterisk does
			// not take the red style.
			style.setSpan(tas_red, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			yearTv.setText(style);
		} else {
			yearTv.setText(label);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This must come before any field use below, since the switch and scroll view are null
		// until injection.
		x.view().inject(this, view);
		// The listener is attached only after this, so seeding the switch from stored data does
		// not call setPersonalFlag.
		maritalSw.setChecked(TaxDataManager.getInstance().getTaxpayer().married);
		maritalSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d("PersionalDataActivity", "onCheckedChanged:" + isChecked);
				TaxDataManager.getInstance().setPersonalFlag(getActivity(), isChecked);
			}
		});
		mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
		persionalSv.setOnTouchListener(new View.OnTouchListener() {
			// A startY of 0 means no ACTION_DOWN has been seen; the MOVE branch then takes the
			// current Y as the start.
			private float startY = 0;
			private float deltaY = 0;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						startY = 0;
						deltaY = 0;
						LogUtil.d("onTouchEvent ACTION_UP startY:" + startY);
						break;
					case MotionEvent.ACTION_DOWN:
						startY = event.getY();
						LogUtil.d("onTouchEvent ACTION_DOWN startY:" + startY);
						break;
					case MotionEvent.ACTION_MOVE:
						if (startY != 0){
							// deltaY stops updating once it passes the slop and holds until UP or
							// CANCEL. Example: with slop 16, a DOWN at 100 and a MOVE to 120 give
							// deltaY 20 and open(); later moves back to 80 keep deltaY at 20, so
							// open() is called again on each MOVE.
							if (Math.abs(deltaY) < mTouchSlop){
								deltaY = event.getY() - startY;
							}
							LogUtil.d("onTouchEvent ACTION_MOVE startY:" + startY);
							LogUtil.d("onTouchEvent ACTION_MOVE y:" + event.getY());
							LogUtil.d("onTouchEvent ACTION_MOVE d:" + deltaY);
							if (Math.abs(deltaY) > mTouchSlop){
								if (deltaY >= 0){
									open();
								} else {
									close();
								}
							}
						} else {
							startY = event.getY();
						}
						break;
				}
				// Returning false leaves the event to the ScrollView, so normal scrolling still
				// happens.
				return false;
			}
		});
	}
	private void open() {
		// The cast needs the host to be an ActivityHome; any other host throws ClassCastException.
		ActivityHome activityHome = (ActivityHome) getActivity();
		activityHome.openBiaoPan();
	}

	private void close() {
		ActivityHome activityHome = (ActivityHome) getActivity();
		activityHome.closeBiaoPan();
	}
	@Event(R.id.assement_lyt)
	private  void yearOfAssementClick(View view){
		ActivitySelectYearChoose.show(getActivity(), REQUEST_ASSEMENT);
	}
}

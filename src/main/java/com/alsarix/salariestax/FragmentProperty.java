/*
 * Lists property expense rows for the taxpayer or, for a married taxpayer, the spouse. initData
 * rebuilds mDataItems from the current TaxProfile's estates. It adds a header plus the rows for
 * each estate at exactly 100 percent ownership, then a header plus the rows for each estate from 0
 * to under 100. setEstats wraps that list in a new PropertyListAdapter, animates it, and maps list
 * swipes to openBiaoPan and closeBiaoPan on the host. The radio buttons swap the profile and
 * rebuild, onResume refreshes the adapter, and onDestroyView persists all tax data.
 */
package com.alsarix.salariestax;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.alsarix.lib.views.DirectionListView;

import app.expense.ExpenseItem;
import app.expense.PropertyRent;
import app.expense.TaxDataManager;
import app.expense.TaxProfile;
import app.tax.list.TaxItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FragmentProperty extends Fragment {

	@ViewInject(R.id.taxdata_lv)
	private DirectionListView taxDataLv;
	@ViewInject(R.id.salary_tax_rdg)
	private View salary_tax_rdg;
	@ViewInject(R.id.personal_rb)
	private RadioButton personalRb;
	@ViewInject(R.id.spouse_rb)
	private RadioButton spouseRb;

	/**
	 * The profile being listed: the taxpayer at first, replaced by the spouse when spouseRb is
	 * checked.
	 */
	private TaxProfile mUserData;
	/**
	 * One list object for the fragment's life; initData clears and refills it, and each setEstats
	 * passes it to the new adapter.
	 */
	private List<ExpenseItem> mDataItems = new ArrayList<>();
	private TaxItemAdapter mTaxDataListAdapter;

	public FragmentProperty() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_property, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Everything is saved whenever the view is torn down, so edits made in either profile are
		// written here.
		TaxDataManager.getInstance().persistAll(this.getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		update();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		x.view().inject(this, view);
		// Order matters: initData reads mUserData's estates, and initView builds the adapter from
		// the rows initData produced.
		mUserData = TaxDataManager.getInstance().getTaxpayer();
		initData();
		initView();
	}

	private void addOwnership100Estate() {
		List<PropertyRent> estates = getOwnership100Estates();
		String name = getString(R.string.estate_ownership_100_estate).toUpperCase();
		ExpenseItem item = new ExpenseItem(name, "", 0);
		mDataItems.add(item);
		int size = estates.size();
		for (int i = 0; i < size; i++) {
			// Every row of a full-ownership estate gets kindBase 8, while partial-ownership
			// estates below use 9.
			addEstate(estates.get(i), i, 8, size);
		}
	}

	private void addOwnership99Estate() {
		List<PropertyRent> estates = getOwnership99Estates();

		String name = getString(R.string.estate_ownership_99_estate).toUpperCase();
		ExpenseItem item = new ExpenseItem(name, "", 0);
		mDataItems.add(item);
		int size = estates.size();
		for (int i = 0; i < size; i++) {
			addEstate(estates.get(i), i, 9, size);
		}
	}

	private void addEstate(PropertyRent rent, int index, int kindBase, int size) {
		if (rent == null) {
			return;
		}
		String prefix = getString(R.string.estate_100_ordinary_account_add);
		// The header is numbered from 1 within its group, so index 0 gives the prefix followed by
		// "1".
		String name = prefix.toUpperCase() + (index + 1);
		ExpenseItem item;

		item = new ExpenseItem(name, "", 0);
		mDataItems.add(item);

		ExpenseItem estateRent99 = null;
		if (rent.ownershipProportion < 100) {
			// Only partial ownership gets this extra row, and it is added ahead of the other four,
			// so such an estate has five rows instead of four.
			estateRent99 = new ExpenseItem(getActivity(), R.string.main_residence, 1, index, kindBase, 3, false);
		}
		ExpenseItem estateRent = new ExpenseItem(getActivity(), R.string.qualifying_donation, 1, index, kindBase, 1, false);
		ExpenseItem estateUtilityTax = new ExpenseItem(getActivity(), R.string.item_ownership, 1, index, kindBase, 1, false);
		ExpenseItem estateIrrecoverableRent = new ExpenseItem(getActivity(), R.string.item_pay_management_fee, 1, index, kindBase, 1, false);
		// The flag is true only for the last estate of a group with fewer than five: with size 3
		// it is set at index 2, and with size 5 it is never set.
		ExpenseItem estateInterest = new ExpenseItem(getActivity(), R.string.item_pae_rent, 1, index, kindBase, 1, ((index == size - 1) && (size < 5)) ? true : false);
		if (estateRent99 != null) {
			mDataItems.add(estateRent99);
		}
		mDataItems.add(estateRent);
		mDataItems.add(estateUtilityTax);
		mDataItems.add(estateIrrecoverableRent);
		mDataItems.add(estateInterest);
	}

	private List<PropertyRent> getOwnership100Estates() {
		List<PropertyRent> rents = new ArrayList<>();
		List<PropertyRent> estates = mUserData.estates;
		if (estates != null && !estates.isEmpty()) {
			for (PropertyRent estate : mUserData.estates) {
				if (estate.ownershipProportion == 100) {
					rents.add(estate);
				}
			}
		}
		return rents;
	}

	private List<PropertyRent> getOwnership99Estates() {
		List<PropertyRent> rents = new ArrayList<>();
		List<PropertyRent> estates = mUserData.estates;
		if (estates != null && !estates.isEmpty()) {
			for (PropertyRent estate : mUserData.estates) {
				// Proportions above 100 or below 0 fall in neither group and are not listed.
				if (estate.ownershipProportion < 100 && estate.ownershipProportion >= 0) {
					rents.add(estate);
				}
			}
		}
		return rents;
	}

	private void initData() {
		// Clearing first keeps repeated calls, from the radio buttons or the add button, from
		// duplicating rows.
		mDataItems.clear();
		addOwnership100Estate();
		addOwnership99Estate();
	}

	private void initView() {
		boolean isMarried = TaxDataManager.getInstance().getTaxpayer().married;
		// The taxpayer/spouse selector appears only for married taxpayers.
		if (isMarried) {
			salary_tax_rdg.setVisibility(View.VISIBLE);
		} else {
			salary_tax_rdg.setVisibility(View.GONE);
		}
		personalRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mUserData = TaxDataManager.getInstance().getTaxpayer();
					initData();
					// true marks the taxpayer's own data and false the spouse's; it becomes the
					// adapter's self argument.
					setEstats(true);
				}
			}
		});
		spouseRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mUserData = TaxDataManager.getInstance().getSpouse();
					initData();
					setEstats(false);
				}
			}
		});
		// The first list always shows the taxpayer, whatever the radio state.
		setEstats(true);
	}

	private void setEstats(boolean isEnable) {
		PropertyListAdapter adapter = new PropertyListAdapter(getActivity(), mUserData, isEnable, mDataItems);
		// The field keeps the latest adapter so that update() notifies the one actually attached.
		mTaxDataListAdapter = adapter;
		taxDataLv.setAdapter(adapter);
		taxDataLv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_down_in));
		taxDataLv.setOnScrollDirectionListener(new DirectionListView.OnScrollDirectionListener() {
			@Override
			public void onSwipeUp() {
				ActivityHome activityHome = (ActivityHome) getActivity();
				activityHome.closeBiaoPan();
			}

			@Override
			public void onSwipeDown() {
				ActivityHome activityHome = (ActivityHome) getActivity();
				activityHome.openBiaoPan();
			}
		});
	}

	private void update() {
		// The check guards the case where no adapter has been set yet, and nothing is refreshed
		// then.
		if (mTaxDataListAdapter != null) {
			mTaxDataListAdapter.notifyDataSetChanged();
		}
	}

	class PropertyListAdapter extends TaxItemAdapter {

		public PropertyListAdapter(Activity context, TaxProfile userData, boolean self, List<ExpenseItem> items) {
			super(context, userData, self, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View convertView1;
			// Type 1 rows use the add-button layout handled here; all other types go to
			// TaxItemAdapter.
			int type = getItemViewType(position);
			ExpenseItem item = (ExpenseItem) getItem(position);
			if (1 == type) {  // row with the add-property button
				ItemHolder holder;
				if (convertView == null) {
					holder = new ButtonHolder();
					convertView1 = LayoutInflater.from(activity).inflate(R.layout.taxitem_property_add_button, null);
					holder.bindViews(convertView1);
					convertView1.setTag(holder);
				} else {
					convertView1 = convertView;
					// A recycled view is assumed to carry the ButtonHolder set above, which holds
					// as long as the type-1 check keeps other layouts away from this branch.
					holder = (ItemHolder) convertView1.getTag();
				}
				if (holder != null) {
					holder.bind(item);
				}
			} else {
				convertView1 = super.getView(position, convertView, parent);
			}
			return convertView1;
		}

		class ButtonHolder extends SeekBarHolder {

			private Button button;

			@Override
			public void bindViews(View root) {
				super.bindViews(root);
				button = root.findViewById(R.id.property_add_bt);

			}

			@Override
			public void bindItem(final ExpenseItem item) {
				super.bindItem(item);
				// The button shows only on checkable items. Its click adds an estate by subKind, 8
				// for full and 9 for partial ownership, and any other subKind adds nothing but
				// still saves and rebuilds.
				if (item.checkable) {
					button.setVisibility(View.VISIBLE);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (item.subKind) {
								case 8:
									profile.addFullEstateEntry();
									break;
								case 9:
									profile.addPartialEstateEntry();
									break;
							}
							TaxDataManager.getInstance().setTaxpayer(getActivity(), profile);
							// The rows are rebuilt before update() so notifyDataSetChanged sees
							// the new estate's rows.
							initData();
							update();
						}
					});
				} else {
					button.setVisibility(View.GONE);
				}
			}
		}
	}
}

/*
 * Fills up to three columns with each saved year's total income and relief tax payable, read from
 * TaxDataManager's results. The button opens the year chooser. Each onResume re-reads the saved
 * comma-separated list, hides the columns beyond its length and formats the amounts as whole Hong
 * Kong dollars.
 */
package com.alsarix.salariestax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.dalrelin.common.LeftInHBActivity;
import cn.dalrelin.common.SwipableAndLeftInHBActivity;

import app.expense.TaxDataManager;
import app.expense.TaxResult;
import app.storage.SettingsStore;

import java.text.DecimalFormat;

/**
 * Shows, side by side, the income and tax payable of each year chosen in ActivityTaxACYearsSelect
 * (saved under "select_years_v6"; 2025/26 when nothing is saved).
 */
public class AcitvityTaxAnnualComparison extends SwipableAndLeftInHBActivity {

    /**
     * Grouped with no decimals, so 1234567 shows as HK$ 1,234,567.
     */
    private static final DecimalFormat DF = new DecimalFormat("HK$ #,###");

    /**
     * The four id arrays are indexed alike: index i holds the column, year label, income and
     * payable views of the i-th saved year, so the arrays must keep the same length and order.
     */
    private static final int[] COLUMN_IDS = {R.id.tax_annual_comparison_item_1,
            R.id.tax_annual_comparison_item_2, R.id.tax_annual_comparison_item_3};
    private static final int[] YEAR_IDS = {R.id.tax_annual_comparison_item_tag_1_tv,
            R.id.tax_annual_comparison_item_tag_2_tv, R.id.tax_annual_comparison_item_tag_3_tv};
    private static final int[] INCOME_IDS = {R.id.tax_annual_comparison_item_4,
            R.id.tax_annual_comparison_item_5, R.id.tax_annual_comparison_item_6};
    private static final int[] PAYABLE_IDS = {R.id.tax_annual_comparison_item_1_tv,
            R.id.tax_annual_comparison_item_2_tv, R.id.tax_annual_comparison_item_3_tv};

    public static void show(Activity activity) {
        LeftInHBActivity.animShow(activity, new Intent(activity, AcitvityTaxAnnualComparison.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_annual_comparison);
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.annual_comparison);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.tax_annual_comparison_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTaxACYearsSelect.show(AcitvityTaxAnnualComparison.this);
            }
        });
    }

    /**
     * Runs again when ActivityTaxACYearsSelect closes, so a new choice of years shows at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String saved = SettingsStore.getString(this, "select_years_v6");
        // A null or empty setting falls back to one column for 2025/26; otherwise
        // "2024/25,2025/26" gives two columns and the third is hidden.
        String[] years = TextUtils.isEmpty(saved) ? new String[]{"2025/26"} : saved.split(",");
        for (int i = 0; i < COLUMN_IDS.length; i++) {
            // Columns past the list's end are set GONE on every resume, so a shorter choice hides
            // columns shown before; when more than three years are saved, only the first three are
            // shown.
            findViewById(COLUMN_IDS[i]).setVisibility(i < years.length ? View.VISIBLE : View.GONE);
            if (i >= years.length) {
                continue;
            }
            // Results of every year are filled in on TaxDataManager's worker thread; a year not
            // done yet shows no amounts.
            TaxResult result = TaxDataManager.getInstance().getResultByYear(years[i]);
            ((TextView) findViewById(YEAR_IDS[i])).setText(years[i]);
            ((TextView) findViewById(INCOME_IDS[i])).setText(result == null ? "-" : DF.format(result.totalIncome));
            ((TextView) findViewById(PAYABLE_IDS[i])).setText(result == null ? "-" : DF.format(result.reliefTaxPayable));
        }
    }
}

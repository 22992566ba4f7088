/*
 * Shows tax-filing advice for the tax type passed in by show(), which onCreate reads into mTaxType
 * before initView runs. initView builds the tip text with a red-coloured span and loads
 * FragmentTaxFillAdvice into the fragment container. For a married taxpayer two radio buttons are
 * shown, and checking one reloads the fragment as type 0 or 1 with animation. The right action-bar
 * button opens a confirmation dialog that re-initialises TaxDataManager and closes the screen.
 */
package com.alsarix.salariestax;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;

import app.expense.TaxDataManager;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.LogUtil;

import app.storage.ActivityTracker;
import app.storage.FragmentSwitcher;

public class ActivityTaxFillAdvice extends SwipableAndLeftInHBActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Assigned only in the married branch of initView, so it and secondRbt stay null otherwise and
     * no check-change listener is ever attached.
     */
    private RadioButton firstRbt;
    private TextView mTaxFillAdviseTipTv;
    /**
     * Read once from the intent and passed unchanged to every fragment load.
     */
    private int mTaxType;
    private RadioButton secondRbt;

    private void clearPersionalData() {
        TaxDataManager.getInstance().init(this);
    }

    /**
     * Compiles target as a regular expression and returns where its first match starts; a missing
     * match also yields 0, so 0 cannot tell "not found" from "found at the start".
     */
    private int findIndex(String content, String target) {
        LogUtil.d("findIndex content=" + content + ";target=" + target);
        Matcher matcher = Pattern.compile(target).matcher(content);
        if (matcher.find()) {
            return matcher.start();
        }
        return 0;
    }

    /**
     * Callers pass the tax type as the "taxType" extra that onCreate reads back.
     */
    public static void show(Activity activity, int taxType) {
        Intent intent = new Intent(activity, ActivityTaxFillAdvice.class);
        intent.putExtra("taxType", taxType);
        activity.startActivity(intent);
    }

    private void showClearDataTip() {
        // On confirm, TaxDataManager is re-initialised and the screen is closed. Cancel only dismisses
        // the dialog.
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.str_clear)).setMessage(getResources().getString(R.string.str_clear_status_textview_text_1)).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Data is cleared before finish(), so the re-initialisation happens while this
                // activity is still the context passed in.
                ActivityTaxFillAdvice.this.clearPersionalData();
                ActivityTaxFillAdvice.this.finish();
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.fill_advice_title);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.action_bar_tv_right).setOnClickListener(this);
        View taxTypeLayout = findViewById(R.id.ll_tax_type_choice);
        this.mTaxFillAdviseTipTv = findViewById(R.id.tax_fill_advise_tip_tv);
        Locale locale = ActivityTracker.getLocale(this);
        // Offset where the red span starts; the branches below pick it per tip string and locale.
        int startIndex = 3;
        String tipText;
        // The tip string differs by marital status; only married taxpayers get the radio buttons
        // that switch between types 0 and 1.
        if (TaxDataManager.getInstance().getTaxpayer().married) {
            taxTypeLayout.setVisibility(View.VISIBLE);
            this.firstRbt = findViewById(R.id.rbt_tax_right);
            this.secondRbt = findViewById(R.id.rbt_tax_left);
            this.firstRbt.setOnCheckedChangeListener(this);
            this.secondRbt.setOnCheckedChangeListener(this);
            tipText = getString(R.string.str_tax_fill_advise_tip_1);
            if (locale == Locale.ENGLISH) {
                startIndex = 71;
            } else {
                startIndex = 3;
            }
        } else {
            taxTypeLayout.setVisibility(View.GONE);
            tipText = getString(R.string.str_tax_fill_advise_tip);
            if (locale == Locale.ENGLISH) {
                startIndex = 55;
            } else {
                startIndex = 3;
            }
        }
        // For Locale.JAPANESE the span starts at 0, overriding either branch above.
        if (locale == Locale.JAPANESE) {
            startIndex = 0;
        }
        SpannableStringBuilder spanStr = new SpannableStringBuilder(tipText);
        // The span covers exactly as many characters as R.string.tip; e.g. with startIndex 3 and a
        // two-character tip, endIndex is 5 and characters 3 and 4 turn red.
        int endIndex = startIndex + getString(R.string.tip).length();
        LogUtil.d("startIndex=" + startIndex);
        LogUtil.d("endIndex=" + endIndex);
        // setSpan throws if endIndex runs past the text, so the offsets above must fit the current
        // string resources.
        spanStr.setSpan(new ForegroundColorSpan(Color.RED), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.mTaxFillAdviseTipTv.setText(spanStr);
        // The first load is type 0 without animation, the same type firstRbt selects; it runs
        // whether or not the radio buttons are shown.
        showTaxFillAdviceData(0, this.mTaxType, false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Events with isChecked false are ignored, so a button being unchecked does not reload the
        // fragment.
        if (isChecked) {
            if (buttonView == this.firstRbt) {
                showTaxFillAdviceData(0, this.mTaxType, true);
            } else if (buttonView == this.secondRbt) {
                showTaxFillAdviceData(1, this.mTaxType, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the right action-bar view gets this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.action_bar_tv_right:
                showClearDataTip();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_fill_advice);
        // Without the extra the tax type defaults to 0.
        this.mTaxType = getIntent().getIntExtra("taxType", 0);
        initView();
    }

    /**
     * The needAnimator argument is stored under the key needAnimator, which the fragment reads.
     */
    public void showTaxFillAdviceData(int type, int taxType, boolean needAnimator) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("taxType", taxType);
        bundle.putBoolean("needAnimator", needAnimator);
        // Each call builds a fresh bundle and replaces whatever fragment is in
        // R.id.fragment_container.
        FragmentSwitcher.replaceFragment(this, FragmentTaxFillAdvice.class, R.id.fragment_container, bundle);
    }
}

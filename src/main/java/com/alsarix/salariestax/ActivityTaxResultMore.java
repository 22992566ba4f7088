/*
 * Shows five tax plans for a taxpayer and spouse, lets the user switch between them, and writes
 * report data files for the cheapest plan before passing their HTML paths to the PDF screen.
 * onCreate takes the results from the shared TaxDataManager. It puts the plan with the lowest
 * relief tax payable first and the other four in resultType order, then calls initView. Checking a
 * type button runs updateTypeRBCheckStatus, then showPlan, which calls showAssessmentResultData
 * and updateViewData; these keep mCurrentShowTaxResult and mTexResultType in step. The PDF tip
 * runs updateTaxDataJson on a worker thread, which returns to the UI thread for createPDF, and any
 * data change from TaxDataManager closes the screen.
 */
package com.alsarix.salariestax;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;

import com.alsarix.lib.views.TaxResultRB;
import com.alsarix.lib.views.TaxResultTypeRB;

import app.expense.TaxResult;
import app.expense.TaxDataManager;
import app.expense.TaxReportBuilder;
import app.storage.ActivityTracker;
import app.storage.AppInitializer;
import app.storage.FragmentSwitcher;
import app.storage.IconFontUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.LogUtil;

/**
 * Acts as the click listener for the three layouts registered in initView: the advice tip, the
 * comparison button and the PDF tip.
 */
public class ActivityTaxResultMore extends SwipableAndLeftInHBActivity implements View.OnClickListener {

    /**
     * Five plan buttons; the button at index k shows mTaxResults[k], and updateTypeRBCheckStatus
     * leaves only one of them checked.
     */
    private TaxResultTypeRB[] mTypeRBs;
    private TextView mTaxResulTipTv;
    private RelativeLayout mRBsRootRly;
    private TextView mTaxResultValueTv;
    private DataChangeListener mDataChangeListener;
    private View mRgLyt;
    private TaxResultRB mFirstRbt;
    private TaxResultRB mSecondRbt;
    private LinearLayout mTaxResultBtLyt;
    private TextView mTaxResultPlanTipTv;

    /**
     * Set to true by showMoreTaxPlan and to false by showOptimalTaxPlan, together with the plan
     * row's visibility.
     */
    private boolean isShowMoreTaxPlan = true;
    private LinearLayout mCreatePdfTipLyt = null;
    //最优税收计划
    private TaxResult mBestTaxResult = null;
    //当前显示的计划
    private TaxResult mCurrentShowTaxResult = null;
    /**
     * Formats amounts with a grouping separator after the prefix, so 123456 becomes "HK$ 123,456";
     * DecimalFormat is not thread-safe, and the shown code uses it only on the UI thread.
     */
    private static final DecimalFormat DF = new DecimalFormat("HK$ #,###");
    /**
     * After onCreate, slot 0 holds the cheapest plan and slots 1 to 4 hold the other plans in
     * ascending resultType.
     */
    private TaxResult[] mTaxResults;
    /**
     * resultType of the cheapest plan; it is fixed in onCreate and decides which report files are
     * built and which plan is highlighted.
     */
    private int mBestReusltType;
    /**
     * resultType of the plan on screen; showPlan sets it before getUserType and the radio
     * listeners read it.
     */
    private int mTexResultType;

    /**
     * Passes no extras; the new screen reads everything from the TaxDataManager singleton in
     * onCreate.
     */
    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityTaxResultMore.class));
    }


    @Override
    protected void initView() {
        super.initView();
        // Called from onCreate after mTaxResults and mBestTaxResult are set, because the showPlan
        // call at the end of this method reads them.
        mRBsRootRly = findViewById(R.id.rc_root_rly);

        // Button order must match the slot order of mTaxResults, since the index is passed
        // directly to showPlan.
        mTypeRBs = new TaxResultTypeRB[5];
        mTypeRBs[0] = findViewById(R.id.trt_rb_0);
        mTypeRBs[1] = findViewById(R.id.trt_rb_1);
        mTypeRBs[2] = findViewById(R.id.trt_rb_2);
        mTypeRBs[3] = findViewById(R.id.trt_rb_3);
        mTypeRBs[4] = findViewById(R.id.trt_rb_4);
        mTypeRBs[0].setIconVisible(true);
        mTypeRBs[0].setTitle(getString(R.string.option_more_resoult_0));
        float textSize = getResources().getDimension(R.dimen.trt_title_text_size_in_sv);
        mTypeRBs[0].setTitleTextSize(textSize);
        mTypeRBs[1].setIconVisible(false);
        mTypeRBs[1].setTitle(getString(R.string.option_jointly_separate));
        mTypeRBs[2].setIconVisible(false);
        mTypeRBs[2].setTitle(getString(R.string.option_jointly_annualLeave));
        mTypeRBs[3].setIconVisible(false);
        mTypeRBs[3].setTitle(getString(R.string.option_jointly_allowance));
        mTypeRBs[4].setIconVisible(false);
        mTypeRBs[4].setTitle(getString(R.string.option_single));


        mTaxResultValueTv = findViewById(R.id.tv_payable);
        findViewById(R.id.tax_result_tip_lyt).setOnClickListener(this);
        findViewById(R.id.bottom_lyt_2).setOnClickListener(this);

        mCreatePdfTipLyt = findViewById(R.id.create_pdf_tip_lyt);
        mCreatePdfTipLyt.setOnClickListener(this);
        TextView nextTv = findViewById(R.id.bottom_tv_0_next);
        TextView leftTv = findViewById(R.id.bottom_tv_0);
        TextView middleTv = findViewById(R.id.bottom_tv_1);
        mRgLyt = findViewById(R.id.ss_rg_lyt);
        mFirstRbt = findViewById(R.id.ss_rbt_1);
        mSecondRbt = findViewById(R.id.ss_rbt_2);
        mTaxResultBtLyt = findViewById(R.id.bottom_lyt_0);
        mTaxResultPlanTipTv = findViewById(R.id.tax_result_more_tip_tv);

        // These are Unicode private-use characters, which have no standard glyph; the same three
        // views are passed to IconFontUtil.applyIconFont right after.
        leftTv.setText("\ue90e");
        middleTv.setText("\ue908");
        nextTv.setText("\ue92b");
        IconFontUtil.applyIconFont(leftTv, middleTv, nextTv);

        mTaxResulTipTv = findViewById(R.id.tax_result_tip_tv);
        // Unchecked events are ignored, so if setChecked(false) inside updateTypeRBCheckStatus
        // reports back here, it does not start another pass.
        TaxResultTypeRB.OnCheckedChangeListener listener = new TaxResultTypeRB.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(TaxResultTypeRB button, boolean isChecked) {
                if (isChecked) {
                    updateTypeRBCheckStatus(button);
                }
            }
        };
        for (TaxResultTypeRB type : mTypeRBs) {
            type.setOnCheckedChangeListener(listener);
        }
        // Makes the plan row visible and checks the first button; the call after it then shows
        // plan 0 directly, whatever setChecked does with the listener.
        showMoreTaxPlan();
        updateTypeRBCheckStatus(mTypeRBs[0]);
    }

    /**
     * Compares buttons by reference. The matching index k is both checked and shown through
     * showPlan, and every other button is unchecked; a button not in the array leaves all of them
     * unchecked and shows no plan.
     */
    private void updateTypeRBCheckStatus(TaxResultTypeRB button) {
        for (int k = 0; k < mTypeRBs.length; k++) {
            TaxResultTypeRB type = mTypeRBs[k];
            if (button == type) {
                type.setChecked(true);
                showPlan(k);
            } else {
                type.setChecked(false);
            }
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.more_result_fun_title);
    }

    @Override
    protected boolean isRightLyShow() {
        return true;
    }

    /**
     * Starts empty; showOptimalTaxPlan later sets text through setRightLyTxt.
     */
    @Override
    protected String getRightLyTxt() {
        return "";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tax_result_tip_lyt:
                // Passes the best plan's type, not the type of the plan on screen, so the advice
                // always refers to the cheapest plan.
                ActivityTaxFillAdvice.show(this, mBestReusltType);
                break;
            case R.id.bottom_lyt_2: {
                AcitvityTaxAnnualComparison.show(this);
                break;
            }
            // This tip is visible only while the best plan is shown (see updateTexResultBtLyt), so
            // the report always describes that plan.
            case R.id.create_pdf_tip_lyt:{
                updateTaxDataJson();
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout before initView runs its findViewById calls.
        setContentView(R.layout.activity_more_tax_plan_fun);
        // Sets the context on the report builder before any report path or JSON is built in
        // updateTaxDataJson.
        TaxReportBuilder.getInstance().setContext(this);
        mDataChangeListener = new DataChangeListener();
        // Registered here and removed in onDestroy, so a data change finishes only a live screen.
        TaxDataManager.getInstance().addListener(mDataChangeListener);
        mTaxResults = new TaxResult[5];
        // getAllResults must return at least twelve entries: slots 4 and 5 are used alone, pairs
        // 6/7, 8/9 and 10/11 are merged with combineResults, and slots 0 to 3 are not read.
        TaxResult[] results = TaxDataManager.getInstance().getAllResults();
        mTaxResults[0] = results[4];
        mTaxResults[1] = results[5];
        mTaxResults[2] = TaxDataManager.getInstance().combineResults(results[6], results[7]);
        mTaxResults[3] = TaxDataManager.getInstance().combineResults(results[8], results[9]);
        mTaxResults[4] = TaxDataManager.getInstance().combineResults(results[10], results[11]);
        //先按最优应缴税额升序排序
        Arrays.sort(mTaxResults, new Comparator<TaxResult>() {
            @Override
            public int compare(TaxResult lhs, TaxResult rhs) {
                // Orders by reliefTaxPayable ascending through the sign of the difference. For
                // example, payables 5000, 3000, 3000, 8000 and 4000 sort to 3000, 3000, 4000,
                // 5000, 8000. Arrays.sort on objects is stable, so of two tied plans the one that
                // came first in the array becomes the best.
                long value = lhs.reliefTaxPayable - rhs.reliefTaxPayable;
                if (value > 0) {
                    return 1;
                } else if (value < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        //把最优方案单独拿出来
        mBestTaxResult = mTaxResults[0];
        //再把其他几个按数据类型排序
        TaxResult[] temp = new TaxResult[]{
                mTaxResults[1], mTaxResults[2],
                mTaxResults[3], mTaxResults[4]
        };
        // Orders the other four by resultType ascending, so types 7, 4, 8 and 6 come out as 4, 6,
        // 7, 8 in slots 1 to 4.
        Arrays.sort(temp, new Comparator<TaxResult>() {
            @Override
            public int compare(TaxResult lhs, TaxResult rhs) {
                long value = lhs.resultType - rhs.resultType;
                if (value > 0) {
                    return 1;
                } else if (value < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        mTaxResults[1] = temp[0];
        mTaxResults[2] = temp[1];
        mTaxResults[3] = temp[2];
        mTaxResults[4] = temp[3];

        // The screen opens on the best plan; initView then confirms this through showPlan(0).
        mCurrentShowTaxResult = mBestTaxResult;
        mBestReusltType = mBestTaxResult.resultType;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Removes the listener before super.onDestroy so the finished activity no longer receives
        // onChanged calls.
        TaxDataManager.getInstance().removeListener(mDataChangeListener);
        super.onDestroy();
    }

    /**
     * Restores the five-plan view and clears the action bar's right text.
     */
    private void showMoreTaxPlan() {
        isShowMoreTaxPlan = true;
        setRightLyTxt("");
        mRBsRootRly.setVisibility(View.VISIBLE);
        mTypeRBs[0].setChecked(true);
    }

    /**
     * Hides the plan row and puts the upgrade text in the action bar's right slot.
     */
    private void showOptimalTaxPlan() {
        isShowMoreTaxPlan = false;
        setRightLyTxt(getString(R.string.normal_to_pro));
        mRBsRootRly.setVisibility(View.GONE);
    }

    private void updateTaxDataJson() {
        // Takes the plan on screen at tap time, so a later button change cannot alter which
        // taxType the worker uses.
        final TaxResult shownTaxResult = mCurrentShowTaxResult;
        new Thread(){
            @Override
            public void run() {
                // An empty string means "no file for this report"; each later step is skipped with
                // TextUtils.isEmpty.
                String salariesPath_0 = "";
                String salariesPath_1 = "";
                String paPath_0 = "";
                String paPath_1 = "";
                String annualPath_0 = "";
                String annualPath_1 = "";
                String familyPath_0 = "";
                String familyPath_1 = "";
                // For best type 4, each person gets a PA path only when getFullIncome is positive.
                if (mBestReusltType == 4) {
                    if (TaxDataManager.getInstance().getTaxpayer().getFullIncome() > 0) {
                        paPath_0 = TaxReportBuilder.getInstance().buildDataFilePath(3, mBestReusltType, true);
                    }
                    if (TaxDataManager.getInstance().getSpouse().getFullIncome() > 0) {
                        paPath_1 = TaxReportBuilder.getInstance().buildDataFilePath(3, mBestReusltType, false);
                    }
                } else if (mBestReusltType == 6) {
                    if (TaxDataManager.getInstance().getTaxpayer().getIncomeAmount() > 0) {
                        // For type 6, the shown plan's taxType is passed instead of
                        // mBestReusltType. The plan is the one shown when the button was tapped.
                        salariesPath_0 = TaxReportBuilder.getInstance().buildDataFilePath(0, shownTaxResult.taxType, true);
                    }
                    if (TaxDataManager.getInstance().getSpouse().getIncomeAmount() > 0) {
                        salariesPath_1 = TaxReportBuilder.getInstance().buildDataFilePath(0, shownTaxResult.taxType, false);
                    }
                } else if (mBestReusltType == 5) {
                    paPath_0 = TaxReportBuilder.getInstance().buildDataFilePath(3, mBestReusltType, true);
                    paPath_1 = TaxReportBuilder.getInstance().buildDataFilePath(3, mBestReusltType, false);
                } else if (mBestReusltType == 7) {
                    paPath_0 = TaxReportBuilder.getInstance().buildDataFilePath(3, mBestReusltType, true);
                    salariesPath_1 = TaxReportBuilder.getInstance().buildDataFilePath(0, mBestReusltType, false);
                } else if (mBestReusltType == 8) {
                    salariesPath_0 = TaxReportBuilder.getInstance().buildDataFilePath(0, mBestReusltType, true);
                    paPath_1 = TaxReportBuilder.getInstance().buildDataFilePath(3, mBestReusltType, false);
                }

                // Only types 4 to 8 add annual and family paths; for any other best type every
                // path stays empty, the URL list is empty, and createPDF shows the "无数据" toast.
                if (mBestReusltType == 4
                        || mBestReusltType == 6
                        || mBestReusltType == 7
                        || mBestReusltType == 8
                        || mBestReusltType == 5) {
                    if (TaxDataManager.getInstance().getTaxpayer().hasAnyActiveEstate()) {
                        annualPath_0 = TaxReportBuilder.getInstance().buildDataFilePath(2, mBestReusltType, true);
                    }
                    if (TaxDataManager.getInstance().getSpouse().hasAnyActiveEstate()) {
                        annualPath_1 = TaxReportBuilder.getInstance().buildDataFilePath(2, mBestReusltType, false);
                    }
                    // Family paths are built only when loadStatus returns 1, and only for a person
                    // with business profit.
                    if (TaxDataManager.getInstance().loadStatus(getApplication()) == 1) {
                        if (TaxDataManager.getInstance().getTaxpayer().hasBusinessProfit()) {
                            familyPath_0 = TaxReportBuilder.getInstance().buildDataFilePath(1, mBestReusltType, true);
                        }
                        if (TaxDataManager.getInstance().getSpouse().hasBusinessProfit()) {
                            familyPath_1 = TaxReportBuilder.getInstance().buildDataFilePath(1, mBestReusltType, false);
                        }
                    }
                    // Applies only to type 6 with a total income sum of zero or less while the
                    // first person has both annual and family paths. A person whose income amount
                    // is zero or less then loses the salaries and PA paths, leaving only annual
                    // and family reports.
                    if (TaxDataManager.getInstance().getTotalIncomeSum() <= 0
                            && !TextUtils.isEmpty(annualPath_0)
                            && !TextUtils.isEmpty(familyPath_0)
                            && mBestReusltType == 6) {
                        if (TaxDataManager.getInstance().getTaxpayer().getIncomeAmount() <= 0) {
                            salariesPath_0 = "";
                            paPath_0 = "";
                        }
                        if (TaxDataManager.getInstance().getSpouse().getIncomeAmount() <= 0) {
                            salariesPath_1 = "";
                            paPath_1 = "";
                        }
                    }
                }
                // If the first payer's married flag is false, every second-payer path is cleared,
                // so only first-payer reports are produced.
                boolean needS2 = TaxDataManager.getInstance().getTaxpayer().married;
                if (!needS2) {
                    paPath_1 = salariesPath_1 = annualPath_1 = familyPath_1 = "";
                }
                if (!TextUtils.isEmpty(salariesPath_0)) {
                    String info = null;
                    // The json key kind depends on which folder name the built path contains. If
                    // the path contains neither name, the key stays null and is passed to writeFile
                    // as null.
                    if (salariesPath_0.contains("/salaries2/")) {
                        info = TaxReportBuilder.getInstance().buildJson(0, mBestReusltType, true);
                    } else if (salariesPath_0.contains("/salaries/")) {
                        info = TaxReportBuilder.getInstance().buildJson(1, mBestReusltType, true);
                    }
                    AppInitializer.writeFile(info, salariesPath_0);
                }

                if (!TextUtils.isEmpty(salariesPath_1)) {
                    String info = null;
                    if (salariesPath_1.contains("/salaries2/")) {
                        info = TaxReportBuilder.getInstance().buildJson(0, mBestReusltType, false);
                    } else if (salariesPath_1.contains("/salaries/")) {
                        info = TaxReportBuilder.getInstance().buildJson(1, mBestReusltType, false);
                    }
                    AppInitializer.writeFile(info, salariesPath_1);
                }

                // As with salaries, the PA folder in the path picks the JSON kind: 3 for the
                // married folder, 2 for the unmarried one.
                if (!TextUtils.isEmpty(paPath_0)) {
                    String info = null;
                    if (paPath_0.contains("/marriedPA/")) {
                        info = TaxReportBuilder.getInstance().buildJson(3, mBestReusltType, true);
                    } else if (paPath_0.contains("/unmarriedPA/")) {
                        info = TaxReportBuilder.getInstance().buildJson(2, mBestReusltType, true);
                    }
                    AppInitializer.writeFile(info, paPath_0);
                }

                if (!TextUtils.isEmpty(paPath_1)) {
                    String info = null;
                    if (paPath_1.contains("/marriedPA/")) {
                        info = TaxReportBuilder.getInstance().buildJson(3, mBestReusltType, false);
                    } else if (paPath_1.contains("/unmarriedPA/")) {
                        info = TaxReportBuilder.getInstance().buildJson(2, mBestReusltType, false);
                    }
                    AppInitializer.writeFile(info, paPath_1);
                }

                // Annual and family files use fixed JSON kinds, 5 and 4, with no check on the
                // folder name.
                if (!TextUtils.isEmpty(annualPath_0)) {
                    AppInitializer.writeFile(TaxReportBuilder.getInstance().buildJson(5, mBestReusltType, true), annualPath_0);
                }
                if (!TextUtils.isEmpty(annualPath_1)) {
                    AppInitializer.writeFile(TaxReportBuilder.getInstance().buildJson(5, mBestReusltType, false), annualPath_1);
                }
                if (!TextUtils.isEmpty(familyPath_0)) {
                    AppInitializer.writeFile(TaxReportBuilder.getInstance().buildJson(4, mBestReusltType, true), familyPath_0);
                }
                if (!TextUtils.isEmpty(familyPath_1)) {
                    AppInitializer.writeFile(TaxReportBuilder.getInstance().buildJson(4, mBestReusltType, false), familyPath_1);
                }
                // The list order, passed on to createPDF, is first person then second, each in the
                // order annual, family, salaries, PA.
                final List<String> urls = new ArrayList<String>();
                if (!TextUtils.isEmpty(annualPath_0)) {
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(annualPath_0));
                }
                if (!TextUtils.isEmpty(familyPath_0)) {
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(familyPath_0));
                }
                if (!TextUtils.isEmpty(salariesPath_0)) {
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(salariesPath_0));
                }
                if (!TextUtils.isEmpty(paPath_0)) {
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(paPath_0));
                }
                if (!TextUtils.isEmpty(annualPath_1)) {
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(annualPath_1));
                }
                if (!TextUtils.isEmpty(familyPath_1)) {
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(familyPath_1));
                }
                if (!TextUtils.isEmpty(salariesPath_1)) {
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(salariesPath_1));
                }
                if (!TextUtils.isEmpty(paPath_1)) {
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(paPath_1));
                }
                // Returns to the UI thread because createPDF shows a Toast or starts an activity.
                // The captured list is final and the worker adds nothing more to it after this
                // point.
                ActivityTaxResultMore.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is copied into an array on the UI thread. An empty array gets
                        // the "无数据" toast in createPDF.
                        String[] mCreatePdfUrls = new String[urls.size()];
                        for (int i = 0; i < mCreatePdfUrls.length; i++) {
                            LogUtil.d("url:" + urls.get(i));
                            mCreatePdfUrls[i] = urls.get(i);
                        }
                        createPDF(mCreatePdfUrls);
                    }
                });
            }
        }.start();
    }
    class DataChangeListener implements TaxDataManager.OnTaxChangedListener {
        @Override
        public void onChanged() {
            // Any change to the tax data closes this screen, because the plans were built once in
            // onCreate and would be out of date. The listener is added in onCreate and removed in
            // onDestroy.
            ActivityTaxResultMore.this.finish();
        }

        /**
         * Payable updates take no action here; only onChanged closes the screen.
         */
        @Override
        public void onPayableChanged(long value) {

        }
    }

    /**
     * Null or empty input shows a long toast and stops; otherwise all paths go to the PDF screen
     * in the order given.
     */
    private void createPDF(String[] urls){
        if( urls == null || urls.length == 0 ){
            Toast.makeText(this,"无数据",Toast.LENGTH_LONG).show();
            return;
        }
        ActivityPDFCreate.show(this,urls);
    }

    /**
     * Indexes 0 to 4 pick the same slot of mTaxResults, and any other index keeps the current
     * plan.
     */
    private void showPlan(int index) {
        switch (index) {
            case 0: {
                mCurrentShowTaxResult = mTaxResults[0];
                break;
            }
            case 1: {
                mCurrentShowTaxResult = mTaxResults[1];
                break;
            }
            case 2: {
                mCurrentShowTaxResult = mTaxResults[2];
                break;
            }
            case 3: {
                mCurrentShowTaxResult = mTaxResults[3];
                break;
            }
            case 4: {
                mCurrentShowTaxResult = mTaxResults[4];
                break;
            }
        }

        // mTexResultType must be set before getUserType, which reads it to choose 2 for types 5, 7
        // and 8 and 1 otherwise.
        mTexResultType = mCurrentShowTaxResult.resultType;
        showAssessmentResultData(mTexResultType, getUserType(), false);
        updateViewData(index, mTexResultType);
    }

    /**
     * Treats target as a regular expression and returns the start of the first match, or 0 when
     * nothing matches. The loop body returns at once, so it runs at most one time.
     */
    private int findIndex(String text, String target) {
        LogUtil.d("findIndex content=" + text + ";target=" + target);
        Pattern pattern = Pattern.compile(target);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            return matcher.start();
        }
        return 0;
    }

    /**
     * Replaces the fragment in R.id.fragment_layout, passing the plan type, user type and
     * animation flag under the keys "type", "userType" and "needAnimator".
     */
    public void showAssessmentResultData(int type, int userType, boolean needAnimator) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("userType", userType);
        bundle.putBoolean("needAnimator", needAnimator);
        FragmentSwitcher.replaceFragment(this, FragmentTaxResult.class, R.id.fragment_layout, bundle);

    }

    /**
     * mRight comes from the base activity; the null check skips the call when that view is absent.
     */
    protected void setRightLyTxt(String txt) {
        if (mRight != null) mRight.setText(txt);
    }

    /**
     * The bottom buttons and the PDF tip appear only when the shown plan's type equals the best
     * plan's type, so reports can be made only from the cheapest plan.
     */
    private void updateTexResultBtLyt() {
        if (mTexResultType == mBestTaxResult.resultType) {
            mTaxResultBtLyt.setVisibility(View.VISIBLE);
            mCreatePdfTipLyt.setVisibility(View.VISIBLE);
        } else {
            mTaxResultBtLyt.setVisibility(View.GONE);
            mCreatePdfTipLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Maps result types 4 to 8 to their plan names; the resource numbering differs from the type
     * order (5 uses plan 3 and 6 uses plan 2), and any other type gives an empty string.
     */
    private String getPlanTxt(int resultType) {
        String planTxt = "";
        switch (resultType) {
            case 4: {
                planTxt = getString(R.string.tax_plan_1);
                break;
            }
            case 5: {
                planTxt = getString(R.string.tax_plan_3);
                break;
            }
            case 6: {
                planTxt = getString(R.string.tax_plan_2);
                break;
            }
            case 7: {
                planTxt = getString(R.string.tax_plan_4);
                break;
            }
            case 8: {
                planTxt = getString(R.string.tax_plan_5);
                break;
            }
        }
        return planTxt;
    }

    private int getUserType() {
        int userType = 0;
        if (isNeedShwoRBt(mTexResultType)) {
            userType = 2;
        } else {
            userType = 1;
        }
        return userType;
    }
    /**
     * Types 5, 7 and 8 get the two-person choice row in updateViewData and user type 2 in
     * getUserType.
     */
    private boolean isNeedShwoRBt(int resultType){
        return resultType == 5
                || resultType == 7
                || resultType == 8;
    }

    /**
     * Builds the tip line for the plan at index, highlights the plan name inside it, sets up the
     * two-person buttons when the type needs them, and shows the formatted payable amount.
     */
    private void updateViewData(int index, int resultType) {
        String planTxt = getPlanTxt(resultType);
        String year = TaxDataManager.getInstance().getYearKey();
        String tipContent = "";
        String mMorePlanText = "";
        switch (index) {
            case 0: {
                tipContent = getString(R.string.tax_result_plan_0_tip, year, planTxt);
                mMorePlanText = getString(R.string.more_plan_tip_tv);
                break;
            }
            case 1: {
                // The English prefix is used only when getLocale returns the same object as
                // Locale.ENGLISH; any other value gets the Chinese prefix.
                if (ActivityTracker.getLocale(this) == Locale.ENGLISH) {
                    planTxt = "Option 2: " + planTxt;
                } else {
                    planTxt = "方案二：" + planTxt;
                }
                tipContent = getString(R.string.tax_result_plan_1_tip, year, planTxt);
                // The option number is inserted in the same language as the prefix, "2" or "二".
                mMorePlanText = getString(R.string.more_plan_tip_tv_instead, ActivityTracker.getLocale(this) == Locale.ENGLISH ? "2" : "二");
                break;
            }
            case 2: {
                if (ActivityTracker.getLocale(this) == Locale.ENGLISH) {
                    planTxt = "Option 3: " + planTxt;
                } else {
                    planTxt = "方案三：" + planTxt;
                }
                tipContent = getString(R.string.tax_result_plan_2_tip, year, planTxt);
                mMorePlanText = getString(R.string.more_plan_tip_tv_instead, ActivityTracker.getLocale(this) == Locale.ENGLISH ? "3" : "三");
                break;
            }
            case 3: {
                if (ActivityTracker.getLocale(this) == Locale.ENGLISH) {
                    planTxt = "Option 4:" + planTxt;
                } else {
                    planTxt = "方案四：" + planTxt;
                }
                tipContent = getString(R.string.tax_result_plan_3_tip, year, planTxt);
                mMorePlanText = getString(R.string.more_plan_tip_tv_instead, ActivityTracker.getLocale(this) == Locale.ENGLISH ? "4" : "四");
                break;
            }
            case 4: {
                if (ActivityTracker.getLocale(this) == Locale.ENGLISH) {
                    planTxt = "Option 5:" + planTxt;
                } else {
                    planTxt = "方案五：" + planTxt;
                }
                tipContent = getString(R.string.tax_result_plan_4_tip, year, planTxt);

                mMorePlanText = getString(R.string.more_plan_tip_tv_instead, ActivityTracker.getLocale(this) == Locale.ENGLISH ? "5" : "五");
                break;
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(tipContent);
        // Finds the (possibly prefixed) plan name inside the formatted tip to place the spans. For
        // example, a 14-character name found at index 20 gets spans from 20 to 34; if it is not
        // found, the spans start at 0.
        int startIndex = findIndex(tipContent, planTxt);
        int endIndex = startIndex + planTxt.length();
        LogUtil.d("startIndex=" + startIndex);
        LogUtil.d("endIndex=" + endIndex);
        // The best plan's name is shown red and bold, and every other plan's name black and bold.
        if (mCurrentShowTaxResult.resultType == mBestReusltType) {
            builder.setSpan(new ForegroundColorSpan(Color.RED), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan bds = new StyleSpan(Typeface.BOLD);
            builder.setSpan(bds, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.BLACK), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan bds = new StyleSpan(Typeface.BOLD);
            builder.setSpan(bds, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTaxResulTipTv.setText(builder);
        if (isNeedShwoRBt(resultType)) {
            mRgLyt.setVisibility(View.VISIBLE);
            mFirstRbt.setIconVisible(false);
            mSecondRbt.setIconVisible(false);
            mFirstRbt.setTitle(getString(R.string.rbt_text_tip_1));
            mSecondRbt.setTitle(getString(R.string.rbt_text_tip_2));
            float textSize = getResources().getDimension(R.dimen.trt_title_text_size_in_sv);
            mFirstRbt.setTitleTextSize(textSize);
            mSecondRbt.setTitleTextSize(textSize);
            String firstTxt = "";
            String secondTxt = "";
            // Type 5 shows the same text on both buttons; types 7 and 8 show the two texts in
            // opposite order.
            if (resultType == 5) {
                firstTxt = getString(R.string.mary_tip_1);
                secondTxt = firstTxt;
            } else if (resultType == 7) {
                firstTxt = getString(R.string.mary_tip_1);
                secondTxt = getString(R.string.mary_tip_2);
            } else if (resultType == 8) {
                firstTxt = getString(R.string.mary_tip_2);
                secondTxt = getString(R.string.mary_tip_1);
            }

            mFirstRbt.setValue(firstTxt);
            mSecondRbt.setValue(secondTxt);
            // New listeners replace the previous ones on each call. The first button shows user
            // type 2 and the second user type 3, both animated, for the type on screen.
            mFirstRbt.setOnCheckedChangeListener(new TaxResultRB.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(TaxResultRB b, boolean isChecked) {
                    if (isChecked) {
                        mSecondRbt.setChecked(false);
                        if (mTexResultType == 5) {
                            showAssessmentResultData(5, 2, true);
                        } else if (mTexResultType == 7) {
                            showAssessmentResultData(7, 2, true);
                        } else if (mTexResultType == 8) {
                            showAssessmentResultData(8, 2, true);
                        }
                    }
                }
            });
            mSecondRbt.setOnCheckedChangeListener(new TaxResultRB.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(TaxResultRB b, boolean isChecked) {
                    if (isChecked) {
                        mFirstRbt.setChecked(false);
                        if (mTexResultType == 5) {
                            showAssessmentResultData(5, 3, true);
                        } else if (mTexResultType == 7) {
                            showAssessmentResultData(7, 3, true);
                        } else if (mTexResultType == 8) {
                            showAssessmentResultData(8, 3, true);
                        }
                    }
                }
            });
            // The first button is checked and the second cleared each time a two-person plan is
            // shown.
            mFirstRbt.setChecked(true);
            mSecondRbt.setChecked(false);
        } else {
            mRgLyt.setVisibility(View.GONE);
        }

        // Called after mTexResultType is set in showPlan, so the button row matches the plan now
        // on screen.
        updateTexResultBtLyt();
        if (mCurrentShowTaxResult.resultType == mBestReusltType) {
            mTaxResultValueTv.setTextColor(getResources().getColor(R.color.best_result_text_color));
        } else {
            mTaxResultValueTv.setTextColor(getResources().getColor(R.color.general_result_text_color));
        }
        // reliefTaxPayable is formatted with DF; for example 98765 is shown as "HK$ 98,765", in
        // the best colour only for the cheapest plan.
        mTaxResultValueTv.setText(DF.format(mCurrentShowTaxResult.reliefTaxPayable));
        mTaxResultPlanTipTv.setText(mMorePlanText);
    }
}

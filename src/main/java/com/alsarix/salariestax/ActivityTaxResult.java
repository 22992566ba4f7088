/*
 * Shows the final tax assessment for the household and lets the user compare the two candidate
 * filings, open filing advice or a year comparison, and generate PDF forms. onCreate first sorts
 * the case into one of three show types. initView then reads payables from the TaxDataManager
 * singleton, picks the cheaper filing as mBestReusltType, highlights it and swaps in a
 * FragmentTaxResult for the chosen type. The PDF path runs on a worker thread: it decides which
 * data files each spouse needs, writes JSON built by TaxReportBuilder into them, and passes the
 * matching HTML paths back to the UI thread for ActivityPDFCreate. Any data change reported by
 * TaxDataManager closes the screen.
 */
package com.alsarix.salariestax;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalrelin.common.SwipableAndLeftInHBActivity;

import com.alsarix.lib.views.TaxResultRB;

import app.expense.TaxDataManager;
import app.expense.TaxReportBuilder;
import app.expense.TaxResult;
import app.storage.AppInitializer;
import app.storage.FragmentSwitcher;
import app.storage.IconFontUtil;
import app.storage.SettingsStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.LogUtil;

public class ActivityTaxResult extends SwipableAndLeftInHBActivity implements View.OnClickListener{

    /**
     * Preference key under which the assessment year is stored; it is read through SettingsStore
     * before the type 4 file paths are built.
     */
    private static final String KEY_YEAR = "year";

    /**
     * Holds one of the three SHOW_TYPE_ values. initShowType sets it once in onCreate, and every
     * later branch that picks fragments, tip strings and buttons reads it.
     */
    private int mShowType;
    private static final int SHOW_TYPE_SINGE = 0;
    private static final int SHOW_TYPE_COUPLE = 1;
    private static final int SHOW_TYPE_SYNTHESIZE = 2;
    /**
     * Prefixes payables with the currency and groups thousands, e.g. 12345 is formatted as "HK$
     * 12,345".
     */
    private static final DecimalFormat DF =  new DecimalFormat("HK$ #,###");

    private TaxResultRB firstRbt;
    private TaxResultRB secondRbt;
    /**
     * The recommended filing type, passed to the advice screen and the report builder. It stays 1
     * in the single case, becomes 2 (merged) or 3 (separate) for a couple, and 4 or 6 in the
     * synthesized case. Checking the other radio button later does not change it.
     */
    private int mBestReusltType = 1; //夫妇最佳分会得
    private TextView mTaxResulTipTv;

    private LinearLayout mTaxResultBtLyt;
    /**
     * Row that starts PDF generation; it is shown and hidden together with mTaxResultBtLyt.
     */
    private LinearLayout mCreatePdfTipLyt = null;

    /**
     * A plain start with no extras, because the screen reads everything it needs from the
     * TaxDataManager singleton.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, ActivityTaxResult.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_result);
        // initShowType must run before initView, because initView branches on mShowType to build
        // the buttons and pick the recommended type.
        initShowType();
        initView();
        // Registered after the view is built and removed in onDestroy. Its onChanged closes the
        // screen, so a result never stays on screen after the tax data changes.
        mDataChangeListener = new DataChangeListener();
        TaxDataManager.getInstance().addListener(mDataChangeListener);

        // Hands this activity to the TaxReportBuilder singleton before any report call made from
        // the PDF path below.
        TaxReportBuilder.getInstance().setContext(this);
    }

    @Override
    protected void onDestroy() {
        // Must be paired with addListener in onCreate and use the same instance.
        TaxDataManager.getInstance().removeListener(mDataChangeListener);
        mDataChangeListener = null;
        super.onDestroy();
    }

    class DataChangeListener implements TaxDataManager.OnTaxChangedListener {

        @Override
        public void onPayableChanged(long payable) {

        }

        @Override
        public void onChanged() {
            finish();
        }
    }

    /**
     * Created in onCreate and nulled in onDestroy, so it is non-null only while the activity is
     * alive.
     */
    private DataChangeListener mDataChangeListener ;

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.assessment_result);
    }

    @Override
    protected boolean isRightLyShow() {
        return false;
    }


    @Override
    protected String getRightLyTxt() {
        return "";
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fill_advice:
                ActivityTaxFillAdvice.show(this, mBestReusltType);
                break;
            case R.id.comparison_tax:
                AcitvityTaxAnnualComparison.show(this);
                break;
            case R.id.create_pdf_tip_lyt:// 生成pdf txt
                updateTaxDataJson();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the form data files for the recommended filing, then opens the PDF screen. All eight
     * paths start empty, and each stays empty when that form is not needed; every later write and
     * list step skips empty paths. The A paths are the taxpayer's (builder flag true) and the B
     * paths the spouse's (false). The first argument of buildDataFilePath is 0 for income paths, 1
     * for supplement, 2 for annex and 3 for Pa paths.
     */
    private void updateTaxDataJson() {
        // The work runs on a new plain thread so file writing stays off the UI thread; only the
        // final step is posted back through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                String pAIncomeUrl = "";
                String pBIncomeUrl = "";
                String pAPaUrl = "";
                String pBPaUrl = "";
                String annexAUrl = "";
                String annexBUrl = "";
                String supplementAUrl = "";
                String supplementBUrl = "";

                // mBestReusltType is read from this worker thread but set only on the UI thread in
                // initView, which runs in onCreate before the PDF row's listener can fire.
                Log.i("mBestReusltType===>", "||" + mBestReusltType);
                //第一步 生成 salaryIncome 数据文件
                if (mBestReusltType == 4) {
                    if (TaxDataManager.getInstance().getTaxpayer().getFullIncome() > 0L) {
                        // yearToCode is called before each buildDataFilePath here, presumably so the
                        // stored year applies to the paths built next; its return value is not
                        // used.
                        TaxDataManager.yearToCode(SettingsStore.getString(ActivityTaxResult.this, KEY_YEAR));
                        if (TaxDataManager.getInstance().getTaxpayer().getIncomeAmount() > 0) {
                            pAPaUrl = TaxReportBuilder.getInstance().buildDataFilePath(3, mBestReusltType, true);
                            pAIncomeUrl = TaxReportBuilder.getInstance().buildDataFilePath(0, mBestReusltType, true);
                        }
                    }

                    if (TaxDataManager.getInstance().getSpouse().getFullIncome() > 0L) {
                        TaxDataManager.yearToCode(SettingsStore.getString(ActivityTaxResult.this, KEY_YEAR));
                        if (TaxDataManager.getInstance().getSpouse().getIncomeAmount() > 0) {
                            pBPaUrl = TaxReportBuilder.getInstance().buildDataFilePath(3, mBestReusltType, false);
                            pBIncomeUrl = TaxReportBuilder.getInstance().buildDataFilePath(0, mBestReusltType, false);
                        }
                    }

                } else if (mBestReusltType == 6) {
                    TaxResult taxResult = TaxDataManager.getInstance().getLastResultPayable();
                    if (TaxDataManager.getInstance().getTaxpayer().getIncomeAmount() > 0) {
                        pAIncomeUrl = TaxReportBuilder.getInstance().buildDataFilePath(0, taxResult.resultType, true);
                    }
                    if (TaxDataManager.getInstance().getSpouse().getIncomeAmount() > 0) {
                        pBIncomeUrl = TaxReportBuilder.getInstance().buildDataFilePath(0, taxResult.resultType, false);
                    }
                } else if (TaxDataManager.getInstance().getTaxpayer().married &&
                        (TaxDataManager.getInstance().getSpouse().getIncomeAmount() == 0 || TaxDataManager.getInstance().getTaxpayer().getIncomeAmount() == 0)) {
                    if (TaxDataManager.getInstance().getSpouse().getIncomeAmount() == 0) {
                        pAIncomeUrl = TaxReportBuilder.getInstance().buildDataFilePath(0, 2, true);
                    }
                    if (TaxDataManager.getInstance().getTaxpayer().getIncomeAmount() == 0) {
                        pBIncomeUrl = TaxReportBuilder.getInstance().buildDataFilePath(0, 2, false);
                    }
                } else {
                        pAIncomeUrl = TaxReportBuilder.getInstance().buildDataFilePath(0, mBestReusltType, true);
                        pBIncomeUrl = TaxReportBuilder.getInstance().buildDataFilePath(0, mBestReusltType, false);
                }

                // Annex and supplement files exist only for the synthesized types 4 and 6. The
                // supplement pair is produced only when loadStatus returns exactly 1.
                if (mBestReusltType == 4 || mBestReusltType == 6) {
                    // An annex file is built for each person with an active estate. Supplement
                    // files are built only when loadStatus is 1, and then only for a person with
                    // business profit.
                    if (TaxDataManager.getInstance().getTaxpayer().hasAnyActiveEstate()) {
                        annexAUrl = TaxReportBuilder.getInstance().buildDataFilePath(2, mBestReusltType, true);
                    }
                    if (TaxDataManager.getInstance().getSpouse().hasAnyActiveEstate()) {
                        annexBUrl = TaxReportBuilder.getInstance().buildDataFilePath(2, mBestReusltType, false);
                    }
                    if (TaxDataManager.getInstance().loadStatus(getApplication()) == 1) {
                        if (TaxDataManager.getInstance().getTaxpayer().hasBusinessProfit()) {
                            supplementAUrl = TaxReportBuilder.getInstance().buildDataFilePath(1, mBestReusltType, true);
                        }
                        if (TaxDataManager.getInstance().getSpouse().hasBusinessProfit()) {
                            supplementBUrl = TaxReportBuilder.getInstance().buildDataFilePath(1, mBestReusltType, false);
                        }
                    }
                    //如果选择夫妻分别,需要把主副表上的A副表数据清空
                    if (!TextUtils.isEmpty(annexAUrl) && !TextUtils.isEmpty(supplementAUrl)) {
                        if (mBestReusltType == 6) {
                            if (TaxDataManager.getInstance().getTaxpayer().getIncomeAmount() <= 0) {
                                pAIncomeUrl = "";
                                pAPaUrl = "";
                            }
                            if (TaxDataManager.getInstance().getSpouse().getIncomeAmount() <= 0) {
                                pBIncomeUrl = "";
                                pBPaUrl = "";
                            }
                        }
                    }
                    //选择夫妻合并,要把不是合并项的副表放进来?
                    if (!TextUtils.isEmpty(annexAUrl) && !TextUtils.isEmpty(supplementAUrl)) {
                        if (mBestReusltType == 4) {
                            if (TaxDataManager.getInstance().getTaxpayer().getIncomeAmount() > 0) {
                                pAIncomeUrl = TaxReportBuilder.getInstance().buildDataFilePath(0, mBestReusltType, true);
                            } else {
                                pAIncomeUrl = "";
                            }
                            pAPaUrl = TaxReportBuilder.getInstance().buildDataFilePath(3, mBestReusltType, true);
                        }
                    }
                    // Spouse counterpart of the block above, gated on the spouse's own annex and
                    // supplement paths.
                    if (!TextUtils.isEmpty(annexBUrl) && !TextUtils.isEmpty(supplementBUrl)) {
                        if (mBestReusltType == 4) {
                            if (TaxDataManager.getInstance().getSpouse().getIncomeAmount() > 0) {
                                pBIncomeUrl = TaxReportBuilder.getInstance().buildDataFilePath(0, mBestReusltType, false);
                            } else {
                                pBIncomeUrl = "";
                            }
                            pBPaUrl = TaxReportBuilder.getInstance().buildDataFilePath(3, mBestReusltType, false);
                        }
                    }
                }
                // Final pruning after every branch above: an unmarried taxpayer never produces
                // spouse files, and no one whose income is not above 0 keeps an income file,
                // whatever was built earlier.
                if (!TaxDataManager.getInstance().getTaxpayer().married) {
                    pBIncomeUrl = "";
                    annexBUrl = "";
                    supplementBUrl = "";
                    pBPaUrl = "";
                }

                if (TaxDataManager.getInstance().getTaxpayer().getIncomeAmount() <= 0) {
                    pAIncomeUrl = "";
                }
                if (TaxDataManager.getInstance().getSpouse().getIncomeAmount() <= 0) {
                    pBIncomeUrl = "";
                }

                if (!TextUtils.isEmpty(pAIncomeUrl)) {
                    String info = null;
                    // The data format is chosen by the directory in the path buildDataFilePath
                    // returned: "/salaries2/" uses builder format 0 and "/salaries/" uses format
                    // 1. If the path has neither, info stays null and null is what gets written.
                    if (pAIncomeUrl.contains("/salaries2/")) {
                        info = TaxReportBuilder.getInstance().buildJson(0, mBestReusltType,true);
                    }else if (pAIncomeUrl.contains("/salaries/")) {
                        info = TaxReportBuilder.getInstance().buildJson(1, mBestReusltType,true);
                    }
                    AppInitializer.writeFile(info, pAIncomeUrl);
                }
                if (!TextUtils.isEmpty(pBIncomeUrl)) {
                    String info = null;
                    if (pBIncomeUrl.contains("/salaries2/")) {
                        info = TaxReportBuilder.getInstance().buildJson(0, mBestReusltType,false);
                    }else if (pBIncomeUrl.contains("/salaries/")) {
                        info = TaxReportBuilder.getInstance().buildJson(1, mBestReusltType,false);
                    }
                    AppInitializer.writeFile(info, pBIncomeUrl);
                }



                // The Pa format also follows the directory: "/marriedPA/" uses builder format 3
                // and "/unmarriedPA/" uses format 2. With neither, null is written.
                if (!TextUtils.isEmpty(pAPaUrl)) {
                    String info = null;
                    if (pAPaUrl.contains("/marriedPA/")) {
                        info = TaxReportBuilder.getInstance().buildJson(3, mBestReusltType,true);
                    } else if (pAPaUrl.contains("/unmarriedPA/")) {
                        info = TaxReportBuilder.getInstance().buildJson(2, mBestReusltType,true);
                    }
                    AppInitializer.writeFile(info, pAPaUrl);
                }
                if (!TextUtils.isEmpty(pBPaUrl)) {
                    String info = null;
                    if (pBPaUrl.contains("/marriedPA/")) {
                        info = TaxReportBuilder.getInstance().buildJson(3, mBestReusltType,false);
                    } else if (pBPaUrl.contains("/unmarriedPA/")) {
                        info = TaxReportBuilder.getInstance().buildJson(2, mBestReusltType,false);
                    }
                    AppInitializer.writeFile(info, pBPaUrl);
                }
                // Annex data always uses format 5 and supplement data format 4, whatever the path.
                if (!TextUtils.isEmpty(annexAUrl)) {
                    String info = TaxReportBuilder.getInstance().buildJson(5, mBestReusltType,true);
                    AppInitializer.writeFile(info, annexAUrl);
                }
                if (!TextUtils.isEmpty(annexBUrl)) {
                    String info = TaxReportBuilder.getInstance().buildJson(5, mBestReusltType,false);
                    AppInitializer.writeFile(info, annexBUrl);
                }
                if (!TextUtils.isEmpty(supplementAUrl)) {
                    String info = TaxReportBuilder.getInstance().buildJson(4, mBestReusltType,true);
                    AppInitializer.writeFile(info, supplementAUrl);
                }
                if (!TextUtils.isEmpty(supplementBUrl)) {
                    String info = TaxReportBuilder.getInstance().buildJson(4, mBestReusltType,false);
                    AppInitializer.writeFile(info, supplementBUrl);
                }

                // The list order becomes the page order handed to the PDF screen: taxpayer annex,
                // supplement, income and Pa, then the spouse's files in the same order. Each data
                // path goes through toHtmlPath before it is added.
                final List<String>urls = new ArrayList<>();
                if(!TextUtils.isEmpty(annexAUrl)){
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(annexAUrl));
                }
                if(!TextUtils.isEmpty(supplementAUrl)){
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(supplementAUrl));
                }
                if(!TextUtils.isEmpty(pAIncomeUrl)){
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(pAIncomeUrl));
                }
                if(!TextUtils.isEmpty(pAPaUrl)){
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(pAPaUrl));
                }
                if(!TextUtils.isEmpty(annexBUrl)){
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(annexBUrl));
                }
                if(!TextUtils.isEmpty(supplementBUrl)){
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(supplementBUrl));
                }
                if(!TextUtils.isEmpty(pBIncomeUrl)){
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(pBIncomeUrl));
                }
                if(!TextUtils.isEmpty(pBPaUrl)){
                    urls.add(TaxReportBuilder.getInstance().toHtmlPath(pBPaUrl));
                }

                // Switched back to the UI thread because createPDF either shows a toast or starts
                // an activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is copied into an array because ActivityPDFCreate.show takes
                        // String[]. An empty array gets the "无数据" toast in createPDF.
                        String[] ur = new String[urls.size()];
                        for(int i=0;i<urls.size();i++){
                            LogUtil.d("url:"+urls.get(i));
                            ur[i] = urls.get(i);
                        }
                        createPDF(ur);
                    }
                });
            }
        }.start();
    }
    /**
     * Null or empty input shows the toast and starts nothing.
     */
    private void createPDF(String[]urls){
        if(urls == null || urls.length == 0){
            Toast.makeText(this,"无数据",Toast.LENGTH_LONG).show();
            return;
        }
        ActivityPDFCreate.show(this,urls);
    }

    /**
     * Any active other key or estate makes the type SYNTHESIZE, whether or not the taxpayer is
     * married. Otherwise only a married couple where both incomes are above 0 is COUPLE.
     * Everything else stays SINGE, including a married couple with one earner.
     */
    private void initShowType() {
        mShowType =  SHOW_TYPE_SINGE;
        if(TaxDataManager.getInstance().isOtherKeyActive()
                || TaxDataManager.getInstance().hasAnyActiveEstate()) {
            mShowType = SHOW_TYPE_SYNTHESIZE;
        } else {
            if(TaxDataManager.getInstance().getTaxpayer().married) {//已婚
                if(TaxDataManager.getInstance().getSpouse().getIncomeAmount() > 0 &&
                        TaxDataManager.getInstance().getTaxpayer().getIncomeAmount() > 0) {
                    mShowType = SHOW_TYPE_COUPLE;
                } else {//评税存在，单身报税
                    mShowType = SHOW_TYPE_SINGE;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.comparison_tax).setOnClickListener(this);
        findViewById(R.id.fill_advice).setOnClickListener(this);
        mCreatePdfTipLyt = findViewById(R.id.create_pdf_tip_lyt);
        mCreatePdfTipLyt.setOnClickListener(this);

        // The three labels get their glyphs from the icon font, which is applied right after the
        // text is set.
        final TextView mFillAdviceIc = findViewById(R.id.fill_advice_ic);
        TextView mComparisonTaxIc = findViewById(R.id.comparison_tax_ic);
        TextView mCreatePdfTipIc = findViewById(R.id.create_pdf_tip_ic);
        mTaxResultBtLyt = findViewById(R.id.tax_result_bt_lyt);
        mFillAdviceIc.setText("\ue90e");
        mComparisonTaxIc.setText("\ue908");
        mCreatePdfTipIc.setText("\ue92b");
        IconFontUtil.applyIconFont(mFillAdviceIc, mComparisonTaxIc,mCreatePdfTipIc);

        final View mTipLayout = findViewById(R.id.tip_layout);
        mTaxResulTipTv = findViewById(R.id.tax_result_tip_tv);
        // The comparison buttons exist only for COUPLE and SYNTHESIZE. SINGE hides the tip layout
        // and shows fragment type 1 directly.
        boolean bVisible = mShowType == SHOW_TYPE_SINGE ? false: true ;
        if(bVisible) {
            mTipLayout.setVisibility(View.VISIBLE);
            firstRbt = findViewById(R.id.tax_result_rb01);
            secondRbt = findViewById(R.id.tax_result_rb02);
            if(mShowType == SHOW_TYPE_COUPLE) {
                // splitPayable is the separate payable and jointMergedPayable the merged one. A
                // strictly lower merged figure picks type 2 and highlights the first button; a tie
                // picks type 3.
                // Note firstRbt shows jointMergedPayable and secondRbt shows splitPayable.
                long splitPayable = TaxDataManager.getInstance().getSplitPayable();
                long jointMergedPayable = TaxDataManager.getInstance().getJointMergedPayable();

                if(jointMergedPayable < splitPayable) {
                    mBestReusltType = 2;
                    changeAssessmentResultData(0, false);
                    firstRbt.setChecked(true);
                    secondRbt.setChecked(false);
                    firstRbt.setIconVisible(true);
                    secondRbt.setIconVisible(false);
                } else {
                    mBestReusltType = 3;
                    changeAssessmentResultData(1, false);
                    firstRbt.setChecked(false);
                    secondRbt.setChecked(true);
                    firstRbt.setIconVisible(false);
                    secondRbt.setIconVisible(true);
                }
                firstRbt.setTitle(getString(R.string.joint_to_be_lower));
                firstRbt.setValue(DF.format(jointMergedPayable));
                secondRbt.setTitle(getString(R.string.separate_to_be_lower));
                secondRbt.setValue(DF.format(splitPayable));
            } else {
                long personalAssessmentPayable = TaxDataManager.getInstance().getPersonalAssessmentPayable();
                long classificationPayable = TaxDataManager.getInstance().getClassificationPayable();
                // A tie here favors personal assessment (type 4, first button); only a strictly lower
                // classification (type 6) payable selects type 6.
                if(personalAssessmentPayable <= classificationPayable) {
                    mBestReusltType = 4;
                    firstRbt.setIconVisible(true);
                    secondRbt.setIconVisible(false);
                    changeAssessmentResultData(0, false);
                    firstRbt.setChecked(true);
                    secondRbt.setChecked(false);
                } else {
                    mBestReusltType = 6;
                    firstRbt.setIconVisible(false);
                    secondRbt.setIconVisible(true);
                    changeAssessmentResultData(1, false);
                    firstRbt.setChecked(false);
                    secondRbt.setChecked(true);
                }
                firstRbt.setTitle(getString(R.string.final_result_separate));
                firstRbt.setValue(DF.format(personalAssessmentPayable));
                secondRbt.setTitle(getString(R.string.final_result_joint));
                secondRbt.setValue(DF.format(classificationPayable));
            }
            // Both branches check the recommended button, which is also the only one with its icon
            // visible, so the action rows start out visible.
            updateTaxResultBtLyt(true);

            // The two buttons act as a radio pair: checking one unchecks the other and swaps the
            // fragment. The action rows follow the checked button's icon, so advice, comparison
            // and PDF are shown only while the recommended option is checked. mBestReusltType
            // itself never changes here.
            firstRbt.setOnCheckedChangeListener(new TaxResultRB.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(TaxResultRB widget, boolean checked) {
                    if(checked) {
                        secondRbt.setChecked(false);
                        changeAssessmentResultData(0, false);
                        updateTaxResultBtLyt(widget.isIconVisible());
                    }
                }
            });
            secondRbt.setOnCheckedChangeListener(new TaxResultRB.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(TaxResultRB widget, boolean checked) {
                    if(checked) {
                        firstRbt.setChecked(false);
                        changeAssessmentResultData(1, false);
                        updateTaxResultBtLyt(widget.isIconVisible());
                    }
                }
            });
        } else {
            mTipLayout.setVisibility(View.GONE);
            changeAssessmentResultData(0, false);
        }

        // The year key, with every "*" removed, fills the tip's format argument; e.g. a key "X*"
        // gives "X".
        String strTipTitle = TaxDataManager.getInstance().getYearKey().replace("*","");
        String strTip = getString(getTaxResultTip(), strTipTitle);
        mTaxResulTipTv.setText(strTip);

        // In the two-button cases, the name of the recommended option is colored red inside the
        // tip. For SINGE the name is empty, so the text stays plain.
        String strType = getTipTitleType();
        if(!TextUtils.isEmpty(strType)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strTip);
            int startIndex = findIndex(strTip, strType);
            int endIndex = startIndex + strType.length();
            LogUtil.d("startIndex=" + startIndex);
            LogUtil.d("endIndex=" + endIndex);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTaxResulTipTv.setText(spannableStringBuilder);
        }
    }

    /**
     * Treats strIndex as a regular expression and returns where its first match starts in strSrc.
     * When there is no match it returns 0, so the red span then starts at the beginning of the
     * tip.
     */
    private int findIndex(String strSrc, String strIndex) {
        LogUtil.d("findIndex content="+strSrc+";target="+strIndex);
        Matcher matcher = Pattern.compile(strIndex).matcher(strSrc);
        if(matcher.find()){
           return matcher.start();
        }
        return 0;
    }

    /**
     * Maps the button index and show type to a fragment type. Index 0 gives 1, 2 or 4 and index 1
     * gives 1, 3 or 6, for SINGE, COUPLE and SYNTHESIZE in that order. These are the same numbers
     * used for mBestReusltType.
     */
    private void changeAssessmentResultData(int index, boolean isAnim) {
        if(index == 0 ) {
            switch (mShowType) {
                case SHOW_TYPE_SINGE:
                    showAssessmentResultData(1, isAnim);
                    break;
                case SHOW_TYPE_COUPLE:
                    showAssessmentResultData(2, isAnim);
                    break;
                case SHOW_TYPE_SYNTHESIZE:
                    showAssessmentResultData(4, isAnim);
                    break;
            }
        } else {
            switch (mShowType) {
                case SHOW_TYPE_SINGE:
                    showAssessmentResultData(1, isAnim);
                    break;
                case SHOW_TYPE_COUPLE:
                    showAssessmentResultData(3, isAnim);
                    break;
                case SHOW_TYPE_SYNTHESIZE:
                    showAssessmentResultData(6, isAnim);
                    break;
            }
        }
    }

    /**
     * In the single case, an unmarried taxpayer gets tip01, a married one whose spouse has no
     * income gets tip02, and a married one without own income gets tip03. The other cases depend
     * on mBestReusltType, plus marriage for SYNTHESIZE.
     */
    private int getTaxResultTip() {
        int strId = 0;
        switch (mShowType) {
            case SHOW_TYPE_SINGE:
                if (!TaxDataManager.getInstance().getTaxpayer().married) {
                    strId = R.string.tax_result_tip01;
                } else {
                    if(TaxDataManager.getInstance().getSpouse().getIncomeAmount() <= 0) {
                        strId = R.string.tax_result_tip02;
                    } else if(TaxDataManager.getInstance().getTaxpayer().getIncomeAmount() <= 0) {
                        strId = R.string.tax_result_tip03;
                    }
                }
                break;
            case SHOW_TYPE_COUPLE:
                if (mBestReusltType == 3) {
                    strId = R.string.tax_result_tip04;
                } else if(mBestReusltType == 2){
                    strId = R.string.tax_result_tip05;
                }
                break;
            case SHOW_TYPE_SYNTHESIZE:
                if (TaxDataManager.getInstance().getTaxpayer().married) {
                    if (mBestReusltType == 6) {
                        strId = R.string.tax_result_tip08;
                    } else if(mBestReusltType == 4){
                        strId = R.string.tax_result_tip09;
                    }
                } else {
                    if (mBestReusltType == 6) {
                        strId = R.string.tax_result_tip06;
                    } else if(mBestReusltType == 4){
                        strId = R.string.tax_result_tip07;
                    }
                }
                break;
        }
        return strId;
    }

    /**
     * Returns the title of the recommended option so it can be highlighted. For SYNTHESIZE both
     * marriage branches give the same result: 6 gives the joint title and 4 the separate one,
     * matching the titles set on the buttons.
     */
    private String getTipTitleType() {
        int strId = 0;
        switch (mShowType) {
            case SHOW_TYPE_SINGE:
                break;
            case SHOW_TYPE_COUPLE:
                if (mBestReusltType == 3) {
                    strId = R.string.separate_to_be_lower;
                } else if (mBestReusltType == 2) {
                    strId = R.string.joint_to_be_lower;
                }
                break;
            case SHOW_TYPE_SYNTHESIZE:
                if (TaxDataManager.getInstance().getTaxpayer().married) {
                    if (mBestReusltType == 6) {
                        strId = R.string.final_result_joint;
                    } else if(mBestReusltType == 4){
                        strId = R.string.final_result_separate;
                    }
                } else {
                    if (mBestReusltType == 6) {
                        strId = R.string.final_result_joint;
                    } else if(mBestReusltType == 4){
                        strId = R.string.final_result_separate;
                    }
                }
                break;
        }
        return (strId > 0 ? getString(strId) : "");
    }

    /**
     * Shows or hides the action row and the PDF row together.
     */
    private void updateTaxResultBtLyt(boolean isVisible) {
        if(isVisible) {
            mTaxResultBtLyt.setVisibility(View.VISIBLE);
            mCreatePdfTipLyt.setVisibility(View.VISIBLE);
        } else {
            mTaxResultBtLyt.setVisibility(View.GONE);
            mCreatePdfTipLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the fragment in fragment_holder with a FragmentTaxResult carrying "type" and
     * "needAnimator". Every call in this class passes false for animation.
     */
    public void showAssessmentResultData(int type, boolean isAnimator) {
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("type", type);
        dataBundle.putBoolean("needAnimator", isAnimator);
        FragmentSwitcher.replaceFragment(this, FragmentTaxResult.class, R.id.fragment_holder,
                dataBundle);
    }
}

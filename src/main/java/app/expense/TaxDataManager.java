/*
 * Computes and caches salaries-based and combined tax figures for one taxpayer and, when the
 * taxpayer is married, a spouse, across every year in YEAR_CODES, and tells registered listeners
 * when the selected year's payable changes. initialize loads both profiles, the selected year and
 * statusMode from SettingsStore, and builds the main-thread Handler, so it has to run before any
 * refresh. Setters change this shared state and then call refreshResults. That method runs
 * computeAllResults on a chained background thread, picks the lowest reliefTaxPayable among the
 * slots that apply, and stores both the pick and the raw array in two maps keyed by year code. The
 * selected year's payable goes to the Handler, which calls onPayableChanged only when the value
 * differs from lastPayable.
 */
package app.expense;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.storage.AppInitializer;
import app.storage.SettingsStore;
import app.storage.TaxCalculator;
import org.xutils.common.util.LogUtil;

/**
 * A single shared instance holds all mutable state: the two profiles, the selected year,
 * statusMode, the six result fields and the two per-year maps. The refresh thread writes the
 * result fields and maps, while getters and setters are called from the caller's thread. The
 * aggregate getters below add the spouse's share only when taxpayer.married is true, but several
 * of them still dereference spouse in the unmarried branch, so spouse must be loaded first.
 */
public class TaxDataManager {

    // 年份标签
    public static final String[] YEAR_LABELS = {
            "2017/18", "2018/19", "2019/20", "2020/21", "2021/22",
            "2022/23", "2023/24", "2024/25", "2025/26"
    };

    // 年份代码（用于计算）
    public static final int[] YEAR_CODES = {
            18, 19, 20, 21, 22, 23, 24, 25, 26
    };

    /**
     * Created eagerly when the class loads. The constructor is private, so getInstance is the only
     * way to reach this object.
     */
    private static final TaxDataManager INSTANCE = new TaxDataManager();

    /**
     * Callbacks for UI code. onChanged runs on the thread that called a setter, right after the
     * refresh thread is started, so listeners can still see the previous results at that point.
     * onPayableChanged runs later on the main looper, once the selected year's best payable is
     * known.
     */
    public interface OnTaxChangedListener {
        void onChanged();
        void onPayableChanged(long amount);
    }

    /**
     * These mirror slots 0 to 5 of the selected year's array from the most recent refresh. Each
     * stays null until the first refresh assigns it, and a slot that does not apply to the current
     * profiles stays null after a refresh too.
     */
    private TaxResult singleResult, splitResultA, splitResultB, jointMergedResult, personalAssessmentResult, classificationResult;

    /**
     * Plain list with no locking. addListener and removeListener keep it free of duplicates by
     * checking contains first, and both the Handler and the setters iterate over it.
     */
    private List<OnTaxChangedListener> listeners = new ArrayList<>();

    /**
     * Primary profile. Whether the couple paths run depends on its married flag together with both
     * incomes.
     */
    private TaxProfile taxpayer;

    /**
     * Second profile. loadSpouse assigns it on both of its branches, so after initialize it is
     * non-null even when the taxpayer is single, and many single-person paths still read its
     * remaining amounts.
     */
    private TaxProfile spouse;

    /**
     * Bound to the main looper in initialize. refreshResults posts what=1 messages through it, so
     * refreshing before initialize has built it would fail when the thread calls sendMessage.
     */
    private Handler handler;

    /**
     * The full twelve-slot array for the selected year, replaced as a whole on each refresh.
     */
    private TaxResult[] allResults;
    private String yearKey = YEAR_LABELS[7]; // 默认 2024/25

    /**
     * Kept in step with yearKey: setYear and initialize both derive it through yearToCode.
     */
    private int yearCode = YEAR_CODES[7]; // 默认 2024/25 对应的代码


    /**
     * The last payable that was delivered to listeners. It starts at 0, so if the first computed
     * payable is also 0, listeners are not notified.
     */
    private long lastPayable = 0;

    /**
     * 1 switches on the business-profit and business-tax terms in the builders, and it also sets
     * annuityFlag on both profiles. Any other value leaves them out. It is stored under
     * "other_key_status".
     */
    private int statusMode = 0;

        /**
         * Resets to a fresh state instead of reading saved data. It builds a new taxpayer and,
         * only if that profile is married, a new spouse. It then writes the default year label
         * back to SettingsStore, saves the profiles, refreshes and notifies listeners. initialize,
         * in contrast, restores the stored year and profiles.
         */
        public void init(Context applicationContext) {
            this.taxpayer = new TaxProfile("persional");
            if(this.taxpayer.married) {
                this.spouse = new TaxProfile("spouse");
            }

            // setYear persists the default label, so any stored year choice is replaced here.
            setYear(applicationContext,YEAR_LABELS[7]);


            taxpayer.saveState(applicationContext,yearCode);
            spouse.saveState(applicationContext,yearCode);

            // The refresh runs asynchronously. The onChanged calls below fire immediately, before
            // the new results exist, so listeners that need the new payable must wait for
            // onPayableChanged.
            refreshResults();
            if(listeners.size() > 0){
                for (OnTaxChangedListener listener : listeners){
                    listener.onChanged();
                }
            }
        }

        private TaxDataManager() {

        }

        public static TaxDataManager getInstance() {
            return INSTANCE;
        }

        /**
         * Uses the currently selected year code, not a caller-supplied one.
         */
        public long getSelfSingleParentAllowance() {
            int yearCode = getYearCode();
            return taxpayer.getSingleParentAllowance(yearCode);
        }

        /**
         * Null whenever the last refresh took the couple branch, meaning married with both incomes
         * above 0.
         */
        public TaxResult getSingleResult() {
            return singleResult;
        }



        /**
         * Non-null only after a refresh that took the couple branch. It holds the taxpayer's half
         * of the best dependent split chosen by computeSplitResults.
         */
        public TaxResult getSplitResultA() {
            return splitResultA;
        }

        /**
         * The spouse's half of the same split as getSplitResultA, computed with the dependents the
         * taxpayer did not claim.
         */
        public TaxResult getSplitResultB() {
            return splitResultB;
        }



        /**
         * Reads spouse directly with no married check, so it relies on loadSpouse having run.
         */
        public long getSpouseSingleParentAllowance() {
            return spouse.getSingleParentAllowance(getYearCode());
        }


        /**
         * For a couple, each side's claim is worked out from the other side's income and the other
         * side's spend limit, and the two are added. For a single taxpayer, the result is
         * getArsSpendLimit, not getArsExpenses.
         */
        public long getTotalArsExpenses(int yearCode) {
            if(taxpayer.married){
                return taxpayer.getArsExpenses(yearCode, spouse.getIncomeAmount(), spouse.getArsSpendLimit(yearCode))
                        + spouse.getArsExpenses(yearCode, taxpayer.getIncomeAmount(), taxpayer.getArsSpendLimit(yearCode));

            }

            return taxpayer.getArsSpendLimit(yearCode);
        }


        /**
         * Reads only the taxpayer's profile. Every builder that adds it does so once, even for a
         * couple.
         */
        public long getDisabledDeduction(int yearCode) {
            return taxpayer.getDisabledDeduction(yearCode);
        }

        /**
         * Adds the spouse's total allowance only when the taxpayer is married. Disabled deduction
         * is not included; callers add it separately.
         */
        public long getTotalAllowance(int yearCode) {
            return taxpayer.married ? taxpayer.getTotalAllowance(yearCode) + spouse.getTotalAllowance(yearCode)
                    : taxpayer.getTotalAllowance(yearCode);
        }



        /**
         * Returns the stored array itself, not a copy, and it is null before the first refresh
         * finishes.
         */
        public TaxResult[] getAllResults() {
            return allResults;
        }


        /**
         * Year code to the chosen best result. It is a concurrent map because the refresh thread
         * writes entries while other threads read them through getResultByYear.
         */
        private Map<Integer, TaxResult> resultsByYear = new ConcurrentHashMap<>();

        /**
         * The most recently started refresh thread. Each new refresh captures it and joins it,
         * which is what chains refreshes in order.
         */
        private Thread refreshThread;

        /**
         * Order matters here. The handler comes first so a refresh can post to it. The year is
         * loaded before the profiles because persistAll needs yearCode. statusMode is loaded
         * before annuityFlag is set, and refreshResults runs last, once all of that state is in
         * place.
         */
        public void initialize(Context ctx) {
        handler = new Handler(ctx.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                // what=1 is the only message type posted. Its obj is the boxed long payable set by
                // the refresh thread.
                if (msg.what == 1) {

                    long last = (long) msg.obj;
                    // Identical payables from back-to-back refreshes are dropped. For example, if
                    // a year change and then a status change both produce 12000, only the first
                    // delivery reaches listeners.
                    if (last != lastPayable) {
                        lastPayable = last;
                        if(listeners.size() > 0){
                            for (OnTaxChangedListener listener : listeners){
                                listener.onPayableChanged(lastPayable);
                            }
                        }
                    }

                }
            }

        };
        // 加载保存的年份
        yearKey = SettingsStore.getStringOrDefault(ctx, "year", YEAR_LABELS[7]);

        // A stored label that is not in YEAR_LABELS falls back to the default index 7 label, so
        // yearCode is never left unset.
        if (!isValidYear(yearKey)) {
            yearKey = YEAR_LABELS[7];
        }

        this.yearCode = yearToCode(yearKey);

        // 先加载数据
        String currentStr = SettingsStore.getString(ctx, "persional");
        // With no saved JSON, a fresh profile is built. Otherwise the profile is restored from the
        // stored string.
        if (TextUtils.isEmpty(currentStr)) {
            this.taxpayer = new TaxProfile("persional");
        } else {
            this.taxpayer = TaxProfile.fromJson(currentStr);
        }


        // Runs before persistAll and the annuityFlag lines, which both dereference spouse.
        loadSpouse(ctx);
        // Estate normalization uses the year code loaded just above.
        persistAll(ctx);
        loadStatus(ctx);

        // The stored annuityFlag on each profile is overwritten so that it mirrors statusMode, for
        // both the taxpayer and the spouse.
        this.taxpayer.annuityFlag = statusMode == 1;
        this.spouse.annuityFlag = statusMode == 1;

        refreshResults();
    }

    /**
     * Both branches assign spouse and then force married to true. Whether the couple paths run is
     * therefore decided only by taxpayer.married and the two incomes, never by the spouse's own
     * flag.
     */
    public void loadSpouse(Context ctx) {
        String spouseStr = SettingsStore.getString(ctx, "spouse");
        if (TextUtils.isEmpty(spouseStr)) {
            this.spouse = new TaxProfile("spouse");
        } else {
            this.spouse = TaxProfile.fromJson(spouseStr);
        }
        this.spouse.married = true;
    }

    /**
     * Stores the setting in statusMode and also returns it. It defaults to 0 when nothing is
     * saved.
     */
    public int loadStatus(Context ctx) {
        return statusMode = SettingsStore.getInt(ctx, "other_key_status", 0);
    }

    /**
     * Exact, case-sensitive match against YEAR_LABELS. A null argument returns false, because
     * String.equals(null) is false.
     */
    private boolean isValidYear(String year) {
        for (String label : YEAR_LABELS) {
            if (label.equals(year)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the selected year code to normalizeEstates on both profiles, so spouse must already
     * be loaded.
     */
    public void persistAll(Context ctx) {
        taxpayer.normalizeEstates(ctx,yearCode);
        spouse.normalizeEstates(ctx,yearCode);
    }

    /**
     * Passes the selected year code to removeInvalidEntries on both profiles.
     */
    public void saveAll(Context ctx) {
        taxpayer.removeInvalidEntries(ctx,yearCode);
        spouse.removeInvalidEntries(ctx,yearCode);

    }

    public int getYearCode() {
        return this.yearCode;
    }

    public String getYearKey() {
        return yearKey;
    }

    /**
     * Adds the spouse's full income only when the taxpayer is married.
     */
    public long getTotalFullIncome() {
        return taxpayer.married ? (taxpayer.getFullIncome() + spouse.getFullIncome())
                : taxpayer.getFullIncome();
    }

    /**
     * Uses the selected yearCode field for both profiles.
     */
    public long getTotalChildrenAllowance() {
        return taxpayer.married ? (taxpayer.getChildrenAllowance(yearCode)
                + spouse.getChildrenAllowance(yearCode))
                : taxpayer.getChildrenAllowance(yearCode);
    }

    public long getTotalChildrenExtra() {
        return taxpayer.married ? (taxpayer.getChildrenExtra(getYearCode()) + spouse.getChildrenExtra(getYearCode()))
                : taxpayer.getChildrenExtra(getYearCode());
    }

    /**
     * Each profile's per-unit deduction uses that profile's own dependent count.
     */
    public long getTotalDependentDeduction() {
        return taxpayer.married ? (taxpayer.getPerUnitDeduction(getYearCode(),taxpayer.getDependentCount()) + spouse.getPerUnitDeduction(getYearCode(),spouse.getDependentCount()))
                : taxpayer.getPerUnitDeduction(getYearCode(),taxpayer.getDependentCount());
    }

    /**
     * Each side's donation deduction is limited using the other side's remaining donation. A
     * single taxpayer passes 0 for the other side.
     */
    public long getTotalDonationDeduction() {
        return taxpayer.married ? (taxpayer.getDonationDeduction(spouse.getRemainingDonation())
                + spouse.getDonationDeduction(taxpayer.getRemainingDonation()))
                : taxpayer.getDonationDeduction(0);
    }

    /**
     * Sums the active estate interest of both profiles for a married taxpayer, otherwise only the
     * taxpayer's.
     */
    public long getTotalEstateInterest() {
        return taxpayer.married ? (taxpayer.sumActiveEstateInterest() + spouse.sumActiveEstateInterest())
                : taxpayer.sumActiveEstateInterest();
    }

    /**
     * Both profiles are passed the taxpayer's supportBs.supportNum as the count.
     */
    public long getTotalSupportBsDeduction() {
        return taxpayer.married ? (taxpayer.getSiblingDeduction(getYearCode(), taxpayer.supportBs.supportNum)
                + spouse.getSiblingDeduction(getYearCode(), taxpayer.supportBs.supportNum))
                : taxpayer.getSiblingDeduction(getYearCode(), taxpayer.supportBs.supportNum);
    }

    /**
     * Same cross pattern as donations. Each side's valid annuity is limited by the other's
     * remaining annuity, and 0 is passed when single.
     */
    public long getTotalValidAnnuity() {
        if (taxpayer.married) {
            return taxpayer.getValidAnnuity(yearCode, spouse.getRemainingAnnuity(yearCode))
                    + spouse.getValidAnnuity(yearCode, taxpayer.getRemainingAnnuity(yearCode));
        }
        return taxpayer.getValidAnnuity(yearCode, 0);
    }

    /**
     * Voluntary insurance follows the same cross pattern, using the year code passed in rather
     * than the selected one.
     */
    public long getTotalVoluntaryInsurance(int yearCode) {
        return taxpayer.married ? (taxpayer.getVoluntaryInsuranceLimit(yearCode, spouse.getRemainingVoluntaryInsurance(yearCode))
                + spouse.getVoluntaryInsuranceLimit(yearCode, taxpayer.getRemainingVoluntaryInsurance(yearCode)))
                : taxpayer.getVoluntaryInsuranceLimit(yearCode, 0);
    }

    /**
     * The best result chosen for the selected year, or null until the refresh thread has stored
     * it.
     */
    public TaxResult getLastResultPayable() {
        return getResultByYear(yearKey);
    }

    /**
     * The label goes through yearToCode, so an unknown label silently returns the result stored
     * for YEAR_CODES[0].
     */
    public TaxResult getResultByYear(String year) {
        int yearCode = yearToCode(year);
        return resultsByYear.get(yearCode);
    }

    /**
     * Returns 0 rather than null before the first refresh completes.
     */
    public long getCurrentPayable() {
        TaxResult result = getResultByYear(yearKey);
        if (result == null) {
            return 0;
        }
        return result.reliefTaxPayable;
    }

    /**
     * True only when statusMode is 1 and at least one counted profile has business profit. When
     * the taxpayer is not married, the spouse's profit is ignored.
     */
    public boolean isOtherKeyActive() {
        if (statusMode == 1) {
            if (taxpayer.married) {
                return taxpayer.hasBusinessProfit() || spouse.hasBusinessProfit();
            }
            return taxpayer.hasBusinessProfit();
        }
        return false;
    }

    /**
     * Checks the spouse's estates only for a married taxpayer.
     */
    public boolean hasAnyActiveEstate() {
        if (taxpayer.married) {
            return taxpayer.hasAnyActiveEstate() || spouse.hasAnyActiveEstate();
        }
        return taxpayer.hasAnyActiveEstate();
    }

    public TaxResult getPersonalAssessmentResult() {
        return personalAssessmentResult;
    }

    public TaxResult getClassificationResult() {
        return classificationResult;
    }

    /**
     * Returns 0 when slot 4 was not filled, meaning the last refresh had neither business profit
     * nor an active estate.
     */
    public long getPersonalAssessmentPayable() {
        return personalAssessmentResult == null ? 0 : personalAssessmentResult.reliefTaxPayable;
    }

    /**
     * Returns 0 when slot 5 was not filled, under the same condition as slot 4.
     */
    public long getClassificationPayable() {
        return classificationResult == null ? 0 : classificationResult.reliefTaxPayable;
    }

    /**
     * Recomputes every year on a new background thread. The selected year goes first, and its
     * payable is posted to the main-thread handler right away. After that, the remaining
     * YEAR_CODES are filled into the per-year maps. Each call starts a separate thread, which
     * first waits for the one before it, so refreshes run one at a time in call order.
     */
    private void refreshResults() {
        // Called on the caller's thread, before the new worker thread starts.
        AppInitializer.prepare();

        // The previous thread is captured before refreshThread is overwritten, so each new thread
        // joins exactly the one started before it.
        final Thread previous = refreshThread;
        refreshThread = new Thread() {
            @Override
            public void run() {
                try {
                    if (previous != null) {
                        // If the thread is interrupted while waiting, it returns without
                        // computing, storing or posting anything.
                        previous.join();
                    }
                } catch (InterruptedException e) {
                    return;
                }
                // Reads taxpayer, spouse, statusMode and the selected year as they stand when the
                // thread runs, not as they were when refreshResults was called. The year is read
                // once, so its results are stored under the year they were worked out for.
                final int yearCode = TaxDataManager.this.yearCode;
                TaxResult[] results = computeAllResults(yearCode);
                int index = 0;
                for (TaxResult result : results) {
                    index++;
                    if(result != null){
                        LogUtil.d( index + ":" + result.toString());
                    }
                }

                allResults = results;
                // Slots 0 to 5 are copied into the fields, so getters see the selected year's
                // latest figures.
                singleResult = results[0];
                splitResultA = results[1];
                splitResultB =results[2];
                jointMergedResult = results[3];
                personalAssessmentResult = results[4];
                classificationResult = results[5];

                // For a couple where both have income, the joint result competes with the merged
                // split pair, and ties go to joint. For example, joint 8000 against a split total
                // of 8000 keeps joint. Otherwise slot 0 is used.
                TaxResult bestCombination = null;
                if(taxpayer.married && spouse.getIncomeAmount() > 0 && taxpayer.getIncomeAmount() > 0) {
                    TaxResult merged = mergeResults(splitResultA,splitResultB);
                    bestCombination = jointMergedResult.reliefTaxPayable <= merged.reliefTaxPayable ? jointMergedResult : merged;
                }else{
                    bestCombination = singleResult;
                }


                // When business profit or estates are active, the choice above is replaced by the
                // lower of slots 4 and 5. On a tie, slot 4 is kept, because slot 5 is picked only
                // when slot 4 is strictly greater.
                boolean isDiff = isOtherKeyActive() || hasAnyActiveEstate();
                if (isDiff) {
                    bestCombination = personalAssessmentResult.reliefTaxPayable > classificationResult.reliefTaxPayable ? classificationResult : personalAssessmentResult;

                    // The listed codes cover every entry in YEAR_CODES except 18. Slot 0 being
                    // null means the couple branch ran, which is also when computeAllResults
                    // filled slots 6 to 11.
                    if(yearCode == 19 || yearCode == 20 || yearCode == 21 ||  yearCode == 22
                            || yearCode == 23 || yearCode == 24 || yearCode == 25 || yearCode == 26){
                        if(singleResult == null) {

                            // Each total pairs the taxpayer's and the spouse's halves from one of
                            // the three trial methods.
                            long  totalBaseCombination= results[6].reliefTaxPayable + results[7].reliefTaxPayable;
                            long  totalChildCombination= results[8].reliefTaxPayable + results[9].reliefTaxPayable;
                            long totalBestCombination = results[10].reliefTaxPayable + results[11].reliefTaxPayable;

                            // Starts from the current pick and lowers it to the smallest pair
                            // total. If that minimum equals a pair total, the pair wins even when
                            // it only ties the current pick. For example, best 5000, base 5200,
                            // child 4800 and best-pair 4800 give a minimum of 4800, so
                            // combineResults(8, 9) is used, because the child check comes first.
                            long  totalMin = bestCombination.reliefTaxPayable;

                            totalMin = totalMin > totalBaseCombination ? totalBaseCombination:totalMin;
                            totalMin = totalMin > totalChildCombination ? totalChildCombination:totalMin;
                            totalMin = totalMin > totalBestCombination ? totalBestCombination:totalMin;
                            if(totalMin == totalBaseCombination){
                                // 基本扣除组合
                                bestCombination = combineResults(results[6] , results[7]);
                            }
                            else if(totalMin == totalChildCombination){
                                bestCombination = combineResults(results[8] , results[9]);
                            }
                            else if(totalMin == totalBestCombination){
                                bestCombination = combineResults(results[10] , results[11]);
                            }


                        }
                    }
                }

                // The chosen result is stored before the Handler post, so getCurrentPayable
                // already sees it when listeners react.
                resultsByYear.put(yearCode, bestCombination);

                resultArraysByYear.put(yearCode, results);


                // Message.obtain sets the target handler and what=1. The long is autoboxed into
                // obj and unboxed again in handleMessage.
                Message message = Message.obtain(handler,1);
                message.obj = bestCombination.reliefTaxPayable;
                handler.sendMessage(message);

                // The remaining years are computed after the selected year's payable has been
                // posted. They go into the maps only and never trigger a listener call.
                for (int year : YEAR_CODES) {
                    if(year == yearCode){
                        continue;
                    }
                    // computeAllResults decides whether to fill slots 6 to 11 from the selected
                    // year code, not from this loop's year.
                    TaxResult[] results2 = computeAllResults(year);

                    TaxResult bestCombination2 = null;


                    if(taxpayer.married && spouse.getIncomeAmount() > 0 && taxpayer.getIncomeAmount() > 0) {
                        // Adds the same fields that mergeResults adds, but leaves
                        // personalSalariesTax and taxType at their defaults.
                        TaxResult merged = new TaxResult();
                        merged.resultType = 3;
                        merged.salaryIncome = results2[1].salaryIncome + results2[2].salaryIncome;
                        merged.subsidyIncome = results2[1].subsidyIncome +results2[2].subsidyIncome;
                        merged.totalIncome = results2[1].totalIncome +results2[2].totalIncome;
                        merged.deduction = results2[1].deduction +results2[2].deduction;
                        merged.exemptions = results2[1].exemptions +results2[2].exemptions;
                        merged.netChargeableIncome = results2[1].netChargeableIncome +results2[2].netChargeableIncome;
                        merged.taxPayable = results2[1].taxPayable + results2[2].taxPayable;
                        merged.taxRelief = results2[1].taxRelief + results2[2].taxRelief;
                        merged.reliefTaxPayable = results2[1].reliefTaxPayable + results2[2].reliefTaxPayable;
                        merged.optimalCombination = results2[1].optimalCombination;
                        merged.personalDeductionTotalIncome = results2[1].personalDeductionTotalIncome;

                        // Ties again go to the joint result in slot 3.
                        bestCombination2 = results2[3].reliefTaxPayable <= merged.reliefTaxPayable ? results2[3] : merged;


                    }else{
                        bestCombination2 = results2[0];
                    }

                    boolean isDiff2 = isOtherKeyActive() || hasAnyActiveEstate();
                    if (isDiff2) {
                        // Uses <= where the selected-year branch uses >. Both keep slot 4 on a
                        // tie.
                        bestCombination2 = results2[4].reliefTaxPayable <= results2[5].reliefTaxPayable ? results2[4] : results2[5];
                        // 组合试算只在当前选择的年份范围内进行
                        if(yearCode == 19 || yearCode == 20 || (yearCode == 21 ||  (yearCode == 22
                                || yearCode == 23 || yearCode == 24 || yearCode == 25 || yearCode == 26))){
                            // A null slot 0 marks the couple branch. The range test just above
                            // uses the selected yearCode captured at the start of run, which
                            // matches the gate in computeAllResults.
                            if(results2[0] == null) {
                                long  totalBaseCombination= results2[6].reliefTaxPayable + results2[7].reliefTaxPayable;
                                long  totalChildCombination= results2[8].reliefTaxPayable + results2[9].reliefTaxPayable;
                                long totalBestCombination = results2[10].reliefTaxPayable + results2[11].reliefTaxPayable;

                                long  totalMin = bestCombination2.reliefTaxPayable;

                                totalMin = totalMin > totalBaseCombination ? totalBaseCombination:totalMin;
                                totalMin = totalMin > totalChildCombination ? totalChildCombination:totalMin;
                                totalMin = totalMin > totalBestCombination ? totalBestCombination:totalMin;
                                if(totalMin == totalBaseCombination){
                                    // 基本扣除组合
                                    bestCombination2 = combineResults(results2[6] , results2[7]);
                                }
                                else if(totalMin == totalChildCombination){
                                    bestCombination2 = combineResults(results2[8] , results2[9]);
                                }
                                else if(totalMin == totalBestCombination){
                                    bestCombination2 = combineResults(results2[10] , results2[11]);
                                }

                            }
                        }
                    }
                    // Each other year gets its own best result, keyed by that year's code.
                    resultsByYear.put(year, bestCombination2);

                    resultArraysByYear.put(year, results2);


                }
            }

        };
        // Returns at once. The new thread first waits for any earlier refresh to finish.
        refreshThread.start();


    }

    /**
     * Does not validate its input. An unknown label is stored as given while yearCode falls back
     * to YEAR_CODES[0], and initialize later replaces such a stored label with the default. No
     * refresh is triggered here.
     */
    public void setYear(Context ctx, String year) {
        yearKey = year;
        yearCode = yearToCode(year);
        SettingsStore.putString(ctx, "year", yearKey);
    }

    /**
     * Refreshes after the year change but calls no onChanged. Listeners hear about it only through
     * onPayableChanged, and only if the payable actually changed.
     */
    public void changeYear(Context ctx, String newYear) {
        setYear(ctx, newYear);
        refreshResults();
    }

    /**
     * Salary income only. Housing benefit, estates and business profit are not included.
     */
    public long getTotalIncomeSum() {
        return taxpayer.married ? (taxpayer.getIncomeAmount() + spouse.getIncomeAmount())
                : taxpayer.getIncomeAmount();
    }

    /**
     * Adds the spouse's partial estate value only when the taxpayer is married.
     */
    public long getTotalPartialEstateValue() {
        return taxpayer.married ? (taxpayer.sumPartialEstateValue() + spouse.sumPartialEstateValue())
                : taxpayer.sumPartialEstateValue();
    }

    /**
     * Null halves count as 0, so before a couple refresh this returns 0.
     */
    public long getSplitPayable() {
        long payableA = splitResultA == null ? 0 : splitResultA.reliefTaxPayable;
        long payableB = splitResultB == null ? 0 : splitResultB.reliefTaxPayable;
        return payableA + payableB;
    }

    public TaxResult getJointMergedResult() {
        return jointMergedResult;
    }

    /**
     * Returns 0 when slot 3 is null, meaning the last refresh did not take the couple branch.
     */
    public long getJointMergedPayable() {
        return jointMergedResult == null ? 0 : jointMergedResult.reliefTaxPayable;
    }

    /**
     * Builds the twelve-slot result array for one year. Slot 0 holds the single result, used
     * unless both spouses are married and both have income. Slots 1 and 2 hold the split results
     * for taxpayer and spouse, and slot 3 holds the joint assessment; these are filled only when
     * both spouses have income. Slots 4 and 5 hold the combined and salaries-based results, filled
     * only when isOtherKeyActive or hasAnyActiveEstate is true. Slots 6 to 11 hold the three paired
     * combination trials. Slots that don't apply stay null, so callers must check before reading
     * them.
     */
    public TaxResult[] computeAllResults(int yearCode) {
        // Slots that no branch fills stay null.
        TaxResult[] results = new TaxResult[12];

        TaxResult single = null;
        // Being married is not enough for the couple branch: both incomes must be above 0.
        // Otherwise one single result is built, even for a married taxpayer.
        if(taxpayer.married && spouse.getIncomeAmount() > 0 && taxpayer.getIncomeAmount() > 0){
            TaxResult[] splitResults = computeSplitResults(yearCode);

            TaxResult combination1 = splitResults[0];
            TaxResult combination2 = splitResults[1];
            // The joint assessment is computed only alongside the split, so slots 1 to 3 are
            // either all filled or all null.
            TaxResult joint = jointAssessment(yearCode);

            results[1] = combination1;
            results[2] = combination2;
            results[3] = joint;

        }else{
            // computeSingleResult may switch to the spouse's figures when the taxpayer has no
            // salary.
            single = computeSingleResult(yearCode);

            results[0] = single;
        }

        boolean isDiff = isOtherKeyActive() || hasAnyActiveEstate();
        if(isDiff){

            // Builds the combined-income assessment from all income sources.
            TaxResult personalAssessmentResult = computeCombinedResult(yearCode);

            // buildSalariesTax reads slots 0 to 3 of this array, so it must run after they have
            // been filled above.
            TaxResult classificationResult = buildSalariesTax(yearCode,results);

            results[4] = personalAssessmentResult;
            results[5] = classificationResult;

            // 组合试算只在当前选择的年份范围内进行
            int currentYearCode = this.yearCode;
            if((currentYearCode == 19 || currentYearCode == 20 || currentYearCode == 21 ||  currentYearCode == 22
                    || currentYearCode == 23 || currentYearCode == 24 || currentYearCode == 25 || currentYearCode == 26)
                    && single == null){

                // Each of the three trial methods walks the full list from
                // buildDeductionCombinations and keeps its own cheapest split between taxpayer and
                // spouse.
                TaxResult[] baseResults = computeChildCombos(yearCode);
                TaxResult[] specialResults = computeSpecialCombos(yearCode);
                TaxResult[] bestResults = computeBestCombination(yearCode);

                results[6] = baseResults[0];
                results[7] = baseResults[1];

                results[8] = specialResults[0];
                results[9] = specialResults[1];

                results[10] = bestResults[0];
                results[11] = bestResults[1];

            }


        }


        return results;
    }

    /**
     * Null until a refresh has stored that year. Unknown labels map to YEAR_CODES[0].
     */
    public TaxResult[] getResultsArrayByYear(String year) {
        int yearCode = yearToCode(year);
        return resultArraysByYear.get(yearCode);
    }

    /**
     * Produces the salaries-based alternative (resultType 6). It takes the salaries part from
     * whichever of single, joint or merged split chooseSalariesResult picks, then adds estate tax
     * and, when statusMode is 1, business profits tax and its reduction.
     */
    private TaxResult buildSalariesTax(int yearCode,TaxResult[] allResults) {
        TaxResult result = new TaxResult();
        result.resultType = 6;

        TaxResult salariesTaxResult = chooseSalariesResult(allResults);
        // taxPayable is the salaries figure before relief. personalSalariesTax is the taxpayer's
        // share that chooseSalariesResult wrote.
        long salariesTax = salariesTaxResult.taxPayable;
        long pSalariesTax = salariesTaxResult.personalSalariesTax;
        Log.i("fenleipingshu1i",salariesTaxResult+"||salariesTaxResult|"+salariesTax+"|salariesTax||");

        result.salaryIncome = salariesTaxResult.salaryIncome;
        result.subsidyIncome = salariesTaxResult.subsidyIncome;
        result.allEstateProfit = salariesTaxResult.allEstateProfit;
        result.businessProfit = salariesTaxResult.businessProfit;
        result.deduction = salariesTaxResult.deduction;
        result.exemptions = salariesTaxResult.exemptions;
        result.totalIncome = salariesTaxResult.totalIncome;
        result.netChargeableIncome = salariesTaxResult.netChargeableIncome;
        result.deductionTotalIncome = salariesTaxResult.deductionTotalIncome;
        result.personalDeductionTotalIncome = salariesTaxResult.personalDeductionTotalIncome;
        // Records which assessment supplied the salaries figures: 1 for single, 2 for joint, 3 for
        // merged split.
        result.taxType = salariesTaxResult.resultType;
        Log.i("fenleipingshu2i",salariesTaxResult.deduction+"||salariesTaxResult.deduction|"+salariesTaxResult.personalDeductionTotalIncome+"|salariesTaxResult.pDeductionTotalIncome||");
        // 计算薪金税相关通减税
        long pTaxRelief = TaxCalculator.getTaxRelief(pSalariesTax,yearCode);
        // getSalariesTaxRelief compares separate and joint taxPayable the same way
        // chooseSalariesResult does, so the relief matches the salaries figures chosen above.
        long taxRelief = getSalariesTaxRelief(yearCode, allResults);
        long allEstateTax;
        long profitsTax;
        long exemptionProfitsTax;

        // Estate tax always counts for both profiles of a married taxpayer. Business tax and its
        // reduction count only when statusMode is 1.
        if (taxpayer.married) {
            allEstateTax = taxpayer.sumActiveEstateTax() + spouse.sumActiveEstateTax();
            if(statusMode == 1){
                profitsTax = taxpayer.getBusinessProfitsTax(yearCode) + spouse.getBusinessProfitsTax(yearCode);
                exemptionProfitsTax = taxpayer.getBusinessTaxReduction(yearCode) + spouse.getBusinessTaxReduction(yearCode);
            }else{
                exemptionProfitsTax = 0;
                profitsTax = 0;
            }
        } else {
            allEstateTax = taxpayer.sumActiveEstateTax();
            if(statusMode == 1){
                profitsTax = taxpayer.getBusinessProfitsTax(yearCode) ;
                exemptionProfitsTax = taxpayer.getBusinessTaxReduction(yearCode) ;
            }else{
                exemptionProfitsTax = 0;
                profitsTax = 0;
            }
        }

        result.salariesTax = salariesTax;
        result.personalSalariesTax = pSalariesTax;
        result.personalTaxRelief = pTaxRelief;
        result.allEstateTax = allEstateTax;
        result.profitsTax = profitsTax;
        result.exemptionProfitsTax = exemptionProfitsTax;

        long exemptionSalariesTax = salariesTax - taxRelief;

        result.exemptionSalariesTax = exemptionSalariesTax;

        Log.i("fenleipingshui",exemptionSalariesTax+"|exemptionSalariesTax||"+salariesTax+"||salariesTax|"+salariesTax+"|taxRelief|"+taxRelief);

        // For example, salaries 10000, relief 3000, estate 2000, profits 1500 and reduction 500
        // give 7000 + 2000 + 1500 - 500 = 10000.
        long reliefTaxPayable = exemptionSalariesTax + allEstateTax + profitsTax - exemptionProfitsTax;
        Log.i("fenleipingshui",reliefTaxPayable+"||reliefTaxPayable|");
        result.taxRelief = taxRelief;
        Log.i("fenleipingshui",taxRelief+"||taxRelief|");

        // Floored at 0 so that a large profits-tax reduction cannot make the payable negative.
        reliefTaxPayable = reliefTaxPayable > 0 ? reliefTaxPayable : 0;
        Log.i("fenleipingshui",reliefTaxPayable+"||reliefTaxPayable|");
        result.reliefTaxPayable = reliefTaxPayable;

        // taxPayable is rebuilt from the floored payable. In the example above it becomes 10000 +
        // 3000 = 13000.
        result.taxPayable = reliefTaxPayable + taxRelief;


        return result;
    }

    /**
     * For a couple, returns null if any of slots 1 to 3 is missing. It picks the joint result only
     * when the split taxPayable is strictly higher, so ties go to the merged split. In the joint
     * and single branches, it writes personalSalariesTax into the array's own result object, not
     * into a copy.
     */
    public TaxResult chooseSalariesResult(TaxResult[] allResults){
        TaxResult salariesTaxResult = null;
        if(taxpayer.married && spouse.getIncomeAmount() > 0 && taxpayer.getIncomeAmount() > 0){
            if(allResults[1] == null || allResults[2] == null || allResults[3] == null){
                return null;
            }
            TaxResult merged =mergeResults(allResults[1],allResults[2]);
            TaxResult joint = allResults[3];
            if(merged.taxPayable > joint.taxPayable){
                salariesTaxResult = allResults[3];
                salariesTaxResult.personalSalariesTax = salariesTaxResult.taxPayable;
            }else{
                salariesTaxResult = merged;
            }
        }else{
            // The single branch expects slot 0 to be filled, which computeAllResults does whenever
            // the couple test fails.
            salariesTaxResult = allResults[0];
            salariesTaxResult.personalSalariesTax = salariesTaxResult.taxPayable;

        }
        return salariesTaxResult;
    }

    /**
     * Returns 0 when the couple slots are incomplete, or when a single taxpayer has no slot 0.
     */
    public long getSalariesTaxRelief(int yearCode,TaxResult[] allResults){
        long salariesTaxRelief = 0;

        if(taxpayer.married && spouse.getIncomeAmount() > 0 && taxpayer.getIncomeAmount() > 0){
            if(allResults[1] != null && allResults[2] != null && allResults[3] != null){
                long separateTax = allResults[1].taxPayable + allResults[2].taxPayable;
                long jointTax = allResults[3].taxPayable;
                Log.i("getSalariesTaxRelief",
                        "pTaxResults[1].taxPayable|||" + allResults[1].taxPayable + "pTaxResults[2].taxPayable|||" + allResults[2].taxPayable
                        + "pTaxResults[3].taxPayable|||" + allResults[3].taxPayable);
                // This mirrors chooseSalariesResult: joint is used only when the separate total is
                // strictly higher.
                if (separateTax > jointTax) {
                    // The joint relief comes from computeCappedRelief and is then capped at the
                    // joint salary income. For example, a relief of 5000 on a salary income of
                    // 3000 becomes 3000.
                    salariesTaxRelief = TaxCalculator.computeCappedRelief(allResults[3].taxPayable, yearCode, 2);
                    long salaryIncome = allResults[3].salaryIncome;
                    if (salariesTaxRelief > salaryIncome) {
                        salariesTaxRelief = salaryIncome;
                    }
                    Log.i("salariesTaxRelief",
                            "salariesTaxRelief||||===" + salariesTaxRelief + "pTaxResults[3].salryIncome" + allResults[3].salaryIncome);
                } else {
                    // On the separate path, each spouse's relief is computed on that spouse's own
                    // taxPayable and the two are added.
                    salariesTaxRelief = TaxCalculator.getTaxRelief(allResults[1].taxPayable, yearCode)
                            + TaxCalculator.getTaxRelief(allResults[2].taxPayable, yearCode);
                }
            }
            Log.i("getSalariesTaxRelief", "getSalariesTaxRelief|||" + salariesTaxRelief);

        }else if(allResults[0] != null){
            salariesTaxRelief = TaxCalculator.getTaxRelief(allResults[0].taxPayable, yearCode);
            Log.i("getSalariesTaxRelief", "getSalariesTaxRelief===" + salariesTaxRelief);
        }

        return salariesTaxRelief;
    }

    /**
     * Single assessment (resultType 1). It is reached when the couple test fails, including for a
     * married taxpayer where only one side earns. Remaining amounts from the other profile are
     * passed to getDeduction so that shared claims are limited.
     */
    private TaxResult computeSingleResult(int calculationYearCode) {
        TaxResult result = new TaxResult();
        result.resultType = 1;

        // 计算扣除项总和
        long deductions = taxpayer.getDeduction(calculationYearCode,
                spouse.getRemainingDonation(), spouse.getRemainingAnnuity(calculationYearCode),
                spouse.getRemainingVoluntaryInsurance(calculationYearCode), spouse.getRemainingRental(calculationYearCode),
                spouse.getRemainingArsExpenses(calculationYearCode), spouse.getRemainingMpf(calculationYearCode),
                spouse.getRemainingLoanInterest(calculationYearCode), spouse.getRemainingGalyjSpend(calculationYearCode));


        TaxProfile baseTaxProfile = taxpayer;

        // When the taxpayer's salary is 0 but a married spouse has salary, the spouse's income and
        // deductions are used instead, with the taxpayer's remaining amounts as the limits.
        if(taxpayer.income.salary == 0 && taxpayer.married && spouse.income.salary > 0) {// 第一个人没钱，但第二个人有钱
            deductions = spouse.getDeduction(calculationYearCode,
                    taxpayer.getRemainingDonation(), taxpayer.getRemainingAnnuity(calculationYearCode),
                    taxpayer.getRemainingVoluntaryInsurance(calculationYearCode), taxpayer.getRemainingRental(calculationYearCode),
                    taxpayer.getRemainingArsExpenses(calculationYearCode), taxpayer.getRemainingMpf(calculationYearCode),
                    taxpayer.getRemainingLoanInterest(calculationYearCode), taxpayer.getRemainingGalyjSpend(calculationYearCode));
            baseTaxProfile = spouse;

        }

        // 计算收入项总和
        long incomeAmount = baseTaxProfile.getIncomeAmount();
        // The personal figures always come from the taxpayer, even when the base profile above
        // switched to the spouse.
        long personalIncomeAmount = taxpayer.getIncomeAmount();
        result.salaryIncome = incomeAmount;
        long subsidyAmount = baseTaxProfile.getHousingBenefit();
        long personalSubsidyAmount = taxpayer.getHousingBenefit();
        result.subsidyIncome = subsidyAmount;

        long totalIncome = incomeAmount + subsidyAmount;
        result.totalIncome = totalIncome;

        // 纳税人本人的扣除
        long personalDeductions = taxpayer.getDeduction(calculationYearCode,
                spouse.getRemainingDonation(), spouse.getRemainingAnnuity(calculationYearCode),
                spouse.getRemainingVoluntaryInsurance(calculationYearCode), spouse.getRemainingRental(calculationYearCode),
                spouse.getRemainingArsExpenses(calculationYearCode), spouse.getRemainingMpf(calculationYearCode),
                spouse.getRemainingLoanInterest(calculationYearCode), spouse.getRemainingGalyjSpend(calculationYearCode));
        // Deductions are capped at income, so deductionTotalIncome is never negative. For example,
        // income 100000 and deductions 120000 give 100000 deducted and 0 left.
        long deductionAmount = Math.min(totalIncome, deductions);
        long personalTotalIncome = personalIncomeAmount + personalSubsidyAmount;
        long personalDeductionAmount = Math.min(personalTotalIncome, personalDeductions);

        result.deduction = deductionAmount;
        result.deductionTotalIncome = totalIncome - deductionAmount;
        result.personalDeductionTotalIncome = personalTotalIncome - personalDeductionAmount;


        // getDisabledDeduction reads only the taxpayer's disabled deduction, even for a couple.
        long totalAllowance = getTotalAllowance(calculationYearCode) + getDisabledDeduction(calculationYearCode);

        result.exemptions = totalAllowance;

        // Allowances are subtracted and the result is floored at 0.
        long netChargeableIncome = result.deductionTotalIncome - totalAllowance;
        netChargeableIncome = netChargeableIncome > 0 ? netChargeableIncome : 0;
        result.netChargeableIncome = netChargeableIncome;

        // 计算税款
        long netTaxPayable = TaxCalculator.calculateStaTax(calculationYearCode, result.deductionTotalIncome);
        // Two tax figures are computed, one on income after deductions and one on net chargeable
        // income after allowances, and the lower is charged. taxableType 2 means the second was
        // lower. Ties and higher values give 1. At 0 income the type is not set.
        long netTaxPayable2 = TaxCalculator.calculateTax(netChargeableIncome, calculationYearCode);

        if(result.deductionTotalIncome > 0){
            result.taxableType = netTaxPayable > netTaxPayable2  ? 2 : 1;
        }
        long netPayable = Math.min(netTaxPayable, netTaxPayable2);
        result.taxPayable = netPayable;


        // Relief is applied to the chosen tax, and the payable is floored at 0.
        long taxRelief = TaxCalculator.getTaxRelief(result.taxPayable,calculationYearCode);
        result.taxRelief = taxRelief;

        result.reliefTaxPayable = result.taxPayable - taxRelief;
        result.reliefTaxPayable = result.reliefTaxPayable > 0 ?result.reliefTaxPayable : 0;
        result.taxType = result.resultType;

        return result;
    }

    /**
     * Tries each dependent allocation from buildDeductionCombinations, with the taxpayer claiming
     * currentSupport and the spouse claiming the remainder. It keeps the allocation with the
     * lowest total relief payable and writes both halves (resultType 3) into a two-element array.
     */
    private TaxResult[] computeSplitResults(int calculationYearCode) {
        TaxResult[] splitResults = new TaxResult[2];
        splitResults[0] = new TaxResult();
        splitResults[1] = new TaxResult();

        splitResults[0].resultType = 3;
        splitResults[1].resultType = 3;

        // 计算收入项总和
        long incomeAmountA = taxpayer.getIncomeAmount();
        long incomeAmountB = spouse.getIncomeAmount();
        splitResults[0].salaryIncome = incomeAmountA;
        splitResults[1].salaryIncome = incomeAmountB;


        long supportsBsAmountA = taxpayer.getHousingBenefit();
        long supportsBsAmountB = spouse.getHousingBenefit();
        splitResults[0].subsidyIncome = supportsBsAmountA;
        splitResults[1].subsidyIncome = supportsBsAmountB;

        // Each total is that profile's own salary plus housing benefit.
        long totalIncome = incomeAmountA + supportsBsAmountA;
        long totalIncome2 = incomeAmountB + supportsBsAmountB;
        splitResults[0].totalIncome = totalIncome;
        splitResults[1].totalIncome = totalIncome2;


        // 计算扣除项总和
        long deductionsA = taxpayer.getDeduction(calculationYearCode,
                spouse.getRemainingDonation(), spouse.getRemainingAnnuity(calculationYearCode),
                spouse.getRemainingVoluntaryInsurance(calculationYearCode), spouse.getRemainingRental(calculationYearCode),
                spouse.getRemainingArsExpenses(calculationYearCode), spouse.getRemainingMpf(calculationYearCode),
                spouse.getRemainingLoanInterest(calculationYearCode), spouse.getRemainingGalyjSpend(calculationYearCode));

        Log.e("remainingRental","remainingRentalxxxxx|||"+taxpayer.getRentalExpenses(calculationYearCode, spouse.getIncomeAmount(), spouse.getRentalSpend(calculationYearCode)));

        // The spouse's deductions are limited using the taxpayer's remaining amounts, mirroring
        // deductionsA.
        long deductionsB = spouse.getDeduction(calculationYearCode,
                taxpayer.getRemainingDonation(), taxpayer.getRemainingAnnuity(calculationYearCode),
                taxpayer.getRemainingVoluntaryInsurance(calculationYearCode), taxpayer.getRemainingRental(calculationYearCode),
                taxpayer.getRemainingArsExpenses(calculationYearCode), taxpayer.getRemainingMpf(calculationYearCode),
                taxpayer.getRemainingLoanInterest(calculationYearCode), taxpayer.getRemainingGalyjSpend(calculationYearCode));
        Log.e("remainingRental","remainingRentalllllll|||"+taxpayer.getRemainingRental(calculationYearCode));
        splitResults[0].deduction = deductionsA;
        splitResults[1].deduction = deductionsB;

        // These differences are not capped at income and can be negative, unlike in
        // computeSingleResult.
        long deductionAmountA = totalIncome - deductionsA ;
        long deductionAmountB = totalIncome2 - deductionsB;

        splitResults[0].deductionTotalIncome = deductionAmountA;
        splitResults[1].deductionTotalIncome = deductionAmountB;




        // 构建支持记录数组
        List<int[]> supportArrays = buildDeductionCombinations();
        // Payable totals by combination index, used to compare each candidate against the current
        // best.
        long[] totalPayables = new long[supportArrays.size()];
        // Reused on every pass, which is why the accepted copy is cloned further down.
        int[] supportRecords = new int[8];
        // Index 0 is accepted without any comparison, because the check below requires i > 0.
        int bestIndex = 0;

        for (int i = 0; i < supportArrays.size(); i++) {
            int[] currentSupport = supportArrays.get(i);

            // The spouse gets whatever the taxpayer did not claim. For example, with 2 bs records
            // and a claim of 1, the spouse gets 1.
            supportRecords[0] = taxpayer.supportChildren.inYearNum - currentSupport[0];
            supportRecords[1] = taxpayer.supportChildren.outYearNum - currentSupport[1];
            supportRecords[2] = taxpayer.supportBs.supportNum - currentSupport[2];
            supportRecords[3] = taxpayer.supportParent60.fullYearCount - currentSupport[3];
            supportRecords[4] = taxpayer.supportParent60.partYearCount - currentSupport[4];
            supportRecords[5] = taxpayer.supportParent55.fullYearCount - currentSupport[5];
            supportRecords[6] = taxpayer.supportParent55.partYearCount - currentSupport[6];
            supportRecords[7] = taxpayer.supportDisabled.getTotalDependents() - currentSupport[7];

            int totalChildrenSupport = supportRecords[0] + supportRecords[1];
            int totalParentSupport = supportRecords[3] + supportRecords[4] + supportRecords[5] + supportRecords[6];

            // Skips any split where the spouse would have more disabled dependents than ordinary
            // dependents to attach them to.
            if (supportRecords[7] > totalChildrenSupport + supportRecords[2] + totalParentSupport) {
                continue;
            }

            // Exemptions are computed separately for each side's dependent counts.
            long exemptionsA = taxpayer.totalDeduction(calculationYearCode, currentSupport);
            long exemptionsB = spouse.totalDeduction(calculationYearCode, supportRecords);
            long netChargeableA = deductionAmountA - exemptionsA;
            long netChargeableB = deductionAmountB - exemptionsB;
            netChargeableA = netChargeableA > 0 ? netChargeableA : 0;
            netChargeableB = netChargeableB > 0 ? netChargeableB : 0;

            long netTaxPayableA1 = TaxCalculator.calculateStaTax(calculationYearCode, deductionAmountA);
            long netTaxPayableA2 = TaxCalculator.calculateTax(netChargeableA, calculationYearCode);

            long netTaxPayableB1 = TaxCalculator.calculateStaTax(calculationYearCode, deductionAmountB);
            long netTaxPayableB2 = TaxCalculator.calculateTax(netChargeableB, calculationYearCode);

            if(deductionAmountA > 0){
                splitResults[0].taxableType = netTaxPayableA1 > netTaxPayableA2  ? 2 : 1;
            }
            if(deductionAmountB > 0){
                splitResults[1].taxableType = netTaxPayableB1 > netTaxPayableB2  ? 2 : 1;
            }
            // Same rule as the single assessment: the lower of the two tax figures is charged for
            // each side.
            long taxPayableA = Math.min(netTaxPayableA2, netTaxPayableA1);
            long taxPayableB = Math.min(netTaxPayableB2, netTaxPayableB1);

            long taxReliefA = TaxCalculator.getTaxRelief(taxPayableA, calculationYearCode);
            long taxReliefB = TaxCalculator.getTaxRelief(taxPayableB, calculationYearCode);

            long netPayableA = taxPayableA - taxReliefA;
            netPayableA = netPayableA > 0 ? netPayableA:0;

            long netPayableB = taxPayableB - taxReliefB;
            netPayableB = netPayableB > 0 ? netPayableB:0;

            netPayableB = netPayableB > 0 ? netPayableB:0;

            // Both halves are already floored at 0, so the total is never negative.
            long totalNetPayable = netPayableA + netPayableB;
            totalPayables[i] = totalNetPayable;
            // 税额更低者优先；税额相同时取纳税人本人免税额更高的组合
            if (i > 0 && totalNetPayable >= totalPayables[bestIndex]) {
                // On equal totals, the candidate wins only if it gives the taxpayer strictly more
                // exemptions than the stored best. For example, at 9000 each, exemptions of 264000
                // beat 132000.
                if (totalNetPayable != totalPayables[bestIndex] || splitResults[0].exemptions >= exemptionsA) {
                    continue;
                }
            }

            splitResults[0].exemptions = exemptionsA;
            splitResults[1].exemptions = exemptionsB;

            splitResults[0].netChargeableIncome = netChargeableA;
            splitResults[1].netChargeableIncome = netChargeableB;

            splitResults[0].taxPayable = taxPayableA;
            splitResults[1].taxPayable = taxPayableB;

            splitResults[0].taxRelief = taxReliefA;
            splitResults[1].taxRelief = taxReliefB;

            // currentSupport belongs to the list from buildDeductionCombinations and is not
            // reused, while supportRecords is overwritten on the next pass and so is cloned.
            splitResults[0].optimalCombination = currentSupport;
            splitResults[1].optimalCombination = supportRecords.clone();

            splitResults[0].reliefTaxPayable = netPayableA;
            splitResults[1].reliefTaxPayable = netPayableB;

            bestIndex = i;
        }


        return splitResults;
    }

    // 计算合计结果
    private TaxResult computeCombinedResult(int calculationYearCode) {
        TaxResult combined = new TaxResult();
        combined.resultType = 4;

        // These taxpayer-only parts feed the personal figures and, for a single taxpayer, the main
        // figures as well.
        long pensionSum = taxpayer.getNetIncomeAfterEducation(calculationYearCode);
        long allowanceSum = taxpayer.getHousingBenefit();
        long housingSum = taxpayer.sumEstateValue();
        long profitSum = statusMode == 1 ? taxpayer.getBusinessProfit() : 0;

        long personalDeductionBase = taxpayer.getDeductionWithoutPersonal(calculationYearCode, spouse.getRemainingDonation(),
                spouse.getRemainingAnnuity(calculationYearCode), spouse.getRemainingVoluntaryInsurance(calculationYearCode),
                spouse.getRemainingRental(calculationYearCode), spouse.getRemainingArsExpenses(calculationYearCode),
                spouse.getRemainingMpf(calculationYearCode), spouse.getRemainingLoanInterest(calculationYearCode),
                spouse.getRemainingGalyjSpend(calculationYearCode)) + taxpayer.sumActiveEstateInterest()
                + taxpayer.getBusinessLoss();
        // For a single taxpayer, exemptions are the taxpayer's allowance plus the taxpayer's
        // disabled deduction.
        long exemptions = taxpayer.getTotalAllowance(calculationYearCode) + getDisabledDeduction(calculationYearCode);

        long netIncome, totalAllowance, totalHousing, totalProfit, deductionBase;
        // A married taxpayer adds the spouse's income, deductions and allowances, with each
        // profile's deduction limited by the other's remaining amounts. taxType is set to 2,
        // against 1 for a single taxpayer.
        if (taxpayer.married) {
            netIncome = taxpayer.getNetIncomeAfterEducation(calculationYearCode) + spouse.getNetIncomeAfterEducation(calculationYearCode);
            totalAllowance = taxpayer.getHousingBenefit() + spouse.getHousingBenefit();
            totalHousing = taxpayer.sumEstateValue() + spouse.sumEstateValue();
            totalProfit = statusMode == 1 ? taxpayer.getBusinessProfit() + spouse.getBusinessProfit() : 0;

            deductionBase = taxpayer.getDeductionWithoutPersonal(calculationYearCode, spouse.getRemainingDonation(),
                    spouse.getRemainingAnnuity(calculationYearCode), spouse.getRemainingVoluntaryInsurance(calculationYearCode),
                    spouse.getRemainingRental(calculationYearCode), spouse.getRemainingArsExpenses(calculationYearCode),
                    spouse.getRemainingMpf(calculationYearCode), spouse.getRemainingLoanInterest(calculationYearCode),
                    spouse.getRemainingGalyjSpend(calculationYearCode)) + taxpayer.sumActiveEstateInterest()
                    + taxpayer.getBusinessLoss()
                    + spouse.getDeductionWithoutPersonal(calculationYearCode, taxpayer.getRemainingDonation(),
                    taxpayer.getRemainingAnnuity(calculationYearCode), taxpayer.getRemainingVoluntaryInsurance(calculationYearCode),
                    taxpayer.getRemainingRental(calculationYearCode), taxpayer.getRemainingArsExpenses(calculationYearCode),
                    taxpayer.getRemainingMpf(calculationYearCode), taxpayer.getRemainingLoanInterest(calculationYearCode),
                    taxpayer.getRemainingGalyjSpend(calculationYearCode)) + spouse.sumActiveEstateInterest()
                    + spouse.getBusinessLoss();

            exemptions = taxpayer.getTotalAllowance(calculationYearCode) + spouse.getTotalAllowance(calculationYearCode)
                    + getDisabledDeduction(calculationYearCode);
            combined.taxType = 2;
        } else {
            combined.taxType = 1;
            netIncome = pensionSum;
            totalAllowance = allowanceSum;
            totalHousing = housingSum;
            totalProfit = profitSum;
            deductionBase = personalDeductionBase;
        }

        // Only the salary part is floored. Estate value and business profit are added as they are.
        netIncome = netIncome > 0 ? netIncome : 0;

        long totalNetIncome = netIncome + totalAllowance + totalHousing + totalProfit;
        // The personal figure is floored only on income, then the uncapped personal deduction is
        // subtracted, so it can go below zero.
        long personalIncome = pensionSum + allowanceSum + housingSum + profitSum;
        long personalDeductionTotalIncome = (personalIncome < 0 ? 0 : personalIncome) - personalDeductionBase;
        // Deductions are capped at total income, which keeps deductionTotalIncome at or above 0.
        long deductionAmount = Math.min(deductionBase, totalNetIncome);

        combined.salaryIncome = netIncome;
        combined.subsidyIncome = totalAllowance;
        combined.allEstateProfit = totalHousing;
        combined.businessProfit = totalProfit;

        combined.deduction = deductionAmount;
        combined.exemptions = exemptions;
        combined.totalIncome = totalNetIncome;
        combined.deductionTotalIncome = totalNetIncome - deductionAmount;
        combined.personalDeductionTotalIncome = personalDeductionTotalIncome;

        // Exemptions are subtracted, then the result is floored at 0.
        long netChargeableIncome = combined.deductionTotalIncome - exemptions;
        netChargeableIncome = netChargeableIncome > 0 ? netChargeableIncome : 0;
        combined.netChargeableIncome = netChargeableIncome;


        long taxPayable1 = TaxCalculator.calculateStaTax(calculationYearCode, combined.deductionTotalIncome);
        long taxPayable2 = TaxCalculator.calculateTax(netChargeableIncome, calculationYearCode);

        // The lower of the two tax figures is charged, using the same rule as the other builders.
        long netPayable = Math.min(taxPayable1, taxPayable2);


        if(combined.deductionTotalIncome > 0) {
            combined.taxableType = taxPayable1 > taxPayable2 ?  2 : 1 ;
        }
        combined.taxPayable = netPayable;


        long taxRelief = TaxCalculator.getTaxRelief(combined.taxPayable,calculationYearCode);
        combined.taxRelief = taxRelief;

        combined.reliefTaxPayable = combined.taxPayable - taxRelief;
        combined.reliefTaxPayable = combined.reliefTaxPayable > 0 ?combined.reliefTaxPayable : 0;

        return combined;
    }

    /**
     * Joint assessment (resultType 2). Both salaries, both housing benefits and both deductions
     * are pooled, capped at pooled income, and taxed as one.
     */
    private TaxResult jointAssessment(int calculationYearCode) {
        TaxResult jointResult = new TaxResult();

        jointResult.resultType = 2;

        long combinedIncome = taxpayer.getIncomeAmount() + spouse.getIncomeAmount();
        long personalSalaryIncome = taxpayer.getIncomeAmount();
        jointResult.salaryIncome = combinedIncome;

        long combinedAllowance = taxpayer.getHousingBenefit() + spouse.getHousingBenefit();
        long personalSubsidyIncome = taxpayer.getHousingBenefit();
        jointResult.subsidyIncome = combinedAllowance;

        long totalIncome = combinedIncome + combinedAllowance;
        jointResult.totalIncome = totalIncome;

        Log.i("jointAssessment","totalIncome"+totalIncome+"||||mSpouse.getRemainingAnnuity(pYearKey)"+spouse.getRemainingAnnuity(calculationYearCode)+"||||");

        long deduction = taxpayer.getDeduction(calculationYearCode, spouse.getRemainingDonation(), spouse.getRemainingAnnuity(calculationYearCode),
                spouse.getRemainingVoluntaryInsurance(calculationYearCode), spouse.getRemainingRental(calculationYearCode), spouse.getRemainingArsExpenses(calculationYearCode),
                spouse.getRemainingMpf(calculationYearCode), spouse.getRemainingLoanInterest(calculationYearCode),
                spouse.getRemainingGalyjSpend(calculationYearCode))+spouse.getDeduction(calculationYearCode,taxpayer.getRemainingDonation(),
                taxpayer.getRemainingAnnuity(calculationYearCode),
                taxpayer.getRemainingVoluntaryInsurance(calculationYearCode), taxpayer.getRemainingRental(calculationYearCode),
                taxpayer.getRemainingArsExpenses(calculationYearCode),
                taxpayer.getRemainingMpf(calculationYearCode),
                taxpayer.getRemainingLoanInterest(calculationYearCode),
                taxpayer.getRemainingGalyjSpend(calculationYearCode));


        // The taxpayer's own deduction, computed again on its own so that the personal figures
        // exclude the spouse.
        long pdeduction =taxpayer.getDeduction(calculationYearCode,spouse.getRemainingDonation(),
                spouse.getRemainingAnnuity(calculationYearCode), spouse.getRemainingVoluntaryInsurance(calculationYearCode),
                spouse.getRemainingRental(calculationYearCode), spouse.getRemainingArsExpenses(calculationYearCode),
                spouse.getRemainingMpf(calculationYearCode), spouse.getRemainingLoanInterest(calculationYearCode),
                spouse.getRemainingGalyjSpend(calculationYearCode));

        Log.i("jointAssessment","deduction"+deduction+"||||pdeduction"+pdeduction);

        // Caps the pooled deduction at pooled income. The personal deduction is capped the same
        // way on the next lines.
        deduction = totalIncome > deduction ? deduction : totalIncome;
        long personalIncome = personalSubsidyIncome + personalSalaryIncome;
        long pDeduction = personalIncome > pdeduction ? pdeduction : personalIncome;
        jointResult.deduction = deduction;
        jointResult.deductionTotalIncome = totalIncome - deduction;
        jointResult.personalDeductionTotalIncome = personalIncome - pDeduction;

        // Both profiles' allowances plus only the taxpayer's disabled deduction.
        long totalAllowance = taxpayer.getTotalAllowance(calculationYearCode) + spouse.getTotalAllowance(calculationYearCode) + getDisabledDeduction(calculationYearCode);

        Log.i("jointAssessment","exemptions"+totalAllowance+"||||");

        jointResult.exemptions = totalAllowance;
        long netChargeableIncome = jointResult.deductionTotalIncome - jointResult.exemptions;
        netChargeableIncome = netChargeableIncome > 0 ? netChargeableIncome : 0;
        jointResult.netChargeableIncome = netChargeableIncome;

        long taxPayable1 = TaxCalculator.calculateStaTax(calculationYearCode, jointResult.deductionTotalIncome);
        long taxPayable2 = TaxCalculator.calculateTax(netChargeableIncome, calculationYearCode);
        // The lower of the two tax figures is charged.
        long taxPayable = Math.min(taxPayable2, taxPayable1);

        jointResult.taxPayable = taxPayable;
        if(jointResult.deductionTotalIncome > 0){
            jointResult.taxableType = taxPayable1 > taxPayable2  ?  2 : 1;
        }
        long taxRelief = TaxCalculator.getTaxRelief(jointResult.taxPayable,calculationYearCode);
        jointResult.taxRelief = taxRelief;
        jointResult.taxType = jointResult.resultType;
        Log.i("jointAssessment","taxRelief"+taxRelief+"==========");
        // Relief is applied, and the payable is floored at 0.
        jointResult.reliefTaxPayable = jointResult.taxPayable - taxRelief;
        jointResult.reliefTaxPayable = jointResult.reliefTaxPayable > 0 ? jointResult.reliefTaxPayable:0;


        return jointResult;
    }

    /**
     * The salaries part comes from computeSingleTax. Estate tax is added on top, along with
     * business tax and its offset when statusMode is 1. reliefTaxPayable is floored at 0, and
     * taxPayable is rebuilt as that floor plus relief. For example, with salaries tax 500, relief
     * 300, estate tax 0 and business 0: exemptionSalariesTax is 200, reliefTaxPayable is 200, and
     * taxPayable is 500. All figures use the yearCode argument.
     */
    public TaxResult buildSingleResult(TaxProfile taxpayer, long remainingDonation, long remainingAnnuity, long remainingVoluntaryInsurance, long remainingRental, long remainingArsExpenses, long remainingMpf, long remainingLoanInterest, long remainingGalyjSpend, long deduction,int yearCode) {
        TaxResult singleResult = new TaxResult();
        TaxResult result = computeSingleTax(taxpayer, remainingDonation, remainingAnnuity, remainingVoluntaryInsurance, remainingRental, remainingArsExpenses, remainingMpf, remainingLoanInterest, remainingGalyjSpend, deduction, yearCode);
        long salariesTax = result.taxPayable;
        long taxRelief = result.taxRelief;
        // Only the given profile's estate tax is counted, not the other spouse's.
        long allEstateTax = taxpayer.sumActiveEstateTax();
        long profitsTax = 0;
        long exemptionProfitsTax = 0;
        if(statusMode == 1){
            profitsTax = taxpayer.getBusinessProfitsTax(yearCode);
            exemptionProfitsTax = taxpayer.getBusinessTaxReduction(yearCode);
        }
        singleResult.salariesTax = salariesTax;
        singleResult.allEstateTax = allEstateTax;
        singleResult.profitsTax = profitsTax;
        singleResult.exemptionProfitsTax = exemptionProfitsTax;
        // Unlike the later sum, this difference is not floored.
        singleResult.exemptionSalariesTax = salariesTax - taxRelief;
        long reliefTaxPayable = singleResult.exemptionSalariesTax + allEstateTax + profitsTax - exemptionProfitsTax;
        singleResult.taxRelief = taxRelief;

        singleResult.reliefTaxPayable = reliefTaxPayable > 0 ? reliefTaxPayable : 0;

        singleResult.taxPayable = singleResult.reliefTaxPayable + taxRelief;
        singleResult.salaryIncome = result.salaryIncome;
        singleResult.subsidyIncome = result.subsidyIncome;
        singleResult.allEstateProfit = result.allEstateProfit;
        singleResult.businessProfit = result.businessProfit;
        singleResult.deduction = result.deduction;
        singleResult.exemptions = result.exemptions;
        singleResult.totalIncome = result.totalIncome;
        singleResult.netChargeableIncome = result.netChargeableIncome;

        return singleResult;
    }

    /**
     * Income is pension, allowance, estate value and, when statusMode is 1, business profit.
     * Deductions are capped at that income, so deductionTotalIncome is never negative. The
     * deduction argument is used as the allowance. All taxes use the yearCode argument.
     */
    public TaxResult buildSplitResult(TaxProfile profile,long remainingDonation,
            long remainingAnnuity, long remainingVoluntaryInsurance, long remainingRental, long remainingArsExpenses,
            long remainingMpf, long remainingLoanInterest, long remainingGalyjSpend, long deduction,
            int yearCode) {
        TaxResult splitResult = new TaxResult();

        long pensionSum = profile.getNetIncomeAfterEducation(yearCode);
        long allowanceSum = profile.getHousingBenefit();
        long housingSum = profile.sumEstateValue();
        // Business profit is counted only when statusMode is 1.
        long profitSum = statusMode == 1 ? profile.getBusinessProfit() : 0;

        long deductionBase = profile.getDeductionWithoutPersonal(yearCode, remainingDonation,
                        remainingAnnuity, remainingVoluntaryInsurance, remainingRental, remainingArsExpenses, remainingMpf, remainingLoanInterest, remainingGalyjSpend)
                + profile.sumActiveEstateInterest() + profile.getBusinessLoss();

        long totalIncome = pensionSum + allowanceSum + housingSum + profitSum;
        // For example, income 80000 and deductionBase 90000 give 80000 deducted and a
        // deductionTotalIncome of 0.
        long deductionAmount = Math.min(deductionBase, totalIncome);

        splitResult.salaryIncome = pensionSum;
        splitResult.subsidyIncome = allowanceSum;
        splitResult.allEstateProfit = housingSum;
        splitResult.businessProfit = profitSum;
        splitResult.deduction = deductionAmount;
        splitResult.totalIncome = totalIncome;

        long deductionTotalIncome = totalIncome - deductionAmount;
        splitResult.deductionTotalIncome = deductionTotalIncome;
        splitResult.exemptions = deduction;

        long netChargeableIncome = deductionTotalIncome - deduction;
        netChargeableIncome = netChargeableIncome > 0 ? netChargeableIncome : 0;
        splitResult.netChargeableIncome = netChargeableIncome;

        long taxPayable1 = TaxCalculator.calculateStaTax(yearCode, deductionTotalIncome);
        long taxPayable2 = TaxCalculator.calculateTax(netChargeableIncome, yearCode);
        // The lower of the two figures is charged. Ties use taxPayable1, which is the same value.
        long taxPayable = taxPayable1 > taxPayable2 ? taxPayable2 : taxPayable1;
        if(deductionTotalIncome > 0){
            splitResult.taxableType = taxPayable1 > taxPayable2  ?  2 : 1;
        }

        splitResult.taxPayable = taxPayable;
        long taxRelief = TaxCalculator.getTaxRelief(taxPayable,yearCode);
        splitResult.taxRelief = taxRelief;
        long reliefTaxPayable = taxPayable - taxRelief;
        splitResult.reliefTaxPayable = reliefTaxPayable > 0 ? reliefTaxPayable : 0;

        return splitResult;
    }


    /**
     * Returns 0 when called before any profile has been set up. For a couple it adds salary,
     * housing benefit and estate value from both profiles, plus business profit when statusMode is
     * 1.
     */
    public long getTotalIncome() {

        if(taxpayer == null){
            return 0;
        }

        return taxpayer.married ? (taxpayer.getIncomeAmount() + spouse.getIncomeAmount()
                + taxpayer.getHousingBenefit() + spouse.getHousingBenefit()
                + taxpayer.sumEstateValue() + spouse.sumEstateValue()
                + (statusMode == 1 ? (taxpayer.getBusinessProfit() + spouse.getBusinessProfit()) : 0) ):
                 (taxpayer.getIncomeAmount() + taxpayer.getHousingBenefit() + taxpayer.sumEstateValue()
                + (statusMode == 1 ? taxpayer.getBusinessProfit():0));

    }

    /**
     * Same cross-limited pattern as donations, using the selected year code.
     */
    public long getTotalMpfDeduction() {
        int yearCode = getYearCode();
        return taxpayer.married ? (taxpayer.getMpfLimit(yearCode, spouse.getRemainingMpf(yearCode))
                + spouse.getMpfLimit(yearCode, taxpayer.getRemainingMpf(yearCode)))
                : taxpayer.getMpfLimit(yearCode, 0);
    }

    /**
     * Adds the spouse's education deduction only when the taxpayer is married.
     */
    public long getTotalSpecialDeduction() {
        return taxpayer.married ? (taxpayer.getEducationDeduction(yearCode) + spouse.getEducationDeduction(yearCode))
                : taxpayer.getEducationDeduction(yearCode);
    }

    /**
     * Same cross-limited pattern, using the selected year code.
     */
    public long getTotalGalyjSpend() {
        int yearCode = getYearCode();
        return taxpayer.married ? (taxpayer.getSupportGalyjSpend(yearCode, spouse.getRemainingGalyjSpend(yearCode))
                + spouse.getSupportGalyjSpend(yearCode, taxpayer.getRemainingGalyjSpend(yearCode)))
                : taxpayer.getSupportGalyjSpend(yearCode, 0);
    }

    /**
     * For a couple, each side's claim depends on the other side's income and rental spend. A
     * single taxpayer gets getRentalSpend directly.
     */
    public long getTotalRentalExpenses(int yearCode) {
        return taxpayer.married ? (taxpayer.getRentalExpenses(yearCode, spouse.getIncomeAmount(), spouse.getRentalSpend(yearCode))
                + spouse.getRentalExpenses(yearCode, taxpayer.getIncomeAmount(), taxpayer.getRentalSpend(yearCode)))
                : taxpayer.getRentalSpend(yearCode);
    }

    public long getTotalAllowanceAmount() {
        return taxpayer.married ? taxpayer.getBaseAllowance(yearCode) + spouse.getBaseAllowance(yearCode)
                : taxpayer.getBaseAllowance(yearCode);
    }

    /**
     * The full-year and part-year getters each pass the other count as 0, so each isolates one
     * kind of claim.
     */
    public long getParent55FullDeduction() {
        return taxpayer.married ? (taxpayer.getParent55Deduction(getYearCode(), taxpayer.supportParent55.fullYearCount, 0)
                + spouse.getParent55Deduction(getYearCode(), spouse.supportParent55.fullYearCount, 0))
                : taxpayer.getParent55Deduction(getYearCode(), taxpayer.supportParent55.fullYearCount, 0);
    }

    public long getParent55PartDeduction() {
        return taxpayer.married ? (taxpayer.getParent55Deduction(getYearCode(), 0, taxpayer.supportParent55.partYearCount)
                + spouse.getParent55Deduction(getYearCode(), 0, spouse.supportParent55.partYearCount))
                : taxpayer.getParent55Deduction(getYearCode(), 0, taxpayer.supportParent55.partYearCount);
    }

    public long getParent60FullDeduction() {
        return taxpayer.married ? (taxpayer.getParent60Deduction(getYearCode(), taxpayer.supportParent60.fullYearCount, 0)
                + spouse.getParent60Deduction(getYearCode(), spouse.supportParent60.fullYearCount, 0))
                : taxpayer.getParent60Deduction(getYearCode(), taxpayer.supportParent60.fullYearCount, 0);
    }

    public long getParent60PartDeduction() {
        return taxpayer.married ? (taxpayer.getParent60Deduction(getYearCode(), 0, taxpayer.supportParent60.partYearCount)
                + spouse.getParent60Deduction(getYearCode(), 0, spouse.supportParent60.partYearCount))
                : taxpayer.getParent60Deduction(getYearCode(), 0, taxpayer.supportParent60.partYearCount);
    }

    /**
     * Reads the spouse's remaining annuity even when the taxpayer is not married.
     */
    public long getSelfValidAnnuity() {
        return taxpayer.getValidAnnuity(yearCode, spouse.getRemainingAnnuity(yearCode));
    }

    /**
     * Mirror of getSelfValidAnnuity, with the taxpayer's remaining annuity as the limit.
     */
    public long getSpouseValidAnnuity() {
        return spouse.getValidAnnuity(yearCode, taxpayer.getRemainingAnnuity(yearCode));
    }

    public TaxProfile getTaxpayer() {
        return taxpayer;
    }

    /**
     * Saves the given profile with the selected year code, then refreshes and notifies listeners.
     * The taxpayer field is not reassigned, so the refresh works from whatever object that field
     * already holds.
     */
    public void setTaxpayer(Context ctx,TaxProfile taxpayer) {

        taxpayer.saveState(ctx,yearCode);

        refreshResults();
        if(listeners.size() > 0){
            for (OnTaxChangedListener listener : listeners){
                listener.onChanged();
            }
        }
    }

    public TaxProfile getSpouse() {
        return spouse;
    }

    /**
     * Duplicates are detected with contains, which relies on the listener's equals.
     */
    public void addListener(OnTaxChangedListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }
    public void removeListener(OnTaxChangedListener listener){
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    /**
     * Linear lookup of the label's index in YEAR_LABELS. An unmatched label returns YEAR_CODES[0],
     * and a null label throws NullPointerException from equals.
     */
    public static int yearToCode(String yearLabel) {
        for (int i = 0; i < YEAR_LABELS.length; i++) {
            if (yearLabel.equals(YEAR_LABELS[i])) {
                return YEAR_CODES[i];
            }
        }
        return YEAR_CODES[0];
    }

    /**
     * Adds the spouse's business deficit only when the taxpayer is married.
     */
    public long getTotalBusinessDeficit() {
        return taxpayer.married ? (taxpayer.getBusinessDeficit() + spouse.getBusinessDeficit())
                : taxpayer.getBusinessDeficit();
    }

    /**
     * Same cross-limited pattern as the other shared deductions. A single taxpayer passes 0.
     */
    public long getTotalLoanInterest(int yearCode) {
        return taxpayer.married ? (taxpayer.getLoanInterestLimit(yearCode, spouse.getRemainingLoanInterest(yearCode))
                + spouse.getLoanInterestLimit(yearCode, taxpayer.getRemainingLoanInterest(yearCode)))
                : taxpayer.getLoanInterestLimit(yearCode, 0);
    }


    /**
     * Year code to the full twelve-slot array, written by the refresh thread next to
     * resultsByYear.
     */
    private Map<Integer, TaxResult[]> resultArraysByYear = new ConcurrentHashMap<>();

    public long getTotalDeductionAmount() {
        return taxpayer.married ? (taxpayer.getBaseDeduction() + spouse.getBaseDeduction())
                : taxpayer.getBaseDeduction();
    }

    public long getTotalFullEstateValue() {
        return taxpayer.married ? (taxpayer.sumActiveEstateValue() + spouse.sumActiveEstateValue())
                : taxpayer.sumActiveEstateValue();
    }

    /**
     * Pairs two halves into one result, treating a null side as all zeros. resultType,
     * optimalCombination and personalDeductionTotalIncome come from result1, and taxableType and
     * userType are reset to 0. For example, relief payables of 3000 and 1500 give 4500.
     */
    public TaxResult combineResults(TaxResult result1, TaxResult result2) {
        TaxResult combined = new TaxResult();
        combined.reliefTaxPayable = (result1 == null ? 0 : result1.reliefTaxPayable) + (result2 == null ? 0 : result2.reliefTaxPayable);
        combined.taxPayable = (result1 == null ? 0 : result1.taxPayable) + (result2 == null ? 0 : result2.taxPayable);
        combined.resultType = result1 == null ? 0 : result1.resultType;
        combined.optimalCombination = result1 == null ? null : result1.optimalCombination;

        combined.salaryIncome = (result1 == null ? 0 : result1.salaryIncome) + (result2 == null ? 0 : result2.salaryIncome);
        combined.allEstateProfit = (result1 == null ? 0 : result1.allEstateProfit) + (result2 == null ? 0 : result2.allEstateProfit);
        combined.allEstateTax = (result1 == null ? 0 : result1.allEstateTax) + (result2 == null ? 0 : result2.allEstateTax);
        combined.businessProfit = (result1 == null ? 0 : result1.businessProfit) + (result2 == null ? 0 : result2.businessProfit);
        combined.deduction = (result1 == null ? 0 : result1.deduction) + (result2 == null ? 0 : result2.deduction);
        combined.deductionTotalIncome = (result1 == null ? 0 : result1.deductionTotalIncome) + (result2 == null ? 0 : result2.deductionTotalIncome);
        combined.exemptionProfitsTax = (result1 == null ? 0 : result1.exemptionProfitsTax) + (result2 == null ? 0 : result2.exemptionProfitsTax);

        Log.i("taxResult1","taxResult1"+result1+"||"+result2);
        combined.exemptionSalariesTax = (result1 == null ? 0 : result1.exemptionSalariesTax) + (result2 == null ? 0 : result2.exemptionSalariesTax);
        combined.exemptions = (result1 == null ? 0 : result1.exemptions) + (result2 == null ? 0 : result2.exemptions);
        combined.netChargeableIncome = (result1 == null ? 0 : result1.netChargeableIncome) + (result2 == null ? 0 : result2.netChargeableIncome);
        combined.profitsTax = (result1 == null ? 0 : result1.profitsTax) + (result2 == null ? 0 : result2.profitsTax);
        combined.salariesTax = (result1 == null ? 0 : result1.salariesTax) + (result2 == null ? 0 : result2.salariesTax);
        combined.subsidyIncome = (result1 == null ? 0 : result1.subsidyIncome) + (result2 == null ? 0 : result2.subsidyIncome);

        combined.taxableType = 0;
        combined.userType = 0;
        combined.taxRelief = (result1 == null ? 0 : result1.taxRelief) + (result2 == null ? 0 : result2.taxRelief);
        combined.totalIncome = (result1 == null ? 0 : result1.totalIncome) + (result2 == null ? 0 : result2.totalIncome);
        combined.personalDeductionTotalIncome = result1 != null ? result1.personalDeductionTotalIncome : 0;



        return combined;

    }


    /**
     * Unlike combineResults, both arguments must be non-null. taxType is 3, and
     * personalSalariesTax is set to resultA's taxPayable, meaning the taxpayer's share.
     */
    private TaxResult mergeResults(TaxResult resultA, TaxResult resultB) {
        TaxResult merged = new TaxResult();
        merged.resultType = 3;

        merged.salaryIncome = resultA.salaryIncome + resultB.salaryIncome;
        merged.subsidyIncome = resultA.subsidyIncome + resultB.subsidyIncome;
        merged.totalIncome = resultA.totalIncome + resultB.totalIncome;
        merged.deduction = resultA.deduction + resultB.deduction;
        merged.exemptions = resultA.exemptions + resultB.exemptions;
        merged.netChargeableIncome = resultA.netChargeableIncome + resultB.netChargeableIncome;
        merged.taxPayable = resultA.taxPayable + resultB.taxPayable;
        merged.taxRelief = resultA.taxRelief + resultB.taxRelief;
        merged.reliefTaxPayable = resultA.reliefTaxPayable + resultB.reliefTaxPayable;
        merged.optimalCombination = resultA.optimalCombination;
        merged.personalDeductionTotalIncome = resultA.personalDeductionTotalIncome;
        merged.personalSalariesTax = resultA.taxPayable;
        merged.taxType = 3;

        return merged;
    }

    /**
     * Unlike the other builders, deductions here are not capped at income, and netChargeableIncome
     * is not floored at zero. Only reliefTaxPayable is clamped at zero. All tax calls use the
     * yearCode argument.
     */
    private TaxResult computeSingleTax(TaxProfile profile, long donation, long annuity,
                                       long voluntaryInsurance, long rental, long arsExpenses, long mpf,
                                       long loanInterest, long galyjSpend, long finalDeduction, int yearCode) {
        TaxResult result = new TaxResult();

        // 计算收入
        long salaryIncome = profile.getIncomeAmount();
        long subsidyIncome = profile.getHousingBenefit();
        result.salaryIncome = salaryIncome;
        result.subsidyIncome = subsidyIncome;
        long totalIncome = salaryIncome + subsidyIncome;
        result.totalIncome = totalIncome;

        // 计算扣除
        long totalDeduction = profile.getDeduction(yearCode, donation, annuity, voluntaryInsurance,
                rental, arsExpenses, mpf, loanInterest, galyjSpend);

        result.deduction = totalDeduction;
        // Uncapped, so this can be negative when deductions exceed income.
        long taxableIncome = totalIncome - totalDeduction;
        result.deductionTotalIncome = taxableIncome;

        // 计算最终扣除后的应税收入
        long remainingIncome = taxableIncome - finalDeduction;

        // 计算两种税额
        long netTaxPayable1 = TaxCalculator.calculateStaTax(yearCode, taxableIncome);
        // remainingIncome is passed to calculateTax without a floor at 0.
        long netTaxPayable2 = TaxCalculator.calculateTax(remainingIncome, yearCode);

        // 确定应税类型
        if (result.deductionTotalIncome > 0) {
            result.taxableType = netTaxPayable1 > netTaxPayable2 ? 2 : 1;
        }

        // 取较小值作为应纳税额
        long taxPayable = Math.min(netTaxPayable2, netTaxPayable1);

        // 计算减免
        long taxRelief = TaxCalculator.getTaxRelief(taxPayable, yearCode);

        // The allowance argument is recorded as the exemptions.
        result.exemptions = finalDeduction;
        result.netChargeableIncome = remainingIncome;
        result.taxPayable = taxPayable;
        result.taxRelief = taxRelief;
        result.reliefTaxPayable = taxPayable - taxRelief > 0 ? taxPayable - taxRelief : 0;
        return result;
    }

    public long getTotalBusinessLoss() {
        return taxpayer.married ? (taxpayer.getBusinessLoss() + spouse.getBusinessLoss())
                : taxpayer.getBusinessLoss();
    }

    /**
     * Persists the new mode before updating annuityFlag on both profiles, so every refresh from
     * here on, including after a restart, uses it.
     */
    public void setStatus(Context ctx,int index) {

        statusMode = index;
        SettingsStore.putInt(ctx, "other_key_status", index);

        taxpayer.annuityFlag = statusMode == 1 ;
        spouse.annuityFlag = statusMode == 1;

        refreshResults();
        if(listeners.size() > 0){
            for (OnTaxChangedListener listener : listeners){
                listener.onChanged();
            }
        }
    }

    /**
     * Only the taxpayer's flag changes. spouse stays loaded, so switching back to married brings
     * back the couple computations with the spouse's existing data.
     */
    public void setPersonalFlag(Context ctx,boolean check) {
        taxpayer.married = check;
        taxpayer.saveState(ctx,yearCode);

        refreshResults();
        if(listeners.size() > 0){
            for (OnTaxChangedListener listener : listeners){
                listener.onChanged();
            }
        }
    }

    /**
     * Trial resultType 8. The taxpayer is assessed with buildSingleResult, which uses salary
     * income and adds estate and business tax, while the spouse is assessed with buildSplitResult
     * on combined income. The cheapest pair is kept, and ties go to the one with the larger
     * taxpayer allowance.
     */
    public TaxResult[] computeBestCombination(int calculationYearCode) {
        TaxResult[] result = new TaxResult[2];

        // 留给配偶的扶养记录：子女(两项)、bs、60岁父母(两项)、55岁父母(两项)、残疾受养人
        int [] supportRecords =new int[8];

        // 构建最优支持组合
        List<int[]> supportArrays = buildDeductionCombinations();
        TaxResult bestSingleConsolidated = null;
        TaxResult bestSplitResult = null;

        for (int i = 0; i < supportArrays.size(); i++) {
            int[] currentSupport = supportArrays.get(i);

            // 计算剩余可分配的支持记录
            supportRecords[0] = taxpayer.supportChildren.inYearNum - currentSupport[0];
            supportRecords[1] = taxpayer.supportChildren.outYearNum - currentSupport[1];
            supportRecords[2] = taxpayer.supportBs.supportNum - currentSupport[2];
            supportRecords[3] = taxpayer.supportParent60.fullYearCount - currentSupport[3];
            supportRecords[4] = taxpayer.supportParent60.partYearCount - currentSupport[4];
            supportRecords[5] = taxpayer.supportParent55.fullYearCount - currentSupport[5];
            supportRecords[6] = taxpayer.supportParent55.partYearCount - currentSupport[6];
            supportRecords[7] = taxpayer.supportDisabled.getTotalDependents() - currentSupport[7];

            // Skips splits that leave the spouse more disabled dependents than other dependents to
            // attach them to.
            if (supportRecords[7] > ((supportRecords[0] + supportRecords[1]) + supportRecords[2] + (supportRecords[3] + supportRecords[4] + supportRecords[5] + supportRecords[6]))) {
                continue;
            }

            long deductionAmountA = taxpayer.totalDeduction(calculationYearCode, currentSupport);
            long deductionAmountB = spouse.totalDeduction(calculationYearCode, supportRecords);

            TaxResult singleTaxResult1 = buildSingleResult(taxpayer, spouse.getRemainingDonation(), spouse.getRemainingAnnuity(calculationYearCode),
                    spouse.getRemainingVoluntaryInsurance(calculationYearCode), spouse.getRemainingRental(calculationYearCode), spouse.getRemainingArsExpenses(calculationYearCode),
                    spouse.getRemainingMpf(calculationYearCode), spouse.getRemainingLoanInterest(calculationYearCode),
                    spouse.getRemainingGalyjSpend(calculationYearCode), deductionAmountA,calculationYearCode);

            TaxResult singleTaxResult2 = buildSplitResult(spouse, taxpayer.getRemainingDonation(), taxpayer.getRemainingAnnuity(calculationYearCode),
                    taxpayer.getRemainingVoluntaryInsurance(calculationYearCode), taxpayer.getRemainingRental(calculationYearCode), taxpayer.getRemainingArsExpenses(calculationYearCode),
                    taxpayer.getRemainingMpf(calculationYearCode), taxpayer.getRemainingLoanInterest(calculationYearCode),
                    taxpayer.getRemainingGalyjSpend(calculationYearCode), deductionAmountB,calculationYearCode);
            singleTaxResult1.optimalCombination = currentSupport;
            singleTaxResult2.optimalCombination = supportRecords.clone();

            // The first valid candidate is accepted as is, and each later one must beat or tie the
            // stored pair's total.
            if(bestSingleConsolidated != null && bestSplitResult != null) {
                long totalTax = bestSingleConsolidated.reliefTaxPayable + bestSplitResult.reliefTaxPayable;
                long totalTax2 = singleTaxResult1.reliefTaxPayable + singleTaxResult2.reliefTaxPayable;

                if (totalTax > totalTax2) {
                    bestSingleConsolidated = singleTaxResult1;
                    bestSplitResult = singleTaxResult2;
                } else if (totalTax == totalTax2) {
                    if (bestSingleConsolidated.exemptions < deductionAmountA) {
                        bestSingleConsolidated = singleTaxResult1;
                        bestSplitResult = singleTaxResult2;
                    }
                }
            }else{
                bestSingleConsolidated = singleTaxResult1;
                bestSplitResult = singleTaxResult2;
            }
        }

        // If every candidate was skipped, empty results are used, so both slots are always
        // non-null.
        if(bestSingleConsolidated == null) {
            bestSingleConsolidated = new TaxResult();
        }
        if(bestSplitResult == null) {
            bestSplitResult =new TaxResult();
        }

        result[0] = bestSingleConsolidated;
        result[1] = bestSplitResult;
        result[0].resultType = 8;
        result[1].resultType = 8;

        return result;
    }


    /**
     * Trial resultType 5. Both the taxpayer and the spouse are assessed with buildSplitResult on
     * combined income, with the same acceptance and tie rules as computeBestCombination.
     */
    public TaxResult[] computeChildCombos(int calculationYearCode) {
        TaxResult[] result = new TaxResult[2];

        // 留给配偶的扶养记录：子女(两项)、bs、60岁父母(两项)、55岁父母(两项)、残疾受养人
        int [] supportRecords =new int[8];

        // 构建最优支持组合
        List<int[]> supportArrays = buildDeductionCombinations();
        TaxResult bestSingleConsolidated = null;
        TaxResult bestSplitResult = null;

        for (int i = 0; i < supportArrays.size(); i++) {
            int[] currentSupport = supportArrays.get(i);

            // 计算剩余可分配的支持记录
            supportRecords[0] = taxpayer.supportChildren.inYearNum - currentSupport[0];
            supportRecords[1] = taxpayer.supportChildren.outYearNum - currentSupport[1];
            supportRecords[2] = taxpayer.supportBs.supportNum - currentSupport[2];
            supportRecords[3] = taxpayer.supportParent60.fullYearCount - currentSupport[3];
            supportRecords[4] = taxpayer.supportParent60.partYearCount - currentSupport[4];
            supportRecords[5] = taxpayer.supportParent55.fullYearCount - currentSupport[5];
            supportRecords[6] = taxpayer.supportParent55.partYearCount - currentSupport[6];
            supportRecords[7] = taxpayer.supportDisabled.getTotalDependents() - currentSupport[7];

            int totalChildrenSupport = supportRecords[0] + supportRecords[1];
            int totalParentSupport = supportRecords[3] + supportRecords[4] + supportRecords[5] + supportRecords[6];

            if (supportRecords[7] > totalChildrenSupport + supportRecords[2] + totalParentSupport) {
                continue;
            }

            long deductionAmountA = taxpayer.totalDeduction(calculationYearCode, currentSupport);
            long deductionAmountB = spouse.totalDeduction(calculationYearCode, supportRecords);

            // The taxpayer's deductions are limited using the spouse's remaining amounts, and the
            // taxpayer's claimed dependents go in as the allowance.
            TaxResult singleTaxResult1 = buildSplitResult(taxpayer, spouse.getRemainingDonation(), spouse.getRemainingAnnuity(calculationYearCode),
                    spouse.getRemainingVoluntaryInsurance(calculationYearCode), spouse.getRemainingRental(calculationYearCode), spouse.getRemainingArsExpenses(calculationYearCode),
                    spouse.getRemainingMpf(calculationYearCode), spouse.getRemainingLoanInterest(calculationYearCode),
                    spouse.getRemainingGalyjSpend(calculationYearCode), deductionAmountA,calculationYearCode);

            TaxResult singleTaxResult2 = buildSplitResult(spouse, taxpayer.getRemainingDonation(), taxpayer.getRemainingAnnuity(calculationYearCode),
                    taxpayer.getRemainingVoluntaryInsurance(calculationYearCode), taxpayer.getRemainingRental(calculationYearCode), taxpayer.getRemainingArsExpenses(calculationYearCode),
                    taxpayer.getRemainingMpf(calculationYearCode), taxpayer.getRemainingLoanInterest(calculationYearCode),
                    taxpayer.getRemainingGalyjSpend(calculationYearCode), deductionAmountB,calculationYearCode);


            singleTaxResult1.optimalCombination = currentSupport;
            singleTaxResult2.optimalCombination = supportRecords.clone();

            if(bestSingleConsolidated != null && bestSplitResult != null) {
                long totalTax = bestSingleConsolidated.reliefTaxPayable + bestSplitResult.reliefTaxPayable;
                long totalTax2 = singleTaxResult1.reliefTaxPayable + singleTaxResult2.reliefTaxPayable;

                if (totalTax > totalTax2) {
                    bestSingleConsolidated = singleTaxResult1;
                    bestSplitResult = singleTaxResult2;
                } else if (totalTax == totalTax2) {
                    if (bestSingleConsolidated.exemptions < deductionAmountA) {
                        bestSingleConsolidated = singleTaxResult1;
                        bestSplitResult = singleTaxResult2;
                    }
                }
            }else{
                bestSingleConsolidated = singleTaxResult1;
                bestSplitResult = singleTaxResult2;
            }
        }
        // If no candidate passed the check, empty results fill both slots.
        if(bestSingleConsolidated == null) {
            bestSingleConsolidated = new TaxResult();
        }
        if(bestSplitResult == null) {
            bestSplitResult =new TaxResult();
        }

        result[0] = bestSingleConsolidated;
        result[1] = bestSplitResult;

        result[0].resultType = 5;
        result[1].resultType = 5;
        return result;
    }

    /**
     * Trial resultType 7, the reverse of computeBestCombination. The taxpayer uses
     * buildSplitResult on combined income, and the spouse uses buildSingleResult on salary with
     * estate and business tax.
     */
    public TaxResult[] computeSpecialCombos(int calculationYearCode) {
        TaxResult[] result = new TaxResult[2];

        // 留给配偶的扶养记录：子女(两项)、bs、60岁父母(两项)、55岁父母(两项)、残疾受养人
        int [] supportRecords =new int[8];

        // 构建最优支持组合
        List<int[]> supportArrays = buildDeductionCombinations();
        TaxResult bestSingleConsolidated = null;
        TaxResult bestSplitResult = null;

        for (int i = 0; i < supportArrays.size(); i++) {
            int[] currentSupport = supportArrays.get(i);

            // 计算剩余可分配的支持记录
            supportRecords[0] = taxpayer.supportChildren.inYearNum - currentSupport[0];
            supportRecords[1] = taxpayer.supportChildren.outYearNum - currentSupport[1];
            supportRecords[2] = taxpayer.supportBs.supportNum - currentSupport[2];
            supportRecords[3] = taxpayer.supportParent60.fullYearCount - currentSupport[3];
            supportRecords[4] = taxpayer.supportParent60.partYearCount - currentSupport[4];
            supportRecords[5] = taxpayer.supportParent55.fullYearCount - currentSupport[5];
            supportRecords[6] = taxpayer.supportParent55.partYearCount - currentSupport[6];
            supportRecords[7] = taxpayer.supportDisabled.getTotalDependents() - currentSupport[7];

            int totalChildrenSupport = supportRecords[0] + supportRecords[1];
            int totalParentSupport = supportRecords[3] + supportRecords[4] + supportRecords[5] + supportRecords[6];

            if (supportRecords[7] > totalChildrenSupport + supportRecords[2] + totalParentSupport) {
                continue;
            }

            long deductionAmountA = taxpayer.totalDeduction(calculationYearCode, currentSupport);
            long deductionAmountB = spouse.totalDeduction(calculationYearCode, supportRecords);

            TaxResult singleTaxResult1 = buildSplitResult(taxpayer, spouse.getRemainingDonation(), spouse.getRemainingAnnuity(calculationYearCode),
                    spouse.getRemainingVoluntaryInsurance(calculationYearCode), spouse.getRemainingRental(calculationYearCode), spouse.getRemainingArsExpenses(calculationYearCode),
                    spouse.getRemainingMpf(calculationYearCode), spouse.getRemainingLoanInterest(calculationYearCode),
                    spouse.getRemainingGalyjSpend(calculationYearCode), deductionAmountA,calculationYearCode);

            TaxResult singleTaxResult2 = buildSingleResult(spouse, taxpayer.getRemainingDonation(), taxpayer.getRemainingAnnuity(calculationYearCode),
                    taxpayer.getRemainingVoluntaryInsurance(calculationYearCode), taxpayer.getRemainingRental(calculationYearCode), taxpayer.getRemainingArsExpenses(calculationYearCode),
                    taxpayer.getRemainingMpf(calculationYearCode), taxpayer.getRemainingLoanInterest(calculationYearCode),
                    taxpayer.getRemainingGalyjSpend(calculationYearCode), deductionAmountB,calculationYearCode);

            singleTaxResult1.optimalCombination = currentSupport;
            singleTaxResult2.optimalCombination = supportRecords.clone();

            if(bestSingleConsolidated != null && bestSplitResult != null) {
                long totalTax = bestSingleConsolidated.reliefTaxPayable + bestSplitResult.reliefTaxPayable;
                long totalTax2 = singleTaxResult1.reliefTaxPayable + singleTaxResult2.reliefTaxPayable;

                if (totalTax > totalTax2) {
                    bestSingleConsolidated = singleTaxResult1;
                    bestSplitResult = singleTaxResult2;
                } else if (totalTax == totalTax2) {
                    if (bestSingleConsolidated.exemptions < deductionAmountA) {
                        bestSingleConsolidated = singleTaxResult1;
                        bestSplitResult = singleTaxResult2;
                    }
                }
            }else{
                bestSingleConsolidated = singleTaxResult1;
                bestSplitResult = singleTaxResult2;
            }
        }
        // Empty results stand in when no candidate passed the check.
        if(bestSingleConsolidated == null) {
            bestSingleConsolidated = new TaxResult();
        }
        if(bestSplitResult == null) {
            bestSplitResult =new TaxResult();
        }

        result[0] = bestSingleConsolidated;
        result[1] = bestSplitResult;
        result[0].resultType = 7;
        result[1].resultType = 7;

        return result;
    }

    /**
     * Lists every dependent split the taxpayer can claim as eight counts, in the same order as
     * supportRecords, with the spouse taking the rest. Children are all or nothing. Bs and each
     * parent count range from 0 to the total. For example, with only 2 bs records, this yields 3
     * combinations: 0, 1 and 2.
     */
    public List<int[]> buildDeductionCombinations() {
        List<int[]> supportArrays = new ArrayList<>();

        // Children are never split: either none are claimed or all in-year and out-year children
        // are claimed together.
        int[] childRecords = {0};
        if (taxpayer.supportChildren.getTotalYears() > 0) {
            childRecords = new int[]{0, taxpayer.supportChildren.getTotalYears()};
        }
        int[] bsRecords = rangeArray(taxpayer.supportBs.supportNum);
        int[] parent60FullRecords = rangeArray(taxpayer.supportParent60.fullYearCount);
        int[] parent60PartRecords = rangeArray(taxpayer.supportParent60.partYearCount);
        int[] parent55FullRecords = rangeArray(taxpayer.supportParent55.fullYearCount);
        int[] parent55PartRecords = rangeArray(taxpayer.supportParent55.partYearCount);

        // The total number of elder records, used to check the spouse's share of disabled elders.
        int elderTotal = taxpayer.supportParent60.fullYearCount + taxpayer.supportParent60.partYearCount
                + taxpayer.supportParent55.fullYearCount + taxpayer.supportParent55.partYearCount;

        // Disabled children follow the child claim: either all of them or none.
        int[] disabledChildRecords = {0};
        if (taxpayer.supportDisabled.childrenNum > 0) {
            disabledChildRecords = new int[]{0, taxpayer.supportDisabled.childrenNum};
        }

        int[] disabledOtherRecords = rangeArray(taxpayer.supportDisabled.otherDependentNum);
        int[] disabledElderRecords = rangeArray(taxpayer.supportDisabled.elderNum);

        for (int childRecord : childRecords) {
            // The last element is childrenNum when children are claimed, otherwise 0.
            int disabledChildCount = childRecord > 0 ? disabledChildRecords[disabledChildRecords.length - 1] : 0;

            for (int bsRecord : bsRecords) {
                int spouseBsTotal = taxpayer.supportBs.supportNum - bsRecord;

                for (int parent60FullRecord : parent60FullRecords) {
                    for (int parent60PartRecord : parent60PartRecords) {
                        for (int parent55FullRecord : parent55FullRecords) {
                            for (int parent55PartRecord : parent55PartRecords) {
                                // Built again for each parent combination. Different other/elder
                                // splits with the same total add identical counts, which then
                                // become identical combination arrays.
                                List<Integer> disabledCounts = new ArrayList<>();

                                for (int disabledOtherCount : disabledOtherRecords) {
                                    int remainingDisabledOther = taxpayer.supportDisabled.otherDependentNum - disabledOtherCount;
                                    // The taxpayer's disabled others must fit within the
                                    // taxpayer's bs claim, and the rest must fit within the
                                    // spouse's bs share.
                                    if (disabledOtherCount <= bsRecord && remainingDisabledOther <= spouseBsTotal) {
                                        for (int disabledElderCount : disabledElderRecords) {
                                            int remainingDisabledElder = taxpayer.supportDisabled.elderNum - disabledElderCount;
                                            int elderTotalSupport = parent55FullRecord + parent60FullRecord + parent55PartRecord + parent60PartRecord;

                                            // The same fit check, applied to disabled elders
                                            // against each side's elder records.
                                            if (disabledElderCount <= elderTotalSupport && remainingDisabledElder <= elderTotal - elderTotalSupport) {
                                                disabledCounts.add(disabledChildCount + disabledOtherCount + disabledElderCount);
                                            }
                                        }
                                    }
                                }

                                for (int disabledCount : disabledCounts) {
                                    int[] combination = new int[8];
                                    if (childRecord > 0) {
                                        combination[0] = taxpayer.supportChildren.inYearNum;
                                        combination[1] = taxpayer.supportChildren.outYearNum;
                                    }
                                    combination[2] = bsRecord;
                                    combination[3] = parent60FullRecord;
                                    combination[4] = parent60PartRecord;
                                    combination[5] = parent55FullRecord;
                                    combination[6] = parent55PartRecord;
                                    combination[7] = disabledCount;
                                    // A final check that the total disabled count does not exceed
                                    // the dependents claimed in this combination.
                                    if (disabledCount <= combination[0] + combination[1] + bsRecord + parent60FullRecord + parent60PartRecord + parent55FullRecord + parent55PartRecord) {
                                        supportArrays.add(combination);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return supportArrays;
    }


    /**
     * Returns every count from 0 to max. For example, 3 gives {0,1,2,3}, and 0 or a negative value
     * gives {0}, so the nested loops always run at least once.
     */
    private int[] rangeArray(int max) {
        if (max > 0) {
            int[] array = new int[max + 1];
            for (int i = 0; i <= max; i++) {
                array[i] = i;
            }
            return array;
        } else {
            return new int[]{0};
        }
    }
}

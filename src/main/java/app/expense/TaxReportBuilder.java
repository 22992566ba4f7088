/*
 * Builds the JSON data behind tax report pages, and the file paths of the page templates that go
 * with that data. A caller first gives the shared singleton a context, then calls buildJson with a
 * report category, a result-type code and a self-or-spouse flag. buildJson hands the call to one
 * of six private builders and returns the resulting object as text. Each builder reads figures
 * from TaxDataManager and from the profiles, and reads rates, limits and labels from
 * TaxCalculator. The builders share the amount writers, the band slicing and the band and tier
 * label formatters. buildDataFilePath picks a data file by profile, locale and type, and
 * toHtmlPath maps that file to its page.
 */
package app.expense;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import com.alsarix.salariestax.R;
import app.storage.ActivityTracker;
import app.storage.AppInitializer;
import app.storage.TaxCalculator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 报税生成工具类
 */
public class TaxReportBuilder {
    /**
     * Every caller of the singleton shares this one context. All six builders, both label
     * formatters and buildDataFilePath read string resources or the locale through it. So
     * setContext must run before any of them, and a later setContext replaces the context for
     * every caller.
     */
    private Context context;
    /**
     * Created eagerly when the class loads. Because the constructor is private, this is the only
     * instance, and getInstance hands it out.
     */
    private final static TaxReportBuilder instance = new TaxReportBuilder();

    /**
     * Groups thousands with no decimal places, so 1234567 becomes 1,234,567 with the grouping
     * separator of the default locale. Every amount written as text goes through it, and so do the
     * figures embedded in the ceiling titles.
     */
    private static final DecimalFormat thousandsFormat=new DecimalFormat("#,###");

    private static final DecimalFormat twoDecimalFormat=new DecimalFormat("0.00");

    /**
     * Private so that the class never creates a second instance beside the static one.
     */
    private TaxReportBuilder(){

    }

    /**
     * A zero becomes the JSON number 0, and any other value becomes the grouped string. So 0 stays
     * the number 0, while 15000 is stored as the text 15,000 and -2500 as -2,500.
     */
    private void putAmount(JSONObject json,String key,long value) throws JSONException {
        putAmountOrZero(json,key,value,true);
    }

    /**
     * A zero value is stored as the number 0 only when zeroToEmpty is true. With false, or for any
     * non-zero value, the grouped string from thousandsFormat is stored. Callers pass false for
     * totals, first-band figures and tax-due lines so these are always formatted text.
     * buildCombinationJson passes a per-slot condition instead, so the same key can hold a number
     * in one report and text in another.
     */
    private void putAmountOrZero(JSONObject json,String key,long value,boolean zeroToEmpty) throws JSONException {
        if(value==0 && zeroToEmpty){
            json.put(key,0);
        }else{
            json.put(key,thousandsFormat.format(value));
        }
    }

    /**
     * Stores the string as given. Used for labels that already hold their text, such as band names
     * built by the formatters, so they skip thousands grouping.
     */
    private void putText(JSONObject json,String key,String value) throws JSONException {
        json.put(key,value);
    }

    /**
     * 薪俸
     * @param isSelf false表示配偶
     * @return
     */
    private JSONObject buildSalariesJson(boolean isSelf){
        // Builds the report from the joint result returned by getLastResultPayable. Top-level
        // flags and titles go into salariesJson, the combined household figures into json, and the
        // chosen person's own figures into items. The "taxs" array holds json first and items
        // second. isSelf decides whose disabled count and single-parent allowance enter the
        // combined object, and which profile items describes. The other profile supplies the
        // remaining amounts that limit each personal deduction.
        JSONObject salariesJson=new JSONObject();
        try {
            TaxResult taxResult=TaxDataManager.getInstance().getLastResultPayable();

            // Asterisks are stripped from the year key before comparing. Either of the two keys
            // tested here sets latestYear, but only one of them gets the draft label appended to
            // the year text shown in the report.
            String yearSt= TaxDataManager.getInstance().getYearKey().replace("*","");
            boolean standard=yearSt.equals("2025/26")||yearSt.equals("2024/25");
            if(yearSt.equals("2025/26")){
                yearSt=yearSt+" "+context.getString(R.string.label_draft);
            }
            salariesJson.put("year",context.getString(R.string.label_assess_year,yearSt));

            // Most combined figures are household totals from TaxDataManager, but income, business
            // profit, total income and income after deductions come from the joint result. Each is
            // read once and reused below, both for the section flags and for the JSON.
            long quanbuyequan= TaxDataManager.getInstance().getTotalFullEstateValue();
            long bufenyequan= TaxDataManager.getInstance().getTotalPartialEstateValue();
            long xingfeng=taxResult.salaryIncome;
            long jingyingyewu=taxResult.businessProfit;
            long ruxizonge=taxResult.totalIncome;
            long csjk= TaxDataManager.getInstance().getTotalDonationDeduction();
            long rktxqzxgk=TaxDataManager.getInstance().getTotalMpfDeduction();
            long ziyuanMPF=TaxDataManager.getInstance().getTotalValidAnnuity();
            long zzzszgkz=TaxDataManager.getInstance().getTotalGalyjSpend();
            long wxgsywks=TaxDataManager.getInstance().getTotalBusinessLoss();
            long sndjzks=TaxDataManager.getInstance().getTotalBusinessDeficit();
            long czsrlxze=TaxDataManager.getInstance().getTotalEstateInterest();
            long kouchurxze=taxResult.deductionTotalIncome;
            long yhrs=TaxDataManager.getInstance().getTotalAllowanceAmount();

            long disabled;
            long dqmse;
            // Only these two figures depend on isSelf in the combined object. Every other
            // allowance figure here is the household total, whichever report is being built.
            if(isSelf){
                disabled=TaxDataManager.getInstance().getTaxpayer().disabledCount;
                dqmse=TaxDataManager.getInstance().getSelfSingleParentAllowance();
            }else{
                disabled=TaxDataManager.getInstance().getSpouse().disabledCount;
                dqmse=TaxDataManager.getInstance().getSpouseSingleParentAllowance();
            }
            long znksndcs=TaxDataManager.getInstance().getTotalChildrenAllowance();
            long znqtndcs=TaxDataManager.getInstance().getTotalChildrenExtra();
            long gyzm=TaxDataManager.getInstance().getTotalSupportBsDeduction();
            long nl55=TaxDataManager.getInstance().getParent55FullDeduction();
            long othernl55=TaxDataManager.getInstance().getParent55PartDeduction();
            long nl60=TaxDataManager.getInstance().getParent60FullDeduction();
            long othernl60=TaxDataManager.getInstance().getParent60PartDeduction();
            long scsyr=TaxDataManager.getInstance().getTotalDependentDeduction();

            // The four deductions read next take the year code, so their totals depend on the
            // assessment year. The totals read above take no year argument.
            int yearCode=TaxDataManager.getInstance().getYearCode();
            long baoxian=TaxDataManager.getInstance().getTotalVoluntaryInsurance(yearCode);
            long zzzjkc=TaxDataManager.getInstance().getTotalRentalExpenses(yearCode);
            long fzsyfwkz=TaxDataManager.getInstance().getTotalArsExpenses(yearCode);
            long jsdklx=TaxDataManager.getInstance().getTotalLoanInterest(yearCode);

            // Each flag becomes 1 when the sum of its group is positive, marking that the group
            // holds some amount. For example, a single child allowance above zero is enough to set
            // both isAllowance and isChildren. Because each group is summed before the test, the
            // flags look at totals, not at single entries.
            boolean isAllowance=(yhrs+znksndcs+znqtndcs+dqmse+gyzm+nl55+othernl55+nl60+othernl60+scsyr)>0;
            boolean isChildren=(znksndcs+znqtndcs)>0;
            boolean isFullYear=(nl55+nl60)>0;
            boolean isPartYear=(othernl55+othernl60)>0;
            boolean isLoss=(wxgsywks+sndjzks)>0;
            boolean isDeduction=(csjk+rktxqzxgk+jsdklx+ziyuanMPF+zzzszgkz+czsrlxze+zzzjkc+fzsyfwkz+baoxian)>0;
            // Only a taxableType of 1 gives standard 1 and the standard-rate title in tst. Any
            // other type, including 0, gets the alternative title.
            int standardField=taxResult.taxableType==1?1:0;

            // Slices the net chargeable income into four capped bands and a remainder. Each band
            // takes the smaller of what is still left and its limit from getExemptionLimit, and
            // whatever is left after band 3 is factYue. With a limit of 50,000 for each band and
            // an income of 120,000, the slices are 50,000, 50,000, 20,000, 0 and 0. Zero income
            // gives all zeros. A negative income lands entirely in the first slice, and the later
            // slices are 0.
            long yksrxse=taxResult.netChargeableIncome;
            long rest=yksrxse;
            long fact15;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,0)>=0){
                fact15 = TaxCalculator.getExemptionLimit(yearCode,0);
            }else{
                fact15=rest;
            }
            // Each subtraction must come right after its band is set, because the next band tests
            // what remains. Reordering the steps would let a later band take income an earlier
            // band should hold.
            rest=rest-fact15;

            long fact25;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,1)>=0){
                fact25 = TaxCalculator.getExemptionLimit(yearCode,1);
            }else{
                fact25=rest;
            }
            rest=rest-fact25;

            long fact35;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,2)>=0){
                fact35 = TaxCalculator.getExemptionLimit(yearCode,2);
            }else{
                fact35=rest;
            }
            rest=rest-fact35;

            long fact45;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,3)>=0){
                fact45 = TaxCalculator.getExemptionLimit(yearCode,3);
            }else{
                fact45=rest;
            }
            rest=rest-fact45;

            long factYue=rest;

            // Rates are whole percentages per band from getBracketRate, index 4 being the
            // remainder rate. Each band tax is slice times rate divided by 100 in long arithmetic,
            // so fractions are truncated. For example, 20,001 at 6 percent gives 1,200.
            long percent15= TaxCalculator.getBracketRate(yearCode,0);
            long percent25=TaxCalculator.getBracketRate(yearCode,1);
            long percent35=TaxCalculator.getBracketRate(yearCode,2);
            long percent45=TaxCalculator.getBracketRate(yearCode,3);
            long percentYue=TaxCalculator.getBracketRate(yearCode,4);

            long anleiji1=fact15 * percent15 / 100;
            long anleiji2=fact25 * percent25 / 100;
            long anleiji3=fact35 * percent35 / 100;
            long anleiji4=fact45 * percent45 / 100;
            long yue=factYue * percentYue / 100;
            // The sum of the five band taxes. It is written as tonji and is also the amount
            // embedded in the first ceiling title when the relief is not at its limit.
            long tonji=anleiji1+anleiji2+anleiji3+anleiji4+yue;

            salariesJson.put("isDeduction",isDeduction?1:0);
            salariesJson.put("isLoss",isLoss?1:0);
            salariesJson.put("isAllowance",isAllowance?1:0);
            salariesJson.put("isChildren",isChildren?1:0);
            salariesJson.put("isFullYear",isFullYear?1:0);
            salariesJson.put("isPartYear",isPartYear?1:0);
            salariesJson.put("standard",standardField);
            // latestYear comes from the year key test above, while the standard key comes from
            // taxableType. So the two keys in this object have unrelated sources even though the
            // local variable is named standard.
            salariesJson.put("latestYear",standard?1:0);

            if(standardField==1){
                salariesJson.put("tst",context.getString(R.string.label_standard_rate_tax));
            }else{
                salariesJson.put("tst",context.getString(R.string.label_alternative_tax));
            }

            // json and items become the two elements of taxs. items is filled only after every
            // combined figure has been written to json.
            JSONArray jsonArray=new JSONArray();
            JSONObject json=new JSONObject();
            JSONObject items=new JSONObject();

            putAmount(json,"quanbuyequan",quanbuyequan);
            putAmount(json,"bufenyequan",bufenyequan);
            putAmount(json,"xingfeng",xingfeng);
            putAmount(json,"jingyingyewu",jingyingyewu);
            putAmount(json,"ruxizonge",ruxizonge);
            putAmount(json,"csjk",csjk);
            putAmount(json,"rktxqzxgk",rktxqzxgk);
            putAmount(json,"jsdklx",jsdklx);
            putAmount(json,"ziyuanMPF",ziyuanMPF);
            putAmount(json,"baoxian",baoxian);
            putAmount(json,"zzzjkc",zzzjkc);
            putAmount(json,"fzsyfwkz",fzsyfwkz);
            putAmount(json,"zzzszgkz",zzzszgkz);
            putAmount(json,"wxgsywks",wxgsywks);
            putAmount(json,"sndjzks",sndjzks);
            putAmount(json,"czsrlxze",czsrlxze);
            putAmount(json,"kouchurxze",kouchurxze);
            putAmount(json,"yhrs",yhrs);
            // disabled is a count, not an amount, so it is stored as a raw number without grouping
            // or the zero rule.
            json.put("disabled",disabled);
            putAmount(json,"znksndcs",znksndcs);
            putAmount(json,"znqtndcs",znqtndcs);
            putAmount(json,"dqmse",dqmse);
            putAmount(json,"gyzm",gyzm);
            putAmount(json,"nl55",nl55);
            putAmount(json,"nl60",nl60);
            putAmount(json,"othernl55",othernl55);
            putAmount(json,"othernl60",othernl60);
            putAmount(json,"scsyr",scsyr);

            // Written with false so that even a zero net chargeable income appears as formatted
            // text, not as the number 0.
            putAmountOrZero(json,"yksrxse",yksrxse,false);

            // The array order must match the band indexes 0 to 4 used by formatBandLabel, which
            // reads a band's slice and, for bands 1 to 3, the slice after it.
            long[] factValues=new long[]{fact15,fact25,fact35,fact45,factYue};
            // Labels come from formatBandLabel. The first band always has a label; the other
            // bands are empty when their slice is 0.
            String anleiji1Name= formatBandLabel(0, factValues);
            String anleiji2Name= formatBandLabel(1, factValues);
            String anleiji3Name= formatBandLabel(2,  factValues);
            String anleiji4Name= formatBandLabel(3, factValues);
            String yueName= formatBandLabel( 4, factValues);
            // An empty label is replaced by the number 0, so each anleijiName key holds either
            // label text or 0. Given formatBandLabel, bands 1 to 4 get 0 whenever their slice is
            // not positive.
            if(TextUtils.isEmpty(anleiji1Name)){
                putAmount(json,"anleijiName0",0L);
            }else{
                putText(json,"anleijiName0",anleiji1Name);
            }

            if(TextUtils.isEmpty(anleiji2Name)){
                putAmount(json,"anleijiName1",0L);
            }else{
                putText(json,"anleijiName1",anleiji2Name);
            }
            if(TextUtils.isEmpty(anleiji3Name)){
                putAmount(json,"anleijiName2",0L);
            }else{
                putText(json,"anleijiName2",anleiji3Name);
            }
            if(TextUtils.isEmpty(anleiji4Name)){
                putAmount(json,"anleijiName3",0L);
            }else{
                putText(json,"anleijiName3",anleiji4Name);
            }
            if(TextUtils.isEmpty(yueName)){
                putAmount(json,"yueName",0L);
            }else{
                putText(json,"yueName",yueName);
            }
            // Only the first band tax, the first rate and the overall total are forced to text.
            // The other band taxes and rates become the number 0 when they are zero.
            putAmountOrZero(json,"anleiji0",anleiji1,false);
            putAmount(json,"anleiji1",anleiji2);
            putAmount(json,"anleiji2",anleiji3);
            putAmount(json,"anleiji3",anleiji4);
            putAmount(json,"yue",yue);

            putAmountOrZero(json,"baifenbiName0",percent15,false);
            putAmount(json,"baifenbiName1",percent25);
            putAmount(json,"baifenbiName2",percent35);
            putAmount(json,"baifenbiName3",percent45);
            putAmount(json,"baifenbiName4",percentYue);
            putAmountOrZero(json,"tonji",tonji,false);

            // The note is chosen from the same two year keys: one adds the link note and the other
            // the draft note. Any other year leaves it empty, which sets shownote to 0. The note
            // is HTML list markup and is placed into the object unchanged.
            String taxYearSt= TaxDataManager.getInstance().getYearKey().replace("*","");

            String note="";
            if(taxYearSt.equals("2024/25")){
                note="<li>"+context.getString(R.string.label_tax_fee_details_note_link)+"</li>";
            }else if(taxYearSt.equals("2025/26")){
                note="<li>"+context.getString(R.string.label_tax_deducted_draft)+"</li>";
            }
            if(!TextUtils.isEmpty(note)){
                salariesJson.put("shownote",1);
            }else{
                salariesJson.put("shownote",0);
            }
            json.put("note",note);

            // The relief and the tax after relief for the progressive method come straight from
            // the joint result. The standard-rate figures below are recomputed from kouchurxze
            // with calculateStaTax and getTaxRelief.
            long kjtitleo=taxResult.taxRelief;
            long kjtitle2=taxResult.reliefTaxPayable;

            long tbyl=TaxCalculator.calculateStaTax(yearCode, kouchurxze);
            long aftRelief=TaxCalculator.getTaxRelief(tbyl, yearCode);
            long aftTaxPayable=tbyl-aftRelief;
            // Here the relief is compared against category limit index 2. The other builders use
            // index 1. If the relief equals the limit, the title is the no-ceiling text; otherwise
            // it is the ceiling text followed by HK$, the formatted progressive total and the
            // scale label.
            long kjtitleMax=TaxCalculator.getCategoryLimit(yearCode,2);
            String kjtitle;
            if(kjtitleo==kjtitleMax){
                kjtitle=context.getString(R.string.label_no_ceiling);
            }else{
                kjtitle=context.getString(R.string.label_ceiling_only)+"HK$"+thousandsFormat.format(tonji)+TaxCalculator.getScaleLabel(yearCode);
            }

            String kjtitle2Tst;
            // The standard-rate title is decided by aftRelief, the relief that getTaxRelief gives
            // for the recomputed standard tax, and it embeds tbyl instead of the progressive
            // total.
            if(aftRelief==kjtitleMax){
                kjtitle2Tst=context.getString(R.string.label_no_ceiling);
            }else{
                kjtitle2Tst=context.getString(R.string.label_ceiling_only)+"HK$"+thousandsFormat.format(tbyl)+TaxCalculator.getScaleLabel(yearCode);
            }

            // A title equal to the empty string would be stored as the number 0. Both branches
            // above build their title from string resources.
            json.put("kjtitle",kjtitle.equals("")?0:kjtitle);
            putAmount(json,"skkjdsx",kjtitleo);
            putAmountOrZero(json,"yjsk",kjtitle2,false);

            // Outside year codes 25 and 26, the standard-rate section is one line: HK$ followed by
            // the ungrouped income after deductions, its tax and a fixed 15 percent. The second
            // line is zeroed. An income of 250000 shows as HK$250000, without grouping.
            if(yearCode!=25 && yearCode!=26){
                putText(json,"biaozhun15Name","HK$"+kouchurxze);
                putAmount(json,"biaozhun15",tbyl);
                putAmount(json,"biaozhunbfbName15",15L);

                putAmount(json,"biaozhun25Name",0L);
                putAmount(json,"biaozhun25",0L);
                putAmountOrZero(json,"biaozhunbfbName25",0L,false);
            }else{
                long factBzYue15;
                long factBzYue25;
                // For year codes 25 and 26, the income after deductions is split at
                // getSurchargeLimit(yearCode,0). Income up to the limit forms the first tier and
                // the rest forms the second. If the limit were 1,000 and the income 1,200, the
                // tiers would be 1,000 and 200; any income below the limit gives a second tier of
                // 0. getRebateRate also receives the whole income when it picks each tier's rate.
                if(kouchurxze-TaxCalculator.getSurchargeLimit(yearCode,0)>=0){
                    factBzYue15=TaxCalculator.getSurchargeLimit(yearCode,0);
                    factBzYue25=kouchurxze-factBzYue15;
                }else{
                    factBzYue15=kouchurxze;
                    factBzYue25=0;
                }
                long biaozhunPer15=TaxCalculator.getRebateRate(yearCode,0,kouchurxze);
                long biaozhunPer25 = TaxCalculator.getRebateRate(yearCode,1,kouchurxze);
                long biaozhunPrice15=factBzYue15 * biaozhunPer15 / 100;
                long biaozhunPrice25=factBzYue25 * biaozhunPer25 / 100;

                long[] factYueValues=new long[]{factBzYue15,factBzYue25};
                String biazhunName15= formatTierLabel(0, factYueValues);
                String biazhunName25= formatTierLabel(1, factYueValues);

                // The tier lines are tied to the progressive band labels: the second tier line is
                // written only when the second progressive band slice is positive, whatever
                // factBzYue25 holds. When a label is absent, the name, amount and rate keys of
                // that line become 0.
                if(TextUtils.isEmpty(anleiji1Name)){
                    putAmount(json,"biaozhun15Name",0L);
                    putAmountOrZero(json,"biaozhun15",0L,false);
                    putAmountOrZero(json,"biaozhunbfbName15",0L,false);
                }else{
                    putText(json,"biaozhun15Name",biazhunName15);
                    putAmountOrZero(json,"biaozhun15",biaozhunPrice15,false);
                    putAmountOrZero(json,"biaozhunbfbName15",biaozhunPer15,false);
                }
                if(TextUtils.isEmpty(anleiji2Name)){
                    putAmount(json,"biaozhun25Name",0L);
                    putAmountOrZero(json,"biaozhun25",0L,false);
                    putAmount(json,"biaozhunbfbName25",0L);
                }else{
                    putText(json,"biaozhun25Name",biazhunName25);
                    putAmountOrZero(json,"biaozhun25",biaozhunPrice25,false);
                    putAmount(json,"biaozhunbfbName25",biaozhunPer25);
                }
            }

            // shuikuan is the recomputed standard tax minus its relief. It is written as text even
            // when zero, alongside the relief under skjkdsx2.
            json.put("kjtitle2",kjtitle2Tst.equals("")?0:kjtitle2Tst);
            putAmount(json,"skjkdsx2",aftRelief);
            putAmountOrZero(json,"shuikuan",aftTaxPayable,false);

            TaxProfile currentTaxPayer;
            TaxProfile spouse;
            // The profiles swap for the spouse report. In both branches, currentTaxPayer is the
            // person the items describe, and spouse is the partner whose remaining amounts limit
            // that person's deductions.
            if(isSelf){
                currentTaxPayer=TaxDataManager.getInstance().getTaxpayer();
                spouse=TaxDataManager.getInstance().getSpouse();
            }else{
                currentTaxPayer=TaxDataManager.getInstance().getSpouse();
                spouse=TaxDataManager.getInstance().getTaxpayer();
            }
            // distribution is 1 only when the partner has no income and a positive total allowance
            // for the year; any partner income makes it 0.
            boolean distribution=spouse.getIncomeAmount()==0&&spouse.getTotalAllowance(yearCode)>0;
            salariesJson.put("distribution",distribution?1:0);

            // The personal income total adds the two estate sums, the profile's net income after
            // education and its business loss figure. With 0, 0, 380,000 and 20,000 it is 400,000.
            long lsre=currentTaxPayer.sumActiveEstateValue();
            long bchcf=currentTaxPayer.sumPartialEstateValue();
            long xfs=currentTaxPayer.getNetIncomeAfterEducation(yearCode);
            long jyywErr=currentTaxPayer.getBusinessTotalLoss();
            currentTaxPayer.getHousingBenefit();
            long ruxizonger=lsre+bchcf+xfs+jyywErr;

            // Each personal deduction is the profile's own amount, limited with the partner's
            // remaining amount passed as the last argument. The same partner remainders are passed
            // again to getDeduction to get the overall personal deduction.
            long csjk2=currentTaxPayer.getDonationDeduction(spouse.getRemainingDonation());
            long rktxqzxgk2=currentTaxPayer.getMpfLimit(yearCode,spouse.getRemainingMpf(yearCode));
            long jsdklx2=currentTaxPayer.getLoanInterestLimit(yearCode,spouse.getRemainingLoanInterest(yearCode));
            long ziyuanMPF2=currentTaxPayer.getValidAnnuity(yearCode,spouse.getRemainingAnnuity(yearCode));
            long zzzszgkz2=currentTaxPayer.getSupportGalyjSpend(yearCode,spouse.getRemainingGalyjSpend(yearCode));
            long wxgsywks2=currentTaxPayer.getBusinessLoss();
            long sndjzks2=currentTaxPayer.getBusinessDeficit();
            long czsrlxze2=currentTaxPayer.sumActiveEstateInterest();
            long deduction2=currentTaxPayer.getDeduction(yearCode,
                    spouse.getRemainingDonation(),
                    spouse.getRemainingAnnuity(yearCode),
                    spouse.getRemainingVoluntaryInsurance(yearCode),
                    spouse.getRemainingRental(yearCode),
                    spouse.getRemainingArsExpenses(yearCode),
                    spouse.getRemainingMpf(yearCode),
                    spouse.getRemainingLoanInterest(yearCode),
                    spouse.getRemainingGalyjSpend(yearCode));
            // peioukouchu is the overall deduction less the profile's total spend. kouchurxze2 is
            // the personal income total less the overall deduction, so an income of 400,000 with a
            // deduction of 60,000 gives 340,000.
            long peioukouchu2=deduction2-currentTaxPayer.getTotalSpend(yearCode);
            long kouchurxze2=ruxizonger-deduction2;

            long yjsk2;
            long shuikuan2;
            // The two personal tax figures come from different fields of the joint result for each
            // report. The self report uses reliefTaxBase and taxCredit, and the spouse report uses
            // reliefTaxTotal and taxDeduction.
            if(isSelf){
                yjsk2=taxResult.reliefTaxBase;
                shuikuan2=taxResult.taxCredit;
            }else{
                yjsk2=taxResult.reliefTaxTotal;
                shuikuan2=taxResult.taxDeduction;
            }

            putAmount(items,"quanbuyequan",lsre);
            putAmount(items,"bufenyequan",bchcf);
            putAmount(items,"xingfeng",xfs);
            putAmount(items,"jingyingyewu",jyywErr);
            putAmount(items,"ruxizonge",ruxizonger);
            putAmount(items,"csjk",csjk2);
            putAmount(items,"rktxqzxgk",rktxqzxgk2);
            putAmount(items,"jsdklx",jsdklx2);
            putAmount(items,"ziyuanMPF",ziyuanMPF2);
            // These three lines are computed inline. The rental and ARS lines take the partner's
            // income and spend, not a remaining amount as the other deductions do.
            putAmount(items,"baoxian",currentTaxPayer.getVoluntaryInsuranceLimit(yearCode,spouse.getRemainingVoluntaryInsurance(yearCode)));
            putAmount(items,"zzzjkc",currentTaxPayer.getRentalExpenses(yearCode,spouse.getIncomeAmount(),spouse.getRentalSpend(yearCode)));
            putAmount(items,"fzsyfwkz",currentTaxPayer.getArsExpenses(yearCode,spouse.getIncomeAmount(),spouse.getArsSpendLimit(yearCode)));
            putAmount(items,"zzzszgkz",zzzszgkz2);
            putAmount(items,"peioukouchu",peioukouchu2);
            putAmount(items,"wxgsywks",wxgsywks2);
            putAmount(items,"sndjzks",sndjzks2);
            putAmount(items,"czsrlxze",czsrlxze2);
            putAmount(items,"kouchurxze",kouchurxze2);
            putAmountOrZero(items,"yjsk",yjsk2,false);
            putAmount(items,"shuikuan",shuikuan2);

            // Order matters to the reader of taxs: the combined object is element 0 and the
            // personal object element 1.
            jsonArray.put(json);
            jsonArray.put(items);
            salariesJson.put("taxs", jsonArray);

        } catch (JSONException e) {
            // A JSONException is only printed. The method still returns the object as built so
            // far, so later keys may be absent.
            e.printStackTrace();
        }
        return salariesJson;
    }

    /**
     * 独资和合伙
     * @param isSelf true 自己 false 配偶
     * @return
     */
    private JSONObject buildCombinationJson(int pType,boolean isSelf){
        // Lays out three sole proprietorship slots and three partnership slots for one profile in
        // a single object. Unused slots keep their zero defaults and get 0 for their duzi or hehuo
        // flag. Each slot carries the profit, an optional two-level breakdown, the tax before the
        // cap, the cap, and the tax after it; partnerships add a share by allotment ratio. The
        // ceiling titles compare the cap with the taxable base or tax amount.
        JSONObject combinationJson=new JSONObject();

        try {

            int yearCode=TaxDataManager.getInstance().getYearCode();
            // The year text gets the same draft treatment as in the salary report. Only
            // latestYear, not a note, uses the standard flag here.
            String taxYearSt= TaxDataManager.getInstance().getYearKey().replace("*","");
            boolean standard=taxYearSt.equals("2025/26")||taxYearSt.equals("2024/25");
            if(taxYearSt.equals("2025/26")){
                taxYearSt=taxYearSt+" "+context.getString(R.string.label_draft);
            }
            combinationJson.put("year",context.getString(R.string.label_assess_year,taxYearSt));

            // isShow is 1 for pType 4 or 5 on either profile, for pType 7 only on the self report,
            // and for pType 8 only on the spouse report. For example, pType 7 with isSelf false
            // gives 0.
            boolean isShow=(pType==7&&isSelf)||(pType==8&&!isSelf)||pType==5||pType==4;
            combinationJson.put("isShow",isShow?1:0);
            combinationJson.put("latestYear", standard ? 1 : 0);

            TaxProfile currentTaxPayer;
            if(isSelf){
                currentTaxPayer=TaxDataManager.getInstance().getTaxpayer();
            }else{
                currentTaxPayer=TaxDataManager.getInstance().getSpouse();
            }

            // Only entries 0 to 2 of this list, and of the partnership list below, are read. Any
            // later business appears neither in a slot nor in zong.
            List<SoleProprietorProfit> sole=currentTaxPayer.getActiveOwnedBusinesses();

            long duzi1_jinge=0L;
            long shou_1=0L;
            long duzi1_jinge2=0L;
            long duzi1_kuanjianqian1=0L;
            long duzi1_shou=0L;
            long duzi1_yue=0L;
            long duzi1_yueName=0L;
            long duzi1_kuanjianqian=0L;
            long duzi1_kuanjiansx=0L;
            long duzi1_kuanjianhou=0L;
            String kjtitle1="";
            boolean duzi1Flag=false;
            if(sole.size()>0){
                SoleProprietorProfit sole1=sole.get(0);
                duzi1_jinge=sole1.getNetProfit();
                if(sole1.useTwoLevel){
                    // 两级税率：首200万按7.5%，余额另计
                    duzi1_shou=(long)Math.floor(duzi1_jinge>=2E06?150000.0:duzi1_jinge*75.0/1000.0);
                    // For a profit of 3,000,000, duzi1_shou is 150,000, duzi1_yueName is 1,000,000
                    // and shou_1 is 2,000,000. For 800,000 they are 60,000, 0 and 800,000. shou_1
                    // stays 0 for single-level or empty slots, which the writer below relies on.
                    duzi1_yueName=duzi1_jinge>=2000000?duzi1_jinge-2000000:0;
                    shou_1=duzi1_jinge-duzi1_yueName;
                    duzi1_kuanjianqian=sole1.getTaxableBase(yearCode);
                    // The remainder tax is not computed from a rate. It is the taxable base from
                    // getTaxableBase minus the first-part tax, so with a base of 300,000 and a
                    // first part of 150,000 it is 150,000.
                    duzi1_yue=duzi1_kuanjianqian-duzi1_shou;
                }else{
                    // Single-level slots copy the profit into duzi1_jinge2 and the base into
                    // duzi1_kuanjianqian1. These copies tell the writer below to show the
                    // single-level layout.
                    duzi1_kuanjianqian1=sole1.getTaxableBase(yearCode);
                    duzi1_jinge2=duzi1_jinge;
                    duzi1_kuanjianqian=duzi1_kuanjianqian1;
                }
                // A cap from getBracketCap at or above the taxable base gives the no-ceiling
                // title. Otherwise the ceiling title embeds the base. The after-cap tax is base
                // minus cap, so a base of 60,000 with a cap of 10,000 gives 50,000.
                duzi1_kuanjiansx=sole1.getBracketCap(yearCode);
                if(duzi1_kuanjiansx>=sole1.getTaxableBase(yearCode)){
                    kjtitle1=context.getString(R.string.label_no_ceiling);
                }else{
                    kjtitle1=context.getString(R.string.label_ceiling_only)+"HK$"+thousandsFormat.format(duzi1_kuanjianqian)+TaxCalculator.getScaleLabel(yearCode);
                }
                duzi1_kuanjianhou=duzi1_kuanjianqian-duzi1_kuanjiansx;
                duzi1Flag=true;
            }

            long duzi2_jinge=0L;
            long shou_2=0L;
            long duzi2_jinge2=0L;
            long duzi2_kuanjianqian1=0L;
            long duzi2_shou=0L;
            long duzi2_yue=0L;
            long duzi2_yueName=0L;
            long duzi2_kuanjianqian=0L;
            long duzi2_kuanjiansx=0L;
            long duzi2_kuanjianhou=0L;
            String kjtitle2="";
            boolean duzi2Flag=false;
            // The second slot repeats the first slot's steps on entry 1, and the third slot does
            // the same on entry 2.
            if(sole.size()>1){
                SoleProprietorProfit sole2=sole.get(1);
                duzi2_jinge=sole2.getNetProfit();
                if(sole2.useTwoLevel){
                    duzi2_shou=(long)Math.floor(duzi2_jinge>=2E06?150000.0:duzi2_jinge*75.0/1000.0);
                    duzi2_yueName=duzi2_jinge>=2000000?duzi2_jinge-2000000:0;
                    shou_2=duzi2_jinge-duzi2_yueName;
                    duzi2_kuanjianqian=sole2.getTaxableBase(yearCode);
                    duzi2_yue=duzi2_kuanjianqian-duzi2_shou;
                }else{
                    duzi2_kuanjianqian=sole2.getTaxableBase(yearCode);
                    duzi2_jinge2=duzi2_jinge;
                    duzi2_kuanjianqian1=duzi2_kuanjianqian;
                }
                duzi2_kuanjiansx=sole2.getBracketCap(yearCode);
                if(duzi2_kuanjiansx>=sole2.getTaxableBase(yearCode)){
                    kjtitle2=context.getString(R.string.label_no_ceiling);
                }else{
                    kjtitle2=context.getString(R.string.label_ceiling_only)+"HK$"+thousandsFormat.format(duzi2_kuanjianqian)+TaxCalculator.getScaleLabel(yearCode);
                }
                duzi2_kuanjianhou=duzi2_kuanjianqian-duzi2_kuanjiansx;
                duzi2Flag=true;
            }

            long duzi3_jinge=0L;
            long shou_3=0L;
            long duzi3_jinge2=0L;
            long duzi3_kuanjianqian1=0L;
            long duzi3_shou=0L;
            long duzi3_yue=0L;
            long duzi3_yueName=0L;
            long duzi3_kuanjianqian=0L;
            long duzi3_kuanjiansx=0L;
            long duzi3_kuanjianhou=0L;
            String kjtitle3="";
            boolean duzi3Flag=false;
            if(sole.size()>2){
                SoleProprietorProfit sole3=sole.get(2);
                duzi3_jinge=sole3.getNetProfit();
                if(sole3.useTwoLevel){
                    duzi3_shou=(long)Math.floor(duzi3_jinge>=2E06?150000.0:duzi3_jinge*75.0/1000.0);
                    duzi3_yueName=duzi3_jinge>=2000000?duzi3_jinge-2000000:0;
                    shou_3=duzi3_jinge-duzi3_yueName;
                    duzi3_kuanjianqian=sole3.getTaxableBase(yearCode);
                    duzi3_yue=duzi3_kuanjianqian-duzi3_shou;
                }else{
                    duzi3_kuanjianqian=sole3.getTaxableBase(yearCode);
                    duzi3_kuanjianqian1=duzi3_kuanjianqian;
                    duzi3_jinge2=duzi3_jinge;
                }
                duzi3_kuanjiansx=sole3.getBracketCap(yearCode);
                if(duzi3_kuanjiansx>=sole3.getTaxableBase(yearCode)){
                    kjtitle3=context.getString(R.string.label_no_ceiling);
                }else{
                    kjtitle3=context.getString(R.string.label_ceiling_only)+"HK$"+thousandsFormat.format(duzi3_kuanjianqian)+TaxCalculator.getScaleLabel(yearCode);
                }
                duzi3_kuanjianhou=duzi3_kuanjianqian-duzi3_kuanjiansx;
                duzi3Flag=true;
            }

            List<PartnershipProfit> partnerships=currentTaxPayer.getActivePartnerships();

            long hehuo1_bl=0L;
            long hehuo1_jinge=0L;
            long shou_4=0L;
            long hehuo1_jinge2=0L;
            long hehuo1_kuanjianqian1=0L;
            long hehuo1_shou=0L;
            long hehuo1_yue=0L;
            long hehuo1_yueName=0L;
            long hehuo1_kuanjianqian=0L;
            long hehuo1_kuanjiansx=0L;
            long hehuo1_kuanjianhou=0L;
            long hehuo1_suozhanbufenName1=0L;
            long hehuo1_suozhanbufenName2=0L;
            long hehuo1_suozhanbufenName3=0L;
            long hehuo1_suozhanbufen=0L;
            String kjtitle4="";
            boolean hehuo1Flag=false;
            if(partnerships.size()>0){
                PartnershipProfit partner1=partnerships.get(0);
                hehuo1_jinge=partner1.getMergedProfit();
                // Partnership slots use the merged profit and compute the tax here instead of
                // calling getTaxableBase. Two-level gives the floored first part plus 15 percent
                // of the amount above 2,000,000, floored; single-level gives 15 percent of the
                // whole, floored. A merged profit of 3,000,000 gives 150,000 plus 150,000, which
                // is 300,000.
                if(partner1.useTwoLevel){
                    hehuo1_shou=(long)Math.floor(hehuo1_jinge>=2E06?150000.0:hehuo1_jinge*75.0/1000.0);
                    hehuo1_yueName=hehuo1_jinge>=2000000?hehuo1_jinge-2000000:0;
                    shou_4=hehuo1_jinge-hehuo1_yueName;
                    hehuo1_yue=(long)Math.floor(hehuo1_yueName*15.0/100.0);
                    hehuo1_kuanjianqian=hehuo1_yue+hehuo1_shou;
                }else{
                    hehuo1_kuanjianqian=(long)Math.floor(hehuo1_jinge*15.0/100.0);
                    hehuo1_kuanjianqian1=hehuo1_kuanjianqian;
                    hehuo1_jinge2=hehuo1_jinge;
                }
                hehuo1_kuanjiansx=partner1.getBracketCap(yearCode);
                // The title test compares the cap with getTaxAmount, not with the tax computed
                // just above, while the ceiling title still embeds hehuo1_kuanjianqian.
                if(hehuo1_kuanjiansx>=partner1.getTaxAmount(yearCode)){
                    kjtitle4=context.getString(R.string.label_no_ceiling);
                }else{
                    kjtitle4=context.getString(R.string.label_ceiling_only)+"HK$"+thousandsFormat.format(hehuo1_kuanjianqian)+TaxCalculator.getScaleLabel(yearCode);
                }
                // suozhanbufenName1 is the tax after the cap, and the share is that amount times
                // the allotment ratio, floored. hehuo1_bl is the ratio as a truncated whole
                // percent. With a tax of 300,000, a cap of 10,000 and a ratio of 0.5, the share is
                // 145,000 and bl is 50.
                hehuo1_suozhanbufenName1=hehuo1_kuanjianqian-hehuo1_kuanjiansx;
                hehuo1_suozhanbufenName2=partner1.allottedProfit;
                hehuo1_suozhanbufenName3=partner1.mergedProfit;
                hehuo1_bl=(long)(partner1.getAllotRatio()*100.0);
                // 按合伙所占比例分摊税款
                hehuo1_suozhanbufen=(long)Math.floor(hehuo1_suozhanbufenName1*partner1.getAllotRatio());
                hehuo1_kuanjianhou=hehuo1_suozhanbufenName1;
                hehuo1Flag=true;
            }

            long hehuo2_bl=0L;
            long hehuo2_jinge=0L;
            long shou_5=0L;
            long hehuo2_jinge2=0L;
            long hehuo2_kuanjianqian1=0L;
            long hehuo2_shou=0L;
            long hehuo2_yue=0L;
            long hehuo2_yueName=0L;
            long hehuo2_kuanjianqian=0L;
            long hehuo2_kuanjiansx=0L;
            long hehuo2_kuanjianhou=0L;
            long hehuo2_suozhanbufenName1=0L;
            long hehuo2_suozhanbufenName2=0L;
            long hehuo2_suozhanbufenName3=0L;
            long hehuo2_suozhanbufen=0L;
            String kjtitle5="";
            boolean hehuo2Flag=false;
            // The second and third partnership slots repeat the first slot's steps on entries 1
            // and 2.
            if(partnerships.size()>1){
                PartnershipProfit partner2=partnerships.get(1);
                hehuo2_jinge=partner2.getMergedProfit();
                if(partner2.useTwoLevel){
                    hehuo2_shou=(long)Math.floor(hehuo2_jinge>=2E06?150000.0:hehuo2_jinge*75.0/1000.0);
                    hehuo2_yueName=hehuo2_jinge>=2000000?hehuo2_jinge-2000000:0;
                    shou_5=hehuo2_jinge-hehuo2_yueName;
                    hehuo2_yue=(long)Math.floor(hehuo2_yueName*15.0/100.0);
                    hehuo2_kuanjianqian=hehuo2_shou+hehuo2_yue;
                }else{
                    hehuo2_kuanjianqian=(long)Math.floor(hehuo2_jinge*15.0/100.0);
                    hehuo2_kuanjianqian1=hehuo2_kuanjianqian;
                    hehuo2_jinge2=hehuo2_jinge;
                }
                hehuo2_kuanjiansx=partner2.getBracketCap(yearCode);
                if(hehuo2_kuanjiansx>=partner2.getTaxAmount(yearCode)){
                    kjtitle5=context.getString(R.string.label_no_ceiling);
                }else{
                    kjtitle5=context.getString(R.string.label_ceiling_only)+"HK$"+thousandsFormat.format(hehuo2_kuanjianqian)+TaxCalculator.getScaleLabel(yearCode);
                }
                hehuo2_suozhanbufenName1=hehuo2_kuanjianqian-hehuo2_kuanjiansx;
                hehuo2_suozhanbufenName2=partner2.allottedProfit;
                hehuo2_suozhanbufenName3=partner2.mergedProfit;
                hehuo2_bl=(long)(partner2.getAllotRatio()*100.0);
                hehuo2_suozhanbufen=(long)Math.floor(hehuo2_suozhanbufenName1*partner2.getAllotRatio());
                hehuo2Flag=true;
                hehuo2_kuanjianhou=hehuo2_suozhanbufenName1;
            }

            long hehuo3_bl=0L;
            long hehuo3_jinge=0L;
            long shou_6=0L;
            long hehuo3_jinge2=0L;
            long hehuo3_kuanjianqian1=0L;
            long hehuo3_shou=0L;
            long hehuo3_yue=0L;
            long hehuo3_yueName=0L;
            long hehuo3_kuanjianqian=0L;
            long hehuo3_kuanjiansx=0L;
            long hehuo3_kuanjianhou=0L;
            long hehuo3_suozhanbufenName1=0L;
            long hehuo3_suozhanbufenName2=0L;
            long hehuo3_suozhanbufenName3=0L;
            long hehuo3_suozhanbufen=0L;
            String kjtitle6="";
            boolean hehuo3Flag=false;
            if(partnerships.size()>2){
                PartnershipProfit partner3=partnerships.get(2);
                hehuo3_jinge=partner3.getMergedProfit();
                if(partner3.useTwoLevel){
                    hehuo3_shou=(long)Math.floor(hehuo3_jinge>=2E06?150000.0:hehuo3_jinge*75.0/1000.0);
                    hehuo3_yueName=hehuo3_jinge>=2000000?hehuo3_jinge-2000000:0;
                    shou_6=hehuo3_jinge-hehuo3_yueName;
                    hehuo3_yue=(long)Math.floor(hehuo3_yueName*15.0/100.0);
                    hehuo3_kuanjianqian=hehuo3_shou+hehuo3_yue;
                }else{
                    hehuo3_kuanjianqian=(long)Math.floor(hehuo3_jinge*15.0/100.0);
                    hehuo3_kuanjianqian1=hehuo3_kuanjianqian;
                    hehuo3_jinge2=hehuo3_jinge;
                }
                hehuo3_kuanjiansx=partner3.getBracketCap(yearCode);
                if(hehuo3_kuanjiansx>=partner3.getTaxAmount(yearCode)){
                    kjtitle6=context.getString(R.string.label_no_ceiling);
                }else{
                    kjtitle6=context.getString(R.string.label_ceiling_only)+"HK$"+thousandsFormat.format(hehuo3_kuanjianqian)+TaxCalculator.getScaleLabel(yearCode);
                }
                hehuo3_suozhanbufenName1=hehuo3_kuanjianqian-hehuo3_kuanjiansx;
                hehuo3_suozhanbufenName2=partner3.allottedProfit;
                hehuo3_suozhanbufenName3=partner3.mergedProfit;
                hehuo3_bl=(long)(partner3.getAllotRatio()*100.0);
                hehuo3_suozhanbufen=(long)Math.floor(hehuo3_suozhanbufenName1*partner3.getAllotRatio());
                hehuo3_kuanjianhou=hehuo3_suozhanbufenName1;
                hehuo3Flag=true;
            }

            // Both lists count together, so one sole business plus one partnership already sets
            // isMultiple.
            combinationJson.put("isMultiple",sole.size()+partnerships.size()>1?1:0);
            // zong adds the after-cap taxes of the sole slots to the ratio shares of the
            // partnership slots. Empty slots add 0.
            long zong=duzi1_kuanjianhou+duzi2_kuanjianhou+duzi3_kuanjianhou+hehuo1_suozhanbufen+hehuo2_suozhanbufen+hehuo3_suozhanbufen;
            JSONArray jsonArray=new JSONArray();
            combinationJson.put("duzi1",duzi1Flag?1:0);
            combinationJson.put("duzi2",duzi2Flag?1:0);
            combinationJson.put("duzi3",duzi3Flag?1:0);
            combinationJson.put("hehuo1",hehuo1Flag?1:0);
            combinationJson.put("hehuo2",hehuo2Flag?1:0);
            combinationJson.put("hehuo3",hehuo3Flag?1:0);

            JSONObject json=new JSONObject();

            putAmount(json, "duzi1_jinge", duzi1_jinge);
            putAmount(json, "shou_1", shou_1);
            putAmount(json, "duzi1_jinge2", duzi1_jinge2);
            putAmount(json, "duzi1_kuanjianqian1", duzi1_kuanjianqian1);
            putAmount(json, "duzi1_shou", duzi1_shou);
            // The two-level remainder fields pass shou_1==0 as zeroToEmpty. In a single-level or
            // empty slot a zero becomes the number 0, while a two-level slot writes these fields
            // as text even when they are zero.
            putAmountOrZero(json, "duzi1_yueName", duzi1_yueName,shou_1==0);
            putAmountOrZero(json, "duzi1_yue", duzi1_yue,shou_1==0);
            // When the single-level copy is positive, the shared kuanjianqian key is set to 0. So
            // a single-level slot shows its tax only under duzi1_kuanjianqian1, and a two-level
            // slot, whose copy stays 0, shows it under duzi1_kuanjianqian.
            if(duzi1_kuanjianqian1>0){
                putAmount(json, "duzi1_kuanjianqian", 0);
            }else{
                putAmount(json, "duzi1_kuanjianqian", duzi1_kuanjianqian);
            }

            // An unused slot has an empty title, which becomes the number 0 here. A used slot
            // always has one of the two resource titles.
            json.put("duzi1_kjtitle", kjtitle1.equals("")?0:kjtitle1);
            putAmount(json, "duzi1_kuanjiansx", duzi1_kuanjiansx);
            putAmountOrZero(json, "duzi1_kuanjianhou", duzi1_kuanjianhou,false);

            putAmount(json, "duzi2_jinge", duzi2_jinge);
            putAmount(json, "shou_2", shou_2);
            putAmount(json, "duzi2_jinge2", duzi2_jinge2);
            putAmount(json, "duzi2_kuanjianqian1", duzi2_kuanjianqian1);
            putAmount(json, "duzi2_shou", duzi2_shou);
            putAmountOrZero(json, "duzi2_yueName", duzi2_yueName,shou_2==0);
            putAmountOrZero(json, "duzi2_yue", duzi2_yue,shou_2==0);

            if(duzi2_kuanjianqian1>0){
                putAmount(json, "duzi2_kuanjianqian", 0);
            }else{
                putAmount(json, "duzi2_kuanjianqian", duzi2_kuanjianqian);
            }

            json.put("duzi2_kjtitle", kjtitle2.equals("")?0:kjtitle2);
            putAmount(json, "duzi2_kuanjiansx", duzi2_kuanjiansx);
            putAmountOrZero(json, "duzi2_kuanjianhou", duzi2_kuanjianhou,false);

            putAmount(json, "duzi3_jinge", duzi3_jinge);
            putAmount(json, "shou_3", shou_3);
            putAmount(json, "duzi3_jinge2", duzi3_jinge2);
            putAmount(json, "duzi3_kuanjianqian1", duzi3_kuanjianqian1);
            putAmount(json, "duzi3_shou", duzi3_shou);
            putAmountOrZero(json, "duzi3_yueName", duzi3_yueName,shou_3==0);
            putAmountOrZero(json, "duzi3_yue", duzi3_yue,shou_3==0);
            if(duzi3_kuanjianqian1>0){
                putAmount(json, "duzi3_kuanjianqian", 0);
            }else{
                putAmount(json, "duzi3_kuanjianqian", duzi3_kuanjianqian);
            }

            json.put("duzi3_kjtitle", kjtitle3.equals("")?0:kjtitle3);
            putAmount(json, "duzi3_kuanjiansx", duzi3_kuanjiansx);
            putAmountOrZero(json, "duzi3_kuanjianhou", duzi3_kuanjianhou,false);

            putAmount(json, "hehuo1_jinge", hehuo1_jinge);
            putAmount(json, "shou_4", shou_4);
            putAmount(json, "hehuo1_jinge2", hehuo1_jinge2);
            putAmount(json, "hehuo1_kuanjianqian1", hehuo1_kuanjianqian1);
            putAmount(json, "hehuo1_shou", hehuo1_shou);
            putAmountOrZero(json, "hehuo1_yueName", hehuo1_yueName,shou_4==0);
            putAmountOrZero(json, "hehuo1_yue", hehuo1_yue,shou_4==0);

            if(hehuo1_kuanjianqian1>0){
                putAmount(json, "hehuo1_kuanjianqian", 0);
            }else{
                putAmount(json, "hehuo1_kuanjianqian", hehuo1_kuanjianqian);
            }

            json.put("hehuo1_kjtitle", kjtitle4.equals("")?0:kjtitle4);
            putAmount(json, "hehuo1_kuanjiansx", hehuo1_kuanjiansx);
            putAmountOrZero(json, "hehuo1_kuanjianhou", hehuo1_kuanjianhou,false);

            putAmount(json, "hehuo1_suozhanbufenName1", hehuo1_suozhanbufenName1);
            putAmount(json, "hehuo1_suozhanbufenName2", hehuo1_suozhanbufenName2);
            putAmount(json, "hehuo1_suozhanbufenName3", hehuo1_suozhanbufenName3);
            putAmount(json, "hehuo1_suozhanbufen", hehuo1_suozhanbufen);

            putAmount(json, "hehuo2_jinge", hehuo2_jinge);
            putAmount(json, "shou_5", shou_5);
            putAmount(json, "hehuo2_jinge2", hehuo2_jinge2);
            putAmount(json, "hehuo2_kuanjianqian1", hehuo2_kuanjianqian1);
            putAmount(json, "hehuo2_shou", hehuo2_shou);
            putAmountOrZero(json, "hehuo2_yueName", hehuo2_yueName,shou_5==0);
            putAmountOrZero(json, "hehuo2_yue", hehuo2_yue,shou_5==0);

            if(hehuo2_kuanjianqian1>0){
                putAmount(json, "hehuo2_kuanjianqian", 0);
            }else{
                putAmount(json, "hehuo2_kuanjianqian", hehuo2_kuanjianqian);
            }
            json.put("hehuo2_kjtitle", kjtitle5.equals("")?0:kjtitle5);
            putAmount(json, "hehuo2_kuanjiansx", hehuo2_kuanjiansx);
            putAmountOrZero(json, "hehuo2_kuanjianhou", hehuo2_kuanjianhou,false);

            putAmount(json, "hehuo2_suozhanbufenName1", hehuo2_suozhanbufenName1);
            putAmount(json, "hehuo2_suozhanbufenName2", hehuo2_suozhanbufenName2);
            putAmount(json, "hehuo2_suozhanbufenName3", hehuo2_suozhanbufenName3);
            putAmount(json, "hehuo2_suozhanbufen", hehuo2_suozhanbufen);

            putAmount(json, "hehuo3_jinge", hehuo3_jinge);
            putAmount(json, "shou_6", shou_6);
            putAmount(json, "hehuo3_jinge2", hehuo3_jinge2);
            putAmount(json, "hehuo3_kuanjianqian1", hehuo3_kuanjianqian1);
            putAmount(json, "hehuo3_shou", hehuo3_shou);
            putAmountOrZero(json, "hehuo3_yueName", hehuo3_yueName,shou_6==0);
            putAmountOrZero(json, "hehuo3_yue", hehuo3_yue,shou_6==0);
            if(hehuo3_kuanjianqian1>0){
                putAmount(json, "hehuo3_kuanjianqian", 0);
            }else{
                putAmount(json, "hehuo3_kuanjianqian", hehuo3_kuanjianqian);
            }
            json.put("hehuo3_kjtitle", kjtitle6.equals("")?0:kjtitle6);
            putAmount(json, "hehuo3_kuanjiansx", hehuo3_kuanjiansx);
            putAmountOrZero(json, "hehuo3_kuanjianhou", hehuo3_kuanjianhou,false);
            putAmount(json, "hehuo3_suozhanbufenName1", hehuo3_suozhanbufenName1);
            putAmount(json, "hehuo3_suozhanbufenName2", hehuo3_suozhanbufenName2);
            putAmount(json, "hehuo3_suozhanbufenName3", hehuo3_suozhanbufenName3);
            putAmount(json, "hehuo3_suozhanbufen", hehuo3_suozhanbufen);

            putAmountOrZero(json, "zong",  zong,false);
            // A ratio label is 0 for an empty slot or for a ratio below 1 percent. Otherwise it is
            // the whole percent followed by %, so 0.5 gives 50%.
            Object bl1=hehuo1_bl== 0 ?0:hehuo1_bl+"%";
            json.put("bl1",bl1);
            Object bl2=hehuo2_bl==0?0:hehuo2_bl+"%";
            json.put("bl2",bl2);
            Object bl3=hehuo3_bl==0?0:hehuo3_bl+"%";
            json.put("bl3",bl3);

            String note="";
            String yearSt= TaxDataManager.getInstance().getYearKey().replace("*","");
            if(yearSt.equals("2025/26")){
                note="<li>"+context.getString(R.string.label_tax_deducted_draft)+"</li>";
            }else if(yearSt.equals("2024/25")){
                note="<li>"+context.getString(R.string.label_tax_fee_details_note_link)+"</li>";
            }
            // Here shownote is 1 when there is a year note or isShow is set. In the salary
            // builders, only the note decides shownote.
            if(TextUtils.isEmpty(note)&&!isShow){
                combinationJson.put("shownote",0);
            }else{
                combinationJson.put("shownote",1);
            }
            json.put("note",note);

            jsonArray.put(json);

            combinationJson.put("taxs",jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return combinationJson;
    }

    /**
     * 租金
     * @return
     */
    private JSONObject buildTaxPayableJson(int pType,boolean isSelf){
        // Writes rent lines for up to five estates from each of the profile's full and partial
        // active estate lists. The full-list keys carry no suffix for the first estate and _2 to
        // _5 for the rest; the partial-list keys use _s1 to _s5. Each line deducts 20 percent of
        // the rent, rounded up, and taxes the rest at 15 percent, rounded down. zongen sums all
        // ten taxes, and estates after the fifth in either list are not written.
        JSONObject taxPayableJson=new JSONObject();
        try {
            TaxDataManager.getInstance().getYearCode();
            String taxYearSt= TaxDataManager.getInstance().getYearKey().replace("*","");
            if(taxYearSt.equals("2025/26")){
                taxYearSt=taxYearSt+" "+context.getString(R.string.label_draft);
            }
            taxPayableJson.put("year",context.getString(R.string.label_assess_year,taxYearSt));

            // The same isShow rule as in buildCombinationJson, also logged before it is stored.
            boolean isShow=(pType==7&&isSelf)||(pType==8&&!isSelf)||pType==5||pType==4;
            int isShowFlag=isShow?1:0;
            Log.i("isShow","isShow====>"+isShowFlag);
            taxPayableJson.put("isShow",isShowFlag);

            TaxProfile currentTaxPayer;
            if(isSelf){
                currentTaxPayer=TaxDataManager.getInstance().getTaxpayer();
            }else{
                currentTaxPayer=TaxDataManager.getInstance().getSpouse();
            }
            List<PropertyRent> partial=currentTaxPayer.getPartialActiveEstates();
            // hasSomeTax shows whether the partial list has any estate, and hasTax shows the same
            // for the full list.
            if(partial.size()>0){
                taxPayableJson.put("hasSomeTax",1);
            }else{
                taxPayableJson.put("hasSomeTax",0);
            }
            List<PropertyRent> full=currentTaxPayer.getFullActiveEstates();
            if(full.size()>0){
                taxPayableJson.put("hasTax",1);
            }else{
                taxPayableJson.put("hasTax",0);
            }
            int estateCount=partial.size()+full.size();
            // surpass is 1 above seven estates in total, for example four full and four partial.
            // isMultiple is 1 from two estates.
            boolean tooManyEstates=estateCount>7;
            taxPayableJson.put("isMultiple",(estateCount>1)?1:0);
            taxPayableJson.put("surpass",tooManyEstates?1:0);

            JSONArray jsonArray=new JSONArray();
            JSONObject json=new JSONObject();
            jsonArray.put(json);

            long y1=full.size()>0?full.get(0).getRentIncome():0;//租金收入 1
            long y2=full.size()>1?full.get(1).getRentIncome():0;//租金收入 2
            long y3=full.size()>2?full.get(2).getRentIncome():0;//租金收入 3
            long y4=full.size()>3?full.get(3).getRentIncome():0;//租金收入 4
            long y5=full.size()>4?full.get(4).getRentIncome():0;//租金收入 5

            // Worked example: a rent of 100,001 gives a 20 percent deduction of 20,000.2, rounded
            // up to 20,001. That leaves an assessable value of 80,000 and a tax of 12,000. The
            // product y1*20 is formed in long before the division in double.
            long yingpingshuijin_31=y1-(long)Math.ceil((double)(y1*20)/100);//应评税进金[租金收入-百分之二十] 1
            long yingjiaoshui_31=(long)(Math.floor((double)(yingpingshuijin_31*15)/100));//应缴税金 1
            long yingpingshuijin_32=y2-(long)Math.ceil((double)(y2*20)/100);//应评税进金 2
            long yingjiaoshui_32=(long)(Math.floor((double)(yingpingshuijin_32*15)/100));//应缴税金 2
            long yingpingshuijin_33=y3-(long)Math.ceil((double)(y3*20)/100);//应评税进金 3
            long yingjiaoshui_33=(long)(Math.floor((double)(yingpingshuijin_33*15)/100));//应缴税金 3
            long yingpingshuijin_34=y4-(long)Math.ceil((double)(y4*20)/100);//应评税进金 4
            long yingjiaoshui_34=(long)(Math.floor((double)(yingpingshuijin_34*15)/100));//应缴税金 4
            long yingpingshuijin_35=y5-(long)Math.ceil((double)(y5*20)/100);//应评税进金 5
            long yingjiaoshui_35=(long)(Math.floor((double)(yingpingshuijin_35*15)/100));//应缴税金 5

            putAmount(json,"yingpingshui",y1);
            // jian is rent minus assessable value, which equals the rounded-up deduction: 20,001
            // in the example above.
            putAmount(json,"jian",y1-yingpingshuijin_31);
            putAmount(json,"yingpingshuijin",yingpingshuijin_31);
            putAmount(json,"yingjiaoshui",yingjiaoshui_31);

            putAmount(json,"yingpingshui_2",y2);
            putAmount(json,"jian_2",y2-yingpingshuijin_32);
            putAmount(json,"yingpingshuijin_2",yingpingshuijin_32);
            putAmount(json,"yingjiaoshui_2",yingjiaoshui_32);

            putAmount(json,"yingpingshui_3",y3);
            putAmount(json,"jian_3",y3-yingpingshuijin_33);
            putAmount(json,"yingpingshuijin_3",yingpingshuijin_33);
            putAmount(json,"yingjiaoshui_3",yingjiaoshui_33);

            putAmount(json,"yingpingshui_4",y4);
            putAmount(json,"jian_4",y4-yingpingshuijin_34);
            putAmount(json,"yingpingshuijin_4",yingpingshuijin_34);
            putAmount(json,"yingjiaoshui_4",yingjiaoshui_34);

            putAmount(json,"yingpingshui_5",y5);
            putAmount(json,"jian_5",y5-yingpingshuijin_35);
            putAmount(json,"yingpingshuijin_5",yingpingshuijin_35);
            putAmount(json,"yingjiaoshui_5",yingjiaoshui_35);

            // The partial list goes through the same deduct-then-tax steps and writes under the _s
            // keys.
            long _y1=partial.size()>0?partial.get(0).getRentIncome():0;//租金收入 1
            long _y2=partial.size()>1?partial.get(1).getRentIncome():0;//租金收入 2
            long _y3=partial.size()>2?partial.get(2).getRentIncome():0;//租金收入 3
            long _y4=partial.size()>3?partial.get(3).getRentIncome():0;//租金收入 4
            long _y5=partial.size()>4?partial.get(4).getRentIncome():0;//租金收入 5

            long _yingpingshuijin_31=_y1-(long)Math.ceil((double)(_y1*20)/100);//应评税进金[租金收入-百分之二十] 1
            long _yingjiaoshui_31=(long)Math.floor((double)(_yingpingshuijin_31*(double)15/100));//应缴税金 1

            long _yingpingshuijin_32=_y2-(long)Math.ceil((double)(_y2*20)/100);//应评税进金 2
            long _yingjiaoshui_32=(long)Math.floor((double)(_yingpingshuijin_32*(double)15/100));//应缴税金 2
            long _yingpingshuijin_33=_y3-(long)Math.ceil((double)(_y3*20)/100);//应评税进金 3
            long _yingjiaoshui_33=(long)Math.floor((double)(_yingpingshuijin_33*(double)15/100));//应缴税金 3
            long _yingpingshuijin_34=_y4-(long)Math.ceil((double)(_y4*20)/100);//应评税进金 4
            long _yingjiaoshui_34=(long)Math.floor((double)(_yingpingshuijin_34*(double)15/100));//应缴税金 4
            long _yingpingshuijin_35=_y5-(long)Math.ceil((double)(_y5*20)/100);//应评税进金 5
            long _yingjiaoshui_35=(long)Math.floor((double)(_yingpingshuijin_35*(double)15/100));//应缴税金 5

            putAmount(json,"yingpingshui_s1",_y1);
            putAmount(json,"jian_s1",_y1-_yingpingshuijin_31);
            putAmount(json,"yingpingshuijin_s1",_yingpingshuijin_31);
            putAmount(json,"yingjiaoshui_s1",_yingjiaoshui_31);

            putAmount(json,"yingpingshui_s2",_y2);
            putAmount(json,"jian_s2",_y2-_yingpingshuijin_32);
            putAmount(json,"yingpingshuijin_s2",_yingpingshuijin_32);
            putAmount(json,"yingjiaoshui_s2",_yingjiaoshui_32);

            putAmount(json,"yingpingshui_s3",_y3);
            putAmount(json,"jian_s3",_y3-_yingpingshuijin_33);
            putAmount(json,"yingpingshuijin_s3",_yingpingshuijin_33);
            putAmount(json,"yingjiaoshui_s3",_yingjiaoshui_33);

            putAmount(json,"yingpingshui_s4",_y4);
            putAmount(json,"jian_s4",_y4-_yingpingshuijin_34);
            putAmount(json,"yingpingshuijin_s4",_yingpingshuijin_34);
            putAmount(json,"yingjiaoshui_s4",_yingjiaoshui_34);

            putAmount(json,"yingpingshui_s5",_y5);
            putAmount(json,"jian_s5",_y5-_yingpingshuijin_35);
            putAmount(json,"yingpingshuijin_s5",_yingpingshuijin_35);
            putAmount(json,"yingjiaoshui_s5",_yingjiaoshui_35);

            // The total adds the five full-list taxes and the five partial-list taxes. It is
            // written as zongen next to the note.
            long zong=yingjiaoshui_31+yingjiaoshui_32+yingjiaoshui_33+yingjiaoshui_34+yingjiaoshui_35+_yingjiaoshui_31+_yingjiaoshui_32+_yingjiaoshui_33+_yingjiaoshui_34+_yingjiaoshui_35;
            String taxYearSt2= TaxDataManager.getInstance().getYearKey().replace("*","");
            Log.i("isShow","yearSt====>"+taxYearSt2);
            String note="";
            if(taxYearSt2.equals("2025/26")){
                note="<li>"+context.getString(R.string.label_tax_deducted_draft)+"</li>";
            }else if(taxYearSt2.equals("2024/25")){
                note="<li>"+context.getString(R.string.label_tax_fee_details_note_link)+"</li>";
            }

            Log.i("isShow","note====>"+note);
            // shownote follows the same rule as in buildCombinationJson: 1 when there is a year
            // note or isShow is set.
            if(TextUtils.isEmpty(note)&&!isShow){
                taxPayableJson.put("shownote",0);
            }else{
                taxPayableJson.put("shownote",1);
            }
            putAmount(json,"zongen",zong);
            json.put("note",note);

            taxPayableJson.put("taxs", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return taxPayableJson;
    }

    /**
     * 薪俸税计算明细（按本人或配偶的评税结果）
     * @return
     */
    private JSONObject buildCumulativeJson(boolean isSelf){
        // Builds one person's progressive and standard-rate breakdown from that person's split
        // result, A for self and B for spouse. Personal deductions come from the profile, limited
        // by the partner's remaining amounts, but insurance, rental and ARS use household totals.
        // isShow is set to 1 and level to 6 on every call.
        JSONObject cumulativeJson=new JSONObject();
        try {

            int yearCode=TaxDataManager.getInstance().getYearCode();
            TaxResult taxResult;
            if(isSelf){
                taxResult= TaxDataManager.getInstance().getSplitResultA();
            }else{
                taxResult= TaxDataManager.getInstance().getSplitResultB();
            }
            if(taxResult==null){
                // When no split result exists, the year's result is looked up with the raw year
                // key, asterisks included. The displayed year below strips them.
                taxResult= TaxDataManager.getInstance().getResultByYear(TaxDataManager.getInstance().getYearKey());
            }

            JSONArray jsonArray=new JSONArray();
            JSONObject json=new JSONObject();

            TaxProfile currentTaxPayer;
            TaxProfile spouse;

            String taxYearSt= TaxDataManager.getInstance().getYearKey().replace("*","");
            boolean standard=taxYearSt.equals("2025/26")||taxYearSt.equals("2024/25");

            if(taxYearSt.equals("2025/26")){
                taxYearSt=taxYearSt+" "+context.getString(R.string.label_draft);
            }

            json.put("nianfen",context.getString(R.string.label_assess_year,taxYearSt));

            // The profiles are swapped in the same way as in buildSalariesJson, so that spouse
            // always names the partner whose remainders limit the deductions.
            if(isSelf){
                currentTaxPayer=TaxDataManager.getInstance().getTaxpayer();
                spouse=TaxDataManager.getInstance().getSpouse();
            }else{
                currentTaxPayer=TaxDataManager.getInstance().getSpouse();
                spouse=TaxDataManager.getInstance().getTaxpayer();
            }

            long xinjinshouru=taxResult.salaryIncome;
            long jusuozuzhi=taxResult.subsidyIncome;
            long ruxizonge=taxResult.totalIncome;
            long zhichujikaizhi=currentTaxPayer.personalDeduct.expenditure;
            long jinxiukaizhi=currentTaxPayer.getEducationDeduction(yearCode);
            long cishanjuankuan=currentTaxPayer.getDonationDeduction(spouse.getRemainingDonation());
            long qiangjijin=currentTaxPayer.getMpfLimit(yearCode,spouse.getRemainingMpf(yearCode));
            long daikuanlixi=currentTaxPayer.getLoanInterestLimit(yearCode,spouse.getRemainingLoanInterest(yearCode));
            long ziyuanMPF=currentTaxPayer.getValidAnnuity(yearCode,spouse.getRemainingAnnuity(yearCode));
            long anlaoyuan=currentTaxPayer.getSupportGalyjSpend(yearCode,spouse.getRemainingGalyjSpend(yearCode));
            long kouchuxiaoji=taxResult.deduction;
            long kouchuhouruxizonge=taxResult.deductionTotalIncome;
            long jiben=currentTaxPayer.getBaseAllowance(yearCode);
            long disabled=currentTaxPayer.disabledCount;
            long nianduzinv=currentTaxPayer.getChildrenAllowance(yearCode);
            long feinianduzinv=currentTaxPayer.getChildrenExtra(yearCode);
            long danqing=currentTaxPayer.getSingleParentAllowance(yearCode);
            // The sibling and parent methods are called once per count with the other count at 0.
            // So full-year and part-year amounts come separately from the same method.
            long xiongmei=currentTaxPayer.getSiblingDeduction(yearCode,currentTaxPayer.supportBs.supportNum);
            long tongzhu55=currentTaxPayer.getParent55Deduction(yearCode,currentTaxPayer.supportParent55.fullYearCount,0);
            long tongzhu60=currentTaxPayer.getParent60Deduction(yearCode,currentTaxPayer.supportParent60.fullYearCount,0);
            long feitongzhu55=currentTaxPayer.getParent55Deduction(yearCode,0,currentTaxPayer.supportParent55.partYearCount);
            long feitongzhu60=currentTaxPayer.getParent60Deduction(yearCode,0,currentTaxPayer.supportParent60.partYearCount);
            long shangcan=currentTaxPayer.getPerUnitDeduction(yearCode,currentTaxPayer.getDependentCount());
            long baoxian=TaxDataManager.getInstance().getTotalVoluntaryInsurance(yearCode);
            long zzzjkc=TaxDataManager.getInstance().getTotalRentalExpenses(yearCode);
            long fzsyfwkz=TaxDataManager.getInstance().getTotalArsExpenses(yearCode);

            boolean isAllowance=(jiben+nianduzinv+feinianduzinv+danqing+xiongmei+tongzhu55+tongzhu60+feitongzhu55+feitongzhu60+shangcan)>0;
            boolean isChildren=(nianduzinv+feinianduzinv)>0;
            boolean isFullYear=(tongzhu55+tongzhu60)>0;
            boolean isPartYear=(feitongzhu55+feitongzhu60)>0;
            boolean isDeduction=(cishanjuankuan+qiangjijin+daikuanlixi+ziyuanMPF+anlaoyuan+baoxian+zzzjkc+fzsyfwkz)>0;
            // The standard key and the tst title follow taxableType of the result used here: the
            // split result, or the fallback.
            int standardField=taxResult.taxableType==1?1:0;

            cumulativeJson.put("isDeduction",isDeduction?1:0);
            cumulativeJson.put("isAllowance",isAllowance?1:0);
            cumulativeJson.put("isChildren",isChildren?1:0);
            cumulativeJson.put("isFullYear",isFullYear?1:0);
            cumulativeJson.put("isPartYear",isPartYear?1:0);
            cumulativeJson.put("isShow",1);
            cumulativeJson.put("level",6);
            cumulativeJson.put("standard",standardField);
            cumulativeJson.put("latestYear",standard?1:0);
            if(standardField==1){
                cumulativeJson.put("tst",context.getString(R.string.label_standard_rate_tax));
            }else{
                cumulativeJson.put("tst",context.getString(R.string.label_alternative_tax));
            }

            long kouchuxiaojie=taxResult.exemptions;
            long rixishie=taxResult.netChargeableIncome;
            putAmount(json,"xinjinshouru",xinjinshouru);
            putAmount(json,"jusuozuzhi",jusuozuzhi);
            // ruxixiaojie and ruxizonge both carry totalIncome, so the subtotal and total lines
            // show the same figure.
            putAmount(json,"ruxixiaojie",ruxizonge);
            putAmount(json,"ruxizonge",ruxizonge);
            putAmount(json,"zhichujikaizhi",zhichujikaizhi);
            putAmount(json,"jinxiukaizhi",jinxiukaizhi);
            putAmount(json,"cishanjuankuan",cishanjuankuan);
            putAmount(json,"qiangjijin",qiangjijin);
            putAmount(json,"daikuanlixi",daikuanlixi);
            putAmount(json,"ziyuanMPF",ziyuanMPF);
            putAmount(json,"baoxian",baoxian);
            putAmount(json,"zzzjkc",zzzjkc);
            putAmount(json,"fzsyfwkz",fzsyfwkz);
            putAmount(json,"anlaoyuan",anlaoyuan);
            putAmount(json,"kouchuxiaoji",kouchuxiaoji);
            putAmount(json,"kouchuhouruxizonge",kouchuhouruxizonge);
            putAmount(json,"jiben",jiben);
            json.put("disabled",disabled);
            putAmount(json,"nianduzinv",nianduzinv);
            putAmount(json,"feinianduzinv",feinianduzinv);
            putAmount(json,"danqing",danqing);
            putAmount(json,"xiongmei",xiongmei);
            putAmount(json,"tongzhu55",tongzhu55);
            putAmount(json,"tongzhu60",tongzhu60);
            putAmount(json,"feitongzhu55",feitongzhu55);
            putAmount(json,"feitongzhu60",feitongzhu60);
            putAmount(json,"shangcan",shangcan);
            putAmountOrZero(json,"kouchuxiaojie",kouchuxiaojie,false);
            putAmountOrZero(json,"rixishie",rixishie,false);

            // The same band slicing as in buildSalariesJson, applied to the net chargeable income
            // of the split result.
            long rest=rixishie;
            long fact15;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,0)>=0){
                fact15=TaxCalculator.getExemptionLimit(yearCode,0);
            }else{
                fact15=rest;
            }
            rest=rest-fact15;
            long fact25;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,1)>=0){
                fact25=TaxCalculator.getExemptionLimit(yearCode,1);
            }else{
                fact25=rest;
            }
            rest=rest-fact25;
            long fact35;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,2)>=0){
                fact35=TaxCalculator.getExemptionLimit(yearCode,2);
            }else{
                fact35=rest;
            }
            rest=rest-fact35;
            long fact45;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,3)>=0){
                fact45=TaxCalculator.getExemptionLimit(yearCode,3);
            }else{
                fact45=rest;
            }
            rest=rest-fact45;
            long factYue=rest;

            long percent15=TaxCalculator.getBracketRate(yearCode,0);
            long percent25=TaxCalculator.getBracketRate(yearCode,1);
            long percent35=TaxCalculator.getBracketRate(yearCode,2);
            long percent45=TaxCalculator.getBracketRate(yearCode,3);
            long percentYue=TaxCalculator.getBracketRate(yearCode,4);
            long anleiji1=fact15*percent15/100;
            long anleiji2=fact25*percent25/100;
            long anleiji3=fact35*percent35/100;
            long anleiji4=fact45*percent45/100;
            long yue=factYue*percentYue/100;
            long leijinshuilvjisuan=anleiji1+anleiji2+anleiji3+anleiji4+yue;
            // The relief is taken on the progressive total, and the tax due is that total minus
            // the relief. For example, a total of 30,000 with a relief of 3,000 leaves 27,000.
            long shuikuankuanjian=TaxCalculator.getTaxRelief(leijinshuilvjisuan,TaxDataManager.getInstance().getYearCode());
            long yingjiaoshuikuan=leijinshuilvjisuan-shuikuankuanjian;

            long[] factValues=new long[]{fact15,fact25,fact35,fact45,factYue};
            String anleiji1Name=formatBandLabel(0,factValues);
            String anleiji2Name=formatBandLabel(1,factValues);
            String anleiji3Name=formatBandLabel(2,factValues);
            String anleiji4Name=formatBandLabel(3,factValues);
            String yueName=formatBandLabel(4,factValues);
            if(TextUtils.isEmpty(anleiji1Name)){
                putAmount(json,"anleijiName0",0L);
            }else{
                putText(json,"anleijiName0",anleiji1Name);
            }
            if(TextUtils.isEmpty(anleiji2Name)){
                putAmount(json,"anleijiName1",0L);
            }else{
                putText(json,"anleijiName1",anleiji2Name);
            }
            if(TextUtils.isEmpty(anleiji3Name)){
                putAmount(json,"anleijiName2",0L);
            }else{
                putText(json,"anleijiName2",anleiji3Name);
            }
            if(TextUtils.isEmpty(anleiji4Name)){
                putAmount(json,"anleijiName3",0L);
            }else{
                putText(json,"anleijiName3",anleiji4Name);
            }
            if(TextUtils.isEmpty(yueName)){
                putAmount(json,"yueName",0L);
            }else{
                putText(json,"yueName",yueName);
            }
            putAmountOrZero(json,"anleiji0",anleiji1,false);
            putAmount(json,"anleiji1",anleiji2);
            putAmount(json,"anleiji2",anleiji3);
            putAmount(json,"anleiji3",anleiji4);
            // Unlike the salary report, the remainder band tax and its rate are always written as
            // text, even when zero.
            putAmountOrZero(json,"yue",yue,false);
            putAmountOrZero(json,"baifenbiName0",percent15,false);
            putAmount(json,"baifenbiName1",percent25);
            putAmount(json,"baifenbiName2",percent35);
            putAmount(json,"baifenbiName3",percent45);
            putAmountOrZero(json,"baifenbiName4",percentYue,false);
            putAmountOrZero(json,"leijinshuilvjisuan",leijinshuilvjisuan,false);

            // Category limit index 1 is used for both ceiling titles in this builder. Relief equal
            // to it gives the no-ceiling text.
            long kjxl=TaxCalculator.getCategoryLimit(yearCode,1);
            String kjtitle;
            if(shuikuankuanjian==kjxl){
                kjtitle=context.getString(R.string.label_no_ceiling);
            }else{
                kjtitle=context.getString(R.string.label_ceiling_only)+"HK$"+thousandsFormat.format(leijinshuilvjisuan)+TaxCalculator.getScaleLabel(yearCode);
            }
            json.put("kjtitle",kjtitle.equals("")?0:kjtitle);
            putAmount(json,"shuikuankuanjian",shuikuankuanjian);
            putAmountOrZero(json,"yingjiaoshuikuan",yingjiaoshuikuan,false);

            // The standard-rate tax is recomputed from income after deductions, not from the net
            // chargeable income used for the bands.
            long biaozhunTax=TaxCalculator.calculateStaTax(yearCode,kouchuhouruxizonge);
            long biaozhunkuanjian=TaxCalculator.getTaxRelief(biaozhunTax,yearCode);
            long biaozhunyingjiaoshuikuan=biaozhunTax-biaozhunkuanjian;
            // Outside year codes 25 and 26 this writes the single-line layout. Otherwise it splits
            // income into two tiers at the surcharge limit, gated by the band labels as in
            // buildSalariesJson.
            if(yearCode!=25 && yearCode!=26){
                putText(json,"biaozhun15Name","HK$"+kouchuhouruxizonge);
                putAmount(json,"biaozhun15",biaozhunTax);
                putAmount(json,"biaozhunbfbName15",15L);
                putAmount(json,"biaozhun25Name",0L);
                putAmount(json,"biaozhun25",0L);
                putAmountOrZero(json,"biaozhunbfbName25",0L,false);
            }else{
                long factBzYue15;
                long factBzYue25;
                if(kouchuhouruxizonge-TaxCalculator.getSurchargeLimit(yearCode,0)>=0){
                    factBzYue15=TaxCalculator.getSurchargeLimit(yearCode,0);
                    factBzYue25=kouchuhouruxizonge-factBzYue15;
                }else{
                    factBzYue15=kouchuhouruxizonge;
                    factBzYue25=0;
                }
                long biaozhunPer15=TaxCalculator.getRebateRate(yearCode,0,kouchuhouruxizonge);
                long biaozhunPer25=TaxCalculator.getRebateRate(yearCode,1,kouchuhouruxizonge);
                long biaozhunPrice15=factBzYue15*biaozhunPer15/100;
                long biaozhunPrice25=factBzYue25*biaozhunPer25/100;
                long[] factYueValues=new long[]{factBzYue15,factBzYue25};
                String biazhunName15=formatTierLabel(0,factYueValues);
                String biazhunName25=formatTierLabel(1,factYueValues);
                if(TextUtils.isEmpty(anleiji1Name)){
                    putAmount(json,"biaozhun15Name",0L);
                    putAmountOrZero(json,"biaozhun15",0L,false);
                    putAmountOrZero(json,"biaozhunbfbName15",0L,false);
                }else{
                    putText(json,"biaozhun15Name",biazhunName15);
                    putAmountOrZero(json,"biaozhun15",biaozhunPrice15,false);
                    putAmountOrZero(json,"biaozhunbfbName15",biaozhunPer15,false);
                }
                if(TextUtils.isEmpty(anleiji2Name)){
                    putAmount(json,"biaozhun25Name",0L);
                    putAmountOrZero(json,"biaozhun25",0L,false);
                    putAmount(json,"biaozhunbfbName25",0L);
                }else{
                    putText(json,"biaozhun25Name",biazhunName25);
                    putAmountOrZero(json,"biaozhun25",biaozhunPrice25,false);
                    putAmount(json,"biaozhunbfbName25",biaozhunPer25);
                }
            }
            String kjtitle2;
            if(biaozhunkuanjian==kjxl){
                kjtitle2=context.getString(R.string.label_no_ceiling);
            }else{
                // The second title embeds the standard tax before relief, where the first title
                // embeds the progressive total.
                kjtitle2=context.getString(R.string.label_ceiling_only)+"HK$"+thousandsFormat.format(biaozhunTax)+TaxCalculator.getScaleLabel(yearCode);
            }
            json.put("kjtitle2",kjtitle2.equals("")?0:kjtitle2);
            putAmount(json,"biaozhunkuanjian",biaozhunkuanjian);
            putAmountOrZero(json,"biaozhunyingjiaoshuikuan",biaozhunyingjiaoshuikuan,false);

            String yearSt=TaxDataManager.getInstance().getYearKey().replace("*","");
            String note="";
            if(yearSt.equals("2024/25")){
                note="<li>"+context.getString(R.string.label_tax_fee_details_note_link)+"</li>";
            }else if(yearSt.equals("2025/26")){
                note="<li>"+context.getString(R.string.label_tax_deducted_draft)+"</li>";
            }
            // Only the year note decides shownote here, so years without a note get 0.
            if(TextUtils.isEmpty(note)){
                cumulativeJson.put("shownote",0);
            }else{
                cumulativeJson.put("shownote",1);
            }
            json.put("note",note);
            jsonArray.put(json);
            cumulativeJson.put("taxs",jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cumulativeJson;
    }

    /**
     * 薪俸税计算明细（按所占入息比例分摊）
     * @return
     */
    private JSONObject buildAnnualJson(boolean isSelf){
        // Produces buildCumulativeJson's breakdown from the year's joint result and household
        // totals, then gives the chosen person a share of each tax by their share of income after
        // deductions. Only the disabled count and the single-parent allowance differ between the
        // self and spouse calls.
        JSONObject annualJson=new JSONObject();
        try {
            // The joint result is looked up with the raw year key. It must exist, because its
            // fields are read directly below.
            TaxResult taxResult=TaxDataManager.getInstance().getResultByYear(TaxDataManager.getInstance().getYearKey());
            JSONArray jsonArray=new JSONArray();
            JSONObject json=new JSONObject();

            String taxYearSt= TaxDataManager.getInstance().getYearKey().replace("*","");
            boolean standard=taxYearSt.equals("2025/26")||taxYearSt.equals("2024/25");

            if(taxYearSt.equals("2025/26")){
                taxYearSt=taxYearSt+" "+context.getString(R.string.label_draft);
            }

            json.put("nianfen",context.getString(R.string.label_assess_year,taxYearSt));

            int yearCode=TaxDataManager.getInstance().getYearCode();

            long xinjinshouru=taxResult.salaryIncome;
            long jusuozuzhi=taxResult.subsidyIncome;
            long ruxizonge=taxResult.totalIncome;
            long zhichujikaizhi=TaxDataManager.getInstance().getTotalDeductionAmount();
            long jinxiukaizhi=TaxDataManager.getInstance().getTotalSpecialDeduction();
            long cishanjuankuan=TaxDataManager.getInstance().getTotalDonationDeduction();
            long qiangjijin=TaxDataManager.getInstance().getTotalMpfDeduction();
            long daikuanlixi=TaxDataManager.getInstance().getTotalLoanInterest(yearCode);
            long ziyuanMPF=TaxDataManager.getInstance().getTotalValidAnnuity();
            long anlaoyuan=TaxDataManager.getInstance().getTotalGalyjSpend();
            long baoxian=TaxDataManager.getInstance().getTotalVoluntaryInsurance(yearCode);
            long zzzjkc=TaxDataManager.getInstance().getTotalRentalExpenses(yearCode);
            long fzsyfwkz=TaxDataManager.getInstance().getTotalArsExpenses(yearCode);
            long kouchuxiaoji=taxResult.deduction;
            long kouchuhouruxizonge=taxResult.deductionTotalIncome;
            long jiben=TaxDataManager.getInstance().getTotalAllowanceAmount();
            long disabled;
            long danqing;
            // isSelf picks whose disabled count and single-parent allowance are shown. Every other
            // figure is the household total.
            if(isSelf){
                disabled=TaxDataManager.getInstance().getTaxpayer().disabledCount;
                danqing=TaxDataManager.getInstance().getSelfSingleParentAllowance();
            }else{
                disabled=TaxDataManager.getInstance().getSpouse().disabledCount;
                danqing=TaxDataManager.getInstance().getSpouseSingleParentAllowance();
            }
            long nianduzinv=TaxDataManager.getInstance().getTotalChildrenAllowance();
            long feinianduzinv=TaxDataManager.getInstance().getTotalChildrenExtra();
            long xiongmei=TaxDataManager.getInstance().getTotalSupportBsDeduction();
            long tongzhu55=TaxDataManager.getInstance().getParent55FullDeduction();
            long tongzhu60=TaxDataManager.getInstance().getParent60FullDeduction();
            long feitongzhu55=TaxDataManager.getInstance().getParent55PartDeduction();
            long feitongzhu60=TaxDataManager.getInstance().getParent60PartDeduction();
            long shangcan=TaxDataManager.getInstance().getTotalDependentDeduction();

            boolean isAllowance=(jiben+nianduzinv+feinianduzinv+danqing+xiongmei+tongzhu55+tongzhu60+feitongzhu55+feitongzhu60+shangcan)>0;
            boolean isChildren=(nianduzinv+feinianduzinv)>0;
            boolean isFullYear=(tongzhu55+tongzhu60)>0;
            boolean isPartYear=(feitongzhu55+feitongzhu60)>0;
            boolean isDeduction=(cishanjuankuan+qiangjijin+daikuanlixi+ziyuanMPF+anlaoyuan+baoxian+zzzjkc+fzsyfwkz)>0;
            int standardField=taxResult.taxableType==1?1:0;

            annualJson.put("isDeduction",isDeduction?1:0);
            annualJson.put("isAllowance",isAllowance?1:0);
            annualJson.put("isChildren",isChildren?1:0);
            annualJson.put("isFullYear",isFullYear?1:0);
            annualJson.put("isPartYear",isPartYear?1:0);
            annualJson.put("isShow",1);
            annualJson.put("level",6);
            annualJson.put("standard",standardField);
            annualJson.put("latestYear",standard?1:0);
            if(standardField==1){
                annualJson.put("tst",context.getString(R.string.label_standard_rate_tax));
            }else{
                annualJson.put("tst",context.getString(R.string.label_alternative_tax));
            }

            long kouchuxiaojie=taxResult.exemptions;
            long rixishie=taxResult.netChargeableIncome;
            putAmount(json,"xinjinshouru",xinjinshouru);
            putAmount(json,"jusuozuzhi",jusuozuzhi);
            putAmount(json,"ruxixiaojie",ruxizonge);
            putAmount(json,"ruxizonge",ruxizonge);
            putAmount(json,"zhichujikaizhi",zhichujikaizhi);
            putAmount(json,"jinxiukaizhi",jinxiukaizhi);
            putAmount(json,"cishanjuankuan",cishanjuankuan);
            putAmount(json,"qiangjijin",qiangjijin);
            putAmount(json,"daikuanlixi",daikuanlixi);
            putAmount(json,"ziyuanMPF",ziyuanMPF);
            putAmount(json,"baoxian",baoxian);
            putAmount(json,"zzzjkc",zzzjkc);
            putAmount(json,"fzsyfwkz",fzsyfwkz);
            putAmount(json,"anlaoyuan",anlaoyuan);
            putAmount(json,"kouchuxiaoji",kouchuxiaoji);
            putAmount(json,"kouchuhouruxizonge",kouchuhouruxizonge);
            putAmount(json,"jiben",jiben);
            // Unlike the other builders, disabled goes through putAmount here. A count of 0
            // becomes the number 0, and a count of 2 the text 2.
            putAmount(json,"disabled",disabled);
            putAmount(json,"nianduzinv",nianduzinv);
            putAmount(json,"feinianduzinv",feinianduzinv);
            putAmount(json,"danqing",danqing);
            putAmount(json,"xiongmei",xiongmei);
            putAmount(json,"tongzhu55",tongzhu55);
            putAmount(json,"tongzhu60",tongzhu60);
            putAmount(json,"feitongzhu55",feitongzhu55);
            putAmount(json,"feitongzhu60",feitongzhu60);
            putAmount(json,"shangcan",shangcan);
            putAmountOrZero(json,"kouchuxiaojie",kouchuxiaojie,false);
            putAmountOrZero(json,"rixishie",rixishie,false);

            long rest=rixishie;
            long fact15;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,0)>=0){
                fact15=TaxCalculator.getExemptionLimit(yearCode,0);
            }else{
                fact15=rest;
            }
            rest=rest-fact15;
            long fact25;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,1)>=0){
                fact25=TaxCalculator.getExemptionLimit(yearCode,1);
            }else{
                fact25=rest;
            }
            rest=rest-fact25;
            long fact35;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,2)>=0){
                fact35=TaxCalculator.getExemptionLimit(yearCode,2);
            }else{
                fact35=rest;
            }
            rest=rest-fact35;
            long fact45;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,3)>=0){
                fact45=TaxCalculator.getExemptionLimit(yearCode,3);
            }else{
                fact45=rest;
            }
            rest=rest-fact45;
            long factYue=rest;

            long percent15=TaxCalculator.getBracketRate(yearCode,0);
            long percent25=TaxCalculator.getBracketRate(yearCode,1);
            long percent35=TaxCalculator.getBracketRate(yearCode,2);
            long percent45=TaxCalculator.getBracketRate(yearCode,3);
            long percentYue=TaxCalculator.getBracketRate(yearCode,4);
            long anleiji1=fact15*percent15/100;
            long anleiji2=fact25*percent25/100;
            long anleiji3=fact35*percent35/100;
            long anleiji4=fact45*percent45/100;
            long yue=factYue*percentYue/100;
            long leijinshuilvjisuan=anleiji1+anleiji2+anleiji3+anleiji4+yue;
            long shuikuankuanjian=TaxCalculator.getTaxRelief(leijinshuilvjisuan,yearCode);
            long yingjiaoshuikuan=leijinshuilvjisuan-shuikuankuanjian;

            long[] factValues=new long[]{fact15,fact25,fact35,fact45,factYue};
            String anleiji1Name=formatBandLabel(0,factValues);
            String anleiji2Name=formatBandLabel(1,factValues);
            String anleiji3Name=formatBandLabel(2,factValues);
            String anleiji4Name=formatBandLabel(3,factValues);
            String yueName=formatBandLabel(4,factValues);
            if(TextUtils.isEmpty(anleiji1Name)){
                putAmount(json,"anleijiName0",0L);
            }else{
                putText(json,"anleijiName0",anleiji1Name);
            }
            if(TextUtils.isEmpty(anleiji2Name)){
                putAmount(json,"anleijiName1",0L);
            }else{
                putText(json,"anleijiName1",anleiji2Name);
            }
            if(TextUtils.isEmpty(anleiji3Name)){
                putAmount(json,"anleijiName2",0L);
            }else{
                putText(json,"anleijiName2",anleiji3Name);
            }
            if(TextUtils.isEmpty(anleiji4Name)){
                putAmount(json,"anleijiName3",0L);
            }else{
                putText(json,"anleijiName3",anleiji4Name);
            }
            if(TextUtils.isEmpty(yueName)){
                putAmount(json,"yueName",0L);
            }else{
                putText(json,"yueName",yueName);
            }
            putAmountOrZero(json,"anleiji0",anleiji1,false);
            putAmount(json,"anleiji1",anleiji2);
            putAmount(json,"anleiji2",anleiji3);
            putAmount(json,"anleiji3",anleiji4);
            putAmount(json,"yue",yue);
            putAmountOrZero(json,"baifenbiName0",percent15,false);
            putAmount(json,"baifenbiName1",percent25);
            putAmount(json,"baifenbiName2",percent35);
            putAmount(json,"baifenbiName3",percent45);
            putAmount(json,"baifenbiName4",percentYue);
            putAmountOrZero(json,"leijinshuilvjisuan",leijinshuilvjisuan,false);

            long kjxl=TaxCalculator.getCategoryLimit(yearCode,1);
            String kjtitle;
            if(shuikuankuanjian==kjxl){
                kjtitle=context.getString(R.string.label_no_ceiling);
            }else{
                kjtitle=context.getString(R.string.label_ceiling_only)+"HK$"+thousandsFormat.format(leijinshuilvjisuan)+TaxCalculator.getScaleLabel(yearCode);
            }
            json.put("kjtitle",kjtitle.equals("")?0:kjtitle);
            putAmount(json,"shuikuankuanjian",shuikuankuanjian);
            putAmountOrZero(json,"yingjiaoshuikuan",yingjiaoshuikuan,false);

            // 按本人（或配偶）所占入息比例分摊税款
            long portion;
            // The self portion is personalDeductionTotalIncome, and the spouse portion is the rest
            // of deductionTotalIncome. So the two portions add up to the joint figure.
            if(isSelf){
                portion=taxResult.personalDeductionTotalIncome;
            }else{
                portion=taxResult.deductionTotalIncome-taxResult.personalDeductionTotalIncome;
            }
            long suozhanbufen;
            // A zero joint income gives a zero share instead of dividing by zero. Otherwise the
            // share is tax times portion over total, rounded: a tax of 20,000 with a portion of
            // 300,000 out of 500,000 gives 12,000. Each call rounds on its own, so when both
            // shares land exactly on a half, the self and spouse shares can add up to one more
            // than the tax.
            if(kouchuhouruxizonge==0){
                suozhanbufen=0;
            }else{
                suozhanbufen=Math.round((double)yingjiaoshuikuan*portion/kouchuhouruxizonge);
            }
            // These three keys carry the parts of the share calculation: tax, portion and total.
            // They are always written as text.
            putAmountOrZero(json,"suozhanbufenName1",yingjiaoshuikuan,false);
            putAmountOrZero(json,"suozhanbufenName2",portion,false);
            putAmountOrZero(json,"suozhanbufenName3",kouchuhouruxizonge,false);
            putAmountOrZero(json,"suozhanbufen",suozhanbufen,false);

            // The standard-rate tax, its relief and the tax after relief are computed from the
            // joint income after deductions before the year branch writes them.
            long biaozhunTax=TaxCalculator.calculateStaTax(yearCode,kouchuhouruxizonge);
            long biaozhunkuanjian=TaxCalculator.getTaxRelief(biaozhunTax,yearCode);
            long biaozhunyingjiaoshuikuan=biaozhunTax-biaozhunkuanjian;
            TaxCalculator.getRebateRate(yearCode,0,kouchuhouruxizonge);
            if(yearCode!=25 && yearCode!=26){
                putText(json,"biaozhun15Name","HK$"+kouchuhouruxizonge);
                putAmount(json,"biaozhun15",biaozhunTax);
                putAmount(json,"biaozhunbfbName15",15L);
                putAmount(json,"biaozhun25Name",0L);
                putAmount(json,"biaozhun25",0L);
                putAmountOrZero(json,"biaozhunbfbName25",0L,false);
            }else{
                long factBzYue15;
                long factBzYue25;
                if(kouchuhouruxizonge-TaxCalculator.getSurchargeLimit(yearCode,0)>=0){
                    factBzYue15=TaxCalculator.getSurchargeLimit(yearCode,0);
                    factBzYue25=kouchuhouruxizonge-factBzYue15;
                }else{
                    factBzYue15=kouchuhouruxizonge;
                    factBzYue25=0;
                }
                long biaozhunPer15=TaxCalculator.getRebateRate(yearCode,0,kouchuhouruxizonge);
                long biaozhunPer25=TaxCalculator.getRebateRate(yearCode,1,kouchuhouruxizonge);
                long biaozhunPrice15=factBzYue15*biaozhunPer15/100;
                long biaozhunPrice25=factBzYue25*biaozhunPer25/100;
                long[] factYueValues=new long[]{factBzYue15,factBzYue25};
                String biazhunName15=formatTierLabel(0,factYueValues);
                String biazhunName25=formatTierLabel(1,factYueValues);
                if(TextUtils.isEmpty(anleiji1Name)){
                    putAmount(json,"biaozhun15Name",0L);
                    putAmountOrZero(json,"biaozhun15",0L,false);
                    putAmountOrZero(json,"biaozhunbfbName15",0L,false);
                }else{
                    putText(json,"biaozhun15Name",biazhunName15);
                    putAmountOrZero(json,"biaozhun15",biaozhunPrice15,false);
                    putAmountOrZero(json,"biaozhunbfbName15",biaozhunPer15,false);
                }
                if(TextUtils.isEmpty(anleiji2Name)){
                    putAmount(json,"biaozhun25Name",0L);
                    putAmountOrZero(json,"biaozhun25",0L,false);
                    putAmount(json,"biaozhunbfbName25",0L);
                }else{
                    putText(json,"biaozhun25Name",biazhunName25);
                    putAmountOrZero(json,"biaozhun25",biaozhunPrice25,false);
                    putAmount(json,"biaozhunbfbName25",biaozhunPer25);
                }
            }
            String kjtitle2;
            if(biaozhunkuanjian==kjxl){
                kjtitle2=context.getString(R.string.label_no_ceiling);
            }else{
                kjtitle2=context.getString(R.string.label_ceiling_only)+"HK$"+thousandsFormat.format(biaozhunTax)+TaxCalculator.getScaleLabel(yearCode);
            }
            json.put("kjtitle2",kjtitle2.equals("")?0:kjtitle2);
            putAmount(json,"biaozhunkuanjian",biaozhunkuanjian);
            putAmountOrZero(json,"biaozhunyingjiaoshuikuan",biaozhunyingjiaoshuikuan,false);

            // The standard-rate share uses the same portion and the same zero guard as the
            // progressive share, applied to the standard tax after relief.
            long biaoPortion;
            if(isSelf){
                biaoPortion=taxResult.personalDeductionTotalIncome;
            }else{
                biaoPortion=taxResult.deductionTotalIncome-taxResult.personalDeductionTotalIncome;
            }
            long biaosuozhanbufen;
            if(kouchuhouruxizonge==0){
                biaosuozhanbufen=0;
            }else{
                biaosuozhanbufen=Math.round((double)biaozhunyingjiaoshuikuan*biaoPortion/kouchuhouruxizonge);
            }
            putAmountOrZero(json,"biaosuozhanbufenName1",biaozhunyingjiaoshuikuan,false);
            putAmountOrZero(json,"biaosuozhanbufenName2",biaoPortion,false);
            putAmountOrZero(json,"biaosuozhanbufenName3",kouchuhouruxizonge,false);
            putAmountOrZero(json,"biaosuozhanbufen",biaosuozhanbufen,false);

            String yearSt=TaxDataManager.getInstance().getYearKey().replace("*","");
            String note="";
            if(yearSt.equals("2024/25")){
                note="<li>"+context.getString(R.string.label_tax_fee_details_note_link)+"</li>";
            }else if(yearSt.equals("2025/26")){
                note="<li>"+context.getString(R.string.label_tax_deducted_draft)+"</li>";
            }
            if(TextUtils.isEmpty(note)){
                annualJson.put("shownote",0);
            }else{
                annualJson.put("shownote",1);
            }
            json.put("note",note);
            jsonArray.put(json);
            annualJson.put("taxs",jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return annualJson;
    }

    /**
     * 个人入息课税计算明细
     * @return
     */
    private JSONObject buildFamilyJson(int pType,boolean isSelf){
        // Builds one person's breakdown under the combination that pType selects. For 5, 8 and 7,
        // TaxDataManager computes an array, and the self report takes index 0 while the spouse
        // report takes index 1. Any other pType keeps the result from getLastResultPayable with no
        // profile. With a profile, the deductions and allowances come from it, with 0 passed as
        // the partner remainder. Without one, household totals are used.
        JSONObject familyJson=new JSONObject();
        try {

            int yearCode=TaxDataManager.getInstance().getYearCode();
            TaxResult taxResult=TaxDataManager.getInstance().getLastResultPayable();
            TaxProfile currentTaxPayer=null;
            if(pType==5){
                TaxResult[] results=TaxDataManager.getInstance().computeChildCombos(yearCode);
                if(isSelf){
                    taxResult=results[0];
                    currentTaxPayer=TaxDataManager.getInstance().getTaxpayer();
                }else{
                    taxResult=results[1];
                    currentTaxPayer=TaxDataManager.getInstance().getSpouse();
                }
            }
            // The three tests are separate ifs, but pType can equal only one of 5, 8 and 7. So at
            // most one branch replaces the default result and sets the profile.
            if(pType==8){
                TaxResult[] results=TaxDataManager.getInstance().computeBestCombination(yearCode);
                if(isSelf){
                    taxResult=results[0];
                    currentTaxPayer=TaxDataManager.getInstance().getTaxpayer();
                }else{
                    taxResult=results[1];
                    currentTaxPayer=TaxDataManager.getInstance().getSpouse();
                }
            }
            if(pType==7){
                TaxResult[] results=TaxDataManager.getInstance().computeSpecialCombos(yearCode);
                if(isSelf){
                    taxResult=results[0];
                    currentTaxPayer=TaxDataManager.getInstance().getTaxpayer();
                }else{
                    taxResult=results[1];
                    currentTaxPayer=TaxDataManager.getInstance().getSpouse();
                }
            }

            String taxYearSt= TaxDataManager.getInstance().getYearKey().replace("*","");
            boolean standard=taxYearSt.equals("2025/26")||taxYearSt.equals("2024/25");
            if(taxYearSt.equals("2025/26")){
                taxYearSt=taxYearSt+" "+context.getString(R.string.label_draft);
            }
            familyJson.put("year",context.getString(R.string.label_assess_year,taxYearSt));
            familyJson.put("latestYear",standard?1:0);

            JSONArray jsonArray=new JSONArray();
            JSONObject json=new JSONObject();

            // 未指定纳税人时使用总体数据
            long wyallyq=currentTaxPayer!=null?currentTaxPayer.sumActiveEstateValue():TaxDataManager.getInstance().getTotalFullEstateValue();
            long wyotheryq=currentTaxPayer!=null?currentTaxPayer.sumPartialEstateValue():TaxDataManager.getInstance().getTotalPartialEstateValue();
            long xingfeng=taxResult.salaryIncome;
            long jyywlr=taxResult.businessProfit;
            long rxze=taxResult.totalIncome;
            // Each limit method is called with 0 as its second argument, where the other builders
            // pass the partner's remaining amount.
            long csjk=currentTaxPayer!=null?currentTaxPayer.getDonationDeduction(0L):TaxDataManager.getInstance().getTotalDonationDeduction();
            long txjhgk=currentTaxPayer!=null?currentTaxPayer.getMpfLimit(yearCode,0L):TaxDataManager.getInstance().getTotalMpfDeduction();
            long jsdklx=currentTaxPayer!=null?currentTaxPayer.getLoanInterestLimit(yearCode,0L):TaxDataManager.getInstance().getTotalLoanInterest(yearCode);
            // With a profile, the annuity comes from TaxDataManager's self or spouse figure,
            // chosen by isSelf, rather than from the profile itself.
            long ziyuanMPF=currentTaxPayer!=null?(isSelf?TaxDataManager.getInstance().getSelfValidAnnuity():TaxDataManager.getInstance().getSpouseValidAnnuity()):TaxDataManager.getInstance().getTotalValidAnnuity();
            long zzzgkz=currentTaxPayer!=null?currentTaxPayer.getSupportGalyjSpend(yearCode,0L):TaxDataManager.getInstance().getTotalGalyjSpend();
            long wxywks=currentTaxPayer!=null?currentTaxPayer.getBusinessLoss():TaxDataManager.getInstance().getTotalBusinessLoss();
            long sndjzks=currentTaxPayer!=null?currentTaxPayer.getBusinessDeficit():TaxDataManager.getInstance().getTotalBusinessDeficit();
            long lxze=currentTaxPayer!=null?currentTaxPayer.sumActiveEstateInterest():TaxDataManager.getInstance().getTotalEstateInterest();
            long totalIncome=taxResult.totalIncome;

            // Income after deductions is computed here as totalIncome minus the result's
            // deduction, not read from deductionTotalIncome.
            long kouchuhourxze=totalIncome-taxResult.deduction;
            long jiben;
            if(currentTaxPayer!=null){
                jiben=currentTaxPayer.getBaseAllowance(yearCode);
            }else{
                jiben=TaxDataManager.getInstance().getTotalAllowanceAmount();
            }
            long zinvall=currentTaxPayer!=null?currentTaxPayer.getChildrenAllowance(yearCode):TaxDataManager.getInstance().getTotalChildrenAllowance();
            long zinvother=currentTaxPayer!=null?currentTaxPayer.getChildrenExtra(yearCode):TaxDataManager.getInstance().getTotalChildrenExtra();
            // Without a profile, the single-parent figure falls back to the self value, even on a
            // spouse report.
            long dqmse=currentTaxPayer!=null?currentTaxPayer.getSingleParentAllowance(yearCode):TaxDataManager.getInstance().getSelfSingleParentAllowance();
            long gyxd=currentTaxPayer!=null?currentTaxPayer.getSiblingDeduction(yearCode,currentTaxPayer.supportBs.supportNum):TaxDataManager.getInstance().getTotalSupportBsDeduction();
            long tongzhu55=currentTaxPayer!=null?currentTaxPayer.getParent55Deduction(yearCode,currentTaxPayer.supportParent55.fullYearCount,0):TaxDataManager.getInstance().getParent55FullDeduction();
            long feitongzhu55=currentTaxPayer!=null?currentTaxPayer.getParent55Deduction(yearCode,0,currentTaxPayer.supportParent55.partYearCount):TaxDataManager.getInstance().getParent55PartDeduction();
            long tongzhu60=currentTaxPayer!=null?currentTaxPayer.getParent60Deduction(yearCode,currentTaxPayer.supportParent60.fullYearCount,0):TaxDataManager.getInstance().getParent60FullDeduction();
            long feitongzhu60=currentTaxPayer!=null?currentTaxPayer.getParent60Deduction(yearCode,0,currentTaxPayer.supportParent60.partYearCount):TaxDataManager.getInstance().getParent60PartDeduction();
            long scgyr=currentTaxPayer!=null?currentTaxPayer.getPerUnitDeduction(yearCode,currentTaxPayer.getDependentCount()):TaxDataManager.getInstance().getTotalDependentDeduction();
            long yksrxse=taxResult.netChargeableIncome;
            long baoxian=currentTaxPayer!=null?currentTaxPayer.getVoluntaryInsuranceLimit(yearCode,0L):TaxDataManager.getInstance().getTotalVoluntaryInsurance(yearCode);
            long zzzjkc=currentTaxPayer!=null?currentTaxPayer.getRentalSpend(yearCode):TaxDataManager.getInstance().getTotalRentalExpenses(yearCode);
            long fzsyfwkz=currentTaxPayer!=null?currentTaxPayer.getArsSpendLimit(yearCode):TaxDataManager.getInstance().getTotalArsExpenses(yearCode);

            boolean isAllowance=(jiben+zinvall+zinvother+dqmse+gyxd+tongzhu55+feitongzhu55+tongzhu60+feitongzhu60+scgyr)>0;
            boolean isChildren=(zinvall+zinvother)>0;
            boolean isFullYear=(tongzhu55+tongzhu60)>0;
            boolean isPartYear=(feitongzhu55+feitongzhu60)>0;
            boolean isLoss=(wxywks+sndjzks)>0;
            boolean isDeduction=(csjk+txjhgk+jsdklx+ziyuanMPF+zzzgkz+lxze+zzzjkc+fzsyfwkz+baoxian)>0;
            int standardField=taxResult.taxableType==1?1:0;

            familyJson.put("isDeduction",isDeduction?1:0);
            familyJson.put("isLoss",isLoss?1:0);
            familyJson.put("isAllowance",isAllowance?1:0);
            familyJson.put("isChildren",isChildren?1:0);
            familyJson.put("isFullYear",isFullYear?1:0);
            familyJson.put("isPartYear",isPartYear?1:0);
            familyJson.put("standard",standardField);
            if(standardField==1){
                familyJson.put("tst",context.getString(R.string.label_standard_rate_tax));
            }else{
                familyJson.put("tst",context.getString(R.string.label_alternative_tax));
            }
            putAmount(json,"wyallyq",wyallyq);
            putAmount(json,"wyotheryq",wyotheryq);
            putAmount(json,"xingfeng",xingfeng);
            putAmount(json,"jyywlr",jyywlr);
            putAmount(json,"rxze",rxze);
            putAmount(json,"csjk",csjk);
            putAmount(json,"txjhgk",txjhgk);
            putAmount(json,"jsdklx",jsdklx);
            putAmount(json,"ziyuanMPF",ziyuanMPF);
            putAmount(json,"baoxian",baoxian);
            putAmount(json,"zzzjkc",zzzjkc);
            putAmount(json,"fzsyfwkz",fzsyfwkz);
            putAmount(json,"zzzgkz",zzzgkz);
            putAmount(json,"wxywks",wxywks);
            putAmount(json,"sndjzks",sndjzks);
            putAmount(json,"lxze",lxze);
            putAmount(json,"kouchuhourxze",kouchuhourxze);
            putAmount(json,"jiben",jiben);
            putAmount(json,"zinvall",zinvall);
            putAmount(json,"zinvother",zinvother);
            putAmount(json,"dqmse",dqmse);
            putAmount(json,"gyxd",gyxd);
            putAmount(json,"tongzhu55",tongzhu55);
            putAmount(json,"tongzhu60",tongzhu60);
            putAmount(json,"feitongzhu55",feitongzhu55);
            putAmount(json,"feitongzhu60",feitongzhu60);
            putAmount(json,"scgyr",scgyr);

            putAmountOrZero(json,"yksrxse",yksrxse,false);
            // The same band slicing as in the other builders, applied to this result's net
            // chargeable income.
            long rest=yksrxse;
            long fact15;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,0)>=0){
                fact15=TaxCalculator.getExemptionLimit(yearCode,0);
            }else{
                fact15=rest;
            }
            rest=rest-fact15;
            long fact25;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,1)>=0){
                fact25=TaxCalculator.getExemptionLimit(yearCode,1);
            }else{
                fact25=rest;
            }
            rest=rest-fact25;
            long fact35;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,2)>=0){
                fact35=TaxCalculator.getExemptionLimit(yearCode,2);
            }else{
                fact35=rest;
            }
            rest=rest-fact35;
            long fact45;
            if(rest-TaxCalculator.getExemptionLimit(yearCode,3)>=0){
                fact45=TaxCalculator.getExemptionLimit(yearCode,3);
            }else{
                fact45=rest;
            }
            rest=rest-fact45;
            long factYue=rest;

            long percent15=TaxCalculator.getBracketRate(yearCode,0);
            long percent25=TaxCalculator.getBracketRate(yearCode,1);
            long percent35=TaxCalculator.getBracketRate(yearCode,2);
            long percent45=TaxCalculator.getBracketRate(yearCode,3);
            long percentYue=TaxCalculator.getBracketRate(yearCode,4);
            long anleiji1=fact15*percent15/100;
            long anleiji2=fact25*percent25/100;
            long anleiji3=fact35*percent35/100;
            long anleiji4=fact45*percent45/100;
            long yue=percentYue*factYue/100;
            long[] factValues=new long[]{fact15,fact25,fact35,fact45,factYue};
            String anleiji1Name=formatBandLabel(0,factValues);
            String anleiji2Name=formatBandLabel(1,factValues);
            // The progressive total is written under total. When the relief is not at the limit,
            // it is also embedded in the first ceiling title.
            long total=anleiji1+anleiji2+anleiji3+anleiji4+yue;
            String anleiji3Name=formatBandLabel(2,factValues);
            String anleiji4Name=formatBandLabel(3,factValues);
            String yueName=formatBandLabel(4,factValues);
            if(TextUtils.isEmpty(anleiji1Name)){
                putAmount(json,"anleijiName0",0L);
            }else{
                putText(json,"anleijiName0",anleiji1Name);
            }
            if(TextUtils.isEmpty(anleiji2Name)){
                putAmount(json,"anleijiName1",0L);
            }else{
                putText(json,"anleijiName1",anleiji2Name);
            }
            if(TextUtils.isEmpty(anleiji3Name)){
                putAmount(json,"anleijiName2",0L);
            }else{
                putText(json,"anleijiName2",anleiji3Name);
            }
            if(TextUtils.isEmpty(anleiji4Name)){
                putAmount(json,"anleijiName3",0L);
            }else{
                putText(json,"anleijiName3",anleiji4Name);
            }
            if(TextUtils.isEmpty(yueName)){
                putAmount(json,"yueName",0L);
            }else{
                putText(json,"yueName",yueName);
            }
            putAmountOrZero(json,"anleiji0",anleiji1,false);
            putAmount(json,"anleiji1",anleiji2);
            putAmount(json,"anleiji2",anleiji3);
            putAmount(json,"anleiji3",anleiji4);
            putAmountOrZero(json,"yue",yue,false);
            putAmountOrZero(json,"baifenbiName0",percent15,false);
            putAmount(json,"baifenbiName1",percent25);
            putAmount(json,"baifenbiName2",percent35);
            putAmount(json,"baifenbiName3",percent45);
            putAmountOrZero(json,"total",total,false);

            long skkjdsx=taxResult.taxRelief;
            long yjsk=taxResult.reliefTaxPayable;
            // The tier split, rates and tier taxes are computed for every year here. The year
            // branch below only decides what is written under the yjsk keys.
            long staTax=TaxCalculator.calculateStaTax(yearCode,kouchuhourxze);
            long factBzYue15;
            long factBzYue25;
            if(kouchuhourxze-TaxCalculator.getSurchargeLimit(yearCode,0)>=0){
                factBzYue15=TaxCalculator.getSurchargeLimit(yearCode,0);
                factBzYue25=kouchuhourxze-factBzYue15;
            }else{
                factBzYue15=kouchuhourxze;
                factBzYue25=0;
            }
            long biaozhunPer15=TaxCalculator.getRebateRate(yearCode,0,kouchuhourxze);
            long biaozhunPer25=TaxCalculator.getRebateRate(yearCode,1,kouchuhourxze);
            long biaozhunPrice15=factBzYue15*biaozhunPer15/100;
            long biaozhunPrice25=factBzYue25*biaozhunPer25/100;
            long[] factYueValues=new long[]{factBzYue15,factBzYue25};
            String biazhunName15=formatTierLabel(0,factYueValues);
            String biazhunName25=formatTierLabel(1,factYueValues);
            if(yearCode!=25 && yearCode!=26){
                // Outside years 25 and 26 the label shows the whole net income as a raw number.
                putText(json,"yjsk1Name","HK$"+kouchuhourxze);
                putAmountOrZero(json,"yjsk1",staTax,false);
                putAmountOrZero(json,"yjskbfb1Name",15L,false);
                putAmount(json,"yjsk2Name",0L);
                putAmountOrZero(json,"yjsk2",0L,false);
                putAmountOrZero(json,"yjskbfb2Name",0L,false);
            }else{
                if(TextUtils.isEmpty(anleiji1Name)){
                    putAmount(json,"yjsk1Name",0L);
                }else{
                    putText(json,"yjsk1Name",biazhunName15);
                }
                if(TextUtils.isEmpty(anleiji2Name)){
                    putAmount(json,"yjsk2Name",0L);
                }else{
                    putText(json,"yjsk2Name",biazhunName25);
                }
                putAmountOrZero(json,"yjsk1",biaozhunPrice15,false);
                putAmountOrZero(json,"yjsk2",biaozhunPrice25,false);
                putAmountOrZero(json,"yjskbfb1Name",biaozhunPer15,false);
                putAmount(json,"yjskbfb2Name",biaozhunPer25);
            }
            // shuikuan subtracts the result's relief from the sum of the two tier taxes. With
            // tiers of 1,000 and 200 at 15 and 25 percent and a relief of 50, it is 150 plus 50
            // minus 50, which is 150.
            long shuikuan=biaozhunPrice15+biaozhunPrice25-skkjdsx;
            long kjxl=TaxCalculator.getCategoryLimit(yearCode,1);
            String kjtitle;
            if(skkjdsx==kjxl){
                kjtitle=context.getString(R.string.label_no_ceiling);
            }else{
                kjtitle=context.getString(R.string.label_ceiling_only)+"HK$"+thousandsFormat.format(total)+TaxCalculator.getScaleLabel(yearCode);
            }
            // Both titles test the same relief against category limit 1. The first embeds the
            // progressive total and the second the income after deductions.
            String kjtitle2=skkjdsx==kjxl?context.getString(R.string.label_no_ceiling)
                    :context.getString(R.string.label_ceiling_only)+"HK$"+thousandsFormat.format(kouchuhourxze)+TaxCalculator.getScaleLabel(yearCode);
            putAmount(json,"skkjdsx",skkjdsx);
            json.put("kjtitle",kjtitle.equals("")?0:kjtitle);
            putAmountOrZero(json,"yjsk",yjsk,false);
            json.put("kjtitle2",kjtitle2.equals("")?0:kjtitle2);
            putAmount(json,"skkjdsx1",skkjdsx);
            putAmountOrZero(json,"shuikuan",shuikuan,false);

            String yearSt=TaxDataManager.getInstance().getYearKey().replace("*","");
            String note="";
            if(yearSt.equals("2024/25")){
                note="<li>"+context.getString(R.string.label_tax_fee_details_note_link)+"</li>";
            }else if(yearSt.equals("2025/26")){
                note="<li>"+context.getString(R.string.label_tax_deducted_draft)+"</li>";
            }
            if(TextUtils.isEmpty(note)){
                familyJson.put("shownote",0);
            }else{
                familyJson.put("shownote",1);
            }
            json.put("note",note);
            jsonArray.put(json);
            familyJson.put("taxs",jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return familyJson;
    }

    /**
     * Labels the two standard-rate tiers. Index 0 always gets the first-part label followed by the
     * tier amount, ungrouped. Index 1 gets the remainder label only when its amount is positive,
     * and any other case returns an empty string. For tiers 1000 and 0, index 0 gives the label
     * with 1000 and index 1 gives an empty string.
     */
    private String formatTierLabel(int index, long[] values){
        String firstLabel=context.getString(R.string.label_first_part_);
        context.getString(R.string.label_half_loss);
        String remainderLabel=context.getString(R.string.label_and_rest_);
        if(index==0){
            return firstLabel+values[index];
        }
        if(index==1&&values[index]>0){
            return remainderLabel+values[index];
        }

        return "";
    }

    /**
     * 累进税率各级的名称，index 0~4
     * @param index
     * @param values
     * @return
     */
    private String formatBandLabel(int index, long[] values){
        // Labels progressive bands 0 to 4. Band 0 always gets the first-part label. Bands 1 to 3
        // with a positive slice get the next label when the following slice is also positive, and
        // the remainder label when it is not; band 4 gets the remainder label when positive. Any
        // other case returns an empty string. Slices 50000, 50000, 20000, 0, 0 give first+50000,
        // next+50000, remainder+20000, then two empty strings.
        String firstLabel=context.getString(R.string.label_first_part_);
        String nextLabel=context.getString(R.string.label_half_loss);
        String remainderLabel=context.getString(R.string.label_and_rest_);
        if(index==0){
            return firstLabel+values[index];
        }
        // Bands 1 to 3 read the following slice, so values must hold at least five entries,
        // matching the arrays the builders pass.
        if(index>0&&index<4&&values[index]>0){
            if(values[index+1]>0){
                return nextLabel+values[index];
            }else{
                return remainderLabel+values[index];
            }
        }
        if(index==4&&values[index]>0){
            return remainderLabel+values[index];
        }
        return "";
    }


    /**
     * 获取数据源路径
     * @param pType 0 个人薪俸, 1 个人业务, 2 物业租金, 3 个人配偶
     * @param bResultType 结果类型
     * @param pPersional 是否某个用户自己,否则为配偶
     * @return 数据源路径
     */
    public String buildDataFilePath(int pType, int bResultType, boolean pPersional){
        // Joins the base path, the self or spouse folder, a language code and a file chosen by
        // pType and bResultType. For pType 0 with bResultType 2, on the self report, in the
        // simplified Chinese locale, this gives
        // base/xfs/pdfhtmlsV2/self/zhs/salaries/SelfSalariesData_zhs.json.
        LogUtil.d("getDataJsonFilePath pType="+pType+";bResultType"+bResultType+"pPersional:"+pPersional);
        StringBuffer stringBuffer = new StringBuffer(AppInitializer.getBasePath());
        if(pPersional){
            stringBuffer.append("/xfs/").append("pdfhtmlsV2").append("/self/");
        }else{
            stringBuffer.append("/xfs/").append("pdfhtmlsV2").append("/spouse/");
        }
        String languageSt;
        // Only the simplified Chinese, traditional Chinese and Japanese locale constants get their
        // own codes. Any other locale uses en, both in the folder name and in the file suffix.
        Locale locale= ActivityTracker.getLocale(context);
        if(locale==Locale.SIMPLIFIED_CHINESE){
            languageSt="zhs";
        }else if(locale==Locale.TRADITIONAL_CHINESE){
            languageSt="zht";
        }else if(locale==Locale.JAPANESE){
            languageSt="ja";
        }else{
            languageSt="en";
        }
        stringBuffer.append(languageSt);
        if(pType==0){
            // pType 0 uses the salaries2 file for bResultType 1, 3, 7 and 8, and the salaries file
            // for every other value, including 2.
            if(bResultType==1 || bResultType==3|| bResultType==8|| bResultType==7){
                stringBuffer.append("/salaries2/SelfSalaries2Data_").append(languageSt).append(".json");
            }else if(bResultType==2){
                stringBuffer.append("/salaries/SelfSalariesData_").append(languageSt).append(".json");
            }else{
                stringBuffer.append("/salaries/SelfSalariesData_").append(languageSt).append(".json");
            }
        } else if(pType==1){
            //个人业务
            stringBuffer.append("/profits/SelfProfitsData_").append(languageSt).append(".json");
        }else if(pType==2){
            //物业租金
            stringBuffer.append("/property/SelfPropertyData_").append(languageSt).append(".json");
        }else if(pType==3){
            // For pType 3, bResultType 4 chooses the married or unmarried file from the taxpayer's
            // married flag, and 5, 7 and 8 use the unmarried file. Any other value adds nothing,
            // so the path ends at the language code. pType values outside 0 to 3 also end there.
            if(bResultType==4){
                //个人配偶
                if(TaxDataManager.getInstance().getTaxpayer().married){
                    stringBuffer.append("/marriedPA/SelfMarriedPAData_").append(languageSt).append(".json");
                }else{
                    stringBuffer.append("/unmarriedPA/SelfUnmarriedPAData_").append(languageSt).append(".json");
                }
            }else if(bResultType==5 || bResultType==7 || bResultType==8){
                stringBuffer.append("/unmarriedPA/SelfUnmarriedPAData_").append(languageSt).append(".json");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 转换成对应网页路径
     * @param pDataJsonFilePath
     * @return
     */
    public String toHtmlPath(String pDataJsonFilePath){
        // Maps a data file path to its page. It swaps the data file stem for the page stem, then
        // replaces json with html, then adds the file: prefix. For example,
        // .../salaries/SelfSalariesData_zhs.json becomes file:.../salaries/SelfSalaries_zhs.html.
        // A path with none of the six folders returns just file:.
        String htmlFilePath = "";
        if(pDataJsonFilePath.contains("/salaries2/")){
            //个人薪俸
            htmlFilePath = pDataJsonFilePath.replace("SelfSalaries2Data","SelfSalaries2");
        }else if(pDataJsonFilePath.contains("/salaries/")){
            //个人薪俸
            htmlFilePath = pDataJsonFilePath.replace("SelfSalariesData","SelfSalaries");
        }else if(pDataJsonFilePath.contains("/profits/")){
            //个人业务
            htmlFilePath = pDataJsonFilePath.replace("SelfProfitsData","SelfProfitsTax");
        }else if(pDataJsonFilePath.contains("/property/")){
            //物业租金
            htmlFilePath = pDataJsonFilePath.replace("SelfPropertyData","SelfPropertyTax");
        }else if(pDataJsonFilePath.contains("/marriedPA/")){
            //个人配偶
            htmlFilePath = pDataJsonFilePath.replace("SelfMarriedPAData","SelfMarriedPATax");
        }else if(pDataJsonFilePath.contains("/unmarriedPA/")){
            //个人配偶
            htmlFilePath = pDataJsonFilePath.replace("SelfUnmarriedPAData","SelfUnmarriedPATax");
        }
        // String.replace swaps every json in the path, including any in folder names, not only the
        // extension. The empty check skips this for paths that matched no folder.
        if(!TextUtils.isEmpty(htmlFilePath)){
            //json-->html
            htmlFilePath = htmlFilePath.replace("json","html");
        }
        htmlFilePath = "file:" + htmlFilePath;
        return htmlFilePath;
    }

    /**
     * json数据组装
     * @param category 报表类别 0~5，其他值没有对应数据
     * @param bResultType 结果类型
     * @param pPersional 个人还是配偶
     * @return json数据组装
     */
    public String buildJson(int category, int bResultType, boolean pPersional){
        // Chooses a builder by category. Categories 0, 1 and 3 take only the self flag, while 2, 4
        // and 5 also receive bResultType as their pType. The returned text is the compact JSON of
        // the chosen builder's object.
        JSONObject json=null;
        if (category == 0) {
            json=buildCumulativeJson(pPersional);
        }else if (category == 1) {
            json=buildAnnualJson(pPersional);
        }  else if (category == 2) {
            json=buildFamilyJson(bResultType,pPersional);
        }  else if (category == 3) {
            json=buildSalariesJson(pPersional);
        } else if (category == 4) {
            //独资和合伙
            json=buildCombinationJson(bResultType,pPersional);
        } else if (category == 5) {
            //租金
            json=buildTaxPayableJson(bResultType,pPersional);
        }

        return json.toString();
    }

    /**
     * The context is stored as given, and the singleton keeps the reference for as long as the
     * class stays loaded. Every later build uses it.
     */
    public void setContext(Context context){
        this.context=context;
    }

    /**
     * Returns the single instance that was created when the class loaded. That instance is not
     * ready to build until setContext has been called.
     */
    public static TaxReportBuilder getInstance() {
        return instance;
    }
}

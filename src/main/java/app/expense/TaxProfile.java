/*
 * Holds one user's tax inputs (salary, personal deductions, several dependent-support records,
 * rented estates and business entries) and turns them into deduction, cap and remainder figures
 * keyed by an integer year code. Many getters pick a per-code rate from a switch, where codes 12
 * to 26 carry explicit values, and then cap a claimed amount with Math.min, often returning 0 when
 * salary is zero. The remaining-* methods give the part of a claim above its cap, and
 * getDeduction, totalDeduction and getTotalAllowance add the capped pieces together. saveState
 * stores the object as Gson JSON under userId, removeInvalidEntries and normalizeEstates call it
 * after rebuilding their lists, and fromJson reads the JSON back.
 */
package app.expense;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

import app.storage.SettingsStore;

public class TaxProfile {

    /**
     * Has no SerializedName, so Gson writes it under its own name. When true, getFullIncome and
     * getNetIncomeBase add getBusinessTotalLoss to their totals.
     */
    boolean annuityFlag;

    /**
     * Each SerializedName key is what stored JSON uses, so a field can be renamed freely, but
     * changing a key stops fromJson from reading profiles saved under the old key.
     */
    @SerializedName("mId")
    public String userId;

    @SerializedName("mInCome")
    public SalaryIncome income;

    @SerializedName("mPersonalDeduct")
    public SpecialDeductions personalDeduct;

    @SerializedName("mSupportGalyj")
    public SupportExpense supportGalyj;

    @SerializedName("mSupportChildren")
    public EducationYears supportChildren;

    @SerializedName("mSupportBS")
    public SupportDependents supportBs;

    @SerializedName("mSupportParent55")
    public FullYearRecord supportParent55;

    @SerializedName("mSupportParent60")
    public YearRecordTotal supportParent60;

    @SerializedName("mSupportDisabled")
    public DependentCount supportDisabled;

    /**
     * Counted by totalDeduction and getTotalAllowance through getPerUnitDeduction, and only for
     * codes 19 to 26.
     */
    @SerializedName("disabled")
    public int disabledCount;

    /**
     * Gson fills this object without running the constructor, so JSON that lacks isMarried leaves
     * this false rather than true. Married profiles take the extra-aware paths in
     * getRentalExpenses and getArsExpenses, and they get no single-parent allowance.
     */
    @SerializedName("isMarried")
    public boolean married = true;

    @SerializedName("isApplySingleParentAllowance")
    public boolean singleParentAllowance = false;

    /**
     * Entries are split by ownershipProportion: exactly 100 is full rate, and 0 to 99 is partial.
     */
    @SerializedName("mEstates")
    public List<PropertyRent> estates;

    @SerializedName("mBusiness")
    public BusinessIncome business;
    /**
     * Each sub-record is created here so getters can dereference them without null checks. A
     * profile read by fromJson gets only what the JSON holds.
     */
    public TaxProfile(String userId) {
        this.userId = userId;
        this.income = new SalaryIncome();
        this.personalDeduct = new SpecialDeductions();
        this.supportGalyj = new SupportExpense();
        this.supportChildren = new EducationYears();
        this.supportBs = new SupportDependents();
        this.supportParent55 = new FullYearRecord();
        this.supportParent60 = new YearRecordTotal();
        this.supportDisabled = new DependentCount();
        this.estates = new ArrayList<>();
        // Seeds one blank full-rate entry and one blank partial entry, so each estate group starts
        // with one row.
        addFullEstateEntry();
        addPartialEstateEntry();
        this.business = new BusinessIncome();
        business.addOwnedBusiness();
        business.addPartnershipBusiness();
    }

    /**
     * Used by normalizeEstates to decide whether a blank full-rate entry must be appended.
     */
    private boolean hasFullRateEstate(List<PropertyRent> list) {
        for (PropertyRent estate : list) {
            if (estate.ownershipProportion == 100 && estate.hasRentData()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strictly between 0 and 100, so the 0-proportion placeholder made by addPartialEstateEntry
     * never counts as a partial estate here.
     */
    private boolean hasPartialEstate(List<PropertyRent> list) {
        for (PropertyRent estate : list) {
            int proportion = estate.ownershipProportion;
            if (proportion > 0 && proportion < 100 && estate.hasRentData()) {
                return true;
            }
        }
        return false;
    }

    public static TaxProfile fromJson(String s) {
        return new Gson().fromJson(s, TaxProfile.class);
    }

    /**
     * counts must hold at least 8 items or an ArrayIndexOutOfBoundsException is thrown. Items 0
     * and 1 feed getFamilyDeduction, 2 getSiblingDeduction, 3 and 4 getParent60Deduction, 5 and 6
     * getParent55Deduction, and 7 getPerUnitDeduction. For code 26 with all counts 0 and no other
     * dependents, the result is 132000 plus getSingleParentAllowance.
     */
    public long totalDeduction(int year, int[] counts) {
        long total = this.getBaseAllowance(year) + this.getFamilyDeduction(year, counts[0], counts[1])
                + this.getSiblingDeduction(year, counts[2]) + this.getParent60Deduction(year, counts[3], counts[4])
                + this.getParent55Deduction(year, counts[5], counts[6]) + this.getPerUnitDeduction(year, counts[7])
                + this.getSingleParentAllowance(year)
                + this.getPerUnitDeduction(year, this.supportGalyj.getDisabledDependentCount());
        // disabledCount adds to the total only for codes 19 to 26.
        return year == 19 || year == 20 || year == 21 || year == 22 || year == 23 || year == 24 || year == 25 || year == 26
                ? total + this.getPerUnitDeduction(year, this.disabledCount) : total;
    }

    /**
     * Returns a new list holding the same objects, and only those where hasMergedProfit is true. A
     * null or empty partnership list gives an empty result.
     */
    public List<PartnershipProfit> getActivePartnerships() {
        List<PartnershipProfit> list = new ArrayList<>();
        List<PartnershipProfit> partnerships = this.business.partnershipBusinesses;
        if (partnerships != null && !partnerships.isEmpty()) {
            for (PartnershipProfit profit : this.business.partnershipBusinesses) {
                if (profit.hasMergedProfit()) {
                    list.add(profit);
                }
            }
        }

        return list;
    }

    /**
     * Expenditure counts only with a positive salary. getNetIncome, getNetIncomeAfterEducation and
     * both deduction sums build on this value.
     */
    public long getBaseDeduction() {
        return this.getIncomeAmount() > 0L ? this.personalDeduct.expenditure : 0L;
    }

    /**
     * Only codes 20 to 26 allow this, and only with a nonzero salary. The result is the lesser of
     * getVoluntaryInsuranceCap and voluntaryInsurance plus extra, for example min(96000, 90000 + 10000) =
     * 96000.
     */
    public long getVoluntaryInsuranceLimit(int year, long extra) {
        if (year != 20 && year != 21 && year != 22 && year != 23 && year != 24 && year != 25 && year != 26) {
            return 0;
        }

        if (this.income.salary == 0L) {
            return 0;
        }

        return Math.min(this.getVoluntaryInsuranceCap(year), this.personalDeduct.voluntaryInsurance + extra);
    }

    /**
     * Has no year filter, unlike getVoluntaryInsuranceLimit. For example, with code 25 and
     * children present: min(120000, 80000 + 50000) = 120000.
     */
    public long getLoanInterestLimit(int year, long extra) {
        if (this.income.salary == 0L) {
            return 0;
        }

        return Math.min(this.getLoanInterestCap(year), this.personalDeduct.loanInterest + extra);
    }

    public long getBusinessProfit() {
        return this.business.getTotalProfit();
    }

    /**
     * Returns 100000 for every code. The year is not read.
     */
    public long getArsMaxCap(int year) {
        return 0x186A0;
    }

    public boolean hasBusinessProfit() {
        return this.business.hasOwnedBusiness() || this.business.hasPartnershipBusiness();
    }

    /**
     * Codes below 13 or above 26 keep 14500. Code 13 gives 15000, 14 and 15 give 17500, and 16 to
     * 26 give 18000.
     */
    public long getMpfCap(int year) {
        long cap = 14500L;

        switch (year) {
            case 13: {
                cap = 15000L;
                break;
            }
            case 14:
            case 15: {
                cap = 17500L;
                break;
            }
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26: {
                cap = 18000L;
                break;
            }
            default: {
                break;
            }
        }

        return cap;
    }

    public boolean hasAnyActiveEstate() {
        for (PropertyRent estate : this.estates) {
            if (estate.isRentValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 60000 for codes 20 to 26, otherwise 0. Code 20 and below therefore allow no annuity
     * deduction.
     */
    public long getAnnuityMaxCap(int year) {
        long cap = 0;
        switch (year) {
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26: {
                cap = 0xEA60;
                break;
            }
            default: {
                break;
            }
        }

        return cap;
    }

    /**
     * 35% of getNetIncomeBase, rounded down. For example, a base of 100001 gives 35000.35, which
     * becomes 35000.
     */
    public long getDonationCap() {
        double netIncome = this.getNetIncomeBase();
        double cap = netIncome * 35.0 / 100.0;
        // !(cap >= 0.0) is also true for NaN, so both negative and NaN results become 0.
        return (long) Math.floor(!(cap >= 0.0) ? 0.0 : cap);
    }

    /**
     * Keeps owned businesses with income and partnerships with profit. When a group ends up empty,
     * one blank entry is put in so the group is never empty, and then the profile is saved.
     */
    public void removeInvalidEntries(Context context, int year) {
        List<SoleProprietorProfit> owned = new ArrayList<>();
        List<PartnershipProfit> partnerships = new ArrayList<>();
        if (this.business.ownedBusinesses == null) {
            this.business.ownedBusinesses = new ArrayList<>();
        }

        // The kept entries are gathered in a separate list first, because clearing ownedBusinesses
        // before the loop would leave nothing to filter.
        for (SoleProprietorProfit profit : this.business.ownedBusinesses) {
            if (profit.hasIncome()) {
                owned.add(profit);
            }
        }

        if (owned.isEmpty()) {
            owned.add(new SoleProprietorProfit());
        }

        // clear followed by addAll keeps the same list object, so any other holder of
        // ownedBusinesses sees the filtered contents.
        this.business.ownedBusinesses.clear();
        this.business.ownedBusinesses.addAll(owned);
        if (this.business.partnershipBusinesses == null) {
            this.business.partnershipBusinesses = new ArrayList<>();
        }

        for (PartnershipProfit profit : this.business.partnershipBusinesses) {
            if (profit.hasProfit()) {
                partnerships.add(profit);
            }
        }

        if (partnerships.isEmpty()) {
            partnerships.add(new PartnershipProfit());
        }

        this.business.partnershipBusinesses.clear();
        this.business.partnershipBusinesses.addAll(partnerships);
        this.saveState(context, year);
    }

    /**
     * Code 12 gives 60000, 13 to 17 give 80000, 18 to 26 give 100000, and any other code gives
     * 8000.
     */
    public long getEducationCap(int year) {
        long cap;

        switch (year) {
            case 12: {
                cap = 0xEA60;
                break;
            }
            case 13:
            case 14:
            case 15:
            case 16:
            case 17: {
                cap = 0x13880;
                break;
            }
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26: {
                cap = 0x186A0;
                break;
            }
            default: {
                cap = 8000L;
                break;
            }
        }

        return cap;
    }

    /**
     * Drops entries without rent data, then appends a blank partial (proportion 0) and/or a blank
     * full (100) entry when no kept entry of that kind has rent data. The rebuilt list is then
     * saved.
     */
    public void normalizeEstates(Context context, int year) {
        List<PropertyRent> valid = new ArrayList<>();
        for (PropertyRent estate : this.estates) {
            if (estate.hasRentData()) {
                valid.add(estate);
            }
        }

        if (!this.hasPartialEstate(valid)) {
            PropertyRent partial = new PropertyRent();
            partial.ownershipProportion = 0;
            valid.add(partial);
        }

        if (!this.hasFullRateEstate(valid)) {
            PropertyRent full = new PropertyRent();
            full.ownershipProportion = 100;
            valid.add(full);
        }

        // Rebuilds the existing list object in place rather than assigning a new one.
        this.estates.clear();
        this.estates.addAll(valid);
        this.saveState(context, year);
    }

    /**
     * Codes other than 25 and 26 always get 100000. For 25 and 26, the cap is 120000 only when
     * supportChildren reports a positive total of years.
     */
    public long getLoanInterestCap(int year) {
        StringBuilder message = new StringBuilder();
        message.append("my year=====>");
        message.append(year);
        Log.e("year", message.toString());
        if (year != 25 && year != 26) {
            return 0x186A0;
        }

        if (this.supportChildren.getTotalYears() > 0) {
            return 0x1D4C0;
        }

        return 0x186A0;
    }

    /**
     * optimizeBusinessAllocation runs before serialization, so the stored JSON holds the business
     * state after allocation. The JSON comes from toString and is written under userId.
     */
    void saveState(Context context, int year) {
        this.business.optimizeBusinessAllocation(year);
        SettingsStore.putString(context, this.userId, this.toString());
    }

    /**
     * Same values as getLoanInterestCap, except that codes 25 and 26 always give 120000 whether or
     * not there are children.
     */
    public long getLoanCap(int year) {
        StringBuilder message = new StringBuilder();
        message.append("my year=====>");
        message.append(year);
        Log.e("year", message.toString());
        if (year != 25 && year != 26) {
            return 0x186A0;
        }

        return 0x1D4C0;
    }

    /**
     * Same rule as getLoanInterestCap: 120000 for codes 25 and 26 when children exist, otherwise
     * 100000.
     */
    public long getRentalCap(int year) {
        if (year != 25 && year != 26) {
            return 0x186A0;
        }

        if (this.supportChildren.getTotalYears() > 0) {
            return 0x1D4C0;
        }

        return 0x186A0;
    }

    /**
     * Does not depend on children: 120000 for codes 25 and 26, otherwise 100000.
     */
    public long getRentalMaxCap(int year) {
        if (year != 25 && year != 26) {
            return 0x186A0;
        }

        return 0x1D4C0;
    }

    /**
     * A count below 1 is raised to 1, so the cap is never 0. The per-person rate is 76000 by
     * default, 80000 for codes 14 and 15, 92000 for 16 to 18 and 100000 for 19 to 26. For example,
     * code 20 with 2 people gives 200000. The product is worked out in int and only widened to
     * long on return.
     */
    public long getGalyjCap(int year, int count) {
        if (count < 1) {
            count = 1;
        }

        long cap = 76000 * count;
        switch (year) {
            case 14:
            case 15: {
                return count * 80000;
            }
            case 16:
            case 17:
            case 18: {
                return count * 92000;
            }
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26: {
                return count * 100000;
            }
            default: {
                return cap;
            }
        }
    }

    /**
     * Returns 96000 for every code.
     */
    public long getVoluntaryInsuranceCap(int year) {
        return 0x17700;
    }

    /**
     * When the owned list is null or empty, it is replaced by a list holding one blank entry, so
     * this getter changes the profile. The returned list is a separate ArrayList, but its elements
     * are the stored objects.
     */
    public List<SoleProprietorProfit> getOwnedBusinessItems() {
        List<SoleProprietorProfit> list = new ArrayList<>();
        List<SoleProprietorProfit> owned = this.business.ownedBusinesses;
        if (owned == null || owned.isEmpty()) {
            this.business.ownedBusinesses = new ArrayList<>();
            this.business.ownedBusinesses.add(new SoleProprietorProfit());
        }

        for (SoleProprietorProfit profit : this.business.ownedBusinesses) {
            list.add(profit);
        }

        return list;
    }

    /**
     * Sums getRentDeductionCap over the getFullRateEstates entries that pass isRentValid.
     */
    public long sumActiveEstateValue() {
        long total = 0;
        for (PropertyRent estate : this.getFullRateEstates()) {
            if (estate.isRentValid()) {
                total += estate.getRentDeductionCap();
            }
        }

        return total;
    }

    /**
     * Both branches add the entry, so the result is every entry whose proportion is exactly 100,
     * in list order.
     */
    public List<PropertyRent> getFullRateEstates() {
        List<PropertyRent> list = new ArrayList<>();
        List<PropertyRent> all = this.estates;
        if (all != null && !all.isEmpty()) {
            for (PropertyRent estate : this.estates) {
                if (estate.ownershipProportion == 100) {
                    if (list.size() > 0 && estate.rent > 0) {
                        list.add(estate);
                        continue;
                    }
                    list.add(estate);
                }
            }
        }

        return list;
    }

    /**
     * Same sum as sumActiveEstateValue, but over getPartialEstates.
     */
    public long sumPartialEstateValue() {
        long total = 0;
        for (PropertyRent estate : this.getPartialEstates()) {
            if (estate.isRentValid()) {
                total += estate.getRentDeductionCap();
            }
        }

        return total;
    }

    /**
     * Keeps proportions from 0 to 99, so the 0-proportion placeholder is included. Both branches
     * add the entry.
     */
    public List<PropertyRent> getPartialEstates() {
        List<PropertyRent> list = new ArrayList<>();
        List<PropertyRent> all = this.estates;
        if (all != null && !all.isEmpty()) {
            for (PropertyRent estate : this.estates) {
                int proportion = estate.ownershipProportion;
                if (proportion < 100 && proportion >= 0) {
                    if (list.size() > 0 && estate.rent > 0) {
                        list.add(estate);
                        continue;
                    }
                    list.add(estate);
                }
            }
        }

        return list;
    }

    /**
     * Each full-year dependant counts twice the rate. For example, code 26 with 1 full-year and 1
     * part-year gives 2 * 25000 + 25000 = 75000. Unlisted codes give 0 before any counting.
     */
    public long getParent55Deduction(int year, int fullYearCount, int partYearCount) {
        int rate;

        switch (year) {
            case 12: {
                rate = 18000;
                break;
            }
            case 13:
            case 14: {
                rate = 19000;
                break;
            }
            case 15:
            case 16: {
                rate = 20000;
                break;
            }
            case 17:
            case 18: {
                rate = 23000;
                break;
            }
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26: {
                rate = 25000;
                break;
            }
            default: {
                return 0L;
            }
        }

        return fullYearCount * 2 * rate + partYearCount * rate;
    }

    /**
     * Same formula as getParent55Deduction at twice the rates. For example, code 26 with 1
     * full-year gives 2 * 50000 = 100000.
     */
    public long getParent60Deduction(int year, int fullYearCount, int partYearCount) {
        int rate;

        switch (year) {
            case 12: {
                rate = 36000;
                break;
            }
            case 13:
            case 14: {
                rate = 38000;
                break;
            }
            case 15:
            case 16: {
                rate = 40000;
                break;
            }
            case 17:
            case 18: {
                rate = 46000;
                break;
            }
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26: {
                rate = 50000;
                break;
            }
            default: {
                return 0L;
            }
        }

        return fullYearCount * 2 * rate + partYearCount * rate;
    }

    /**
     * Same behavior as getOwnedBusinessItems: a null or empty list is replaced by one blank
     * PartnershipProfit before copying.
     */
    public List<PartnershipProfit> getPartnershipItems() {
        List<PartnershipProfit> list = new ArrayList<>();
        List<PartnershipProfit> partnerships = this.business.partnershipBusinesses;
        if (partnerships == null || partnerships.isEmpty()) {
            this.business.partnershipBusinesses = new ArrayList<>();
            this.business.partnershipBusinesses.add(new PartnershipProfit());
        }

        for (PartnershipProfit profit : this.business.partnershipBusinesses) {
            list.add(profit);
        }

        return list;
    }

    /**
     * Employer-paid rent takes precedence. When both flags are set, payRent is used and houseRent
     * is ignored.
     */
    public long getIncomeLoss() {
        long loss;
        if (this.income.rentPaidByEmployer) {
            loss = this.income.payRent;
        }
        else if (this.income.providesResidence) {
            loss = this.income.houseRent;
        }
        else {
            loss = 0;
        }

        return loss;
    }

    public long getBusinessDeficit() {
        return this.business.personalLoss;
    }

    public long getBusinessProfitsTax(int year) {
        return this.business.getTotalRelief(year);
    }

    public void addFullEstateEntry() {
        PropertyRent estate = new PropertyRent();
        estate.ownershipProportion = 100;
        this.estates.add(estate);
    }

    /**
     * Applies only to codes 25 and 26. With salary, this is the part of arsExpenses above 100000;
     * for example, 130000 leaves 30000. With zero salary the whole amount remains.
     */
    public long getRemainingArsExpenses(int year) {
        if (year != 25 && year != 26) {
            return 0;
        }

        long remaining;
        if (this.income.salary == 0L) {
            remaining = this.personalDeduct.arsExpenses;
        }
        else {
            remaining = this.personalDeduct.arsExpenses - this.getArsMaxCap(year);
        }

        if (remaining < 0) {
            return 0;
        }

        if (remaining > 0) {
            return remaining;
        }

        return 0;
    }

    public void addPartialEstateEntry() {
        PropertyRent estate = new PropertyRent();
        estate.ownershipProportion = 0;
        this.estates.add(estate);
    }

    /**
     * With zero salary nothing was used against the cap, so all of accumulationFund remains.
     * Otherwise only the part above getMpfCap remains, floored at 0.
     */
    public long getRemainingMpf(int year) {
        if (this.income.salary == 0) {
            return this.personalDeduct.accumulationFund;
        }

        long remaining = this.personalDeduct.accumulationFund - getMpfCap(year);
        if (remaining < 0) {
            return 0;
        }

        return remaining;
    }

    public void addOwnedBusiness() {
        this.business.addOwnedBusiness();
    }

    /**
     * With salary, the deducted part is the lesser of net income and 60000, and the rest remains,
     * floored at 0. For example, net income 40000 and annuity 50000 leave 10000.
     */
    public long getRemainingAnnuity(int year) {
        switch (year) {
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                long netIncome = this.getNetIncome();
                long maxCap = this.getAnnuityMaxCap(year);
                if (this.income.salary == 0) {
                    return this.personalDeduct.annuity;
                }
                long left = netIncome >= maxCap ? this.personalDeduct.annuity - maxCap : this.personalDeduct.annuity - netIncome;
                return left >= 0 ? left : 0;
        }
        return 0;
    }

    public void addPartnershipBusiness() {
        this.business.addPartnershipBusiness();
    }

    /**
     * Returns the donations above the 35% cap from getDonationCap. With zero salary nothing was
     * deductible, so all donations remain.
     */
    public long getRemainingDonation() {
        if (this.income.salary == 0L) {
            return this.personalDeduct.donation;
        }

        long cap = this.getDonationCap();
        if (cap < 0L) {
            cap = 0L;
        }

        long donations = this.personalDeduct.donation;
        // For example, a cap of 35000 with donations of 50000 leaves 15000.
        return donations > cap ? donations - cap : 0L;
    }

    /**
     * Unlike getArsExpenses, this has no salary or marriage check and takes no extra amount.
     */
    public long getArsSpendLimit(int year) {
        if (year != 25 && year != 26) {
            return 0L;
        }

        return Math.min(this.getArsMaxCap(year), this.personalDeduct.arsExpenses);
    }

    /**
     * Has no year filter. The cap comes from getLoanInterestCap, so codes 25 and 26 with children
     * subtract 120000 instead of 100000.
     */
    public long getRemainingLoanInterest(int year) {
        long rLoanInterest;
        if (this.income.salary == 0) {
            rLoanInterest = this.personalDeduct.loanInterest;
            return rLoanInterest;
        }
        rLoanInterest = getLoanInterestCap(year);
        Log.e("remainingRental", "loanInterest=====>" + this.personalDeduct.loanInterest);
        rLoanInterest = this.personalDeduct.loanInterest - rLoanInterest;
        if (rLoanInterest < 0) {
            return 0;
        }
        return rLoanInterest;
    }

    /**
     * Unmarried profiles take getArsSpendLimit, which ignores extra. Married profiles for codes 25
     * and 26 get min(100000, arsExpenses + extra); for example, 70000 + 50000 is capped at 100000.
     */
    public long getArsExpenses(int year, long amount, long extra) {
        if (!this.married) {
            return this.getArsSpendLimit(year);
        }

        if (year != 25 && year != 26) {
            return 0;
        }

        long arsCap = this.getArsMaxCap(year);
        long arsSpend = this.personalDeduct.arsExpenses + extra;
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("my ARSExpenses=====>");
        if (arsCap < arsSpend) {
            strBuilder.append(arsCap);
        } else {
            strBuilder.append(arsSpend);
        }
        Log.e("ARSExpenses", strBuilder.toString());
        return arsCap >= arsSpend ? arsSpend : arsCap;
    }

    /**
     * Only codes 23 to 26 leave a remainder, and none when housing comes from the employer. There
     * is no salary check here, unlike most other remaining-* methods.
     */
    public long getRemainingRental(int year) {
        switch (year) {
            case 23:
            case 24:
            case 25:
            case 26:
                if (this.income.rentPaidByEmployer || this.income.providesResidence) {
                    return 0;
                }
                long left = this.getRentalCap(year);
                left = this.personalDeduct.rental - left;
                Log.e("remainingRental", "remainingRental|||" + left);
                if (left < 0) {
                    return 0;
                }
                return left;
        }
        return 0;
    }

    /**
     * Caps accumulationFund plus extra at getMpfCap, for example min(18000, 12000 +
     * 8000) = 18000. With zero salary it returns 0.
     */
    public long getMpfLimit(int year, long extra) {
        if (this.income.salary == 0L) {
            return 0;
        }

        return Math.min(this.getMpfCap(year), this.personalDeduct.accumulationFund + extra);
    }

    /**
     * Stays 0 when supportNum is 0 or when spending does not exceed getGalyjCap. With zero salary,
     * all spending remains.
     */
    public long getRemainingGalyjSpend(int year) {
        long rSupportSpending = 0;
        int supportNum = this.supportGalyj.supportNum;
        if (supportNum > 0) {
            if (this.income.salary == 0L) {
                rSupportSpending = this.supportGalyj.supportSpending;
            } else {
                long cap = this.getGalyjCap(year, supportNum);
                long left = this.supportGalyj.supportSpending - cap;
                if (left >= 0) {
                    rSupportSpending = left;
                }
            }
        }
        LogUtil.d("getRemainingSupportGalyjSpend userId:" + this.userId + ",rSpend:" + rSupportSpending);
        return rSupportSpending;
    }

    /**
     * Sums over every entry whatever its proportion. Both getFullIncome and getNetIncomeBase add
     * this.
     */
    public long sumEstateValue() {
        long total = 0;
        for (PropertyRent estate : this.estates) {
            if (estate.isRentValid()) {
                total += estate.getRentDeductionCap();
            }
        }

        return total;
    }

    public long getRemainingVoluntaryInsurance(int year) {
        switch (year) {
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                if (this.income.salary == 0L) {
                    return this.personalDeduct.voluntaryInsurance;
                }
                long rInsuranceSpend = this.getVoluntaryInsuranceCap(year);
                rInsuranceSpend = this.personalDeduct.voluntaryInsurance - rInsuranceSpend;
                if (rInsuranceSpend < 0) {
                    rInsuranceSpend = 0;
                }
                return rInsuranceSpend;
        }
        return 0;
    }

    public long sumActiveEstateInterest() {
        long total = 0;
        for (PropertyRent estate : this.estates) {
            if (estate.isRentValid()) {
                total += estate.getRentInterestDeduction();
            }
        }

        return total;
    }

    /**
     * Has no salary check, unlike getRentalExpenses. Employer-paid rent or a provided residence
     * gives 0.
     */
    public long getRentalSpend(int year) {
        if (year != 23 && year != 24 && year != 25 && year != 26
                || this.income.rentPaidByEmployer || this.income.providesResidence) {
            return 0;
        }

        return Math.min(this.getRentalCap(year), this.personalDeduct.rental);
    }

    public long sumActiveEstateTax() {
        long total = 0;
        for (PropertyRent estate : this.estates) {
            if (estate.isRentValid()) {
                total += estate.getPropertyTax();
            }
        }

        return total;
    }

    /**
     * Unmarried profiles fall back to getRentalSpend, which ignores extra and salary. Married
     * profiles need codes 23 to 26, no employer housing and a nonzero salary, and then get
     * min(getRentalCap, rental + extra).
     */
    public long getRentalExpenses(int year, long amount, long extra) {
        if (!this.married) {
            return this.getRentalSpend(year);
        }

        if (year != 23 && year != 24 && year != 25 && year != 26 || this.income.rentPaidByEmployer
                || this.income.providesResidence) {
            return 0;
        }

        if (this.income.salary == 0) {
            return 0;
        }

        long rentalCap = this.getRentalCap(year);
        long rentalSpend = this.personalDeduct.rental + extra;
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("my rental=====>");
        if (rentalCap < rentalSpend) {
            strBuilder.append(rentalCap);
        } else {
            strBuilder.append(rentalSpend);
        }
        Log.e("rental", strBuilder.toString());
        return Math.min(rentalCap, rentalSpend);
    }

    /**
     * Gives the raw annuity with no cap. getValidAnnuity and getValidAnnuityAmount apply the cap.
     */
    public long getAnnuityValidAmount(int year) {
        switch (year) {
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                if (this.income.salary == 0L) {
                    return 0L;
                }
                return this.personalDeduct.annuity;
        }
        return 0L;
    }

    public long getIncomeAmount() {
        return this.income.salary;
    }

    /**
     * Unlisted codes give a rate of 0, so the result is 0 whatever the count.
     */
    public long getSiblingDeduction(int year, int count) {
        int rate;

        switch (year) {
            case 12: {
                rate = 30000;
                break;
            }
            case 13:
            case 14:
            case 15:
            case 16:
            case 17: {
                rate = 33000;
                break;
            }
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26: {
                rate = 37500;
                break;
            }
            default: {
                rate = 0;
                break;
            }
        }

        return count * rate;
    }

    /**
     * For example, salary 300000 with expenditure 20000 gives 280000. A negative difference
     * becomes 0.
     */
    public long getNetIncome() {
        long netIncome = this.getIncomeAmount() - this.getBaseDeduction();
        if (netIncome < 0) {
            netIncome = 0;
        }

        return netIncome;
    }

    /**
     * 0x1A5E0 is 108000, 0x1D4C0 is 120000 and 0x203A0 is 132000. Unlisted codes give 0.
     */
    public long getBaseAllowance(int year) {
        switch (year) {
            case 12: {
                return 0x1A5E0;
            }
            case 13:
            case 14:
            case 15:
            case 16: {
                return 0x1D4C0;
            }
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26: {
                return 0x203A0;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Like getNetIncome, but getEducationDeduction is also taken off before flooring at 0.
     */
    public long getNetIncomeAfterEducation(int year) {
        long netIncome = this.getIncomeAmount() - this.getBaseDeduction() -
                this.getEducationDeduction(year);
        if (netIncome < 0) {
            netIncome = 0;
        }

        return netIncome;
    }

    public long getBusinessTaxReduction(int year) {
        return this.business.getTotalTax(year);
    }

    /**
     * Pays only when unmarried, with the flag set and a positive children total. The amounts per
     * code match getBaseAllowance.
     */
    public long getSingleParentAllowance(int year) {
        if (this.married) {
            return 0;
        }

        if (this.singleParentAllowance) {
            if (this.supportChildren.getTotalYears() > 0) {
                switch (year) {
                    case 12: {
                        return 0x1A5E0;
                    }
                    case 13:
                    case 14:
                    case 15:
                    case 16: {
                        return 0x1D4C0;
                    }
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26: {
                        return 0x203A0;
                    }
                }
                return 0;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public long getBusinessLoss() {
        return this.business.loss;
    }

    public long getDisabledDeduction(int year) {
        return this.getPerUnitDeduction(year, this.supportDisabled.spouseNum);
    }

    public long getBusinessTotalLoss() {
        return this.business.getTotalLoss();
    }

    /**
     * For example, salary 300000 and expenditure 0 give a rental value of 30000. An employer
     * subsidy of 40000 is then limited to 30000, and a residence with houseRent 12000 leaves
     * 18000.
     */
    public long getIncomeAboveBase() {
        double assessable = this.income.salary - this.personalDeduct.expenditure;
        // Rental value is 10% of the assessable income
        long rentalValue = (long) Math.floor(assessable * 10.0 / 100.0);
        if (rentalValue < 0) {
            rentalValue = 0;
        }

        SalaryIncome salaryIncome = this.income;
        if (salaryIncome.rentPaidByEmployer) {
            long subsidy = salaryIncome.subsidy;
            if (subsidy <= rentalValue) {
                return subsidy;
            }

            return rentalValue;
        }

        if (salaryIncome.providesResidence) {
            rentalValue -= salaryIncome.houseRent;
            if (rentalValue < 0) {
                return 0;
            }

            return rentalValue;
        }

        return 0;
    }

    /**
     * A count in the first slot is doubled. For example, code 24 with 1 and 1 gives 2 * 130000 +
     * 130000 = 390000.
     */
    public long getFamilyDeduction(int year, int inYearNum, int outYearNum) {
        int rate;

        switch (year) {
            case 12: {
                rate = 60000;
                break;
            }
            case 13: {
                rate = 63000;
                break;
            }
            case 14:
            case 15: {
                rate = 70000;
                break;
            }
            case 16:
            case 17:
            case 18: {
                rate = 100000;
                break;
            }
            case 19:
            case 20:
            case 21:
            case 22:
            case 23: {
                rate = 120000;
                break;
            }
            case 24:
            case 25:
            case 26: {
                rate = 130000;
                break;
            }
            default: {
                return 0L;
            }
        }

        return inYearNum * 2 * rate + outYearNum * rate;
    }

    /**
     * Returns the amount by which getIncomeAboveBase exceeds getIncomeLoss, limited to the 10%
     * rental value. For example, 18000 above base with a loss of 5000 gives min(13000, 30000) =
     * 13000.
     */
    public long getHousingBenefit() {
        long loss = this.getIncomeLoss();
        long aboveBase = this.getIncomeAboveBase();
        if (loss == 0 && aboveBase == 0) {
            return 0;
        }

        long surplus = aboveBase - loss;
        if (surplus <= 0) {
            return 0;
        }

        double assessable = this.income.salary - this.personalDeduct.expenditure;
        long rentalValue = (long) Math.floor(assessable * 10.0 / 100.0);
        return Math.min(surplus, rentalValue >= 0 ? rentalValue : 0);
    }

    /**
     * Same rate table as getFamilyDeduction, applied to supportChildren.inYearNum with the
     * doubling. Together with getChildrenExtra, it equals getFamilyDeduction for the stored
     * counts.
     */
    public long getChildrenAllowance(int year) {
        int childCount = this.supportChildren.inYearNum;
        int rate;

        switch (year) {
            case 12: {
                rate = 60000;
                break;
            }
            case 13: {
                rate = 63000;
                break;
            }
            case 14:
            case 15: {
                rate = 70000;
                break;
            }
            case 16:
            case 17:
            case 18: {
                rate = 100000;
                break;
            }
            case 19:
            case 20:
            case 21:
            case 22:
            case 23: {
                rate = 120000;
                break;
            }
            case 24:
            case 25:
            case 26: {
                rate = 130000;
                break;
            }
            default: {
                return 0L;
            }
        }

        return childCount * 2 * rate;
    }

    public int getDependentCount() {
        return this.supportDisabled.getTotalDependents() + this.supportGalyj.getDisabledDependentCount();
    }

    /**
     * The outYearNum half of the family figure, not doubled. Unlisted codes set the rate to 0
     * instead of returning early.
     */
    public long getChildrenExtra(int year) {
        int childCount = this.supportChildren.outYearNum;
        int rate;

        switch (year) {
            case 12: {
                rate = 60000;
                break;
            }
            case 13: {
                rate = 63000;
                break;
            }
            case 14:
            case 15: {
                rate = 70000;
                break;
            }
            case 16:
            case 17:
            case 18: {
                rate = 100000;
                break;
            }
            case 19:
            case 20:
            case 21:
            case 22:
            case 23: {
                rate = 120000;
                break;
            }
            case 24:
            case 25:
            case 26: {
                rate = 130000;
                break;
            }
            default: {
                rate = 0;
            }
        }

        return childCount * rate;
    }

    /**
     * Zero when there are no supported people or no salary. Otherwise spending plus extra is
     * capped by getGalyjCap.
     */
    public long getSupportGalyjSpend(int year, long extra) {
        int supportNum = this.supportGalyj.supportNum;
        long spend = 0;
        if (supportNum > 0 && this.income.salary != 0L) {
            long cap = this.getGalyjCap(year, supportNum);
            spend = Math.min(this.supportGalyj.supportSpending + extra, cap);
        }
        LogUtil.d("getSupportGalyjSpend userId:" + this.userId + ",spend:" + spend);
        return spend;
    }

    /**
     * Same parts as getDeduction with every extra set to 0, but with getRentalSpend and
     * getArsSpendLimit, which skip the marriage and salary checks.
     */
    public long getTotalSpend(int year) {
        return this.getBaseDeduction() + this.getEducationDeduction(year) +
                this.getVoluntaryInsuranceLimit(year, 0) + this.getValidAnnuity(year, 0) +
                this.getDonationDeduction(0) + this.getMpfLimit(year, 0) +
                this.getLoanInterestLimit(year, 0) + this.getRentalSpend(year) +
                this.getArsSpendLimit(year) + this.getSupportGalyjSpend(year, 0);
    }

    /**
     * Uses gross salary, while getNetIncomeBase uses getNetIncome.
     */
    public long getFullIncome() {
        long total = this.getIncomeAmount() + this.sumEstateValue();
        return this.annuityFlag ? total + this.getBusinessTotalLoss() : total;
    }

    @Override
    public String toString() {
        // Serializes every non-transient field, including annuityFlag, which saveState stores and
        // fromJson reads back.
        return new Gson().toJson(this);
    }

    /**
     * amount is passed as 0 to the rental and ARS helpers, which ignore it.
     * getDonationDeduction caps donations at 35% of the net income base.
     */
    public long getDeduction(int year, long donationExtra, long annuityExtra, long voluntaryInsuranceExtra, long rentalExtra, long arsExtra, long mpfExtra, long loanExtra, long galyjExtra) {
        LogUtil.d("getDeduction:pSSupportGalyjSpend=" + galyjExtra + "|||pSurplusAnnuity==>" + annuityExtra);
        // The extras raise the amounts claimed before each cap is applied. For example, with
        // getMpfLimit, 12000 plus an mpfExtra of 8000 is still capped at 18000.
        return this.getBaseDeduction() + this.getEducationDeduction(year) + this.getVoluntaryInsuranceLimit(year, voluntaryInsuranceExtra) + this.getValidAnnuityAmount(year, annuityExtra) + this.getDonationDeduction(donationExtra) + this.getMpfLimit(year, mpfExtra) + this.getLoanInterestLimit(year, loanExtra) + this.getSupportGalyjSpend(year, galyjExtra) + this.getRentalExpenses(year, 0, rentalExtra) + this.getArsExpenses(year, 0, arsExtra);
    }

    /**
     * Feeds getDonationCap, so the donation cap grows with estate values and, when annuityFlag is
     * set, with the business total loss.
     */
    public long getNetIncomeBase() {
        long total = this.getNetIncome() + this.sumEstateValue();
        return this.annuityFlag ? total + this.getBusinessTotalLoss() : total;
    }

    /**
     * getDeduction without the base deduction and the education deduction. Annuity comes from
     * getValidAnnuity instead of getValidAnnuityAmount.
     */
    public long getDeductionWithoutPersonal(int year, long donationExtra, long annuityExtra, long voluntaryInsuranceExtra, long rentalExtra, long arsExtra, long mpfExtra, long loanExtra, long galyjExtra) {
        return this.getVoluntaryInsuranceLimit(year, voluntaryInsuranceExtra) + this.getValidAnnuity(year, annuityExtra) +
                this.getDonationDeduction(donationExtra) + this.getMpfLimit(year, mpfExtra) +
                this.getLoanInterestLimit(year, loanExtra) + this.getRentalExpenses(year, 0, rentalExtra) +
                this.getArsExpenses(year, 0, arsExtra) + this.getSupportGalyjSpend(year, galyjExtra);
    }

    /**
     * Same computation as getValidAnnuityAmount. Net income at or below 60000 caps annuity plus
     * extra at the net income.
     */
    public long getValidAnnuity(int year, long extra) {
        long valid = 0;
        switch (year) {
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26: {
                long totalIncome = this.getNetIncome();
                long validAnnuity = this.getAnnuityValidAmount(year) + extra;
                long maxAnnuity = this.getAnnuityMaxCap(year);
                LogUtil.e("totalIncome=" + totalIncome + "|||vaildAnnuity==>" + validAnnuity + "|||maxAnnuity==>" + maxAnnuity);
                // Capped at 60000, or at the net income when that is lower.
                if (totalIncome > maxAnnuity) {
                    valid = Math.min(maxAnnuity, validAnnuity);
                } else {
                    valid = Math.min(totalIncome, validAnnuity);
                }
            }
        }
        return valid;
    }

    /**
     * Code 12 gives 60000 per unit, 13 to 17 give 66000, 18 to 26 give 75000, and other codes give
     * 0.
     */
    public long getPerUnitDeduction(int year, int count) {
        int rate;

        switch (year) {
            case 12: {
                rate = 0xEA60;
                break;
            }
            case 13:
            case 14:
            case 15:
            case 16:
            case 17: {
                rate = 66000;
                break;
            }
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26: {
                rate = 75000;
                break;
            }
            default: {
                rate = 0;
                break;
            }
        }

        return count * rate;
    }

    /**
     * For example, net income 50000 with annuity 70000 gives 50000, and net income 200000 with the
     * same annuity gives 60000.
     */
    public long getValidAnnuityAmount(int year, long extra) {
        long valid = 0;
        switch (year) {
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26: {
                long totalIncome = this.getNetIncome();
                long validAnnuity = this.getAnnuityValidAmount(year) + extra;
                long maxAnnuity = this.getAnnuityMaxCap(year);
                LogUtil.e("totalIncome=" + totalIncome + "|||vaildAnnuity==>" + validAnnuity + "|||maxAnnuity==>" + maxAnnuity);
                if (totalIncome > maxAnnuity) {
                    valid = Math.min(maxAnnuity, validAnnuity);
                } else {
                    valid = Math.min(totalIncome, validAnnuity);
                }
            }
        }
        return valid;
    }

    /**
     * A capped amount below 100 becomes 0. For example, donations of 80 with a cap of 35000 give
     * 0, while 150 gives 150.
     */
    public long getDonationDeduction(long extra) {
        if (this.income.salary == 0L) {
            return 0;
        }

        long cap = this.getDonationCap();
        if (cap < 0) {
            cap = 0;
        }

        long deduction = Math.min(cap, this.personalDeduct.donation + extra);
        if (deduction >= 100) {
            return deduction;
        }

        return 0;
    }

    /**
     * Filters on isProfitable and returns the stored objects in a new list.
     */
    public List<SoleProprietorProfit> getActiveOwnedBusinesses() {
        List<SoleProprietorProfit> list = new ArrayList<>();
        List<SoleProprietorProfit> owned = this.business.ownedBusinesses;
        if (owned != null && !owned.isEmpty()) {
            for (SoleProprietorProfit profit : this.business.ownedBusinesses) {
                if (profit.isProfitable()) {
                    list.add(profit);
                }
            }
        }

        return list;
    }

    /**
     * The cap is applied before the salary check. A salary of 0 or below gives 0 whatever the
     * spending.
     */
    public long getEducationDeduction(int year) {
        long cap = this.getEducationCap(year);
        long selfEducation = this.personalDeduct.educationSpend;
        long capped = selfEducation <= cap ? selfEducation : cap;

        if (this.getIncomeAmount() <= 0L) {
            return 0L;
        }

        return capped;
    }

    /**
     * Unlike getFullRateEstates, only entries that pass isRentValid are kept.
     */
    public List<PropertyRent> getFullActiveEstates() {
        List<PropertyRent> list = new ArrayList<>();
        if (this.estates == null || this.estates.isEmpty()) {
            return list;
        }

        for (PropertyRent estate : this.estates) {
            if (estate.isRentValid() && estate.ownershipProportion == 100) {
                list.add(estate);
            }
        }

        return list;
    }

    /**
     * Same sum as totalDeduction, but the counts are read from the stored records. Note that
     * getParent60Deduction uses supportParent60 and getParent55Deduction uses supportParent55.
     */
    public long getTotalAllowance(int year) {
        long total = this.getBaseAllowance(year)
                + this.getFamilyDeduction(year, this.supportChildren.inYearNum, this.supportChildren.outYearNum)
                + this.getSiblingDeduction(year, this.supportBs.supportNum)
                + this.getParent60Deduction(year, this.supportParent60.fullYearCount, this.supportParent60.partYearCount)
                + this.getParent55Deduction(year, this.supportParent55.fullYearCount, this.supportParent55.partYearCount)
                + this.getPerUnitDeduction(year, this.supportDisabled.getTotalDependents())
                + this.getSingleParentAllowance(year)
                + this.getPerUnitDeduction(year, this.supportGalyj.getDisabledDependentCount());
        // As in totalDeduction, disabledCount adds to the total only for codes 19 to 26.
        return year == 19 || year == 20 || year == 21 || year == 22 || year == 23 || year == 24 || year == 25 || year == 26
                ? total + this.getPerUnitDeduction(year, this.disabledCount) : total;
    }

    /**
     * Keeps any proportion below 100, negatives included, while getPartialEstates stops at 0.
     */
    public List<PropertyRent> getPartialActiveEstates() {
        List<PropertyRent> list = new ArrayList<>();
        if (this.estates == null || this.estates.isEmpty()) {
            return list;
        }
        for (PropertyRent next : this.estates) {
            if (next.isRentValid() && next.ownershipProportion < 100) {
                list.add(next);
            }
        }
        return list;
    }
}

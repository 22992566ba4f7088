/*
 * Computes profits tax for one sole-proprietor business. Profit less a capped donation deduction
 * gives net profit, getTaxableBase applies one or two rate tiers to it, and getTax scales and caps
 * the result through TaxCalculator. useTwoLevel, flipped by BusinessIncome's optimizer, selects
 * the tier scheme in the listed years.
 */
package app.expense;

import app.storage.TaxCalculator;

import com.google.gson.annotations.SerializedName;

public class SoleProprietorProfit
{
    @SerializedName("isUseTwoLevel")
    public boolean useTwoLevel;

    @SerializedName("soleCorporationProfit")
    public long profit;
    @SerializedName("charitableDonation")
    public long charitableDonation; // 合資格捐款


    // 淨利潤 A = C - D
    public long getNetProfit() {
        return profit - getDonationDeduction();
    }

    // 捐赠扣除额 D
    public long getDonationDeduction() {
        // Donations below 100 earn no deduction. From 100 up, they are allowed up to 35% of
        // profit, so profit 1,000,000 and a donation of 500,000 give 350,000.
        if (charitableDonation < 100L) {
            return 0L;
        }

        long max = getProfitDeductionCap();
        if (charitableDonation > max) {
            return max;
        } else {
            return charitableDonation;
        }
    }

    public long getTax(int year) {
        long base = getTaxableBase(year);
        long cap = getBracketCap(year);
        double scaling = TaxCalculator.getScaleFactor(year);
        // Rounds the scaled tax before capping it at the category limit.
        long tax = Math.round(base * scaling);
        return tax <= cap ? tax : cap;
    }

    // 利润的 35%, 向下取整
    public long getProfitDeductionCap() {
        double base = profit;
        return (long) Math.floor(base * 35 / 100);
    }

    public long getBracketCap(int year) {
        return TaxCalculator.getCategoryLimit(year, 1);
    }

    // 利得稅: 指定年度且使用两级制时, 首 2,000,000 按 7.5%, 其余按 15%; 否则全部按 15%
    public long getTaxableBase(int year) {
        long p = getNetProfit();
        // A net loss is taxed as zero.
        p = p < 0 ? 0L : p;
        double tax;

        if (year == 19 || year == 20 || year == 21 || year == 22 || year == 23 || year == 24 || year == 25 || year == 26) {
            if (useTwoLevel) { // 使用利得稅两级制
                if (p > 2000000) {
                    // Example: net 2,500,000 gives 500,000 x 15% + 150,000 = 225,000, while net
                    // 1,000,000 at 7.5% gives 75,000.
                    tax = (p - 2000000) * 15.0 / 100 + 150000;
                } else {
                    tax = p * 75.0 / 1000;
                }
            } else {
                tax = p * 15.0 / 100;
            }

        } else {
            tax = p * 15.0 / 100;
        }

        return (long) Math.floor(tax);
    }

    public boolean isProfitable() {
        return profit > 0;
    }

    public boolean hasIncome() {
        return profit > 0 || charitableDonation > 0;
    }
}

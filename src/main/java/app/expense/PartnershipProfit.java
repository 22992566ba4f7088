/*
 * Computes one partnership's profits tax and the taxpayer's share of it from the whole merged
 * profit and the portion allotted to the taxpayer. getTaxableAmount gives the floored tax on the
 * merged profit, and getTaxableBase scales and caps it through TaxCalculator. getTax multiplies
 * the scaled figure by the allotment ratio, and getTaxAmount multiplies the unscaled one.
 * useTwoLevel picks the rate scheme; BusinessIncome's optimizer changes it, and updateLowRateFlag
 * can force it off.
 */
package app.expense;

import app.storage.TaxCalculator;

import com.google.gson.annotations.SerializedName;

public class PartnershipProfit
{
    @SerializedName("mergedCompanyProfit")
    public long mergedProfit; // 合夥業務全盘综合利润

    @SerializedName("allotMergedCompanyProfit")
    public long allottedProfit; // 你分担的合夥业务的综合利润

    @SerializedName("isUseTwoLevel")
    public boolean useTwoLevel; // 是否使用利得稅两级制

    /**
     * Set by updateLowRateFlag; while it is true, BusinessIncome's optimizer leaves useTwoLevel
     * alone during its trials.
     */
    public boolean lowRateApplied = false;


    /**
     * The allotted share is capped at the merged profit, so 600,000 allotted of 500,000 merged
     * counts as 500,000.
     */
    public long getAllottedProfitCap() {
        return allottedProfit > mergedProfit ? mergedProfit : allottedProfit;
    }

    public long getAllottedIncome() {
        return getAllottedProfitCap();
    }

    public long getTax(int year) {
        if (mergedProfit > 0 && allottedProfit > 0) {
            double tax = getTaxableBase(year);
            // Takes the share of the scaled, capped tax and rounds it: a base of 10,000 at ratio
            // 0.25 gives 2,500.
            return Math.round(tax * getAllotRatio());
        }
        return 0L;
    }

    public long getBracketCap(int year) {
        return TaxCalculator.getCategoryLimit(year, 1);
    }

    public long getMergedProfit() {
        return mergedProfit;
    }

    public long getTaxableBase(int year) {
        if (mergedProfit > 0 && allottedProfit > 0) {
            double tax = getTaxableAmount(year);
            long cap = getBracketCap(year);
            long result =  Math.round(tax * TaxCalculator.getScaleFactor(year));
            return result <= cap ? result : cap;
        }
        return 0L;
    }

    // 利得稅: 指定年度且使用两级制时, 首 2,000,000 按 7.5%, 其余按 15%; 否则全部按 15%
    public double getTaxableAmount(int year) {
        if (mergedProfit > 0 && allottedProfit > 0) {
            double tax;
            if (year == 19 || year == 20 || year == 21 || year == 22 || year == 23 || year == 24 || year == 25 || year == 26) {
                if (useTwoLevel) { // 使用利得稅两级制
                    if (mergedProfit > 2000000) {
                        // Example: a merged profit of 3,000,000 gives 1,000,000 x 15% + 150,000 =
                        // 300,000, where 150,000 is 7.5% of the first 2,000,000.
                        tax = (mergedProfit - 2000000) * 15.0 / 100 + 150000;
                    } else {
                        tax = mergedProfit * 75.0 / 1000;
                    }
                } else {
                    tax = mergedProfit * 15.0 / 100;
                }

            } else {
                tax = mergedProfit * 15.0 / 100;
            }

            return Math.floor(tax);
        }
        return 0D;
    }

    /**
     * Unlike getTax, this skips the scale factor and cap and floors instead of rounding. When the
     * profit guard in getTaxableAmount fails, the result casts to 0 even if the ratio is NaN.
     */
    public long getTaxAmount(int year) {
        double tax = getTaxableAmount(year);
        double ratio = getAllotRatio();
        return (long) Math.floor(tax * ratio);
    }

    // 分担比例
    public double getAllotRatio() {
        // With mergedProfit 0 and a non-negative allottedProfit, this is 0.0/0.0, which is NaN.
        double allotted = getAllottedProfitCap();
        double merged = mergedProfit;
        return allotted / merged;
    }

    public boolean hasMergedProfit() {
        return mergedProfit > 0;
    }

    public boolean hasProfit() {
        return mergedProfit > 0 || allottedProfit > 0;
    }

    public void updateLowRateFlag() {
        double proportion = 0D;
        if (mergedProfit > 0 && allottedProfit > 0) {
            // For example, 400,000 allotted of 1,000,000 merged gives 40, which is below 50, so
            // the entry is marked and useTwoLevel is turned off.
            proportion = getAllotRatio() * 100;
        }
        lowRateApplied = proportion > 0 && proportion < 50;
        if (lowRateApplied) {
            useTwoLevel = false;
        }
    }
}

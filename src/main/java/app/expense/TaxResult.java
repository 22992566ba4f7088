/*
 * Plain container for the figures of one tax calculation. They run from income and deductions
 * through net chargeable income to tax payable, relief and credit, plus salaries, profits and
 * property tax components. Every field is public and written directly by callers, and toString
 * renders most of them for logging.
 */
package app.expense;

import java.util.Arrays;

public class TaxResult
{
    public int userType;
    public int taxableType;

    public int resultType;

    /**
     * Amounts are longs, matching the long results of the expense classes.
     */
    public long salaryIncome;
    public long subsidyIncome;
    public long totalIncome;
    public long deduction;
    public long deductionTotalIncome;
    public long personalDeductionTotalIncome;
    public long exemptions;
    public long netChargeableIncome;
    public long taxPayable;
    public long taxRelief;
    public long reliefTaxPayable;
    public long taxCredit;
    public long taxDeduction;
    public int[] optimalCombination;

    public long reliefTaxBase;
    public long reliefTaxTotal;


    public long allEstateProfit;
    public long businessProfit;


    public long salariesTax;
    public long personalSalariesTax;
    public long exemptionProfitsTax;
    public long allEstateTax;
    public long profitsTax;
    public long exemptionSalariesTax;
    public long personalTaxRelief;

    public long personalAnnuity;
    public long annuity;

    public int taxType;


    @Override
    public String toString() {
        // The labels do not always match the field names: for example, resultType prints as type
        // and personalAnnuity as pAnnuity. taxCredit, taxDeduction, reliefTaxBase and
        // reliefTaxTotal are left out, and Arrays.toString prints a null optimalCombination as
        // null.
        return new StringBuilder().append("TaxResult{")
                        .append( "userType=" + userType)
                        .append( ", taxableType=" + taxableType )
                        .append( ", type=" + resultType )
                        .append( ", salryIncome=" + salaryIncome)
                        .append( ", subsidyIncome=" + subsidyIncome)
                        .append( ", totalIncome=" + totalIncome )
                        .append( ", deduction=" + deduction )
                        .append( ", deductionTotalIncome=" + deductionTotalIncome)
                        .append( ", pDeductionTotalIncome=" + personalDeductionTotalIncome)
                        .append( ", exemptions=" + exemptions)
                        .append( ", netChargeableIncome=" + netChargeableIncome )
                        .append( ", taxPayable=" + taxPayable )
                        .append( ", taxRelief=" + taxRelief )
                        .append( ", reliefTaxPayable=" + reliefTaxPayable )
                        .append( ", optimalCombination=" + Arrays.toString(optimalCombination) )
                        .append( ", allEstateProfit=" + allEstateProfit)
                        .append( ", businessProfit=" + businessProfit)
                        .append( ", salariesTax=" + salariesTax)
                        .append( ", persionalSalariexTax=" + personalSalariesTax)
                        .append( ", exemptionProfitsTax=" + exemptionProfitsTax)
                        .append( ", allEstateTax=" + allEstateTax)
                        .append( ", profitsTax=" + profitsTax)
                        .append( ", exemptionSalariesTax=" + exemptionSalariesTax)
                        .append( ", persionalTaxRelief=" + personalTaxRelief)
                        .append( ", annuity=" + annuity)
                        .append( ", pAnnuity=" + personalAnnuity)
                        .append( ", taxType=" + taxType)
                        .append( "}")
                        .toString();
    }
}

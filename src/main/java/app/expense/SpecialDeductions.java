/*
 * Gson-mapped deduction amounts with no logic. Loan interest and rental each come as two fields
 * with separate JSON keys, and several field names differ from their keys, such as educationSpend
 * and voluntaryInsurance.
 */
package app.expense;

import com.google.gson.annotations.SerializedName;

public class SpecialDeductions
{
    @SerializedName("expenditure")
    public long expenditure;

    @SerializedName("educationSpen")
    public long educationSpend;

    @SerializedName("donation")
    public long donation;

    @SerializedName("accumulationFund")
    public long accumulationFund;

    @SerializedName("loanInterest")
    public long loanInterest;

    @SerializedName("loanInterestT")
    public long loanInterestTotal;

    @SerializedName("rental")
    public long rental;

    @SerializedName("rentalT")
    public long rentalTotal;

    @SerializedName("volInsPlan")
    public long voluntaryInsurance;

    @SerializedName("ARSExpenses")
    public long arsExpenses;

    @SerializedName("annuity")
    public long annuity;

}

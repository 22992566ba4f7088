/*
 * Gson-mapped salary, subsidy and housing inputs with no logic; two flags record whether the
 * employer provides the residence or pays the rent.
 */
package app.expense;

import com.google.gson.annotations.SerializedName;

public class SalaryIncome
{
    @SerializedName("salary")
    public long salary;

    @SerializedName("subsidy")
    public long subsidy;

    @SerializedName("isProvidesResidence") // 是否由雇主提供住所
    public boolean providesResidence;

    @SerializedName("payRent")
    public long payRent;

    @SerializedName("houseRent")
    public long houseRent;

    @SerializedName("isRentPaidByEmployer") // 租金是否由雇主支付
    public boolean rentPaidByEmployer;

    @SerializedName("ratableValue")
    public long ratableValue;
}

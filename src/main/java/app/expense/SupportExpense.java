/*
 * Gson-mapped support count, disabled-person count and spending; getDisabledDependentCount reports
 * the disabled count only when support is claimed.
 */
package app.expense;

import com.google.gson.annotations.SerializedName;

public class SupportExpense
{
    @SerializedName("supportNum")
    public int supportNum;

    // 永久性残疾人数
    @SerializedName("disabledNum")
    public int disabledNum;

    @SerializedName("supportSpend")
    public long supportSpending;

    public int getDisabledDependentCount() {
        // A zero or negative support count or spending yields 0, whatever disabledNum holds.
        if (supportNum <= 0 || supportSpending <= 0) {
            return 0;
        }
        return disabledNum;
    }

}

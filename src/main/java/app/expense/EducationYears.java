/*
 * Gson-mapped pair of year counts; getTotalYears returns their plain sum.
 */
package app.expense;

import com.google.gson.annotations.SerializedName;

public class EducationYears
{
    @SerializedName("inYearNum")
    public int inYearNum;

    @SerializedName("outYearNum")
    public int outYearNum;

    public int getTotalYears() {
        return inYearNum + outYearNum;
    }
}

package app.expense;

import com.google.gson.annotations.SerializedName;

public class YearRecordTotal
{
    @SerializedName("fullYearNum")
    public int fullYearCount;

    @SerializedName("notFullYearNum")
    public int partYearCount;

    /**
     * Sum of full-year and part-year counts.
     */
    public int getTotalYears() {
        return fullYearCount + partYearCount;
    }
}

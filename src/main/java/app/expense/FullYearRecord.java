/*
 * Gson-mapped full-year and part-year counts, with no logic.
 */
package app.expense;

import com.google.gson.annotations.SerializedName;

public class FullYearRecord
{
    @SerializedName("notFullYearNum")
    public int partYearCount;

    @SerializedName("fullYearNum")
    public int fullYearCount;
}

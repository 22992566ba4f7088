/*
 * Gson-mapped single count, with no logic.
 */
package app.expense;

import com.google.gson.annotations.SerializedName;

public class SupportDependents
{
    @SerializedName("supportNum")
    public int supportNum;
}

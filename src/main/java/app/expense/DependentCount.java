/*
 * Gson-mapped counts of dependents by relation; getTotalDependents adds children, elders and
 * otherDependentNum and leaves spouseNum out of the sum.
 */
package app.expense;

import com.google.gson.annotations.SerializedName;

public class DependentCount
{
    // 子女
    @SerializedName("childrenNum")
    public int childrenNum;

    // 配偶
    @SerializedName("spouseNum")
    public int spouseNum;

    // 父母或(外)祖父母
    @SerializedName("elderNum")
    public int elderNum;

    // 兄弟姐妹
    @SerializedName("bsNum")
    public int otherDependentNum;

    public int getTotalDependents() {
        return childrenNum + otherDependentNum + elderNum;
    }

}

/*
 * Derives one property's rental figures. Net rent (floored at 0) times the ownership percentage
 * gives the taxpayer's share, and 80% of that share both caps the interest deduction and is taxed
 * at 15%.
 */
package app.expense;

import com.google.gson.annotations.SerializedName;

public class PropertyRent
{
    @SerializedName("ownershipProportion")
    public int ownershipProportion;

    @SerializedName("rent")
    public long rent;

    @SerializedName("rates")
    public long rates;

    @SerializedName("deadRent")
    public long deadRent;

    @SerializedName("rentInterest")
    public long rentInterest;

    public long getRentDeductionCap() {
        double base = getRentIncome();
        return (long) Math.floor(base * 80 / 100);
    }

    public long getPropertyTax() {
        double base = getRentIncome();
        // Example: rent 120,000 and rates 10,000 at 50% ownership give a share of 55,000, a cap of
        // 44,000 and a tax of floor(55,000 x 1,200 / 10,000) = 6,600.
        return (long) Math.floor(base * 80 * 15 / 10000);
    }

    public long getNetRent() {
        long value = rent - rates - deadRent;
        return value <= 0 ? 0L : value;
    }

    public long getRentIncome() {
        return getNetRent() * ownershipProportion / 100;
    }

    public long getRentInterestDeduction() {
        // Interest is also scaled by ownership and rounded up after capping: 100,000 at 50% is
        // 50,000, cut to that 44,000 cap.
        double interest = rentInterest * ownershipProportion;
        interest /= 100d;
        double cap = getRentDeductionCap();
        if (cap <= 0) {
            interest = 0D;
        } else if (cap > 0 && interest > cap) {
            interest = cap;
        }
        return (long) Math.ceil(interest);
    }

    public boolean hasRentData() {
        // A proportion of 0 or 100 on its own does not count as entered data.
        return (ownershipProportion != 0 && ownershipProportion != 100) ||
                rent != 0 || rates != 0 || deadRent != 0 || rentInterest != 0;
    }

    public boolean isRentValid() {
        return ownershipProportion > 0 && rent > 0;
    }

}

/*
 * Holds one taxpayer's sole-proprietor and partnership business entries and two loss amounts,
 * mapped from JSON by Gson, and totals the profits tax, relief and profit across them. Owned
 * entries count only when their profit is positive, and partnership entries only when their merged
 * profit is positive. getUnusedRelief subtracts the scaled, capped tax from the unscaled relief.
 * optimizeBusinessAllocation uses that figure as a score while it flips the useTwoLevel flags that
 * the per-entry tax methods read. It reads each partnership's lowRateApplied flag but never sets
 * it, so updateLowRateFlag should run on the partnerships first.
 */
package app.expense;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class BusinessIncome
{
    @SerializedName("persionalLoss")
    public long personalLoss;

    @SerializedName("loss")
    public long loss;

    /**
     * Created lazily by addOwnedBusiness and may be null until then, so every reader here checks
     * for null first.
     */
    @SerializedName("mOwnedBusiness")
    public List<SoleProprietorProfit> ownedBusinesses;

    @SerializedName("mPartnershipBusiness")
    public List<PartnershipProfit> partnershipBusinesses;

    /**
     * Creates the list on first use and appends a blank entry only while fewer than 3 exist, so a
     * fourth call is silently ignored; addPartnershipBusiness follows the same rule.
     */
    public void addOwnedBusiness() {
        if (ownedBusinesses == null) {
            ownedBusinesses = new ArrayList<>();
        }
        if (ownedBusinesses.size() < 3) {
            ownedBusinesses.add(new SoleProprietorProfit());
        }
    }

    public void addPartnershipBusiness() {
        if (partnershipBusinesses == null) {
            partnershipBusinesses = new ArrayList<>();
        }
        if (partnershipBusinesses.size() < 3) {
            partnershipBusinesses.add(new PartnershipProfit());
        }
    }

    /**
     * Sums getTax of the profitable owned entries. That is each entry's profits tax multiplied by
     * TaxCalculator's scale factor and capped at its category limit. Returns 0 for a null or empty
     * list.
     */
    public long getOwnedBusinessTax(int year) {
        long tax = 0L;
        if (ownedBusinesses != null && !ownedBusinesses.isEmpty()) {
            for (SoleProprietorProfit item : ownedBusinesses) {
                if (item.isProfitable()) {
                    tax += item.getTax(year);
                }
            }
        }
        return tax;
    }

    /**
     * Sums getTaxableBase, the unscaled and uncapped tax, over the same entries that
     * getOwnedBusinessTax counts; getUnusedRelief compares the two totals.
     */
    public long getOwnedBusinessRelief(int year) {
        long relief = 0L;
        if (ownedBusinesses != null && !ownedBusinesses.isEmpty()) {
            for (SoleProprietorProfit item : ownedBusinesses) {
                if (item.isProfitable()) {
                    relief += item.getTaxableBase(year);
                }
            }
        }
        return relief;
    }

    /**
     * Each entry contributes getTax, which is its scaled and capped tax times its allotment ratio.
     */
    public long getPartnershipTax(int year) {
        long tax = 0L;
        if (partnershipBusinesses == null || partnershipBusinesses.isEmpty()) {
            return tax;
        }
        for (PartnershipProfit item : partnershipBusinesses) {
            if (item.hasMergedProfit()) {
                tax += item.getTax(year);
            }
        }
        return tax;
    }

    /**
     * Uses getTaxAmount as the relief counterpart: the entry's unscaled tax times its ratio,
     * floored.
     */
    public long getPartnershipRelief(int year) {
        long relief = 0L;
        if (partnershipBusinesses == null || partnershipBusinesses.isEmpty()) {
            return relief;
        }
        for (PartnershipProfit item : partnershipBusinesses) {
            if (item.hasMergedProfit()) {
                relief += item.getTaxAmount(year);
            }
        }
        return relief;
    }

    public long getTotalLoss() {
        return loss + personalLoss;
    }

    /**
     * Owned entries add their profit after the donation deduction; partnership entries add their
     * allotted profit capped at the merged profit.
     */
    public long getTotalProfit() {
        long amount = 0L;
        if (ownedBusinesses != null && !ownedBusinesses.isEmpty()) {
            for (SoleProprietorProfit item : ownedBusinesses) {
                if (item.isProfitable()) {
                    amount += item.getNetProfit();
                }
            }
        }
        if (partnershipBusinesses != null && !partnershipBusinesses.isEmpty()) {
            for (PartnershipProfit item : partnershipBusinesses) {
                if (item.hasMergedProfit()) {
                    amount += item.getAllottedIncome();
                }
            }
        }
        return amount;
    }

    public long getTotalTax(int year) {
        return getOwnedBusinessTax(year) + getPartnershipTax(year);
    }

    public long getTotalRelief(int year) {
        return getOwnedBusinessRelief(year) + getPartnershipRelief(year);
    }

    /**
     * A negative difference clamps to 0. For example, relief 75,000 against tax 60,000 gives
     * 15,000, while relief 50,000 against tax 60,000 gives 0.
     */
    public long getUnusedRelief(int year) {
        long relief = getTotalRelief(year) - getTotalTax(year);
        return relief > 0 ? relief : 0L;
    }

    public boolean hasOwnedBusiness() {
        if (ownedBusinesses != null && !ownedBusinesses.isEmpty()) {
            for (SoleProprietorProfit item : ownedBusinesses) {
                if (item.isProfitable()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasPartnershipBusiness() {
        if (partnershipBusinesses == null || partnershipBusinesses.isEmpty()) {
            return false;
        }
        for (PartnershipProfit item : partnershipBusinesses) {
            if (item.hasMergedProfit()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAnyIncome() {
        // Also true when no business is profitable but either loss amount is positive.
        return hasOwnedBusiness() || hasPartnershipBusiness() || loss > 0L || personalLoss > 0L;
    }

    // tries the two-level rate on each business in turn and keeps the one with the lowest unused relief
    public void optimizeBusinessAllocation(int year) {
        // Returns without touching any flag when either list is null; empty lists still run the
        // search.
        if (partnershipBusinesses == null || ownedBusinesses == null) {
            return;
        }

        // Candidates are numbered over one combined range, with partnership entries first and
        // owned ones after. With 2 partnerships and 1 owned entry, count is 3 and index 2 maps to
        // ownedBusinesses.get(0). order holds the identity sequence, so candidates are tried in
        // that order.
        int count = partnershipBusinesses.size() + ownedBusinesses.size();
        int[] order = new int[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }

        int bestIndex = -1;
        long bestRelief = 0L;

        for (int idx = 0; idx < count; idx++) {
            int current = order[idx];

            // Each trial starts by setting to false all owned flags and every partnership flag not
            // marked lowRateApplied, so only the current candidate is scored with two-level rates.
            for (int i = 0; i < partnershipBusinesses.size(); i++) {
                PartnershipProfit item = partnershipBusinesses.get(i);
                if (item != null && !item.lowRateApplied) {
                    item.useTwoLevel = false;
                }
            }

            for (int i = 0; i < ownedBusinesses.size(); i++) {
                SoleProprietorProfit item = ownedBusinesses.get(i);
                if (item != null) {
                    item.useTwoLevel = false;
                }
            }

            // A lowRateApplied partnership is not switched on during its own trial, so its score
            // is that of the cleared state.
            if (current < partnershipBusinesses.size()) {
                PartnershipProfit item = partnershipBusinesses.get(current);
                if (item != null && !item.lowRateApplied) {
                    item.useTwoLevel = true;
                }
            } else if (current - partnershipBusinesses.size() < ownedBusinesses.size()) {
                SoleProprietorProfit item = ownedBusinesses.get(current - partnershipBusinesses.size());
                if (item != null) {
                    item.useTwoLevel = true;
                }
            }

            // The score is the unused relief across all entries, which depends on the flags just
            // set.
            long relief = getUnusedRelief(year);
            LogUtil.d(current + " : " + relief);
            boolean update = false;
            // The first candidate is always kept; a later one replaces it only with a lower relief.
            if (bestIndex == -1 || relief < bestRelief) {
                update = true;
            } else if (relief == bestRelief) {
                if (current < partnershipBusinesses.size()) {
                    PartnershipProfit item = partnershipBusinesses.get(current);
                    PartnershipProfit best = partnershipBusinesses.get(bestIndex);
                    if (item.getAllotRatio() > best.getAllotRatio()) {
                        update = true;
                    }
                } else if (bestIndex >= partnershipBusinesses.size() && current >
                        partnershipBusinesses.size()) {
                    SoleProprietorProfit item = ownedBusinesses.get(current - partnershipBusinesses.size());
                    SoleProprietorProfit best = ownedBusinesses.get(bestIndex - partnershipBusinesses.size());
                    if (item.profit > best.profit) {
                        update = true;
                    }
                }
            }

            if (update) {
                bestIndex = current;
                bestRelief = relief;
            }
        }

        // After the search, the flags are cleared the same way as in each trial, and the winning
        // entry is then switched on, leaving the object in the chosen state.
        for (int i = 0; i < partnershipBusinesses.size(); i++) {
            PartnershipProfit item = partnershipBusinesses.get(i);
            if (item != null && !item.lowRateApplied) {
                item.useTwoLevel = false;
            }
        }

        for (int i = 0; i < ownedBusinesses.size(); i++) {
            SoleProprietorProfit item = ownedBusinesses.get(i);
            if (item != null) {
                item.useTwoLevel = false;
            }
        }

        if (bestIndex < partnershipBusinesses.size()) {
            if (!partnershipBusinesses.isEmpty() && bestIndex <= partnershipBusinesses.size()) {
                partnershipBusinesses.get(bestIndex).useTwoLevel = true;
            }
        } else {
            // Converts the combined index back to a position in the owned list by subtracting the
            // partnership count.
            int ownedIndex = bestIndex - partnershipBusinesses.size();
            if (!ownedBusinesses.isEmpty() && ownedIndex <= ownedBusinesses.size()) {
                ownedBusinesses.get(ownedIndex).useTwoLevel = true;
            }
        }
    }
}

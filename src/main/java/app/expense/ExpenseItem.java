/*
 * Binds one row of an expense or deduction form to a field of a TaxProfile. It picks the field by
 * the row's label resource id, labelRes, and for labels shared by several lists also by subKind
 * and index. The kind field picks how the value is read and shown, so getNumericValue and the
 * three text methods hand off to displayText, getValue, getIntValue or getIndexValue. getStep
 * gives the upper bound or step for the row's input: a year cap from TaxProfile, a fixed limit, or
 * a per-item value that growStep widens as the entered amount grows. setValue writes an edit back,
 * keeps dependent counts and capped totals in line, and ends by saving the profile through
 * TaxDataManager.setTaxpayer; setChecked saves the same way for the partnership flag.
 */
package app.expense;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.alsarix.salariestax.R;
import app.storage.SettingsStore;

import java.text.DecimalFormat;

/**
 * Instances hold mutable public fields that callers set or read directly; besides the two shared
 * formats, only stepCache and lastValue are private, and they carry state between getStep calls on
 * the same item.
 */
public class ExpenseItem {
    /**
     * Android string resource id that the value methods dispatch on; a value that matches no case,
     * such as the 0 left by the two label-only constructors, gives the default branch: empty text,
     * 0, false, or a plain save.
     */
    public int labelRes;
    public String label;
    /**
     * Selects the accessor: 0 is yes/no or plain text from displayText, 1 a money amount from
     * getValue, 2 a count from getIntValue, and 3 a percentage from getIndexValue; any other value
     * reads as 0 and as empty text.
     */
    @SuppressLint("NonConstantResourceId")
    public int kind;
    public String key;
    public int position;
    /**
     * Chooses the target for labels shared by several lists: 8 means the full-rate estate list and
     * 9 the partial estate list, while 2 to 6 pick among the support and parent counters; other
     * values skip those branches.
     */
    public int subKind;
    public boolean checkable;
    public boolean editable;
    public boolean visible;
    /**
     * Set only by the nine-argument constructor; every other constructor leaves it false.
     */
    public boolean locked;
    /**
     * Last step returned by getStep for the growing-step labels; 0 means not yet seeded, so the
     * first call starts it at the label's seed value. Because growStep never lowers a step that
     * already exceeds the target, it only stays or grows over the item's life, even if the entered
     * value later drops.
     */
    private long stepCache;
    /**
     * Target that getStep last passed to growStep; estate cases whose subKind is neither 8 nor 9
     * leave it unchanged, so the previous target is reused.
     */
    private long lastValue;
    /**
     * Shared by all instances for the kind-1 money text; for example 1234567 formats as "HK$
     * 1,234,567".
     */
    private static final DecimalFormat hkdFormat = new DecimalFormat("HK$ #,###");
    /**
     * Same digit grouping with a plain "$ " prefix, used only by getText.
     */
    private static final DecimalFormat dollarFormat = new DecimalFormat("$ #,###");

    /**
     * Position in whichever profile list subKind or the label selects, such as estates, partnership
     * items or owned-business items. An out-of-range index makes the list get calls throw.
     */
    public int index;
    /**
     * Needed to resolve labels, read the yes/no strings and save in setValue and setChecked; the
     * two label-only constructors leave it null.
     */
    public Context context;
    /**
     * Builds a plain row from a ready label with labelRes and kind left at 0, so the text methods
     * give empty strings and the numeric ones 0.
     */
    public ExpenseItem(String label, String key, int position) {
        stepCache = 0;
        lastValue = 0;
        checkable = false;
        editable = false;
        visible = true;
        locked = false;
        this.label = label;
        this.position = position;
        this.key = key;
    }

    /**
     * Same as the first constructor, but the caller sets editable and visible.
     */
    public ExpenseItem(String label, String key, int position, boolean editable, boolean visible) {
        stepCache = 0;
        lastValue = 0;
        checkable = false;
        locked = false;
        this.label = label;
        this.position = position;
        this.key = key;
        this.editable = editable;
        this.visible = visible;
    }

    /**
     * Resource-backed row whose label is fetched once here from labelRes and not refreshed later;
     * checkable stays false.
     */
    public ExpenseItem(Context context, int labelRes, int position, int index, int subKind, @SuppressLint("NonConstantResourceId") int kind) {
        stepCache = 0;
        lastValue = 0;
        checkable = false;
        editable = false;
        visible = true;
        locked = false;
        this.labelRes = labelRes;
        this.label = context.getString(labelRes);
        this.position = position;
        this.kind = kind;
        this.subKind = subKind;
        this.index = index;
        this.context = context;
    }

    /**
     * Takes the label text apart from labelRes, so the shown text can differ from the resource
     * while labelRes still drives dispatch; checkable and locked keep Java's default false.
     */
    public ExpenseItem(Context context, String label, int labelRes, int position, int index, int subKind, @SuppressLint("NonConstantResourceId") int kind) {
        stepCache = 0;
        lastValue = 0;
        editable = false;
        visible = true;
        this.labelRes = labelRes;
        this.label = label;
        this.position = position;
        this.kind = kind;
        this.subKind = subKind;
        this.index = index;
        this.context = context;
    }
    /**
     * The only constructor that can set locked, which lets isSelected report the partnership
     * item's flag.
     */
    public ExpenseItem(Context context, String label, int labelRes, int position, int index, int subKind, @SuppressLint("NonConstantResourceId") int kind, boolean checkable,boolean lock) {
        stepCache = 0;
        lastValue = 0;
        editable = false;
        visible = true;
        this.labelRes = labelRes;
        this.label = label;
        this.position = position;
        this.kind = kind;
        this.subKind = subKind;
        this.context = context;
        this.index = index;
        this.checkable = checkable;
        this.locked=lock;

    }
    /**
     * Resolves the label from labelRes like the six-argument constructor and takes checkable from
     * the argument.
     */
    public ExpenseItem(Context context, int labelRes, int position, int index, int subKind, @SuppressLint("NonConstantResourceId") int kind,boolean checkable) {
        stepCache = 0;
        lastValue = 0;
        this.checkable=false;
        editable = false;
        visible = true;
        locked=false;
        this.labelRes = labelRes;
        this.label = context.getString(labelRes);
        this.position = position;
        this.kind = kind;
        this.subKind = subKind;
        this.context = context;
        this.index = index;
        this.checkable = checkable;
    }

    /**
     * Yes/no text for the flag rows, read from the same profile fields that isEnabled tests, plus
     * the marital status word and the current year key; any other label gives an empty string.
     */
    @SuppressLint({"NonConstantResourceId", "StringFormatInvalid"})
    public String displayText(TaxProfile m) {
        return switch (labelRes) {
            case R.string.item_residence ->
                    m.income.providesResidence ? context.getString(R.string.yes) : context.getString(R.string.no);
            case R.string.item_subsidised_housing ->
                    m.income.rentPaidByEmployer ? context.getString(R.string.yes) : context.getString(R.string.no);
            case R.string.item_single_parent ->
                    m.singleParentAllowance ? context.getString(R.string.yes) : context.getString(R.string.no);
            case R.string.item_maintaining_elderly ->
                    m.supportDisabled.spouseNum > 0 ? context.getString(R.string.yes) : context.getString(R.string.no);
            case R.string.item_disabled_dependant ->
                    m.disabledCount > 0 ? context.getString(R.string.yes) : context.getString(R.string.no);
            case R.string.item_married -> m.married ? context.getString(R.string.tax_husband) : context.getString(R.string.single);
            // The year key comes from the shared TaxDataManager, not from m.
            case R.string.item_year_of_assessment ->
                    TaxDataManager.getInstance().getYearKey();
            default -> "";
        };
    }

    // Grows the step by a quarter until it passes the target, capped at 1,000,000,000 and rounded down to thousands.
    private long growStep(long step, long target) {
        // Uses <=, so a step equal to the target still grows once: step 50000 with target 50000
        // becomes 62500, passes the target and is returned as 62000. From 60000 toward 100000 it
        // goes 75000, 93750, 117187 and returns 117000.
        if (step <= target) {
            long next = step + step / 4L;
            // Each level multiplies by about 1.25, so even from a seed of 50000 the recursion
            // takes only a few dozen levels to reach the cap.
            if (next <= 1000000000L) {
                return growStep(next, target);
            }
            // Past the cap the step is pinned at 1,000,000,000, which is already a multiple of
            // 1000.
            step = 1000000000L;
        }
        // Integer division drops the last three digits, so 117187 becomes 117000; a step already
        // above the target is only rounded.
        return step / 1000L * 1000L;
    }
    /**
     * Returns an upper bound for the row's input: year caps from TaxProfile for capped deductions,
     * fixed limits for count rows, and a growing per-item step for open amounts. Calls update
     * stepCache and lastValue, so calling it again on the same item only keeps or widens the step.
     */
    @SuppressLint("NonConstantResourceId")
    public  long getStep(TaxProfile m) {
        switch (labelRes) {
            case R.string.item_voluntary_provident_fund:
                return m.getMpfCap(TaxDataManager.getInstance().getYearCode());
            case R.string.item_individual_annuity:
                // Seeds at 60000, grows past the entered annuity, then is held to at most 120000;
                // an annuity of 200000 still gets a step of 120000.
                lastValue = m.personalDeduct.annuity;
                if (stepCache == 0) {
                    stepCache = 60000;
                }
                stepCache=growStep(stepCache,lastValue);
                if (stepCache > 120000) {
                    stepCache = 120000;
                }
                return stepCache;
            case R.string.mandatory_provident_fund:
                lastValue = m.personalDeduct.donation;
                // This step starts at 50000 and grows from the entered amount with no limit beyond
                // growStep's own cap.
                if (stepCache == 0) {
                    stepCache = 50000;
                }
                stepCache=growStep(stepCache,lastValue);
                return stepCache;
            case R.string.item_ARS:
                return m.getArsMaxCap(TaxDataManager.getInstance().getYearCode());
            // These count rows share a fixed upper limit of 9.
            case R.string.number_of_brothers_and_sisters:
            case R.string.number_of_disabled_brothers_and_sisters:
            case R.string.spouse_default:
                return 9;
            case R.string.item_mortgage_period:
                if (stepCache == 0) {
                    stepCache = 50000;
                }
                // Reads the business loss directly rather than through lastValue, so lastValue
                // keeps its earlier target.
                stepCache=growStep(stepCache,m.business.loss);
                return stepCache;
            case R.string.number_of_children:
                // subKind 2 to 5 return the matching support count or total years; any other
                // subKind falls into the next label.
                if(subKind==2) {
                    return m.supportGalyj.supportNum;
                }
                if(subKind==3) {
                    return TaxDataManager.getInstance().getTaxpayer().supportChildren.getTotalYears();
                }
                if(subKind==4) {
                    return TaxDataManager.getInstance().getTaxpayer().supportBs.supportNum;
                }
                if(subKind==5) {
                    return TaxDataManager.getInstance().getTaxpayer().supportParent60.getTotalYears();
                }
                // falls through
            case R.string.number_of_children_2:
                if(subKind==2) {
                    return m.supportGalyj.supportNum;
                }
                // Reached from number_of_children_2, or from a number_of_children row whose
                // subKind is outside 2 to 5; without subKind 2 it breaks to the method's last
                // line.
                break;
            case R.string.item_rental:
                return m.getRentalCap(TaxDataManager.getInstance().getYearCode());
            case R.string.item_bs_deduction:
                return m.getEducationCap(TaxDataManager.getInstance().getYearCode());
            case R.string.item_yjjg:
                // Also breaks to the final return, the year cap for the current supportGalyj
                // count.
                break;
            case R.string.item_number_of_disabled_children:
                return 4;
            case R.string.item_popular_donation:
                lastValue = m.personalDeduct.expenditure;
                if (stepCache == 0) {
                    stepCache = 50000;
                }
                stepCache=growStep(stepCache,lastValue);
                return stepCache;
            case R.string.item_pay_management_fee:
                // Reads dead rent from the estate list that subKind picks, at index; with another
                // subKind the target stays whatever lastValue held from the previous call.
                if(subKind==8) {
                    lastValue = m.getFullRateEstates().get(index).deadRent;
                }
                else if(subKind==9) {
                    lastValue = m.getPartialEstates().get(index).deadRent;
                }

                if (stepCache == 0) {
                    stepCache = 50000;
                }
                stepCache=growStep(stepCache,lastValue);

                return stepCache;
            case R.string.item_owner_interest:
                return m.getLoanCap(TaxDataManager.getInstance().getYearCode());
            case R.string.item_before_65:
                // Parent rows with subKind 5 or 6 allow at most 4; other subKinds fall to
                // item_over_65, which gives 0.
                if(subKind==5) {
                    return 4;
                }
                else if(subKind==6) {
                    return 4;
                }
                // falls through
            case R.string.item_over_65:
                if(subKind==5) {
                    return 4;
                }
                else if(subKind==6) {
                    return 4;
                }
                return 0;
            case R.string.item_merged_profit:

                // Partnership profits start from the larger seed of 500000 and grow toward the
                // amount held by the item at index in the partnership list.
                if (stepCache == 0) {
                    stepCache = 500000;
                }
                stepCache=growStep(stepCache,m.getPartnershipItems().get(index).mergedProfit);
                return stepCache;
            case R.string.item_allotted_profit:

                if (stepCache == 0) {
                    stepCache = 500000;
                }
                stepCache=growStep(stepCache,m.getPartnershipItems().get(index).allottedProfit);
                return stepCache;
            case R.string.item_housing_allowance:
            case R.string.label_housing_allowance:
                lastValue = m.income.houseRent;
                if (stepCache == 0) {
                    stepCache = 50000;
                }
                stepCache=growStep(stepCache,lastValue);
                return stepCache;
            case R.string.item_domestic_rent:
                if (stepCache == 0) {
                    stepCache = 50000;
                }

                stepCache=growStep(stepCache,m.business.personalLoss);
                return stepCache;
            case R.string.main_residence:
                // Ownership proportion is a percentage, so subKind 8 and 9 get a limit of 100; any
                // other subKind drops into the qualifying_donation step below.
                if(subKind==8) {
                    return 100;
                }
                else if(subKind==9) {
                    return 100;
                }
                // falls through
            case R.string.qualifying_donation:
                if(subKind==8) {
                    lastValue = m.getFullRateEstates().get(index).rent;
                }
                else if(subKind==9) {
                    lastValue = m.getPartialEstates().get(index).rent;
                }
                if (stepCache == 0) {
                    stepCache = 500000;
                }

                stepCache=growStep(stepCache,lastValue);
                return stepCache;
            case R.string.item_pae_rent:
                if(subKind==8) {
                    lastValue = m.getFullRateEstates().get(index).rentInterest;
                }
                else if(subKind==9) {
                    lastValue = m.getPartialEstates().get(index).rentInterest;
                }
                if (stepCache == 0) {
                    stepCache = 400000;
                }

                stepCache=growStep(stepCache,lastValue);
                return stepCache;
            case R.string.item_rates:
                lastValue = m.income.ratableValue;
                if (stepCache == 0) {
                    stepCache = 50000;
                }
                stepCache=growStep(stepCache,lastValue);
                return stepCache;
            case R.string.item_ownership:

                if(subKind==8) {
                    lastValue = m.getFullRateEstates().get(index).rates;
                }
                else if(subKind==9) {
                    lastValue = m.getPartialEstates().get(index).rates;
                }
                if (stepCache == 0) {
                    stepCache = 50000;
                }

                stepCache=growStep(stepCache,lastValue);
                return stepCache;
            case R.string.item_pay_rent:
            case R.string.label_pay_rent:
                lastValue = m.income.payRent;
                if (stepCache == 0) {
                    stepCache = 50000;
                }
                stepCache=growStep(stepCache,lastValue);
                return stepCache;
            case R.string.item_comp_subsidy:
                lastValue = m.income.subsidy;
                if (stepCache == 0) {
                    stepCache = 50000;
                }
                stepCache=growStep(stepCache,lastValue);
                return stepCache;
            case R.string.item_salary:
                lastValue = m.income.salary;
                if (stepCache == 0) {
                    stepCache = 500000;
                }
                stepCache=growStep(stepCache,lastValue);
                return stepCache;
            case R.string.charitable_donation_5:
                if (stepCache == 0) {
                    stepCache = 50000;
                }


                // Owned-business rows grow toward the amount held by the item at index in the
                // owned-business list.
                stepCache=growStep(stepCache,m.getOwnedBusinessItems().get(index).charitableDonation);
                return stepCache;
            case R.string.self_employed_wages:
                if (stepCache == 0) {
                    stepCache = 500000;
                }


                stepCache=growStep(stepCache,m.getOwnedBusinessItems().get(index).profit);

                return stepCache;
            case R.string.charitable_donation:
                return  m.getVoluntaryInsuranceCap(TaxDataManager.getInstance().getYearCode());
            default:
                // Labels not listed get a step of 0.
                return 0;
        }
        // Only the breaks above reach here: item_yjjg, and number_of_children and
        // number_of_children_2 rows that subKind did not handle, all take the year cap for the
        // current supportGalyj count.
        return m.getGalyjCap(TaxDataManager.getInstance().getYearCode(),m.supportGalyj.supportNum);
    }





    /**
     * Reads the money amount for kind-1 rows from the same profile field that setValue writes for
     * that label, so a label added to one switch needs the matching case in the other.
     */
    @SuppressLint("NonConstantResourceId")
    public long getValue(TaxProfile m) {
        switch (labelRes) {
            case R.string.item_voluntary_provident_fund:
                return m.personalDeduct.accumulationFund;
            case R.string.item_individual_annuity:
                return m.personalDeduct.annuity;
            case R.string.mandatory_provident_fund:
                return m.personalDeduct.donation;
            case R.string.item_ARS:
                return m.personalDeduct.arsExpenses;
            case R.string.item_mortgage_period:
                return m.business.loss;
            case R.string.item_rental:
                return m.personalDeduct.rental;
            case R.string.item_bs_deduction:
                return m.personalDeduct.educationSpend;
            case R.string.item_yjjg:
                return m.supportGalyj.supportSpending;
            case R.string.item_popular_donation:
                return m.personalDeduct.expenditure;
            case R.string.qualifying_donation:
                // With subKind 8 or 9, each of these four estate labels returns its own field from
                // the list that subKind selects, at index.
                if(subKind==8) {
                    return m.getFullRateEstates().get(index).rent;
                }
                else if(subKind==9) {
                    return m.getPartialEstates().get(index).rent;
                }
                // falls through
            case R.string.item_ownership:
                if(subKind==8) {
                    return m.getFullRateEstates().get(index).rates;
                }
                else if(subKind==9) {
                    return m.getPartialEstates().get(index).rates;
                }
                // falls through
            case R.string.item_pay_management_fee:
                if(subKind==8) {
                    return m.getFullRateEstates().get(index).deadRent;
                }
                else if(subKind==9) {
                    return m.getPartialEstates().get(index).deadRent;
                }
                // falls through
            case R.string.item_pae_rent:
                if(subKind==8) {
                    return m.getFullRateEstates().get(index).rentInterest;
                }
                else if(subKind==9) {
                    return m.getPartialEstates().get(index).rentInterest;
                }
                break;
            case R.string.item_owner_interest:
                return m.personalDeduct.loanInterest;
            case R.string.item_merged_profit:
                // Partnership amounts come from the item at index in the partnership list.
                return m.getPartnershipItems().get(index).mergedProfit;
            case R.string.item_allotted_profit:
                return m.getPartnershipItems().get(index).allottedProfit;
            case R.string.item_housing_allowance:
            case R.string.label_housing_allowance:
                return m.income.houseRent;
            case R.string.item_domestic_rent:
                return m.business.personalLoss;
            case R.string.item_rates:
                return m.income.ratableValue;
            case R.string.item_pay_rent:
            case R.string.label_pay_rent:

                return m.income.payRent;
            case R.string.item_comp_subsidy:
                return m.income.subsidy;
            case R.string.item_salary:
                return m.income.salary;
            case R.string.charitable_donation_5:
                return m.getOwnedBusinessItems().get(index).charitableDonation;
            case R.string.self_employed_wages:
                // Leaves the switch so the method ends by returning the profit of the owned-business item at
                // index.
                break;
            case R.string.charitable_donation:
                return m.personalDeduct.voluntaryInsurance;
            default:
                // Labels not listed read as 0.
                return 0;
        }
        return m.getOwnedBusinessItems().get(index).profit;
    }

    /**
     * Reads the count for kind-2 rows. Several labels read from
     * TaxDataManager.getInstance().getTaxpayer() rather than from m, matching where setValue
     * writes them.
     */
    @SuppressLint("NonConstantResourceId")
    public int getIntValue(TaxProfile m) {
        switch (labelRes) {
            case R.string.number_of_brothers_and_sisters:
                 // Breaks to the last line, which returns supportChildren.inYearNum;
                 // number_of_children and number_of_children_2 rows that subKind did not handle
                 // end there too.
                 break;
            case R.string.number_of_disabled_brothers_and_sisters:
                return TaxDataManager.getInstance().getTaxpayer().supportChildren.outYearNum;
            case R.string.spouse_default:
                return TaxDataManager.getInstance().getTaxpayer().supportBs.supportNum;
            case R.string.number_of_children:
                if(subKind==2) {
                    return m.supportGalyj.disabledNum;
                }
                if(subKind==3) {
                    return TaxDataManager.getInstance().getTaxpayer().supportDisabled.childrenNum;
                }
                if(subKind==4) {
                    return TaxDataManager.getInstance().getTaxpayer().supportDisabled.otherDependentNum;
                }
                if(subKind==5) {
                    return TaxDataManager.getInstance().getTaxpayer().supportDisabled.elderNum;
                }
                // falls through
            case R.string.number_of_children_2:
                if(subKind==2) {
                    return m.supportGalyj.disabledNum;
                }
                break;
            case  R.string.item_number_of_disabled_children:
                return m.supportGalyj.supportNum;
            case R.string.item_before_65:
                 // subKind 5 reads supportParent60 and subKind 6 reads supportParent55 full-year
                 // counts; other subKinds pass through item_over_65's same tests to the default 0.
                 if(subKind==5) {
                    return TaxDataManager.getInstance().getTaxpayer().supportParent60.fullYearCount;
                }
                else if(subKind==6) {
                    return TaxDataManager.getInstance().getTaxpayer().supportParent55.fullYearCount;
                }
                // falls through
            case R.string.item_over_65:
                if(subKind==5) {
                    return TaxDataManager.getInstance().getTaxpayer().supportParent60.partYearCount;
                }
                else if(subKind==6) {
                    return TaxDataManager.getInstance().getTaxpayer().supportParent55.partYearCount;
                }
                // falls through
            default:
                return 0;
        }
        return TaxDataManager.getInstance().getTaxpayer().supportChildren.inYearNum;
    }

    /**
     * Reads the ownership percentage for kind-3 rows; only main_residence with subKind 8 or 9 can
     * give a non-zero result.
     */
    @SuppressLint("NonConstantResourceId")
    public int getIndexValue(TaxProfile m) {
        switch (labelRes) {
            case R.string.main_residence:
                if(subKind==8) {
                    return m.getFullRateEstates().get(index).ownershipProportion;
                }
                else if(subKind==9) {
                    return m.getPartialEstates().get(index).ownershipProportion;
                }
                return 0;
                default:
                    return 0;

        }
    }

    /**
     * Numeric value by kind; text rows of kind 0 and unknown kinds count as 0, and the int results
     * of kinds 2 and 3 widen to long.
     */
    public long getNumericValue(TaxProfile m) {
        return switch (kind) {
            case 1 -> getValue(m);
            case 2 -> getIntValue(m);
            case 3 -> getIndexValue(m);
            default -> 0;
        };
    }

    /**
     * Display text with the "$ " money format and a bare number for percentages.
     */
    public String getText(TaxProfile m) {
        return switch (kind) {
            case 0 -> displayText(m);
            case 1 -> dollarFormat.format(getValue(m));
            case 2 -> String.valueOf(getIntValue(m));
            case 3 -> "" + getIndexValue(m);
            default -> "";
        };
    }

    /**
     * Same as getText, but money uses the HK$ format and percentages get a trailing "%", so an
     * ownership share of 50 shows as "50%".
     */
    public String getDisplayText(TaxProfile m) {
        return switch (kind) {
            case 0 -> displayText(m);
            case 1 -> hkdFormat.format(getValue(m));
            case 2 -> String.valueOf(getIntValue(m));
            case 3 -> getIndexValue(m) + "%";
            default -> "";
        };
    }

    /**
     * Matches getDisplayText for money and getText for percentages: HK$ amounts with bare
     * percentage numbers.
     */
    public String getHkdText(TaxProfile m) {
        return switch (kind) {
            case 0 -> displayText(m);
            case 1 -> hkdFormat.format(getValue(m));
            case 2 -> String.valueOf(getIntValue(m));
            case 3 -> "" + getIndexValue(m);
            default -> "";
        };
    }

  /**
   * Tells whether a yes/no row is on, from the same flags displayText turns into yes or no; both
   * housing-benefit labels and every other label report false.
   */
  @SuppressLint({"NonConstantResourceId", "StringFormatInvalid"})
    public boolean isEnabled(TaxProfile m) {
        if (labelRes == R.string.item_maintaining_elderly) {
            return m.supportDisabled.spouseNum > 0;
        } else if (labelRes == R.string.item_single_parent) {
            return m.singleParentAllowance;
        } else if (labelRes == R.string.item_housing_benefit || labelRes == R.string.label_housing_benefit) {
            return false;
        } else if (labelRes == R.string.item_disabled_dependant) {
            return m.disabledCount > 0;
        } else if (labelRes == R.string.item_residence) {
            return m.income.providesResidence;
        } else if (labelRes == R.string.item_subsidised_housing) {
            return m.income.rentPaidByEmployer;
        }
        return false;
    }


    /**
     * Only locked rows report a selection, taken from the partnership item's low-rate flag. Unlocked
     * rows always return false.
     */
    public boolean isSelected(TaxProfile profilePage) {
        if(locked)
        {
            return  profilePage.getPartnershipItems().get(index).lowRateApplied;
        }
        else
            return false;
    }

    /**
     * Reads the two-level flag of the partnership item at index; setChecked writes it.
     */
    public boolean isChecked(TaxProfile m) {
        return m.getPartnershipItems().get(index).useTwoLevel;
    }

    /**
     * Writes the flag onto the profile's partnership item and then saves the whole profile right away.
     */
    public void setChecked(TaxProfile m, boolean value) {
        m.getPartnershipItems().get(index).useTwoLevel = value;
        TaxDataManager.getInstance().setTaxpayer(context, m);
    }

    /**
     * Writes an edited value to the field the label selects, then saves m. Count rows cast the
     * value to int, and several cases write to TaxDataManager.getInstance().getTaxpayer() rather
     * than to m and lower dependent counts so they do not exceed the new totals.
     */
    @SuppressLint("NonConstantResourceId")
    public void setValue(TaxProfile m, long value) {
        switch (labelRes) {
            case R.string.item_voluntary_provident_fund:
                m.personalDeduct.accumulationFund = value;
                break;
            case R.string.item_individual_annuity:
                m.personalDeduct.annuity = value;
                break;
            case R.string.mandatory_provident_fund:
                m.personalDeduct.donation = value;
                break;
            case R.string.item_ARS:
                m.personalDeduct.arsExpenses = value;
                break;
            case R.string.number_of_brothers_and_sisters:
            {
                // Sets the in-year child count, then lowers the disabled-children count to
                // supportChildren.getTotalYears() if it is now higher; a total of 2 with
                // childrenNum 3 leaves childrenNum at 2.
                TaxDataManager.getInstance().getTaxpayer().supportChildren.inYearNum = (int) value;
                if (TaxDataManager.getInstance().getTaxpayer().supportDisabled.childrenNum > TaxDataManager.getInstance().getTaxpayer().supportChildren.getTotalYears()) {
                    TaxDataManager.getInstance().getTaxpayer().supportDisabled.childrenNum = TaxDataManager.getInstance().getTaxpayer().supportChildren.getTotalYears();
                }
                // When this sum is not negative, the rental and loan-interest totals are rebuilt
                // from the raw claims, each clamped to its year cap; with rental 120000 and a cap
                // of 100000, rentalTotal becomes 100000.
                long total=TaxDataManager.getInstance().getParent55FullDeduction()+TaxDataManager.getInstance().getTotalChildrenExtra();
                Log.e("info","UserDataManager.getInstace()孩子"+total);
                Log.e("info","UserDataManager.getInstace()rental"+m.personalDeduct.rentalTotal);
                if(total>=0)
                {
                    long rental=m.personalDeduct.rental;
                    long limit=m.getRentalCap(TaxDataManager.getInstance().getYearCode());
                    m.personalDeduct.rentalTotal=rental>limit?limit:rental;
                    Log.e("info","UserDataManager.getInstace()rental"+m.personalDeduct.rentalTotal);

                    long loanInterest=m.personalDeduct.loanInterest;
                    long c=m.getLoanInterestCap(TaxDataManager.getInstance().getYearCode());
                    m.personalDeduct.loanInterestTotal=loanInterest>c?c:loanInterest;
                    Log.e("info","UserDataManager.getInstace()loanInterest"+m.personalDeduct.loanInterestTotal);
                }
                break;
            }
            case R.string.number_of_disabled_brothers_and_sisters:
            {
                // Same as the in-year case but for the out-year count, including the clamp and the
                // rebuilt totals.
                TaxDataManager.getInstance().getTaxpayer().supportChildren.outYearNum = (int) value;
                if (TaxDataManager.getInstance().getTaxpayer().supportDisabled.childrenNum > TaxDataManager.getInstance().getTaxpayer().supportChildren.getTotalYears()) {
                    TaxDataManager.getInstance().getTaxpayer().supportDisabled.childrenNum = TaxDataManager.getInstance().getTaxpayer().supportChildren.getTotalYears();
                }
                long total=TaxDataManager.getInstance().getParent55FullDeduction()+TaxDataManager.getInstance().getTotalChildrenExtra();
                Log.e("info","UserDataManager.getInstace()孩子"+total);
                if(total>=0)
                {
                    long rental=m.personalDeduct.rental;
                    long limit=m.getRentalCap(TaxDataManager.getInstance().getYearCode());
                    m.personalDeduct.rentalTotal=rental>limit?limit:rental;
                    Log.e("info","UserDataManager.getInstace()rental"+m.personalDeduct.rentalTotal);

                    long loanInterest=m.personalDeduct.loanInterest;
                    long c=m.getLoanInterestCap(TaxDataManager.getInstance().getYearCode());
                    m.personalDeduct.loanInterestTotal=loanInterest>c?c:loanInterest;
                    Log.e("info","UserDataManager.getInstace()loanInterest"+m.personalDeduct.loanInterestTotal);
                }
                break;
            }
            case R.string.spouse_default:
                TaxDataManager.getInstance().getTaxpayer().supportBs.supportNum = (int) value;
                // Lowering supportBs.supportNum below otherDependentNum pulls otherDependentNum
                // down to match.
                if (TaxDataManager.getInstance().getTaxpayer().supportDisabled.otherDependentNum > TaxDataManager.getInstance().getTaxpayer().supportBs.supportNum) {
                    TaxDataManager.getInstance().getTaxpayer().supportDisabled.otherDependentNum = TaxDataManager.getInstance().getTaxpayer().supportBs.supportNum;
                }
                break;
            case R.string.item_mortgage_period:
                m.business.loss = value;
                break;
            case R.string.number_of_children:
                // subKind picks which disabled count is set; other subKinds change nothing here,
                // though the profile is still saved below.
                if(subKind==2) {
                    m.supportGalyj.disabledNum = (int) value;
                    }
                 else if(subKind==3) {
                    TaxDataManager.getInstance().getTaxpayer().supportDisabled.childrenNum= (int) value;
                }
             else if(subKind==4) {
                    TaxDataManager.getInstance().getTaxpayer().supportDisabled.otherDependentNum= (int) value;
                }
                 else if(subKind==5) {
                    TaxDataManager.getInstance().getTaxpayer().supportDisabled.elderNum= (int) value;
                }
                break;
            case R.string.number_of_children_2:
                if(subKind==2) {
                    m.supportGalyj.disabledNum = (int) value;
                }
                break;
            case R.string.item_rental:
            {
                // Stores the raw claim in rental and, at first, the same amount in rentalTotal;
                // the clamp below replaces rentalTotal with the year cap when the claim exceeds it
                // and the sum is not negative.
                long rental=value;
                m.personalDeduct.rentalTotal=rental;
                m.personalDeduct.rental = rental;
                long total=TaxDataManager.getInstance().getParent55FullDeduction()+TaxDataManager.getInstance().getTotalChildrenExtra();
                Log.e("info","UserDataManager.getInstace()孩子"+total);
                Log.e("info","UserDataManager.getInstace()rental"+m.personalDeduct.rentalTotal);
                // Also keeps the claim in SettingsStore under its own key; the (int) cast keeps
                // only the low 32 bits, so amounts above 2,147,483,647 are stored wrapped.
                SettingsStore.putInt(context.getApplicationContext(),"domestic_rental_expenses_deduction_text",(int)rental);
                if(total>=0) {
                    long ren=m.personalDeduct.rentalTotal;
                    long limi=m.getRentalCap(TaxDataManager.getInstance().getYearCode());
                    m.personalDeduct.rentalTotal=ren>limi?limi:ren;
                    Log.e("info","UserDataManager.getInstace()rental"+m.personalDeduct.rentalTotal);
                    // Re-clamps the allowed loan interest from the claim, so a raised cap restores it.
                    long loanIntere=m.personalDeduct.loanInterest;
                    long c=m.getLoanInterestCap(TaxDataManager.getInstance().getYearCode());
                    m.personalDeduct.loanInterestTotal=loanIntere>c?c:loanIntere;
                    Log.e("info","UserDataManager.getInstace()loanInterest"+m.personalDeduct.loanInterestTotal);
                }

                break;
            }
            case R.string.item_bs_deduction:
                m.personalDeduct.educationSpend = value;
                break;
            case R.string.item_yjjg:
                m.supportGalyj.supportSpending = value;
                break;
            case R.string.item_number_of_disabled_children:
                // Lowering supportNum pulls disabledNum down with it: setting 2 while disabledNum
                // is 3 leaves disabledNum at 2.
                m.supportGalyj.supportNum = (int) value;
                if (m.supportGalyj.disabledNum > m.supportGalyj.supportNum) {
                    m.supportGalyj.disabledNum = m.supportGalyj.supportNum;
                }
                break;
            case R.string.item_residence:
                // Any non-zero value turns the residence flag on and clears rentPaidByEmployer, so
                // these rows never leave both housing flags set; 0 only clears this flag.
                if(value == 0) {
                    m.income.providesResidence = false;
                }
                else {
                    m.income.providesResidence = true;
                    m.income.rentPaidByEmployer = false;
                }
                break;
            case R.string.item_popular_donation:
                m.personalDeduct.expenditure = value;
                break;
            case R.string.item_pay_management_fee:
                if (subKind == 8) {
                    m.getFullRateEstates().get(this.index).deadRent = value;
                } else if (subKind == 9) {
                    m.getPartialEstates().get(this.index).deadRent = value;
                }
                break;
            case R.string.item_owner_interest:
            {
                // Mirrors the rental case for loan interest: the raw claim is stored and saved in
                // SettingsStore, then clamped to the year cap in loanInterestTotal, and
                // rentalTotal is rebuilt alongside.
                long loanInterest=value ;
                m.personalDeduct.loanInterestTotal =loanInterest ;
                m.personalDeduct.loanInterest = loanInterest;
                SettingsStore.putInt(context.getApplicationContext(),"loan_interest_text",(int)loanInterest);
                if(TaxDataManager.getInstance().getParent55FullDeduction()+TaxDataManager.getInstance().getTotalChildrenExtra()>=0) {
                    long rental=m.personalDeduct.rental;
                    long limit=m.getRentalCap(TaxDataManager.getInstance().getYearCode());
                    m.personalDeduct.rentalTotal=rental>limit?limit:rental;
                    Log.e("info","UserDataManager.getInstace()rental"+m.personalDeduct.rentalTotal);
                    long loanInteres=m.personalDeduct.loanInterestTotal;
                    long c=m.getLoanInterestCap(TaxDataManager.getInstance().getYearCode());
                    m.personalDeduct.loanInterestTotal=loanInteres>c?c:loanInteres;
                    Log.e("info","UserDataManager.getInstace()loanInterest"+m.personalDeduct.loanInterestTotal);

                }

                break;
            }
            case R.string.item_over_65:
                 // For subKind 5 the part-year count is set and elderNum is clamped to
                 // supportParent60's new total years; subKind 6 sets supportParent55 with no
                 // clamp.
                 if(subKind==5) {
                    TaxDataManager.getInstance().getTaxpayer().supportParent60.partYearCount = (int) value;
                    if (TaxDataManager.getInstance().getTaxpayer().supportDisabled.elderNum > TaxDataManager.getInstance().getTaxpayer().supportParent60.getTotalYears()) {
                        TaxDataManager.getInstance().getTaxpayer().supportDisabled.elderNum = TaxDataManager.getInstance().getTaxpayer().supportParent60.getTotalYears()   ;
                    }
                    }
                    else if(subKind==6) {
                    TaxDataManager.getInstance().getTaxpayer().supportParent55.partYearCount = (int) value;
                }

                break;
            case R.string.item_merged_profit:
                m.getPartnershipItems().get(index).mergedProfit = value;
                // The partnership item's low-rate flag is recalculated from the new profit, and
                // isSelected reads that flag.
                m.getPartnershipItems().get(index).updateLowRateFlag();
                break;
            case R.string.item_allotted_profit:
                m.getPartnershipItems().get(index).allottedProfit = value;
                m.getPartnershipItems().get(index).updateLowRateFlag();
                break;
            case R.string.item_housing_allowance:
            case R.string.label_housing_allowance:
                m.income.houseRent = value;
                break;
            case R.string.item_disabled_dependant:
                  // Any non-zero value is stored as exactly 1, so 3 becomes 1.
                  if(value == 0) {
                    m.disabledCount = 0;
                } else{
                         m.disabledCount = 1;
                }
                break;
            case R.string.item_domestic_rent:
                m.business.personalLoss = value;
                break;
            case R.string.qualifying_donation:
                if(subKind==8) {
                    m.getFullRateEstates().get(index).rent = value;
                }
                else if(subKind==9) {
                    m.getPartialEstates().get(index).rent = value;
                }
                break;
            case R.string.item_pae_rent:
                if(subKind==8) {
                    m.getFullRateEstates().get(index).rentInterest = value;
                }
                else if(subKind==9) {
                    m.getPartialEstates().get(index).rentInterest = value;
                }
                break;
                case R.string.main_residence:
                    if(subKind==8) {
                        m.getFullRateEstates().get(index).ownershipProportion = (int)value;
                    }
                    else if(subKind==9) {
                        // Partial estates stay below full ownership, so 100 or more is stored as
                        // 99; subKind 8 stores the value unchanged.
                        value=value>=100?99:value;
                        m.getPartialEstates().get(index).ownershipProportion = (int)value;
                    }
                    break;
            case R.string.item_rates:
                m.income.ratableValue = value;
                break;
            case R.string.item_ownership:
                if(subKind==8) {
                    m.getFullRateEstates().get(index).rates = value;
                }
                else if(subKind==9) {
                    m.getPartialEstates().get(index).rates = value;
                }
                break;
            case R.string.item_subsidised_housing:
                  // 0 clears the employer-rent flag and zeroes subsidy; any other value sets it
                  // and clears providesResidence, the reverse of the residence row.
                  if(value == 0) {
                    m.income.rentPaidByEmployer= false;
                    m.income.subsidy = 0;
                    } else {
                     m.income.rentPaidByEmployer = true;
                     m.income.providesResidence = false;
                 }
                break;
            case R.string.item_pay_rent:
            case R.string.label_pay_rent:
                m.income.payRent = value;
                break;
            case R.string.item_comp_subsidy:
                m.income.subsidy = value;
                break;
            case R.string.item_salary:
                m.income.salary = value;
                break;
            case R.string.item_single_parent:
                // Any non-zero value means yes.
                if(value == 0) {
                    m.singleParentAllowance = false;
                } else{
                    m.singleParentAllowance = true;
                }
                break;
            case R.string.charitable_donation_5:
                m.getOwnedBusinessItems().get(index).charitableDonation = value;
                break;
                case R.string.self_employed_wages:
                m.getOwnedBusinessItems().get(index).profit = value;
                break;
           case R.string.item_maintaining_elderly:
                // Any non-zero value stores 1 in spouseNum; 0 stores 0.
                if(value == 0) {
                    TaxDataManager.getInstance().getTaxpayer().supportDisabled.spouseNum = 0;
                } else{
                    TaxDataManager.getInstance().getTaxpayer().supportDisabled.spouseNum = 1;
                }
                break;
            case R.string.charitable_donation:
                m.personalDeduct.voluntaryInsurance = value;
                break;
                case R.string.item_before_65:
                // Like item_over_65 but for full-year counts; subKind 5 also clamps elderNum to
                // supportParent60's total years.
                if(subKind==5) {
                    TaxDataManager.getInstance().getTaxpayer().supportParent60.fullYearCount = (int) value;
                    if (TaxDataManager.getInstance().getTaxpayer().supportDisabled.elderNum > TaxDataManager.getInstance().getTaxpayer().supportParent60.getTotalYears()) {
                        TaxDataManager.getInstance().getTaxpayer().supportDisabled.elderNum = TaxDataManager.getInstance().getTaxpayer().supportParent60.getTotalYears();
                    }
                }
                 else if(subKind==6) {
                    TaxDataManager.getInstance().getTaxpayer().supportParent55.fullYearCount = (int) value;
                }
                break;
            default:
                break;
        }

        // Runs after every case, including labels that changed nothing, so each edit is persisted
        // at once.
        TaxDataManager.getInstance().setTaxpayer(context, m);
    }



}

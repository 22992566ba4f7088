/*
 * Tax tables and limits selected by an int taxType. The code uses three rate schedules: type 18,
 * types 19 to 26, and every other value. calculateTax applies the same bands that getBracketRate
 * reports. getExemptionLimit, getCategoryLimit and computeCappedRelief give allowances for each
 * type. calculateStaTax, getRebateRate and getSurchargeLimit cover a flat 15% charge, which rises
 * to 16% above 5000000 for types 25 and 26. All methods are static and keep no state.
 */
package app.storage;

import android.util.Log;

/**
 * Tax bracket, rate and relief-limit helpers.
 */
public final class TaxCalculator {

    /**
     * Rate in percent of the given bracket index, matching the brackets of {@link #calculateTax}.
     */
    public static int getBracketRate(int taxType, int bracket) {
        // Types 19 to 26 have five bands (2, 6, 10, 14 and 17%); the other types have four, so
        // bracket 4 repeats 17.
        if (taxType == 19
                || taxType == 20
                || taxType == 21
                || taxType == 22
                || taxType == 23
                || taxType == 24
                || taxType == 25
                || taxType == 26) {
            if (bracket == 0) {
                return 2;
            }
            if (bracket == 1) {
                return 6;
            }
            if (bracket == 2) {
                return 10;
            }
            if (bracket == 3) {
                return 14;
            }
            if (bracket == 4) {
                return 17;
            }
        } else if (taxType == 18) {
            if (bracket == 0) {
                return 2;
            }
            if (bracket == 1) {
                return 7;
            }
            if (bracket == 2) {
                return 12;
            }
            if (bracket == 3 || bracket == 4) {
                return 17;
            }
        } else {
            if (bracket == 0) {
                return 2;
            }
            if (bracket == 1) {
                return 7;
            }
            if (bracket == 2) {
                return 12;
            }
            if (bracket == 3 || bracket == 4) {
                return 17;
            }
        }
        // Bracket indexes outside 0 to 4, including negative ones, give 0.
        return 0;
    }

    /**
     * This is progressive tax on chargeableIncome, and zero or negative input gives 0. Each fixed add-on
     * is the full tax of the lower bands. For type 18, 45000 * 2% = 900, plus 45000 * 7% gives
     * 4050, plus 45000 * 12% gives 9450, so 100000 gives 1200 + 4050 = 5250.
     */
    public static long calculateTax(long chargeableIncome, int taxType) {
        long returnFinalAmount = 0;
        if (chargeableIncome > 0) {
            if (taxType == 18) {
                if (chargeableIncome > 135000) {
                    // For type 18, an income of 150000 gives 15000 * 17% = 2550, plus 9450, which
                    // is 12000.
                    returnFinalAmount = (long) (Math.floor((double) (chargeableIncome - 135000) * 17 / 100) + 9450);
                } else if (chargeableIncome > 90000 && chargeableIncome <= 135000) {
                    returnFinalAmount = (long) (Math.floor((double) (chargeableIncome - 90000) * 12 / 100) + 4050);
                } else if (chargeableIncome > 45000 && chargeableIncome <= 90000) {
                    returnFinalAmount = (long) (Math.floor((double) (chargeableIncome - 45000) * 7 / 100) + 900);
                } else {
                    returnFinalAmount = (long) (Math.floor(chargeableIncome * 2 / 100));
                }
            } else if (taxType == 19
                    || taxType == 20
                    || taxType == 21
                    || taxType == 22
                    || taxType == 23
                    || taxType == 24
                    || taxType == 25
                    || taxType == 26) {
                // Types 19 to 26 use bands 50000 wide. The add-ons 1000, 4000, 9000 and 16000 are
                // the cumulative tax of the lower bands at 2, 6, 10 and 14%. So 120000 gives 20000
                // * 10% = 2000, plus 4000, which is 6000.
                if (chargeableIncome > 200000) {
                    returnFinalAmount = (long) (Math.floor((double) (chargeableIncome - 200000) * 17 / 100) + 16000);
                } else if (chargeableIncome > 150000 && chargeableIncome <= 200000) {
                    returnFinalAmount = (long) (Math.floor((double) (chargeableIncome - 150000) * 14 / 100) + 9000);
                } else if (chargeableIncome > 100000 && chargeableIncome <= 150000) {
                    returnFinalAmount = (long) (Math.floor((double) (chargeableIncome - 100000) * 10 / 100) + 4000);
                } else if (chargeableIncome > 50000 && chargeableIncome <= 100000) {
                    returnFinalAmount = (long) (Math.floor((double) (chargeableIncome - 50000) * 6 / 100) + 1000);
                } else {
                    // The lowest band divides as long integers before the floor, so the fraction
                    // is dropped: 49999 gives 99998 / 100 = 999.
                    returnFinalAmount = (long) (Math.floor(chargeableIncome * 2 / 100));
                }
            } else if (chargeableIncome > 120000) {
                returnFinalAmount = (long) (Math.floor((double) (chargeableIncome - 120000) * 17 / 100) + 8400);
            } else if (chargeableIncome > 80000 && chargeableIncome <= 120000) {
                returnFinalAmount = (long) (Math.floor((double) (chargeableIncome - 80000) * 12 / 100) + 3600);
            } else if (chargeableIncome > 40000 && chargeableIncome <= 80000) {
                returnFinalAmount = (long) (Math.floor((double) (chargeableIncome - 40000) * 7 / 100) + 800);
            } else {
                returnFinalAmount = (long) (Math.floor(chargeableIncome * 2 / 100));
            }
        }
        return returnFinalAmount;
    }

    /**
     * Types 19 to 26 always get 50000. Type 18 gets 45000 and all other types get 40000, the width
     * of their first band, except when levels is 3, which gives 0.
     */
    public static long getExemptionLimit(int taxType, int levels) {
        long exemption = 0;

        if (taxType == 19
                || taxType == 20
                || taxType == 21
                || taxType == 22
                || taxType == 23
                || taxType == 24
                || taxType == 25
                || taxType == 26) {
            exemption = 50000;
        } else if (taxType == 18) {
            if (levels != 3) {
                exemption = 45000;
            }
        } else {
            if (levels != 3) {
                exemption = 40000;
            }
        }

        return exemption;
    }

    /**
     * For types 25 and 26, an amount above 5000000 gives 16 when levels is 1, and 0 for any other
     * nonzero levels. An amount up to 5000000, or levels 0, gives 15. All other types always give
     * 15.
     */
    public static long getRebateRate(int taxType, int levels, long totalAmount) {
        long rate = 0;

        if (taxType == 25 || taxType == 26) {
            if (totalAmount > 5000000 && levels != 0) {
                if (levels == 1) {
                    rate = 16;
                }
            } else {
                rate = 15;
            }

        } else {
            rate = 15;
        }

        return rate;
    }

    /**
     * Returns 5000000, except for types 25 and 26 with nonzero levels, which give 0.
     */
    public static long getSurchargeLimit(int taxType, int levels) {
        long limit = 5000000;

        if (taxType == 25 || taxType == 26) {
            if (levels == 0) {
                limit = 5000000;
            } else {
                limit = 0;
            }
        }

        return limit;
    }

    /**
     * Types 19 to 26 count the full amount; all other types count 75%. The same split is used for
     * the text that getScaleLabel returns.
     */
    public static double getScaleFactor(int taxType) {
        double multiplyValue = 0.75;

        if (taxType == 19 || taxType == 20
                || taxType == 21
                || taxType == 22
                || taxType == 23 || taxType == 24
                || taxType == 25
                || taxType == 26) {
            multiplyValue = 1;
        }

        return multiplyValue;
    }

    public static String getScaleLabel(int taxType) {
        String label = " @ 75%";

        if (taxType == 19
                || taxType == 20
                || taxType == 21
                || taxType == 22
                || taxType == 23
                || taxType == 24
                || taxType == 25
                || taxType == 26) {
            label = " @ 100%";
        }

        return label;
    }

    /**
     * Relief for the amount, capped at the category limit for level 1.
     */
    public static long getTaxRelief(long totalAmount, int taxType) {
        return computeCappedRelief(totalAmount, taxType, 1);
    }

    /**
     * Scales totalAmount by getScaleFactor, rounds up, and caps the result at getCategoryLimit. A
     * levels value below 1 becomes 1, though getCategoryLimit does not read it. For example, type
     * 14 with 30000 gives 22500, which is capped to 20000. Types missing from the switch have a
     * limit of 0, so any positive relief becomes 0.
     */
    public static long computeCappedRelief(long totalAmount, int taxType, int levels) {
        if (levels <= 0) levels = 1;
        int limit = getCategoryLimit(taxType, levels);
        long relief = 0;
        relief = (long) Math.ceil((double) totalAmount * getScaleFactor(taxType));
        Log.i("getTaxRelief", "getTaxRelief||" + limit + "||" + relief);
        if (relief > limit) {
            relief = limit;
        }
        return relief;
    }

    /**
     * Types not listed in the switch keep the limit of 0.
     */
    public static int getCategoryLimit(int taxType, int levels) {
        int limit = 0;
        switch (taxType) {
            case 12:
            case 13:
            case 21:
            case 22:
                limit = 10000;
                break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
                limit = 20000;
                break;
            case 18:
                limit = 30000;
                break;
            case 23:
                limit = 6000;
                break;
            case 24:
                limit = 3000;
                break;
            case 25:
            case 26:
                limit = 1500;
                break;
        }


        return limit;
    }

    /**
     * Positive amounts are taxed at a flat 15%; zero or negative amounts give 0. For types 25 and
     * 26, the part above 5000000 is taxed at 16% on top of a fixed 750000 for the first 5000000.
     * So 6000000 gives 750000 + 160000 = 910000.
     */
    public static long calculateStaTax(int taxType, long totalAmount) {
        long returnFinalAmount = 0;
        if (totalAmount > 0) {
            if (taxType == 25 || taxType == 26) {
                returnFinalAmount = (long) Math.floor((double) totalAmount * 15 / 100);
                if (totalAmount > 5000000) {
                    long limitTax = (long) Math.floor((double) 5000000 * 15 / 100);
                    returnFinalAmount = limitTax + (long) Math.floor((double) (totalAmount - 5000000) * 16 / 100);
                    Log.i("getStaTax", limitTax + "||" + (long) Math.floor((double) (totalAmount - 5000000) * 16 / 100) + "||" + returnFinalAmount);
                }
            } else {
                returnFinalAmount = (long) Math.floor((double) totalAmount * 15 / 100);
            }
        }
        return returnFinalAmount;
    }
}

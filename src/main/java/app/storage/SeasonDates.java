package app.storage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Season labels and the today-stamp.
 */
public final class SeasonDates {

    public static final String[] SEASONS = {"2025/26", "2024/25"};

    /**
     * Uses the default time zone and locale.
     */
    public static String todayStamp() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * Appends "*" to a season string that is one of {@link #SEASONS}.
     */
    public static String markSeasonIfKnown(String season) {
        // A null input is returned unchanged. A match appends "*" once, because the result no
        // longer equals any entry afterwards.
        String result = season;
        for (int i = 0; i < SEASONS.length; i++) {
            if (SEASONS[i].equals(result)) {
                result = season + "*";
            }
        }
        return result;
    }
}

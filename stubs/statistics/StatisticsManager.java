package statistics;

import android.app.Activity;

/**
 * Stand-in for the analytics SDK, which can't be had: screens are reported to it and nothing is sent.
 */
public class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
    }

    public void onResume(Activity activity) {
    }
}

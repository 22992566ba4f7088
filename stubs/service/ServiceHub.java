package service;

import android.app.Application;

/**
 * Stand-in for a third-party start-up SDK (push and analytics services) that can't be had here.
 * It only records that the app asked for it, so the app's start runs as it would.
 */
public enum ServiceHub {
    INSTANCE;

    private Application application;

    public void init(Application application) {
        this.application = application;
    }

    public boolean isInitialized() {
        return application != null;
    }

    /** The second way the app starts it, after the user's consent. */
    public static final class Initializer {
        public static void init(Application application) {
            INSTANCE.init(application);
        }
    }
}
